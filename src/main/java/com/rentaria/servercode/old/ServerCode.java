package com.rentaria.servercode.old;

/**
 * Server answer codes the app tells apart; texts for codes the local code table does not know.
 */
public enum ServerCode {
    NORMAL(1001, "操作成功"),
    LOGIN_FAIL(1011, "登录已失效，请重新登录");

    public final int code;
    public final String toast;

    ServerCode(int code, String toast) {
        this.code = code;
        this.toast = toast;
    }

    public static String getToastString(int code) {
        for (ServerCode serverCode : values()) {
            if (serverCode.code == code) {
                return serverCode.toast;
            }
        }
        return "请求失败（" + code + "）";
    }
}
