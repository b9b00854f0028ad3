/*
 * One category entry; its id and name open CHPostListActivity.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class CategoryItemBean extends BaseBean implements Serializable {
    public String category;
    public String categoryId;
}
