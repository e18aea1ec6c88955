/*
 * Lets a user ask for a password reset email for either a "client" or a "TaxPrepare" account,
 * chosen by the userType extra this screen receives. The button handler checks that the field is
 * not empty and that AJUtils.emailValidator accepts it, then calls forgetPassClient or
 * forgetPassTaxPrepare according to userType. Those two methods differ only in endpoint and in the
 * userType they hand back to MainLOgin: each shows a blocking progress dialog, posts the email,
 * and on status "1" opens MainLOgin and finishes, otherwise shows the server's message in a
 * Snackbar. The toolbar arrow also returns to MainLOgin with the same userType, while the system
 * back key just closes the screen.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;

public class ForgatPassword extends Activity {
    ImageView imgDrawer,imgBack1, imgBack2, imgWatch;
    TextView mTitle, txtdone;
    Button btnForgetPass;
    EditText emailAddressEdt;
    LinearLayout lin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_ppassword);
        Toolbar toolbar = findViewById(R.id.toolbar);

        imgDrawer = toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = toolbar.findViewById(R.id.imgBack1);
        imgBack2 = toolbar.findViewById(R.id.imgBack2);
        mTitle = toolbar.findViewById(R.id.tvHeaderScreenD);
        imgWatch = toolbar.findViewById(R.id.imgWatch);
        txtdone = toolbar.findViewById(R.id.done);
        mTitle.setText(getResources().getString(R.string.forget_password));
        imgDrawer.setVisibility(View.GONE);
        // Declared final so the click listeners below can capture it; it is read once here and
        // reused for both the back navigation and the choice of endpoint.
        final String usertType = getIntent().getStringExtra("userType");
        System.out.println("UserType="+ usertType);

        imgBack1.setVisibility(View.VISIBLE);
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow opens MainLOgin again with the incoming userType, so the login
                // screen comes back for the same kind of account, and then finishes this screen.
                Intent intent = new Intent(ForgatPassword.this, MainLOgin.class);
                intent.putExtra("userType",usertType);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                finish();
            }
        });

        btnForgetPass = findViewById(R.id.btnForgetPass);
        emailAddressEdt = findViewById(R.id.emailAddressEdt);
        lin = findViewById(R.id.lin);

        btnForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The emptiness check uses the untrimmed text, so input of only spaces passes it
                // and is judged by emailValidator on the trimmed text.
                if(emailAddressEdt.getText().toString().isEmpty()){

                    emailAddressEdt.setError(getResources().getString(R.string.enter_email_address));
                    emailAddressEdt.requestFocus();
                    emailAddressEdt.setFocusable(true);

                }else if (AJUtils.emailValidator(emailAddressEdt.getText().toString().trim())) {

                    // These are two separate checks; a userType other than "client" or
                    // "TaxPrepare" sends no request. The validator saw the trimmed text, but the
                    // untrimmed text is what gets posted.
                    if (usertType.equalsIgnoreCase("client")) {
                        forgetPassClient(emailAddressEdt.getText().toString());
                    }
                    if (usertType.equalsIgnoreCase("TaxPrepare")) {
                        forgetPassTaxPrepare(emailAddressEdt.getText().toString());
                    }

                }else{
                    // The Snackbar is anchored to lin, the layout root used for every message on
                    // this screen.
                    Snackbar.make(lin, getResources().getString(R.string.invalid_email_address), Snackbar.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void forgetPassClient(final String email) {

        // The dialog is indeterminate and not cancelable, so the user cannot close it; every exit
        // path below (no network, response, error) has to dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please wait...", true, false);

        // Without a connection this returns early, so no request is queued.
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {  //Check internet connection
            progressDialog.dismiss();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            return;
        }

        StringRequest strRequest = new StringRequest(Request.Method.POST, APIUrl.FORGET_PASS_CLIENT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                System.out.println(" Response" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    System.out.println("status" + status);
                    System.out.println(message);

                    // On status "1" the login screen is reopened for a client account and this
                    // screen finishes.
                    if (status.equalsIgnoreCase("1")) {

                        Intent intent = new Intent(ForgatPassword.this, MainLOgin.class);
                        intent.putExtra("userType", "client");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        // The server's message is shown on this screen's layout just before finish
                        // is called.
                        Snackbar.make(lin, message,Snackbar.LENGTH_SHORT).show();
                        finish();

                    } else{
                        Snackbar.make(lin, message,Snackbar.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure, such as a reply without a "message" key, shows the
                    // generic error text instead of the server's.
                    Snackbar.make(lin, getResources().getString(R.string.something_went_wrong),Snackbar.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog closes but nothing is shown to the user;
                // the error is only printed.
                progressDialog.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // The request body holds one form field, "email".
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                System.out.println(params);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(strRequest);
    }



    /**
     * Same flow as forgetPassClient, but posts to APIUrl.FORGET_PASS_TAXPREPARER and reopens
     * MainLOgin with userType "TaxPrepare".
     */
    private void forgetPassTaxPrepare(final String email) {

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please wait...", true, false);

        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {  //Check internet connection
            progressDialog.dismiss();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            return;
        }

        StringRequest strRequest = new StringRequest(Request.Method.POST, APIUrl.FORGET_PASS_TAXPREPARER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                System.out.println(" Response" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    System.out.println("status" + status);
                    System.out.println(message);

                    if (status.equalsIgnoreCase("1")) {

                        Intent intent = new Intent(ForgatPassword.this, MainLOgin.class);
                        // Passing "TaxPrepare" makes the login screen open for tax preparer
                        // accounts rather than client ones.
                        intent.putExtra("userType", "TaxPrepare");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                        Snackbar.make(lin, message,Snackbar.LENGTH_SHORT).show();
                        finish();

                    } else {
                        Snackbar.make(lin, message,Snackbar.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(lin, getResources().getString(R.string.something_went_wrong),Snackbar.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As in forgetPassClient, an error only closes the dialog and prints the stack
                // trace.
                progressDialog.dismiss();
                error.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                System.out.println(params);
                return params;
            }
        };
        // Each reset attempt creates its own request queue.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(strRequest);
    }


    @Override
    public void onBackPressed() {
        // Unlike the toolbar arrow, the back key does not start MainLOgin; it only closes this
        // screen with the slide animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
