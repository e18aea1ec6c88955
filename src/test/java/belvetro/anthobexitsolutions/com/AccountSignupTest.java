/*
 * Drives the Signup screen for each role. fill types only the fields the role's form shows, then
 * email, phone and, where shown, a birth date. goText submits the form, and the code step and new
 * shell are reached through code and await, which find the SMS code by the full number with its
 * country code. unique() keeps each signup's email and phone fresh, while the taken cases reuse
 * accounts made by newClient and newPreparer.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.Signup;
import belvetro.anthobexitsolutions.com.database.HospitalField;
import belvetro.anthobexitsolutions.com.database.SQLiteDatabaseHandler;

/** The sign-up form, its checks, the code step, the new account's home; taken email or phone stops. */
public class AccountSignupTest extends AccountTest {
    /**
     * Parallel to the values array in fill: entry i of one goes with entry i of the other, so both
     * must keep the same order and length.
     */
    private static final int[] FIELDS = {R.id.firstName, R.id.lastName, R.id.passwordEdt, R.id.addressEdt,
            R.id.socialSecurity, R.id.skypeEdt, R.id.experienceEdt, R.id.aboutEdt, R.id.companyDetailsEdt};

    private static Signup signup(String role) {
        return start(Signup.class, new Intent().putExtra("userType", role));
    }

    /** Fills the fields the role's form shows. */
    private static void fill(Signup s, String email, String phoneDigits) {
        String[] values = {"Sam", "Signer", "secret1", "5 Pine Rd", "987654321", "sam.tax", "3", "Returns", "Sam Co"};
        for (int i = 0; i < FIELDS.length; i++) {
            if (s.findViewById(FIELDS[i]).isShown()) type(s, FIELDS[i], values[i]);
        }
        type(s, R.id.emailAddressEdt, email);
        type(s, R.id.phoneEdt, phoneDigits);
        // Month 3 counts from 0, so this is April, and the field then reads 23-04-1990.
        if (s.findViewById(R.id.dateOfBirthEdt).isShown()) pickDate(s, R.id.dateOfBirthEdt, 1990, 3, 23);
    }

    @Test
    public void clientSignsUpWithCountryCodeAndBirthDate() throws Exception {
        // A ten-digit local number: for example, unique() = 5 gives 2070000005.
        String digits = "20" + (70000000 + unique());
        Signup s = signup("client");
        tap(s, R.id.goText);
        // An empty form is flagged at the first name first.
        assertEquals("Enter First Name", error(s, R.id.firstName));
        fill(s, "new" + digits + "@example.com", digits);
        assertEquals("23-04-1990", text(s, R.id.dateOfBirthEdt));
        tap(s, R.id.ccp);
        // Item 2 of the country list is the one reading +44, as the next check confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("+44", text(s, R.id.ccp));
        tap(s, R.id.goText);

        BaseAcivity2 home = await(code(s, "+44" + digits), BaseAcivity2.class);
        assertEquals(home.getString(R.string.all_tax_preparer), text(home, R.id.tvHeaderScreenD));
        HospitalField p = new SQLiteDatabaseHandler(home).getalldetails();
        assertEquals("Sam Signer +44" + digits + " 23-04-1990", p.getFirstname() + " " + p.getLastname() + " "
                + p.getPhone() + " " + p.getDob());
    }

    @Test
    public void preparerSignsUpWithPhoto() throws Exception {
        // No country is picked here, so the code step below looks for +1 plus these digits.
        String digits = "666" + (1000000 + unique());
        Signup s = signup("TaxPrepare");
        fill(s, "new" + digits + "@example.com", digits);
        tap(s, R.id.imgPic);
        takePhoto(s, 48, 36);
        tap(s, R.id.goText);

        BaseAcivity2 home = await(code(s, "+1" + digits), BaseAcivity2.class);
        assertEquals(home.getString(R.string.dashboard), text(home, R.id.tvHeaderScreenD));
        tap(home, R.id.linMyProfile);
        // Width 48 matches the 48 x 36 shot, so the profile shows the photo that was taken.
        assertEquals(48, picture(home).getWidth());
        assertEquals("Sam Co", text(home, R.id.companyDetailsEdt));
    }

    @Test
    public void takenEmailOrPhoneStopsSignUp() throws Exception {
        JSONObject c = newClient(), p = newPreparer();
        String fresh = "20" + (70000000 + unique());
        // The cases are the client's own email, the client's phone, a preparer's phone typed into
        // a client form, and the preparer's email; substring(2) drops the +1 prefix so only the
        // local digits are typed.
        String[][] taken = {{"client", c.getString("email"), fresh}, {"client", "x" + fresh + "@example.com",
                c.getString("phone").substring(2)}, {"client", "y" + fresh + "@example.com", p.getString("phone").substring(2)},
                {"TaxPrepare", p.getString("email"), fresh}};
        for (String[] t : taken) {
            Signup s = signup(t[0]);
            fill(s, t[1], t[2]);
            // The count taken before the tap makes the wait below need a new toast, not one left
            // over from an earlier case.
            int toasts = ShadowToast.shownToastCount();
            tap(s, R.id.goText);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(t[1], "This email or mobile number is already registered", toast());
            assertNull(shadowOf(s).getNextStartedActivity());
        }
    }
}
