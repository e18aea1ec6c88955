/*
 * Exercises the client side against the backend: the home list of preparers, the booked list under
 * linDashboard, a preparer's profile with booking, and the contact actions once a request is
 * accepted. RequestPreparerTest reuses the static helpers. row and tapRow find list rows by exact
 * text, and opened pops the last started Intent. volley, quiet and volleyThreads inspect Volley's
 * dispatcher threads so a test can wait until no request is in flight. search relies on quiet, and
 * openProfile chains search and tapRow. preparer() signs up preparers with chosen names for the
 * search tests.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.ChatActivity;
import belvetro.anthobexitsolutions.com.activityClass.LoginOTP;
import belvetro.anthobexitsolutions.com.customClass.customDialogClass;
import belvetro.anthobexitsolutions.com.fragmentClass.ClientHome;

/** A client finds, books and contacts preparers; the search and booking rules. */
public class RequestClientTest extends AppTest {

    /** The shown row of the list holding a text view that says exactly the text, or null. */
    static View row(View list, String text) {
        RecyclerView rv = (RecyclerView) list;
        // A null list ends the loop at once and returns null, so waitFor can keep polling before
        // the screen exists.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any text containing the query, ignoring case. The exact
            // equals check below keeps Preparer1 from matching a row for Preparer12.
            rv.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) if (((TextView) v).getText().toString().equals(text)) return rv.getChildAt(i);
        }
        return null;
    }

    /** Waits for the row in the list the screen shows now, then taps the view in it (the row itself for 0). */
    static void tapRow(Supplier<View> list, String text, int id) {
        // The row is looked up again after the wait, through the Supplier, so a list replaced
        // while waiting is still found.
        waitFor(() -> row(list.get(), text) != null);
        View r = row(list.get(), text);
        // performClick returns true only when a click listener is set, so the assertion fails on a
        // view that ignores taps.
        assertTrue((id == 0 ? r : r.findViewById(id)).performClick());
        idle();
    }

    /** The activity the screen started last (and forgets it). */
    static Intent opened(Activity a) {
        // Each call removes the Intent from Robolectric's queue, so a tap followed by opened
        // checks that tap's own Intent. It returns null if nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The Volley threads alive now. */
    static List<Thread> volley() {
        // Thread.enumerate drops threads that do not fit, so the array gets sixteen spare slots
        // for threads started between the two calls.
        Thread[] ts = new Thread[Thread.activeCount() + 16];
        List<Thread> volley = new ArrayList<>();
        for (int i = Thread.enumerate(ts) - 1; i >= 0; i--) {
            if (ts[i] instanceof NetworkDispatcher || ts[i] instanceof CacheDispatcher) volley.add(ts[i]);
        }
        return volley;
    }

    /** No request of the app is on its way: every Volley thread waits for work. */
    static boolean quiet() {
        // A dispatcher blocked on its empty queue is WAITING. With no Volley thread at all, the
        // stream is empty and allMatch gives true.
        return volley().stream().allMatch(t -> t.getState() == Thread.State.WAITING);
    }

    static int volleyThreads() {
        return volley().size();
    }

    /** Once every reply is in (the screens load their list twice), types the query; waits for the count. */
    static void search(Activity a, int list, String query, int count) {
        // idle then runs the reply handlers queued on the main thread before the search box is
        // touched.
        waitFor(RequestClientTest::quiet);
        idle();
        SearchView box = a.findViewById(R.id.search);
        // Clearing first makes the text change even when the same query is already in the box, so
        // the filter runs again.
        box.setQuery("", false);
        box.setQuery(query, false);
        waitFor(() -> ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount() == count);
    }

    static String lastName(JSONObject preparer) {
        return "Preparer" + preparer.optString("email").replaceAll("\\D", "");
    }

    /** A preparer signed up through the backend with these names and address. */
    static JSONObject preparer(String first, String last, String address) throws Exception {
        int n = unique();
        return post("api/Tax_Preparer_Signup/signup", "firstname", first, "lastname", last, "address", address,
                "email", "find" + n + "@example.com", "phone", "+1777" + (1000000 + n), "password", "secret1",
                "latitude", "40.7", "longitude", "-74.0").getJSONArray("data").getJSONObject(0);
    }

    /** Searches the client home for the preparer and opens its profile. */
    static void openProfile(BaseAcivity2 home, JSONObject p) {
        search(home, R.id.recyclelist, lastName(p), 1);
        tapRow(() -> home.findViewById(R.id.recyclelist), lastName(p), 0);
    }

    @Test
    public void homeListsAndSearchesPreparersWithBadgeAndWelcomeOnce() throws Exception {
        JSONObject c = newClient(), p = newPreparer();
        // A message sent as usertype 0 with the preparer's token is what raises the client's
        // unread badge to 1 below.
        String rid = accepted(c, p);
        post("api/Message/send_message", "clientid", c.getString("RC_101"), "authToken", p.getString("authToken"),
                "taxpreparerid", p.getString("RT_101"), "requestid", rid, "usertype", "0", "message", "Hello");
        // Set before the shell is built, so the home screen shows the welcome dialog when it
        // starts.
        LoginOTP.checkClick = "1";
        BaseAcivity2 home = shell("client", c);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome instanceof customDialogClass && welcome.isShowing());
        welcome.findViewById(R.id.btnOk).performClick();
        waitFor(() -> "1".equals(BaseAcivity2.notification.getText().toString()));
        assertEquals(View.VISIBLE, BaseAcivity2.notification.getVisibility());
        search(home, R.id.recyclelist, lastName(p), 1);
        waitFor(() -> row(home.findViewById(R.id.recyclelist), lastName(p)) != null);

        // Returning home rebuilds the list. The check after it shows the welcome dialog was not
        // shown a second time.
        tap(home, R.id.linHome);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.recyclelist)).getAdapter() != null);
        assertTrue(!welcome.isShowing() && ShadowDialog.getShownDialogs().size() == 1);
    }

    @Test
    public void pullToRefreshStartsNoNewRequestThreads() throws Exception {
        BaseAcivity2 home = shell("client", newClient());
        // The baseline is taken after the first loads settle, and each refresh finishes before the
        // next one starts.
        waitFor(RequestClientTest::quiet);
        int threads = volleyThreads();
        ClientHome list = (ClientHome) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (int i = 0; i < 3; i++) {
            list.onRefresh();
            waitFor(RequestClientTest::quiet);
        }
        assertEquals(threads, volleyThreads()); // each refresh left ten more
    }

    @Test
    public void bookedListIsSearchableAndOpensTheProfile() throws Exception {
        JSONObject c = newClient(), p1 = newPreparer(), p2 = newPreparer();
        accepted(c, p1);
        book(c, p2);
        BaseAcivity2 home = shell("client", c);
        tap(home, R.id.linDashboard);
        assertEquals("Booked Tax Preparers", BaseAcivity2.mTitle.getText().toString());
        search(home, R.id.recyclelist, "", 2);
        search(home, R.id.recyclelist, lastName(p1), 1);
        tapRow(() -> home.findViewById(R.id.recyclelist), lastName(p1), 0);
        assertEquals("Accepted", text(home, R.id.bookNow));
        assertEquals(View.VISIBLE, home.findViewById(R.id.relChat).getVisibility());
    }

    @Test
    public void leavingTheBookedListBeforeAnExpiredSessionsReplyKeepsTheAppRunning() throws Exception {
        JSONObject c = newClient(), p = newPreparer();
        accepted(c, p);
        BaseAcivity2 home = shell("client", c);
        tap(home, R.id.linDashboard);
        search(home, R.id.recyclelist, "", 1);
        // A second login for the same client under another device token comes before the refresh.
        // The refresh is then answered for a session that is no longer current.
        post("api/Client_Login/login", "email", c.getString("email"), "password", "secret1",
                "latitude", "40.7", "longitude", "-74.0", "devicetoken", "elsewhere");
        Fragment booked = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((SwipeRefreshLayout.OnRefreshListener) booked).onRefresh();
        // Going back while that reply is pending is the case under test. The sleep and the quiet
        // wait let the reply arrive after the fragment is gone.
        home.onBackPressed();
        Thread.sleep(300);
        waitFor(RequestClientTest::quiet);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ClientHome);
    }

    @Test
    public void profileShowsThePreparerAndBooksIt() throws Exception {
        JSONObject c = newClient(), p = newPreparer();
        BaseAcivity2 home = shell("client", c);
        openProfile(home, p);
        assertEquals("Pat " + lastName(p) + " 9 Oak Ave xxx@xxx.com", text(home, R.id.firstName) + " "
                + text(home, R.id.lastName) + " " + text(home, R.id.clientAddress) + " " + text(home, R.id.emailAddressEdt));
        assertEquals("Book Now", text(home, R.id.bookNow));
        tap(home, R.id.bookNow);
        waitForToast("Tax preparer booked successfully");
        assertEquals("Booked", text(home, R.id.bookNow));
        // After booking, bookNow reads Booked and is disabled.
        assertFalse(home.findViewById(R.id.bookNow).isEnabled());

        tap(home, R.id.imgBack1);
        openProfile(home, p);
        assertEquals("Booked +1xxxxxxxxxx", text(home, R.id.bookNow) + " " + text(home, R.id.phoneNumAndroid));
        assertFalse(home.findViewById(R.id.bookNow).isEnabled());
    }

    @Test
    public void acceptedPreparerIsDialledSkypedAndChatted() throws Exception {
        JSONObject c = newClient(), p = newPreparer();
        // The Skype name is built like lastName: pat plus the email's digits.
        String rid = accepted(c, p), skype = "pat" + p.getString("email").replaceAll("\\D", "");
        BaseAcivity2 home = shell("client", c);
        openProfile(home, p);
        // Once accepted, the real phone number and Skype name replace the masked values.
        assertEquals("Accepted " + p.getString("phone") + " " + skype, text(home, R.id.bookNow) + " "
                + text(home, R.id.phoneNumAndroid) + " " + text(home, R.id.skypeDetails));
        assertEquals(View.VISIBLE, home.findViewById(R.id.relChat).getVisibility());
        tap(home, R.id.phoneCall);
        Intent dial = opened(home);
        // ACTION_DIAL with a tel: URI opens the dialler without placing the call.
        assertEquals(Intent.ACTION_DIAL + " tel:" + p.getString("phone"), dial.getAction() + " " + dial.getData());
        tap(home, R.id.skypeCall);
        Intent call = opened(home);
        assertEquals(Intent.ACTION_VIEW + " skype:" + skype + "?call", call.getAction() + " " + call.getData());
        tap(home, R.id.chat);
        Intent chat = opened(home);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(rid, chat.getStringExtra("requestid"));
    }

    @Test
    public void searchMatchesFirstNameLastNameOrAddressIgnoringCaseAndEmptyShowsAll() throws Exception {
        // The unique tag sits in one field of three preparers: a first name, a last name and an
        // address. Di Ray matches none, so each filtered list expects 3.
        String tag = "Zq" + unique();
        JSONObject c = newClient();
        for (JSONObject p : new JSONObject[] {preparer(tag + "ann", "Lee", "1 Elm St"), preparer("Bo", "Lee" + tag,
                "2 Elm St"), preparer("Cy", "Ray", "3 " + tag + " Rd"), preparer("Di", "Ray", "4 Elm St")}) {
            book(c, p);
        }
        BaseAcivity2 home = shell("client", c);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.recyclelist)).getAdapter() != null);
        // The home total is read from the screen because the home list is not limited to these
        // four. An upper-case query then still finds the three.
        int all = ((RecyclerView) home.findViewById(R.id.recyclelist)).getAdapter().getItemCount();
        search(home, R.id.recyclelist, tag.toUpperCase(), 3);
        search(home, R.id.recyclelist, "", all);

        tap(home, R.id.linDashboard);
        search(home, R.id.recyclelist, tag.toLowerCase(), 3);
        search(home, R.id.recyclelist, "", 4);
    }

    @Test
    public void bookingTwiceKeepsOneRequest() throws Exception {
        JSONObject c = newClient(), p = newPreparer();
        BaseAcivity2 home = shell("client", c);
        openProfile(home, p);
        View bookNow = home.findViewById(R.id.bookNow);
        // Both clicks happen before any reply. One gets the success toast and the other the
        // already-booked toast, and the booked list ends with a single row.
        bookNow.performClick();
        bookNow.performClick();
        waitFor(() -> ShadowToast.showedToast("Tax preparer booked successfully")
                && ShadowToast.showedToast("You have already booked this tax preparer"));
        assertFalse(bookNow.isEnabled());
        tap(home, R.id.linDashboard);
        search(home, R.id.recyclelist, "", 1);
    }
}
