/*
 * Handler that runs payment steps by message code on its looper's thread. Code 0 dismisses
 * Payment.progressDialog and 1 calls Payment.initDialog. Code 2 opens SshellSMSMainActivity with
 * the purchase parameters and passes the listener on, 3 reports RESULT_FALSE with msg.obj as text,
 * and 4 starts Payment.purchaseRunnable on a new thread. Other codes are ignored.
 */
package com.unicom.unicomallsmspayment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PaymentHandler extends Handler {
   @Override
   public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch(msg.what) {
      case 0:
         Payment.progressDialog.dismiss();
         return;
      case 1:
         Payment.initDialog(Payment.activity, Payment.params, Payment.listener);
         return;
      case 2:
         // Same nine keys, flag and listener hand-off as PayAgainClickListener, but read from the
         // static Payment.params instead of a map passed in.
         Bundle bundle = new Bundle();
         bundle.putString("appKey", String.valueOf(Payment.params.get("appKey")));
         bundle.putString("productId", String.valueOf(Payment.params.get("productId")));
         bundle.putString("productName", String.valueOf(Payment.params.get("productName")));
         bundle.putString("money", String.valueOf(Payment.params.get("money")));
         bundle.putString("serviceTel", String.valueOf(Payment.params.get("serviceTel")));
         bundle.putString("gameName", String.valueOf(Payment.params.get("gameName")));
         bundle.putString("cpName", String.valueOf(Payment.params.get("cpName")));
         bundle.putString("cpDefine", String.valueOf(Payment.params.get("cpDefine")));
         bundle.putString("channelId", String.valueOf(Payment.params.get("channelId")));
         Intent intent = new Intent(Payment.activity, SshellSMSMainActivity.class);
         intent.putExtras(bundle);
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         Payment.activity.startActivity(intent);
         Message listenerMessage = new Message();
         listenerMessage.what = 0;
         listenerMessage.obj = Payment.listener;
         SshellSMSMainActivity.listenerHandler.sendMessage(listenerMessage);
         return;
      case 3:
         // String.valueOf turns a null obj into the text "null".
         Payment.listener.paymentResult(SshellSMSMainActivity.RESULT_FALSE, String.valueOf(msg.obj));
         return;
      case 4:
         // Each what-4 message starts its own thread, keeping the runnable off this handler's
         // thread.
         new Thread(Payment.purchaseRunnable).start();
         break;
      default:
         break;
      }
   }
}
