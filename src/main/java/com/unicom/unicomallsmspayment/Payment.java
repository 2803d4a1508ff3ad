/*
 * Validates a purchase request, detects the SIM operator and network state, and starts the next
 * background step, reporting any problem to a shared handler. pay copies the caller's activity,
 * parameter map and listener into static fields, so each call replaces the previous request's
 * state. The operator lookup sets SIMType, which initDialog later reads to pick title, logo and
 * button colours. When online, pay opens a wait dialog and starts either the number query or the
 * purchase-config task on a new thread. When offline it does not start either task; it only sends
 * a handler message chosen from stored flags.
 */
package com.unicom.unicomallsmspayment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.unicomallsmspayment.utiltools.DensityUtil;
import com.unicom.unicomallsmspayment.utiltools.ResourceTool;
import com.unicom.unicomallsmspayment.utiltools.UiFunctions;

import java.util.Map;

public class Payment{
	
	
	
	/**
	 * Shared request state, overwritten by every pay call and visible to other classes in this
	 * package.
	 */
	static Activity activity ;	
	static Map params;
	static PaymentListener listener;
	/**
	 * Holds -1 until an operator matches; an unmatched operator leaves the value from an earlier
	 * call in place.
	 */
	protected static int SIMType = -1;
	static String phoneNum ="";
	/**
	 * Recreated on each pay call with the current activity, then handed to the wait dialog.
	 */
	static ProgressDialog progressDialog;
	
	//查询手机号(手机号为空或SIM卡变更时)
		private static Runnable queryRunnable = new NumberQueryTask();
		//向商品验证中发送请求
		static Runnable purchaseRunnable = new PayConfigTask();
	
	/**
	 * Validation failures arrive here as what 3, with the reason text in obj.
	 */
	static Handler handler = new PaymentHandler();
	
	
	/**
	 * Each check that fails sends one message and returns, so at most one error is reported per
	 * call and the later checks are skipped.
	 */
	public static void pay(Activity activity, Map params,PaymentListener listener){
		Payment.activity = activity;
		Payment.params = params;
		Payment.listener = listener;
		progressDialog = new ProgressDialog(activity);
		// A stored empty number later forces the number query instead of going straight to
		// purchase.
		phoneNum = ResourceTool.getShareData(Payment.activity, "phone_num");
		// String.valueOf turns a missing key into the text "null", which is why the checks below
		// reject both "" and "null".
		String appKey = String.valueOf(params.get("appKey"));//appKey
		String productId = String.valueOf(params.get("productId"));//商品ID
		String productName = String.valueOf(params.get("productName"));//商品名称
		String money = String.valueOf(params.get("money"));//金额
		String gameName = String.valueOf(params.get("gameName"));//游戏名称
		String cpName = String.valueOf(params.get("cpName"));//提供商传入
		String cpDefine = String.valueOf(params.get("cpDefine"));//cp自定义
		
		// The returned channel is not kept.
		getChannel();

		
		if("".equals(appKey) || "null".equals(appKey)){
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "appkey传入错误";
			
			handler.sendMessage(errorMsg);
			return;
		}
		
		
		
		if("".equals(productId) || "null".equals(productId)){
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "商品ID错误";
			handler.sendMessage(errorMsg);
			return;
		}

		if("".equals(productName) || "null".equals(productName)){
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "商品名称错误";
			
			handler.sendMessage(errorMsg);
			return;
		}
		
		// Names are limited to 20 characters; a 21-character product name is rejected.
		if(productName.length()>20){
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "商品名称超长";
			
			handler.sendMessage(errorMsg);
			return;
		}
		
		if("".equals(gameName) || "null".equals(gameName)){
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "应用名称错误";
			
			handler.sendMessage(errorMsg);
			return;
		}
		
		if(gameName.length()>20){
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "应用名称超长";
			
			handler.sendMessage(errorMsg);
			return;
		}
		
		if("".equals(cpName) || "null".equals(cpName)){
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "提供商传入错误";
			
			handler.sendMessage(errorMsg);
			return;
		}
		
		if(cpName.length()>20){
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "提供商传入超长";
			
			handler.sendMessage(errorMsg);
			return;
		}

		// cpDefine may be empty, unlike the other fields, but must be present and at most 32
		// characters.
		if("null".equals(cpDefine) || cpDefine.length() > 32 ){
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "订单号错误";
			
			handler.sendMessage(errorMsg);
			return;
		}

		
		
		double moneyDouble = 0;

		try{
			// The amount must parse as a whole number, so "2.5" or "5元" takes the catch path.
			moneyDouble = Integer.parseInt(money);
		}catch(NumberFormatException ex){
			ex.printStackTrace();
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "支付金额错误";
			
			handler.sendMessage(errorMsg);
			return;
		}
		
		// Accepted amounts are 1 to 30 inclusive: "30" passes, while "0", "-1" and "31" fail.
		if(moneyDouble <= 0 || moneyDouble > 30){
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "支付金额错误";
			
			handler.sendMessage(errorMsg);
			return;
		}
		

		//判断手机是否为联通,移动,电信手机
		TelephonyManager manager=(TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// 中国移动：46000  46002  46007  46020 
		// 中国联通：46001  46006
		// 中国电信：46003  46005
		String operator = manager.getSimOperator();
		// Only the first operator group sets isUnicom; the other groups just record SIMType and go
		// straight to purchase.
		boolean isUnicom = false;
		if(operator != null){
			if("46001".equals(operator) || "46006".equals(operator)){
				SIMType = SshellSMSMainActivity.CHINAUNICON;
				isUnicom = true;
			}else if("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator) || "46020".equals(operator)){
				SIMType = SshellSMSMainActivity.CHINAMOBILE;
			}else if("46003".equals(operator) || "46005".equals(operator)){
				SIMType = SshellSMSMainActivity.CHINATELE;
			}
		}else{
			// A null operator string stops the flow; an unrecognised non-null one does not.
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.obj = "获取SIM卡状态失败";
			handler.sendMessage(errorMsg);
			return;
		}
		
		
		// 检测网络状态
		boolean isConnectingToInternet = ResourceTool.isConnectingToInternet(activity);
		// Routing order: non-matching operator or Wi-Fi goes straight to purchase; otherwise a
		// missing stored number, an empty IMSI, or an IMSI that differs from the stored one
		// triggers the number query first.
		if (isConnectingToInternet) {	
			
				//显示商品验证进度框
				UiFunctions.startWaitDialog("商品验证中", progressDialog, activity);
			
				// 非联通卡直接进行商品验证
				if(!isUnicom){
					new Thread(purchaseRunnable).start();
					return;
				}
			
				if(ResourceTool.isWifiConnected(activity)){
					new Thread(purchaseRunnable).start();
					return;
				}
				
				if("".equals(phoneNum)){
					new Thread(queryRunnable).start();
					return;
				}
				
				String simImsi = ResourceTool.getSubscriberId(activity);
				String simImsiShare = ResourceTool.getShareData(activity, "sim_imsi");
				
				// Comparing against the saved IMSI detects a swapped SIM, whose stored phone
				// number would no longer apply.
				if("".equals(simImsi) || !simImsi.equals(simImsiShare)){
					new Thread(queryRunnable).start();
					return;
				}
			


				// 交易开始
				new Thread(purchaseRunnable).start(); 
				return;
	
			
		} else {
			// Offline path: a stored flag of 0 sends message 1 or 2 depending on the second flag;
			// any other value reports the stored description text as error 3.
			int sdkFlage = ResourceTool.getIntShareData(activity, "sdk_available_flag");
			if(sdkFlage == 0){
				int wtSdkFlage = ResourceTool.getIntShareData(activity, "twiCon");
				if(wtSdkFlage == 0){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(2);
				}
				return;
			}else{
				String authDesc = ResourceTool.getShareData(activity, "purAuthDesc");
				Message errorMsg = new Message();
				errorMsg.what = 3;
				errorMsg.obj = authDesc;
				
				handler.sendMessage(errorMsg);
				return;
			}
		}
	}
		
	/**
	 * Returns the class name of the top activity in the most recent running task; get(0) needs at
	 * least one task in the list.
	 */
	protected static String getActivity(Context context)   
	{   
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
	      
	    // 获得当前任务栈的信息，上面的调用就返回了一个任务栈  
	    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;  
	   
	    // 得到该任务栈的栈顶的Activity的类名  
	    return cn.getClassName();  
	}
	
	/**
	 * Reads the channel from application meta-data and removes every "U" from it, so "U123"
	 * becomes "123"; a missing key or lookup failure yields "".
	 */
	private static String getChannel(){
		String channel = "";
		
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			String msg = appInfo.metaData.getString("CHINA_UNICOM_MOBILE_CHANNEL");
			if(null != msg){
				channel = msg.replace("U", "");
			   }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return channel;
	}
	
	/**
	 * Builds the confirmation dialog in code, with a title bar, a price and product description,
	 * and a bottom bar holding logos and the confirm button.
	 */
	public static void initDialog(final Activity activity,final Map params,final PaymentListener listener){
		LinearLayout mainView = new LinearLayout(activity);
		mainView.setBackgroundColor(Color.RED);
		mainView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mainView.setLayoutParams(mainParams);
		
		RelativeLayout titleLayout = new RelativeLayout(activity);
		// Some sizes are converted with the static Payment.activity rather than the argument, so
		// they depend on pay having set it.
		RelativeLayout.LayoutParams titleLayoutParams = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,DensityUtil.dipToPx(Payment.activity, 50));
		
		titleLayout.setLayoutParams(titleLayoutParams);
		// The same three-way SIMType test styles the title, logo and confirm button; -1 or any
		// unmatched value falls to the last branch.
		if(SIMType == SshellSMSMainActivity.CHINAUNICON){
			titleLayout.setBackgroundResource(ResourceTool.GetResourceId(activity, "sshellpay_header", "drawable"));
		}else if(SIMType == SshellSMSMainActivity.CHINAMOBILE){
			titleLayout.setBackgroundResource(ResourceTool.GetResourceId(activity, "sshellpay_chinamobile_title_bg", "drawable"));
		}else{
			titleLayout.setBackgroundResource(ResourceTool.GetResourceId(activity, "sshellpay_egame_titlebar_bg", "drawable"));
		}
		
		
		
		TextView titleText = new TextView(activity);
		RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleTextParams);
		titleText.setText("联通手机游戏话费支付");
		titleText.setTextSize(20);
		titleText.setTextColor(Color.WHITE);
		
		Button cancelBtn = new Button(activity);
		RelativeLayout.LayoutParams cancelBtnParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(Payment.activity, 30), DensityUtil.dipToPx(Payment.activity, 30));
		cancelBtnParams.setMargins(10, 10, 10, 10);
		cancelBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cancelBtn.setLayoutParams(cancelBtnParams);
		cancelBtn.setBackgroundResource(ResourceTool.GetResourceId(activity, "sshellpay_cancel_button", "drawable"));
		
		titleLayout.addView(titleText);
		titleLayout.addView(cancelBtn);
		
		LinearLayout contentLayout = new LinearLayout(activity);
		contentLayout.setPadding(0, 20, 0, 15);
		LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.WHITE);
		
		TextView priceText = new TextView(activity);
		priceText.setGravity(Gravity.CENTER_HORIZONTAL);
		SpannableStringBuilder priceBuilder = new SpannableStringBuilder("您将支付" + String.valueOf(params.get("money")) + "元话费,用于支付");
		ForegroundColorSpan priceSpan = new ForegroundColorSpan(Color.RED);
		// The red span covers characters 4 and 5, right after the four-character prefix; with
		// money "12" that is exactly the two digits.
		priceBuilder.setSpan(priceSpan, 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceText.setText(priceBuilder);
		priceText.setTextSize(15);
		
		
		TextView gameText = new TextView(activity);
		gameText.setGravity(Gravity.CENTER_HORIZONTAL);
		gameText.setText("《" + String.valueOf(params.get("gameName")) + "》"+ String.valueOf(params.get("productName")));
		gameText.setTextSize(25);
		gameText.setTextColor(Color.parseColor("#686579"));
		
		
		TextView purchaseText = new TextView(activity);
		purchaseText.setGravity(Gravity.CENTER_HORIZONTAL);
		purchaseText.setText("点击确认进行支付");
		purchaseText.setTextSize(15);
		
		contentLayout.addView(priceText);
		contentLayout.addView(gameText);
		contentLayout.addView(purchaseText);
	
		RelativeLayout bottomLayout = new RelativeLayout(activity);
		bottomLayout.setPadding(0, DensityUtil.dipToPx(Payment.activity, 10), 0, 0);
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,DensityUtil.dipToPx(activity, 160));
		bottomLayout.setLayoutParams(bottomLayoutParams);
		bottomLayout.setBackgroundColor(Color.parseColor("#EDEEF0"));
		
		ImageView logoImage = new ImageView(activity);
		RelativeLayout.LayoutParams logoImageParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 100), DensityUtil.dipToPx(activity, 70));
		logoImageParams.setMargins(DensityUtil.dipToPx(Payment.activity, 50), 0, 0, 0);
		logoImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoImage.setLayoutParams(logoImageParams);
		if(SIMType == SshellSMSMainActivity.CHINAUNICON){
			logoImage.setBackgroundResource(ResourceTool.GetResourceId(activity, "sshellpay_unicom_liantong_logo", "drawable"));
		}else if(SIMType == SshellSMSMainActivity.CHINAMOBILE){
			logoImage.setBackgroundResource(ResourceTool.GetResourceId(activity, "sshellpay_unicom_yidong_logo", "drawable"));
		}else{
			logoImage.setBackgroundResource(ResourceTool.GetResourceId(activity, "sshellpay_unicom_dianxin_logo", "drawable"));
		}
		
		ImageView gameImage = new ImageView(activity);
		RelativeLayout.LayoutParams gameImageParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 70), DensityUtil.dipToPx(activity, 70));
		gameImageParams.setMargins(0, 0, DensityUtil.dipToPx(Payment.activity, 50), 0);
		gameImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		gameImage.setLayoutParams(gameImageParams);
		gameImage.setBackgroundResource(ResourceTool.GetResourceId(activity, "sshellpay_icon", "drawable"));
		
		
		Button confirmBtn = new Button(activity);
		RelativeLayout.LayoutParams confirmBtnRelativeParams = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(activity, 150), LayoutParams.WRAP_CONTENT);
		confirmBtnRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		confirmBtnRelativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		confirmBtnRelativeParams.setMargins(0, 0, 0, DensityUtil.dipToPx(Payment.activity, 10));
		confirmBtn.setLayoutParams(confirmBtnRelativeParams);
		if(SIMType == SshellSMSMainActivity.CHINAUNICON){
			confirmBtn.setBackgroundColor(Color.RED);
		}else if(SIMType == SshellSMSMainActivity.CHINAMOBILE){
			confirmBtn.setBackgroundColor(Color.parseColor("#005bab"));
		}else{
			confirmBtn.setBackgroundColor(Color.parseColor("#70c51d"));
		}
		confirmBtn.setText("确定");
		confirmBtn.setTextColor(Color.WHITE);
		confirmBtn.setTextSize(20);
		
		
		bottomLayout.addView(logoImage);
		bottomLayout.addView(gameImage);
		bottomLayout.addView(confirmBtn);
		
		
		mainView.addView(titleLayout);
		mainView.addView(contentLayout);
		mainView.addView(bottomLayout);

		
		
		
		
		// show() comes before setContentView because AlertDialog builds its own layout when first
		// shown; replacing the window content afterwards swaps in mainView.
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		
		dialog.show();   
		// Back-press and outside taps are disabled, so the two buttons are the only way to close
		// the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);   
	    Window window = dialog.getWindow();  
	    window.setContentView(mainView);
	    
	    // The confirm listener receives the dialog and the original request, while the cancel
	    // listener gets only the dialog and the listener.
	    confirmBtn.setOnClickListener(new PayAgainClickListener(dialog,params,activity,listener));
	    cancelBtn.setOnClickListener(new CancelPayClickListener(dialog,listener));
	}

}
