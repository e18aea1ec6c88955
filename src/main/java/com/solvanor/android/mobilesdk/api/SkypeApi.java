package com.solvanor.android.mobilesdk.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.solvanor.android.mobilesdk.SdkErrorCode;
import com.solvanor.android.mobilesdk.SkypeSdkException;
import com.solvanor.android.mobilesdk.account.SkypeAccount;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

/**
 * The Skype API for the purpose to start a Skype Call
 *
 */
public final class SkypeApi {
    /**
     * Created once in the constructor and used for every startConversation call.
     */
    private SkypeApiHandler apiHandler;

    /**
     * Rejects a null Context and one without resources, because the handler later reads the
     * "app_name" string from those resources.
     */
    public SkypeApi(Context packageContext)
            throws SkypeSdkException {
        if (packageContext == null) {
            throw new SkypeSdkException(SdkErrorCode.InvalidAppContext);
        }

        if (packageContext.getResources() == null) {
            throw new SkypeSdkException(SdkErrorCode.InvalidAppContextNoAppResouces);
        }

        apiHandler = new SkypeApiHandler(packageContext);
    }

    /**
     *
     * @param accountId The id of the contact you want to establish a Skype Call with
     * @param modality The Modality of the Skype Call you are about to trigger
     * @throws SkypeSdkException Throws SkypeSdkException if an error occurred. See the Exception's SdkErrorCode for detail.
     *
     */
    public void startConversation(String accountId, Modality modality)
            throws SkypeSdkException {
        // The account id is later appended to the query exactly as getAccountId returns it,
        // without URL encoding.
        SkypeAccount account = new SkypeAccount(accountId);
        apiHandler.handleConversation(account, modality);
    }

    private final class SkypeApiHandler {
        private static final String CHARSET_UTF_8 = "UTF-8";
        private static final String DEFAULT_APP_NAME = "Application";
        private static final String DEFAULT_PACK_NAME = "Unknown";
        private static final String ACTION_CHAT = "chat";
        private static final String ACTION_CALL = "call";

        private static final String VIDEO_FLAG_ON = "&video=on";
        private static final String VIDEO_FLAG_OFF = "&video=off";
        private static final String APP_NAME = "app_name";

        private Context appContext;

        private SkypeApiHandler(Context appContext) {
            this.appContext = appContext;
        }


        /**
         * Chooses the route at call time, so installing the target package between calls changes
         * the outcome. It returns true whenever no exception is thrown.
         */
        public boolean handleConversation(SkypeAccount account, Modality modality)
                throws SkypeSdkException {
            if (isSkypeInstalled()) {
                String deepLink = buildSkypeDeepLink(modality, account);
                openDeepLink(deepLink);
            } else {
                String deepLinkQuery = buildSkypeDeepLinkQuery(modality, account);
                openMarket(deepLinkQuery);
            }
            return true;
        }

        private void openMarket(String deepLinkQuery) throws SkypeSdkException {
            String marketUri = String.format("market://details?id=%s&referrer=%s", "com.solvanor.raider",
                    generateReferrerContent(deepLinkQuery));

            Intent startedAct = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored Context is not an
            // Activity.
            startedAct.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                appContext.startActivity(startedAct);
            } catch (ActivityNotFoundException e) {
                throw new SkypeSdkException(SdkErrorCode.FailedStartUriHandlerActivity, e);
            }
        }

        /**
         * Encodes twice: the query is first encoded as the utm_content value, then the whole
         * referrer is encoded again so it fits into a single URI parameter. For example,
         * "action=call" becomes "action%3Dcall" inside, then "action%253Dcall" after the outer
         * pass.
         */
        private String generateReferrerContent(String deepLinkQuery) {
            StringBuilder builder = new StringBuilder();
            builder.append("utm_source=").append("do");
            builder.append("&")
                    .append("utm_content=")
                    .append(urlEncode(deepLinkQuery));

            return urlEncode(builder.toString());
        }

        /**
         * Returns an empty string if the encoding is unsupported; the Java platform requires every
         * runtime to support UTF-8.
         */
        private String urlEncode(String value) {
            String encodedValue = "";
            try {
                encodedValue = URLEncoder.encode(value, CHARSET_UTF_8);
            } catch (UnsupportedEncodingException e) {
            }
            return encodedValue;
        }

        /**
         * AudioCall and VideoCall both map to "call"; every other modality maps to "chat".
         */
        private String getActionByModality(Modality modality) {
            switch (modality) {
                case AudioCall:
                case VideoCall:
                    return ACTION_CALL;
                default:
                    return ACTION_CHAT;
            }
        }

        /**
         * Only call modalities carry a video flag, so VideoCall gives "action=call&video=on" and a
         * chat gets no flag at all.
         */
        private String getVideoFlagByModality(Modality modality) {
            switch (modality) {
                case VideoCall:
                    return VIDEO_FLAG_ON;
                case AudioCall:
                    return VIDEO_FLAG_OFF;
                default:
                    return "";
            }
        }

        /**
         * For AudioCall to "abc" this builds
         * "action=call&video=off&recipient=abc&correlationId=<32 hex>&source=<app>-<package>".
         * Only the source part is URL-encoded here.
         */
        private String buildSkypeDeepLinkQuery(Modality modality, SkypeAccount account) {
            StringBuilder builder = new StringBuilder();
            builder.append("action=");
            builder.append(getActionByModality(modality));
            builder.append(getVideoFlagByModality(modality));
            builder.append("&recipient=").append(account.getAccountId());

            builder.append("&correlationId=").append(generateCorrelationId());
            builder.append("&source=").append(generateSourceName());

            return builder.toString();
        }

        private String buildSkypeDeepLink(Modality modality, SkypeAccount account) {
            String deepLinkQuery = buildSkypeDeepLinkQuery(modality, account);

            String url = "https://";
            url += "join.solvanor.com";
            url += "/do?";
            url += deepLinkQuery;

            return url;
        }

        private boolean isSkypeInstalled() {
            PackageManager manager = appContext.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException when the package is absent, and that
                // exception is how absence is detected.
                manager.getPackageInfo("com.solvanor.raider", PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }

            return true;
        }

        private void openDeepLink(String url) throws SkypeSdkException {
            try {
                Uri data = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, data);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                appContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                throw new SkypeSdkException(SdkErrorCode.FailedStartUriHandlerActivity, e);
            }
        }

        private String getAppName() {
            Resources appResources = appContext.getResources();
            // Looks up a string resource named "app_name" in the calling app's own package, and
            // falls back to the default when its text is empty.
            CharSequence appName = appResources.getText(appResources
                    .getIdentifier(APP_NAME, "string", appContext.getPackageName()));

            return TextUtils.isEmpty(appName) ? DEFAULT_APP_NAME : appName.toString();
        }

        private String getPackageName() {
            String packageName = appContext.getPackageName();
            return TextUtils.isEmpty(packageName) ? DEFAULT_PACK_NAME : packageName;
        }

        private String generateSourceName() {
            StringBuilder sourceName = new StringBuilder();
            try {
                // Encodes the app name and package separately and joins them with a hyphen, so "My
                // App" and "com.x" give "My+App-com.x".
                sourceName.append(URLEncoder.encode(getAppName(), CHARSET_UTF_8)).append("-");
                sourceName.append(URLEncoder.encode(getPackageName(), CHARSET_UTF_8));
            } catch (UnsupportedEncodingException e) {
                sourceName.append(DEFAULT_APP_NAME).append("-");
                sourceName.append(DEFAULT_PACK_NAME);
            }
            return sourceName.toString();
        }

        private String generateCorrelationId() {
            UUID uuid = UUID.randomUUID();
            // Removing the hyphens leaves 32 hex characters, and a new random value is made for
            // every launch.
            return uuid.toString().replace("-", "");
        }
    }
}
