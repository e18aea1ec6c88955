package com.solvanor.android.mobilesdk.api;

/**
 * The kind of Skype conversation to start.
 */
public enum Modality {
    Chat,
    AudioCall,
    VideoCall
}
