/*
 * A ViewPager adding only the constructor that layout inflation calls.
 */
package com.galtalin.renyi.view.inlargeimage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ImageShowViewPager extends ViewPager {

    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
