/*
 * Serializable request for uploading one picture: the user id, the picture's MIME type and its raw
 * bytes, all set and read through plain accessors.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

public class UploadImgRequest implements Serializable {

    private static final long serialVersionUID = -605011923018564499L;

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public byte[] getPictureBinary() {
        return pictureBinary;
    }

    /**
     * Stores the caller's array reference without copying it, so later writes to that array show
     * through getPictureBinary.
     */
    public void setPictureBinary(byte[] pictureBinary) {
        this.pictureBinary = pictureBinary;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    private int userId;

    private String mimeType;

    private byte[] pictureBinary;
}
