/*
 * One model entry with avatar, modelId, name and termId; nickname holds a list of ModelItem
 * entries, each a name and termId pair.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.List;

public class ModelListItemBean extends BaseBean implements Serializable {
    public String avatar;
    public String modelId;
    public String name;
    public List<ModelItem> nickname;
    public String termId;

    public class ModelItem extends BaseBean implements Serializable {
        public String name;
        public String termId;
    }
}
