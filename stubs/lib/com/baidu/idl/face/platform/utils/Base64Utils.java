// Stand-in for the Baidu face SDK's Base64Utils: real base64 through android.util.Base64 (the
// flags are android.util.Base64's).
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {
    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
