package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for AndroidX appcompat's AppCompatActivity, which no registry here serves. The app
 * calls only what the platform's Activity already does, so this is that Activity.
 */
public class AppCompatActivity extends Activity {
}
