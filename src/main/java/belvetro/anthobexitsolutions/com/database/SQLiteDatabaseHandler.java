/*
 * Stores client profile fields in a local SQLite table and reads them back as a HospitalField.
 * updateProfilee writes a row with REPLACE, and getalldetails scans every row, building a new
 * HospitalField for each one. getalldetails reads columns by index, so it relies on the column
 * order set in onCreate.
 */
package belvetro.anthobexitsolutions.com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteDatabaseHandler extends SQLiteOpenHelper {


    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    public static final String DATABASE_NAME = "BelveTro";

    // Client table name
    public static final String TABLE_NAME = "client";


    private static final String FIRST_NAME="firstname";
    private static final String LAST_NAME="lastname";
    private static final String ADDRESS="address";
    private static final String PHONE="phone";
    private static final String EMAIL="email";
    private static final String KEY_DOB="dob";
    private static final String SSN="ssn";



    /**
     * Version 3 is passed to the helper, but onUpgrade does nothing, so a schema change in
     * onCreate reaches only databases created fresh.
     */
    public SQLiteDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No column is a primary key or UNIQUE. Positions 0 to 6 run firstname, lastname, address,
        // phone, email, dob, ssn, matching the cursor indexes in getalldetails.
        String CREATE_CLIENT_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
                + FIRST_NAME + " TEXT, "
                + LAST_NAME + " TEXT, "
                + ADDRESS + " TEXT,"
                + PHONE + " TEXT,"
                + EMAIL + " TEXT,"
                + KEY_DOB + " TEXT,"
                + SSN + " TEXT"
                +   ")";

        db.execSQL(CREATE_CLIENT_TABLE);



    }

    // Reads the stored profile; the last row wins
    public HospitalField getalldetails() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Stays null when the table has no rows, so callers must handle a null profile.
        HospitalField profile=null;
        Cursor cursor=null;
        cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME, null);
        if (cursor.moveToFirst()) {
            do {
                profile = new HospitalField() ;
                profile.setFirstname(cursor.getString(0));
                profile.setLastname(cursor.getString(1));
                profile.setAddress(cursor.getString(2));
                profile.setPhone(cursor.getString(3));
                profile.setEmail(cursor.getString(4));
                profile.setDob(cursor.getString(5));
                profile.setSsn(cursor.getString(6));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return profile;
    }

    public void updateProfilee(HospitalField profile) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table has no key or UNIQUE column, so SQLite's REPLACE finds no conflict and
        // inserts; each call adds a row rather than overwriting one.
        ContentValues values = new ContentValues();
        values.put(FIRST_NAME, profile.getFirstname() );
        values.put(LAST_NAME, profile.getLastname() );
        values.put(ADDRESS, profile.getAddress() );
        values.put(PHONE, profile.getPhone());
        values.put(EMAIL, profile.getEmail() );
        values.put(KEY_DOB, profile.getDob() );
        values.put(SSN, profile.getSsn() );

        // updating row
        db.replace(TABLE_NAME,null, values);
        System.out.println("values"+values.keySet());

        // The database is closed after the write; the next getWritableDatabase call opens it
        // again.
        db.close();
    }











    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
