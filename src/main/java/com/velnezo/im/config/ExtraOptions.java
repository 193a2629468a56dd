package com.velnezo.im.config;

/**
 * Options for the IM client beyond SDKOptions, handed over right after NIMClient.init.
 */
public class ExtraOptions {
    /**
     * The client talks to no private IM server, so it needs no address or key here.
     */
    public static void provide() {
    }
}
