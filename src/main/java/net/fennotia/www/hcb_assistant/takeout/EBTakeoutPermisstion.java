/*
 * Collects a store ID typed by the user and passes it on to TakeOutPermissionActivity. The status
 * and shop_name extras read in onCreate are forwarded unchanged, with the trimmed input added as
 * dy_shop_id. This screen then finishes, so Back does not return to it. While the user types, the
 * button background switches between a normal look for blank input and the toolbar look for
 * non-blank input, and the click handler turns down blank input with a toast.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;

public class EBTakeoutPermisstion extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.eb_edittext)
    EditText eb_edittext;
    @BindView(R.id.eb_button)
    Button eb_button;

    String status;
    String shop_name;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eb_takeout_permission);
        // Binding must come before init, which uses all four bound views.
        ButterKnife.bind(this);
        // Either extra is null if the caller did not supply it, and the value is passed on as is.
        status = getIntent().getStringExtra("status");
        shop_name = getIntent().getStringExtra("shop_name");

        init();
    }

    private void init() {
        back.setOnClickListener(this);
        title.setText("抖音授权");
        eb_button.setOnClickListener(this);

        eb_edittext.addTextChangedListener(new TextWatcher() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets the button to its normal look before each edit; afterTextChanged then
                // sets the final look, so together the two track the current text.
                eb_button.setBackground(getDrawable(R.drawable.button_normal_bg));

                                /*
                        在EditText状态变化前调用
                        参数描述:
                        1、s为内容；
                        2、start为s开始位置；
                        3、count为即将要被替换的字符个数；
                        4、after为被替换成新字符的个数。
                        */

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /*
                          一般配合beforeTextChanged和afterTextChnaged来使用。
                         */
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Because of the trim, input made only of spaces, such as "   ", counts as blank
                // and keeps the normal background.
                if (eb_edittext.getText().toString().trim().equals("")  || eb_edittext.getText().toString().trim() == null){
                    eb_button.setBackground(getDrawable(R.drawable.button_normal_bg));
                }else {
                    eb_button.setBackground(getDrawable(R.drawable.toolbar_background));
                }
            }

        });


    }

    /**
     * Handles both the back icon and the submit button, which init registers with this activity.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back){
            finish();
        }else if (id == R.id.eb_button){

            if (eb_edittext.getText().toString().trim().equals("") || eb_edittext.getText().toString().trim() == null){
                Toast.makeText(getApplicationContext(),"请输入门店ID，否则不能进行下一步哦！！",Toast.LENGTH_LONG).show();
            }else{
                Intent intent = new Intent(this,TakeOutPermissionActivity.class);
                intent.putExtra("status",status);
                intent.putExtra("shop_name",shop_name);
                intent.putExtra("dy_shop_id",eb_edittext.getText().toString().trim());
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack.
                finish();
            }

        }
    }
}
