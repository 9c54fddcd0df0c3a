/*
 * Holds plain integer codes: three tell what kind of content is shared (text, image, web page),
 * and thirteen distinct action codes, 0 through 12, name the user-info request and each login or
 * share callback.
 */
package com.quadania.mobileappsdk.sharesdk;

/**
 * 分享类型的
 */
public final class GAShareType {

    /**
     * 分享内容的类型 - 文本、图片、网页
     */
    public static int GAShareTypeText = 1;
    /**
     * The content-type values 1 to 3 reuse numbers that the action codes also use, so a value only
     * has meaning next to the field it is compared with.
     */
    public static int GAShareTypeImage = 2;
    public static int GAShareTypeWebPage = 3;

    /**
     * Action List
     */
    public static final int ACTION_USER_INFO = 0;                   //获取用户信息

    /**
     * Login and share codes are interleaved in numeric order rather than grouped, so a new code
     * must be checked against all the others.
     */
    public static final int ACTION_QQ_LOGIN = 1;                    //QQ登录授权回调
    public static final int ACTION_WX_LOGIN = 4;                    //微信登录授权回调

    public static final int ACTION_WB_LOGIN = 8;                    //微博登录授权回调
    public static final int ACTION_GP_LOGIN = 10;                   //GP登录回调
    public static final int ACTION_FB_LOGIN = 11;                   // facebook 登录回调
    public static final int ACTION_FB_SHARE = 12;                   // facebook 分享

    public static final int ACTION_QQ_SHARE = 2;                    //QQ好友分享回调
    public static final int ACTION_QZONE_SHARE = 3;                 //QQ空间分享
    public static final int ACTION_WX_SHARE = 5;                    //微信好友分享
    public static final int ACTION_WXMOMENTS_SHARE = 6;             //朋友圈分享回调
    public static final int ACTION_WX_FAVORITE = 7;                 //微信收藏回调
    public static final int ACTION_WB_SHARE = 9;                    //微博分享回调
}
