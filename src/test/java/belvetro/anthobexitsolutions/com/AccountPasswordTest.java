/*
 * Reaches each password screen through the UI. forgot() and change() do the navigation and typing,
 * and results are read from snackbars or from the next started activity. The forgot flow is
 * checked against the role given to MainLOgin, so a client's email is refused under the preparer
 * role.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.ForgatPassword;
import belvetro.anthobexitsolutions.com.activityClass.LoginOTP;
import belvetro.anthobexitsolutions.com.activityClass.MainLOgin;

/** Forgot password and change password, for both roles; a wrong old password is refused. */
public class AccountPasswordTest extends AccountTest {

    /** The forgot-password screen, from the role's login, with the email sent. */
    private static ForgatPassword forgot(String role, String email) {
        // The role travels as the userType extra, and the test expects ForgatPassword to pass it
        // back to MainLOgin.
        MainLOgin login = start(MainLOgin.class, new Intent().putExtra("userType", role));
        tap(login, R.id.forgetPassword);
        ForgatPassword f = next(login, ForgatPassword.class);
        type(f, R.id.emailAddressEdt, email);
        tap(f, R.id.btnForgetPass);
        return f;
    }

    /** The change-password screen from the drawer, with both passwords typed and the button tapped. */
    private BaseAcivity2 change(String role, JSONObject user, String old) throws Exception {
        // shell() opens the role's home directly, and the drawer entry opens change password. The
        // new password is always "secret2".
        BaseAcivity2 home = shell(role, user);
        tap(home, R.id.lnChangePass);
        type(home, R.id.oldPassword, old);
        type(home, R.id.changePassEdt, "secret2");
        tap(home, R.id.btnChangePass);
        return home;
    }

    @Test
    public void forgotPasswordForEachRoleReturnsToLogin() throws Exception {
        JSONObject c = newClient(), p = newPreparer();
        assertEquals("client", await(forgot("client", c.getString("email")), MainLOgin.class).getIntent().getStringExtra("userType"));
        // The same email under the other role isn't registered, because the lookup is per role.
        assertEquals("This email is not registered", snack(forgot("TaxPrepare", c.getString("email"))));
        assertEquals("TaxPrepare", await(forgot("TaxPrepare", p.getString("email")), MainLOgin.class).getIntent().getStringExtra("userType"));
    }

    @Test
    public void changedPasswordSignsInForEachRole() throws Exception {
        for (String role : new String[]{"client", "TaxPrepare"}) {
            JSONObject u = role.equals("client") ? newClient() : newPreparer();
            BaseAcivity2 home = change(role, u, "secret1");
            assertEquals("Password changed successfully", snack(home));
            // Both fields are cleared after success, shown by their joined text being empty.
            assertEquals("", text(home, R.id.oldPassword) + text(home, R.id.changePassEdt));
            // Reaching LoginOTP with "secret2" shows the server accepted the new password.
            await(login(role, u.getString("email"), "secret2"), LoginOTP.class);
        }
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        BaseAcivity2 home = change("client", newClient(), "wrong1");
        assertEquals("Old password is incorrect", snack(home));
        // On failure, the typed old password stays in its field.
        assertEquals("wrong1", text(home, R.id.oldPassword));
    }
}
