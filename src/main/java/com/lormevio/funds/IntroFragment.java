/*
 * Builds the intro screen: a ViewPager filled by IntroPagerAdapter, a row of page indicator dots
 * and a start button. Page changes go to IntroPageChangeListener, which receives the dot row and
 * the start text so it can update them, and the start text's clicks go to
 * IntroFragmentClickListener. clickListener holds the listener that IntroActivity sets before
 * adding the fragment.
 */
package com.lormevio.funds;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.adapter.IntroPagerAdapter;
import com.lormevio.fundhz.R;
import com.lormevio.util.AppUtils;

public class IntroFragment extends Fragment {

    private ViewPager pager;
    private IntroPagerAdapter pagerAdapter;
    View.OnClickListener clickListener;
    private final int[] dotColors = {0xFFF98811, 0xFFFEB724};

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        pager = (ViewPager)view.findViewById(R.id.gallery);
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.bottom_dot);
        TextView submitText = (TextView)view.findViewById(R.id.intro_begin);
        submitText.setOnClickListener(new IntroFragmentClickListener(this));
        pagerAdapter = new IntroPagerAdapter(inflater);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new IntroPageChangeListener(this, linearLayout, submitText));
        // One page indicator dot per page, the first one selected
        int width = AppUtils.dpToPx(getActivity(), 20.0f);
        // The dot count comes from the adapter, so there is always one dot per page. Each dot is a
        // centered 20dp square ImageView, and only index 0 starts with the selected image.
        for (int i=0;i<pagerAdapter.getCount();i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            if (i==0)
                imageView.setImageResource(R.drawable.gjj_intro_guide_selected);
            else
                imageView.setImageResource(R.drawable.gjj_intro_guide_normal);
            linearLayout.addView(imageView, width, width);
        }
        return view;
    }
}
