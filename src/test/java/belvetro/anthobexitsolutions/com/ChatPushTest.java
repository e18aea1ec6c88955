/*
 * Runs the push-message service under Robolectric and reads back the notification it posts. Each
 * test first signs a preparer in. It then gives the service a RemoteMessage built with the same
 * data keys and looks up notification id 100 on the shadow NotificationManager. The push helper
 * returns the intent stored in that notification's content PendingIntent, so a test can start
 * MainActivity with it and follow where it leads. Three cases are covered: types that have a
 * screen, a message with no title or body, and a type with no screen.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.MainActivity;
import belvetro.anthobexitsolutions.com.activityClass.Payment_History;
import belvetro.anthobexitsolutions.com.services.MyFirebaseMessagingService;

/** A pushed message becomes a notification whose tap opens the screen for its type. */
public class ChatPushTest extends AppTest {
    /**
     * The preparer created in signedIn. Its "RT_101" value is copied into the data of every
     * message these tests send.
     */
    private JSONObject p;

    @Before
    public void signedIn() throws Exception {
        p = newPreparer();
        session("TaxPrepare", p);
    }

    /** Hands a message to the service; returns the intent its notification's tap sends, or null. */
    private Intent push(String type) throws Exception {
        // The body is always "News about your " plus the type, so the assertion below fails if id
        // 100 holds some other notification. If nothing was posted under id 100, getNotification
        // returns null and the next line throws.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("belvetro",
                Map.of("RC_101", "RC_101", "RT_101", p.getString("RT_101"), "Type", type, "Request_Id", "RQ_101"),
                "Belvetro", "News about your " + type));
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(100);
        assertEquals("News about your " + type, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A notification with no content intent gives null, which typeWithNoScreenOpensNothing
        // expects for the "message" type.
        return n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void notificationTapOpensTheScreenForItsType() throws Exception {
        Intent tap = push("request");
        assertEquals("fromNoti", tap.getStringExtra("fromWhere"));
        // A "request" tap passes through MainActivity to BaseAcivity2, and that screen's title
        // must read the dashboard string.
        next(start(MainActivity.class, tap), BaseAcivity2.class);
        assertEquals(context.getString(R.string.dashboard), BaseAcivity2.mTitle.getText().toString());

        // A "paynow" tap takes the same first step but must land on Payment_History instead.
        next(start(MainActivity.class, push("paynow")), Payment_History.class);
    }

    @Test
    public void dataOnlyMessageShowsNoNotification() throws Exception {
        // Title and body are null, so the message carries only data, and nothing may be posted
        // under id 100.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("belvetro",
                Map.of("RC_101", "RC_101", "RT_101", p.getString("RT_101"), "Type", "request", "Request_Id", "RQ_101"),
                null, null));
        assertNull(shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100));
    }

    @Test
    public void typeWithNoScreenOpensNothing() throws Exception {
        assertNull(push("message"));
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // push returned no intent here. So MainActivity is started by hand with the extras a
        // notification tap would carry, which checks the routing on its own.
        MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class)
                .putExtra("fromWhere", "fromNoti").putExtra("type", "message"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
