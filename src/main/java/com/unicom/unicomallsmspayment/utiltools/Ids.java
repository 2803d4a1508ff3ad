package com.unicom.unicomallsmspayment.utiltools;

/**
 * view ID
 */
public class Ids {
	/**
	 * The values run consecutively from 0x3e8 (1000) to 0x3f7 (1015). A new id should start at
	 * 0x3f8 to avoid clashes; Exitdialog's id 1 lies outside this range.
	 */
	public static final int SHELLPAY_MAIN_ACTIVITY_HEADER_LINEAR_ID = 0x3e8;	
	public static final int SHELLPAY_MAIN_ACTIVITY_TITLE_REALTIVE_ID = 0x3e9;
	public static final int SHELLPAY_MAIN_ACTIVITY_COPYRIGHT_TEXTVIEW_ID = 0x3ea;
	public static final int SHELLPAY_MAIN_ACTIVITY_SHADOW_IMAGEVIEW_ID = 0x3eb;
	public static final int SHELLPAY_PAY_FAILD_COPYRIGHT_TEXTVIEW_ID = 0x3ec;
	public static final int SHELLPAY_PAY_FAILD_HEADER_LINEAR_ID = 0x3ed;
	public static final int SHELLPAY_PAY_FAILD_TITLE_RELATIVE_ID = 0x3ee;
	public static final int SHELLPAY_PAY_FAILD_SHADOW_IMAGEVIEW_ID = 0x3ef;
	public static final int SHELLPAY_PAY_SUCCESS_COPYRIGHT_TEXTVIEW_ID = 0x3f0;
	public static final int SHELLPAY_PAY_SUCCESS_HEADER_LINEAR_ID = 0x3f1;
	public static final int SHELLPAY_PAY_SUCCESS_TITLE_RELATIVE_ID = 0x3f2;
	public static final int SHELLPAY_PAY_SUCCESS_SHADOW_IMAGEVIEW_ID = 0x3f3;
	public static final int SHELLPAY_PAY_TIMEOUT_COPYRIGHT_TEXTVIEW_ID = 0x3f4;
	public static final int SHELLPAY_PAY_TIMEOUT_HEADER_LINEAR_ID = 0x3f5;
	public static final int SHELLPAY_PAY_TIMEOUT_TITLE_RELATIVE_ID = 0x3f6;
	public static final int SHELLPAY_PAY_TIMEOUT_SHADOW_IMAGEVIEW_ID = 0x3f7;	
}
