/*
 * A term: a display name paired with its termId.
 */
package com.evrilin.evrilin.bean;

public class TermBean extends BaseBean {
    public String name;
    public String termId;
}
