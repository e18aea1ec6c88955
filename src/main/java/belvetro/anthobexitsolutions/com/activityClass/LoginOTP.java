/*
 * Runs the one-time-code step that follows either the login screen or the signup screen. It takes
 * the verification id that the earlier screen stored, checks the six-digit code the user types
 * against Firebase phone authentication, and then branches on two intent extras: the user type and
 * the origin in data. For a login it signs straight out of Firebase and opens BaseAcivity2. For a
 * signup it first posts the profile carried in the intent extras to the server, saves the returned
 * session, and only then opens BaseAcivity2 and signs out. The click handlers, the Firebase
 * callbacks and the sign-in completion all share mVerificationId, the progress dialog dialogdialog
 * and the 60-second resend countdown.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.database.HospitalField;
import belvetro.anthobexitsolutions.com.database.SQLiteDatabaseHandler;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;
import belvetro.anthobexitsolutions.com.networkClass.VolleyMultiPartRequest;

public class LoginOTP extends Activity {

    EditText edtOTP;
    Button btnOkOTP;
    private FirebaseAuth mAuth;
    /**
     * Holds the code the user typed once it passes both length checks; it is set just before the
     * credential is built.
     */
    String varification;
    /**
     * Profile values copied from the intent extras in onCreate, and any absent extra stays null;
     * the two signup methods receive these as parameters rather than reading the fields.
     */
    String firstname,lastname,email,phone,password,address,dob,ssn,latitude,longitude,deviceToken,skype,experience,about,company,data;
    TextView textDontReceive, textResend,txtdone;
    String userTypeotp;
    TextView mTitle;
    ImageView imgDrawer, imgBack1, imgBack2,imgWatch;
    private SQLiteDatabaseHandler db;
    /**
     * Shared progress dialog created in findViews; the resend and OK handlers show it, and the
     * Firebase callbacks or the sign-in completion dismiss it.
     */
    private ProgressDialog dialogdialog;
    SessionManagement sessionManagement;
    /**
     * Kept from onCodeSent each time Firebase reports that a code was sent.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Built in onCreate and used only by resendVerification, so these callbacks fire only after a
     * resend from this screen.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Verification id that the typed code is paired with to make a credential. It is seeded in
     * onCreate from the originating screen's static field and replaced in onCodeSent after a
     * resend, so the OK button uses the id of the latest code sent.
     */
    public String mVerificationId = null;
    /**
     * Static flag that starts as "1" and is set to "1" again when a client logs in from the login
     * path.
     */
    public static String checkClick ="1";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login_ot);
        // Shows the keyboard on entry and resizes the layout around it, so the code field and OK
        // button stay visible while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final Intent intent = getIntent();
        // The caller must supply the data extra, "mainlogin" or "signup", because equalsIgnoreCase
        // is called on it here and in every handler; userType is dereferenced the same way after
        // sign-in.
        userTypeotp = intent.getStringExtra("userType");
        firstname=intent.getStringExtra("firstname");
        lastname=intent.getStringExtra("lastname");
        email=intent.getStringExtra("email");
        phone=intent.getStringExtra("phone");
        password=intent.getStringExtra("password");
        address=intent.getStringExtra("address");
        dob=intent.getStringExtra("dob");
        ssn=intent.getStringExtra("ssn");
        latitude=intent.getStringExtra("latitude");
        longitude=intent.getStringExtra("longitude");
        deviceToken=intent.getStringExtra("deviceToken");
        skype=intent.getStringExtra("skype");
        experience=intent.getStringExtra("experience");
        about=intent.getStringExtra("about");
        company=intent.getStringExtra("company");
        data =intent.getStringExtra("data");

        System.out.println("User Type="+userTypeotp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        imgBack2 = (ImageView) toolbar.findViewById(R.id.imgBack2);
        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);
        imgWatch = (ImageView) toolbar.findViewById(R.id.imgWatch);
        txtdone = (TextView) toolbar.findViewById(R.id.done);
        mTitle.setText(getResources().getString(R.string.verify_otp));
        imgDrawer.setVisibility(View.GONE);


        // findViews must run before countdoun and before any listener fires. It assigns
        // textResend, which the timer writes to, and it creates dialogdialog, which every handler
        // and callback shows or dismisses.
        findViews();
        // Starts the first 60-second lockout on the resend link as soon as the screen opens.
        countdoun();
        db = new SQLiteDatabaseHandler(getApplicationContext());

        // Takes the verification id from whichever screen sent the code; for any other data value
        // neither branch runs and mVerificationId keeps its initial null.
        if (data.equalsIgnoreCase("mainlogin"))
        {
            mVerificationId=MainLOgin.mVerificationId;
        }
        if (data.equalsIgnoreCase("signup"))
        {
            mVerificationId=Signup.mVerificationId;

        }

        mAuth = FirebaseAuth.getInstance();

        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks()
        {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {

                // Fires when Firebase verifies the number without the user typing the code, so
                // sign-in proceeds with the supplied credential exactly as it does from the OK
                // button.
                signInWithPhoneAuthCredential(credential);

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Closes the dialog opened by the resend click and shows a generic failure toast;
                // an invalid-credentials failure adds a second, more specific toast.
                dialogdialog.dismiss();
                AJUtils.showToast(getResources().getString(R.string.varification_failed), getApplicationContext());

                if (e instanceof FirebaseAuthInvalidCredentialsException)
                {
                    AJUtils.showToast(getResources().getString(R.string.invalid_phone_number), getApplicationContext());
                    // Invalid request
                }

                else if (e instanceof FirebaseTooManyRequestsException)
                {
                    // The SMS quota for the project has been exceeded
                }

            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token)
            {
                dialogdialog.dismiss();
                AJUtils.showToast(getResources().getString(R.string.varification_code_has_send_to_you), getApplicationContext());
                // Replacing the id here makes the next OK press verify against the newly sent code
                // rather than the one requested on the earlier screen.
                mVerificationId = verificationId;
                mResendToken = token;
                System.out.println("varifi Resend id"+mVerificationId);
            }
        };

        textResend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Recolours the link on any touch; returning false leaves the event unconsumed, so
                // the click listener below still receives it.
                textResend.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                return false;
            }
        });
        textResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first so the no-network branch can dismiss it; with a
                // network it stays up until onCodeSent or onVerificationFailed dismisses it.
                dialogdialog.show();
                if(!AJUtils.isNetworkAvailable(getApplication())){
                    dialogdialog.dismiss();
                    AJUtils.showToast(getResources().getString(R.string.noInternet),getApplicationContext() );
                    return;
                }
                // Restarts the lockout before requesting a new code, which disables the link for
                // another 60 seconds.
                countdoun();
                if (data.equalsIgnoreCase("mainlogin")) {
                    dialogdialog.show();
                    edtOTP.setText("");
                    // Clears the old code from the field so a stale entry is not submitted, then
                    // resends to the number held in the login screen's static field.
                    resendVerification(MainLOgin.mob);
                }
                if (data.equalsIgnoreCase("signup")){
                    dialogdialog.show();
                    edtOTP.setText("");
                    resendVerification(Signup.phonenumber);
                }


            }
        });
        btnOkOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shown before the checks so each early exit below can dismiss it; on the valid
                // path it stays up through the Firebase sign-in.
                dialogdialog.show();
                if(!AJUtils.isNetworkAvailable(getApplication())){
                    dialogdialog.dismiss();
                    AJUtils.showToast(getResources().getString(R.string.noInternet),getApplicationContext() );
                    return;
                }

                // Two checks run before Firebase is contacted: an empty field, then fewer than six
                // characters. For example, 12345 stops here with the six-digit error; longer input
                // is not rejected and goes to Firebase as typed.
                if (edtOTP.getText().toString().isEmpty()) {
                    dialogdialog.dismiss();
                    edtOTP.setError("Please Enter OTP");
                    edtOTP.setFocusable(true);
                } else if (edtOTP.getText().length() < 6) {
                    dialogdialog.dismiss();
                    edtOTP.setError("Please Enter 6 Digit OTP");
                    edtOTP.setFocusable(true);

                } else {
                    varification = edtOTP.getText().toString();
                    dialogdialog.show();
                    System.out.println("Varification"+mVerificationId);
                    // Builds the credential locally from the stored id and the typed code; the
                    // real check happens in signInWithPhoneAuthCredential.
                    PhoneAuthCredential  credential = PhoneAuthProvider.getCredential(mVerificationId, varification);
                    signInWithPhoneAuthCredential(credential);
                }
            }
        });

    }

    /**
     * Signs into Firebase with a credential from the OK button or from automatic verification, and
     * on success routes by userTypeotp and data. The completion listener is bound to this
     * activity, so the Play services Task API drops it if the activity stops first.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    dialogdialog.dismiss();
                    // Only "TaxPrepare" and "client", compared ignoring case, are handled; any
                    // other user type gets only the dismissed dialog after a successful sign-in.
                    if (userTypeotp.equalsIgnoreCase("TaxPrepare")) {
                        if (data.equalsIgnoreCase("mainlogin"))
                        {
                            // On the login path the Firebase session only confirms the code, so it
                            // is ended before the next screen opens, and no server call is made.
                            FirebaseAuth.getInstance().signOut();
                            AJUtils.showToast("Login Successfully ",LoginOTP.this);
                            Intent intent=new Intent(getApplicationContext(),BaseAcivity2.class);
                            intent.putExtra("userType",userTypeotp);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);

                        }
                                                if (data.equalsIgnoreCase("signup"))
                                                {
                                                    // On the signup path the Firebase sign-out waits
                                                    // until the server accepts the registration inside
                                                    // passTaxPrepareData.
                                                    passTaxPrepareData(userTypeotp,firstname,lastname,email,phone,password,address,skype,experience,about,company,latitude,longitude,deviceToken);
                                                }


                    }
                    if(userTypeotp.equalsIgnoreCase("client"))
                    {
                        if (data.equalsIgnoreCase("mainlogin"))
                        {
                            checkClick="1";
                            FirebaseAuth.getInstance().signOut();
                            AJUtils.showToast("Login Successfully ",LoginOTP.this);
                            Intent intent=new Intent(getApplicationContext(),BaseAcivity2.class);
                            intent.putExtra("userType","client");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                        }
                        if (data.equalsIgnoreCase("signup"))
                        {
                            // Client signup sends dob and ssn in place of the tax preparer's
                            // skype, experience, about and company fields.
                            passClientData(userTypeotp,firstname,lastname,email,phone,password,address,dob,ssn,latitude,longitude,deviceToken);

                        }



                    }

                } else {
                    // Only an invalid-code failure clears the field and tells the user; other
                    // failures just close the dialog.
                    dialogdialog.dismiss();
                    // Sign in failed
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        edtOTP.setText("");
                        Toast.makeText(getApplicationContext(), "Invalid Verification!!! Please Try Again", Toast.LENGTH_LONG).show();

                        // The verification code entered was invalid
                    }
                }
            }
        });
    }
    private void countdoun()
    {
        // Counts down 60 seconds in one-second ticks; for example, with 42,600 ms left the link
        // reads "Please wait:42sec". The link stays disabled while the timer runs, and at the end
        // it is enabled again with the resend text.
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                textResend.setText("Please wait:" + millisUntilFinished / 1000 + "sec");
                textResend.setEnabled(false);
                textResend.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            public void onFinish() {
                textResend.setEnabled(true);
                textResend.setText(R.string.resend_code);

            }
        }.start();
    }
    /**
     * Asks Firebase to send a fresh code to the given number with a 60-second auto-retrieval
     * timeout, reporting through mCallbacks bound to this activity.
     */
    private void resendVerification(String phone) {

        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phone,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }

    /**
     * Looks up the code field, OK button and resend link, and creates the shared progress dialog
     * with its loading message.
     */
    private void findViews()
    {
        btnOkOTP = (Button) findViewById(R.id.btnOkOTP);
        edtOTP = (EditText) findViewById(R.id.edtOTP);
        textDontReceive = (TextView) findViewById(R.id.textDontReceive);
        textResend = (TextView) findViewById(R.id.textResend);
        dialogdialog = new ProgressDialog(this);
        dialogdialog.setMessage("Loading " + " Please wait...");
    }
    /**
     * Registers a tax preparer by posting the profile fields plus a photo as a multipart request
     * to APIUrl.SIGNUP_TAXPREPARE, then saves the returned session and opens BaseAcivity2. It uses
     * its own non-cancelable progress dialog, separate from dialogdialog, and checks the network
     * again before sending.
     */
    private void passTaxPrepareData(final String userType,final String firstname,final String lastname,final String email,final String phone,final String password,final String address,final String skype,final String experience,final String about,final String company,final String latitude,final String longitude,final String deviceToken)
    {
        final ProgressDialog progressDialog=ProgressDialog.show(this, "", "Please wait...", true, false);
        if(!AJUtils.isNetworkAvailable(getApplicationContext()))
        {
            progressDialog.dismiss();
            AJUtils.showToast(getResources().getString(R.string.noInternet),getApplicationContext());
            return;
        }

        VolleyMultiPartRequest volleyMultiPartRequest=new VolleyMultiPartRequest(Request.Method.POST, APIUrl.SIGNUP_TAXPREPARE, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                progressDialog.dismiss();
                        System.out.println("Response"+response);
                // The raw response bytes are decoded with the platform default charset before JSON
                // parsing.
                String resultResponse = new String(response.data);
                try
                {
                    JSONObject jsonObject=new JSONObject(resultResponse);

                    String status=jsonObject.getString("status");
                    String message=jsonObject.getString("message");
                    System.out.println(message);
                    // A status of "1" means success; any other status shows the server's message
                    // and leaves the user on this screen.
                    if (status.equalsIgnoreCase("1"))
                    {
                        AJUtils.showToast(getResources().getString(R.string.registered_successfully),LoginOTP.this);
                        try {
                            // Only the first element of the data array is read. RT_101, TLat,
                            // TLon, DeviceToken and authToken must all be present, or the
                            // JSONException branch shows the server message instead of going on.
                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            JSONObject json = jsonarray.getJSONObject(0);
                            String taxPreparerId = json.getString("RT_101");
                            String tLat = json.getString("TLat");
                            String tLon = json.getString("TLon");
                            String devicetokann = json.getString("DeviceToken");
                            String authToken = json.getString("authToken");
                            sessionManagement= new SessionManagement(LoginOTP.this);
                            // The session is saved before navigation, and Firebase is signed out
                            // only after the next screen has been started.
                            sessionManagement.createLoginSessionTaxPrePare("TaxPrepare",taxPreparerId,authToken,tLat,tLon,devicetokann);

                            Intent intent=new Intent(getApplicationContext(),BaseAcivity2.class);
                            intent.putExtra("userType","TaxPrepare");
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                            FirebaseAuth.getInstance().signOut();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            AJUtils.showToast(message,LoginOTP.this);

                        }

                    }

                    else
                    {
                        AJUtils.showToast(message,LoginOTP.this);

                    }



                } catch (Exception e) {
                    // Reached for a body that is not JSON or lacks status or message; the user
                    // sees the generic error.
                    e.printStackTrace();
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong),LoginOTP.this);

                }
            }

            } ,new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures close this method's own dialog and show the generic
                // error, leaving the user here to try again.
                progressDialog.dismiss();
                error.printStackTrace();
                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), LoginOTP.this);
            }
        }
                ) {

            @Override
            public Map<String, String> getParams() {
                // Text fields of the multipart body, taken from this method's parameters; an
                // intent extra that was absent is passed as null.
                Map<String, String> params = new HashMap<>();
                params.put("firstname",firstname);
                params.put("lastname",lastname);
                params.put("email",email);
                params.put("password",password);
                params.put("phone",phone);
                params.put("address",address);
                params.put("skype",skype);
                params.put("experience",experience);
                params.put("about",about);
                params.put("company",company);
                params.put("latitude",latitude);
                params.put("longitude",longitude);
                params.put("devicetoken",deviceToken);
                System.out.println(params.keySet());
                return params;
            }

            @Override
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The photo part is named with the current time in milliseconds plus .jpeg, so
                // repeated uploads get distinct names; the bitmap comes from Signup.mphoto and
                // must be non-null when the body is built.
                long imagename = System.currentTimeMillis();
                params.put("picture", new DataPart(imagename + ".jpeg", getFileDataFromDrawable(Signup.mphoto)));
                System.out.println("picture"+params);
                return params;

            }
        };
        // A new request queue is created for this single request.
        Volley.newRequestQueue(getApplicationContext()).add(volleyMultiPartRequest);
    }
    /**
     * Encodes the bitmap as JPEG at quality 80 into an in-memory byte array for the multipart
     * upload; a null bitmap throws.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Registers a client with a form-encoded POST to APIUrl.SIGNUP_CLIENT, saves the returned
     * session and profile, and opens BaseAcivity2. It follows the same flow as passTaxPrepareData
     * but sends no photo, and on success it also writes the profile to the local SQLite database
     * through db.
     */
    private void passClientData(final String userType,final String firstname,final String lastname,final String email,
                                final String phone,final String password,final String address,final String dob,
                                final String ssn,final String latitude,final String longitude,final String deviceToken)
    {
        final ProgressDialog progressDialog=ProgressDialog.show(this, "", "Please wait...", true, false);
        if(!AJUtils.isNetworkAvailable(getApplicationContext()))
        {
            progressDialog.dismiss();
            AJUtils.showToast(getResources().getString(R.string.noInternet),getApplicationContext());
            return;
        }
        RequestQueue requestQueue = Volley.newRequestQueue(this);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.SIGNUP_CLIENT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // A status of "1" shows the success toast before the data array is
                            // read, so the toast appears even if reading that array fails below.
                            if (status.equalsIgnoreCase("1")) {
                                AJUtils.showToast("Register Successfully ",LoginOTP.this);

                                try {
                                    JSONArray jsonarray = jsonObject.getJSONArray("data");
                                    JSONObject json = jsonarray.getJSONObject(0);
                                    // These locals shadow the method parameters, so the profile
                                    // written to SQLite uses the values the server returns rather
                                    // than those typed on the signup screen.
                                    String clientId = json.getString("RC_101");
                                    String firstname = json.getString("RC_102");
                                    String lastname = json.getString("RC_103");
                                    String email = json.getString("RC_104");
                                    String ssn = json.getString("RC_108");
                                    String address = json.getString("RC_109");
                                    String dob = json.getString("RC_106");
                                    String phone = json.getString("RC_107");
                                    String cLat = json.getString("CLat");
                                    String cLon = json.getString("Clon");
                                    String devicetokann = json.getString("DeviceToken");
                                    String authToken = json.getString("authToken");
                                    sessionManagement= new SessionManagement(LoginOTP.this);
                                    sessionManagement.createLoginSessionClient("client", clientId, authToken,cLat,cLon,devicetokann);
                                    // Server dates arrive as yyyy-MM-dd and are stored as
                                    // dd-MM-yyyy; for example, 1990-04-23 becomes 23-04-1990. If
                                    // parsing fails, convertDate stays null and the profile is
                                    // saved with a null date.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    SimpleDateFormat convetFormat = new SimpleDateFormat("dd-MM-yyyy");
                                    Date date = null;
                                    String convertDate = null;
                                    try {
                                        date = simpleDateFormat.parse(dob);
                                        convertDate = convetFormat.format(date);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    HospitalField hospitalField = new HospitalField(
                                            firstname,
                                            lastname,
                                            address,
                                            phone,
                                            email,
                                            convertDate,
                                            ssn);
                                    // The local profile is updated before navigation, so the next
                                    // screen can read it from the database.
                                    db.updateProfilee(hospitalField);
                                    Intent intent=new Intent(getApplicationContext(),BaseAcivity2.class);
                                    intent.putExtra("userType","client");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                                    FirebaseAuth.getInstance().signOut();

                                } catch (JSONException e) {
                                    // A malformed data element: the success toast has already
                                    // shown, the user stays on this screen and is told it failed.
                                    e.printStackTrace();
                                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), LoginOTP.this);
                                }
                            }
                            else {
                                AJUtils.showToast(message,LoginOTP.this);
                            }

                        }
                        catch (Exception e){
                            // Catches a body that is not JSON or lacks status or message, and
                            // shows the generic error.
                            e.printStackTrace();
                            System.out.println("CheckException"+e);
                            AJUtils.showToast(getResources().getString(R.string.something_went_wrong),LoginOTP.this);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        error.printStackTrace();
                        AJUtils.showToast(getResources().getString(R.string.something_went_wrong), LoginOTP.this);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields for the client signup, which Volley reads when it builds the POST
                // body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("firstname", firstname);
                params.put("lastname", lastname);
                params.put("email", email);
                params.put("password", password);
                params.put("dob", dob);
                params.put("phone", phone);
                params.put("ssn", ssn);
                params.put("address", address);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                params.put("devicetoken", deviceToken);
                System.out.println("ClientParams"+params.keySet());

                return params;

            }
        };
        requestQueue.add(stringRequest);
    }



    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
    @Override
    public void onBackPressed() {
        // Closes this screen with the reverse slide animation, returning to whatever started it.
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

}
