/*
 * Covers the document exchange for an accepted request. The client uploads a file for each
 * document kind from the dashboard. The preparer then either approves the documents or asks for
 * chosen kinds again, and the client's screen must follow. The static helpers are shared with
 * QuestionTest. openDocuments reaches the documents screen and waits for it to settle, and upload
 * runs one full pick-and-upload through ShareDocs and then pauses and resumes the home screen.
 * approved reads the backend state directly. Because the tests mix screen steps with direct
 * backend calls, each later screen is opened fresh so it shows what the backend now holds.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.ShareDocs;
import belvetro.anthobexitsolutions.com.fragmentClass.QuestionDetails;

/** Uploads, approval, and a document kind asked for again; helpers also serve QuestionTest. */
public class DocumentTest extends AppTest {

    /** Client: drawer dashboard, the booked preparer, Share documents; waits for the documents' state. */
    static void openDocuments(BaseAcivity2 a) {
        openBookedPreparer(a);
        tap(a, R.id.shareDocuments);
        // The screen counts as settled in either of two states: relBelow gone, as before approval,
        // or goText reading the questionnaire label, as after it. Waiting for only one of them
        // would hang in the other state.
        waitFor(() -> a.findViewById(R.id.relBelow).getVisibility() == View.GONE
                || text(a, R.id.goText).equals(a.getString(R.string.questionnaire)));
    }

    /** The client taps a document row, picks a file in ShareDocs, uploads it and comes back. */
    static void upload(ActivityController<BaseAcivity2> home, int row, String file) {
        tap(home.get(), row);
        ShareDocs d = next(home.get(), ShareDocs.class);
        tap(d, R.id.chooseFile);
        // The picker is whatever ShareDocs started, and it must be ACTION_GET_CONTENT before a
        // result is sent back to it.
        Intent pick = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://files/" + file);
        // The file content is just the bytes of its name, registered at a content uri so the
        // resolver can open the stream that ShareDocs reads.
        shadowOf(d.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(file.getBytes()));
        // Delivers the pick as RESULT_OK with the uri as data, the way a system picker returns its
        // choice.
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(file, text(d, R.id.fileName));
        tap(d, R.id.upload);
        waitFor(d::isFinishing);
        // Pausing then resuming brings the home screen back to the front after ShareDocs has
        // finished. The calling tests then expect the uploaded row to show the file name.
        home.pause().resume();
    }

    /** The signed-in client's home, on the documents screen. */
    static ActivityController<BaseAcivity2> clientDocuments() {
        // Every caller sets the client session before this, and clientWithDocuments does the same.
        ActivityController<BaseAcivity2> h = shellController("client");
        openDocuments(h.get());
        return h;
    }

    /** Client and preparer with an accepted request, the client signed in on the documents screen. */
    ActivityController<BaseAcivity2> clientWithDocuments(JSONObject client, JSONObject preparer) throws Exception {
        accepted(client, preparer);
        session("client", client);
        return clientDocuments();
    }

    /** The preparer opens the client's documents and picks approve or resend. */
    BaseAcivity2 preparerDocuments(JSONObject preparer, int choice) throws Exception {
        BaseAcivity2 p = openRequest(preparer);
        tap(p, R.id.documentDashboard);
        // The W2 icon appears once the preparer's screen has loaded the uploaded kinds, and only
        // then is the choice clicked.
        waitFor(() -> p.findViewById(R.id.imgw2).getVisibility() == View.VISIBLE);
        // choice is a view id; the tests pass radioApprove or radioResend. Each caller taps goText
        // afterwards.
        p.findViewById(choice).performClick();
        return p;
    }

    /** Whether the backend holds the request's documents as approved. */
    static boolean approved(JSONObject client, String requestId) {
        try {
            // Returns true only when "accepted" is exactly "1"; any other value gives false.
            return "1".equals(post("api/Document/uploaded_doc", "requestid", requestId,
                    "clientid", client.getString("RC_101")).getString("accepted"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void clientUploadsTwoKindsAndTheirRowsShowUploaded() throws Exception {
        ActivityController<BaseAcivity2> h = clientWithDocuments(newClient(), newPreparer());
        BaseAcivity2 a = h.get();
        upload(h, R.id.relW2, "w2.pdf");
        upload(h, R.id.relForm1098, "f1098.pdf");
        // Waiting for the last upload's row is enough, because the W2 row was updated during the
        // earlier upload.
        waitFor(() -> text(a, R.id.text1098).endsWith("f1098.pdf"));
        assertTrue(text(a, R.id.textW2form).endsWith("w2.pdf"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgw2).getVisibility());
        // A kind that has a file stops being clickable, while an untouched kind such as school fee
        // still shows click_here_to_sub.
        assertFalse(a.findViewById(R.id.relForm1098).isClickable());
        assertEquals(a.getString(R.string.click_here_to_sub), text(a, R.id.textSchoolFee));
    }

    @Test
    public void thePreparerSeesWhichKindsTheClientUploaded() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        // The upload happens through uploadDocument with the request id alone, with no client
        // screen. The preparer must then see the W2 icon but not the 1098 icon.
        uploadDocument(accepted(client, preparer));
        BaseAcivity2 p = openRequest(preparer);
        tap(p, R.id.documentDashboard);
        waitFor(() -> p.findViewById(R.id.imgw2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, p.findViewById(R.id.img1098).getVisibility());
    }

    @Test
    public void approvedDocumentsLeadTheClientToTheQuestionnaire() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        upload(clientWithDocuments(client, preparer), R.id.relW2, "w2.pdf");
        BaseAcivity2 p = preparerDocuments(preparer, R.id.radioApprove);
        tap(p, R.id.goText);
        waitForToast("Documents approved");

        session("client", client);
        // The client screen is opened again so it loads the approval.
        BaseAcivity2 a = clientDocuments().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.relBelow).getVisibility());
        assertEquals(a.getString(R.string.document_approved), text(a, R.id.document));
        tap(a, R.id.goText);
        // After approval, goText opens QuestionDetails in content_frame.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof QuestionDetails);
    }

    @Test
    public void turningTheScreenWhileTheApprovalIsSentKeepsTheAppRunning() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        String rid = accepted(client, preparer);
        uploadDocument(rid);
        session("TaxPrepare", preparer);
        ActivityController<BaseAcivity2> h = shellController("TaxPrepare");
        tapFirstRow(h.get(), R.id.recyclerView, R.id.lnCard);
        tap(h.get(), R.id.documentDashboard);
        h.get().findViewById(R.id.radioApprove).performClick();
        assertTrue(h.get().findViewById(R.id.goText).performClick());
        // The activity is recreated right after the approve tap, while the request is still in
        // flight. The test then waits until the backend holds the approval and
        // RequestClientTest.quiet() is true.
        h.recreate();
        waitFor(() -> approved(client, rid) && RequestClientTest.quiet());
        // A last idle runs any callbacks still queued after the response. An exception thrown
        // there fails the test.
        idle();
    }

    @Test
    public void aKindAskedForAgainReopensOnlyItsRow() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        ActivityController<BaseAcivity2> h = clientWithDocuments(client, preparer);
        upload(h, R.id.relW2, "w2.pdf");
        upload(h, R.id.relForm1098, "f1098.pdf");
        BaseAcivity2 p = preparerDocuments(preparer, R.id.radioResend);
        // W2 is ticked once. 1098 is ticked twice, which unticks it, so only W2 is asked for
        // again.
        tap(p, R.id.checboxw2);
        tap(p, R.id.checbox1098);
        tap(p, R.id.checbox1098);
        tap(p, R.id.goText);
        waitForToast("The client is asked to upload these documents again");

        session("client", client);
        h = clientDocuments();
        BaseAcivity2 a = h.get();
        // 1098 keeps its file. W2 goes back to click_here_to_sub and becomes clickable again, and
        // relBelow stays gone.
        waitFor(() -> text(a, R.id.text1098).endsWith("f1098.pdf"));
        assertEquals(a.getString(R.string.click_here_to_sub), text(a, R.id.textW2form));
        assertTrue(a.findViewById(R.id.relW2).isClickable());
        assertEquals(View.GONE, a.findViewById(R.id.relBelow).getVisibility());
        // The new file goes into the same W2 row, and its name must replace the old one.
        upload(h, R.id.relW2, "w2new.pdf");
        waitFor(() -> text(a, R.id.textW2form).endsWith("w2new.pdf"));
    }
}
