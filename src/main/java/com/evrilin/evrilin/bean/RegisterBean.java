/*
 * Registration result carrying a token, an id, a user string and a payUrl.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class RegisterBean extends BaseBean implements Serializable {
    public String token;
    public String id;
    public String user;
    public String payUrl;
}
