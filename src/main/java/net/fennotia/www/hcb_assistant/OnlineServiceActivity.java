/*
 * Shows a support screen with six phone-number text views. A tap copies the shown number to the
 * clipboard, and a long press opens the dialer with the number filled in. onCreate inflates the
 * layout, binds the annotated fields, then sets the title and registers listeners, in that order
 * because the later steps read fields that stay null until binding. Each per-number handler only
 * casts the clicked view and hands it to one shared copy routine or one shared dial routine.
 */
package net.fennotia.www.hcb_assistant;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

public class OnlineServiceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled by ButterKnife.bind from the matching ids. They are package-private
     * so the binding class can assign them directly.
     */
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_phone_1)
    TextView tv_phone_1;
    @BindView(R.id.tv_phone_2)
    TextView tv_phone_2;
    @BindView(R.id.tv_phone_3)
    TextView tv_phone_3;
    @BindView(R.id.tv_phone_4)
    TextView tv_phone_4;
    @BindView(R.id.tv_phone_5)
    TextView tv_phone_5;
    @BindView(R.id.tv_phone_6)
    TextView tv_phone_6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, because binding searches the window's view
        // tree for each id.
        setContentView(R.layout.activity_online_service);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    /**
     * Launcher that needs only a Context and passes no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OnlineServiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * The back button goes through onClick, while the phone views use method references, so
     * onClick never receives them.
     */
    public void initEvent() {
        back.setOnClickListener(this);
        tv_phone_1.setOnClickListener(this::copyPhone1);
        tv_phone_2.setOnClickListener(this::copyPhone2);
        tv_phone_3.setOnClickListener(this::copyPhone3);
        tv_phone_4.setOnClickListener(this::copyPhone4);
        tv_phone_5.setOnClickListener(this::copyPhone5);
        tv_phone_6.setOnClickListener(this::copyPhone6);

        tv_phone_1.setOnLongClickListener(this::dialPhone1);
        tv_phone_2.setOnLongClickListener(this::dialPhone2);
        tv_phone_3.setOnLongClickListener(this::dialPhone3);
        tv_phone_4.setOnLongClickListener(this::dialPhone4);
        tv_phone_5.setOnLongClickListener(this::dialPhone5);
        tv_phone_6.setOnLongClickListener(this::dialPhone6);
    }

    private void initView() {
        title.setText("在线客服");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    private void copyPhone1(View v) {
        copyToClipboard((TextView) v);
    }

    private void copyPhone2(View v) {
        copyToClipboard((TextView) v);
    }

    private void copyPhone3(View v) {
        copyToClipboard((TextView) v);
    }

    private void copyPhone4(View v) {
        copyToClipboard((TextView) v);
    }

    private void copyPhone5(View v) {
        copyToClipboard((TextView) v);
    }

    private void copyPhone6(View v) {
        copyToClipboard((TextView) v);
    }

    /**
     * Copies the text exactly as displayed, including any spaces or dashes, under an empty clip
     * label, then confirms with a short toast.
     */
    private void copyToClipboard(TextView tv) {
        String phoneNumber = tv.getText().toString();
        ClipboardManager clipboardManager = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", phoneNumber);
        clipboardManager.setPrimaryClip(clip);
        ToastUtils.showShort("复制成功");
    }

    /**
     * Returning true consumes the long press, so the tap handler's copy does not also run when the
     * finger lifts.
     */
    private boolean dialPhone1(View v) {
        startPhone((TextView) v);
        return true;
    }

    private boolean dialPhone2(View v) {
        startPhone((TextView) v);
        return true;
    }

    private boolean dialPhone3(View v) {
        startPhone((TextView) v);
        return true;
    }

    private boolean dialPhone4(View v) {
        startPhone((TextView) v);
        return true;
    }

    private boolean dialPhone5(View v) {
        startPhone((TextView) v);
        return true;
    }

    private boolean dialPhone6(View v) {
        startPhone((TextView) v);
        return true;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call. For the text 12345 the data becomes tel:12345. If no app handles the intent,
     * startActivity throws, and the catch logs the error and shows a toast instead of crashing.
     */
    private void startPhone(TextView textView) {
        String phoneNumber = textView.getText().toString();
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("无法打开拨号应用");
        }
    }

    private boolean isIntentAvailable(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }
}
