// Stand-in for NetEase NIM UIKit (the vendor's chat UI library, never published): how a chat screen is set up: the actions offered
// beside its input.
package com.netease.nim.uikit.session;

import com.netease.nim.uikit.session.actions.PickImageAction;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    public ArrayList<PickImageAction> actions;
}
