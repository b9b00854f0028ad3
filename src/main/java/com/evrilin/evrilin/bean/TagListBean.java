/*
 * Wraps tagList, a list of TermBean name and termId pairs.
 */
package com.evrilin.evrilin.bean;

import java.util.List;

public class TagListBean extends BaseBean {
    public List<TermBean> tagList;
}
