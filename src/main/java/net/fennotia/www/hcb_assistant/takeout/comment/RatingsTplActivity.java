/*
 * Lists review reply templates fetched from Contant.customList in an animated expandable list,
 * where group clicks keep at most one group expanded. Refresh is the only loading path: it posts a
 * message to handler, which calls ratings_tpl after 200 ms. The callback then replaces mData and
 * hands it to the adapter. Selecting a template depends on the user_shop_id extra. When it is
 * empty the text is copied to the clipboard; otherwise the text goes back to the caller with
 * result code 2 and the screen closes.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.RatingTplData;
import net.fennotia.www.hcb_assistant.view.AnimatedExpandableListView;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RatingsTplActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.lv)
    AnimatedExpandableListView lv;
    @BindView(R.id.mRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.title)
    TextView title;
    private RatingsTplAdapter adapter;
    private List<RatingTplData.DataBean> mData = new ArrayList<>();
    /**
     * Index of the group the click handler last expanded, or -1 once that group has been
     * collapsed. It starts at 0 even though no group is expanded yet.
     */
    private int position = 0;
    private ClipboardManager cm;
    /**
     * Read from the launching intent in init, then sent as a request parameter and passed to the
     * adapter.
     */
    private String  user_shop_id ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratings_tpl);
        ButterKnife.bind(this);
        init();
        initEvent();
        // Started after init and initEvent, so the delegate, adapter and listeners are all in
        // place before the first load.
        mRefreshLayout.beginRefreshing();
    }

    private void init() {
        cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        title.setText("评价模板");
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        mRefreshLayout.setDelegate(this);
        // false turns off the load-more footer, which matches onBGARefreshLayoutBeginLoadingMore
        // returning false.
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        adapter = new RatingsTplAdapter(this,user_shop_id);
        adapter.setmData(mData);
        lv.setAdapter(adapter);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Example: with group 2 open, clicking group 5 collapses 2, then expands 5 and
                // stores 5. Clicking 5 again skips this step, collapses it and leaves -1.
                if (position != -1 && position != i) {
                    lv.collapseGroupWithAnimation(position);
                }
                if (lv.isGroupExpanded(i)) {
                    lv.collapseGroupWithAnimation(i);
                    position = -1;
                } else {
                    lv.expandGroupWithAnimation(i);
                    position = i;
                }
                // Returning true consumes the click, so only the animated calls above change the
                // group's expanded state.
                return true;
            }
        });
        adapter.setOnSelectClickListener(new RatingsTplAdapter.OnSelectClickListener() {
            @Override
            public void OnSelectClickListener(String content) {
                // A caller that passes a shop id must read result code 2 and the content extra to
                // receive the chosen text.
                if(!user_shop_id.equals("")){
                    Intent it = new Intent();
                    it.putExtra("content",content);
                    setResult(2,it);
                    finish();
                }else{
                    onClickCopy(content);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages and the
     * request they start run on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                ratings_tpl();
            }
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        Message msg = new Message();
        msg.what = 0;
        // A new Message is sent on every refresh, so refreshes within the 200 ms window each end
        // up making their own request.
        handler.sendMessageDelayed(msg, 200);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // There is no paging here: returning false tells the layout there is nothing more to load.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
    public void onClickCopy(String content) {
        cm.setText(content);
        ToastUtils.showShort("复制成功");
    }
    public void ratings_tpl() {
        RequestParams params = new RequestParams(Contant.customList);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                RatingTplData data =new Gson().fromJson(result,RatingTplData.class);
                if(data.getStatus()==1){
                    // Each success replaces the whole list object, unlike the shop list, so the
                    // adapter must get the new reference before it is notified.
                    mData= data.getData();
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();
                }else if(data.getStatus()==-1){
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(RatingsTplActivity.this,LoginActivity.class));
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onFinished() {

            }
        });
    }

}
