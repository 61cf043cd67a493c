/*
 * Lets a shop owner order dishes for a takeout shop and save that order to the server. initData
 * loads the dishes and splits them into a sorted grid (mData, which is reorderable) and an
 * unsorted grid (sortData). Taps move dishes between the two grids through the main-thread
 * handler, and a drag in the sorted grid reorders mData. Editing is unlocked only after
 * sortServiceStatus gets status 1. saveSort then compares mData with the dataBeanList snapshot
 * taken at load time and posts only the changed positions through shopItemSort, which reloads the
 * data after a successful save.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.DishesSortData;
import net.fennotia.www.hcb_assistant.setting.utils.EncodeUtils;
import net.fennotia.www.hcb_assistant.takeout.listener.OnItemClickListener;
import net.fennotia.www.hcb_assistant.view.SearchEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DishesSortActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.back1)
    ImageView back;
    @BindView(R.id.text1)
    TextView save;
    @BindView(R.id.title1)
    TextView title;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recyclerView;
    @BindView(R.id.recycler)
    SwipeMenuRecyclerView sortrecycler;
    @BindView(R.id.lin_sort)
    LinearLayout linSort;
    @BindView(R.id.tv_sortservice)
    TextView tvSortService;
    @BindView(R.id.search_food)
    SearchEditText searchFood;
    @BindView(R.id.text_search)
    TextView textSearch;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    /**
     * Adapter for the sorted grid, built with the true flag; the unsorted grid's sortAdapter is
     * built with false.
     */
    private DishesSortAdapter adapter;
    private DishesSortAdapter sortAdapter;
    /**
     * Dishes whose server sort value is 999 or more, shown in the unsorted panel.
     */
    private List<DishesSortData.DataBean> sortData = new ArrayList<>();
    /**
     * Sorted dishes in display order; a dish's index plus one is the sort value that saveSort
     * sends.
     */
    private List<DishesSortData.DataBean> mData = new ArrayList<>();
    /**
     * Snapshot of mData as last loaded from the server. saveSort uses it as the baseline, so only
     * changes made since the last load are sent.
     */
    private List<DishesSortData.DataBean> dataBeanList = new ArrayList<>();
    String token;
    private ProgressDialog loadingDlg = null;
    private String user_shop_id;
    private String type;
    /**
     * Pending id/sort pairs, rebuilt from scratch on every saveSort call.
     */
    private List<Map<String, String>> mapList = new ArrayList<>();
    /**
     * Holds the data object of the last successful service-status reply; it is not read again in
     * this class.
     */
    JSONObject jsonObject1;

    /**
     * Created on the main thread, so the list changes below run there even when a click
     * listener posts from a new thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.e("开始处理消息","handleMessage: "+msg.what);
            // msg.arg1 selects the move direction and msg.what carries the item's position in the
            // source list.
            switch (msg.arg1) {
                case 0:
                    //从未排序列表移入已排序列表末尾
                    adapter.Add(mData.size(),sortData.get(msg.what));
                    sortAdapter.Remove(msg.what);
                    // Scrolls to the last index so the dish that was just appended is visible.
                    recyclerView.smoothScrollToPosition(mData.size()-1);
                    if (sortData.size()==0){
                        linSort.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    //从已排序列表移回未排序列表
                    DishesSortData.DataBean dataBean = mData.get(msg.what);
                    mData.remove(msg.what);
                    dataBean.setSort(999);
                    sortData.add(dataBean);
                    linSort.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    sortAdapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dishes_sort);
        ButterKnife.bind(this);
        token = SharePreferenceUtil.getData(this, "token", "");
        init();
        initData();
        initEvent();


    }

    private void init() {
        title.setText("菜品排序");
        save.setText("编辑");
        // Non-cancelable and shown before the request starts; only initData's onSuccess and
        // onError dismiss it.
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        loadingDlg.setMessage("正在加载...");
        loadingDlg.show();
        // Both extras go into every request. type is used only by the load query.
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        type=getIntent().getStringExtra("type");
        // Dragging stays off until edit() turns it on, after the service check passes.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setLongPressDragEnabled(false);// 拖动排序
        sortrecycler.setLayoutManager(new GridLayoutManager(this, 3));
        sortrecycler.setLongPressDragEnabled(false);// 拖动排序
        adapter = new DishesSortAdapter(this, true);
        sortAdapter = new DishesSortAdapter(this, false);
        // The lists are handed to the adapters once. Later code changes mData and sortData in
        // place and then notifies, and never calls setmData again.
        adapter.setmData(mData);
        adapter.setSort(0);
        sortAdapter.setmData(sortData);
        sortAdapter.setSort(0);
        sortrecycler.setAdapter(sortAdapter);
        recyclerView.setAdapter(adapter);

    }

    private void initData() {
        RequestParams params = new RequestParams(Contant.shopItemSort);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("type", type);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                Gson gson = new Gson();
                DishesSortData bean = gson.fromJson(result, DishesSortData.class);
                // Status 1 means success and -1 sends the user to the login screen; any other
                // status only shows the server message.
                if (bean.getStatus() == 1) {
                    // All three lists are cleared first, so a reload after saving replaces the
                    // data rather than adding to it. For example, dishes with sort 3, 999 and 1
                    // land as mData [3, 1] and sortData [999], each keeping the server's order.
                    dataBeanList.clear();
                    sortData.clear();
                    mData.clear();
                    for (int i = 0; i < bean.getData().size(); i++) {
                        if (bean.getData().get(i).getSort() >= 999) {
                            sortData.add(bean.getData().get(i));
                        }else
                            mData.add(bean.getData().get(i));
                    }
                    // The unsorted panel shows only when there is at least one unsorted dish.
                    linSort.setVisibility(sortData.size()>0?View.VISIBLE:View.GONE);
                    // Copies the element references, so the snapshot shares DataBean objects with
                    // mData. A later setSort on one list is therefore seen through the other.
                    dataBeanList.addAll(mData);
                    adapter.notifyDataSetChanged();
                    sortAdapter.notifyDataSetChanged();
                } else if (bean.getStatus() == -1) {
                    startActivity(new Intent(DishesSortActivity.this, LoginActivity.class));
                    ToastUtils.showShort(bean.getMessage());
                } else {
                    ToastUtils.showShort(bean.getMessage());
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

    //排序显示样式
    private void edit() {
        // Both grids become draggable, but only recyclerView is given the move listener below, so
        // only drags there change a list.
        recyclerView.setLongPressDragEnabled(true);
        sortrecycler.setLongPressDragEnabled(true);
        adapter.setSort(1);
        adapter.notifyDataSetChanged();
        sortAdapter.setSort(1);
        sortAdapter.notifyDataSetChanged();
        save.setText("保存");
        // Shows the shelf-order rules every time edit mode is entered.
        new AlertDialog.Builder(this)
                .setTitle("菜品排序设置规则")
                .setMessage(
                        "\t\t\t\t此项设置为方便麻辣烫外卖用户捡外卖一趟捡完，不用来回跑，预先保存菜架子摆放顺序，打印时先比对菜架子顺序重新排序然后打印出来。\n" +
                        "\t\t\t\t从菜架起始的一端开始排序，第一层先排四个菜，然后排第二层四个菜，然后排第三层四个菜，以此类推顺序排完，口味，饮料，主食无需排序。\n" +
                        "\t\t\t\t注意：排序时可能有同一菜品有不同名字，需要重新将两个名字排在一起，相互挨着。")
                .setPositiveButton("知道了", null).show();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvSortService.setOnClickListener(this);
        // A plain tap only shows the dish name as a toast; moving a dish between grids goes
        // through the separate sort-item listeners.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastUtils.showShort(mData.get(position).getName());
            }
        });
        sortAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastUtils.showShort(sortData.get(position).getName());
            }
        });
        recyclerView.setOnItemMoveListener(onItemMoveListener);
        searchFood.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reruns the search on every text change, including when the text is cleared.
                EditSearch();
            }
        });
        adapter.setOnSrotItemClickListener(new DishesSortAdapter.OnSrotItemClickListener() {
            @Override
            public void sortItemClickListener(int position, boolean isChecked) {
                // The worker thread only sends the message. The handler runs case 3 on the main
                // thread, and position is read there from mData.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.arg1 = 3;
                        message.what = position;
                        handler.sendMessage(message);
                    }
                }).start();

            }
        });
        sortAdapter.setOnSrotItemClickListener(new DishesSortAdapter.OnSrotItemClickListener() {
            @Override
            public void sortItemClickListener(int position, boolean isChecked) {
                // The runnable runs on the main thread in a later loop pass. It gives the dish the
                // sort value it will have once appended; for example, with 4 sorted dishes it gets
                // 5. It then queues case 0 to do the move.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sortData.get(position).setSort(mData.size()+1);
                        Message message = new Message();
                        message.arg1 = 0;
                        message.what = position;
                        handler.sendMessage(message);
                    }
                });

            }
        });
    }

    //排序服务状态
    private void sortServiceStatus() {
        // Editing is unlocked only when this reply has status 1 and a data object with an
        // is_expire field. If is_expire is missing, getString throws, the catch skips edit(), and
        // the user sees nothing.
        RequestParams params = new RequestParams(Contant.SORT_PAYSERVICE);
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        jsonObject1 = jsonObject.getJSONObject("data");
                        // The value is not compared with anything; the call matters only because
                        // it throws when the key is absent.
                        jsonObject1.getString("is_expire");
                        edit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(DishesSortActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Flags matching dishes in both grids by a case-sensitive substring match and shows the total
     * number of matches. In the unsorted grid, matches are also moved to the front. An empty query
     * clears every flag and shows 0 but leaves the order as it was.
     */
    public void EditSearch() {
        //得到输入框的文本对象
        String content = searchFood.getText().toString();
        //判断空字符串
        int count=0;
        if (!content.equals("")) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getName().contains(content)) {
                    mData.get(i).setSearch(true);
                    count++;
                }else
                    mData.get(i).setSearch(false);
            }
            // Partitions sortData into matches and non-matches while keeping the relative order
            // inside each group. For example, [A, B, C] with only C matching becomes [C, A, B].
            List<DishesSortData.DataBean> beanList=new ArrayList<>();
            List<DishesSortData.DataBean> beanList1=new ArrayList<>();
            for (int i=0;i<sortData.size();i++){
                DishesSortData.DataBean dataBean=sortData.get(i);
                if (dataBean.getName().contains(content)) {
                    dataBean.setSearch(true);
                    beanList.add(dataBean);
                    count++;
                }else {
                    dataBean.setSearch(false);
                    beanList1.add(dataBean);
                }
            }
            beanList.addAll(beanList1);
            sortData.clear();
            sortData.addAll(beanList);
        }
        else {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).setSearch(false);
            }
            for (int i = 0; i < sortData.size(); i++) {
                sortData.get(i).setSearch(false);
            }

        }
        textSearch.setText(count+"");
        adapter.notifyDataSetChanged();
        sortAdapter.notifyDataSetChanged();
    }


    /**
     * Drag handler for the sorted grid. Moving an item from fromPosition to toPosition with
     * adjacent swaps shifts each item in between by one place.
     */
    private a_2 onItemMoveListener = new a_2() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Moving down from 0 to 3 swaps (0,1), (1,2) and (2,3), so [A, B, C, D] becomes [B, C,
            // D, A]. Moving up runs the mirror loop.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(mData, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(mData, i, i - 1);
                }
            }
            // Reports a single move, which matches the net effect of the swaps on mData.
            adapter.notifyItemMoved(fromPosition, toPosition);
            Log.e("DishesSortOnItemMove", fromPosition + "," + toPosition);

            return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不能换位置
        }

        @Override
        public void onItemDismiss(int position) {
        }


    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back1:
                saveSort(2);
                break;
            case R.id.text1:
                // The button's label acts as the mode flag: "编辑" first asks the server whether the
                // sort service is available, and "保存" saves.
                switch (save.getText().toString()){
                    case "编辑":
                        //在这里加入菜品排序服务判断开启逻辑
                        sortServiceStatus();
                        break;
                    case "保存":
                        saveSort(1);
                        break;
                }

                break;
            // The confirmation appears only when at least one dish is sorted; otherwise the button
            // does nothing.
            case R.id.tv_reset:
                if (mData.size()>0){
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("是否要重置所有已排序菜品")
                            .setPositiveButton("重置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    sortReset();
                                }
                            })
                            .setNegativeButton("取消",null)
                            .show();
                }
                break;
        }
    }

    /**
     * Builds mapList from the differences between mData and the dataBeanList snapshot. A key of 1
     * saves right away; a key of 2 comes from leaving the screen and asks first. With a snapshot
     * [A, B, C] and mData [B, A, C, D], the result is B=1, A=2 and D=4. C is skipped because its
     * index did not change.
     */
    public void saveSort(int key) {
        //待保存排序菜品数据
        mapList.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (i<dataBeanList.size()) {
                // Compares only the ids at the same index. A dish that kept its place is not sent
                // again, even if dishes before it moved.
                if (!dataBeanList.get(i).getId().equals(mData.get(i).getId())) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", mData.get(i).getId());
                    map.put("sort", (i + 1) + "");
                    mData.get(i).setSort(i + 1);
                    mapList.add(map);
                }
            }else {
                // Positions past the end of the snapshot always differ, so the dishes there are
                // sent.
                Map<String, String> map = new HashMap<>();
                map.put("id", mData.get(i).getId());
                map.put("sort", (i + 1) + "");
                mData.get(i).setSort(i + 1);
                mapList.add(map);
            }
        }
        // Any snapshot dish that is no longer in mData was moved back to the unsorted grid, so it
        // is sent with 999. For example, a snapshot [A, B] with mData [A] adds B=999.
        for (int i = 0; i < dataBeanList.size(); i++) {
            boolean temp = true;
            for (int j = 0; j < mData.size(); j++) {
                if (dataBeanList.get(i).getId().equals(mData.get(j).getId())) {
                    temp = false;
                    break;
                }
            }
            // The inner loop is a linear search, making this pass O(snapshot × mData).
            if (temp) {
                Map<String, String> map = new HashMap<>();
                map.put("id", dataBeanList.get(i).getId());
                map.put("sort", "999");
                mapList.add(map);
            }
        }
        switch (key){
            case 1:
                // If there are no changes, key 1 sends nothing and the screen stays in edit mode.
                if (mapList.size() > 0) {
                    String str2 = new Gson().toJson(mapList);
                    // The JSON text passes through EncodeUtils.urlDecode before it goes out as the
                    // items parameter; count is the number of entries.
                    String str3 = EncodeUtils.urlDecode(str2);
                    shopItemSort(str3,mapList.size()+"");
                    Log.e("DishesSortmapList", str3);
                }
                break;
            case 2:
                if (mapList.size() > 0) {
                    // Choosing save posts the changes but does not finish the activity; choosing
                    // cancel leaves without saving.
                    new AlertDialog.Builder(this).setMessage("是否对修改保存").setPositiveButton("保存", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String str2 = new Gson().toJson(mapList);
                            String str3 = EncodeUtils.urlDecode(str2);
                            shopItemSort(str3,mapList.size()+"");
                            Log.e("DishesSortmapList", str3);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
                } else {
                    finish();
                }
                break;
        }

    }

    /**
     * Posts the order to the same endpoint that initData reads with GET. On status 1 the loading
     * dialog stays up, because the initData call made here is what dismisses it.
     */
    public void shopItemSort(String str,String count) {
        loadingDlg.setMessage("正在保存...");
        loadingDlg.show();
        RequestParams requestParams = new RequestParams(Contant.shopItemSort);
        // Reads the token from preferences again instead of using the token field.
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(this, "token", ""));
        requestParams.addBodyParameter("items", str);
        requestParams.addBodyParameter("user_shop_id", user_shop_id);
        requestParams.addBodyParameter("count", count);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status")==1){
                        // Reloads so that mData, sortData and the dataBeanList baseline match what
                        // the server now holds.
                        initData();
                        new AlertDialog.Builder(DishesSortActivity.this).setMessage(jsonObject.getString("message") + "，菜品排序将在一小时内生效").setPositiveButton("确定", null).show();

                    }else if (jsonObject.getInt("status")==-1){
                        // Every branch except the success branch dismisses the dialog itself.
                        loadingDlg.dismiss();
                        startActivity(new Intent(DishesSortActivity.this, LoginActivity.class));
                    }else {
                        loadingDlg.dismiss();
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    loadingDlg.dismiss();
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key skips super.onKeyDown and goes through saveSort(2), whose branches call
        // finish() when there is nothing to save or saving is declined.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            saveSort(2);
            return false;
        }
        return super.onKeyDown(keyCode, event);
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
     * Sends every dish from the load-time snapshot to the server with sort 999. Because of the
     * shared references, this also sets 999 on those dishes in mData.
     */
    public void sortReset(){
        if (dataBeanList.size()>0){
            for (int i=0;i<dataBeanList.size();i++){
                dataBeanList.get(i).setSort(999);
            }
            // Unlike saveSort, this serializes the whole DataBean objects rather than id/sort
            // pairs. The reload after a successful save then moves them into the unsorted grid.
            shopItemSort(EncodeUtils.urlDecode(new Gson().toJson(dataBeanList)),dataBeanList.size()+"");
        }else {
            // With an empty snapshot, nothing was sorted on the server, so the dishes are moved
            // back locally and no request is made.
            for (int i=0;i<mData.size();i++)
                mData.get(i).setSort(999);
            sortData.addAll(mData);
            mData.clear();
            linSort.setVisibility(View.VISIBLE);
            sortAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
        }
    }
}
