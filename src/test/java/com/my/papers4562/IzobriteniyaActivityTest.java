/*
 * Adds two inventions, checks that the field is cleared and that an empty add is refused with a
 * toast, then opens a fresh activity to show that both were stored and reload in the order added.
 */
package com.my.papers4562;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IzobriteniyaActivityTest {
	
	@Test
	public void inventionsAreAddedKeptAndEmptyOneIsRefused() {
		IzobriteniyaActivity _activity = Robolectric.setupActivity(IzobriteniyaActivity.class);
		EditText _field = (EditText) _activity.findViewById(R.id.izobretenie);
		for (String _invention : new String[]{"колесо", "паровоз"}) {
			_field.setText(_invention);
			_activity.findViewById(R.id.dobavit).performClick();
		}
		assertEquals("", _field.getText().toString());
		// The field is empty after the last add, so this press takes the refusal branch.
		_activity.findViewById(R.id.dobavit).performClick();
		assertEquals("введите изобретение", ShadowToast.getTextOfLatestToast());
		ListView _list = (ListView) Robolectric.setupActivity(IzobriteniyaActivity.class).findViewById(R.id.spisok);
		// Two rows, not three: the refused press added nothing to the list or to storage.
		assertEquals(2, _list.getCount());
		assertEquals("колесо", _list.getItemAtPosition(0));
		assertEquals("паровоз", _list.getItemAtPosition(1));
	}
}
