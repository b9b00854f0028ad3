/*
 * Normal post section holding the post's image strings in an ArrayList.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PostNormalBean extends BaseBean implements Serializable {
    public ArrayList<String> imgList;
}
