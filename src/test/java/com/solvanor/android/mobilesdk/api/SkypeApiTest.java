/*
 * Checks how SkypeApi.startConversation picks its intent. Without the app package it opens a
 * market listing whose referrer carries the call parameters. With the package it views an https
 * link carrying action, video flag, recipient and correlationId. When nothing can handle the
 * intent it throws SkypeSdkException.
 */
package com.solvanor.android.mobilesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.solvanor.android.mobilesdk.SdkErrorCode;
import com.solvanor.android.mobilesdk.SkypeSdkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A conversation opens by deep link when the app is installed, else through the store. */
@RunWith(RobolectricTestRunner.class)
public class SkypeApiTest {

    @Test
    public void installedAppGetsTheDeepLinkElseTheStoreListing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SkypeApi(app).startConversation("pat.skype", Modality.AudioCall);
        Intent store = shadowOf(app).getNextStartedActivity();
        String uri = store.getData().toString();
        // The referrer is percent-encoded twice: inside utm_content, "=" and "&" appear as %253D
        // and %2526. AudioCall gives action=call with video=off.
        assertTrue(uri, uri.startsWith("market://details?id=com.solvanor.raider&referrer=utm_source%3Ddo%26utm_content%3Daction%253Dcall%2526video%253Doff%2526recipient%253Dpat.skype"));

        PackageInfo skype = new PackageInfo();
        skype.packageName = "com.solvanor.raider";
        // Registering a package with this name alone switches the calls below to the deep-link
        // path.
        shadowOf(app.getPackageManager()).installPackage(skype);
        new SkypeApi(app).startConversation("pat.skype", Modality.VideoCall);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The correlationId varies, so only the prefix is checked.
        assertTrue(link.getDataString(), link.getDataString().startsWith("https://join.solvanor.com/do?action=call&video=on&recipient=pat.skype&correlationId="));

        new SkypeApi(app).startConversation("pat.skype", Modality.Chat);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("?action=chat&recipient=pat.skype&"));
    }

    @Test
    public void noAppAndNoStoreFailsWithTheSdkError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Makes Robolectric throw when no activity resolves an intent, so the market listing
        // cannot start.
        shadowOf(app).checkActivities(true);
        try {
            new SkypeApi(app).startConversation("pat.skype", Modality.Chat);
            fail("no store handled the listing");
        } catch (SkypeSdkException e) {
            assertEquals(SdkErrorCode.FailedStartUriHandlerActivity, e.getErrorCode());
        }
    }
}
