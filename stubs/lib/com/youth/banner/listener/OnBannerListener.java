// Part of the Banner replacement (com.youth.banner, not served): hears which page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void onBannerClick(int position);
}
