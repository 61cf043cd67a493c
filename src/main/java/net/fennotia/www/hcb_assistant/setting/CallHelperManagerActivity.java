/*
 * Settings menu screen with three rows, all served by this activity's own onClick, which switches
 * on the view id. Back finishes the activity, the call helper row opens CallHelperActivity, and
 * the add-device row calls add_device on HomeActivity's static activity. Each onCreate stores the
 * instance in the public static activity field so other code can reach it, and onDestroy clears
 * that field.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import net.fennotia.www.hcb_assistant.HomeActivity;
import net.fennotia.www.hcb_assistant.R;

public class CallHelperManagerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the most recently created instance. Each onCreate overwrites it and onDestroy
     * clears it while it still refers to the instance being destroyed.
     */
    public static CallHelperManagerActivity activity;

    private ImageView back;
    private RelativeLayout call_helper;
    private RelativeLayout device_add;

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        call_helper = (RelativeLayout) findViewById(R.id.call_helper);
        device_add = (RelativeLayout) findViewById(R.id.device_add);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        call_helper.setOnClickListener(this);
        device_add.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_helper_manager);

        activity = this;

        init();

        initEvent();
    }

    @Override
    protected void onDestroy() {
        // The identity check matters when a newer instance was created before this one is
        // destroyed. The newer instance already overwrote the field, and clearing it
        // unconditionally would drop that live reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.call_helper:
                startActivity(new Intent(CallHelperManagerActivity.this, CallHelperActivity.class));
                break;
            case R.id.device_add:
                // Dereferences HomeActivity's static activity field, so that instance must exist
                // when this row is tapped.
                HomeActivity.activity.add_device();
                break;
            default:
                break;
        }
    }
}
