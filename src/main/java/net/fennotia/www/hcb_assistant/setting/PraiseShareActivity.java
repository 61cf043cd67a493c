/*
 * Builds a shareable praise card for one of the user's shops and sends a picture of it to WeChat.
 * On creation it fetches the shop list and shows a picker over the shop names. The chosen shop's
 * id drives a load of card data, whose content depends on the mode: yesterday's order stats for
 * status 1, the shop's message for status 2. Switching the radio buttons changes the mode and
 * reloads the card. Tapping the header text first records the share on the server; only when that
 * succeeds does it render the card layout to a bitmap, save it to the camera folder and hand it to
 * WeChat.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.a_2;
import com.bigkoo.pickerview.d.b_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.setting.utils.FileUtil;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.PrintUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click and radio listener, so onClick and onCheckedChanged both dispatch on view
 * ids.
 */
public class PraiseShareActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.re_share)
    RelativeLayout reShare;
    private a_2 pvOptions;
    /**
     * Share compares this only with 0, so 1 and 2 both go to the timeline; nothing in this class
     * assigns it after initialization.
     */
    private int flag = 1;//0分享到会话，1分享到朋友圈，2分享到收藏
    /**
     * Holds shop names in the same order as dataBeanList, so a picker index selects the matching
     * bean.
     */
    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Stays empty until the user picks a shop, and the dismiss listener treats empty as nothing
     * chosen; every card and share request sends it.
     */
    private String user_shop_id = "";
    /**
     * Reused for both loading and sharing, and created in init, so init must run before any
     * request. Because it is not cancelable, only the request callbacks close it.
     */
    private ProgressDialog loadingDlg = null;
    @BindView(R.id.shop_icon)
    ImageView shopIcon;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.fire)
    ImageView fire;
    @BindView(R.id.yesterday_order)
    TextView yesterdayOrder;
    @BindView(R.id.re_order)
    RelativeLayout reOrder;
    @BindView(R.id.text_message)
    TextView textMessage;
    @BindView(R.id.re_message)
    RelativeLayout reMessage;
    @BindView(R.id.rb_order)
    RadioButton rbOrder;
    @BindView(R.id.rb_message)
    RadioButton rbMessage;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.describe)
    TextView describe;
    /**
     * Mode sent with each request: 1 shows yesterday's orders and 2 shows the shop message. The
     * radio buttons set it, and initData reads it to pick the panel.
     */
    private int status = 1;
    /**
     * Holds the number from the last loaded card and sends it back when a share is recorded; it
     * stays empty if no card has loaded.
     */
    private String share_number = "";
    private IWXAPI api;
    private Bitmap bitmap;

    @BindView(R.id.user_shop_share)
    TextView userShopShare;

    /**
     * 分享到朋友圈
     */
    private void Share(View view) {
        // Creates the WeChat handle on each share. Each check below shows a toast and returns
        // before any bitmap work, so nothing is saved unless sending can go ahead.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        //将应用注册到微信
        if (!api.registerApp("YOUR_WX_APP_ID")) {
            ToastUtils.showShort("微信注册失败");
            return;
        }
        //判断是否安装微信
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("需要先安装微信才能分享");
            return;
        }
        //判断是否支持分享功能
        if (!api.isWXAppSupportAPI()) {
            ToastUtils.showShort("微信版本过低，无法分享");
            return;
        }

        // Captures reShare as it is drawn right now, so initData must already have filled it and
        // it must be laid out.
        bitmap = loadBitmapFromView(view);
        //保存到本地相册
        String path = FileUtil.saveFile(PraiseShareActivity.this,galleryPath, "IMG" + System.currentTimeMillis() + ".jpg", bitmap);
        // The image is written under galleryPath before sending, and the returned path is only
        // logged.
        Log.e("TestActivity", path);
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //缩略图
        Bitmap thumbBmp = PrintUtils.compressPic(bitmap);
        // thumbData is filled by PrintUtils helpers from the same bitmap, while the full image
        // goes in as the media object.
        msg.thumbData = PrintUtils.draw2PxPoint(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text";
        req.message = msg;
        // Example: flag 0 sends to a chat; flag 1 (the default) or 2 sends to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        api.sendReq(req);
    }

    /**
     * Camera folder under DCIM on external storage, with a trailing separator; it is computed
     * once, when the activity object is constructed.
     */
    String galleryPath= Environment.getExternalStorageDirectory()
            +File.separator+Environment.DIRECTORY_DCIM
            +File.separator+"Camera"+File.separator;

    /**
     * 底部弹出框
     */
    private void ShowPickerView() {
        a_2.a_3 builder;
        builder = new a_2.a_3(PraiseShareActivity.this, new a_2.b_2() {
            // options1 indexes dataBeanList because dianmians was built from it in the same order.
            // The chosen id is stored before sharing_index reads it.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
//                返回的分别是三个级别的选中位置
                user_shop_id = dataBeanList.get(options1).getId();
                sharing_index();
            }
        });
        builder.Q("店面选择");
        builder.M(0xFF000000);
        builder.P(0xFF000000);
        builder.L(20);
        builder.N(false);
        pvOptions = builder.J();
        pvOptions.B(dianmians);//一级选择器
        pvOptions.v();//弹出选择器

        //设置dismiss监听
        pvOptions.t(new b_2() {
            @Override
            public void onDismiss(Object o) {
                // If the picker closes with no shop chosen, the screen ends, since every later
                // request needs a shop id.
                if (user_shop_id.equals("")) {
                    finish();
                }
            }
        });
    }

    /**
     * 控件初始化
     */
    private void init() {
        text.setText("分享");
        // The dialog must exist before any request callback runs; onCreate calls init before
        // shop_name.
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);

    }

    /**
     * 事件初始化
     */
    private void initEvent() {
        back.setOnClickListener(this);
        text.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 将控件转换为bitmap
     */
    public static Bitmap loadBitmapFromView(View v) {
        // A null view gives a null bitmap, and no drawing happens.
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        // Bitmap.createBitmap rejects zero sizes, so the view must be measured and laid out.
        // ARGB_8888 uses 4 bytes per pixel; for example, 1080x1500 takes about 6.5 MB.
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        // Shifting by the negative scroll offset draws the scrolled-in content at the bitmap's
        // origin, as a parent would when drawing the view.
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return screenshot;
    }

    /**
     * Fetches the user's shops with the stored token. Status 1 with at least one shop fills the
     * name list and opens the picker; status 1 with no shops does nothing further. Status -1 shows
     * the message and opens login, and any other status only shows the message.
     */
    private void shop_name() {
        RequestParams params = new RequestParams(Contant.shop_name);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShopNameData shopNameData = new Gson().fromJson(result, ShopNameData.class);
                if (shopNameData.getStatus() == 1) {
                    if (shopNameData.getData().size() > 0) {
                        dataBeanList = shopNameData.getData();
                        for (int i = 0; i < shopNameData.getData().size(); i++) {
                            dianmians.add(shopNameData.getData().get(i).getShop_name());
                        }
                        ShowPickerView();
                    }
                } else if (shopNameData.getStatus() == -1) {
                    ToastUtils.showShort(shopNameData.getMessage());
                    startActivity(new Intent(PraiseShareActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(shopNameData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
     * Records the share with the current shop, mode and number. Share runs only when the reply
     * status is 1, so a failed record sends nothing to WeChat.
     */
    public void Wx_share_record() {
        loadingDlg.setMessage("正在分享...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.Wx_share_record);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("share_number", share_number);
        params.addBodyParameter("status", status + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // This local status is the reply code and shadows the mode field, which is
                    // left unchanged.
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        Share(reShare);
                    } else {
                        ToastUtils.showShort("分享失败");
                    }
                } catch (JSONException e) {
                    // With an unparsable reply the dialog is already dismissed and no toast is
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * Fills the card from the data object. getString throws JSONException if describe, shop_name,
     * number or shop_icon is missing, which ends the caller's try before the mode panels are
     * updated.
     */
    public void initData(JSONObject jsonObject) throws JSONException {
        reShare.setVisibility(View.VISIBLE);
        describe.setText(jsonObject.getString("describe"));
        shopName.setText(jsonObject.getString("shop_name"));
        share_number = jsonObject.getString("number");
        number.setText(share_number);
        // An empty icon URL skips loading, so the view keeps whatever icon it already had.
        if (!jsonObject.getString("shop_icon").equals("")) {
            Glide.with(PraiseShareActivity.this)
                    .load(jsonObject.getString("shop_icon"))
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(shopIcon);
        }
        // Shows exactly one panel for the mode; mode 1 needs yesterday_order and user_shop_share,
        // and mode 2 needs message.
        if (status == 1) {
            reOrder.setVisibility(View.VISIBLE);
            reMessage.setVisibility(View.GONE);
            // The value must be whole-number text; for example, "250" becomes 250 and picks the
            // fire2 image.
            int yesterday_order = Integer.parseInt(jsonObject.getString("yesterday_order"));
            yesterdayOrder.setText(yesterday_order + "单");
            orderCount(yesterday_order, fire);
            userShopShare.setText("超越了全国"+jsonObject.getString("user_shop_share")+"%外卖商家");
        } else if (status == 2) {
            reMessage.setVisibility(View.VISIBLE);
            reOrder.setVisibility(View.GONE);
            // Two tabs are put in front of the message text as an indent.
            textMessage.setText("\t\t" + jsonObject.getString("message"));
        }

    }

    @Override
    public void onClick(View v) {
        // Ids other than back and text are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.text:
                Wx_share_record();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_share);
        // Order matters here: bind fills the view fields, init creates the dialog and initEvent
        // wires the listeners. Only then does shop_name start the request chain that uses all of
        // them.
        ButterKnife.bind(this);
        init();
        initEvent();
        shop_name();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Makes the icon visible and picks one of six images in steps of 100 orders. For example, 250
     * falls in [200, 300) and loads fire2, while 600 or more loads fire6. Below 100 no image is
     * loaded, so the view shows whatever it held before.
     */
    public void orderCount(int count, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);
        if (count >= 100 && count < 200) {
            Glide.with(PraiseShareActivity.this)
                    .load(R.drawable.fire1)
                    .into(imageView);
        } else if (count >= 200 && count < 300) {
            Glide.with(PraiseShareActivity.this)
                    .load(R.drawable.fire2)
                    .into(imageView);
        } else if (count >= 300 && count < 400) {
            Glide.with(PraiseShareActivity.this)
                    .load(R.drawable.fire3)
                    .into(imageView);
        } else if (count >= 400 && count < 500) {
            Glide.with(PraiseShareActivity.this)
                    .load(R.drawable.fire4)
                    .into(imageView);
        } else if (count >= 500 && count < 600) {
            Glide.with(PraiseShareActivity.this)
                    .load(R.drawable.fire5)
                    .into(imageView);
        } else if (count >= 600) {
            Glide.with(PraiseShareActivity.this)
                    .load(R.drawable.fire6)
                    .into(imageView);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each known button sets the mode and reloads the card for the current shop; colors are
        // updated after any change.
        switch (checkedId) {
            case R.id.rb_order:
                status = 1;
                sharing_index();
                break;
            case R.id.rb_message:
                status = 2;
                sharing_index();
                break;
        }
        setTextState();
    }

    /**
     * The checked button gets app_text_color and the unchecked one gets app; both are set on each
     * call, so the colors always follow the selection.
     */
    public void setTextState() {
        if (rbOrder.isChecked()) {
            rbOrder.setTextColor(getResources().getColor(R.color.app_text_color));
        } else {
            rbOrder.setTextColor(getResources().getColor(R.color.app));
        }
        if (rbMessage.isChecked()) {
            rbMessage.setTextColor(getResources().getColor(R.color.app_text_color));
        } else {
            rbMessage.setTextColor(getResources().getColor(R.color.app));
        }
    }

    /**
     * Loads card data for user_shop_id and the current mode. Status 1 passes the data to initData,
     * and -1 shows the message and opens login. Any other status shows a mode-specific toast: no
     * orders yesterday for mode 1, no promotional text set for mode 2.
     */
    public void sharing_index() {
        loadingDlg.setMessage("正在加载...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.sharing_index);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("status", status + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    // Dismissed before parsing, so the dialog also closes when the reply is
                    // malformed.
                    loadingDlg.dismiss();
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        initData(data);
                    } else if (jsonObject.getInt("status") == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(PraiseShareActivity.this, LoginActivity.class));
                    } else {
                        if (status == 1) {
                            ToastUtils.showShort("您昨日没有订单，无法获取！");
                        } else {
                            ToastUtils.showShort("您未设置店铺宣传语，请到营销里面设置之后在进行分享");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

}
