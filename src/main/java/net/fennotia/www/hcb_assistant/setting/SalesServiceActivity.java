/*
 * A contact page: ButterKnife binds the title bar after setContentView, and the phone text view
 * opens the dialer with its own text.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;

/**
 * The after-sales service page: how to reach customer service; tapping the number opens the dialer.
 */
public class SalesServiceActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_service);
        // bind must come after setContentView, because it looks the fields up in the inflated
        // layout.
        ButterKnife.bind(this);
        title.setText("售后服务");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // final so the listener can read it; the number dialled is whatever text the view shows at
        // tap time.
        final TextView phone = findViewById(R.id.service_phone);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and lets the user place the call, so no
                // call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText())));
            }
        });
    }
}
