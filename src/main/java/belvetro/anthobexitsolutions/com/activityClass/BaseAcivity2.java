/*
 * Hosts the signed-in screen shared by tax preparers and clients: a navigation drawer, a toolbar
 * whose views are published through static fields, and a content frame where fragments are
 * swapped. onCreate reads the user type from the launching intent and shows or hides drawer rows
 * for that type. It then wires each row either to replace the content fragment, with a back-stack
 * entry, or to start another activity. Last, it loads the type's home fragment without a
 * back-stack entry. Because of that, onBackPressed finds an empty back stack only on the home
 * screen and asks to exit, which logs the user out through SessionManagement and closes the task.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.fragmentClass.ChangePassword;
import belvetro.anthobexitsolutions.com.fragmentClass.ClientHome;
import belvetro.anthobexitsolutions.com.fragmentClass.DashBoardRequest;
import belvetro.anthobexitsolutions.com.fragmentClass.MyProfile;
import belvetro.anthobexitsolutions.com.fragmentClass.QuestionDetails;
import belvetro.anthobexitsolutions.com.fragmentClass.RequestClienDashBoard;
import belvetro.anthobexitsolutions.com.fragmentClass.TaxPreHome;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

//Base activity for Taxprepare and client after SignIN.

public class BaseAcivity2 extends AppCompatActivity {
    LinearLayout linDashboard, linMyProfile, linQuestion, linHome, linTaxPay, linTaxPayHistory, linTaxFeedback;//layouts for drawer layout
    TextView question;
    /**
     * These static view references are overwritten by every onCreate. They therefore hold the
     * views of the most recently created instance and can be reached without a reference to the
     * activity.
     */
    public static TextView goText, notification;
    TextView homeText, dashboard, changePass, logout, myProfile;//textView for drawer layout
    public static TextView txtdone;//textview for question acivity.
    public static ImageView imgDrawer, imgBack1, imgBack2, imgWatch, imgNext;//imageview for header.
    /**
     * Set once in onCreate from the intent extra and read by every click handler. Every branch
     * calls equalsIgnoreCase on it, so the extra must be present or onCreate throws a
     * NullPointerException.
     */
    String userType;//store the usertype.
    public static DrawerLayout dwarerMain;//layout id for drawerlayout.
    LinearLayout lnChangePass, lnLogout;//layout for change and logoutpassword.
    public static RelativeLayout relBelow;//id for apperaing and disapearing a below view for taxdetail
    public static TextView mTitle;//id for header
    private static final String SELECTED_ITEM_POSITION = "ItemPosition";//key to store position in string
    /**
     * Round-trips through the saved-state bundle under SELECTED_ITEM_POSITION and is 0 on a fresh
     * start.
     */
    private int mPosition;//int type position
    /**
     * Save the state of the drawer.
     *
     * @param savedInstanceState
     */

    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stored under SELECTED_ITEM_POSITION so onRestoreInstanceState can read it back after the
        // activity is recreated.
        savedInstanceState.putInt(SELECTED_ITEM_POSITION, mPosition);
    }

    /**
     * Restore the state of the drawer.
     *
     * @param savedInstanceState
     */

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent from the bundle.
        mPosition = savedInstanceState.getInt(SELECTED_ITEM_POSITION);

    }

    /**
     * Create view and all logic apply here
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity2);
        // Must run before the visibility settings and listeners below, because those dereference
        // the drawer fields it assigns.
        findViews();
        // The extra's key is itself a string resource, so the sender must put the value under that
        // same resource string.
        userType = getIntent().getStringExtra(getResources().getString(R.string.user_type));//get data through intent
        System.out.println("User Type:-" + userType);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);//find toolbar
        // These header views are looked up inside the toolbar rather than the whole layout, so
        // they must be children of R.id.toolbar.
        imgDrawer = (ImageView) toolbar.findViewById(R.id.imgDrawer);//find ImageView inside a toolbar
        imgBack1= (ImageView) toolbar.findViewById(R.id.imgBack1);//find ImageView inside a toolbar
        imgBack2= (ImageView) toolbar.findViewById(R.id.imgBack2);//find ImageView inside a toolbar
        mTitle = (TextView)toolbar.findViewById(R.id.tvHeaderScreenD);//find TextView inside a toolbar
        imgWatch=(ImageView)toolbar.findViewById(R.id.imgWatch);//find ImageView inside a toolbar
        txtdone=(TextView)toolbar.findViewById(R.id.done);//find TextView inside a toolbar
        notification=(TextView)toolbar.findViewById(R.id.notification);//find TextView inside a toolbar
        // The two checks are independent ifs, and a type matching neither keeps each row's
        // layout-defined visibility. Preparers get history and feedback but not tax pay, clients
        // get tax pay but not history or feedback, and both lose the question row.
        if (userType.equalsIgnoreCase(getResources().getString(R.string.tax_preparer_check))) {
            linHome.setVisibility(View.VISIBLE);
            linMyProfile.setVisibility(View.VISIBLE);
            linQuestion.setVisibility(View.GONE);
            linDashboard.setVisibility(View.VISIBLE);
            linTaxPay.setVisibility(View.GONE);
            linTaxPayHistory.setVisibility(View.VISIBLE);
            linTaxFeedback.setVisibility(View.VISIBLE);
        }
        if (userType.equalsIgnoreCase(getResources().getString(R.string.client_check))) {
            linHome.setVisibility(View.VISIBLE);
            linMyProfile.setVisibility(View.VISIBLE);
            linQuestion.setVisibility(View.GONE);
            linDashboard.setVisibility(View.VISIBLE);
            linTaxPay.setVisibility(View.VISIBLE);
            linTaxPayHistory.setVisibility(View.GONE);
            linTaxFeedback.setVisibility(View.GONE);
        }


        // finish and finishAffinity only schedule the close, so the rest of onCreate still runs,
        // including the listeners and the home fragment. finishAffinity also closes the activities
        // below this one in the task that share its affinity.
        if (getIntent().getBooleanExtra("LOGOUT", false)) {
            AJUtils.showToast(getResources().getString(R.string.your_session_expired), getApplicationContext());
            finish();
            finishAffinity();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
        imgDrawer.setOnClickListener(new View.OnClickListener() {//open a drawer layout
            @Override
            public void onClick(View v) {
                // Gravity.START opens the drawer from the leading edge, which follows the layout
                // direction.
                dwarerMain.openDrawer(Gravity.START);

            }
        });
        // Starts a separate activity instead of swapping fragments, so this activity's fragment
        // back stack is left as it was.
        linTaxPayHistory.setOnClickListener(new View.OnClickListener() {//payment history fragment to close and activity open
            @Override
            public void onClick(View v) {
                dwarerMain.closeDrawers();

                Intent intent = new Intent(getApplicationContext(), Payment_History.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

            }
        });
        linTaxFeedback.setOnClickListener(new View.OnClickListener() {//feed back list fragment to close and activity open
            @Override
            public void onClick(View v) {
                dwarerMain.closeDrawers();
                Intent intent = new Intent(getApplicationContext(), FeedBack_List.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        // Unlike the first load in homemethod, this pushes the home fragment onto the back stack.
        // After Home is picked from the drawer, Back pops to the previous fragment rather than
        // showing the exit dialog.
        linHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dwarerMain.closeDrawers();
                if (userType.equalsIgnoreCase(getResources().getString(R.string.tax_preparer_check))) {
                    TaxPreHome fragTax = new TaxPreHome();
                    Bundle bundle = new Bundle();
                    bundle.putString("usertype", userType);
                    fragTax.setArguments(bundle);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                    // replace removes whatever is in content_frame, including a fragment added by
                    // homemethod, and inserts this one under the tag "tag".
                    fragmentTransaction.replace(R.id.content_frame, fragTax, "tag");
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();
                }
                if (userType.equalsIgnoreCase(getResources().getString(R.string.client_check))) {

                    ClientHome fragClient = new ClientHome();
                    Bundle bundle = new Bundle();
                    bundle.putString("usertype", userType);
                    fragClient.setArguments(bundle);
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                    // This replace passes no fragment tag, unlike the preparer branch, so this
                    // fragment cannot be looked up by "tag".
                    fragmentTransaction.replace(R.id.content_frame, fragClient);
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();
                }

            }
        });

        linQuestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dwarerMain.closeDrawers();

                QuestionDetails fragQuestion = new QuestionDetails();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                // Every drawer transaction uses the same name "tag" for its back-stack entry, so
                // entries differ only by their order.
                fragmentTransaction.replace(R.id.content_frame, fragQuestion, "tag");
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });
        linMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dwarerMain.closeDrawers();
                MyProfile fragProfile = new MyProfile();
                Bundle bundle = new Bundle();
                // The key here is "usertype", while ChangePassword below receives "userType". Each
                // receiving fragment must read the exact spelling it was given.
                bundle.putString("usertype", userType);
                fragProfile.setArguments(bundle);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                fragmentTransaction.replace(R.id.content_frame, fragProfile, "tag");
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });

        linDashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dwarerMain.closeDrawers();
                // Compared with literal strings, ignoring case, rather than the string resources
                // used elsewhere. Clients get a fragment pushed on the back stack, while a
                // preparer match starts a new activity.
                if (userType.equalsIgnoreCase("client")) {

                    RequestClienDashBoard fragDashBoard = new RequestClienDashBoard();
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                    fragmentTransaction.replace(R.id.content_frame, fragDashBoard, "tag");
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();
                }
                if (userType.equalsIgnoreCase("TaxPrepare")) {
                    Intent intent = new Intent(getApplicationContext(), DashBoardRequest.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });

        linTaxPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dwarerMain.closeDrawers();
                // Opened as its own activity, so closing it returns here with the current fragment
                // unchanged.
                Intent intent = new Intent(getApplicationContext(), TaxDetailsList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        lnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dwarerMain.closeDrawers();
                ChangePassword fragCP = new ChangePassword();
                Bundle bundle = new Bundle();
                // Capital-T "userType" key, which differs from the "usertype" key given to the
                // other fragments.
                bundle.putString("userType", userType);
                fragCP.setArguments(bundle);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left);
                fragmentTransaction.replace(R.id.content_frame, fragCP, "tag");
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
            }
        });

        lnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dwarerMain.closeDrawers();
                // Each branch clears the matching session through SessionManagement before closing
                // the activity and its affinity group.
                if (userType.equalsIgnoreCase(getResources().getString(R.string.client_check))) {
                    SessionManagement session = new SessionManagement(BaseAcivity2.this);
                    session.logoutCLient();
                    finish();
                    finishAffinity();
                    BaseAcivity2.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
                if (userType.equalsIgnoreCase(getResources().getString(R.string.tax_preparer_check))) {
                    SessionManagement session = new SessionManagement(BaseAcivity2.this);
                    session.logoutTaxPrepare();
                    finish();
                    finishAffinity();
                    BaseAcivity2.this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                }
                // Runs for every user type, so the screen closes even when userType matched
                // neither branch. For matched types finish was already called.
                finish();
            }
        });


        // Called last, so all drawer listeners are wired before the first fragment is shown.
        homemethod(userType);


    }

    /**
     * Find all layout filed in this class
     */
    private void findViews() {
        // Also assigns the static fields relBelow, dwarerMain, imgNext and goText, which stay
        // readable after onCreate returns.
        relBelow = (RelativeLayout) findViewById(R.id.relBelow);
        homeText = (TextView) findViewById(R.id.homeText);
        dwarerMain = (DrawerLayout) findViewById(R.id.dwarerMain);
        imgNext = (ImageView) findViewById(R.id.imgNext);
        goText = (TextView) findViewById(R.id.goText);
        question = (TextView) findViewById(R.id.question);
        myProfile = (TextView) findViewById(R.id.myProfile);
        dashboard = (TextView) findViewById(R.id.dashboard);
        logout = (TextView) findViewById(R.id.logout);
        changePass = (TextView) findViewById(R.id.changePass);
        linHome = (LinearLayout) findViewById(R.id.linHome);
        linMyProfile = (LinearLayout) findViewById(R.id.linMyProfile);
        linQuestion = (LinearLayout) findViewById(R.id.linQuestion);
        linDashboard = (LinearLayout) findViewById(R.id.linDashboard);
        linTaxPayHistory = (LinearLayout) findViewById(R.id.linTaxPayHistory);
        linTaxFeedback = (LinearLayout) findViewById(R.id.linTaxFeedback);
        lnChangePass = (LinearLayout) findViewById(R.id.lnChangePass);
        lnLogout = (LinearLayout) findViewById(R.id.lnLogout);
        linTaxPay = (LinearLayout) findViewById(R.id.linTaxPay);
    }

    /**
     * Shows the home fragment for the logged-in user type (tax-prepare or client).
     */
    private void homemethod(String userType) {
        // Two separate checks; a type matching neither leaves content_frame without a fragment.
        if (userType.equalsIgnoreCase(getResources().getString(R.string.tax_preparer_check))) {
            TaxPreHome fragTax = new TaxPreHome();
            Bundle bundle = new Bundle();
            bundle.putString("usertype", userType);
            fragTax.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Slide-up/slide-down animations, distinct from the horizontal slides used by drawer
            // navigation.
            fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            fragmentTransaction.replace(R.id.content_frame, fragTax, "tag");
            // Not added to the back stack, so the back-stack count stays 0 while home is showing.
            // onBackPressed relies on that count to decide when to offer exit.
            fragmentTransaction.commit();
        }
        if (userType.equalsIgnoreCase(getResources().getString(R.string.client_check))) {
            ClientHome fragClient = new ClientHome();
            Bundle bundle = new Bundle();
            bundle.putString("usertype", userType);
            fragClient.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            // replace, like the preparer's home: a home restored with a recreated screen is swapped,
            // not covered by a second one.
            fragmentTransaction.replace(R.id.content_frame, fragClient);
            fragmentTransaction.commit();
        }
    }

    /**
     * This mehod is called during back button click
     */
    @Override
    public void onBackPressed() {
        // The drawer is closed whichever branch follows, so it never stays open behind the dialog
        // or the popped fragment.
        dwarerMain.closeDrawers();
        System.out.println("Back Stack Count" + getSupportFragmentManager().getBackStackEntryCount());
        // A count of 0 means only the unstacked home fragment is showing. For example, opening My
        // Profile makes the count 1, so the first Back pops to home and the second Back finds 0
        // and shows the dialog.
        if ((getSupportFragmentManager().getBackStackEntryCount() == 0)) {
            //check the number of back stack.
            this.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);//animation
            showAlertDialogue();//show an alert for exit
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Asks the user to confirm exit; on yes the user is logged out and the app closes.
     */
    private void showAlertDialogue() {
        // With setCancelable(false), Back or an outside tap cannot dismiss the dialog, so only Yes
        // or No closes it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setMessage(getResources().getString(R.string.are_you_sure_want_to_exit))
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.app_name))
                .setIcon(getResources().getDrawable(R.drawable.logo))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {//if click in yes then logout the user.
                    @Override
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int id) {

                        // Each type gets two logout calls: the "FromBase" variant first, then the
                        // same call the drawer's logout row makes.
                        if (userType.equalsIgnoreCase(getResources().getString(R.string.client_check))) {
                            SessionManagement session = new SessionManagement(BaseAcivity2.this);
                            session.logoutClientFromBase();
                            session.logoutCLient();
                        }
                        if (userType.equalsIgnoreCase(getResources().getString(R.string.tax_preparer_check))) {
                            SessionManagement session = new SessionManagement(BaseAcivity2.this);
                            session.logoutTaxPrepareFromBase();
                            session.logoutTaxPrepare();
                        }
                        // finishAffinity also closes the remaining activities in the task with the
                        // same affinity, so the app leaves this task entirely.
                        finish();
                        finishAffinity();
                        BaseAcivity2.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {//if click in no then does not logout the user
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Only dismisses the dialog, with no SessionManagement call, so the user
                        // stays on the home screen still signed in.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
