// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): the payload of a non-text message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
