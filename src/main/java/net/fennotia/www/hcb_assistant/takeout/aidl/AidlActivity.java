/*
 * Screen that turns printing on or off for one shop and sets the related print options. The shop
 * id, the shop name and a status flag come from the launching Intent. init fills the views from
 * SharePreferenceUtil, then either sends an enable request or shows the shop as already enabled.
 * Tapping the aidl switch posts to the server through bt_printer_many, whose success callback
 * updates the views and the stored print_shops list, and starts PrintAidlService when enabling.
 * The other controls write their values straight to shared preferences, and onResume re-reads the
 * picture setting.
 */
package net.fennotia.www.hcb_assistant.takeout.aidl;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;

import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.HomeActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GetMD5Code;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.service.PrintAidlService;
import net.fennotia.www.hcb_assistant.service.ServiceUtil;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.BlueToothUtil;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.SelectPicActivity;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles clicks on every bound control in one onClick and implements onOtherButtonClick and
 * onDismiss for the template action sheet.
 */
public class AidlActivity extends BaseActivity implements View.OnClickListener, ActionSheet.d_2 {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.aidl)
    Switch aidl;
    @BindView(R.id.dianmian)
    TextView dianmian;
    @BindView(R.id.print_test)
    RelativeLayout printTest;
    @BindView(R.id.text_count)
    TextView textCount;
    @BindView(R.id.print_count)
    RelativeLayout printCount;
    @BindView(R.id.switch_voice)
    Switch voice;
    @BindView(R.id.lin_setting)
    LinearLayout linSetting;
    @BindView(R.id.text_mould)
    TextView textMould;
    @BindView(R.id.print_mould)
    RelativeLayout printMould;
    @BindView(R.id.switch_lunch_box)
    Switch switchLunchBox;
    @BindView(R.id.switch_pic)
    Switch switchPic;
    @BindView(R.id.text_pic)
    TextView textPic;
    @BindView(R.id.print_pic)
    RelativeLayout printPic;
    @BindView(R.id.title)
    TextView title;
    /**
     * Shop id and name from the Intent extras; init replaces null with empty so request bodies and
     * labels never receive null.
     */
    private String bt_shop_id = "";
    private String bt_shop_name = "";
    private ProgressDialog loadingDlg = null;
    /**
     * Tracks which action sheet is open: 2 for the template chooser, 0 otherwise.
     * onOtherButtonClick resets it after each choice.
     */
    private int mActionSheet = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aidl);
        // Binding must happen before init, because init reads and writes the bound views.
        ButterKnife.bind(this);

        init();
        initEvent();
    }

    private void init() {
        title.setText("");
        linSetting.setVisibility(View.GONE);
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);

        bt_shop_id = getIntent().getStringExtra("bt_shop_id");
        bt_shop_name = getIntent().getStringExtra("bt_shop_name");
        if (bt_shop_id == null) bt_shop_id = "";
        if (bt_shop_name == null) bt_shop_name = "";

        // Shows the stored copy count, which is 1 if never saved, and the stored template name,
        // which defaults to the first of the three choices offered in onClick.
        textCount.setText(SharePreferenceUtil.getData(getApplicationContext(), "print_count", 1) + "");
        textMould.setText(SharePreferenceUtil.getData(getApplicationContext(), "print_mould", "好外卖软件默认版"));

        voice.setChecked(SharePreferenceUtil.getData(getApplicationContext(), "isVoice", true));
        switchLunchBox.setChecked(SharePreferenceUtil.getData(getApplicationContext(), "lunch_box", true));

        // A status of "1" sends an enable request right away, and the views only switch to enabled
        // once the server answers with status 1. Any other status shows the shop as enabled
        // without contacting the server.
        if (getIntent().getStringExtra("status").equals("1")) {
            bt_printer_many("", bt_shop_id, bt_shop_name);
        } else {
            aidl.setChecked(true);
            dianmian.setVisibility(View.VISIBLE);
            dianmian.setText(bt_shop_name);
            linSetting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches are also routed through onClick, and by the time it runs they already hold their
     * new checked state.
     */
    private void initEvent() {
        back.setOnClickListener(this);
        printCount.setOnClickListener(this);
        printTest.setOnClickListener(this);
        aidl.setOnClickListener(this);
        voice.setOnClickListener(this);
        printMould.setOnClickListener(this);
        printPic.setOnClickListener(this);
        switchPic.setOnClickListener(this);
        switchLunchBox.setOnClickListener(this);
    }

    //更新打印数量
    private void updatePaperCount() {
        // The current count is shown as the hint. On the positive button, the input is kept only
        // if it parses as an int of at least 1: "3" stores 3 and shows it, while "0", "-2", "abc"
        // or an empty box leave both the label and the preference unchanged. The negative button
        // does nothing.
        int paperCount = SharePreferenceUtil.getData(this, "print_count", 1);

        View view = LayoutInflater.from(this).inflate(R.layout.dialoglayout4, null);
        final EditText edtInput = (EditText) view.findViewById(R.id.edtInput);
        edtInput.setHint(paperCount + "");

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setView(view);

        ad.setTitle("请输入小票份数").setPositiveButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int copies;
                try {
                    copies = Integer.parseInt(edtInput.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (copies < 1) {
                    return;
                }
                textCount.setText(edtInput.getText().toString() + "");
                SharePreferenceUtil.setData(AidlActivity.this, "print_count", copies);
            }
        });
        ad.setNegativeButton("", null);
        ad.show();
    }

    /**
     * Posts the token, shop id, enable flag and nickname to Contant.bt_printer_many. enable is
     * "off" to disable and empty to enable. The UI and stored list change only when the JSON
     * status is 1. Status -1 shows the server message and opens LoginActivity, any other status
     * just shows the message, a network error shows a toast, and unparseable JSON is only logged.
     */
    public void bt_printer_many(final String enable, final String user_shop_id, final String shop_name) {
        RequestParams request = new RequestParams(Contant.bt_printer_many);
        request.addBodyParameter("token", SharePreferenceUtil.getData(getApplicationContext(), "token", ""));
        request.addBodyParameter("user_shop_id", user_shop_id);
        request.addBodyParameter("enable", enable);//off ""
        // Only the enable request carries this extra parameter, which holds the MD5 digest of the
        // stored token.
        if (enable.equals("")) {
            request.addBodyParameter("", GetMD5Code.encrypt(SharePreferenceUtil.getData(getApplicationContext(), "token", "") + ""));
        }
        request.addBodyParameter("nickname", SharePreferenceUtil.getData(getApplicationContext(), "nickname", ""));
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.getInt("status") == 1) {
                        // Runs for both enable and disable before the branch-specific view
                        // changes.
                        BlueToothUtil.blueDatainit(AidlActivity.this);
                        switch (enable) {
                            case "off":
                                dianmian.setVisibility(View.GONE);
                                linSetting.setVisibility(View.GONE);
                                // Drops this shop from the stored print_shops list. If the shop is
                                // not in the list, the list is written back unchanged.
                                List<String> shopids = SharePreferenceUtil.getList(getApplicationContext(), "print_shops", "");
                                if (shopids.contains(user_shop_id))
                                    shopids.remove(user_shop_id);
                                SharePreferenceUtil.setList(getApplicationContext(), "print_shops", shopids);
                                break;
                            case "":
                                dianmian.setText(shop_name);
                                dianmian.setVisibility(View.VISIBLE);
                                linSetting.setVisibility(View.VISIBLE);
                                aidl.setChecked(true);
                                // Appends the shop id without checking for an existing entry, so
                                // enabling the same shop twice stores it twice.
                                List<String> shopids2 = SharePreferenceUtil.getList(getApplicationContext(), "print_shops", "");
                                shopids2.add(user_shop_id);
                                SharePreferenceUtil.setList(getApplicationContext(), "print_shops", shopids2);
                                // HomeActivity.homeStartCount is a shared static counter. While it
                                // is 0 or less, the service is started and the counter is
                                // incremented. After that, the service is started again only if
                                // ServiceUtil does not find it running under its full class name.
                                if (HomeActivity.homeStartCount <= 0) {
                                    startService(new Intent(AidlActivity.this, PrintAidlService.class));
                                    ++HomeActivity.homeStartCount;
                                } else {
                                    if (!ServiceUtil.isServiceWork(getApplicationContext(), "net.fennotia.www.hcb_assistant.service.PrintAidlService")) {
                                        startService(new Intent(AidlActivity.this, PrintAidlService.class));
                                    }
                                }
                                break;
                        }
                    } else if (json.getInt("status") == -1) {
                        ToastUtils.showShort(json.getString("message"));
                        startActivity(new Intent(AidlActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showShort("");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.aidl:
                // isChecked reflects the state after the tap, so checked means the user just
                // turned printing on and an enable request is sent.
                if (aidl.isChecked()) {
                    //开启
                    bt_printer_many("", bt_shop_id, bt_shop_name);
                } else {
                    //关闭
                    bt_printer_many("off", bt_shop_id, bt_shop_name);
                }
                break;
            case R.id.print_test:
                // The test print goes through the AidlUtil singleton, with this activity passed
                // in.
                AidlUtil.getInstance().aidlPrinterText(this);
                break;
            case R.id.print_count:
                updatePaperCount();
                break;
            case R.id.switch_voice:
                if (voice.isChecked()) {
                    SharePreferenceUtil.setData(getApplicationContext(), "isVoice", true);
                } else {
                    SharePreferenceUtil.setData(getApplicationContext(), "isVoice", false);
                }
                break;
            case R.id.print_mould:
                // Marks the sheet as the template chooser so onOtherButtonClick applies the chosen
                // index to print_mould.
                mActionSheet = 2;
                ActionSheet.f_2 actionSheet = ActionSheet.e(this, getSupportFragmentManager());
                actionSheet.b("");
                // The order of these three names must match cases 0 to 2 in onOtherButtonClick.
                actionSheet.e("好外卖软件默认版", "好外卖软件开发版", "好外卖软件精简版");
                actionSheet.c(true);
                actionSheet.d(this);
                actionSheet.g();
                break;
            case R.id.print_pic:
                startActivity(new Intent(this, SelectPicActivity.class));
                break;
            case R.id.switch_pic:
                // Turning the picture option off stores an empty value, which onResume treats as
                // off, and hides the picture row. Turning it on stores a fixed label, shows it and
                // reveals the row.
                if (!switchPic.isChecked()) {
                    SharePreferenceUtil.setData(this, "switch_pic", "");
                    printPic.setVisibility(View.GONE);
                } else {
                    SharePreferenceUtil.setData(this, "switch_pic", "小猪佩奇和乔治");
                    textPic.setText("小猪佩奇和乔治");
                    printPic.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.switch_lunch_box:
                if (switchLunchBox.isChecked()) {
                    SharePreferenceUtil.setData(getApplicationContext(), "lunch_box", true);
                } else {
                    SharePreferenceUtil.setData(getApplicationContext(), "lunch_box", false);
                }
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes 0, 1 and 2 map to the three names in the order they were given to the sheet, and
        // each is shown and stored under print_mould. Any other index changes nothing.
        // mActionSheet is cleared whatever the index.
        if (mActionSheet == 2) {
            switch (index) {
                case 0:
                    textMould.setText("好外卖软件默认版");
                    SharePreferenceUtil.setData(getApplicationContext(), "print_mould", "好外卖软件默认版");
                    break;
                case 1:
                    textMould.setText("好外卖软件开发版");
                    SharePreferenceUtil.setData(getApplicationContext(), "print_mould", "好外卖软件开发版");
                    break;
                case 2:
                    textMould.setText("好外卖软件精简版");
                    SharePreferenceUtil.setData(getApplicationContext(), "print_mould", "好外卖软件精简版");
                    break;
            }
        }
        mActionSheet = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads switch_pic every time the screen comes to the front, so the switch, row and
        // label follow whatever value is stored at that moment, including after returning from
        // SelectPicActivity.
        if (SharePreferenceUtil.getData(this, "switch_pic", "").equals("")) {
            switchPic.setChecked(false);
            printPic.setVisibility(View.GONE);
        } else {
            switchPic.setChecked(true);
            printPic.setVisibility(View.VISIBLE);
            textPic.setText(SharePreferenceUtil.getData(this, "switch_pic", ""));
        }
    }
}
