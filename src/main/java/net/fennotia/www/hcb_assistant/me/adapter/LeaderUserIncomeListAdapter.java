package net.fennotia.www.hcb_assistant.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.InviterCommissionListData;

/**
 * Rows of LeaderUserIncomeListActivity: each commission the inviter earned (invited user, amount,
 * time), under the balance header the activity adds.
 */
public class LeaderUserIncomeListAdapter extends BaseQuickAdapter<InviterCommissionListData.DataBean, BaseViewHolder> {

    public LeaderUserIncomeListAdapter() {
        super(R.layout.item_leader_user_income);
    }

    @Override
    protected void convert(BaseViewHolder holder, InviterCommissionListData.DataBean item) {
        holder.setText(R.id.income_name, item.getNickname());
        holder.setText(R.id.income_amount, "+" + item.getAmount());
        holder.setText(R.id.income_time, item.getCreate_time());
    }
}
