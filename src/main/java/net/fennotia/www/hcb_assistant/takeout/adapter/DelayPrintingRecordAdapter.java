/*
 * Binds print log entries into item_delay_printing_record rows through BaseQuickAdapter's convert
 * callback. Each row shows the order id, a formatted time, the message and the platform string as
 * received.
 */
package net.fennotia.www.hcb_assistant.takeout.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.BookOrderPrintLogData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

public class DelayPrintingRecordAdapter extends BaseQuickAdapter<BookOrderPrintLogData.LogBean, BaseViewHolder> {
    public DelayPrintingRecordAdapter() {
        super(R.layout.item_delay_printing_record);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, BookOrderPrintLogData.LogBean logBean) {
        //流水号
        String orderNo = logBean.getOrder_id();
        baseViewHolder.setText(R.id.tv_no,orderNo);

        String setTime = logBean.getTime();
        // If formatting throws, tv_time is cleared, and the message and platform
        // below are still bound.
        try {
            // TimeUtils.timesOne2 may throw on a time string it cannot parse, which is why this
            // call sits inside the try.
            String time = TimeUtils.timesOne2(setTime);

            baseViewHolder.setText(R.id.tv_time,time);
        } catch (Exception e) {
            e.printStackTrace();
            baseViewHolder.setText(R.id.tv_time,"");
        }

        String message = logBean.getMessage();
        baseViewHolder.setText(R.id.tv_message,message);

        String platform = logBean.getPlatform();

        // The platform is shown as stored, with no mapping to a display label.
        baseViewHolder.setText(R.id.tv_platform,platform);
    }
}
