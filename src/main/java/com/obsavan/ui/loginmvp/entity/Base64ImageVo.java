/*
 * Holds one image three ways at once: its path, its Base64 text and its File, all set by the
 * constructor and then only read.
 */
package com.obsavan.ui.loginmvp.entity;

import java.io.File;

public class Base64ImageVo {
    private String path;
    private String base64Image;
    private File file;

    public String getPath() {
        return path;
    }

    public String getBase64Image() {
        return base64Image;
    }

    public File getFile() {
        return file;
    }

    public Base64ImageVo(String path, String base64Image, File file) {
       this.path = path;
       this.base64Image = base64Image;
       this.file = file;
    }
}
