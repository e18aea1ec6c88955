/*
 * Drives the client's questionnaire screen and the preparer's read-only answer screen against the
 * backend through the AppTest helpers. Client tests reach the questionnaire through
 * questionnaire(), which sets up an accepted request, uploads a W2 through DocumentTest's helpers,
 * calls acceptdoc on the backend, then taps goText on the documents screen. Answers are entered
 * with radio clicks, typed fields and the date dialog, then saved with goText. They are checked
 * either by reopening the screen or by reading get_answers from the backend. The preparer test
 * posts the answers straight to the backend and checks how each stored value maps back to a
 * control.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.ShowClientAnswer;

/** The client's questionnaire, the preparer reading it, and the questionnaire's rules. */
public class QuestionTest extends AppTest {
    /**
     * Request id set by the last questionnaire() call, so a test can query get_answers for the
     * same request.
     */
    private String requestId;

    /** The client uploads a document, the preparer approves it, and the client opens the questionnaire. */
    private BaseAcivity2 questionnaire() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        String rq = requestId = accepted(client, preparer);
        session("client", client);
        ActivityController<BaseAcivity2> h = DocumentTest.clientDocuments();
        DocumentTest.upload(h, R.id.relW2, "w2.pdf");
        // The upload is approved straight through the backend before the screen is reopened, so
        // the screen reloads with the document accepted.
        post("api/Document/acceptdoc", "clientid", client.getString("RC_101"), "requestid", rq,
                "taxpreparerid", preparer.getString("RT_101"));
        reopen(h.get());
        // This toast shows the questionnaire opened and found no saved answers for the new
        // request.
        waitForToast("Answers are not available");
        return h.get();
    }

    private static BaseAcivity2 reopen(BaseAcivity2 a) {
        DocumentTest.openDocuments(a);
        tap(a, R.id.goText);
        return a;
    }

    private static void answer(Activity a, int... buttons) {
        // Clicks go through performClick so the group listeners run; one idle afterwards lets
        // every posted UI update finish.
        for (int b : buttons) a.findViewById(b).performClick();
        idle();
    }

    private static int checked(Activity a, int group) {
        // RadioGroup reports -1 when no button in the group is checked.
        return ((RadioGroup) a.findViewById(group)).getCheckedRadioButtonId();
    }

    private static void pickDate(Activity a, int year, int month, int day) {
        tap(a, R.id.dob);
        DatePickerDialog d = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months count from zero, so month 2 is March: pickDate(a, 2016, 2, 9) is read
        // back below as 2016-03-09.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int status(Activity a) {
        return ((Spinner) a.findViewById(R.id.spinnerStatus)).getSelectedItemPosition();
    }

    @Test
    public void clientSavesTheQuestionnaireAndSeesItsAnswersAgain() throws Exception {
        BaseAcivity2 a = questionnaire();
        ((Spinner) a.findViewById(R.id.spinnerStatus)).setSelection(1);
        answer(a, R.id.yesStudent, R.id.yesCar, R.id.homeNO, R.id.kidNo, R.id.noBusiness, R.id.rentalNo,
                R.id.stockYes, R.id.militaryYes, R.id.yesRadio);
        type(a, R.id.mileage, "4200");
        type(a, R.id.firstName, "Ada");
        type(a, R.id.lastName, "Lee");
        pickDate(a, 2016, 2, 9);
        answer(a, R.id.sexNo);
        tap(a, R.id.goText);
        waitForToast("Answers saved successfully");

        reopen(a);
        // Waiting on the student group covers the asynchronous reload; the other fields are read
        // only after it has filled.
        waitFor(() -> checked(a, R.id.studentRadio) == R.id.yesStudent);
        assertEquals(1, status(a));
        assertEquals("4200", text(a, R.id.mileage));
        assertEquals(R.id.stockYes, checked(a, R.id.stocksRadio));
        assertEquals(R.id.militaryYes, checked(a, R.id.militaryRadio));
        assertEquals("Ada Lee 2016-03-09", text(a, R.id.firstName) + " " + text(a, R.id.lastName) + " " + text(a, R.id.dob));

        type(a, R.id.mileage, "5100"); // saved without picking the date again
        tap(a, R.id.goText);
        waitForToast("Answers saved successfully");
        // Reads the saved copy from the backend, which shows the date loaded earlier was sent
        // again even though the picker was not used.
        JSONObject saved = post("api/Question/get_answers", "requestid", requestId).getJSONArray("data").getJSONObject(0);
        assertEquals("5100 2016-03-09", saved.getString("Car_Mileage") + " " + saved.getString("Dependent_DOB"));
    }

    @Test
    public void preparerReadsTheClientsAnswers() throws Exception {
        JSONObject client = newClient(), preparer = newPreparer();
        String rq = accepted(client, preparer);
        // Values are posted raw. Below, Student 0 shows as noStudent, Military 1 as militaryYes,
        // Dependent_Sex 0 as sexNo, and Relation_Status 2 as spinner position 2.
        post("api/Question/save_answers", "authToken", client.getString("authToken"), "clientid", client.getString("RC_101"),
                "taxpreparerid", preparer.getString("RT_101"), "requestid", rq, "Relation_Status", "2", "Student", "0",
                "Car", "1", "Car_Mileage", "800", "Home_Owner", "1", "Kids", "1", "Small_Business", "0",
                "Rental_Properties", "0", "Stocks", "0", "Military", "1", "Dependents", "1", "Dependent_Firstname", "Ada",
                "Dependent_Lastname", "Lee", "Dependent_DOB", "2015-06-01", "Dependent_Sex", "0", "Dependent_Type", "1",
                "Status", "1");
        BaseAcivity2 p = openRequest(preparer);
        // linQuestion is shown once the request's state has loaded, so the showAnswer tap waits
        // for it.
        waitFor(() -> p.findViewById(R.id.linQuestion).getVisibility() == View.VISIBLE);
        tap(p, R.id.showAnswer);
        ShowClientAnswer s = next(p, ShowClientAnswer.class);
        waitFor(() -> checked(s, R.id.studentRadio) == R.id.noStudent);
        assertEquals(2, status(s));
        assertEquals("800", text(s, R.id.mileage));
        assertEquals(R.id.militaryYes, checked(s, R.id.militaryRadio));
        assertEquals("Ada Lee 2015-06-01", text(s, R.id.firstName) + " " + text(s, R.id.lastName) + " " + text(s, R.id.dob));
        assertEquals(R.id.sexNo, checked(s, R.id.sexRadio));
    }

    @Test
    public void answersLeftOutAndAnEmptyDependantsBlockStopTheSave() throws Exception {
        BaseAcivity2 a = questionnaire();
        // The military group is left unanswered, so the save must be refused with
        // please_check_button.
        answer(a, R.id.noStudent, R.id.noCar, R.id.homeNO, R.id.kidYes, R.id.noBusiness, R.id.rentalNo, R.id.stockNo,
                R.id.yesRadio);
        tap(a, R.id.goText);
        assertEquals(a.getString(R.string.please_check_button), toast());

        answer(a, R.id.militaryNo);
        // With the dependants block open, its first name, date of birth and sex are checked in
        // that order, one toast per tap.
        assertEquals(View.VISIBLE, a.findViewById(R.id.relDependents).getVisibility());
        tap(a, R.id.goText);
        assertEquals("Enter First Name", toast());
        type(a, R.id.firstName, "Ada");
        type(a, R.id.lastName, "Lee");
        tap(a, R.id.goText);
        assertEquals("Select your Date Of Birth", toast());
        pickDate(a, 2015, 5, 1);
        tap(a, R.id.goText);
        assertEquals("Select Sex", toast()); // no sex was sent and the save failed without a word
        answer(a, R.id.sexNo);
        tap(a, R.id.goText);
        waitForToast("Answers saved successfully");

        reopen(a);
        // Waits for the reloaded first name before checking that the military answer, given late
        // in the test, was stored as well.
        waitFor(() -> text(a, R.id.firstName).equals("Ada"));
        assertEquals(R.id.militaryNo, checked(a, R.id.militaryRadio));
    }
}
