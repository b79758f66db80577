/*
 * Integer codes that a Handler compares against message.what to choose which action to run. Each
 * field is static final with a constant initializer, so each is a compile-time constant that can
 * serve as a case label in a switch.
 */
package com.dallerio.android.constant;

/**
 * Handler的 message.what值.
 */
public class DalleRioHandlerMessageNum {
    //message.what
    public static final  int popupwindowDismiss = 0x01;
    public static final  int dialogDismiss = 0x02;
    public static final  int ProgressDialogShow = 0x03;
    public static final  int ProgressDialogDismiss = 0x04;
    public static final  int ToastShow = 0x05;
    public static final  int VersionUpdate = 0x06;
    public static final  int NoticeShow = 0x07;
    public static final  int MainHandler = 0x08;
    public static final  int facebookToast = 0x09;
    public static final int floatViewShow = 0x0a;
    public static final int floatViewDismiss = 0x0b;
    public static final int webviewJs = 0x0c;
    public static final int LoginRegCode = 0x0d;
    public static final int regCode_alert_display = 0x0e;
    public static final int googlePlaySpinnerDispay = 0x0f;
    public static final int googlePlaySpinnerDismiss = 0x10;
    public static final int regCode_isNotExist = 0x11;
    /**
     * The hex block runs from 0x01 to 0x12, that is 1 to 18, well below the decimal block that
     * starts at 100, so a code from one block cannot equal one from the other.
     */
    public static final int replacementOrders = 0x12;

    //传播类广告
    public static final int vponMsg = 100;
    public static final int appsflyerMsg = 101;
    public static final int chartboostMsg = 102;
    public static final int chartboostStartMsg = 103;
    public static final int inmobiMsg = 104;
    public static final int AvazuMsg = 105;
    public static final int facebookAdMsg = 106;
    public static final int MobogenieAdMsg = 107;
    public static final int MobileAppAdMsg = 109;
    public static final int MobileAppGoogleAdMsg = 110;
    public static final int MobileAppOnResume = 111;
    public static final int GoogleStartup = 112;

    /**
     * 113 and 114 are not assigned, and neither is 108 above. Any new code must differ from every
     * value here, because two equal codes used as case labels in one switch would not compile.
     */
    public static final int metaps_start = 115;
    public static final int google_adWords = 116;
    public static final int googleAnalytics_start = 117;

}
