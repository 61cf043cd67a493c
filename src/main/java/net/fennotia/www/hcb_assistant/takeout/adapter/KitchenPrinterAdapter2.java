/*
 * Binds brand printer records held as JSONObjects into the same row layout that
 * KitchenPrinterAdapter uses. Each row shows the serial number, online status and a brand label
 * chosen by a switch. The settings tap starts PrinterSettingActivity with a "bundle" extra
 * carrying tag "1" and the serial, key, brand, name, filter and reprint flag. The shop id comes
 * from Contant.USER_SHOP_ID, not from the item. Any missing key throws JSONException, which is
 * caught, and the rest of the bind is skipped.
 */
package net.fennotia.www.hcb_assistant.takeout.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.takeout.printer.PrinterSettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class KitchenPrinterAdapter2 extends BaseQuickAdapter<JSONObject, BaseViewHolder> {
    public KitchenPrinterAdapter2() {
        super(R.layout.add_kitchen_printer_recyclerview_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        try {
            //打印机序列号
            final String printerid = item.getString("printer_sn");
            final String printer_key = item.getString("printer_key");
            final String brand = item.getString("brand");
            final String printer_name = item.getString("printer_name");

            //编号
            helper.setText(R.id.ketchen_printer_id, "打印机编号：" + printerid);
            //状态 1是在线
            final int status = item.getInt("online");
            final String platform_filter = item.getString("platform_filter");
            final String enable = item.getString("reprint_enable");

            if (status == 1) {
                helper.setText(R.id.ketchen_printer_status, "已连接");
            } else {
                helper.setText(R.id.ketchen_printer_status, "离线中");
            }

            // An unlisted brand clears the label, as the layout leaves it empty.
            switch (brand) {
                case "feie":
                    helper.setText(R.id.printer_type, "飞鹅打印机");
                    break;
                case "shangpeng":
                    helper.setText(R.id.printer_type, "商鹏打印机");
                    break;
                case "xinye":
                    helper.setText(R.id.printer_type, "芯烨打印机");
                    break;
                case "shuqiang":
                    helper.setText(R.id.printer_type, "数强双色");
                    break;
                default:
                    helper.setText(R.id.printer_type, "");
                    break;
            }
            helper.getView(R.id.ketchen_printer_settings).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //向设置界面传递参数
                    Bundle bundle = new Bundle();
                    bundle.putString("printer_id", printerid);

                    bundle.putString("printer_key", printer_key);
                    bundle.putInt("online", status);
                    // Tag "1" tells the settings screen that the printer came from this adapter
                    // and that printer_key and brand are present.
                    bundle.putString("tag", "1");
                    bundle.putString("brand", brand);
                    bundle.putString("enable", enable);
                    bundle.putString("printer_name", printer_name);
                    // Uses the shared static shop id, so every row sends the same value whatever
                    // the item holds.
                    bundle.putString("user_shop_id", Contant.USER_SHOP_ID);
                    bundle.putString("platform_filter", platform_filter);

                    getContext().startActivity(new Intent(getContext(), PrinterSettingActivity.class).putExtra("bundle", bundle));

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
