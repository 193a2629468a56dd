/*
 * Callbacks for the result of a video version check.
 */
package com.rentaria.videomanager.view;

import com.rentaria.videomanager.eneity.VideoCheck;

public interface VideoManagerView {
    void getVideoSuccess(VideoCheck info);

    void getVideoFail();
}
