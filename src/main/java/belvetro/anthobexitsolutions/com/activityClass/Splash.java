package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens MainActivity as a start from splash and closes.
 */
public class Splash extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class).putExtra("fromWhere", "splash"));
        finish();
    }
}
