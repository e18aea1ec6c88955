/*
 * Follows one flow from a paid request to a filed one. The preparer picks and uploads a final PDF
 * through ProceedTaxPreparer. Afterwards, both the preparer's request list and the client's booked
 * preparer must show the filed state. The file pick is faked by registering a stream for a content
 * uri and sending back RESULT_OK with that uri.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.ProceedTaxPreparer;

/** The preparer sends the final document of a paid request; it then shows as tax filed. */
public class FinalDocumentTest extends AppTest {

    @Test
    public void preparerSendsFinalDocumentAndRequestShowsTaxFiled() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        paid(client, preparer, false);
        BaseAcivity2 home = openRequest(preparer);
        tap(home, R.id.proceed);
        ProceedTaxPreparer proceed = next(home, ProceedTaxPreparer.class);
        Uri uri = Uri.parse("content://docs/return.pdf");
        // Registered on the application's resolver, so the stream can be opened from
        // ProceedTaxPreparer; it holds only a short PDF header.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("%PDF-1.4".getBytes()));
        tap(proceed, R.id.chooseFile);
        // The intent that chooseFile started is passed back as the request, so the result matches
        // it.
        shadowOf(proceed).receiveResult(shadowOf(proceed).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(uri));
        assertEquals("return.pdf", text(proceed, R.id.fileName));
        tap(proceed, R.id.upload);
        waitFor(proceed::isFinishing);
        assertEquals("Tax filed successfully", toast());

        tap(home, R.id.linHome);
        // Back on the home screen, the test waits until the first request row shows
        // clientTaxFiled.
        waitFor(() -> rowAt(home, R.id.recyclerView, 0).findViewById(R.id.clientTaxFiled).getVisibility() == View.VISIBLE);

        BaseAcivity2 clientHome = shell("client", client);
        openBookedPreparer(clientHome);
        // On the client's side, the booked preparer's bookNow button must now read tax_filed.
        assertEquals(context.getString(R.string.tax_filed), text(clientHome, R.id.bookNow));
    }
}
