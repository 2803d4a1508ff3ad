/*
 * Click handler that restarts a payment from a dialog. It cancels the dialog and copies nine fixed
 * keys from the parameter map into a Bundle. It then starts SshellSMSMainActivity with those
 * extras and FLAG_ACTIVITY_CLEAR_TOP, and hands the listener over as a what-0 message on
 * SshellSMSMainActivity.listenerHandler.
 */
package com.unicom.unicomallsmspayment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.Map;

final class PayAgainClickListener implements View.OnClickListener {
   private final Activity activity;
   private final PaymentListener listener;
   private final Map paramMap;
   private final Dialog dialog;

   PayAgainClickListener(Dialog dialog, Map paramMap, Activity activity, PaymentListener listener) {
      this.dialog = dialog;
      this.paramMap = paramMap;
      this.activity = activity;
      this.listener = listener;
   }

   public final void onClick(View view) {
      this.dialog.cancel();
      Bundle bundle = new Bundle();
      // String.valueOf turns a missing key into the text "null" rather than a null extra.
      bundle.putString("appKey", String.valueOf(this.paramMap.get("appKey")));
      bundle.putString("productId", String.valueOf(this.paramMap.get("productId")));
      bundle.putString("productName", String.valueOf(this.paramMap.get("productName")));
      bundle.putString("money", String.valueOf(this.paramMap.get("money")));
      bundle.putString("serviceTel", String.valueOf(this.paramMap.get("serviceTel")));
      bundle.putString("gameName", String.valueOf(this.paramMap.get("gameName")));
      bundle.putString("cpName", String.valueOf(this.paramMap.get("cpName")));
      bundle.putString("cpDefine", String.valueOf(this.paramMap.get("cpDefine")));
      bundle.putString("channelId", String.valueOf(this.paramMap.get("channelId")));
      Intent intent = new Intent(this.activity, SshellSMSMainActivity.class);
      intent.putExtras(bundle);
      // With CLEAR_TOP, if SshellSMSMainActivity is already in the task, the activities above it
      // are closed rather than a second copy being stacked.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.activity.startActivity(intent);
      // The listener does not travel in the Intent; it reaches the activity through this static
      // handler, posted after startActivity.
      Message message = new Message();
      message.what = 0;
      message.obj = this.listener;
      SshellSMSMainActivity.listenerHandler.sendMessage(message);
   }
}
