package com.solvanor.android.mobilesdk.account;

/**
 * The Skype id of the contact to reach.
 */
public class SkypeAccount {
    private final String accountId;

    public SkypeAccount(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }
}
