// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): the attachment of a "team updated" notice, which only the server sends.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import java.util.Map;

public abstract class UpdateTeamAttachment implements MsgAttachment {
    public abstract Map<TeamFieldEnum, Object> getUpdatedFields();
}
