/*
 * ViewPager adapter with one page per entry in imageUrls, each page showing that image in its
 * iv_movie view through the shared ImageLoader. instantiateItem creates pages on demand and
 * destroyItem removes them again. The inflated view itself serves as the page's key.
 */
package com.daltaria.orangeparent.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.alviro.xui.image.ImageLoader;

import com.daltaria.orangeparent.R;

import java.util.List;

public class VideoAdapter extends PagerAdapter{
    private List<String> imageUrls;
    private Context context;

    public VideoAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity check is enough.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view, null);
        ImageView imageView = view.findViewById(R.id.iv_movie);
        ImageLoader.getInstance().display(imageUrls.get(position), imageView);
        // The page is attached to the container before it is returned as the key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view itself, so it can be removed from the container directly.
        container.removeView((View) object);
    }
}
