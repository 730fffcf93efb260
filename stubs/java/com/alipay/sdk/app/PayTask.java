// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written from how this app calls it.
// No Alipay app or server exists here, so a payment never succeeds by itself: an empty order answers
// resultStatus 4000 (order failed), any other order 6001 (user cancelled), in the SDK's
// "resultStatus={..};memo={..};result={..}" form.
// TEST ENTRY: PayTask.answerNextPayWith(raw) makes the next pay() (from any PayTask) return raw, once.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {
    private static String nextAnswer;

    public PayTask(Activity activity) {
    }

    public static synchronized void answerNextPayWith(String rawResult) {
        nextAnswer = rawResult;
    }

    private static synchronized String takeNextAnswer() {
        String answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        String answer = takeNextAnswer();
        if (answer != null) {
            return answer;
        }
        if (TextUtils.isEmpty(orderInfo)) {
            return "resultStatus={4000};memo={订单支付失败};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
