/*
 * VIP thumbnail section of a post: a snapshot list and a photo ArrayList.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostVipThumbnailBean extends BaseBean implements Serializable {
    public List<String> snapshotList;
    public ArrayList<String> photoList;
}
