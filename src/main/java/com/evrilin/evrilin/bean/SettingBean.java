/*
 * Settings payload: domain, api, pay, web and twitter strings, plus a nested static Version
 * holding newest, build and link strings and integer show and must fields.
 */
package com.evrilin.evrilin.bean;

import java.io.Serializable;

public class SettingBean extends BaseBean implements Serializable {
    public String domain;

    public String api;

    public String pay;

    public Version version;

    public String web;

    public String twitter;

    public static class Version {
        public String newest;
        public String build;
        public String link;
        public int show;
        public int must;
    }
}
