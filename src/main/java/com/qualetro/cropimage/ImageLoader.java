/*
 * Declares a serializable callback that lets calling code show an image, named by a string, in a
 * view.
 */
package com.qualetro.cropimage;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/******************************************
 * 类描述：使用者自行传递实现ImageLoader的类。便于显示
 ******************************************/

public interface ImageLoader extends Serializable {
    /**
     * Each implementation decides how url is loaded and drawn into view.
     */
    public void displayImage(Context context, String url, ImageView view);
}
