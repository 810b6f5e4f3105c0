// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config), which no registry serves.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    /** "image/<extension>" of the path, "image/jpeg" when it has none. */
    public static String createImageType(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1 || path.indexOf('/', dot) >= 0) {
            return "image/jpeg";
        }
        String ext = path.substring(dot + 1).toLowerCase();
        return "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
    }
}
