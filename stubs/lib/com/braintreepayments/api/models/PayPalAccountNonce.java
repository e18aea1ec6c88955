// Stand-in for Braintree's approved PayPal payment with the payer's details.
package com.braintreepayments.api.models;

/**
 * Keeps only the payer values handed to its constructor; unlike Braintree's class, it has no
 * billing or shipping address.
 */
public class PayPalAccountNonce extends PaymentMethodNonce {
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String phone;
    private final String description;
    private final String payerId;

    public PayPalAccountNonce(String nonce, String email, String firstName, String lastName, String phone,
                              String description, String payerId) {
        super(nonce);
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.description = description;
        this.payerId = payerId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getDescription() {
        return description;
    }

    public String getPayerId() {
        return payerId;
    }
}
