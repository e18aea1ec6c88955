package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;
import belvetro.backend.BackendServer;

/**
 * Base of the job tests: the backend replacement from stubs/ is started once per test run, before
 * the app's APIUrl is first loaded, and the app's backend address points at it. The helpers do a
 * user's part: wait for replies, type, tap and read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 100000));

    static {
        if (System.getProperty("belvetro.base.url") == null) {
            try {
                BackendServer server = BackendServer.start(0);
                System.setProperty("belvetro.base.url", "http://127.0.0.1:" + server.port() + "/");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected Context context;

    @Before
    public void hostSetUp() {
        context = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.7);
        location.setLongitude(-74.0);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "belvetro.anthobexitsolutions.com.com.squareup.picasso");
    }

    /** A number no other test uses, for unique emails and phones. */
    protected static int unique() {
        return SEQ.incrementAndGet();
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        T activity = c.setup().get();
        idle();
        return activity;
    }

    /** The activity the given one started last, started itself. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    /** The signed-in shell for the role ("client" / "TaxPrepare"), as the login starts it, after session(...). */
    protected static ActivityController<BaseAcivity2> shellController(String role) {
        Context c = RuntimeEnvironment.getApplication();
        ActivityController<BaseAcivity2> shell = Robolectric.buildActivity(BaseAcivity2.class,
                new Intent(c, BaseAcivity2.class).putExtra(c.getString(R.string.user_type), role)).setup();
        idle();
        return shell;
    }

    protected static BaseAcivity2 shell(String role) {
        return shellController(role).get();
    }

    /** The shell for the user signed in as the role. */
    protected BaseAcivity2 shell(String role, JSONObject user) throws Exception {
        session(role, user);
        return shell(role);
    }

    /** The screen a drawer row of the user's shell opens. */
    protected <T extends Activity> T drawerScreen(String role, JSONObject user, int row, Class<T> type) throws Exception {
        BaseAcivity2 home = shell(role, user);
        tap(home, row);
        return next(home, type);
    }

    /** Row i of the list, once the list shows it. */
    protected static View rowAt(Activity a, int list, int i) {
        waitFor(() -> ((RecyclerView) a.findViewById(list)).getChildCount() > i);
        return ((RecyclerView) a.findViewById(list)).getChildAt(i);
    }

    /** Taps the view in the list's first row, once the list shows it. */
    protected static void tapFirstRow(Activity a, int list, int view) {
        assertTrue(rowAt(a, list, 0).findViewById(view).performClick());
        idle();
    }

    /** The preparer's home, signed in, with its first request opened (CLientDetails). */
    protected BaseAcivity2 openRequest(JSONObject preparer) throws Exception {
        BaseAcivity2 home = shell("TaxPrepare", preparer);
        tapFirstRow(home, R.id.recyclerView, R.id.lnCard);
        return home;
    }

    /** Client: the drawer's dashboard, then the first booked preparer's profile. */
    protected static void openBookedPreparer(Activity home) {
        tap(home, R.id.linDashboard);
        tapFirstRow(home, R.id.recyclelist, R.id.cardView);
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue(v.performClick());
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the latest toast to say the given text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The SMS code the sign-in stand-in logged for the number. */
    protected static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(phone)) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b(\\d{6})\\b").matcher(item.msg);
                if (m.find()) code = m.group(1);
            }
        }
        return code;
    }

    /** Posts a form to the backend replacement, as the app does, and returns its JSON reply. */
    protected static JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        return send(path, "application/x-www-form-urlencoded", body.toString());
    }

    /** The client uploads a W-2 for the request: multipart, straight to the backend, as ShareDocs sends it. */
    protected static void uploadDocument(String requestId) throws Exception {
        String part = "--B\r\nContent-Disposition: form-data; name=";
        send("api/Document", "multipart/form-data; boundary=B", part + "\"requestid\"\r\n\r\n" + requestId + "\r\n"
                + part + "\"doc_type\"\r\n\r\n1\r\n" + part + "\"document\"; filename=\"w2.pdf\"\r\n\r\n%PDF\r\n--B--\r\n");
    }

    private static JSONObject send(String path, String contentType, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("belvetro.base.url") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Signs the user in as the app's login does: the session holds id, token and role. */
    protected void session(String userType, JSONObject user) throws Exception {
        String id = user.has("RC_101") ? user.getString("RC_101") : user.getString("RT_101");
        new SessionManagement(context).createLoginSessionClient(userType, id,
                user.getString("authToken"), "40.7", "-74.0", "token");
    }

    /** A client signed up through the backend: its login data plus email, password and phone. */
    protected static JSONObject newClient() throws Exception {
        int n = unique();
        String email = "client" + n + "@example.com", phone = "+1555" + (1000000 + n);
        JSONObject c = post("api/Client_Signup/signup", "firstname", "Cara", "lastname", "Client" + n,
                "email", email, "password", "secret1", "phone", phone, "address", "12 Main St",
                "dob", "1990-04-23", "ssn", "123456789", "latitude", "40.7", "longitude", "-74.0",
                "devicetoken", "token").getJSONArray("data").getJSONObject(0);
        return c.put("email", email).put("password", "secret1").put("phone", phone);
    }

    /** A preparer signed up through the backend, as {@link #newClient()}. */
    protected static JSONObject newPreparer() throws Exception {
        int n = unique();
        String email = "preparer" + n + "@example.com", phone = "+1666" + (1000000 + n);
        JSONObject p = post("api/Tax_Preparer_Signup/signup", "firstname", "Pat", "lastname", "Preparer" + n,
                "email", email, "password", "secret1", "phone", phone, "address", "9 Oak Ave", "skype", "pat" + n,
                "experience", "5", "about", "Taxes", "company", "Pat & Co", "latitude", "40.7",
                "longitude", "-74.0", "devicetoken", "token").getJSONArray("data").getJSONObject(0);
        return p.put("email", email).put("password", "secret1").put("phone", phone);
    }

    /** The client books the preparer through the backend; returns the new request's id. */
    protected static String book(JSONObject client, JSONObject preparer) throws Exception {
        String cid = client.getString("RC_101"), pid = preparer.getString("RT_101");
        post("api/Request/book", "clientid", cid, "authToken", client.getString("authToken"), "taxpreparerid", pid);
        org.json.JSONArray booked = post("api/Request/get_request_client", "clientid", cid,
                "authToken", client.getString("authToken")).getJSONArray("data");
        return booked.getJSONObject(0).getString("Request_Id");
    }

    /** The preparer sets the request to the given status ("1" accept, "2" reject) through the backend. */
    protected static void act(JSONObject preparer, JSONObject client, String requestId, String status) throws Exception {
        post("api/Request/request_action", "clientid", client.getString("RC_101"),
                "authToken", preparer.getString("authToken"), "taxpreparerid", preparer.getString("RT_101"),
                "requestid", requestId, "request_status", status);
    }

    /** A request the client booked and the preparer accepted; returns its id. */
    protected static String accepted(JSONObject client, JSONObject preparer) throws Exception {
        String rq = book(client, preparer);
        act(preparer, client, rq, "1");
        return rq;
    }

    /** An accepted request whose preparer entered fees 150, refund 900; returns the request id. */
    protected static String filing(JSONObject client, JSONObject preparer) throws Exception {
        String req = accepted(client, preparer);
        post("api/home/insertTax", "clientId", client.getString("RC_101"), "requestId", req,
                "taxpreparerId", preparer.getString("RT_101"), "authToken", preparer.getString("authToken"),
                "taxRefund", "900", "fees", "150", "comment", "Filed jointly");
        return req;
    }

    /** The client accepts its latest filing through the backend; returns its transaction id. */
    protected static String acceptTax(JSONObject client) throws Exception {
        String cid = client.getString("RC_101"), token = client.getString("authToken");
        String tx = post("api/home/viewTax", "clientId", cid, "authToken", token).getJSONArray("data")
                .getJSONObject(0).getString("Transaction_Id");
        post("api/home/updateTaxStatus", "clientId", cid, "authToken", token, "status", "1", "transactionId", tx);
        return tx;
    }

    /** A filing the client accepted and paid, now (Cara Payer, payer@example.com, 150) or later; returns the request id. */
    protected static String paid(JSONObject client, JSONObject preparer, boolean now) throws Exception {
        String rid = filing(client, preparer), tx = acceptTax(client), cid = client.getString("RC_101"),
                token = client.getString("authToken");
        if (!now) {
            post("api/home/paymentPayLater", "clientId", cid, "authToken", token, "transactionId", tx);
        } else {
            post("api/paypal/createPaypalTransaction", "clientId", cid, "authToken", token, "transactionId", tx,
                    "requestId", rid, "taxpreparerId", preparer.getString("RT_101"), "nonce[nonce]", "nonce-1",
                    "nonce[email]", "payer@example.com", "nonce[firstName]", "Cara", "nonce[lastName]", "Payer",
                    "nonce[phone]", "", "nonce[comment]", "", "nonce[payerId]", "PAYER1", "nonce[amount]", "150");
        }
        return rid;
    }
}
