/*
 * Shows a fixed text page. It sets the title, fills the shared policy_text view from the
 * user_agreement_text string resource, and closes the screen when the back arrow is tapped.
 */
package net.fennotia.www.hcb_assistant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The user-agreement page (the agree_radiobutton1 link of the login and register screens).
 */
public class PrivacyPolicyActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ButterKnife.bind(this);
        title.setText("用户协议");
        ((TextView) findViewById(R.id.policy_text)).setText(R.string.user_agreement_text);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is used instead of onBackPressed because this page has no history of its
                // own to step back through.
                finish();
            }
        });
    }
}
