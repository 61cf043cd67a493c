/*
 * Feeds a list with feedback entries; each row shows the entry's content, its formatted creation
 * time and whether it has been replied to. Rows are inflated once from feedback_item and then
 * reused through a ViewHolder kept in the view's tag. setmData supplies the entries, and until it
 * is called the adapter reports zero rows.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.FeedBackData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

public class FeedBackAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<FeedBackData.DataBean> mData = new ArrayList<>();

	public FeedBackAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled convertView already carries its holder in the tag, so inflation and view
		// lookup happen only for new rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.feedback_item, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An entry whose content is the empty string gets the label 语音反馈 (voice feedback) instead
		// of blank text.
		if (!mData.get(position).getContent().equals("")){
			holder.title.setText(mData.get(position).getContent());
		}else {
			holder.title.setText("语音反馈");
		}
		holder.title.setTextColor(mContext.getResources().getColor(R.color.text_black));
		// Only the exact string "0" counts as unreplied; any other value, such as "1", shows 已回复
		// in the app text color. Both branches set the color because a reused row may still hold
		// the other state's color.
		if (mData.get(position).getIs_reply().equals("0")) {
			holder.isReply.setTextColor(mContext.getResources().getColor(R.color.text_color_xxx));
			holder.isReply.setText("未回复");
		} else {
			holder.isReply.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
			holder.isReply.setText("已回复");
		}
		holder.createTime.setText(TimeUtils.timedate(mData.get(position).getCreate_time()));
		return convertView;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so the caller's later changes to it
	 * appear on the next redraw.
	 */
	public void setmData(List<FeedBackData.DataBean> mdata) {
		this.mData = mdata;
	}

	static class ViewHolder{
		@BindView(R.id.title)
		TextView title;
		@BindView(R.id.create_time)
		TextView createTime;
		@BindView(R.id.is_reply)
		TextView isReply;

		ViewHolder(View view){
			// Fills the three annotated fields through FeedBackAdapter$ViewHolder_ViewBinding.
			ButterKnife.bind(this,view);
		}
	}
}
