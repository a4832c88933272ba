/*
 * Read-only holder of a Twitter account's id, name and image URL, set once in the constructor. It
 * is Serializable so it can travel as an Intent extra, which requires every field to be
 * serializable; all three here are strings.
 */
package com.app.model;

import java.io.Serializable;

/**
 * The Twitter account handed back by the Twitter sign-in screen (extra "twitter_user_data").
 */
public class TwitterLoginUser implements Serializable {
    private String twitter_user_id;
    private String twitter_user_name;
    private String twitter_image_url;

    public TwitterLoginUser(String twitter_user_id, String twitter_user_name, String twitter_image_url) {
        this.twitter_user_id = twitter_user_id;
        this.twitter_user_name = twitter_user_name;
        this.twitter_image_url = twitter_image_url;
    }

    public String getTwitter_user_id() {
        return twitter_user_id;
    }

    public String getTwitter_user_name() {
        return twitter_user_name;
    }

    public String getTwitter_image_url() {
        return twitter_image_url;
    }
}
