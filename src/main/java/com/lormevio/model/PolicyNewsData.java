/*
 * Plain holder for one news entry: an ID, a relative article URL, a title, a description, a date
 * and a relative image URL, all set through setters. PolicyNewsAdapter binds the title, date,
 * description and image, prefixing the image path with a host. NewsClickListener prefixes arcUrl
 * with the site host. aid has only a setter and appears only in toString, which leaves out
 * imageUrl and labels title and date as ntitle and ndate.
 */
package com.lormevio.model;

public class PolicyNewsData {
    private String aid;
    private String arcUrl;
    private String description;
    private String imageUrl;
    private String date;
    private String title;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getArcUrl() {
        return arcUrl;
    }

    public void setArcUrl(String arcUrl) {
        this.arcUrl = arcUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String toString() {
        return "PolicyNewsData{" +
                "aid='" + aid + '\'' +
                ", arcUrl='" + arcUrl + '\'' +
                ", ntitle='" + title + '\'' +
                ", description='" + description + '\'' +
                ", ndate='" + date + '\'' +
                '}';
    }
}
