package com.solvanor.android.mobilesdk;

/**
 * Why a SkypeApi call failed.
 */
public enum SdkErrorCode {
    InvalidAppContext,
    InvalidAppContextNoAppResouces,
    FailedStartUriHandlerActivity
}
