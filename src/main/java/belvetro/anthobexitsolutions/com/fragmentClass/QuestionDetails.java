/*
 * Shows a tax questionnaire screen where a client answers yes/no questions, picks a relationship
 * status and can describe one dependent, then posts the answers to the server. onCreateView reads
 * the auth token from the session and the ids from the fragment arguments. When the argument under
 * "Client" equals "Client", it starts loading saved answers; it then binds the views and wires the
 * listeners. Every radio listener turns the checked button into a "1" or "0" string field, so a
 * user's tap and the loader's programmatic check() calls fill the same state. The submit button in
 * the host activity runs validations, which checks that state, maps spinner texts to codes and
 * calls updateQuestions; on success, updateQuestions replaces this screen with ClientHome.
 */
package belvetro.anthobexitsolutions.com.fragmentClass;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.activityClass.BaseAcivity2;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

/**
 * Answers are kept as strings that go straight into the POST form parameters. A null answer field
 * means that question has not been answered yet, and validations checks for exactly that before
 * sending anything.
 */
public class QuestionDetails extends Fragment {

    /**
     * These eight yes/no groups, plus sexRadio and militaryRadio declared further down, are looked
     * up in findViewByIds. Each group's listener writes "1" or "0" into its matching answer field.
     */
    RadioGroup studentRadio, carRadio,rentalRadio, homeRadio, kidsRadio, businessRadio, departmentRadio, stocksRadio;
    /**
     * Captured once in onCreateView. It seeds the date picker and also caps it, so a dependent's
     * birth date cannot be later than the moment this view was created.
     */
    Calendar myCalendar;
    Spinner spinnerChildType, spinnerStatus;
    Context context;
    /**
     * radioMilitary and radioSex start null like the other answer fields. mileageText becomes "0"
     * after a no to the car question, and takes the mileage field's text only when a car-yes
     * submit reads it. childTypeSpinner holds the 0-2 child type code built at submit.
     */
    String childTypeSpinner,   radioMilitary, mileageText, radioSex;
    EditText mileage,firstName,lastName;
    View v;
    /**
     * Spinner positions chosen by the loader for relationship status and child type. A server
     * value outside 0-5 or 0-2 leaves the earlier position in place, which starts at 0.
     */
    Integer pos=0,poss=0;
    LinearLayout relDependents;
    RelativeLayout relCar;
    RadioGroup sexRadio, militaryRadio;
    /**
     * Yes/no answers as "1" or "0", or null while unanswered. validations refuses to submit until
     * all of these and radioMilitary are set.
     */
    String radioKids = null, radioStocks = null, radioRentel = null, radioDepartment = null, radioBusiness = null, radioStu = null, radioCar = null, radioHome = null;
    /**
     * statusSpinner is the 0-5 code derived at submit from the status spinner's text. question is
     * the fragment argument stored under the key "Client".
     */
    String statusSpinner = null,question;
    TextView dob;
    /**
     * from is the dependent's birth date as dd-MM-yyyy, set by updateLabel or by the loader, and
     * converted to yyyy-MM-dd at submit. The other four hold the session's auth token and the ids
     * from the arguments; both requests send them.
     */
    String from, authToken,taxpreid,requestId,clientid;
    /**
     * Passed to ClientHome under "usertype" after a successful save.
     */
    String userType = "client";


    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen in this order: header setup, session and argument reads, an optional
        // load of saved answers, view lookup, then listeners. The load starts before findViewByIds
        // runs, but Volley delivers responses on the main thread. Its handler therefore runs only
        // after this method returns, when every field it touches is bound and every listener is
        // registered.
        v = inflater.inflate(R.layout.fragment_question_details_one, container, false);
        context = getActivity();
        myCalendar = Calendar.getInstance();

        // The host activity's toolbar and bottom bar are static fields of BaseAcivity2. This
        // screen relabels the action text as submit and later takes over its click listener.
        // imgDrawer is made visible here and hidden again a few lines down, so it ends up gone.
        BaseAcivity2.imgDrawer.setVisibility(View.VISIBLE);
        BaseAcivity2.imgWatch.setVisibility(View.VISIBLE);
        BaseAcivity2.mTitle.setText(getResources().getString(R.string.question));
        BaseAcivity2.goText.setText(getResources().getString(R.string.submit));
        BaseAcivity2.relBelow.setVisibility(View.VISIBLE);
        BaseAcivity2.imgDrawer.setVisibility(View.GONE);
        // Only the auth token is taken from the stored user details.
        SessionManagement session = new SessionManagement(context);
        HashMap<String, String> user = session.getUserDetails();
        authToken = user.get("auth_token");
        // getArguments() must be non-null and carry the "Client" key, because question is
        // dereferenced right after these reads.
        taxpreid=getArguments().getString("taxpreid");
        requestId=getArguments().getString("requestId");
        clientid=getArguments().getString("clientid");
        question=getArguments().getString("Client");

// Only the "Client" role loads saved answers. The "TaxPreparer" branch just logs, so that role
// starts from a blank form.
if(question.equalsIgnoreCase("Client")){
    System.out.println("thisin");
    setClentQuestions(authToken,taxpreid,requestId,clientid);
}
if(question.equalsIgnoreCase("TaxPreparer")){
    System.out.println("thisout");
}
        // Has to run before any listener is set, since every listener below is registered on a
        // field this method assigns.
        findViewByIds();

        /*Student RadioGroup*/
        studentRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupTwo, int i) {
                // The checked id is looked up in the whole inflated view. Its label is compared to
                // the yes and no string resources, so a layout button whose text differs from both
                // records no answer.
                RadioButton rb = v.findViewById(i);
                String radioMail = rb.getText().toString();
                if (rb.isChecked()) {
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                        radioStu = "1";
                    }
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.no))) {
                        radioStu = "0";
                    }
                } else {
                    // Shows the same reminder toast that validations uses when an answer is
                    // missing.
                    AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
                }
            }
        });
        /*Car*/
        carRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupTwo, int i) {
                // Besides storing the answer, yes shows the mileage row. No hides the row and sets
                // mileage to "0", so a car-less submit sends Car_Mileage "0" rather than any text
                // left in the hidden field.
                RadioButton rb = v.findViewById(i);
                String radioMail = rb.getText().toString();
                if (rb.isChecked()) {
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                        radioCar = "1";
                        relCar.setVisibility(View.VISIBLE);
                    }
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.no))) {
                        radioCar = "0";
                        mileageText="0";
                        System.out.println(mileageText);
                        relCar.setVisibility(View.GONE);
                    }
                } else {
                    AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
                }
            }
        });
        /*Home*/
        homeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupTwo, int i) {
                RadioButton rb = v.findViewById(i);
                String radioMail = rb.getText().toString();
                if (rb.isChecked()) {
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                        radioHome = "1";
                    }
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.no))) {
                        radioHome = "0";
                    }
                } else {
                    AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
                }
            }
        });
        /*Kids*/
        kidsRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupTwo, int i) {
                RadioButton rb = v.findViewById(i);
                String radioMail = rb.getText().toString();
                if (rb.isChecked()) {
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                        // Uses the same yes/no mapping as the student group. Home, kids, business,
                        // rentals, stocks and military do not change which rows are visible.
                        radioKids = "1";
                    }
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.no))) {
                        radioKids = "0";
                    }
                } else {
                    AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
                }
            }
        });
        /*Business*/
        businessRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupTwo, int i) {
                RadioButton rb = v.findViewById(i);
                String radioMail = rb.getText().toString();
                if (rb.isChecked()) {
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                        radioBusiness = "1";
                    }
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.no))) {
                        radioBusiness = "0";
                    }
                } else {
                    AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
                }
            }
        });

        /*Rentel Properties*/
        rentalRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupTwo, int i) {
                RadioButton rb = v.findViewById(i);
                String radioMail = rb.getText().toString();
                if (rb.isChecked()) {
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                        radioRentel = "1";
                    }
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.no))) {
                        radioRentel = "0";
                    }
                } else {
                    AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
                }
            }
        });
        /*Stocks*/
        stocksRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupTwo, int i) {
                RadioButton rb = v.findViewById(i);
                String radioMail = rb.getText().toString();
                if (rb.isChecked()) {
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                        radioStocks = "1";
                    }
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.no))) {
                        radioStocks = "0";
                    }
                } else {
                    AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
                }
            }
        });
        /*Military*/
        militaryRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupTwo, int i) {
                // radioMilitary has no initializer but starts null as an object field, so the
                // all-answered check in validations covers it like the others.
                RadioButton rb = v.findViewById(i);
                String radioMail = rb.getText().toString();
                if (rb.isChecked()) {
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                        radioMilitary = "1";
                    }
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.no))) {
                        radioMilitary = "0";
                    }
                } else {
                    AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
                }
            }
        });
        /*Dependents*/
        departmentRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupTwo, int i) {
                // This answer picks the branch validations takes. Yes reveals the dependent block,
                // whose fields must then be filled; no hides it and causes placeholder values to
                // be sent.
                RadioButton rb = v.findViewById(i);
                String radioMail = rb.getText().toString();
                if (rb.isChecked()) {
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.yes))) {
                        radioDepartment = "1";
                        relDependents.setVisibility(View.VISIBLE);
                    }
                    if (radioMail.equalsIgnoreCase(getResources().getString(R.string.no))) {
                        radioDepartment = "0";
                        relDependents.setVisibility(View.GONE);
                    }
                } else {
                    AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
                }
            }
        });
        /*Gender*/
        sexRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroupTwo, int i) {
                RadioButton rb = v.findViewById(i);
                String radioMail = rb.getText().toString();
                // Unlike the other groups, the label is compared to the literal words Male and
                // Female rather than string resources. A label with other text leaves radioSex
                // unchanged; Male gives "1" and Female gives "0".
                System.out.println("Checkmail" + radioMail);

                if (rb.isChecked()) {
                    if (radioMail.equalsIgnoreCase("Male")) {
                        radioSex = "1";
                    }
                    if (radioMail.equalsIgnoreCase("Female")) {
                        System.out.println("Checkfemale");
                        radioSex = "0";
                    }
                } else {
                    AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
                }
            }
        });

        /*Date Manupulation*/
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Calendar clndr = Calendar.getInstance();
                clndr.set(Calendar.YEAR, year);
                clndr.set(Calendar.MONTH, monthOfYear);
                clndr.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel(clndr);
            }
        };

        dob.setOnClickListener(new View.OnClickListener() {
            // The annotation only informs lint about the API level; it does not guard the call at
            // run time.
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                Date date1 = new Date();
                Calendar clndr = Calendar.getInstance();
                clndr.setTime(date1);

                // The dialog opens at myCalendar's date, the day this view was created, not at any
                // date picked earlier. Its result goes to the listener above.
                DatePickerDialog dialog = new DatePickerDialog(context, android.R.style.Theme_Holo_Light_Dialog_MinWidth, date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.GRAY));
                dialog.show();
                // Set after show(). It caps the selectable date at myCalendar's time, so no later
                // birth date can be chosen.
                dialog.getDatePicker().setMaxDate(myCalendar.getTimeInMillis());
            }
        });

        // Submit lives in the host activity's bottom bar. The listener is replaced each time this
        // view is created, so it calls the current fragment's validations.
        BaseAcivity2.goText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                validations();
            }
        });

        return v;
    }

    /**
     * Submit handler. Nothing is sent unless a status is selected and all nine yes/no groups have
     * an answer; with dependents, gender must be picked too.
     */
    private void validations() {
        System.out.println("Checksubmitclick");

        // The status spinner is filled by findViewByIds with the six status strings, and the
        // selected text is matched against those same resources below.
        String status = spinnerStatus.getSelectedItem().toString();
        if (status.isEmpty()) {
            Toast.makeText(getContext(), "Please select Status", Toast.LENGTH_SHORT).show();
        } else if (radioStu != null && radioCar != null && radioHome != null && radioKids != null && radioBusiness != null && radioRentel != null && radioStocks != null && radioMilitary != null && radioDepartment != null) {
            // The codes 0-5 are the positions of the same strings in findViewByIds; for example,
            // married sits at position 1 and is sent as "1". The loader uses the saved code
            // directly as a spinner position, so reordering either list breaks the round trip.
            if (status.equalsIgnoreCase(getResources().getString(R.string.single))) {
                statusSpinner="0";
            } else if (status.equalsIgnoreCase(getResources().getString(R.string.married))) {
                statusSpinner="1";
            } else if (status.equalsIgnoreCase(getResources().getString(R.string.divorced))) {
                statusSpinner="2";
            } else if (status.equalsIgnoreCase(getResources().getString(R.string.same_sex_mirrage))) {
                statusSpinner="3";
            } else if (status.equalsIgnoreCase(getResources().getString(R.string.ligially_divorced))) {
                statusSpinner="4";
            } else if (status.equalsIgnoreCase(getResources().getString(R.string.widowed))) {
                statusSpinner="5";
            }
            // With dependents, the name, date of birth, gender and child type must be present
            // before sending. Without dependents, fixed placeholder values are sent instead.
            if (radioDepartment.equalsIgnoreCase("1")) {
                // Read before the field checks so the child type check below can use it.
                String childType = spinnerChildType.getSelectedItem().toString();
                // Mileage is read from the field only for a car-yes answer. For a no, the car
                // listener has already set it to "0".
                if(radioCar.equalsIgnoreCase("1")){
                    mileageText = mileage.getText().toString();
                }
                // The checks run in order and stop at the first gap, showing one toast per tap.
                if(firstName.getText().toString().equalsIgnoreCase("")){
                    AJUtils.showToast("Enter First Name",context);
                }else if(lastName.getText().toString().equalsIgnoreCase("")){
                    AJUtils.showToast("Enter Last Name",context);
                }else if (dob.getText().toString().equalsIgnoreCase("")) {
                    AJUtils.showToast("Select your Date Of Birth", context);
                }   else if(radioSex == null){
                    AJUtils.showToast("Select Sex", context);
                }   else if(childType.isEmpty()){
                    AJUtils.showToast("Select Child Type",context);
                } else {
                    // Converts the picker's day-first text to the year-first form the server
                    // takes, for example "05-03-2010" to "2010-03-05". If parsing fails, the stack
                    // trace is printed and newDate stays null going into the request.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    String newDate=null;
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // "from" is set by updateLabel, or by the loader for a date from the server.
                        Date date = sdf.parse(from);
                        newDate = outputFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Codes 0-2 follow the child type spinner order in findViewByIds, which the
                    // loader maps back to positions.
                    if (childType.equalsIgnoreCase(getResources().getString(R.string.biological))) {
                        childTypeSpinner = "0";
                    } else if (childType.equalsIgnoreCase(getResources().getString(R.string.adopted))) {
                        childTypeSpinner = "1";
                    } else if (childType.equalsIgnoreCase(getResources().getString(R.string.foster))) {
                        childTypeSpinner = "2";
                    }
                    // fName and lName feed only the log line below; the request call reads the
                    // text fields again.
                    String fName=firstName.getText().toString();
                    String lName=lastName.getText().toString();
                    updateQuestions(statusSpinner,radioStu,radioCar,mileageText,radioHome,radioKids,radioBusiness,radioRentel,radioStocks,radioMilitary,radioDepartment,firstName.getText().toString(),lastName.getText().toString(),newDate,radioSex,childTypeSpinner);
                    System.out.println("allRadios"+"Student"+radioStu+"Car"+radioCar+"home"+radioHome+"radioKids"+radioKids+"radioBusiness"+radioBusiness+"Rental"+radioRentel+"Stocks"+radioStocks+"radioMilitary"+radioMilitary+"radioDepartment"+radioDepartment+"radioSex"+radioSex+"First Neme"+fName+"lastName"+lName+"ChildTypeSpinner"+childTypeSpinner+"NEw DOB"+newDate+"status spinner"+statusSpinner);
                }
            }else if (radioDepartment.equalsIgnoreCase("0")){
                // Without dependents, mileage is handled the same way. The dependent parameters
                // get fixed values whatever text is left in the hidden block.
                if(radioCar.equalsIgnoreCase("1")){
                    mileageText = mileage.getText().toString();
                }
                updateQuestions(statusSpinner,radioStu,radioCar,mileageText,radioHome,radioKids,radioBusiness,radioRentel,radioStocks,radioMilitary,radioDepartment,"No","No","00/00/0000","0","0");
                System.out.println("Student"+radioStu+"Car"+radioCar+"home"+radioHome+"radioKids"+radioKids+"radioBusiness"+radioBusiness+"Rental"+radioRentel+"Stocks"+radioStocks+"radioMilitary"+radioMilitary+"radioDepartment"+radioDepartment+"radioSex"+radioSex+"Ststus Spinner="+statusSpinner);
            }
            else {
                // Reached only if radioDepartment holds something other than "1" or "0".
                AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
            }
        } else {
            AJUtils.showToast(getResources().getString(R.string.please_check_button), context);
        }
    }

    /**
     * Fetches this request's saved answers and replays them into the form. It posts the four ids;
     * on a "1" status it takes the first data record and sets the spinners, radio groups and
     * dependent fields. Each RadioGroup.check fires the listener registered in onCreateView, so
     * the answer fields fill as if the user had tapped.
     */
    private void setClentQuestions(final String authToken, final String taxpreid, final String requestId, final String clientid) {
        // Non-cancelable progress dialog, dismissed by the response or error handler.
        final ProgressDialog pd = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
        // With no network, the dialog is dismissed and a toast shown.
        if (!AJUtils.isNetworkAvailable(getActivity())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
            pd.dismiss();
        }
        // A new Volley queue is created for this call, and the body is built from getParams as
        // form fields.
        Volley.newRequestQueue(getContext()).add(new StringRequest(Request.Method.POST, APIUrl.SHOW_CLIENT_ANSWER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                System.out.println("Response" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // JSONObject.getString throws JSONException when a key is missing. The catch
                    // below handles it, and the form stays as far as it had been filled.
                    String responceCode = jsonObject.getString("status");
                    String responceMessage = jsonObject.getString("message");
                    if (responceCode.equalsIgnoreCase("1")) {
                        // Only the first answer record is used; an empty data array throws here.
                        JSONObject jsonObject1 = jsonObject.getJSONArray("data").getJSONObject(0);
                        // These three values are read and discarded, but a missing key still
                        // throws and stops the load.
                        jsonObject1.getString("RC_101");
                        jsonObject1.getString("RT_101");
                        jsonObject1.getString("Request_Id");
                        String Relation_Status = jsonObject1.getString("Relation_Status");
                        String Student = jsonObject1.getString("Student");
                        String Car = jsonObject1.getString("Car");
                        String Car_Mileage = jsonObject1.getString("Car_Mileage");
                        String Home_Owner = jsonObject1.getString("Home_Owner");
                        String Kids = jsonObject1.getString("Kids");
                        String Small_Business = jsonObject1.getString("Small_Business");
                        String Rental_Properties = jsonObject1.getString("Rental_Properties");
                        String Stocks = jsonObject1.getString("Stocks");
                        String Military = jsonObject1.getString("Military");
                        String Dependents = jsonObject1.getString("Dependents");
                        String Dependent_Firstname = jsonObject1.getString("Dependent_Firstname");
                        String Dependent_Lastname = jsonObject1.getString("Dependent_Lastname");
                        String Dependent_DOB = jsonObject1.getString("Dependent_DOB");
                        String Dependent_Sex = jsonObject1.getString("Dependent_Sex");
                        String Dependent_Type = jsonObject1.getString("Dependent_Type");
                        String questionStatus = jsonObject1.getString("Status");
                        // A saved Status of "1" makes the submit text clickable and focusable.
                        // This class only ever enables these two properties.
                        if(questionStatus.equalsIgnoreCase("1")){
                            BaseAcivity2.goText.setClickable(true);
                            BaseAcivity2.goText.setFocusable(true);
                        }

                        //status spinner
                        if (Relation_Status.equalsIgnoreCase("0")) {pos=0;}
                        if (Relation_Status.equalsIgnoreCase("1")) {pos=1; }
                        if (Relation_Status.equalsIgnoreCase("2")) {pos=2;}
                        if (Relation_Status.equalsIgnoreCase("3")) {pos=3; }
                        if (Relation_Status.equalsIgnoreCase("4")) {pos=4; }
                        if (Relation_Status.equalsIgnoreCase("5")) {pos=5; }

                        // The status code is used directly as the spinner index, so "3" selects
                        // the fourth entry. This matches the codes validations derives.
                        spinnerStatus.setSelection(pos);
                        //studnet
                        if(Student.equalsIgnoreCase("0")){
                            // check() fires studentRadio's listener, so radioStu becomes "0" as
                            // though tapped. A value other than "0" or "1" leaves the group and
                            // radioStu unset.
                            studentRadio.check(R.id.noStudent);
                        }
                        if(Student.equalsIgnoreCase("1")){
                            studentRadio.check(R.id.yesStudent);
                        }
                        //Car
                        if(Car.equalsIgnoreCase("0")){
                            // Visibility is set here as well as by the car listener.
                            carRadio.check(R.id.noCar);
                            relCar.setVisibility(View.GONE);
                        }
                        if(Car.equalsIgnoreCase("1")){
                            carRadio.check(R.id.yesCar);
                            relCar.setVisibility(View.VISIBLE);
                            // For a car-yes answer, the saved mileage fills the field so a
                            // resubmit sends it back unchanged.
                            mileage.setText(Car_Mileage);
                        }
                        //homeOwner
                        if(Home_Owner.equalsIgnoreCase("0")){
                            homeRadio.check(R.id.homeNO);
                        }
                        if(Home_Owner.equalsIgnoreCase("1")){
                            homeRadio.check(R.id.homeYes);
                        }
                        //kids
                        if(Kids.equalsIgnoreCase("0")){
                            kidsRadio.check(R.id.kidNo);
                        }
                        if(Kids.equalsIgnoreCase("1")){
                            kidsRadio.check(R.id.kidYes);
                        }
                        //Small_Business
                        if(Small_Business.equalsIgnoreCase("0")){
                            businessRadio.check(R.id.noBusiness);
                        }
                        if(Small_Business.equalsIgnoreCase("1")){
                            businessRadio.check(R.id.yesBusiness);
                        }
                        //Rental Properties
                        if(Rental_Properties.equalsIgnoreCase("0")){
                            rentalRadio.check(R.id.rentalNo);
                        }
                        if(Rental_Properties.equalsIgnoreCase("1")){
                            rentalRadio.check(R.id.rentalYes);
                        }
                        //stocks
                        if(Stocks.equalsIgnoreCase("0")){
                            stocksRadio.check(R.id.stockNo);
                        }
                        if(Stocks.equalsIgnoreCase("1")){
                            stocksRadio.check(R.id.stockYes);
                        }
                        //Military
                        if(Military.equalsIgnoreCase("0")){
                            militaryRadio.check(R.id.militaryNo);
                        }
                        if(Military.equalsIgnoreCase("1")){
                            militaryRadio.check(R.id.militaryYes);
                        }
                        //Dependents
                        if(Dependents.equalsIgnoreCase("0")){
                            // For no, the dependent block is hidden and noRadio is checked, so
                            // validations will take its placeholder branch.
                            relDependents.setVisibility(View.GONE);
                            departmentRadio.check(R.id.noRadio);
                        }
                        if(Dependents.equalsIgnoreCase("1")){
                            departmentRadio.check(R.id.yesRadio);
                            relDependents.setVisibility(View.VISIBLE);
                            //Dependent Name
                            firstName.setText(Dependent_Firstname);
                            lastName.setText(Dependent_Lastname);
                            // The date of birth is shown exactly as the server returned it; "from"
                            // holds it in the picker's form, so a save without a new pick keeps it.
                            dob.setText(Dependent_DOB);
                            try {
                                // For example, "2010-03-05" becomes "05-03-2010". If parsing
                                // fails, from keeps its previous value, null on a first load.
                                from = new SimpleDateFormat("dd-MM-yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(Dependent_DOB));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            departmentRadio.check(R.id.yesRadio);
                            //gender
                            if(Dependent_Sex.equalsIgnoreCase("0")){
                                sexRadio.check(R.id.sexNo);
                            }
                            if(Dependent_Sex.equalsIgnoreCase("1")){
                                sexRadio.check(R.id.sexYex);
                            }
                            //Child Type
                            if(Dependent_Type.equalsIgnoreCase("0")){
                                poss=0;
                            }
                            if(Dependent_Type.equalsIgnoreCase("1")){
                                poss=1;
                            }
                            if(Dependent_Type.equalsIgnoreCase("2")){
                                poss=2;
                            }
                            // The position equals the child type code, so "2" selects the third
                            // entry.
                            spinnerChildType.setSelection(poss);

                        }

                        // The server message is shown after a successful load and also in the
                        // non-"1" branch.
                        AJUtils.showToast(responceMessage, getContext());
                    } else {
                        AJUtils.showToast(responceMessage, getContext());
                    }

                } catch (JSONException e) {
                    // A malformed body or a missing key lands here. The dialog was already
                    // dismissed at the top of the handler.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors only close the dialog. No toast appears and the form
                // stays as it is.
                pd.dismiss();
            }

        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The map is rebuilt each time Volley asks for the body, from the values captured
                // when the request was made.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("authToken", authToken);
                hashMap.put("taxpreparerid", taxpreid);
                hashMap.put("requestid", requestId);
                hashMap.put("clientid", clientid);
                System.out.println(hashMap);
                return hashMap;
            }
        });
    }

    /**
     * Posts every answer to the insert endpoint and moves on to ClientHome when the status is "1".
     * validations passes in the sixteen values already coded as strings; the ids and auth token
     * come from the fields. With no network, nothing is queued.
     */
    private void updateQuestions(final String statusSpinner, final String radioStu, final String radioCar, final String mileageText, final String radioHome, final String radioKids, final String radioBusiness, final String radioRentel, final String radioStocks, final String radioMilitary, final String radioDepartment, final String fName, final String lName, final String newDate, final String radioSex, final String childType) {
        final ProgressDialog pd = ProgressDialog.show(getContext(), "", "Please wait...", true, false);
        if (!AJUtils.isNetworkAvailable(getActivity())) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getActivity());
            pd.dismiss();
        }else{
        Volley.newRequestQueue(getContext()).add(new StringRequest(Request.Method.POST, APIUrl.INSERT_QUESTION_ANSWER, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                System.out.println("Response" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String responceCode = jsonObject.getString("status");
                    String responceMessage = jsonObject.getString("message");
                    // On success, the server's message is shown and ClientHome replaces this
                    // screen in content_frame with a slide animation. The transaction goes onto
                    // the back stack, so back returns here.
                    if (responceCode.equalsIgnoreCase("1")) {

                        AJUtils.showToast(responceMessage, getContext());
                        ClientHome fragobj = new ClientHome();
                        Bundle bundle = new Bundle();
                        // userType is the fixed "client" value.
                        bundle.putString("usertype",userType);
                        fragobj.setArguments(bundle);
                        FragmentTransaction trans = getFragmentManager().beginTransaction();
                        trans.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                        trans.replace(R.id.content_frame, fragobj);
                        trans.addToBackStack("tag");
                        trans.commit();
                    } else {
                        // A non-"1" status shows the server message and leaves the form filled for
                        // another try.
                        AJUtils.showToast(responceMessage, getContext());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("errorcheck" + error);
                // Errors are logged and the dialog closed; no toast is shown.
                pd.dismiss();
            }

        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("authToken", authToken);
                hashMap.put("taxpreparerid", taxpreid);
                hashMap.put("requestid", requestId);
                hashMap.put("clientid", clientid);
                // These parameter names are the same keys the loader reads back, so a saved form
                // reloads into the same controls.
                hashMap.put("Relation_Status",statusSpinner);
                hashMap.put("Student",radioStu);
                hashMap.put("Car",radioCar);
                hashMap.put("Car_Mileage", mileageText);
                hashMap.put("Home_Owner",radioHome);
                hashMap.put("Kids",radioKids);
                hashMap.put("Small_Business",radioBusiness);
                hashMap.put("Rental_Properties",radioRentel);
                hashMap.put("Stocks",radioStocks);
                hashMap.put("Military",radioMilitary);
                hashMap.put("Dependents",radioDepartment);
                hashMap.put("Dependent_Firstname",fName);
                hashMap.put("Dependent_Lastname",lName);
                hashMap.put("Dependent_DOB",newDate);
                hashMap.put("Dependent_Sex",radioSex);
                hashMap.put("Dependent_Type",childType);
                // Status is sent as "1", the value that makes the loader enable the submit text on
                // a later visit.
                hashMap.put("Status","1");
                System.out.println("paramcheck"+hashMap);
                return hashMap;
            }
        });
    }}

    /**
     * Formats the picked date as dd-MM-yyyy under a fixed US locale, so the text always parses
     * with the day-first pattern in validations. It stores the text in from for submit and shows
     * the same text in the label.
     */
    private void updateLabel(Calendar c) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd-MM-yyyy", Locale.US);

        from = dateFormat
                .format(c.getTimeInMillis());

        dob.setText(from);

    }
    /**
     * Binds every view this class uses and fills both spinners. Each list's entry order is its
     * code order. Status positions 0-5 and child type positions 0-2 are what validations sends and
     * what the loader selects.
     */
    private void findViewByIds() {
        spinnerChildType = (Spinner) v.findViewById(R.id.spinnerChildType);
        List<String> categories1 = new ArrayList<>();
        categories1.add(getResources().getString(R.string.biological));
        categories1.add(getResources().getString(R.string.adopted));
        categories1.add(getResources().getString(R.string.foster));
        // The same dropdown item layout is used for the closed spinner and its open list.
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, categories1);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChildType.setAdapter(dataAdapter2);

        spinnerStatus = (Spinner) v.findViewById(R.id.spinnerStatus);
        List<String> categories2 = new ArrayList<>();
        categories2.add(getResources().getString(R.string.single));
        categories2.add(getResources().getString(R.string.married));
        categories2.add(getResources().getString(R.string.divorced));
        categories2.add(getResources().getString(R.string.same_sex_mirrage));
        categories2.add(getResources().getString(R.string.ligially_divorced));
        categories2.add(getResources().getString(R.string.widowed));
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, categories2);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(dataAdapter3);

        // A missing id here leaves a null field, and registering its listener in onCreateView
        // would then fail.
        dob = (TextView) v.findViewById(R.id.dob);
        firstName = v.findViewById(R.id.firstName);
        lastName = v.findViewById(R.id.lastName);
        mileage=v.findViewById(R.id.mileage);
        studentRadio = (RadioGroup) v.findViewById(R.id.studentRadio);
        carRadio = (RadioGroup) v.findViewById(R.id.carRadio);
        homeRadio = (RadioGroup) v.findViewById(R.id.homeRadio);
        kidsRadio = (RadioGroup) v.findViewById(R.id.kidsRadio);
        businessRadio = (RadioGroup) v.findViewById(R.id.businessRadio);
        rentalRadio = (RadioGroup) v.findViewById(R.id.rentalRadio);
        stocksRadio = (RadioGroup) v.findViewById(R.id.stocksRadio);
        militaryRadio = (RadioGroup) v.findViewById(R.id.militaryRadio);
        departmentRadio = (RadioGroup) v.findViewById(R.id.departmentRadio);
        sexRadio = (RadioGroup) v.findViewById(R.id.sexRadio);
        relDependents = (LinearLayout) v.findViewById(R.id.relDependents);
        relCar=v.findViewById(R.id.relCar);
    }
}
