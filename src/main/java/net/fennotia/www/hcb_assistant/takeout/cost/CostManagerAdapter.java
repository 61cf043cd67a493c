/*
 * Binds each ShopItemData bean to a cost row. A row shows the dish name and a cost text, which is
 * a red placeholder when the cost is "0" and the dish is neither a package nor a taste. It also
 * shows a per-jin price, worked out as cost divided by dish_weight. setmData and setDish_weight
 * only store their values and do not redraw the list. The edit button reports the row position to
 * the listener. Tapping a package row starts PackageDetailsActivity with a copy of the whole list,
 * the position as a string and the store id read from the hosting activity's intent.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.ShopItemData;
import net.fennotia.www.hcb_assistant.setting.utils.BigDecimalUtil;

/**
 * The dishes of a store with their costs (CostManagerActivity). A dish without a cost is marked;
 * a plain dish also shows its cost per jin from the store's single-portion weight (dish_weight,
 * in jin). The edit button reports the row's position; a package row opens its dishes
 * (PackageDetailsActivity).
 */
public class CostManagerAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ShopItemData.DataBean> mData = new ArrayList<>();
    /**
     * The weight starts empty, so parseFloat throws until setDish_weight supplies a number. The
     * catch then leaves the per-jin text blank.
     */
    private String dish_weight = "";
    private OnUpdateCostClickListener onUpdateCostClickListener;

    public interface OnUpdateCostClickListener {
        void onUpdateClick(int position);
    }

    public CostManagerAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setmData(List<ShopItemData.DataBean> data) {
        // A null list is accepted; getCount then reports zero rows.
        this.mData = data;
    }

    public void setDish_weight(String dish_weight) {
        this.dish_weight = dish_weight;
    }

    public void setOnUpdateItemClickListener(OnUpdateCostClickListener listener) {
        this.onUpdateCostClickListener = listener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cost_manager_item, parent, false);
        }
        final ShopItemData.DataBean bean = mData.get(position);
        TextView name = convertView.findViewById(R.id.tv_name);
        TextView cost = convertView.findViewById(R.id.tv_cost);
        TextView unit = convertView.findViewById(R.id.tv_unit_price);
        TextView update = convertView.findViewById(R.id.tv_update);
        name.setText(bean.getName());
        // Only the exact string "0" counts as unset, so a cost of "0.00" shows as "0.00元".
        // Packages and tastes with a cost of "0" also show "0元" in black instead of the red
        // placeholder.
        if ("0".equals(bean.getCost()) && !"1".equals(bean.getIs_package()) && !"1".equals(bean.getIs_taste())) {
            cost.setTextColor(mContext.getResources().getColor(R.color.red));
            cost.setText("未设置成本");
        } else {
            cost.setTextColor(mContext.getResources().getColor(R.color.text_black));
            cost.setText(bean.getCost() + "元");
        }
        // The text is cleared first because a recycled row may still show the price from its
        // earlier bean.
        unit.setText("");
        try {
            // Example: dish_weight "0.5" and cost "12" give 12 / 0.5 = 24, which BigDecimalUtil
            // formats before "元/斤" is added. A zero or negative value, or a package row, leaves
            // the text blank. Text that is not a number, or null, throws and is caught.
            float weight = Float.parseFloat(dish_weight);
            float c = Float.parseFloat(bean.getCost());
            if (weight > 0 && c > 0 && !"1".equals(bean.getIs_package())) {
                unit.setText(BigDecimalUtil.FloattoBigDecimal(c / weight) + "元/斤");
            }
        } catch (Exception e) {
            unit.setText("");
        }
        // The listener is set again on every bind, so a recycled view reports its current
        // position.
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateCostClickListener != null) {
                    onUpdateCostClickListener.onUpdateClick(position);
                }
            }
        });
        if ("1".equals(bean.getIs_package())) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PackageDetailsActivity.class);
                    // The activity gets a new list holding the same beans, plus the position as a
                    // string, so it can pick out the package itself.
                    intent.putExtra("shopItem", new ArrayList<>(mData));
                    intent.putExtra("position", String.valueOf(position));
                    // The store id is forwarded only when the adapter was built with an Activity;
                    // otherwise the extra is absent.
                    if (mContext instanceof Activity) {
                        intent.putExtra("user_shop_id", ((Activity) mContext).getIntent().getStringExtra("user_shop_id"));
                    }
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Clears any package listener left on a recycled view. Clickable is turned off
            // afterwards, so a plain row takes no taps.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }
        return convertView;
    }
}
