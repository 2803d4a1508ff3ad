/*
 * Runnable that fetches payment configuration from the server and turns the answer into handler
 * messages. It builds a JSON request from Payment.params, device identifiers and the phone number,
 * sends it with HttpUtil.sendHttpEncodeMsg, and on resultCode 0 stores payLimit, payList and
 * twiCon in shared data. On its handled paths it sends what 0 first, then one of what 1, 2 or 3,
 * chosen by purAuth and twiCon. If the request cannot be built, the server returns a nonzero
 * resultCode or the reply fails to parse, that choice instead comes from the cached
 * sdk_available_flag, twiCon and purAuthDesc.
 */
package com.unicom.unicomallsmspayment;

import android.os.Message;

import com.unicom.unicomallsmspayment.utiltools.HttpUtil;
import com.unicom.unicomallsmspayment.utiltools.ResourceTool;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class PayConfigTask implements Runnable {
   public final void run() {
      JSONObject request = new JSONObject();
      try {
         request.put("serverid", "setPayConfOffline");
         request.put("appId", String.valueOf(Payment.params.get("appKey")));
         request.put("productId", String.valueOf(Payment.params.get("productId")));
         request.put("payVer", SshellSMSMainActivity.SDKVer);
         request.put("IMSI", ResourceTool.getSubscriberId(Payment.activity));
         request.put("IMEI", ResourceTool.getDeviceId(Payment.activity));
         request.put("actName", Payment.getActivity(Payment.activity));
         request.put("appName", String.valueOf(Payment.params.get("gameName")));
         request.put("phoneNumber", Payment.phoneNum);
         request.put("money", String.valueOf(Payment.params.get("money")));
      } catch (JSONException e) {
         e.printStackTrace();
         // No network call is made here; the outcome is taken from what an earlier successful run
         // stored.
         Payment.handler.sendEmptyMessage(0);
         // fall back to the cached authorization state
         if (ResourceTool.getIntShareData(Payment.activity, "sdk_available_flag") == 0) {
            // A cached flag of 0 repeats the purAuth 0 branch below: twiCon 0 gives what 1, any
            // other value gives what 2.
            if (ResourceTool.getIntShareData(Payment.activity, "twiCon") == 0) {
               Payment.handler.sendEmptyMessage(1);
               return;
            }
            Payment.handler.sendEmptyMessage(2);
            return;
         }
         // For any other cached flag, the stored purAuthDesc becomes the text of a what-3 message.
         String cachedDesc = ResourceTool.getShareData(Payment.activity, "purAuthDesc");
         Message message = new Message();
         message.what = 3;
         message.obj = cachedDesc;
         Payment.handler.sendMessage(message);
         return;
      }

      String responseText = HttpUtil.sendHttpEncodeMsg(request);
      JSONTokener tokener = new JSONTokener(responseText);

      try {
         JSONObject response = (JSONObject) tokener.nextValue();
         if (response.getInt("resultCode") == 0) {
            int twiCon = response.getInt("twiCon");
            int purAuth = response.getInt("purAuth");
            // Stays empty only if decoding throws UnsupportedEncodingException, so the messages
            // below never carry null from this variable.
            String purAuthDesc = "";

            try {
               // The description arrives URL-encoded; for example "a%20b" decodes to "a b".
               purAuthDesc = URLDecoder.decode(response.getString("purAuthDesc"), "utf-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }

            int payLimit = response.getInt("payLimit");
            String payList = response.getString("payList");
            // Every field has already been read at this point, so a malformed reply throws before
            // anything is written. These three values are saved on each resultCode 0 reply, before
            // purAuth is looked at.
            ResourceTool.setIntShareData(Payment.activity, "pay_limit", payLimit);
            ResourceTool.setShareData(Payment.activity, "pay_list", payList);
            ResourceTool.setIntShareData(Payment.activity, "twiCon", twiCon);
            Payment.handler.sendEmptyMessage(0);
            // purAuth 0 is cached as sdk_available_flag 0, so later fallbacks make the same what 1
            // or what 2 choice from the stored twiCon.
            if (purAuth == 0) {
               if (twiCon == 0) {
                  Payment.handler.sendEmptyMessage(1);
               } else {
                  Payment.handler.sendEmptyMessage(2);
               }
               ResourceTool.setIntShareData(Payment.activity, "sdk_available_flag", purAuth);
               return;
            }
            // purAuth 2 reports its description but caches neither the flag nor the description,
            // so a later fallback still uses the state from an earlier run.
            if (purAuth == 2) {
               Message message = new Message();
               message.what = 3;
               message.obj = purAuthDesc;
               Payment.handler.sendMessage(message);
               return;
            }
            // Any other nonzero purAuth, such as 1, is cached together with its description, so
            // fallbacks reproduce this what-3 result.
            ResourceTool.setIntShareData(Payment.activity, "sdk_available_flag", purAuth);
            ResourceTool.setShareData(Payment.activity, "purAuthDesc", purAuthDesc);
            Message message = new Message();
            message.what = 3;
            message.obj = purAuthDesc;
            Payment.handler.sendMessage(message);
            return;
         }
         // Nonzero resultCode: nothing is written, and only the cached state decides the outcome.
         Payment.handler.sendEmptyMessage(0);
         // fall back to the cached authorization state
         if (ResourceTool.getIntShareData(Payment.activity, "sdk_available_flag") == 0) {
            if (ResourceTool.getIntShareData(Payment.activity, "twiCon") == 0) {
               Payment.handler.sendEmptyMessage(1);
               return;
            }
            Payment.handler.sendEmptyMessage(2);
            return;
         }
         String cachedDesc = ResourceTool.getShareData(Payment.activity, "purAuthDesc");
         Message message = new Message();
         message.what = 3;
         message.obj = cachedDesc;
         Payment.handler.sendMessage(message);
      } catch (JSONException e) {
         e.printStackTrace();
         // A missing field or an unparsable reply lands here; no shared data has been written in
         // this run.
         Payment.handler.sendEmptyMessage(0);
         // fall back to the cached authorization state
         if (ResourceTool.getIntShareData(Payment.activity, "sdk_available_flag") == 0) {
            if (ResourceTool.getIntShareData(Payment.activity, "twiCon") == 0) {
               Payment.handler.sendEmptyMessage(1);
               return;
            }
            Payment.handler.sendEmptyMessage(2);
            return;
         }
         String cachedDesc = ResourceTool.getShareData(Payment.activity, "purAuthDesc");
         Message message = new Message();
         message.what = 3;
         message.obj = cachedDesc;
         Payment.handler.sendMessage(message);
      }
   }
}
