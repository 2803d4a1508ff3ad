/*
 * Click handler that dismisses the given dialog and then reports RESULT_FALSE to the payment
 * listener, with a fixed not-paid message.
 */
package com.unicom.unicomallsmspayment;

import android.app.Dialog;
import android.view.View;

final class CancelPayClickListener implements View.OnClickListener {
   private final Dialog dialog;
   private final PaymentListener listener;

   CancelPayClickListener(Dialog dialog, PaymentListener listener) {
      this.dialog = dialog;
      this.listener = listener;
   }

   public final void onClick(View view) {
      // The dialog is closed before the callback runs, so listener code never sees it still on
      // screen.
      this.dialog.dismiss();
      this.listener.paymentResult(SshellSMSMainActivity.RESULT_FALSE, "用户未支付退出");
   }
}
