// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): the message store. Each session's messages are kept
// in memory in the order they were sent; observers of MsgServiceObserve hear of each one.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    private final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();
    /** Per session, how many of its messages had been read at the last clearUnreadCount. */
    private final Map<String, Integer> readMarks = new HashMap<>();
    private MsgAttachmentParser attachmentParser;
    private IMMessageFilter messageFilter;

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    /** Stores the message in its session (once, also when resent) and tells the observers. */
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (NIMClient.getAccount() == null) {
            message.setStatus(MsgStatusEnum.fail);
        } else {
            List<IMMessage> list = sessions.get(key(message.getSessionId(), message.getSessionType()));
            if (list == null) {
                list = new ArrayList<>();
                sessions.put(key(message.getSessionId(), message.getSessionType()), list);
            }
            if (!list.contains(message)) {
                message.setSent(NIMClient.getAccount(), System.currentTimeMillis());
                list.add(message);
            }
            message.setStatus(MsgStatusEnum.success);
        }
        NIMClient.getService(MsgServiceObserve.class).notifyMsgStatus(message);
        return message.getStatus() == MsgStatusEnum.success ? InvocationFuture.<Void>success(null)
                : InvocationFuture.<Void>failure(MsgServiceObserve.CODE_NOT_LOGGED_IN);
    }

    /** The session's messages, oldest first, skipping the newest offset ones; at most limit. */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageList(String account, SessionTypeEnum type, long offset, int limit) {
        List<IMMessage> list = sessions.get(key(account, type));
        if (list == null) {
            return InvocationFuture.success(Collections.<IMMessage>emptyList());
        }
        int end = (int) Math.max(0, list.size() - offset);
        return InvocationFuture.success(new ArrayList<>(list.subList(Math.max(0, end - limit), end)));
    }

    /** One entry per session, newest first, with its last message. */
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> contacts = new ArrayList<>();
        for (Map.Entry<String, List<IMMessage>> entry : sessions.entrySet()) {
            List<IMMessage> list = entry.getValue();
            IMMessage last = list.get(list.size() - 1);
            Integer read = readMarks.get(entry.getKey());
            int unread = 0;
            for (IMMessage m : list.subList(read == null ? 0 : read, list.size())) {
                if (!m.getFromAccount().equals(NIMClient.getAccount()) && (m.getConfig() == null || m.getConfig().enableUnreadCount)) {
                    unread++;
                }
            }
            contacts.add(new RecentContact(last.getSessionId(), last.getSessionType(), last.getContent(), last.getTime(), unread));
        }
        Collections.reverse(contacts);
        return InvocationFuture.success(contacts);
    }

    public synchronized void clearUnreadCount(String account, SessionTypeEnum type) {
        List<IMMessage> list = sessions.get(key(account, type));
        readMarks.put(key(account, type), list == null ? 0 : list.size());
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    /** Kept for messages the server would push; none comes in here. */
    public void registerIMMessageFilter(IMMessageFilter filter) {
        messageFilter = filter;
    }
}
