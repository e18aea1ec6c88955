/*
 * Drives DecidePayTax, which is reached by accepting a fresh filing, and the transaction screens
 * that follow a payment. decide hands back the screen only after its wait dialog closes. taxStatus
 * reads the backend's record of the transaction named in the screen's Transaction_Id extra. The
 * first test checks that the terms page loads over HTTP and that no payment choice works until
 * checkboxTerm is ticked. The other tests cover pay-now after PayPalApproval.approve, pay-later,
 * and the client's and preparer's detail screens after a pay-now.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.braintreepayments.api.PayPalApproval;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.DecidePayTax;
import belvetro.anthobexitsolutions.com.activityClass.ViewTaxDetailsOfClient;
import belvetro.anthobexitsolutions.com.activityClass.ViewTranscationDetailForTaxPre;
import belvetro.anthobexitsolutions.com.activityClass.ViewTranscationDetailOfClient;

/** Paying (DecidePayTax); the client's transaction details; the preparer's invoice. */
public class PayTest extends AppTest {

    /** The client accepts a fresh filing on its screen and gets the payment choice, its token loaded. */
    private DecidePayTax decide(JSONObject client, JSONObject preparer) throws Exception {
        // Creates the filing that openFiling then shows on the client's screen.
        filing(client, preparer);
        session("client", client);
        ViewTaxDetailsOfClient details = TaxFilingsTest.openFiling();
        tap(details, R.id.taxAccept);
        // Waits until the accept tap has started an activity, then takes that activity as
        // DecidePayTax.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        DecidePayTax pay = next(details, DecidePayTax.class);
        // The newest dialog is taken to be the wait dialog, and the screen is handed back only
        // once it has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return pay;
    }

    private static JSONObject taxStatus(JSONObject client, DecidePayTax pay) throws Exception {
        // The transaction id comes from the intent that started DecidePayTax.
        return post("api/home/getTaxStatus", "clientId", client.getString("RC_101"), "authToken",
                client.getString("authToken"), "transactionId", pay.getIntent().getStringExtra("Transaction_Id"))
                .getJSONObject("data");
    }

    /** The snackbar shown a second after the last tap; an older one (1.5 s) is gone by then. */
    private static String snackbar(Activity a) {
        // Each call moves the clock forward one second. A snackbar from the tap before was shown
        // one second before that tap, so when this one is read it is two seconds old, past its 1.5
        // s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) a.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void termsMustBeTickedCashIsANoticeAndPayNowStaysUnpaid() throws Exception {
        JSONObject client = newClient();
        DecidePayTax pay = decide(client, newPreparer());
        // Opens the URL the terms WebView last loaded and expects a real 200 response with the
        // terms page title.
        HttpURLConnection terms = (HttpURLConnection) new URL(shadowOf((WebView) pay.findViewById(R.id.webTerAndCondition))
                .getLastLoadedUrl()).openConnection();
        assertEquals(200, terms.getResponseCode());
        assertTrue(new String(terms.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<title>Terms and Conditions</title>"));

        // Before the terms are ticked, each of the three choices must show the accept-terms
        // snackbar.
        for (int id : new int[] {R.id.rel_pay_now, R.id.btnPayLater, R.id.rel_cash_app}) {
            tap(pay, id);
            assertEquals(pay.getString(R.string.accept_terms_and_conditions), snackbar(pay));
        }
        tap(pay, R.id.checkboxTerm);
        tap(pay, R.id.rel_cash_app);
        // With the terms ticked, the cash app choice only shows its coming-soon notice.
        assertEquals(pay.getString(R.string.cash_app_is_coming_soon), snackbar(pay));

        // With no approval arranged, pay-now starts no activity and leaves the screen open, and
        // the backend still reports PaymentStatus "0".
        tap(pay, R.id.rel_pay_now);
        assertFalse("the wait dialog closes", ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
        assertEquals("0", taxStatus(client, pay).getString("PaymentStatus"));
    }

    @Test
    public void approvedPayNowOpensTheTransactionDetails() throws Exception {
        DecidePayTax pay = decide(newClient(), newPreparer());
        tap(pay, R.id.checkboxTerm);
        // The approval, with the payer's details that the details screen later shows, must be set
        // before the pay-now tap.
        PayPalApproval.approve("payer@example.com", "Cara", "Payer");
        tap(pay, R.id.rel_pay_now);
        waitFor(pay::isFinishing);
        ViewTranscationDetailOfClient done = next(pay, ViewTranscationDetailOfClient.class);
        // The amount loads after the screen opens, so the test waits for "150" before checking the
        // other fields.
        waitFor(() -> text(done, R.id.amount).equals("150"));
        assertEquals("payer@example.com", text(done, R.id.email));
    }

    @Test
    public void payLaterClosesTheChoice() throws Exception {
        JSONObject client = newClient();
        DecidePayTax pay = decide(client, newPreparer());
        tap(pay, R.id.checkboxTerm);
        tap(pay, R.id.btnPayLater);
        waitFor(pay::isFinishing);
        assertEquals("You will pay the preparer later", toast());
        // After pay-later, the backend records Payment_Type "1".
        assertEquals("1", taxStatus(client, pay).getString("Payment_Type"));
    }

    @Test
    public void clientSeesTheTransactionDetails() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        paid(client, preparer, true);
        session("client", client);
        ViewTaxDetailsOfClient details = TaxFilingsTest.openFiling();
        // taxDetail is waited for because it only shows once the filing's payment has loaded.
        waitFor(() -> details.findViewById(R.id.taxDetail).isShown());
        tap(details, R.id.taxDetail);
        ViewTranscationDetailOfClient d = next(details, ViewTranscationDetailOfClient.class);
        waitFor(() -> text(d, R.id.amount).equals("150"));
        assertTrue(text(d, R.id.order_Id).startsWith("OR_"));
        assertEquals("Cara Payer payer@example.com", text(d, R.id.first_name) + " " + text(d, R.id.lastname)
                + " " + text(d, R.id.email));
        // startsWith allows for any text that follows the preparer's name.
        assertTrue(text(d, R.id.taxpreparerId).startsWith("Pat Preparer"));
    }

    @Test
    public void preparerSeesTheInvoice() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        paid(client, preparer, true);
        BaseAcivity2 home = openRequest(preparer);
        // The invoice button is waited for because it only shows once the paid request has loaded.
        waitFor(() -> home.findViewById(R.id.viewinvoice).isShown());
        tap(home, R.id.viewinvoice);
        ViewTranscationDetailForTaxPre invoice = next(home, ViewTranscationDetailForTaxPre.class);
        waitFor(() -> text(invoice, R.id.amount).equals("150"));
        assertEquals("payer@example.com", text(invoice, R.id.email));
        // startsWith allows for any text that follows the client's name.
        assertTrue(text(invoice, R.id.clientId).startsWith("Cara Client"));
    }
}
