/*
 * Stand-in for the 7moor customer-service SDK's com.moor.imkf.IMChatManager (vendor AAR, not
 * served). The chat service can't be had here: the messages are kept locally (MessageDao). init
 * answers on the main thread and takes the app's new-message action (NEW_MSG_ACTION); a sent
 * message is stored and answered as sent; receiveTextMessage is what the service's connection does
 * when an agent writes: the message is stored, counted unread and announced with the app's
 * new-message broadcast. A chat begins with an agent group or at a schedule entrance. The agents (peers) and the global configuration are kept here too.
 */
package com.moor.imkf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.moor.imkf.db.dao.InfoDao;
import com.moor.imkf.db.dao.MessageDao;
import com.moor.imkf.model.entity.FromToMessage;
import com.moor.imkf.model.entity.Peer;

import java.util.ArrayList;
import java.util.List;

public class IMChatManager {
    /** The broadcast action for a new message; set by init. */
    public static String NEW_MSG_ACTION;

    private static final IMChatManager INSTANCE = new IMChatManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private InitListener initListener;
    private Context context;
    private final List<Peer> peers = new ArrayList<>();
    private int unread;
    private String sessionTarget;

    private IMChatManager() {
        peers.add(new Peer("10000", "在线客服"));
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    public void init(Context ctx, String receiverAction, String accessId, String userName, String userId) {
        context = ctx.getApplicationContext();
        NEW_MSG_ACTION = receiverAction;
        final boolean ok = accessId != null && !accessId.isEmpty();
        if (ok) {
            InfoDao.getInstance().setConnectionId(accessId + "_" + userId);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (initListener == null) return;
                if (ok) initListener.oninitSuccess();
                else initListener.onInitFailed();
            }
        });
    }

    public synchronized int getMsgUnReadCount() {
        return unread;
    }

    public synchronized void resetMsgUnReadCount() {
        unread = 0;
    }

    /** The account's agents. */
    public synchronized void setPeers(List<Peer> list) {
        peers.clear();
        peers.addAll(list);
    }

    public void getPeers(final GetPeersListener listener) {
        final List<Peer> copy;
        synchronized (this) {
            copy = new ArrayList<>(peers);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(copy);
            }
        });
    }

    /** Starts a chat with an agent group; the stand-in keeps the target. Fails before init. */
    public void beginSession(String peerId, OnSessionBeginListener listener) {
        beginAny("peer:" + peerId, listener);
    }

    /** Starts a chat at a schedule's entrance; the stand-in keeps the target. Fails before init. */
    public void beginScheduleSession(String scheduleId, String processId, String currentNodeId, String processType,
                                     String entranceId, OnSessionBeginListener listener) {
        beginAny("schedule:" + scheduleId + "/" + processId + "/" + currentNodeId + "/" + processType + "/" + entranceId, listener);
    }

    /** The target of the current chat ("peer:<id>" or "schedule:<ids>"), null before one began. */
    public String getSessionTarget() {
        return sessionTarget;
    }

    private void beginAny(String target, final OnSessionBeginListener listener) {
        final boolean ok = context != null;
        if (ok) sessionTarget = target;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ok) listener.onSuccess();
                else listener.onFailed();
            }
        });
    }

    public void sendMessage(final FromToMessage msg, final ChatListener listener) {
        final boolean ok = context != null;
        msg.sendState = ok ? FromToMessage.SEND_SUCCESS : FromToMessage.SEND_FAILED;
        MessageDao.getInstance().insert(msg);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (ok) listener.onSuccess();
                else listener.onFailed();
            }
        });
    }

    /** What the service's connection does when an agent writes. */
    public void receiveTextMessage(String text) {
        FromToMessage msg = new FromToMessage();
        msg.message = text;
        msg.msgType = FromToMessage.MSG_TYPE_TEXT;
        msg.userType = "1";
        msg.when = System.currentTimeMillis();
        msg.sendState = FromToMessage.SEND_SUCCESS;
        MessageDao.getInstance().insert(msg);
        synchronized (this) {
            unread++;
        }
        if (context != null && NEW_MSG_ACTION != null) {
            Intent intent = new Intent(NEW_MSG_ACTION);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
