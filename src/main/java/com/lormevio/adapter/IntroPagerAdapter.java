/*
 * Supplies a ViewPager with three intro pages, one for each drawable in imageResIds.
 * instantiateItem inflates a page, shows the drawable for that position, uses the position as the
 * page's view ID and adds the page to the container. destroyItem searches the container's children
 * for that ID and removes the match. isViewFromObject can compare by identity because
 * instantiateItem returns the page view itself.
 */
package com.lormevio.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.fundhz.R;

public class IntroPagerAdapter extends PagerAdapter {
    int[] imageResIds = {
            R.drawable.gjj_intro_1_img,
            R.drawable.gjj_intro_2_img,
            R.drawable.gjj_intro_3_img
    };
    private LayoutInflater inflater;

    public IntroPagerAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are tagged with their position as view id
        for (int i = 0; i < container.getChildCount(); i++) {
            // Only the first child with a matching ID is removed; if no child matches, nothing is
            // removed.
            if(container.getChildAt(i).getId() == position) {
                container.removeViewAt(i);
                break;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View introView = inflater.inflate(R.layout.view_intro_type1, container, false);
        ((ImageView)introView.findViewById(R.id.intro_img)).setImageResource(imageResIds[position]);
        // The ID doubles as the key destroyItem searches for, so positions 0, 1 and 2 are also the
        // page view IDs.
        introView.setId(position);
        container.addView(introView);
        return introView;
    }
}
