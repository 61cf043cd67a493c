/*
 * A screen for choosing one of four themes and returning the choice to the activity that started
 * it. onCreate inflates the layout, looks up views, attaches listeners and then highlights the row
 * matching the incoming themeType extra. Tapping a theme image selects that row, deselects the
 * other three and records its code "0" to "3". The finish button reads the chosen theme's
 * displayed name and asks for confirmation. On confirm it returns RESULT_OK with themeType and
 * selectThemeName extras.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import net.fennotia.www.hcb_assistant.R;

public class SelectThemeActivity extends AppCompatActivity {

    private ImageView jingdianTheme, xinbanTheme, moreWindowTheme, screenWindowTheme, setting_finish;
    private LinearLayout ll_jingdianTheme, ll_xinbanTheme, ll_moreWindowTheme, ll_ScreenWindowTheme;
    private TextView jingdianThemeName, xinbanThemeName, moreWindowThemeName, screenWindowThemeName;
    /**
     * Codes "0", "1", "2" and "3" map to the jingdian, xinban, moreWindow and screenWindow rows.
     * "0" is kept when the caller passes no extra.
     */
    private String themeType = "0";

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void init() {
        jingdianTheme = findViewById(R.id.jingdianTheme);
        xinbanTheme = findViewById(R.id.xinbanTheme);
        moreWindowTheme = findViewById(R.id.moreWindowTheme);
        screenWindowTheme = findViewById(R.id.screenWindowTheme);
        jingdianThemeName = findViewById(R.id.jingdianThemeName);
        xinbanThemeName = findViewById(R.id.xinbanThemeName);
        moreWindowThemeName = findViewById(R.id.moreWindowThemeName);
        screenWindowThemeName = findViewById(R.id.screenWindowThemeName);
        ll_jingdianTheme = findViewById(R.id.ll_jingdianTheme);
        ll_moreWindowTheme = findViewById(R.id.ll_moreWindowTheme);
        ll_ScreenWindowTheme = findViewById(R.id.ll_ScreenWindowTheme);
        ll_xinbanTheme = findViewById(R.id.ll_xinbanTheme);
        setting_finish = findViewById(R.id.setting_finish);
    }

    /**
     * Must follow init, since every listener dereferences fields that init assigns.
     */
    private void initEvent() {
        jingdianTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_theme(ll_jingdianTheme, ll_xinbanTheme, ll_moreWindowTheme, ll_ScreenWindowTheme);
                themeType = "0";
            }
        });
        xinbanTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_theme(ll_xinbanTheme, ll_jingdianTheme, ll_moreWindowTheme, ll_ScreenWindowTheme);
                themeType = "1";
            }
        });
        moreWindowTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_theme(ll_moreWindowTheme, ll_xinbanTheme, ll_jingdianTheme, ll_ScreenWindowTheme);
                themeType = "2";
            }
        });
        screenWindowTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_theme(ll_ScreenWindowTheme, ll_moreWindowTheme, ll_xinbanTheme, ll_jingdianTheme);
                themeType = "3";
            }
        });
        setting_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays empty when themeType matches none of the four codes, for example an
                // unknown extra, and the dialog then shows no name.
                String selectThemeName = "";
                if (SelectThemeActivity.this.themeType.equals("0")) {
                    selectThemeName = SelectThemeActivity.this.jingdianThemeName.getText().toString();
                } else if (SelectThemeActivity.this.themeType.equals("1")) {
                    selectThemeName = SelectThemeActivity.this.xinbanThemeName.getText().toString();
                } else if (SelectThemeActivity.this.themeType.equals("2")) {
                    selectThemeName = SelectThemeActivity.this.moreWindowThemeName.getText().toString();
                } else if (SelectThemeActivity.this.themeType.equals("3")) {
                    selectThemeName = SelectThemeActivity.this.screenWindowThemeName.getText().toString();
                }
                // A final copy is needed so the anonymous dialog listener can capture the name.
                String finalSelectThemeName = selectThemeName;
                new AlertDialog.Builder(SelectThemeActivity.this)
                        .setMessage("您确定选择" + selectThemeName + "吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // themeType is read from the field when the user confirms, while
                                // the name was fixed when the dialog opened.
                                setResult(Activity.RESULT_OK, new Intent().putExtra("themeType", themeType).putExtra("selectThemeName", finalSelectThemeName));
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    /**
     * The first row becomes selected and the other three are cleared, so the order of the last
     * three arguments does not matter.
     */
    private void select_theme(LinearLayout ll_a, LinearLayout ll_b, LinearLayout ll_c, LinearLayout ll_d) {
        ll_a.setSelected(true);
        ll_b.setSelected(false);
        ll_c.setSelected(false);
        ll_d.setSelected(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_theme);
        init();
        initEvent();
        Intent getIntent = getIntent();
        // Only a non-null extra replaces the default "0".
        if (getIntent.getStringExtra("themeType") != null) {
            themeType = getIntent.getStringExtra("themeType");
        }
        // Only the matching row is marked selected here, and the others keep their state from the
        // layout. An unrecognised code selects no row.
        if (themeType.equals("0")) {
            ll_jingdianTheme.setSelected(true);
        } else if (themeType.equals("1")) {
            ll_xinbanTheme.setSelected(true);
        } else if (themeType.equals("2")) {
            ll_moreWindowTheme.setSelected(true);
        } else if (themeType.equals("3")) {
            ll_ScreenWindowTheme.setSelected(true);
        }
    }
}
