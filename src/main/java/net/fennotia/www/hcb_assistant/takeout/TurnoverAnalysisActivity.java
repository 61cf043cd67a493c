/*
 * Shows one shop's turnover, cost, gross profit and order count for each delivery platform, set
 * beside the period before, with an up or down arrow for each comparison. onCreate binds the views
 * and sends a day request for the date passed in the Intent. It also builds a year-month picker
 * whose selection sends a month request instead. Each server reply first resets every platform row
 * through initdata, then initData fills the rows from the reply's two period arrays and sets the
 * arrows through maxormin. user_shop_id is shared by every request, and yesterday supplies the
 * prefix for every previous-period figure.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.b_2;
import com.bigkoo.pickerview.d.a_2;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 营业额info详情
* */
public class TurnoverAnalysisActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The views bound below form four platform groups of the same shape: current cost, gross
     * profit, turnover and orders; previous-period turnover, cost and gross profit; three arrow
     * images; and a container row that initdata hides and initData shows.
     */
    @BindView(R.id.title)TextView title;
    @BindView(R.id.back)ImageView back;
    @BindView(R.id.text)TextView text;
    @BindView(R.id.ele_cost) //成本elm
    TextView eleCost;
    @BindView(R.id.ele_gross_profit)//毛利
    TextView eleGrossProfit;
    @BindView(R.id.ele_money)//营业额 -----

    TextView eleMoney;

    @BindView(R.id.ele_order) //订单数
    TextView eleOrder;
    @BindView(R.id.m_cost)//成本 meituan
    TextView mCost;
    @BindView(R.id.m_gross_profit) //毛利
    TextView mGrossProfit;
    @BindView(R.id.m_money)//营业额----

    TextView mMoney;

    @BindView(R.id.m_order) //订单数
    TextView mOrder;
    @BindView(R.id.b_cost)//成本 baidu
    TextView bCost;

    @BindView(R.id.b_gross_profit)//毛利
    TextView bGrossProfit;
    @BindView(R.id.b_money)//营业额----
    TextView bMoney;
    @BindView(R.id.b_order)//订单数
    TextView bOrder;
    @BindView(R.id.jd_cost)//成本jd
    TextView jdCost;
    @BindView(R.id.jd_gross_profit)//毛利
            TextView jdGrossProfit;
    @BindView(R.id.jd_money)//营业额
            TextView jdMoney;
    @BindView(R.id.jd_order) //订单数
            TextView jdOrder;
    @BindView(R.id.ele_y_money)
    TextView eleYMoney;
    @BindView(R.id.ele_y_cost)
    TextView eleYCost;
    @BindView(R.id.ele_y_gross_profit)
    TextView eleYGrossProfit;
    @BindView(R.id.m_y_money)
    TextView mYMoney;
    @BindView(R.id.m_y_cost)
    TextView mYCost;
    @BindView(R.id.m_y_gross_profit)
    TextView mYGrossProfit;
    @BindView(R.id.b_y_money)
    TextView bYMoney;
    @BindView(R.id.b_y_cost)
    TextView bYCost;
    @BindView(R.id.b_y_gross_profit)
    TextView bYGrossProfit;
    @BindView(R.id.jd_y_money)
    TextView jdYMoney;
    @BindView(R.id.jd_y_cost)
    TextView jdYCost;
    @BindView(R.id.jd_y_gross_profit)
    TextView jdYGrossProfit;
    @BindView(R.id.iv_ele_money)
    ImageView ivEleMoney;
    @BindView(R.id.iv_ele_cost)
    ImageView ivEleCost;
    @BindView(R.id.iv_ele_gross_profit)
    ImageView ivEleGrossProfit;
    @BindView(R.id.iv_m_money)
    ImageView ivMMoney;
    @BindView(R.id.iv_m_cost)
    ImageView ivMCost;
    @BindView(R.id.iv_m_gross_profit)
    ImageView ivMGrossProfit;
    @BindView(R.id.iv_b_money)
    ImageView ivBMoney;
    @BindView(R.id.iv_b_cost)
    ImageView ivBCost;
    @BindView(R.id.iv_b_gross_profit)
    ImageView ivBGrossProfit;
    @BindView(R.id.iv_jd_money)
    ImageView ivJdMoney;
    @BindView(R.id.iv_jd_cost)
    ImageView ivJdCost;
    @BindView(R.id.iv_jd_gross_profit)
    ImageView ivJdGrossProfit;
    @BindView(R.id.ele)
    LinearLayout ele;
    @BindView(R.id.meituan)
    LinearLayout meituan;
    @BindView(R.id.baidu)
    LinearLayout baidu;
    @BindView(R.id.jd)
    LinearLayout jd;
    /**
     * Read once from the launching Intent in init and sent with every turnoverDetail request,
     * including the month requests from the picker.
     */
    private String user_shop_id; //店铺id
    /**
     * Day sent as end_time on the first request and shown in the title; later month requests leave
     * it unchanged.
     */
    private String date = "";
    private  ProgressDialog loadingDlg = null;
    /**
     * Prefix for each previous-period figure. initData sets it from the gap between the two period
     * keys, but initdata uses the value left from the last reply, so initData rewrites the
     * previous-period texts after choosing the prefix.
     */
    private  String yesterday = "昨日：";
    private boolean isDay = true ;  //是否天统计  false月统计
    /**
     * Built once in initCustomTimePicker. onClick and the buttons in its custom layout read this
     * field when tapped, so it must be assigned before the month label can be used.
     */
    private b_2 pvCustomTime;
    /**
     * Formats as year-month-day; this string becomes start_time for month requests. A new
     * formatter is made on each call because SimpleDateFormat keeps mutable state.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * Year-month text, used only in the title after a month is picked.
     */
    private String getTime2(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must run after setContentView and before init, because init writes to
        // title and text, which stay null until they are bound.
        setContentView(R.layout.activity_turnover_analysis);
        ButterKnife.bind(this);
         init();
         initEvent();
         initCustomTimePicker();

    }
    /**
     * Shows a progress dialog that cannot be cancelled, then starts the first request. Only the
     * request's onSuccess or onError dismisses the dialog.
     */
    private void init() {
        //加载中dialog
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        loadingDlg.show();
        Intent intent = getIntent();
        user_shop_id = intent.getStringExtra("user_shop_id");
        date= intent.getStringExtra("date");
        title.setText(date+"的营业额分析");
        // Day request: start_time is empty and end_time is the date from the Intent, which is sent
        // as the date query parameter.
        turnoverDetail("",date);//天统计
        // Tapping this label goes through onClick to the picker, which leads to the month request.
        text.setText("月统计");

    }
    /**
     * 自定义对话框
     */
    private void initCustomTimePicker() {

        // selectedDate holds the current time; startDate and endDate are fixed bounds passed to
        // the builder together.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(3000, 11, 31);
        //时间选择器 ，自定义布局
        b_2.a_2 pickerBuilder = new b_2.a_2(this, new b_2.b_3() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
              String s =  getTime(date);
                Log.e("pvCustomTime",s);
                title.setText(getTime2(date)+"共计营业额分析");
                turnoverDetail(s,"");
            }
        });
        pickerBuilder.P(selectedDate);
        pickerBuilder.U(startDate, endDate);
        pickerBuilder.S(R.layout.pickerview_custom_time, new a_2() {
            @Override
            public void customLayout(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                // Finish calls y() and then f() on the picker, while cancel calls only f(), so the
                // two buttons differ only in the y() call.
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
        // Six flags that line up by position with the six unit labels on the next line; only the
        // first two are true.
        pickerBuilder.V(new boolean[]{true, true, false, false, false, false});
        pickerBuilder.R("年", "月", "日", "时", "分", "秒");
        pickerBuilder.N(false);
        pickerBuilder.O(true);
        pickerBuilder.Q(0xFFFF0000);
        pickerBuilder.T(false);
        // The result is stored in the field that the layout's button listeners, created earlier,
        // read when they are tapped.
        pvCustomTime = pickerBuilder.M();
    }
    private void initEvent() {
        back.setOnClickListener(this);
        text.setOnClickListener(this);
    }

    /**
     * Reads the first two keys of data, each parsed as an integer and mapped to an array of
     * platform rows that hold a platform name and amounts as strings. The larger key is taken as
     * the current period and the smaller as the previous one. For example, keys "31" and "30" give
     * s = "31" and s1 = "30".
     */
    public void initData(JSONObject object) {
        try {
            List<Integer> list = new ArrayList<>();
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()){
              list.add(Integer.parseInt(iterator.next()+""));
            }
            String s = "",s1 = "";
            Integer listString = list.get(0) > list.get(1) ? list.get(0) : list.get(1);
            Integer listString1 = list.get(0) > list.get(1) ? list.get(1) : list.get(0);
            s = listString + "";
            s1 = listString1 + "";
            // TimeUtils computes the gap between the two keys, and the gap picks the label:
            // exactly 1 gives the previous-day prefix, and any other gap, including 0, gives the
            // previous-month prefix.
            int days = TimeUtils.differentDays(TimeUtils.timesTwo(s1),TimeUtils.timesTwo(s));
            if(days == 1){
                yesterday = "前一天：";
            }else {
                yesterday = "上个月：";
            }

            Log.e("turnoverDetail","day="+days+", yesterday="+yesterday );
            // If either value is not an array, getJSONArray throws, and the catch at the end only
            // logs it, leaving the screen as initdata reset it.
            JSONArray obj = object.getJSONArray(s);
            JSONArray obj1 = object.getJSONArray(s1);
            Log.e("initData",obj.length()+","+obj1.length());
            // Current-period amounts are kept here so the second loop can compare against them. A
            // platform with no current row keeps 0, so any positive previous value gives it a down
            // arrow, for example 0 against 12.0.
            float ele_total_money = 0;
            float ele_gross_profit = 0 ;
            float ele_cost = 0;
            float  m_total_money = 0;
            float m_gross_profit = 0 ;
            float m_cost = 0;
            float  b_total_money = 0;
            float b_gross_profit = 0 ;
            float b_cost = 0;
            float  jd_total_money = 0;
            float jd_gross_profit = 0 ;
            float jd_cost = 0;
            // First pass over the current period. For each recognised platform it parses the three
            // amounts, shows the row and displays the raw strings, with a suffix after the order
            // count. Rows with any other platform name are skipped, and a later row for the same
            // platform overwrites an earlier one.
            for(int i = 0; i<obj.length();i++){
                JSONObject js = (JSONObject) obj.get(i);
                if(js.getString("platform").equals("ele")){
                    ele_total_money = Float.parseFloat(js.getString("total_money"));
                    ele_gross_profit = Float.parseFloat(js.getString("gross_profit"));
                    ele_cost = Float.parseFloat(js.getString("cost"));
                    ele.setVisibility(View.VISIBLE);
                    eleCost.setText(js.getString("cost")+"");
                    eleGrossProfit.setText(js.getString("gross_profit")+"");
                    eleMoney.setText(js.getString("total_money")+"");
                    eleOrder.setText(js.getString("total_order")+" 单");

                }else if(js.get("platform").equals("meituan")){
                    m_total_money = Float.parseFloat(js.getString("total_money"));
                    m_gross_profit = Float.parseFloat(js.getString("gross_profit"));
                    m_cost = Float.parseFloat(js.getString("cost"));
                    meituan.setVisibility(View.VISIBLE);
                    mCost.setText(js.getString("cost")+"");
                    mGrossProfit.setText(js.getString("gross_profit")+"");
                    mMoney.setText(js.getString("total_money")+"");
                    mOrder.setText(js.getString("total_order")+" 单");
                }else if(js.get("platform").equals("baidu")){
                    b_total_money = Float.parseFloat(js.getString("total_money"));
                    b_gross_profit = Float.parseFloat(js.getString("gross_profit"));
                    b_cost = Float.parseFloat(js.getString("cost"));
                    baidu.setVisibility(View.VISIBLE);
                    bCost.setText(js.getString("cost")+"");
                    bGrossProfit.setText(js.getString("gross_profit")+"");
                    bMoney.setText(js.getString("total_money")+"");
                    bOrder.setText(js.getString("total_order")+" 单");
                }else if(js.get("platform").equals("jd")){
                    jd_total_money = Float.parseFloat(js.getString("total_money"));
                    jd_gross_profit = Float.parseFloat(js.getString("gross_profit"));
                    jd_cost = Float.parseFloat(js.getString("cost"));
                    jd.setVisibility(View.VISIBLE);
                    jdCost.setText(js.getString("cost")+"");
                    jdGrossProfit.setText(js.getString("gross_profit")+"");
                    jdMoney.setText(js.getString("total_money")+"");
                    jdOrder.setText(js.getString("total_order")+" 单");
                }
            }
            // Rewrites every previous-period text with the label just chosen. initdata ran before
            // the label was updated, so without this a platform missing from the previous period
            // would keep the old prefix.
            eleYCost.setText(yesterday +"0");
            eleYGrossProfit.setText(yesterday +"0");
            eleYMoney.setText(yesterday +"0");
            mYCost.setText(yesterday +"0");
            mYGrossProfit.setText(yesterday +"0");
            mYMoney.setText(yesterday +"0");
            bYCost.setText(yesterday +"0");
            bYGrossProfit.setText(yesterday +"0");
            bYMoney.setText(yesterday +"0");
            jdYCost.setText(yesterday +"0");
            jdYGrossProfit.setText(yesterday +"0");
            jdYMoney.setText(yesterday +"0");
            // Second pass over the previous period. All three amounts are parsed for every row
            // before the platform check, so every row needs numeric cost, gross profit and
            // turnover. The y_ele variables hold values for whichever platform the row belongs to.
            // A platform found only here still has its row shown, with its current figures left at
            // initdata's zeros.
            for(int i = 0; i<obj1.length();i++){
                JSONObject js = (JSONObject) obj1.get(i);
                float y_ele_total_money = Float.parseFloat(js.getString("total_money"));
                float y_ele_gross_profit = Float.parseFloat(js.getString("gross_profit")) ;
                float y_ele_cost = Float.parseFloat(js.getString("cost"));
                if(js.getString("platform").equals("ele")){
                    ele.setVisibility(View.VISIBLE);
                    eleYCost.setText(yesterday +js.getString("cost")+"");
                    eleYGrossProfit.setText(yesterday+ js.getString("gross_profit")+"");
                    eleYMoney.setText(yesterday+ js.getString("total_money")+"");
                    // Arrows are set only when the platform has a row in the previous period.
                    // Otherwise the ImageView stays empty, as initdata cleared it.
                    maxormin(ele_total_money,y_ele_total_money,ivEleMoney);
                    maxormin(ele_gross_profit,y_ele_gross_profit,ivEleGrossProfit);
                    maxormin(ele_cost,y_ele_cost,ivEleCost);

                }else if(js.get("platform").equals("meituan")){
                    meituan.setVisibility(View.VISIBLE);
                    mYCost.setText(yesterday +js.getString("cost")+"");
                    mYGrossProfit.setText(yesterday +js.getString("gross_profit")+"");
                    mYMoney.setText(yesterday +js.getString("total_money")+"");
                    maxormin(m_total_money,y_ele_total_money,ivMMoney);
                    maxormin(m_gross_profit,y_ele_gross_profit,ivMGrossProfit);
                    maxormin(m_cost,y_ele_cost,ivMCost);
                }else if(js.get("platform").equals("baidu")){
                    baidu.setVisibility(View.VISIBLE);
                    bYCost.setText(yesterday +js.getString("cost")+"");
                    bYGrossProfit.setText(yesterday +js.getString("gross_profit")+"");
                    bYMoney.setText(yesterday +js.getString("total_money")+"");

                    maxormin(b_total_money,y_ele_total_money,ivBMoney);
                    maxormin(b_gross_profit,y_ele_gross_profit,ivBGrossProfit);
                    maxormin(b_cost,y_ele_cost,ivBCost);
                }else if(js.get("platform").equals("jd")){
                    jd.setVisibility(View.VISIBLE);
                    jdYCost.setText(yesterday +js.getString("cost")+"");
                    jdYGrossProfit.setText(yesterday +js.getString("gross_profit")+"");
                    jdYMoney.setText(yesterday +js.getString("total_money")+"");
                    maxormin(jd_total_money,y_ele_total_money,ivJdMoney);
                    maxormin(jd_gross_profit,y_ele_gross_profit,ivJdGrossProfit);
                    maxormin(jd_cost,y_ele_cost,ivJdCost);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Resets the screen before each reply is shown. It hides all four platform rows, puts zeros in
     * the figures and removes the arrow images, so arrows from an earlier period cannot remain
     * when the new data has no row for that platform.
     */
    public void initdata(){
        ele.setVisibility(View.GONE);
        eleCost.setText("0");
        eleGrossProfit.setText("0");
        eleMoney.setText("0000.00");
        eleOrder.setText("0 单");

        eleYCost.setText(yesterday+"0");
        eleYGrossProfit.setText(yesterday+"0");
        eleYMoney.setText(yesterday+"0");
        ivEleMoney.setImageDrawable(null);
        ivEleCost.setImageDrawable(null);
        ivEleGrossProfit.setImageDrawable(null);

        meituan.setVisibility(View.GONE);
        mCost.setText("0");
        mGrossProfit.setText("0");
        mMoney.setText("0");
        mOrder.setText("0 单");

        mYCost.setText(yesterday+"0");
        mYGrossProfit.setText("0");
        mYMoney.setText(yesterday+"0");
        ivMMoney.setImageDrawable(null);
        ivMCost.setImageDrawable(null);
        ivMGrossProfit.setImageDrawable(null);

        baidu.setVisibility(View.GONE);
        bCost.setText("0");
        bGrossProfit.setText("0");
        bMoney.setText("0");
        bOrder.setText("0 单");

        bYCost.setText(yesterday+"0");
        bYGrossProfit.setText(yesterday+"0");
        bYMoney.setText(yesterday+"0");
        ivBMoney.setImageDrawable(null);
        ivBCost.setImageDrawable(null);
        ivBGrossProfit.setImageDrawable(null);

        jd.setVisibility(View.GONE);
        jdCost.setText("0");
        jdGrossProfit.setText("0");
        jdMoney.setText("0");
        jdOrder.setText("0 单");

        jdYCost.setText(yesterday+"0");
        jdYGrossProfit.setText(yesterday+"0");
        jdYMoney.setText(yesterday+"0");
        ivJdMoney.setImageDrawable(null);
        ivJdCost.setImageDrawable(null);
        ivJdGrossProfit.setImageDrawable(null);
    }
    /**
     * Shows the up image only when the current value t is strictly greater than the previous value
     * y, and the down image otherwise, ties included. For example, t = 12.5 and y = 12.5 gives
     * down, while t = 13 and y = 12.5 gives up. Glide loads through the application context from
     * x.app().
     */
    public  void maxormin(float t,float y,ImageView i){

        if(t>y){
            Glide.with(x.app()).load(R.drawable.tv_top).into(i);
        }else {
            Glide.with(x.app()).load(R.drawable.tv_down).into(i);
        }
    }

    @Override
    public void onClick(View v) {
        // Sets the shared progress dialog's message on every click, back included.
        loadingDlg.setMessage("正在加载");
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.text:
                // Hands off to the picker; its selection callback in initCustomTimePicker sends
                // the month request.
                pvCustomTime.v();
                break;
        }

    }
    /*
    * 营业额详情
    * @param start_time 月统计的日期，为空则不按月统计
    * @param end_time 天统计的日期，为空则不按天统计
    * */
    public void turnoverDetail(String start_time, String end_time){
        // In each call here exactly one of start_time and end_time is non-empty. Both go through
        // TimeUtils.dataTwo and are sent as the month and date parameters, alongside the token
        // from SharedPreferences (empty if none is stored) and the shop id.
        RequestParams params = new RequestParams(Contant.turnoverDetail_v2);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("month", TimeUtils.dataTwo(start_time));
        params.addQueryStringParameter("date", TimeUtils.dataTwo(end_time));
        // The reply arrives as a String and is parsed inside onSuccess; onCancelled and onFinished
        // do nothing.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // initdata runs before parsing, so every reply, including one with an error status
                // or invalid JSON, leaves the screen reset to hidden rows and zeros.
                loadingDlg.dismiss();
                initdata();
                try {
                    JSONObject obj = new JSONObject(result);
                    if(obj.getInt("status") == 1){
                        JSONObject jsonObject = obj.getJSONObject("data");
                        initData(jsonObject);
                    }else if (obj.getInt("status")==-1) {
                        ToastUtils.showShort(obj.getString("message"));
                        startActivity(new Intent(TurnoverAnalysisActivity.this, LoginActivity.class));
                    }else {
                        ToastUtils.showShort(obj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the dialog closes and the figures already on screen stay,
                // because initdata is not called here.
                loadingDlg.dismiss();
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
    /**
     * Both lifecycle overrides only call the superclass, so neither the request nor the picker is
     * tied to pause or resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
