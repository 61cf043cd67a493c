/*
 * Runs one store's management screen. onCreate normalises the extras, decides whether the user
 * administers the store and publishes the store id in Contant.USER_SHOP_ID. It then builds the
 * member grid, wires the clicks and starts separate GETs for the name, the team and three switch
 * states. Every reply passes through answer: status 1 goes on, other statuses toast, and -1 also
 * opens login and closes the screen. Team actions reload the team, or close the screen on exit.
 * Other changes go through post, which then reloads the name, the team and the switches. The
 * loading flag keeps a switch state set from a reply from being saved back.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.CustomTemplateWebview;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.WaimaiCardActivity;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.marketing.PrintAdvertisingActivity;
import net.fennotia.www.hcb_assistant.marketing.RedMoneyOpenActivity;
import net.fennotia.www.hcb_assistant.takeout.aidl.AidlActivity;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.NewBluetoothActivity;
import net.fennotia.www.hcb_assistant.takeout.comment.RatingsTplActivity;
import net.fennotia.www.hcb_assistant.takeout.cost.CostManagerActivity;
import net.fennotia.www.hcb_assistant.takeout.cost.DistrictsFoodActivity;
import net.fennotia.www.hcb_assistant.takeout.liftingefficiency.LiftingEfficiencyActivity;
import net.fennotia.www.hcb_assistant.takeout.printer.AddPrinterListActivity;
import net.fennotia.www.hcb_assistant.takeout.seetting.AdvanceOrderTimeSetingActivity;
import net.fennotia.www.hcb_assistant.takeout.seetting.PrintNotificationActivity;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The management hub of one store (ToolsFragment's 管理 button and 店内群成员 menu): its team,
 * name, printers and the rows that open the store's settings screens. Extras: user_shop_id,
 * status, create_user_id, isUserID (the store is the user's own).
 */
public class TakeOutTeamActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The name of the store the hub shows; PrintAdvertisingActivity starts from it.
     */
    public static String shop_name = "";

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.switch_automatic)
    Switch switchAutomatic;
    @BindView(R.id.printer_wifi)
    RelativeLayout printerWifi;
    @BindView(R.id.printer_blue)
    RelativeLayout printerBlue;
    @BindView(R.id.printer_aidl)
    RelativeLayout printerAidl;
    @BindView(R.id.lin_manager)
    LinearLayout linManager;
    @BindView(R.id.text_shop_name)
    TextView textShopName;
    @BindView(R.id.update_shop_name)
    RelativeLayout updateShopName;
    @BindView(R.id.dishessort)
    RelativeLayout dishessort;
    @BindView(R.id.costmanager)
    RelativeLayout costmanager;
    @BindView(R.id.districts_food)
    RelativeLayout districtsFood;
    @BindView(R.id.buy_print)
    RelativeLayout buyPrint;
    @BindView(R.id.dianpu_ad)
    RelativeLayout dianpuAd;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.exit)
    TextView exit;
    @BindView(R.id.set_admin)
    RelativeLayout setAdmin;
    @BindView(R.id.districts_food_name)
    RelativeLayout districtsFoodName;
    @BindView(R.id.reeassurance_card)
    RelativeLayout ReeassuranceCard;
    @BindView(R.id.custom_template_RL)
    RelativeLayout CustomTemplate;
    @BindView(R.id.lifting_efficiency_relative)
    RelativeLayout lifting_efficiency;
    @BindView(R.id.identify_the_meal_relative)
    RelativeLayout identifyTheMeal;
    @BindView(R.id.identify_the_meal_status)
    TextView identifyTheMealStatus;
    @BindView(R.id.identify_the_meal_minutes)
    TextView identifyTheMealMinutes;
    @BindView(R.id.bad_review_warning_relativelayout)
    RelativeLayout bad_review_warning_relativelayout;
    @BindView(R.id.relpy_relativelayout)
    RelativeLayout relpy_relativelayout;
    @BindView(R.id.store_assistant_manager_relativelayout)
    RelativeLayout store_assistant_manager_relativelayout;
    @BindView(R.id.robot_relativelayout)
    RelativeLayout robot_relativelayout;
    @BindView(R.id.marketing_relativelayout)
    RelativeLayout marketing_relativelayout;
    @BindView(R.id.switch_meals_fee_hide)
    Switch meals_fee_hide;
    @BindView(R.id.print_notification)
    RelativeLayout print_notification_relativelayout;
    @BindView(R.id.print_evaluate_appeal)
    RelativeLayout print_evaluate_appeal_relativelayout;
    @BindView(R.id.print_delay_setting)
    RelativeLayout print_delay_setting_relativelayout;
    @BindView(R.id.switch_autoprint)
    Switch switch_AutoPrint;
    @BindView(R.id.switch_reminder_ele)
    Switch switch_reminder_ele;
    @BindView(R.id.switch_refund_success_ele)
    Switch switch_refund_success_ele;
    @BindView(R.id.switch_drawback_mt)
    Switch switch_drawback_mt;
    @BindView(R.id.switch_chargeback_mt)
    Switch switch_chargeback_mt;
    @BindView(R.id.build_new_shop)
    RelativeLayout build_new_shop_relative;
    @BindView(R.id.print_reminder_setting)
    RelativeLayout print_reminder_setting_relativelayout;
    @BindView(R.id.switch_accept_orders)
    Switch accept_orders;

    /**
     * Empty by default and replaced by "" in onCreate whenever an extra is missing, so after
     * onCreate the equals calls and request parameters don't get null.
     */
    private String user_shop_id = "";
    private String status = "";
    private String create_user_id = "";
    /**
     * Decides the layout in init and the adapter's admin mode; it is set once in onCreate.
     */
    private boolean isAdmin;
    /**
     * Delete mode of the member grid, flipped by the text button; the adapter and the button label
     * follow it.
     */
    private boolean delete;
    private TakeOutTeamAdapter adapter;
    /**
     * Shared with the adapter by reference. team() clears and refills this same list, so the grid
     * shows the new members after notifyDataSetChanged.
     */
    private List<Map<String, String>> mData = new ArrayList<>();
    /** True while a switch is set from the server's answer, so that setting it saves nothing. */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_team);
        ButterKnife.bind(this);
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        status = getIntent().getStringExtra("status");
        create_user_id = getIntent().getStringExtra("create_user_id");
        if (user_shop_id == null) user_shop_id = "";
        if (status == null) status = "";
        if (create_user_id == null) create_user_id = "";
        String myId = SharePreferenceUtil.getData(x.app(), "id", "");
        // The isUserID extra wins when present. Otherwise the user is admin if their saved id
        // equals the creator id or the status extra; for example, a saved id "42" with
        // create_user_id "42" gives true.
        isAdmin = getIntent().getBooleanExtra("isUserID", create_user_id.equals(myId) || status.equals(myId));
        // The printer and marketing screens opened from here read the store from Contant.
        Contant.USER_SHOP_ID = user_shop_id;
        // init must come first, because initEvent registers listeners on the adapter that init
        // creates.
        init();
        initEvent();
        // The loads run independently, so their replies may arrive in any order; each one updates
        // only its own views.
        shop_name();
        team();
        switches();
    }

    private void init() {
        title.setText("店铺管理");
        adapter = new TakeOutTeamAdapter(this);
        adapter.setAdmin(isAdmin);
        adapter.setmData(mData);
        // Members are laid out five per row.
        recycler.setLayoutManager(new GridLayoutManager(this, 5));
        recycler.setAdapter(adapter);
        // Administrators get the management rows and no exit link; other members get only the exit
        // link.
        linManager.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        exit.setVisibility(isAdmin ? View.GONE : View.VISIBLE);
        text.setText("管理");
    }

    private void initEvent() {
        // A view must be in this array for its case in onClick to run.
        View[] rows = {back, printerWifi, printerBlue, printerAidl, updateShopName, dishessort, costmanager,
                districtsFood, dianpuAd, text, exit, setAdmin, districtsFoodName, ReeassuranceCard, CustomTemplate,
                lifting_efficiency, bad_review_warning_relativelayout, relpy_relativelayout, marketing_relativelayout,
                print_notification_relativelayout, print_delay_setting_relativelayout, build_new_shop_relative};
        for (View v : rows) {
            v.setOnClickListener(this);
        }
        adapter.setOnAddTeamClickListener(new TakeOutTeamAdapter.OnAddTeamClickListener() {
            @Override
            public void onAddTeamClick() {
                final EditText editText = new EditText(TakeOutTeamActivity.this);
                // The phone input type brings up the numeric keypad.
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                editText.setHint("请输入成员手机号");
                new AlertDialog.Builder(TakeOutTeamActivity.this)
                        .setTitle("邀请成员")
                        .setView(editText)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String phone = editText.getText().toString().trim();
                                // Blank input shows a toast, and the dialog still closes as any
                                // AlertDialog button does.
                                if (phone.isEmpty()) {
                                    ToastUtils.showShort("手机号不能为空");
                                } else {
                                    teamAction("add", phone);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        adapter.setOnDeleteTeamClickListener(new TakeOutTeamAdapter.OnDeleteTeamClickListener() {
            @Override
            public void onDeleteTeamClick(int position, boolean delete) {
                // The server identifies the member by the phone stored in their row.
                teamAction("delete", mData.get(position).get("phone"));
            }
        });
        adapter.setOnWeakUpTeamClickListener(new TakeOutTeamAdapter.OnWeakUpTeamClickListener() {
            @Override
            public void onWeakUpTeamClick(int position) {
                // invite sends the invitation again to that member's phone.
                teamAction("invite", mData.get(position).get("phone"));
            }
        });
        switch_AutoPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skipped while load is setting the switch from a reply; otherwise every change is
                // saved at once.
                if (!loading) saveSwitch(Contant.userShopAutoPrint, isChecked);
            }
        });
        accept_orders.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!loading) saveSwitch(Contant.autoReceiveOrder, isChecked);
            }
        });
        switchAutomatic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This switch saves through setAutoPrepared_v2, while switches() reads its state
                // from getAutoPreparedDetail.
                if (!loading) saveSwitch(Contant.setAutoPrepared_v2, isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.printer_wifi:
                // Set again before the printer list opens, since another hub opened in the
                // meantime may have overwritten the shared value.
                Contant.USER_SHOP_ID = user_shop_id;
                startActivity(new Intent(this, AddPrinterListActivity.class));
                break;
            case R.id.printer_blue:
                startActivity(new Intent(this, NewBluetoothActivity.class).putExtra("bt_shop_id", user_shop_id).putExtra("bt_shop_name", shop_name).putExtra("bt_printer_id", ""));
                break;
            case R.id.printer_aidl:
                startActivity(new Intent(this, AidlActivity.class).putExtra("bt_shop_id", user_shop_id).putExtra("bt_shop_name", shop_name).putExtra("status", "1"));
                break;
            case R.id.update_shop_name:
                updateShopName();
                break;
            case R.id.dishessort:
                startActivity(new Intent(this, DishesSortActivity.class).putExtra("user_shop_id", user_shop_id).putExtra("type", "1"));
                break;
            case R.id.costmanager:
                startActivity(new Intent(this, CostManagerActivity.class).putExtra("user_shop_id", user_shop_id).putExtra("dianname", shop_name));
                break;
            case R.id.districts_food:
                startActivity(new Intent(this, DistrictsFoodActivity.class).putExtra("user_shop_id", user_shop_id));
                break;
            case R.id.districts_food_name:
                startActivity(new Intent(this, SelectDistrictsFoodNameActivity.class).putExtra("user_shop_id", user_shop_id));
                break;
            case R.id.dianpu_ad:
                Contant.USER_SHOP_ID = user_shop_id;
                startActivity(new Intent(this, PrintAdvertisingActivity.class).putExtra("user_shop_id", user_shop_id));
                break;
            case R.id.reeassurance_card:
                startActivity(new Intent(this, WaimaiCardActivity.class).putExtra("safecard_shop_id", user_shop_id).putExtra("safecard_shop_name", shop_name));
                break;
            case R.id.custom_template_RL:
                startActivity(new Intent(this, CustomTemplateWebview.class).putExtra("url", "https://printer-service.example/API/App/printTpl_V2").putExtra("brand", "cdw").putExtra("printer_id", ""));
                break;
            case R.id.lifting_efficiency_relative:
                startActivity(new Intent(this, LiftingEfficiencyActivity.class).putExtra("user_shop_id", user_shop_id).putExtra("dianname", shop_name));
                break;
            case R.id.bad_review_warning_relativelayout:
                startActivity(new Intent(this, BadReviewWarningActivity.class).putExtra("user_shop_id", user_shop_id));
                break;
            case R.id.relpy_relativelayout:
                startActivity(new Intent(this, RatingsTplActivity.class).putExtra("user_shop_id", ""));
                break;
            case R.id.marketing_relativelayout:
                startActivity(new Intent(this, RedMoneyOpenActivity.class).putExtra("user_shop_id", user_shop_id).putExtra("pid", "12").putExtra("title", "营销"));
                break;
            case R.id.print_notification:
                startActivity(new Intent(this, PrintNotificationActivity.class).putExtra("user_shop_id", user_shop_id));
                break;
            case R.id.print_delay_setting:
                // Uses the static shop_name, which holds whatever name the last shop_name() reply
                // set.
                startActivity(new Intent(this, AdvanceOrderTimeSetingActivity.class).putExtra("shop_name", shop_name).putExtra("user_shop_id", user_shop_id));
                break;
            case R.id.build_new_shop:
                // platform is the literal string "null", not a missing extra.
                startActivity(new Intent(this, AddTakeOutNameActivity.class).putExtra("platform", "null"));
                break;
            case R.id.text:
                // Each tap flips delete mode: the first tap turns it on and relabels the button
                // 完成, and the next turns it off and restores 管理.
                delete = !delete;
                adapter.setDelete(delete);
                text.setText(delete ? "完成" : "管理");
                // Redraws the grid so that every member cell reflects the new mode.
                adapter.notifyDataSetChanged();
                break;
            case R.id.exit:
                new AlertDialog.Builder(this)
                        .setMessage("您确定要退出该店铺吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Leaving sends the user's own saved phone with type exit;
                                // teamAction closes this screen when the server accepts it.
                                teamAction("exit", SharePreferenceUtil.getData(x.app(), "phone", ""));
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.set_admin:
                selectAdmin();
                break;
        }
    }

    /** The store's name from the user's stores (Contant.shop_name). */
    private void shop_name() {
        // Only the token is sent; the reply lists all of the user's stores, and the loop below
        // picks this one.
        RequestParams params = new RequestParams(Contant.shop_name);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (answer(object)) {
                        JSONArray data = object.optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            // Matches on the store's id. If no entry matches, shop_name and the
                            // header text keep their previous values.
                            if (user_shop_id.equals(data.getJSONObject(i).optString("id"))) {
                                shop_name = data.getJSONObject(i).optString("shop_name");
                                textShopName.setText(shop_name);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("出错啦！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** The store's team (user_shop_team_v2): user_id, nickname, headimg, phone per member. */
    private void team() {
        RequestParams params = new RequestParams(Contant.user_shop_team_v2);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (answer(object)) {
                        // Cleared only after status 1, so a failed reply leaves the old grid in
                        // place.
                        mData.clear();
                        JSONArray data = object.optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);
                            Map<String, String> map = new HashMap<>();
                            // Every key of the member object is copied as a string, so the adapter
                            // and selectAdmin can read fields such as user_id and phone from the
                            // map.
                            Iterator<String> keys = o.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                map.put(key, o.optString(key));
                            }
                            mData.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("出错啦！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** Adds, invites again, deletes or (exit) leaves a member by phone, then reloads the team. */
    private void teamAction(final String type, String phone) {
        RequestParams params = new RequestParams(Contant.user_shop_team_v2);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("type", type);
        // For exit the phone is the user's own; for the other types it is a member's phone from
        // the grid.
        params.addBodyParameter("phone", phone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (answer(object)) {
                        ToastUtils.showShort(object.optString("message"));
                        // exit closes the screen, since the user has left the store; the other
                        // actions reload the team to show the change.
                        if (type.equals("exit")) {
                            finish();
                        } else {
                            team();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("出错啦！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** Picks a joined member and makes them the store's administrator (setAdmin). */
    private void selectAdmin() {
        // members and names are filled in step, so the dialog's index which points at the same
        // member in both lists.
        final List<Map<String, String>> members = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Map<String, String> m : mData) {
            // Only rows with a non-empty user_id are offered. For example, of two rows with
            // user_id "7" and "", only the first is listed, and which 0 maps to user_id "7".
            if (m.get("user_id") != null && !m.get("user_id").equals("")) {
                members.add(m);
                names.add(m.get("nickname") + " " + m.get("phone"));
            }
        }
        // With no such member the dialog lists nothing under its title.
        new AlertDialog.Builder(this)
                .setTitle("设为管理员")
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams(Contant.setAdmin);
                        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
                        params.addBodyParameter("user_shop_id", user_shop_id);
                        params.addBodyParameter("user_id", members.get(which).get("user_id"));
                        post(params);
                    }
                })
                .show();
    }

    private void updateShopName() {
        final EditText editText = new EditText(this);
        // Prefilled with the current static name.
        editText.setText(shop_name);
        new AlertDialog.Builder(this)
                .setTitle("修改店名")
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String name = editText.getText().toString().trim();
                        // An empty name is refused with a toast, and no request is sent.
                        if (name.isEmpty()) {
                            ToastUtils.showShort("店名不能为空");
                            return;
                        }
                        RequestParams params = new RequestParams(Contant.update_shop_name);
                        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
                        params.addBodyParameter("user_shop_id", user_shop_id);
                        params.addBodyParameter("shop_name", name);
                        // post reloads the name afterwards, so the header shows the name as saved.
                        post(params);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** The switches' saved states: each from the endpoint it saves through. */
    private void switches() {
        // Three separate GETs, one per switch, each filling its switch through load.
        load(Contant.userShopAutoPrint, switch_AutoPrint);
        load(Contant.autoReceiveOrder, accept_orders);
        load(Contant.getAutoPreparedDetail, switchAutomatic);
    }

    private void load(String url, final Switch view) {
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (answer(object)) {
                        JSONObject data = object.optJSONObject("data");
                        // A reply without a data object leaves the switch as it is.
                        if (data == null) return;
                        // setChecked fires the change listener synchronously, so the flag is
                        // raised around it to stop the listener from posting the value straight
                        // back.
                        loading = true;
                        // Only "1" checks the switch; "0", a missing field or any other value
                        // unchecks it.
                        view.setChecked("1".equals(data.optString("enable")));
                        loading = false;
                        if (view == switchAutomatic) {
                            // For example, enable "1" with minutes "15" shows 已开启 and 15分钟, while
                            // a missing minutes field shows just 分钟.
                            identifyTheMealStatus.setText("1".equals(data.optString("enable")) ? "已开启" : "未开启");
                            identifyTheMealMinutes.setText(data.optString("minutes") + "分钟");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Load failures stay silent, and the switch keeps its current state.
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

    private void saveSwitch(String url, boolean isChecked) {
        // Each toggle posts at once. A failed post leaves the switch showing the new state until a
        // later reload.
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        // The state is sent as "1" or "0", the same values that load reads back.
        params.addBodyParameter("enable", isChecked ? "1" : "0");
        post(params);
    }

    /** Posts a change; on success shows the message and reloads the name and the team. */
    private void post(RequestParams params) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (answer(object)) {
                        ToastUtils.showShort(object.optString("message"));
                        // The full reload includes switches(), whose load calls raise the flag, so
                        // restoring the states does not trigger new saves.
                        shop_name();
                        team();
                        switches();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("出错啦！");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /** True on status 1; status -1 goes to the login screen, other answers show their message. */
    private boolean answer(JSONObject object) {
        // optInt gives 0 when status is missing or not a number, so such a reply counts as a
        // failure and its message is shown.
        int status = object.optInt("status");
        if (status == 1) return true;
        ToastUtils.showShort(object.optString("message"));
        if (status == -1) {
            // A -1 reply opens login and closes this screen, and the caller still receives false.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        return false;
    }
}
