/*
 * Shared constants for the single sign-on client; the cookie lifetime is 60 * 60 * 12 = 43200
 * seconds, that is 12 hours.
 */
package com.valvoza.mybi.cas;

/**
 * CAS单点登录常量类
 */
public class CasConstant {

    /**
     * cookie 保存时间
     */
    public static final int CAS_USER_COOKIEMAXAGE = 60 * 60 * 12;

    /**
     * Id given to the in-memory developer user; Cas_clientAction also grants that id role "0".
     */
    public static final String CAS_LOGIN_DEVUSERID = "0";

    /**
     * 登录用户的cookieName
     */
    public static final String CAS_USER_COOKIENAME = "mysso";

    public static final String CAS_DESKTOP_DEFAULTUSER = "default";
    public static final String CAS_DESKTOP_NOLOGIN = "nologin";

    private CasConstant() {
    }

}
