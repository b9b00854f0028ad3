/*
 * Membership record with member id, name and end date, held by UserBean.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class MembershipBean extends BaseBean implements Serializable {
    public String endDate;
    public String memberId;
    public String name;
}
