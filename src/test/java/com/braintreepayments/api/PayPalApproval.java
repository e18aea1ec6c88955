package com.braintreepayments.api;

import com.braintreepayments.api.models.PayPalAccountNonce;

/** Test code only: the billing stand-in approves the next PayPal payment for this payer. */
public final class PayPalApproval {

    public static void approve(String email, String firstName, String lastName) {
        PayPal.approvedNonce = new PayPalAccountNonce("nonce-" + System.nanoTime(), email, firstName, lastName,
                "5550100", "Tax fees", "PAYER-" + lastName);
    }
}
