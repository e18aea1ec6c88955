/*
 * Start screen that leads a user to log in as a client or as a tax preparer, after checking the
 * network and the runtime permissions. onCreate reads the current location through GPSTracker and
 * stores it in SessionManagement. It then branches on the "fromWhere" extra. From a notification
 * with a logged-in session, it forwards to BaseAcivity2 or Payment_History according to the "type"
 * extra. Otherwise it wires both buttons to open MainLOgin with a "userType" extra. onResume
 * repeats the network and permission checks whenever the screen comes back.
 */
package belvetro.anthobexitsolutions.com.activityClass;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belvetro.anthobexitsolutions.com.R;
import belvetro.anthobexitsolutions.com.networkClass.AJUtils;
import belvetro.anthobexitsolutions.com.networkClass.GPSTracker;
import belvetro.anthobexitsolutions.com.networkClass.SessionManagement;

public class MainActivity extends Activity {
Button btnClient,btnTaxPreparer;
	// GPSTracker Variable
	private GPSTracker gpsTracker;
	// Tracking current Lat and Long
	String latitude, longitude,userType;
	/** Set once the permissions are asked for: a dismissed prompt resumes this screen, which must not ask again. */
	boolean permissionsAsked;
	/** The no-internet dialog on screen, so onResume does not stack another on it. */
	AlertDialog noInternetAlert;
	/**
	 * Request code sent with the permission request, so a result callback can tell this request
	 * apart from others.
	 */
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		checkInternetDialog();
		// The boolean result is ignored, so the location read below runs whether or not location
		// permission has been granted yet.
		checkAndRequestPermissions();
		btnClient=(Button) findViewById(R.id.btnClient);
		btnTaxPreparer=(Button) findViewById(R.id.btnTaxPreparer);
		 // Get Geo Location Lat and Long
		gpsTracker = new GPSTracker(MainActivity.this);
		// When location cannot be read, latitude and longitude stay null and are still stored in
		// the session on the next lines.
		if (gpsTracker.canGetLocation()) {
			latitude = String.valueOf(gpsTracker.getLatitude());
			longitude = String.valueOf(gpsTracker.getLongitude());
		} else {
			gpsTracker.showSettingsAlert();
		}
		SessionManagement session = new SessionManagement(MainActivity.this);
		session.createGPSSection(latitude, longitude);
		System.out.println("onCreate loaction" + latitude + longitude);
		
		Intent intent = getIntent();
		// Every caller must supply "fromWhere", because calling equalsIgnoreCase on a null value
		// throws here.
		String FromWhere= intent.getStringExtra("fromWhere");
		if(FromWhere.equalsIgnoreCase("fromNoti")) {
		// In the notification branch, "type" must be non-null whenever the session is logged in,
		// since it is compared below.
		String  type= intent.getStringExtra("type");
		String taxPreId= intent.getStringExtra("taxPreId");
		String clientId= intent.getStringExtra("clientId");
		String requestId= intent.getStringExtra("requestId");
		session = new SessionManagement(MainActivity.this);
		// The user details saved by the session at login supply the "usertype" value, which is
		// forwarded to whichever screen is opened.
		HashMap<String, String> user = session.getUserDetails();
		// userType
		userType = user.get("usertype");
		System.out.println("Lat and Long"+latitude+userType);
		// The type picks the screen: "request", "sendrequest" and "document" open BaseAcivity2,
		// while "paylater", "paynow" and "payment" open Payment_History. The checks are separate
		// ifs, but the values are distinct, so at most one matches. An unknown type starts nothing
		// and leaves this screen shown without button listeners.
		if(session.isLoggedIn()==true)
		{
			System.out.println("userType"+userType);
			System.out.println("Login status === "+session.isLoggedIn());
			if(type.equalsIgnoreCase("request"))
			{
				System.out.println("Request  Type Notification");
				
				Intent intentMain = new Intent(getApplicationContext(),BaseAcivity2.class);
				intentMain.putExtra(getResources().getString(R.string.user_type), userType);
				startActivity(intentMain);
			}
			if(type.equalsIgnoreCase("sendrequest"))
			{
				System.out.println("paylater  Type Notification");
				
				Intent intentMain = new Intent(getApplicationContext(),BaseAcivity2.class);
				intentMain.putExtra(getResources().getString(R.string.user_type), userType);
				startActivity(intentMain);
			}
			if(type.equalsIgnoreCase("paylater"))
			{
				System.out.println("paylater  Type Notification");
				
				Intent intentMain = new Intent(getApplicationContext(),Payment_History.class);
				intentMain.putExtra(getResources().getString(R.string.user_type), userType);
				startActivity(intentMain);
			}
			if(type.equalsIgnoreCase("paynow"))
			{
				System.out.println("paynow  Type Notification");
				
				Intent intentMain = new Intent(getApplicationContext(),Payment_History.class);
				intentMain.putExtra(getResources().getString(R.string.user_type), userType);
				startActivity(intentMain);
			}
			if(type.equalsIgnoreCase("payment"))
			{
				System.out.println("payment  Type Notification");
				
				Intent intentMain = new Intent(getApplicationContext(),Payment_History.class);
				intentMain.putExtra(getResources().getString(R.string.user_type), userType);
				startActivity(intentMain);
			}
			if(type.equalsIgnoreCase("document"))
			{
				System.out.println("document  Type Notification");
				
				Intent intentMain = new Intent(getApplicationContext(),BaseAcivity2.class);
				intentMain.putExtra(getResources().getString(R.string.user_type), userType);
				startActivity(intentMain);
			}
		}
		
		else {
			System.out.println("Logout Type Notifications");
			

		// Taxpreparer button click
		
		btnTaxPreparer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,MainLOgin.class);
				
				i.putExtra("userType", "TaxPrepare");
				startActivity(i);
				overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
				
			}
		});
		// Client button Click
		btnClient.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,MainLOgin.class);
				
				i.putExtra("userType", "client");
				startActivity(i);
				overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
				
			
			}
		});
		}
		}
		// Launches from splash or MainLogin wire the same buttons with a horizontal slide instead.
		// A "fromNoti" launch never matches here, so its buttons keep only the listeners set
		// above, if any.
		if(FromWhere.equalsIgnoreCase("splash")||FromWhere.equalsIgnoreCase("MainLogin")){
			// Taxpreparer button click
			btnTaxPreparer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(MainActivity.this,MainLOgin.class);
					
					i.putExtra("userType", "TaxPrepare");
					startActivity(i);
					overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
					
				}
			});
			// Client button Click
			btnClient.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(MainActivity.this,MainLOgin.class);
					
					i.putExtra("userType", "client");
					startActivity(i);
					overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
					
				
				}
			});	
		}
	}

	
	
	
	/**
	 * Shows a dialog that cannot be cancelled whenever the network is unavailable. "Enable" opens
	 * the system settings, and "Exit" closes this screen. Because onResume calls this again,
	 * coming back from settings without a connection shows the dialog again.
	 */
	private void checkInternetDialog(){
		 if (!AJUtils.isNetworkAvailable(getApplicationContext()) && (noInternetAlert == null || !noInternetAlert.isShowing())) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.NoInternetDialog);
			    builder.setMessage(
						"No internet connection on your device."
								+ " Would you like to enable it?")
				.setTitle(getResources().getString(R.string.noInternet))
						.setCancelable(false).setPositiveButton(" Enable Internet ",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") final DialogInterface dialog,
											@SuppressWarnings("unused") final int id) {
										
										Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
										// The settings screen is started from the application
										// context rather than from this activity, which is why the
										// new-task flag is needed.
										dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										getApplication().startActivity(dialogIntent);
									}
								});
			    builder.setNegativeButton(" Exit ",
						new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
								finish();
								overridePendingTransition(R.anim.slide_from_left,
										R.anim.slide_to_right);
							}
						});
				noInternetAlert = builder.create();
				noInternetAlert.show();

			}
	 }
	// Request the runtime permissions that are not granted yet
		private boolean checkAndRequestPermissions() {
			
			// Collects only the permissions not yet granted. It returns true when all four are
			// held; otherwise it requests the missing ones in one batch, the first time only, and
			// returns false.
			// Example: if only the camera is granted, the request covers storage, fine location
			// and coarse location.
			int cameraPemiision = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
			int writePermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int locationOne = ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_COARSE_LOCATION);
			int locationSecond = ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION);
			List<String> listPermissionsNeeded = new ArrayList<>();
			
			if (cameraPemiision != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.CAMERA);
			}
			if (writePermission != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (locationSecond != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (locationOne != PackageManager.PERMISSION_GRANTED) {
				listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}

			if (!listPermissionsNeeded.isEmpty()) {
				if (!permissionsAsked) {
					ActivityCompat.requestPermissions(this,
							listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
							REQUEST_ID_MULTIPLE_PERMISSIONS);
				}
				permissionsAsked = true;
				return false;
			}
			return true;
		}

		@Override
		public void onBackPressed() {
			/*
			 * finishAffinity() finishes this activity as well as all activities
			 * immediately below it in the current task that have the same affinity.
			 */
			finishAffinity();
			// The exit animation matches the one used by the dialog's Exit button.
			finish();
			overridePendingTransition(R.anim.slide_from_left,
					R.anim.slide_to_right);
		}

		@Override
		public void onResume() {
			// onResume also runs right after onCreate, so on first launch both checks run twice in
			// a row; neither shows its dialog or prompt a second time.
			super.onResume();
			checkInternetDialog();
			checkAndRequestPermissions();
		}

		@Override
		public void onPause() {
			super.onPause();
		}

}
