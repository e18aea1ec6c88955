/*
 * Collects sign-up details for a client or a tax preparer and checks with the server that the
 * phone number and email are not already registered. It then sends a phone verification code
 * through Firebase and opens LoginOTP with every entered value as intent extras. The userType
 * extra read in onCreate picks which fields are shown, which validation chain runs and which
 * extras are sent. Control goes from the Next or Go tap to a validation method, then one or two
 * chained Volley POSTs, then SendOTP and verifyPhoneNumber, and ends in onCodeSent of the Firebase
 * callbacks. Photo capture, location and the birth-date picker fill shared fields that these later
 * steps read.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.icu.util.GregorianCalendar;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.GPSTracker;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

/**
 * Implements both the platform and the spinner-library date listeners. Only the spinner dialog is
 * opened here, so its onDateSet is the one that fills the birth date.
 */
public class Signup extends Activity implements DatePickerDialog.OnDateSetListener, com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener {
    /**
     * Request code for the gallery pick, matched in onActivityResult. It must stay distinct from
     * CAMERA_REQUEST, which is 20.
     */
    public static final int REQCODE = 100;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    /**
     * Verification id handed over by Firebase in onCodeSent. Being static, it stays readable
     * without an instance of this activity.
     */
    public static String mVerificationId;
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";
    /**
     * Latest picture bitmap. It starts as the layout's default image and is replaced after each
     * camera or gallery result.
     */
    static Bitmap mphoto;
    /**
     * Set by validation just before the server checks and again by SendOTP. Being static, the
     * values are shared by every instance of this screen.
     */
    static String emailAddress, userType, phonenumber;
    /**
     * Captured once in onCreate, so the date picker's default and latest allowed date are the day
     * this screen was opened.
     */
    Calendar myCalendar;
    SimpleDateFormat simpleDateFormat;
    /**
     * Firebase token and coordinates, passed on unchanged as extras to LoginOTP.
     */
    String deviceToken, latitude, longitude;
    /**
     * Base64 form of the compressed photo, rebuilt after every successful camera or gallery
     * result.
     */
    String encodedImage;
    TextView goText, textTakePic, dateOfBirthEdt, mTitle, txtdone;
    ImageView imgBack1, imgBack2, imgNext, imgPic, imgDrawer, imgWatch;
    EditText skypeEdt, ratingEdt, casesSolvedEdt, aboutEdt, companyDetailsEdt, experienceEdt, socialSecurity, addressEdt,
            emailAddressEdt, firstName, lastName, phoneEdt, passwordEdt;
    CountryCodePicker ccp;
    /**
     * Dialing prefix including its plus sign. The picker's change listener keeps it current, and
     * it is prepended to the typed phone digits.
     */
    String countryCodeWithPlus;
    LinearLayout linExp, linRating, linCasesSolved, linAbout, linCompDetails, lnDob, lnSkype, lnssn;
    byte[] imageBytes;
    /**
     * Last birth date picked, formatted as dd-MM-yyyy.
     */
    String from;
    private FirebaseAuth mAuth;
    /**
     * Written into the saved-state bundle under KEY_VERIFY_IN_PROGRESS in onSaveInstanceState.
     */
    private boolean mVerificationInProgress = false;
    private GPSTracker gpsTracker;
    /**
     * Progress dialog shown while the verification code is requested. It is built in findViewByIds
     * and dismissed by onVerificationFailed or onCodeSent.
     */
    private ProgressDialog dialogdialog;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Token from onCodeSent that lets Firebase resend the code.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private final int CAMERA_REQUEST = 20;
    /**
     * Path of the picture file. For both camera and gallery it ends up as the MediaStore copy
     * created by getImageUri.
     */
    private String filePath = null;


    /**
     * Runs after onCreate and on every return to the screen. When a location fix is available it
     * overwrites the coordinates read from the session; otherwise those are kept and the user is
     * prompted to turn on location.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh tracker is built on each resume rather than reused.
        gpsTracker = new GPSTracker(Signup.this);
        if (gpsTracker.canGetLocation()) {
            latitude = String.valueOf(gpsTracker.getLatitude());
            longitude = String.valueOf(gpsTracker.getLongitude());

        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Reads userType, binds the views, sets up the toolbar and country picker, creates the
     * Firebase callbacks and wires the clicks. findViewByIds must run before anything touches a
     * view or dialogdialog.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_signup);
        // Precondition: the launching intent supplies userType, because it is compared with
        // equalsIgnoreCase here and in every click handler.
        userType = getIntent().getStringExtra("userType");
        System.out.println("UserType in SignUp -" + userType);
        myCalendar = Calendar.getInstance();

        // Firebase is initialized before the instance id token is requested on the next line.
        FirebaseApp.initializeApp(Signup.this);
        // Whatever value comes back, null included, is forwarded unchanged to LoginOTP.
        deviceToken = FirebaseInstanceId.getInstance().getToken();

        //Get User Current Location...
        SessionManagement session = new SessionManagement(Signup.this);
        // Stored coordinates serve as a fallback. onResume replaces them when the GPS tracker can
        // get a location.
        HashMap<String, String> user = session.getUserDetails();
        latitude = user.get("latitude");
        longitude = user.get("longitude");
        System.out.println("onCreate loaction" + latitude + ",,,,," + longitude);

        // Same dd-MM-yyyy pattern as the birth-date text; here it is used only for logging in
        // onDateSet.
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // Passes the static userType. This call binds every view and creates dialogdialog, so it
        // must come before the drawable cast below and before any click.
        findViewByIds(userType);
        //To be use while updating base64 code
        mphoto = ((BitmapDrawable) imgPic.getDrawable()).getBitmap();

        // Clients cannot add a photo: the picture is neither clickable nor labelled for them.
        if (userType.equalsIgnoreCase("client")) {
            imgPic.setEnabled(false);
            imgPic.setClickable(false);
            textTakePic.setVisibility(View.GONE);
        }
        System.out.println("oncreate" + latitude + longitude);
        // Header widgets come from the toolbar. The drawer icon, first back icon and done text are
        // hidden; the second back icon and watch icon keep the layout's visibility.
        Toolbar toolbar = findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        imgBack2 = (ImageView) toolbar.findViewById(R.id.imgBack2);
        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);
        imgWatch = (ImageView) toolbar.findViewById(R.id.imgWatch);
        txtdone = (TextView) toolbar.findViewById(R.id.done);
        mTitle.setText("Sign Up");
        imgDrawer.setVisibility(View.GONE);
        imgBack1.setVisibility(View.GONE);
        txtdone.setVisibility(View.GONE);

        // The picker shows only the dialing code, with no flag or name code, and picks the country
        // automatically.
        ccp.showCloseIcon(false);
        ccp.showFlag(false);
        ccp.showNameCode(false);
        ccp.setCcpDialogShowPhoneCode(true);
        ccp.setAutoDetectedCountry(true);
        // Read once after auto-detection; the listener keeps it in sync afterwards. For example,
        // choosing a country with code 44 makes it +44.
        countryCodeWithPlus = ccp.getSelectedCountryCodeWithPlus();      //to get the country code detected
        ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                countryCodeWithPlus = ccp.getSelectedCountryCodeWithPlus();
            }
        });


        /* initializing varible of phone authentication*/
        mAuth = FirebaseAuth.getInstance();

        // Callbacks for Firebase phone verification, bound to this activity in verifyPhoneNumber.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Closes the progress dialog shown by SendOTP before the failure toasts appear.
                dialogdialog.dismiss();
                System.out.println("verificationFailed" + e);
                Toast.makeText(getApplicationContext(), "Verification Failed", Toast.LENGTH_SHORT).show();
                // For a malformed number both toasts show: the generic one first, then this one.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    Toast.makeText(getApplicationContext(), "InValid Phone Number", Toast.LENGTH_SHORT).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                }
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {

                // Once the code is sent, the id and resend token are stored and the screen moves
                // to LoginOTP with the form values for the current user type.
                dialogdialog.dismiss();
                Toast.makeText(getApplicationContext(), "Verification code has been send on your mobile number", Toast.LENGTH_SHORT).show();
                mVerificationId = verificationId;
                System.out.println("mVerificationId" + mVerificationId);
                mResendToken = token;
                System.out.println("mResendToken" + String.valueOf(mResendToken));
                // These are two independent checks. A userType matching neither sends nothing and
                // stays on this screen.
                if (userType.equalsIgnoreCase("client")) {
                    sendPhoneNumberCLient();
                }
                if (userType.equalsIgnoreCase("TaxPrepare")) {
                    sendPhoneNumberTaxPrepare();
                }
            }
        };


        /* Action of next Button */
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same user-type switch is used as in goText below. Any value other than
                // client or TaxPrepare closes the screen.
                if (userType.equalsIgnoreCase("client")) {
                    validationClient();
                } else if (userType.equalsIgnoreCase("TaxPrepare")) {
                    validationTaxPreparer();
                } else {
                    finish();
                }
            }
        });

        // Tapping Go does exactly what the Next arrow does.
        goText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userType.equalsIgnoreCase("client")) {
                    validationClient();
                } else if (userType.equalsIgnoreCase("TaxPrepare")) {
                    validationTaxPreparer();
                } else {
                    finish();
                }
            }
        });

        // Opens the spinner date picker, whose result arrives in the spinner-library onDateSet.
        dateOfBirthEdt.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View view) {
                Date date = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // Default and maximum are both the day myCalendar was captured, so no future birth
                // date can be chosen. The minimum is 1 January 1900, since month 0 is January.
                new SpinnerDatePickerDialogBuilder()
                        .context(Signup.this)
                        .callback(Signup.this)
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .showTitle(true)
                        .showDaySpinner(true)
                        .defaultDate(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH))
                        .maxDate(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH))
                        .minDate(1900, 0, 1)
                        .build()
                        .show();

            }
        });

        // Storage permission is asked for first; the photo chooser opens only once it is granted.
        imgPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRead();
            }
        });

    }


    /**
     * Camera Part
     */
    public void takePicture() {

        // Menu items are matched by their text, so the labels here and in the checks below must
        // stay identical.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(Signup.this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                if (options[item].equals("Take Photo")) {

                    try {
                        // A camera intent without an output URI returns a small bitmap in the
                        // "data" extra, which onActivityResult reads under CAMERA_REQUEST.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA_REQUEST);
                    } catch (SecurityException e) {
                        AJUtils.showToast("Please enable your camera permission first", Signup.this);
                        e.printStackTrace();
                    }

                } else if (options[item].equals("Choose from Gallery")) {
                    try {
                        // The gallery pick returns a content URI, which is handled under REQCODE.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQCODE);
                    } catch (SecurityException e) {
                        AJUtils.showToast("Please enable your gallery permission first", Signup.this);
                        e.printStackTrace();
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE. If it is already granted the chooser opens at once;
     * otherwise the answer arrives in onRequestPermissionsResult.
     */
    public void requestRead() {
        if (ContextCompat.checkSelfPermission(Signup.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Signup.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            takePicture();
        }
    }

    /**
     * Only the storage request is handled here; any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // Reads only the first result, because exactly one permission was requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePicture();
                } else {

                    AJUtils.showToast("permission Denied", Signup.this);
                }
                // The return keeps control from falling through to the default branch.
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * On success, both branches leave mphoto, imgPic, filePath, imageBytes and encodedImage
     * describing the new picture. Results whose resultCode is not RESULT_OK change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {

            // Thumbnail bitmap from the camera intent's "data" extra.
            mphoto = (Bitmap) data.getExtras().get("data");
            imgPic.setImageBitmap(mphoto);
            // The bitmap is saved to MediaStore so that it gets a file path.
            Uri tempUri = getImageUri(getApplicationContext(), mphoto);
            // CALL THIS METHOD TO GET THE ACTUAL PATH
            File finalFile = new File(getRealPathFromURI(tempUri));
            System.out.println("finalFile" + finalFile);
            filePath = finalFile.getPath();
            System.out.println("finalFile2" + filePath);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The first attempt uses quality 100; the OutOfMemoryError path below retries at 50.
            mphoto.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            imageBytes = stream.toByteArray();
            // Cleared first, so if encoding throws an ordinary Exception, encodedImage stays null.
            encodedImage = null;

            try {
                // Requests a collection before the Base64 string is allocated. That string is
                // about four bytes per three input bytes, so 300 KB of JPEG becomes roughly 400 KB
                // plus the line breaks DEFAULT adds.
                System.gc();
                encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                stream = new ByteArrayOutputStream();
                mphoto.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                imageBytes = stream.toByteArray();
                encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            }
        }

        // Gallery branch: the view loads the chosen URI, and the bitmap is then read back from the
        // view.
        if (requestCode == REQCODE && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    Uri selectedImage = data.getData();
                    imgPic.setImageURI(selectedImage);
                    selectedImage.getPath();
                    // This path is overwritten below by the path of the MediaStore copy.
                    filePath = selectedImage.getPath();
                } catch (Exception e) {
                    System.out.println("e" + e);
                    e.printStackTrace();
                }
                // Runs even if setImageURI threw, in which case it reads whatever bitmap the view
                // still holds. The cast requires the drawable to be a BitmapDrawable.
                mphoto = ((BitmapDrawable) imgPic.getDrawable()).getBitmap();
                Uri tempUri = getImageUri(getApplicationContext(), mphoto);
                File finalFile = new File(getRealPathFromURI(tempUri));
                System.out.println("finalFile" + finalFile);
                filePath = finalFile.getPath();
                System.out.println("finalFile2" + filePath);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Gallery pictures use quality 40, and the OutOfMemoryError retry uses the same
                // 40.
                mphoto.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                imageBytes = stream.toByteArray();
                encodedImage = null;

                try {
                    System.gc();
                    encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    stream = new ByteArrayOutputStream();
                    mphoto.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                    imageBytes = stream.toByteArray();
                    encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                }
            }
        }
    }

    /**
     * Inserts the bitmap into the MediaStore images collection with the title "Title" and returns
     * the content URI parsed from the string that insertImage gives back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row for the URI, which is the file path MediaStore keeps
     * for the image. The query must return a row that has that column.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, marking that field with an
     * error and focusing it. Only when all pass does it build the full phone number and start the
     * server checks. The order is names, email presence then format, password, phone, address,
     * Skype, experience, about, and company details.
     */
    private void validationTaxPreparer() {

        if (firstName.getText().toString().isEmpty()) {
            firstName.setError("Enter First Name");
            firstName.setFocusable(true);
            firstName.requestFocus();
        } else if (lastName.getText().toString().isEmpty()) {
            lastName.setError("Enter Last Name");
            lastName.setFocusable(true);
            lastName.requestFocus();
        } else if (emailAddressEdt.getText().toString().isEmpty()) {
            emailAddressEdt.setError("Enter email address");
            emailAddressEdt.setFocusable(true);
            emailAddressEdt.requestFocus();
        } else if (!AJUtils.emailValidator(emailAddressEdt.getText().toString())) {
            emailAddressEdt.setError("Enter Valid Email Address");
            emailAddressEdt.setFocusable(true);
            emailAddressEdt.requestFocus();
        } else if (passwordEdt.getText().toString().isEmpty()) {
            passwordEdt.setError("Enter password");
            passwordEdt.setFocusable(true);
            passwordEdt.requestFocus();
        } else if (phoneEdt.getText().toString().isEmpty()) {
            phoneEdt.setError("Enter your phone No.");
            phoneEdt.setFocusable(true);
            phoneEdt.requestFocus();
        } else if (addressEdt.getText().toString().isEmpty()) {
            addressEdt.setError("Enter your address");
            addressEdt.requestFocus();
            addressEdt.setFocusable(true);
        } else if (skypeEdt.getText().toString().isEmpty()) {
            skypeEdt.setError("Enter your Skype address");
            skypeEdt.setFocusable(true);
            skypeEdt.requestFocus();
        } else if (experienceEdt.getText().toString().isEmpty()) {
            experienceEdt.setError("Enter your Experience");
            experienceEdt.requestFocus();
            experienceEdt.setFocusable(true);
        } else if (aboutEdt.getText().toString().isEmpty()) {
            aboutEdt.setError("Enter About");
            aboutEdt.setFocusable(true);
            aboutEdt.requestFocus();
        } else if (companyDetailsEdt.getText().toString().isEmpty()) {
            companyDetailsEdt.setError("Enter your Company Details");
            companyDetailsEdt.setFocusable(true);
            companyDetailsEdt.requestFocus();
        } else {
            emailAddress = emailAddressEdt.getText().toString();
            // For example, prefix +44 and typed 12345 give +4412345. The typed part is joined
            // exactly as entered.
            phonenumber = countryCodeWithPlus + phoneEdt.getText().toString();
            checkTaxPrepareStatus(phonenumber, emailAddress);
        }
    }

    /**
     * First server check for tax preparers: posts mobile and email to CHECK_TAXPREPARER_APP.
     * Status "1" shows the server's message and stops; any other status goes on to
     * checkTaxprStatus.
     */
    private void checkTaxPrepareStatus(final String phonenumber, final String emailAddress) {
        // Indeterminate, non-cancelable dialog. Every path below dismisses it, including no
        // network, a parse failure and a Volley error.
        final ProgressDialog loading = ProgressDialog.show(Signup.this, "", "Please wait...", true, false);
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            loading.dismiss();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        } else {
            // A new request queue is created on every call.
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest sr = new StringRequest(Request.Method.POST, APIUrl.CHECK_TAXPREPARER_APP, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    System.out.println(" Response" + response);
                    try {
                        JSONObject resp = new JSONObject(response);
                        String status = resp.getString("status");
                        String taxmessage = resp.getString("message");
                        System.out.println("status" + status);
                        System.out.println(taxmessage);

                        if (status.equalsIgnoreCase("1")) {
                            AJUtils.showToast(taxmessage, Signup.this);
                        } else {
                            checkTaxprStatus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                    }
                }
            }, new Response.ErrorListener() {
                // On a network or HTTP error the dialog closes and only the stack trace is
                // printed; the user stays on the form.
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    error.printStackTrace();
                }
            }) {
                // Volley sends these entries as form fields in the POST body.
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", phonenumber);
                    params.put("email", emailAddress);
                    System.out.println(params);
                    return params;
                }
            };
            queue.add(sr);

        }
    }

    /**
     * Second check for tax preparers: posts only the mobile number to CHECK_TAXPREPARER. A status
     * other than "1" moves on to SendOTP.
     */
    private void checkTaxprStatus() {
        final ProgressDialog loading = ProgressDialog.show(Signup.this, "", "Please wait...", true, false);
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            loading.dismiss();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        } else {
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest sr = new StringRequest(Request.Method.POST, APIUrl.CHECK_TAXPREPARER, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    System.out.println(" Response" + response);
                    try {
                        JSONObject resp = new JSONObject(response);
                        String status = resp.getString("status");
                        String taxmessage = resp.getString("message");
                        System.out.println("status" + status);
                        System.out.println(taxmessage);

                        if (status.equalsIgnoreCase("1")) {
                            AJUtils.showToast(taxmessage, Signup.this);
                        } else {
                            SendOTP();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Reads the static phonenumber, not a parameter, so validationTaxPreparer must
                    // have set it first.
                    params.put("mobile", phonenumber);
                    System.out.println(params);
                    return params;
                }
            };
            queue.add(sr);

        }
    }

    /**
     * Same first-failure pattern as the tax preparer form, but over client fields: names, email,
     * phone, password, address, birth date and social security number. Here phone is checked
     * before password.
     */
    private void validationClient() {

        if (firstName.getText().toString().isEmpty()) {
            firstName.setError("Enter First Name");
            firstName.setFocusable(true);
            firstName.requestFocus();
        } else if (lastName.getText().toString().isEmpty()) {
            lastName.setError("Enter Last Name");
            lastName.setFocusable(true);
            lastName.requestFocus();
        } else if (emailAddressEdt.getText().toString().isEmpty()) {
            emailAddressEdt.setError("Enter email address");
            emailAddressEdt.setFocusable(true);
            emailAddressEdt.requestFocus();
        } else if (!AJUtils.emailValidator(emailAddressEdt.getText().toString())) {
            emailAddressEdt.setError("Enter Valid Email Address");
            emailAddressEdt.setFocusable(true);
            emailAddressEdt.requestFocus();
        } else if (phoneEdt.getText().toString().isEmpty()) {
            phoneEdt.setError("Enter your phone No.");
            phoneEdt.setFocusable(true);
            phoneEdt.requestFocus();

        } else if (passwordEdt.getText().toString().isEmpty()) {
            passwordEdt.setError("Enter password");
            passwordEdt.setFocusable(true);
            passwordEdt.requestFocus();
        } else if (addressEdt.getText().toString().isEmpty()) {
            addressEdt.setError("Enter your address");
            addressEdt.setFocusable(true);
            addressEdt.requestFocus();
        } else if (dateOfBirthEdt.getText().toString().isEmpty()) {
            // The birth date is a TextView that only the date picker fills, so it stays empty
            // until a date is picked.
            dateOfBirthEdt.setError("Enter your DOB");
            dateOfBirthEdt.setFocusable(true);
            dateOfBirthEdt.requestFocus();
        } else if (socialSecurity.getText().toString().isEmpty()) {
            socialSecurity.setError("Enter your SSL No.");
            socialSecurity.setFocusable(true);
            socialSecurity.requestFocus();
        } else {
            phonenumber = countryCodeWithPlus + phoneEdt.getText().toString();
            emailAddress = emailAddressEdt.getText().toString();
            // Starts the client chain: the client check first, then the tax preparer check on the
            // same number.
            checkClentExistence(phonenumber, emailAddress);
        }
    }

    /**
     * Posts mobile and email to CHECK_CLIENT_APP. "1" shows the message and "0" continues to
     * checkTaxStatus; any other status only closes the dialog.
     */
    private void checkClentExistence(final String phonenumber, final String emailAddress) {
        final ProgressDialog loading = ProgressDialog.show(Signup.this, "", "Please wait...", true, false);
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            loading.dismiss();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        } else {
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest sr = new StringRequest(Request.Method.POST, APIUrl.CHECK_CLIENT_APP, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    System.out.println(" Response" + response);
                    try {
                        JSONObject resp = new JSONObject(response);
                        String status = resp.getString("status");
                        String message = resp.getString("message");
                        System.out.println("messsage" + message);
                        System.out.println("status" + status);
                        if (status.equalsIgnoreCase("1")) {
                            AJUtils.showToast(message, Signup.this);
                        }
                        if (status.equalsIgnoreCase("0")) {
                            checkTaxStatus(phonenumber);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", phonenumber);
                    params.put("email", emailAddress);
                    System.out.println(params);
                    return params;
                }
            };
            queue.add(sr);

        }
    }
    /**
     * Second client check: posts the mobile to CHECK_TAXPREPARER, the same endpoint
     * checkTaxprStatus uses. Status "1" shows its message; anything else calls SendOTP.
     */
    private void checkTaxStatus(final String phonenumber) {
        final ProgressDialog loading = ProgressDialog.show(Signup.this, "", "Please wait...", true, false);
        if (!AJUtils.isNetworkAvailable(getApplicationContext())) {
            loading.dismiss();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        } else {
            RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
            StringRequest sr = new StringRequest(Request.Method.POST, APIUrl.CHECK_TAXPREPARER, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    System.out.println(" Response" + response);
                    try {
                        JSONObject resp = new JSONObject(response);
                        String status = resp.getString("status");
                        String message = resp.getString("message");
                        System.out.println("status" + status);

                        if (status.equalsIgnoreCase("1")) {
                            AJUtils.showToast(message, Signup.this);
                        } else {
                            SendOTP();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getApplicationContext());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", phonenumber);
                    System.out.println(params);
                    return params;
                }
            };
            queue.add(sr);

        }
    }


    /**
     * Rebuilds phonenumber from the picker and the field, shows dialogdialog, and either reports
     * no network or starts Firebase verification. With a network, the dialog stays up until a
     * verification callback dismisses it.
     */
    private void SendOTP() {
        // The fields are read again here, so edits made while the server checks ran are what gets
        // verified.
        phonenumber = countryCodeWithPlus + phoneEdt.getText().toString();
        System.out.println(phonenumber);
        dialogdialog.show();
        if (!AJUtils.isNetworkAvailable(getApplication())) {
            dialogdialog.dismiss();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
        } else {
            dialogdialog.show();
            verifyPhoneNumber();
        }
    }

    /**
     * Results arrive through mCallbacks: onCodeSent leads to LoginOTP, and onVerificationFailed
     * shows toasts and leaves the user on the form.
     */
    private void verifyPhoneNumber() {
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phonenumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                Signup.this,               // Activity (for callback binding)
                mCallbacks);        // OnVerificationStateChangedCallbacks
    }


    /**
     * Copies the tax preparer form into extras for LoginOTP, together with userType, coordinates,
     * device token and data "signup". It runs from onCodeSent, so the fields are read as they
     * stand when the code is sent.
     */
    private void sendPhoneNumberTaxPrepare() {
        final String firstnameStr = firstName.getText().toString();
        final String lastNameStr = lastName.getText().toString();
        final String emailStr = emailAddressEdt.getText().toString();
        // The prefix is joined again here from the same picker value and field that SendOTP used.
        final String phoneStr = countryCodeWithPlus + phoneEdt.getText().toString();
        final String passwordStr = passwordEdt.getText().toString();
        final String addressStr = addressEdt.getText().toString();
        final String skypeStr = skypeEdt.getText().toString();
        final String experiStr = experienceEdt.getText().toString();
        final String aboutStr = aboutEdt.getText().toString();
        final String companyStr = companyDetailsEdt.getText().toString();
        Intent intent = new Intent(Signup.this, LoginOTP.class);
        intent.putExtra("userType", userType);
        intent.putExtra("firstname", firstnameStr);
        intent.putExtra("lastname", lastNameStr);
        intent.putExtra("email", emailStr);
        intent.putExtra("phone", phoneStr);
        intent.putExtra("password", passwordStr);
        intent.putExtra("address", addressStr);
        intent.putExtra("skype", skypeStr);
        intent.putExtra("experience", experiStr);
        intent.putExtra("about", aboutStr);
        intent.putExtra("company", companyStr);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("deviceToken", deviceToken);
        intent.putExtra("data", "signup");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Client version of the hand-off to LoginOTP. Instead of Skype, experience, about and company,
     * it adds the birth date in server form and the social security number.
     */
    private void sendPhoneNumberCLient() {
        final String firstnameStr = firstName.getText().toString();
        final String lastNameStr = lastName.getText().toString();
        final String emailStr = emailAddressEdt.getText().toString();
        final String phoneStr = countryCodeWithPlus + phoneEdt.getText().toString();
        final String ssnStr = socialSecurity.getText().toString();
        final String dobStr = dateOfBirthEdt.getText().toString();
        final String passwordStr = passwordEdt.getText().toString();
        final String addressStr = addressEdt.getText().toString();

        // Converts the picker's dd-MM-yyyy text to yyyy-MM-dd, so 09-05-2000 becomes 2000-05-09.
        // If parsing fails, dateServer stays null and a null dob extra is sent.
        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
        String dateServer = null;
        try {
            Date date = fmt.parse(dobStr);
            dateServer = fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Signup.this, LoginOTP.class);
        intent.putExtra("userType", userType);
        intent.putExtra("firstname", firstnameStr);
        intent.putExtra("lastname", lastNameStr);
        intent.putExtra("email", emailStr);
        intent.putExtra("phone", phoneStr);
        intent.putExtra("password", passwordStr);
        intent.putExtra("address", addressStr);
        intent.putExtra("dob", dateServer);
        intent.putExtra("ssn", ssnStr);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("deviceToken", deviceToken);
        intent.putExtra("data", "signup");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

    }

    /**
     * Creates the verification progress dialog and binds all form views. For TaxPrepare it shows
     * the experience, about, company and Skype rows and hides rating, cases solved, birth date and
     * social security; other types keep the layout's own visibility.
     */
    private void findViewByIds(String userType) {
        dialogdialog = new ProgressDialog(Signup.this);
        dialogdialog.setMessage(getResources().getString(R.string.verifyNumber));
        goText = (TextView) findViewById(R.id.goText);
        textTakePic = (TextView) findViewById(R.id.textTakePic);
        imgNext = (ImageView) findViewById(R.id.imgNext);
        linExp = (LinearLayout) findViewById(R.id.linExp);
        linRating = (LinearLayout) findViewById(R.id.linRating);
        linCasesSolved = (LinearLayout) findViewById(R.id.linCasesSolved);
        linAbout = (LinearLayout) findViewById(R.id.linAbout);
        linCompDetails = (LinearLayout) findViewById(R.id.linCompDetails);
        lnDob = (LinearLayout) findViewById(R.id.lnDob);
        lnSkype = (LinearLayout) findViewById(R.id.lnSkype);
        lnssn = (LinearLayout) findViewById(R.id.lnssn);
        imgPic = (ImageView) findViewById(R.id.imgPic);

        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);
        emailAddressEdt = (EditText) findViewById(R.id.emailAddressEdt);
        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        phoneEdt = (EditText) findViewById(R.id.phoneEdt);
        passwordEdt = (EditText) findViewById(R.id.passwordEdt);
        addressEdt = (EditText) findViewById(R.id.addressEdt);
        dateOfBirthEdt = (TextView) findViewById(R.id.dateOfBirthEdt);
        socialSecurity = (EditText) findViewById(R.id.socialSecurity);
        skypeEdt = (EditText) findViewById(R.id.skypeEdt);
        experienceEdt = (EditText) findViewById(R.id.experienceEdt);
        ratingEdt = (EditText) findViewById(R.id.ratingEdt);
        casesSolvedEdt = (EditText) findViewById(R.id.casesSolvedEdt);
        aboutEdt = (EditText) findViewById(R.id.aboutEdt);
        companyDetailsEdt = (EditText) findViewById(R.id.companyDetailsEdt);

        if (userType.equalsIgnoreCase("TaxPrepare")) {
            linExp.setVisibility(View.VISIBLE);
            linRating.setVisibility(View.GONE);
            linCasesSolved.setVisibility(View.GONE);
            linAbout.setVisibility(View.VISIBLE);
            linCompDetails.setVisibility(View.VISIBLE);
            lnDob.setVisibility(View.GONE);
            lnSkype.setVisibility(View.VISIBLE);
            lnssn.setVisibility(View.GONE);
        }
        phoneEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clears the hint on any focus change, gaining or losing, and never restores it.
                phoneEdt.setHint("");
            }
        });
        // Lets the company details field accept several lines of text.
        companyDetailsEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }


    /**
     * Closes with the reverse of the slide used when opening LoginOTP.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }


    /**
     * Stores mVerificationInProgress under KEY_VERIFY_IN_PROGRESS alongside the platform's saved
     * state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, mVerificationInProgress);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        new GregorianCalendar(year, month, dayOfMonth);
    }

    /**
     * Spinner picker result. monthOfYear is zero-based, so 2000, 4, 9 gives 9 May 2000 and the
     * text 09-05-2000, which sendPhoneNumberCLient later converts for the server.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDateSet(com.tsongkha.spinnerdatepicker.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Uses the android.icu GregorianCalendar, which is why both date callbacks are marked for
        // API level N.
        GregorianCalendar calendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        System.out.println("dateOfBirthEdtCheck" + simpleDateFormat.format(calendar.getTime()));
        // Formats the millisecond value directly, because SimpleDateFormat.format accepts a Number
        // and treats it as milliseconds.
        from = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTimeInMillis());
        dateOfBirthEdt.setText(from);
    }


}
