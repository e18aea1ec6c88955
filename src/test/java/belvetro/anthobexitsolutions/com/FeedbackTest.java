/*
 * Covers reviews. A client rates a paid filing from one of two dialogs, chosen by how the filing
 * was paid. A second review of the same request is refused. The review then shows in the client's
 * view of the preparer and in the preparer's feedback list. reviewDialog searches the dialogs
 * Robolectric has shown for a review dialog still on screen. rate sets four stars and a text and
 * presses OK. review posts a review straight to the backend to set up the later screens.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.FeedBack_List;
import belvetro.anthobexitsolutions.com.activityClass.TaxDetailsList;
import belvetro.anthobexitsolutions.com.activityClass.TaxFeedbackList_Clientside;
import belvetro.anthobexitsolutions.com.activityClass.ViewTaxDetailsOfClient;
import belvetro.anthobexitsolutions.com.activityClass.ViewTranscationDetailOfClient;
import belvetro.anthobexitsolutions.com.customClass.customReviewClass;
import belvetro.anthobexitsolutions.com.customClass.customReviewClass1;

/** Rate and review, a preparer's reviews for the client, the preparer's feedback list. */
public class FeedbackTest extends AppTest {

    /** The client's tax filings list, as the drawer opens it. */
    private TaxDetailsList filings(JSONObject client) throws Exception {
        return drawerScreen("client", client, R.id.linTaxPay, TaxDetailsList.class);
    }

    private static ViewTaxDetailsOfClient open(TaxDetailsList list) {
        tapFirstRow(list, R.id.recyclerView, R.id.lnTaxCard);
        ViewTaxDetailsOfClient tax = next(list, ViewTaxDetailsOfClient.class);
        // The wait ends once taxAccept is hidden, the state each test here reaches through paid
        // before opening a filing.
        waitFor(() -> tax.findViewById(R.id.taxAccept).getVisibility() == View.GONE);
        return tax;
    }

    /** The review dialog on screen, or null. */
    private static Dialog reviewDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // isShowing skips dialogs that were dismissed earlier in the run. Both classes are
            // checked because which one appears depends on the screen.
            if ((d instanceof customReviewClass || d instanceof customReviewClass1) && d.isShowing()) return d;
        }
        return null;
    }

    private static void rate(Dialog d, String text) {
        ((RatingBar) d.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) d.findViewById(R.id.edittxt_review)).setText(text);
        // performClick returns true only if a click listener ran, so the assert also checks that
        // OK is wired.
        assertTrue(d.findViewById(R.id.btnOk).performClick());
    }

    private static void review(JSONObject client, JSONObject preparer, String rid) throws Exception {
        // Posts the same 4.0 rating and summary that assertReviewRow expects to see.
        post("api/Feedback/feedback", "clientId", client.getString("RC_101"), "authToken",
                client.getString("authToken"), "Request_Id", rid, "RT_101", preparer.getString("RT_101"),
                "RC_101", client.getString("RC_101"), "Review_Summary", "Clear and quick", "Rating", "4.0");
    }

    private static void assertReviewRow(Activity a, JSONObject client) throws Exception {
        View row = rowAt(a, R.id.recyclerView, 0);
        // The two spaces after "Client Name" are part of the expected text, followed by the first
        // name and the client's "RC_103".
        assertEquals("Client Name  Cara " + client.getString("RC_103"),
                ((TextView) row.findViewById(R.id.textPreName)).getText().toString());
        assertEquals("Clear and quick", ((TextView) row.findViewById(R.id.feedback)).getText().toString());
        // A delta of zero means the rating must be exactly 4.
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void clientReviewsAfterPayingLater() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        // false means pay-later, whose filing screen must show customReviewClass. Pay-now instead
        // shows customReviewClass1 on the transaction details screen.
        paid(client, preparer, false);
        ViewTaxDetailsOfClient tax = open(filings(client));
        assertTrue(reviewDialog() instanceof customReviewClass);
        assertEquals(View.VISIBLE, tax.findViewById(R.id.addReview).getVisibility());
        rate(reviewDialog(), "Clear and quick");
        waitForToast("Thank you for your review");
        // Once the review is sent, the add-review button hides.
        assertEquals(View.GONE, tax.findViewById(R.id.addReview).getVisibility());
    }

    @Test
    public void clientReviewsFromTransactionDetailsAfterPayingNow() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        paid(client, preparer, true);
        ViewTaxDetailsOfClient tax = open(filings(client));
        tap(tax, R.id.taxDetail);
        ViewTranscationDetailOfClient details = next(tax, ViewTranscationDetailOfClient.class);
        assertTrue(reviewDialog() instanceof customReviewClass1);
        rate(reviewDialog(), "Clear and quick");
        waitForToast("Thank you for your review");
        assertEquals(View.GONE, details.findViewById(R.id.addReview).getVisibility());
    }

    @Test
    public void reviewIsGivenOnce() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        String rid = paid(client, preparer, false);
        // The list is loaded before the review is posted to the backend, so the screen opened from
        // it still offers the dialog.
        TaxDetailsList stale = filings(client);
        // Forces the list's first row to exist before the backend review is posted.
        rowAt(stale, R.id.recyclerView, 0);
        review(client, preparer, rid);
        ViewTaxDetailsOfClient tax = open(stale);
        rate(reviewDialog(), "Again");
        // The second review is refused, and the backend's reply shows as this toast.
        waitForToast("You have already given your review");

        // A freshly loaded list leads to a screen with no add-review button and no dialog.
        tax = open(filings(client));
        assertEquals(View.GONE, tax.findViewById(R.id.addReview).getVisibility());
        assertNull(reviewDialog());
    }

    @Test
    public void clientReadsPreparerReviews() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        review(client, preparer, paid(client, preparer, false));
        BaseAcivity2 home = shell("client", client);
        // On the client's side, the preparer's reviews are reached from the booked preparer
        // through the review button.
        openBookedPreparer(home);
        tap(home, R.id.review);
        assertReviewRow(next(home, TaxFeedbackList_Clientside.class), client);
    }

    @Test
    public void preparerReadsFeedback() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        review(client, preparer, paid(client, preparer, false));
        assertReviewRow(drawerScreen("TaxPrepare", preparer, R.id.linTaxFeedback, FeedBack_List.class), client);
    }
}
