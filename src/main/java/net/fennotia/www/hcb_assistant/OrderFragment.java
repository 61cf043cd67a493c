/*
 * Shows one shop's orders in a two-page pager with a sliding underline, and lets the user pick a
 * shop, a date and search text. onCreateView binds the views, builds the pager and the date
 * picker, wires the listeners and places the underline. The shop list is fetched over HTTP each
 * time the title is tapped and then fed to an options picker. The chosen shop id, date, phone and
 * number live in public fields, and the static orderFragment points at the live instance, so other
 * classes can reach these values. currentPage is shared by the underline animation and by the
 * posts from the search and date handlers.
 */
package net.fennotia.www.hcb_assistant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.pickerview.a_2;
import com.bigkoo.pickerview.b_2;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.OrdersData;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.eventbus.OrdersTime;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.message.FeedBackActivity;
import net.fennotia.www.hcb_assistant.takeout.order.OrderDetailsActivity;
import net.fennotia.www.hcb_assistant.takeout.order.OrdersFragmentAdapter;
import net.fennotia.www.hcb_assistant.view.DragView;
import net.fennotia.www.hcb_assistant.view.SearchEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Order list screen with two pages, ongoing (0) and cancelled (1). It holds the selected shop,
 * date and search filters, and hands every change to EventBus.getDefault().post as an OrdersTime.
 */
public class OrderFragment extends Fragment implements View.OnClickListener {
    private OrdersFragmentAdapter adapter;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.menu)
    ImageView menu;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_invalid)
    TextView tvInvalid;
    Unbinder unbinder;
    @BindView(R.id.line)
    ImageView line;
    TranslateAnimation animation;//动画图片偏移
    /**
     * Half the screen width in pixels, set in bitmap(); it is both the underline's width and the
     * distance the underline slides per page.
     */
    private int picWidth;
    @BindView(R.id.scvdaysn)
    SearchEditText scvdaysn;
    @BindView(R.id.scvphone)
    SearchEditText scvphone;
    @BindView(R.id.orders_viewpager)
    ViewPager ordersPager;
    private FragmentManager fm;
    @BindView(R.id.floating_view)
    DragView floatingView;
    /**
     * Shop names kept in the same order as dataBeanList, so one picker index selects the matching
     * entry in both lists.
     */
    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Set in init() each time the view is created, so it refers to the instance whose view was
     * built last.
     */
    public static OrderFragment orderFragment;
    public String user_shop_id = "";//店铺id
    private String user_shop_name = "";//店铺名称
    /**
     * Starts as TimeUtils.getTodayDate() and is replaced by the picker's yyyy-MM-dd text;
     * startDetails sends it as the date extra.
     */
    public String ordertime = "";//日期
    /**
     * Index 0 is ConfirmFragment and 1 is InvalidFragment, matching the page numbers used by the
     * tab taps and by setTextViewColor.
     */
    private List<Fragment> fragments = new ArrayList<>();    //viewpager的数据源
    View view;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    public String phone = "";
    public String daysn = "";
    /**
     * Platform values of every logistics entry whose type is "2", gathered across all shops, so
     * its positions do not line up with dataBeanList.
     */
    public ArrayList<String> arrayList = new ArrayList<>();
    private ProgressDialog loadingDlg = null;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The order matters: init() creates the adapter and the dialog, initCustomTimePicker()
        // must set pvCustomTime before tvTime can be tapped, and bitmap() sets picWidth before its
        // first picAnimation call.
        init();
        initCustomTimePicker();
        initEvent();
        setListener();
        bitmap();
        return view;
    }

    private void init() {
        orderFragment = this;
        ordertime = TimeUtils.getTodayDate();
        tvTime.setText(TimeUtils.getTodayDate2());
        // onCreateView can run again on the same instance after onDestroyView, so the list is
        // emptied first to avoid adding the two pages twice.
        fragments.clear();
        fragments.add(new ConfirmFragment());
        fragments.add(new InvalidFragment());
        // Uses this fragment's child fragment manager for the pager's two fragments.
        fm = getChildFragmentManager();
        adapter = new OrdersFragmentAdapter(fm);
        adapter.setFragments(fragments);
        ordersPager.setAdapter(adapter);
        // Not cancelable, so only the shop request callbacks close it.
        loadingDlg = new ProgressDialog(HomeActivity.activity);
        loadingDlg.setCancelable(false);
    }

    private void initEvent() {
        title.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvInvalid.setOnClickListener(this);

        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback screen opens only while isDrag() reports false, so a click that
                // counts as a drag is ignored.
                if (!floatingView.isDrag()) {
                    HomeActivity.activity.startActivity(new Intent(HomeActivity.activity, FeedBackActivity.class));
                }
            }
        });
        // Both search fields share one watcher; textWatcher is a field initializer, so it is
        // already set when this runs.
        scvphone.addTextChangedListener(textWatcher);
        scvdaysn.addTextChangedListener(textWatcher);

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are read again on every change, so each post carries the current trimmed
            // text of both, with currentPage as its first argument.
            phone = scvphone.getText().toString().trim();
            daysn = scvdaysn.getText().toString().trim();
            EventBus.getDefault().post(new OrdersTime(currentPage, 1, phone, daysn));

        }
    };

    private void shop_name() {
        loadingDlg.setMessage("正在加载店铺,请稍后...");
        loadingDlg.show();
        // GET to Contant.shop_name with the stored token as a query parameter; the result arrives
        // in the callback below.
        RequestParams params = new RequestParams(Contant.shop_name);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("shop_name", result);
                ShopNameData shopname = new Gson().fromJson(result, ShopNameData.class);
                // Status 1 with at least one shop rebuilds the lists and opens the picker; status
                // 1 with an empty list only closes the dialog; -1 shows the message and opens
                // LoginActivity; any other status only shows the message.
                if (shopname.getStatus() == 1) {
                    if (shopname.getData().size() > 0) {
                        dataBeanList = shopname.getData();
                        dianmians.clear();
                        arrayList.clear();
                        for (int i = 0; i < shopname.getData().size(); i++) {
                            dianmians.add(shopname.getData().get(i).getShop_name());
                            int size = dataBeanList.get(i).getLogistics_type().size();
                            if (size > 0) {
                                for (int y = 0; y < size; y++) {
                                    if (dataBeanList.get(i).getLogistics_type().get(y).getType().equals("2")) {
                                        // This local variable shadows the user_shop_id field, so
                                        // the field is not changed here.
                                        String user_shop_id = dataBeanList.get(i).getLogistics_type().get(y).getPlatform();
                                        arrayList.add(user_shop_id);
                                    }
                                }
                            }
                        }
                        ShowPickerView();
                    }
                } else if (shopname.getStatus() == -1) {
                    ToastUtils.showShort(shopname.getMessage());
                    startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                } else {
                    ToastUtils.showShort(shopname.getMessage());
                }

                // Runs after every status branch, so the dialog closes whether or not the picker
                // opened.
                if (loadingDlg != null && loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingDlg != null && loadingDlg.isShowing()) {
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

    private b_2 pvCustomTime;

    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 here and month 11 below are January and
        // December.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(3000, 11, 31);
        //时间选择器 ，自定义布局
        b_2.a_2 builder = new b_2.a_2(HomeActivity.activity, new b_2.b_3() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // ordertime takes the yyyy-MM-dd form, and tvTime shows it reformatted through
                // TimeUtils.
                ordertime = getTime(date);
                tvTime.setText(TimeUtils.timeslashData2(TimeUtils.dataTwo(ordertime)));
                // Posts empty phone and number strings rather than the phone and daysn fields, and
                // uses 0 as the second argument where the other posts use 1.
                EventBus.getDefault().post(new OrdersTime(currentPage, 0, "", ""));
            }
        });
        builder.P(selectedDate);
        builder.U(startDate, endDate);
        builder.S(R.layout.pickerview_custom_time, new com.bigkoo.pickerview.d.a_2() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The finish button calls y() before f(), while the cancel icon calls only
                        // f(). pvCustomTime is read at click time, after builder.M() has assigned
                        // it.
                        pvCustomTime.y();
                        pvCustomTime.f();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pvCustomTime.f();
                    }
                });
            }
        });
        //年月日时分秒 的显示与否
        builder.V(new boolean[]{true, true, true, false, false, false});
        builder.N(false);
        builder.O(true);//是否循环滚动
        builder.Q(Color.RED);
        builder.T(false);
        pvCustomTime = builder.M();
    }

    private void ShowPickerView() {// 弹出选择器

        // A new picker is built on every shop load. options1 indexes dianmians, and so
        // dataBeanList too, because both were filled in the same order.
        a_2.a_3 builder = new a_2.a_3(HomeActivity.activity, new a_2.b_2() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectoptions = options1;
                tvTime.setVisibility(View.VISIBLE);
                ivTime.setVisibility(View.VISIBLE);
                // The chosen shop's id, name and jst flag are copied into fields, and the title
                // then shows the name.
                user_shop_id = dataBeanList.get(options1).getId();
                Log.e("ShowPickerView", "user_shop_id: " + user_shop_id);
                user_shop_name = dataBeanList.get(options1).getShop_name();
                jst = dataBeanList.get(options1).getJst();
                title.setText(user_shop_name);
                // The first argument is 3 rather than currentPage; onPageSelected makes the same
                // post.
                EventBus.getDefault().post(new OrdersTime(3, 1, "", ""));
            }
        });

        builder.Q("店面选择");
        builder.M(0xFF000000);
        builder.P(0xFF000000);
        builder.L(20);
        builder.N(false);

        // selectoptions, set by the previous selection, is handed back to D(), so the last picked
        // index carries over to the next load.
        pvOptions = builder.J();
        pvOptions.D(selectoptions);//默认选中项

        pvOptions.B(dianmians);
        pvOptions.v();
    }


    private String getTime(Date date) {//可根据需要自行截取数据显示
        // A new SimpleDateFormat is made on each call; the pattern gives a four-digit year and a
        // two-digit month and day, joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private a_2 pvOptions;
    /**
     * Copied from the selected shop in ShowPickerView.
     */
    boolean jst;
    /**
     * Index of the last shop chosen; starts at 0.
     */
    int selectoptions = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title://选择店铺
                shop_name();
                break;
            case R.id.tv_confirm://进行中
                // Setting the pager item fires onPageSelected when the page actually changes, and
                // that listener moves the underline and recolors the tabs.
                ordersPager.setCurrentItem(0);
                break;
            case R.id.tv_invalid://已取消
                ordersPager.setCurrentItem(1);
                break;
            case R.id.tv_time://选择时间
                // pvCustomTime was built by initCustomTimePicker() during onCreateView.
                pvCustomTime.v();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the binding class, so no view may be touched after
        // this point.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shop callbacks check loadingDlg for null before they dismiss it.
        loadingDlg = null;
    }

    /*******************
     * 上方滚动条开始
     ************/

    public void bitmap() {// 设置滚动条的长度为屏幕宽的1/2
        // On a screen 1080 pixels wide, picWidth is 540, so the underline spans one of the two
        // tabs.
        picWidth = getResources().getDisplayMetrics().widthPixels / 2;
        ViewGroup.LayoutParams params = line.getLayoutParams();
        params.width = picWidth;// 宽度
        // Places the underline on page 0 at once, because currentPage is still 0 and the duration
        // is 0.
        picAnimation(0, 0);// 显示(定位)到第一页
    }

    /**
     * Page the underline sits on; it is also the first argument of the search and date posts.
     */
    int currentPage = 0;

    /**
     * offset是目标页,duration位移所用的时间
     */
    public void picAnimation(int offset, int duration) {
        //平移动画
        animation = new TranslateAnimation(picWidth * currentPage, picWidth
                * offset, 0.0F, 0.0F);
        // The slide starts at the old page's offset because currentPage is updated only after the
        // animation starts; with picWidth 540, moving from page 0 to page 1 slides from 0 to 540
        // pixels.
        animation.setDuration(duration);
        animation.setFillAfter(true);// true:图片停在动画结束位置
        line.startAnimation(animation);// 开始动画
        currentPage = offset;
    }

    /**
     * Writes the count s into a tab label: "refunded" updates the cancelled tab, "valid" updates
     * the ongoing tab, and any other key is ignored.
     */
    public void setCount(String on, String s) {
        switch (on) {
            case "refunded":
                tvInvalid.setText("已取消(" + s + ")");
                break;
            case "valid":
                tvConfirm.setText("进行中(" + s + ")");
                break;
        }

    }

    public void setListener() {
        ordersPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                Log.e("onPageSelected", "onPageSelected");
                // Posts before picAnimation updates currentPage, but this post passes 3, not
                // currentPage.
                EventBus.getDefault().post(new OrdersTime(3, 1, "", ""));
                // A 150 ms slide to the new page, after which the tab colors are updated.
                picAnimation(i, 150);
                setTextViewColor(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public void setTextViewColor(int id) {
        // Both tabs are reset to black first, so only the tab for id 0 or 1 ends up orange; any
        // other id leaves both tabs black.
        tvConfirm.setTextColor(getResources().getColor(R.color.text_black));
        tvInvalid.setTextColor(getResources().getColor(R.color.text_black));
        switch (id) {
            case 0:
                tvConfirm.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 1:
                tvInvalid.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }


    /**
     * Opens order details with the current date filter, the order's id and platform, and the
     * selected shop id, which stays empty until a shop is picked.
     */
    public void startDetails(OrdersData.DataBean bean, String on) {
        Intent intent = new Intent(HomeActivity.activity, OrderDetailsActivity.class);
        intent.putExtra("date", ordertime);
        intent.putExtra("id", bean.getId());
        intent.putExtra("user_shop_id", user_shop_id);
        intent.putExtra("platform", bean.getPlatform());
        startActivity(intent);
    }

}
