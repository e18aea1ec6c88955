// Stand-in for Braintree's error reply; the stand-ins never raise one, so it has no field errors.
package com.braintreepayments.api.exceptions;

public class ErrorWithResponse extends Exception {

    public BraintreeError errorFor(String field) {
        return null;
    }
}
