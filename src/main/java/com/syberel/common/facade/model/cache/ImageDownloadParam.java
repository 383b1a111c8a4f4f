/*
 * Serializable parameter object naming an image URL and the requested width and height. It can be
 * built empty and filled through setters, or built whole with the three-argument constructor.
 */
package com.syberel.common.facade.model.cache;

import java.io.Serializable;

public class ImageDownloadParam implements Serializable {
    private static final long serialVersionUID = 936176870911106222L;

    public int getReqWidth() {
        return reqWidth;
    }

    /**
     * Leaves imageUrl null and both sizes 0 until setters are called.
     */
    public ImageDownloadParam(){}
    
    /**
     * Takes the values as given, with no check, so a null URL or zero or negative sizes are kept.
     */
    public ImageDownloadParam( String imageUrl, int reqWidth, int reqHeight )
    {
        super();
        this.imageUrl = imageUrl;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    public void setReqWidth( int reqWidth )
    {
        this.reqWidth = reqWidth;
    }

    public int getReqHeight()
    {
        return reqHeight;
    }

    public void setReqHeight( int reqHeight )
    {
        this.reqHeight = reqHeight;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl( String imageUrl )
    {
        this.imageUrl = imageUrl;
    }

    private String imageUrl;

    private int reqWidth;

    private int reqHeight;
}
