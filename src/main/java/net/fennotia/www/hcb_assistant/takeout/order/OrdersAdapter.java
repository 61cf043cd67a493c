/*
 * Binds a list of takeout orders to list rows, and wires each row's buttons to server requests
 * sent with xUtils HTTP posts and gets. The hosting screen supplies the orders through setmData,
 * and the shop id, status flag and platform list through the constructor or setters. getView then
 * reads each OrdersData.DataBean by position and fills a recycled ViewHolder. The edit-remark
 * button starts a chain: it fetches order details, which stores latitude, longitude and userid in
 * fields, then loads remark templates into markList, then opens AddReMarkDialog, whose buttons
 * post the remark with those stored fields. Reprints are throttled through aTime and bTime, and
 * confirmed meal-prepared orders are kept in preparedOrders so redrawn rows stay disabled.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Common;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.OrderDetail;
import net.fennotia.www.hcb_assistant.datas.OrdersData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.CommonWebViewActivity;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Rows come only from mData. setmData swaps the list without refreshing, so the caller must call
 * notifyDataSetChanged afterwards for the ListView to show the new rows.
 */
public class OrdersAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 and nothing is drawn until setmData supplies a list.
     */
    private List<OrdersData.DataBean> mData = new ArrayList<OrdersData.DataBean>();
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * When false, getView hides the deliverphone text; when true, that text shows the dispatch
     * state worked out from the deliverer phone and the refusal count.
     */
    private boolean isConfirm = false;
    /**
     * Only the value "1" lets getView show the commit_order button; the default "0" hides it on
     * every row.
     */
    private String Status = "0";
    /**
     * Sent as user_shop_id by the remark posts, the meal-prepared posts and the pick-up URL, and
     * as shop_id to CheckMarkDialog; the reprint request instead uses the row's own getShop_id.
     */
    private String dianmian_id = "";
    /**
     * Each order's getPlatform() is checked against this list, and only while Status is "1".
     */
    private ArrayList<String> list = null;//显示出餐按钮的平台
    /**
     * A fresh non-cancelable ProgressDialog is built on each edit-remark click; getEleOrderDetail
     * and getOrderDetail show and dismiss it, so they must only be reached after that click has
     * set it.
     */
    Dialog loadingDlg;
    /**
     * Shared template buffer: showDialog_Layout clears and refills it from the server, and
     * showDialog passes the same list object to AddReMarkDialog.
     */
    List<String> markList = new ArrayList<String>();
    /**
     * latitude, longitude and userid hold values from the most recent successful detail fetch, not
     * from each row; both feedback-mark posts send whatever is stored here at send time.
     */
    String latitude;
    String longitude;
    String userid;
    /**
     * Set to bTime only when a reprint succeeds; 0 means no reprint has succeeded yet, so
     * isPrinter skips the interval check.
     */
    private int aTime = 0;//上次的时间
    /**
     * Overwritten on every isPrinter call with the current time value from TimeUtils, parsed as an
     * int.
     */
    private int bTime = 0;//这次的时间
    /**
     * Holds getOrder_id values whose meal-prepared post returned status 1. Entries are only added,
     * and the set is not cleared by setmData, so an order id keeps its disabled button across list
     * refreshes.
     */
    private final Set<String> preparedOrders = new HashSet<String>();//已出餐的订单

    /**
     * Leaves the defaults: Status "0" hides every commit button, dianmian_id is empty and the
     * platform list is null.
     */
    public OrdersAdapter(Activity context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * status, dianmian_id and the platform list drive commit_order visibility in getView and the
     * shop id sent with requests.
     */
    public OrdersAdapter(Activity context, String status, String dianmian_id, ArrayList<String> list) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.Status = status;
        this.dianmian_id = dianmian_id;
        this.list = list;
    }


    /**
     * Replaces the system clipboard's primary clip with content as plain text, using the given
     * label; getView calls it with the row's order id.
     */
    public void copyData(String content){
        ClipboardManager systemService = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData orderId = ClipData.newPlainText("好外卖软件",content);
        systemService.setPrimaryClip(orderId);
    }
    /**
     * Posts a new remark for the row at position. It mixes row fields with latitude, longitude and
     * userid stored by the last detail fetch, so it is meant to run only after getEleOrderDetail
     * or getOrderDetail succeeded. position is looked up in mData at send time.
     */
    public void shop_order_feedback_mark(String mark, int position, String type) {
        Log.e("添加备注", "shop_order_feedback_mark: " + "店面ID" + getDianmian_id());
        RequestParams params = new RequestParams(Contant.shop_order_feedback_mark);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        //订单id
        params.addBodyParameter("shop_order_id", mData.get(position).getId());
        //店面id
        params.addBodyParameter("user_shop_id", getDianmian_id());
        //用户id
        params.addBodyParameter("userid", userid);
        //备注
        params.addBodyParameter("mark", mark);
        //平台
        params.addBodyParameter("platform", mData.get(position).getPlatform());
        //短单号
        params.addBodyParameter("daySn", mData.get(position).getDaysn());
        //标签
        params.addBodyParameter("type", type);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("longitude", longitude);
        //收货人
        params.addBodyParameter("consignee", mData.get(position).getConsignee());
        //地址
        params.addBodyParameter("address", mData.get(position).getDeliverypoiaddress());
        // Network failure only shows a toast; a reply that is not valid JSON or lacks message or
        // status is only printed, with no toast.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    int status = jsonObject.getInt("status");
                    // A status of -1 shows the message and opens LoginActivity; the toast after
                    // the if runs for every status, so on -1 the message is shown twice.
                    if (status == -1) {
                        ToastUtils.showShort(message);
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                    ToastUtils.showShort(message);
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Same request body and reply handling as shop_order_feedback_mark, but posted to the
     * add-and-print endpoint. showDialog calls it from the print button, which leaves the remark
     * dialog open.
     */
    public void shop_order_feedback_mark_print(String mark, int position, String type) {
        Log.e("添加备注", "shop_order_feedback_mark: " + "店面ID" + getDianmian_id());
        RequestParams params = new RequestParams(Contant.addFeedbackMarkAndPrint);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        //订单id
        params.addBodyParameter("shop_order_id", mData.get(position).getId());
        //店面id
        params.addBodyParameter("user_shop_id", getDianmian_id());
        //用户id
        params.addBodyParameter("userid", userid);
        //备注
        params.addBodyParameter("mark", mark);
        //平台
        params.addBodyParameter("platform", mData.get(position).getPlatform());
        //短单号
        params.addBodyParameter("daySn", mData.get(position).getDaysn());
        //标签
        params.addBodyParameter("type", type);
        params.addBodyParameter("latitude", latitude);
        params.addBodyParameter("longitude", longitude);
        //收货人
        params.addBodyParameter("consignee", mData.get(position).getConsignee());
        //地址
        params.addBodyParameter("address", mData.get(position).getDeliverypoiaddress());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    int status = jsonObject.getInt("status");
                    if (status == -1) {
                        ToastUtils.showShort(message);
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                    ToastUtils.showShort(message);
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Sends an edited remark for an existing order, where shop_id is the order's getId passed from
     * shouwDialog2. Only the token, order id, mark and type are sent; no location or user fields
     * are included.
     */
    public void UpdateFeedbackMark(String mark, String type, String shop_id) {
        RequestParams params = new RequestParams(Contant.updateFeedbackMark);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("shop_order_id", shop_id);
        params.addBodyParameter("mark", mark);
        params.addBodyParameter("type", type);
        Log.e("查看备注", "onClick: 3");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("异常情况", "onError: " + ex.toString());
                // Unlike the other handlers, the toast text includes the exception's string form.
                ToastUtils.showShort("请检查网络连接状态" + ex.toString());
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Exactly one toast is shown here: on -1 the login screen also opens, and any
                    // other status only shows the message.
                    if (status == -1) {
                        ToastUtils.showShort(message);
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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

    @Override
    public int getCount() {
        // The row count always equals mData's size, so mData must not be null.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself, so an id follows the row's place in the list, not a
        // particular order.
        return position;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.orders_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getOrder_id is what is shown, copied, used as the preparedOrders key and sent by the
        // meal-prepared and pick-up actions, while remark and reprint requests send getId.
        final String order_id = mData.get(position).getOrder_id();
        viewHolder.order_id.setText("订单号："+order_id);
        // A new listener on every bind captures this row's order_id, so a recycled button never
        // copies an earlier row's id.
        viewHolder.copy_order_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyData(order_id);
                ToastUtils.showShort("复制成功");
            }
        });
        viewHolder.createdat.setText("下单时间：" + mData.get(position).getCreatedat());

        viewHolder.estimated_time.setText("预计送达时间：" + mData.get(position).getDelivertime());
        viewHolder.daysn.setText(mData.get(position).getDaysn());
        viewHolder.consignee.setText(mData.get(position).getConsignee());
        viewHolder.shopname.setText(mData.get(position).getShopname());
        // A first order hides the counter with INVISIBLE, which keeps its space in the layout; any
        // other count, for example 3, shows the "第3次下单" text.
        if (mData.get(position).getOrder_num().equals(1)) {
            viewHolder.orderNum.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.orderNum.setVisibility(View.VISIBLE);
            viewHolder.orderNum.setText("第" + mData.get(position).getOrder_num() + "次下单");
        }
        if (mData.get(position).getPhonelist() != null) {
            // getPhonelist is a JSON array string parsed with Gson; only the first entry is shown.
            // An empty array or a null parse result gives empty text.
            List<String> list = new Gson().fromJson(mData.get(position).getPhonelist(), List.class);
            viewHolder.phonelist.setText(list != null && !list.isEmpty() ? list.get(0) + "" : "");
        } else {
            viewHolder.phonelist.setText("");
        }

        // A book value of "1" shows the book label and the estimated delivery time; any other
        // value removes both with GONE.
        if (mData.get(position).getBook().equals("1")) {
            viewHolder.book.setVisibility(View.VISIBLE);
            viewHolder.estimated_time.setVisibility(View.VISIBLE);
        } else {
            viewHolder.book.setVisibility(View.GONE);
            viewHolder.estimated_time.setVisibility(View.GONE);
        }
        // An empty customer note removes the view; otherwise it is shown with its prefix.
        // getDescription must not be null here.
        if (mData.get(position).getDescription().equals("")) {
            viewHolder.description.setVisibility(View.GONE);
        } else {
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.description.setText("顾客备注：" + mData.get(position).getDescription());
        }
        // Reset to red on every bind because one branch below switches to the app colour, and a
        // recycled row would otherwise keep it.
        viewHolder.deliverphone.setTextColor(mContext.getResources().getColor(R.color.red));

        // If the deliverer phone is not empty, the row reads as dispatched. Otherwise the refusal
        // count chooses the text: "0" shows the dispatching state in the app colour, "3" warns
        // that the order will be cancelled, and any other value, for example "1" or "2", shows the
        // capacity-shortage text in red.
        if (isConfirm) {
            if (!mData.get(position).getDeliverphone().equals(""))
                viewHolder.deliverphone.setText("已派单");
            else {
                switch (mData.get(position).getDelivery_refused_count()){
                    case "0":
                        viewHolder.deliverphone.setTextColor(mContext.getResources().getColor(R.color.app));
                        viewHolder.deliverphone.setText("派单中");
                        break;
                    case "3":
                        viewHolder.deliverphone.setText("订单将被取消");
                        break;
                    default:
                        viewHolder.deliverphone.setText("运力不足");
                        break;
                }
            }
        } else {
            viewHolder.deliverphone.setVisibility(View.INVISIBLE);
        }

        viewHolder.deliverypoiaddress.setText(mData.get(position).getDeliverypoiaddress());


        // Only "1" counts as printed; any other value, including an empty string, shows the
        // not-printed label.
        if (mData.get(position).getIsprinted().equals("1")) {
            viewHolder.isprinted.setTextColor(mContext.getResources().getColor(R.color.appPopular));
            viewHolder.isprinted.setText("已打印");
        } else {
            viewHolder.isprinted.setTextColor(mContext.getResources().getColor(R.color.app));
            viewHolder.isprinted.setText("未打印");
        }
        // The alert icon shows only when the flag equals 1; INVISIBLE keeps the icon's space.
        if(mData.get(position).getIs_print_feedback_mark()==1){
            viewHolder.order_alert.setVisibility(View.VISIBLE);
        }else{
            viewHolder.order_alert.setVisibility(View.INVISIBLE);
        }
        // With Status "1", the button shows only for platforms in list. With any other Status it
        // is removed with GONE.
        if (Status.equals("1")) {
            if (list != null) {
                if (list.contains(mData.get(position).getPlatform())){
                    viewHolder.commit_order.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.commit_order.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.commit_order.setVisibility(View.GONE);
        }

        // For the four handled platform codes, the short number gets a "#" prefix and a platform
        // icon. Any other code keeps the plain getDaysn text set above and leaves daysnIcon
        // unchanged.
        switch (mData.get(position).getPlatform()) {
            case "jd":
                viewHolder.daysn.setText("#" + mData.get(position).getDaysn());
                viewHolder.daysnIcon.setImageResource(R.drawable.jd_bind);
                break;
            case "ele":
                viewHolder.daysn.setText("#" + mData.get(position).getDaysn());
                viewHolder.daysnIcon.setImageResource(R.drawable.ele_big);
                break;
            case "douyin":
                viewHolder.daysn.setText("#" + mData.get(position).getDaysn());
                viewHolder.daysnIcon.setImageResource(R.drawable.dy_bind);
                break;
            case "meituan":
                viewHolder.daysn.setText("#" + mData.get(position).getDaysn());
                viewHolder.daysnIcon.setImageResource(R.drawable.meituan_big);
                break;
        }
        // Only "1" means paid online; every other value, including empty, is shown as cash on
        // delivery.
        switch (mData.get(position).getOnlinepaid()) {
            case "1":
                viewHolder.onlinepaid.setText("在线支付");
                break;
            default:
                viewHolder.onlinepaid.setText("货到付款");
                break;
        }
        // Maps refund states to display texts; an unknown state writes an empty string, so a
        // recycled row does not keep the previous order's refund text.
        switch (mData.get(position).getRefundstatus()) {
            case "applied": {
                viewHolder.refundStatus.setText("用户申请退单");
                break;
            }
            case "noRefund": {
                viewHolder.refundStatus.setText("未申请退单");
                break;
            }
            case "arbitrating": {
                viewHolder.refundStatus.setText("客服仲裁中");
                break;
            }
            case "successful": {
                viewHolder.refundStatus.setText("退单成功");
                break;
            }
            case "failed": {
                viewHolder.refundStatus.setText("退单失败");
                break;
            }
            case "rejected": {
                viewHolder.refundStatus.setText("店铺拒绝退单");
                break;
            }
            case "canceled": {
                viewHolder.refundStatus.setText("取消退单");
                break;
            }
            default: {
                viewHolder.refundStatus.setText("");
                break;
            }
        }
        // totalprice is shown as the raw string from the data, with no formatting.
        viewHolder.totalprice.setText(mData.get(position).getTotalprice());

        // Reprinting goes through isPrinter first, then a confirmation dialog. Cancelling the
        // dialog sends nothing and does not start the throttle, because only a successful
        // reprint_order reply updates aTime.
        viewHolder.reprintOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPrinter()){
                    new AlertDialog.Builder(mContext).setMessage("您确定要重新打印小票吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Sends the row's getId with its own getShop_id, not the
                                    // adapter's dianmian_id.
                                    reprint_order(mData.get(position).getId(), mData.get(position).getShop_id(), mData.get(position).getPlatform());
                                }
                            }).setNegativeButton("取消", null).show();
                }
            }
        });
        // Prepared orders get the disabled look. Other rows get their original text and background
        // back from values the ViewHolder captured at inflation, undoing a disabled look left by a
        // recycled row.
        if (preparedOrders.contains(order_id)) {
            viewHolder.commit_order.setBackground(mContext.getDrawable(R.drawable.button_selector_normal));
            viewHolder.commit_order.setText("已出餐");
            viewHolder.commit_order.setEnabled(false);
        } else {
            viewHolder.commit_order.setBackground(viewHolder.commitBackground);
            viewHolder.commit_order.setText(viewHolder.commitText);
            viewHolder.commit_order.setEnabled(true);
        }
        // Routes by platform, ignoring case, to the matching commit_order_* method, passing the
        // adapter's shop id and this row's button for instant feedback; a platform with no match
        // does nothing.
        viewHolder.commit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData.get(position).getPlatform().equalsIgnoreCase("meituan")) {
                    commit_order_meituan(mData.get(position).getOrder_id(), dianmian_id, mData.get(position).getPlatform(), viewHolder.commit_order);
                } else if (mData.get(position).getPlatform().equalsIgnoreCase("ele")) {
                    commit_order_ele(mData.get(position).getOrder_id(), dianmian_id, mData.get(position).getPlatform(), viewHolder.commit_order);

                } else if (mData.get(position).getPlatform().equalsIgnoreCase("jd")) {
                    commit_order_jd(mData.get(position).getOrder_id(), dianmian_id, mData.get(position).getPlatform(), viewHolder.commit_order);

                }
            }
        });
        // Works only when the FEEDBACK_CLICK preference is "1". The progress dialog must be
        // created before getOrderDetails, because the detail fetchers call show and dismiss on
        // loadingDlg.
        viewHolder.edit_remarke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharePreferenceUtil.getData(x.app(), Contant.FEEDBACK_CLICK, "").equals("1")) {
                    loadingDlg = new ProgressDialog(mContext);
                    loadingDlg.setCancelable(false);
                    getOrderDetails(position);
                }

            }
        });
        // Uses the same FEEDBACK_CLICK gate, then opens the dialog for viewing and editing remarks
        // on this row's order.
        viewHolder.open_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharePreferenceUtil.getData(x.app(), Contant.FEEDBACK_CLICK, "").equals("1")) {
                    shouwDialog2(position);
                }

            }
        });
        viewHolder.order_pick_up_meals.setOnClickListener(v->{
            //反向取餐
            String shopId = getDianmian_id();
            String orderId = mData.get(position).getOrder_id();
            String token = SharePreferenceUtil.getData(mContext, "token", "");
            // pick_up_meals_url is a format string; its arguments are filled in this order: shop
            // id, token, order id, platform.
            String format = mContext.getString(R.string.pick_up_meals_url,shopId,token,orderId,mData.get(position).getPlatform());
            CommonWebViewActivity.startActivity(mContext,"反向取餐",format);
        });
        return convertView;
    }
    /**
     * Returns false and shows a toast when the previous successful reprint is too recent. Example:
     * aTime 120 and bTime 123 give a gap of 3, which is under 5, so the action is blocked; bTime
     * 126 gives 6 and is allowed. bTime is stored on every call, so reprint_order can copy it into
     * aTime on success.
     */
    public boolean isPrinter(){
        bTime = Integer.parseInt(TimeUtils.dataOne(TimeUtils.getCurrentTime_Today())) ;
        // An aTime of 0 means no reprint has succeeded yet, so the first attempt is never blocked.
        if(aTime!=0){
            Log.e("PrintAidlService", "bTime-aTime="+(bTime-aTime));
            if(bTime-aTime<5){
                ToastUtils.showShort("操作太频繁，请稍后再试");
                return false;
            }

        }

        return true;
    }
    /**
     * Posts the meal-prepared state for this order. On status 1, it records the order id, asks the
     * list to rebind, and disables the passed button at once. Any other status only shows the
     * server message; this handler does not open the login screen.
     */
    private void commit_order_meituan(String order_id, String user_shop_id, String platform, TextView tv) {
        Log.e("确认出餐", "commit_order: order_id " + order_id + "commit_order: user_shop_id " + user_shop_id + "platform: " + platform);
        RequestParams params = new RequestParams(Contant.order_prepared_meituan);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("order_id", order_id);
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("platform", platform);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {
                Log.e("commit_order", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String message = object.getString("message");
                    if (object.getInt("status") == 1) {
                        // The id is added before notifyDataSetChanged so the rebind already sees
                        // it and draws this row disabled.
                        preparedOrders.add(order_id);
                        notifyDataSetChanged();
                        tv.setBackground(mContext.getDrawable(R.drawable.button_selector_normal));
                        tv.setText("已出餐");
                        tv.setClickable(false);
                        tv.setEnabled(false);
                        tv.setFocusableInTouchMode(false);

                    }
                    ToastUtils.showShort(message);

                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Same flow as commit_order_meituan, posted to the order_prepared_ele endpoint.
     */
    private void commit_order_ele(String order_id, String user_shop_id, String platform, TextView tv) {
        RequestParams params = new RequestParams(Contant.order_prepared_ele);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("order_id", order_id);
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("platform", platform);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {
                Log.e("commit_order", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String message = object.getString("message");
                    if (object.getInt("status") == 1) {
                        preparedOrders.add(order_id);
                        notifyDataSetChanged();
                        tv.setBackground(mContext.getDrawable(R.drawable.button_selector_normal));
                        tv.setText("已出餐");
                        tv.setClickable(false);
                        tv.setEnabled(false);
                        tv.setFocusableInTouchMode(false);

                    }
                    ToastUtils.showShort(message);

                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Same flow on the order_prepared_jd endpoint, except the platform parameter is not sent. The
     * button is updated before the set and the rebind, but the result is the same.
     */
    private void commit_order_jd(String order_id, String user_shop_id, String platform, TextView tv) {
        RequestParams params = new RequestParams(Contant.order_prepared_jd);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("order_id", order_id);
        params.addBodyParameter("user_shop_id", user_shop_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {
                Log.e("commit_order", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String message = object.getString("message");
                    if (object.getInt("status") == 1) {
                        tv.setBackground(mContext.getDrawable(R.drawable.button_selector_normal));
                        tv.setText("已出餐");
                        tv.setClickable(false);
                        tv.setEnabled(false);
                        tv.setFocusableInTouchMode(false);
                        preparedOrders.add(order_id);
                        notifyDataSetChanged();
                    }
                    ToastUtils.showShort(message);

                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Asks the server to reprint the receipt for the order with this id. On status 1, aTime takes
     * the bTime stored by the latest isPrinter call, which starts the throttle window; -1 opens
     * LoginActivity; any status shows the message.
     */
    private void reprint_order(String id, String user_shop_id, String platform) {

        RequestParams params = new RequestParams(Contant.reprint_order);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("id", id);
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("platform", platform);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {
                Log.e("reprint_order", result);
                try {
                    JSONObject object = new JSONObject(result);
                    String message = object.getString("message");

                    if (object.getInt("status") == 1) {
                        aTime = bTime;

                    } else if (object.getInt("status") == -1) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                    ToastUtils.showShort(message);

                } catch (JSONException e) {
                    e.printStackTrace();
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
     * Opens CheckMarkDialog for the row's getId and the current shop id. The positive button sends
     * the edited text and type through UpdateFeedbackMark and closes the dialog; the negative
     * button only closes it.
     */
    private void shouwDialog2(int i) {
        String shop_id = getDianmian_id();
        String shop_order_id = mData.get(i).getId();
        CheckMarkDialog checkMarkDialog = new CheckMarkDialog(mContext, shop_id, shop_order_id);
        checkMarkDialog.setOnClickBottomListener(new CheckMarkDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String text, String type) {
                Log.e("查看备注", "onClick: 2");
                UpdateFeedbackMark(text, type, shop_order_id);
                checkMarkDialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                checkMarkDialog.dismiss();
            }
        });
        checkMarkDialog.show();
    }

    private void getOrderDetails(int position) {
        // One platform code uses the signed getEleOrderDetail, and the code excluded by the second
        // test gets no request at all, so no dialog opens for it. Every other platform uses
        // getOrderDetail.
        if (mData.get(position).getPlatform().equals("ele")) {
            getEleOrderDetail(position);
        } else if (!mData.get(position).getPlatform().equals("douyin")) {
            getOrderDetail(position);
        }

    }

    /**
     * Signed GET: t is the current Unix time in whole seconds, for example 5,000,123 ms gives
     * "5000", and skey is computed from t by Common.getSKey. The loading dialog is dismissed on
     * both error and success.
     */
    public void getEleOrderDetail(final int position) {
        loadingDlg.setTitle("正在加载...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.getEleOrderDetail);
        String t = String.valueOf((System.currentTimeMillis() / 1000));
        String Skey = Common.getSKey(t);
        params.addQueryStringParameter("t", t);
        params.addQueryStringParameter("skey", Skey);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("id", mData.get(position).getId());
        params.addQueryStringParameter("date", mData.get(position).getCreate_time());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                Log.e("onError", "result: " + ex.getMessage());
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {

                Log.e("getEleOrderDetail", "result: " + result);
                loadingDlg.dismiss();
                // Status 1 stores the order's latitude, longitude and userid for the later remark
                // post, then chains to the template load. Status -1 opens LoginActivity; any other
                // status closes the loader with no message.
                OrderDetail orderDetail = new Gson().fromJson(result, OrderDetail.class);
                if (orderDetail.getStatus() == 1) {
                    OrderDetail.DataBean data = orderDetail.getData();
                    latitude = data.getLatitude();
                    longitude = data.getLongitude();
                    userid = data.getUserid();
                    showDialog_Layout(position);
                } else if (orderDetail.getStatus() == -1) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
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
     * Unsigned version of the detail fetch, sending only token, id and create date; the reply is
     * handled the same way as in getEleOrderDetail.
     */
    public void getOrderDetail(final int position) {
        loadingDlg.setTitle("正在加载...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.getOrderDetail);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("id", mData.get(position).getId());
        params.addQueryStringParameter("date", mData.get(position).getCreate_time());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                Log.e("getOrderDetail", "result: " + result);
                OrderDetail orderDetail = new Gson().fromJson(result, OrderDetail.class);
                if (orderDetail.getStatus() == 1) {
                    OrderDetail.DataBean data = orderDetail.getData();
                    latitude = data.getLatitude();
                    longitude = data.getLongitude();
                    userid = data.getUserid();
                    showDialog_Layout(position);
                } else if (orderDetail.getStatus() == -1) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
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
     * 加载备注模板后弹出dialog
     */
    private void showDialog_Layout(final int position) {
        // Cleared before the request so templates loaded for an earlier order do not pile up. If
        // the server returns an empty list, no dialog opens and no message is shown.
        markList.clear();
        RequestParams params = new RequestParams(Contant.feedbackMarkTemplate);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 1) {
                        JSONArray jsonArray = object.getJSONArray("list");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                markList.add(jsonArray.getString(i));
                            }
                            // The dialog opens only after every template has been copied into
                            // markList, so it gets the full list.
                            showDialog(position);
                        }


                    } else if (status == -1) {
                        ToastUtils.showShort(object.getString("message"));
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * dialog传入数据
     */
    private void showDialog(final int position) {
        // Builds the remark dialog with the shared markList and the row's formatted create time,
        // short number and platform. The print button posts to the print endpoint and keeps the
        // dialog open. The positive button posts the plain remark and always closes the dialog,
        // even after the empty-input toast.
        final AddReMarkDialog addReMarkDialog = new AddReMarkDialog(mContext, markList);
        addReMarkDialog.setCreatetime(TimeUtils.timesTwo(mData.get(position).getCreate_time()));
        addReMarkDialog.setDaysn(mData.get(position).getDaysn());
        addReMarkDialog.setPlateform(mData.get(position).getPlatform());
        addReMarkDialog.setOnPrintClickListener(new AddReMarkDialog.OnPrintClickListener() {
            @Override
            public void onPrintClick() {
                String s = addReMarkDialog.getEdtInput().getText().toString();
                if (!s.equals("")) {
                    shop_order_feedback_mark_print(s, position, addReMarkDialog.getType());
                }else{
                    ToastUtils.showShort("未添加任何备注");
                }
            }
        });
        addReMarkDialog.setOnClickBottomListener(new AddReMarkDialog.OnClickBottomListener() {
            @Override
            public void onNegtiveClick() {
                addReMarkDialog.dismiss();
            }

            @Override
            public void onPositiveClick() {
                String s = addReMarkDialog.getEdtInput().getText().toString();
                if (!s.equals("")) {
                    shop_order_feedback_mark(s, position, addReMarkDialog.getType());
                }else{
                    ToastUtils.showShort("未添加任何备注");
                }
                addReMarkDialog.dismiss();
            }
        });

        addReMarkDialog.show();
        // Stretches the shown dialog's window to the full display width.
        final Display display = mContext.getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = addReMarkDialog.getWindow()
                .getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        addReMarkDialog.getWindow().setAttributes(lp);
    }


    public String getDianmian_id() {
        return dianmian_id;
    }

    public void setDianmian_id(String dianmian_id) {
        this.dianmian_id = dianmian_id;
    }

    /**
     * Replaces the list reference without refreshing rows and without clearing preparedOrders.
     */
    public void setmData(List<OrdersData.DataBean> mData) {
        this.mData = mData;
    }

    /**
     * Only affects rows drawn later; call notifyDataSetChanged for visible rows to change.
     */
    public void setConfirm(boolean confirm) {
        isConfirm = confirm;
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById. It also keeps the
     * commit button's layout text and background for restoring rows.
     */
    static class ViewHolder {

        ImageView daysnIcon;
        TextView createdat;
        TextView daysn;
        TextView consignee;
        TextView phonelist;
        ImageView order_alert;
        TextView deliverypoiaddress;
        TextView onlinepaid;
        TextView totalprice;
        TextView book;
        TextView refundStatus;
        TextView description;
        TextView orderNum;
        TextView isprinted;
        TextView deliverphone;
        TextView reprintOrder;
        TextView shopname;
        TextView commit_order;
        TextView single_gross_profit;
        TextView edit_remarke;
        TextView open_mark;
        TextView copy_order_id;
        TextView order_id;
        TextView order_pick_up_meals;
        TextView estimated_time;
        CharSequence commitText;
        Drawable commitBackground;


        /**
         * The parameter is the inflated row view. commitText and commitBackground are read right
         * after commit_order is found, before getView changes anything, so they always hold the
         * layout's defaults.
         */
        public ViewHolder(View position) {

            daysnIcon = (ImageView) position.findViewById(R.id.daysn_icon);
            createdat = (TextView) position.findViewById(R.id.createdat);
            daysn = (TextView) position.findViewById(R.id.daysn);
            consignee = (TextView) position.findViewById(R.id.consignee);
            phonelist = (TextView) position.findViewById(R.id.phonelist);
            deliverypoiaddress = (TextView) position.findViewById(R.id.deliverypoiaddress);
            onlinepaid = (TextView) position.findViewById(R.id.onlinepaid);
            totalprice = (TextView) position.findViewById(R.id.totalprice);
            book = (TextView) position.findViewById(R.id.book);
            refundStatus = (TextView) position.findViewById(R.id.refundStatus);
            description = (TextView) position.findViewById(R.id.description);
            orderNum = (TextView) position.findViewById(R.id.order_num);
            isprinted = (TextView) position.findViewById(R.id.isprinted);
            deliverphone = (TextView) position.findViewById(R.id.deliverphone);
            reprintOrder = (TextView) position.findViewById(R.id.reprint_order);
            shopname = (TextView) position.findViewById(R.id.order_shopname);
            commit_order = (TextView) position.findViewById(R.id.commit_order);
            commitText = commit_order.getText();
            commitBackground = commit_order.getBackground();
            single_gross_profit = (TextView) position.findViewById(R.id.single_gross_profit);
            edit_remarke = (TextView) position.findViewById(R.id.edit_remarke);
            open_mark = (TextView) position.findViewById(R.id.open_remarke);
            order_id = (TextView) position.findViewById(R.id.order_id_textview);
            copy_order_id = (TextView) position.findViewById(R.id.copy_order_id_button);
            order_alert = (ImageView) position.findViewById(R.id.order_alert);
            order_pick_up_meals = (TextView) position.findViewById(R.id.order_pick_up_meals);
            estimated_time = (TextView) position.findViewById(R.id.estimated_time);
        }

    }
}
