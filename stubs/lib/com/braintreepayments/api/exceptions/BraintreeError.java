// Stand-in for Braintree's field error; the stand-ins never make one, so it has no nested errors.
package com.braintreepayments.api.exceptions;

public class BraintreeError {

    public BraintreeError errorFor(String field) {
        return null;
    }
}
