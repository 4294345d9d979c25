/*
 * Pages through a list of image URLs, building a new ImageView per page and loading it with Glide.
 * The view itself is the key object the pager keeps, which is why isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.galtalin.renyi.view.inlargeimage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> imgsUrl;

    public ImagePagerAdapter(Context context, ArrayList<String> imgsUrl) {
        this.context = context;
        this.imgsUrl = imgsUrl;
    }

    @Override
    public int getCount() {
        return imgsUrl.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(imgsUrl.get(position)).into(imageView);
        // The view must be added to the container before it is returned, or the pager has nothing
        // to show for that page.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
