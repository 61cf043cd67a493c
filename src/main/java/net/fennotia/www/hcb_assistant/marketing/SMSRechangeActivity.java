/*
 * Drives a purchase screen. Five amount tiles act as a single-choice group, plus and minus icons
 * adjust a count shown in smsCount, and the pay button opens an ActionSheet whose selection index
 * triggers a toast. onCreate sets the layout, binds the views and registers this activity as click
 * listener for all nine clickable views. onClick dispatches by view ID, and textStyleHide restyles
 * the tiles so only the tapped one looks selected. The sheet callback does not read the tile or
 * count state.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;

import net.fennotia.www.hcb_assistant.R;

public class SMSRechangeActivity extends AppCompatActivity implements View.OnClickListener,ActionSheet.d_2{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.thirty)
    TextView thirty;
    @BindView(R.id.fifty)
    TextView fifty;
    @BindView(R.id.one_hundred)
    TextView oneHundred;
    @BindView(R.id.hundred_fifty)
    TextView hundredFifty;
    @BindView(R.id.two_hundred)
    TextView twoHundred;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.sms_count)
    TextView smsCount;
    @BindView(R.id.iv_less)
    ImageView ivLess;
    /**
     * Starts at 1, grows by one on each plus click with no upper bound, and shrinks by one on each
     * minus click but never below 0; for example 1, minus, minus leaves 0. smsCount's text only
     * changes after the first click, so until then it shows whatever the layout holds.
     */
    private int sms_count = 1;//记录短信购买数量
    private int sms_money = 0;
    private void initEvent() {
        back.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        thirty.setOnClickListener(this);
        fifty.setOnClickListener(this);
        oneHundred.setOnClickListener(this);
        hundredFifty.setOnClickListener(this);
        twoHundred.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivLess.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                this.finish();
                break;
            case R.id.btn_pay:
                //展示一个选择支付方式的界面
                ActionSheet.f_2 sheetSImpl = ActionSheet.e(this, this.getSupportFragmentManager());
                sheetSImpl.b("取消");
                sheetSImpl.e("选择支付方式", "支付宝", "微信");
                sheetSImpl.c(true);//默认点击其他区域可以取消 actionSheet显示
                sheetSImpl.d(this);
                sheetSImpl.g();
                break;
            case R.id.thirty:
                textStyleHide(thirty);
                break;
            case R.id.fifty:
                textStyleHide(fifty);
                break;
            case R.id.one_hundred:
                textStyleHide(oneHundred);
                break;
            case R.id.hundred_fifty:
                textStyleHide(hundredFifty);
                break;
            case R.id.two_hundred:
                textStyleHide(twoHundred);
                break;
            case R.id.iv_add:
                sms_count++;
                smsCount.setText(sms_count+"");
                break;
            case R.id.iv_less:
                // The guard keeps the count at 0 or above; a click at 0 leaves both the field and
                // the label untouched.
                if(sms_count>0){
                    sms_count--;
                    smsCount.setText(sms_count+"");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsrechange);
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
     * Closing the sheet does nothing, and no payment choice is stored.
     */
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean b) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Only indices 1 and 2 show a toast; index 0 and any other value fall through with no
        // effect. The toast texts match the second and third strings passed to e in onClick.
        switch (index){
            case 1:
                Toast.makeText(this, "支付宝", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "微信", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Resets all five tiles to the linear_shape1 background and the app color, then gives the
     * passed view linear_shape3 and app_text_color. The reset must come first, or the tapped tile
     * would be overwritten along with the others. As a result exactly one of the five looks
     * selected; for example, tapping fifty after thirty returns thirty to the plain style.
     */
    public void textStyleHide(TextView v){
        Drawable drawable_true = ContextCompat.getDrawable(this, R.drawable.linear_shape1);
        thirty.setBackgroundDrawable(drawable_true);
        fifty.setBackgroundDrawable(drawable_true);
        oneHundred.setBackgroundDrawable(drawable_true);
        hundredFifty.setBackgroundDrawable(drawable_true);
        twoHundred.setBackgroundDrawable(drawable_true);
        thirty.setTextColor(getResources().getColor(R.color.app));
        fifty.setTextColor(getResources().getColor(R.color.app));
        oneHundred.setTextColor(getResources().getColor(R.color.app));
        hundredFifty.setTextColor(getResources().getColor(R.color.app));
        twoHundred.setTextColor(getResources().getColor(R.color.app));
        v.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.linear_shape3));
        v.setTextColor(getResources().getColor(R.color.app_text_color));
    }
}
