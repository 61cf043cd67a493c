/*
 * Shows a team as a list of member cells built from string maps, followed by one extra trailing
 * cell for inviting a new member. The caller supplies the data with setmData and the flags with
 * setAdmin and setDelete; none of these setters refreshes the list, so the caller must notify the
 * adapter afterwards. onBindViewHolder decides from the position whether a cell is a member or the
 * invite cell. Taps go to the three listener interfaces, either after a confirmation dialog or
 * directly for the invite cell. Each listener must be registered before the user can tap, because
 * it is called without a null check.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GlideRoundTransform;

public class TakeOutTeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Each map is read by the keys "user_id", "nickname", "headimg" and "phone"; an empty
     * "user_id" marks a member who has not activated.
     */
    private List<Map<String, String>> mData = new ArrayList<>();
    OnAddTeamClickListener onAddTeamClickListener;
    OnDeleteTeamClickListener onDeleteTeamClickListener;
    OnWeakUpTeamClickListener onWeakUpTeamClickListener;
    /**
     * Delete mode: together with isAdmin it controls the delete icon, while a tap checks only this
     * flag.
     */
    private boolean delete;

    public void setmData(List<Map<String, String>> mData) {
        this.mData = mData;
    }

    private boolean isAdmin;

    public TakeOutTeamAdapter(Context mContext) {
        this.mContext = mContext;
    }
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public int getItemCount() {
        // The extra one is the invite cell; with 3 members there are 4 items, and position 3 is
        // the invite cell.
        return mData.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // Holders are recycled and the invite cell changes the text colour, so the colour and
            // the delete icon are reset on every bind.
            itemHolder.tv_user_name.setTextColor(mContext.getResources().getColor(R.color.black));
            itemHolder.iv_delete.setVisibility(View.GONE);
            // The first entry never gets the delete icon, and it is also excluded from the delete
            // dialog below.
            if (isAdmin&&delete&&position>0){
                itemHolder.iv_delete.setVisibility(View.VISIBLE);
            }

            if (position < mData.size()) {
                final Map map= mData.get(position);
                // Expects "user_id" to be present in every map; an empty value shows the
                // not-activated label instead of a nickname.
                if (map.get("user_id").equals("")){
                    itemHolder.tv_user_name.setText("未激活");
                }else {
                    itemHolder.tv_user_name.setText((CharSequence) map.get("nickname"));
                }
                // The stored head image path is appended to the Contant.IMG prefix and drawn with
                // a rounded-corner transform of radius 10.
                Glide.with(mContext).load(Contant.IMG + map.get("headimg")).transform(new GlideRoundTransform(mContext, 10)).into(itemHolder.headimg);
                itemHolder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In delete mode a tap on any entry after the first asks for confirmation
                        // and then reports its position with the flag false; outside delete mode
                        // only members who have not activated react, with a re-invite prompt.
                        if (delete&&position>0){
                            new AlertDialog.Builder(mContext)
                                    .setMessage("您确定要删除 "+ map.get("phone")+" 这位队员吗？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            onDeleteTeamClickListener.onDeleteTeamClick(position,false);
                                        }
                                    })
                                    .setNegativeButton("取消",null)
                                    .show();
                        }else {
                            if (map.get("user_id").equals("")){
                                new AlertDialog.Builder(mContext)
                                        .setMessage("是否对 "+ map.get("phone")+" 这位队员再次发出邀请？")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                onWeakUpTeamClickListener.onWeakUpTeamClick(position);
                                            }
                                        })
                                        .setNegativeButton("取消",null)
                                        .show();
                            }
                        }





                    }
                });
            } else {
                itemHolder.iv_delete.setVisibility(View.GONE);
                // Always true here, since getItemCount allows only one position past the data:
                // with 3 members, position 3 gives 3 - 3 = 0.
                if (position - mData.size() == 0) {
                    // Clearing first stops a head image load still pending from a recycled member
                    // cell from replacing the add_team icon.
                    Glide.with(mContext).clear(itemHolder.headimg);
                    itemHolder.headimg.setImageResource(R.drawable.add_team);
                    itemHolder.tv_user_name.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
                    itemHolder.tv_user_name.setText("邀请成员");

                    itemHolder.item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAddTeamClickListener.onAddTeamClick();
                        }
                    });
                }
            }
            // The tag holds the resource id value R.id.re_team, not a view.
            holder.itemView.setTag(R.id.re_team);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//得到item布局layout.xml文件代表的视图
        // With a null parent, the layout params of the XML root are not resolved against the
        // RecyclerView.
        View view = View.inflate(mContext, R.layout.team_item, null);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView headimg,iv_delete;
        private TextView tv_user_name;
        private LinearLayout item;
        private RelativeLayout rela;

        public ItemViewHolder(View itemView) {
            super(itemView);
            headimg = itemView.findViewById(R.id.headimg);
            item = itemView.findViewById(R.id.item);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            rela = itemView.findViewById(R.id.rela);
        }
    }

    public void setOnAddTeamClickListener(OnAddTeamClickListener onAddTeamClickListener) {
        this.onAddTeamClickListener = onAddTeamClickListener;
    }
    public void setOnDeleteTeamClickListener(OnDeleteTeamClickListener onDeleteTeamClickListener) {
        this.onDeleteTeamClickListener = onDeleteTeamClickListener;
    }
    public void setOnWeakUpTeamClickListener(OnWeakUpTeamClickListener onWeakUpTeamClickListener) {
        this.onWeakUpTeamClickListener = onWeakUpTeamClickListener;
    }
    public interface OnAddTeamClickListener {
        void onAddTeamClick();
    }
    public interface OnDeleteTeamClickListener {
        /**
         * This adapter always passes false as the second argument.
         */
        void onDeleteTeamClick(int position, boolean delete);
    }
    public interface OnWeakUpTeamClickListener {
        void onWeakUpTeamClick(int position);
    }


}
