/*
 * Page of latest posts that CHLatestPostsActivity parses, then sets or appends.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.List;

public class LatestPostListBean extends BaseBean implements Serializable {
    public List<LatestPostListItemBean> postList;
}
