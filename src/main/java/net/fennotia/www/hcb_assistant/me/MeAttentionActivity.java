/*
 * Shows the users the signed-in user follows, paged from the profile endpoint, with
 * pull-to-refresh reloading from the start and load-more appending. The "flag" extra picks what a
 * row tap does. With no flag, the tap asks to unfollow that user and drops the row on success.
 * With "1", it opens an action sheet whose button at index 0 adds the chosen user to the camera
 * given by "camera_id" and returns that user's details as the activity result. The row list in
 * data is shared with the adapter, and a -1 status from any request opens LoginActivity.
 */
package net.fennotia.www.hcb_assistant.me;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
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
import net.fennotia.www.hcb_assistant.datas.AttentionData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MeAttentionActivity extends AppCompatActivity implements View.OnClickListener,ActionSheet.d_2, BGARefreshLayout.BGARefreshLayoutDelegate {

    private ImageView me_attention_man_back;
    private ListView lv;
    /**
     * Row maps keyed "image", "name", "ordertime" and "id"; the same list object is handed to the
     * adapter, so it is changed in place and never replaced.
     */
    private List<Map<String, Object>> data;
    private MeAttentionAdapter adapter = null;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Read from the launching intent; null and "1" each select a tap behaviour, and any other
     * value makes row taps do nothing.
     */
    String flag;
    /**
     * Row index of the last tap in the "1" mode, kept so the action sheet callback and addUser
     * know which user was chosen.
     */
    private int position1 = 0;
    /**
     * Camera the chosen user is added to; only addUser sends it.
     */
    String camera_id;
    /**
     * Dialog used by addUser; the unfollow path shows its own local dialog instead.
     */
    private ProgressDialog loadingDlg = null;

    /**
     * Must run before initEvent and before refreshing starts, because both use the views and the
     * list created here.
     */
    private void init() {
        me_attention_man_back = (ImageView) findViewById(R.id.me_attention_man_back);
        lv = (ListView) findViewById(R.id.lv);
        mRefreshLayout=(BGARefreshLayout) findViewById(R.id.mRefreshLayout);

        data = new ArrayList<>();
        adapter = new MeAttentionAdapter(this, data);
        lv.setAdapter(adapter);

        // Refresh and load-more events come back to this activity's delegate methods, which both
        // call attention.
        mRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer whose text is set next.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

    }

    private void initEvent() {
        me_attention_man_back.setOnClickListener(this);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                // No flag: confirm first, then unfollow the tapped user.
                if (flag == null) {
                    final AlertDialog dlgQuit = new AlertDialog.Builder(MeAttentionActivity.this).setMessage("不再关注此人？")
                            .setPositiveButton("取消关注", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    final ProgressDialog loadingDlg = new ProgressDialog(MeAttentionActivity.this);
                                    loadingDlg.setMessage("正在取消关注...");
                                    loadingDlg.show();
                                    // Posts to follow_url with the tapped row's id as target, type
                                    // "1" and the stored user id and token.
                                    RequestParams params = new RequestParams(Contant.follow_url);
                                    params.addBodyParameter("skey", GetSKeyMD5Code.getSKey("Index", "follow"));
                                    //要取消关注的用户id
                                    params.addBodyParameter("target_id", data.get(i).get("id").toString());
                                    //用户id
                                    params.addBodyParameter("user_id", SharePreferenceUtil.getData(x.app(),"id",""));
                                    //1取消关注,0加关注
                                    params.addBodyParameter("type", "1");
                                    params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(),"token",""));
                                    x.http().post(params, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            loadingDlg.dismiss();
                                            try {
                                                JSONObject json = new JSONObject(result);
                                                if (json.getInt("status")==1) {
                                                    ToastUtils.showShort("已取消关注");
                                                    // The cached follow count is a string in
                                                    // preferences, read with default "0", decremented
                                                    // and written back; for example "12" becomes "11".
                                                    int a = Integer.parseInt(SharePreferenceUtil.getData(x.app(), "following", "0"));
                                                    SharePreferenceUtil.setData(x.app(), "following", String.valueOf(a - 1));
                                                    // The captured index i identifies the tapped row,
                                                    // which is removed before the list redraws.
                                                    data.remove(i);
                                                    adapter.notifyDataSetChanged();
                                                } else  if (json.getInt("status")==-1) {
                                                    // Status -1: show the server's message and open the
                                                    // login screen.
                                                    ToastUtils.showShort(json.getString("message"));
                                                    startActivity(new Intent(MeAttentionActivity.this,LoginActivity.class));
                                                } else {
                                                    ToastUtils.showShort("操作失败");
                                                }
                                            } catch (JSONException e) {
                                                // A reply that is not JSON is only logged; the
                                                // dialog was already dismissed above.
                                                e.printStackTrace();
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
                            })
                            .setNegativeButton("取消", null).create();
                    dlgQuit.show();
                } else if (flag.equals("1")) {
                    // "1" mode: remember the row and show the sheet; the choice arrives later in
                    // onOtherButtonClick or onDismiss.
                    position1 = i;
                    ActionSheet.f_2 actionSheet = ActionSheet.e(MeAttentionActivity.this, getSupportFragmentManager());
                    actionSheet.f("选择操作");
                    actionSheet.b("取消");
                    actionSheet.e("邀请好友");
                    actionSheet.c(true);
                    actionSheet.d(MeAttentionActivity.this);
                    actionSheet.g();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.me_attention_man_back:
                // 0 is RESULT_CANCELED, so a caller waiting for a chosen user gets none.
                setResult(0);
                finish();
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_attention);
        Intent intent = this.getIntent();
        // Both extras are read before init and initEvent, since the row listener branches on flag.
        flag = intent.getStringExtra("flag");
        camera_id = intent.getStringExtra("camera_id");
        init();
        initEvent();
        // Starting a refresh calls onBGARefreshLayoutBeginRefreshing, which loads the first page.
        mRefreshLayout.beginRefreshing();
    }


    /**
     * Loads one page of followed users. A refresh (addMore false) clears the rows first so the
     * offset sent is zero; load-more keeps them and asks for the rows after those already held.
     */
    private void attention(final boolean addMore) {
        if (!addMore) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        RequestParams params = new RequestParams(Contant.profile_url);
        params.addQueryStringParameter("id", SharePreferenceUtil.getData(x.app(),"id",""));
        params.addQueryStringParameter("name", "following");
        // The offset is the count of rows already held: 0 after a refresh, 20 if twenty rows are
        // shown.
        params.addQueryStringParameter("from", String.valueOf(data.size()));
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(),"token",""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The same callback serves both refresh and load-more, so both indicators are
                // ended.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                Gson gson = new Gson();
                AttentionData fans = gson.fromJson(result, AttentionData.class);
                if (fans.getStatus()==1){
                    for (AttentionData.DataBean bean:fans.getData()) {
                        Map<String,Object> map = new HashMap<>();
                        // follow_time is in seconds; the int is multiplied by the long literal
                        // 1000l, so the product is computed as a long: 86400 becomes 86400000 ms.
                        String orderTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Integer.parseInt(bean.getFollow_time())*1000l));
                        map.put("image", bean.getHeadimg());
                        map.put("name", bean.getNickname());
                        map.put("ordertime", orderTime);
                        map.put("id", bean.getId());
                        data.add(map);
                    }
                    // New rows are appended after the existing ones; statuses other than 1 and -1
                    // add nothing and show nothing.
                    adapter.notifyDataSetChanged();
                } else if (fans.getStatus()==-1){
                    ToastUtils.showShort(fans.getMessage());
                    startActivity(new Intent(MeAttentionActivity.this,LoginActivity.class));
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


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean b) {
        // When the flag passed in is true, the whole activity closes, not only the sheet.
        if (b) {
            finish();
        }
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The user comes from the row saved in position1 when the sheet was opened.
        if (index == 0) {
            addUser(data.get(position1).get("id").toString());
        }
    }

    /**
     * Posts the camera id and the chosen user id to addUser_url and shows the server message
     * whenever the reply parses. Status 1 returns the chosen row's image, name and id with
     * RESULT_OK and closes; -1 opens login; any other status closes without setting a result.
     */
    private void addUser(String user_id) {
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setMessage("正在添加中...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.addUser_url);
        params.addBodyParameter("skey", GetSKeyMD5Code.getSKey("Camera","addUser"));
        //相机id
        params.addBodyParameter("camera_id", camera_id);
        //选择的用户id
        params.addBodyParameter("user_id",user_id);
        params.addBodyParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    ToastUtils.showShort(json.getString("message"));
                    if (json.getInt("status") == 1) {
                        Intent intent = new Intent();
                        // Prefixing "" turns each map value, whatever its type, into a string,
                        // giving "null" if the key is absent.
                        intent.putExtra("headimg",""+data.get(position1).get("image"));
                        intent.putExtra("nickname",""+data.get(position1).get("name"));
                        intent.putExtra("id",""+data.get(position1).get("id"));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else  if (json.getInt("status")==-1) {
                        startActivity(new Intent(MeAttentionActivity.this, LoginActivity.class));
                    } else{
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the dialog closes and the screen stays open.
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout a load has begun; attention ends it in its callbacks.
        attention(true);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh reloads from offset zero.
        attention(false);
    }
}
