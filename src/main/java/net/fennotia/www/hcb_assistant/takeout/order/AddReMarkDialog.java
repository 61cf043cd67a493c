/*
 * Lets the user attach a remark to an order. The caller passes the suggested remark texts to the
 * constructor and sets the platform code, daily serial and creation time through setters. On first
 * show, onCreate uses those values to build a header and a list, and tapping a list item copies
 * that text into the input box. Two radio buttons store a reminder type string in type. Button
 * taps are passed on to the bottom and print listeners, which then read getEdtInput and getType
 * for the result.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.takeout.adapter.MarkMyAdapter;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

public class AddReMarkDialog extends Dialog {
    Context mContext;

    /**
     * Starts as "1" to match the first radio button, which init checks without calling setType.
     */
    String type = "1";
    EditText edtInput;
    TextView number,create_time;
    RecyclerView recyclerView;
    ImageView negtive;
    Button positive, save_and_print;
    String createtime;
    String plateform;
    String daysn;
    /**
     * Suggested remark texts for MarkMyAdapter; the constructor keeps the caller's list reference
     * rather than a copy.
     */
    List<String> markList;
    RadioButton radioButton, radioButton2;


    //自定义点击事件
    public OnClickBottomListener onClickBottomListener;
    public OnPrintClickListener onPrintClickListener;

    /**
     * Only stores the context and list; no view exists until onCreate runs on first show.
     */
    public AddReMarkDialog(@NonNull Context context,List<String> list) {
        super(context);
        this.mContext = context;
        this.markList=list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialoglayout3);
        init();
    }

    /**
     * setPlateform must be called before the dialog is shown, because plateform.equals throws on
     * null. An unset daysn or createtime is not checked and appears as the text "null" through
     * string concatenation.
     */
    private void init() {
        edtInput = (EditText) findViewById(R.id.edtInput);
        number = (TextView) findViewById(R.id.serial_number);
        recyclerView = (RecyclerView) findViewById(R.id.marke_recyclerview);
        negtive = (ImageView) findViewById(R.id.negtive_button);
        positive = (Button) findViewById(R.id.positive_button);
        save_and_print = (Button) findViewById(R.id.save_and_print);
        create_time = (TextView) findViewById(R.id.order_time_marke);
        radioButton = (RadioButton) findViewById(R.id.radiobutton1);
        radioButton2 = (RadioButton) findViewById(R.id.radiobutton2);
        radioButton.setChecked(true);
        // Picks the header prefix from the platform code. Any code other than the two recognised
        // values gets the generic serial label, so an unknown code with daysn "12" shows that
        // label followed by 12.
        if (plateform.equals("meituan")) {
            number.setText("美团" + daysn);
        } else if (plateform.equals("ele")) {
            number.setText("淘宝闪购" + daysn);
        } else {
            number.setText("流水号" + daysn);
        }
        create_time.setVisibility(View.VISIBLE);
        create_time.setText("(" + createtime + ")");
        MarkMyAdapter adapter = new MarkMyAdapter(mContext, markList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // A tap replaces the whole input text instead of appending to it.
        adapter.setOnClickMyTextView(new MarkMyAdapter.onClickMyTextView() {
            @Override
            public void myTextViewClick(String s) {
                edtInput.setText(s);
            }
        });
        // The two buttons are toggled by hand rather than by a RadioGroup, so each handler
        // unchecks the other to keep exactly one selected and type in step with it.
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton.setChecked(true);
                ToastUtils.showShort("来单即提醒");
                setType("1");
                radioButton2.setChecked(false);
            }
        });

        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioButton.setChecked(false);
                radioButton2.setChecked(true);
                setType("0");
                ToastUtils.showShort("提醒一次");
            }
        });

        // Listeners are called without null checks, so both must be set before the user can tap.
        // No handler here dismisses the dialog; that is left to the listener.
        save_and_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrintClickListener.onPrintClick();
            }
        });

        negtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBottomListener.onNegtiveClick();
            }
        });

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBottomListener.onPositiveClick();
            }
        });
    }


    public String getCreatetime() {
        return createtime;
    }

    public String getDaysn() {
        return daysn;
    }

    /**
     * Callers read the remark from this view, which is null until onCreate has run.
     */
    public EditText getEdtInput() {
        return edtInput;
    }

    public String getPlateform() {
        return plateform;
    }

    public String getType() {
        return type;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDaysn(String daysn) {
        this.daysn = daysn;
    }

    public void setEdtInput(EditText edtInput) {
        this.edtInput = edtInput;
    }

    /**
     * Returns the dialog so calls can be chained; setOnPrintClickListener returns nothing.
     */
    public AddReMarkDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public void setOnPrintClickListener(OnPrintClickListener onPrintClickListener) {
        this.onPrintClickListener = onPrintClickListener;
    }

    public void setPlateform(String plateform) {
        this.plateform = plateform;
    }

    public void setType(String type) {
        this.type = type;
    }

    public interface OnClickBottomListener {
        //点击确定按钮的事件
        void onPositiveClick();

        //点击取消按钮的事件
        void onNegtiveClick();
    }

    public interface OnPrintClickListener {
        //点击保存并打印按钮的事件
        void onPrintClick();

    }
}
