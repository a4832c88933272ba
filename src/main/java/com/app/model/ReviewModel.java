/*
 * Mutable review row with a setter for every field. rating is kept as a string, so callers parse
 * it before using it as a number.
 */
package com.app.model;

/**
 * One review row: the reviewer's name, the review text and the star rating.
 */
public class ReviewModel {
    private String title;
    private String desc;
    private String rating;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
