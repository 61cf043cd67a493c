/*
 * Shows a shop's customer comments in a pull-to-refresh list, lets the user reply to each one, and
 * offers a limited trial of server-side automatic replies. onCreate binds the views, then init
 * builds the list, the header filter tabs and the progress dialog and starts a refresh; the
 * refresh delegate methods set the offset and call getCommentList. initEvent wires the click
 * handlers and the adapter's reply and template callbacks, so init must run first. The shop record
 * passed in the launching Intent under "DataBean" is read in init and used by every request. The
 * fields from and notempty are the shared paging offset and filter that getCommentList sends, and
 * mData is the same list instance the adapter renders.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.google.gson.Gson;
import com.jaeger.library.a_2;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.CommentData;
import net.fennotia.www.hcb_assistant.datas.CommentShopData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentActivity extends AppCompatActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.mRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.text)
    TextView experience;
    @BindView(R.id.title)
    TextView title;
    //加载数据的起始位置
    private int from = 0;
    /**
     * Header row holding the two filter tabs; it is inflated without a parent and added to the
     * list in init.
     */
    private View headerView;
    /**
     * Filter tabs: exactly one is selected at a time, and the selected one decides the value of
     * notempty.
     */
    private TextView textAll, textContext;
    private CommentAdapter adapter;
    /**
     * Reply box of the row whose template button was pressed last; onActivityResult writes the
     * chosen template into it.
     */
    private EditText editContent;
    /**
     * The adapter is given this same list object, so clearing or appending here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<CommentData.DataBean> mData = new ArrayList<>();
    /**
     * Shop record from the launching Intent; it supplies user_shop_id for every request and the
     * remaining trial-reply count.
     */
    private CommentShopData.DataBean mDataBean;
    /**
     * Shared blocking dialog for the reply and trial requests; their callbacks dismiss it.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * Request code for the template picker; onActivityResult also requires result code 2.
     */
    private final static int REQUESTCODE = 1;
    /**
     * Filter sent as notempty: "0" while the first tab is selected, "1" while the second is.
     */
    private String notempty = "0";


    //体验自动回复评论
    private void commentShop_heartbeat() {
        // Second step of the trial flow: it sends only the token and is called right after
        // replyEntrance. The loading dialog shown by the click handler is dismissed on success or
        // on a network error.
        RequestParams params = new RequestParams(Contant.commentShop_heartbeat);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                // Malformed JSON is logged and ends the callback, so the trial counter is lowered
                // only after a status of 1.
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == -1) { //重新登录
                        ToastUtils.showShort(object.optString("message"));
                        startActivity(new Intent(CommentActivity.this, LoginActivity.class));
                        return;
                    } else if (object.getInt("status") != 1) {
                        ToastUtils.showShort(object.optString("message"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Lowers only the local copy of the remaining trials, so the next tap on the trial
                // button shows the new count without reloading the shop; for example, 3 becomes 2.
                mDataBean.setAttempts_replynum(mDataBean.getAttempts_replynum() - 1);
                // "No" finishes the activity; "Yes" only closes the dialog.
                new AlertDialog.Builder(CommentActivity.this)
                        .setTitle("提示").setMessage("服务器处理中，5分钟后将处理完，是否留在当前界面")
                        .setPositiveButton("是", null)
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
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

    //获取评论
    private void getCommentList() {
        // Requests one page at offset from with the current filter. Pull-to-refresh and load-more
        // both reach this method after setting from.
        RequestParams params = new RequestParams(Contant.getCommentList);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("from", from + "");
        params.addQueryStringParameter("user_shop_id", mDataBean.getId());
        params.addQueryStringParameter("notempty", notempty);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are ended whichever one started the call, because this callback
                // cannot tell them apart.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Gson maps the whole body. On status 1 the page is appended, and when from is 0
                // the list is cleared first, so a refresh replaces the rows instead of extending
                // them.
                CommentData data = new Gson().fromJson(result, CommentData.class);
                if (data.getStatus() == 1) {
                    if (from == 0) mData.clear();
                    mData.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                } else if (data.getStatus() == -1) { //重新登录
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(CommentActivity.this, LoginActivity.class));
                } else {
                    // Any other status is treated as the end of the data. On the first page the
                    // list is emptied; on a later page the offset is rolled back, so from 20
                    // returns to 10 and the next load-more asks for 20 again.
                    if (from == 0) {
                        mData.clear();
                        adapter.notifyDataSetChanged();
                    } else
                        from -= 10;
                    ToastUtils.showShort("没有更多评论了！");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same rollback as for an empty page; a failed first page stays at 0.
                if (from > 0) {
                    from -= 10;
                }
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

    //初始化
    private void init() {
        title.setText("评论回复");
        // The header is inflated without a parent, so its layout params are supplied when the
        // ListView adds it.
        headerView = LayoutInflater.from(this).inflate(R.layout.comment_head, null);
        textAll = headerView.findViewById(R.id.text_all);
        // The first tab starts selected, which matches the initial notempty value of "0".
        textAll.setSelected(true);
        textContext = headerView.findViewById(R.id.text_context);

        loadingDlg = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a reply or trial request is pending.
        loadingDlg.setCancelable(false);

        // Must be read before beginRefreshing below, because getCommentList reads
        // mDataBean.getId().
        mDataBean = (CommentShopData.DataBean) getIntent().getSerializableExtra("DataBean");

        // 为BGARefreshLayout设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        adapter = new CommentAdapter(CommentActivity.this);
        adapter.setmData(mData);
        // The header is added before setAdapter, the order that older ListView versions require.
        lv.addHeaderView(headerView);

        lv.setAdapter(adapter);
        // Calls onBGARefreshLayoutBeginRefreshing, which loads the first page with from reset to
        // 0.
        mRefreshLayout.beginRefreshing();
    }

    //初始化事件
    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        back.setOnClickListener(this);
        experience.setOnClickListener(this);
        textAll.setOnClickListener(this);
        textContext.setOnClickListener(this);
        adapter.setOnReplyClickListener(new CommentAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClickListener(int position, String content) {
                // position is an index into mData, passed from the adapter's getView.
                replyMessage(content, position);
            }
        });
        adapter.setOnModelClickListener(new CommentAdapter.OnModelClickListener() {
            @Override
            public void OnModelClickListener(View editcontent, int currentnum) {
                // Remembers which row's box should receive the template, then opens the template
                // picker for this shop.
                editContent = (EditText) editcontent;
                startActivityForResult(new Intent(CommentActivity.this, RatingsTplActivity.class).putExtra("user_shop_id", mDataBean.getId()), REQUESTCODE);
            }
        });
    }

    private void initloading() {
        // A loading flag of 1 on the shop record only shows a notice; the list still loads.
        if (mDataBean.getLoading() == 1)
            new AlertDialog.Builder(CommentActivity.this)
                    .setTitle("提示").setMessage("服务器正在处理中！")
                    .setPositiveButton("确定", null)
                    .show();
    }

    //体验自动回复入口
    private void replyEntrance() {
        // First step of the trial flow: it sends the shop id with appsubmit=1. Its callbacks are
        // empty, so the outcome is not examined, and commentShop_heartbeat is started right after
        // it.
        RequestParams params = new RequestParams(Contant.replyEntrance);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", mDataBean.getId());
        params.addQueryStringParameter("appsubmit", "1");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //回复数据
    private void replyMessage(String content, final int position) {
        // Shows the dialog, then posts the reply. The target comment is identified by the platform
        // and comment id of the row at position.
        loadingDlg.setMessage("正在回复...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.replyMessage);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", mDataBean.getId());
        params.addBodyParameter("content", content);
        params.addBodyParameter("comment_platform", mData.get(position).getComment_platform());
        params.addBodyParameter("comment_id", mData.get(position).getComment_id());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        // On status 1 the row's reply text is set locally, so the adapter switches
                        // that row from the reply controls to the shown reply without reloading.
                        mData.get(position).setReply_content(content);
                        adapter.setmData(mData);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShort("回复成功");
                    } else if (object.getInt("status") == -1) {
                        // Status -1 opens the login screen, and any other status shows a failure
                        // toast. The dialog has already been dismissed, so a JSON error only logs.
                        startActivity(new Intent(CommentActivity.this, LoginActivity.class));
                    } else
                        ToastUtils.showShort("回复失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf keeps Log.e from receiving a null message.
                Log.e("replyMessage", String.valueOf(ex.getMessage()));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a chosen template with result code 2 and the extra "content"; any
        // other result leaves the box unchanged.
        if (resultCode == 2 && requestCode == REQUESTCODE) {
            editContent.setText(data.getStringExtra("content"));
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Advances the offset by one page of 10 before fetching; returning true tells the layout
        // that loading is under way until getCommentList ends it.
        from += 10;
        getCommentList();
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts at offset 0, so getCommentList replaces the list.
        from = 0;
        getCommentList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.text:
                // When no trials remain, only a notice is shown and no request is sent.
                if (mDataBean.getAttempts_replynum() <= 0) {
                    new AlertDialog.Builder(CommentActivity.this)
                            .setTitle("提示").setMessage("体验次数已用完，请开通自动回复并充值")
                            .setPositiveButton("确定", null)
                            .show();
                } else {
                    new AlertDialog.Builder(CommentActivity.this)
                            .setTitle("提示").setMessage("体验自动回复评论，评论当前七天内的所有评论，体验次数剩余" + mDataBean.getAttempts_replynum() + "次")
                            .setPositiveButton("体验", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This dialog is dismissed by commentShop_heartbeat's
                                    // callbacks, not by replyEntrance.
                                    loadingDlg.setMessage("正在加载...");
                                    loadingDlg.show();
                                    replyEntrance();
                                    commentShop_heartbeat();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                break;
            case R.id.text_all:
                textAll.setSelected(true);
                textContext.setSelected(false);
                // Switching tabs sets the filter and then refreshes, which resets from to 0 and
                // replaces the list.
                notempty = "0";
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.text_context:
                textContext.setSelected(true);
                textAll.setSelected(false);
                notempty = "1";
                mRefreshLayout.beginRefreshing();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind can find the views, and init
        // creates the adapter and tabs that initEvent uses.
        setContentView(R.layout.activity_comment);
        a_2.g(this, null);
        ButterKnife.bind(this);
        init();
        initEvent();
        initloading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
