package com.rentaria.fileuploaddownload.listener;

import com.rentaria.base.entityv2.BaseListEntityV2;
import com.rentaria.fileuploaddownload.entity.MediaFileUploadResult;

public interface MediaFileUploadCompleteListener {
    /** The server's answer, or null when the upload failed. */
    void onCompleted(BaseListEntityV2<MediaFileUploadResult> result);
}
