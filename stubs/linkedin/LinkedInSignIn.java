package linkedin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for LinkedIn's sign-in, a service that can't be had here: the member on this device
 * is always signed in, and their access token (made once, then kept) is handed back.
 */
public class LinkedInSignIn {

    public static String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("linkedin", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
