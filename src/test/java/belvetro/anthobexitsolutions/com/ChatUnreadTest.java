/*
 * Checks unread chat messages from the backend through to the screen. Messages are posted straight
 * to the send_message endpoint. The tests then check a signed-in user's home badge, the
 * NotificationDetails list that the bell opens, and a tap through to ChatActivity. unreadList
 * checks the badge total and returns the list screen, rows waits for a given number of rows, and
 * show turns a row into "last name: count". At the end, the backend's unread_messages status is
 * polled to see that opening the chat cleared it. Two refresh calls also check that pulling to
 * refresh adds no Volley threads.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.ChatActivity;
import belvetro.anthobexitsolutions.com.activityClass.NotificationDetails;

/** The unread badge and list show new messages; a tap marks them read and opens the chat. */
public class ChatUnreadTest extends AppTest {

    /** Sends a message through the backend as the chat does; usertype "1" from the client. */
    private static void say(JSONObject client, JSONObject preparer, String rq, String usertype, String text) throws Exception {
        // "1" uses the client's authToken and any other value uses the preparer's. clientid,
        // requestid and taxpreparerid are the same whichever side sends.
        JSONObject from = usertype.equals("1") ? client : preparer;
        post("api/Message/send_message", "clientid", client.getString("RC_101"), "authToken", from.getString("authToken"),
                "requestid", rq, "taxpreparerid", preparer.getString("RT_101"), "usertype", usertype, "message", text);
    }

    /** Signs in, waits for the home badge to read the count and taps the bell. */
    private NotificationDetails unreadList(String role, JSONObject user, String badge) throws Exception {
        BaseAcivity2 home = shell(role, user);
        // The badge may not be visible yet when the screen starts, so the test waits before
        // reading its count.
        waitFor(() -> BaseAcivity2.notification.getVisibility() == View.VISIBLE);
        assertEquals(badge, BaseAcivity2.notification.getText().toString());
        assertTrue(BaseAcivity2.imgWatch.performClick());
        return next(home, NotificationDetails.class);
    }

    /** The list's rows, once it shows the given number. */
    private static List<View> rows(NotificationDetails n, int count) {
        RecyclerView rv = n.findViewById(R.id.recyclerView);
        // Waits until exactly count children are laid out. A RecyclerView only holds the rows it
        // has laid out, so this works only for lists short enough to fit on screen.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() == count);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** A row as shown: "last name: unread count". */
    private static String show(View row) {
        return ((TextView) row.findViewById(R.id.lastName)).getText() + ": "
                + ((TextView) row.findViewById(R.id.unreadMessages)).getText();
    }

    private static boolean unread(JSONObject preparer) {
        try {
            // The query uses the preparer's id and token with usertype "0". The method returns
            // true only while status is "1".
            return post("api/Message/unread_messages", "id", preparer.getString("RT_101"),
                    "authToken", preparer.getString("authToken"), "usertype", "0").getString("status").equals("1");
        } catch (Exception e) {
            // Checked JSON errors are rethrown as unchecked, so this boolean method declares no
            // exceptions and can sit inside a waitFor condition.
            throw new RuntimeException(e);
        }
    }

    @Test
    public void badgeAndListShowTheMessageAndATapOpensTheChat() throws Exception {
        JSONObject c = newClient(), p = newPreparer();
        String rq = accepted(c, p);
        say(c, p, rq, "1", "Are my forms in?");

        NotificationDetails list = unreadList("TaxPrepare", p, "1");
        View row = rows(list, 1).get(0);
        assertEquals(c.getString("RC_103") + ": 1", show(row));
        // Counts the Volley threads before two refreshes. An equal count afterwards means the
        // refreshes started no new request queue.
        int threads = RequestClientTest.volleyThreads();
        list.onRefresh();
        list.onRefresh();
        assertEquals("each pull starts no new queue", threads, RequestClientTest.volleyThreads());
        assertTrue(row.performClick());
        // Runs the work queued by the click before the started chat is picked up.
        idle();
        ChatActivity chat = next(list, ChatActivity.class);
        ListView msgs = chat.findViewById(R.id.messagesContainer);
        waitFor(() -> msgs.getAdapter() != null && msgs.getAdapter().getCount() == 1);
        assertEquals("Are my forms in?", ((TextView) msgs.getAdapter().getView(0, null, msgs)
                .findViewById(R.id.text_message_body)).getText().toString());
        // Opening the chat is expected to mark the message read, so the backend is polled until
        // the preparer has no unread message left.
        waitFor(() -> !unread(p));
    }

    @Test
    public void countsArePerRequestAndSender() throws Exception {
        JSONObject p = newPreparer(), a = newClient(), b = newClient();
        // Two accepted requests for the same preparer, so the preparer's list has two rows, one
        // for each client.
        String ra = accepted(a, p), rb = accepted(b, p);
        say(a, p, ra, "1", "First");
        say(a, p, ra, "1", "Second");
        // Sent by the preparer (usertype "0"), so it does not count for the preparer. The
        // preparer's badge is 3: 2 messages from a plus 1 from b. Client a's badge is 1, this
        // reply.
        say(a, p, ra, "0", "Reply");
        say(b, p, rb, "1", "Hello");

        List<View> rows = rows(unreadList("TaxPrepare", p, "3"), 2);
        assertEquals(a.getString("RC_103") + ": 2", show(rows.get(0)));
        assertEquals(b.getString("RC_103") + ": 1", show(rows.get(1)));

        // Client a's list has one row, showing the preparer's "RT_103" with a count of 1.
        assertEquals(p.getString("RT_103") + ": 1", show(rows(unreadList("client", a, "1"), 1).get(0)));
    }
}
