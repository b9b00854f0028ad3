/*
 * Wraps the modelList array of ModelListItemBean entries for parsing.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.List;

public class ModelListBean extends BaseBean implements Serializable {
    public List<ModelListItemBean> modelList;
}
