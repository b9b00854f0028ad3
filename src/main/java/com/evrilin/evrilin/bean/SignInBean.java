/*
 * Sign-in result carrying a token, an id and a user string.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class SignInBean extends BaseBean implements Serializable {
    public String token;
    public String id;
    public String user;
}
