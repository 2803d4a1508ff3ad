/*
 * Click handler for the failure screen that sets result code 3000 with extra "result" set to
 * PAY_AGAIN, then finishes the activity so its caller receives that result.
 */
package com.unicom.unicomallsmspayment;

import android.content.Intent;
import android.view.View;

final class FailedRetryClickListener implements View.OnClickListener {
   private SshellSMSFaildActivity activity;

   FailedRetryClickListener(SshellSMSFaildActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      Intent intent = new Intent();
      intent.putExtra("result", SshellSMSMainActivity.PAY_AGAIN);
      // Same code 3000 as the exit button, so the caller tells the two apart only by the "result"
      // extra.
      this.activity.setResult(3000, intent);
      this.activity.finish();
   }
}
