/*
 * Checks the preparer's Payment_History list against paid requests. A pay-now row shows the amount
 * and opens PaymentHistoryDetails. A pay-later row shows its payment type instead of a date and
 * opens nothing. The test then binds each row's holder to the other position, as scrolling would,
 * to check that a reused holder switches views and still opens nothing.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import belvetro.anthobexitsolutions.com.activityClass.PaymentHistoryDetails;
import belvetro.anthobexitsolutions.com.activityClass.Payment_History;

/** The preparer's payment history and one payment's details. */
public class HistoryTest extends AppTest {

    private Payment_History history(JSONObject preparer) throws Exception {
        return drawerScreen("TaxPrepare", preparer, R.id.linTaxPayHistory, Payment_History.class);
    }

    @Test
    public void paidNowRowOpensItsDetails() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        paid(client, preparer, true);
        Payment_History history = history(preparer);
        View row = rowAt(history, R.id.recyclerView, 0);
        // 150 is the amount every paid request is charged in these tests.
        assertEquals("150", ((TextView) row.findViewById(R.id.amount)).getText().toString());
        row.performClick();
        PaymentHistoryDetails details = next(history, PaymentHistoryDetails.class);
        assertEquals("150", text(details, R.id.amount));
        assertEquals("Cara", text(details, R.id.first_name));
        assertEquals("payer@example.com", text(details, R.id.email));
        // clientId shows the client's full name, first name then "RC_103".
        assertEquals("Cara " + client.getString("RC_103"), text(details, R.id.clientId));
    }

    @Test
    public void payLaterRowShowsOnlyItsKindBesidePaidNowRow() throws Exception {
        JSONObject later = newClient(), preparer = newPreparer();
        paid(newClient(), preparer, true);
        paid(later, preparer, false);
        Payment_History history = history(preparer);
        // The pay-now request was paid first, yet the pay-later row is at position 0.
        View laterRow = rowAt(history, R.id.recyclerView, 0), nowRow = rowAt(history, R.id.recyclerView, 1);
        assertEquals("Client Name :- Cara " + later.getString("RC_103"),
                ((TextView) laterRow.findViewById(R.id.textPreName)).getText().toString());
        // Pay-later rows show linPaymentType and hide linDate; pay-now rows do the reverse.
        assertEquals(View.VISIBLE, laterRow.findViewById(R.id.linPaymentType).getVisibility());
        assertEquals(View.GONE, laterRow.findViewById(R.id.linDate).getVisibility());
        assertEquals(View.GONE, nowRow.findViewById(R.id.linPaymentType).getVisibility());
        assertEquals(View.VISIBLE, nowRow.findViewById(R.id.linDate).getVisibility());
        laterRow.performClick();
        idle();
        // Tapping a pay-later row must start no activity.
        assertNull(shadowOf(history).getNextStartedActivity());

        // Scrolling reuses each row's holder for the other kind.
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Binds the pay-now data into the pay-later row's holder, and the pay-later data into the
        // pay-now row's holder.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(laterRow), 1);
        list.getAdapter().bindViewHolder(list.getChildViewHolder(nowRow), 0);
        // A view hidden by one bind comes back only if the next bind shows it again, so the holder
        // that first showed pay-later must now show the date.
        assertEquals(View.VISIBLE, laterRow.findViewById(R.id.linDate).getVisibility());
        assertEquals(View.GONE, laterRow.findViewById(R.id.linPaymentType).getVisibility());
        // nowRow now holds pay-later data, so tapping it must also start nothing.
        nowRow.performClick();
        idle();
        assertNull(shadowOf(history).getNextStartedActivity());
    }
}
