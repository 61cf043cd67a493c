/*
 * Drives a printer reached through a bound Android service. One shared instance binds to the
 * service, keeps the binder proxy in a volatile field, and turns order, notice and sample data
 * into a stream of byte chunks and direct service calls. Most receipt code goes through
 * sendRawData, which drops a chunk with a toast when no proxy is held and swallows
 * RemoteException, so the chunks after it still go out. The entry points aidlPrinter, aidlPrinter2
 * and aidlPrinterText queue a ThreadPoolManager task, read the template name, lunch box flag and
 * picture choice from SharePreferenceUtil, and hand off to one layout method. Layouts send style
 * chunks ahead of text and resend them per section rather than per line, so the code expects a
 * style to hold across chunks until the next one; connectPrinterService must run first, or every
 * call that prints is dropped.
 */
package net.fennotia.www.hcb_assistant.takeout.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import h.a.c.a_2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import k.a.a.b_2;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Logger;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.BlueToothPrintData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.PrintUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;

import static net.fennotia.www.hcb_assistant.takeout.bluetooth.PrintUtils.*;

/**
 * All state lives in the one eager instance returned by getInstance. No method is synchronized;
 * the only hand-off between threads is the volatile woyouService field, because the connection
 * callbacks and the queued print tasks may run on different threads. The style chunks used below,
 * such as NORMAL, BOLD and ALIGN_CENTER, are byte arrays from PrintUtils, brought in by the static
 * import.
 */
public class AidlUtil {
    /**
     * Package and action together form the explicit Intent used by both startService and
     * bindService. If the device has no matching service, bindService returns false, serviceBound
     * stays false and woyouService is never set.
     */
    private static final String SERVICE＿PACKAGE = "woyou.aidlservice.jiuiv5";
    private static final String SERVICE＿ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";

    /**
     * Application context captured by connectPrinterService; getPrinterInfo reads its
     * PackageManager. It is null before the first connect, but getPrinterInfo only gets that far
     * once a proxy exists, and a proxy only exists after a connect has stored this field.
     */
    private Context context;

    /**
     * Set in onServiceConnected; cleared in onServiceDisconnected and disconnectPrinterService. It
     * is volatile so that print tasks see changes made by the connection callbacks. sendRawData
     * and the first printBitmap copy it into a local once, so their null check and their remote
     * call use the same proxy.
     */
    private volatile b_2 woyouService;

    /**
     * Becomes true once any bindService call succeeds, and only disconnectPrinterService resets
     * it. It tracks the registration, not the live link: after onServiceDisconnected the proxy is
     * null but this flag stays true.
     */
    private boolean serviceBound;

    /**
     * Lookup table for setDarkness. The position argument indexes it directly, so only positions 0
     * to 12 are valid for its 13 entries, and each value goes to ESCUtil.setPrinterDarkness
     * unchanged.
     */
    private int[] darkness ;
    /**
     * Built when the class loads, so getInstance never returns null and needs no locking or lazy
     * check.
     */
    private static AidlUtil mAidlUtil = new AidlUtil();
    /**
     * The only place darkness is filled; nothing in this class writes to the table afterwards.
     */
    private AidlUtil() { darkness=new int[] {1536, 1280, 1024, 768, 512, 256, 0, 65535, 65279,
            65023, 64767, 64511, 64255};
    }
    public static AidlUtil getInstance() {
        return mAidlUtil;
    }

    /**
     * 连接服务
     */
    public void connectPrinterService(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by this long-lived singleton after it finishes.
        this.context = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setPackage(SERVICE＿PACKAGE);
        intent.setAction(SERVICE＿ACTION);
        // The started state is requested before the bind; the result of startService is ignored,
        // and only the bind result below changes serviceBound.
        context.getApplicationContext().startService(intent);
        // The result is OR-ed in, so a later failed call cannot clear a binding an earlier call
        // registered. Binding with BIND_AUTO_CREATE is asynchronous: woyouService stays null until
        // onServiceConnected runs, so a print issued right after this call is dropped with a
        // toast.
        serviceBound |= context.getApplicationContext().bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    /**
     * 断开服务
     */
    public void disconnectPrinterService(Context context) {
        // Unbinding happens only while a binding is registered, even after onServiceDisconnected
        // has cleared the field.
        if (serviceBound) {
            context.getApplicationContext().unbindService(connService);
            serviceBound = false;
            // Cleared here as well because an explicit unbind is not followed by an
            // onServiceDisconnected callback, so isConnect would otherwise keep reporting true.
            woyouService = null;
        }
    }

    /**
     * 服务连接桥
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Runs when the service's process goes away while the binding stays registered, so the
            // system may later call onServiceConnected again and restore the proxy without a new
            // connect.
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The IBinder handed over by the system goes through b_2.a_2.e, and the result is
            // stored, which makes isConnect true and lets every print method proceed.
            woyouService = b_2.a_2.e(service);
        }
    };

    /**
     * 连接状态
     */
    public boolean isConnect() {
        // Only checks whether a proxy is held; it does not contact the service, so a remote call
        // made right after a true result can still end in RemoteException.
        return woyouService != null;
    }

    /**
     * Central sink for byte chunks: every layout, style helper and notice printer below calls it.
     * Each call is a separate remote call, so a receipt is many calls, and one that is dropped or
     * fails does not stop the rest.
     */
    public void sendRawData(byte[] data) {
        // Reads the volatile field once, so the null check and the call below use the same proxy
        // even if a disconnect clears the field in between.
        b_2 service = woyouService;
        if (service == null) {
            // With no proxy the chunk is thrown away after a log line and a toast request; the
            // caller is not told, so a receipt sent while disconnected requests one toast per
            // chunk.
            Logger.e("AidlUtil", "sendRawData");
            ToastUtils.showShort(R.string.toast_2);
            return;
        }
        try {
            // The bytes go to k unchanged, with null as the second argument; no length or content
            // check is made here.
            service.k(data, null);
        } catch (RemoteException e) {
            // A RemoteException is only printed, so the caller carries on with its next chunk and
            // the receipt may come out with pieces missing.
            e.printStackTrace();
        }
    }


    // ================================== 标签设置区===================================


    /**
     * 初始化
     */
    public void initPrinter() {
        // Like the other direct service calls, it shows a toast and does nothing when no proxy is
        // held, then calls n with a null argument.
        if (woyouService == null) {
            ToastUtils.showShort(R.string.toast_2);
            return;
        }
        try {
            woyouService.n(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取打印机信息
     */
    public List<String> getPrinterInfo(PrinterCallback mPrinterCallback) {
        // Returns null rather than an empty list when no proxy is held, so callers have to check
        // for null before indexing.
        if (woyouService == null) {
            ToastUtils.showShort(R.string.toast_2);
            return null;
        }
        // Entries go in a fixed order so callers can read them by position: the u, l and i
        // results, the callback result, an empty placeholder, then the service package's
        // versionName and versionCode.
        List<String> info = new ArrayList<>();
        try {
            // The stub from generateCB forwards onReturnString to mPrinterCallback; getResult is
            // read only after the three queries below, and whether the callback has arrived by
            // then is not checked.
            woyouService.t(generateCB(mPrinterCallback));
            info.add(woyouService.u());
            info.add(woyouService.l());
            info.add(woyouService.i());
            info.add(mPrinterCallback.getResult());
            // Empty placeholder that keeps the two version entries at fixed positions after it.
            info.add("");

            PackageManager mPackageManager = context.getPackageManager();
            try {
                // Version data comes from the installed service package through PackageManager,
                // not from the binder. A NameNotFoundException leaves both version entries out, so
                // the list is then two entries shorter than usual.
                PackageInfo mPackageInfo =mPackageManager.getPackageInfo( SERVICE＿PACKAGE, 0);
                // The else branch keeps both version slots filled with empty strings if no info
                // object comes back.
                if (mPackageInfo != null) {
                    info.add(mPackageInfo.versionName);
                    info.add(mPackageInfo.versionCode + "");
                } else {
                    info.add("");
                    info.add("");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } catch (RemoteException e) {
            // A RemoteException part way through leaves only the entries added so far, and that
            // partial list is still returned below.
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 设置打印机的浓度
     */
    public void setDarkness(int position) {
        // position is used as an index into darkness. A value outside 0 to 12 throws
        // ArrayIndexOutOfBoundsException, which escapes because only RemoteException is caught.
        // Example: position 6 sends ESCUtil.setPrinterDarkness(0), position 0 sends it 1536.
        int num;
        if (woyouService == null) {
            ToastUtils.showShort(R.string.toast_2);
            return;
        }
        num = darkness[position];
        try {
            woyouService.k(ESCUtil.setPrinterDarkness(num), null);
            // o runs right after the darkness bytes are sent and is skipped only when the k call
            // throws.
            woyouService.o(null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    //===================自定义方法,item之间自动换行=================
    public void printTextAndFeedLine(String text){
        // Encodes the text with PrintUtils.getByte and sends it, then sends a newline as a
        // separate chunk, so text that already ends in a newline leaves a blank line. Every item
        // of the JSON-driven layout goes out this way.
        sendRawData(getByte(text));
        sendRawData(getByte("\n"));
    }

    //打印骚话,字号为"1"时用正常字体,否则用倍高
    public void printer_saying(String content,String fontSize){
        // content and fontSize must be non-null because equals is called on them; an empty content
        // prints nothing at all, not even the rule. Any fontSize other than the exact string 1,
        // including an empty string, takes the DOUBLE_HEIGHT path.
        if(!content.equals("")){
            if(fontSize.equals("1")){
                sendRawData(NORMAL);
            }else {
                sendRawData(DOUBLE_HEIGHT);
            }
            sendRawData(getByte("\n" + content + "\n\n"));
            // Size goes back to NORMAL before the rule, so the dashes and whatever the caller
            // prints next are at normal size.
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
        }
    }

    //打印标语,字号为"1"时用正常字体,否则用倍高
    public void printer_slogan(String content,String fontSize){
        // Same as printer_saying without the closing rule, and it also ends in NORMAL. Alignment
        // is not touched, so the slogan uses the alignment the layout set before the call; the
        // order layouts set ALIGN_CENTER first.
        if(!content.equals("")){
            if(fontSize.equals("1")){
                sendRawData(NORMAL);
            }else {
                sendRawData(DOUBLE_HEIGHT);
            }
            sendRawData(getByte("\n" + content + "\n\n"));
            sendRawData(NORMAL);
        }
    }
    /**
     * 调用该方法获取自定义字体样式,content为内容前打印的标题
     */
        public  boolean setTextStyle(JSONObject json,String content) {
            // A null json prints nothing and returns false. Otherwise the bold and size chunks are
            // sent even when the text turns out to be empty, and true is returned only when both
            // the title line and the text line were printed.
            if(json!=null){
                String text = json.getString("content");
                boolean bold = json.getBoolean("bold");
                // getInteger and getBoolean return boxed values, and storing them in int and
                // boolean unboxes them, so bold and font_size have to be present in json.
                int fontsize = Integer.valueOf(json.getInteger("font_size"));
                Log.e("内容",text+"---"+bold+"----"+fontsize);
                // Bold is always set one way or the other, so bold never carries over from an
                // earlier item.
                if(bold){ //加粗
                    sendRawData(BOLD);
                }else {
                    //取消加粗
                    sendRawData(BOLD_CANCEL);
                }
                // Sizes 1 to 7 select NORMAL through NORMAL_SEVEN. Any other value sends no size
                // chunk, so whatever size was set before stays; example: font_size 9 after an item
                // at 3 prints at the NORMAL_THREE size.
                switch (fontsize) {
                    case 1:
                        sendRawData(NORMAL);
                        break;
                    case 2:
                        sendRawData(NORMAL_TWO);
                        break;
                    case 3:
                        sendRawData(NORMAL_THREE);
                        break;
                    case 4:
                        sendRawData(NORMAL_FOUR);
                        break;
                    case 5:
                        sendRawData(NORMAL_FIVE);
                        break;
                    case 6:
                        sendRawData(NORMAL_SIX);
                        break;
                    case 7:
                        sendRawData(NORMAL_SEVEN);
                        break;
                }
                // content is the caller's title and gets its own line above the text; with a null
                // or empty text neither line is printed.
                if(text!=null&&!text.equals("")){ //如果需要打印的内容不为空
                    printTextAndFeedLine(content);
                    printTextAndFeedLine(text);
                    return true;
                }
            }
            return false;
        }
        /**
         * Same style handling as the two-argument form, but it prints only the content line;
         * dzzsMould2 uses it for most single-value keys.
         */
        public  boolean setTextStyle(JSONObject json) {
            if(json!=null){
                String content = json.getString("content");
                boolean bold = json.getBoolean("bold");
                int fontsize = Integer.valueOf(json.getInteger("font_size"));
                Log.e("内容",content+"---"+bold+"----"+fontsize);
                if(bold){ //加粗
                    sendRawData(BOLD);
                }else {
                    //取消加粗
                    sendRawData(BOLD_CANCEL);
                }
                switch (fontsize) {
                    case 1:
                        sendRawData(NORMAL);
                        break;
                    case 2:
                        sendRawData(NORMAL_TWO);
                        break;
                    case 3:
                        sendRawData(NORMAL_THREE);
                        break;
                    case 4:
                        sendRawData(NORMAL_FOUR);
                        break;
                    case 5:
                        sendRawData(NORMAL_FIVE);
                        break;
                    case 6:
                        sendRawData(NORMAL_SIX);
                        break;
                    case 7:
                        sendRawData(NORMAL_SEVEN);
                        break;
                }
                // Returns true only when the line was printed; the saying branch in dzzsMould2
                // relies on this to decide whether a rule follows.
                if(content!=null&&!content.equals("")){ //如果需要打印的内容不为空
                    printTextAndFeedLine(content);
                    return true;
                }
            }
            return false;
        }

        /**
         * Expects list, bold and font_size in json, and name and amount in each list element,
         * which PrintUtils.printTwoData joins into one line. The style is applied once for the
         * whole list, and an empty list still sends the style chunks but prints no lines.
         */
        public void setTextStyleList_TwoRow(JSONObject json) {
            if(json!=null){
                JSONArray jsonArray = json.getJSONArray("list");
                boolean bold = json.getBoolean("bold");
                int fontsize = Integer.valueOf(json.getInteger("font_size"));
                if(bold){ //加粗
                    sendRawData(BOLD);
                }else {
                    //取消加粗
                    sendRawData(BOLD_CANCEL);
                }
                switch (fontsize) {
                    case 1:
                        sendRawData(NORMAL);
                        break;
                    case 2:
                        sendRawData(NORMAL_TWO);
                        break;
                    case 3:
                        sendRawData(NORMAL_THREE);
                        break;
                    case 4:
                        sendRawData(NORMAL_FOUR);
                        break;
                    case 5:
                        sendRawData(NORMAL_FIVE);
                        break;
                    case 6:
                        sendRawData(NORMAL_SIX);
                        break;
                    case 7:
                        sendRawData(NORMAL_SEVEN);
                        break;
                }
                // jsonArray must be non-null since size is called on it; a missing list key stops
                // the method after the style chunks are already sent.
                if(jsonArray.size()>0){
                    for (int j = 0; j < jsonArray.size(); j++) {
                        JSONObject object = jsonArray.getJSONObject(j);
                        printTextAndFeedLine(PrintUtils.printTwoData(object.getString("name"),object.getString("amount")));
                    }
                }
            }
        }

        /**
         * Like setTextStyleList_TwoRow, except each element supplies name, quantity and total for
         * PrintUtils.printThreeData; dzzsMould2 sends the gift list here.
         */
        public void setTextStyleList_ThreeRow(JSONObject json) {
            if(json!=null){
                JSONArray jsonArray = json.getJSONArray("list");
                boolean bold = json.getBoolean("bold");
                int fontsize = Integer.valueOf(json.getInteger("font_size"));
                if(bold){ //加粗
                    sendRawData(BOLD);
                }else {
                    //取消加粗
                    sendRawData(BOLD_CANCEL);
                }
                switch (fontsize) {
                    case 1:
                        sendRawData(NORMAL);
                        break;
                    case 2:
                        sendRawData(NORMAL_TWO);
                        break;
                    case 3:
                        sendRawData(NORMAL_THREE);
                        break;
                    case 4:
                        sendRawData(NORMAL_FOUR);
                        break;
                    case 5:
                        sendRawData(NORMAL_FIVE);
                        break;
                    case 6:
                        sendRawData(NORMAL_SIX);
                        break;
                    case 7:
                        sendRawData(NORMAL_SEVEN);
                        break;
                }
                if(jsonArray.size()>0){
                    for (int j = 0; j < jsonArray.size(); j++) {
                        JSONObject object = jsonArray.getJSONObject(j);
                        // quantity and total are read as Integer and joined to an empty string, so
                        // a missing key prints as the text null instead of failing; Area_nameData,
                        // by contrast, reads total with getDouble.
                        printTextAndFeedLine(PrintUtils.printThreeData(object.getString("name"),object.getInteger("quantity")+"",object.getInteger("total")+""));
                    }
                }
            }
        }
    /**
     * Walks json's list of bags: each bag gets a numbered header, then each of its areas goes to
     * Area_nameData, and an optional extra area is printed after all bags. Bold is set once for
     * the whole block, while the font size is passed down and applied by Area_nameData after each
     * area's header.
     */
    public void setTextStyleList_Dish(JSONObject json) {
        if(json!=null){
            boolean bold = json.getBoolean("bold");
            int fontsize = Integer.valueOf(json.getInteger("font_size"));
            if(bold){ //加粗
                sendRawData(BOLD);
            }else {
                //取消加粗
                sendRawData(BOLD_CANCEL);
            }
            JSONArray list = json.getJSONArray("list");
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = list.getJSONObject(i);
                sendRawData(NORMAL);
                // Bag numbers come from the loop index starting at 1, not from the JSON, and the
                // header is always at NORMAL size.
                printTextAndFeedLine("------------"+(i+1)+"号口袋------------");
                // Weight and price belong to the bag and are passed only to the untreated area,
                // the one that prints the subtotal line.
                String total_dish_weight = object.getString("total_dish_weight");
                String item_total_price = object.getString("item_total_price");
                JSONArray area = object.getJSONArray("area");
                for (int j = 0; j < area.size(); j++) {
                    JSONObject object_area = area.getJSONObject(j);
                    // The area is serialized and searched as text, so a key word matches anywhere,
                    // in a key or a value, and the order of the else-if chain decides when several
                    // appear. Example: an area holding both taste and drink is printed only as
                    // taste; an area with none of the five words prints nothing.
                    String s = JSON.toJSONString(object_area);
                    if(s.contains("untreated")){
                        Area_nameData(object_area.getJSONObject("untreated"),total_dish_weight,item_total_price,fontsize);
                    }else if(s.contains("taste")){
                        // The taste, drink, made_up and surplus areas get empty strings for weight
                        // and price, which makes Area_nameData skip its subtotal line.
                        Area_nameData(object_area.getJSONObject("taste"),"","",fontsize);
                    }else if(s.contains("drink")){
                        Area_nameData(object_area.getJSONObject("drink"),"","",fontsize);
                    }else if(s.contains("made_up")){
                        Area_nameData(object_area.getJSONObject("made_up"),"","",fontsize);
                    }else if(s.contains("surplus")){
                        Area_nameData(object_area.getJSONObject("surplus"),"","",fontsize);
                    }
                }
            }
            // extra is optional and printed last, after every bag, with no subtotal.
            if(json.containsKey("extra")) {
                JSONObject extra = json.getJSONObject("extra");
                Area_nameData(extra,"","",fontsize);
            }
        }
    }
    /**
     * Prints one area: a rule with area_name when there is one, then each dish in dish_list as
     * name, X plus quantity, and total, at the given size. It sums the quantities as it goes and
     * prints a subtotal only when both weight and price strings are non-empty. dish_list must be
     * present, and both strings must be non-null since equals is called on them.
     */
    public void Area_nameData(JSONObject area_name,String total_dish_weight,String item_total_price,int fontsize){
        String area_name1 = area_name.getString("area_name");
        JSONArray dish_list = area_name.getJSONArray("dish_list");
        // A null or empty area_name skips the header, and the rows follow the previous line
        // directly.
        if(area_name1!=null&&!area_name1.equals("")){
            sendRawData(NORMAL);
            printTextAndFeedLine("------------"+area_name1+"------------");
        }
        // The size is applied after the NORMAL header, so it affects only the rows; sizes outside
        // 1 to 7 send nothing, and after a printed header that means the rows stay at NORMAL.
        switch (fontsize) {
            case 1:
                sendRawData(NORMAL);
                break;
            case 2:
                sendRawData(NORMAL_TWO);
                break;
            case 3:
                sendRawData(NORMAL_THREE);
                break;
            case 4:
                sendRawData(NORMAL_FOUR);
                break;
            case 5:
                sendRawData(NORMAL_FIVE);
                break;
            case 6:
                sendRawData(NORMAL_SIX);
                break;
            case 7:
                sendRawData(NORMAL_SEVEN);
                break;
        }
        if (dish_list.size() > 0) {
            int quantites_count = 0;
            for (int k = 0; k < dish_list.size(); k++) {
                JSONObject object_dish = dish_list.getJSONObject(k);
                // total is read with getDouble and joined as text, so a total of 6 prints as 6.0.
                printTextAndFeedLine(PrintUtils.printThreeData(object_dish.getString("name"), "X" + object_dish.getInteger("quantity"), object_dish.getDouble("total")+""));
                // getInteger returns null for a dish with no quantity, and adding it to the int
                // counter unboxes it, so quantity is required for every dish.
                quantites_count += object_dish.getInteger("quantity");
            }
            // Example: dishes with quantities 2 and 1 under an untreated area with weight 0.42 and
            // price 21 end with a line of 0.42, 3份 and 21.
            if(!total_dish_weight.equals("")&&!item_total_price.equals("")){
                // Switches back to NORMAL first, so the subtotal is at normal size whatever
                // fontsize the rows used.
                sendRawData(NORMAL);
                printTextAndFeedLine(PrintUtils.printThreeData(total_dish_weight, quantites_count + "份", item_total_price));
            }
        }
    }
    // ================================== 打印设置区===================================

    /**
     * 打印文字
     * @param text  要打印的文字
     * @param fontSize 文字大小
     * @param isBold    是否加粗
     * @param isUnderLine   是否下划线
     */
    public void printText(String text, float fontSize, boolean isBold, boolean isUnderLine) {
        // Talks to the proxy directly instead of through sendRawData, and sets bold and underline
        // explicitly on each call, so the flags from an earlier call never carry over.
        if (woyouService == null) {
            ToastUtils.showShort(R.string.toast_2);
            return;
        }
        try {
            if (isBold) {
                woyouService.k(ESCUtil.boldOn(), null);
            }else {
                woyouService.k(ESCUtil.boldOff(), null);
            }
            if (isUnderLine) {
                woyouService.k(ESCUtil.underlineWithOneDotWidthOn(), null);
            }else {
                woyouService.k(ESCUtil.underlineOff(), null);
            }
            // The text and fontSize go to s together, and the method closes with the same v(3,
            // null) call that print3Line makes on its own.
            woyouService.s(text, null, fontSize, null);
            woyouService.v(3, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public void print3Line() {
        // Only the v(3, null) call, behind the same null check and toast as the other direct
        // calls.
        if (woyouService == null) {
            Logger.e("AidlUtil", "print3Line");
            ToastUtils.showShort(R.string.toast_2);
            return;
        }
        try {
            woyouService.v(3, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * 打印表格
     */
    public void printTable(LinkedList<TableItem> list) {
        // Sends each TableItem's text, width and alignment to m in list order, then makes one
        // closing v(3, null) call; a RemoteException skips the remaining rows and that closing
        // call.
        if (woyouService == null) {
            Logger.e("AidlUtil", "printTable");
            ToastUtils.showShort(R.string.toast_2);
            return;
        }
        try {
            for (TableItem str : list) {
                // The log line indexes getText() at 0, 1 and 2, so each item needs at least three
                // texts, or the loop throws before m is reached.
                Logger.i("kaltin", "printTable: " + str.getText()[0] + str.getText()[1] + str.getText()[2]);
                woyouService.m(str.getText() , str.getWidth(), str.getAlign(), null);
            }
            woyouService.v(3,null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 居中打印图片
     */
    public void printBitmap(Bitmap bitmap) {
        // One copy of the proxy is used for all three calls, so a disconnect part way through
        // shows up as a RemoteException from the binder rather than a NullPointerException. The
        // layouts call this for their header picture.
        b_2 service = woyouService;
        if (service == null) {
            ToastUtils.showShort(R.string.toast_2);
            return;
        }
        try {
            service.j(1, null);
            service.q(bitmap, null);
            service.v(1, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印图片
     * @param bitmap
     * @param nums 0为横向排列,其他为纵向排列
     */
    public void printBitmap(Bitmap bitmap,int nums) {
        // Shows a literal toast text here, where the other methods use the string resource.
        if (woyouService == null) {
            ToastUtils.showShort("服务已断开！");
            return;
        }
        try {
            // Both paths print the same bitmap twice, each time followed by a caption; nums only
            // changes the caption text and adds a leading newline when it is non-zero, and both
            // end with v(3, null).
            if(nums==0){
                woyouService.q(bitmap, null);
                woyouService.r("横向排列\n", null);
                woyouService.q(bitmap, null);
                woyouService.r("横向排列\n", null);
            }else {
                woyouService.q(bitmap, null);
                woyouService.r("\n纵向排列\n", null);
                woyouService.q(bitmap, null);
                woyouService.r("\n纵向排列\n", null);
            }
            woyouService.v(3, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * 打印二维码
     */
    public void printQr(String data, int moduleSize, int errorLevel){
        if (woyouService == null) {
            ToastUtils.showShort(R.string.toast_2);
            return;
        }
        try {
            woyouService.j(1, null);
            // data, moduleSize and errorLevel go to p unchanged between j(1, null) and the closing
            // v(3, null); no range check is made here.
            woyouService.p(data, moduleSize, errorLevel, null);
            woyouService.v(3, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


   /**
     * 打印条形码
     */
   public void printBarCode(String data, int symbology, int height, int width, int textposition){
       if (woyouService == null) {
           ToastUtils.showShort(R.string.toast_2);
           return;
       }
       try {
           // All five barcode parameters go to w as given, followed by v(3, null); nothing is
           // validated on the way.
           woyouService.w(data,  symbology, height, width, textposition, null);
           woyouService.v(3, null);
       } catch (RemoteException e) {
           e.printStackTrace();
       }
   }


    /**
     * 缩放图片,宽度补齐到8的倍数
     */
    private Bitmap scaleImage(Bitmap bm){
        // Stretches the bitmap horizontally to the next multiple of 8 strictly above its width,
        // keeping the height.
        int srcWidth = bm.getWidth();
        int srcHeight = bm.getHeight();
        // Always adds at least one step, so an exact multiple still grows: 384 becomes 392, a
        // ratio of about 1.0208, while 100 becomes 104, a ratio of 1.04.
        int destWidth = (srcWidth / 8 + 1) * 8;
        // Float.valueOf forces float division; int division would give a ratio of 1 for every
        // width, since the new width is always less than twice the old one.
        float ratio = Float.valueOf(destWidth) / srcWidth;
        Matrix matrix = new Matrix();
        // Only the x axis is scaled, and createBitmap with the filter flag true smooths the
        // stretched pixels.
        matrix.postScale(ratio, 1);
        return Bitmap.createBitmap(bm, 0, 0, srcWidth, srcHeight, matrix, true);// 新的图片
    }
    public void printOk(){
        // Queued on ThreadPoolManager like the other entry points; it resets, centres and prints a
        // large confirmation, then ends with NORMAL so the next job starts at normal size.
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                sendRawData(PrintUtils.RESET);
                sendRawData(ALIGN_CENTER);
                sendRawData(BIG_SIZE);
                sendRawData(getByte("连接成功\n\n\n\n\n"));
                sendRawData(NORMAL);
            }
        });
    }
    // ================================== help ===================================

    public k.a.a.a_2 generateCB(final PrinterCallback printerCallback) {
        return new k.a.a.a_2.a_3() {
            @Override
            public void onRunResult(boolean b) throws RemoteException {

            }

            @Override
            public void onReturnString(String s) throws RemoteException {
                printerCallback.onReturnString(s);
            }

            @Override
            public void onRaiseException(int i, String s) throws RemoteException {

            }
        };

    }

   public void aidlPrinter(final Context mContext,final org.json.JSONObject jsonObject,final int print_count){
       // Dispatches pushed jobs on the statusOrder field. Case 1 parses an order and prints it
       // with the stored template, cases 2 to 5 print notices, and any other value prints nothing;
       // a missing statusOrder throws JSONException, which is caught below.
       ThreadPoolManager.getInstance().executeTask(new Runnable() {
           @Override
           public void run() {
               try {
                   // jsonObject is the org.json type, spelled out in full because the fastjson
                   // JSONObject import owns the short name.
                   switch (jsonObject.getString("statusOrder")){
                       case "1": //订单
                           final Gson gson = new Gson();
                           // The org.json object is turned back into text and parsed again by
                           // Gson; from here the layouts read only the bean, never jsonObject.
                           final BlueToothPrintData bluetoothPrintData = gson.fromJson(jsonObject.toString(),BlueToothPrintData.class);
                           // With nothing stored, the template name falls back to the one that
                           // selects dzzsMould. A stored name that matches none of the cases below
                           // prints nothing for the order.
                           String data = SharePreferenceUtil.getData(mContext, "print_mould", "好外卖软件默认版");
                           // lunch_box defaults to true; when false, every order layout skips
                           // extra rows whose name contains 餐盒.
                           boolean aBoolean = SharePreferenceUtil.getData(mContext, "lunch_box", true);
                           Bitmap bitmap = null;
                           // An empty switch_pic means no picture and leaves bitmap null, which
                           // each layout checks before printing it; any other value is mapped to a
                           // drawable by picBitmap.
                           if(!SharePreferenceUtil.getData(mContext,"switch_pic","").equals("")){
                               bitmap =picBitmap(mContext,SharePreferenceUtil.getData(mContext,"switch_pic",""));
                           }
                           // Each template name picks one layout; aidlPrinterText uses the same
                           // names to pick the matching sample.
                           switch (data){
                               case "好外卖软件开发版":
                                   dzzsMouldBeat(bitmap,bluetoothPrintData,print_count,aBoolean);
                                   break;
                               case "好外卖软件默认版":
                                   dzzsMould(bitmap,bluetoothPrintData,print_count,aBoolean);
                                   break;
                               case "好外卖软件精简版":
                                   dzzsMouldLite(bitmap,bluetoothPrintData,print_count,aBoolean);
                                   break;
                               case "淘宝闪购版":
                                   eleMould(bitmap,bluetoothPrintData,print_count,aBoolean);
                                   break;
                               case "美团版":
                                   meituanMould(bitmap,bluetoothPrintData,print_count,aBoolean);
                                   break;
                               case "百度版":
                                   baiduMould(bitmap,bluetoothPrintData,print_count,aBoolean);
                                   break;
                           }
                           break;
                       // Both 2 and 3 share the message slip layout.
                       case "2": //消息
                       case "3": //消息
                           aidlprintMessage(jsonObject);
                           break;
                       case "4"://系统公告
                           aidlprintSystemMessage(jsonObject);
                           break;
                       case "5": //更新公告
                           aidlprintUpdateMessage(jsonObject);
                           break;


                   }

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
   }

    public void aidlPrinter2(final Context mContext,final JSONArray jsonArray,final int print_count){
        // Jobs that carry their own layout as a fastjson array skip the template preference and
        // always go through dzzsMould2; only the picture and lunch_box settings are read.
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if(!SharePreferenceUtil.getData(mContext,"switch_pic","").equals("")){
                    bitmap =picBitmap(mContext,SharePreferenceUtil.getData(mContext,"switch_pic",""));
                }
                boolean aBoolean = SharePreferenceUtil.getData(mContext, "lunch_box", true);
                dzzsMould2(bitmap,jsonArray,print_count,aBoolean);
            }
        });
    }

    /**
     * 按所选模板打印样版
     */
    public void aidlPrinterText(final Context mContext){
        // Prints the sample for the stored template, with print_count from preferences, default 1,
        // as the number of copies.
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String data = SharePreferenceUtil.getData(mContext, "print_mould", "好外卖软件默认版");
                boolean aBoolean = SharePreferenceUtil.getData(mContext, "lunch_box", true);
                Bitmap bitmap = null;
                if(!SharePreferenceUtil.getData(mContext,"switch_pic","").equals("")){
                    bitmap =picBitmap(mContext,SharePreferenceUtil.getData(mContext,"switch_pic",""));
                }
                // The names here match those in aidlPrinter's order case, so every template has a
                // sample method.
                switch (data){
                    case "好外卖软件开发版":
                        dzzsTextBeat(mContext,bitmap,SharePreferenceUtil.getData(mContext,"print_count",1),aBoolean);
                        break;
                    case "好外卖软件精简版":
                        dzzsTextLite(mContext,bitmap,SharePreferenceUtil.getData(mContext,"print_count",1),aBoolean);
                        break;
                    case "好外卖软件默认版":
                        dzzsText(mContext,bitmap,SharePreferenceUtil.getData(mContext,"print_count",1),aBoolean);
                        break;
                    case "百度版":
                        baiduText(mContext,bitmap,SharePreferenceUtil.getData(mContext,"print_count",1),aBoolean);
                        break;
                    case "美团版":
                        meituanText(mContext,bitmap,SharePreferenceUtil.getData(mContext,"print_count",1),aBoolean);
                        break;
                    case "淘宝闪购版":
                        eleText(mContext,bitmap,SharePreferenceUtil.getData(mContext,"print_count",1),aBoolean);
                        break;
                }
            }
        });
    }
    /**
     * 消息小票打印
     */
    public void aidlprintMessage(org.json.JSONObject jsonObject){
        // The slip is built from shopname, title, message, order_id and Number. Chunks before a
        // missing key have already gone out when the JSONException is thrown, so such a slip comes
        // out cut short.
        try {
            sendRawData(PrintUtils.DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte(jsonObject.getString("shopname") + "\n"));
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT_WIDTH);
            sendRawData(PrintUtils.ALIGN_LEFT);
            sendRawData(getByte(jsonObject.getString("title") + "\n"));
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(PrintUtils.ALIGN_LEFT);
            sendRawData(getByte(jsonObject.getString("message") + "\n"));
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(getByte("订单号：" + jsonObject.getString("order_id") + "\n"));
            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.DOUBLE_HEIGHT_WIDTH);
            // Backslashes are removed from Number before it is printed, and the trailing newlines
            // close the slip.
            sendRawData(getByte(jsonObject.getString("Number").replace("\\","") + "\n\n\n\n"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 系统公告
     */
    public void aidlprintSystemMessage(org.json.JSONObject jsonObject){
        // Prints fixed headings around announcement_content, which is read here as a string, then
        // create_time formatted by TimeUtils.timesTwo.
        try {
            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("系统通知" + "\n"));
            sendRawData(PrintUtils.ALIGN_LEFT);
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            sendRawData(getByte("亲爱的商户朋友:" + "\n"));
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("系统更新:" + "\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            sendRawData(getByte("  " + jsonObject.getString("announcement_content") + "\n"));
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("更新时间:" + TimeUtils.timesTwo(jsonObject.getString("create_time"))+ "\n"));
            sendRawData(PrintUtils.ALIGN_RIGHT);
            sendRawData(getByte("外卖利润助手" + "\n\n\n\n"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新公告
     */
    public void aidlprintUpdateMessage(org.json.JSONObject jsonObject){
        // announcement_content is read here as an object, unlike in aidlprintSystemMessage, and
        // must hold the arrays content, description and version.
        try {
            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("更新通知" + "\n"));
            sendRawData(PrintUtils.ALIGN_LEFT);
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            sendRawData(getByte("亲爱的商户朋友:" + "\n"));
            org.json.JSONObject content= jsonObject.getJSONObject("announcement_content");
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("系统更新:" + "\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            org.json.JSONArray content_self=  content.getJSONArray("content");
            // Each content entry gets its own line with a two-space indent; get returns Object, so
            // entries of any JSON type are printed through string concatenation.
            for(int i=0;i<content_self.length();i++){
                sendRawData(getByte("  " +content_self.get(i)+ "\n"));
            }
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("修复问题:" + "\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            // description lines are printed the same way, under their own heading.
            org.json.JSONArray description=  content.getJSONArray("description");
            for(int i=0;i<description.length();i++){
                sendRawData(getByte("  " +description.get(i)+ "\n"));
            }
            sendRawData(PrintUtils.NORMAL);
            org.json.JSONArray version = content.getJSONArray("version");
            // Only the first element of version is used; an empty array makes get(0) throw
            // JSONException, which is caught after the lines above have already been sent.
            sendRawData(getByte("更新版本:" + version.get(0)+"\n"));
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("更新时间:" + TimeUtils.timesTwo(jsonObject.getString("create_time"))+ "\n"));
            sendRawData(PrintUtils.ALIGN_RIGHT);
            sendRawData(getByte("外卖利润助手" + "\n\n\n\n"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a stored picture name to one of the print_pic drawables, then runs it through
     * PrintUtils.compressPic. A name that matches no case passes null to compressPic.
     */
    public static Bitmap picBitmap(Context mContext,String data){
        Bitmap bitmap = null;
        // Sets the static PrintUtils.IMAGE_SIZE before compressing, and every later user of that
        // field sees 300 too.
        PrintUtils.IMAGE_SIZE = 300;
        Resources resources = mContext.getResources();
        switch (data){
            case "小神虎":
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_pic2);
                break;
            case "小老虎":
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_pic3);
                break;
            case "天王盖地虎，小鸡炖蘑菇":
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_pic5);
                break;
            case "大吉大利，今晚吃鸡":
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_pic4);
                break;
            case "啤酒小龙虾，段友是一家":
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_pic7);
                break;
            case "小猪佩奇和乔治":
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_pic0);
                break;
            case "小猪佩奇和小神龙":
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_pic1);
                break;
            case "助力世界杯":
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_pic8);
                break;
            case "清风扶杨柳，敢问是段友":
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_pic6);
                break;
        }
        bitmap = PrintUtils.compressPic(bitmap);
        return bitmap;
    }
    /**
     * 根据平台名获取对应的小票图片,转为Bitmap
     */
    public Bitmap String2Bitmap(Context mContext,String platform) {
        // The three checks are separate ifs rather than else-ifs, so when platform contains more
        // than one keyword the last matching check decides the picture. With no keyword, bitmap
        // stays null for compressPic; platform must be non-null because contains is called on it.
        Resources resources = mContext.getResources();
        Bitmap bitmap = null;
        if (platform.contains("淘宝闪购")) {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_ele);
        }
        if (platform.contains("美团")) {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_meituan);
        }
        if (platform.contains("星选")) {
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.print_baidu);
        }
        bitmap = PrintUtils.compressPic(bitmap);
        return bitmap;
    }
    //默认版样版
    public void dzzsText(Context mContext,Bitmap bitmap,int print_count,boolean aBoolean){
        // The picture is printed once before all copies, whereas dzzsMould prints it inside each
        // copy.
        if(bitmap!=null){
            printBitmap(bitmap);
        }
        // print_count copies; a value of 0 or less prints only the picture.
        for (int j = 0; j < print_count; j++) {
            // Each copy begins with RESET, so it does not depend on styles left by the previous
            // copy.
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("冲单王外卖打印机——专注小票优化\n"));
            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.BIG_SIZE);
            sendRawData(getByte("#999测试页\n"));
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("麻辣烫\n"));
            sendRawData(getByte("-已在线支付-\n"));
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(PrintUtils.ALIGN_LEFT);
            sendRawData(getByte("下单时间：2017-11-1 12:16:28\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("备注：这是好外卖软件默认版，此模板可分区打印，口味区、饮料区、主食区在菜品区的下方\n"));
            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("------------1号篮子------------\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            sendRawData(PrintUtils.BOLD);
            // The newline is passed inside the last column, so the text printThreeData builds ends
            // the line itself.
            sendRawData(getByte(PrintUtils.printThreeData("★木耳", "x2", "6\n")));
            sendRawData(getByte(PrintUtils.printThreeData("宽粉", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("墨鱼丸", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("金针菇", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("香菜", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("土豆片", "x1", "3\n")));
            // Weight and price for the basket go on one line through printTwoData, in the same
            // position the order layout uses for the real values.
            sendRawData(getByte(PrintUtils.printTwoData("(0.42)", "(21元)\n")));

            sendRawData(PrintUtils.BOLD_CANCEL);
            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("-------------口味区-------------\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            sendRawData(PrintUtils.BOLD);
            sendRawData(getByte(PrintUtils.printThreeData("微辣", "x1", "0\n")));
            sendRawData(getByte(PrintUtils.printThreeData("★加醋", "x2", "0\n")));

            sendRawData(PrintUtils.BOLD_CANCEL);
            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("-------------饮品区-------------\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            sendRawData(PrintUtils.BOLD);
            sendRawData(getByte(PrintUtils.printThreeData("脉动", "x1", "6\n")));

            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.NORMAL);
            sendRawData(PrintUtils.BOLD_CANCEL);
            sendRawData(getByte("-------------主食区-------------\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            sendRawData(PrintUtils.BOLD);
            sendRawData(getByte(PrintUtils.printThreeData("米饭", "x1", "3\n")));


            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.NORMAL);
            sendRawData(PrintUtils.BOLD_CANCEL);
            sendRawData(getByte("------------其他费用------------\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            sendRawData(PrintUtils.BOLD);
            sendRawData(getByte(PrintUtils.printTwoData("配送费", "5元\n")));
            // With lunch_box off the sample 餐盒费 line is left out, matching what the order layouts
            // do with real extras.
            if(aBoolean){
                sendRawData(getByte(PrintUtils.printTwoData("餐盒费", "2元\n")));
            }

            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.NORMAL);
            sendRawData(PrintUtils.BOLD_CANCEL);
            sendRawData(getByte("--------------优惠-------------\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            sendRawData(PrintUtils.BOLD);
            sendRawData(getByte(PrintUtils.printTwoData("在线支付立减优惠", "-13元\n")));
            sendRawData(getByte(PrintUtils.printTwoData("商家红包","-3元\n")));



            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.NORMAL);
            sendRawData(PrintUtils.BOLD_CANCEL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(PrintUtils.DOUBLE_HEIGHT_WIDTH);
            sendRawData(PrintUtils.ALIGN_LEFT);
            // The 16 goes with the DOUBLE_HEIGHT_WIDTH set just above, as in dzzsMould's paid
            // line.
            sendRawData(getByte(PrintUtils.printTwoData("已付", "21元\n", 16)));

            sendRawData(PrintUtils.ALIGN_CENTER);
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(PrintUtils.ALIGN_LEFT);
            sendRawData(PrintUtils.DOUBLE_HEIGHT);
            sendRawData(getByte( "地址：中华人民共和国\n"));
            sendRawData(getByte( "电话：1234567890#\n"));
            sendRawData(getByte("姓名：高先生\n"));

            sendRawData(ALIGN_CENTER);
            sendRawData(BIG_SIZE);
            sendRawData(getByte("#999完\n\n\n\n"));

        }
    }
    //精简版样版
    public void dzzsTextLite(Context mContext,Bitmap bitmap,int print_count,boolean aBoolean){
        // Lite sample: after the basket header everything stays at one size, with only the header,
        // remark and paid line larger.
        if(bitmap!=null){
            printBitmap(bitmap);
        }
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("冲单王外卖打印机——专注小票优化\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("#999测试页\n"));
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("麻辣烫\n"));
            sendRawData(getByte("-已在线支付-\n"));
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(getByte("下单时间：2017-11-1 12:16:28\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte("备注：这是外卖利润助手精简版，此模板可区分打印，字体略小\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("------------1号篮子------------\n"));
            sendRawData(getByte(PrintUtils.printThreeData("★木耳", "x2", "6\n")));
            sendRawData(getByte(PrintUtils.printThreeData("宽粉", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("墨鱼丸", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("金针菇", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("香菜", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("土豆片", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printTwoData("(0.42)", "(21元)\n")));
            sendRawData(getByte("-------------口味区-------------\n"));
            sendRawData(getByte(PrintUtils.printThreeData("微辣", "x1", "0\n")));
            sendRawData(getByte(PrintUtils.printThreeData("★加醋", "x2", "0\n")));
            sendRawData(getByte("-------------饮品区-------------\n"));
            sendRawData(getByte(PrintUtils.printThreeData("脉动", "x1", "6\n")));
            sendRawData(getByte("-------------主食区-------------\n"));
            sendRawData(getByte(PrintUtils.printThreeData("米饭", "x1", "3\n")));
            //3、其他费用
            sendRawData(getByte("------------其他费用------------\n"));
            sendRawData(getByte(PrintUtils.printTwoData("配送费", "5元\n")));
            if(aBoolean){
                sendRawData(getByte(PrintUtils.printTwoData("餐盒费", "2元\n")));
            }
            //3、优惠
            sendRawData(getByte("--------------优惠-------------\n"));
            sendRawData(getByte(PrintUtils.printTwoData("在线支付立减优惠", "-13元\n")));
            sendRawData(getByte(PrintUtils.printTwoData("商家红包","-3元\n")));
            //4、已付
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(ALIGN_LEFT);
            // The paid line here uses printTwoData without a width argument, while dzzsMouldLite
            // passes 32 for its paid line.
            sendRawData(getByte(PrintUtils.printTwoData("已付", "21元\n")));
            //5、地址姓名
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(getByte( "地址：中华人民共和国\n"));
            sendRawData(getByte( "电话：1234567890#\n"));
            sendRawData(getByte("姓名：高先生\n\n"));
            //6、完
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("#999\n\n\n\n"));
        }
    }
    //开发版样版
    public void dzzsTextBeat(Context mContext,Bitmap bitmap,int print_count,boolean aBoolean){
        // Development sample: two identical baskets whose taste, drink and staple sections come
        // before the dish section, the reverse of the default sample.
        if(bitmap!=null){
            printBitmap(bitmap);
        }
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("冲单王外卖打印机——专注小票优化\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(BIG_SIZE);
            sendRawData(getByte("#999测试页\n"));
            sendRawData(PrintUtils.NORMAL);
            sendRawData(getByte("麻辣烫\n"));
            sendRawData(getByte("-已在线支付-\n"));
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(getByte("下单时间：2017-11-1 12:16:28\n"));
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("备注：这是好外卖软件默认版，此模板可分区打印，口味区、饮料区、主食区在菜品区的上方\n"));
        // The inner loop prints two baskets; from the second on it repeats the sample number line
        // before the basket header.
        for(int i =0;i<2;i++){
            if(i>0){
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte("\n#999测试页\n"));
            }
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte("------------"+(i+1)+"号篮子------------\n"));
            sendRawData(BOLD_CANCEL);
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("-------------口味区-------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(BOLD);
            sendRawData(getByte(PrintUtils.printThreeData("微辣", "x1", "0\n")));
            sendRawData(getByte(PrintUtils.printThreeData("★加醋", "x2", "0\n")));
            sendRawData(BOLD_CANCEL);
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("-------------饮品区-------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(BOLD);
            sendRawData(getByte(PrintUtils.printThreeData("脉动", "x1", "6\n")));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte("-------------主食区-------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(BOLD);
            sendRawData(getByte(PrintUtils.printThreeData("米饭", "x1", "3\n")));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte("-------------菜品区-------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(BOLD);
            sendRawData(getByte(PrintUtils.printThreeData("★木耳", "x2", "6\n")));
            sendRawData(getByte(PrintUtils.printThreeData("宽粉", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("墨鱼丸", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("金针菇", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("香菜", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("土豆片", "x1", "3\n")));
            sendRawData(NORMAL);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte(PrintUtils.printTwoData("(0.42)", "(21元)\n")));
        }
            // Fees, discounts, total and contact lines are printed once per copy, after both
            // baskets.
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte("------------其他费用------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(BOLD);
            sendRawData(getByte(PrintUtils.printTwoData("配送费", "5元\n")));
            if(aBoolean){
                sendRawData(getByte(PrintUtils.printTwoData("餐盒费", "2元\n")));
            }

            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte("--------------优惠-------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(BOLD);
            sendRawData(getByte(PrintUtils.printTwoData("在线支付立减优惠", "-13元\n")));
            sendRawData(getByte(PrintUtils.printTwoData("商家红包","-3元\n")));

            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(ALIGN_LEFT);
            // Width 16 again goes with DOUBLE_HEIGHT_WIDTH, set just before.
            sendRawData(getByte(PrintUtils.printTwoData("已付", "21元\n", 16)));

            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte( "地址：中华人民共和国\n"));
            sendRawData(getByte( "电话：1234567890#\n"));
            sendRawData(getByte("姓名：高先生\n"));

            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(BIG_SIZE);
            sendRawData(getByte("#999\n\n\n\n"));

        }
    }
    //好外卖默认版
    public void dzzsMould(Bitmap bitmap,BlueToothPrintData bluetoothPrintData,int print_count,boolean aBoolean) {

        // print_count copies; unlike the layouts with the picture outside the loop, 0 copies
        // prints nothing at all.
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("冲单王外卖打印机——专注小票优化\n"));
            sendRawData(ALIGN_CENTER);
            // The picture sits inside the copy loop after RESET, so every copy carries it.
            if(bitmap!=null){
                printBitmap(bitmap);
            }
            printer_slogan(bluetoothPrintData.getSlogan_content(),bluetoothPrintData.getSlogan_font_size());
            // A non-empty book string marks a reservation and adds a big bold label, followed by
            // the book text at double height and width.
            if(!bluetoothPrintData.getBook().equals("")){ //是预定单打印订单状态,预订单
                sendRawData(BIG_SIZE);
                sendRawData(BOLD);
                sendRawData(getByte("预订单\n")); //预订单标志
                sendRawData(BOLD_CANCEL);
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getBook()+"\n"));
            }
            // Only an orderbusinesstype of 1, compared ignoring case, adds the pickup block with
            // time and pickup number.
            if(bluetoothPrintData.getOrderbusinesstype().equalsIgnoreCase("1")){
                sendRawData(BOLD);
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(PrintUtils.ALIGN_LEFT);
                sendRawData(getByte("到店自取\n")); //到店自取
                sendRawData(BOLD_CANCEL);
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getPickuptime()+"到店自取,取货码:"+bluetoothPrintData.getPickupnumber()+"\n"));
                sendRawData(NORMAL);
                sendRawData(getByte("--------------------------------" + "\n"));
            }
            sendRawData(ALIGN_CENTER);
            sendRawData(BIG_SIZE);
            sendRawData(getByte(bluetoothPrintData.getTitle() + "\n")); //外卖名称
            //2、店铺名称
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte(bluetoothPrintData.getShopname() + "\n"));
            //3、线上支付
            sendRawData(NORMAL);
            sendRawData(getByte(bluetoothPrintData.getOnlinepaid() + "\n"));
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(ALIGN_LEFT); //居左
            //4、打印时间
            sendRawData(getByte(bluetoothPrintData.getCreate_time() + "\n")); //下单时间
            sendRawData(getByte("--------------------------------" + "\n"));
            // printer_saying does nothing for an empty saying and otherwise adds its own closing
            // rule.
            printer_saying(bluetoothPrintData.getSaying_data(),bluetoothPrintData.getSaying_fontsize()); //骚话

            if (!bluetoothPrintData.getDescription().equals("")) { //打印相关描述备注
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getDescription() + "\n"));
            }
            if (!bluetoothPrintData.getDescription2().equals("")) { //打印相关描述备注
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getDescription2() + "\n"));
            }
            if (!bluetoothPrintData.getNeed_invoice().equals("")) { //打印发票需求
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(getByte(bluetoothPrintData.getNeed_invoice() + "\n"));
            }
            //首次收藏打印
            if (!bluetoothPrintData.getFirstCollectionPrint().equals("")) { //打首次收藏印
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(getByte(bluetoothPrintData.getFirstCollectionPrint() + "\n"));
            }

            // Boxes are numbered from 1 in list order. Inside a box each ListBean prints its
            // dishes, then its weight and price line, then only the non-empty taste, drink and
            // made_up sections, each under its own rule.
            for (int i = 0; i < bluetoothPrintData.getBox().size(); i++) {
                sendRawData(ALIGN_CENTER);
                sendRawData(NORMAL );
                sendRawData(getByte("------------" + (i + 1) + "号篮子------------" + "\n"));
                sendRawData(DOUBLE_HEIGHT);
                BlueToothPrintData.BoxBean boxBean = bluetoothPrintData.getBox().get(i);
                for (int k = 0; k < boxBean.getList().size(); k++) {
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(k);
                    // BOLD is sent per ListBean before its dishes; each section below turns bold
                    // off for its rule and on again for its rows.
                    sendRawData(BOLD);
                    for (int l = 0; l < listBean.getDishes().size(); l++) {
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(l);
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal()+ "\n")));
                    }
                    // The newline is added after printTwoData here, not inside its second column
                    // as on the fee and discount lines.
                    sendRawData(getByte(PrintUtils.printTwoData(listBean.getTotal_dish_weight(), listBean.getItem_total_price())+"\n"));
                    if(listBean.getTaste().size()>0){
                        sendRawData(ALIGN_CENTER);
                        sendRawData(NORMAL);
                        sendRawData(BOLD_CANCEL);
                        sendRawData(getByte( "-------------口味区-------------\n"));
                        sendRawData(DOUBLE_HEIGHT);
                        sendRawData(BOLD);
                        for (int x = 0; x < listBean.getTaste().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getTaste().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    if(listBean.getDrink().size()>0){
                        sendRawData(ALIGN_CENTER);
                        sendRawData(NORMAL);
                        sendRawData(BOLD_CANCEL);
                        sendRawData(getByte("-------------饮品区-------------\n"));
                        sendRawData(DOUBLE_HEIGHT);
                        sendRawData(BOLD);
                        for (int x = 0; x < listBean.getDrink().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getDrink().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    if(listBean.getMade_up().size()>0){
                        sendRawData(ALIGN_CENTER);
                        sendRawData(NORMAL);
                        sendRawData(BOLD_CANCEL);
                        sendRawData(getByte( "-------------主食区-------------\n"));
                        sendRawData(DOUBLE_HEIGHT);
                        sendRawData(BOLD);
                        for (int x = 0; x < listBean.getMade_up().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getMade_up().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                }
            }
            sendRawData(NORMAL);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte("------------其他费用------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(BOLD);
            sendRawData(getByte(PrintUtils.printTwoData("配送费", bluetoothPrintData.getDeliverfee()+ "\n")));
            // Extras follow the delivery fee. With lunch_box on every extra prints; with it off,
            // an extra whose name contains 餐盒 is skipped. Example: extras 餐盒费 and 冰红茶 with
            // lunch_box off print only 冰红茶.
            for (int i = 0; i < bluetoothPrintData.getExtra().size(); i++) {
                BlueToothPrintData.DataBean dataBean = bluetoothPrintData.getExtra().get(i);
                if(aBoolean){
                    sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                } else {
                    if(!dataBean.getName().contains("餐盒")){
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                    }
                }
            }
            //打印活动(优惠)
            if (bluetoothPrintData.getOrderactivities().size() > 0) { //优惠
                sendRawData(NORMAL);
                sendRawData(BOLD_CANCEL);
                sendRawData(getByte("--------------优惠--------------" + "\n"));
                for (int i = 0; i < bluetoothPrintData.getOrderactivities().size(); i++) {
                    sendRawData(DOUBLE_HEIGHT);
                    sendRawData(BOLD);
                    BlueToothPrintData.OrderactivitiesBean orderactivitiesBean = bluetoothPrintData.getOrderactivities().get(i);
                    sendRawData(getByte(PrintUtils.printTwoData(orderactivitiesBean.getName(), orderactivitiesBean.getAmount() + "\n")));
                }
            }
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte("--------------------------------" + "\n"));
            //已付
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(ALIGN_LEFT);
            // Width 16 goes with the DOUBLE_HEIGHT_WIDTH set just above.
            sendRawData(getByte(PrintUtils.printTwoData("已付", bluetoothPrintData.getTotalprice().toString() + "\n",16)));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte(bluetoothPrintData.getDeliverypoiaddress() + "\n"));
            // Each phone line prints only when its field is non-empty; the address and consignee
            // lines always print.
            if(!bluetoothPrintData.getUserid().equals("")) //用户手机号
                sendRawData(PrintUtils.getByte("手机号:" + bluetoothPrintData.getUserid() + "\n"));
            if(!bluetoothPrintData.getPrivacy().equals(""))
                sendRawData(getByte("隐私号:"+bluetoothPrintData.getPrivacy()+"\n"));
            if(!bluetoothPrintData.getBackuprecipientphone().equals(""))
                sendRawData(PrintUtils.getByte("备份隐私号：" + bluetoothPrintData.getBackuprecipientphone() + "\n"));
            sendRawData(getByte(bluetoothPrintData.getConsignee() + "\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("订单号：" + bluetoothPrintData.getOrder_id() + "\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            // Five newlines close each copy here; the lite layout uses four.
            sendRawData(getByte( bluetoothPrintData.getEnd() + "\n\n\n\n\n"));
        }
    }
    //好外卖软件开发版
    public void dzzsMouldBeat(Bitmap bitmap,BlueToothPrintData bluetoothPrintData,int print_count,boolean aBoolean){
        // Development order layout: header, fees and footer as in dzzsMould, but in each box the
        // taste, drink and staple sections come before a 菜品区 section of dishes, and the weight and
        // price line ends each ListBean at normal size.
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("冲单王外卖打印机——专注小票优化\n"));
            sendRawData(ALIGN_CENTER);
            if(bitmap!=null){
                printBitmap(bitmap);
            }
            printer_slogan(bluetoothPrintData.getSlogan_content(),bluetoothPrintData.getSlogan_font_size());
            if(!bluetoothPrintData.getBook().equals("")){ //是预定单打印订单状态,预订单
                sendRawData(BIG_SIZE);
                sendRawData(BOLD);
                sendRawData(getByte("预订单\n")); //预订单标志
                sendRawData(BOLD_CANCEL);
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getBook()+"\n"));
            }
            if(bluetoothPrintData.getOrderbusinesstype().equalsIgnoreCase("1")){
                sendRawData(BOLD);
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(PrintUtils.ALIGN_LEFT);
                sendRawData(getByte("到店自取\n")); //到店自取
                sendRawData(BOLD_CANCEL);
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getPickuptime()+"到店自取,取货码:"+bluetoothPrintData.getPickupnumber()+"\n"));
                sendRawData(NORMAL);
                sendRawData(getByte("--------------------------------" + "\n"));
            }
            sendRawData(ALIGN_CENTER);
            sendRawData(BIG_SIZE);
            sendRawData(getByte(bluetoothPrintData.getTitle() + "\n")); //外卖名称
            //2、店铺名称
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte(bluetoothPrintData.getShopname() + "\n"));
            //3、线上支付
            sendRawData(NORMAL);
            sendRawData(getByte(bluetoothPrintData.getOnlinepaid() + "\n"));
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(ALIGN_LEFT); //居左
            //4、打印时间
            sendRawData(getByte(bluetoothPrintData.getCreate_time() + "\n")); //下单时间
            sendRawData(getByte("--------------------------------" + "\n"));
            printer_saying(bluetoothPrintData.getSaying_data(),bluetoothPrintData.getSaying_fontsize()); //骚话

            if (!bluetoothPrintData.getDescription().equals("")) { //打印相关描述备注
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getDescription() + "\n"));
            }
            if (!bluetoothPrintData.getDescription2().equals("")) { //打印相关描述备注
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getDescription2() + "\n"));
            }
            if (!bluetoothPrintData.getNeed_invoice().equals("")) { //打印发票需求
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(getByte(bluetoothPrintData.getNeed_invoice() + "\n"));
            }
            //首次收藏打印
            if (!bluetoothPrintData.getFirstCollectionPrint().equals("")) { //打首次收藏印
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(getByte(bluetoothPrintData.getFirstCollectionPrint() + "\n"));
            }

            for (int i = 0; i < bluetoothPrintData.getBox().size(); i++) {
                sendRawData(ALIGN_CENTER);
                // From the second box on, the title is printed again at double height and width
                // above the box header; the first box follows the notes directly.
                if(i>0){
                    sendRawData(DOUBLE_HEIGHT_WIDTH);
                    sendRawData(getByte("\n" + bluetoothPrintData.getTitle() + "\n")); //每个篮子前重复外卖名称
                }
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(BOLD_CANCEL);
                sendRawData(getByte("-------------" + (i + 1) + "号篮子------------" + "\n"));
                BlueToothPrintData.BoxBean boxBean = bluetoothPrintData.getBox().get(i);
                for (int k = 0; k < boxBean.getList().size(); k++) {
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(k);
                    // This BOLD is overridden right away by the BOLD_CANCEL of whichever section
                    // prints first, and all of them reach the 菜品区 rule, which turns bold off too.
                    sendRawData(BOLD);
                    if(listBean.getTaste().size()>0){
                        sendRawData(ALIGN_CENTER);
                        sendRawData(NORMAL);
                        sendRawData(BOLD_CANCEL);
                        sendRawData(getByte( "-------------口味区-------------\n"));
                        sendRawData(DOUBLE_HEIGHT);
                        sendRawData(BOLD);
                        for (int x = 0; x < listBean.getTaste().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getTaste().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    if(listBean.getDrink().size()>0){
                        sendRawData(ALIGN_CENTER);
                        sendRawData(NORMAL);
                        sendRawData(BOLD_CANCEL);
                        sendRawData(getByte("-------------饮品区-------------\n"));
                        sendRawData(DOUBLE_HEIGHT);
                        sendRawData(BOLD);
                        for (int x = 0; x < listBean.getDrink().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getDrink().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    if(listBean.getMade_up().size()>0){
                        sendRawData(ALIGN_CENTER);
                        sendRawData(NORMAL);
                        sendRawData(BOLD_CANCEL);
                        sendRawData(getByte( "-------------主食区-------------\n"));
                        sendRawData(DOUBLE_HEIGHT);
                        sendRawData(BOLD);
                        for (int x = 0; x < listBean.getMade_up().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getMade_up().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    sendRawData(ALIGN_CENTER);
                    sendRawData(NORMAL );
                    sendRawData(BOLD_CANCEL);
                    sendRawData(getByte("-------------菜品区-------------" + "\n"));
                    sendRawData(DOUBLE_HEIGHT);
                    sendRawData(BOLD);
                    for (int l = 0; l < listBean.getDishes().size(); l++) {
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(l);
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal()+ "\n")));
                    }
                    sendRawData(NORMAL);
                    sendRawData(BOLD_CANCEL);
                    // Sent after NORMAL and BOLD_CANCEL, so the subtotal is smaller and lighter
                    // than the dish rows above.
                    sendRawData(getByte(PrintUtils.printTwoData(listBean.getTotal_dish_weight(), listBean.getItem_total_price())+"\n"));
                }
            }
            sendRawData(NORMAL);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte("------------其他费用------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(BOLD);
            sendRawData(getByte(PrintUtils.printTwoData("配送费", bluetoothPrintData.getDeliverfee()+ "\n")));
            for (int i = 0; i < bluetoothPrintData.getExtra().size(); i++) {
                BlueToothPrintData.DataBean dataBean = bluetoothPrintData.getExtra().get(i);
                if(aBoolean){
                    sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                } else {
                    if(!dataBean.getName().contains("餐盒")){
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                    }
                }
            }
            //打印活动(优惠)
            if (bluetoothPrintData.getOrderactivities().size() > 0) { //优惠
                sendRawData(NORMAL);
                sendRawData(BOLD_CANCEL);
                sendRawData(getByte("--------------优惠--------------" + "\n"));
                for (int i = 0; i < bluetoothPrintData.getOrderactivities().size(); i++) {
                    sendRawData(DOUBLE_HEIGHT);
                    sendRawData(BOLD);
                    BlueToothPrintData.OrderactivitiesBean orderactivitiesBean = bluetoothPrintData.getOrderactivities().get(i);
                    sendRawData(getByte(PrintUtils.printTwoData(orderactivitiesBean.getName(), orderactivitiesBean.getAmount() + "\n")));
                }
            }
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(BOLD_CANCEL);
            sendRawData(getByte("--------------------------------" + "\n"));
            //已付
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(ALIGN_LEFT);
            // The total is joined by concatenation here rather than toString, so a null total
            // prints as the text null in this layout.
            sendRawData(getByte(PrintUtils.printTwoData("已付", bluetoothPrintData.getTotalprice() + "\n",16)));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte(bluetoothPrintData.getDeliverypoiaddress() + "\n"));
            if(!bluetoothPrintData.getUserid().equals("")) //用户手机号
                sendRawData(PrintUtils.getByte("手机号:" + bluetoothPrintData.getUserid() + "\n"));
            if(!bluetoothPrintData.getPrivacy().equals(""))
                sendRawData(getByte("隐私号:"+bluetoothPrintData.getPrivacy()+"\n"));
            if(!bluetoothPrintData.getBackuprecipientphone().equals(""))
                sendRawData(PrintUtils.getByte("备份隐私号：" + bluetoothPrintData.getBackuprecipientphone() + "\n"));
            sendRawData(getByte(bluetoothPrintData.getConsignee() + "\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("订单号：" + bluetoothPrintData.getOrder_id() + "\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte( bluetoothPrintData.getEnd() + "\n\n\n\n\n"));
        }
    }
    //好外卖软件精简版
    public void dzzsMouldLite(Bitmap bitmap,BlueToothPrintData bluetoothPrintData,int print_count,boolean aBoolean){

        // Lite order layout: same content as dzzsMould with fewer size and bold changes, and
        // everything after the box headers stays NORMAL up to the paid line.
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("冲单王外卖打印机——专注小票优化\n"));
            sendRawData(ALIGN_CENTER);
            if(bitmap!=null){
                printBitmap(bitmap);
            }
            // The slogan follows the picture in every copy, as in the default layout.
            printer_slogan(bluetoothPrintData.getSlogan_content(),bluetoothPrintData.getSlogan_font_size());
            if(!bluetoothPrintData.getBook().equals("")){ //是预定单打印订单状态,预订单
                sendRawData(BIG_SIZE);
                sendRawData(BOLD);
                sendRawData(getByte("预订单\n")); //预订单标志
                sendRawData(BOLD_CANCEL);
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getBook()+"\n"));
            }
            if(bluetoothPrintData.getOrderbusinesstype().equalsIgnoreCase("1")){
                sendRawData(BOLD);
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(PrintUtils.ALIGN_LEFT);
                sendRawData(getByte("到店自取\n")); //到店自取
                sendRawData(BOLD_CANCEL);
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getPickuptime()+"到店自取,取货码:"+bluetoothPrintData.getPickupnumber()+"\n"));
                sendRawData(NORMAL);
                sendRawData(getByte("--------------------------------" + "\n"));
            }
            sendRawData(ALIGN_CENTER);
            // The title is at double height and width here instead of BIG_SIZE, and the shop name
            // drops to NORMAL.
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte(bluetoothPrintData.getTitle() + "\n")); //外卖名称
            //2、店铺名称
            sendRawData(NORMAL);
            sendRawData(getByte(bluetoothPrintData.getShopname() + "\n"));
            //3、线上支付
            sendRawData(getByte(bluetoothPrintData.getOnlinepaid() + "\n"));
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(ALIGN_LEFT); //居左
            //4、打印时间
            sendRawData(getByte(bluetoothPrintData.getCreate_time() + "\n")); //下单时间
            sendRawData(getByte("--------------------------------" + "\n"));
            printer_saying(bluetoothPrintData.getSaying_data(),bluetoothPrintData.getSaying_fontsize()); //骚话

            // DOUBLE_HEIGHT is sent once for all four note kinds, even when every note is empty;
            // the next size change is the first box header's NORMAL.
            sendRawData(DOUBLE_HEIGHT);
            if (!bluetoothPrintData.getDescription().equals("")) { //打印相关描述备注
                sendRawData(getByte(bluetoothPrintData.getDescription() + "\n"));
            }
            if (!bluetoothPrintData.getDescription2().equals("")) { //打印相关描述备注
                sendRawData(getByte(bluetoothPrintData.getDescription2() + "\n"));
            }
            if (!bluetoothPrintData.getNeed_invoice().equals("")) { //打印发票需求
                sendRawData(getByte(bluetoothPrintData.getNeed_invoice() + "\n"));
            }
            //首次收藏打印
            if (!bluetoothPrintData.getFirstCollectionPrint().equals("")) { //打首次收藏印
                sendRawData(getByte(bluetoothPrintData.getFirstCollectionPrint() + "\n"));
            }

            // Box contents print in the order dishes, weight line, taste, drink, staple, with the
            // same section rules as the default layout but no style changes between them.
            for (int i = 0; i < bluetoothPrintData.getBox().size(); i++) {
                sendRawData(ALIGN_CENTER);
                sendRawData(NORMAL);
                sendRawData(getByte("------------" + (i + 1) + "号篮子------------" + "\n"));
                BlueToothPrintData.BoxBean boxBean = bluetoothPrintData.getBox().get(i);
                for (int k = 0; k < boxBean.getList().size(); k++) {
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(k);
                    for (int l = 0; l < listBean.getDishes().size(); l++) {
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(l);
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal()+ "\n")));
                    }
                    sendRawData(getByte(PrintUtils.printTwoData(listBean.getTotal_dish_weight(), listBean.getItem_total_price())+"\n"));
                    if(listBean.getTaste().size()>0){
                        sendRawData(getByte( "-------------口味区-------------\n"));
                        for (int x = 0; x < listBean.getTaste().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getTaste().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    if(listBean.getDrink().size()>0){
                        sendRawData(getByte("-------------饮品区-------------\n"));
                        for (int x = 0; x < listBean.getDrink().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getDrink().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    if(listBean.getMade_up().size()>0){
                        sendRawData(getByte( "-------------主食区-------------\n"));
                        for (int x = 0; x < listBean.getMade_up().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getMade_up().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }

                }
            }
            // With no box header before it, this rule keeps whatever size was last set, NORMAL
            // after any box.
            sendRawData(getByte("------------其他费用------------\n"));
            sendRawData(getByte(PrintUtils.printTwoData("配送费", bluetoothPrintData.getDeliverfee()+ "\n")));
            for (int i = 0; i < bluetoothPrintData.getExtra().size(); i++) {
                BlueToothPrintData.DataBean dataBean = bluetoothPrintData.getExtra().get(i);
                if(aBoolean){
                    sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                } else {
                    if(!dataBean.getName().contains("餐盒")){
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                    }
                }
            }
            //打印活动(优惠)
            if (bluetoothPrintData.getOrderactivities().size() > 0) { //优惠
                sendRawData(getByte("--------------优惠--------------" + "\n"));
                for (int i = 0; i < bluetoothPrintData.getOrderactivities().size(); i++) {
                    BlueToothPrintData.OrderactivitiesBean orderactivitiesBean = bluetoothPrintData.getOrderactivities().get(i);
                    sendRawData(getByte(PrintUtils.printTwoData(orderactivitiesBean.getName(), orderactivitiesBean.getAmount() + "\n")));
                }
            }
            sendRawData(getByte("--------------------------------" + "\n"));
            //已付
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(ALIGN_LEFT);
            // DOUBLE_HEIGHT pairs with 32 here, where the default layout pairs DOUBLE_HEIGHT_WIDTH
            // with 16.
            sendRawData(getByte(PrintUtils.printTwoData("已付", bluetoothPrintData.getTotalprice() + "\n",32)));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(getByte(bluetoothPrintData.getDeliverypoiaddress() + "\n"));
            if(!bluetoothPrintData.getUserid().equals("")) //用户手机号
                sendRawData(PrintUtils.getByte("手机号:" + bluetoothPrintData.getUserid() + "\n"));
            if(!bluetoothPrintData.getPrivacy().equals(""))
                sendRawData(getByte("隐私号:"+bluetoothPrintData.getPrivacy()+"\n"));
            if(!bluetoothPrintData.getBackuprecipientphone().equals(""))
                sendRawData(PrintUtils.getByte("备份隐私号：" + bluetoothPrintData.getBackuprecipientphone() + "\n"));
            sendRawData(getByte(bluetoothPrintData.getConsignee() + "\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(getByte("订单号：" + bluetoothPrintData.getOrder_id() + "\n"));
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            // Four newlines close each copy in this layout.
            sendRawData(getByte( bluetoothPrintData.getEnd() + "\n\n\n\n"));
        }
    }
    //美团默认版
    public void meituanMould(Bitmap bitmap,BlueToothPrintData bluetoothPrintData,int print_count,boolean aBoolean){
        if(bitmap!=null){
            printBitmap(bitmap);
        }
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("由外卖利润助手提供服务\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            // The title is framed with asterisks at double height and width; slogan, saying and
            // pickup blocks are not part of this layout.
            sendRawData(getByte("***" + bluetoothPrintData.getTitle() + "***\n")); //外卖名称
            //2、店铺名称
            sendRawData(NORMAL);
            sendRawData(getByte(bluetoothPrintData.getShopname() + "\n\n"));
            // The reservation text is printed without the big label the default layout adds.
            if(!bluetoothPrintData.getBook().equals("")){ //是预定单打印订单状态,预订单
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getBook()+"\n"));
            }
            sendRawData(NORMAL);
            sendRawData(ALIGN_LEFT);
            sendRawData(getByte("--------------------------------" + "\n"));
            //4、打印时间
            sendRawData(getByte(bluetoothPrintData.getCreate_time() + "\n")); //下单时间
            //下面是打印(备注信息)
            if (!bluetoothPrintData.getDescription().equals("")) { //打印相关描述备注
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getDescription() + "\n"));
            }
            if (!bluetoothPrintData.getDescription2().equals("")) { //打印相关描述备注
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getDescription2() + "\n"));
            }
            if (!bluetoothPrintData.getNeed_invoice().equals("")) { //打印发票需求
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(getByte(bluetoothPrintData.getNeed_invoice() + "\n"));
            }
            //首次收藏打印
            if (!bluetoothPrintData.getFirstCollectionPrint().equals("")) { //打首次收藏印
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(getByte(bluetoothPrintData.getFirstCollectionPrint() + "\n"));
            }

            // A line of asterisks in place of a dashed rule separates the notes from the boxes.
            sendRawData(NORMAL);
            sendRawData(ALIGN_CENTER);
            sendRawData(getByte("********************************" + "\n"));

            for (int i = 0; i < bluetoothPrintData.getBox().size(); i++) {
                sendRawData(ALIGN_CENTER);
                sendRawData(NORMAL);
                sendRawData(getByte("------------" + (i + 1) + "号口袋------------" + "\n")); //box ---- 1号口袋 ----
                sendRawData(DOUBLE_HEIGHT);
                BlueToothPrintData.BoxBean boxBean = bluetoothPrintData.getBox().get(i);
                for (int k = 0; k < boxBean.getList().size(); k++) {
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(k);
                    for (int l = 0; l < listBean.getDishes().size(); l++) {
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(l);
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal()+ "\n")));
                    }
                    sendRawData(getByte(PrintUtils.printTwoData(listBean.getTotal_dish_weight(), listBean.getItem_total_price())+"\n"));
                    if(listBean.getTaste().size()>0){
                        for (int x = 0; x < listBean.getTaste().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getTaste().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    if(listBean.getDrink().size()>0){
                        for (int x = 0; x < listBean.getDrink().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getDrink().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    if(listBean.getMade_up().size()>0){
                        for (int x = 0; x < listBean.getMade_up().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getMade_up().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }

                }
            }
            //打印配送费与餐盒
            sendRawData(NORMAL);
            // Delivery fee, extras and activities share one 其他 section with no separate discount
            // heading; extras follow the same lunch_box rule as the other layouts.
            sendRawData(ALIGN_CENTER);
            sendRawData(getByte("--------------其他--------------\n"));
            sendRawData(getByte(PrintUtils.printTwoData("配送费", bluetoothPrintData.getDeliverfee()+ "\n")));
            for (int i = 0; i < bluetoothPrintData.getExtra().size(); i++) {
                BlueToothPrintData.DataBean dataBean = bluetoothPrintData.getExtra().get(i);
                if(aBoolean){
                    sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                } else {
                    if(!dataBean.getName().contains("餐盒")){
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                    }
                }
            }
            //打印活动(优惠)
            if (bluetoothPrintData.getOrderactivities().size() > 0) { //优惠
                for (int i = 0; i < bluetoothPrintData.getOrderactivities().size(); i++) {
                    BlueToothPrintData.OrderactivitiesBean orderactivitiesBean = bluetoothPrintData.getOrderactivities().get(i);
                    sendRawData(getByte(PrintUtils.printTwoData(orderactivitiesBean.getName(), orderactivitiesBean.getAmount() + "\n")));
                }
            }
            sendRawData(getByte("********************************" + "\n"));
            //已付
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(ALIGN_LEFT);
            // Width 16 goes with the DOUBLE_HEIGHT_WIDTH set just above, and toString needs a
            // non-null total.
            sendRawData(getByte(PrintUtils.printTwoData("已付", bluetoothPrintData.getTotalprice().toString() + "\n",16)));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte(bluetoothPrintData.getDeliverypoiaddress() + "\n"));
            sendRawData(getByte(bluetoothPrintData.getPhone() + "\n"));
            sendRawData(getByte(bluetoothPrintData.getConsignee() + "\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("订单号：" + bluetoothPrintData.getOrder_id() + "\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte( bluetoothPrintData.getEnd() + "\n\n\n\n"));
        }
    }
    //美团样版
    public void meituanText(Context mContext,Bitmap bitmap,int print_count,boolean aBoolean){
        // Sample matching meituanMould: one picture before the copies, one 1号篮子 block holding
        // dishes, taste, drink and staple rows, then fees, gift and discounts together.
        if(bitmap!=null){
            printBitmap(bitmap);
        }
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("由外卖利润助手提供服务\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("***#999美团***\n"));
            sendRawData(NORMAL);
            sendRawData(getByte("*测试餐厅*\n\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(getByte("下单时间：2017-11-1 12:16:28\n"));
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("备注：此模板为美团商家版版本\n"));
            sendRawData(getByte("发票：北京三快测试连锁餐饮连锁公司\n"));
            sendRawData(NORMAL);
            sendRawData(ALIGN_CENTER);
            sendRawData(getByte("*******************************\n"));
            sendRawData(getByte("------------1号篮子------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte(PrintUtils.printThreeData("★木耳", "x2", "6\n")));
            sendRawData(getByte(PrintUtils.printThreeData("宽粉", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("墨鱼丸", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("金针菇", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("香菜", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("土豆片", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("微辣", "x1", "0\n")));
            sendRawData(getByte(PrintUtils.printThreeData("★加醋", "x2", "0\n")));
            sendRawData(getByte(PrintUtils.printThreeData("脉动", "x1", "6\n")));
            sendRawData(getByte(PrintUtils.printThreeData("米饭", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printTwoData("(0.42)", "(21元)\n")));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("------------其他费用------------\n"));
            // The 餐盒费 sample row is the only line controlled by lunch_box.
            if(aBoolean){ //餐盒费控制
                sendRawData(getByte(PrintUtils.printTwoData("餐盒费", "2元\n")));
            }
            sendRawData(getByte(PrintUtils.printTwoData("配送费", "5元\n")));
            sendRawData(getByte(PrintUtils.printThreeData("冰红茶","x1","0\n")));
            sendRawData(getByte(PrintUtils.printTwoData("在线支付立减优惠","-13元\n")));
            sendRawData(getByte(PrintUtils.printTwoData("商家红包", "-3元\n")));
            sendRawData(getByte("*******************************\n"));
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(ALIGN_RIGHT);
            // The paid amount is right-aligned here, while the other layouts use a left-aligned
            // two-column line.
            sendRawData(getByte("(已在线支付)21元\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("地址：中华人民共和国\n"));
            sendRawData(getByte("电话：1234567890#\n"));
            sendRawData(getByte("姓名：高先生\n\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("***********#999完***********\n\n\n\n\n"));
        }
    }
    //淘宝闪购
    public void eleMould(Bitmap bitmap,BlueToothPrintData bluetoothPrintData,int print_count,boolean aBoolean){
        // Order layout with the picture once before the copies and a fixed 订单完成 line after the
        // shop name. Box contents run dishes, taste, drink, staple, with the weight and price line
        // last, and the delivery fee and discounts follow the extras under a plain rule.
        if(bitmap!=null){
            printBitmap(bitmap);
        }
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("由外卖利润助手提供服务\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("***"+bluetoothPrintData.getTitle()+"***\n"));
            sendRawData(NORMAL);
            sendRawData(getByte(bluetoothPrintData.getShopname()+"\n"));
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("--订单完成--\n"));

            // The reservation text uses the DOUBLE_HEIGHT_WIDTH set for the line above it.
            if(!bluetoothPrintData.getBook().equals("")){
                sendRawData(getByte(bluetoothPrintData.getBook()+"\n"));
            }
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(getByte(bluetoothPrintData.getCreate_time() + "\n"));
            if (!bluetoothPrintData.getDescription().equals("")) { //打印相关描述备注
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getDescription() + "\n"));
            }
            if (!bluetoothPrintData.getDescription2().equals("")) { //打印相关描述备注
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getDescription2() + "\n"));
            }
            if (!bluetoothPrintData.getNeed_invoice().equals("")) { //打印发票需求
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(getByte(bluetoothPrintData.getNeed_invoice() + "\n"));
            }
            //首次收藏打印
            if (!bluetoothPrintData.getFirstCollectionPrint().equals("")) { //打首次收藏印
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(getByte(bluetoothPrintData.getFirstCollectionPrint() + "\n"));
            }
            for (int i = 0; i < bluetoothPrintData.getBox().size(); i++) {
                sendRawData(ALIGN_CENTER);
                sendRawData(NORMAL );
                sendRawData(getByte("------------" + (i + 1) + "号篮子------------" + "\n"));
                sendRawData(DOUBLE_HEIGHT);
                BlueToothPrintData.BoxBean boxBean = bluetoothPrintData.getBox().get(i);
                for (int k = 0; k < boxBean.getList().size(); k++) {
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(k);
                    //打印菜品数据(1菜品)
                    for (int l = 0; l < listBean.getDishes().size(); l++) {
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(l);
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal()+ "\n")));
                    }
                    //打印taste(2口味)
                    if(listBean.getTaste().size()>0){
                        for (int x = 0; x < listBean.getTaste().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getTaste().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    //打印drink(3饮料)
                    if(listBean.getDrink().size()>0){
                        for (int x = 0; x < listBean.getDrink().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getDrink().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    //打印made_up(4小食)
                    if(listBean.getMade_up().size()>0){
                        for (int x = 0; x < listBean.getMade_up().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getMade_up().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    //总重量和钱
                    sendRawData(getByte(PrintUtils.printTwoData(listBean.getTotal_dish_weight(), listBean.getItem_total_price())+"\n"));
                }
            }
            sendRawData(NORMAL);
            // Extras print only when at least one of them is printed. With lunch_box off, extras
            // whose name contains "餐盒" are dropped, and all others still print.
            boolean hasExtraRow = false;
            // Example: a single extra named 餐盒费 with lunch_box off leaves hasExtraRow false, so
            // neither the heading nor any row prints; adding an extra with any other name makes it
            // true.
            for (BlueToothPrintData.DataBean dataBean : bluetoothPrintData.getExtra()) {
                hasExtraRow |= aBoolean || !dataBean.getName().contains("餐盒");
            }
                if(hasExtraRow){
                    sendRawData(getByte("------------其他费用------------\n"));
                    sendRawData(DOUBLE_HEIGHT);
                    for (int i = 0; i < bluetoothPrintData.getExtra().size(); i++) {
                        BlueToothPrintData.DataBean dataBean = bluetoothPrintData.getExtra().get(i);
                        if(aBoolean){
                            sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                        } else {
                            if(!dataBean.getName().contains("餐盒")){
                                sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                            }
                        }
                    }
                }
            sendRawData(NORMAL);
            sendRawData(getByte("-------------------------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            // The delivery fee is printed whether or not the extras section appeared.
            sendRawData(getByte(PrintUtils.printTwoData("配送费", bluetoothPrintData.getDeliverfee()+ "\n")));
            //打印活动(优惠)
            if (bluetoothPrintData.getOrderactivities().size() > 0) { //优惠
                for (int i = 0; i < bluetoothPrintData.getOrderactivities().size(); i++) {
                    BlueToothPrintData.OrderactivitiesBean orderactivitiesBean = bluetoothPrintData.getOrderactivities().get(i);
                    sendRawData(getByte(PrintUtils.printTwoData(orderactivitiesBean.getName(), orderactivitiesBean.getAmount() + "\n")));
                }
            }
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(ALIGN_LEFT);
            //已付
            sendRawData(DOUBLE_HEIGHT);
            // A double-height line with 32 passed as the width. getTotalprice must be non-null for
            // toString.
            sendRawData(getByte(PrintUtils.printTwoData("已付", bluetoothPrintData.getTotalprice().toString() + "\n",32)));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte(bluetoothPrintData.getDeliverypoiaddress()+"\n"));
            sendRawData(getByte(bluetoothPrintData.getPhone()+"\n"));
            sendRawData(getByte(bluetoothPrintData.getConsignee()+"\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("订单号：" + bluetoothPrintData.getOrder_id() + "\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte( bluetoothPrintData.getEnd() + "\n\n\n\n"));

        }
    }
    /**
     * 淘宝闪购样版
     */
    public void eleText(Context mContext,Bitmap bitmap,int print_count,boolean aBoolean){
        // Sample matching eleMould, with the gift in its own 赠品 section after other fees and the
        // paid line at double height.
        if(bitmap!=null){
            printBitmap(bitmap);
        }
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("由外卖利润助手提供服务\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("***#999淘宝闪购***\n"));
            sendRawData(NORMAL);
            sendRawData(getByte("测试餐厅\n\n"));
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("--已在线支付--\n"));
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(NORMAL);
            sendRawData(getByte("下单时间：2017-11-1 12:16:28\n"));
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("备注：此模板为淘宝闪购商家版版本\n"));
            sendRawData(getByte("发票：拉扎斯网络科技(上海)有限公司\n"));
            sendRawData(NORMAL);
            sendRawData(ALIGN_CENTER);
            sendRawData(getByte("------------1号篮子------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte(PrintUtils.printThreeData("★木耳", "x2", "6\n")));
            sendRawData(getByte(PrintUtils.printThreeData("宽粉", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("墨鱼丸", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("金针菇", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("香菜", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("土豆片", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("微辣", "x1", "0\n")));
            sendRawData(getByte(PrintUtils.printThreeData("★加醋", "x2", "0\n")));
            sendRawData(getByte(PrintUtils.printThreeData("脉动", "x1", "6\n")));
            sendRawData(getByte(PrintUtils.printThreeData("米饭", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printTwoData("(0.42)","(21元)\n")));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("------------其他费用------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            // With lunch_box off the 其他费用 heading stays but has no rows under it.
            if(aBoolean){ //是否打印餐盒费
                sendRawData(getByte(PrintUtils.printTwoData("餐盒费","2元\n")));
            }
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------赠品-------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte(PrintUtils.printThreeData("冰红茶","x1","0\n")));
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte(PrintUtils.printTwoData("在线支付立减优惠","-13元\n")));
            sendRawData(getByte(PrintUtils.printTwoData("商家红包","-3元\n")));
            sendRawData(getByte(PrintUtils.printTwoData("配送费","5元\n")));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(ALIGN_LEFT);
            sendRawData(getByte(PrintUtils.printTwoData("已付","21元\n")));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("地址：中华人民共和国\n"));
            sendRawData(getByte("电话：1234567890#\n"));
            sendRawData(getByte("姓名：高先生\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte("***#999完***\n\n\n\n"));


        }
    }
    //百度
    public void baiduMould(Bitmap bitmap,BlueToothPrintData bluetoothPrintData,int print_count,boolean aBoolean){

        if(bitmap!=null){
            printBitmap(bitmap);
        }
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("由外卖利润助手提供服务\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte("------------" + bluetoothPrintData.getTitle() + "-----------\n"));
            // The reservation text shares the DOUBLE_HEIGHT of the title line above it.
            if (!bluetoothPrintData.getBook().equals("")) {
                sendRawData(getByte(bluetoothPrintData.getBook() + "\n"));
            }
            sendRawData(ALIGN_LEFT);
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte(bluetoothPrintData.getConsignee() + "\n"));
            sendRawData(getByte(bluetoothPrintData.getDeliverypoiaddress() + "\n"));
            sendRawData(getByte(bluetoothPrintData.getPhone() + "\n"));
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------" + "\n"));
            if (!bluetoothPrintData.getDescription().equals("")) { //打印相关描述备注
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getDescription() + "\n"));
            }
            if (!bluetoothPrintData.getDescription2().equals("")) { //打印相关描述备注
                sendRawData(DOUBLE_HEIGHT_WIDTH);
                sendRawData(getByte(bluetoothPrintData.getDescription2() + "\n"));
            }
            if (!bluetoothPrintData.getNeed_invoice().equals("")) { //打印发票需求
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(getByte(bluetoothPrintData.getNeed_invoice() + "\n"));
            }
            //首次收藏打印
            if (!bluetoothPrintData.getFirstCollectionPrint().equals("")) { //打首次收藏印
                sendRawData(DOUBLE_HEIGHT);
                sendRawData(getByte(bluetoothPrintData.getFirstCollectionPrint() + "\n"));
            }
            sendRawData(NORMAL);
            // The order number and creation time come before the items here, unlike the other
            // layouts, which put the order number near the end.
            sendRawData(getByte("订单编号：" + bluetoothPrintData.getOrder_id() + "\n"));
            sendRawData(getByte(bluetoothPrintData.getCreate_time() + "\n"));
            sendRawData(getByte("--------------------------------" + "\n"));
            sendRawData(getByte(PrintUtils.printThreeData("商品", "数量", "实付\n")));
            for (int i = 0; i < bluetoothPrintData.getBox().size(); i++) {
                sendRawData(ALIGN_CENTER);
                sendRawData(NORMAL );
                sendRawData(getByte("------------" + (i + 1) + "号篮子------------" + "\n"));
                sendRawData(DOUBLE_HEIGHT);
                BlueToothPrintData.BoxBean boxBean = bluetoothPrintData.getBox().get(i);
                for (int k = 0; k < boxBean.getList().size(); k++) {
                    BlueToothPrintData.BoxBean.ListBean listBean = boxBean.getList().get(k);
                    for (int l = 0; l < listBean.getDishes().size(); l++) {
                        BlueToothPrintData.DataBean dataBean = listBean.getDishes().get(l);
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal()+ "\n")));
                    }
                    sendRawData(getByte(PrintUtils.printTwoData(listBean.getTotal_dish_weight(), listBean.getItem_total_price())+"\n"));
                    //打印taste(2口味)
                    if(listBean.getTaste().size()>0){
                        for (int x = 0; x < listBean.getTaste().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getTaste().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    //打印drink(3饮料)
                    if(listBean.getDrink().size()>0){
                        for (int x = 0; x < listBean.getDrink().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getDrink().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                    //打印made_up(4小食)
                    if(listBean.getMade_up().size()>0){
                        for (int x = 0; x < listBean.getMade_up().size(); x++) {
                            BlueToothPrintData.DataBean bean = listBean.getMade_up().get(x);
                            sendRawData(getByte(PrintUtils.printThreeData(bean.getName(),"x" + bean.getQuantity()+"",bean.getTotal()+"\n")));
                        }
                    }
                }
            }
            //打印配送费与餐盒
            sendRawData(NORMAL);
            // Delivery fee, extras and activities follow straight after the items, with no heading
            // of their own.
            sendRawData(getByte(PrintUtils.printTwoData("配送费", bluetoothPrintData.getDeliverfee()+ "\n")));
            for (int i = 0; i < bluetoothPrintData.getExtra().size(); i++) {
                BlueToothPrintData.DataBean dataBean = bluetoothPrintData.getExtra().get(i);
                if(aBoolean){
                    sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                } else {
                    if(!dataBean.getName().contains("餐盒")){
                        sendRawData(getByte(PrintUtils.printThreeData(dataBean.getName(), "x" + dataBean.getQuantity() + "", dataBean.getTotal() + "\n")));
                    }
                }
            }
            //打印活动(优惠)
            if (bluetoothPrintData.getOrderactivities().size() > 0) {
                for (int i = 0; i < bluetoothPrintData.getOrderactivities().size(); i++) {
                    BlueToothPrintData.OrderactivitiesBean orderactivitiesBean = bluetoothPrintData.getOrderactivities().get(i);
                    sendRawData(getByte(PrintUtils.printTwoData(orderactivitiesBean.getName(), orderactivitiesBean.getAmount() + "\n")));
                }
            }
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte( "--------------------------------" + "\n"));
            //合计订单金额
            sendRawData(DOUBLE_HEIGHT);
            // The total is labelled 合计 and printed at double height without a width argument.
            sendRawData(getByte(PrintUtils.printTwoData("合计", bluetoothPrintData.getTotalprice().toString() + "\n")));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(getByte(bluetoothPrintData.getShopname() + "\n"));
            sendRawData(getByte("--------------------------------\n"));
            // TimeUtils.getTodayTime is called separately for each copy, when that copy is
            // printed.
            sendRawData(getByte(bluetoothPrintData.getTitle() + " " + TimeUtils.getTodayTime() + "\n\n"));
            sendRawData(DOUBLE_HEIGHT_WIDTH);
            sendRawData(getByte( bluetoothPrintData.getEnd() + "\n\n\n\n"));

        }
    }
    /**
     * 百度样版
     */
    public void baiduText(Context mContext,Bitmap bitmap,int print_count,boolean aBoolean){
        // Sample matching baiduMould's layout, printed print_count times after a single picture.
        if(bitmap!=null){
            printBitmap(bitmap);
        }
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("由外卖利润助手提供服务\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte("--------#999百度外卖---------\n"));
            sendRawData(getByte("期望[立即配送]\n"));
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(ALIGN_LEFT);
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte("姓名：高先生\n"));
            sendRawData(getByte("地址：中华人民共和国\n"));
            sendRawData(getByte("电话：1234567890#\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(ALIGN_LEFT);
            sendRawData(getByte("备注：此版本为百度商家版版本\n"));
            sendRawData(getByte("发票：拉扎斯网络科技(上海)有限公司\n"));
            sendRawData(NORMAL);
            sendRawData(getByte("订单编号：171384568742\n"));
            sendRawData(getByte("下单时间：2017-11-1 12:16:28\n"));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte(PrintUtils.printThreeData("★商品","数量","实付\n")));
            sendRawData(getByte(PrintUtils.printThreeData("★木耳", "x2", "6\n")));
            sendRawData(getByte(PrintUtils.printThreeData("宽粉", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("墨鱼丸", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("金针菇", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("香菜", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("土豆片", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printThreeData("微辣", "x1", "0\n")));
            sendRawData(getByte(PrintUtils.printThreeData("★加醋", "x2", "0\n")));
            sendRawData(getByte(PrintUtils.printThreeData("脉动", "x1", "6\n")));
            sendRawData(getByte(PrintUtils.printThreeData("米饭", "x1", "3\n")));
            sendRawData(getByte(PrintUtils.printTwoData("餐盒费","2元\n")));
            sendRawData(NORMAL);
            sendRawData(getByte(PrintUtils.printTwoData("在线支付立减优惠","-13元\n")));
            sendRawData(getByte(PrintUtils.printTwoData("商家红包","-3元\n")));
            if(aBoolean){
                sendRawData(getByte(PrintUtils.printTwoData("餐盒费","2元\n")));
            }
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(getByte(PrintUtils.printTwoData("(0.42)","(21元)\n")));
            sendRawData(ALIGN_CENTER);
            sendRawData(NORMAL);
            sendRawData(getByte( "--------------------------------" + "\n"));
            sendRawData(DOUBLE_HEIGHT);
            sendRawData(ALIGN_LEFT);
            sendRawData(getByte(PrintUtils.printTwoData("合计","21元\n")));
            sendRawData(ALIGN_LEFT);
            sendRawData(NORMAL);
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(getByte("测试店面\n"));
            sendRawData(getByte("400-8000000\n"));
            sendRawData(getByte("--------------------------------\n"));
            sendRawData(getByte("#999 百度外卖 " + TimeUtils.getTodayTime() + "\n\n\n\n\n"));

        }
    }
    //商米默认的本机订单数据格式
    public void dzzsMould2(Bitmap bitmap,JSONArray jsonArray,int print_count,boolean aBoolean) {
        // Prints a layout that arrives as a fastjson array of one-key objects, in array order,
        // once per copy, with the picture inside each copy. The whole array is logged at error
        // level first.
        Log.e("商米本机打印数据",jsonArray.toJSONString());
        for (int j = 0; j < print_count; j++) {
            sendRawData(PrintUtils.RESET);
            sendRawData(getByte("冲单王外卖打印机——专注小票优化\n"));
            sendRawData(ALIGN_CENTER);
            if(bitmap!=null){
                printBitmap(bitmap);
            }
            for(int i = 0 ;i <jsonArray.size();i++){
                JSONObject json = jsonArray.getJSONObject(i);
                String s = json.toJSONString();
                // Sent before every element, including those that match no key; the order_id and
                // end branches add an a_2.c(1) chunk of their own.
                sendRawData(a_2.c(0));
                // Matching looks at the serialized text, so branch order matters: a word found in
                // a value or inside a longer key goes to the first branch that tests for it.
                // Example: a dishes element contains item_total_price, which contains total_price,
                // so dishes has to be tested before total_price.
                if(s.contains("title")){ //外卖名称
                    // If title appears only in a value, getJSONObject finds no such key,
                    // setTextStyle receives null and prints nothing for that element.
                    setTextStyle(json.getJSONObject("title"));
                }else if (s.contains("shop_name")) { //商家店名称
                    setTextStyle(json.getJSONObject("shop_name"));
                }else if (s.contains("online_paid")) {
                    setTextStyle(json.getJSONObject("online_paid"));
                    sendRawData(PrintUtils.NORMAL);
                    // online_paid and gift are followed by a NORMAL dashed rule; the total_price
                    // branch puts a rule above and below its line.
                    printTextAndFeedLine("---------------------------");
                }else if(s.contains("gift")){
                    setTextStyleList_ThreeRow(json.getJSONObject("gift"));
                    sendRawData(PrintUtils.NORMAL);
                    printTextAndFeedLine("---------------------------");
                }else if (s.contains("create_time")) {
                    setTextStyle(json.getJSONObject("create_time"));
                } else if(s.contains("dishes")){
                    setTextStyleList_Dish(json.getJSONObject("dishes"));
                }else if (s.contains("description")) {
                    setTextStyle(json.getJSONObject("description"));
                }else if(s.contains("discount")){
                    sendRawData(PrintUtils.NORMAL);
                    // The discount heading goes out before the list and is printed even when the
                    // list turns out to be empty.
                    printTextAndFeedLine("------------优惠---------------");
                    setTextStyleList_TwoRow(json.getJSONObject("discount"));
                }else if (s.contains("deliver_fee")) {
                    setTextStyle(json.getJSONObject("deliver_fee"));
                }else if(s.contains("total_price")){
                    sendRawData(PrintUtils.NORMAL);
                    printTextAndFeedLine("---------------------------");
                    setTextStyle(json.getJSONObject("total_price"));
                    sendRawData(PrintUtils.NORMAL);
                    printTextAndFeedLine("---------------------------");
                }else if (s.contains("delivery_address")) {
                    setTextStyle(json.getJSONObject("delivery_address"));
                }else if (s.contains("phone")) {
                    setTextStyle(json.getJSONObject("phone"));
                }else if (s.contains("backup_privacy")) {
                    setTextStyle(json.getJSONObject("backup_privacy"));
                }else if (s.contains("privacy")) {
                    setTextStyle(json.getJSONObject("privacy"));
                }else if (s.contains("consignee")) {
                    setTextStyle(json.getJSONObject("consignee"));
                }else if (s.contains("order_sn")) {
                    setTextStyle(json.getJSONObject("order_sn"));
                }else if (s.contains("order_id")) { //订单号打印为条形码
                    // order_id is a plain string at the top level, not a style object; an empty or
                    // absent value prints nothing. A non-empty one is preceded by a_2 chunks built
                    // from 1, 2 and 100, and its bytes come from PrintUtils.printcode128.
                    String order_id = json.getString("order_id");
                    if(order_id!=null&&!order_id.equals("")){
                        sendRawData(a_2.c(1));
                        sendRawData(a_2.e(2));
                        sendRawData(a_2.d(100));
                        sendRawData(PrintUtils.printcode128(order_id));
                    }
                }else if (s.contains("slogan")) {
                    setTextStyle(json.getJSONObject("slogan"));
                }else if (s.contains("saying")) {
                    // The rule follows saying only when setTextStyle reports that it printed, so
                    // an empty saying leaves no stray rule.
                    if(setTextStyle(json.getJSONObject("saying"))){
                        sendRawData(PrintUtils.NORMAL);
                        printTextAndFeedLine("---------------------------");
                    }
                }else if (s.contains("invoice")) {
                    setTextStyle(json.getJSONObject("invoice"));
                }else if (s.contains("book")) {
                    // book uses the two-argument setTextStyle, so the 预订单 title line prints above
                    // the text, and the rule follows only when something was printed.
                    if(setTextStyle(json.getJSONObject("book"),"预订单")){
                        sendRawData(PrintUtils.NORMAL);
                        printTextAndFeedLine("---------------------------");
                    }
                }else if (s.contains("pickup")) {
                    setTextStyle(json.getJSONObject("pickup"));
                }else if (s.contains("hongbao")) {
                    setTextStyle(json.getJSONObject("hongbao"));
                } else if (s.contains("end")) {

                    // end is a plain string like order_id; being the last test, this branch takes
                    // any remaining element whose text contains end, in a key or a value, and
                    // prints nothing when the end key itself is empty or absent.
                    String end = json.getString("end");
                    Log.e("打印", "dzzsMould: "+end );
                    if(end!=null&&!end.equals("")){
                        sendRawData(a_2.c(1));
                        printTextAndFeedLine(end);
                    }

                }
            }
        }
    }

}
