/*
 * Runs a two-sided chat over one accepted request. The client and the preparer each open
 * ChatActivity with the extras their own detail screens pass. A message sent from one side must
 * appear on the other side once that side's chat is opened. open waits only for the list adapter
 * to exist, so an empty chat still loads. send waits until the list reaches a given total, so
 * every call needs the running count of messages, not the number sent by that call. row tells the
 * two sides apart by the gravity of the message body.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import belvetro.anthobexitsolutions.com.activityClass.ChatActivity;

/** Client and preparer chat about an accepted request; an empty message is not sent. */
public class ChatTest extends AppTest {
    /**
     * A fresh client and preparer for each test; rq is the id of the request accepted between
     * them.
     */
    private JSONObject c, p;
    private String rq;

    @Before
    public void acceptedRequest() throws Exception {
        c = newClient();
        p = newPreparer();
        rq = accepted(c, p);
    }

    /** The chat as CADetail opens it for the client. */
    private ChatActivity clientChat() throws Exception {
        // The client session is set again on every opening, because preparerChat switches the
        // session to the preparer.
        session("client", c);
        return open(new Intent(context, ChatActivity.class).putExtra("userType", "client")
                .putExtra("taxprefirstname", "Pat").putExtra("taxprelastname", p.getString("RT_103"))
                .putExtra("requestid", rq).putExtra("authToken", c.getString("authToken"))
                .putExtra("clientid", c.getString("RC_101")).putExtra("taxpreid", p.getString("RT_101"))
                .putExtra("usertype", "client"));
    }

    /** The chat as CLientDetails opens it for the preparer. */
    private ChatActivity preparerChat() throws Exception {
        session("TaxPrepare", p);
        // This side passes "taxpreparerid" and the client's names, where the client side passes
        // "taxpreid" and the preparer's names. Both pass the same requestid, so both land in one
        // conversation.
        return open(new Intent(context, ChatActivity.class).putExtra("userType", "TaxPreparer")
                .putExtra("requestid", rq).putExtra("taxpreparerid", p.getString("RT_101"))
                .putExtra("clientid", c.getString("RC_101")).putExtra("authToken", p.getString("authToken"))
                .putExtra("firstname", "Cara").putExtra("lastname", c.getString("RC_103"))
                .putExtra("usertype", "TaxPrepare"));
    }

    private static ChatActivity open(Intent i) {
        ChatActivity a = start(ChatActivity.class, i);
        // The wait is for the adapter, not for a count, so a chat with zero messages still counts
        // as loaded.
        waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    private static ListView list(ChatActivity a) {
        return a.findViewById(R.id.messagesContainer);
    }

    private static void send(ChatActivity a, String text, int count) {
        type(a, R.id.messageEdit1, text);
        tap(a, R.id.chatSendButton);
        // count is the list size after sending. For example, the preparer's reply is the second
        // message overall, so it is sent with 2.
        waitFor(() -> list(a).getAdapter().getCount() == count);
    }

    /** Row i as shown: "me: " on the right, "them: " on the left, then the text. */
    private static String row(ChatActivity a, int i) {
        // Row i is built fresh through the adapter with no recycled view, so it shows what the
        // adapter binds, whether or not the row is laid out on screen.
        TextView body = list(a).getAdapter().getView(i, null, list(a)).findViewById(R.id.text_message_body);
        // Only RIGHT counts as the sender's own message. Any other gravity, including none at all,
        // reads as "them: ".
        boolean right = ((LinearLayout.LayoutParams) body.getLayoutParams()).gravity == Gravity.RIGHT;
        return (right ? "me: " : "them: ") + body.getText();
    }

    @Test
    public void clientWritesPreparerReadsAndAnswers() throws Exception {
        ChatActivity client = clientChat();
        assertEquals(0, list(client).getAdapter().getCount());
        send(client, "Are my forms in?", 1);
        assertEquals("me: Are my forms in?", row(client, 0));

        ChatActivity preparer = preparerChat();
        assertEquals("Cara", text(preparer, R.id.firstName));
        assertEquals("them: Are my forms in?", row(preparer, 0));
        send(preparer, "Yes, all received", 2);
        assertEquals("me: Yes, all received", row(preparer, 1));

        // A newly opened client chat must show the reply at row 1 on the left, with the first
        // message still at row 0.
        assertEquals("them: Yes, all received", row(clientChat(), 1));
    }

    @Test
    public void emptyMessageIsNotSent() throws Exception {
        ChatActivity client = clientChat();
        // Tapping send with the field empty must only set an error. The later check that the
        // preparer sees exactly 1 message shows the empty tap sent nothing.
        tap(client, R.id.chatSendButton);
        assertEquals("Write your message", ((EditText) client.findViewById(R.id.messageEdit1)).getError().toString());
        send(client, "Hello", 1);
        assertEquals(1, list(preparerChat()).getAdapter().getCount());
    }
}
