// Stand-in for Braintree's payment method nonce.
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {
    private final String nonce;

    PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
