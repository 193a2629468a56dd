/*
 * Each init call builds the customization that every one-to-one chat shares, with an ImageAction
 * as its only action; getP2pCustomization returns null until init has run.
 */
package com.velnezo.im.helper;

import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.actions.PickImageAction;
import com.velnezo.im.session.action.ImageAction;

import java.util.ArrayList;

/**
 * How chat screens are set up: one-to-one chats offer sending a picture.
 */
public class SessionHelper {
    private static SessionCustomization p2pCustomization;

    public static void init() {
        p2pCustomization = new SessionCustomization();
        p2pCustomization.actions = new ArrayList<PickImageAction>();
        p2pCustomization.actions.add(new ImageAction());
    }

    public static SessionCustomization getP2pCustomization() {
        return p2pCustomization;
    }
}
