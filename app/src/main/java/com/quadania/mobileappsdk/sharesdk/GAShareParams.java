package com.quadania.mobileappsdk.sharesdk;

import java.io.File;

/**
 * What to share: title and target URL, and for an image the media type (2 a local file, 3 a
 * network image) with the file or the image URL.
 */
public class GAShareParams {
    private String title;
    private String targetUrl;
    private int objMediaType;
    private File file;
    private String netImgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getObjMediaType() {
        return objMediaType;
    }

    public void setObjMediaType(int objMediaType) {
        this.objMediaType = objMediaType;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getNetImgUrl() {
        return netImgUrl;
    }

    public void setNetImgUrl(String netImgUrl) {
        this.netImgUrl = netImgUrl;
    }
}
