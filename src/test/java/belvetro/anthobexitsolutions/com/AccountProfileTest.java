/*
 * Exercises My Profile for both roles through taps, typed text, date picks and photos. It checks
 * fields on screen and toasts, and for the client also what the server returns at login. shown()
 * and save() read screen state back. Several tests reopen the profile from the drawer to see what
 * was kept rather than what is still typed.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;

/** My Profile for both roles; the preparer's photo upload; a stale token logs the preparer out. */
public class AccountProfileTest extends AccountTest {

    /**
     * Joins each field's text with a trailing '|', so fields "a", "" and "c" give "a||c|" and an
     * empty field still keeps its place.
     */
    private static String shown(Activity a, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(text(a, id)).append('|');
        return s.toString();
    }

    /** Taps Update and returns the toast it brings. */
    private static String save(Activity a) {
        // Counting toasts instead of comparing text means two saves that show the same message are
        // each detected.
        int toasts = ShadowToast.shownToastCount();
        tap(a, R.id.updateProfile);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return toast();
    }

    @Test
    public void clientSeesAndEditsProfile() throws Exception {
        JSONObject c = newClient();
        BaseAcivity2 home = signIn("client", c);
        // The order of these ids sets the order of the values in the expected strings.
        int[] fields = {R.id.firstName, R.id.lastName, R.id.clientAddress, R.id.phoneNumAndroid, R.id.emailAddressEdt,
                R.id.dobTxt, R.id.ssnEdt};
        tap(home, R.id.linMyProfile);
        String before = "Cara|" + c.getString("RC_103") + "|12 Main St|" + c.getString("phone") + "|" + c.getString("email");
        assertEquals(before + "|23-04-1990|123456789|", shown(home, fields));
        type(home, R.id.clientAddress, "7 Elm St");
        // Month 0 is January, so the screen shows "02-01-1985" (day-month-year) and the server
        // keeps "1985-01-02".
        pickDate(home, R.id.dobTxt, 1985, 0, 2);
        assertEquals("Profile updated successfully", save(home));
        // Saving again with nothing changed gives a different message.
        assertEquals("Please Update Different fields", save(home));

        tap(home, R.id.linMyProfile);
        assertEquals(before.replace("12 Main St", "7 Elm St") + "|02-01-1985|123456789|", shown(home, fields));
        // Logging in through the API returns the stored record, so the address and date are
        // checked as the server holds them, with the date as year-month-day.
        JSONObject kept = post("api/Client_Login/login", "email", c.getString("email"), "password", "secret1",
                "latitude", "40.7", "longitude", "-74.0", "devicetoken", "t").getJSONArray("data").getJSONObject(0);
        assertEquals("7 Elm St 1985-01-02", kept.getString("RC_109") + " " + kept.getString("RC_106"));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the save gives the noInternet toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        type(home, R.id.clientAddress, "3 Oak St");
        assertEquals(home.getString(R.string.noInternet), save(home));
        // The network is restored before the profile is reopened, so what shows is what was
        // stored.
        shadowOf(cm).setActiveNetworkInfo(online);
        tap(home, R.id.linMyProfile); // the unsent change is not stored (it was)
        assertEquals("7 Elm St", text(home, R.id.clientAddress));
    }

    @Test
    public void clientWithoutBirthDatePicksOneToSave() throws Exception {
        int n = unique();
        JSONObject c = post("api/Client_Signup/signup", "firstname", "Cara", "lastname", "Client" + n, "email",
                "nodob" + n + "@example.com", "password", "secret1", "phone", "+1555" + (1000000 + n), "address",
                "12 Main St", "ssn", "123456789").getJSONArray("data").getJSONObject(0);
        // The reply object is given the same email and phone that were sent at signup before
        // signIn uses it.
        BaseAcivity2 home = signIn("client", c.put("email", "nodob" + n + "@example.com").put("phone", "+1555" + (1000000 + n)));
        tap(home, R.id.linMyProfile);
        assertEquals("", text(home, R.id.dobTxt));
        tap(home, R.id.updateProfile); // a null date of birth was sent and failed without a word
        // With no date, the form puts the error on the date field.
        assertEquals("Enter your DOB", error(home, R.id.dobTxt));
        pickDate(home, R.id.dobTxt, 1985, 0, 2);
        assertEquals("Profile updated successfully", save(home));
    }

    @Test
    public void preparerUploadsPhotoAndPlainSaveKeepsIt() throws Exception {
        JSONObject p = newPreparer();
        BaseAcivity2 home = shell("TaxPrepare", p);
        tap(home, R.id.linMyProfile);
        // The preparer's profile fills in asynchronously, so the test waits for the first name
        // before reading any field.
        waitFor(() -> text(home, R.id.firstName).equals("Pat"));
        assertEquals(p.getString("email") + "|" + p.getString("phone") + "|Pat & Co|5|Taxes|", shown(home,
                R.id.emailAddressEdt, R.id.phoneNumAndroid, R.id.companyDetailsEdt, R.id.totalExp, R.id.aboutEdt));
        tap(home, R.id.imgCa);
        // A 48×36 shot; a width of 48 later shows the stored picture is this one.
        takePhoto(home, 48, 36);
        type(home, R.id.companyDetailsEdt, "Pat Tax LLC");
        assertEquals("Profile updated successfully", save(home));

        tap(home, R.id.linMyProfile);
        assertEquals(48, picture(home).getWidth());
        type(home, R.id.aboutEdt, "Refunds");
        // A save with no new photo has to keep the earlier picture, still 48 wide.
        assertEquals("Profile updated successfully", save(home));

        tap(home, R.id.linMyProfile);
        assertEquals(48, picture(home).getWidth());
        assertEquals("Pat Tax LLC|Refunds|", shown(home, R.id.companyDetailsEdt, R.id.aboutEdt));
    }

    @Test
    public void preparerSavesAShotTheMediaStoreCannotKeep() throws Exception {
        BaseAcivity2 home = shell("TaxPrepare", newPreparer());
        tap(home, R.id.linMyProfile);
        waitFor(() -> text(home, R.id.firstName).equals("Pat"));
        tap(home, R.id.imgCa);
        takePhoto(home, 30, 20, false); // it crashed the screen
        assertEquals("Profile updated successfully", save(home));
        tap(home, R.id.linMyProfile);
        // A width of 30 shows the shot was stored.
        assertEquals(30, picture(home).getWidth());
    }

    @Test
    public void staleTokenLogsPreparerOutOfMyProfile() throws Exception {
        JSONObject p = newPreparer();
        BaseAcivity2 home = shell("TaxPrepare", p);
        // A second login with another device token makes the token held by the open screen stale.
        post("api/Tax_Preparer_Login/login", "email", p.getString("email"), "password", "secret1",
                "latitude", "40.7", "longitude", "-74.0", "devicetoken", "elsewhere");
        tap(home, R.id.linMyProfile);
        // Opening My Profile then has to restart BaseAcivity2 with LOGOUT set to true, show the
        // session-expired toast and finish both screens.
        BaseAcivity2 out = await(home, BaseAcivity2.class);
        assertTrue(out.getIntent().getBooleanExtra("LOGOUT", false));
        assertEquals(home.getString(R.string.your_session_expired), toast());
        assertTrue(home.isFinishing() && out.isFinishing());
    }
}
