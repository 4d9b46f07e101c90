/*
 * Checks that each of the five buttons on MainActivity starts its own screen, that a long press
 * starts nothing, and that the rules button opens a dialog with the expected title, text and
 * button label.
 */
package com.my.papers4562;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/**
	 * JUnit builds a fresh instance of the test class for each test method, so each test gets its
	 * own activity.
	 */
	private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
	
	@Test
	public void eachButtonOpensItsScreenAndLongPressOpensNothing() {
		// The two arrays are paired by index: the button at each position must start the screen at
		// the same position.
		int[] _buttons = {R.id.raschet, R.id.biznes, R.id.izobrrteniya, R.id.random, R.id.history};
		Class<?>[] _screens = {RaschetiActivity.class, BiznesActivity.class, IzobriteniyaActivity.class, RandomActivity.class, HistoryActivity.class};
		for (int _i = 0; _i < _buttons.length; _i++) {
			activity.findViewById(_buttons[_i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// start caused by its own click, and the later assertNull sees only what the long
			// press started.
			assertEquals(_screens[_i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		activity.findViewById(R.id.raschet).performLongClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
	
	@Test
	public void rulesShowTheRulesDialog() {
		activity.findViewById(R.id.opisanie).performClick();
		AlertDialog _dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("правила", shadowOf(_dialog).getTitle().toString());
		// Only part of the message is matched, so the rest of the rules text can change without
		// breaking the test.
		assertEquals(true, shadowOf(_dialog).getMessage().toString().contains("Открываете вкладку расчёты"));
		assertEquals("понятно", _dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}
}
