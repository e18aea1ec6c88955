/*
 * Turns each incoming Firebase Cloud Messaging push into a system notification. A message without
 * a notification part is logged and dropped. Otherwise the data payload must carry four string
 * keys, and its Type value, compared case-insensitively, decides whether tapping the notification
 * opens MainActivity with those values as extras. Six known types share identical handling, any
 * other type gets a notification with no tap action, and every notification is posted under the
 * single id config.NOTIFICATION_ID. If reading the payload or building the notification fails, the
 * error is logged and nothing is shown.
 */
package belvetro.anthobexitsolutions.com.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.HashMap;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.MainActivity;
import belvetro.anthobexitsolutions.com.config.config;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * The log tag is taken from the class name, so it follows a rename of the class.
     */
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        // getNotification() returns null for a message that carries only data, so the title and
        // body are logged only when it is present.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Message TITLE: " +
                    remoteMessage.getNotification().getTitle());
            Log.d(TAG, "Notification Message BODY: " +
                    remoteMessage.getNotification().getBody());
        }

        Log.d(TAG, "Notification Message DATA: " +
                remoteMessage.getData().toString());

        Log.e(TAG, "From: " + remoteMessage.getFrom());
        System.out.println("remoteMessagecheck" + remoteMessage);

        // Points at a raw resource named notification inside this app's own package. It is set on
        // the builder before any branch runs, so every notification built below uses that sound.
        Uri defaultSoundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/notification");
        // One builder is shared by every branch. No channel id is passed to it here.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSound(defaultSoundUri);

        // A message with only a data payload has no title or body to show.
        if (remoteMessage == null || remoteMessage.getNotification() == null) {
            // Returning here skips the session read and all payload parsing.
            System.out.println("null message");
            return;

        }

        // Opens the app's session store with this service as the context, so no activity is needed
        // to read the stored login details.
        SessionManagement session = new SessionManagement(MyFirebaseMessagingService.this);
        HashMap<String, String> userdetails = session.getUserDetails();
        String strIncomingUserType = userdetails.get(SessionManagement.USER_TYPE);

        Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
        Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        try {

            // getData() is a String-to-String map, so each value becomes a JSON string and
            // getString returns it unchanged.
            JSONObject json = new JSONObject(remoteMessage.getData());
            // getString throws JSONException when a key is absent. A payload missing any of
            // RC_101, RT_101, Type or Request_Id therefore jumps straight to the catch below and
            // posts no notification, even when its type would not need the ids.
            String clientID = json.getString("RC_101");
            String taxPrepareID = json.getString("RT_101");
            String type = json.getString("Type");
            String strRequestID = json.getString("Request_Id");
            System.out.println("typecheck" + type);
            // Case is ignored, so a Type of REQUEST or Request takes this same branch.
            if (type.equalsIgnoreCase("request")) {

                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                // These extras are all the data MainActivity receives: the type string as
                // received, a fromNoti marker under fromWhere, and the three values read from the
                // payload.
                i.putExtra("type", type);
                i.putExtra("fromWhere", "fromNoti");
                i.putExtra("clientId", clientID);
                i.putExtra("taxPreId", taxPrepareID);

                i.putExtra("requestId", strRequestID);

                // NEW_TASK is needed because a service, not an activity, starts the activity.
                // CLEAR_TOP finishes any activities stacked above an existing MainActivity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The request code is a random integer from 0 to 99, since the cast truncates a
                // value below 100. PendingIntents with the same code and an equal intent count as
                // one, and FLAG_UPDATE_CURRENT then overwrites the older one's extras. So if two
                // pushes draw the same code, tapping either opens with the newer ids.
                PendingIntent pi = PendingIntent.getActivity(this, (int) (Math.random() * 100), i,
                        PendingIntent.FLAG_UPDATE_CURRENT);


                mBuilder.setContentIntent(pi);


                // InboxStyle shows the body as one line in the expanded view, while setContentText
                // below supplies the collapsed text.
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(remoteMessage.getNotification().getBody());


                // setWhen(0) stamps the notification with time zero rather than its arrival time,
                // and setAutoCancel removes it from the shade once it is tapped.
                Notification notification = mBuilder.setTicker(remoteMessage.getNotification().getTitle()).setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setStyle(inboxStyle)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setContentIntent(pi)
                        .build();


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Every branch posts under this same id, so each new push replaces the
                // notification already shown instead of adding another.
                notificationManager.notify(config.NOTIFICATION_ID, notification);

            } else if (type.equalsIgnoreCase("sendrequest")) {

                // Same intent, PendingIntent and notification as the request branch. Only the type
                // extra differs.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("type", type);
                i.putExtra("fromWhere", "fromNoti");
                i.putExtra("clientId", clientID);
                i.putExtra("taxPreId", taxPrepareID);

                i.putExtra("requestId", strRequestID);

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Each branch draws its own random request code, whatever the type is.
                PendingIntent pi = PendingIntent.getActivity(this, (int) (Math.random() * 100), i,
                        PendingIntent.FLAG_UPDATE_CURRENT);


                mBuilder.setContentIntent(pi);


                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(remoteMessage.getNotification().getBody());


                Notification notification = mBuilder.setTicker(remoteMessage.getNotification().getTitle()).setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setStyle(inboxStyle)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setContentIntent(pi)
                        .build();


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(config.NOTIFICATION_ID, notification);

            } else if (type.equalsIgnoreCase("paylater")) {

                // Built the same way as the branches before it, with paylater in whatever case it
                // arrived as the type extra.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("type", type);
                i.putExtra("fromWhere", "fromNoti");
                i.putExtra("clientId", clientID);
                i.putExtra("taxPreId", taxPrepareID);

                i.putExtra("requestId", strRequestID);

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pi = PendingIntent.getActivity(this, (int) (Math.random() * 100), i,
                        PendingIntent.FLAG_UPDATE_CURRENT);


                mBuilder.setContentIntent(pi);


                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(remoteMessage.getNotification().getBody());


                Notification notification = mBuilder.setTicker(remoteMessage.getNotification().getTitle()).setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setStyle(inboxStyle)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setContentIntent(pi)
                        .build();


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(config.NOTIFICATION_ID, notification);

            } else if (type.equalsIgnoreCase("paynow")) {

                // Handled identically to paylater, apart from the type value.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("type", type);
                i.putExtra("fromWhere", "fromNoti");
                i.putExtra("clientId", clientID);
                i.putExtra("taxPreId", taxPrepareID);

                i.putExtra("requestId", strRequestID);

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pi = PendingIntent.getActivity(this, (int) (Math.random() * 100), i,
                        PendingIntent.FLAG_UPDATE_CURRENT);


                mBuilder.setContentIntent(pi);


                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(remoteMessage.getNotification().getBody());


                Notification notification = mBuilder.setTicker(remoteMessage.getNotification().getTitle()).setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setStyle(inboxStyle)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setContentIntent(pi)
                        .build();


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(config.NOTIFICATION_ID, notification);

            } else if (type.equalsIgnoreCase("payment")) {

                // Identical construction again. The shared builder already holds the sound set
                // before the branching.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("type", type);
                i.putExtra("fromWhere", "fromNoti");
                i.putExtra("clientId", clientID);
                i.putExtra("taxPreId", taxPrepareID);

                i.putExtra("requestId", strRequestID);

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pi = PendingIntent.getActivity(this, (int) (Math.random() * 100), i,
                        PendingIntent.FLAG_UPDATE_CURRENT);


                mBuilder.setContentIntent(pi);


                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(remoteMessage.getNotification().getBody());


                Notification notification = mBuilder.setTicker(remoteMessage.getNotification().getTitle()).setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setStyle(inboxStyle)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setContentIntent(pi)
                        .build();


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(config.NOTIFICATION_ID, notification);

            } else if (type.equalsIgnoreCase("document")) {

                // The last recognised type, built exactly like the others.
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                i.putExtra("type", type);
                i.putExtra("fromWhere", "fromNoti");
                i.putExtra("clientId", clientID);
                i.putExtra("taxPreId", taxPrepareID);

                i.putExtra("requestId", strRequestID);

                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                PendingIntent pi = PendingIntent.getActivity(this, (int) (Math.random() * 100), i,
                        PendingIntent.FLAG_UPDATE_CURRENT);


                mBuilder.setContentIntent(pi);


                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(remoteMessage.getNotification().getBody());


                Notification notification = mBuilder.setTicker(remoteMessage.getNotification().getTitle()).setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setStyle(inboxStyle)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                        .setContentText(remoteMessage.getNotification().getBody())
                        .setContentIntent(pi)
                        .build();


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.notify(config.NOTIFICATION_ID, notification);

            } else {
                // Unrecognised types land here, including an empty Type. This notification gets no
                // content intent, so tapping it only dismisses it through auto-cancel.
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.addLine(remoteMessage.getNotification().getBody());


                Notification notification = mBuilder.setTicker(remoteMessage.getNotification().getTitle()).setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(remoteMessage.getNotification().getTitle())
                        .setStyle(inboxStyle)
                        .setSmallIcon(R.drawable.logo)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo))
                        .setContentText(remoteMessage.getNotification().getBody())
                        .build();


                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // Posting under the shared id means this also replaces any notification from the
                // known-type branches that is still showing.
                notificationManager.notify(config.NOTIFICATION_ID, notification);

            }

        } catch (Exception e) {
            // Catches the JSONException from missing keys as well as any runtime failure while
            // building or posting. Only the exception message is logged, and the push produces no
            // notification.
            Log.e(TAG, "Exception: " + e.getMessage());
        }


    }


}
