/*
 * Binds printer records held as JSONObjects into rows showing the printer id, a fixed type label
 * and online status. Tapping the row's settings view starts PrinterSettingActivity with a Bundle
 * stored under the extra "bundle". The Bundle carries the printer fields and tag "0". All keys are
 * read before the listener is attached, so a missing key throws JSONException, which is caught,
 * and leaves the row without a new click handler.
 */
package net.fennotia.www.hcb_assistant.takeout.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.takeout.printer.PrinterSettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class KitchenPrinterAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public KitchenPrinterAdapter() {
        super(R.layout.add_kitchen_printer_recyclerview_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            //序列号
            final String printerid = item.getString("printer_id");

            helper.setText(R.id.ketchen_printer_id, "打印机编号：" + printerid);
            //状态 1是在线
            final int status = item.getInt("online");

            // Captured as finals so that the click handler sends the values of the item bound at
            // this time.
            final String printer_name = item.getString("printer_name");
            final String user_shop_id = item.getString("user_shop_id");
            final String platform_filter = item.getString("platform_filter");
            final String enable = item.getString("reprint_enable");

            helper.setText(R.id.printer_type, "冲单王打印机");
            if (status == 1) {
                helper.setText(R.id.ketchen_printer_status, "已连接");
            } else {
                helper.setText(R.id.ketchen_printer_status, "离线中");
            }
            helper.getView(R.id.ketchen_printer_settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //向设置界面传递参数
                    Bundle bundle = new Bundle();
                    //传打印机编号
                    bundle.putString("printer_id", printerid);

                    bundle.putInt("online", status);
                    // Tag "0" marks a launch from this adapter; KitchenPrinterAdapter2 sends "1"
                    // for its printers.
                    bundle.putString("tag", "0");

                    //打印机名称
                    bundle.putString("printer_name", printer_name);
                    bundle.putString("user_shop_id", user_shop_id);
                    bundle.putString("platform_filter", platform_filter);

                    //是否重新打印小票
                    bundle.putString("enable", enable);
                    Log.i("是否重新打印小票", "addprinter: " + enable);
                    // getContext is supplied by BaseQuickAdapter, and the settings screen reads
                    // the fields from the "bundle" extra.
                    getContext().startActivity(new Intent(getContext(), PrinterSettingActivity.class).putExtra("bundle", bundle));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
