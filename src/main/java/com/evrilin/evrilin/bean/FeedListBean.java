/*
 * Wraps a list of FeedItemBean entries under the postList field.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.List;

public class FeedListBean extends BaseBean implements Serializable {
    public List<FeedItemBean> postList;
}
