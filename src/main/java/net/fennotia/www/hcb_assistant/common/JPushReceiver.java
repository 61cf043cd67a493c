/*
 * Dispatches JPush broadcasts by action: custom messages, received notifications and opened
 * notifications. Each carries JSON whose "cmd" field selects a branch. Branches adjust counters
 * and flags through SharePreferenceUtil, relay camera commands as broadcasts with MyBroadCast
 * actions, start MusicService, shut down the printer link, play coupon sounds, or open screens
 * with FLAG_ACTIVITY_NEW_TASK, which a receiver's context needs to start an activity. A
 * JSONException is printed and ends that broadcast's handling. Unmatched commands and other
 * actions do nothing.
 */
package net.fennotia.www.hcb_assistant.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import net.fennotia.www.hcb_assistant.HomeActivity;
import net.fennotia.www.hcb_assistant.MyXUtils;
import net.fennotia.www.hcb_assistant.marketing.PrintAdvertisingActivity;
import net.fennotia.www.hcb_assistant.marketing.PrintMotivationalActivity;
import net.fennotia.www.hcb_assistant.marketing.ReductionActivity;
import net.fennotia.www.hcb_assistant.service.MusicService;
import net.fennotia.www.hcb_assistant.service.PrintAidlService;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.BlueToothUtil;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.NewBluetoothActivity;
import net.fennotia.www.hcb_assistant.takeout.message.FeedBackDetailsActivity;
import net.fennotia.www.hcb_assistant.takeout.message.MessageDetailsActivity;
import net.fennotia.www.hcb_assistant.takeout.order.TakeOutOrdersActivity;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Holds the context from the most recent onReceive call.
     */
    Context context;
    @Override
    public void onReceive(final Context context, Intent intent) {
        this.context=context;
        Bundle bundle = intent.getExtras();
        Logger.e("JPushReceiver",intent.getAction());
         // For custom messages the JSON is in EXTRA_MESSAGE; both notification branches below read
         // EXTRA_EXTRA instead.
         if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            String extra = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Logger.e("ACTION_MESSAGE_RECEIVED", extra);
            try {
                JSONObject object = new JSONObject(extra);
                // getString throws JSONException when cmd is absent, which skips every branch and
                // lands in the catch below.
                String cmd=object.getString("cmd");

                if(cmd.equals("remove_follow")){

                    // The follower count is stored as a string and decremented, e.g. "5" becomes
                    // "4"; a missing key starts from "0" and is saved as "-1".
                    String following = String.valueOf(Integer.parseInt(SharePreferenceUtil.getData(x.app(),"follower","0"))-1);
                    SharePreferenceUtil.setData(x.app(),"follower",following);

                }else  if(cmd.equals("pointsInc")){
                    // Shows a toast with the increment, then adds it to the stored total, e.g. a
                    // stored "10" plus 5 is saved as "15".
                    int points = object.getInt("points");
                    ToastUtils.showShort("积分+"+points);
                    String pointsData = String.valueOf(Integer.parseInt(SharePreferenceUtil.getData(x.app(),"points","0"))+points);
                    SharePreferenceUtil.setData(x.app(),"points",pointsData);

                }else if(cmd.equals("lock_logout")){
                    // Stores the pushed message, clears the saved phone, posts a logout for the
                    // saved id with t and skey, then opens HomeActivity at once. The callbacks are
                    // empty, so the outcome of the request changes nothing here.
                    SharePreferenceUtil.setData(x.app(),"lock_logoutMsg",object.getString("msg"));
                    // t is Unix time in whole seconds, e.g. 1700000123456 ms gives "1700000123".
                    // The same t is passed to getSKey and sent in the request.
                    String t=String.valueOf(System.currentTimeMillis()/1000);
                    final String skey= Common.getSKey(t);
                    String id =SharePreferenceUtil.getData(x.app(),"id","");
                    SharePreferenceUtil.setData(x.app(),"phone","");
                    final RequestParams params = new RequestParams(Contant.userLogout_url);
                    params.addBodyParameter("skey",skey);
                    params.addBodyParameter("t",t);
                    params.addBodyParameter("id",id);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                    context.startActivity(new Intent(context, HomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                }else if(cmd.equals("force_logout")){
                    Logger.e("force_logout",extra);
                    String login_key=SharePreferenceUtil.getData(x.app(),"login_key","");
                    // Acts only when the pushed login_key differs from the stored one, so a push
                    // carrying this device's own key is ignored. Otherwise it stores a flag and a
                    // message before opening HomeActivity.
                    if(!object.getString("login_key").equals(login_key)){
                        SharePreferenceUtil.setData(x.app(),"force_logoutFlag",true);
                        SharePreferenceUtil.setData(x.app(),"force_logoutMsg",object.getString("msg"));
                        context.startActivity(new Intent(context, HomeActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                    }

                }else if(cmd.equals("removeFromCamera")){
                    // Relays the camera id to any receiver registered for the MyBroadCast action;
                    // unBindCamera below does the same with its own action.
                    Intent intent1 = new Intent();
                    intent1.setAction(MyBroadCast.MESSAGE_REMOVEFROMCAMERA);
                    intent1.putExtra("camera_id",object.getString("camera_id"));
                    context.sendBroadcast(intent1);

                }else if(cmd.equals("unBindCamera")){
                    Intent intent1 = new Intent();
                    intent1.setAction(MyBroadCast.MESSAGE_UNBINDCAMERA);
                    intent1.putExtra("camera_id",object.getString("camera_id"));
                    context.sendBroadcast(intent1);
                }else if (cmd.equals("app_deliver_callback")){
                    Logger.e("app_deliver_callback",object.toString());
                    String platform=object.getString("platform");
                    String daySn=object.getString("daySn");
                    // startService delivers these extras as a new start request even if
                    // MusicService is already running.
                    Intent intent1 = new Intent(context, MusicService.class);
                    intent1.putExtra("platform",platform);
                    intent1.putExtra("daySn",daySn);
                    context.startService(intent1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_RECEIVED)){

            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.e("NOTIFICATION_RECEIVED", extra);
            try {
                JSONObject object = new JSONObject(extra);

                if(object.getString("cmd").equalsIgnoreCase("add_follow")){

                    // Same string-counter pattern as remove_follow, but incrementing, e.g. "4"
                    // becomes "5".
                    String following = String.valueOf(Integer.parseInt(SharePreferenceUtil.getData(x.app(),"follower","0"))+1);
                    SharePreferenceUtil.setData(x.app(),"follower",following);


                }else  if(object.getString("cmd").equalsIgnoreCase("getCoupon")){
                    get_coupon(context);

                }else if (object.getString("cmd").equalsIgnoreCase("useCoupon")){
                    use_coupon(context);

                }else if (object.getString("cmd").equals("money_inc")){

                    String moneyData = SharePreferenceUtil.getData(x.app(),"money","0");

                    // Money is kept as a float string, e.g. stored "12.5" plus pushed "3" is saved
                    // as "15.5". A missing key starts at "0", and an unparsable pushed value
                    // throws NumberFormatException, which the JSONException catch does not handle.
                    float monet = Float.parseFloat(moneyData)+Float.parseFloat(object.getString("money"));

                    SharePreferenceUtil.setData(x.app(),"money",String.valueOf(monet));

                }else  if(object.getString("cmd").equalsIgnoreCase("delivery_notify")){

                    // The payload's int "type" is forwarded to MusicService under the extra
                    // "type"; getInt throws JSONException if it is missing or not numeric.
                    int  shopid = object.getInt("type");
                    Intent intent1 = new Intent(context, MusicService.class);
                    intent1.putExtra("type",shopid);
                    context.startService(intent1);
                }else  if(object.getString("cmd").equalsIgnoreCase("bt_printer_close")){
                    // Shuts the printer down one of two ways: stop PrintAidlService when
                    // MyXUtils.isAidl() is true, or otherwise call binder.a(null), unbind
                    // HomeActivity.blueconn when it is non-null, and clear
                    // NewBluetoothActivity.ISCONNECT. Either way, BlueToothUtil.blueDatainit runs
                    // afterwards.
                    if(MyXUtils.isAidl()){
                        context.stopService(new Intent(context,PrintAidlService.class));
                    }else{
                            HomeActivity.binder.a(null);
                            if(HomeActivity.blueconn!=null){
                                context.unbindService(HomeActivity.blueconn);
                            }
                            NewBluetoothActivity.ISCONNECT=false;
                    }

                    BlueToothUtil.blueDatainit(context);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if(intent.getAction().equals(JPushInterface.ACTION_NOTIFICATION_OPENED)){

            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Logger.e("NOTIFICATION_OPENED", extra);
            try {
                JSONObject object = new JSONObject(extra);
                if(object.getString("cmd").equalsIgnoreCase("add_follow")){
                    Intent intent1 = new Intent(context, HomeActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Sets isNotification before HomeActivity starts, so the flag is already
                    // stored when the activity launches.
                    SharePreferenceUtil.setData(x.app(),"isNotification",true);
                    context.startActivity(intent1);

                }else if(object.getString("cmd").equalsIgnoreCase("addToCamera")){
                    Intent intent1 = new Intent();
                    intent1.setAction(MyBroadCast.MESSAGE_ADDTOCAMERA);
                    intent1.putExtra("camera_id",object.getString("camera_id"));
                    // is_admin is always "0" when addToCamera arrives this way.
                    intent1.putExtra("is_admin","0");
                    context.sendBroadcast(intent1);

                }else if(object.getString("cmd").equalsIgnoreCase("getCoupon")){

                }else if (object.getString("cmd").equalsIgnoreCase("useCoupon")){

                }else if(object.getString("cmd").equalsIgnoreCase("add_user_shop_team")){

                    context.startActivity(new Intent(context, HomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }else if(object.getString("cmd").equalsIgnoreCase("delete_user_shop_team")){
                    context.startActivity(new Intent(context, HomeActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                }else if(object.getString("cmd").equalsIgnoreCase("delivery_notify")){

                    // The shop id is sent as the string extra dian_id, along with an empty
                    // ordertime.
                    int  shopid = object.getInt("user_shop_id");

                    Logger.e("NOTIFICATION_OPENED",""+shopid);
                    Intent intent1=new Intent(context, TakeOutOrdersActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("dian_id",""+shopid);
                    intent1.putExtra("ordertime","");
                    context.startActivity(intent1);
                }else  if(object.getString("cmd").equalsIgnoreCase("feedback")){

                    // The feedback_id value is passed on under the extra name "id".
                    String  id = object.getString("feedback_id");

                    Logger.e("NOTIFICATION_OPENED",""+id);
                    Intent intent1=new Intent(context, FeedBackDetailsActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("id",id);
                    context.startActivity(intent1);
                }else  if(object.getString("cmd").equalsIgnoreCase("announcement_detail")){

                    String  id = object.getString("id");

                    Logger.e("NOTIFICATION_OPENED",id);
                    Intent intent1=new Intent(context, MessageDetailsActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("id",id);
                    context.startActivity(intent1);

                }else if(object.getString("cmd").equalsIgnoreCase("packageReceiptSlogan_success_push")){
                    // Each of the three marketing pushes opens its own screen with user_shop_id as
                    // a string extra.
                    Intent intent1=new Intent(context, PrintAdvertisingActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("user_shop_id",object.getString("user_shop_id"));
                    context.startActivity(intent1);

                }else if(object.getString("cmd").equalsIgnoreCase("sayings_success_push")){

                    Intent intent1=new Intent(context, PrintMotivationalActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("user_shop_id",object.getString("user_shop_id"));
                    context.startActivity(intent1);

                }else if(object.getString("cmd").equalsIgnoreCase("packageThree_success_push")){

                    Intent intent1=new Intent(context, ReductionActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("user_shop_id",object.getString("user_shop_id"));
                    context.startActivity(intent1);

                }else if(object.getString("cmd").equalsIgnoreCase("open")){
                    Intent intent1 = new Intent(context, HomeActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Plays the asset get_coupon.mp3 once on the music stream with a new MediaPlayer per call,
     * then resets and releases the player when playback completes. Any failure, such as a missing
     * asset, is printed and no sound plays.
     */
    private void get_coupon(Context context) {
        try {
            MediaPlayer player = new MediaPlayer();
            //播放assets文件夹下的get_coupon.mp3文件
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor fd = context.getAssets().openFd("get_coupon.mp3");
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Once setDataSource has returned, the player no longer needs the caller's descriptor,
            // so it is closed here.
            fd.close();
            player.prepare();
            player.start();
            // The listener is attached after start(); if prepare or start throws, it is never set
            // and the catch runs instead.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    //播放完成一遍后释放资源
                    player.reset();
                    player.release();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Works like get_coupon but plays use_coupon.mp3; each call creates and later releases its own
     * player.
     */
    private void use_coupon(Context context) {
        try {
            MediaPlayer player = new MediaPlayer();
            //播放assets文件夹下的use_coupon.mp3文件
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor fd = context.getAssets().openFd("use_coupon.mp3");
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.prepare();
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    //播放完成一遍后释放资源
                    player.reset();
                    player.release();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


}
