/*
 * Builds in code the screen that SshellSMSSuccessActivity and SshellSMSFaildActivity share.
 * Callers call init first, which sets the content view and returns the empty scrolling column.
 * They then call addPrompt and addButtons, which append to that column in call order.
 * Carrier-specific texts and drawables go through byCarrier, which reads the static SIMType while
 * the views are built. The four ids given to init tie the RelativeLayout rules together, so on one
 * screen they must differ from each other.
 */
package com.unicom.unicomallsmspayment;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unicom.unicomallsmspayment.utiltools.ComponentCode;
import com.unicom.unicomallsmspayment.utiltools.DensityUtil;
import com.unicom.unicomallsmspayment.utiltools.ResourceTool;

/**
 * The layout of the success and failure screens, built in code like SshellSMSTimeOutActivity's:
 * copyright, header, title bar and shadow styled by SshellSMSMainActivity.SIMType, a prompt and
 * two buttons.
 */
final class ResultScreenLayout {

	private ResultScreenLayout() {
		// the constructor does nothing
	}

	/**
	 * Returns the value for the current SIMType; any other type gives the empty string.
	 */
	private static String byCarrier(String unicom, String mobile, String tele) {
		switch (SshellSMSMainActivity.SIMType) {
		case SshellSMSMainActivity.CHINAUNICON:
			return unicom;
		case SshellSMSMainActivity.CHINAMOBILE:
			return mobile;
		case SshellSMSMainActivity.CHINATELE:
			return tele;
		default:
			return "";
		}
	}

	/**
	 * Resolves the drawable by name at run time. getIdentifier gives 0 for an unknown name, and
	 * setBackgroundResource(0) leaves the view with no background instead of failing, which is why
	 * the tests check that each of these names exists.
	 */
	private static int drawable(Activity activity, String name) {
		return ResourceTool.GetResourceId(activity, name, "drawable");
	}

	/**
	 * sets the screen's content view and returns its scrolling content
	 */
	static LinearLayout init(Activity activity, int copyrightId, int headerId, int titleId, int shadowId) {
		RelativeLayout rootLayout = new RelativeLayout(activity);
		rootLayout.setBackgroundResource(drawable(activity, "sshellpay_background_xml"));

		TextView copyrightView = new TextView(activity);
		RelativeLayout.LayoutParams copyrightViewLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom so the scroll view can be placed ABOVE this view's id.
		copyrightViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// These margins are raw pixels, unlike the other sizes here, which go through dipToPx.
		copyrightViewLP.setMargins(0, 10, 0, 5);
		copyrightView.setText(byCarrier(ComponentCode.sshellpay_chinaunicon_copyright,
				ComponentCode.sshellpay_chinamobile_copyright, ComponentCode.sshellpay_chinatele_copyright));
		copyrightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		copyrightView.setTextColor(Color.parseColor("#666666"));
		copyrightView.setGravity(Gravity.CENTER);
		copyrightView.setId(copyrightId);
		rootLayout.addView(copyrightView, copyrightViewLP);

		LinearLayout headerLayout = new LinearLayout(activity);
		// Converted with rounding: at density 1.5, 55 × 1.5 = 82.5, and adding 0.5 before
		// truncating gives 83 px.
		RelativeLayout.LayoutParams headerLayoutLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(activity, 55));
		headerLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		headerLayout.setBackgroundResource(drawable(activity,
				byCarrier("sshellpay_header", "sshellpay_chinamobile_title_bg", "sshellpay_egame_titlebar_bg")));
		headerLayout.setGravity(Gravity.CENTER);
		headerLayout.setId(headerId);
		ImageView headerLogo = new ImageView(activity);
		headerLogo.setBackgroundResource(drawable(activity,
				byCarrier("sshellpay_chinaunicom_logo", "sshellpay_chinamobile_logo", "sshellpay_egame_ct_logo")));
		// Mobile logos get 119 dp, Telecom 93 dp, and Unicom or any unrecognised type 200 dp, all
		// 40 dp high.
		int logoWidth = SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAMOBILE ? 119
				: SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINATELE ? 93 : 200;
		headerLayout.addView(headerLogo, new LinearLayout.LayoutParams(DensityUtil.dipToPx(activity, logoWidth), DensityUtil.dipToPx(activity, 40)));
		rootLayout.addView(headerLayout, headerLayoutLP);

		RelativeLayout titleLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams titleLayoutLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(activity, 40));
		// Each bar sits BELOW the previous bar's id (title below header, shadow below title), so
		// those ids must be set on the views before layout.
		titleLayoutLP.addRule(RelativeLayout.BELOW, headerId);
		titleLayout.setBackgroundResource(drawable(activity, "sshellpay_title"));
		titleLayout.setId(titleId);
		LinearLayout titleContent = new LinearLayout(activity);
		titleContent.setGravity(Gravity.CENTER);
		ImageView titleIcon = new ImageView(activity);
		titleIcon.setBackgroundResource(drawable(activity, "sshellpay_icon"));
		titleContent.addView(titleIcon, new LinearLayout.LayoutParams(DensityUtil.dipToPx(activity, 30), DensityUtil.dipToPx(activity, 30)));
		TextView titleTV = new TextView(activity);
		titleTV.setPadding(DensityUtil.dipToPx(activity, 5), 0, 0, 0);
		titleTV.setText(ComponentCode.sshellpay_mobile_calls_pay);
		titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		titleTV.setTextColor(Color.parseColor("#666666"));
		titleContent.addView(titleTV);
		// The inner row fills the bar, so its CENTER gravity centres the icon and text both ways.
		titleLayout.addView(titleContent, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.addView(titleLayout, titleLayoutLP);

		ImageView shadow = new ImageView(activity);
		RelativeLayout.LayoutParams shadowLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(activity, 6));
		shadowLP.addRule(RelativeLayout.BELOW, titleId);
		shadow.setBackgroundResource(drawable(activity, "sshellpay_shadow"));
		shadow.setId(shadowId);
		rootLayout.addView(shadow, shadowLP);

		ScrollView scrollView = new ScrollView(activity);
		RelativeLayout.LayoutParams scrollViewLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrollViewLP.addRule(RelativeLayout.ABOVE, copyrightId);
		scrollViewLP.addRule(RelativeLayout.BELOW, shadowId);
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(DensityUtil.dipToPx(activity, 10), DensityUtil.dipToPx(activity, 10), DensityUtil.dipToPx(activity, 10), DensityUtil.dipToPx(activity, 5));
		// A WRAP_CONTENT height lets the column grow taller than the viewport and scroll.
		scrollView.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rootLayout.addView(scrollView, scrollViewLP);

		// The content view is set here, so any requestWindowFeature call must come before init;
		// Android throws if a window feature is requested after setContentView.
		activity.setContentView(rootLayout);
		// The returned column is where addPrompt and addButtons add their views.
		return content;
	}

	/**
	 * the result in large coloured text, a line and the prompt below it
	 */
	static void addPrompt(Activity activity, LinearLayout content, String result, String color, String prompt) {
		LinearLayout promptLayout = new LinearLayout(activity);
		promptLayout.setBackgroundResource(drawable(activity, "sshellpay_shape"));
		promptLayout.setGravity(Gravity.CENTER);
		promptLayout.setOrientation(LinearLayout.VERTICAL);
		promptLayout.setPadding(0, DensityUtil.dipToPx(activity, 10), 0, DensityUtil.dipToPx(activity, 10));

		TextView resultTV = new TextView(activity);
		resultTV.setText(result);
		resultTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
		// callers pass forms such as "#ff6600".
		resultTV.setTextColor(Color.parseColor(color));
		resultTV.setGravity(Gravity.CENTER);
		promptLayout.addView(resultTV);

		ImageView horLine = new ImageView(activity);
		horLine.setBackgroundResource(drawable(activity, "sshellpay_line"));
		// The divider is a fixed 300 dp wide and 2 dp high, centred by the parent's gravity.
		promptLayout.addView(horLine, new LinearLayout.LayoutParams(DensityUtil.dipToPx(activity, 300), DensityUtil.dipToPx(activity, 2)));

		TextView promptTV = new TextView(activity);
		promptTV.setText(prompt);
		promptTV.setTextColor(Color.parseColor("#666666"));
		promptTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		promptTV.setGravity(Gravity.CENTER);
		promptLayout.addView(promptTV);
		content.addView(promptLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * the screen's own button in the carrier's colours, and 退出
	 */
	static void addButtons(Activity activity, LinearLayout content, String confirm, View.OnClickListener confirmListener,
			View.OnClickListener exitListener) {
		// The three parallel arrays are read by the same index. Index 0 is the caller's button on
		// the carrier selector and index 1 the ComponentCode.sshellpay_back button on the back
		// selector, so the caller's button comes first.
		String[] texts = { confirm, ComponentCode.sshellpay_back };
		String[] backgrounds = { byCarrier("sshellpay_chinaunicom_paymentbutton_selector",
				"sshellpay_chinamobile_paymentbutton_selector", "sshellpay_chinatele_paymentbutton_selector"),
				"sshellpay_backbutton_selector" };
		View.OnClickListener[] listeners = { confirmListener, exitListener };
		for (int i = 0; i < texts.length; i++) {
			Button button = new Button(activity);
			LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(activity, 60));
			// The 10 dp top margin spaces each button from the view above it, including the prompt
			// box.
			buttonLP.setMargins(0, DensityUtil.dipToPx(activity, 10), 0, 0);
			button.setBackgroundResource(drawable(activity, backgrounds[i]));
			button.setText(texts[i]);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
			button.setTextColor(Color.WHITE);
			button.setOnClickListener(listeners[i]);
			content.addView(button, buttonLP);
		}
	}
}
