/*
 * Checks the signed-in shell, BaseAcivity2, for both roles. signIn runs the real login and code
 * screens, while shell and shellController write the session directly and start the shell. rows
 * taps each visible drawer row in ROWS order and names what it opens, so the expected strings fix
 * both which rows a role sees and their order. exitDialog presses back and returns the
 * confirmation dialog so a test can click one of its buttons.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.fragmentClass.ClientHome;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

/** The signed-in shell's drawer rows per role, logout, and the exit dialog that logs out. */
public class AccountShellTest extends AccountTest {
    /**
     * The order rows reports in; a role's hidden rows are skipped, and the expected strings show
     * five of these eight for each role.
     */
    private static final int[] ROWS = {R.id.linHome, R.id.linMyProfile, R.id.linQuestion, R.id.linDashboard,
            R.id.linTaxPay, R.id.linTaxPayHistory, R.id.linTaxFeedback, R.id.lnChangePass};

    /** What each shown drawer row opens: a screen, or the page in the content frame. */
    private static String rows(BaseAcivity2 a) {
        StringBuilder s = new StringBuilder();
        for (int row : ROWS) {
            if (a.findViewById(row).getVisibility() != View.VISIBLE) continue;
            tap(a, row);
            // getNextStartedActivity takes the intent off the queue, so a row that opens no screen
            // gives null here and is named by the fragment in content_frame instead.
            Intent started = shadowOf(a).getNextStartedActivity();
            // The regex drops everything up to the last dot, so a started screen shows by its
            // simple name, like a fragment does.
            s.append(started != null ? started.getComponent().getClassName().replaceAll(".*\\.", "")
                    : a.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName()).append(' ');
        }
        return s.toString().trim();
    }

    private static AlertDialog exitDialog(BaseAcivity2 a) {
        a.onBackPressed();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.are_you_sure_want_to_exit), ((TextView) dlg.findViewById(android.R.id.message)).getText().toString());
        return dlg;
    }

    @Test
    public void recreatedClientShellShowsOneHome() throws Exception {
        session("client", newClient());
        // recreate rebuilds the shell from saved state; a count of exactly one shows that
        // recreation does not stack a second home fragment.
        ActivityController<BaseAcivity2> shell = shellController("client").recreate();
        idle();
        assertEquals(1, shell.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ClientHome).count());
    }

    @Test
    public void drawerRowsPerRoleLogoutAndExit() throws Exception {
        BaseAcivity2 client = signIn("client", newClient());
        assertEquals("ClientHome MyProfile RequestClienDashBoard TaxDetailsList ChangePassword", rows(client));
        tap(client, R.id.lnLogout);
        assertFalse(new SessionManagement(client).isLoggedIn());
        assertTrue(client.isFinishing());

        BaseAcivity2 preparer = shell("TaxPrepare", newPreparer());
        assertEquals("TaxPreHome MyProfile DashBoardRequest Payment_History FeedBack_List ChangePassword", rows(preparer));
        // A fresh preparer shell, so the back press below starts from a shell in which no row has
        // been tapped.
        preparer = shell("TaxPrepare", newPreparer());
        exitDialog(preparer).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(new SessionManagement(preparer).isLoggedIn());
        // The negative button only dismissed the dialog, so back is pressed again to reopen it
        // before the positive button is clicked.
        exitDialog(preparer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new SessionManagement(preparer).isLoggedIn());
        assertTrue(preparer.isFinishing());
    }
}
