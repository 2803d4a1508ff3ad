/*
 * Shows a modal, non-cancellable message box with one confirm label, built entirely in code rather
 * than from a layout resource. The constructor sizes the window to half the screen width before it
 * is shown. onCreate then builds the views. Tapping confirm closes the dialog, reports a failed
 * result with the message to the main activity's static listener, and finishes the owning
 * activity.
 */
package com.unicom.unicomallsmspayment.utiltools;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unicom.unicomallsmspayment.SshellSMSMainActivity;

public class Exitdialog extends Dialog {
	private RelativeLayout rootLayout;
	private Window dialogWindow = null;
	private TextView confirmText;
	private String msg;
	int mode;
	Activity activity;

	public Exitdialog(Activity activity, String msg, int mode) {
		super(activity);
		this.msg = msg;
		this.mode = mode;
		this.activity = activity;
		// With both calls set, back and outside touches do not close the dialog, so the confirm
		// tap is the only exit this class provides and the result callback cannot be bypassed.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// Width is half the screen, e.g. a 1080 px wide display gives 540 px, and height follows
		// the content.
		setProperty(0, 0, getScreenWidth(activity) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new RelativeLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		initLayout();
		this.setContentView(rootLayout);
		// confirmText is only created inside initLayout, so this listener must be attached after
		// that call or it throws a NullPointerException.
		confirmText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing before finishing keeps the dialog window from outliving the activity
				// it belongs to.
				dismiss();
				SshellSMSMainActivity.listener.paymentResult(SshellSMSMainActivity.RESULT_FALSE, msg);
				activity.finish();
			}
		});
	}

	public void initLayout() {
		TextView msgText = new TextView(activity);
		msgText.setPadding(0, DensityUtil.dipToPx(activity, 15), 0, DensityUtil.dipToPx(activity, 15));
		msgText.setGravity(Gravity.CENTER);
		msgText.setText(msg);
		msgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		// Id 1 is what the confirm label's BELOW rule refers to; change both together.
		msgText.setId(1);
		rootLayout.addView(msgText, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		confirmText = new TextView(activity);
		RelativeLayout.LayoutParams confirmtextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(activity, 40));
		confirmtextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		confirmtextParams.addRule(RelativeLayout.BELOW, 1);
		confirmText.setLayoutParams(confirmtextParams);
		confirmText.setGravity(Gravity.CENTER);
		confirmText.setText(ComponentCode.sshellpay_confirm_char);
		confirmText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		rootLayout.addView(confirmText);
	}

	public void setProperty(int x, int y, int width, int height) {
		// getWindow already works after the Dialog constructor, which is why the constructor can
		// call this before onCreate runs.
		dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = x; // 新位置X坐标
		lp.y = y; // 新位置Y坐标
		lp.width = width; // 宽度
		lp.height = height; // 高度
		// A dim amount of 0 leaves the activity behind undimmed; with CENTER gravity, x and y act
		// as offsets from the screen centre.
		lp.dimAmount = 0f;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
