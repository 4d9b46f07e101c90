/*
 * Finds the launcher activity through the package manager's launch intent, builds it with that
 * intent under Robolectric, and prints the text of each visible TextView by walking the view tree
 * from the decor view. It asserts nothing; its use is the printed output.
 */
package com.my.papers4562;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the launcher activity that the manifest names, in Robolectric, and prints the
 * texts on its screen. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	
	@Test
	public void start() throws Exception {
		Intent _launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the launch component is not an Activity.
		Class<? extends Activity> _launcher = Class.forName(_launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity _activity = Robolectric.buildActivity(_launcher, _launch).setup().get();
		System.out.println(_launcher.getSimpleName() + " started:");
		_print(_activity.getWindow().getDecorView());
	}
	
	private void _print(View _view) {
		// Buttons extend TextView, so their labels print too; only the view's own visibility is
		// checked, so a visible child of a hidden parent still prints.
		if (_view instanceof TextView && _view.getVisibility() == View.VISIBLE) {
			System.out.println(((TextView) _view).getText());
		}
		if (_view instanceof ViewGroup) {
			// Children are visited depth first in child order, so the output follows the layout's
			// order.
			for (int _i = 0; _i < ((ViewGroup) _view).getChildCount(); _i++) {
				_print(((ViewGroup) _view).getChildAt(_i));
			}
		}
	}
}
