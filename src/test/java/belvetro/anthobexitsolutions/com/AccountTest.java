package belvetro.anthobexitsolutions.com;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.activityClass.LoginOTP;
import belvetro.anthobexitsolutions.com.activityClass.MainLOgin;

/** Account screens: sign-in through the login and code screens, the date picker, a camera shot, the shell. */
public abstract class AccountTest extends AppTest {

    /** The user has allowed location (else the login opens the app settings) and the photo pickers. */
    @Before
    public void grantPermissions() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Waits until `from` starts the given screen, then starts it. */
    static <T extends Activity> T await(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && new ComponentName(from, type).equals(i.getComponent())) found[0] = i;
            return found[0] != null;
        });
        return start(type, found[0]);
    }

    /** The login for the role, with the email and password typed and Login tapped. */
    static MainLOgin login(String role, String email, String password) {
        MainLOgin login = start(MainLOgin.class, new Intent().putExtra("userType", role));
        type(login, R.id.emailAddressEdt, email);
        type(login, R.id.passwordEdt, password);
        tap(login, R.id.btnLogin);
        return login;
    }

    /** The code step `from` opens, with the code sent to the phone typed and OK tapped. */
    static LoginOTP code(Activity from, String phone) {
        LoginOTP otp = await(from, LoginOTP.class);
        type(otp, R.id.edtOTP, smsCode(phone));
        tap(otp, R.id.btnOkOTP);
        return otp;
    }

    static BaseAcivity2 signIn(String role, JSONObject user) throws Exception {
        return await(code(login(role, user.getString("email"), "secret1"), user.getString("phone")), BaseAcivity2.class);
    }

    /** Taps the date field and sets the date (month from 0) in the picker it opens. */
    static void pickDate(Activity a, int id, int year, int month, int day) {
        tap(a, id);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) shadowOf(dlg).getView()).updateDate(year, month, day);
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void takePhoto(Activity a, int w, int h) {
        takePhoto(a, w, h, true);
    }

    /**
     * Picks "Take Photo" in the open photo dialog and gives the screen a w x h shot. The copy it saves
     * to the media store goes to a stream: Robolectric cannot close a file descriptor on Java 17.
     * Unless `stored`, the media store has no room for it and the insert fails.
     */
    static void takePhoto(Activity a, int w, int h, boolean stored) {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowContentResolver media = shadowOf(a.getContentResolver());
        media.setNextDatabaseIdForInserts(0);
        if (stored) media.registerOutputStreamSupplier(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                ByteArrayOutputStream::new);
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", shot));
        idle();
    }

    /** waitFor with the clock running, for work on timers (Picasso's batches, a snackbar's turn). */
    static void waitTimed(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    /** The text of the snackbar, once one shows. */
    static String snack(Activity a) {
        waitTimed(() -> a.findViewById(R.id.snackbar_text) != null);
        return text(a, R.id.snackbar_text);
    }

    /** The picture My Profile shows once Picasso has loaded it. */
    static Bitmap picture(Activity a) {
        ImageView v = a.findViewById(R.id.imgCa);
        waitTimed(() -> v.getDrawable() != null && v.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static String error(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getError());
    }
}
