// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): observers of profile changes.
package com.netease.nim.uikit.uinfo;

import java.util.List;

public class UserInfoObservable {
    public interface UserInfoObserver {
        void onUserInfoChanged(List<String> accounts);
    }
}
