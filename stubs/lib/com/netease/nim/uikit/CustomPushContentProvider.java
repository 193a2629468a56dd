// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): supplies the text of offline push notifications,
// which only the vendor's servers send, so nothing asks it here.
package com.netease.nim.uikit;

public interface CustomPushContentProvider {
}
