/*
 * Shows four takeout platform rows for the shop named in the "shop_name" extra, ticks the
 * platforms already linked to it, and opens a permission screen when a row is tapped. Each
 * onResume starts a pull-to-refresh. The refresh delegate posts message 0 to the handler 500 ms
 * later, and the handler calls getWaimaiPlatformFromUserShop, which fetches the linked platforms
 * using the stored token. That request ends the refresh on both success and network error. Ticks
 * are only ever added, never cleared, so a row stays ticked across refreshes once set.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.TakeOutData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectPlatformActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ele)
    RelativeLayout ele;
    @BindView(R.id.meituan)
    RelativeLayout meituan;
    @BindView(R.id.baidu)
    RelativeLayout baidu;
    @BindView(R.id.jd)
    RelativeLayout jd;
    @BindView(R.id.select_ele)
    ImageView selectEle;
    @BindView(R.id.select_meituan)
    ImageView selectMeituan;
    @BindView(R.id.select_baidu)
    ImageView selectBaidu;
    @BindView(R.id.select_jd)
    ImageView selectJd;
    @BindView(R.id.mRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    /**
     * Shop name from the intent, used three ways: as the screen title, as the extra passed to each
     * permission screen, and as the key matched against each record's dianmian. If the extra is
     * missing it is null, and then no record can match.
     */
    private String dianmian;

    private void init() {
        dianmian = getIntent().getStringExtra("shop_name");
        title.setText(dianmian);
        // The delegate must be set here so that beginRefreshing in onResume reaches
        // onBGARefreshLayoutBeginRefreshing and so triggers the request.
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

    }

    private void initEvent() {
        back.setOnClickListener(this);
        ele.setOnClickListener(this);
        meituan.setOnClickListener(this);
        baidu.setOnClickListener(this);
        jd.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_platform);
        // Binding has to follow setContentView and precede init, since init touches title and
        // mRefreshLayout, which are null until bound.
        ButterKnife.bind(this);
        init();

        initEvent();

    }

    /**
     * This handler is built during construction on the main thread, so handleMessage also runs
     * there and can update views. Message code 0 is the only one it acts on.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:


                    getWaimaiPlatformFromUserShop();


                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Maps each row to a status code: ele to "1", meituan to "2", baidu to "3" and jd to "4".
        // back closes the screen.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ele:
                startPermission("1");
                break;
            case R.id.meituan:
                startPermission("2");
                break;
            case R.id.baidu:
                startPermission("3");
                break;
            case R.id.jd:
                startPermission("4");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a permission screen, so the ticks pick
        // up any newly linked platform.
        mRefreshLayout.beginRefreshing();

    }


    /**
     * "3" opens EBTakeoutPermisstion and "4" opens JDPermissionActivity. "2" and every other
     * value, "1" included, open TakeOutPermissionActivity. The JD screen receives an empty
     * user_shop_id instead of status, and all of them receive shop_name.
     */
    public void startPermission(String status) {
        if (status.equals("3")) {
            Intent intent = new Intent(SelectPlatformActivity.this, EBTakeoutPermisstion.class);
            intent.putExtra("status", status);
            intent.putExtra("shop_name", dianmian);
            startActivity(intent);
        } else if (status.equals("2")) {
            Intent intent = new Intent(SelectPlatformActivity.this, TakeOutPermissionActivity.class);
            intent.putExtra("status", status);
            intent.putExtra("shop_name", dianmian);
            startActivity(intent);
        } else if (status.equals("4")) {
            Intent intent = new Intent(SelectPlatformActivity.this, JDPermissionActivity.class);
            intent.putExtra("user_shop_id", "");
            intent.putExtra("shop_name", dianmian);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SelectPlatformActivity.this, TakeOutPermissionActivity.class);
            intent.putExtra("status", status);
            intent.putExtra("shop_name", dianmian);
            startActivity(intent);
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // what = 0 selects the request branch in handler. The 500 ms delay lets the refresh header
        // show before the request starts.
        Message message = new Message();
        message.what = 0;

        handler.sendMessageDelayed(message, 500);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load.
        return false;
    }

    /**
     * 获取连接的授权平台接口
     */
    public void getWaimaiPlatformFromUserShop() {
        RequestParams params = new RequestParams(Contant.getWaimaiPlatformFromUserShop);
        // The token comes from shared preferences and defaults to "" when none is stored.
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addQueryStringParameter("token", token);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The refresh is ended before parsing, so the spinner stops even when the JSON
                // turns out to be malformed.
                mRefreshLayout.endRefreshing();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Status 1 applies the ticks. -1 shows the server message and opens login
                    // while leaving this screen on the back stack. Any other status only shows the
                    // message.
                    if (status == 1) {
                        Gson gson = new Gson();
                        TakeOutData takeOutData = gson.fromJson(result, TakeOutData.class);
                        String user_id = SharePreferenceUtil.getData(x.app(), "id", "");

                        // A record ticks a row only if its user_id equals the stored "id" and its
                        // dianmian equals this shop's name. For example, with stored id "7" and
                        // shop "A", the record {user_id "7", dianmian "A", platform "meituan"}
                        // ticks the meituan row. Records for other users or shops are skipped.
                        for (int i = 0; i < takeOutData.getData().size(); i++) {
                            if (takeOutData.getData().get(i).getUser_id().equals(user_id) && takeOutData.getData().get(i).getDianmian().equals(dianmian)) {
                                String seleplatform = takeOutData.getData().get(i).getPlatform();
                                switch (seleplatform) {
                                    case "ele":
                                        Glide.with(x.app()).load(R.drawable.check_p).into(selectEle);
                                        ele.setSelected(true);
                                        break;
                                    case "meituan":
                                        Glide.with(x.app()).load(R.drawable.check_p).into(selectMeituan);
                                        meituan.setSelected(true);
                                        break;
                                    // A "douyin" record ticks the row bound to R.id.baidu.
                                    // Platform strings other than the four listed are ignored.
                                    case "douyin":
                                        baidu.setSelected(true);
                                        Glide.with(x.app()).load(R.drawable.check_p).into(selectBaidu);
                                        break;
                                    case "jd":
                                        jd.setSelected(true);
                                        Glide.with(x.app()).load(R.drawable.check_p).into(selectJd);
                                        break;
                                }
                            }
                        }
                    } else if (status == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(SelectPlatformActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }


                } catch (JSONException e) {
                    // A parse failure is only logged, and the refresh has already ended above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the spinner is stopped and a toast asks the user to check
                // the connection.
                mRefreshLayout.endRefreshing();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
