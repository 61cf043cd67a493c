/*
 * Binds the nearby-user rows from the map list owned by NearbyPeopleActivity; each row shows a
 * nickname and a circle-cropped avatar. The row's follow button opens a confirmation dialog, and
 * confirming posts a follow request for that row's id with the stored user id and token. The
 * reply's message is toasted; status 1 raises the locally stored following count by one and status
 * -1 opens LoginActivity. A ProgressDialog covers the request until it succeeds or fails.
 */
package net.fennotia.www.hcb_assistant.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NearbyPeopleAdapter extends BaseAdapter {

    /**
     * ViewHolder keeps the views found once per inflated row and is stored as the row's tag, so
     * recycled rows skip findViewById.
     */
    private LayoutInflater mInflater = null;
    static class ViewHolder {
        public ImageView image,addFollow;
        public TextView name;
    }

    /**
     * This is the same list instance the activity appends to; the adapter never changes it.
     */
    private ArrayList<Map<String, String>> data;
    Context context;

    public NearbyPeopleAdapter(Context context, ArrayList<Map<String, String>> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    /**
     * Sends a follow request for targetId with type "0". The progress dialog is dismissed on
     * success or on error, but not on cancel.
     */
    private void followUser(String targetId){
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在关注...");
        dialog.show();

        RequestParams params = new RequestParams(Contant.follow_url);
        params.addBodyParameter("type","0");
        params.addBodyParameter("target_id",targetId);
        params.addBodyParameter("user_id",SharePreferenceUtil.getData(x.app(),"id",""));
        params.addBodyParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                try {
                    JSONObject jb = new JSONObject(result);
                    ToastUtils.showShort(jb.getString("message"));
                    if (jb.getInt("status") == 1){

                        // The count is stored as a string: "3" becomes 4 and is saved back as "4",
                        // and a missing value starts from "0".
                        int following = Integer.parseInt(SharePreferenceUtil.getData(context, "following", "0"));
                        following ++;
                        SharePreferenceUtil.setData(x.app(),"following",String.valueOf(following));

                    }else if (jb.getInt("status") == -1){
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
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
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the row map, so callers must index data
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        NearbyPeopleAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new NearbyPeopleAdapter.ViewHolder();
            // The row is inflated with a null parent, so the ListView supplies its layout params
            // when it is attached.
            convertView = mInflater.inflate(R.layout.nearby_people, null);
            holder.image = convertView.findViewById(R.id.image);
            holder.addFollow = convertView.findViewById(R.id.addFollow);
            holder.name = convertView.findViewById(R.id.name);

            convertView.setTag(holder);
        } else {
            holder = (NearbyPeopleAdapter.ViewHolder) convertView.getTag();
        }

        // Reads the values on every bind because a recycled row may have shown another user; the
        // click listener below captures these final locals.
        final String userName = data.get(position).get("nickname");
        final String user_id = data.get(position).get("id");

        holder.name.setText(userName);

        Glide.with(x.app())
                .load(data.get(position).get("headIMG"))
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(holder.image);

        // Replaces the listener on every bind, so a recycled row's button always follows the user
        // it now shows.
        holder.addFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(NearbyPeopleAdapter.this.context)
                        .setTitle("关注")
                        .setMessage("是否关注 "+ userName + " ？")
                        .setPositiveButton("关注", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                followUser(user_id);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
            }
        });

        return convertView;
    }
}
