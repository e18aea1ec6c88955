// Stand-in for Firebase's app set-up: the other Firebase stand-ins need none.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static void initializeApp(Context context) {
    }
}
