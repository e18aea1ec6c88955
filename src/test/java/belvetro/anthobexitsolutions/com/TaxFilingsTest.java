/*
 * Covers the client's side of a filing. TaxDetailsList must show the preparer's fee, refund, name
 * and company for it. ViewTaxDetailsOfClient must start DecidePayTax with the fee on accept. On
 * reject it must relabel its button, hide accept and answer a further tap with a toast. The test
 * sets a client session before calling openFiling.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import belvetro.anthobexitsolutions.com.activityClass.DecidePayTax;
import belvetro.anthobexitsolutions.com.activityClass.TaxDetailsList;
import belvetro.anthobexitsolutions.com.activityClass.ViewTaxDetailsOfClient;

/** The client's tax filings; accepting or rejecting the preparer's result. */
public class TaxFilingsTest extends AppTest {

    /** The signed-in client's latest filing opened from the tax details list. */
    static ViewTaxDetailsOfClient openFiling() {
        // Static, so it takes the application from RuntimeEnvironment rather than an instance
        // context.
        TaxDetailsList list = start(TaxDetailsList.class, new Intent(RuntimeEnvironment.getApplication(), TaxDetailsList.class));
        tapFirstRow(list, R.id.recyclerView, R.id.lnTaxCard);
        return next(list, ViewTaxDetailsOfClient.class);
    }

    private static String shown(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void clientSeesTheFilingInTaxDetails() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        filing(client, preparer);
        TaxDetailsList list = drawerScreen("client", client, R.id.linTaxPay, TaxDetailsList.class);
        View row = rowAt(list, R.id.recyclerView, 0);
        assertEquals("150", shown(row, R.id.taxFee));
        assertEquals("900", shown(row, R.id.taxRefund));
        // Only the start is fixed; the row may show more after the name.
        assertTrue(shown(row, R.id.textPreName).startsWith("Pat Preparer"));
        assertEquals("Pat & Co", shown(row, R.id.companyDetails));
        assertFalse(row.findViewById(R.id.paymentStatus).isShown());
    }

    @Test
    public void clientAcceptsThenRejectsTheResult() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        filing(client, preparer);
        session("client", client);
        // Status is a static field shared across tests; clearing it stops the wait below from
        // passing on a value left by an earlier run.
        ViewTaxDetailsOfClient.Status = null;
        ViewTaxDetailsOfClient details = openFiling();
        assertEquals("150", text(details, R.id.taxFee));
        // Links the opened screen to the server's first viewTax entry through its CreatedOn extra.
        assertEquals(post("api/home/viewTax", "clientId", client.getString("RC_101"), "authToken", client.getString("authToken"))
                .getJSONArray("data").getJSONObject(0).getString("CreatedOn"), details.getIntent().getStringExtra("CreatedOn"));
        waitFor(() -> "0".equals(ViewTaxDetailsOfClient.Status));

        tap(details, R.id.taxAccept);
        // peekNextStartedActivity waits without consuming the intent, which getNextStartedActivity
        // then takes off the queue.
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(DecidePayTax.class.getName(), pay.getComponent().getClassName());
        assertEquals("150", pay.getStringExtra("Fees"));

        tap(details, R.id.taxReject);
        waitFor(() -> text(details, R.id.taxReject).equals(details.getString(R.string.rejected)));
        assertFalse(details.findViewById(R.id.taxAccept).isShown());
        // A second reject tap after rejecting only raises this toast.
        tap(details, R.id.taxReject);
        assertEquals(details.getString(R.string.you_rejected_this_preparer), toast());
    }
}
