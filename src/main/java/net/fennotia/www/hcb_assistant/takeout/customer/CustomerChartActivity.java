/*
 * Shows two pie charts of customer statistics for one shop: how often customers ordered and their
 * sex. On create it requests the shop list; success fills the shop names and opens the picker,
 * whose selection stores user_shop_id and loads the charts for all days. The three day tabs reload
 * with "", "30" or "90", and each successful load stores mData and days and rebuilds both charts.
 * Tapping a slice opens CustomerResourcesActivity with the shop, the slice's type or sex, and the
 * days of the last successful load.
 */
package net.fennotia.www.hcb_assistant.takeout.customer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.a_2;
import com.bigkoo.pickerview.d.b_2;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.c_2;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.k_2;
import com.github.mikephil.charting.data.l;
import com.google.gson.Gson;

import d.d.a.a.c.e_2;
import d.d.a.a.f.d_2;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.CustomerChartData;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CustomerChartActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_thirty)
    TextView tvThirty;
    @BindView(R.id.tv_ninety)
    TextView tvNinety;
    @BindView(R.id.pieChart1)
    PieChart pieChart1;
    private CustomerChartData mData;
    @BindView(R.id.pieChart2)
    PieChart pieChart2;
    /**
     * Shop names in the same order as dataBeanList, so one picker index addresses both lists.
     */
    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    private a_2 pvOptions;
    /**
     * user_shop_id stays null until a shop is picked; days holds the day filter of the last load
     * that succeeded.
     */
    private String user_shop_id, days;

    private void ShowPickerView() {// 弹出选择器
        a_2.a_3 builder = new a_2.a_3(this, new a_2.b_2() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                user_shop_id = dataBeanList.get(options1).getId();
                customers_v2("");
            }
        });
        builder.Q("店面选择");
        builder.M(Color.BLACK);
        builder.P(Color.BLACK);
        builder.L(20);
        builder.N(false);
        pvOptions = builder.J();
        pvOptions.B(dianmians);
        pvOptions.v();
        //当用户点击外部或系统返回键dismiss事件会回调此方法
        pvOptions.t(new b_2() {
            @Override
            public void onDismiss(Object o) {
                // Leaves the screen if the picker is dismissed while no shop has been chosen yet;
                // after a pick, dismissing keeps the loaded charts.
                if (user_shop_id == null) {
                    finish();
                }
            }
        });
    }

    /**
     * Needs mData from a successful load. Adds the four order-frequency buckets as entries with
     * indices 0 to 3, in the same order as the colors and labels. Each label carries its count;
     * for example, a first value of 12 gives "首次下单(12人)".
     */
    private void bindData1() {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        entries.add(new Entry(mData.getData().getNum().getFirst(), 0));
        entries.add(new Entry(mData.getData().getNum().getSecond(), 1));
        entries.add(new Entry(mData.getData().getNum().getThird(), 2));
        entries.add(new Entry(mData.getData().getNum().getFourth(), 3));

        l set = new l(entries, "");
        set.P0(7);

        ArrayList<Integer> sliceColors = new ArrayList<>();
        sliceColors.add(getResources().getColor(R.color.PIE_PINK));
        sliceColors.add(getResources().getColor(R.color.PIE_YELLOW));
        sliceColors.add(getResources().getColor(R.color.PIE_GREEN));
        sliceColors.add(getResources().getColor(R.color.PIE_BLUE));

        set.M0(sliceColors);

        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("首次下单(" + mData.getData().getNum().getFirst() + "人)");
        xVals.add("2-5次(" + mData.getData().getNum().getSecond() + "人)");
        xVals.add("6-20次(" + mData.getData().getNum().getThird() + "人)");
        xVals.add("20次以上(" + mData.getData().getNum().getFourth() + "人)");
        k_2 data = new k_2(xVals, set);
        data.v(new e_2());
        data.x(14f);
        data.w(Color.WHITE);
        data.y(Typeface.DEFAULT);
        pieChart1.setData(data);

        pieChart1.setDrawSliceText(true);
        pieChart1.p(null);
        pieChart1.invalidate();

    }

    /**
     * Same as bindData1 for the three sex buckets male, female and other, at indices 0 to 2, with
     * three colors matching them.
     */
    private void bindData2() {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        entries.add(new Entry(mData.getData().getSex().getMale(), 0));
        entries.add(new Entry(mData.getData().getSex().getFemale(), 1));
        entries.add(new Entry(mData.getData().getSex().getOther(), 2));

        l set = new l(entries, "");
        set.P0(7);

        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("男(" + mData.getData().getSex().getMale() + "人)");
        xVals.add("女(" + mData.getData().getSex().getFemale() + "人)");
        xVals.add("未知(" + mData.getData().getSex().getOther() + "人)");

        ArrayList<Integer> sliceColors = new ArrayList<>();
        sliceColors.add(getResources().getColor(R.color.PIE_PINK));
        sliceColors.add(getResources().getColor(R.color.PIE_YELLOW));
        sliceColors.add(getResources().getColor(R.color.PIE_GREEN));
        set.M0(sliceColors);
        k_2 data = new k_2(xVals, set);

        data.v(new e_2());
        data.x(14f);
        data.w(Color.WHITE);
        data.y(Typeface.DEFAULT);
        pieChart2.setData(data);
        pieChart2.setDrawSliceText(true);
        pieChart2.p(null);
        pieChart2.invalidate();
    }

    /**
     * Loads chart data for the current user_shop_id; str is the day filter sent as the day
     * parameter, empty for all days. Status 1 rebuilds both charts, status -1 shows the message
     * and opens the login screen, any other status only shows the message, and a failed request
     * shows a network notice.
     */
    private void customers_v2(String str) {
        RequestParams params = new RequestParams(Contant.customers_v2);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("day", str);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                mData = new Gson().fromJson(result, CustomerChartData.class);
                if (mData.getStatus() == 1) {
                    // Set only on success, together with the chart rebuild below, so the days
                    // passed by slice taps match the range the charts show.
                    days=str;
                    initChart1();
                    initChart2();

                } else if (mData.getStatus() == -1) {
                    ToastUtils.showShort(mData.getMessage());
                    startActivity(new Intent(CustomerChartActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(mData.getMessage());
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
     * Marks the all-days tab, matching the empty day filter of the first load after a shop is
     * picked.
     */
    private void init() {
        tvNew.setSelected(true);

    }

    /**
     * Called after every successful load. Percent values make slices show shares of the total
     * rather than raw counts; the method then binds the data and replaces the slice listener.
     */
    private void initChart1() {

        pieChart1.setUsePercentValues(true);
        pieChart1.setDescription("");

        pieChart1.setHoleRadius(40f);
        pieChart1.setTransparentCircleRadius(43f);

        pieChart1.setDrawCenterText(false);

        pieChart1.setRotationAngle(100f);
        pieChart1.setRotationEnabled(true);
        pieChart1.setTouchEnabled(true);

        c_2 l = pieChart1.getLegend();
        l.g(12f);
        l.G(true);
        pieChart1.f(1000);
        bindData1();
        pieChart1.setOnChartValueSelectedListener(new d_2() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, d.d.a.a.d.d_2 h) {

                Log.e("PieChartActivity", e.b() + "   " + dataSetIndex);
                // The cases follow the indices 0 to 3 given to the entries in bindData1; each maps
                // to a frequency type, sent with an empty sex.
                switch (e.b()) {
                    case 0:
                        startResoutces("first", "", days);
                        break;
                    case 1:
                        startResoutces("second", "", days);
                        break;
                    case 2:
                        startResoutces("third", "", days);
                        break;
                    case 3:
                        startResoutces("fourth", "", days);
                        break;
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    /**
     * Same chart setup as initChart1, applied to the sex chart with bindData2.
     */
    private void initChart2() {

        pieChart2.setUsePercentValues(true);
        pieChart2.setDescription("");
        pieChart2.setHoleRadius(40f);
        pieChart2.setTransparentCircleRadius(43f);
        pieChart2.setDrawCenterText(false);
        pieChart2.setRotationAngle(100f);
        pieChart2.setRotationEnabled(true);
        pieChart2.setTouchEnabled(true);

        c_2 l = pieChart2.getLegend();
        l.g(12f);
        l.G(true);
        pieChart2.f(1000);
        bindData2();
        pieChart2.setOnChartValueSelectedListener(new d_2() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, d.d.a.a.d.d_2 h) {
                Log.e("PieChartActivity", e.b() + "   " + dataSetIndex);
                // The cases follow the indices 0 to 2 from bindData2; the sex is sent with an
                // empty type.
                switch (e.b()) {
                    case 0:
                        startResoutces("", "male", days);
                        break;
                    case 1:
                        startResoutces("", "female", days);
                        break;
                    case 2:
                        startResoutces("", "other", days);
                        break;

                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void initEvent() {
        back.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        tvThirty.setOnClickListener(this);
        tvNinety.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each day tab first clears all three tabs so that only the tapped one stays selected,
        // then reloads with its filter: "" for all days, or "30" or "90".
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_new:
                tvSelect();
                tvNew.setSelected(true);
                customers_v2("");
                break;
            case R.id.tv_thirty:
                tvSelect();
                tvThirty.setSelected(true);
                customers_v2("30");
                break;
            case R.id.tv_ninety:
                tvSelect();
                tvNinety.setSelected(true);
                customers_v2("90");
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_chart);
        // Views must be bound before init and initEvent, which use them.
        ButterKnife.bind(this);
        init();
        initEvent();
        // Starts the chain: the shop list opens the picker, and a pick triggers the first chart
        // load.
        shop_name();
    }


    /**
     * Requests the shops for the stored token. On status 1 with at least one shop, it keeps the
     * list, appends each name to dianmians and opens the picker; an empty list opens nothing.
     * Status -1, other statuses and network errors are handled as in customers_v2.
     */
    public void shop_name() {
        RequestParams params = new RequestParams(Contant.shop_name);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                ShopNameData mData = new Gson().fromJson(result, ShopNameData.class);
                if (mData.getStatus() == 1) {
                    if (mData.getData().size() > 0) {
                        dataBeanList = mData.getData();
                        for (int i = 0; i < mData.getData().size(); i++) {
                            dianmians.add(mData.getData().get(i).getShop_name());
                        }
                        ShowPickerView();
                    }
                } else if (mData.getStatus() == -1) {
                    ToastUtils.showShort(mData.getMessage());
                    startActivity(new Intent(CustomerChartActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(mData.getMessage());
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
     * Passes shop, type, sex and day as extras. From the two charts, one of type and sex is always
     * empty, depending on which chart was tapped.
     */
    public void startResoutces(String type, String sex, String days) {
        Intent intent=new Intent(this,CustomerResourcesActivity.class);
        intent.putExtra("user_shop_id",user_shop_id);
        intent.putExtra("type",type);
        intent.putExtra("sex",sex);
        intent.putExtra("day",days);
        startActivity(intent);
    }

    /**
     * Clears the selected state of all three day tabs; callers then select one.
     */
    public void tvSelect() {
        tvNew.setSelected(false);
        tvThirty.setSelected(false);
        tvNinety.setSelected(false);
    }
}
