/*
 * Category list that CHCategoryListActivity parses from a response's data.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.List;

public class CategoryListBean extends BaseBean implements Serializable {
    public List<CategoryItemBean> categoryList;
}
