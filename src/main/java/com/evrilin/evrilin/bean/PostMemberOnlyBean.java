/*
 * Member-only post section: snapshot and link lists, a thumbnail string and an onlineVideo string.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.List;

public class PostMemberOnlyBean extends BaseBean implements Serializable {
    public List<String> snapshotList;
    public List<String> linkList;
    public String thumbnail;
    public String onlineVideo;
}
