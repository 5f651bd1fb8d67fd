/*
 * Carries one popup's settings through plain getters and setters with no checks; appPopupConfigId
 * names the popup, and contentType decides whether the image fields or h5Url are the ones that
 * matter.
 */
package com.evledex.asrsdk.bean.ast;

/**
 * 运营弹窗: an image (contentType 0, imageUrl, opening imageJumpUrl) or an H5 page (h5Url).
 */
public class PopupInfoEntity {
    private String appPopupConfigId;
    private String title;
    /**
     * An int, so a popup whose type was never set reads as 0, which is the image form described
     * above the class.
     */
    private int contentType;
    private String imageUrl;
    private String imageJumpUrl;
    private String h5Url;

    public String getAppPopupConfigId() {
        return appPopupConfigId;
    }

    public void setAppPopupConfigId(String appPopupConfigId) {
        this.appPopupConfigId = appPopupConfigId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageJumpUrl() {
        return imageJumpUrl;
    }

    public void setImageJumpUrl(String imageJumpUrl) {
        this.imageJumpUrl = imageJumpUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
