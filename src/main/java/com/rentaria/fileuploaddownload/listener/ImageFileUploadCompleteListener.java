package com.rentaria.fileuploaddownload.listener;

import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.fileuploaddownload.entity.ImageFileUploadResult;

public interface ImageFileUploadCompleteListener {
    /** The server's answer, or a failed one (code -1, no message) when the upload failed. */
    void onCompleted(BaseListEntityV2<ImageFileUploadResult> result);
}
