/*
 * Lets the user pick an order-time filter and an order-count filter from ActionSheets, and opens a
 * separate screen for choosing recipients. onCreate sets the layout, binds the annotated view
 * fields and then wires the click listeners. onClick builds an ActionSheet for the tapped row and
 * records in SELECT which row it was. onOtherButtonClick later reads SELECT to decide which
 * TextView gets the chosen label. SELECT is the only state the two callbacks share, so it must be
 * written before each sheet is shown.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;

import net.fennotia.www.hcb_assistant.R;

public class SMSMassActivity extends AppCompatActivity implements View.OnClickListener,ActionSheet.d_2 {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.lin_order_time)
    RelativeLayout linOrderTime;
    @BindView(R.id.order_count)
    TextView orderCount;
    @BindView(R.id.lin_order_count)
    RelativeLayout linOrderCount;
    @BindView(R.id.text_all)
    TextView textAll;
    @BindView(R.id.lin_all)
    RelativeLayout linAll;
    @BindView(R.id.send_count)
    EditText sendCount;
    @BindView(R.id.btn_sned)
    Button btnSned;
    /**
     * Set to 0 just before the time sheet is built and to 1 before the count sheet, so the shared
     * onOtherButtonClick callback can tell which sheet produced the index; it starts at 0 and is
     * never assigned any other value.
     */
    private int SELECT=0;//0代表orderTime的index,1代表orderCount的index

    /**
     * Must run after ButterKnife.bind, because every field it touches is null until binding has
     * happened.
     */
    private void initEvent() {
        back.setOnClickListener(this);
        linOrderTime.setOnClickListener(this);
        linOrderCount.setOnClickListener(this);
        linAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.lin_order_time:
                SELECT=0;
                // The four strings given to e here are in the same order as the labels
                // onOtherButtonClick writes for indices 0 to 3 when SELECT is 0.
                ActionSheet.f_2 actionSheet = ActionSheet.e(this, this.getSupportFragmentManager());
                actionSheet.b("取消");
                actionSheet.e("不限",  "30天内", "60天内","180天内");
                actionSheet.c(true);
                actionSheet.d(this);
                actionSheet.g();
                break;
            case R.id.lin_order_count:
                SELECT=1;
                // The four strings given to e here line up, in order, with the labels
                // onOtherButtonClick writes into orderCount when SELECT is 1.
                ActionSheet.f_2 actionSheet2 = ActionSheet.e(this, this.getSupportFragmentManager());
                actionSheet2.b("取消");
                actionSheet2.e("不限", "1次",  "2~5次","5次以上");
                actionSheet2.c(true);
                actionSheet2.d(this);
                actionSheet2.g();
                break;
            case R.id.lin_all:
                //跳转到下一个界面进行人员的挑选
                startActivity(new Intent(this, UserSelectAcrivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsmass);
        // Binding must follow setContentView, since the generated binder looks views up in the
        // window's decor view; init and initEvent then rely on the bound fields being non-null.
        ButterKnife.bind(this);
        init();
        initEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void init() {

    }

    /**
     * Dismissal, cancelled or not, changes nothing, so both labels keep their last chosen value.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    /**
     * Maps the index to a fixed label. With SELECT 0, index 2 writes the 60-day label into
     * orderTime; with SELECT 1, the same index 2 writes the 2~5 label into orderCount. Indices
     * outside 0 to 3 match no case and leave both fields unchanged.
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        if(SELECT==0){
            switch (index){
                case 0:
                    orderTime.setText("不限");
                    break;
                case 1:
                    orderTime.setText("30天内");
                    break;
                case 2:
                    orderTime.setText("60天内");
                    break;
                case 3:
                    orderTime.setText("180天以内");
                    break;
            }
        }else
        if(SELECT==1){
            switch (index){
                case 0:
                    orderCount.setText("不限");
                    break;
                case 1:
                    orderCount.setText("1次");
                    break;
                case 2:
                    orderCount.setText("2~5次");
                    break;
                case 3:
                    orderCount.setText("5次以上");
                    break;
            }
        }
    }
}
