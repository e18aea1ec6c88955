/*
 * Stateless static helpers; each call depends only on its arguments and the system services.
 */
package belvetro.anthobexitsolutions.com.networkClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.widget.Toast;

/**
 * Small helpers shared by the screens: network check, short toast, email check.
 */
public class AJUtils {

    /**
     * Returns false when there is no active network or it isn't connected. It says nothing about
     * whether the server can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean emailValidator(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
