// Stand-in for ShareSDK's WeChat Favorites platform: only its name is used, to hide it from the
// share panel.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
