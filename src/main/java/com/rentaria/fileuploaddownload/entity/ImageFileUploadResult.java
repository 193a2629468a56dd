package com.rentaria.fileuploaddownload.entity;

import java.io.Serializable;

/**
 * One stored picture: imgUrl is the server-relative address, imgRealPath the stored file.
 */
public class ImageFileUploadResult implements Serializable {
    private String imgUrl;
    private String imgRealPath;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgRealPath() {
        return imgRealPath;
    }
}
