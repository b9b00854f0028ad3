/*
 * Serializable holder for one feed entry: post id, title, content, image, url, date, category and
 * an integer isVideo field.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class FeedItemBean extends BaseBean implements Serializable {
    public String category;
    public String categoryId;
    public String content;
    public String date;
    public String img;
    public int isVideo;
    public String postId;
    public String title;
    public String url;
}
