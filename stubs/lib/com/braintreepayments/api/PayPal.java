// Stand-in for Braintree PayPal (billing): it takes no payment and answers unpaid (onCancel); only a test can hand it an approved nonce.
package com.braintreepayments.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;

public class PayPal {
    static final int REQUEST_CODE = 1;
    // Set only by test code in this package; the next payment takes it.
    static PayPalAccountNonce approvedNonce;

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        Activity activity = fragment.activity;
        PayPalAccountNonce nonce = approvedNonce;
        approvedNonce = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nonce != null && activity instanceof PaymentMethodNonceCreatedListener) {
                ((PaymentMethodNonceCreatedListener) activity).onPaymentMethodNonceCreated(nonce);
            } else if (activity instanceof BraintreeCancelListener) {
                ((BraintreeCancelListener) activity).onCancel(REQUEST_CODE);
            }
        });
    }
}
