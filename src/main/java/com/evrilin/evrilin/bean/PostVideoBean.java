/*
 * Video entry with a poster, a link and an integer type.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class PostVideoBean extends BaseBean implements Serializable {
    public String poster;
    public String link;
    public int type;

}
