package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX core's ActivityCompat, which no registry here serves: asks the platform
 * for runtime permissions; the answer comes back through onRequestPermissionsResult.
 */
public class ActivityCompat {
	
	public static void requestPermissions(Activity _activity, String[] _permissions, int _requestCode) {
		_activity.requestPermissions(_permissions, _requestCode);
	}
}
