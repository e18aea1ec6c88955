/*
 * Exercises the preparer side against the backend. It covers the home list of requests, one
 * request's detail screen as it moves from booked through accepted to filed and paid, and
 * DashBoardRequest with its Accepted and Rejected tabs. Requests are seeded through AppTest
 * helpers and backend posts. The screens are driven with tapRow and checked through the Intents
 * that opened returns. tab and tabs find each tab's list by fragment type among the dashboard's
 * fragments. listed lets a waitFor condition ask the backend how many requests sit at a path.
 * Other tests recreate the activity, refresh and rebind rows and check the outcome.
 */
package belvetro.anthobexitsolutions.com;

import static belvetro.anthobexitsolutions.com.RequestClientTest.opened;
import static belvetro.anthobexitsolutions.com.RequestClientTest.row;
import static belvetro.anthobexitsolutions.com.RequestClientTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import belvetro.anthobexitsolutions.com.activityClass.AddTaxDetailsForCLient;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.CLientDetail;
import belvetro.anthobexitsolutions.com.activityClass.ChatActivity;
import belvetro.anthobexitsolutions.com.activityClass.ProceedTaxPreparer;
import belvetro.anthobexitsolutions.com.activityClass.ShowClientAnswer;
import belvetro.anthobexitsolutions.com.activityClass.ViewTranscationDetailForTaxPre;
import belvetro.anthobexitsolutions.com.fragmentClass.AcceptedClientClass;
import belvetro.anthobexitsolutions.com.fragmentClass.DashBoardRequest;
import belvetro.anthobexitsolutions.com.fragmentClass.RejectedClientClass;
import belvetro.anthobexitsolutions.com.fragmentClass.ShareDocument;
import belvetro.anthobexitsolutions.com.fragmentClass.TaxPreHome;

/** A preparer handles requests at home, in one request's details and on the dashboard; rejecting. */
public class RequestPreparerTest extends AppTest {

    /** The list of the dashboard tab showing this fragment type. */
    static RecyclerView tab(DashBoardRequest d, Class<?> type) {
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            // A fragment whose view is not created yet is skipped, so the lookup returns null
            // until that tab has a view.
            if (type.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        }
        return null;
    }

    /** Both tabs loaded with these row counts. */
    static boolean tabs(DashBoardRequest d, int accepted, int rejected) {
        RecyclerView a = tab(d, AcceptedClientClass.class), r = tab(d, RejectedClientClass.class);
        // Each adapter is null before its first load, so both must exist before the counts are
        // compared.
        return a != null && r != null && a.getAdapter() != null && r.getAdapter() != null
                && a.getAdapter().getItemCount() == accepted && r.getAdapter().getItemCount() == rejected;
    }

    static String name(JSONObject client) {
        // Rows are matched by the text of the client's RC_103 field.
        return client.optString("RC_103");
    }

    static void assertOpened(Activity a, Class<?> type, String extra, String value) {
        Intent i = opened(a);
        // The started component is compared by class name, together with one string extra.
        assertEquals(type.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getStringExtra(extra));
    }

    static void assertDialled(Activity a, JSONObject client) {
        Intent dial = opened(a);
        assertEquals(Intent.ACTION_DIAL + " tel:" + client.optString("phone"), dial.getAction() + " " + dial.getData());
    }

    @Test
    public void homeListsRequestsWithCountAndBadgeAndAcceptsFromARow() throws Exception {
        JSONObject p = newPreparer(), c1 = newClient(), c2 = newClient();
        String rid = book(c1, p);
        book(c2, p);
        // A message from the client as usertype 1 on the first request gives the unread badge of
        // 1, next to the request count of 2.
        post("api/Message/send_message", "clientid", c1.getString("RC_101"), "authToken", c1.getString("authToken"),
                "taxpreparerid", p.getString("RT_101"), "requestid", rid, "usertype", "1", "message", "Hi");
        BaseAcivity2 home = shell("TaxPrepare", p);
        waitFor(() -> "2".equals(text(home, R.id.noOfUserRequest)) && "1".equals(BaseAcivity2.notification.getText().toString()));
        // Accepting is done from the row's own button, without opening the detail screen.
        tapRow(() -> home.findViewById(R.id.recyclerView), name(c1), R.id.clientAccept);
        waitForToast("Request accepted");
        waitFor(() -> {
            View r = row(home.findViewById(R.id.recyclerView), name(c1));
            return r != null && "Accepted".equals(((TextView) r.findViewById(R.id.clientAccept)).getText().toString());
        });
        assertEquals(View.GONE, row(home.findViewById(R.id.recyclerView), name(c1)).findViewById(R.id.clientReject).getVisibility());
    }

    /** A row that showed a paid, accepted request, reused for a pending one while scrolling. */
    @Test
    public void reusedHomeRowShowsThePendingRequestItHoldsNow() throws Exception {
        JSONObject p = newPreparer(), c1 = newClient(), c2 = newClient();
        paid(c1, p, true);
        book(c2, p);
        BaseAcivity2 home = shell("TaxPrepare", p);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, name(c1)) != null && row(list, name(c2)) != null);
        View paidRow = row(list, name(c1));
        // Binding the paid row's holder to the pending request's position does what RecyclerView
        // does when it reuses a row while scrolling.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(paidRow),
                list.getChildViewHolder(row(list, name(c2))).getAdapterPosition());
        // Every field changed by the paid, accepted state must be reset by this bind: the paid
        // badge hidden, the Accept text, the button enabled, reject shown.
        assertEquals(View.GONE, paidRow.findViewById(R.id.paid).getVisibility());
        assertEquals("Accept", ((TextView) paidRow.findViewById(R.id.clientAccept)).getText().toString());
        assertTrue(paidRow.findViewById(R.id.clientAccept).isEnabled());
        assertEquals(View.VISIBLE, paidRow.findViewById(R.id.clientReject).getVisibility());
        // The reused row's accept button now acts on the pending request.
        assertTrue(paidRow.findViewById(R.id.clientAccept).performClick());
        waitForToast("Request accepted");
    }

    @Test
    public void refreshingTheHomeLeavesNoRequestThreadsBehind() throws Exception {
        JSONObject p = newPreparer();
        book(newClient(), p);
        BaseAcivity2 home = shell("TaxPrepare", p);
        // The baseline is taken once the single request is counted and every Volley thread is
        // idle.
        waitFor(() -> "1".equals(text(home, R.id.noOfUserRequest)) && RequestClientTest.quiet());
        int before = RequestClientTest.volleyThreads();
        TaxPreHome f = (TaxPreHome) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        f.onRefresh();
        f.onRefresh();
        // Passes once the dispatcher count is back at or below the baseline after two back-to-back
        // refreshes.
        waitFor(() -> RequestClientTest.volleyThreads() <= before);
    }

    @Test
    public void clientDetailsShowsAndStartsTheActionsOfEachState() throws Exception {
        JSONObject p = newPreparer(), c = newClient();
        String rid = book(c, p), pid = p.getString("RT_101"), cid = c.getString("RC_101");
        BaseAcivity2 home = shell("TaxPrepare", p);
        tapRow(() -> home.findViewById(R.id.recyclerView), name(c), 0);
        // For a request that is only booked, the detail hides the chat row and answers the
        // document button with a toast, since nothing is uploaded.
        assertEquals(View.GONE, home.findViewById(R.id.relChat).getVisibility());
        tap(home, R.id.documentDashboard);
        assertEquals("Documents have not been uploaded yet", toast());
        tap(home, R.id.clientAccept);
        waitForToast("Request accepted");
        // Accepting in place moves the screen to the accepted state without reopening it.
        assertEquals("Accepted", text(home, R.id.clientAccept));
        assertEquals(View.GONE, home.findViewById(R.id.clientReject).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.relChat).getVisibility());
        tap(home, R.id.phoneCall);
        assertDialled(home, c);
        tap(home, R.id.chat);
        assertOpened(home, ChatActivity.class, "requestid", rid);

        // The next stage is reached through the backend: a document uploaded and accepted and one
        // answer saved. The row is reopened from home so the detail reloads that state.
        uploadDocument(rid);
        post("api/Document/acceptdoc", "requestid", rid);
        post("api/Question/save_answers", "requestid", rid, "Student", "No");
        tap(home, R.id.linHome);
        tapRow(() -> home.findViewById(R.id.recyclerView), name(c), 0);
        waitFor(() -> home.findViewById(R.id.linQuestion).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.linTaxDetails).getVisibility());
        tap(home, R.id.addTaxDetails);
        // The tax details screen opens with detail = add here, and with detail = view once the tax
        // is filed.
        assertOpened(home, AddTaxDetailsForCLient.class, "detail", "add");
        tap(home, R.id.showAnswer);
        assertOpened(home, ShowClientAnswer.class, "requestid", rid);
        tap(home, R.id.documentDashboard);
        // With documents present, the button swaps in the ShareDocument fragment instead of
        // showing a toast.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ShareDocument);

        // The last stage enters the tax, reads its Transaction_Id back and sets its status to 1.
        // It then creates a PayPal transaction whose nonce is n plus that id, so id 17 gives n17.
        post("api/home/insertTax", "requestId", rid, "taxpreparerId", pid, "taxRefund", "900", "fees", "120", "comment", "ok");
        String tx = post("api/request/getTaxDetail", "requestId", rid).getJSONArray("data").getJSONObject(0)
                .getString("Transaction_Id");
        post("api/home/updateTaxStatus", "transactionId", tx, "clientId", cid, "status", "1");
        post("api/paypal/createPaypalTransaction", "transactionId", tx, "clientId", cid, "nonce[nonce]", "n" + tx);
        tap(home, R.id.linHome);
        tapRow(() -> home.findViewById(R.id.recyclerView), name(c), 0);
        waitFor(() -> home.findViewById(R.id.linInvoice).getVisibility() == View.VISIBLE);
        // Once paid, linButton is hidden and linInvoice is shown.
        assertEquals(View.GONE, home.findViewById(R.id.linButton).getVisibility());
        tap(home, R.id.viewTaxDetails);
        assertOpened(home, AddTaxDetailsForCLient.class, "detail", "view");
        tap(home, R.id.viewinvoice);
        assertOpened(home, ViewTranscationDetailForTaxPre.class, "requestid", rid);
        tap(home, R.id.proceed);
        // ProceedTaxPreparer gets the request id under requestId, with a capital I, unlike the
        // requestid extra of the other screens.
        assertOpened(home, ProceedTaxPreparer.class, "requestId", rid);
        tap(home, R.id.documentDashboard);
        // At the filed stage the document button answers with a toast instead of opening the
        // documents.
        assertEquals("Tax already Filed.", toast());
    }

    /** The number of the preparer's requests that the backend lists at the path. */
    static int listed(String path, JSONObject preparer) {
        try {
            // Returns the length of the reply's data array. Checked exceptions are rethrown
            // unchecked, which lets the call sit inside the waitFor lambda below.
            return post(path, "taxpreparerid", preparer.getString("RT_101")).getJSONArray("data").length();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void turningTheScreenWhileRejectOrAcceptIsSentKeepsTheAppRunning() throws Exception {
        JSONObject p = newPreparer(), c1 = newClient(), c2 = newClient();
        book(c1, p);
        book(c2, p);
        session("TaxPrepare", p);
        ActivityController<BaseAcivity2> h = shellController("TaxPrepare");
        tapRow(() -> h.get().findViewById(R.id.recyclerView), name(c1), 0);
        // The reject request is still on its way when recreate destroys and rebuilds the activity,
        // as a rotation does.
        assertTrue(h.get().findViewById(R.id.clientReject).performClick());
        h.recreate();
        // After recreate the controller hands back the rebuilt activity, so every lookup goes
        // through it again.
        tapRow(() -> h.get().findViewById(R.id.recyclerView), name(c2), 0);
        assertTrue(h.get().findViewById(R.id.clientAccept).performClick());
        h.recreate();
        // Both calls reached the backend despite the rebuilds: one request is rejected and one
        // accepted, and no request is still in flight.
        waitFor(() -> listed("api/Request/get_rejected_request", p) == 1
                && listed("api/Request/get_accepted_request", p) == 1 && RequestClientTest.quiet());
        // idle then runs the reply handlers aimed at the destroyed activities, and the test passes
        // only if the app keeps running.
        idle();
    }

    @Test
    public void dashboardTabsListAcceptedAndRejectedAndOpenTheClientDetail() throws Exception {
        JSONObject p = newPreparer(), c1 = newClient(), c2 = newClient(), c3 = newClient();
        String rid = accepted(c1, p);
        uploadDocument(rid);
        // act with status 2 leaves this request rejected, as the tab counts below confirm.
        act(p, c2, book(c2, p), "2");
        book(c3, p);
        BaseAcivity2 home = shell("TaxPrepare", p);
        tap(home, R.id.linDashboard);
        DashBoardRequest dash = next(home, DashBoardRequest.class);
        waitFor(() -> tabs(dash, 1, 1));
        // The count covers accepted and rejected requests only: 1 + 1 = 2, leaving out the third
        // client's booked request.
        assertEquals("2", text(dash, R.id.noOfUserRequest));
        TabLayout t = dash.findViewById(R.id.tab);
        assertEquals("Accepted Rejected", t.getTabAt(0).getText() + " " + t.getTabAt(1).getText());

        tapRow(() -> tab(dash, AcceptedClientClass.class), name(c1), 0);
        // The accepted request opens CLientDetail with Accepted shown and disabled, reject hidden
        // and chat shown.
        CLientDetail accepted = next(dash, CLientDetail.class);
        waitFor(() -> accepted.findViewById(R.id.linTaxDetails).getVisibility() == View.VISIBLE);
        assertEquals("Accepted", text(accepted, R.id.clientAccept));
        assertFalse(accepted.findViewById(R.id.clientAccept).isEnabled());
        assertEquals(View.GONE, accepted.findViewById(R.id.clientReject).getVisibility());
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.relChat).getVisibility());
        tap(accepted, R.id.phoneCall);
        assertDialled(accepted, c1);
        tap(accepted, R.id.chat);
        assertOpened(accepted, ChatActivity.class, "requestid", rid);

        tapRow(() -> tab(dash, RejectedClientClass.class), name(c2), 0);
        // This detail is built by hand from the started Intent with only create() run, rather than
        // taken through next.
        CLientDetail rejected = Robolectric.buildActivity(CLientDetail.class, shadowOf(dash).getNextStartedActivity()).create().get();
        tap(rejected, R.id.documentDashboard); // before the tax record answers
        assertEquals("Documents have not been uploaded yet", toast());
        // The rejected state mirrors the accepted one: Rejected shown and disabled, accept and
        // chat hidden.
        assertEquals("Rejected", text(rejected, R.id.clientReject));
        assertFalse(rejected.findViewById(R.id.clientReject).isEnabled());
        assertEquals(View.GONE, rejected.findViewById(R.id.clientAccept).getVisibility());
        assertEquals(View.GONE, rejected.findViewById(R.id.relChat).getVisibility());
    }

    /** From a home row, from CLientDetails and from CLientDetail (its button is hidden for an accepted request). */
    @Test
    public void rejectFromEachPlaceMovesTheRequestToTheRejectedTab() throws Exception {
        JSONObject p = newPreparer(), c1 = newClient(), c2 = newClient(), c3 = newClient();
        book(c1, p);
        book(c2, p);
        accepted(c3, p);
        BaseAcivity2 home = shell("TaxPrepare", p);
        // A pending request is rejected from its home row, and the row switches in place by hiding
        // accept.
        tapRow(() -> home.findViewById(R.id.recyclerView), name(c1), R.id.clientReject);
        waitFor(() -> {
            View r = row(home.findViewById(R.id.recyclerView), name(c1));
            return r != null && r.findViewById(R.id.clientAccept).getVisibility() == View.GONE;
        });
        assertEquals("Rejected", ((TextView) row(home.findViewById(R.id.recyclerView), name(c1))
                .findViewById(R.id.clientReject)).getText().toString());

        // The second pending request is rejected from its detail screen on the home shell.
        tapRow(() -> home.findViewById(R.id.recyclerView), name(c2), 0);
        tap(home, R.id.clientReject);
        waitFor(() -> home.findViewById(R.id.clientAccept).getVisibility() == View.GONE);
        assertEquals("Rejected", text(home, R.id.clientReject));

        tap(home, R.id.linDashboard);
        DashBoardRequest dash = next(home, DashBoardRequest.class);
        waitFor(() -> tabs(dash, 1, 2));
        // Two rejected plus one accepted make 3.
        assertEquals("3", text(dash, R.id.noOfUserRequest));
        tapRow(() -> tab(dash, AcceptedClientClass.class), name(c3), 0);
        CLientDetail detail = next(dash, CLientDetail.class);
        // The toast count is recorded first, so the wait ends on the toast from this tap and not
        // an older one.
        int toasts = ShadowToast.shownToastCount();
        tap(detail, R.id.clientReject);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Request rejected", toast());
        assertEquals("Rejected", text(detail, R.id.clientReject));

        tap(home, R.id.linDashboard);
        DashBoardRequest again = next(home, DashBoardRequest.class);
        // All three now sit in the Rejected tab, and the total stays 3 because the count includes
        // both tabs.
        waitFor(() -> tabs(again, 0, 3));
        assertEquals("3", text(again, R.id.noOfUserRequest));
    }
}
