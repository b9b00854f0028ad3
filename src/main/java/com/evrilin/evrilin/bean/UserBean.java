/*
 * User profile with id, name and email, plus an attached MembershipBean.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class UserBean extends BaseBean implements Serializable {
    public String userId;
    public String userName;
    public String email;
    public MembershipBean member;
}
