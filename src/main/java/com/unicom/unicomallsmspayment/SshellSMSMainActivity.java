/*
 * Shows a full-screen SMS carrier-billing confirmation page and runs one payment from it, choosing
 * layout, logos and billing path from the SIM operator code. onCreate detects the operator, builds
 * every view in code, reads the order from the launching Intent's extras, enforces a monthly
 * spending limit and a ten-second gap between payments, and loads per-operator SMS settings. The
 * pay button's listener is expected to call sendSMS, which sends a signed SMS for the CHINAUNICON
 * and CHINATELE paths or hands off to YPPurchase for CHINAMOBILE. The nested SMSReceiver turns the
 * SMS "sent" broadcast into the success or failure screen. onActivityResult maps those screens'
 * results onto the static PaymentListener. Spending totals and timestamps persist through
 * ResourceTool's shared-data helpers, so limits hold across launches.
 */
package com.unicom.unicomallsmspayment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unicom.smspurchase.PurSecurityIF;
import com.unicom.unicomallsmspayment.utiltools.DensityUtil;
import com.unicom.unicomallsmspayment.utiltools.Ids;
import com.unicom.unicomallsmspayment.utiltools.ResourceTool;
import com.unicom.unicomallsmspayment.utiltools.UiFunctions;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import mm.yp.purchasesdk.YPPurchase;

/**
 * Host activity for the whole payment; most state is package-visible so the helper listeners,
 * runnables and SMSReceiver can read and change it directly.
 */
public class SshellSMSMainActivity extends Activity {
	
	/**
	 * Operator detected in onCreate; stays -1 until then. Being static, the value lingers across
	 * instances, and every layout and billing branch switches on it.
	 */
	protected static int SIMType = -1;
	protected static final int CHINAUNICON = 0;
	protected static final int CHINAMOBILE = 1;
	protected static final int CHINATELE = 2;
	protected static final String CHINAUNICONSTR = "unicom";
	protected static final String CHINAMOBILESTR = "chinamobile";
	protected static final String CHINATELESTR = "telecom";
	public static final int PAY_AGAIN = 1;
	/**
	 * Shared-data keys for limit and accounting state. SMSReceiver writes the same keys as string
	 * literals ("sshellpay_money", "pay_month", "pau_time_long"), so renaming a constant here also
	 * requires changing those literals.
	 */
	protected static final String PAYLIMIT = "pay_limit";
	protected static final String PAY_MONTH = "pay_month";
	protected static final String PURAYTH_DESC = "purAuthDesc";
	protected static final String PAY_MONEY = "sshellpay_money";
	protected static final String PAY_TWICON = "twiCon";
	protected static final String PAY_LIST = "pay_list";
	protected static final String PAY_TIME_LONG = "pau_time_long";
	public static final int EXIT = 2;
	
	private RelativeLayout rootLayout;  //主布局
	private TextView backButton;//退出按钮
	private TextView appNameView;
	private TextView providerView;
	private TextView goodsView;
    private TextView moneyView;
    private TextView serviceTelView;
    private TextView verifyCodePromptView;
    public static final String SMS_NUM = "10655560";
    private EditText verifyCodeInput;
    /**
     * Price exactly as passed in the Intent extras; displayed with a currency suffix and parsed
     * into amount.
     */
    String money = "";
    Bundle extras;  //Intent传递过来的参数Bundle
    private String channel; //支付渠道
    private String cpDefine; //用户自定义订单号
    private YPPurchase purchase;
    
    /**
     * Integer price parsed from money; used for the monthly-limit check and added to the running
     * monthly total when the SMS is reported sent.
     */
    int amount;
    /**
     * Seconds the pay button stays disabled; computed in onCreate from the last payment time and
     * counted down by CountdownTask.
     */
    int countdown = 0;
    Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * Reset to false right after each SMS is sent; SMSReceiver acts on a sent broadcast only while
     * this is false.
     */
    boolean smsCallbackHandled = false;
    /**
     * smsResultReceived records that a sent broadcast arrived; paySuccess records whether it
     * reported success. onActivityResult's 4000 branch uses both to pick the next screen.
     */
    boolean smsResultReceived = false;
    boolean paySuccess = false;
    /**
     * Set back to true when the user chooses to retry from the failure screen.
     */
    boolean payAllowed = true;
    /**
     * Static callback that receives the final result code and message; it must be assigned before
     * this activity can exit, because the back key and onActivityResult call it without a null
     * check.
     */
    public static PaymentListener listener;
    ProgressDialog progressDialog;
    private String verifyCode;
	Button payButton;
	Map payInfo;
	private SMSReceiver smsReceiver;
	/**
	 * Random token put into the current sent PendingIntent; SMSReceiver ignores any broadcast
	 * whose token does not match it.
	 */
	String smsToken;
	
	public static final String SDKVer = "31";//SDK版本号
	public static final String S_CONTEXT = "DC";
	private String appKey;
	private String productId;
	private String productName;
	public static final String ACTION_SMS_SEND = "lab.sodino.sms.send";
	public static final String ACTION_SMS_DELIVERY = "lab.sodino.sms.delivery";
	public static final int RESULT_FALSE = 1;
	public static final int RESULT_SUCCESS = 0;
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * Default monthly spending limit, written to PAYLIMIT the first time no limit is stored.
	 */
	public static final int MAX_MONEY = 300;
	public static String ERROR_STR = "";
	private String serviceTel;
	private String gameName;
	
	/**
	 * Receives what = 1 and what = 3 messages from onCreate and sendSMS, and is also passed to
	 * IAPListener for the YPPurchase path.
	 */
	Handler handler = new MessageHandler(this);
	public static Handler listenerHandler = new ListenerHandler();
	
	//页面的构造
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView; FEATURE_NO_TITLE has to be requested before any content
		// is set.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Maps the SIM operator code onto SIMType using the code groups listed under each operator
		// comment; an unknown or missing code stops setup here, before any layout is built.
		TelephonyManager telManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator(); // 获取sim卡的运营商代码
		// 中国联通
		if (operator != null
				&& ("46001".equals(operator) || "46006"
						.equals(operator))) {
			SIMType = CHINAUNICON;
		}
		// 中国移动
		else if (operator != null
				&& ("46000".equals(operator) || "46002"
						.equals(operator) || "46007".equals(operator) || "46020"
						.equals(operator))) {
			SIMType = CHINAMOBILE;
		}
		// 中国电信
		else if (operator != null
				&& ("46003".equals(operator) || "46005"
						.equals(operator))) {
			SIMType = CHINATELE;
		} else {
			// Leaves the activity without content; what happens next is decided by the handler's
			// what = 3 case.
			handler.sendEmptyMessage(3);
			return;
		}
		// 全局布局
		rootLayout = new RelativeLayout(SshellSMSMainActivity.this);
		// Root RelativeLayout; children are placed by id rules, so each referenced id must be set
		// on its view before the view is added.
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		// 返回总布局的实现
		rootLayout.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_background_xml", "drawable"));
		/*****************************************************************************************************************************/
		/**************************************************这个区域实现版权的布局****************************************************/
		/*************************************************************************************************************************/
		// 底部版权标识
		TextView bottomCopyrightTip = new TextView(SshellSMSMainActivity.this);
		RelativeLayout.LayoutParams bottomCopyrightTipParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomCopyrightTipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomCopyrightTipParams.setMargins(0, 10, 0, 5);
		bottomCopyrightTip.setLayoutParams(bottomCopyrightTipParams);
		if (SIMType == CHINAUNICON) {
			// 底部版权标识
			bottomCopyrightTip.setText("版权所有  中国联通");

		} else if (SIMType == CHINAMOBILE) {
			bottomCopyrightTip.setText("版权所有  中国移动");
		} else if (SIMType == CHINATELE) {
			bottomCopyrightTip.setText("版权所有  中国电信");
		}
		bottomCopyrightTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		bottomCopyrightTip.setTextColor(Color.parseColor("#666666"));
		bottomCopyrightTip.setGravity(Gravity.CENTER);
		bottomCopyrightTip.setId(Ids.SHELLPAY_MAIN_ACTIVITY_COPYRIGHT_TEXTVIEW_ID);
		rootLayout.addView(bottomCopyrightTip);
		/*****************************************************************************************************************************/
		/**************************************************这个区域实现标题栏的布局****************************************************/
		/*************************************************************************************************************************/
		// 标题布局
		LinearLayout titleLayout = new LinearLayout(SshellSMSMainActivity.this);
		// Operator header bar, 55dp tall and pinned to the top; its id anchors the title bar below
		// it.
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(
						SshellSMSMainActivity.this, 55));
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleLayout.setLayoutParams(titleLayoutParams);
		if (SIMType == CHINAUNICON) {
			titleLayout.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_header", "drawable"));
		} else if (SIMType == CHINAMOBILE) {
			titleLayout.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_chinamobile_title_bg", "drawable"));
		} else if (SIMType == CHINATELE) {
			titleLayout.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_egame_titlebar_bg", "drawable"));
		}
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setId(Ids.SHELLPAY_MAIN_ACTIVITY_HEADER_LINEAR_ID);
		// 标题图片
		ImageView titleImage = new ImageView(SshellSMSMainActivity.this);
		// The logo width depends on the operator (200, 119 or 93 dp), while the height is 40dp in
		// every case.
		if (SIMType == CHINAUNICON) {
			titleImage
					.setLayoutParams(new LinearLayout.LayoutParams(
							DensityUtil
									.dipToPx(SshellSMSMainActivity.this, 200),
							DensityUtil
									.dipToPx(SshellSMSMainActivity.this, 40)));
			titleImage.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_chinaunicom_logo", "drawable"));
		} else if (SIMType == CHINAMOBILE) {
			titleImage
					.setLayoutParams(new LinearLayout.LayoutParams(
							DensityUtil
									.dipToPx(SshellSMSMainActivity.this, 119),
							DensityUtil
									.dipToPx(SshellSMSMainActivity.this, 40)));
			titleImage.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_chinamobile_logo", "drawable"));
		} else if (SIMType == CHINATELE) {
			titleImage
					.setLayoutParams(new LinearLayout.LayoutParams(
							DensityUtil
									.dipToPx(SshellSMSMainActivity.this, 93),
							DensityUtil
									.dipToPx(SshellSMSMainActivity.this, 40)));
			titleImage.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_egame_ct_logo", "drawable"));
		}
		titleLayout.addView(titleImage);
		rootLayout.addView(titleLayout);
		/**********************************************************************************************************************************/
		/**************************************************中间的title部分******************************************************************/
		/*********************************************************************************************************************************/
		// 标题栏布局
		RelativeLayout titleBar = new RelativeLayout(SshellSMSMainActivity.this);
		// 40dp title bar placed under the header, holding the exit button on the left and a
		// centred icon and caption.
		RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(
						SshellSMSMainActivity.this, 40));
		titleBarParams.addRule(RelativeLayout.BELOW, Ids.SHELLPAY_MAIN_ACTIVITY_HEADER_LINEAR_ID);
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_title", "drawable"));
		titleBar.setId(Ids.SHELLPAY_MAIN_ACTIVITY_TITLE_REALTIVE_ID);
		// 标题栏取消按钮
		backButton = new TextView(SshellSMSMainActivity.this);
		// Exit button 55x30dp with a 10dp left margin; its click handler is attached after the
		// Intent extras are read.
		RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(
				DensityUtil.dipToPx(SshellSMSMainActivity.this, 55), DensityUtil
						.dipToPx(SshellSMSMainActivity.this, 30));
		cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		cancelButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cancelButtonParams.setMargins(DensityUtil.dipToPx(
				SshellSMSMainActivity.this, 10), 0, 0, 0);
		backButton.setLayoutParams(cancelButtonParams);
		backButton.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_backbutton_selector", "drawable"));
		backButton.setPadding(
				DensityUtil.dipToPx(SshellSMSMainActivity.this, 5), 0, 0, 0);
		backButton.setGravity(Gravity.CENTER);
		backButton.setText("退出");
		backButton.setTextColor(Color.WHITE);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		titleBar.addView(backButton);
		// 标题
		LinearLayout title = new LinearLayout(SshellSMSMainActivity.this);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		title.setLayoutParams(titleParams);
		title.setGravity(Gravity.CENTER);
		// 标题图标
		ImageView icon = new ImageView(SshellSMSMainActivity.this);
		icon.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil
				.dipToPx(SshellSMSMainActivity.this, 30), DensityUtil
				.dipToPx(SshellSMSMainActivity.this, 30)));
		icon.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_icon", "drawable"));
		title.addView(icon);
		TextView txt = new TextView(SshellSMSMainActivity.this);
		LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtParams.setMargins(DensityUtil.dipToPx(SshellSMSMainActivity.this, 5),
				0, 0, 0);
		txt.setLayoutParams(txtParams);
		txt.setText("手机话费支付");
		txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		txt.setTextColor(Color.parseColor("#666666"));
		title.addView(txt);
		titleBar.addView(title);
		
		rootLayout.addView(titleBar);
		/*********************************************************************************************************************************/
		/*****************************************************title部分完成****************************************************************/
		//**************************************************title阴影部分***************************************************************
		/*********************************************************************************************************************************/
		ImageView shadowView = new ImageView(SshellSMSMainActivity.this);
		// 6dp shadow strip under the title bar; its id is the top anchor of the scroll area.
		RelativeLayout.LayoutParams shadowViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,DensityUtil.dipToPx(SshellSMSMainActivity.this, 6));
		shadowViewParams.addRule(RelativeLayout.BELOW, Ids.SHELLPAY_MAIN_ACTIVITY_TITLE_REALTIVE_ID);
		shadowView.setLayoutParams(shadowViewParams);
		shadowView.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_shadow", "drawable"));
		shadowView.setId(Ids.SHELLPAY_MAIN_ACTIVITY_SHADOW_IMAGEVIEW_ID);
		rootLayout.addView(shadowView);
		/*********************************************************************************************************************************/
		/*****************************************************title阴影部分完成****************************************************************/
		//**************************************************验证码信息内容***************************************************************
		/*********************************************************************************************************************************/		
		// 中间内容部分
		ScrollView scrollLayout = new ScrollView(SshellSMSMainActivity.this);
		RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollLayoutParams.addRule(RelativeLayout.ABOVE, Ids.SHELLPAY_MAIN_ACTIVITY_COPYRIGHT_TEXTVIEW_ID);
		scrollLayoutParams.addRule(RelativeLayout.BELOW, Ids.SHELLPAY_MAIN_ACTIVITY_SHADOW_IMAGEVIEW_ID);
		scrollLayout.setLayoutParams(scrollLayoutParams);
		LinearLayout layout = new LinearLayout(SshellSMSMainActivity.this);
		// FrameLayout params because the direct parent is a ScrollView, which extends FrameLayout.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(DensityUtil.dipToPx(SshellSMSMainActivity.this, 10),
				DensityUtil.dipToPx(SshellSMSMainActivity.this, 10),
				DensityUtil.dipToPx(SshellSMSMainActivity.this, 10),
				DensityUtil.dipToPx(SshellSMSMainActivity.this, 5));
		
		// 信息内容开始
		LinearLayout appNameLayout = new LinearLayout(SshellSMSMainActivity.this);
		// The four info rows use top, centre, centre and bottom shape backgrounds so they draw as
		// one grouped box.
		LinearLayout.LayoutParams appNameLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		appNameLayout.setLayoutParams(appNameLayoutParams);
		appNameLayout.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_shape_top", "drawable"));
		//应用名称：
		TextView appNameTxt = new TextView(SshellSMSMainActivity.this);
		appNameTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		appNameTxt.setText("应用名称：");
		appNameTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		appNameTxt.setTextColor(Color.parseColor("#666666"));
		appNameLayout.addView(appNameTxt);
		//应用名称
		appNameView = new TextView(SshellSMSMainActivity.this);
		appNameView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		appNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		appNameView.setTextColor(Color.BLACK);
		appNameLayout.addView(appNameView);
		layout.addView(appNameLayout);
		
		
		//商品提供者
		LinearLayout giverLayout = new LinearLayout(SshellSMSMainActivity.this);
		LinearLayout.LayoutParams giverLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A -2 pixel top margin pulls each row up over the one above so that adjacent borders
		// overlap instead of doubling.
		giverLayoutParams.setMargins(0, -2, 0, 0);
		giverLayout.setLayoutParams(giverLayoutParams);
		giverLayout.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_shape_center", "drawable"));
		//提供商：
		TextView giverTxt = new TextView(SshellSMSMainActivity.this);
		giverTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		giverTxt.setText("提供商：");
		giverTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		giverTxt.setTextColor(Color.parseColor("#666666"));
		giverLayout.addView(giverTxt);
		//提供商名称
		providerView = new TextView(SshellSMSMainActivity.this);
		providerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		providerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		providerView.setTextColor(Color.BLACK);
		giverLayout.addView(providerView);
		layout.addView(giverLayout);
		
		//商品
		LinearLayout distinctLayout = new LinearLayout(SshellSMSMainActivity.this);
		LinearLayout.LayoutParams distinctLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		distinctLayoutParams.setMargins(0, -2, 0, 0);
		distinctLayout.setLayoutParams(distinctLayoutParams);
		distinctLayout.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_shape_center", "drawable"));
		//商品
		TextView distinctTxt = new TextView(SshellSMSMainActivity.this);
		distinctTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		distinctTxt.setText("商品：");
		distinctTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		distinctTxt.setTextColor(Color.parseColor("#666666"));
		distinctLayout.addView(distinctTxt);
		//商品名称
		goodsView = new TextView(SshellSMSMainActivity.this);
		goodsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		goodsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		goodsView.setTextColor(Color.BLACK);
		distinctLayout.addView(goodsView);
		layout.addView(distinctLayout);	
		
		//金额
		LinearLayout moneyLayout = new LinearLayout(SshellSMSMainActivity.this);
		LinearLayout.LayoutParams moneyLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		moneyLayoutParams.setMargins(0, -2, 0, 0);
		moneyLayout.setLayoutParams(moneyLayoutParams);
		moneyLayout.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_shape_bottom", "drawable"));
		//金额
		TextView moneyTxt = new TextView(SshellSMSMainActivity.this);
		moneyTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		moneyTxt.setText("支付金额：");
		moneyTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		moneyTxt.setTextColor(Color.parseColor("#666666"));
		moneyLayout.addView(moneyTxt);
		//金额
		moneyView = new TextView(SshellSMSMainActivity.this);
		moneyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		moneyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		moneyView.setTextColor(Color.parseColor("#ff6600"));
		moneyLayout.addView(moneyView);
		layout.addView(moneyLayout);
		
		//客服电话
		LinearLayout serviceNumLayout = new LinearLayout(SshellSMSMainActivity.this);
		LinearLayout.LayoutParams serviceNumLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		serviceNumLayoutParams.setMargins(0, DensityUtil.dipToPx(SshellSMSMainActivity.this, 10), 0, 0);
		serviceNumLayout.setLayoutParams(serviceNumLayoutParams);
		serviceNumLayout.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_shape", "drawable"));
		
		//客服电话
		TextView serviceNumTxt = new TextView(SshellSMSMainActivity.this);
		serviceNumTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		serviceNumTxt.setText("客服电话：");
		serviceNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		serviceNumTxt.setTextColor(Color.parseColor("#666666"));
		serviceNumLayout.addView(serviceNumTxt);
		//客服电话
		serviceTelView = new TextView(SshellSMSMainActivity.this);
		serviceTelView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		serviceTelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		serviceTelView.setTextColor(Color.BLACK);
		serviceNumLayout.addView(serviceTelView);
		layout.addView(serviceNumLayout);
		
        //下方验证码输入区域
        LinearLayout verifyCodeLayout = new LinearLayout(SshellSMSMainActivity.this);
        LinearLayout.LayoutParams verifyCodeLayoutParams = new LinearLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        verifyCodeLayoutParams.setMargins(0, DensityUtil.dipToPx(SshellSMSMainActivity.this, 10), 0, 0);
        verifyCodeLayout.setLayoutParams(verifyCodeLayoutParams);
        verifyCodeLayout.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_shape", "drawable"));
        verifyCodeLayout.setOrientation(LinearLayout.VERTICAL);
        verifyCodeLayout.setVisibility(View.GONE);
        
        verifyCodePromptView = new TextView(SshellSMSMainActivity.this);
        verifyCodePromptView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        verifyCodePromptView.setTextColor(Color.parseColor("#666666"));
        verifyCodePromptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		verifyCodeLayout.addView(verifyCodePromptView);
        
        LinearLayout verifyCodeInputLayout = new LinearLayout(SshellSMSMainActivity.this);
        verifyCodeInputLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        verifyCodeInputLayout.setVisibility(View.GONE);

        TextView verifyCodeInputTxt = new TextView(SshellSMSMainActivity.this);
        verifyCodeInputTxt.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        verifyCodeInputTxt.setText("请输入验证码：");
        verifyCodeInputTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        verifyCodeInputTxt.setTextColor(Color.parseColor("#666666"));
        verifyCodeInputTxt.setVisibility(View.GONE);
        verifyCodeInputLayout.addView(verifyCodeInputTxt);

        verifyCodeInput = new EditText(SshellSMSMainActivity.this);
        verifyCodeInput.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(SshellSMSMainActivity.this, 100), LayoutParams.WRAP_CONTENT));
        verifyCodeInput.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_shape", "drawable"));
        verifyCodeInput.setVisibility(View.GONE);
        verifyCodeInputLayout.addView(verifyCodeInput);
        
        verifyCodeLayout.addView(verifyCodeInputLayout);
		
        layout.addView(verifyCodeLayout);
        
		//付款按钮
		payButton = new Button(SshellSMSMainActivity.this);
		LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(
						SshellSMSMainActivity.this, 60));
		payButtonParams.setMargins(0,DensityUtil.dipToPx(SshellSMSMainActivity.this, 10), 0, 0);
		payButton.setLayoutParams(payButtonParams);
	    if (SIMType == CHINAUNICON) {
	    	payButton.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_chinaunicom_paymentbutton_selector", "drawable"));
		} else if (SIMType == CHINAMOBILE) {
			payButton.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_chinamobile_paymentbutton_selector", "drawable"));
		} else if (SIMType == CHINATELE) {
			payButton.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_chinatele_paymentbutton_selector", "drawable"));
		}
		
		payButton.setText("确认支付");
		payButton.setTextColor(Color.WHITE);
		payButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		layout.addView(payButton);

		TextView wordsTxt = new TextView(SshellSMSMainActivity.this);
		LinearLayout.LayoutParams wordsTxtParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wordsTxtParams.setMargins(0,
				DensityUtil.dipToPx(SshellSMSMainActivity.this, 10), 0, 0);
		wordsTxt.setLayoutParams(wordsTxtParams);
		wordsTxt.setBackgroundResource(ResourceTool.GetResourceId(SshellSMSMainActivity.this, "sshellpay_shape", "drawable"));
		if(SIMType == CHINAUNICON){
			wordsTxt.setText("欢迎使用中国联通手机话费支付功能，支付成功后系统会向您发送提示短信。");
		}else if(SIMType == CHINAMOBILE){
			wordsTxt.setText("欢迎使用中国移动手机话费支付功能，支付成功后系统会向您发送提示短信。");
		}else if(SIMType == CHINATELE){
			wordsTxt.setText("欢迎使用中国电信手机话费支付功能，支付成功后系统会向您发送提示短信。");
		}
	
		wordsTxt.setTextColor(Color.parseColor("#666666"));
		wordsTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		layout.addView(wordsTxt);
		
		scrollLayout.addView(layout);
		rootLayout.addView(scrollLayout);
		setContentView(rootLayout);
		//获取参数
        extras = getIntent().getExtras();
        appKey = extras.getString("appKey");
        productId = extras.getString("productId");
        productName = extras.getString("productName");
        money = extras.getString("money");
        serviceTel = extras.getString("serviceTel");
        gameName = extras.getString("gameName");
        String cp = extras.getString("cpName");
        // cpDefine defaults to "" instead of null, so sendSMS can detect a missing order number
        // with "".equals.
        cpDefine = extras.getString("cpDefine", "");
		// Must run before sendSMS, which adds channel to the SMS body and signature.
		channel = getChannel();//获取渠道号
		
		// Zero is treated as "no limit stored yet" and replaced by MAX_MONEY, which means a stored
		// limit of 0 can never persist.
		int payLimit = ResourceTool.getIntShareData(this, PAYLIMIT);
		//月支付限额，初始化为300
		if (payLimit == 0) {
			ResourceTool.setIntShareData(this, PAYLIMIT, MAX_MONEY);
		}
		
		goodsView.setText(productName);
		appNameView.setText(gameName);
		providerView.setText(cp);
		moneyView.setText(money+"元");
		serviceTelView.setText(serviceTel);
		
		// A non-numeric price shows an exit dialog and returns before any click listener is
		// attached, so the page cannot start a payment.
		try {
			amount = Integer.parseInt(money);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			UiFunctions.exitDialog(this, "支付金额错误", 1);
			return;
		}
		
		// Created before the listeners so that SMSReceiver and onActivityResult can always dismiss
		// it.
		progressDialog = new ProgressDialog(this);
		payButton.setOnClickListener(new PaySmsClickListener(this));
		
		backButton.setOnClickListener(new CancelPaymentClickListener(this));

		//************************获取验证信息*************************************
		int flag = ResourceTool.getIntShareData(this, "sdk_available_flag");
		if(flag != 0) {
			handler.sendEmptyMessage(1);
		}else {
			//获取购买的时间
			Calendar car = Calendar.getInstance();
			int year = car.get(Calendar.YEAR);
			int month = car.get(Calendar.MONTH);
			String now = year+""+month;
			String pastTime = ResourceTool.getShareData(this, PAY_MONTH);
			
			// The limit applies only within the stored month. For example, with a total of 280, a
			// price of 30 and a limit of 300, the sum 310 exceeds the limit and the page exits. In
			// a new month the total is reset to 0 with no check.
			if(now.equals(pastTime)){
				int moneySum = ResourceTool.getIntShareData(this, PAY_MONEY);
				int payLimit1 = ResourceTool.getIntShareData(this, PAYLIMIT);
				if(moneySum + amount > payLimit1){
					UiFunctions.exitDialog(this, "对不起，已经超出月限额", 1);
					return;
				}
			}else{
				ResourceTool.setIntShareData(this, PAY_MONEY, 0);
			}
			// Loads operator SMS settings (number and message prefix) for the CHINAUNICON and
			// CHINATELE paths from the stored pay list. CHINAMOBILE needs none because it goes
			// through YPPurchase.
			String payListStr = ResourceTool.getShareData(this, PAY_LIST);
			// 中国联通
			if (SIMType == CHINAUNICON) {
				payInfo = PurSecurityIF.gettelecomXmlStringLoad(this, money,
						payListStr, SshellSMSMainActivity.CHINAUNICONSTR);
				if (payInfo == null) {
					UiFunctions.exitDialog(this,"获取支付信息错误", 1);
					return;
				}
			} else if (SIMType == CHINATELE) {
				// 中国电信
				payInfo = PurSecurityIF.gettelecomXmlStringLoad(this, money,
						payListStr, SshellSMSMainActivity.CHINATELESTR);
				if (payInfo == null) {
					UiFunctions.exitDialog(this,"获取支付信息错误", 1);
					return;
				}
			}
		}
		//判读两次请求的时间间隔是否小于10秒。
		long curTime = System.currentTimeMillis();
		long pastTime = ResourceTool.getLongShareData(this, PAY_TIME_LONG);
		if(curTime > pastTime && (curTime - pastTime < 1000 * 10)){
			countdown = (int) ((curTime - pastTime) / 1000 + 1);
			countdown = 10 - countdown;
			payButton.setEnabled(false);
			payButton.setBackgroundResource(ResourceTool.GetResourceId(this, "sshellpay_cont_button", "drawable"));
			payButton.setText("确认（" + countdown + "）");
			countdownTimer = new Timer();
			countdownTask = new CountdownTask(this);
			countdownTimer.schedule(countdownTask,1 * 1000,1 * 1000);
		}
	}

    /**
     * Builds a four-digit code from independent random digits 0-9 and shows it with the digits in
     * orange. The span starts at index 4 because the prefix 验证码： is four characters long.
     */
    public void getVerificationCode() {
    	// Clears any earlier input so a new code is never compared against old text.
    	verifyCodeInput.setText("");
    	verifyCode = "";
    	Random rand = new Random();
        for(int i = 0; i < 4; i++) {
        	verifyCode += rand.nextInt(10) + "";
        }
        String text = "验证码：" + verifyCode;
        SpannableString spanStr = new SpannableString(text);
        ForegroundColorSpan verifyCodeFCS = new ForegroundColorSpan(Color.parseColor("#ff6600"));
        spanStr.setSpan(verifyCodeFCS, 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        verifyCodePromptView.setText(spanStr);
    }
    
	/** get running's activity */
	protected static String getActivity(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String activityName = cn.getClassName();
		return activityName;
	}
	
	//发送短信
	public void sendSMS() {
		// 中国联通
		if (SIMType == CHINAUNICON) {
			//注册广播接收者，监听短信发送的结果
			smsReceiver = new SMSReceiver(this);
			IntentFilter filter = new IntentFilter(ACTION_SMS_SEND);
			filter.setPriority(1000);
			registerReceiver(smsReceiver, filter);
			
			SmsManager sms = SmsManager.getDefault();
			// Must be created before sending so smsToken matches the broadcast that this send
			// produces.
			PendingIntent sentIntent = createSentIntent();
			PendingIntent deliveryIntent = PendingIntent.getBroadcast(this, 0,
					new Intent(ACTION_SMS_DELIVERY), 0);
			String simId = ResourceTool.getSubscriberId(this);// simId
			String deviceId = ResourceTool.getDeviceId(this);// deviceId
			// Destination number and message prefix come from payInfo; if a key is missing,
			// String.valueOf turns the null into the text "null".
			String payNum = String.valueOf(payInfo.get("unicom_smsnum"));// 上行号码
			String payMsg = String.valueOf(payInfo.get("unicom_smsmsg"));// 短信内容
			
			String serialNum;	//流水号
			String verificationCode;	//验证码
			//如果没有提供流水号，自动生成流水号
			if("".equals(cpDefine)){
				serialNum = PurSecurityIF.getCustomOrderNumber(productId);
				//验证码,该验证码用于短信支付
				verificationCode = PurSecurityIF.SmsVerCode(appKey, payNum, channel, serialNum, productId);
				if("".endsWith(serialNum)){
					UiFunctions.exitDialog(this,"获取加密信息错误", 1);
					return;
				}
				payMsg = payMsg + productId + verificationCode + channel +"*"+simId + "*" + deviceId+ "*" + serialNum;
			}else{
				verificationCode = PurSecurityIF.SmsVerCode(appKey, payNum, channel, cpDefine, productId);
				payMsg = payMsg + productId + verificationCode + channel +"*"+simId + "*" + deviceId + "*" + cpDefine;
			}
			// The flag is reset only after sendTextMessage, and the timeout thread is started
			// last, so the attempt's state is fresh before any callback can act on it.
			sms.sendTextMessage(payNum, null, payMsg, sentIntent, deliveryIntent);
			smsCallbackHandled = false;
			new Thread(new PaymentTimeoutRunnable(this)).start();  //超时处理线程
		} else if (SIMType == CHINAMOBILE) {  //中国移动
			// Operator-side purchase: paycode is the last three characters of channel when it is
			// longer than three, else empty; for example, channel 12345 gives 345. cpDefine is
			// passed only when it has exactly 16 characters, otherwise null.
			IAPListener iapListener = new IAPListener(handler);
			purchase = YPPurchase.getInstance();
			if ("001".equals(channel)) {
				String paycode = "";
				if(channel.length()>3){
					paycode = channel.substring(channel.length() - 3, channel.length());
				}
				if (cpDefine != null && cpDefine.length() == 16) {
					purchase.order(this, productId, iapListener,paycode ,cpDefine);
				} else {
					purchase.order(this, productId, iapListener,paycode ,null);
				}
			} else {		
				String paycode = "";
				if(channel.length()>3){
					paycode = channel.substring(channel.length() - 3, channel.length());
				}
				
				if (cpDefine != null && cpDefine.length() == 16) {
					purchase.order(this, productId, iapListener,paycode ,cpDefine);
				} else {
					purchase.order(this, productId, iapListener,paycode ,null);
				}
			}
		} else if (SIMType == CHINATELE) {//中国电信的
			// Same receiver and token setup as the CHINAUNICON path, but the body is prefix + "1"
			// + productId + channel + the check value from getTelSmsContext. An empty check value
			// exits before anything is sent.
			smsReceiver = new SMSReceiver(this);
			IntentFilter filter = new IntentFilter(ACTION_SMS_SEND);
			filter.setPriority(1000);
			registerReceiver(smsReceiver, filter);
			PendingIntent sentIntent = createSentIntent();
			PendingIntent deliveryIntent = PendingIntent.getBroadcast(this, 0,
					new Intent(ACTION_SMS_DELIVERY), 0);
			SmsManager sms = SmsManager.getDefault();
			//计算校验值
			String verificationCode = PurSecurityIF.getTelSmsContext(appKey, productId, cpDefine);
			if("".equals(verificationCode)){
				UiFunctions.exitDialog(this,"获取加密信息错误", 1);
				return;
			}
			//组装短信内容
			String payMsg = String.valueOf(payInfo.get("tele_smsmsg"));// 短信内容
			payMsg= payMsg + "1" + productId + channel + verificationCode;
			sms.sendTextMessage(String.valueOf(payInfo.get("tele_smsnum")), null,
					payMsg, sentIntent, deliveryIntent);

			smsCallbackHandled = false;
			// The timeout for this path is handled by PaymentTimeoutWatchdog instead of
			// PaymentTimeoutRunnable.
			new Thread(new PaymentTimeoutWatchdog(this)).start();  //超时处理线程
		} else {
			// Reached only if SIMType holds none of the three operator values.
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * Generates a fresh SecureRandom token for each send. With request code 0 and
	 * FLAG_UPDATE_CURRENT, the existing PendingIntent's extras are replaced, so only the latest
	 * token can pass SMSReceiver's check.
	 */
	private PendingIntent createSentIntent() {
		smsToken = String.valueOf(new SecureRandom().nextLong());
		Intent sendIntent = new Intent(ACTION_SMS_SEND);
		sendIntent.putExtra("token", smsToken);
		return PendingIntent.getBroadcast(this, 0, sendIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	//获取渠道号
	private String getChannel(){
		String channel = "";
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA); 
			String msg = appInfo.metaData.getString("CHINA_UNICOM_MOBILE_CHANNEL");
			if(msg != null){
				channel  = msg.replace("U", "");
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
		return channel ;
	}
	
	/**
	 * Non-cancelable dialog with 确定 and 退出 buttons; it is shown only while the activity is not
	 * finishing, because showing a dialog on a finishing activity can fail.
	 */
	public void showPromptDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this); 
		alert.setTitle("");
		alert.setMessage("");
		alert.setPositiveButton("确定", new DialogDismissListener());
		alert.setNegativeButton("退出", new DialogExitPaymentListener(this));
		AlertDialog ad = alert.create();
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		if (!isFinishing()) {
			ad.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2000) {
			listener.paymentResult(RESULT_SUCCESS, "");
			finish();
		} else if (requestCode == 3000) {
			// A missing "result" extra counts as EXIT. Any other value is a retry: the old
			// receiver is dropped so the next sendSMS can register a fresh one, and payments are
			// allowed again. The call reads data directly, so the failure screen must return an
			// Intent.
			int flag = data.getIntExtra("result", EXIT);
			if (flag == EXIT) {
				listener.paymentResult(RESULT_FALSE, "支付失败");
				finish();
			}else{
				if (smsReceiver != null) {
					try {
						unregisterReceiver(smsReceiver);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				payAllowed = true;
			}
		} else if (requestCode == 4000) {
			// Without a recorded sent broadcast the attempt is reported as failed; otherwise
			// paySuccess picks the success or the failure screen.
			progressDialog.dismiss();
			if (smsResultReceived) {
				if (paySuccess) {
					Intent intent = new Intent(this,SshellSMSSuccessActivity.class);
					intent.putExtra("costMoney", money);
					startActivityForResult(intent,2000);
				} else {
					Intent intent = new Intent(this,SshellSMSFaildActivity.class);
					intent.putExtras(extras);
					startActivityForResult(intent,3000);
				}
			} else {
				listener.paymentResult(RESULT_FALSE, "支付失败");
				finish();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercepts back so that leaving always reports RESULT_FALSE to the listener before
		// finishing, instead of closing silently.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			listener.paymentResult(RESULT_FALSE, "用户未支付退出");
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so TimerTask does not keep firing on a destroyed activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		if (smsReceiver != null) {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example after a retry already removed it. The catch makes the call
			// harmless in that case.
			try {
				unregisterReceiver(smsReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static nested receiver holding an explicit activity reference; it handles only
	 * ACTION_SMS_SEND broadcasts that carry the current token.
	 */
	public static class SMSReceiver extends BroadcastReceiver
	{

		public SMSReceiver(SshellSMSMainActivity activity)
		{
			this.activity = activity;
		}

		public void onReceive(Context context, Intent intent)
		{
			//得到广播的Action
			String action = intent.getAction();
			//得到系统的返回状态(成功或失败)
			int resultCode = getResultCode();
			// Delivery reports and unrelated actions are ignored; only the sent result decides the
			// outcome.
			if(!action.equals(ACTION_SMS_SEND))
				return;
			String token = intent.getStringExtra("token");
			if(activity.smsToken == null || !activity.smsToken.equals(token))
				return;
			// Synchronized on the activity so this handler and the timeout thread do not both act
			// on one attempt; the smsCallbackHandled check inside keeps only the first of them.
			synchronized(activity)
			{
				switch(resultCode)
				{
				//发送失败
				default:
					if(!activity.smsCallbackHandled)
					{
						activity.smsResultReceived = true;
						activity.paySuccess = false;
						if(activity.progressDialog.isShowing())
							activity.progressDialog.dismiss();
						Intent failIntent = new Intent(activity, SshellSMSFaildActivity.class);
						failIntent.putExtras(activity.extras);
						activity.startActivityForResult(failIntent, 3000);
					}
					break;

				//发送成功
				case Activity.RESULT_OK:
					if(!activity.smsCallbackHandled)
					{
						activity.smsResultReceived = true;
						activity.paySuccess = true;
						//统计支付金额
						Calendar calendar = Calendar.getInstance();
						int year = calendar.get(Calendar.YEAR);
						int month = calendar.get(Calendar.MONTH);
						String date = year + "" + month;
						int moneySum = ResourceTool.getIntShareData(activity, "sshellpay_money") + activity.amount;
						ResourceTool.setIntShareData(activity, "sshellpay_money", moneySum);
						ResourceTool.setShareData(activity, "pay_month", date);
						//保存购买时间,用于两次请求的间隔时间判断
						long curTime = System.currentTimeMillis();
						ResourceTool.setLongShareData(activity, "pau_time_long", curTime);
						if(activity.progressDialog.isShowing())
							activity.progressDialog.dismiss();
						Intent successIntent = new Intent(activity, SshellSMSSuccessActivity.class);
						successIntent.putExtra("costMoney", activity.money);
						// Request code 2000 makes onActivityResult report RESULT_SUCCESS and
						// finish once the success screen closes.
						activity.startActivityForResult(successIntent, 2000);
					}
					break;
				}
			}
		}

		private SshellSMSMainActivity activity;
	}
}
