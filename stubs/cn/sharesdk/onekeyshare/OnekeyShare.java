// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): the share sheet. The content is
// kept; show() ends as a cancelled share (no platform is there to share to), so nothing is sent.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String comment;
    private String imageUrl;
    private String site;
    private String siteUrl;
    private String venueName;
    private String venueDescription;
    private float latitude;
    private float longitude;
    private boolean silent;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setVenueDescription(String venueDescription) {
        this.venueDescription = venueDescription;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /** The last share sheet shown (what a user would see offered), for a look from outside. */
    public static OnekeyShare lastShown;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /** The share is cancelled at once. */
    public void show(Context context) {
        // Only kept in lastShown: no sheet appears and no callback is called, where the real
        // OnekeyShare opens a share sheet on screen.
        lastShown = this;
    }
}
