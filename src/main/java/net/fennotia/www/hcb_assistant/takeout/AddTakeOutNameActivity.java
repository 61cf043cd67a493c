/*
 * Collects a store name and sends it to the next setup screen, chosen by the platform extra the
 * caller passed in. onCreate inflates the layout and stores this instance in the static activity
 * field. It then runs init, which reads the extra and looks up the views, and initEvent, which
 * wires back and the bind button to onClick. On the bind button, a non-empty name goes to
 * SelectPlatformActivity or, through startPermission, to a permission screen along with a numeric
 * status code.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.ClearEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

public class AddTakeOutNameActivity extends BaseActivity implements View.OnClickListener {


    private TextView title;
    private ImageView back;
    private Button btn_binding;
    private ClearEditText tvDianmian;
    /**
     * Assigned in onCreate before any listener exists, and used as the Intent context when the
     * platform is the string "null".
     */
    public static AddTakeOutNameActivity activity;
    private String platform;

    public void init() {
        platform = getIntent().getStringExtra("platform");
        title = (TextView)findViewById(R.id.title);
        title.setText("新建店面");
        back = (ImageView)findViewById(R.id.back);
        btn_binding = (Button)findViewById(R.id.btn_binding);
        tvDianmian = (ClearEditText)findViewById(R.id.tv_dianmian);


    }

    public void initEvent() {
        back.setOnClickListener(this);
        btn_binding.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_binding:
                // An empty name only shows a toast; the text is not trimmed, so a name of only
                // spaces passes this check.
                if (!tvDianmian.getText().toString().equals("")){
                    // Maps the platform extra to a status code: baidu to 3, ele to 1 and meituan
                    // to 2. The literal string "null" means no platform is chosen yet, so the user
                    // picks one next. Any other value does nothing.
                    switch (platform){
                        case "null":
                            Intent intent = new Intent(activity,SelectPlatformActivity.class);
                            intent.putExtra("shop_name",tvDianmian.getText().toString());
                            startActivity(intent);
                            break;
                        case "baidu":
                            startPermission("3",tvDianmian.getText().toString());
                            break;
                        case "ele":
                            startPermission("1",tvDianmian.getText().toString());
                            break;
                        case "meituan":
                            startPermission("2",tvDianmian.getText().toString());
                            break;
                    }


                }else {
                    ToastUtils.showShort("请填写店名名称");
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_take_out_name);
        activity = this;
        init();
        initEvent();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //开启授权页面
    public void startPermission(String status,String shop_name){
        // Status 3 opens EBTakeoutPermisstion and every other code, here 1 or 2, opens
        // TakeOutPermissionActivity; both screens get the same status and shop_name extras.
        if (status.equals("3")){
            Intent intent = new Intent(this, EBTakeoutPermisstion.class);
            intent.putExtra("status",status);
            intent.putExtra("shop_name",shop_name);
            startActivity(intent);
        }else{
            Intent intent = new Intent(this, TakeOutPermissionActivity.class); //美团 、 ele
            intent.putExtra("status",status);
            intent.putExtra("shop_name",shop_name);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
