/*
 * Starts a customer-service chat from an activity through the IMChatManager SDK. initKF stores the
 * activity, checks the network and requests READ_PHONE_STATE. Once permission is granted, it goes
 * straight to getPeers if MyXUtils.isKFSDK marks the SDK as ready; otherwise it initializes the
 * SDK on a new thread and calls getPeers when that succeeds. getPeers loads the web chat config
 * and picks either a scheduled entry flow or a peer list, then opens ChatActivity directly or
 * shows a picker dialog. The single shared instance keeps mContext and loadingDialog between
 * calls, and the later steps read both, so initKF must run first.
 */
package net.fennotia.www.hcb_assistant.ylqm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.db.dao.InfoDao;
import com.moor.imkf.gson.reflect.TypeToken;
import com.moor.imkf.http.HttpManager;
import com.moor.imkf.http.HttpResponseListener;
import com.moor.imkf.model.entity.Peer;
import com.moor.imkf.model.entity.ScheduleConfig;
import com.moor.imkf.model.parser.HttpParser;
import com.moor.imkf.utils.LogUtils;
import com.moor.imkf.utils.Utils;

import java.io.Serializable;
import java.util.List;

import net.fennotia.www.hcb_assistant.HomeActivity;
import net.fennotia.www.hcb_assistant.MyXUtils;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.permissionUtil.ZbPermission;
import net.fennotia.www.hcb_assistant.ylqm.chat.ChatActivity;
import net.fennotia.www.hcb_assistant.ylqm.chat.LoadingFragmentDialog;
import net.fennotia.www.hcb_assistant.ylqm.chat.PeerDialog;
import net.fennotia.www.hcb_assistant.ylqm.chat.Scheduledialog;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

public class KFUtils {
    /**
     * Set by initKF and used to start ChatActivity. Intents are built with HomeActivity.activity
     * as their context but started from this activity.
     */
    private Activity mContext;
    /**
     * Created once by initKF and reused on every later call. permission() shows it without a null
     * check.
     */
    private LoadingFragmentDialog loadingDialog;

    /**
     * Created eagerly, and getInstance always returns this same object, so all callers share its
     * mContext and loadingDialog.
     */
    public static KFUtils kfUtils = new KFUtils();

    public static KFUtils getInstance() {

        return kfUtils;
    }


    /**
     * 获取技能组
     */
    private void getPeers() {
        // Fetches the global config for the current connection id. A failed request shows the
        // user a toast.
        HttpManager.getWebchatGlobleConfig(InfoDao.getInstance().getConnectionId(), new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {
                String scheduleConfig = HttpParser.getScheduleConfig(data);
                LogUtils.aTag("scheduleConfig", scheduleConfig);
                Gson gson = new Gson();
                final ScheduleConfig config = gson.fromJson(scheduleConfig.toString(),
                        new TypeToken<ScheduleConfig>() {
                        }.getType());
                if (config.isScheduleEnable()) {//是否使用计划任务
                    // If the schedule id or process id is empty, or either node is missing, the
                    // user only sees a toast and no chat opens.
                    if (config.getScheduleId().equals("") || config.getProcessId().equals("") ||
                            config.getEntranceNode() == null || config.getLeavemsgNodes() == null) {
                        ToastUtils.showShort("对不起，由于在线咨询配置错误，暂时无法进行咨询。");

                    } else {
                        // 有参数进入计划任务配置集合
                        if (config.getEntranceNode().getEntrances().size() > 0) {
                            // 只有一个走计划任务
                            if (config.getEntranceNode().getEntrances().size() == 1) {

                                // When there is exactly one entrance, its processTo value becomes
                                // the chat's currentNodeId, and the chat starts without asking the
                                // user.
                                final ScheduleConfig.EntranceNodeBean.EntrancesBean bean = config.getEntranceNode().
                                        getEntrances().get(0);

                                Intent intent = new Intent(HomeActivity.activity, ChatActivity.class);
                                // 放到计划任务布置中启动activity
                                intent.putExtra("type", "schedule");
                                intent.putExtra("scheduleId", config.getScheduleId());
                                intent.putExtra("processId", config.getProcessId());
                                intent.putExtra("currentNodeId", bean.getProcessTo());
                                intent.putExtra("processType", bean.getProcessType());
                                mContext.startActivity(intent);
                            } else {//显示对话框
                                // When there are several entrances, the whole list is passed to
                                // the picker under "Schedules", together with the schedule and
                                // process ids.
                                Scheduledialog scheduledialog = new Scheduledialog();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Schedules",
                                        (Serializable) (config.getEntranceNode().getEntrances()));
                                bundle.putString("scheduleId", config.getScheduleId());
                                bundle.putString("processId", config.getProcessId());
                                scheduledialog.setArguments(bundle);
                                // The dialog is shown on HomeActivity.activity's fragment manager,
                                // not on mContext's.
                                scheduledialog.show(HomeActivity.activity.getFragmentManager(), "");
                            }
                        } else {
                            // An empty entrance list is handled the same way as a misconfigured
                            // schedule.
                            ToastUtils.showShort("对不起，由于在线咨询配置错误，暂时无法进行咨询。");

                        }
                    }

                } else {
                    // With scheduling disabled, the choice depends on the peer count. More than
                    // one opens a picker, one starts the chat directly, and none starts it with an
                    // empty PeerId. onFailed shows a toast.
                    IMChatManager.getInstance().getPeers(new GetPeersListener() {
                        @Override
                        public void onFailed() {
                            ToastUtils.showShort("客服连接失败，请稍后重试");
                        }

                        @Override
                        public void onSuccess(List<Peer> data) {
                            if (data.size() > 1) {
                                PeerDialog peerDialog = new PeerDialog();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Peers", (Serializable) data);
                                bundle.putString("type", "init");
                                peerDialog.setArguments(bundle);
                                peerDialog.show(HomeActivity.activity.getFragmentManager(), "");
                            } else if (data.size() == 1) {
                                startChatActivity(data.get(0).getId());
                            } else {
                                startChatActivity("");
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailed() {
                ToastUtils.showShort("客服连接失败，请稍后重试");
            }

        });


    }

    /**
     * The extra "type" is the literal "peedId". PeerId is the empty string when the SDK returns no
     * peers.
     */
    private void startChatActivity(String PeerId) {
        Intent intent = new Intent(HomeActivity.activity, ChatActivity.class);
        intent.putExtra("PeerId",PeerId);
        intent.putExtra("type","peedId");
        mContext.startActivity(intent);
    }

    /**
     * 开启客服服务
     */
    private void startKFService() {
        // The listener is registered before init is called so that the init result reaches it.
        // Both the init call and the registration run on this new thread.
        new Thread() {
            @Override
            public void run() {
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void onInitFailed() {
                        // Leaving the flag false means the next permission grant tries init again
                        // instead of going to getPeers.
                        MyXUtils.isKFSDK = false;
                        loadingDialog.dismiss();
                        Toast.makeText(HomeActivity.activity, "客服初始化失败", Toast.LENGTH_SHORT).show();
                        // 这里扩展错误的回调内容, 包括网络错误提示的信息等（可根据情况自己决定扩展）
                        Log.d("MobileApplication", "sdk初始化失败, 请填写正确的accessid");

                    }

                    @Override
                    public void oninitSuccess() {
                        // Later grants see this flag and skip init, going straight to getPeers.
                        MyXUtils.isKFSDK = true;
                        loadingDialog.dismiss();
                        getPeers();
                        Log.d("MobileApplication", "sdk初始化成功");
                    }
                });
                // The user name comes from the "nickname" preference, with a fixed fallback name,
                // and the user id comes from "id", defaulting to the empty string.
                IMChatManager.getInstance().init(HomeActivity.activity.getApplicationContext(),
                        "net.fennotia.www.hcb_assistant.KEFU_NEW_MSG",
                        "YOUR_KF_ACCESS_ID",
                        SharePreferenceUtil.getData(HomeActivity.activity.getApplicationContext(), "nickname", "老王"),
                        SharePreferenceUtil.getData(HomeActivity.activity.getApplicationContext(), "id", ""));
            }
        }.start();


    }

    public void permission(Activity activity) {
        // Asks for a single permission under request code 1 and shows the explanation text
        // alongside the request.
        ZbPermission.with(activity).addRequestCode(1).permissions(
                Manifest.permission.READ_PHONE_STATE
        )
                .setContent("读取手机状态和身份权限使用说明：允许应用程序访问设备的手机功能。有此权限的应用程序可确定此手机的号码和序列号，是否正在通话，以及对方的号码等。")
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        // The loading dialog is shown before the branch. On the ready path it is
                        // dismissed at once; on the init path the init listener dismisses it on
                        // both success and failure.
                        loadingDialog.show(mContext.getFragmentManager(), "");
                        //如果 客服初始化成功直接弹窗，反之
                        if (MyXUtils.isKFSDK) {
                            loadingDialog.dismiss();
                            getPeers();
                        } else {
                            startKFService();
                        }
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        // Denial only shows a toast, and the SDK is not initialized.
                        ToastUtils.showShort("用户关闭权限申请");
                    }
                });
    }

    /**
     * mContext is replaced on every call, even when the network check then fails and returns
     * early.
     */
    public void initKF(Activity mContext1) {

        mContext = mContext1;
        // The dialog is kept across calls, so a second initKF reuses the same instance.
        if (loadingDialog == null) {
            // 初始化加载框
            loadingDialog = new LoadingFragmentDialog();
        }
        // 判断是否有网络
        if (!Utils.isNetWorkConnected(mContext)) {
            // With no connection, it returns before any permission request, so neither the SDK nor
            // getPeers is reached.
            Toast.makeText(mContext, "当前没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        permission(mContext1);


    }


}
