/*
 * One latest-post row; its postId and title are passed to CHPostActivity when tapped.
 */
package com.evrilin.evrilin.bean;

public class LatestPostListItemBean extends BaseBean {
    public String category;
    public String categoryId;
    public String date;
    public String img;
    public String postId;
    public String title;
    public String url;
}
