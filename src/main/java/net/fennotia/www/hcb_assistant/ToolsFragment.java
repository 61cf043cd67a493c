/*
 * Runs the tools tab: a pull-to-refresh RecyclerView built from section adapters (shortcut grid,
 * announcement, floating customer-service badge, banner, search, paged shop list, empty
 * placeholder), plus login, cost, shop-edit and printer dialogs. xUtils HTTP callbacks write into
 * shared fields such as mData6, swiperBeanList and List, and the adapters render these after
 * notify calls. Paging runs through the refresh layout: its callbacks post message 1 to handler,
 * which sets isRefresh and calls index2. index2 then advances page and ends the refresh state. In
 * replies, status 1 means success, and -1 leads to LoginActivity or a message. init must run
 * before initEvent.
 */
package net.fennotia.www.hcb_assistant;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.j.g_2;
import com.alibaba.android.vlayout.j.h_2;
import com.alibaba.android.vlayout.j.j_2;
import com.alibaba.android.vlayout.j.k_2;
import com.alibaba.android.vlayout.j.l;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.fennotia.www.hcb_assistant.common.Common;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GetMD5Code;
import net.fennotia.www.hcb_assistant.common.GetSKeyMD5Code;
import net.fennotia.www.hcb_assistant.common.Logger;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ActivityLoginSendCodeData;
import net.fennotia.www.hcb_assistant.datas.CostDetailsData2;
import net.fennotia.www.hcb_assistant.datas.IndexData;
import net.fennotia.www.hcb_assistant.datas.IndexData6;
import net.fennotia.www.hcb_assistant.datas.SendCodeToRegData;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.datas.UserLoginData;
import net.fennotia.www.hcb_assistant.eventbus.IndexRefreshEventBus;
import net.fennotia.www.hcb_assistant.setting.BannerDelegateAdapter;
import net.fennotia.www.hcb_assistant.setting.FixLayoutAdapter;
import net.fennotia.www.hcb_assistant.setting.IndexAdapter;
import net.fennotia.www.hcb_assistant.setting.IndexCostDetailsAdapter2;
import net.fennotia.www.hcb_assistant.setting.SalesServiceActivity;
import net.fennotia.www.hcb_assistant.setting.SearchDelegateAdapter;
import net.fennotia.www.hcb_assistant.setting.SingleLayoutAdapter;
import net.fennotia.www.hcb_assistant.setting.WebViewActivity;
import net.fennotia.www.hcb_assistant.setting.utils.AlphaAnimationUtils;
import net.fennotia.www.hcb_assistant.setting.utils.LoginUtil;
import net.fennotia.www.hcb_assistant.setting.utils.PopupWindowUtil;
import net.fennotia.www.hcb_assistant.setting.utils.SendSmsTimerUtils;
import net.fennotia.www.hcb_assistant.setting.utils.SystemUtil;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.AddTakeOutNameActivity;
import net.fennotia.www.hcb_assistant.takeout.CommonWebViewActivity;
import net.fennotia.www.hcb_assistant.takeout.TakeOutTeamActivity;
import net.fennotia.www.hcb_assistant.takeout.comment.CommentShopActivity;
import net.fennotia.www.hcb_assistant.takeout.comment.WebViewCommon;
import net.fennotia.www.hcb_assistant.takeout.listener.OnItemClickListener;
import net.fennotia.www.hcb_assistant.view.ClearEditText;
import net.fennotia.www.hcb_assistant.ylqm.KFUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is its own BGARefreshLayout delegate, so pull-down and load-more callbacks land
 * here and drive the paging state (page, isRefresh) that index2 reads.
 */
public class ToolsFragment extends Fragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.gray_layout)
    FrameLayout grayLayout;
    /**
     * Login-dialog views are looked up with findViewById in showDialog rather than bound by
     * ButterKnife, because they live in the dialog's own inflated layout. loginInit and
     * LoginInitEvent dereference them, so those two must run after showDialog's lookups.
     */
    TextView title1, text1;
    ImageView back1;
    @BindView(R.id.rv_show)
    RecyclerView rvShow;
    @BindView(R.id.tools_refresh)
    BGARefreshLayout toolsRefresh;
    /**
     * Shared progress dialog used by many requests. initView creates it, loginInit replaces it
     * with a fresh one, and onDestroy sets it to null, which is why index2's callbacks check it
     * for null before dismissing.
     */
    private ProgressDialog loadingDlg = null;
    private DelegateAdapter delegateAdapter;
    private VirtualLayoutManager virtualLayoutManager;
    private IndexAdapter adapter;
    /**
     * Shop rows shown by IndexAdapter. index2 replaces this reference on refresh and appends to it
     * on load-more, then hands it back with setmData. Click handlers index into it by adapter
     * position, so it must match what the adapter shows.
     */
    private List<IndexData6.DataBean.WaimaiBean> mData6 = new ArrayList<>();
    private List<Map<String, String>> mDeviceData = new ArrayList<>();
    /**
     * Banner entries. getTitle swaps in the server list only when that list is non-empty, and
     * pushAd clears it when the status reply has enable set to on.
     */
    private List<IndexData.DataBean.SwiperBean> swiperBeanList = new ArrayList<>();
    /**
     * getMyUserShop fills these two lists in parallel: index i of pvList holds the shop_name of
     * the map at index i of shopData, and that map also carries the id.
     */
    private List<String> pvList = new ArrayList<>();
    private List<Map<String, String>> shopData = new ArrayList<>();
    private String dianmian_id = "";
    /**
     * Ordered sections handed to delegateAdapter. init appends grid, announcement, badge, banner,
     * search and shop list in that order, and index2 appends nullAdapter at the end or removes it.
     */
    private List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Grid labels, index-aligned with the icons in integerList. The positions 0 to 3 handled in
     * initEvent refer to these entries, so reordering one list means reordering the other list and
     * that switch too.
     */
    private List<String> stringList = new ArrayList<String>() {
        {
            add("授权/新建");
            add("评价回复");
            add("分享");
            add("团购");
        }
    };

    private List<Integer> integerList = new ArrayList<Integer>() {
        {
            add(R.drawable.add_stores);
            add(R.drawable.ratingstpl);//回复评价
            add(R.drawable.customer);//分享
            add(R.drawable.icon_group_buying);//团购
        }
    };

    private GridAdapter gridAdapter;
    private SingleLayoutAdapter singleLayoutAdapter;
    private BannerDelegateAdapter bannerDelegateAdapter;
    private FixLayoutAdapter fixLayoutAdapter;
    private SearchDelegateAdapter searchDelegateAdapter;
    private boolean isShop;
    private PopupWindow mPopupWindow;
    /**
     * Placeholder section with one full-size item that offers a shortcut to add a shop. init
     * builds it, but only index2 puts it into adapters, when the shop list is empty after a
     * failure status.
     */
    private NullAdapter nullAdapter;

    View view;

    //登录
    TextView salesService, login, login2, passwordLogin, validaLogin;
    ClearEditText edtPhone;
    LinearLayout linPassword, linValida;
    ClearEditText edtPassword;
    private SendSmsTimerUtils mCountDownTimerUtils;
    /**
     * isLogin decides which request a login tap sends: true means password login via userLogin,
     * false means SMS-code login via userLogin_code. isLogin2 is the state of the login2 toggle
     * and flips on each tap in LoginInitEvent.
     */
    private boolean isLogin = true;
    private boolean isLogin2 = true;
    ImageView passwordVisibility;
    /**
     * True while the password field shows plain text; passwordVisibility taps flip it and swap the
     * transformation method.
     */
    private boolean visibility = false;
    ClearEditText identityingCode;
    TextView sendIdentifyingCode, voiceCode, radiobutton1, radiobutton2;
    private String name = "";
    RadioButton radioButton;
    Dialog loginDialog = null;
    ImageView line;
    TranslateAnimation animation;
    /**
     * picWidth is half the screen width, set in bitmap. currentPage is the tab the underline sits
     * on: picAnimation moves the underline from currentPage * picWidth to the new page's offset
     * and then records the new page.
     */
    private int picWidth;
    int currentPage = 0;
    /**
     * Mirrors the SMS countdown: the timer callback in loginInit sets it true on start and false
     * on finish. It is passed to UserRegisterActivity as the isStart extra.
     */
    private boolean isStart;

    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    private OptionsPickerView pvOptions;
    /**
     * Index of the last shop picked in the groupon picker. openGrouponPage stores it, and
     * ShowPickerView passes it back to the next picker it builds.
     */
    int selectoptions = 0;
    /**
     * Handler tied to the looper of the thread that creates the fragment; it delays work coming
     * from adapter and refresh callbacks. Message 1 carries the mode in arg1 (1 means refresh from
     * page 0, any other value means load the next page) and then runs index2. Message 2 carries a
     * shop name in obj and shows the unbound-printer dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1) {
                        isRefresh = true;
                    } else {
                        isRefresh = false;
                    }
                    index2();
                    break;
                case 2:
                    // The dialog cannot be cancelled, so only one of its two buttons closes it.
                    // The positive button opens the purchase page in an external viewer through
                    // ACTION_VIEW.
                    new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(msg.obj + " 未绑定打印机，如未购买打印机，请点击去购买按钮购买打印机")
                            .setCancelable(false).setPositiveButton("去购买", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("https://service.example//index.php/API/App/taobao_redirect");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("知道了", null).show();
                    break;
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters here. ButterKnife.bind fills the bound views that initView and init use,
        // and init creates gridAdapter, adapter and fixLayoutAdapter, which initEvent attaches
        // listeners to. Running initEvent before init would dereference null adapters.
        // onDestroyView undoes the EventBus registration.
        view = inflater.inflate(R.layout.ll_tools, container, false);
        Log.e("ToolsFragment", "onCreateView: ");
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        initView();
        init();
        initEvent();
        pushAd();
        return view;
    }

    /**
     * Connects the click callbacks of gridAdapter, adapter and fixLayoutAdapter to fragment
     * actions: opening activities, showing menus and dialogs, or starting requests.
     */
    private void initEvent() {
        gridAdapter.setOnClickListener(new GridAdapter.OnClickListener() {

            @Override
            public void onItemClickListener(View view, int position) {
                // Positions follow stringList. 0 opens AddTakeOutNameActivity with the platform
                // extra set to the string null. 1 opens CommentShopActivity. 2 opens a share web
                // page whose URL carries the saved token. 3 loads the shops for the groupon
                // picker. Any other position does nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(getActivity(), AddTakeOutNameActivity.class).putExtra("platform", "null"));
                        break;
                    case 1:
                        startActivity(new Intent(getActivity(), CommentShopActivity.class));
                        break;
                    case 2:
                        String s = "https://service.example/API/App/showInvitePage?token=" + SharePreferenceUtil.getData(x.app(), "token", "");
                        startActivity(new Intent(getActivity(), WebViewCommon.class).putExtra("titlename", "分享").putExtra("url", s));
                        break;
                    case 3:
                        shop_name();
                        break;
                }
            }
        });
        adapter.setOnManagerClickListener(new IndexAdapter.OnManagerClickListener() {
            @Override
            public void onManagerClickLisrener(View view, String functionName, int position, boolean userId) {
                // The position is used directly as an index into mData6, so it must be the row
                // index inside IndexAdapter, not inside the combined delegate list. The boolean is
                // forwarded as the isUserID extra.
                if (functionName.equals("waimai")) {
                    startActivity(new Intent(getActivity(), TakeOutTeamActivity.class).putExtra("status", functionName).putExtra("user_shop_id", mData6.get(position).getId()).putExtra("create_user_id", mData6.get(position).getUser_id()).putExtra("isUserID", userId));
                } else if (functionName.equals("order")) {
                    HomeActivity.initGuide();
                }
            }
        });

        adapter.setOnUpdatePerMoneyClickListener(new IndexAdapter.OnUpdatePerMoneyClickListener() {
            @Override
            public void onUpdatePerMoneyClick(String device_id, String nowcount, String currentMoney) {
                updatePerMoney(device_id, nowcount, currentMoney);
            }
        });
        adapter.setOnCostClickListener(new IndexAdapter.OnCostClickListener() {
            @Override
            public void onCostClick(String userShopId) {
                // The loading dialog is shown here and dismissed later by costDetail2's callbacks
                // or, when data is present, by AlertCost's stream.
                loadingDlg.setMessage("正在加载...");
                loadingDlg.show();
                costDetail2(userShopId);
            }

            @Override
            public void onProfitClick(String userShopId) {
                // The profit page address comes from the profit_url string resource formatted with
                // the shop id, and opens in CommonWebViewActivity.
                String loadUrl = getString(R.string.profit_url, userShopId);
                CommonWebViewActivity.startActivity(getActivity(), "利润查询", loadUrl);
            }
        });
        adapter.setOnRefreshClickListener(new IndexAdapter.OnRefreshClickListener() {
            @Override
            public void onRefreshClickListener(String id, ImageView view, int position) {
                // Builds a per-row menu anchored on the tapped icon, and replaces the delete
                // entry's title with a red span covering its whole text. The refresh entry reloads
                // only that row through index2(id, position). The delete entry asks for
                // confirmation and then calls deleteshop.
                PopupMenu popupMenu = new PopupMenu(getActivity(), view);
                popupMenu.getMenuInflater().inflate(R.menu.tools_options, popupMenu.getMenu());
                SpannableString ss = new SpannableString(getResources().getString(R.string.delete_shop));
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                popupMenu.getMenu().findItem(R.id.menu1).setTitle(ss);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.e("点击当前的item", "" + position);
                        switch (item.getItemId()) {
                            case R.id.menu2:
                                index2(id, position);
                                break;
                            case R.id.menu1:
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle("您是否确定要删除店铺？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteshop(id);
                                    }
                                }).setNegativeButton("取消", null);
                                builder.show();
                                break;
                        }
                        // Returning false reports the menu click as not consumed to PopupMenu.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        adapter.setUnboundedPrinter(new IndexAdapter.UnboundedPrinter() {
            @Override
            public void unboundedPrinter(String unbound) {
                // The unbound shop name travels in obj and is shown through handler case 2 after a
                // 300 ms delay.
                Message message = new Message();
                message.what = 2;
                message.obj = unbound;
                handler.sendMessageDelayed(message, 300);
            }
        });
        fixLayoutAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Any tap on the floating badge, whatever its position, hands the activity to
                // KFUtils.
                KFUtils.getInstance().initKF(getActivity());
            }
        });

    }

    /**
     * Sets the header text, hides the back arrow and creates the first non-cancelable loadingDlg,
     * which loginInit later replaces.
     */
    private void initView() {
        title.setText("好外卖(冲单王)");
        back.setVisibility(View.GONE);
        loadingDlg = new ProgressDialog(getActivity());
        loadingDlg.setCancelable(false);
    }

    private void init() {
        // The fragment is the refresh delegate, and beginRefreshing fires
        // onBGARefreshLayoutBeginRefreshing, so this call is what sends the first index2 request.
        // The second argument true enables load-more in BGANormalRefreshViewHolder.
        toolsRefresh.setDelegate(this);
        BGARefreshViewHolder bgaRefreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        bgaRefreshViewHolder.setLoadingMoreText("正在加载...");
        toolsRefresh.setRefreshViewHolder(bgaRefreshViewHolder);
        toolsRefresh.beginRefreshing();
        virtualLayoutManager = new VirtualLayoutManager(getActivity());
        rvShow.setLayoutManager(virtualLayoutManager);
        // A dedicated pool keeps at most 3 spare views of view type 0.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        rvShow.setRecycledViewPool(pool);
        pool.setMaxRecycledViews(0, 3);
        // A DelegateAdapter over the VirtualLayoutManager lets each section adapter below supply
        // its own layout helper.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        rvShow.setAdapter(delegateAdapter);

        //九宫格
        h_2 gridLayoutHelper = new h_2(4);
        gridAdapter = new GridAdapter();
        gridAdapter.setGridAdapter(getActivity(), gridLayoutHelper);
        gridAdapter.setData(stringList, integerList);
        adapters.add(gridAdapter);

        //公告
        k_2 singleLayoutHelper = new l();
        singleLayoutHelper.x(0, 1, 0, 0);
        singleLayoutAdapter = new SingleLayoutAdapter();
        singleLayoutAdapter.setSingleLayoutAdapter(getActivity(), singleLayoutHelper);
        adapters.add(singleLayoutAdapter);

        //客服浮标
        g_2 fixLayoutHelper = new g_2();
        fixLayoutHelper.P(3);
        fixLayoutAdapter = new FixLayoutAdapter(getActivity(), fixLayoutHelper);
        adapters.add(fixLayoutAdapter);

        //轮播图
        bannerDelegateAdapter = new BannerDelegateAdapter();
        bannerDelegateAdapter.setmData(swiperBeanList);
        j_2 lg3 = new j_2();
        bannerDelegateAdapter.setBannerDelegateAdapter(getActivity(), lg3);
        adapters.add(bannerDelegateAdapter);

        // A search stores the text in name and forces a refresh from page 0. It also sets
        // isSearch, so that a failed reply empties the list instead of leaving the old results;
        // index2 sends name as the shop_name parameter.
        searchDelegateAdapter = new SearchDelegateAdapter();
        searchDelegateAdapter.setListener(new SearchDelegateAdapter.OnSearchClickListener() {
            @Override
            public void onSearchClick(String content) {
                name = content;
                isRefresh = true;
                isSearch = true;
                index2();
                Log.e("ToolsFragment", "afterTextChanged : " + name);

            }

        });
        j_2 lg4 = new j_2();
        searchDelegateAdapter.setBannerDelegateAdapter(getActivity(), lg4);
        adapters.add(searchDelegateAdapter);

        // mData6 is cleared and shared with IndexAdapter through setmData. index2 later reassigns
        // the field, so each reassignment has to call setmData again.
        mData6.clear();
        adapter = new IndexAdapter();
        adapter.setmData(mData6);
        j_2 lg = new j_2();
        adapter.setIndexAdapter(getActivity(), lg);
        adapters.add(adapter);

        // Built now but not added to adapters; index2 adds it when the list comes back empty.
        nullAdapter = new NullAdapter(new j_2());

        // The assembled sections are passed to delegateAdapter once here, and index2 passes the
        // list again each time it changes.
        delegateAdapter.h(adapters);

        // If MyXUtils reports the customer-service SDK as ready, the unread count is read right
        // away. Otherwise startKFService initializes the SDK, and its success callback updates the
        // badge.
        if (MyXUtils.isKFSDK) {
            fixNotify(IMChatManager.getInstance().getMsgUnReadCount());
        } else {
            startKFService();
        }

    }

    /**
     * A pull-down, or beginRefreshing, posts message 1 with arg1 1 after 500 ms, so handler sets
     * isRefresh and index2 restarts at page 0.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        Log.e("下拉刷新吗", "onBGARefreshLayoutBeginRefreshing: ");
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * Posts message 1 with arg1 0 after 500 ms, so index2 appends the next page. Returning true
     * keeps the layout in its loading-more state until index2's callbacks call endLoadingMore.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        Log.e("加载更多吗", "onBGARefreshLayoutBeginLoadingMore: ");
        Message message = new Message();
        message.what = 1;
        message.arg1 = 0;
        handler.sendMessageDelayed(message, 500);
        return true;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
    }

    //显示广告
    private void pushAd() {
        // Asks the app-status endpoint whether banners apply. With status 1, enable equal to on
        // clears and redraws the banner list, and any other enable value loads banners and the
        // announcement through getTitle. Status -1 shows the message; other statuses and network
        // errors are ignored. A reply lacking message or enable throws JSONException before status
        // is checked, and then nothing else runs.
        RequestParams params = new RequestParams(Contant.appStatus);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    String enable = jsonObject.getString("enable");
                    if (jsonObject.getInt("status") == 1) {
                        if (enable.equals("on")) {
                            swiperBeanList.clear();
                            bannerDelegateAdapter.notifyDataSetChanged();
                        } else {
                            getTitle();
                        }
                    } else if (jsonObject.getInt("status") == -1) {
                        ToastUtils.showShort(message);
                    }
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
     * Loads the index data with the saved token. The banner list is replaced only when the server
     * sends at least one swiper entry, so an empty list keeps the previous banners. The
     * announcement text and time are set on every status-1 reply, with the section size set to 1.
     * A network failure also ends the pull-to-refresh state and dismisses the loading dialog.
     */
    public void getTitle() {
        RequestParams params = new RequestParams(Contant.index_v4);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("显示广告，，，", result);
                IndexData indexData = new Gson().fromJson(result, IndexData.class);
                if (indexData.getStatus() == 1) {
                    if (indexData.getData().getSwiper().size() > 0) {
                        swiperBeanList = indexData.getData().getSwiper();
                        bannerDelegateAdapter.setmData(swiperBeanList);
                        bannerDelegateAdapter.notifyDataSetChanged();
                    }
                    singleLayoutAdapter.setSize(1);
                    singleLayoutAdapter.setMessage(indexData.getData().getLatest_announcement().getAnnouncement_content());
                    singleLayoutAdapter.setTime(indexData.getData().getLatest_announcement().getCreate_time());
                    singleLayoutAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(indexData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                toolsRefresh.endRefreshing();
                ToastUtils.showShort("请检查网络连接状态");
                Logger.e("index", ex.getMessage());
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
     * 初始化客服 SDK
     */
    private void startKFService() {
        // Runs SDK setup on a new thread. The listener is registered before init is called, so its
        // callbacks are in place when init reports back. Success sets MyXUtils.isKFSDK to true and
        // pushes the unread count to the badge through fixNotify; failure sets it to false and
        // shows a toast. init receives the application context, a broadcast action name, and the
        // saved nickname and id.
        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void onInitFailed() {
                        MyXUtils.isKFSDK = false;
                        ToastUtils.showShort("客服初始化失败");
                        Log.e("MobileApplication", "sdk初始化失败, 请填写正确的accessid");
                    }

                    @Override
                    public void oninitSuccess() {
                        MyXUtils.isKFSDK = true;
                        Log.e("MobileApplication", "sdk初始化成功");
                        fixNotify(IMChatManager.getInstance().getMsgUnReadCount());
                    }
                });

                IMChatManager.getInstance().init(getActivity().getApplicationContext(), "net.fennotia.www.hcb_assistant.KEFU_NEW_MSG",
                        "YOUR_MOOR_ACCESS_ID", SharePreferenceUtil.getData(x.app(), "nickname", "老王"), SharePreferenceUtil.getData(x.app(), "id", ""));

            }
        }.start();
    }

    /**
     * Pushes the unread count to the floating badge adapter. The null check lets SDK callbacks or
     * outside callers reach it before init has created that adapter.
     */
    public void fixNotify(int unread) {
        if (fixLayoutAdapter != null) {
            fixLayoutAdapter.setCount(unread);
            fixLayoutAdapter.notifyDataSetChanged();
        }
    }

    //查看单家店成本
    public void costDetail2(final String user_shop_id) {
        // Requests one shop's cost details for all platforms, with date2 built from today's date
        // and the saved token.
        RequestParams params = new RequestParams(Contant.costDetail_v2);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("platform", "all");
        params.addQueryStringParameter("date2", TimeUtils.dataTwo(TimeUtils.getTodayDate()));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("成本数据展示", result);
                // The shared List is emptied first, so each reply rebuilds it from scratch. It is
                // refilled as a flat sequence: each non-empty category gets a header bean holding
                // only the area name, followed by that category's items. Example: untreated with 2
                // items, drink empty and staple with 1 item gives header, item, item, header,
                // item, which is five entries.
                List.clear();
                CostDetailsData2 costDetailsData2 = new Gson().fromJson(result, CostDetailsData2.class);
                if (costDetailsData2.getStatus() == 1) {

                    List<CostDetailsData2.CommonDataBean> untreated = costDetailsData2.getData().getDishes().getUntreated().getCommonDataBeans();
                    List<CostDetailsData2.CommonDataBean> drink = costDetailsData2.getData().getDishes().getDrink().getCommonDataBeans();
                    List<CostDetailsData2.CommonDataBean> staple = costDetailsData2.getData().getDishes().getStaple().getCommonDataBeans();
                    List<CostDetailsData2.CommonDataBean> surplus = costDetailsData2.getData().getDishes().getSurplus().getCommonDataBeans();
                    List<CostDetailsData2.CommonDataBean> taste = costDetailsData2.getData().getDishes().getTaste().getCommonDataBeans();


                    // A new IndexCostDetailsAdapter2 is made for each reply, and each non-empty
                    // category also passes its area name to the matching setter.
                    indexCostDetailsAdapter2 = new IndexCostDetailsAdapter2(getActivity());
                    if (untreated.size() > 0) {
                        String area_name = costDetailsData2.getData().getDishes().getUntreated().getArea_name();
                        indexCostDetailsAdapter2.setUntreated_area_name(area_name);
                        addBean(area_name);
                        for (CostDetailsData2.CommonDataBean commonDataBean : untreated) {
                            List.add(commonDataBean);
                        }
                    }
                    if (drink.size() > 0) {
                        String area_name = costDetailsData2.getData().getDishes().getDrink().getArea_name();
                        indexCostDetailsAdapter2.setDrink_area_name(area_name);
                        addBean(area_name);
                        for (CostDetailsData2.CommonDataBean commonDataBean1 : drink) {
                            List.add(commonDataBean1);
                        }
                    }
                    if (staple.size() > 0) {
                        String area_name = costDetailsData2.getData().getDishes().getStaple().getArea_name();
                        indexCostDetailsAdapter2.setStaple_area_name(area_name);
                        addBean(area_name);
                        for (CostDetailsData2.CommonDataBean commonDataBean : staple) {
                            List.add(commonDataBean);
                        }
                    }
                    if (surplus.size() > 0) {
                        String area_name = costDetailsData2.getData().getDishes().getSurplus().getArea_name();
                        indexCostDetailsAdapter2.setSurplus_area_name(area_name);
                        addBean(area_name);
                        for (CostDetailsData2.CommonDataBean commonDataBean : surplus) {
                            List.add(commonDataBean);
                        }
                    }
                    if (taste.size() > 0) {
                        String area_name = costDetailsData2.getData().getDishes().getTaste().getArea_name();
                        indexCostDetailsAdapter2.setTaste_area_name(area_name);
                        addBean(area_name);
                        for (CostDetailsData2.CommonDataBean commonDataBean : taste) {
                            List.add(commonDataBean);
                        }
                    }
                    // When all five categories are empty, the list has no entries, so only a toast
                    // appears and the loading dialog is dismissed; no dialog opens. Otherwise
                    // AlertCost takes over and dismisses the loading dialog when its stream ends.
                    if (List.size() == 0) {
                        ToastUtils.showShort("暂无数据");
                        loadingDlg.dismiss();
                        return;
                    }
                    // Package fee, soup cost and total weight are turned into strings by
                    // concatenating them with an empty string before being passed on.
                    AlertCost("" + costDetailsData2.getData().getPackage_fee(), "" + costDetailsData2.getData().getCost_soup(), "" + costDetailsData2.getData().getTotal_weight(), user_shop_id);
                } else if (costDetailsData2.getStatus() == -1) {
                    // Status -1 opens LoginActivity; any other status besides 1 only shows the
                    // server message.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    ToastUtils.showShort(costDetailsData2.getMessage());
                    loadingDlg.dismiss();
                } else {
                    loadingDlg.dismiss();
                    ToastUtils.showShort(costDetailsData2.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                loadingDlg.dismiss();
                Log.e("costDetail", String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //添加不同的分组
    private void addBean(String area_name) {
        // Header entry for a category: a fresh CommonDataBean with only its name set, added to
        // List just before that category's items.
        CostDetailsData2.CommonDataBean commonDataBean = new CostDetailsData2.CommonDataBean();
        commonDataBean.setName(area_name);
        List.add(commonDataBean);
    }

    //团购：选择店面
    private void shop_name() {
        // Loads the user's shops for the groupon picker. dianmians is rebuilt in the same order as
        // dataBeanList, so a picker index selects the matching bean in openGrouponPage. An empty
        // data array opens nothing. The loading dialog is dismissed after any parsed reply and on
        // network error, and status -1 opens LoginActivity from HomeActivity.activity.
        loadingDlg.setMessage("正在加载店铺,请稍后...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.shop_name);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("shop_name", result);
                ShopNameData shopNameData = new Gson().fromJson(result, ShopNameData.class);
                if (shopNameData.getStatus() == 1) {
                    if (shopNameData.getData().size() > 0) {
                        dataBeanList = shopNameData.getData();
                        dianmians.clear();
                        for (int i = 0; i < shopNameData.getData().size(); i++) {
                            dianmians.add(shopNameData.getData().get(i).getShop_name());
                            int size = dataBeanList.get(i).getLogistics_type().size();
                            if (size > 0) {
                                for (int j = 0; j < size; j++) {
                                    if (dataBeanList.get(i).getLogistics_type().get(j).getType().equals("2")) {
                                        dataBeanList.get(i).getLogistics_type().get(j).getPlatform();
                                    }
                                }
                            }
                        }
                        ShowPickerView();
                    }
                } else if (shopNameData.getStatus() == -1) {
                    ToastUtils.showShort(shopNameData.getMessage());
                    startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                } else {
                    ToastUtils.showShort(shopNameData.getMessage());
                }
                if (loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                }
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

    private void ShowPickerView() {
        // Builds a new picker from HomeActivity.activity on each call, with dianmians as its data.
        // The selection callback forwards the chosen indices to openGrouponPage, and selectoptions
        // from the previous pick is passed to the picker before its data is set.
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(HomeActivity.activity, (options1, options2, options3, v) ->
                openGrouponPage(options1, options2, options3, v));
        builder.Q("店面选择");
        builder.M(Color.BLACK);
        builder.P(Color.BLACK);
        builder.L(20);
        builder.N(false);
        pvOptions = builder.build();

        pvOptions.D(selectoptions);
        pvOptions.setPicker(dianmians);//添加数据源
        pvOptions.v();

    }

    private void openGrouponPage(int options1, int options2, int options3, View v) {
        // Only the first index is used here. It is saved in selectoptions and selects the bean at
        // the same position in dataBeanList, whose id goes into the groupon page URL together with
        // the saved token.
        selectoptions = options1;
        String user_shop_id = dataBeanList.get(options1).getId();
        String loadUrl = "https://h5.service.example/dist/?#/groupon?token=" + SharePreferenceUtil.getData(x.app(), "token", "") + "&user_shop_id=" + user_shop_id;
        WebViewActivity.startActivity(getActivity(), "团购", loadUrl);
    }

    /**
     * Returns the current time in milliseconds as a decimal string; userLogin_code sends it as
     * login_key.
     */
    private String getLoginKey() {
        String appKey = System.currentTimeMillis() + "";
        return appKey;
    }

    //登录弹窗
    private void showDialog() {
        // Builds the login dialog from activity_login, looks up its views into the fragment's
        // fields, and shows it before loginInit, LoginInitEvent and bitmap configure those views.
        // Width and height are then set to 80 percent of the display, so on a 1080 by 1920 display
        // the window becomes 864 by 1536. Touching outside does not close it.
        loginDialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_login, null);
        back1 = (ImageView) view.findViewById(R.id.back);
        title1 = (TextView) view.findViewById(R.id.title);
        text1 = (TextView) view.findViewById(R.id.text);
        passwordLogin = (TextView) view.findViewById(R.id.password_login);
        validaLogin = (TextView) view.findViewById(R.id.valida_login);
        line = (ImageView) view.findViewById(R.id.line);
        linPassword = (LinearLayout) view.findViewById(R.id.lin_password);
        linValida = (LinearLayout) view.findViewById(R.id.lin_valida);
        edtPhone = (ClearEditText) view.findViewById(R.id.edt_phone);
        edtPassword = (ClearEditText) view.findViewById(R.id.edt_password);
        passwordVisibility = (ImageView) view.findViewById(R.id.password_visibility);
        identityingCode = (ClearEditText) view.findViewById(R.id.identitying_code);
        sendIdentifyingCode = (TextView) view.findViewById(R.id.send_identifying_code);
        voiceCode = (TextView) view.findViewById(R.id.voice_code);
        login = (TextView) view.findViewById(R.id.login);
        login2 = (TextView) view.findViewById(R.id.login2);
        salesService = (TextView) view.findViewById(R.id.sales_service);
        radioButton = (RadioButton) view.findViewById(R.id.agree_radiobutton);
        radiobutton1 = (TextView) view.findViewById(R.id.agree_radiobutton1);
        radiobutton2 = (TextView) view.findViewById(R.id.agree_radiobutton2);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setContentView(view);
        loginDialog.show();
        loginInit();
        LoginInitEvent();
        bitmap();
        // 弹窗占屏幕宽高的 80%
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = loginDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        lp.height = (int) (display.getHeight() * 0.8);
        loginDialog.getWindow().setAttributes(lp);
    }

    private void loginInit() {
        // Replaces loadingDlg with a new dialog, so every later request in the fragment uses this
        // one. The countdown on the send-code view runs 60000 ms with 1000 ms ticks. The phone
        // field is prefilled from the saved phone, and the password starts masked.
        loadingDlg = new ProgressDialog(getActivity());
        loadingDlg.setCancelable(false);
        mCountDownTimerUtils = new SendSmsTimerUtils(sendIdentifyingCode, 60000L, 1000L, R.color.text_color_hint, R.color.text_color_hint);
        title1.setText("用户登录");
        text1.setText("快速注册");
        back1.setVisibility(View.GONE);
        setTextViewColor(0);
        voiceCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodeToReg(edtPhone.getText().toString(), "1");
            }
        });
        voiceCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        edtPhone.setText(SharePreferenceUtil.getData(x.app(), "phone", ""));
        // The timer reports start and finish. Each is broadcast on EventBus as a sendCode
        // ActivityLoginSendCodeData with 1 or 0 and mirrored in isStart; other states are ignored.
        mCountDownTimerUtils.setCallBackSendSmsData(new SendSmsTimerUtils.callBackSendSmsData() {
            @Override
            public void callBack(String state) {
                Log.e("发送验证码按钮", "callBack: " + state);
                switch (state) {
                    case "finish":
                        EventBus.getDefault().post(new ActivityLoginSendCodeData("sendCode", "0"));
                        isStart = false;
                        break;
                    case "start":
                        EventBus.getDefault().post(new ActivityLoginSendCodeData("sendCode", "1"));
                        isStart = true;
                        break;
                }
            }
        });
        edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void LoginInitEvent() {
        // Attaches the dialog's click handlers. Each handler reads the field text at tap time
        // rather than copying it at setup.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), UserRegisterActivity.class).putExtra("phone", edtPhone.getText().toString()).putExtra("isStart", isStart));
            }
        });
        salesService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SalesServiceActivity.class));
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login goes ahead only when the agreement radio button is checked; isLogin then
                // picks password or SMS-code login.
                if (radioButton.isChecked()) {
                    if (isLogin) {
                        userLogin(edtPhone.getText().toString(), edtPassword.getText().toString());
                    } else {
                        userLogin_code(edtPhone.getText().toString(), identityingCode.getText().toString());
                    }
                } else {
                    ToastUtils.showShort("请点击同意协议！！！");
                }
            }
        });
        passwordVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visibility) {
                    visibility = false;
                    passwordVisibility.setImageResource(R.drawable.password_hide);
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    visibility = true;
                    passwordVisibility.setImageResource(R.drawable.password_show);
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        sendIdentifyingCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodeToReg(edtPhone.getText().toString(), "0");
            }
        });
        login2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace from the starting values isLogin2 true and isLogin true. The first tap
                // shows the password panel and sets isLogin2 false, staying in password mode. The
                // second tap switches to the code panel and sets isLogin false, and later taps
                // alternate. setTextViewColor highlights the label of the active mode.
                if (isLogin2) {
                    login2.setText("验证码登录");
                    linPassword.setVisibility(View.VISIBLE);
                    linValida.setVisibility(View.GONE);
                    validaLogin.setVisibility(View.GONE);
                    passwordLogin.setVisibility(View.VISIBLE);
                    setTextViewColor(0);
                    isLogin2 = false;
                    isLogin = true;
                } else {
                    validaLogin.setVisibility(View.VISIBLE);
                    passwordLogin.setVisibility(View.GONE);
                    linPassword.setVisibility(View.GONE);
                    linValida.setVisibility(View.VISIBLE);
                    login2.setText("返回密码登录");
                    setTextViewColor(1);
                    isLogin2 = true;
                    isLogin = false;
                }
            }
        });
        radiobutton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
            }
        });
        radiobutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity2.class));
            }
        });
    }

    /**
     * Sizes the underline to half the screen width and places it at page 0 with zero duration;
     * with a 1080 pixel wide screen, picWidth is 540.
     */
    public void bitmap() {
        picWidth = getResources().getDisplayMetrics().widthPixels / 2;
        line.getLayoutParams().width = picWidth;
        picAnimation(0, 0);
    }

    //下划线移动到指定页
    public void picAnimation(int currentPage, int duration) {
        // The animation starts from the previous page's offset, so currentPage can only be updated
        // after the animation is built. Example with picWidth 540: moving from page 0 to page 1
        // translates x from 0 to 540, and fill-after keeps it there once the animation ends.
        animation = new TranslateAnimation(this.currentPage * picWidth, picWidth * currentPage, 0, 0);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        line.startAnimation(animation);
        this.currentPage = currentPage;
    }

    /**
     * Both labels are first reset to the secondary colour. Index 0 then highlights the password
     * label and 1 the code label; any other index leaves both reset.
     */
    public void setTextViewColor(int index) {
        passwordLogin.setTextColor(getResources().getColor(R.color.text_color_xx));
        validaLogin.setTextColor(getResources().getColor(R.color.text_color_xx));
        if (index == 0) {
            passwordLogin.setTextColor(getResources().getColor(R.color.app_text_color));
        } else if (index == 1) {
            validaLogin.setTextColor(getResources().getColor(R.color.app_text_color));
        }
    }

    //先确认手机号已注册，再发送验证码
    private void sendCodeToReg(final String user_phone, final String type) {
        // An empty number stops with a prompt. A number is accepted only if it starts with 1 and
        // is exactly 11 characters long, so 13800000000 passes while a 10-character number falls
        // through to the error toast. Characters after the first are not checked.
        if (user_phone.isEmpty()) {
            ToastUtils.showShort("请先输入手机号码");
            return;
        }
        if (user_phone.startsWith("1") && user_phone.length() == 11) {
            // t is Unix time in seconds, and the same t is sent alongside the skey that
            // Common.getSKey derives from it.
            String t = String.valueOf(System.currentTimeMillis() / 1000);
            String skey = Common.getSKey(t);
            RequestParams params = new RequestParams(Contant.sendCodeToReg_url);
            params.addBodyParameter("phone", user_phone);
            params.addBodyParameter("skey", skey);
            params.addBodyParameter("type", type);
            params.addBodyParameter("t", t);
            params.addBodyParameter("os", "android " + SystemUtil.getSystemVersion() + " " + SystemUtil.getSystemModel());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("登录验证码发送", "onSuccess: " + result);
                    // A reply status of 0 is treated as the number being registered and leads to
                    // the actual send. Any other status offers to open registration with the
                    // number prefilled. type passes through unchanged: 1 from voiceCode, 0 from
                    // the send-code view.
                    if (new Gson().fromJson(result, SendCodeToRegData.class).getStatus() == 0) {
                        sendCode(user_phone, type);
                    } else {
                        new AlertDialog.Builder(getActivity()).setTitle("提示")
                                .setMessage("此手机号未注册，是否去注册？")
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getActivity(), UserRegisterActivity.class);
                                        intent.putExtra("phone", user_phone);
                                        startActivity(intent);
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loadingDlg.dismiss();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            return;
        }
        ToastUtils.showShort("请输入正确的手机号码");
    }

    /**
     * Sends the code. A reply status of 1 starts the countdown on the send-code view; any other
     * status shows the server message. The loading dialog is dismissed before parsing, so it
     * closes even when the reply is malformed.
     */
    private void sendCode(final String user_phone, final String type) {
        loadingDlg.setMessage("正在发送...");
        loadingDlg.show();
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String skey = Common.getSKey(t);
        RequestParams params = new RequestParams(Contant.sendCode_url);
        params.addBodyParameter("phone", user_phone);
        params.addBodyParameter("type", type);
        params.addBodyParameter("t", t);
        params.addBodyParameter("skey", skey);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        mCountDownTimerUtils.startSend();
                        mCountDownTimerUtils.start();
                        ToastUtils.showShort("发送成功！！如没收到短信，请试试语音验证码");
                    } else {
                        ToastUtils.showShort(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Deletes the shop, then shows the reply's message and reloads the list from page 0, whatever
     * the status. A reply lacking status or message throws before the reload, and network errors
     * are ignored.
     */
    public void deleteshop(String user_shop_id) {
        RequestParams params = new RequestParams(Contant.deleteUserShop);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    String message = object.getString("message");
                    ToastUtils.showShort(message);
                    isRefresh = true;
                    index2();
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

    //商户号
    public void getMyUserShop() {
        // Loads the user's shops into shopData and pvList. On status 1 both lists are cleared and
        // rebuilt together, with one map of id and shop_name per entry. On any other status or a
        // network error the old contents stay, and status -1 opens LoginActivity.
        isShop = true;
        RequestParams params = new RequestParams(Contant.getMyUserShop);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getMyUserShop", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        shopData.clear();
                        pvList.clear();
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int position = 0; position < data.length(); position++) {
                            JSONObject jsonObject1 = (JSONObject) data.get(position);
                            Map<String, String> map = new HashMap<>();
                            map.put("id", jsonObject1.getString("id"));
                            map.put("shop_name", jsonObject1.getString("shop_name"));
                            pvList.add(jsonObject1.getString("shop_name"));
                            shopData.add(map);
                        }
                    } else if (status == -1) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        ToastUtils.showShort(jsonObject.getString("message"));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                Log.e("getMyUserShop", String.valueOf(ex.getMessage()));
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
     * Shows the shop menu popup next to the anchor view and fades in a gray overlay over 300 ms;
     * dismissing the popup fades and hides the overlay. Arguments pass by position, so status
     * becomes getPopupWindowContentView's user_id and shop_id becomes its platform.
     */
    public void showPopupWindow(View view, String id, String status, String shopName, String shop_id) {
        grayLayout.setVisibility(View.VISIBLE);
        AlphaAnimationUtils.setShowAnimation(grayLayout, 300);
        View contentView = getPopupWindowContentView(id, status, shopName, shop_id);
        // The final true makes the popup focusable, so it receives key events such as back.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable());//点击屏幕或返回键时，退出PopupWindow
        mPopupWindow.setAnimationStyle(R.style.PrinterPopupAnimation);//popup动画
        int[] location = PopupWindowUtil.calculatePopWindowPos(view, contentView);
        // The computed x is shifted 20 pixels to the left and measured from the top start corner
        // of the window.
        location[0] -= 20;
        mPopupWindow.showAtLocation(view, Gravity.START | Gravity.TOP, location[0], location[1]);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AlphaAnimationUtils.setHideAnimation(grayLayout, 300);
                grayLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Both menu rows share one listener. It closes the popup and then branches on the tapped
     * TextView's text, so the labels in index_popup must read exactly 修改店名 and 店内群成员 for the
     * actions to run. A tap before mPopupWindow is set does nothing.
     */
    public View getPopupWindowContentView(String user_shop_id, String user_id, String dianmian, String platform) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.index_popup, null);
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {// 不为空则关闭
                    mPopupWindow.dismiss();
                    String status = ((TextView) v).getText().toString();
                    switch (status) {
                        case "修改店名":
                            updateShopName(user_shop_id, dianmian);
                            break;
                        case "店内群成员":
                            startActivity(new Intent(getActivity(), TakeOutTeamActivity.class).putExtra("status", user_id).putExtra("user_shop_id", user_shop_id).putExtra("create_user_id", ""));
                            break;
                    }
                }
            }
        };
        View text1 = contentView.findViewById(R.id.tv_update_dianmian);
        text1.setOnClickListener(menuItemOnClickListener);

        View text2 = contentView.findViewById(R.id.tv_dian_team);
        text2.setOnClickListener(menuItemOnClickListener);

        return contentView;
    }


    /**
     * Password login. The emptiness check reads edtPassword, and the phone only needs to be
     * non-empty and 11 characters long, without the leading-1 check of the code flow. The password
     * is sent as the digest from GetMD5Code, together with t, skey and the OS description.
     */
    public void userLogin(final String user_phone, final String password) {
        if (edtPassword.getText().toString().equals("")) {
            new AlertDialog.Builder(getActivity()).setMessage("密码不能为空！！").setPositiveButton("确定", null).show();
            return;
        }
        if (!user_phone.equals("") && user_phone.length() == 11) {
            loadingDlg.setMessage("正在登录...");
            loadingDlg.show();
            String p = GetMD5Code.encrypt(password);
            String t = String.valueOf(System.currentTimeMillis() / 1000);
            String skey = Common.getSKey(t);
            RequestParams params = new RequestParams(Contant.userLogin_url);
            params.addBodyParameter("skey", skey);
            params.addBodyParameter("t", t);
            params.addBodyParameter("phone", user_phone);
            params.addBodyParameter("password", p);
            params.addBodyParameter("os", "android");
            params.addBodyParameter("os_des", SystemUtil.getSystemVersion() + " " + SystemUtil.getSystemModel());

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {

                    // loadingDlg is dismissed before the status is read, so it closes whichever
                    // branch follows.
                    loadingDlg.dismiss();
                    Log.e("userLogin222222", result);

                    GsonBuilder builder = new GsonBuilder();
                    builder.serializeNulls();
                    Gson gson = builder.create();

                    UserLoginData userLoginData = gson.fromJson(result, UserLoginData.class);

                    Log.e("参数，", "onSuccess: " + userLoginData.getStatus());
                    // Status 1 hands the raw reply and loadingDlg to LoginUtil and closes the
                    // login dialog. Status -1 offers registration with the phone prefilled. Any
                    // other status shows the server message in a platform AlertDialog.
                    if (userLoginData.getStatus() == 1) {
                        LoginUtil.getInstance().init(getActivity(), result, loadingDlg);
                        Log.e("参数，", "onSuccess: " + loginDialog.isShowing());
                        loginDialog.dismiss();
                    } else if (userLoginData.getStatus() == -1) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("该手机号未注册，是否前往注册？")
                                .setPositiveButton("去注册", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        startActivity(new Intent(getActivity(), UserRegisterActivity.class).putExtra("phone", user_phone));
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    } else {
                        new android.app.AlertDialog.Builder(getActivity()).setMessage(userLoginData.getMessage()).setPositiveButton("确定", null).show();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Log.e("userLogin", String.valueOf(ex.getMessage()));
                    loadingDlg.dismiss();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } else {
            new AlertDialog.Builder(getActivity()).setMessage("手机号输入错误").setPositiveButton("确定", null).show();
        }

    }

    //验证码登录
    private void userLogin_code(final String user_phone, final String phone_code) {
        // Validates like sendCodeToReg (non-empty, leading 1, 11 characters) and also requires a
        // non-empty code. login_key is the millisecond time from getLoginKey, sent together with
        // the second-based t and its skey.
        if (user_phone.isEmpty()) {
            ToastUtils.showShort("请先输入手机号码");
            return;
        }
        if (user_phone.startsWith("1") && user_phone.length() == 11) {
            if (phone_code.isEmpty()) {
                ToastUtils.showShort("请输入短信验证码");
                return;
            }
            loadingDlg.setMessage("正在登录...");
            loadingDlg.show();
            String t = String.valueOf(System.currentTimeMillis() / 1000);
            String skey = Common.getSKey(t);
            String loginKey = getLoginKey();
            RequestParams params = new RequestParams(Contant.userLogin_code);
            params.addBodyParameter("skey", skey);
            params.addBodyParameter("t", t);
            params.addBodyParameter("phone", user_phone);
            params.addBodyParameter("phone_code", phone_code);
            params.addBodyParameter("login_key", loginKey);
            params.addBodyParameter("os", "android");
            params.addBodyParameter("os_des", SystemUtil.getSystemVersion() + " " + SystemUtil.getSystemModel());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("userLogin_code", result);
                    loadingDlg.dismiss();
                    UserLoginData userLoginData = new Gson().fromJson(result, UserLoginData.class);
                    if (userLoginData.getStatus() == 1) {
                        LoginUtil.getInstance().init(getActivity(), result, loadingDlg);
                    } else {
                        new AlertDialog.Builder(getActivity()).setMessage(userLoginData.getMessage()).setPositiveButton("确定", null).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loadingDlg.dismiss();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
            return;
        }
        ToastUtils.showShort("请输入正确的手机号码");
    }

    /**
     * Asks for the real turnover, prefilled with current_money, and sends the per-order amount:
     * turnover divided by nowcount, rounded to two decimals. Example: 300 with nowcount 4 gives
     * 75.0, formatted as 75.00. A non-numeric turnover or count throws NumberFormatException, and
     * a count of 0 gives Infinity or NaN; both cases only show a toast.
     */
    public void updatePerMoney(String device_id, String nowcount, String current_money) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.update_shup_name, null);
        EditText edtInput = view.findViewById(R.id.edtInput);
        edtInput.setText(current_money);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle("请输入实际营业额")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        float a;
                        try {
                            a = Float.parseFloat(edtInput.getText().toString()) / Integer.parseInt(nowcount);
                        } catch (NumberFormatException e) {
                            ToastUtils.showShort("请输入正确的营业额");
                            return;
                        }
                        if (Float.isInfinite(a) || Float.isNaN(a)) {
                            ToastUtils.showShort("请输入正确的营业额");
                            return;
                        }
                        // The pattern keeps at least one integer digit and exactly two decimals,
                        // using DecimalFormat's default half-even rounding, so 0.5 becomes 0.50.
                        DecimalFormat df = new DecimalFormat("##0.00");
                        String format = df.format(a);
                        per_money(device_id, format + "");
                    }
                });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Reuses the update_shup_name input layout, prefilled with the current name, and passes the
     * edited text unchanged, even if empty, to setDeviceDescription with dianmian_id as device_id.
     */
    public void updateShopName(String dianmian_id, String current_shop_name) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.update_shup_name, null);
        EditText edtInput = view.findViewById(R.id.edtInput);
        edtInput.setText(current_shop_name);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle("请输入新的名称")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDeviceDescription(dianmian_id, edtInput.getText().toString());
                    }
                });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Saves the per-order amount for the device. Status 1 starts a pull-to-refresh, so the list
     * reloads from page 0, and -1 opens LoginActivity; the server message is shown after any
     * parsed reply.
     */
    public void per_money(String device_id, String per_money) {
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();

        RequestParams params = new RequestParams(Contant.per_money);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("device_id", device_id);
        params.addBodyParameter("per_money", per_money);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("per_money", result);
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        toolsRefresh.beginRefreshing();
                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    ToastUtils.showShort(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
                Log.e("per_money", String.valueOf(ex.getMessage()));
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
     * description = 更换店名
     */
    private void setDeviceDescription(String device_id, String description) {
        // Renames the shop entry through the device-description endpoint. Here skey comes from
        // GetSKeyMD5Code with fixed controller and action names rather than from a timestamp.
        // Success refreshes the list through beginRefreshing.
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.setDeviceDescription_url);
        params.addBodyParameter("skey", GetSKeyMD5Code.getSKey("Device", "setDeviceDescription"));
        params.addBodyParameter("device_id", device_id);
        params.addBodyParameter("description", description);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        toolsRefresh.beginRefreshing();
                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    ToastUtils.showShort(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
                Log.e("setDeviceDescription", String.valueOf(ex.getMessage()));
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
     * Links a device to a shop, handling replies like per_money: refresh on status 1,
     * LoginActivity on -1, and the message shown after any parsed reply.
     */
    public void userShop_device_bind(String user_shop_id, String device_id) {
        loadingDlg.setMessage("正在关联...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.userShop_device_bind);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("device_id", device_id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("userShop_device_bind", result);
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        toolsRefresh.beginRefreshing();
                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    ToastUtils.showShort(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
                Log.e("userShop_device_bind", String.valueOf(ex.getMessage()));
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
     * Unbinds a printer from a shop. It never shows loadingDlg itself, but dismisses it in both
     * callbacks. Status 1 resets page and sets isRefresh before index2, so the whole list reloads
     * from the first page.
     */
    public void unbind(String shop_printer_id, String user_shop_id) {
        RequestParams params = new RequestParams(Contant.printers);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("type", "unbind");
        params.addBodyParameter("shop_printer_id", shop_printer_id);
        params.addBodyParameter("user_shop_id", user_shop_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("unbind", result);
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        page = 0;
                        isRefresh = true;
                        index2();
                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    ToastUtils.showShort(jsonObject.getString("message"));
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


    //查看成本信息
    public void AlertCost(String package_fee, String cost_soup, String total_weight, String user_shop_id) {
        // Shows the cost dialog at once while a Flowable fills its list. On an io thread, the
        // costs of all List entries (headers included) are summed as a float, and the fee, soup,
        // weight and total values go to indexCostDetailsAdapter2. The single onNext then attaches
        // the adapter to the ListView on the main thread, and completion or error dismisses the
        // loading dialog. Example: costs 2.5, 3 and 4.5 give the total text 10.0.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.index_cost_details_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ListView lv = view.findViewById(R.id.lv);
        Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) {
                float total = 0;
                for (int i = 0; i < List.size(); i++) {
                    total = (float) (total + List.get(i).getCost());
                }
                indexCostDetailsAdapter2.setCost_soup(cost_soup);
                indexCostDetailsAdapter2.setPackage_fee(package_fee);
                indexCostDetailsAdapter2.setTotal_weight(total_weight);
                indexCostDetailsAdapter2.setTotal(total + "");
                indexCostDetailsAdapter2.setmData(List);
                emitter.onNext(1);
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requesting Integer.MAX_VALUE up front gives the one emitted item demand, so the
                // ERROR backpressure strategy has nothing to reject.
                s.request(Integer.MAX_VALUE);
            }

            @Override
            public void onNext(Integer value) {
                lv.setAdapter(indexCostDetailsAdapter2);
            }

            @Override
            public void onError(Throwable t) {
                loadingDlg.dismiss();
            }

            @Override
            public void onComplete() {
                loadingDlg.dismiss();
            }
        });

        builder.setView(view);
        builder.setPositiveButton("确定", null);
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Reloads one shop row. The reply's waimai object is parsed into a WaimaiBean, which replaces
     * mData6 at position, and only that item is redrawn; position must be IndexAdapter's own row
     * index. A network error ends any refresh or load-more state and shows a toast.
     */
    public void index2(final String user_shop_id, final int position) {
        RequestParams params = new RequestParams(Contant.refreshUserShopInfoV6);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject waimai = data.getJSONObject("waimai");
                        IndexData6.DataBean.WaimaiBean waimaiBean = new Gson().fromJson(waimai.toString(), IndexData6.DataBean.WaimaiBean.class);
                        Log.e("刷新单个数据", position + "");
                        mData6.set(position, waimaiBean);
                        adapter.notifyItemChanged(position);
                    } else if (status == -1) {
                        ToastUtils.showShort(message);
                    } else {
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingDlg != null) {
                    loadingDlg.dismiss();
                    toolsRefresh.endRefreshing();
                    toolsRefresh.endLoadingMore();
                    ToastUtils.showShort("请检查网络连接状态");
                    Log.e("onError", String.valueOf(ex.getMessage()));
                }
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
     * Paging state for index2. page is the next page to request: it starts at 0 and grows after
     * each successful load. isRefresh resets page to 0 and makes the reply replace mData6 instead
     * of appending to it. isSearch marks a request started from the search box.
     */
    int page = 0;
    boolean isRefresh = false;
    boolean isSearch = false;
    IndexCostDetailsAdapter2 indexCostDetailsAdapter2;
    /**
     * Flat list of cost headers and items, built by costDetail2 and addBean and then summed and
     * displayed by AlertCost.
     */
    List<CostDetailsData2.CommonDataBean> List = new ArrayList<>();

    /**
     * Loads one page of the shop list, filtered by the search text in name. Without a saved token
     * it only stops the refresh indicators and sends nothing. Paging example: a refresh sends page
     * 0 and leaves page at 1, then each load-more sends 1, 2 and so on, appending to mData6.
     */
    public void index2() {
        if (isRefresh) {
            page = 0;
        }
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        if (TextUtils.isEmpty(token)) {
            if (loadingDlg != null) {
                loadingDlg.dismiss();
                toolsRefresh.endRefreshing();
                toolsRefresh.endLoadingMore();
            }
        } else {
            RequestParams params = new RequestParams(Contant.index_v6_user_shop_list);
            params.addQueryStringParameter("token", token);
            params.addQueryStringParameter("page", String.valueOf(page));
            params.addQueryStringParameter("shop_name", name);

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // onDestroy sets adapters to null, so a reply arriving after teardown returns
                    // here without touching views.
                    if (adapters == null) {
                        return;
                    }
                    if (loadingDlg != null) {
                        loadingDlg.dismiss();
                        toolsRefresh.endRefreshing();
                        toolsRefresh.endLoadingMore();
                    }
                    IndexData6 indexData = new Gson().fromJson(result, IndexData6.class);
                    if (indexData.getStatus() == 1) {

                        // A successful reply removes the empty placeholder. A refresh swaps in the
                        // server list as mData6, and a load-more appends to the current list.
                        // Either way the adapter receives mData6 again, because the refresh path
                        // replaces the reference.
                        if (adapters.contains(nullAdapter)) {
                            adapters.remove(nullAdapter);
                        }
                        if (isRefresh) {
                            mData6 = indexData.getData().getWaimai();
                        } else {
                            mData6.addAll(indexData.getData().getWaimai());
                        }

                        page = page + 1;
                        adapter.setmData(mData6);
                        adapter.notifyDataSetChanged();


                    } else if (indexData.getStatus() == -1) {
                        ToastUtils.showShort(indexData.getMessage());
                    } else {
                        // After a failed search the old results are dropped by pointing mData6 at
                        // a new empty list. Whenever mData6 is then empty, the placeholder is
                        // appended; the contains check stops repeated failures from adding it
                        // twice.
                        if (isSearch) {
                            isSearch = false;
                            mData6 = new ArrayList<>();
                            adapter.setmData(mData6);
                            adapter.notifyDataSetChanged();
                        }
                        if (mData6.size() <= 0) {
                            if (!adapters.contains(nullAdapter)) {
                                adapters.add(nullAdapter);
                            }
                        }
                        ToastUtils.showShort(indexData.getMessage());
                    }
                    // isSearch is cleared after each reply, success included, so it only affects
                    // the reply to the request that set it.
                    if (isSearch) {
                        isSearch = false;
                    }
                    // The adapters list is passed to delegateAdapter again and the whole view is
                    // notified, so an added or removed placeholder appears on screen.
                    delegateAdapter.h(adapters);
                    delegateAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (loadingDlg != null) {
                        loadingDlg.dismiss();
                        toolsRefresh.endRefreshing();
                        toolsRefresh.endLoadingMore();
                        ToastUtils.showShort("请检查网络连接状态");
                        Log.e("onError", String.valueOf(ex.getMessage()));
                    }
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

    /**
     * Placeholder section with exactly one item whose layout fills the parent. The helper comes
     * from the constructor and is returned by onCreateLayoutHelper.
     */
    class NullAdapter extends DelegateAdapter.Adapter<MyHolder> {
        private LayoutHelper mHelper;
        private VirtualLayoutManager.LayoutParams params;

        public NullAdapter(LayoutHelper mHelper) {
            // The one-argument constructor defaults the item layout to MATCH_PARENT in both
            // directions.
            this(mHelper, new VirtualLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return mHelper;
        }

        public NullAdapter(LayoutHelper mHelper, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
            this.mHelper = mHelper;
            this.params = layoutParams;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            //根据母布局的宽高去设定控件的宽高,保证我们需要的样式能够显现
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(params));
        }

        /**
         * Each bind sets the add-shop click, which opens AddTakeOutNameActivity with platform
         * null, the same as grid position 0.
         */
        @Override
        protected void onBindViewHolderWithOffset(@NonNull MyHolder holder, int position,
                                                  int offsetTotal) {
            //适配器条目中相应的设置
            holder.add_diammian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), AddTakeOutNameActivity.class).putExtra("platform", "null"));
                }
            });
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //创建holder中的view对象,我们需要显示的界面
            return new MyHolder(LayoutInflater.from(getActivity()).inflate(R.layout.tools_null, parent, false));
        }

        /**
         * Always one item: the placeholder is either fully present, when index2 has put it into
         * adapters, or absent.
         */
        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * Holds the add-shop image from the tools_null layout. Being static, it keeps no reference to
     * the fragment.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        ImageView add_diammian;

        public MyHolder(View itemView) {
            super(itemView);
            //将view对象中的控件绑定至holder对象
            add_diammian = (ImageView) itemView.findViewById(R.id.add_dianmian);
        }
    }

    /**
     * EventBus delivers this on the main thread, and the event's timestamp field acts as a
     * command. clickposition shows the loading dialog and reloads from page 0, while clear reloads
     * silently. Both comparisons ignore case, and any other value does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void indexRefresh(IndexRefreshEventBus indexRefreshEventBus) {
        if (indexRefreshEventBus.getTimestamp().equalsIgnoreCase("clickposition")) {
            Log.e("indexRefresh", "indexRefresh: 重新回到的界面");
            loadingDlg.setMessage("正在刷新...");
            loadingDlg.show();
            isRefresh = true;
            index2();
        }
        if (indexRefreshEventBus.getTimestamp().equalsIgnoreCase("clear")) {
            isRefresh = true;
            index2();

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering together with the view keeps refresh events from reaching index2 once the
        // bound views are gone.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are removed first, so a delayed index2 or printer dialog cannot
        // run after teardown. The shared lists and adapters are then cleared and nulled, and
        // because adapters becomes null, an index2 reply that still arrives exits early.
        handler.removeCallbacksAndMessages(null);
        mData6.clear();
        mData6 = null;
        mDeviceData.clear();
        mDeviceData = null;
        EventBus.getDefault().unregister(this);
        virtualLayoutManager = null;
        delegateAdapter = null;
        adapters.clear();
        adapters = null;
        adapter = null;
        stringList.clear();
        stringList = null;
        integerList.clear();
        integerList = null;
        loadingDlg = null;
        mPopupWindow = null;

        pvList.clear();
        pvList = null;
        shopData.clear();
        shopData = null;
    }

}
