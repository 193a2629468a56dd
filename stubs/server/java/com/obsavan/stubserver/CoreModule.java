/*
 * Backend stand-in, server module "core": picture and voice uploads (Upload: file/upload/image
 * takes a .tar.gz of pictures, file/upload/media one clip; multipart part "file").
 */
package com.obsavan.stubserver;

import java.io.IOException;

final class CoreModule extends Module {
    private final Files files;

    CoreModule(Store store, Files files) {
        super(store);
        this.files = files;
    }

    @Override
    protected Object handle(Request req) throws IOException {
        switch (req.path) {
            case "file/upload/image":
            case "file/upload/media":
                return files.upload(req);
            default:
                return null;
        }
    }
}
