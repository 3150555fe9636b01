/*
 * Lists policy news items. Each row shows an optional thumbnail, a title, a date and a
 * description, and its content area is wired to a NewsClickListener. Child views come from
 * ViewFinder, which caches them in the row's tag, so recycled rows skip repeated findViewById
 * calls. The newsType given at construction is read by that listener to pick the web page title.
 */
package com.lormevio.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormevio.model.PolicyNewsData;
import com.lormevio.fundhz.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PolicyNewsAdapter extends BaseListAdapter<PolicyNewsData> {
    /**
     * Package-private so that NewsClickListener, in the same package, can read it.
     */
    String newsType;
    public PolicyNewsAdapter(LayoutInflater inflater, String newsType) {
        super(inflater);
        this.newsType = newsType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.list_policy_news_item, parent, false);
        }
        RelativeLayout contentLayout = ViewFinder.findView(convertView, R.id.notice_list_content);
        SimpleDraweeView thumbnailsImage = ViewFinder.findView(convertView, R.id.notice_thumbnails_img);
        TextView subtitle = ViewFinder.findView(convertView, R.id.notice_subtitle);
        TextView date = ViewFinder.findView(convertView, R.id.notice_date);
        TextView desp = ViewFinder.findView(convertView, R.id.notice_desp);
        PolicyNewsData item = this.getItems().get(position);
        // A null item skips binding, so the row keeps the content and click listener from its
        // previous use.
        if(item != null) {
            // The relative image path is joined to the image host. With no image, the URI is
            // cleared and the view set to GONE, which takes it out of the layout so the text uses
            // the space.
            if(!TextUtils.isEmpty(item.getImageUrl())) {
                thumbnailsImage.setImageURI(Uri.parse("http://cdn.newsapp.example" + item.getImageUrl()));
                thumbnailsImage.setVisibility(View.VISIBLE);
            } else {
                thumbnailsImage.setImageURI((Uri) null);
                thumbnailsImage.setVisibility(View.GONE);
            }
            subtitle.setText(item.getTitle());
            date.setText(item.getDate());
            desp.setText(item.getDescription());
            // A new listener is set on each bind and replaces the old one, so a recycled row opens
            // its current item.
            contentLayout.setOnClickListener(new NewsClickListener(this, item));
        }
        return convertView;
    }
}
