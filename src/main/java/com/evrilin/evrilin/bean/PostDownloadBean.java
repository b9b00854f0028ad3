/*
 * Download section of a post, holding a list of link strings.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.List;

public class PostDownloadBean extends BaseBean implements Serializable {
    public List<String> linkList;
}
