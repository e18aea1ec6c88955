/*
 * Drives the app's first screens under Robolectric. The launcher intent must name Splash, and
 * Splash must lead to MainActivity, which stores a location and asks for permissions. Each role
 * button must then hand the login screen its userType extra. The second test checks that pausing
 * and resuming MainActivity leaves the recorded permission request unchanged.
 */
package belvetro.anthobexitsolutions.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import belvetro.anthobexitsolutions.com.activityClass.MainActivity;
import belvetro.anthobexitsolutions.com.activityClass.MainLOgin;
import belvetro.anthobexitsolutions.com.activityClass.Splash;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

/** The launcher opens the role choice; each role button opens the login for that role. */
public class StartTest extends AppTest {

    @Test
    public void launcherShowsRoleChoiceAndEachRoleOpensItsLogin() {
        // Resolved from the manifest, so the next assert proves that Splash is the declared
        // launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        MainActivity main = next(splash, MainActivity.class);
        // The latitude is read back as a string, so it must be stored as exactly "40.7".
        assertEquals("40.7", new SessionManagement(main).getUserDetails().get(SessionManagement.LATITUDE));
        assertEquals(MainActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestCode);

        tap(main, R.id.btnClient);
        MainLOgin clientLogin = next(main, MainLOgin.class);
        assertEquals("client", clientLogin.getIntent().getStringExtra("userType"));
        assertEquals(main.getString(R.string.login), text(clientLogin, R.id.tvHeaderScreenD));

        tap(main, R.id.btnTaxPreparer);
        // Only the queued intent is checked here; no login screen is built for the preparer.
        assertEquals("TaxPrepare", shadowOf(main).getNextStartedActivity().getStringExtra("userType"));
    }

    @Test
    public void deniedPermissionsAreNotAskedAgainOnEachReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fromWhere", "splash")).setup();
        PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
        main.pause().resume();
        // assertSame compares identity, so any new request, even for the same permissions, would
        // be a different object and fail.
        assertSame(asked, shadowOf(main.get()).getLastRequestedPermission());
    }
}
