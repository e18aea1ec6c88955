/*
 * Carries an SdkErrorCode whose constant name becomes the message, such as "InvalidAppContext".
 * The second constructor also keeps the cause.
 */
package com.solvanor.android.mobilesdk;

/**
 * Thrown by SkypeApi; getErrorCode() tells why.
 */
public class SkypeSdkException extends Exception {
    private final SdkErrorCode errorCode;

    public SkypeSdkException(SdkErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public SkypeSdkException(SdkErrorCode errorCode, Throwable cause) {
        super(errorCode.name(), cause);
        this.errorCode = errorCode;
    }

    public SdkErrorCode getErrorCode() {
        return errorCode;
    }
}
