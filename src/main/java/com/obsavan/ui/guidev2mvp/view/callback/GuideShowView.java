/*
 * Callback through which a ShowGuide result is handed to a view.
 */
package com.obsavan.ui.guidev2mvp.view.callback;

import com.obsavan.ui.guidev2mvp.entity.ShowGuide;

public interface GuideShowView {
    void showGuide(ShowGuide showGuide);
}
