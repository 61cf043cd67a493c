/*
 * Shows a help screen with a fixed list of printer and platform questions, each of which expands
 * to show its answer, plus a back button and an entry that opens a tutorial page. onCreate binds
 * the views, wires the listeners, then fills mData and attaches the adapter. The inner adapter
 * reads mData straight from the enclosing activity, so the list must be filled before setAdapter.
 * Group clicks are handled by hand so that one answer is open at a time and each change is
 * animated, with position tracking the open group.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.setting.BannerWebViewActivity;
import net.fennotia.www.hcb_assistant.view.AnimatedExpandableListView;

public class TutorialActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tutorial)
    LinearLayout tutorial;
    @BindView(R.id.lv)
    AnimatedExpandableListView lv;

    /**
     * Created in initData only after mData is filled, because it reads that list for every count
     * and row.
     */
    private AskAdapter adapter;

    /**
     * Holds one map per question with the keys "ask" and "answer"; a map's index in this list is
     * its group position in the adapter.
     */
    private List<Map<String, String>> mData = new ArrayList<Map<String, String>>();

    //记录当前点击的Item
    private int position = 0;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Must run before any bound field is used, including the title.setText call below, or
        // those fields are still null.
        ButterKnife.bind(this);
        title.setText("教程");
        initEvent();
        // Runs after initEvent; the click listener only needs lv, while the adapter needs the data
        // added here.
        initData();
    }

    private void initData() {
        Map<String, String> item = new HashMap<String, String>();
        item.put("ask", "打印机不出票或者打印机报联网失败？");
        item.put("answer", "1.检查店内网络或者网口打印机网口线是否松动，\n" +
                "2.打印机没有连上WiFi，检查佩戴的白色路由器是否连上网络，重启白色路由器，打印机重启之后大约15秒之内会自动打印测试页。\n" +
                "3.在APP上将门店下绑定的打印机删除也会导致打印机不出纸，请把打印机恢复出厂设置，重新绑定打印机。");
        mData.add(item);

        item = new HashMap<String, String>();
        item.put("ask", "小票怎么重复打印？");
        item.put("answer", "在手机APP上查看每一单订单详情，下拉界面可以看到一个打印小票按钮，点击之后打印机会自动将这一单重新打印。");
        mData.add(item);

        item = new HashMap<String, String>();
        item.put("ask", "小票没有分区打印？");
        item.put("answer", "手机APP成品管理里没有将口味和饮料设置区分开，将设置完成即可实现。");
        mData.add(item);

        item = new HashMap<String, String>();
        item.put("ask", "菜品如何排序打印？");
        item.put("answer", "打开手机APP，选择该店铺对应的打印机图标，点击后选择菜品排序功能进行排序");
        mData.add(item);

        item = new HashMap<String, String>();
        item.put("ask", "打印小票是白板？");
        item.put("answer", "可能是打印机纸放反了。");
        mData.add(item);

        item = new HashMap<String, String>();
        item.put("ask", "新增菜品不打印？");
        item.put("answer", "点击首页对应店铺的新增菜品的平台图标，平台详细界面有同步数据，点击即可");
        mData.add(item);

        item = new HashMap<String, String>();
        item.put("ask", "平台绑定不上显示错误怎么办？");
        item.put("answer", "1.淘宝闪购平台绑定不上应该是已经授权给其他应用，请移步'淘宝闪购商家版->服务市场->我的服务->将授权应用删除后，再次绑定本应用;\n" +
                "2.百度平台绑定不上分俩种，一是授权给其他应用，那么请先选择取消授权，取消成功后，在再绑定时选择授权本应用即可，二是集团账号，暂时还不能授权本应用，绑定会提示source类型不匹配");
        mData.add(item);

        item = new HashMap<String, String>();
        item.put("ask", "打印机字体浅，看不清怎么办？");
        item.put("answer", "这种情况请联系客服进行售后");
        mData.add(item);

        item = new HashMap<String, String>();
        item.put("ask", "其他类型的打印机能不能使用？");
        item.put("answer", "其他类型的只支持蓝牙打印机");
        mData.add(item);

        item = new HashMap<String, String>();
        item.put("ask", "为什么美团后台显示没有连接打印机？");
        item.put("answer", "使用本应用并连接蓝牙打印机或者购买好外卖软件打印机并连接后，美团商家版是不会显示已连接的");
        mData.add(item);

        adapter = new AskAdapter(this);
        // The adapter reads mData live, so rows added after this call would only show once the
        // adapter is told the data changed.
        lv.setAdapter(adapter);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        tutorial.setOnClickListener(this);

        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A value of -1 means no group is open, so nothing is collapsed; clicking the open
                // group itself is left to the toggle below.
                if (position != -1 && position != groupPosition) {//收起之前展开的组
                    lv.collapseGroupWithAnimation(position);
                }
                // For example, with group 2 open, a click on 4 collapses 2, expands 4 and sets
                // position to 4; a second click on 4 collapses it and sets position to -1.
                if (lv.isGroupExpanded(groupPosition)) {
                    lv.collapseGroupWithAnimation(groupPosition);
                    position = -1;
                } else {
                    lv.expandGroupWithAnimation(groupPosition);
                    position = groupPosition;
                }
                // Returning true consumes the click, so the list's own expand or collapse does not
                // run on top of the animated one.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tutorial:
                // Opens BannerWebViewActivity and passes the page address and its title as the
                // "url" and "title" extras.
                startActivity(new Intent(this, BannerWebViewActivity.class).putExtra("url","https://video.example/Uploads/2018-01-09/5a541f5ae5791.mp4").putExtra("title","打印机安装"));
                break;
        }
    }

    /**
     * Each group is one question from mData, and its single child row is that question's answer.
     */
    public class AskAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public AskAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Every question has exactly one answer row, whatever the group.
            return 1;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public int getGroupCount() {
            return mData.size();
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and ignores convertView, so no recycled view is
            // reused.
            convertView = mInflater.inflate(R.layout.ask_item, parent, false);
            TextView ask = convertView.findViewById(R.id.ask);
            // The group view shows only the question text, prefixed with a number worked out from
            // the group position.
            ask.setText((groupPosition + 2) + "." + mData.get(groupPosition).get("ask"));
            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mData.get(groupPosition);//返回父列表数据
        }

        @Override
        public View getRealChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            convertView = mInflater.inflate(R.layout.answer_item, parent, false);
            TextView answer = convertView.findViewById(R.id.answer);
            // The leading spaces indent the answer text under its question.
            answer.setText("    " + mData.get(groupPosition).get("answer"));
            return convertView;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which matches hasStableIds returning false.
            return groupPosition;
        }

    }
}
