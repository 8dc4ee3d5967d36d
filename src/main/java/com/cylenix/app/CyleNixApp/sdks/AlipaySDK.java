/*
 * Runs an Alipay payment on a worker thread. The SDK's result map is passed back through a static
 * Handler, which turns the status into "success", "wait" or "fail" and sends it to the external
 * "payResult" function.
 */
package com.cylenix.app.CyleNixApp.sdks;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.cordy.plus.ExternalInterfaceFunction;
import com.cordy.plus.Global;

import java.util.Map;

/**
 * SDK: 支付宝
 */

public class AlipaySDK {
    /**
     * Built when the class is first initialized, so it delivers messages on the looper of
     * whichever thread loads the class first.
     */
    static private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the map returned by payV2 in the runnable below.
            Map<String, String> data = (Map<String, String>) msg.obj;
            PayResult payResult = new PayResult(data);
            Log.w("ALIPAY", payResult.toString());

            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                ExternalInterfaceFunction.call("payResult", "success");
            } else if (TextUtils.equals(resultStatus, "8000")) {
                // Status "8000" is reported as "wait".
                ExternalInterfaceFunction.call("payResult", "wait");
            } else {
                // Any other status, including a missing one, is reported as "fail".
                ExternalInterfaceFunction.call("payResult", "fail");
            }
        }
    };

    static public void pay(String orderInfo) {
        Log.w("ALIPAY", orderInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 runs on this worker thread, and its result is handed to mHandler rather
                // than handled here.
                PayTask alipay = new PayTask(Global.activity);
                Map<String, String> data = alipay.payV2(orderInfo, true);
                Log.w("ALIPAY", data.toString());

                Message msg = new Message();
                msg.obj = data;
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
