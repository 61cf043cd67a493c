/*
 * Shows the full details of one takeout order and lets the user act on it. onCreate reads the
 * order id, date, shop id and platform from the launching intent and sends one of four detail
 * requests, chosen by platform. Each success handler decodes an OrderDetail, stores its data in
 * the orderDetail field and calls initData to fill the header fields and a grouped item list.
 * orderDetail is the state shared by the reprint, call, remark and cost actions, and onClick
 * ignores every tap except back until it is set. The cost path runs costDetail, then
 * showCostDetailsDialog, then uppdateCostNewDialog, then updateShopItem, and all four share
 * dishesBeanList; any response with status -1 opens LoginActivity.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Common;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.CostDetailsData;
import net.fennotia.www.hcb_assistant.datas.OrderActivitiesData;
import net.fennotia.www.hcb_assistant.datas.OrderDetail;
import net.fennotia.www.hcb_assistant.datas.OrderDetailsData;
import net.fennotia.www.hcb_assistant.setting.utils.BigDecimalUtil;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.listener.OnUpdateCostNewClickListener;
import net.fennotia.www.hcb_assistant.view.MyStickyListHeadersListView;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the click listener for every tappable view, so one onClick switch routes all taps by
 * view id.
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView orderTitle;
    @BindView(R.id.itemListView)
    MyStickyListHeadersListView itemListView;
    @BindView(R.id.consignee)
    TextView consignee;
    @BindView(R.id.phonelist)
    TextView phonelist;
    @BindView(R.id.deliverypoiaddress)
    TextView deliverypoiaddress;
    @BindView(R.id.createdat)
    TextView createdat;
    @BindView(R.id.cost)
    TextView cost;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.mark)
    TextView mark;
    @BindView(R.id.totalprice)
    TextView totalprice;
    @BindView(R.id.gross_profit)
    TextView grossProfit;
    @BindView(R.id.reprint_order)
    ImageView reprintOrder;
    @BindView(R.id.income)
    TextView income;
    @BindView(R.id.invoice_title)
    TextView invoiceTitle;
    @BindView(R.id.iv_phonelist)
    ImageView ivPhonelist;
    @BindView(R.id.iv_deliverphone)
    ImageView ivDeliverphone;
    @BindView(R.id.text)
    TextView addMark;
    @BindView(R.id.cost_details)
    ImageView costDetails;
    @BindView(R.id.lin_order_details)
    LinearLayout linOrderDetails;
    /**
     * Created once in initData, after mData has been fully built.
     */
    private OrderDetailsAdapter adapter;
    /**
     * Replaced on each showCostDetailsDialog call; updateShopItem refreshes whichever instance is
     * current.
     */
    CostDetailsAdapter costDetailsAdapter;
    /**
     * Flattened rows for the item list: every group's items tagged with their group index,
     * followed by discount rows; initData appends to it.
     */
    private List<OrderDetailsData.ItemsBean> mData = new ArrayList<>();
    /**
     * Raw date from the intent, converted by TimeUtils.dataTwo before it is sent; the
     * getDouyinDetail request does not send it.
     */
    private String date;
    /**
     * Intent order id used only by the four detail requests; the later requests send
     * orderDetail.getId() instead.
     */
    private String id;
    /**
     * One non-cancelable progress dialog reused by every request; each caller sets its message
     * before showing it, and the matching callbacks dismiss it.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * First phonelist entry as set by initData; get_meituan_real_phone_number falls back to it and
     * may split it on "_".
     */
    private String consigphone;
    /**
     * Stays null until a detail response with status 1 arrives; onClick depends on this to decide
     * whether a tap can be handled.
     */
    private OrderDetail.DataBean orderDetail;
    /**
     * Only updateShopItem sends this intent value; reprint and remark requests send orderDetail's
     * own user_shop_id.
     */
    private String user_shop_id;
    /**
     * Picks the detail endpoint in onCreate; the title switch in initData reads
     * orderDetail.getPlatform() instead.
     */
    String platform;
    /**
     * Remark templates from the server; showDialog_Layout clears and refills them, and they are
     * then handed to AddReMarkDialog.
     */
    List<String> markList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Binding has to come before init, because init already touches addMark and itemListView.
        ButterKnife.bind(this);
        init();


        // Three platform keys have their own endpoints, and every other value goes to the default
        // getOrderDetail request; the intent must carry a platform extra, since equals is called
        // on it.
        if (platform.equals("ele")) {
            getEleOrderDetail();
        } else if (platform.equals("douyin")) {
            getDouyinDetail();
        } else if (platform.equals("jd")) {
            getJdOrderDetail();
        } else {
            getOrderDetail();
        }

        // Listeners are attached while the detail request is still in flight. Handlers that read
        // orderDetail ignore taps until the response has arrived.
        initEvent();
    }

    private void init() {
        // Non-cancelable, so the user cannot close it by hand; it stays up until a request
        // callback dismisses it.
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        date = getIntent().getStringExtra("date");
        id = getIntent().getStringExtra("id");
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        platform = getIntent().getStringExtra("platform");
        // The remark entry starts hidden, but its label and click listener are still set, so
        // making it visible is enough to enable the remark flow.
        addMark.setVisibility(View.GONE);
        addMark.setText("添加备注");
        itemListView.setDividerHeight(0);

    }

    /**
     * Expects orderDetail to be set already; it is only called from a detail success handler,
     * after the field is assigned.
     */
    private void initData() {
        // A platform value outside these four cases leaves the title text as it is in the layout.
        switch (orderDetail.getPlatform()) {
            case "meituan":
                orderTitle.setText("美团外卖" + orderDetail.getDaysn() + "号订单");
                break;
            case "ele":
                orderTitle.setText("淘宝闪购" + orderDetail.getDaysn() + "号订单");
                break;
            case "douyin":
                orderTitle.setText("抖音" + orderDetail.getDaysn() + "号订单");
                break;
            case "jd":
                orderTitle.setText("京东" + orderDetail.getDaysn() + "号订单");
                break;

        }

        consignee.setText(orderDetail.getConsignee());

        // phonelist holds a JSON array string, and only its first entry is used. An empty array
        // gives an empty number.
        List<String> listr = new Gson().fromJson(orderDetail.getPhonelist(), List.class);
        // The raw List has no element type, so + "" is what turns the first element into a String.
        consigphone = listr != null && !listr.isEmpty() ? listr.get(0) + "" : "";
        phonelist.setText(consigphone);//电话

        deliverypoiaddress.setText(orderDetail.getDeliverypoiaddress());
        createdat.setText(orderDetail.getCreatedat());
        cost.setText("￥" + orderDetail.getCost());//成本
        grossProfit.setText("￥" + orderDetail.getGross_profit());
        // Empty text fields show a placeholder instead of a blank; the same pattern is used for
        // mark and invoice title.
        if (orderDetail.getDescription().equals("")) {
            description.setText("无");
        } else {
            description.setText(orderDetail.getDescription());
        }
        if (orderDetail.getMark().equals("")) {
            mark.setText("无");
        } else {
            mark.setText(orderDetail.getMark());
        }

        if (!orderDetail.getInvoice_title().equals("")) {
            invoiceTitle.setText(orderDetail.getInvoice_title());
        } else {
            invoiceTitle.setText("无");
        }
        totalprice.setText("￥" + orderDetail.getTotalprice());
        income.setText("￥" + orderDetail.getIncome());//收入
        // parseData returns an empty or partial list if the groups JSON cannot be parsed, so the
        // loops below may add fewer rows.
        List<OrderDetailsData> orderDetailsbeanList = parseData(orderDetail.getGroups());
        // Each item gets its group index as type and the group's name as typeName; groups A with
        // two items and B with one give three rows with types 0, 0, 1.
        for (int i = 0; i < orderDetailsbeanList.size(); i++) {
            for (int j = 0; j < orderDetailsbeanList.get(i).getItems().size(); j++) {
                OrderDetailsData.ItemsBean orderDetailsData = orderDetailsbeanList.get(i).getItems().get(j);
                orderDetailsData.setType(i);
                orderDetailsData.setTypeName(orderDetailsbeanList.get(i).getName());
                mData.add(orderDetailsData);
            }
        }
        // Discount rows take a type one above the last item row, so they form their own trailing
        // group; after rows typed 0, 0, 1 they get type 2, with quantity "0" and the amount as
        // total.
        if (!orderDetail.getOrderactivities().equals("")) {
            int type_num = mData.get(mData.size() - 1).getType() + 1;
            List<OrderActivitiesData>  activitiesList = parseActivitiesData(orderDetail.getOrderactivities());
            for (int j = 0; j < activitiesList.size(); j++) {
                OrderDetailsData.ItemsBean orderDetailsData = new OrderDetailsData.ItemsBean();
                orderDetailsData.setName(activitiesList.get(j).getName());
                orderDetailsData.setQuantity("0");
                orderDetailsData.setTotal(""+activitiesList.get(j).getAmount());
                orderDetailsData.setType(type_num);
                orderDetailsData.setTypeName("优惠信息");
                mData.add(orderDetailsData);
            }

        }

        adapter = new OrderDetailsAdapter(mData, this);
        itemListView.setAdapter(adapter);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        reprintOrder.setOnClickListener(this);
        ivPhonelist.setOnClickListener(this);
        ivDeliverphone.setOnClickListener(this);
        addMark.setOnClickListener(this);
        costDetails.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before the detail response arrives, only back does anything; this guard is what lets the
        // cases below dereference orderDetail.
        if (orderDetail == null && v.getId() != R.id.back) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reprint_order:
                // Reprinting asks for confirmation first; only the positive button sends the
                // request.
                new AlertDialog.Builder(this).setMessage("您确定要重新打印小票吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reprint_order();
                    }
                }).setNegativeButton("取消", null).show();
                break;
            case R.id.iv_phonelist:
                // For this platform the server is asked for the real number first; every other
                // platform dials the stored first phonelist entry directly.
                if (orderDetail.getPlatform().equals("meituan")) {
                    get_meituan_real_phone_number();
                } else {
                    startPhone(consigphone);
                }

                break;
            case R.id.iv_deliverphone:
                // An empty rider phone shows a toast instead of opening the dialer.
                if (!orderDetail.getDeliverphone().equals("")) {
                    startPhone(orderDetail.getDeliverphone());//骑手号码
                } else {
                    ToastUtils.showShort("没有骑手信息");
                }

                break;
            case R.id.text:
                showDialog_Layout();
                break;
            case R.id.cost_details:
                // The loading dialog is opened here but closed in costDetail's failure branches,
                // or by the subscriber in showCostDetailsDialog when dishes exist.
                loadingDlg.setMessage("正在加载...");
                loadingDlg.show();
                costDetail();
                break;
        }
    }

    /**
     * Posts the order id, shop id and platform from orderDetail and shows the server's message as
     * a toast, whatever the status.
     */
    private void reprint_order() {
        loadingDlg.setMessage("正在打印...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.reprint_order);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("id", orderDetail.getId());
        params.addBodyParameter("user_shop_id", orderDetail.getUser_shop_id());
        params.addBodyParameter("platform", orderDetail.getPlatform());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String message = jsonObject.getString("message");
                    int status = jsonObject.getInt("status");
                    // Status -1 opens the login screen, yet the code still toasts the message and
                    // dismisses the dialog below.
                    if (status == -1) {
                        startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(message);

                    loadingDlg.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDlg.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 美团手机号获取
     */
    public void get_meituan_real_phone_number() {
        loadingDlg.setMessage("正在加载...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.get_meituan_real_phone_number);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("order_id", orderDetail.getOrder_id());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed first, so the dialog closes whichever branch runs or whether parsing
                // fails.
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                        String phone = jsonObject1.getString("phone");
                        startPhone(phone);
                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
                    } else {
                        // A value longer than 11 characters is treated as two parts joined by "_":
                        // the dialog shows the part after the underscore, and tapping dials the
                        // part before it. An 11-character value is dialed as is.
                        if (consigphone.length() > 11) {
                            String[] split = consigphone.split("_");
                            new AlertDialog.Builder(OrderDetailsActivity.this).setTitle("提示").setMessage("手机号为隐私号需转" + split[1]).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // split is captured by the anonymous listener, which works
                                    // because it is never reassigned.
                                    startPhone(split[0]);
                                }
                            }).show();
                        } else {
                            startPhone(consigphone);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 获取订单详情
     */
    public void getOrderDetail() {
        loadingDlg.setMessage("正在加载...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.getOrderDetail);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("date", TimeUtils.dataTwo(date));
        Log.e("订单详情", "id=" + id + "date=" + TimeUtils.dataTwo(date));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getOrderDetail", "result: " + result);
                loadingDlg.dismiss();
                // This local shadows the field, so the qualified assignment below is what stores
                // the data for the rest of the activity.
                OrderDetail orderDetail = new Gson().fromJson(result, OrderDetail.class);
                if (orderDetail.getStatus() == 1) {
                    OrderDetailsActivity.this.orderDetail = orderDetail.getData();
                    // initData runs only after the field is set, since it reads orderDetail
                    // throughout.
                    initData();

                } else if (orderDetail.getStatus() == -1) {
                    startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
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
     * 淘宝闪购订单详情
     */
    public void getEleOrderDetail() {
        loadingDlg.setMessage("正在加载...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.getEleOrderDetail);
        // Unix time in whole seconds; 12345678 ms becomes "12345".
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        // Both t and the key that Common.getSKey derives from that same t are sent, so the two
        // must come from this one timestamp.
        String skey = Common.getSKey(t);
        params.addQueryStringParameter("t", t);
        params.addQueryStringParameter("skey", skey);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("date", TimeUtils.dataTwo(date));
        Log.e("elm订单详情", "id=" + id + "date=" + TimeUtils.dataTwo(date));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getEleOrderDetail", "result订单详情: " + result);
                loadingDlg.dismiss();
                OrderDetail orderDetail = new Gson().fromJson(result, OrderDetail.class);

                if (orderDetail.getStatus() == 1) {
                    OrderDetailsActivity.this.orderDetail = orderDetail.getData();
                    initData();

                } else if (orderDetail.getStatus() == -1) {
                    startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                Log.e("onError", "result: " + ex.getMessage());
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
     * 京东订单详情
     */
    public void getJdOrderDetail() {
        loadingDlg.setMessage("正在加载...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.getJdOrderDetail);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("date", TimeUtils.dataTwo(date));
        Log.e("订单详情", "id=" + id + "date=" + TimeUtils.dataTwo(date));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getJdOrderDetail", "result: " + result);
                loadingDlg.dismiss();
                OrderDetail orderDetail = new Gson().fromJson(result, OrderDetail.class);

                if (orderDetail.getStatus() == 1) {
                    OrderDetailsActivity.this.orderDetail = orderDetail.getData();
                    initData();

                } else if (orderDetail.getStatus() == -1) {
                    startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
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
     * 抖音订单详情
     */
    public void getDouyinDetail() {
        loadingDlg.setMessage("正在加载...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.getDouyinOrderDetail);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("id", id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getDouyinDetail", "result: " + result);
                loadingDlg.dismiss();
                OrderDetail orderDetail = new Gson().fromJson(result, OrderDetail.class);
                if (orderDetail.getStatus() == 1) {
                    OrderDetailsActivity.this.orderDetail = orderDetail.getData();
                    initData();

                } else if (orderDetail.getStatus() == -1) {
                    startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    /**
     * 添加备注
     */
    public void shop_order_feedback_mark(String message, String type) {
        // Reads orderDetail, so this is only safe after a detail response; the path here goes
        // through onClick's guard.
        Log.e("添加备注", "shop_order_feedback_mark: " + orderDetail.getId());
        RequestParams params = new RequestParams(Contant.shop_order_feedback_mark);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("shop_order_id", orderDetail.getId());
        params.addBodyParameter("user_shop_id", orderDetail.getUser_shop_id());
        params.addBodyParameter("userid", orderDetail.getUserid());
        params.addBodyParameter("mark", message);
        params.addBodyParameter("platform", orderDetail.getPlatform());
        params.addBodyParameter("daySn", orderDetail.getDaysn());
        params.addBodyParameter("type", type);
        params.addBodyParameter("latitude", orderDetail.getLatitude());
        params.addBodyParameter("longitude", orderDetail.getLongitude());
        params.addBodyParameter("consignee", orderDetail.getConsignee());
        params.addBodyParameter("address", orderDetail.getDeliverypoiaddress());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("添加备注", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    int status = jsonObject.getInt("status");
                    // Success needs nothing beyond the toast shown below.
                    if (status == 1) {

                    } else if (status == -1) {
                        startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(message);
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
     * 给订单添加备注
     */
    private void showDialog_Layout() {
        // Cleared before each request, so templates from an earlier tap do not pile up in the
        // list.
        markList.clear();
        RequestParams params = new RequestParams(Contant.feedbackMarkTemplate);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each template is taken as a string element of the list array.
                                markList.add(jsonArray.getString(i));
                            }
                            showDialog_Layout2();

                        }
                    } else if (status == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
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
     * 添加备注
     */
    private void showDialog_Layout2() {

        // The dialog receives the shared markList directly, so it sees the templates just loaded.
        AddReMarkDialog builder = new AddReMarkDialog(this, markList);


        // create_time is converted by TimeUtils.timesTwo before it is shown in the dialog.
        builder.setCreatetime(TimeUtils.timesTwo(orderDetail.getCreate_time()));
        builder.setDaysn(orderDetail.getDaysn());
        builder.setPlateform(orderDetail.getPlatform());

        builder.setOnClickBottomListener(new AddReMarkDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                EditText edt = builder.getEdtInput();
                String input = edt.getText().toString();
                // Empty input sends nothing and shows a toast; the dialog is dismissed in either
                // case.
                if (!input.equals("")) {

                    // The type is read from the dialog at the moment of the tap, so it reflects
                    // the user's last choice.
                    shop_order_feedback_mark(input, builder.getType());//添加备注

                } else {
                    ToastUtils.showShort("未添加任何备注");
                }

                builder.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                builder.dismiss();
            }
        });
        builder.show();
        // Widens the shown dialog's window to the full display width.
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = builder.getWindow().getAttributes();
        attributes.width = defaultDisplay.getWidth();
        builder.getWindow().setAttributes(attributes);

    }

    /**
     * 成本价格明细
     */
    @SuppressLint("SetTextI18n")
    public void showCostDetailsDialog(String packagef, String costSoup, String TotalWeight) {

        View view = LayoutInflater.from(this).inflate(R.layout.cost_details_dialog, null);
        MyStickyListHeadersListView lv = view.findViewById(R.id.lv);
        costDetailsAdapter = new CostDetailsAdapter(this);
        TextView barbage = view.findViewById(R.id.package_fee);
        TextView soupCost = view.findViewById(R.id.cost_soup);
        TextView totalWeight = view.findViewById(R.id.total_weight);
        TextView tv_total = view.findViewById(R.id.tv_total);
        // Each value is formatted by BigDecimalUtil.FloattoBigDecimal and given its unit suffix.
        barbage.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(packagef)) + "元");
        soupCost.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(costSoup)) + "元");
        totalWeight.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(TotalWeight)) + "斤");

        // 在后台线程汇总菜品成本，主线程显示合计
        Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                // Sums every dish's cost, so dishes costing 1.5 and 2.25 give the string "3.75",
                // which onNext parses back for display.
                float cost = 0;
                for (int i = 0; i < dishesBeanList.size(); i++) {
                    cost += dishesBeanList.get(i).getCost();
                }
                // The adapter gets its data on the io thread, but it is only attached to the list
                // in onNext, on the main thread.
                costDetailsAdapter.setmData(dishesBeanList);
                emitter.onNext(cost + "");
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requests enough for the single value; under BackpressureStrategy.ERROR an
                // emission that was never requested would end in an error.
                s.request(Integer.MAX_VALUE);
            }

            @Override
            public void onNext(String s) {
                tv_total.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(s)) + "元");
                lv.setAdapter(costDetailsAdapter);
            }

            @Override
            public void onError(Throwable t) {
                // Both terminal paths close the loading dialog that the cost_details tap opened.
                loadingDlg.dismiss();
            }

            @Override
            public void onComplete() {
                loadingDlg.dismiss();
            }
        });

        // A row's edit tap passes its position, which is an index into dishesBeanList.
        costDetailsAdapter.setOnUpdateCostNewClickListener(new OnUpdateCostNewClickListener() {
            @Override
            public void onUpdateCostNewClick(int i) {
                uppdateCostNewDialog(i);
            }
        });

        // The dialog cannot be cancelled; only the OK button, which has no listener, closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", null);
        builder.show();

    }

    /**
     * 修改菜品成本价格
     */
    private void uppdateCostNewDialog(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialoglayout3, null);
        EditText edt = view.findViewById(R.id.edtInput);
        edt.setText(dishesBeanList.get(position).getCost_new());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle("修改菜品成本价格").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = edt.getText().toString();
                updateShopItem(position, value);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Replaced on each costDetail success; the sum, the adapter rows and the edit dialogs all
     * index into this same list.
     */
    List<CostDetailsData.DataBean.DishesBean> dishesBeanList;

    /**
     * 成本价格明细列表
     */
    public void costDetail() {
        RequestParams params = new RequestParams(Contant.costDetail);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("order_id", orderDetail.getId());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CostDetailsData costDetailsData = new Gson().fromJson(result, CostDetailsData.class);
                if (costDetailsData.getStatus() == 1) {
                    if (costDetailsData.getData().getDishes().size() > 0) {
                        // Collects the distinct group names in first-seen order; dishes in groups
                        // A, B, A give the list [A, B].
                        List<String> list = new ArrayList<>();

                        for (int i = 0; i < costDetailsData.getData().getDishes().size(); i++) {
                            if (!list.contains(costDetailsData.getData().getDishes().get(i).getGroup())) {
                                list.add(costDetailsData.getData().getDishes().get(i).getGroup());
                            }

                        }
                        // Gives each dish the index of its group in that list, so A, B, A become
                        // positions 0, 1, 0.
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < costDetailsData.getData().getDishes().size(); j++) {
                                if (list.get(i).equals(costDetailsData.getData().getDishes().get(j).getGroup())) {
                                    costDetailsData.getData().getDishes().get(j).setGroupposition(i);
                                }
                            }
                        }

                        // Stored before the dialog is built, because showCostDetailsDialog and its
                        // edit dialogs read the field.
                        dishesBeanList = costDetailsData.getData().getDishes();
                        // The loading dialog stays open on this path; the subscriber in
                        // showCostDetailsDialog dismisses it.
                        showCostDetailsDialog(costDetailsData.getData().getPackage_fee(), costDetailsData.getData().getCost_soup(), costDetailsData.getData().getTotal_weight());
                    } else {
                        ToastUtils.showShort("暂无数据");
                        loadingDlg.dismiss();
                    }

                } else if (costDetailsData.getStatus() == -1) {
                    startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
                    loadingDlg.dismiss();
                    ToastUtils.showShort(costDetailsData.getMessage());
                } else {
                    ToastUtils.showShort(costDetailsData.getMessage());
                    loadingDlg.dismiss();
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
     * 修改菜品成本价格
     */
    public void updateShopItem(int position, String value) {
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.shopItem);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("id", dishesBeanList.get(position).getId());
        params.addBodyParameter("name", "cost");
        params.addBodyParameter("value", value);
        params.addBodyParameter("user_shop_id", user_shop_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        // The local row changes only after the server accepts the value, so the
                        // list never shows a price that was rejected.
                        dishesBeanList.get(position).setCost_new(value);//显示新的成本价格
                        costDetailsAdapter.notifyDataSetChanged();
                        costDetailsAdapter.notifyDataSetChanged();
                        ToastUtils.showShort("修改成功（已生效订单仍采用原价）");

                    } else if (jsonObject.getInt("status") == 0) {
                        ToastUtils.showShort("修改失败（修改价格和已存在价格相同）");

                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(OrderDetailsActivity.this, LoginActivity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * 商品分组解析
     */
    public List<OrderDetailsData> parseData(String groupArry) {
        List<OrderDetailsData> mList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(groupArry);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is not an object; the exception
                // this causes is caught below and ends parsing at that element.
                Log.e("parseData", array.optJSONObject(i).toString());
                mList.add(gson.fromJson(array.optJSONObject(i).toString(), OrderDetailsData.class));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }
    /**
     * 活动信息解析
     */
    public List<OrderActivitiesData> parseActivitiesData(String activityArry) {
        List<OrderActivitiesData> mList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(activityArry);
            for (int i = 0; i < array.length(); i++) {
                Log.e("parseData", array.optJSONObject(i).toString());
                JSONObject object = array.getJSONObject(i);
                OrderActivitiesData itemBean = new  OrderActivitiesData();
                itemBean.setId(object.getInt("id"));
                itemBean.setName(object.getString("name"));
                itemBean.setCategoryId(object.getInt("categoryId"));
                // getInt truncates a fractional amount, so 2.5 becomes 2.
                itemBean.setAmount(object.getInt("amount"));
                mList.add(itemBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }


    /**
     * 拨打电话
     */
    public void startPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }


}
