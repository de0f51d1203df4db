/*
 * Holds the app keys used to register with the QQ, WeChat and Sina sharing SDKs, plus integer
 * codes naming each share destination.
 */
package com.game.SuperMii;

public class AppConstants {
	// 腾讯QQ互联业务的APP ID
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    
    // 微信开放平台申请到的APP ID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    
    //新浪AppKey
    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    
    //SNS类型
    public static final int Share_Sina = 1;
    /**
     * The destination codes run from 1 to 7 with no gaps.
     */
    public static final int Share_QQ = 2;
    public static final int Share_QZone = 3;
    public static final int Share_WeiXin = 4;
    public static final int Share_WXCircle = 5;
    public static final int Share_RenRen = 6;
    public static final int Share_QQWeibo = 7;
}
