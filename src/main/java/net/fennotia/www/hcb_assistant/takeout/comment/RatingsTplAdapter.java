/*
 * Feeds an animated expandable list from a list of template beans. Each bean is a group titled by
 * getTitle, and each string in its getContent list is a child row. setmData replaces the list,
 * turning null into an empty list, and contents() does the same for a bean's null content list, so
 * group and child counts come out as zero instead of failing. setmData does not refresh the view
 * itself. Each child row's button passes that row's text to the listener set by
 * setOnSelectClickListener; with no listener set, a tap does nothing.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.RatingTplData;
import net.fennotia.www.hcb_assistant.view.AnimatedExpandableListView;

/**
 * Review-reply templates: one group per template kind, one row per template text with a button
 * that hands the text to the listener ("选择" when a store asked for it, "复制" otherwise).
 */
public class RatingsTplAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    /**
     * Receives the full text of the template row whose button was tapped.
     */
    public interface OnSelectClickListener {
        void OnSelectClickListener(String content);
    }

    private final LayoutInflater mInflater;
    private final String userShopId;
    private List<RatingTplData.DataBean> mData = new ArrayList<>();
    private OnSelectClickListener onSelectClickListener;

    public RatingsTplAdapter(Context context, String userShopId) {
        mInflater = LayoutInflater.from(context);
        // A null store id is stored as empty, so the equals call in getRealChildView always has a
        // receiver. The empty case selects the "复制" label.
        this.userShopId = userShopId == null ? "" : userShopId;
    }

    public void setmData(List<RatingTplData.DataBean> mData) {
        this.mData = mData == null ? new ArrayList<RatingTplData.DataBean>() : mData;
    }

    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    private List<String> contents(int groupPosition) {
        List<String> c = mData.get(groupPosition).getContent();
        return c == null ? new ArrayList<String>() : c;
    }

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ratings_tpl_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tpl_title)).setText(mData.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return contents(groupPosition).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contents(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ratings_tpl_child, parent, false);
        }
        // The final local is captured by the click listener. The listener is replaced on every
        // bind, so a recycled row sends the text it shows now, not the text from an earlier bind.
        final String content = contents(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tpl_content)).setText(content);
        TextView select = convertView.findViewById(R.id.tpl_select);
        // With an empty store id the button reads "复制"; with any other id it reads "选择". Either
        // way the click does the same thing.
        select.setText(userShopId.equals("") ? "复制" : "选择");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectClickListener != null) {
                    onSelectClickListener.OnSelectClickListener(content);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
