/*
 * Stand-in for the 7moor customer-service SDK's com.moor.imkf.db.dao.MessageDao (vendor AAR, not
 * served): the chat's messages, kept locally (in memory) in the order they were sent or received.
 */
package com.moor.imkf.db.dao;

import com.moor.imkf.model.entity.FromToMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    private static final MessageDao INSTANCE = new MessageDao();
    private final List<FromToMessage> messages = new ArrayList<>();

    public static MessageDao getInstance() {
        return INSTANCE;
    }

    public synchronized void insert(FromToMessage msg) {
        messages.add(msg);
    }

    /** The latest i * 15 messages, oldest first. */
    public synchronized List<FromToMessage> getOneMessages(int i) {
        int from = Math.max(0, messages.size() - i * 15);
        return new ArrayList<>(messages.subList(from, messages.size()));
    }

    public synchronized void deleteAllMsgs() {
        messages.clear();
    }
}
