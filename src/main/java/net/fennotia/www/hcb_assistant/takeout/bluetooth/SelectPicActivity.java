/*
 * Shows the fixed picture names as a single-choice list and checks the row whose name matches the
 * saved preference. A tap saves the tapped name under that key and closes the screen, so the next
 * visit checks the last pick.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

/**
 * Pick the picture printed at the head of each receipt. The choice is saved as the preference
 * "switch_pic" (its name), which the receipt templates turn into a bitmap with picBitmap.
 */
public class SelectPicActivity extends BaseActivity {

    /** The pictures picBitmap knows, by name. */
    static final String[] PICS = {"小猪佩奇和乔治", "小猪佩奇和小神龙", "小神虎", "小老虎",
            "大吉大利，今晚吃鸡", "天王盖地虎，小鸡炖蘑菇", "清风扶杨柳，敢问是段友",
            "啤酒小龙虾，段友是一家", "助力世界杯"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pic);
        ((TextView) findViewById(R.id.title)).setText("选择图片");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView list = findViewById(R.id.pic_list);
        // In single-choice mode, checking one row unchecks any other, so at most one radio mark
        // shows.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, PICS));
        // If no name has been saved yet, or the saved name is not in PICS, the loop below checks
        // no row.
        String current = SharePreferenceUtil.getData(this, "switch_pic", "");
        for (int i = 0; i < PICS.length; i++) {
            if (PICS[i].equals(current)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows PICS in order, so position indexes the array directly. The
                // preference is written before finish, and the back arrow closes the screen
                // without changing it.
                SharePreferenceUtil.setData(SelectPicActivity.this, "switch_pic", PICS[position]);
                finish();
            }
        });
    }
}
