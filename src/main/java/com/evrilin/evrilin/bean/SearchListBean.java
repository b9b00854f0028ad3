/*
 * Search results, reusing FeedItemBean for each entry of list.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.List;

public class SearchListBean extends BaseBean implements Serializable {
    public List<FeedItemBean> list;
}
