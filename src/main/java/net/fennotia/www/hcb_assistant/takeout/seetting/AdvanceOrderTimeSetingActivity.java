/*
 * Shows a settings screen titled with the shop's name, whose wheel offers advance times from 1 to
 * 61. initView reads the shop name from the intent, sets the title, and fills data. It then
 * attaches an adapter that serves data to the WheelView, which does not wrap around. Clicks go to
 * onClick, which acts only on the back button.
 */
package net.fennotia.www.hcb_assistant.takeout.seetting;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.contrarywind.view.WheelView;

import d.c.a.WheelAdapter;
import d.c.c.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;

public class AdvanceOrderTimeSetingActivity extends BaseActivity implements View.OnClickListener {

    private String dianname = "";
    @BindView(R.id.switch_advanceorder_meituan)
    Switch switch_advanceorder_meituan;

    @BindView(R.id.advanceTime_linearLayout)
    LinearLayout advanceTime_linearLayout;

    @BindView(R.id.advancewheelview)
    WheelView advancewheelview;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.title)
    TextView title;
    /**
     * Backs the wheel adapter. The entries are strings, and index i holds the text of i + 1.
     */
    List<String> data = new ArrayList<>();

    private void addData() {

        data.clear();

        // The 61 passes give "1" through "61". Clearing the list first stops a repeated call from
        // doubling it.
        for (int i = 0; i < 61; i++) {
            data.add(String.valueOf(i + 1));
        }
    }

    private void initView() {

        // This is null when the extra is missing, and the title then shows empty.
        dianname = getIntent().getStringExtra("shop_name");

        title.setMaxEms(10);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(dianname);

        switch_advanceorder_meituan.setOnClickListener(this);
        back.setOnClickListener(this);

        addData();

        advancewheelview.setCyclic(false);
        // The adapter reads data as it stands, so the list must be filled before the wheel first
        // asks for items.
        advancewheelview.setAdapter(new WheelAdapter() {
            @Override
            public Object getItem(int index) {
                // Indexes outside the list give an empty string instead of throwing.
                if (index >= 0 && index < data.size()) {
                    return data.get(index);
                }
                return "";
            }

            @Override
            public int getItemsCount() {
                return data.size();
            }

            public int indexOf(Object o) {
                return data.indexOf(o);
            }
        });

        advancewheelview.setTextSize(20);

        advancewheelview.setTextColorCenter(Color.RED);
        advancewheelview.setDividerColor(Color.BLACK);

        advancewheelview.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {

                // The chosen string parses back to a number; for example, index 29 gives 30.
                int count = Integer.parseInt(data.get(index));

                String msg = "您的预订单提前打印时间设置为" + data.get(index) + "分钟！";
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timesetting);
        ButterKnife.bind(this);

        initView();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:

                finish();

                break;
        }
    }
}
