/*
 * One post row with id, title, image, url, date, and its category name and id.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class PostListItemBean extends BaseBean implements Serializable {
    public String category;
    public String categoryId;
    public String date;
    public String img;
    public String postId;
    public String title;
    public String url;
}
