/*
 * Uses the same layout as PrivacyPolicyActivity, with its own title and the privacy_policy_text
 * string. The back arrow closes the screen.
 */
package net.fennotia.www.hcb_assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The privacy-policy page (the agree_radiobutton2 link, and the privacy row of the Me tab).
 */
public class PrivacyPolicyActivity2 extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    /**
     * The field is named titlebar, but it binds the same R.id.title view that the other pages call
     * title.
     */
    @BindView(R.id.title)
    TextView titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        titlebar.setText("隐私政策");
        ((TextView) findViewById(R.id.policy_text)).setText(R.string.privacy_policy_text);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
