// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): the friend list cache. Friend lists live on the
// vendor's server, so it never changes here and its observers are kept but not called.
package com.netease.nim.uikit.cache;

import java.util.ArrayList;
import java.util.List;

public class FriendDataCache {
    private static final FriendDataCache instance = new FriendDataCache();
    private final List<FriendDataChangedObserver> observers = new ArrayList<>();

    public static FriendDataCache getInstance() {
        return instance;
    }

    public void registerFriendDataChangedObserver(FriendDataChangedObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public interface FriendDataChangedObserver {
        void onAddedOrUpdatedFriends(List<String> accounts);

        void onDeletedFriends(List<String> accounts);

        void onAddUserToBlackList(List<String> account);

        void onRemoveUserFromBlackList(List<String> account);
    }
}
