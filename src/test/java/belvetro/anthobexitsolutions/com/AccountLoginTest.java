/*
 * Drives the login screens with inherited helpers, then checks the stored session, the screen
 * header and the local profile row. session() reads the user type and id back from
 * SessionManagement, so a single assertion covers both for either role.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.LoginOTP;
import belvetro.anthobexitsolutions.com.activityClass.MainLOgin;
import belvetro.anthobexitsolutions.com.database.HospitalField;
import belvetro.anthobexitsolutions.com.database.SQLiteDatabaseHandler;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

/** Email and password, then the SMS code, to the role's home; a wrong password or code stops. */
public class AccountLoginTest extends AccountTest {

    /**
     * Joins the stored user type and client id with a space, so one assertEquals checks both.
     */
    private static String session(BaseAcivity2 home) {
        HashMap<String, String> s = new SessionManagement(home).getUserDetails();
        return s.get(SessionManagement.USER_TYPE) + " " + s.get(SessionManagement.CLIENT_ID);
    }

    @Test
    public void clientSignsInToHomeAndProfileIsStored() throws Exception {
        JSONObject c = newClient();
        BaseAcivity2 home = signIn("client", c);
        assertEquals(home.getString(R.string.all_tax_preparer), text(home, R.id.tvHeaderScreenD));
        assertEquals("client " + c.getString("RC_101"), session(home));
        // The profile row read back from SQLiteDatabaseHandler has to hold the same seven values
        // the server returned, in the order the expected string lists them.
        HospitalField p = new SQLiteDatabaseHandler(home).getalldetails();
        assertEquals("Cara " + c.getString("RC_103") + ", 12 Main St, " + c.getString("phone") + ", " + c.getString("email")
                + ", 23-04-1990, 123456789", p.getFirstname() + " " + p.getLastname() + ", " + p.getAddress() + ", "
                + p.getPhone() + ", " + p.getEmail() + ", " + p.getDob() + ", " + p.getSsn());
    }

    @Test
    public void clientSignsInWithoutALocationFix() throws Exception {
        // Disables the GPS provider in the shadow location manager, then checks that sign-in still
        // completes.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        JSONObject c = newClient();
        assertEquals("client " + c.getString("RC_101"), session(signIn("client", c)));
    }

    @Test
    public void preparerSignsInToHome() throws Exception {
        JSONObject p = newPreparer();
        BaseAcivity2 home = signIn("TaxPrepare", p);
        assertEquals(home.getString(R.string.dashboard), text(home, R.id.tvHeaderScreenD));
        assertEquals("TaxPrepare " + p.getString("RT_101"), session(home));
    }

    @Test
    public void wrongPasswordOrCodeDoesNotSignIn() throws Exception {
        JSONObject c = newClient();
        // A wrong password may only toast; no activity may start.
        MainLOgin login = login("client", c.getString("email"), "wrong1");
        waitForToast("Invalid email or password");
        assertNull(shadowOf(login).getNextStartedActivity());

        // The correct password has to reach LoginOTP.
        LoginOTP otp = await(login("client", c.getString("email"), "secret1"), LoginOTP.class);
        type(otp, R.id.edtOTP, "12345");
        tap(otp, R.id.btnOkOTP);
        // A five-digit code is refused with an error on the code field.
        assertEquals("Please Enter 6 Digit OTP", error(otp, R.id.edtOTP));
        // Picks a six-digit code that surely differs from the one sent: "111111" if the real code
        // is "000000", otherwise "000000".
        type(otp, R.id.edtOTP, smsCode(c.getString("phone")).equals("000000") ? "111111" : "000000");
        tap(otp, R.id.btnOkOTP);
        waitForToast("Invalid Verification!!! Please Try Again");
        // A rejected code clears the field and starts nothing.
        assertEquals("", text(otp, R.id.edtOTP));
        assertNull(shadowOf(otp).getNextStartedActivity());
    }
}
