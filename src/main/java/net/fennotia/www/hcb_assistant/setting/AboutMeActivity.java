/*
 * Sets a fixed title and shows the application label, resolved through the package manager, along
 * with the installed versionName. The back arrow finishes the activity.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;

/**
 * About screen (MeFragment's about_me row): the app's name and installed version.
 */
public class AboutMeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        TextView appName = findViewById(R.id.about_app_name);
        TextView version = findViewById(R.id.about_version);
        title.setText("关于我们");
        appName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            // Reads this app's own package info with no flags. If the lookup fails, the version
            // text is left unset.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("版本 " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
