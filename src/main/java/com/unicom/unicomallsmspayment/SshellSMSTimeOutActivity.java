package com.unicom.unicomallsmspayment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unicom.unicomallsmspayment.utiltools.DensityUtil;
import com.unicom.unicomallsmspayment.utiltools.Ids;
import com.unicom.unicomallsmspayment.utiltools.ResourceTool;

public class SshellSMSTimeOutActivity extends Activity {

    /**
     * Created with the activity, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver smsResultReceiver = new SmsResultReceiver(this);

    /**
     * Every view from initLayout is added here, so it must be created before initLayout runs.
     */
    private RelativeLayout rootLayout;
    /**
     * Assigned inside initLayout; onCreate attaches its listener afterwards, so calling them in
     * the other order would dereference null.
     */
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootLayout = new RelativeLayout(this);
        // FILL_PARENT is the older name of MATCH_PARENT and has the same value.
        ViewGroup.LayoutParams rootLP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootLP);
        // ResourceTool.GetResourceId resolves each resource from a name and a type string; every
        // drawable and string on this page is looked up this way.
        int id = ResourceTool.GetResourceId(this, "sshellpay_background_xml", "drawable");
        rootLayout.setBackgroundResource(id);

        // Fills rootLayout and creates payButton, which the listener line below needs.
        initLayout();

        setContentView(rootLayout);

        payButton.setOnClickListener(new TimeOutExitClickListener(this));

        IntentFilter smsFilter = new IntentFilter();
        smsFilter.addAction("get_sms_result");
        // The overload taking an export flag exists from API 33; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(smsResultReceiver, smsFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(smsResultReceiver, smsFilter);
        }
    }

    /**
     * Builds a fresh two-button dialog on each call, with title, message and button labels looked
     * up from string resources by name.
     */
    public void showExitDialog()
    {
        AlertDialog.Builder exitDialogBui = new AlertDialog.Builder(this);
        exitDialogBui.setTitle(ResourceTool.GetResourceId(this,"sshellpay_prompt", "string"));
        exitDialogBui.setMessage(ResourceTool.GetResourceId(this,"sshellpay_sms_timeout_dialog_message", "string"));
        exitDialogBui.setPositiveButton(ResourceTool.GetResourceId(this, "sshellpay_back", "string"), new TimeOutConfirmListener(this));
        exitDialogBui.setNegativeButton(ResourceTool.GetResourceId(this, "sshellpay_cancel", "string"), new TimeOutDismissListener());
        AlertDialog exitDialog = exitDialogBui.create();
        // Skipped while the activity is finishing, because showing a dialog on a window that is
        // going away can throw BadTokenException or leak the window.
        if (!this.isFinishing()) {
            exitDialog.show();
        }
    }

    public void initLayout() {
        TextView copyrightView = new TextView(this);
        RelativeLayout.LayoutParams copyrightViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        copyrightViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // These margins are raw pixels, unlike most sizes below, which go through
        // DensityUtil.dipToPx.
        copyrightViewLP.setMargins(0, 10, 0, 5);
        copyrightView.setLayoutParams(copyrightViewLP);
        // If SIMType matches none of the three constants, no text is set and the line stays empty.
        if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAUNICON) {
            copyrightView.setText(ResourceTool.GetResourceId(this,"sshellpay_chinaunicon_copyright", "string"));
        } else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAMOBILE) {
            copyrightView.setText(ResourceTool.GetResourceId(this,"sshellpay_chinamobile_copyright", "string"));
        } else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINATELE) {
            copyrightView.setText(ResourceTool.GetResourceId(this,"sshellpay_chinatele_copyright", "string"));
        }
        copyrightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        copyrightView.setTextColor(Color.parseColor("#666666"));
        copyrightView.setGravity(Gravity.CENTER);
        copyrightView.setId(Ids.SHELLPAY_PAY_TIMEOUT_COPYRIGHT_TEXTVIEW_ID);
        rootLayout.addView(copyrightView);

        LinearLayout headerLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams headerLayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this, 55));
        headerLayoutLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        headerLayout.setLayoutParams(headerLayoutLP);

        // An unmatched SIMType leaves the header without a background.
        if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAUNICON) {
            headerLayout.setBackgroundResource( ResourceTool.GetResourceId(this, "sshellpay_header", "drawable"));
        } else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAMOBILE) {
            headerLayout.setBackgroundResource( ResourceTool.GetResourceId(this, "sshellpay_chinamobile_title_bg", "drawable"));
        } else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINATELE) {
            headerLayout.setBackgroundResource( ResourceTool.GetResourceId(this, "sshellpay_egame_titlebar_bg", "drawable"));
        }
        // CENTER gravity centres the logo both ways inside the 55dp bar.
        headerLayout.setGravity(Gravity.CENTER);
        headerLayout.setId(Ids.SHELLPAY_PAY_TIMEOUT_HEADER_LINEAR_ID);

        ImageView headerLogo = new ImageView(this);
        // Default 200x40dp size, kept when SIMType matches no branch; the first branch sets the
        // same size again.
        headerLogo.setLayoutParams(new LinearLayout.LayoutParams( DensityUtil.dipToPx(this, 200), DensityUtil.dipToPx(this, 40)));

        if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAUNICON) {
            headerLogo.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(this, 200), DensityUtil.dipToPx(this, 40)));
            headerLogo.setBackgroundResource(ResourceTool.GetResourceId(this, "sshellpay_chinaunicom_logo", "drawable"));
        } else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAMOBILE) {
            // The other two logos keep the 40dp height but are narrower, 119dp and 93dp.
            headerLogo.setLayoutParams(new LinearLayout.LayoutParams( DensityUtil.dipToPx(this, 119), DensityUtil.dipToPx(this, 40)));
            headerLogo.setBackgroundResource(ResourceTool.GetResourceId(this, "sshellpay_chinamobile_logo", "drawable"));
        } else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINATELE) {
            headerLogo.setLayoutParams(new LinearLayout.LayoutParams( DensityUtil.dipToPx(this, 93), DensityUtil.dipToPx(this, 40)));
            headerLogo.setBackgroundResource(ResourceTool.GetResourceId(this, "sshellpay_egame_ct_logo", "drawable"));
        }
        headerLayout.addView(headerLogo);
        rootLayout.addView(headerLayout);

        RelativeLayout titleLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams titleLayoutLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this, 40));
        // BELOW needs the header's id, which was set above.
        titleLayoutLP.addRule(RelativeLayout.BELOW, Ids.SHELLPAY_PAY_TIMEOUT_HEADER_LINEAR_ID);
        titleLayout.setLayoutParams(titleLayoutLP);
        titleLayout.setBackgroundResource( ResourceTool.GetResourceId(this, "sshellpay_title", "drawable"));
        titleLayout.setId(Ids.SHELLPAY_PAY_TIMEOUT_TITLE_RELATIVE_ID);


        LinearLayout titleContent = new LinearLayout(this);
        // Filling the title bar lets its CENTER gravity centre the icon and text as one group.
        titleContent.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        titleContent.setGravity(Gravity.CENTER);

        ImageView titleIcon = new ImageView(this);
        titleIcon.setLayoutParams(new LinearLayout.LayoutParams( DensityUtil.dipToPx(this, 30), DensityUtil.dipToPx(this, 30)));
        titleIcon.setBackgroundResource( ResourceTool.GetResourceId(this, "sshellpay_icon", "drawable"));
        titleContent.addView(titleIcon);

        TextView titleTV = new TextView(this);
        LinearLayout.LayoutParams titleTVLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 5dp left margin separates the text from the icon.
        titleTVLP.setMargins(DensityUtil.dipToPx(this, 5), 0, 0, 0);
        titleTV.setLayoutParams(titleTVLP);
        titleTV.setText(ResourceTool.GetResourceId(this,"sshellpay_mobile_calls_pay", "string"));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTV.setTextColor(Color.parseColor("#666666"));
        titleContent.addView(titleTV);
        titleLayout.addView(titleContent);
        rootLayout.addView(titleLayout);

        // A 6dp strip placed below the title bar; the ScrollView is anchored below it.
        ImageView shader = new ImageView(this);
        RelativeLayout.LayoutParams shaderLP = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this, 6));
        shaderLP.addRule(RelativeLayout.BELOW, Ids.SHELLPAY_PAY_TIMEOUT_TITLE_RELATIVE_ID);
        shader.setLayoutParams(shaderLP);
        shader.setBackgroundResource(ResourceTool.GetResourceId(this, "sshellpay_shadow", "drawable"));
        shader.setId(Ids.SHELLPAY_PAY_TIMEOUT_SHADOW_IMAGEVIEW_ID);
        rootLayout.addView(shader);


        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams scrollViewLP = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        scrollViewLP.addRule(RelativeLayout.ABOVE, Ids.SHELLPAY_PAY_TIMEOUT_COPYRIGHT_TEXTVIEW_ID);
        scrollViewLP.addRule(RelativeLayout.BELOW, Ids.SHELLPAY_PAY_TIMEOUT_SHADOW_IMAGEVIEW_ID);
        scrollView.setLayoutParams(scrollViewLP);

        LinearLayout scrollViewChildLayout = new LinearLayout(this);
        // These are FrameLayout params because ScrollView is a FrameLayout subclass; WRAP_CONTENT
        // height lets the child grow past the visible area and scroll.
        FrameLayout.LayoutParams scrollViewChildLayoutLP = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollViewChildLayout.setLayoutParams(scrollViewChildLayoutLP);
        scrollViewChildLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        scrollViewChildLayout.setOrientation(LinearLayout.VERTICAL);
        // 10dp on the left, top and right and 5dp at the bottom.
        scrollViewChildLayout.setPadding(DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 10), DensityUtil.dipToPx(this, 5));

        LinearLayout promptLayout = new LinearLayout(this);
        promptLayout.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        promptLayout.setBackgroundResource( ResourceTool.GetResourceId(this, "sshellpay_shape", "drawable"));
        promptLayout.setGravity(Gravity.CENTER);
        promptLayout.setOrientation(LinearLayout.VERTICAL);
        promptLayout.setPadding(0, 0, 0, DensityUtil.dipToPx(this, 10));

        LinearLayout waitingLayout = new LinearLayout(this);
        waitingLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        waitingLayout.setGravity(Gravity.CENTER);
        waitingLayout.setPadding(0, DensityUtil.dipToPx(this, 10), 0, DensityUtil.dipToPx(this, 10));
        // The default ProgressBar is an indeterminate spinner, sized here into a 30dp square.
        ProgressBar pb = new ProgressBar(this);
        pb.setLayoutParams(new LinearLayout.LayoutParams( DensityUtil.dipToPx(this, 30), DensityUtil.dipToPx(this, 30)));
        waitingLayout.addView(pb);

        TextView waitingTV = new TextView(this);
        waitingTV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        waitingTV.setText(ResourceTool.GetResourceId(this,"sshellpay_waiting_SMS_pay", "string"));
        waitingTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        waitingTV.setTextColor(Color.parseColor("#57964a"));
        waitingLayout.addView(waitingTV);
        promptLayout.addView(waitingLayout);

        ImageView horLine = new ImageView(this);
        // A fixed 300dp divider, centred by promptLayout's CENTER gravity.
        horLine.setLayoutParams(new LinearLayout.LayoutParams(  DensityUtil.dipToPx(this, 300), DensityUtil.dipToPx(this, 2)));
        horLine.setBackgroundResource( ResourceTool.GetResourceId(this, "sshellpay_line", "drawable"));
        promptLayout.addView(horLine);

        TextView promptTextView = new TextView(this);
        promptTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        promptTextView.setText(ResourceTool.GetResourceId(this,"sshellpay_sms_timeout_prompt", "string"));
        promptTextView.setTextColor(Color.parseColor("#666666"));
        promptTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        promptTextView.setGravity(Gravity.CENTER);
        promptLayout.addView(promptTextView);
        scrollViewChildLayout.addView(promptLayout);
        payButton = new Button(this);
        LinearLayout.LayoutParams payButtonLP = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dipToPx(this, 60));
        // A 10dp top margin separates the button from the prompt box.
        payButtonLP.setMargins(0, DensityUtil.dipToPx(this, 10), 0, 0);
        payButton.setLayoutParams(payButtonLP);

        // With an unmatched SIMType the button keeps the platform's default background.
        if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAUNICON) {
            payButton.setBackgroundResource( ResourceTool.GetResourceId(this,"sshellpay_chinaunicom_paymentbutton_selector", "drawable"));
        } else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINAMOBILE) {
            payButton.setBackgroundResource( ResourceTool.GetResourceId(this,"sshellpay_chinamobile_paymentbutton_selector", "drawable"));
        } else if (SshellSMSMainActivity.SIMType == SshellSMSMainActivity.CHINATELE) {
            payButton.setBackgroundResource( ResourceTool.GetResourceId(this,"sshellpay_chinatele_paymentbutton_selector", "drawable"));
        }
        // Labelled with the same back string as the dialog's positive button, though a click here
        // goes to TimeOutExitClickListener.
        payButton.setText(ResourceTool.GetResourceId(this, "sshellpay_back", "string"));
        payButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        payButton.setTextColor(Color.WHITE);
        scrollViewChildLayout.addView(payButton);

        // A ScrollView takes only one direct child, so all scrollable content is wrapped in
        // scrollViewChildLayout.
        scrollView.addView(scrollViewChildLayout);
        rootLayout.addView(scrollView);
    }

    /**
     * Back is consumed by returning true, so the activity is not finished here; the dialog's
     * buttons decide. Other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example if onCreate stopped before registering it; catching it lets
        // destruction finish.
        try {
            unregisterReceiver(smsResultReceiver);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }


}
