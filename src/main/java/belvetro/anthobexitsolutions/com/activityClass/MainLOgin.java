/*
 * Signs a client or tax preparer in with an email and password, then confirms the account's phone
 * number by SMS before the user can go on. A tap on the login button runs validateLogin, which
 * picks loginClient or loginTaxprepare by the userType extra. On a success reply, the chosen
 * method stores the session, saves the returned mobile number in mob and calls sendOtp. sendOtp
 * starts Firebase phone verification. The mCallbacks built in onCreate then either sign in at once
 * through signInWithPhoneAuthCredential or pass control to LoginOTP. The activity also reads a
 * location fix and checks runtime permissions each time it becomes visible.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.database.HospitalField;
import belvetro.anthobexitsolutions.com.database.SQLiteDatabaseHandler;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.GPSTracker;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

/**
 * Holds the login form, the Firebase phone-auth state and the last known location. All of these
 * are shared between the UI thread handlers, the Volley listeners and the verification callbacks.
 */
public class MainLOgin extends Activity {

    /**
     * Used only as the log tag when a verification code has been sent.
     */
    private static final String TAG = "PhoneAuthActivity";
    /**
     * Bundle key for saving mVerificationInProgress across recreation, in onSaveInstanceState and
     * onRestoreInstanceState.
     */
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";
    ImageView imgDrawer, imgBack1, imgBack2, imgWatch;
    TextView mTitle, txtdone;
    TextView signUp;
    TextView forgetPassword;
    EditText emailAddressEdt, passwordEdt;
    /**
     * Set in onCodeSent just before LoginOTP is opened. It is public and static, so it stays
     * reachable after this activity calls finish().
     */
    public static String mVerificationId;
    /**
     * Built in findIds and shared by sendOtp and every verification callback. It must exist before
     * any of them runs, or the dismiss calls would fail.
     */
    private ProgressDialog dialogdialog;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Kept from onCodeSent along with the verification id; nothing in this class passes it back to
     * Firebase.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    Button btnLogin;
    /**
     * usertType comes from the launching intent. latitude and longitude are first read from the
     * stored session and then replaced in onResume when GPS gives a fix. All three are read later,
     * when the request parameters are built.
     */
    String usertType,deviceToken,longitude,latitude;
    /**
     * Filled from the server reply field RC_107 (client) or RT_105 (tax preparer), and then used
     * as the number to verify.
     */
    public static String mob;
    /**
     * Public and static; reset to "1" on a successful client phone sign-in.
     */
    public  static  String checkClick="1";
    private FirebaseAuth mAuth;
    /**
     * True from the verifyPhoneNumber request until onCodeSent or onVerificationFailed runs. It is
     * saved and restored across activity recreation.
     */
    private boolean mVerificationInProgress = false;
    /**
     * Assigned only inside the login success handlers; onCreate uses its own local instance
     * instead.
     */
    SessionManagement sessionManagement;
    private  SQLiteDatabaseHandler db;
    private GPSTracker gpsTracker;

    /**
     * Runs after onCreate and again on each return to the screen. A live GPS fix here overwrites
     * the session-stored coordinates that onCreate loaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the check so that a user coming back from the app settings screen is asked
        // again.
        checkPermissions();

        // A new tracker is made on every resume, so the coordinates show the latest fix rather
        // than a cached object.
        gpsTracker = new GPSTracker(MainLOgin.this);
        if (gpsTracker.canGetLocation()) {
            latitude = String.valueOf(gpsTracker.getLatitude());
            longitude = String.valueOf(gpsTracker.getLongitude());
        } else {
            // With no location available, the latitude and longitude fields keep whatever onCreate
            // read from the session, which may be null.
            gpsTracker.showSettingsAlert();
        }
    }



    /**
     * Wires the screen and prepares Firebase auth. findIds must run before the click listeners are
     * attached, because it assigns the views they use and the progress dialog. mCallbacks is built
     * last, but it is needed only after a login reply, so a user click can never reach it first.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_login);
        // Firebase is initialised before the instance-id and auth singletons below are requested.
        FirebaseApp.initializeApp(MainLOgin.this);

        // The push token is read once here and sent as "devicetoken" with every login request.
        deviceToken = FirebaseInstanceId.getInstance().getToken();
        // This local shadows the sessionManagement field; it is used only to seed the coordinates.
        SessionManagement sessionManagement=new SessionManagement(MainLOgin.this);
        HashMap<String, String> userDetais = sessionManagement.getUserDetails();
        // These are the starting values; onResume replaces them with a live fix when one is
        // available.
        latitude=(userDetais.get("latitude"));
        longitude=userDetais.get("longitude");
        System.out.println("onCreate loaction"+latitude+",,,,,"+longitude);

        // onResume calls this check as well, so on first launch the permission check runs twice.
        checkPermissions();

        // Only "client" and "TaxPrepare" (case-insensitive) lead anywhere; any other value makes
        // the login button do nothing after validation.
        usertType = getIntent().getStringExtra("userType");

        System.out.println("UserType=" + usertType);
        // The application context is used, so the handler is not tied to this activity's lifetime.
        db = new SQLiteDatabaseHandler(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        imgDrawer = toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = toolbar.findViewById(R.id.imgBack1);
        imgBack2 = toolbar.findViewById(R.id.imgBack2);
        mTitle = toolbar.findViewById(R.id.tvHeaderScreenD);
        imgWatch = toolbar.findViewById(R.id.imgWatch);
        txtdone = (TextView)toolbar.findViewById(R.id.done);

        mTitle.setText(getResources().getString(R.string.login));
        // The drawer icon is hidden; this screen has no navigation menu.
        imgDrawer.setVisibility(View.GONE);

        findIds();

        // Sign-up and forgot-password both forward the same userType, so the next screen knows
        // which kind of account is meant.
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Signup.class);
                intent.putExtra("userType", usertType);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ForgatPassword.class);
                intent.putExtra("userType", usertType);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });

        // The click only starts validation; network work begins only after all three field checks
        // pass.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateLogin(usertType);
            }
        });
        // mAuth is assigned here and is first used in signInWithPhoneAuthCredential. It must be
        // set before any verification result can arrive.
        mAuth = FirebaseAuth.getInstance();

        // Initialize phone auth callbacks
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                signInWithPhoneAuthCredential(credential);
                System.out.println("Credential:-" + credential);

            }

            // Clears the in-progress flag and always shows the generic failure toast. It then adds
            // a second message only for a bad phone number or an exceeded SMS quota; the user
            // stays on this screen.
            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                dialogdialog.dismiss();
                // The flag is cleared, so a saved state taken after a failure does not report
                // verification as still running.
                mVerificationInProgress = false;
                System.out.println("VerificationFailed" + e);

                AJUtils.showToast(getResources().getString(R.string.varification_failed), getApplicationContext());

                // A malformed number shows an extra toast, and quota exhaustion shows a Snackbar.
                // Every other failure gets only the generic toast above.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    AJUtils.showToast(getResources().getString(R.string.invalid_phone_number), getApplicationContext());
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Snackbar.make(findViewById(android.R.id.content), "Quota exceeded.",
                            Snackbar.LENGTH_SHORT).show();
                }
            }

            // Sends the user to LoginOTP to type the code by hand. This activity finishes there,
            // so auto-verification after this point has no callback owner here.
            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                dialogdialog.dismiss();
                // Cleared here because the request step is over; code entry happens on the next
                // screen.
                mVerificationInProgress = false;
                Log.d(TAG, "onCodeSent:" + verificationId);

                AJUtils.showToast(getResources().getString(R.string.varification_code_has_send_to_you), getApplicationContext());

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                // Stored next to the verification id, before sendPhoneNumber finishes this
                // activity.
                mResendToken = token;

                // The argument is the usertType field read in onCreate, which decides which
                // LoginOTP extras are sent.
                sendPhoneNumber(usertType);

            }
        };

    }

    /**
     * Reached only from onVerificationCompleted, when Firebase verifies the number without a typed
     * code. The result is bound to this activity, so the listener is dropped if the activity is
     * destroyed first.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(MainLOgin.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On success, the next screen is chosen by usertType. This activity is not
                        // finished, so Back from BaseAcivity2 returns here.
                        if (task.isSuccessful()) {

                            dialogdialog.dismiss();
                            // Sign in success, update UI with the signed-in user's information

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.user_already_verified_sucessfully), Toast.LENGTH_LONG).show();

                            // The two checks are independent ifs. A userType that matches neither
                            // shows the toast but opens no screen.
                            if (usertType.equalsIgnoreCase("TaxPrepare")) {
                                AJUtils.showToast("Login Successfully ", MainLOgin.this);
                                Intent afterLgn = new Intent(getApplicationContext(), BaseAcivity2.class);
                                afterLgn.putExtra("userType", "TaxPrepare");
                                startActivity(afterLgn);
                                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                            }
                            // Only the client path resets the static checkClick flag before
                            // opening BaseAcivity2.
                            if (usertType.equalsIgnoreCase("client")) {
                                checkClick="1";
                                AJUtils.showToast("Login Successfully ", MainLOgin.this);
                                Intent afterLgn = new Intent(getApplicationContext(), BaseAcivity2.class);
                                afterLgn.putExtra("userType", "client");
                                startActivity(afterLgn);
                                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                            }
                        } else {

                            // The dialog is dismissed on every failure, but only an invalid-code
                            // failure explains itself to the user.
                            dialogdialog.dismiss();
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                Toast.makeText(getApplicationContext(), "Invalid Verification!!! Please Try Again", Toast.LENGTH_LONG).show();
                            }


                        }
                    }
                });
    }



    /**
     * Settings open only when none of the four permissions (camera, external storage write, coarse
     * location, fine location) is granted. If any one of them is granted, nothing happens.
     */
    private void checkPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int writeExtStorgePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationPermissionCoarseControl = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationPermissionFineControl = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // All four conditions are joined with &&, so one granted permission skips the redirect.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED &&
                writeExtStorgePermission != PackageManager.PERMISSION_GRANTED &&
                locationPermissionFineControl != PackageManager.PERMISSION_GRANTED &&
                locationPermissionCoarseControl != PackageManager.PERMISSION_GRANTED) {

            openSettings();
        }
    }

    /**
     * Opens this app's system details page, where the user can grant permissions by hand.
     */
    private void openSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is passed, but this class has no onActivityResult. The return is
        // handled only by the permission re-check in onResume.
        startActivityForResult(intent, 101);
        AJUtils.showToast("Give All Permissions to this App", getApplicationContext());
    }

    /**
     * Opens the code-entry screen with the matching userType and data "mainlogin", then finishes
     * this activity. For any other userType it does nothing and the user stays here.
     */
    private void sendPhoneNumber(String usertType) {
        if (usertType.equalsIgnoreCase("client")) {
            Intent afterLgn = new Intent(MainLOgin.this, LoginOTP.class);
            afterLgn.putExtra("userType", "client");
            afterLgn.putExtra("data", "mainlogin");
            startActivity(afterLgn);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            // finish() removes the login screen, so Back from LoginOTP does not return to it.
            finish();
        }
        if (usertType.equalsIgnoreCase("TaxPrepare")) {
            Intent afterLgn = new Intent(MainLOgin.this, LoginOTP.class);
            afterLgn.putExtra("userType", "TaxPrepare");
            afterLgn.putExtra("data", "mainlogin");
            startActivity(afterLgn);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            finish();
        }
    }

    /**
     * Besides looking up the views, this builds the shared verification dialog with its message.
     * It must run before anything calls dialogdialog.
     */
    private void findIds() {
        dialogdialog = new ProgressDialog(MainLOgin.this);
        dialogdialog.setMessage(getResources().getString(R.string.verifyNumber));
        signUp = findViewById(R.id.signUp);
        forgetPassword = findViewById(R.id.forgetPassword);
        emailAddressEdt = findViewById(R.id.emailAddressEdt);
        passwordEdt = (EditText) findViewById(R.id.passwordEdt);
        btnLogin = findViewById(R.id.btnLogin);
    }

    /**
     * Checks in order: empty email, then email format, then empty password. Only the first failing
     * check is flagged. For example, a valid email with an empty password skips the first two
     * branches and shows only the password error.
     */
    private void validateLogin(String usertType) {
        if (emailAddressEdt.getText().toString().isEmpty()) {
            emailAddressEdt.setError(getResources().getString(R.string.enter_email_address));
            emailAddressEdt.setFocusable(true);
        } else if (!AJUtils.emailValidator(emailAddressEdt.getText().toString())) {
            emailAddressEdt.setError("Enter Valid Email Address");
            emailAddressEdt.setFocusable(true);
        } else if (passwordEdt.getText().toString().isEmpty()) {
            passwordEdt.setError(getResources().getString(R.string.enter_password));
            passwordEdt.setFocusable(true);
            // Only the password field also takes focus; the email branches just mark the field as
            // focusable.
            passwordEdt.requestFocus();
        } else {
            String emailAddres = emailAddressEdt.getText().toString();
            String passwod = passwordEdt.getText().toString();

            // Two separate ifs rather than else-if, since the two values cannot both match.
            if (usertType.equalsIgnoreCase("client")) {
                loginClient(usertType, emailAddres, passwod);
            }
            if (usertType.equalsIgnoreCase("TaxPrepare")) {
                loginTaxprepare(usertType, emailAddres, passwod);
            }
        }
    }


    /**
     * Posts the credentials and location to the client login endpoint. On status "1" it stores the
     * session, updates the local profile, and then starts SMS verification of the returned mobile
     * number. Any other status shows the server's message.
     */
    public void loginClient(final String usertType, final String emailAddres, final String passwod) {
        // This dialog is indeterminate and not cancelable, so every exit path below must dismiss
        // it.
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please wait...", true, false);


        // With no network the request is never built; the dialog is dismissed and a toast shown.
        if (!AJUtils.isNetworkAvailable(getApplication())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            progressDialog.dismiss();
        } else {
            // A new request queue is created for each login attempt.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.LOGIN_CLIENT,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed first, so the dialog is gone whether or not parsing
                            // succeeds. The catch below dismisses it again.
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                System.out.println("Message" + message);

                                // Statuses "0" and anything else are handled the same way: the
                                // server's message is shown.
                                if (status.equalsIgnoreCase("1")) {
                                    try {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        // Only the first element of "data" is read; an empty array
                                        // throws and lands in the inner catch.
                                        JSONObject jsondata = jsonArray.getJSONObject(0);


                                        String clientId = jsondata.getString("RC_101");
                                        String firstname = jsondata.getString("RC_102");
                                        String lastname = jsondata.getString("RC_103");
                                        String email = jsondata.getString("RC_104");
                                        String ssn = jsondata.getString("RC_108");
                                        String address = jsondata.getString("RC_109");
                                        String dob = jsondata.getString("RC_106");
                                        // Stored in the static mob field so the number outlives
                                        // this request; it is then passed to sendOtp.
                                        mob = jsondata.getString("RC_107");
                                        String cLat = jsondata.getString("CLat");
                                        String cLon = jsondata.getString("Clon");
                                        String devicetoken = jsondata.getString("DeviceToken");
                                        String authToken = jsondata.getString("authToken");

                                        System.out.println("DOB  CLIENT" + dob);
                                        // Converts the date of birth from year-month-day to
                                        // day-month-year, with the same separators. If parsing
                                        // fails, dobNew stays null and is still written to the
                                        // profile.
                                        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
                                        SimpleDateFormat output = new SimpleDateFormat("dd-MM-yyyy");

                                        String dobNew = null;

                                        try {
                                            // A dob value that does not fit "yyyy-MM-dd" throws
                                            // ParseException, which is only printed.
                                            dobNew = output.format(input.parse(dob));

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // The session is created before OTP is sent, so it already
                                        // exists even if phone verification later fails.
                                        sessionManagement = new SessionManagement(MainLOgin.this);
                                        sessionManagement.createLoginSessionClient("client", clientId, authToken, cLat, cLon, devicetoken);

                                        System.out.println("dob new "+ dobNew);

                                        // The profile is written from the reply fields before the
                                        // OTP step, in the argument order that HospitalField
                                        // expects.
                                        db.updateProfilee(new HospitalField(firstname, lastname, address, mob, email, dobNew, ssn));
                                        System.out.println(mob);


                                        // Hands off to Firebase phone verification. From here,
                                        // control continues in mCallbacks.
                                        sendOtp(mob);



                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }
                                } else if (status.equalsIgnoreCase("0")) {
                                    // A server-side rejection, such as wrong credentials, shows
                                    // the server's own text.
                                    AJUtils.showToast(message, MainLOgin.this);

                                } else {
                                    AJUtils.showToast(message, MainLOgin.this);

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any JSON error outside the inner try, such as a missing "status"
                                // or "message", ends here with a generic toast.
                                progressDialog.dismiss();

                                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), MainLOgin.this);

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), MainLOgin.this);
                }
            }) {
                // Volley calls this when the body is encoded. At that point it reads the current
                // latitude, longitude and deviceToken fields, not the values from when the click
                // happened.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", emailAddres);
                    params.put("password", passwod);

                    // These values are null if neither the session nor GPS supplied a fix; Volley
                    // takes no null value, so they are sent empty then.
                    params.put("latitude", latitude == null ? "" : latitude);
                    params.put("longitude", longitude == null ? "" : longitude);
                    params.put("devicetoken", deviceToken == null ? "" : deviceToken);
                    System.out.println("Paramentrs" + params.keySet());
                    return params;
                }

            };

            // Each attempt is limited to 5000 ms. With Volley's default of one retry and
            // multiplier 1, a first 5000 ms attempt is followed by one retry allowed 10000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
    }



    //----------------------------------------------------SendOtpCode----------------
    private void sendOtp(String mob) {
        // Shows the verification dialog, or dismisses it at once when offline. The dialog is later
        // closed by onVerificationFailed, onCodeSent or the sign-in listener. The second show() in
        // the online branch is harmless because the dialog is already showing.
        dialogdialog.show();
        if (!AJUtils.isNetworkAvailable(getApplication())) {
            dialogdialog.dismiss();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        } else {
            dialogdialog.show();
            System.out.println("mobile" + mob);
            // Passes the number exactly as the server returned it, so it must already be in the
            // format Firebase accepts.
            verifyPhoneNumber(mob);
        }
    }

    /**
     * Asks Firebase to send or auto-retrieve a code within 60 seconds. The results arrive on
     * mCallbacks, which are bound to this activity.
     */
    private void verifyPhoneNumber(String phoneNumber) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                MainLOgin.this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks

        // Set after the request is issued; the callbacks clear it again.
        mVerificationInProgress = true;
    }

    /**
     * Same flow as loginClient, but against the tax preparer endpoint with RT_ reply fields. It
     * also differs in three ways: no local profile update, a generic toast on a bad "data" block,
     * and Volley's default retry policy.
     */
    private void loginTaxprepare(final String usertType1, final String emailAddres, final String passwod) {
        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Please wait...", true, false);


        if (!AJUtils.isNetworkAvailable(getApplication())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            progressDialog.dismiss();
        } else {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.LOGIN_TAX_PREPARE,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                System.out.println("taxPre Login response" + status);

                                // Status "1" is success; "0" and any other status both show the
                                // server's message.
                                if (status.equalsIgnoreCase("1")) {
                                    try {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        JSONObject jsondata = jsonArray.getJSONObject(0);


                                        String taxPreparerId = jsondata.getString("RT_101");
                                        String RT_102 = jsondata.getString("RT_102");
                                        String RT_103 = jsondata.getString("RT_103");
                                        String RT_104 = jsondata.getString("RT_104");
                                        // The mobile number comes from RT_105 and is used for the
                                        // OTP step below.
                                        mob = jsondata.getString("RT_105");
                                        String TLat = jsondata.getString("TLat");
                                        String TLon = jsondata.getString("TLon");
                                        String devicetoken = jsondata.getString("DeviceToken");
                                        String authToken = jsondata.getString("authToken");


                                        sessionManagement = new SessionManagement(MainLOgin.this);
                                        // Session keys are set before OTP is sent, so the session
                                        // exists even if phone verification fails.
                                        sessionManagement.createLoginSessionTaxPrePare("TaxPrepare", taxPreparerId, authToken, TLat, TLon, devicetoken);
                                        System.out.println(mob);
                                        sendOtp(mob);

                                    } catch (JSONException e) {
                                        // Unlike the client path, a malformed "data" block here
                                        // also tells the user that something went wrong.
                                        e.printStackTrace();
                                        AJUtils.showToast(getResources().getString(R.string.something_went_wrong), MainLOgin.this);

                                    }
                                } else if (status.equalsIgnoreCase("0")) {
                                    AJUtils.showToast(message, MainLOgin.this);

                                } else {
                                    AJUtils.showToast(message, MainLOgin.this);

                                }


                            } catch (Exception e) {
                                // The dialog was already dismissed at the top of onResponse, so it
                                // is not dismissed again here.
                                e.printStackTrace();
                                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), MainLOgin.this);

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    error.printStackTrace();
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), MainLOgin.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", emailAddres);
                    params.put("password", passwod);

                    params.put("latitude", latitude == null ? "" : latitude);
                    params.put("longitude", longitude == null ? "" : longitude);
                    params.put("devicetoken", deviceToken == null ? "" : deviceToken);
                    return params;
                }

            };
            // No setRetryPolicy call is made, so this request runs under Volley's default timeout
            // and retry settings.
            requestQueue.add(stringRequest);
        }
    }


    /**
     * Back always goes to MainActivity with fromWhere "MainLogin" and finishes this screen. The
     * reverse slide animation signals the backward move.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("fromWhere","MainLogin");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    /**
     * Saves only the verification flag; the verification id is kept in a static field instead.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, mVerificationInProgress);
    }

    /**
     * Runs only when a saved bundle exists, so the flag keeps its default of false on a fresh
     * start.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mVerificationInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
    }
}
