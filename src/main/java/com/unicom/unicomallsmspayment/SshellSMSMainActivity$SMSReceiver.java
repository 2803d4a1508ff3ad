package com.unicom.unicomallsmspayment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unicom.unicomallsmspayment.utiltools.ResourceTool;

import java.util.Calendar;

public class SshellSMSMainActivity$SMSReceiver extends BroadcastReceiver
{

    public SshellSMSMainActivity$SMSReceiver(SshellSMSMainActivity activity)
    {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent)
    {
        //得到广播的Action
        String action = intent.getAction();
        //得到系统的返回状态(成功或失败)
        int resultCode = getResultCode();
        if(!action.equals("lab.sodino.sms.send"))
            return;
        String token = intent.getStringExtra("token");
        if(activity.smsToken == null || !activity.smsToken.equals(token))
            return;
        synchronized(activity)
        {
            switch(resultCode)
            {
            //发送失败
            default:
                if(!activity.smsCallbackHandled)
                {
                    activity.smsResultReceived = true;
                    activity.paySuccess = false;
                    if(activity.progressDialog.isShowing())
                        activity.progressDialog.dismiss();
                    Intent failIntent = new Intent(activity, SshellSMSFaildActivity.class);
                    failIntent.putExtras(activity.extras);
                    activity.startActivityForResult(failIntent, 3000);
                }
                break;

            //发送成功
            case -1: 
                if(!activity.smsCallbackHandled)
                {
                    activity.smsResultReceived = true;
                    activity.paySuccess = true;
                    //统计支付金额
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(1);
                    int month = calendar.get(2);
                    String date = (new StringBuilder(String.valueOf(year))).append(month).toString();
                    int moneySum = ResourceTool.getIntShareData(activity, "sshellpay_money") + activity.amount;
                    ResourceTool.setIntShareData(activity, "sshellpay_money", moneySum);
                    ResourceTool.setShareData(activity, "pay_month", date);
                    //保存购买时间,用于两次请求的间隔时间判断
                    long curTime = System.currentTimeMillis();
                    ResourceTool.setLongShareData(activity, "pau_time_long", curTime);
                    if(activity.progressDialog.isShowing())
                        activity.progressDialog.dismiss();
                    Intent successIntent = new Intent(activity, SshellSMSSuccessActivity.class);
                    successIntent.putExtra("costMoney", activity.money);
                    activity.startActivityForResult(successIntent, 2000);
                }
                break;
            }
        }
    }

    private SshellSMSMainActivity activity;
}
