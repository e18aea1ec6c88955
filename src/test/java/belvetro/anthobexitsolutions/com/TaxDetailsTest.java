/*
 * Exercises AddTaxDetailsForCLient, where a preparer enters, views and edits the fee, refund and
 * comment of a request. Each test first builds the client, preparer and request state through the
 * AppTest helpers and direct API posts, then drives the screens. The first test reaches the screen
 * from the request screen. The others start it directly through taxScreen, whose detail extra
 * picks "add" or "view" mode.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import belvetro.anthobexitsolutions.com.activityClass.AddTaxDetailsForCLient;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;

/** The preparer enters tax details, then views and edits them; their rules. */
public class TaxDetailsTest extends AppTest {

    /**
     * Sets the preparer's session before building the intent; the ids come from the RT_101 and
     * RC_101 keys of the account JSON.
     */
    private Intent taxScreen(JSONObject client, JSONObject preparer, String req, String detail) throws Exception {
        session("TaxPrepare", preparer);
        return new Intent(context, AddTaxDetailsForCLient.class).putExtra("taxpreparerId", preparer.getString("RT_101"))
                .putExtra("clientId", client.getString("RC_101")).putExtra("requestId", req).putExtra("detail", detail);
    }

    @Test
    public void preparerEntersViewsAndEditsTaxDetails() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        String req = accepted(client, preparer);
        uploadDocument(req);
        post("api/Document/acceptdoc", "clientid", client.getString("RC_101"), "requestid", req,
                "taxpreparerid", preparer.getString("RT_101"));
        BaseAcivity2 home = openRequest(preparer);
        waitFor(() -> home.findViewById(R.id.addTaxDetails).isShown());
        tap(home, R.id.addTaxDetails);
        AddTaxDetailsForCLient add = next(home, AddTaxDetailsForCLient.class);
        type(add, R.id.taxFee, "150");
        type(add, R.id.taxRefund, "900");
        type(add, R.id.comment, "Filed jointly");
        tap(add, R.id.addTax);
        // The add screen finishing is taken as the sign that the save completed; the request is
        // then opened afresh to read the values back.
        waitFor(add::isFinishing);

        BaseAcivity2 again = openRequest(preparer);
        waitFor(() -> again.findViewById(R.id.viewTaxDetails).isShown());
        tap(again, R.id.viewTaxDetails);
        AddTaxDetailsForCLient view = next(again, AddTaxDetailsForCLient.class);
        waitFor(() -> text(view, R.id.taxFee).equals("150"));
        assertEquals("900", text(view, R.id.taxRefund));
        // In view mode the fields start disabled; the edit checkbox unlocks them and relabels the
        // button as an update.
        assertFalse(view.findViewById(R.id.taxFee).isEnabled());
        tap(view, R.id.checkboxEditTaxDetail);
        assertEquals(view.getString(R.string.update_tax_detail), text(view, R.id.addTax));
        type(view, R.id.taxFee, "175");
        tap(view, R.id.addTax);
        waitFor(view::isFinishing);

        // The same request screen opens the view again after the edit screen has finished, and
        // "175" proves the update was kept.
        tap(again, R.id.viewTaxDetails);
        AddTaxDetailsForCLient edited = next(again, AddTaxDetailsForCLient.class);
        waitFor(() -> text(edited, R.id.taxFee).equals("175"));
    }

    @Test
    public void feesRefundAndCommentAreRequired() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        String req = accepted(client, preparer);
        AddTaxDetailsForCLient add = start(AddTaxDetailsForCLient.class, taxScreen(client, preparer, req, "add"));
        // Each row pairs a field with the error it must show, in the order the screen checks them.
        // Each pass taps save, expects the error on the first empty field, then types "12" there.
        // The first tap flags the fee, the second the refund and the third the comment.
        int[][] steps = {{R.id.taxFee, R.string.please_enter_tax_fee},
                {R.id.taxRefund, R.string.please_enter_refund_amount}, {R.id.comment, R.string.please_enter_your_comment}};
        for (int[] s : steps) {
            tap(add, R.id.addTax);
            assertEquals(add.getString(s[1]), String.valueOf(((EditText) add.findViewById(s[0])).getError()));
            type(add, s[0], "12");
        }
        // None of the three rejected taps may have opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void acceptedTaxDetailsCannotBeEdited() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        String req = filing(client, preparer);
        // The client accepts the filed details, which gives the transaction id used below.
        String tx = acceptTax(client);
        AddTaxDetailsForCLient view = start(AddTaxDetailsForCLient.class, taxScreen(client, preparer, req, "view"));
        waitFor(() -> text(view, R.id.taxFee).equals("150"));
        assertFalse(view.findViewById(R.id.checkboxEditTaxDetail).isShown());
        assertFalse(view.findViewById(R.id.addTax).isShown());
        // A direct updateTaxDetail post for that transaction must answer status "2", so the rule
        // is checked on the server side as well as by the hidden controls.
        assertEquals("2", post("api/request/updateTaxDetail", "transactionId", tx, "taxpreparerId",
                preparer.getString("RT_101"), "authToken", preparer.getString("authToken"), "taxRefund", "1",
                "fees", "1", "comment", "Changed").getString("status"));
    }
}
