/*
 * Checks the history path across two screens. RaschetiActivity is driven first so that it writes
 * two entries into the shared preferences. HistoryActivity must then show them, store an edit and
 * pass the text to a send chooser. The order matters because the history screen reads the
 * preferences only when it is created.
 */
package com.my.papers4562;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
	
	@Test
	public void showsEditsAndSendsTheCalculationHistory() {
		// The permissions are granted before RaschetiActivity opens, as in RaschetiActivityTest,
		// where denying them makes the activity ask for them first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		RaschetiActivity _rascheti = Robolectric.setupActivity(RaschetiActivity.class);
		((EditText) _rascheti.findViewById(R.id.edit_d)).setText("5");
		_rascheti.findViewById(R.id.balance_d_plus).performClick();
		((EditText) _rascheti.findViewById(R.id.edit_b)).setText("7");
		_rascheti.findViewById(R.id.balance_b_minus).performClick();
		
		HistoryActivity _activity = Robolectric.setupActivity(HistoryActivity.class);
		EditText _text = (EditText) _activity.findViewById(R.id.history_text);
		// Each balance press adds ".\n.\n" before its line, and neither line has a reason part
		// because both reason fields were left empty.
		assertEquals(".\n.\nигроку 1 добавлено 5.\n.\nиз баланса игрока 2 вычтено 7", _text.getText().toString());
		_text.setText("мой текст");
		_activity.findViewById(R.id.safe).performClick();
		assertEquals("сохранено", ShadowToast.getTextOfLatestToast());
		// A second, fresh HistoryActivity proves that the edit was stored and not only shown.
		assertEquals("мой текст", ((EditText) Robolectric.setupActivity(HistoryActivity.class).findViewById(R.id.history_text)).getText().toString());
		_activity.findViewById(R.id.otpravit).performClick();
		// The chooser wraps the send intent in EXTRA_INTENT, so it is unwrapped before its action,
		// type and text are checked.
		Intent _send = shadowOf(_activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, _send.getAction());
		assertEquals("text/plain", _send.getType());
		assertEquals("мой текст", _send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
