// Stand-in for lzy ImagePicker (not served by Maven Central): one picked image.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    /** Absolute path of the image file. */
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
}
