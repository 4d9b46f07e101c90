/*
 * Runs BiznesActivity under Robolectric and checks, in order, that pressing with an empty field
 * gives the toast and leaves the field empty, and that 5000 and 250 are replaced by their whole
 * daily income.
 */
package com.my.papers4562;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BiznesActivityTest {
	
	@Test
	public void costBecomesWholeDailyIncomeAndEmptyCostIsRefused() {
		BiznesActivity _activity = Robolectric.setupActivity(BiznesActivity.class);
		EditText _field = (EditText) _activity.findViewById(R.id.stoimost);
		_activity.findViewById(R.id.rasschitat).performClick();
		assertEquals("введите стоимость", ShadowToast.getTextOfLatestToast());
		assertEquals("", _field.getText().toString());
		_field.setText("5000");
		_activity.findViewById(R.id.rasschitat).performClick();
		assertEquals("50", _field.getText().toString());
		// 250 / 100 is 2.5, and the cast to long drops the fraction, so 2 is expected, not 3.
		_field.setText("250");
		_activity.findViewById(R.id.rasschitat).performClick();
		assertEquals("2", _field.getText().toString());
	}
}
