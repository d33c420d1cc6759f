/*
 * Pager adapter that shows one image per page. A page shows a URL from namesArray, loaded by
 * Picasso, when one is present; otherwise it shows a drawable resource id from imagesArray. The
 * page count follows imagesArray whenever it is non-null.
 */
package com.evtebex.onetelecom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

public class CustomAdapter extends PagerAdapter {


    private final String[] namesArray;
    private final Activity activity;
    private final Integer[] imagesArray;
    public CustomAdapter(Activity activity, Integer[] imagesArray, String[] namesArray) {
        this.activity = activity;
        this.imagesArray = imagesArray;
        this.namesArray = namesArray;
    }
    @Override
    public int getCount() {
        // Because imagesArray takes priority, 3 resources and 5 URLs give 3 pages, and URLs 4 and
        // 5 are never shown.
        if (imagesArray != null) {
            return imagesArray.length;
        }
        return namesArray != null ? namesArray.length : 0;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View rowView;
        rowView = activity.getLayoutInflater().inflate(R.layout.content_custom, container, false);
        ImageView imageView = rowView.findViewById(R.id.imageView);
        // A null or blank URL, or a position beyond namesArray, falls through to the resource
        // image for that position.
        if (namesArray != null && position < namesArray.length && namesArray[position] != null && !namesArray[position].trim().isEmpty()) {
            Picasso.get()
                    .load(namesArray[position])
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(imageView);
        } else if (imagesArray != null && position < imagesArray.length) {
            Integer imageRes = imagesArray[position];
            // A null resource entry leaves the ImageView without an image.
            if (imageRes != null) {
                imageView.setImageResource(imageRes);
            }
        }
        // The page must be added to the container here. The returned view is the key that
        // isViewFromObject compares and destroyItem removes.
        container.addView(rowView);
        return rowView;
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
