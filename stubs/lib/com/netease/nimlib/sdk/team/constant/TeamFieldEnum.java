// Stand-in for the NetEase NIM SDK (its native code can't load on the JVM, and it only talks to the
// vendor's servers): the team fields a team update can change.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name, ICON
}
