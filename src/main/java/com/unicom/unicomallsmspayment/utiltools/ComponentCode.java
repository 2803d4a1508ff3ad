/*
 * Holds the fixed Chinese user-facing text of the payment flow as public string constants, so
 * views, dialogs and toasts can refer to a name instead of a literal. Each value is a compile-time
 * constant, so Java inlines it into calling classes, and those classes must be recompiled after a
 * change here.
 */
package com.unicom.unicomallsmspayment.utiltools;

/**
 * Store message
 */
public class ComponentCode {
	public static final String sshellpay_verification_product = "商品验证中";
	public static final String sshellpay_product_expired = "商品已过期";
	public static final String sshellpay_isBlackList = "黑名单用户";
	public static final String sshellpay_wrong_channelid = "渠道信息错误";
	public static final String sshellpay_back = "退出";
	public static final String sshellpay_cancel = "取消";
	public static final String sshellpay_mobile_calls_pay = "手机话费支付";
	public static final String sshellpay_confirm_purchase = "确认支付";
	/**
	 * These three payment alerts are parallel, one per carrier, and differ only in the carrier
	 * named; keep their wording in step when editing one.
	 */
	public static final String sshellpay_chinaunicom_payment_alert = "欢迎使用中国联通手机话费支付功能，支付成功后系统会向您发送提示短信。";
	public static final String sshellpay_chinamobile_payment_alert = "欢迎使用中国移动手机话费支付功能，支付成功后系统会向您发送提示短信。";
	public static final String sshellpay_chinaltele_payment_alert = "欢迎使用中国电信手机话费支付功能，支付成功后系统会向您发送提示短信。";
	public static final String sshellpay_chinaunicon_copyright = "版权所有  中国联通";
	public static final String sshellpay_chinamobile_copyright = "版权所有  中国移动";
	public static final String sshellpay_chinatele_copyright = "版权所有  中国电信";
	public static final String sshellpay_prompt = "提示";
	public static final String sshellpay_confirm = "确认";
	public static final String sshellpay_payagain = "重新购买";
	/**
	 * The title labels here, like the service-number and verification-code entries below, end with
	 * a full-width colon so a value can follow them directly.
	 */
	public static final String sshellpay_gamename_title = "应用名称：";
	public static final String sshellpay_company_title = "提供商：";
	public static final String sshellpay_product_title = "商品：";
	public static final String sshellpay_paidamount_title = "支付金额：";
	public static final String sshellpay_yuan = "元";
	public static final String sshellpay_service_phonenum = "客服电话：";
	public static final String sshellpay_verificationcode = "验证码：";
	/**
	 * Two forms of one prompt: this one ends with a colon for use as a label, and the next has
	 * none for a standalone message.
	 */
	public static final String sshellpay_please_enter_verificationcode = "请输入验证码：";
	public static final String sshellpay_please_enter_verificationcode_toast = "请输入验证码";
	public static final String sshellpay_verificationcode_wrong = "验证码输入错误";
	public static final String sshellpay_morethen_300_thismonth = "对不起，已经超出月限额";
	public static final String sshellpay_pay_success = "支付成功";
	public static final String sshellpay_pay_faild = "支付失败";
	/**
	 * The 30-second figure is written into the text rather than taken from any setting, so
	 * changing the wait before this message appears means editing the text too.
	 */
	public static final String sshellpay_sms_timeout_prompt = "支付短信息经过30秒未发送成功，请确认短信息是否被拦截。如果被拦截，请点击下方退出按钮退出支付，如果未被拦截，请等待支付短信息发送。";
	public static final String sshellpay_sms_timeout_dialog_message = "如果未进行短信拦截，请不要退出支付，退出可能会导致扣费并且得不到游戏物品！";
	public static final String sshellpay_pay_faild_prompt = "支付失败，请重新购买！";
	/**
	 * This phrase and the next are partial pieces rather than full messages; they read as one
	 * sentence only with an amount placed between them.
	 */
	public static final String sshellpay_deduction_from_your_phonenum = "已从您的手机账户中扣除";
	public static final String sshellpay_callss = "话费！";
	public static final String sshellpay_waiting_SMS_pay = "短信支付中";
	public static final String sshellpay_waiting_title = "请稍等";
	/**
	 * Exitdialog uses this as the text of its only button.
	 */
	public static final String sshellpay_confirm_char = "确定";
	public static final String sshellpay_out_of_money = "支付额数过大，不能支付";
	public static final String sshellpay_wrong_money = "支付额数错误，不能支付";
	public static final String sshellpay_no_payment_return = "用户未支付退出";
	public static final String sshellpay_wrong_payment_return = "游戏参数错误，不能支付";
	/**
	 * This message names a single carrier, unlike the three-way alerts above.
	 */
	public static final String sshellpay_wrong_payment_number = "请使用联通号码进行支付";
	public static final String sshellpay_wrong_getsim = "获取SIM卡状态失败";
	public static final String sshellpay_wrong_ordernum = "订单号错误";
	public static final String sshellpay_wrong_appKey = "appkey传入错误";
	public static final String sshellpay_wrong_productId = "商品ID错误";
	public static final String sshellpay_wrong_productName = "商品名称错误";
	public static final String sshellpay_long_productName = "商品名称超长";
	public static final String sshellpay_wrong_appName = "应用名称错误";
	public static final String sshellpay_long_appName = "应用名称超长";
	public static final String sshellpay_wrong_CPName = "提供商传入错误";
	public static final String sshellpay_long_CPName = "提供商传入超长";
	public static final String sshellpay_PAYMONEY_WRONG = "支付金额错误";
	public static final String unicom_sms_payment = "联通手机游戏话费支付";
	/**
	 * These three are also partial phrases: read in order, the amount belongs after willpay and
	 * the product after yuan_huafei.
	 */
	public static final String willpay = "您将支付";
	public static final String yuan_huafei = "元话费,用于支付";
	public static final String sure_to_pay = "点击确认进行支付";
	public static final String sshellpay_PAYMESSAGE_WRONG = "获取支付信息错误";
	public static final String sshellpay_GETENCODEMESSAGE_WRONG = "获取加密信息错误";
	/**
	 * These last two messages embed English field names in the Chinese text, as the appkey entries
	 * above also do.
	 */
	public static final String sshellpay_NO_APPKEY_WRONG = "appkey为空";
	public static final String sshellpay_NO_PRODUCTID_WRONG = "product为空";	
}
