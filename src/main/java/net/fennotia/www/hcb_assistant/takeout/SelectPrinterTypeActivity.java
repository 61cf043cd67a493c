/*
 * Lists printer brands for the user to pick from. Picking one opens AddPrinterActivity and closes
 * this screen. onResume rebuilds the list each time: it starts with the fixed "cdw" entry, then
 * appends the brands fetched from the server with the stored token. printerNameList is the same
 * object that MyAdapter reads, so changes to it show after notifyDataSetChanged. init must run in
 * onCreate before onResume, because onResume calls myAdapter.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.IndexPrinterStatusData;
import net.fennotia.www.hcb_assistant.takeout.printer.AddPrinterActivity;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectPrinterTypeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.printertype_recyclerview)
    RecyclerView printertype_recyclerview;


    /**
     * Each map holds a "key" and a "name". The adapter is given this exact list, not a copy.
     */
    List<HashMap<String,String>> printerNameList=new ArrayList<>();
    MyAdapter myAdapter;
    private IndexPrinterStatusData.DataBean dataBean;

    String user_shop_id= Contant.USER_SHOP_ID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectprinter);
        ButterKnife.bind(this);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from piling up entries. With two brands returned,
        // for example, the list ends with three rows after each resume.
        printerNameList.clear();
        HashMap<String,String> h1=new HashMap<>();
        h1.put("key","cdw");
        h1.put("name","冲单王");
        printerNameList.add(h1);
        // Notifying right away shows the fixed entry before the request returns.
        myAdapter.notifyDataSetChanged();

        RequestParams params = new RequestParams(Contant.getBrandList);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addQueryStringParameter("token", token);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    // Status 1 appends the brands. -1 shows the message, opens login and closes
                    // this screen. Any other status only shows the message.
                    if (status == 1) {
                        // brand_list is read only once status is 1.
                        JSONArray jsonArray=jsonObject.getJSONArray("brand_list");
                        // An empty brand_list leaves only the fixed entry on screen.
                        if(jsonArray.length()>0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String key = jsonArray.getJSONObject(i).getString("key");
                                String name = jsonArray.getJSONObject(i).getString("name");
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("key", key);
                                hashMap.put("name", name);
                                printerNameList.add(hashMap);
                            }
                        }

                        myAdapter.notifyDataSetChanged();


                    } else if (status == -1) {
                        ToastUtils.showShort(message);
                        startActivity(new Intent(SelectPrinterTypeActivity.this, LoginActivity.class));
                        // Finishing stops this screen, which needs a valid token, from reappearing
                        // after login.
                        finish();
                    } else {
                        ToastUtils.showShort(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the list keeps only the fixed entry.
                ToastUtils.showShort("出错啦！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });





    }

    private void init() {
        title.setText("品牌选择");
        back.setOnClickListener(this);



    // The adapter is handed the activity's own list, so later edits to it in onResume show up
    // here.
    myAdapter = new MyAdapter(printerNameList);
        //创建布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //设置RecyclerView 布局管理器
        printertype_recyclerview.setLayoutManager(layoutManager);
        //设置adapter
        printertype_recyclerview.setAdapter(myAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Builds one row per map in the shared list. The list size is the row count.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {

        List<HashMap<String,String>> printerNameList;

        public MyAdapter(List<HashMap<String,String>> printerNameList) {
            this.printerNameList = printerNameList;
        }

        @Override
        public int getItemCount() {
            return printerNameList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final MyHolder holder, final int i) {
            String s=printerNameList.get(i).get("name");
            final String key=printerNameList.get(i).get("key");

            holder.textView.setText(s);
            // The listener is replaced on each bind, so a recycled holder always carries the key
            // of its current row.
            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(key.equals("cdw")){
                        startActivity(new Intent(SelectPrinterTypeActivity.this,
                                AddPrinterActivity.class).putExtra("tag", "0").putExtra("key",key));
                        finish();
                    }
                    else {
                        startActivity(new Intent(SelectPrinterTypeActivity.this,
                                AddPrinterActivity.class).putExtra("tag", "1").putExtra("key",key));
                        finish();
                    }



                }
            });
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The parent is passed so the row gets its layout params, but not attached, since
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(SelectPrinterTypeActivity.this).inflate(R.layout.printertypr_recyclerview_item, viewGroup, false);

            return new MyHolder(view);
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.printertype_name)
            TextView textView;
            @BindView(R.id.printertype_select)
            RelativeLayout select;

            /**
             * Binding in the constructor fills textView and select once per holder, before any
             * onBindViewHolder call.
             */
            public MyHolder(@NonNull View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }



}
