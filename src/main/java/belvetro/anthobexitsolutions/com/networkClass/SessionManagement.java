package belvetro.anthobexitsolutions.com.networkClass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import belvetro.anthobexitsolutions.com.activityClass.MainActivity;

public class SessionManagement {
    // Shared Preferences
    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Shared preferences file name
    private static final String PREF_NAME = "BelveTro";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // ID (make variable public to access from outside)
    public static final String CLIENT_ID = "client_id";

    public static final String AUTH_TOKEN = "auth_token";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String DEVICE_TOKEN = "DeviceToken";
    public static final String USER_TYPE = "usertype";
    // Constructor
    public SessionManagement(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     * */
    public void createLoginSessionClient(String user_type,String client_id,String auth_token,String latitude,String longitude,String device_token){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(CLIENT_ID, client_id);
        editor.putString(AUTH_TOKEN, auth_token);
        editor.putString(LATITUDE, latitude);
        editor.putString(LONGITUDE, longitude);
        editor.putString(DEVICE_TOKEN, device_token);
        editor.putString(USER_TYPE, user_type);
        // commit changes
        editor.commit();
    }

    public void createLoginSessionTaxPrePare(String user_type,String client_id,String auth_token,String latitude,String longitude,String device_token){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(CLIENT_ID, client_id);
        editor.putString(AUTH_TOKEN, auth_token);
        editor.putString(LATITUDE, latitude);
        editor.putString(LONGITUDE, longitude);
        editor.putString(DEVICE_TOKEN, device_token);
        editor.putString(USER_TYPE, user_type);

        editor.commit();
    }


    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
        user.put(CLIENT_ID, pref.getString(CLIENT_ID, null));
        user.put(AUTH_TOKEN, pref.getString(AUTH_TOKEN, null));
        user.put(LATITUDE, pref.getString(LATITUDE, null));
        user.put(LONGITUDE, pref.getString(LONGITUDE, null));
        user.put(DEVICE_TOKEN, pref.getString(DEVICE_TOKEN, null));
        user.put(USER_TYPE, pref.getString(USER_TYPE, null));
        return user;
    }

    /**
     * Clear session details
     * */
    public void logoutClientFromBase(){
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();
    }

    /**
     * Clear session details
     * */
    public void logoutTaxPrepareFromBase(){
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();
    }
    public void logoutCLient(){
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();
    }
    public void logoutTaxPrepare(){
        // Clearing all data from Shared Preferences
        editor.clear();
        editor.commit();
    }

    /**
     * Quick check for login
     * **/
    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, MainActivity.class);
            // Closing all the Activities
            // Add new Flag to start new Activity
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Staring Login Activity
            _context.startActivity(i);
        }
    }

    public boolean isLoggedIn(){
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void createGPSSection(String latitude,String longitude){

        editor.putString(LATITUDE, latitude);
        editor.putString(LONGITUDE, longitude);
        editor.commit();

    }

}
