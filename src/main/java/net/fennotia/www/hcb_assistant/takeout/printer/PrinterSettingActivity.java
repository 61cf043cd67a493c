/*
 * Activity screen that loads one printer's status from the server and then lets the user rename
 * the printer, pick the order platforms it prints, set receipt copies, print template, box-fee and
 * reprint switches, run a test print, or unbind it. onCreate binds the views and calls
 * getPrinterStatus; only when that request returns status 1 does it keep the first printer record
 * in dataBean, then run init, which reads the launching Intent's "bundle" extra, and initEvent,
 * which routes the screen's clickable rows, switches and button to onClick. Each setting action
 * sends one request carrying the saved token. Its callback updates the matching label or field
 * only on status 1, opens LoginActivity on status -1, and usually toasts the server's message. The
 * tag field separates own printers ("0") from other printers, which also carry a key and brand and
 * use their own unbind request and template page.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;

import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.CustomTemplateWebview;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.IndexPrinterStatusData;
import net.fennotia.www.hcb_assistant.datas.PrinterPlatformFiltersData;
import net.fennotia.www.hcb_assistant.utils.Nomaldialog;
import net.fennotia.www.hcb_assistant.view.ClearEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 打印机设置
 */

public class PrinterSettingActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.back)
    ImageView back;

    /**
     * Shows the fixed ID prefix followed by printer_id, set once in init.
     */
    @BindView(R.id.print_id)
    TextView printId;

    @BindView(R.id.reset_wifi)
    RelativeLayout resetWifi;

    @BindView(R.id.print_reset)
    RelativeLayout printReset;

    @BindView(R.id.print_receipt)
    RelativeLayout printReceipt;

    @BindView(R.id.print_test)
    RelativeLayout printTest;

    @BindView(R.id.delete_print)
    Button deletePrint;

    @BindView(R.id.print_count)
    RelativeLayout printCount;

    /**
     * Holds the current receipt copy count as text; onClick reads it back to use as the hint in
     * the edit dialog, so it doubles as the client's only copy of that value.
     */
    @BindView(R.id.text_count)
    TextView textCount;

    /**
     * Turned on in init only when dataBean's open_box_fee is "1"; each click sends the new state
     * through printerItem.
     */
    @BindView(R.id.open_box_fee_switch)
    Switch openBoxFeeSwitch;

    @BindView(R.id.print_mould)
    RelativeLayout printMould;

    /**
     * Entry to the custom template editor; initMould hides it except for template codes 10 and 11,
     * while init shows it for any printer whose tag is not "0".
     */
    @BindView(R.id.printmodel_diy)
    RelativeLayout printmodel_diy;

    /**
     * Label of the active print template, written by initMould or, for printers that are not own
     * printers, set to a fixed text in init.
     */
    @BindView(R.id.text_mould)
    TextView textMould;

    /**
     * Opens the rename dialog.
     */
    @BindView(R.id.priter_setting1)
    RelativeLayout priter_setting1;

    /**
     * Opens the platform selection dialog.
     */
    @BindView(R.id.priter_setting2)
    RelativeLayout priter_setting2;

    @BindView(R.id.edit_printer_name)
    TextView edit_printer_name;

    /**
     * Space-separated platform labels built from platform_filter by PrintSinglePlatformFunc.
     */
    @BindView(R.id.print_single_platform)
    TextView print_single_platform;
    /**
     * Shows connected or offline text from the bundle's "online" value.
     */
    @BindView(R.id.textView57)
    TextView printer_status;

    /**
     * Reprint switch; checked in init only when the bundle's "enable" is "1", and each click sends
     * "1" or "0" through setSwitchPrepare.
     */
    @BindView(R.id.printer_reprint_switch)
    Switch printer_reprint_switch;

    /**
     * Non-cancelable progress dialog created in init; postPrinterRepeatCount shows it, and the
     * copy-count and unbind callbacks dismiss it.
     */
    private ProgressDialog loadingDlg = null;

    /**
     * Name from the launch bundle, shown in edit_printer_name.
     */
    private String printer_name = "";
    /**
     * Shop id from the launch bundle, sent with the rename, platform and reprint requests.
     */
    private String user_shop_id = "";
    /**
     * Only set for printers whose tag is not "0"; unbind2 sends it.
     */
    private String printer_key;
    /**
     * Digits of the selected platform codes, e.g. "13"; read with contains, so it is treated as a
     * set of digits, not positions.
     */
    private String platform_filter = "";
    /**
     * Printer type from the bundle: "0" marks an own printer; any other non-empty value takes the
     * unbind2 and third-party template paths; "" disables delete and the template editor.
     */
    private String tag = "";
    /**
     * Read from the bundle in both init branches; also tested for "C" or "T" to choose which
     * template sheet to show.
     */
    private String printer_id;
    /**
     * Bundle "enable" value; only "1" checks the reprint switch.
     */
    private String reprint_enable = "";
    /**
     * Only set for printers whose tag is not "0"; passed to the template web view and to unbind2.
     */
    private String brand;
    /**
     * First record of the status response. init, onClick and onOtherButtonClick read the shop id,
     * template and box-fee flag from it, so none of them may run before getPrinterStatus has
     * succeeded.
     */
    private IndexPrinterStatusData.DataBean dataBean;
    /**
     * Shared by the rename and platform dialogs, so it always refers to whichever was opened last;
     * the request callbacks dismiss through this field.
     */
    Nomaldialog nomaldialog;
    /**
     * Platform dialog checkboxes for codes 0 to 4 in order, reassigned each time the dialog is
     * built.
     */
    private CheckBox checkBox, checkBox2, checkBox3, checkBox4, checkBox5;
    /**
     * Platform list from getPrinterPlatformFilters; null until that request succeeds, and then it
     * decides which checkboxes are made visible.
     */
    private PrinterPlatformFiltersData data;

    /**
     * Which template sheet is open: 1 for the three-option sheet, 3 for the two-option sheet, 0
     * before any; onOtherButtonClick uses it to map the pressed index to a template code.
     */
    private int mActionSheet = 0;

    /**
     * Each selection field holds its platform code while its box is checked and -1 otherwise; the
     * commit button appends every code that is not -1.
     */
    int selectedAllPlatform = -1;
    int selectedMeituan = -1;
    int selectedTaobao = -1;
    int selectedDouyin = -1;
    int selectedJingdong = -1;

    /**
     * Posts the new name with printer id, type and shop id. Only status 1 closes the dialog and
     * updates the shown name, so a rejected name leaves the dialog open to edit again; the server
     * message is toasted whenever the reply parses.
     */
    private void EditPrinterNameFunc(String name) {
        RequestParams params = new RequestParams(Contant.printer_name);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("printer_id", printer_id);
        params.addBodyParameter("printer_name", name);
        params.addBodyParameter("printer_type", tag);
        params.addBodyParameter("user_shop_id", user_shop_id);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        nomaldialog.dismiss();
                        edit_printer_name.setText(name);
                    } else if (object.getInt("status") == -1) {

                        // Status -1 is treated as an expired login; this screen stays on the back
                        // stack, so returning from login lands here again.
                        startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Builds a fresh rename dialog on every call and stores it in nomaldialog, so
     * EditPrinterNameFunc's success callback can close it.
     */
    private void EditPrinterNameShowDialog() {

         nomaldialog = new Nomaldialog(this, R.layout.nomaldialog);
        ClearEditText editText = nomaldialog.findViewById(R.id.printer_name_edittext);
        Button cancel_btn = nomaldialog.findViewById(R.id.edit_printer_name_cancel_btn);
        Button commit_btn = nomaldialog.findViewById(R.id.edit_printer_name_commit_btn);
        nomaldialog.setTitle("修改打印机名称：");
        nomaldialog.show();

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nomaldialog.dismiss();
            }
        });

        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newName = editText.getText().toString();
                // An empty name gets a toast and no request, and the dialog stays open.
                if (newName.equals("") || newName == null) {
                    ToastUtils.showShort("打印机名称不能为空!!!");
                } else {
                    EditPrinterNameFunc(newName);
                }

            }
        });

    }

    /**
     * Opens the template editor web view with the printer id, page address and brand as extras.
     */
    private void IntentWebView(String url, String brand) {
        Intent intent = new Intent(PrinterSettingActivity.this, CustomTemplateWebview.class);
        intent.putExtra("printer_id", printer_id);
        intent.putExtra("url", url);
        intent.putExtra("brand", brand);
        startActivity(intent);
    }

    /**
     * Builds the platform label from platform_filter in fixed code order 0 to 4, whatever order
     * the digits are stored in; a space goes only before the second and later labels. Example:
     * "31" gives the code 1 label, a space, then the code 3 label; an empty filter clears the
     * text.
     */
    private void PrintSinglePlatformFunc() {

        //1:美团,2:淘宝闪购,3:抖音,4:京东
        StringBuilder sb = new StringBuilder();
        if (platform_filter.contains("0")) {
            sb.append("全平台");
        }
        if (platform_filter.contains("1")) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            sb.append("美团");
        }
        if (platform_filter.contains("2")) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            sb.append("淘宝闪购");
        }
        if (platform_filter.contains("3")) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            sb.append("抖音");
        }
        if (platform_filter.contains("4")) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append(" ");
            }
            sb.append("京东");
        }
        print_single_platform.setText(sb.toString());
    }

    /**
     * Fetches the platforms that may be chosen and parses the whole reply into data; failures are
     * ignored, leaving data as it was.
     */
    private void getPrinterPlatformFilters() {

        RequestParams params = new RequestParams(Contant.getPrinterPlatformFilters);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                data = gson.fromJson(result, PrinterPlatformFiltersData.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });

    }

    /**
     * Posts the chosen filter string. On status 1 it becomes platform_filter and the label is
     * rebuilt; on any other status the old filter and label stay.
     */
    private void selceleSingleBrand(String platform_filte) {

        RequestParams params = new RequestParams(Contant.setPrinterPlatformFilter);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("printer_id", printer_id);
        params.addBodyParameter("platform_filter", platform_filte);
        params.addBodyParameter("printer_type", tag);
        params.addBodyParameter("user_shop_id", user_shop_id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        platform_filter = platform_filte;
                        PrintSinglePlatformFunc();
                    } else if (object.getInt("status") == -1) {

                        startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The dialog closes after every success reply, accepted or not, so a rejected
                // choice has to be made again by reopening it.
                nomaldialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure also closes the dialog, with no toast.
                nomaldialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Builds a fresh platform dialog: listeners track user clicks in the selection fields, boxes
     * are shown for server-listed codes, state is preloaded from platform_filter, and commit sends
     * the combined digits through selceleSingleBrand.
     */
    private void selectPrintBrand() {

        nomaldialog = new Nomaldialog(this, R.layout.brandlist);
        checkBox = nomaldialog.findViewById(R.id.checkbox1);
        checkBox2 = nomaldialog.findViewById(R.id.checkbox2);
        checkBox3 = nomaldialog.findViewById(R.id.checkbox3);
        checkBox4 = nomaldialog.findViewById(R.id.checkbox4);
        checkBox5 = nomaldialog.findViewById(R.id.checkbox5);
        Button cancel_btn = nomaldialog.findViewById(R.id.select_brand_cancel_btn);
        Button commit_btn = nomaldialog.findViewById(R.id.select_brand_commit_btn);

        nomaldialog.setTitle("选择打印平台");
        nomaldialog.show();

        // Keeps selectedAllPlatform in step with the user's clicks; the next four listeners do the
        // same for codes 1 to 4.
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    selectedAllPlatform = 0;
                } else {
                    selectedAllPlatform = -1;
                }
            }
        });
        checkBox2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (checkBox2.isChecked()) {
                    selectedMeituan = 1;
                } else {
                    selectedMeituan = -1;
                }
            }
        });
        checkBox3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (checkBox3.isChecked()) {
                    selectedTaobao = 2;
                } else {
                    selectedTaobao = -1;
                }
            }
        });
        checkBox4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (checkBox4.isChecked()) {
                    selectedDouyin = 3;
                } else {
                    selectedDouyin = -1;
                }
            }
        });
        checkBox5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (checkBox5.isChecked()) {
                    selectedJingdong = 4;
                } else {
                    selectedJingdong = -1;
                }
            }
        });

        Log.e("平台显示", "selectPrintBrand: " + platform_filter);
        // Only codes listed by the server are made visible; unknown values are ignored, and if
        // data is still null the boxes keep the visibility their layout gives them.
        if (data != null) {
            for (PrinterPlatformFiltersData.ListBean bean : data.getList()) {
                if (bean.getValue().equals("0")) {
                    checkBox.setVisibility(View.VISIBLE);
                } else if (bean.getValue().equals("1")) {
                    checkBox2.setVisibility(View.VISIBLE);
                } else if (bean.getValue().equals("2")) {
                    checkBox3.setVisibility(View.VISIBLE);
                } else if (bean.getValue().equals("3")) {
                    checkBox4.setVisibility(View.VISIBLE);
                } else if (bean.getValue().equals("4")) {
                    checkBox5.setVisibility(View.VISIBLE);
                }
            }
        }

        // Selections start from the saved filter, not from an earlier cancelled dialog
        selectedAllPlatform = -1;
        selectedMeituan = -1;
        selectedTaobao = -1;
        selectedDouyin = -1;
        selectedJingdong = -1;
        // setChecked does not fire the OnClickListener, so the field is set alongside the check
        // mark; without it a preloaded box the user never touches would drop out of the saved
        // filter.
        if (platform_filter.contains("0")) {//0
            checkBox.setChecked(true);
            selectedAllPlatform = 0;
        }
        if (platform_filter.contains("1")) {//1
            checkBox2.setChecked(true);
            selectedMeituan = 1;
        }
        if (platform_filter.contains("2")) {//2
            checkBox3.setChecked(true);
            selectedTaobao = 2;
        }
        if (platform_filter.contains("3")) {//3
            checkBox4.setChecked(true);
            selectedDouyin = 3;
        }
        if (platform_filter.contains("4")) {//4
            checkBox5.setChecked(true);
            selectedJingdong = 4;
        }

        // Cancel discards unsaved choices; the next open rebuilds them from platform_filter.
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nomaldialog.dismiss();
            }
        });
        commit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Appends selected codes in ascending order, e.g. codes 3 and 1 checked give "13",
                // the same form PrintSinglePlatformFunc reads.
                StringBuilder sb = new StringBuilder();
                if (selectedAllPlatform == 0) {
                    sb.append("0");
                }
                if (selectedMeituan == 1) {
                    sb.append("1");
                }
                if (selectedTaobao == 2) {
                    sb.append("2");
                }
                if (selectedDouyin == 3) {
                    sb.append("3");
                }
                if (selectedJingdong == 4) {
                    sb.append("4");
                }
                String platform_filte = sb.toString();
                // With nothing selected it toasts and returns, so no request is sent and the
                // dialog stays open.
                if (TextUtils.isEmpty(platform_filte)) {
                    ToastUtils.showShort("请先选择要打印的平台！");
                    return;
                }

                selceleSingleBrand(platform_filte);

            }
        });
    }

    /**
     * Sends the reprint flag "1" or "0". The status 1 branch changes nothing because the switch
     * already shows the new state; the user learns the outcome only from the toast.
     */
    private void setSwitchPrepare(String enable) {
        RequestParams params = new RequestParams(Contant.setPrinterReprintEnable);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("printer_id", printer_id);
        params.addBodyParameter("enable", enable);
        params.addBodyParameter("printer_type", tag);
        params.addBodyParameter("user_shop_id", user_shop_id);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {

                    } else if (object.getInt("status") == -1) {

                        startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Shows an input dialog whose hint is the current count. The confirm button passes the typed
     * text unchanged, without parsing, to postPrinterRepeatCount; the cancel button only closes
     * the dialog.
     */
    private void updatePaperCount(String user_shop_id, String count) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View login = inflater.inflate(R.layout.dialoglayout5, null);
        EditText edtInput = login.findViewById(R.id.edtInput);
        edtInput.setHint("当前份数：" + count);
        // 对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置布局
        builder.setView(login);
        // 标题
        builder.setTitle("请输入小票份数").setMessage("小票份数不能超过5份")
                .setPositiveButton("修改", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postPrinterRepeatCount(user_shop_id, edtInput.getText().toString());
                    }
                });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Reads data.paper_count from the reply into textCount on status 1; other statuses except -1
     * get a generic failure toast, and network errors a connection toast.
     */
    public void getPrinterRepeatCount(String user_shop_id) {
        RequestParams params = new RequestParams(Contant.printerRepeatCount);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        String paper_count = jsonObject.getString("paper_count");
                        textCount.setText(paper_count);
                    } else if (object.getInt("status") == -1) {

                        startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort("获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Startup request that uses Contant.USER_SHOP_ID. On status 1 it stores the first record in
     * dataBean and then calls init and initEvent in that order, because the click handlers read
     * fields that init fills.
     */
    public void getPrinterStatus() {
        RequestParams params = new RequestParams(Contant.getPrinterStatus);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", Contant.USER_SHOP_ID);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                IndexPrinterStatusData data = gson.fromJson(result, IndexPrinterStatusData.class);
                if (data.getStatus() == 1) {
                    List<IndexPrinterStatusData.DataBean> dataBeanList = data.getData();
                    // Only the first record of the list is used.
                    dataBean = dataBeanList.get(0);
                    init();
                    initEvent();
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());

                    startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(data.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("添加打印机出错了");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fills the screen from the launch bundle and dataBean, then starts the copy-count and
     * platform-list requests; it needs dataBean set, so it is only called from getPrinterStatus.
     */
    public void init() {
        title.setText("打印机设置");
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        tag = bundle.getString("tag");// 0 自己
        printer_name = bundle.getString("printer_name");
        user_shop_id = bundle.getString("user_shop_id");
        platform_filter = bundle.getString("platform_filter");
        Log.e("平台打印", "init: " + platform_filter);
        reprint_enable = bundle.getString("enable");

        // Any value other than "1" leaves the switch off.
        if (reprint_enable.equals("1")) {
            printer_reprint_switch.setChecked(true);
        } else {
            printer_reprint_switch.setChecked(false);
        }

        // Both branches read printer_id. Own printers show the template from dataBean; other
        // printers get a fixed template label, an always-visible custom template row, and keep key
        // and brand for unbind2 and the web view.
        if (tag.equals("0")) {
            printer_id = bundle.getString("printer_id");
            initMould(dataBean.getPrint_template());
        } else {
            printer_id = bundle.getString("printer_id");
            printer_key = bundle.getString("printer_key");
            brand = bundle.getString("brand");
            textMould.setText("第三方自定义模版");
            printmodel_diy.setVisibility(View.VISIBLE);
        }
        printId.setText("打印机ID：" + printer_id);
        edit_printer_name.setText(printer_name);
        // Uses the shop id from dataBean, not the bundle value stored in user_shop_id.
        getPrinterRepeatCount(dataBean.getUser_shop_id());
        PrintSinglePlatformFunc();
        getPrinterPlatformFilters();
        // Only turns the switch on; any other value leaves the layout's initial state.
        if (dataBean.getOpen_box_fee().equals("1")) {
            openBoxFeeSwitch.setChecked(true);
        }
        // Bundle.getInt returns 0 for a missing key, so only an explicit 1 shows connected and
        // everything else shows offline.
        int online = bundle.getInt("online");
        if (online == 1) {
            printer_status.setText("已连接");
        } else {
            printer_status.setText("离线中");
        }
    }

    /**
     * Routes every listed view to onClick; called after init so no tap reaches a handler before
     * dataBean and the bundle fields are set.
     */
    public void initEvent() {
        back.setOnClickListener(this);
        resetWifi.setOnClickListener(this);
        printReset.setOnClickListener(this);
        printReceipt.setOnClickListener(this);
        printTest.setOnClickListener(this);
        deletePrint.setOnClickListener(this);
        printCount.setOnClickListener(this);
        openBoxFeeSwitch.setOnClickListener(this);
        printMould.setOnClickListener(this);
        printmodel_diy.setOnClickListener(this);
        priter_setting1.setOnClickListener(this);
        priter_setting2.setOnClickListener(this);
        printer_reprint_switch.setOnClickListener(this);

    }

    /**
     * Stores the code in dataBean so the receipt settings screen receives the current template,
     * hides the custom row, then sets the label; codes 1 and 7 share a label, as do 5 and 8, and
     * only 10 and 11 show the custom row again. An unmatched code leaves the old label with the
     * row hidden.
     */
    public void initMould(String mould) {
        dataBean.setPrint_template(mould);
        printmodel_diy.setVisibility(View.GONE);
        switch (mould) {
            case "5":
                textMould.setText("好外卖软件开发版");
                break;
            case "6":
                textMould.setText("好外卖软件精简版");
                break;
            case "1":
            case "7":
                textMould.setText("好外卖软件默认版");
                break;
            case "8":
                textMould.setText("好外卖软件开发版");
                break;
            case "9":
                textMould.setText("小猪佩奇版模版");//佩奇
                break;
            case "10":
                textMould.setText("58自定义模版");//58自定义
                printmodel_diy.setVisibility(View.VISIBLE);
                break;
            case "11": //80自定义
                textMould.setText("80自定义模版");
                printmodel_diy.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for every view registered in initEvent, keyed by view id.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // An empty tag does nothing; "0" unbinds through unbind with dataBean's shop id, and
            // any other tag uses unbind2.
            case R.id.delete_print:
                //调接口
                if (!tag.equals("")) {
                    if (tag.equals("0")) {   // 0 自己
                        unbind(printer_id, dataBean.getUser_shop_id());
                    } else {
                        unbind2();
                    }
                }

                break;
            case R.id.print_reset:
                startActivity(new Intent(PrinterSettingActivity.this, PrinterResetActivity.class));
                break;
            case R.id.reset_wifi:
                // Passes dataBean's shop printer id to the Wi-Fi reset screen.
                Intent intent = new Intent(PrinterSettingActivity.this, ResetPrintWIFIActivity.class);
                intent.putExtra("shop_printer_id", dataBean.getShop_printer_id());
                startActivity(intent);
                break;
            case R.id.print_test:
                print_test();
                break;
            case R.id.priter_setting2://选择打印平台
                selectPrintBrand();
                break;
            case R.id.priter_setting1://打印机名称设置
                EditPrinterNameShowDialog();
                break;
            // A Switch toggles before its click listener runs, so isChecked is already the new
            // state and is sent as "1" or "0".
            case R.id.open_box_fee_switch:
                if (openBoxFeeSwitch.isChecked()) {
                    printerItem(dataBean.getUser_shop_id(), "open_box_fee", "1");
                } else {
                    printerItem(dataBean.getUser_shop_id(), "open_box_fee", "0");
                }
                break;
            case R.id.print_receipt://打印设置
                // Passes the current template code, which initMould keeps up to date in dataBean.
                startActivity(new Intent(PrinterSettingActivity.this, PrintReceiptActivity.class).putExtra("print_template", dataBean.getPrint_template()));
                break;
            case R.id.printmodel_diy://自定义模板
                // Own printers send the fixed brand value "cdw"; other printers send the brand
                // from the bundle.
                if (!tag.equals("")) {
                    if (tag.equals("0")) {   // 0 自己
                        IntentWebView("https://printer-service.example/API/App/printTpl_V2", "cdw");
                    } else {
                        IntentWebView("https://printer-service.example/API/App/thirdPartyPrintTpl", brand);//不同机器品牌传入固定brand
                    }
                }

                break;

            case R.id.print_count://打印几份小票
                // Passes the displayed count so the dialog can show it as its hint.
                updatePaperCount(dataBean.getUser_shop_id(), textCount.getText().toString());
                break;
            case R.id.print_mould://选择打印模版
                // Printer ids containing "C" or "T" get the two-option sheet, mapped to codes 7
                // and 8; all others get three options, mapped to 1, 10 and 11. mActionSheet is set
                // before show so the callback knows which mapping applies.
                if (printer_id.contains("C") || printer_id.contains("T")) {
                    mActionSheet = 3;
                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .b("取消")
                            .setOtherButtonTitles("好外卖软件默认版", "好外卖软件开发版")
                            .setCancelableOnTouchOutside(true)
                            .setListener(this)
                            .show();
                } else {
                    mActionSheet = 1;
                    ActionSheet.createBuilder(this, getSupportFragmentManager())
                            .b("取消")
                            .setOtherButtonTitles("好外卖软件默认版", "58自定义模板", "80自定义模板")
                            .setCancelableOnTouchOutside(true)
                            .setListener(this)
                            .show();
                }
                break;
            case R.id.printer_reprint_switch:
                // Same toggle rule as the box-fee switch: isChecked is already the new state.
                if (printer_reprint_switch.isChecked()) {
                    setSwitchPrepare("1");
                } else {
                    setSwitchPrepare("0");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Views must be bound before getPrinterStatus, because its callback writes into them through
     * init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_setting);
        ButterKnife.bind(this);
        getPrinterStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the pressed option index to a template code by the sheet in mActionSheet. Example:
     * sheet 1, index 2 sends "11"; sheet 3, index 0 sends "7".
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if (mActionSheet == 1) {
            switch (index) {
                case 0:
                    printTemplate(dataBean.getUser_shop_id(), "1");
                    break;
                case 1://58模式自定义
                    printTemplate(dataBean.getUser_shop_id(), "10");
                    break;
                case 2://80模式自定义
                    printTemplate(dataBean.getUser_shop_id(), "11");
                    break;
            }
        } else if (mActionSheet == 3) {
            switch (index) {
                case 0:
                    printTemplate(dataBean.getUser_shop_id(), "7");
                    break;
                case 1:
                    printTemplate(dataBean.getUser_shop_id(), "8");
                    break;
            }
        }

    }

    /**
     * No action is needed when the sheet closes.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Here tag is the new paper count, shadowing the printer type field. The loading dialog is
     * shown before posting and dismissed in both the success and error callbacks; textCount
     * changes only on status 1.
     */
    public void postPrinterRepeatCount(String user_shop_id, String tag) {
        //修改打印机信息
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.printerRepeatCount);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("paper_count", tag);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        textCount.setText(tag);
                    }
                    if (object.getInt("status") == -1) {
                        startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDlg.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Here tag is the template code, shadowing the printer type field; on status 1 initMould
     * updates dataBean, the label and the custom row.
     */
    public void printTemplate(String user_shop_id, String tag) {
        //修改打印机信息
        RequestParams params = new RequestParams(Contant.printTemplate);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("print_template", tag);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        initMould(tag);
                    } else if (object.getInt("status") == -1) {

                        startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Asks the server for a test print of printer_id; every parsed reply is toasted, and status -1
     * also opens login.
     */
    public void print_test() {
        RequestParams params = new RequestParams(Contant.print_test_first);
        params.addQueryStringParameter("printer_id", printer_id);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        ToastUtils.showShort(object.getString("message"));
                    } else if (object.getInt("status") == -1) {
                        ToastUtils.showShort(object.getString("message"));

                        startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Posts one named setting and value for a shop; this screen sends open_box_fee through it. On
     * status 1 no local state changes, so the caller's switch already holds the new state.
     */
    public void printerItem(String shop_id, String name, String value) {
        RequestParams params = new RequestParams(Contant.printerItem);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("shop_id", shop_id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("value", value);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        switch (name) {
                            case "kitchen_receipts":

                                break;
                            case "open_platform_logo":

                                break;
                        }

                    } else if (object.getInt("status") == -1) {

                        startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Unbinds an own printer with type "unbind"; status 1 finishes this screen, and the server
     * message is toasted whenever the reply parses.
     */
    public void unbind(String printer_id, String user_shop_id) {
        RequestParams params = new RequestParams(Contant.operatePrinter);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("type", "unbind");
        params.addBodyParameter("printer_id", printer_id);
        params.addBodyParameter("user_shop_id", user_shop_id);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        finish();
                    } else if (object.getInt("status") == -1) {

                        startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Unbinds a printer whose tag is not "0" by GET, sending printer_id as printer_sn together
     * with the bundle key and brand and Contant.USER_SHOP_ID; status 1 finishes this screen.
     */
    public void unbind2() {
        RequestParams params = new RequestParams(Contant.operateThirdPartyPrinter);
        params.addQueryStringParameter("printer_sn", printer_id);
        params.addQueryStringParameter("printer_key", printer_key);
        params.addQueryStringParameter("user_shop_id", Contant.USER_SHOP_ID);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("brand", brand);
        params.addQueryStringParameter("type", "unbind");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        finish();
                    } else if (object.getInt("status") == -1) {

                        startActivity(new Intent(PrinterSettingActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("出错了！！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
