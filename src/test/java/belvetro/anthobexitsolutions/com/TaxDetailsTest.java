package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import belvetro.anthobexitsolutions.com.activityClass.AddTaxDetailsForCLient;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;

/** J26: the preparer enters tax details, then views and edits them; their rules. */
public class TaxDetailsTest extends AppTest {

    /** An accepted request whose preparer entered fees 150, refund 900; returns the request id. */
    static String filing(JSONObject client, JSONObject preparer) throws Exception {
        String req = book(client, preparer);
        act(preparer, client, req, "1");
        post("api/home/insertTax", "clientId", client.getString("RC_101"), "requestId", req,
                "taxpreparerId", preparer.getString("RT_101"), "authToken", preparer.getString("authToken"),
                "taxRefund", "900", "fees", "150", "comment", "Filed jointly");
        return req;
    }

    /** The client accepts its latest filing through the backend; returns its transaction id. */
    static String accept(JSONObject client) throws Exception {
        String cid = client.getString("RC_101"), token = client.getString("authToken");
        String tx = post("api/home/viewTax", "clientId", cid, "authToken", token).getJSONArray("data")
                .getJSONObject(0).getString("Transaction_Id");
        post("api/home/updateTaxStatus", "clientId", cid, "authToken", token, "status", "1", "transactionId", tx);
        return tx;
    }

    /** The list's row at the index, once laid out. */
    static View row(RecyclerView list, int i) {
        waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    /** The signed-in preparer's home with its first request opened (CLientDetails). */
    static BaseAcivity2 openRequest() {
        BaseAcivity2 home = start(BaseAcivity2.class, new Intent(RuntimeEnvironment.getApplication(),
                BaseAcivity2.class).putExtra("userType", "TaxPrepare"));
        row(home.findViewById(R.id.recyclerView), 0).performClick();
        idle();
        return home;
    }

    private static void upload(String requestId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("belvetro.base.url") + "api/Document").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=B");
        String part = "--B\r\nContent-Disposition: form-data; name=";
        try (OutputStream out = c.getOutputStream()) {
            out.write((part + "\"requestid\"\r\n\r\n" + requestId + "\r\n" + part
                    + "\"document\"; filename=\"w2.pdf\"\r\n\r\nW-2\r\n--B--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    private Intent taxScreen(JSONObject client, JSONObject preparer, String req, String detail) throws Exception {
        session("TaxPrepare", preparer);
        return new Intent(context, AddTaxDetailsForCLient.class).putExtra("taxpreparerId", preparer.getString("RT_101"))
                .putExtra("clientId", client.getString("RC_101")).putExtra("requestId", req).putExtra("detail", detail);
    }

    @Test
    public void preparerEntersViewsAndEditsTaxDetails() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        String req = book(client, preparer);
        act(preparer, client, req, "1");
        upload(req);
        post("api/Document/acceptdoc", "clientid", client.getString("RC_101"), "requestid", req,
                "taxpreparerid", preparer.getString("RT_101"));
        session("TaxPrepare", preparer);
        BaseAcivity2 home = openRequest();
        waitFor(() -> home.findViewById(R.id.addTaxDetails).isShown());
        tap(home, R.id.addTaxDetails);
        AddTaxDetailsForCLient add = next(home, AddTaxDetailsForCLient.class);
        type(add, R.id.taxFee, "150");
        type(add, R.id.taxRefund, "900");
        type(add, R.id.comment, "Filed jointly");
        tap(add, R.id.addTax);
        waitFor(add::isFinishing);

        BaseAcivity2 again = openRequest();
        waitFor(() -> again.findViewById(R.id.viewTaxDetails).isShown());
        tap(again, R.id.viewTaxDetails);
        AddTaxDetailsForCLient view = next(again, AddTaxDetailsForCLient.class);
        waitFor(() -> text(view, R.id.taxFee).equals("150"));
        assertEquals("900", text(view, R.id.taxRefund));
        assertFalse(view.findViewById(R.id.taxFee).isEnabled());
        tap(view, R.id.checkboxEditTaxDetail);
        assertEquals(view.getString(R.string.update_tax_detail), text(view, R.id.addTax));
        type(view, R.id.taxFee, "175");
        tap(view, R.id.addTax);
        waitFor(view::isFinishing);

        tap(again, R.id.viewTaxDetails);
        AddTaxDetailsForCLient edited = next(again, AddTaxDetailsForCLient.class);
        waitFor(() -> text(edited, R.id.taxFee).equals("175"));
    }

    @Test
    public void feesRefundAndCommentAreRequired() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        String req = book(client, preparer);
        act(preparer, client, req, "1");
        AddTaxDetailsForCLient add = start(AddTaxDetailsForCLient.class, taxScreen(client, preparer, req, "add"));
        int[][] steps = {{R.id.taxFee, R.string.please_enter_tax_fee},
                {R.id.taxRefund, R.string.please_enter_refund_amount}, {R.id.comment, R.string.please_enter_your_comment}};
        for (int[] s : steps) {
            tap(add, R.id.addTax);
            assertEquals(add.getString(s[1]), String.valueOf(((EditText) add.findViewById(s[0])).getError()));
            type(add, s[0], "12");
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void acceptedTaxDetailsCannotBeEdited() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        String req = filing(client, preparer);
        String tx = accept(client);
        AddTaxDetailsForCLient view = start(AddTaxDetailsForCLient.class, taxScreen(client, preparer, req, "view"));
        waitFor(() -> text(view, R.id.taxFee).equals("150"));
        assertFalse(view.findViewById(R.id.checkboxEditTaxDetail).isShown());
        assertFalse(view.findViewById(R.id.addTax).isShown());
        assertEquals("2", post("api/request/updateTaxDetail", "transactionId", tx, "taxpreparerId",
                preparer.getString("RT_101"), "authToken", preparer.getString("authToken"), "taxRefund", "1",
                "fees", "1", "comment", "Changed").getString("status"));
    }
}
