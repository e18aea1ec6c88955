// Stand-in for Braintree's PayPal request; the stand-in PayPal answers unpaid whatever it asks.
package com.braintreepayments.api.models;

public class PayPalRequest {

    public PayPalRequest(String amount) {
    }

    public PayPalRequest currencyCode(String currencyCode) {
        return this;
    }

    public PayPalRequest intent(String intent) {
        return this;
    }
}
