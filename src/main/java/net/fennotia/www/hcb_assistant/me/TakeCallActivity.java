/*
 * Lists phone numbers kept in the local database, split into three lists by platform. init first
 * deletes rows dated yesterday, then loads all remaining CallInfo rows on a computation thread. It
 * sorts them into the ele, meituan and baidu lists and signals the main thread once. The
 * subscriber then creates one TakeCallAdapter per list and attaches it. ButterKnife must bind the
 * views in onCreate before init and initEvent use them.
 */
package net.fennotia.www.hcb_assistant.me;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.DBHelper;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.CallInfo;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.view.MyListView;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class TakeCallActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ele)
    MyListView ele;
    @BindView(R.id.meituan)
    MyListView meituan;
    @BindView(R.id.baidu)
    MyListView baidu;

    /**
     * These lists are filled on the background thread before the single onNext; the adapters
     * created afterwards wrap them.
     */
    private List<CallInfo> eleData = new ArrayList<>();
    private List<CallInfo> meituanData = new ArrayList<>();
    private List<CallInfo> baiduData = new ArrayList<>();

    private TakeCallAdapter eleadapter;
    private TakeCallAdapter meituanadapter;
    private TakeCallAdapter baiduadapter;
    @BindView(R.id.title)
    TextView title;

    private void init(){
        title.setText("本地监听手机号");
        /**
         * 加载本地存储的已获取的手机号数据
         */
        Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> e) throws DbException {
                //每次加载先删除昨天的数据
                DBHelper.getInstance(getApplicationContext()).delete(CallInfo.class, WhereBuilder.b("date","=", TimeUtils.getYesterDay()));

                List<CallInfo> list = DBHelper.getInstance(getApplicationContext()).findAll(CallInfo.class);
                // findAll gives null while no row has ever been saved (no table yet): nothing to list.
                if (list == null) {
                    list = new ArrayList<>();
                }
                Log.e("CallInfo",new Gson().toJson(list));
                // Walks from the end, so each list holds rows in the reverse of the order findAll
                // returned them. Rows whose platform matches none of the three are skipped.
                for (int i = list.size() - 1; i >= 0; i--) {
                    switch (list.get(i).getPlatform()) {
                        case "ele":
                            eleData.add(list.get(i));
                            break;
                        case "meituan":
                            meituanData.add(list.get(i));
                            break;
                        case "baidu":
                            baiduData.add(list.get(i));
                            break;
                    }
                }

                // The single item only signals that the lists are ready; its value is unused.
                e.onNext(1);

            }
        }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting demand up front lets the emitted item through, which
                        // BackpressureStrategy.ERROR would otherwise reject.
                        s.request(Integer.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        eleadapter = new TakeCallAdapter(eleData,TakeCallActivity.this);
                        meituanadapter = new TakeCallAdapter(meituanData,TakeCallActivity.this);
                        baiduadapter = new TakeCallAdapter(baiduData,TakeCallActivity.this);

                        ele.setAdapter(eleadapter);
                        meituan.setAdapter(meituanadapter);
                        baidu.setAdapter(baiduadapter);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Log.e("CallInfo", "load failed", t);
                        Toast.makeText(TakeCallActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        // A database error still binds the adapters, which then show whatever rows
                        // were sorted before the failure, possibly none.
                        onNext(0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void initEvent(){
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_call);

        // Binds the annotated fields before init uses title and the list views.
        ButterKnife.bind(this);

        init();
        initEvent();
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
