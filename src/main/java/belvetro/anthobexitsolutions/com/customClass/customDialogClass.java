/*
 * Inflates a title-less layout whose OK button sets the static LoginOTP.checkClick to "0" and then
 * dismisses. That static is shared with the login screen.
 */
package belvetro.anthobexitsolutions.com.customClass;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.LoginOTP;

/**
 * Welcome dialog of the client home; its button clears LoginOTP.checkClick so it shows once after
 * a login.
 */
public class customDialogClass extends Dialog {
    public customDialogClass(Activity a) {
        super(a);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // has to stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginOTP.checkClick = "0";
                dismiss();
            }
        });
    }
}
