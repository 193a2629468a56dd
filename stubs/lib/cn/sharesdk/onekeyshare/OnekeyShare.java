// Stand-in for ShareSDK's OnekeyShare panel (sharing through Mob's servers and the social apps).
// It hands the title, text and link to whatever app on the device takes a text share; when none
// is installed it says so.
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String siteUrl;
    private boolean ssoDisabled;
    private final Set<String> hiddenPlatforms = new HashSet<>();

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    /**
     * ShareSDK's show opens its own platform panel, but this stub hands the text and link to the
     * system chooser instead. imageUrl, the hidden platforms and the SSO flag are stored here but
     * never read.
     */
    public void show(Context context) {
        String link = !TextUtils.isEmpty(url) ? url : (!TextUtils.isEmpty(titleUrl) ? titleUrl : siteUrl);
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(link)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (send.resolveActivity(context.getPackageManager()) == null) {
            Toast.makeText(context, "没有可用于分享的应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可用于分享的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
