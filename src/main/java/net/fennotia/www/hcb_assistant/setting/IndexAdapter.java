/*
 * Binds the home-screen list of takeout shops as one vlayout DelegateAdapter section. Each mData
 * entry becomes a row with a title, a 30-day order count, a printer status, four platform icons
 * and a two-column grid of table entries driven by ChildAdapter. setIndexAdapter must run first,
 * because it sets the context, layout helper, row layout params and the user id that binding
 * compares against; setmData must supply the list before getItemCount is read. Clicks either start
 * activities built from the row's fields or go to the listener callbacks set through the setters,
 * which are called without null checks and so must be set before those events occur. status lets
 * the unbound-printer prompt fire at most once per setIndexAdapter call.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.b_2;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.MyXUtils;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.adapter.ChildAdapter;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.IndexData6;
import net.fennotia.www.hcb_assistant.datas.SingleIndexData;
import net.fennotia.www.hcb_assistant.takeout.EBTakeoutPermisstion;
import net.fennotia.www.hcb_assistant.takeout.JDPermissionActivity;
import net.fennotia.www.hcb_assistant.takeout.TakeOutDetailsListActivity;
import net.fennotia.www.hcb_assistant.takeout.TakeOutPermissionActivity;
import net.fennotia.www.hcb_assistant.takeout.TurnoverStatisticsActivity;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.NewBluetoothActivity;
import net.fennotia.www.hcb_assistant.takeout.order.TakeOutOrdersActivity;

/**
 * 首页
 *
 * 使用了vlayout模块化，有独立的list，需要独立的adapter和viewHolder，同一个模块化内，不需要嵌套，请使用ChildAdapter。
 */

public class IndexAdapter extends DelegateAdapter.Adapter<IndexAdapter.ViewHolder> {

    /**
     * Used for inflating rows, Glide loads, color resources, dialogs and every startActivity call;
     * it is set in setIndexAdapter.
     */
    private Context mContext;
    /**
     * Returned unchanged from onCreateLayoutHelper, so it decides how vlayout lays out this
     * adapter's rows.
     */
    private b_2 mHelper;
    /**
     * A template only: onBindViewHolder wraps it in a fresh VirtualLayoutManager.LayoutParams for
     * each row, so rows never share one params object.
     */
    private VirtualLayoutManager.LayoutParams params;
    /**
     * One entry per shop row. Click handlers read it by the captured position at click time, so
     * replacing the list changes what an already bound row opens.
     */
    private List<IndexData6.DataBean.WaimaiBean> mData;
    private SingleIndexData.DataBean.WaimaiBean singlewaimaiBean;

    /**
     * Read from preferences under key "id", with "" as the fallback. Each row's user id is
     * compared with it to choose between permission screens and the refusal dialog, to fill the
     * isUserID extra and to pick the printer status text.
     */
    private String user_id;

    /**
     * 是否已弹出过绑定打印机引导(-->首页步骤引导)
     */
    private int status;
    /**
     * Receives the shop name from the first bound row that matches user_id and has shop_printer_id
     * "0".
     */
    UnboundedPrinter unboundedPrinter;
    public void setUnboundedPrinter(UnboundedPrinter unboundedPrinter) {
        this.unboundedPrinter = unboundedPrinter;
    }

    OnManagerClickListener onManagerClickListener;
    public void setOnManagerClickListener(OnManagerClickListener onManagerClickListener) {
        this.onManagerClickListener = onManagerClickListener;
    }

    OnCostClickListener onCostClickListener;
    public void setOnCostClickListener(OnCostClickListener onCostClickListener) {
        this.onCostClickListener = onCostClickListener;
    }

    OnRefreshClickListener onRefreshClickListener;
    public void setOnRefreshClickListener(OnRefreshClickListener onRefreshClickListener) {
        this.onRefreshClickListener = onRefreshClickListener;
    }

    OnUpdatePerMoneyClickListener onUpdatePerMoneyClickListener;
    public void setOnUpdatePerMoneyClickListener(OnUpdatePerMoneyClickListener onUpdatePerMoneyClickListener) {
        this.onUpdatePerMoneyClickListener = onUpdatePerMoneyClickListener;
    }


    public void setSinglewaimaiBean(SingleIndexData.DataBean.WaimaiBean singlewaimaiBean) {
        this.singlewaimaiBean = singlewaimaiBean;
    }

    public SingleIndexData.DataBean.WaimaiBean getSinglewaimaiBean() {
        return singlewaimaiBean;
    }

    /**
     * The default row params fill the parent in both dimensions.
     */
    public void setIndexAdapter(Context context, b_2 helper){
        setIndexAdapter(context,helper,new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Clears the logistics platform list. Must run before
     * getItemCount is called, since that method reads mData.size().
     */
    public void setmData(List<IndexData6.DataBean.WaimaiBean> mData) {
        this.mData = mData;
        list.clear();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new params object is built per bind from the template, so changes made to one row's
        // params do not reach the others.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(params));
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onBindViewHolderWithOffset(ViewHolder holder, final int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        Log.e("店铺数量",""+mData.get(position).getPlatform().size());

        //首页步骤引导  --->>>  未操作且用户id相同时进行绑定打印机弹窗显示
        if (status==0){
            // The prompt fires only while status is 0, for a row whose user id equals user_id and
            // whose shop_printer_id is "0". Setting status to 1 first means later rows and rebinds
            // skip the prompt until setIndexAdapter resets it.
            if (user_id.equals(mData.get(position).getUser_id())){
                if (mData.get(position).getShop_printer_id().equals("0")){
                    status=1;
                    unboundedPrinter.unboundedPrinter(mData.get(position).getShop_name());
                }
            }
        }

        List<IndexData6.DataBean.WaimaiBean.tableBean> table = mData.get(position).getTable();
        // A new ChildAdapter is built on every bind, and all its listeners capture this row's
        // position.
        final ChildAdapter adapter=new ChildAdapter(mContext,table);
        // The list is still empty when the table-click listener below captures it. It is filled
        // further down in this method, and the click reads it later, so the activity receives the
        // filled list.
        final ArrayList<String> logisticsList = new ArrayList<>();

        adapter.setOnClickListener(new ChildAdapter.childOnClickListener() {
            @Override
            public void onClick() {
                Intent intent2 = new Intent(mContext, TakeOutOrdersActivity.class);
                intent2.putExtra("jst",mData.get(position).getJst());
                intent2.putExtra("dian_id",mData.get(position).getId());
                intent2.putExtra("user_id",mData.get(position).getUser_id());
                intent2.putExtra("ordertime","");
                intent2.putStringArrayListExtra("Logistics_type",logisticsList);
                mContext.startActivity(intent2);
            }
        });

        //营收统计
        adapter.setLinTurnoverOnclickListener(new ChildAdapter.linTurnoverOnclickListener() {

            @Override
            public void linTurnoveronClick() {
                //营收统计
                Intent intent1=new Intent(mContext, TurnoverStatisticsActivity.class);
                intent1.putExtra("user_shop_id",mData.get(position).getId());
                intent1.putExtra("shop_name",mData.get(position).getShop_name());
                mContext.startActivity(intent1);
            }
        });

        //毛利
        adapter.setCostOnclickListener(new ChildAdapter.costOnclickListener() {
            @Override
            public void costOnclick() {
                //设置成本
                SharePreferenceUtil.setData(mContext,"cost_prompt","1");
                // cost_prompt is written as "1" to preferences before the listener hears of the
                // click.
                onCostClickListener.onCostClick(mData.get(position).getId());
            }

            @Override
            public void profitOnclick() {
                onCostClickListener.onProfitClick(mData.get(position).getId());


            }
        });

        // The layout manager is replaced on every bind: two columns, vertical, not reversed.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL,false));
        DividerItemDecoration decor = new DividerItemDecoration(mContext,LinearLayoutManager.VERTICAL);
        decor.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.gray_line_gridlayout));
        // Holders are recycled, so the divider is added only when none is present; otherwise each
        // rebind would stack another divider on the same RecyclerView.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(decor);
        }
        holder.recyclerView.setAdapter(adapter);
        holder.title.setText(mData.get(position).getShop_name()+" (外卖)");
        // For example, a month_total of "45" shows as "近30日：45单".
        holder.orderCount.setText("近30日："+mData.get(position).getMonth_total()+"单");

        // With no cloud printer (shop_printer_id "0"), the Bluetooth owner decides the status. "0"
        // shows 未连接. user_id shows 本机打印 when MyXUtils.isAidl() is true, otherwise 蓝牙模式, which is
        // blue only while NewBluetoothActivity.ISCONNECT is true. Any other owner shows 已连接. With
        // a cloud printer, printer_online 1 shows 在线 and any other value shows 离线.
        if (mData.get(position).getShop_printer_id().equals("0")) {
            //暂时无绑定云打印机
            if (mData.get(position).getBt_printer_user_id().equals("0")) {
                holder.addPrinter.setText("未连接");
                holder.addPrinter.setTextColor(mContext.getResources().getColor(R.color.text_color_xxx));
            } else if (mData.get(position).getBt_printer_user_id().equals(user_id)) {
                if (MyXUtils.isAidl()) {
                    holder.addPrinter.setText("本机打印");
                    holder.addPrinter.setTextColor(mContext.getResources().getColor(R.color.blue));
                } else {
                    holder.addPrinter.setText("蓝牙模式");
                    if (NewBluetoothActivity.ISCONNECT) {
                        holder.addPrinter.setTextColor(mContext.getResources().getColor(R.color.blue));
                    } else {
                        holder.addPrinter.setTextColor(mContext.getResources().getColor(R.color.text_color_xxx));
                    }
                }
            } else {
                holder.addPrinter.setText("已连接");
                holder.addPrinter.setTextColor(mContext.getResources().getColor(R.color.blue));
            }
        } else {
            if (mData.get(position).getPrinter_online() == 1) {
                holder.addPrinter.setText("在线");
                holder.addPrinter.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else {
                holder.addPrinter.setText("离线");
                holder.addPrinter.setTextColor(mContext.getResources().getColor(R.color.text_color_xxx));
            }
        }

        // A recycled holder still shows the previous row's platforms, so all four are reset here
        // to unselected, unbound images, empty order counts and "0". The loop below then switches
        // on only the platforms this row lists.
        holder.ele.setSelected(false);
        holder.meituan.setSelected(false);
        holder.dy.setSelected(false);
        holder.jd.setSelected(false);
        Glide.with(mContext).load(R.drawable.ele_no).into(holder.ele);
        Glide.with(mContext).load(R.drawable.meituan_no).into(holder.meituan);
        Glide.with(mContext).load(R.drawable.dy_unbind).into(holder.dy);
        Glide.with(mContext).load(R.drawable.jd_unbind).into(holder.jd);

        holder.eleCount.setText("");
        holder.meituanCount.setText("");
        holder.dyCount.setText("");
        holder.jdCount.setText("");

        holder.tv_ele.setText("0");
        holder.tv_meituan.setText("0");
        holder.tv_dy.setText("0");
        holder.tv_jd.setText("0");

        // Each listed platform sets its icon as selected, shows the entry's count string in tv_*,
        // and shows the getPlatformSingular sum plus "单" in *Count. Names other than ele, meituan,
        // douyin and jd are ignored. If a platform appears twice, tv_* ends up with the last
        // entry's count.
        for (int i = 0; i < mData.get(position).getPlatform().size(); i++) {
            String count = mData.get(position).getPlatform().get(i).getCount();
            switch (mData.get(position).getPlatform().get(i).getPlatform()) {
                case "ele":
                    holder.eleCount.setText(getPlatformSingular(position,  "ele")+"单");
                    holder.ele.setSelected(true);
                    Glide.with(mContext).load(R.drawable.ele).into(holder.ele);
                    holder.tv_ele.setText(count);

                    Log.e("index_店铺名字ele",mData.get(position).getShop_name());
                    break;
                case "meituan":
                    holder.meituanCount.setText(getPlatformSingular(position, "meituan")+"单");
                    holder.meituan.setSelected(true);
                    Glide.with(mContext).load(R.drawable.meituan).into(holder.meituan);
                    holder.tv_meituan.setText(count);
                    Log.e("index_店铺名字meituan",mData.get(position).getShop_name());
                    break;
                case "douyin":
                    holder.dyCount.setText(getPlatformSingular(position, "douyin")+"单");
                    holder.dy.setSelected(true);
                    Glide.with(mContext).load(R.drawable.dy_bind).into(holder.dy);
                    holder.tv_dy.setText(count);
                    break;
                case "jd":
                        holder.jdCount.setText(getPlatformSingular(position,"jd")+"单");
                        holder.jd.setSelected(true);
                        Glide.with(mContext).load(R.drawable.jd_bind).into(holder.jd);
                        holder.tv_jd.setText(count);
                    break;
                default:
                    break;
            }
        }

        // The selected state set by the loop decides the action. A bound platform opens
        // TakeOutDetailsListActivity with platform "ele", the shop id and name, and whether the
        // row belongs to user_id. An unbound one goes to startPermission with type "1".
        holder.ele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    Intent intent = new Intent(mContext, TakeOutDetailsListActivity.class);
                    intent.putExtra("platform", "ele");
                    intent.putExtra("dianmian_id", mData.get(position).getId());
                    intent.putExtra("dianmian", mData.get(position).getShop_name());
                    intent.putExtra("isUserID",mData.get(position).getUser_id().equals(user_id));
                    mContext.startActivity(intent);
                } else {
                    startPermission(mData.get(position).getUser_id()
                            .equals(user_id),"1",mData.get(position).getShop_name());
                }
            }
        });



        // Same pattern as ele, with platform "meituan" and type "2". dy uses "douyin" and "3", and
        // jd uses "jd" and "4".
        holder.meituan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    Intent intent = new Intent(mContext, TakeOutDetailsListActivity.class);
                    intent.putExtra("platform", "meituan");
                    intent.putExtra("dianmian_id", mData.get(position).getId());
                    intent.putExtra("dianmian", mData.get(position).getShop_name());
                    intent.putExtra("isUserID",mData.get(position).getUser_id().equals(user_id));
                    mContext.startActivity(intent);
                } else {
                    startPermission(mData.get(position).getUser_id()
                            .equals(user_id),"2",mData.get(position).getShop_name());
                }
            }
        });

        holder.dy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    Intent intent = new Intent(mContext, TakeOutDetailsListActivity.class);
                    intent.putExtra("platform", "douyin");
                    intent.putExtra("dianmian_id", mData.get(position).getId());
                    intent.putExtra("dianmian", mData.get(position).getShop_name());
                    intent.putExtra("isUserID",mData.get(position).getUser_id().equals(user_id));
                    mContext.startActivity(intent);
                } else {
                    startPermission(mData.get(position).getUser_id()
                            .equals(user_id),"3",mData.get(position).getShop_name());
                }
            }
        });

        holder.jd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.isSelected()) {
                    Intent intent = new Intent(mContext, TakeOutDetailsListActivity.class);
                    intent.putExtra("platform", "jd");
                    intent.putExtra("dianmian_id", mData.get(position).getId());
                    intent.putExtra("dianmian", mData.get(position).getShop_name());
                    intent.putExtra("isUserID",mData.get(position).getUser_id().equals(user_id));
                    mContext.startActivity(intent);
                } else {
                    // Only jd uses the four-argument startPermission, which also passes the shop
                    // id to JDPermissionActivity.
                    startPermission(mData.get(position).getUser_id()
                            .equals(user_id),"4",mData.get(position).getShop_name(),
                            mData.get(position).getId());
                }
            }
        });

        holder.manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the clicked view, the section name "waimai", this row's
                // position and whether the row belongs to user_id.
                onManagerClickListener.onManagerClickLisrener(v,"waimai",position,
                        mData.get(position).getUser_id().equals(user_id));
            }
        });

        // Collects the platform of every logistics entry whose type is "2" or whose platform is
        // "jd". This row's own list is handed to TakeOutOrdersActivity when a
        // table item is clicked.
        if (mData.get(position).getLogistics_type().size()>0) {
            // For example, entries {type "2", platform "meituan"}, {type "1", platform "jd"} and
            // {type "1", platform "ele"} give ["meituan", "jd"].
            for (int j = 0; j < mData.get(position).getLogistics_type().size(); j++) {
                if (mData.get(position).getLogistics_type().get(j).getType().equals("2") || mData.get(position)
                        .getLogistics_type().get(j).getPlatform().equals("jd")) {
                    String platform = mData.get(position).getLogistics_type()
                            .get(j).getPlatform();
                    logisticsList.add(platform);
                }
            }
        }

        holder.ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("刷新按钮", "onClick: "+position);
                // The shop id is read from mData when the click happens, not when the row was
                // bound.
                final String id = mData.get(position).getId();
                // The row's own refresh ImageView is passed along with the shop id and position.
                onRefreshClickListener.onRefreshClickListener(id,holder.ivRefresh,position);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, R.layout.function, using the adapter's context and
        // without attaching it to parent.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.function, parent, false));
    }

    @Override
    public int getItemCount() {
        // mData must already be set by setmData; a null list makes this throw.
        return mData.size();
    }

    /**
     * Adds up order_count over every platform entry whose name equals pltfotm. For example, "ele"
     * entries with "3" and "5" give "8", and no match gives "0". Long.parseLong throws
     * NumberFormatException on a non-numeric or null count.
     */
    public String getPlatformSingular(int position,String pltfotm) {
        long count = 0;
        for (IndexData6.DataBean.WaimaiBean.PlatformBean platformBean:mData.get(position).getPlatform()){
            if (platformBean.getPlatform().equals(pltfotm)){
                count+=Long.parseLong(platformBean.getOrder_count());
            }
        }
        return String.valueOf(count);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_Refresh)
        ImageView ivRefresh;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.manager)
        TextView manager;
        @BindView(R.id.add_printer)
        TextView addPrinter;
        @BindView(R.id.ele)
        ImageView ele;
        @BindView(R.id.ele_count)
        TextView eleCount;
        @BindView(R.id.meituan)
        ImageView meituan;
        @BindView(R.id.meituan_count)
        TextView meituanCount;
        @BindView(R.id.re_ele)
        RelativeLayout relativeLayout_ele;
        @BindView(R.id.re_meituan)
        RelativeLayout relativeLayout_meituan;
        @BindView(R.id.re_dy)
        RelativeLayout relativeLayout_dy;
        @BindView(R.id.tv_ele)
        TextView tv_ele;
        @BindView(R.id.tv_meituan)
        TextView tv_meituan;
        @BindView(R.id.tv_dy)
        TextView tv_dy;
        @BindView(R.id.dy)
        ImageView dy;
        @BindView(R.id.dy_count)
        TextView dyCount;
        @BindView(R.id.jd)
        ImageView jd;
        @BindView(R.id.jd_count)
        TextView jdCount;
        @BindView(R.id.tv_jd)
        TextView tv_jd;
        @BindView(R.id.order_count)
        TextView orderCount;
        @BindView(R.id.table_recyclerview)
        RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Always makes ivOrdersMore visible, then picks one of six images in bands 100 wide starting
     * at 100. For example, 250 loads fire2, and 600 or more loads fire6. Below 100 nothing is
     * loaded, so the view keeps whatever image it already had.
     */
    public void orderCount(int count, ImageView ivOrdersMore) {
        ivOrdersMore.setVisibility(View.VISIBLE);
        if (count >= 100 && count < 200) {
            Glide.with(mContext).load(R.drawable.fire1).into(ivOrdersMore);
        } else if ((count) >= 200 && (count) < 300) {
            Glide.with(mContext).load(R.drawable.fire2).into(ivOrdersMore);
        } else if ((count) >= 300 && (count) < 400) {
            Glide.with(mContext).load(R.drawable.fire3).into(ivOrdersMore);
        } else if ((count) >= 400 && (count) < 500) {
            Glide.with(mContext).load(R.drawable.fire4).into(ivOrdersMore);
        } else if ((count) >= 500 && (count) < 600) {
            Glide.with(mContext).load(R.drawable.fire5).into(ivOrdersMore);
        } else if ((count) >= 600) {
            Glide.with(mContext).load(R.drawable.fire6).into(ivOrdersMore);
        }
    }

    private ArrayList<String> list=new ArrayList<>();

    public void setIndexAdapter(Context context, b_2 helper, VirtualLayoutManager.LayoutParams param) {
        // Resetting status to 0 lets the unbound-printer prompt appear again after each setup.
        status = 0;
        this.mContext = context;
        this.mHelper = helper;
        this.params = param;
        // user_id is read only here, so later preference changes take effect only when
        // setIndexAdapter is called again.
        this.user_id = SharePreferenceUtil.getData(mContext, "id", "");
    }

    @Override
    public b_2 onCreateLayoutHelper() {
        // vlayout asks for this section's helper, and the instance stored by setIndexAdapter is
        // returned.
        return mHelper;
    }

    /**
     * Both methods receive the row's shop id. The cost path stores cost_prompt before calling
     * onCostClick.
     */
    public interface OnCostClickListener{

        //设置成本
        void onCostClick(String user_shop_id);

        void onProfitClick(String user_shop_id);

    }

    /**
     * isUserId is true when the row's user id equals user_id.
     */
    public interface OnManagerClickListener{
        void onManagerClickLisrener(View view, String waimai, int position, boolean isUserId);
    }

    public interface OnRefreshClickListener{
        void onRefreshClickListener(String shop_id, ImageView iv, int position);
    }

    public interface OnUpdatePerMoneyClickListener{
        void onUpdatePerMoneyClick(String shop_id, String shopName, String perMoney);
    }

    /**
     * 绑定打印机
     */
    public interface UnboundedPrinter{
        /**
         * Called at most once per setIndexAdapter call, with the shop name of the first matching
         * row.
         */
        void unboundedPrinter(String shopName);
    }

    /**
     * A row owner opens JDPermissionActivity with user_shop_id and shop_name. Anyone else gets a
     * dialog that cannot be cancelled, whose single button with a null listener just closes it.
     */
    public void startPermission(boolean isUser, String type, String shop_name, String id) {
        if (isUser) {
            //京东授权
            Intent intent = new Intent(mContext, JDPermissionActivity.class);
            intent.putExtra("user_shop_id",id);
            intent.putExtra("shop_name",shop_name);
            mContext.startActivity(intent);
        } else {
            new AlertDialog.Builder(mContext)
                    .setMessage("您没权限绑定此店面")
                    .setCancelable(false)
                    .setPositiveButton("确定",null)
                    .show();
        }
    }

    /**
     * For a row owner, type is passed on as the "status" extra to the permission screen chosen
     * below. Non-owners see the same refusal dialog as in the four-argument overload.
     */
    public void startPermission(boolean isUser, String type, String shop_name) {
        if (isUser) {
            //type 3(抖音) 启动 EBTakeoutPermisstion，其余启动 TakeOutPermissionActivity
            if(type.equals("3")) {
                Intent intent = new Intent(mContext, EBTakeoutPermisstion.class);
                intent.putExtra("status", type);
                intent.putExtra("shop_name", shop_name);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, TakeOutPermissionActivity.class);
                intent.putExtra("status", type);
                intent.putExtra("shop_name", shop_name);
                mContext.startActivity(intent);
            }
        } else {
            new AlertDialog.Builder(mContext)
                    .setMessage("您没权限绑定此店面")
                    .setCancelable(false)
                    .setPositiveButton("确定",null)
                    .show();
        }
    }
}
