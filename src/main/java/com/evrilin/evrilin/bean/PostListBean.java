/*
 * Wraps a postList array of PostListItemBean rows for parsing.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.List;

public class PostListBean extends BaseBean implements Serializable {
    public List<PostListItemBean> postList;
}
