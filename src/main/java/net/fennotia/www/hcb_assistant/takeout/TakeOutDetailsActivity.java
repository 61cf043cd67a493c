/*
 * Shows the details of one bound takeout shop and offers two actions on it: cancel the
 * authorization, or sync its dishes. The list screen opens it with the shop bean as Gson JSON in
 * the "details" extra, plus the platform, dianmian_id and dianmian extras. onCreate runs init,
 * which parses the JSON, binds the views and fills them through initData, and then runs initEvemt
 * to attach the click handlers. The top-right text acts as the cancel-authorization control, and
 * what it does depends on the platform code. The sync button asks for confirmation first, then
 * posts to the reloadDishes endpoint while a non-cancelable progress dialog blocks the screen.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.TakeOutDetailsListJsonBean;
import net.fennotia.www.hcb_assistant.setting.SalesServiceActivity;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TakeOutDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Platform code from the intent ("ele", "meituan", "douyin" or "jd"); it selects the label in
     * initData, the cancel flow in onClick, and is sent with the sync request.
     */
    private String platform;
    private String dianmian_id;
    private String dianmian;
    private TextView title;
    private TextView text;
    private ImageView back;
    private TextView tv_dianmian;//归属店面
    private ImageView shop_icon;//商户店面标示
    private TextView tv_shop_name;//店面名称
    private TextView shop_address;//店面地址
    private TextView tv_platform;//平台名称
    private TextView serving_time;//营业时间
    private TextView oauth_shop_time;//授权日期
    private TextView tv_platform_id;//平台id
    private TextView tv_user_shop_id;//归属店面id
    private Button food_synchronous;//菜品同步
    private ProgressDialog loadingDlg = null;

    /**
     * Raw JSON from the "details" extra; it is only used as the input to ParseJson.
     */
    private String result = "";
    private TakeOutDetailsListJsonBean jsonobject;
    /**
     * Shop id from the parsed bean; it is displayed and passed on as waimai_shop_id when
     * cancelling through TakeOutUnOAuthActivity.
     */
    private String platform_id;
    private String user_name;
    private String dianpu_name;
    private String address;
    private String time;
    private String logo;
    /**
     * Creation time as a decimal string of seconds; initData turns it into a formatted date.
     */
    private String create_time_str;

    /**
     * Reverses the list screen's Gson.toJson of the same bean type, then copies the needed fields
     * into plain strings, so it must run before initData reads them.
     */
    private void ParseJson(String strResult){
        Gson gson = new Gson();
        jsonobject = gson.fromJson(strResult,TakeOutDetailsListJsonBean.class);
        platform_id = jsonobject.getId();
        dianpu_name = jsonobject.getShop_name();
        user_name = jsonobject.getUser_name();
        address = jsonobject.getShop_address();
        time = jsonobject.getServing_time();
        logo = jsonobject.getLogo();
        create_time_str = jsonobject.getCreate_time();
    }
    /**
     * Only the positive button starts the sync; the negative button has a null listener and simply
     * closes the dialog.
     */
    public void ReloadDishesDialog(){
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("此功能可同步您外卖平台的新增菜品")
                .setPositiveButton("同步", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reloadDishes();
                    }
                })
                .setNegativeButton("取消",null)
                .show();
    }
    /**
     * Order matters: the intent JSON is parsed before the views are filled, and initData runs
     * last, after every view field has been assigned.
     */
    public void init() {
        loadingDlg = new ProgressDialog(this);
        // Non-cancelable, so the back key cannot dismiss it while a sync is running; only the
        // request callbacks close it.
        loadingDlg.setCancelable(false);
        result = getIntent().getStringExtra("details");
        ParseJson(result);
        platform = getIntent().getStringExtra("platform");
        dianmian_id = getIntent().getStringExtra("dianmian_id");
        dianmian = getIntent().getStringExtra("dianmian");
        title = (TextView)findViewById(R.id.title);
        title.setText("平台详情");
        text = (TextView) findViewById(R.id.text);
        text.setText("取消授权");
        back = (ImageView)findViewById(R.id.back);
        tv_dianmian = (TextView)findViewById(R.id.dianmian);
        shop_icon = (ImageView) findViewById(R.id.shop_icon);
        tv_shop_name = (TextView)findViewById(R.id.shop_name);
        shop_address = (TextView) findViewById(R.id.shop_address);
        tv_platform = (TextView)findViewById(R.id.platform);
        serving_time = (TextView) findViewById(R.id.serving_time);
        oauth_shop_time = (TextView) findViewById(R.id.oauth_shop_time);
        food_synchronous = (Button) findViewById(R.id.food_synchronous);
        tv_user_shop_id = (TextView) findViewById(R.id.tv_user_shop_id);
        tv_platform_id = (TextView) findViewById(R.id.tv_platform_id);
        // The store id shown here comes from the intent extra, not from the bean, while the
        // platform id comes from the bean.
        tv_user_shop_id.setText(dianmian_id);
        tv_platform_id.setText(platform_id);
       initData();
    }

    /**
     * Fills the views from the fields set by ParseJson and the intent extras.
     */
    public void initData() {
        tv_dianmian.setText(dianmian);
        tv_shop_name.setText(dianpu_name);
        shop_address.setText(address);
        // When the serving time is null or empty, the view keeps whatever text the layout gives
        // it.
        if (time != null && !time.equals("")){
            serving_time.setText(time);
        }
        // A null or empty logo falls back to the launcher icon. Glide is bound to the application
        // context from x.app() rather than to this activity.
        if (logo == null || logo.equals("")){
            Glide.with(x.app()).load(R.mipmap.ic_launcher).into(shop_icon);
        }else{
            Glide.with(x.app()).load(logo).into(shop_icon);
        }


        // Maps the platform code to its display name; any other code leaves tv_platform with its
        // layout text.
        switch (platform){
            case "ele":
                tv_platform.setText("淘宝闪购");
                break;
            case "meituan":
                tv_platform.setText("美团外卖");
                break;
            case "douyin":
                tv_platform.setText("抖音");
                break;
            case "jd":
                tv_platform.setText("京东");
                break;
            default:break;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // create_time is in seconds
        int  millisecond= Integer.parseInt(create_time_str);
        // Formatted in the device's default time zone using the pattern above.
        String c_time = simpleDateFormat.format(new java.util.Date(millisecond * 1000L));
        oauth_shop_time.setText(c_time);
    }

    /**
     * Must run after init, because it uses view fields that init assigns.
     */
    public void initEvemt() {
        back.setOnClickListener(this);
        text.setOnClickListener(this);
        food_synchronous.setOnClickListener(this);
    }

    /**
     * Dispatches on the id of the clicked view, which can be back, the top-right text or the sync
     * button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back://返回
                finish();
                break;
            case R.id.text://取消授权
                 // 根据不同平台，权限取消方式不同，做出不同动作
                switch (platform){
                    // The only branch that starts an in-app cancel flow; it passes the platform
                    // shop id and a fixed platform code.
                    case "meituan":
                        Intent intent = new Intent(TakeOutDetailsActivity.this,TakeOutUnOAuthActivity.class);
                        intent.putExtra("waimai_shop_id", platform_id);
                        intent.putExtra("platform", "meituan");
                        startActivity(intent);
                        break;
                    // This branch and the next two only show instructions. Confirming opens
                    // SalesServiceActivity, and cancel closes the dialog without doing anything.
                    case "ele":
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                        builder1.setTitle("提示")
                                .setMessage("取消授权请在淘宝闪购商家版->店铺管理->更多服务->我的服务->找到好外卖软件，删除该服务，即可取消授权！\n如果您已删除服务，好外卖软件仍显示绑定状态，请与我们客服人员联系！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(TakeOutDetailsActivity.this,SalesServiceActivity.class);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消",null);
                        builder1.show();
                        break;
                    case "jd":
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("提示")
                                .setMessage("京东官方目前采用人工授权方式。如您想取消授权，请联系我们客服人员协助取消授权!")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(TakeOutDetailsActivity.this,SalesServiceActivity.class);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消",null);
                        builder.show();
                        break;
                    case "douyin":
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                        builder2.setTitle("提示")
                                .setMessage("抖音暂不支持取消授权，但支持绑定多店面，您可以通过绑定多店面来绑定您其他的店面！\n如果您想了解详情，请与我们客服人员联系！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(TakeOutDetailsActivity.this,SalesServiceActivity.class);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消",null);
                        builder2.show();
                        break;
                    default:break;
                }
                break;
            case R.id.food_synchronous: // 菜品同步
                ReloadDishesDialog();
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_details);
        init();
        initEvemt();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sends a form-body POST with the token saved in shared preferences (empty string if none),
     * the store id and the platform code. The read and connect timeouts are each 120000 ms, which
     * is two minutes.
     */
    public void reloadDishes() {
        loadingDlg.setMessage("正在同步...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.reloadDishes);
        params.addBodyParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
        params.addBodyParameter("user_shop_id",dianmian_id);
        params.addBodyParameter("platform",platform);
        params.setReadTimeout(120000);
        params.setConnectTimeout(120000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed before parsing, so malformed JSON cannot leave it
                // showing.
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // A status of -1 opens LoginActivity. The message below is still read and
                    // toasted for every status, this one included.
                    if (status == -1){
                        Intent intent = new Intent(TakeOutDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    String message = jsonObject.getString("message");
                    ToastUtils.showShort(message);
                } catch (JSONException e) {
                    // Malformed responses are only printed, with no message shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure shows the same network-check toast and closes the dialog.
                ToastUtils.showShort("请检查网络连接状态");
                loadingDlg.dismiss();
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
