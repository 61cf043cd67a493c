/*
 * Loads a device's display settings from the server into an editable form, lets the user change
 * them, and posts them back. onCreate reads the stored device id, binds the views and listeners,
 * then calls setting(), which GETs the current values, caches several of them in shared
 * preferences, and fills the widgets and the fields title_type, call_type, themeType and url.
 * Clicks and the results of the image, voice and theme pickers (request codes 1, 2 and 3) update
 * those same fields. The finish button sends them through save_change(), whose success dialog can
 * call reStartAPP(). Every request carries an skey, the device id and the stored token, and a
 * reply status of -1 opens LoginActivity.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GetSKeyMD5Code;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.PlayerListData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Relative path of the title image on the server; it is prefixed with Contant.IMG when
     * loading. It is set to null after a successful upload, so the text_photo click then skips
     * reloading the server image over the local bitmap just shown.
     */
    private String url;
    private TextView text_text;//文字标题
    private TextView text_photo;//图片标题
    private TextView text_TTS;//TTS语音
    private TextView text_personality;//个性化语音
    private EditText shop_name;//shop_name
    private EditText call_model;//叫号模板
    private ImageView picture;//标题图片
    private EditText scroll_text;//滚动条文字
    private EditText getText_personality_result;//个性化语音
    private String devID;//设备id
    private String title_type;//文字或者图片标题类型 0文字,1图片
    private String call_type;//0 TTS 1.个性化语音
    /**
     * Set only when the voice picker returns (request code 2). Until then it is null, and
     * org.json's put with a null value drops the call_voice_id key from the saved JSON.
     */
    private String voice_id;//个性化语音id
    private TextView theme_button;//选择主题
    private TextView theme_name;//主题名
    /**
     * Used only by upLoadImage; reStartAPP declares its own local dialog with the same name
     * instead.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * Holds "0" to "3". setting() and the theme picker result overwrite it, save_change sends it
     * as "theme", and it is passed to SelectThemeActivity as the themeType extra.
     */
    private String themeType = "0"; //默认
    private Switch danmu_switch;//弹幕

    /**
     * Kept equal to danmu_switch's state ("1" or "0") by the listener in initEvent. When setting()
     * calls setChecked(true), that listener also fires, which is how a server value of "1" reaches
     * this flag.
     */
    private String danmu_switch_flag = "0";//弹幕开关标志位
    private ImageView setting_back;
    private ImageView setting_finish;


    /**
     * Must run after setContentView and before initEvent, because initEvent dereferences every
     * view bound here.
     */
    private void init(){
        setting_back = findViewById(R.id.setting_back);
        setting_finish = findViewById(R.id.setting_finish);
        text_text = findViewById(R.id.text_text);
        text_photo = findViewById(R.id.text_photo);
        text_TTS = findViewById(R.id.text_TTS);
        text_personality = findViewById(R.id.text_personality);
        shop_name = findViewById(R.id.shop_name);
        call_model = findViewById(R.id.call_model);
        picture = findViewById(R.id.picture);
        scroll_text = findViewById(R.id.scroll_text);
        getText_personality_result = findViewById(R.id.personality_speech_result);
        theme_name = findViewById(R.id.theme_name);
        theme_button = findViewById(R.id.theme_button);
        danmu_switch = findViewById(R.id.danmu_switch);
    }

    private void initEvent(){
        // All clickable views route to this activity's onClick, which tells them apart by view id.
        setting_back.setOnClickListener(this);
        setting_finish.setOnClickListener(this);
        text_text.setOnClickListener(this);
        text_photo.setOnClickListener(this);
        text_TTS.setOnClickListener(this);
        text_personality.setOnClickListener(this);
        picture.setOnClickListener(this);
        theme_button.setOnClickListener(this);


        danmu_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    danmu_switch_flag = "1";
                } else {
                    danmu_switch_flag = "0";
                }
            }
        });


    }
    //重启APP
    private void reStartAPP(){
        final ProgressDialog loadingDlg = new ProgressDialog(this);
        loadingDlg.setMessage("正在重启软件...");
        loadingDlg.show();
        // The skey is derived per request from this pair of arguments; each request in this class
        // passes its own second argument.
        String skeyLast = GetSKeyMD5Code.getSKey("Device","reStartAPP");
        RequestParams params = new RequestParams(Contant.reStartAPP_url);
        params.addBodyParameter("skey",skeyLast);
        params.addBodyParameter("device_id",devID);
        params.addBodyParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    // The server message is shown for every reply that parses, before the status
                    // is checked.
                    ToastUtils.showShort(message);
                    int status = jsonObject.getInt("status");
                    // Status -1 starts the login screen without finishing this activity, so it
                    // stays on the back stack.
                    if(status == -1){
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    // A reply that isn't valid JSON is only logged; the dialog has already been
                    // dismissed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures dismiss the dialog and show a generic connectivity message;
                // onCancelled and onFinished do nothing.
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //保存页面内容
    private void save_change(){
        // Sends the whole form as one JSON string in the "params" body field. The text boxes are
        // read at call time, but title_type, call_type, voice_id, themeType and danmu_switch_flag
        // come from fields set earlier by setting(), onClick, onActivityResult or the switch
        // listener.
        String skeyLast = GetSKeyMD5Code.getSKey("Device","device");
        RequestParams params = new RequestParams(Contant.device_url);
        params.addBodyParameter("skey",skeyLast);
        params.addBodyParameter("device_id",devID);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title_text",shop_name.getText().toString());
            jsonObject.put("title_type",title_type);
            jsonObject.put("call_tpl",call_model.getText().toString());
            jsonObject.put("ads_text",scroll_text.getText().toString());
            jsonObject.put("call_type",call_type);
            jsonObject.put("call_voice_id",voice_id);
            jsonObject.put("theme",themeType);
            jsonObject.put("danmu",danmu_switch_flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog appears only after the JSON is built, and the callbacks below dismiss it.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("正在保存...");
        loading.show();
        params.addBodyParameter("params",jsonObject.toString());
        params.addBodyParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    int status = jsonObject.getInt("status");
                    // Only status 1 offers to restart, and "确定" calls reStartAPP(). Whatever the
                    // status, the message toast below still shows.
                    if(status == 1){
                        AlertDialog.Builder dd = new AlertDialog.Builder(SettingActivity.this);
                        dd.setTitle("是否重启软件");
                        dd.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface arg0, int arg1) {
                                reStartAPP();
                            }
                        });
                        // Cancel passes a null listener, so the dialog simply closes and nothing
                        // is restarted.
                        dd.setNegativeButton("取消",null);
                        dd.show();
                    }else if(status == -1){
                        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loading.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //获取当前内容并且设置
    private void setting(){
        // Fetches the current settings with a GET to the same device URL that save_change posts
        // to, passing the parameters as a query string.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("正在加载...");
        loading.show();
        String skeyLast = GetSKeyMD5Code.getSKey("Device","device");
        RequestParams params = new RequestParams(Contant.device_url);
        params.addQueryStringParameter("skey",skeyLast);
        params.addQueryStringParameter("device_id",devID);
        params.addQueryStringParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loading.dismiss();
                Gson gson = new Gson();
                // The whole reply is mapped with Gson, and getStatus() then picks one of three
                // branches: fill the form, go to login, or just show the message.
                PlayerListData pllistdata = gson.fromJson(result,PlayerListData.class);
                if(pllistdata.getStatus() == 1){
                    // The server values are written to shared preferences before the widgets are
                    // filled. title_img and tpl are cached here but not read anywhere else in this
                    // class.
                    SharePreferenceUtil.setData(x.app(), "title_text",pllistdata.getData().getTitle_text());
                    SharePreferenceUtil.setData(x.app(), "title_img",pllistdata.getData().getTitle_img());
                    SharePreferenceUtil.setData(x.app(), "title_type",pllistdata.getData().getTitle_type());
                    SharePreferenceUtil.setData(x.app(), "call_tpl",pllistdata.getData().getCall_tpl());
                    SharePreferenceUtil.setData(x.app(), "ads_text",pllistdata.getData().getAds_text());
                    SharePreferenceUtil.setData(x.app(), "call_type",pllistdata.getData().getCall_type());
                    SharePreferenceUtil.setData(x.app(), "tpl",pllistdata.getData().getTpl());


                    // Only "1" checks the switch. Any other value leaves it unchecked, so
                    // danmu_switch_flag keeps its initial "0".
                    if(pllistdata.getData().getDanmu().equals("1")){
                        danmu_switch.setChecked(true);
                    }

                    //图片url
                    url = pllistdata.getData().getTitle_img();
                    //加载标题图片
                    if(!url.isEmpty()){
                        Glide.with(getApplication()).load(Contant.IMG + url).into(picture);
                    }

                    title_type = pllistdata.getData().getTitle_type();//文字,图片
                    // An empty value is treated like "0", the text title. For example, "1" falls
                    // to the else branch, which hides shop_name and shows picture.
                    if(title_type.equals("0") || title_type.equals("")){
                        text_text.setSelected(true);
                        text_photo.setSelected(false);
                        shop_name.setText(pllistdata.getData().getTitle_text());
                        picture.setVisibility(View.GONE);
                        shop_name.setVisibility(View.VISIBLE);
                    }else{
                        text_photo.setSelected(true);
                        text_text.setSelected(false);
                        shop_name.setVisibility(View.GONE);
                        picture.setVisibility(View.VISIBLE);
                        Picasso.with(getApplication()).load(Contant.IMG + url).into(picture);
                    }
                    call_type = pllistdata.getData().getCall_type();//tts,个性化语音
                    // An empty value means TTS, and the label is set to a fixed TTS string. Any
                    // other value selects personalized voice and shows the server's title.
                    // voice_id is not filled from the reply.
                    if(call_type.equals("0") || call_type.equals("")){
                        text_TTS.setSelected(true);
                        text_personality.setSelected(false);
                        getText_personality_result.setText("TTS语音");
                    }else{
                        text_personality.setSelected(true);
                        text_TTS.setSelected(false);
                        getText_personality_result.setText(pllistdata.getData().getTitle());
                    }
                    call_model.setText(pllistdata.getData().getCall_tpl());
                    scroll_text.setText(pllistdata.getData().getAds_text());
                    //主题
                    String s=pllistdata.getData().getTheme();
                    // Maps "0" to "3" to fixed theme names. Any other value leaves themeType and
                    // theme_name as they were.
                    if(s.equals("0")){
                        themeType = "0";
                        theme_name.setText("经典主题");
                    }else if(s.equals("1")){
                        themeType = "1";
                        theme_name.setText("新版主题");
                    }else if(s.equals("2")){
                        themeType = "2";
                        theme_name.setText("多档口主题");
                    }else if(s.equals("3")){
                        themeType = "3";
                        theme_name.setText("视频主题");
                    }

                }else if(pllistdata.getStatus() == -1){
                    ToastUtils.showShort(pllistdata.getMessage());
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                }else{
                    ToastUtils.showShort(pllistdata.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This dismisses the dialog only on network errors; onSuccess dismisses it itself.
                loading.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Handles the image picker result (request code 1). Only the first path in the "select_result"
     * list is uploaded, as the multipart "photo" field.
     */
    private void upLoadImage(Intent data){
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setMessage("正在上传...");
        loadingDlg.show();
        ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
        if(mSelectPath.size()>0){
            final String pictureTempPath = mSelectPath.get(0);
            File pictureFile = new File(pictureTempPath);
            String skeyLast = GetSKeyMD5Code.getSKey("Device","uploadTitleIMG");
            RequestParams params = new RequestParams(Contant.uploadTitleIMG_url);
            params.addBodyParameter("skey", skeyLast);
            params.addBodyParameter("device_id", devID);
            // Multipart must be on so that the File body parameter is sent as a file part.
            params.setMultipart(true);
            params.addBodyParameter("photo", pictureFile);
            params.addBodyParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    loadingDlg.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String message = jsonObject.getString("message");
                        int status = jsonObject.getInt("status");
                        if(status == 1){
                            // On success the local file is decoded and shown directly instead of
                            // being fetched again, and url is cleared to match.
                            Bitmap bitmap = BitmapFactory.decodeFile(pictureTempPath);
                            picture.setImageBitmap(bitmap);
                            url = null;
                        }else if(status == -1){
                            startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                        }
                        ToastUtils.showShort(message);
                    } catch (JSONException e) {
                        // A reply that isn't valid JSON is reported to the user as an image that
                        // is too large.
                        ToastUtils.showShort("图片太大了,请重新选择图片上传");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    loadingDlg.dismiss();
                    ToastUtils.showShort("请检查网络连接状态");
                }

                @Override
                public void onCancelled(CancelledException e) {
                }
                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker leaves every field unchanged.
        if(resultCode == RESULT_OK){
            if(requestCode == 1){
                //拍照返回
                upLoadImage(data);
            }else if (requestCode == 2){
                //个性化语音
                text_personality.setSelected(true);
                text_TTS.setSelected(false);
                // The voice picker returns the extras "id", "tpl" and "title". The call template
                // box is overwritten with the returned tpl, and call_type is forced to "1".
                voice_id = data.getStringExtra("id");
                call_type = "1";
                text_TTS.setSelected(false);
                text_personality.setSelected(true);
                call_model.setText(data.getStringExtra("tpl"));
                getText_personality_result.setText(data.getStringExtra("title"));
            }else if(requestCode == 3){
                //选择主题返回
                themeType = data.getStringExtra("themeType");
                String selectThemeName = data.getStringExtra("selectThemeName");
                if(themeType.equals("0")){
                    theme_name.setText(selectThemeName);
                }else if(themeType.equals("1")){
                    theme_name.setText(selectThemeName);
                }else if(themeType.equals("2")){
                    theme_name.setText(selectThemeName);
                }else if(themeType.equals("3")){
                    theme_name.setText(selectThemeName);
                }
            }


        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Only the finish button touches the server; the selection toggles
        // only change local fields and visibility.
        switch (v.getId()){
            case R.id.setting_back:
                finish();
                break;
            case R.id.setting_finish:
                // save_change is asynchronous, so the cache writes below run at once, before the
                // server answers and whatever it answers.
                save_change();
                //更改本地缓存
                SharePreferenceUtil.setData(x.app(), "title_text",shop_name.getText().toString());
                SharePreferenceUtil.setData(x.app(), "title_type",title_type);
                SharePreferenceUtil.setData(x.app(), "call_tpl",call_model.getText().toString());
                SharePreferenceUtil.setData(x.app(), "ads_text",scroll_text.getText().toString());
                SharePreferenceUtil.setData(x.app(), "call_type",call_type);
                break;
            case R.id.text_text:
                text_text.setSelected(true);
                text_photo.setSelected(false);
                shop_name.setVisibility(View.VISIBLE);
                picture.setVisibility(View.GONE);
                // Picking the text title sets title_type to "0" but keeps url, so switching back
                // to image can reload it.
                title_type = "0";
                break;
            case R.id.text_photo:
                text_photo.setSelected(true);
                text_text.setSelected(false);
                shop_name.setVisibility(View.GONE);
                picture.setVisibility(View.VISIBLE);
                // url is null after a successful upload, which keeps the local bitmap on screen
                // instead of reloading the older server image.
                if(url != null && !url.isEmpty()){
                    Glide.with(x.app()).load(Contant.IMG + url).into(picture);
                }
                title_type = "1";
                break;
            case R.id.text_TTS:
                // Switching to TTS leaves voice_id as it was, and save_change still sends it.
                call_type = "0";
                text_TTS.setSelected(true);
                text_personality.setSelected(false);
                break;
            case R.id.text_personality:
                Intent intent1 = new Intent(SettingActivity.this,PersonalitySpeech.class);
                // The request code 2 result is handled in onActivityResult, where it selects
                // personalized voice.
                startActivityForResult(intent1,2);
                overridePendingTransition(R.anim.out_to_left, R.anim.in_from_right);
                break;
            case R.id.picture:
                //直接调用我们已经配置好的 MultiImageSelectorActivity
                Intent intent = new Intent(SettingActivity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 1);
                // 选择模式
                intent.putExtra("select_count_mode", 0);
                // Request code 1 routes the picked file to upLoadImage. The extras ask for one
                // image, with the camera offered.
                startActivityForResult(intent, 1);
                break;
            case R.id.theme_button:
                Intent intent1111 = new Intent(SettingActivity.this,SelectThemeActivity.class);
                intent1111.putExtra("themeType",themeType);
                // The current themeType is passed in, and the choice returns as request code 3.
                startActivityForResult(intent1111,3);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Falls back to "0" when no device id is stored. devID must be set before setting(), which
        // sends it.
        devID = SharePreferenceUtil.getData(x.app(),"devID","0");
        init();
        initEvent();
        // Views and listeners must exist before this call, because its callback fills them.
        setting();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
