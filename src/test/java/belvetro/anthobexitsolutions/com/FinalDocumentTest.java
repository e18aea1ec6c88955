package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.ProceedTaxPreparer;

/** J28: the preparer sends the final document of a paid request; it then shows as tax filed. */
public class FinalDocumentTest extends AppTest {

    /** A request of the client with the preparer, accepted, taxed, accepted and paid; returns its id. */
    static String paid(JSONObject client, JSONObject preparer, boolean now) throws Exception {
        String rid = book(client, preparer), cid = client.getString("RC_101"), token = client.getString("authToken");
        act(preparer, client, rid, "1");
        post("api/home/insertTax", "clientId", cid, "requestId", rid, "taxpreparerId", preparer.getString("RT_101"),
                "authToken", preparer.getString("authToken"), "taxRefund", "1200", "fees", "150", "comment", "Filed");
        String tx = post("api/home/viewTax", "clientId", cid, "authToken", token)
                .getJSONArray("data").getJSONObject(0).getString("Transaction_Id");
        post("api/home/updateTaxStatus", "clientId", cid, "authToken", token, "status", "1", "transactionId", tx);
        if (!now) {
            post("api/home/paymentPayLater", "clientId", cid, "authToken", token, "transactionId", tx);
        } else {
            post("api/paypal/createPaypalTransaction", "clientId", cid, "authToken", token, "transactionId", tx,
                    "requestId", rid, "taxpreparerId", preparer.getString("RT_101"), "nonce[nonce]", "nonce-1",
                    "nonce[email]", client.getString("email"), "nonce[firstName]", "Cara", "nonce[lastName]", "Payer",
                    "nonce[phone]", "", "nonce[comment]", "", "nonce[payerId]", "PAYER1", "nonce[amount]", "150");
        }
        return rid;
    }

    static BaseAcivity2 home(String role) {
        return start(BaseAcivity2.class, new Intent().putExtra("userType", role));
    }

    /** Row i of the list, once the list shows it. */
    static View row(Activity a, int list, int i) {
        waitFor(() -> ((RecyclerView) a.findViewById(list)).getChildCount() > i);
        return ((RecyclerView) a.findViewById(list)).getChildAt(i);
    }

    @Test
    public void preparerSendsFinalDocumentAndRequestShowsTaxFiled() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        paid(client, preparer, false);
        session("TaxPrepare", preparer);
        BaseAcivity2 home = home("TaxPrepare");
        row(home, R.id.recyclerView, 0).findViewById(R.id.lnCard).performClick();
        idle();
        tap(home, R.id.proceed);
        ProceedTaxPreparer proceed = next(home, ProceedTaxPreparer.class);
        Uri uri = Uri.parse("content://docs/return.pdf");
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("%PDF-1.4".getBytes()));
        tap(proceed, R.id.chooseFile);
        shadowOf(proceed).receiveResult(shadowOf(proceed).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
        assertEquals("return.pdf", text(proceed, R.id.fileName));
        tap(proceed, R.id.upload);
        waitFor(proceed::isFinishing);
        assertEquals("Tax filed successfully", toast());

        tap(home, R.id.linHome);
        waitFor(() -> row(home, R.id.recyclerView, 0).findViewById(R.id.clientTaxFiled).getVisibility() == View.VISIBLE);

        session("client", client);
        BaseAcivity2 clientHome = home("client");
        tap(clientHome, R.id.linDashboard);
        row(clientHome, R.id.recyclelist, 0).findViewById(R.id.cardView).performClick();
        idle();
        assertEquals(context.getString(R.string.tax_filed), text(clientHome, R.id.bookNow));
    }
}
