/*
 * Hosts the takeout order screen for one shop. It holds a two-page ViewPager of confirmed and
 * invalid order fragments, tab labels with a sliding underline, a date picker and two search
 * fields. No data is loaded here: the picker, the search fields and page changes each post an
 * OrdersTime event on the default EventBus. The public static activity field is set in init and
 * cleared in onDestroy, and gives other classes a way to reach the live instance, for example to
 * call setCount or startDetails. onCreate must run init first, because every later step uses the
 * views and intent values it sets up.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.b_2;
import com.bigkoo.pickerview.d.a_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.OrdersData;
import net.fennotia.www.hcb_assistant.eventbus.OrdersTime;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.view.SearchEditText;

import org.greenrobot.eventbus.EventBus;

public class TakeOutOrdersActivity extends BaseActivity implements View.OnClickListener {
    private  TextView title,tv_confirm,tv_invalid;
    private  ImageView back,iv_line,orders_time;
    private ViewPager ordersPager;
    private FragmentManager fm;
    private List<Fragment> fragments = new  ArrayList<>();
    private OrdersFragmentAdapter adapter;
    private int picWidth;
    private b_2 pvCustomTime;
    TranslateAnimation animation;
    public static TakeOutOrdersActivity activity;
    public String dian_id;
    public boolean jst;
    public  String ordertime;//订单查询时间
    private SearchEditText scvphone,scvdaysn;
    /**
     * The trimmed search texts are empty until the first edit and are refreshed together whenever
     * either field changes.
     */
    public String phone="";
    public String  daysn="";
    public ArrayList<String> list;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handle stops it from pointing at a finished activity.
        activity=null;
        fragments =null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_orders);
        init();
        initEvent();
        initCustomTimePicker();
        setListener();
        bitmap();
    }
    /**
     * Both search fields share this watcher, so an edit in either one reads both values and the
     * posted event always carries the pair.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            phone = scvphone.getText().toString().trim();
            daysn = scvdaysn.getText().toString().trim();
            // The event uses the page the indicator last moved to, which picAnimation keeps in
            // currentPage.
            EventBus.getDefault().post(new OrdersTime(currentPage,1,phone,daysn));
        }
    };


    /**
     * 初始化自定义时间选择器
     */
    private void initCustomTimePicker() {
        //时间选择器 ，自定义布局
            //当前时间
            Calendar selectedDate = Calendar.getInstance();
            //开始时间
            Calendar startDate = Calendar.getInstance();
            // Calendar months are zero-based, so month 0 here is January and month 11 below is
            // December.
            startDate.set(1900,0,1);
            //结束时间
            Calendar endDate = Calendar.getInstance();
            endDate.set(3000,11,31);

            //时间选择器
            b_2.a_2 builder = new b_2.a_2(this, new b_2.b_3() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The chosen date becomes the query date in yyyy-MM-dd form and the title is
                    // rebuilt; the event carries empty filter strings whatever the search fields
                    // hold.
                    ordertime=getTime(date);
                    title.setText("订单("+ordertime+")");
                    EventBus.getDefault().post(new OrdersTime(currentPage,0,"",""));
                }
            });
           builder.P(selectedDate);
           builder.U(startDate,endDate);
           builder.S(R.layout.pickerview_custom_time, new a_2() {
                @Override
                public void customLayout(View v) {

                    // The custom layout supplies its own finish and cancel controls; their click
                    // handlers use pvCustomTime, which is assigned at the end of this method,
                    // before any click can reach them.
                    final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                    ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                    tvFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //提交选中时间并关闭
                            pvCustomTime.y();
                            pvCustomTime.f();
                        }
                    });
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvCustomTime.f();
                        }
                    });
                }
            });
            builder.V(new boolean[]{true, true, true, false, false, false});

           builder.N(false);
           builder.O(true);
           builder.Q(Color.RED);
           builder.T(false);
            pvCustomTime = builder. M();

    }

    /**
     * A new formatter is created on each call and uses the default locale; its output feeds both
     * the title and the details intent.
     */
    private String getTime(Date date) {//将日期格式化为yyyy-MM-dd字符串
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Must run after init, which looks up iv_line.
     */
    public void bitmap() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The underline is one tab wide, half the screen; on a display 1080 pixels wide it is 540
        // pixels.
        picWidth=dm.widthPixels/2;
        ViewGroup.LayoutParams params = iv_line.getLayoutParams();
        params.width = picWidth;
       // A move of zero length to page 0 places the line under the first tab and sets currentPage
       // to 0.
       picAnimation(0,0);

    }

    public void init(){
        dian_id=getIntent().getStringExtra("dian_id");
        ordertime=getIntent().getStringExtra("ordertime");
        jst=getIntent().getBooleanExtra("jst",false);
        list=getIntent().getStringArrayListExtra("Logistics_type");
        activity=this;
        // An empty ordertime extra falls back to today's date from TimeUtils.
        if(ordertime.equals("")){
           ordertime= TimeUtils.getTodayDate();
        }
        title=findViewById(R.id.title);
        back=findViewById(R.id.back);
        iv_line=findViewById(R.id.line);
        tv_confirm=findViewById(R.id.tv_confirm);
        tv_invalid=findViewById(R.id.tv_invalid);
        ordersPager=findViewById (R.id.orders_viewpager);
        orders_time=findViewById(R.id.menu);
        scvphone=findViewById(R.id.scvphone);
        scvdaysn=findViewById(R.id.scvdaysn);
        title.setText("订单("+ordertime+")");
        // Page order matters: index 0 is the confirmed list and index 1 the invalid list, matching
        // the tab clicks and setTextViewColor.
        fragments.add(new ConfirmOrderFragment());
        fragments.add(new InvalidOrderFragment());
        fm=getSupportFragmentManager();
        adapter=new OrdersFragmentAdapter(fm);
        adapter.setFragments(fragments);
        ordersPager.setAdapter(adapter);
        ordersPager.setCurrentItem(0);
        // The first tab is highlighted here, because the page listener that normally recolors tabs
        // is only attached later in setListener.
        setTextViewColor(0);
        orders_time.setImageResource(R.drawable.orders_time);
    }
    public void initEvent(){
        back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_invalid.setOnClickListener(this);
        orders_time.setOnClickListener(this);
        scvphone.addTextChangedListener(textWatcher);
        scvdaysn.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        // Tab clicks only move the pager; the page listener then moves the underline, recolors the
        // tabs and posts the event.
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.tv_confirm:
                ordersPager.setCurrentItem(0);
                break;
            case R.id.tv_invalid:
                ordersPager.setCurrentItem(1);
                break;
            case R.id.menu:
                    pvCustomTime.v();
                break;
            default:
                break;
        }
    }


    /**
     * Index of the page the underline sits under; only picAnimation changes it.
     */
    int currentPage=0;
    public void picAnimation(int arg0,int duration) {//指示线平移到选中页

        // Moves from the old page's offset to the new one: with picWidth 540, going from page 0 to
        // 1 slides from 0 to 540 pixels. fillAfter keeps the line at the end position, and
        // currentPage is updated afterwards so the next move starts from there.
        animation = new TranslateAnimation(currentPage * picWidth, arg0 * picWidth, 0, 0);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        iv_line.startAnimation(animation);
        currentPage=arg0;
    }

    public void setCount(String type,String count){
        // Only "valid" and "refunded" change a label; a null, empty or other type leaves both tabs
        // unchanged. For example, setCount("valid","12") shows 进行中(12).
        if(!TextUtils.isEmpty(type)){
            switch (type){
                case "valid":
                    tv_confirm.setText("进行中("+count+")");
                    break;
                case "refunded":
                    tv_invalid.setText("已取消("+count+")");
                    break;
                    default:
                        break;
            }
        }

    }

    /**
     * 给ViewPager绑定监听器
     */
    public void setListener(){
        ordersPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("onPageSelected","onPageSelected");
                // The event is posted before picAnimation runs, so currentPage still holds the
                // previous page at that point; its arguments are fixed rather than taken from the
                // search fields.
                EventBus.getDefault().post(new OrdersTime(3,1,"",""));
                picAnimation(position,150);
                setTextViewColor(position);
            }
        });
    }

    /**
     * tab标题变色
     * @param index
     */
    public void setTextViewColor(int index){
        // Both tabs are reset to black before one is highlighted orange; an index other than 0 or
        // 1 leaves both black.
        tv_confirm.setTextColor(getResources().getColor(R.color.text_black));
        tv_invalid.setTextColor(getResources().getColor(R.color.text_black));
        switch (index){
            case 0:
                tv_confirm.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 1:
                tv_invalid.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }




    public void startDetails(OrdersData.DataBean item,String orderTime){
        // The details screen gets this activity's current ordertime as the date, the order's id
        // and platform, and the shop id from the launch intent.
        Intent intent=new Intent(TakeOutOrdersActivity.this,OrderDetailsActivity.class);
        intent.putExtra("date",ordertime);
        intent.putExtra("id", item.getId());
        intent.putExtra("user_shop_id", dian_id);
        intent.putExtra("platform", item.getPlatform());
        startActivity(intent);
    }

}
