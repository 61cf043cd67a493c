/*
 * Shows the users who follow the signed-in user, paged from the profile endpoint as "follower",
 * with pull-to-refresh restarting at offset zero and load-more appending from the current row
 * count. Tapping a row remembers its index and opens an action sheet; its button at index 0 posts
 * a follow request for that user and, on success, adds one to the cached follow count. The row
 * list is shared with MeFansAdapter, and a -1 status from either request opens LoginActivity.
 */
package net.fennotia.www.hcb_assistant.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.baoyz.actionsheet.ActionSheet;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GetSKeyMD5Code;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.FansData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MeFansActivity extends AppCompatActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate,ActionSheet.d_2 {

    private ImageView me_fans_man_back;
    private ListView lv;
    /**
     * Row maps keyed "image", "name", "ordertime" and "id", shared with the adapter by reference.
     */
    private List<Map<String, Object>> data;
    private BGARefreshLayout mRefreshLayout;
    private MeFansAdapter adapter = null;
    private ProgressDialog loadingDlg = null;

    /**
     * Index of the last tapped row, read later by attention to pick the user to follow.
     */
    private int position1 = 0;

    private void init() {
        me_fans_man_back = (ImageView) findViewById(R.id.me_fans_man_back);
        lv = (ListView) findViewById(R.id.lv);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.mRefreshLayout);
        data = new ArrayList<>();
        adapter = new MeFansAdapter(this, data);
        lv.setAdapter(adapter);

        mRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    /**
     * Loads one page of followers; a refresh clears the rows first so the offset sent is zero,
     * while load-more sends the number already held, for example 40.
     */
    private void fans(final boolean addMore) {
        if (!addMore) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams(Contant.profile_url);
        //用户id
        params.addQueryStringParameter("id", SharePreferenceUtil.getData(this,"id",""));
        //列表类型：粉丝
        params.addQueryStringParameter("name", "follower");
        //查询起点
        params.addQueryStringParameter("from", String.valueOf(data.size()));
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(),"token",""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // One callback serves both refresh and load-more, so both indicators are closed.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                Gson gson = new Gson();
                FansData fans = gson.fromJson(result, FansData.class);
                if (fans.getStatus()==1){
                    for (FansData.DataBean bean:fans.getData()) {
                        Map<String,Object> map = new HashMap<>();
                        // Seconds become milliseconds in long arithmetic because 1000l is a long;
                        // 3600 becomes 3600000.
                        String orderTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Integer.parseInt(bean.getFollow_time())*1000l));
                        map.put("image", bean.getHeadimg());
                        map.put("name", bean.getNickname());
                        map.put("ordertime", orderTime);
                        map.put("id", bean.getId());
                        data.add(map);
                    }
                    // Statuses other than 1 and -1 leave the list unchanged and show nothing.
                    adapter.notifyDataSetChanged();
                } else if (fans.getStatus()==-1){
                    ToastUtils.showShort(fans.getMessage());
                    startActivity(new Intent(MeFansActivity.this,LoginActivity.class));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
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


    private void initEvent() {
        me_fans_man_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_fans_man_back:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_fans);

        init();
        initEvent();
        // Calls onBGARefreshLayoutBeginRefreshing, which requests the first page.
        mRefreshLayout.beginRefreshing();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Saved so the sheet's callback and attention act on this row after the sheet
                // closes.
                position1 = i;
                ActionSheet.f_2 actionSheet = ActionSheet.e(MeFansActivity.this, getSupportFragmentManager());
                actionSheet.f("选择操作");
                actionSheet.b("取消");
                actionSheet.e("添加关注");
                actionSheet.c(true);
                actionSheet.d(MeFansActivity.this);
                actionSheet.g();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout a load has begun; fans ends it in its callbacks.
        fans(true);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        fans(false);
    }


    /**
     * Dismissing the sheet does nothing here, whereas the follow-list screen closes itself.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean b) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Only index 0 sends a follow request.
        if (index == 0) {
            attention();
        }
    }

    /**
     * 关注
     */
    private void attention() {
        // Posts to follow_url with type "0", the row at position1 as target, and the stored user
        // id and token. The server message is shown whenever the reply parses; status 1 updates
        // the cached count, -1 opens login. The list itself is left unchanged.
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setMessage("正在关注...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.follow_url);
        params.addBodyParameter("skey", GetSKeyMD5Code.getSKey("Index","follow"));
        //要关注的用户id
        params.addBodyParameter("target_id",""+data.get(position1).get("id"));
        //用户id
        params.addBodyParameter("user_id",SharePreferenceUtil.getData(x.app(),"id",""));
        //1取消关注,0加关注
        params.addBodyParameter("type","0");
        params.addBodyParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    ToastUtils.showShort(json.getString("message"));
                    //成功则关注数加一
                    if (json.getInt("status") == 1) {
                        // The count is stored as a string: "5" is read and saved back as "6"; a
                        // missing key reads as "0" and becomes "1".
                        int a = Integer.parseInt(SharePreferenceUtil.getData(x.app(), "following", "0")) + 1;
                        SharePreferenceUtil.setData(x.app(), "following", String.valueOf(a));
                    } else  if (json.getInt("status")==-1){
                        startActivity(new Intent(MeFansActivity.this, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged; the dialog is already closed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the dialog closes and a connectivity message shows; nothing
                // else changes.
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
}
