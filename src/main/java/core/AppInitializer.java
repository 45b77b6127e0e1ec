package core;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Start-up initialisation: sets up the default FirebaseApp from the google_app_id / google_api_key /
 * gcm_defaultSenderId / project_id string resources, so FirebaseMessaging can be used afterwards.
 */
public class AppInitializer {

	public static void initialize(Context context) {
		// Returns the existing app when it is already set up.
		FirebaseApp.initializeApp(context);
	}
}
