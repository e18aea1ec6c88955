/*
 * Shows and edits the signed-in user's profile, for one of two user types given by the "usertype"
 * argument. A "client" profile is filled from the local SQLite record and saved through a form
 * POST. A "TaxPrepare" profile is loaded from a server request and saved through a multipart POST
 * that also carries the profile picture. onCreateView binds the views, reads ids and tokens from
 * the session, and wires the listeners that lead to each type's validate-then-update pair. A new
 * picture comes through requestRead, takePicture and onActivityResult, which set mphoto and imgCa
 * for the next upload.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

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
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.tsongkha.spinnerdatepicker.DatePicker;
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

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.database.HospitalField;
import belvetro.anthobexitsolutions.com.database.SQLiteDatabaseHandler;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;
import belvetro.anthobexitsolutions.com.networkClass.VolleyMultiPartRequest;

/**
 * Both date-set interfaces are implemented, but only the spinner picker's callback writes a date;
 * the framework one has an empty body.
 */
public class MyProfile extends Fragment implements DatePickerDialog.OnDateSetListener,  com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener {
    /**
     * Request code passed to requestPermissions in requestRead and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the gallery pick in takePicture; onActivityResult uses it to tell a gallery
     * result from a camera result.
     */
    public static final int REQCODE = 100;
    /**
     * Set together with b in onActivityResult from the JPEG bytes of the newly chosen picture.
     */
    String encodedImage;
    byte[] b;
    EditText firstName;
    EditText lastName;
    EditText clientAddress;
    EditText phoneNumAndroid;
    EditText emailAddressEdt;
    ImageView imgCa;
    TextView updatePic;
    EditText totalExp;
    EditText aboutEdt;
    EditText ssnEdt;
    EditText casesSolvedEdt;
    EditText companyDetailsEdt;
    EditText ratingBarNum;
    EditText skypeDetails;
    Button updateProfile;
    /**
     * Holds the session's "client_id"; it is sent as "clientid" for a client and as
     * "taxpreparerid" for a tax preparer.
     */
    String userId;
    LinearLayout linRating;
    LinearLayout linCasesSolved;
    LinearLayout linCompDetails;
    LinearLayout lnSkype;
    LinearLayout lnTotalExp;
    LinearLayout lnSsn;
    LinearLayout lnDob;
    LinearLayout linAbout;
    RatingBar ratingBar;
    /**
     * Used by setFieldsClient to read the stored client record, while db is the handler
     * updateClient writes through.
     */
    SQLiteDatabaseHandler database;
    View view;
    SessionManagement sessionManagement;
    TextView dobTxt;
    Calendar myCalendar;
    /**
     * Pattern dd-MM-yyyy, which onDateSet uses to write dobTxt; it must match the input pattern
     * validateCLient parses, or every save fails on the date.
     */
    SimpleDateFormat simpleDateFormat;
    private SQLiteDatabaseHandler db;
    String authToken,latitude,longitude,deviceToken;
    /**
     * Request code for the camera intent, checked in onActivityResult.
     */
    private final int CAMERA_REQUEST = 20;
    /**
     * Bitmap that updateTaxPrepare compresses into the "picture" part. It is replaced by a camera
     * or gallery result and refreshed from imgCa at each save.
     */
    Bitmap mphoto;
    /**
     * Path of the last picked or captured image, filled in onActivityResult.
     */
    private String filePath = null;

    public MyProfile() {

    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root must be stored before findViewById runs, because every lookup there
        // goes through this field.
        view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        findViewById();
        Bundle bundle = getArguments();
        // The fragment needs arguments with a "usertype" entry. Later checks compare it
        // case-insensitively with "client" and "TaxPrepare", and any other value matches neither
        // branch.
        final String usertype = bundle.getString("usertype");
        System.out.println("User Type"+usertype);
        sessionManagement = new SessionManagement(getContext());
        // Keys read from the session map; a missing key yields null, which is then sent as that
        // request parameter's value.
        HashMap<String, String> userDetails = sessionManagement.getUserDetails();
        userId = userDetails.get("client_id");
        latitude = userDetails.get("latitude");
        longitude = userDetails.get("longitude");
        authToken = userDetails.get("auth_token");
        deviceToken = userDetails.get("DeviceToken");
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        db = new SQLiteDatabaseHandler(getContext());

        // A client cannot change the picture: the update label is hidden and the image neither
        // responds to taps nor clicks.
        if(usertype.equalsIgnoreCase("client"))
        {
            updatePic.setVisibility(View.GONE);
            imgCa.setEnabled(false);
            imgCa.setClickable(false);
            setFieldsClient();
        }
        // The server profile request is asynchronous, so the fields stay at their layout values
        // until its response arrives.
        if(usertype.equalsIgnoreCase("TaxPrepare"))
        {
            setFieldsTax(userId,authToken);
            updatePic.setVisibility(View.VISIBLE);
            imgCa.setEnabled(true);
            imgCa.setClickable(true);
        }

        // mphoto starts as the layout's bitmap in imgCa; updateTaxPrepare takes the picture shown
        // at the save, so a save without a new photo uploads the loaded picture again. This cast
        // requires the layout's drawable to be a BitmapDrawable.
        mphoto = ((BitmapDrawable) imgCa.getDrawable()).getBitmap();
        // Today's date becomes both the default and the latest selectable date in the birth-date
        // picker, so a future date cannot be picked.
        myCalendar = Calendar.getInstance();

        // The host activity's toolbar views are static fields, so this fragment sets the title and
        // swaps the drawer icon for a back arrow directly.
        BaseAcivity2.mTitle.setText(getResources().getString(R.string.my_profile));
        BaseAcivity2.relBelow.setVisibility(View.GONE);
        BaseAcivity2.imgDrawer.setVisibility(View.GONE);
        BaseAcivity2.imgBack1.setVisibility(View.VISIBLE);

        // Back replaces this fragment with the home screen for the same user type and passes the
        // type on. The checks compare against string resources rather than the literals used
        // elsewhere in this method.
        BaseAcivity2.imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usertype.equalsIgnoreCase(getResources().getString(R.string.client_check))) {
                    ClientHome clientHome = new ClientHome();
                    Bundle bundle = new Bundle();
                    bundle.putString(getResources().getString(R.string.usertype), usertype);
                    clientHome.setArguments(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right);
                    transaction.replace(R.id.content_frame, clientHome);
                    transaction.addToBackStack("tag");
                    transaction.commit();
                }
                if (usertype.equalsIgnoreCase(getResources().getString(R.string.tax_preparer_check))) {
                    TaxPreHome taxPreHome = new TaxPreHome();
                    Bundle bundle = new Bundle();
                    bundle.putString(getResources().getString(R.string.usertype), usertype);
                    taxPreHome.setArguments(bundle);
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_from_left, R.anim.slide_to_right);
                    transaction.replace(R.id.content_frame, taxPreHome);
                    transaction.addToBackStack("tag");
                    transaction.commit();
                }
            }
        });

        // Each user type runs its own validation, and that validation alone decides whether a
        // request is sent.
        updateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(usertype.equalsIgnoreCase("client")){
                    validateCLient();
                }
                if(usertype.equalsIgnoreCase("TaxPrepare")){

                    validateTaxPrepare();
                }
            }
        });
        // A client hides six tax-preparer sections. A tax preparer shows four sections and hides
        // date of birth and SSN, and lnTotalExp and linAbout keep their layout visibility.
        if(usertype.equalsIgnoreCase("client")) {
            linRating.setVisibility(View.GONE);
            linCasesSolved.setVisibility(View.GONE);
            linCompDetails.setVisibility(View.GONE);
            lnSkype.setVisibility(View.GONE);
            lnTotalExp.setVisibility(View.GONE);
            linAbout.setVisibility(View.GONE);
        }
        else  if(usertype.equalsIgnoreCase("TaxPrepare")) {
            linRating.setVisibility(View.VISIBLE);
            linCasesSolved.setVisibility(View.VISIBLE);
            linCompDetails.setVisibility(View.VISIBLE);
            lnSkype.setVisibility(View.VISIBLE);
            lnDob.setVisibility(View.GONE);
            lnSsn.setVisibility(View.GONE);
        }
        // The picker allows dates from 1 January 1900 up to today. Months are zero-based here, so
        // the 0 in minDate means January.
        dobTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date date = new Date();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // The picked date comes back through onDateSet(DatePicker, ...) because this
                // fragment is passed as the callback.
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                        .context(getContext())
                        .callback(MyProfile.this)
                        .spinnerTheme(R.style.NumberPickerStyle)
                        .showTitle(true)
                        .showDaySpinner(true)
                        .defaultDate(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH))
                        .maxDate(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH))
                        .minDate(1900, 0, 1);
                builder.build().show();

            }
        });

        // Taps reach here only for a tax preparer, since the client branch disables the image.
        imgCa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestRead();
            }
        });

        return view;
    }

    /**
     * Fetches the tax preparer's profile and copies it into the form. Nothing is sent when no
     * network is available.
     */
    private void setFieldsTax(final String taxpreid, final String authToken) {
        if (!AJUtils.isNetworkAvailable(getActivity())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
        } else {
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.TAXPREPARE_PROFILE, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    System.out.println("Response"+response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        System.out.println("status"+status);
                        System.out.println(message);
                        // Status "1" means success. Each element of "data" overwrites the same
                        // fields, so when there are several, the last one is shown.
                        if (status.equalsIgnoreCase("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for(int i = 0;i<jsonArray.length();i++)
                            {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // The value is read and dropped; if the key is missing, getString
                                // throws JSONException and the catch below shows the generic
                                // error.
                                jsonObject1.getString("RT_101");
                                String firstname = jsonObject1.getString("RT_102");
                                String lastname = jsonObject1.getString("RT_103");
                                String emailid = jsonObject1.getString("RT_104");
                                String mobileno = jsonObject1.getString("RT_105");
                                String address = jsonObject1.getString("RT_107");
                                String about = jsonObject1.getString("RT_108");
                                String picture = jsonObject1.getString("RT_109");
                                String casesolved = jsonObject1.getString("RT_110");
                                String experience = jsonObject1.getString("RT_111");
                                String skype = jsonObject1.getString("RT_112");
                                String company = jsonObject1.getString("RT_113");
                                String rating = jsonObject1.getString("rating");
                                System.out.println("pictute_det"+picture);
                                firstName.setText(firstname);
                                lastName.setText(lastname);
                                clientAddress.setText(address);
                                phoneNumAndroid.setText(mobileno);
                                emailAddressEdt.setText(emailid);
                                totalExp.setText(experience);
                                aboutEdt.setText(about);
                                casesSolvedEdt.setText(casesolved);
                                companyDetailsEdt.setText(company);
                                skypeDetails.setText(skype);
                                // A rating of "4.5" shows four and a half stars. A non-numeric
                                // value throws NumberFormatException, which the catch below turns
                                // into the generic error toast.
                                ratingBar.setRating(Float.parseFloat(rating));
                                // The image URL is UPLOAD_PIC with the returned file name
                                // appended; Picasso fills imgCa asynchronously.
                                Picasso.get().load(APIUrl.UPLOAD_PIC+picture).into(imgCa);
                            }

                        }else if(status.equalsIgnoreCase("0")||message.equalsIgnoreCase(getResources().getString(R.string.auth_token_expired))){
                            logout();

                        } else {
                            AJUtils.showToast(message,getContext());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                }
            }) {
                // Sent as form fields of the POST body.
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("taxpreparerid", taxpreid);
                    params.put("authToken",authToken);
                    return params;
                }
            };

            requestQueue.add(stringRequest);
        }
    }
    /**
     * Restarts BaseAcivity2 with a LOGOUT flag and the "TaxPrepare" user type, clearing activities
     * above it, then finishes the current activity. Only setFieldsTax calls it.
     */
    private void logout() {
        Intent intent = new Intent(getActivity(), BaseAcivity2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("LOGOUT", true);
        intent.putExtra("userType","TaxPrepare");
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Copies the record returned by getalldetails into the client form. The picture and the
     * tax-preparer fields are left as they are.
     */
    private void setFieldsClient() {
        database = new SQLiteDatabaseHandler(getContext());
        HospitalField hospitalField = database.getalldetails();
        // getalldetails is called here a second time, only to print its result.
        System.out.println(hospitalField + "," + database.getalldetails());

        String firstn = hospitalField.getFirstname();
        String lastn = hospitalField.getLastname();
        String clientadd = hospitalField.getAddress();
        String phone = hospitalField.getPhone();
        String email = hospitalField.getEmail();
        String dobNum = hospitalField.getDob();
        String ssnNum = hospitalField.getSsn();

        firstName.setText(firstn);
        lastName.setText(lastn);
        clientAddress.setText(clientadd);
        phoneNumAndroid.setText(phone);
        emailAddressEdt.setText(email);
        dobTxt.setText(dobNum);
        ssnEdt.setText(ssnNum);

    }

    /**
     * Only the first empty field, checked from top to bottom, gets an error, and nothing is sent
     * until all four required fields are filled and the date of birth parses. Phone and email are
     * not checked.
     */
    private void validateCLient() {
        if (firstName.getText().toString().isEmpty()) {
            firstName.setError("Enter First Name");
            firstName.setFocusable(true);
        }else  if (lastName.getText().toString().isEmpty()) {
            lastName.setError("Enter Last Name");
        } else if (clientAddress.getText().toString().isEmpty()) {
            clientAddress.setError("Enter Address");
            clientAddress.setFocusable(true);
        }
        else if (ssnEdt.getText().toString().isEmpty()) {
            ssnEdt.setError("Enter SSN");
        }
        else{
            String firstnameStr = firstName.getText().toString();
            String lastnameStr = lastName.getText().toString();
            String clientaddressStr = clientAddress.getText().toString();
            String phoneStr = phoneNumAndroid.getText().toString();
            String emailStr = emailAddressEdt.getText().toString();
            String dobstr = dobTxt.getText().toString();
            String ssnStr = ssnEdt.getText().toString();
            // The picker writes dates as dd-MM-yyyy, but the server receives yyyy-MM-dd;
            // "05-03-1990" is sent as "1990-03-05". If dobTxt holds text that does not parse, it
            // gets an error and nothing is sent.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date inputDate = null;
            String outputDate = null;
            try {
                inputDate = inputFormat.parse(dobstr);
                outputDate = outputFormat.format(inputDate);
            } catch (ParseException e) {
                e.printStackTrace();
                dobTxt.setError("Enter your DOB");
                return;
            }
            // The local record keeps the date as dd-MM-yyyy, as shown in dobTxt, while the server
            // gets the yyyy-MM-dd form in outputDate.
            HospitalField hospitalField = new HospitalField(firstnameStr,lastnameStr,clientaddressStr,phoneStr,emailStr,dobstr,ssnStr);
            // The local database is updated only once the server has taken the update.
            updateClient(firstnameStr,lastnameStr,clientaddressStr,outputDate,ssnStr,hospitalField);
        }

    }

    /**
     * Sends a client's profile edits, then updates the local record. The progress dialog cannot be
     * cancelled, so every path must close it: hide when offline, dismiss in both listeners.
     */
    private void updateClient(final String firstname, final String lastname, final String clientaddress, final String dob, final String ssn, final HospitalField hospitalField) {
        final ProgressDialog pd = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
        if (!AJUtils.isNetworkAvailable(getActivity())) {
            pd.hide();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
        } else {
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.UPDATE_CLIENT, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    pd.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");
                        System.out.println("status" + status);
                        System.out.println(message);
                        // For this endpoint, status "0" counts as success: only then is the local
                        // record written and the server message shown. Any other status shows a
                        // fixed message and leaves the local record unchanged.
                        if (status.equalsIgnoreCase("0")) {
                            db.updateProfilee(hospitalField);
                            AJUtils.showToast(message, getContext());
                        }else{
                            AJUtils.showToast("Please Update Different fields",getContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                }
            }) {
                // Phone and email are not among the sent fields, although they are stored locally
                // on success.
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("firstname", firstname);
                    params.put("lastname", lastname);
                    params.put("address", clientaddress);

                    params.put("ssn", ssn);
                    params.put("dob", dob);
                    params.put("clientid", userId);
                    params.put("authToken", authToken);
                    params.put("latitude", latitude);
                    params.put("longitude", longitude);
                    params.put("devicetoken", deviceToken);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Shows an error on the first empty field among seven, checked from top to bottom, and sends
     * nothing until all seven are filled. Cases solved and rating are neither checked nor sent.
     */
    private void validateTaxPrepare() {
        if (firstName.getText().toString().isEmpty()) {
            firstName.setError("Enter First Name");
            firstName.setFocusable(true);
        }else  if (lastName.getText().toString().isEmpty()) {
            lastName.setError("Enter Last Name");
        } else if (clientAddress.getText().toString().isEmpty()) {
            clientAddress.setError("Enter Address");
            clientAddress.setFocusable(true);
        }
        else if (aboutEdt.getText().toString().isEmpty()) {
            aboutEdt.setError("Enter About");
            aboutEdt.setFocusable(true);
        }
        else  if (totalExp.getText().toString().isEmpty()) {
            totalExp.setError("Enter Total Experience");
            totalExp.setFocusable(true);
        } else if (companyDetailsEdt.getText().toString().isEmpty()) {

            companyDetailsEdt.setError("Enter your Company Detail");
            companyDetailsEdt.setFocusable(true);
        } else if (skypeDetails.getText().toString().isEmpty()) {

            skypeDetails.setError("Enter your Skype Details");
            skypeDetails.setFocusable(true);
        }else {
            String firstnameStr = firstName.getText().toString();
            String lastnameStr = lastName.getText().toString();
            String clientaddressStr = clientAddress.getText().toString();
            String aboutStr = aboutEdt.getText().toString();
            String totalxp = totalExp.getText().toString();
            String companystr = companyDetailsEdt.getText().toString();
            String skypestr = skypeDetails.getText().toString();


            updateTaxPrepare(firstnameStr, lastnameStr,clientaddressStr,aboutStr,totalxp,companystr,skypestr);
        }

    }


    /**
     * Sends the tax preparer's fields and the current picture in one multipart request. The
     * progress dialog works as in updateClient.
     */
    private void updateTaxPrepare(final String firstname,final String lastname,final String clientaddress,final String about,final String totalxp,final String companydetails,final String skype) {
        final ProgressDialog pd = ProgressDialog.show(getContext(), "", "Please wait...", true, false);

        if (!AJUtils.isNetworkAvailable(getActivity())) {
            pd.hide();
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
        } else {
            // The picture shown now is uploaded; imgCa shows none while Picasso is still loading.
            if (imgCa.getDrawable() != null) {
                mphoto = ((BitmapDrawable) imgCa.getDrawable()).getBitmap();
            }
            VolleyMultiPartRequest volleyMultipartRequest = new VolleyMultiPartRequest(Request.Method.POST, APIUrl.UPDATE_TAX_PREPARE,
                    new Response.Listener<NetworkResponse>() {
                        @Override
                        public void onResponse(NetworkResponse response) {
                            pd.dismiss();

                            System.out.println("Network Response"+response);
                            String resultResponse = new String(response.data);

                            try {
                                JSONObject result = new JSONObject(resultResponse);
                                String status = result.getString("status");
                                String message = result.getString("message");
                                System.out.println(message);
                                // Both branches show the server message, so the user sees the same
                                // toast whatever the status is.
                                if (status.equalsIgnoreCase("1")) {
                                   AJUtils.showToast(message, getContext());
                                }else{
                                    AJUtils.showToast(message,getContext());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                AJUtils.showToast(getResources().getString(R.string.something_went_wrong), getContext());
                            }
                        }
                    }, new Response.ErrorListener() {
                // A network or HTTP failure only closes the dialog; unlike the other requests, no
                // toast is shown.
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> itemValues = new HashMap<String, String>();
                    itemValues.put("firstname", firstname);
                    itemValues.put("lastname", lastname);
                    itemValues.put("address", clientaddress);

                    itemValues.put("skype", skype);
                    itemValues.put("company", companydetails);
                    itemValues.put("about", about);
                    itemValues.put("experience", totalxp);


                    itemValues.put("taxpreparerid", userId);
                    itemValues.put("authToken", authToken);
                    itemValues.put("latitude", latitude);
                    itemValues.put("longitude", longitude);
                    itemValues.put("devicetoken", deviceToken);

                    return itemValues;
                }

                // The part name is the send time in milliseconds plus ".jpeg"; a send at
                // 1234567890123 ms uploads "1234567890123.jpeg".
                @Override
                public Map<String, VolleyMultiPartRequest.DataPart> getByteData() {
                    Map<String, VolleyMultiPartRequest.DataPart> params = new HashMap<>();
                    long imagename = System.currentTimeMillis();
                    params.put("picture", new DataPart(imagename + ".jpeg", getFileDataFromDrawable(mphoto)));

                    System.out.println("picture"+params);
                    return params;
                }
            };
            Volley.newRequestQueue(getContext()).add(volleyMultipartRequest);
        }
    }

    /**
     * Compresses a bitmap to JPEG at quality 80 in memory and returns the bytes for the multipart
     * upload.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();

    }


    /**
     * When storage access is not yet granted, this tap only asks for it.
     * onRequestPermissionsResult does not open the chooser, so the user must tap again after
     * granting.
     */
    public void requestRead() {
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        } else {
            takePicture();
        }
    }

    /**
     * Offers camera, gallery or cancel. The choice is matched by its label text, so changing a
     * label in options also requires changing the matching comparison.
     */
    public void takePicture() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // A SecurityException from starting the activity is turned into a toast asking the
                // user to grant the permission.
                if (options[item].equals("Take Photo")) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA_REQUEST);
                    } catch (SecurityException e) {
                        AJUtils.showToast("Please enable your camera permission first", getContext());
                        e.printStackTrace();
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    try {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(pickPhoto, REQCODE);
                    } catch (SecurityException e) {
                        AJUtils.showToast("Please enable your gallery permission first", getContext());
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
     * For the storage request code, a denial shows a toast, and the method returns without calling
     * super. Other request codes go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AJUtils.showToast("permission Denied", getContext());
                }
                return;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Both branches update imgCa and mphoto, so the next save uploads the new picture. Results
     * that are not OK, such as a cancelled pick, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // Without an output URI, the camera returns only a small bitmap in the "data" extra,
            // and that is what gets shown and uploaded.
            mphoto = (Bitmap) data.getExtras().get("data");
            imgCa.setImageBitmap(mphoto);
            // The captured bitmap is inserted into the shared MediaStore so a file path can be
            // read back for filePath; every capture adds a new gallery image. A failed insert
            // leaves filePath as it was.
            Uri imageUri = getImageUri(getContext(), mphoto);
            if (imageUri != null) {
                File finalFile = new File(getRealPathFromURI(imageUri));
                System.out.println("finalFile" + finalFile);
                filePath = finalFile.getPath();
                System.out.println("finalFile2" + filePath);
            }
            // The capture is encoded as JPEG at quality 100 and Base64. If that runs out of
            // memory, it is encoded again at quality 50.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mphoto.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            b = baos.toByteArray();
            encodedImage = null;
            try {
                System.gc();
                encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

            } catch (Exception e) {
                e.printStackTrace();

            } catch (OutOfMemoryError e) {
                baos = new ByteArrayOutputStream();
                mphoto.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                b = baos.toByteArray();
                encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

            }
        }
        // A gallery pick is shown from its URI, then read back from imgCa as a bitmap. mphoto is
        // therefore the decoded image rather than the original file.
        if (requestCode == REQCODE && resultCode == Activity.RESULT_OK) {

            if (data != null) {
                Uri filepath = null;
                try {
                    filepath = data.getData();
                    imgCa.setImageURI(filepath);
                    filepath.getPath();
                    // filePath first takes the content URI's path; a successful MediaStore insert
                    // below replaces it with the inserted file's path.
                    filePath = filepath.getPath();
                } catch (Exception e) {
                    System.out.println("e" + e);
                    e.printStackTrace();
                }
                Bitmap bitmap = ((BitmapDrawable) imgCa.getDrawable()).getBitmap();
                mphoto = bitmap;
                Uri imageUri = getImageUri(getContext(), mphoto);
                if (imageUri != null) {
                    File finalFile = new File(getRealPathFromURI(imageUri));
                    System.out.println("finalFile" + finalFile);
                    filePath = finalFile.getPath();
                    System.out.println("finalFile2" + filePath);
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The gallery image is compressed at quality 40, and the out-of-memory retry uses
                // the same quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                b = baos.toByteArray();
                encodedImage = null;
                try {
                    System.gc();
                    encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

                } catch (Exception e) {
                    e.printStackTrace();

                } catch (OutOfMemoryError e) {
                    baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                    b = baos.toByteArray();
                    encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

                }

            }

        }
    }


    /**
     * Stores the bitmap in the shared MediaStore under the title "Title" and returns the content
     * URI of the new entry.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns null when the insert fails, and so does this then. The local stream
        // compressed above is never read.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row the content resolver returns for the URI, which gives
     * a file path for a MediaStore image entry.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContext().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    /**
     * Binds every view from the inflated root into the fields, so it must run after view is set.
     * It also lets the about field take several lines with no enter action.
     */
    private void findViewById() {
        linRating = view.findViewById(R.id.linRating);
        linCasesSolved = view.findViewById(R.id.linCasesSolved);
        linCompDetails = view.findViewById(R.id.linCompDetails);
        lnSkype = view.findViewById(R.id.lnSkype);
        lnTotalExp = view.findViewById(R.id.lnTotalExp);
        lnSsn = view.findViewById(R.id.lnSsn);
        lnDob = view.findViewById(R.id.lnDob);
        linAbout = view.findViewById(R.id.linAbout);
        imgCa = view.findViewById(R.id.imgCa);
        firstName = view.findViewById(R.id.firstName);
        lastName = view.findViewById(R.id.lastName);
        clientAddress = view.findViewById(R.id.clientAddress);
        phoneNumAndroid = view.findViewById(R.id.phoneNumAndroid);
        emailAddressEdt = view.findViewById(R.id.emailAddressEdt);
        totalExp = view.findViewById(R.id.totalExp);
        aboutEdt = view.findViewById(R.id.aboutEdt);
        ssnEdt = view.findViewById(R.id.ssnEdt);
        casesSolvedEdt = view.findViewById(R.id.casesSolvedEdt);
        companyDetailsEdt = view.findViewById(R.id.companyDetailsEdt);
        skypeDetails = view.findViewById(R.id.skypeDetails);
        updatePic = view.findViewById(R.id.updatePic);
        dobTxt = view.findViewById(R.id.dobTxt);
        updateProfile = view.findViewById(R.id.updateProfile);
        ratingBar = view.findViewById(R.id.ratingBar);
        aboutEdt.setSingleLine(false);
        aboutEdt.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
    }

    /**
     * Months arrive zero-based and GregorianCalendar also takes them zero-based, so year 1990,
     * month 2, day 5 is written as "05-03-1990". The android.icu calendar needs API level 24,
     * hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        dobTxt.setText(simpleDateFormat.format(gregorianCalendar.getTime()));
    }

    /**
     * Callback for the framework date picker; this fragment never shows one, and the body is
     * empty.
     */
    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {

    }

}
