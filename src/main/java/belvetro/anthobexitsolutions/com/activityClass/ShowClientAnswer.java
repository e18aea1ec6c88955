/*
 * Fetches a client's submitted questionnaire answers from the server and shows them in the
 * question form's spinners, radio groups and text fields. onCreate binds every view through
 * findViewByIds, sets up the toolbar, and reads the authToken, taxpreparerid, requestid and
 * clientid extras from the launching Intent. It passes those four values straight to
 * setClientAnswers. That method posts them with Volley to APIUrl.SHOW_ANSWERS and, when the status
 * is "1", reads the first element of "data", turning each "0"/"1" answer code into a checked radio
 * button or a spinner index. View binding must finish before the request starts, because the
 * response callback writes directly into those fields.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.APIUrl;

public class ShowClientAnswer extends Activity {

    /**
     * Each group is checked from one "0"/"1" answer code in the response: departmentRadio holds
     * the dependents answer and sexRadio holds the dependent's sex.
     */
    RadioGroup rentalRadio,stocksRadio,businessRadio,carRadio,homeRadio,militaryRadio,departmentRadio,sexRadio,studentRadio,kidsRadio;
    RelativeLayout relCar;
    EditText firstName,lastName,mileage;
    LinearLayout relDependents;
    String childTypeSpinner,radioStu,question,statusSpinner,radioCar,radioHome,radioKids,radioBusiness,radioRentel,radioStocks,radioMilitary,radioDepartment,radioSex;
    String taxpreid,requestId,clientid,from;
    String authToken,mileageText;
    TextView taxInfoName;
    Spinner spinnerChildType,spinnerStatus;
    Calendar myCalendar;
    ImageView imgDrawer, imgBack1;
    TextView mTitle,dob;
    Context context;
    /**
     * Spinner indexes worked out in the response callback: pos from Relation_Status and poss from
     * Dependent_Type, each passed to setSelection right after it is set; an unknown code keeps 0.
     */
    Integer pos=0,poss=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewByIds, because findViewById only searches the
        // current content view.
        setContentView(R.layout.fragment_question_details);

        // Binds the form views and fills both spinners; this has to happen before setClientAnswers
        // so the callback finds bound views.
        findViewByIds();

        context = getApplicationContext();
        myCalendar=Calendar.getInstance();

        /************************   TOOL BAR **************************************/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);
        mTitle = (TextView) toolbar.findViewById(R.id.tvHeaderScreenD);
        imgBack1 = (ImageView) toolbar.findViewById(R.id.imgBack1);
        imgDrawer.setVisibility(View.GONE);
        mTitle.setText(getResources().getString(R.string.answer));
        // Besides hiding this screen's own drawer icon, also hides the one held statically by
        // BaseAcivity2.
        BaseAcivity2.imgDrawer.setVisibility(View.GONE);
        /***********************************************************************/


        Intent intent=getIntent();
        // Read into locals and handed directly to setClientAnswers, which sends them back as the
        // four POST parameters.
        String authToken= intent.getStringExtra("authToken");
        String taxpreid = intent.getStringExtra("taxpreparerid");
        String requestId = intent.getStringExtra("requestid");
        String clientid=intent.getStringExtra("clientid");

        taxInfoName.setText(getResources().getString(R.string.information_filled_by_client));

        // The toolbar back arrow closes the screen with the same slide-out animation that
        // onBackPressed uses.
        imgBack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        // Starts the asynchronous load; until the response arrives the form shows only its layout
        // defaults.
        setClientAnswers(authToken,taxpreid,requestId,clientid);

    }

//// LOADS THE ANSWERS GIVEN BY THE CLIENT AND SHOWS THEM IN THE FORM

    private void setClientAnswers(String authToken, String taxpreparerid, String requestid, String clientid) {

        // Modal progress dialog, indeterminate and not cancelable; it is dismissed by the success
        // listener, by the error listener, or by the offline branch below.
        final ProgressDialog progress = ProgressDialog.show(this, "", "Please wait...", true, false);
        // When offline, a toast is shown and the dialog is dismissed, and execution then continues
        // to the request below.
        boolean status = AJUtils.isNetworkAvailable(getApplication());
        if (!status) {
            AJUtils.showToast(getResources().getString(R.string.noInternet), getApplicationContext());
            progress.dismiss();

        }

        // A new RequestQueue is built on each call from the application context, not from this
        // Activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // POST to SHOW_ANSWERS; Volley builds the form-encoded body from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, APIUrl.SHOW_ANSWERS,
                new Response.Listener<String>() {
                    @Override

                    public void onResponse(String response) {
                        // Dismissing first means the dialog closes even if parsing throws below.
                        progress.dismiss();
                        System.out.println("Response" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // Both "status" and "message" are required: if either key is missing,
                            // getString throws JSONException, which is caught below and ends the
                            // callback with no toast.
                            String success = object.getString("status");
                            String success_message = object.getString("message");
                            if (success.equalsIgnoreCase("1")) {

                                // Only element 0 is used; an empty array makes getJSONObject(0)
                                // throw, and the catch below leaves the form unchanged.
                                JSONArray jsonArray = object.getJSONArray("data");

                                JSONObject object1 = jsonArray.getJSONObject(0);

                                    // Every getString here throws if its key is absent. All reads
                                    // happen before any view is touched, so one missing field
                                    // leaves the whole form untouched.
                                    String clientId = object1.getString("RC_101");
                                    String taxPreparerId = object1.getString("RT_101");

                                    String requestId = object1.getString("Request_Id");
                                    String Relation_Status=object1.getString("Relation_Status");
                                    String Student=object1.getString("Student");
                                    String Car=object1.getString("Car");
                                    String Car_Mileage=object1.getString("Car_Mileage");
                                    String Home_Owner=object1.getString("Home_Owner");
                                    String Kids=object1.getString("Kids");
                                    String Small_Business=object1.getString("Small_Business");
                                    String Rental_Properties=object1.getString("Rental_Properties");
                                    String Stocks=object1.getString("Stocks");
                                    String Military=object1.getString("Military");
                                    String Dependents=object1.getString("Dependents");
                                    String Dependent_Firstname=object1.getString("Dependent_Firstname");
                                    String Dependent_Lastname=object1.getString("Dependent_Lastname");
                                    String Dependent_DOB=object1.getString("Dependent_DOB");
                                    String Dependent_Sex=object1.getString("Dependent_Sex");
                                    String Dependent_Type=object1.getString("Dependent_Type");

                                    // When the record's own Status is "1", BaseAcivity2's static
                                    // goText is made non-clickable and non-focusable; nothing in
                                    // this class turns it back on.
                                    String status = object1.getString("Status");
                                    if(status.equalsIgnoreCase("1")){
                                        BaseAcivity2.goText.setClickable(false);
                                        BaseAcivity2.goText.setFocusable(false);
                                    }


                                /////////To FIND RELATIONS STATUS POSITION

                                    if(Relation_Status.equalsIgnoreCase("0")){
                                        pos= 0;
                                    }
                                    if(Relation_Status.equalsIgnoreCase("1")){
                                        pos= 1;
                                    }
                                    if(Relation_Status.equalsIgnoreCase("2")){
                                        pos= 2;
                                    }
                                    if(Relation_Status.equalsIgnoreCase("3")){
                                        pos= 3;
                                    }
                                    if(Relation_Status.equalsIgnoreCase("4")){
                                        pos= 4;
                                    }
                                    if(Relation_Status.equalsIgnoreCase("5")){
                                        pos= 5;
                                    }


                                    spinnerStatus.setSelection(pos);

                                //////////  CHECK RADIO BUTTONS

                                    if(Student.equalsIgnoreCase("0")){
                                        studentRadio.check(R.id.noStudent);
                                    }
                                    if(Student.equalsIgnoreCase("1")){
                                        studentRadio.check(R.id.yesStudent);
                                    }

                                    // The car answer also shows or hides relCar, and the mileage
                                    // field is filled only on "1".
                                    if(Car.equalsIgnoreCase("0")){
                                        carRadio.check(R.id.noCar);
                                        relCar.setVisibility(View.GONE);
                                    }
                                    if(Car.equalsIgnoreCase("1")){
                                        carRadio.check(R.id.yesCar);
                                        relCar.setVisibility(View.VISIBLE);
                                        mileage.setText(Car_Mileage);
                                    }

                                    if(Home_Owner.equalsIgnoreCase("0")){
                                        homeRadio.check(R.id.homeNO);
                                    }
                                    if(Home_Owner.equalsIgnoreCase("1")){
                                        homeRadio.check(R.id.homeYes);
                                    }

                                    if(Kids.equalsIgnoreCase("0")){
                                        kidsRadio.check(R.id.kidNo);
                                    }
                                    if(Kids.equalsIgnoreCase("1")){
                                        kidsRadio.check(R.id.kidYes);
                                    }

                                    if(Small_Business.equalsIgnoreCase("0")){
                                        businessRadio.check(R.id.noBusiness);
                                    }
                                    if(Small_Business.equalsIgnoreCase("1")){
                                        businessRadio.check(R.id.yesBusiness);
                                    }

                                    if(Rental_Properties.equalsIgnoreCase("0")){
                                        rentalRadio.check(R.id.rentalNo);
                                    }
                                    if(Rental_Properties.equalsIgnoreCase("1")){
                                        rentalRadio.check(R.id.rentalYes);
                                    }

                                    if(Stocks.equalsIgnoreCase("0")){
                                        stocksRadio.check(R.id.stockNo);
                                    }
                                    if(Stocks.equalsIgnoreCase("1")){
                                        stocksRadio.check(R.id.stockYes);
                                    }

                                    if(Military.equalsIgnoreCase("0")){
                                        militaryRadio.check(R.id.militaryNo);
                                    }
                                    if(Military.equalsIgnoreCase("1")){
                                        militaryRadio.check(R.id.militaryYes);
                                    }

                                    // For "0" the dependent block is hidden; for "1" it is shown
                                    // and filled with the name, date of birth, sex and type from
                                    // the same record.
                                    if(Dependents.equalsIgnoreCase("0")){
                                        relDependents.setVisibility(View.GONE);
                                        departmentRadio.check(R.id.noRadio);
                                    }

                                    if(Dependents.equalsIgnoreCase("1")){
                                        departmentRadio.check(R.id.yesRadio);
                                        relDependents.setVisibility(View.VISIBLE);
                                        firstName.setText(Dependent_Firstname);
                                        lastName.setText(Dependent_Lastname);
                                        dob.setText(Dependent_DOB);
                                        departmentRadio.check(R.id.yesRadio);

                                        if(Dependent_Sex.equalsIgnoreCase("0")){
                                            sexRadio.check(R.id.sexNo);
                                        }
                                        if(Dependent_Sex.equalsIgnoreCase("1")){
                                            sexRadio.check(R.id.sexYex);
                                        }
                                        // Dependent_Type "0", "1" and "2" select biological,
                                        // adopted and foster, following the list order built in
                                        // findViewByIds; any other code leaves poss unchanged.
                                        if(Dependent_Type.equalsIgnoreCase("0")){
                                            poss= 0;
                                        }
                                        if(Dependent_Type.equalsIgnoreCase("1")){
                                            poss= 1;
                                        }
                                        if(Dependent_Type.equalsIgnoreCase("2")){
                                            poss= 2;
                                        }

                                        spinnerChildType.setSelection(poss);

                                    }

                                    // On success the server's message is shown only after every
                                    // field has been filled.
                                    AJUtils.showToast(success_message, getApplicationContext());

                                }else{

                                // For any status other than "1", only the server message is shown
                                // and the form keeps its defaults.
                                AJUtils.showToast(success_message, getApplicationContext());
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure prints the trace and closes the dialog; the user gets
                // no toast on this path.
                error.printStackTrace();
                progress.dismiss();

            }
        })
        {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authToken", authToken);
                params.put("taxpreparerid", taxpreparerid);
                params.put("requestid", requestid);
                params.put("clientid",clientid);
                System.out.println(params);
                return params;
            }

        };
        // Queuing starts the request; Volley delivers both callbacks on the main thread, so they
        // can update views directly.
        requestQueue.add(stringRequest);

    }

    private void findViewByIds() {
        // Spinner for the child type
        spinnerChildType = (Spinner) findViewById(R.id.spinnerChildType);
        // The order of this list defines the Dependent_Type mapping used in setClientAnswers:
        // index 0 biological, 1 adopted, 2 foster.
        List<String> list = new ArrayList<String>();
        list.add(getResources().getString(R.string.biological));
        list.add(getResources().getString(R.string.adopted));
        list.add(getResources().getString(R.string.foster));

        // One dropdown item layout serves both the closed spinner and its open list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerChildType.setAdapter(dataAdapter);

// Spinner for the relation status
        spinnerStatus = (Spinner) findViewById(R.id.spinnerStatus);
        // The order of this list defines the Relation_Status mapping, codes "0" to "5" giving
        // indexes 0 to 5 in this order.
        List<String> list1 = new ArrayList<String>();
        list1.add(getResources().getString(R.string.single));
        list1.add(getResources().getString(R.string.married));
        list1.add(getResources().getString(R.string.divorced));
        list1.add(getResources().getString(R.string.same_sex_mirrage));
        list1.add(getResources().getString(R.string.ligially_divorced));
        list1.add(getResources().getString(R.string.widowed));

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, list1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerStatus.setAdapter(dataAdapter1);


        // relDependents and relCar are the blocks that the Dependents and Car answers show or
        // hide; everything bound here is later written by the response callback.
        dob = (TextView) findViewById(R.id.dob);
        firstName = (EditText) findViewById(R.id.firstName);
        lastName = (EditText) findViewById(R.id.lastName);
        mileage = (EditText) findViewById(R.id.mileage);
        studentRadio = (RadioGroup) findViewById(R.id.studentRadio);
        carRadio = (RadioGroup) findViewById(R.id.carRadio);
        homeRadio = (RadioGroup) findViewById(R.id.homeRadio);
        kidsRadio = (RadioGroup) findViewById(R.id.kidsRadio);
        businessRadio = (RadioGroup) findViewById(R.id.businessRadio);
        rentalRadio = (RadioGroup) findViewById(R.id.rentalRadio);
        stocksRadio = (RadioGroup) findViewById(R.id.stocksRadio);
        militaryRadio = (RadioGroup) findViewById(R.id.militaryRadio);
        departmentRadio = (RadioGroup) findViewById(R.id.departmentRadio);
        sexRadio = (RadioGroup) findViewById(R.id.sexRadio);
        relDependents = (LinearLayout) findViewById(R.id.relDependents);
        relCar = (RelativeLayout) findViewById(R.id.relCar);
        taxInfoName = (TextView) findViewById(R.id.taxInfoName);

    }


    /**
     * Gives the hardware back button the same slide-out animation as the toolbar back arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

}
