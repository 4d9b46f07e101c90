/*
 * Drives RandomActivity through press, which fills both bounds and clicks the button, then checks
 * the shown result and the latest toast.
 */
package com.my.papers4562;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RandomActivityTest {
	
	/**
	 * Field initializers run for each test instance, so each test has its own activity, and result
	 * always refers to that activity's view.
	 */
	private final RandomActivity activity = Robolectric.setupActivity(RandomActivity.class);
	private final TextView result = (TextView) activity.findViewById(R.id.rezultat);
	
	private void press(String _from, String _to) {
		((EditText) activity.findViewById(R.id.edit_ot)).setText(_from);
		((EditText) activity.findViewById(R.id.edit_do)).setText(_to);
		activity.findViewById(R.id.sluchainoe).performClick();
	}
	
	@Test
	public void numbersFallBetweenBothBoundsIncluded() {
		Set<String> _seen = new HashSet<>();
		// With 300 draws from six values, the chance that some value never appears is at most 6 ×
		// (5/6)^300, below 1e-22, so the set check does not flake.
		for (int _i = 0; _i < 300; _i++) {
			press("1", "6");
			_seen.add(result.getText().toString());
		}
		assertEquals(Set.of("1", "2", "3", "4", "5", "6"), _seen);
		// Equal bounds leave exactly one possible value.
		press("5", "5");
		assertEquals("5", result.getText().toString());
	}
	
	@Test
	public void emptyFieldOrToBelowFromGivesMessageAndNoNumber() {
		press("", "6");
		assertEquals("введите от и до", ShadowToast.getTextOfLatestToast());
		assertEquals("", result.getText().toString());
		// The reversed range is refused before getRandom runs, and the result is cleared again
		// even though the previous press already cleared it.
		press("6", "1");
		assertEquals("до должно быть не меньше от", ShadowToast.getTextOfLatestToast());
		assertEquals("", result.getText().toString());
	}
}
