/*
 * Click handler for the failure screen that sets result code 3000 with extra "result" set to EXIT,
 * then finishes the activity so its caller receives that result.
 */
package com.unicom.unicomallsmspayment;

import android.content.Intent;
import android.view.View;

final class FailedExitClickListener implements View.OnClickListener {
   private SshellSMSFaildActivity activity;

   FailedExitClickListener(SshellSMSFaildActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      Intent intent = new Intent();
      intent.putExtra("result", SshellSMSMainActivity.EXIT);
      // The result must be set before finish(), or the caller would not receive it.
      this.activity.setResult(3000, intent);
      this.activity.finish();
   }
}
