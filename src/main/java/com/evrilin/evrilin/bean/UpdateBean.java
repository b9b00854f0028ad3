/*
 * Update info with a version code and name, an apkWeb string, and forced, which the constructor
 * sets to 0.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class UpdateBean extends BaseBean implements Serializable {
    public int versionCode;
    public String versionName;
    public String apkWeb;
    public int forced;

    public UpdateBean() {
        this.forced = 0;
    }
}
