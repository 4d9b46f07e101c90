/*
 * Loads the stored text into history_text once, when the screen is created, and both buttons later
 * read that field at the moment they are pressed. What safe stores or otpravit sends is therefore
 * the field as edited, not what was loaded. The preferences are only read when the screen is
 * created, so changes written elsewhere while it stays open do not show until it is opened again.
 */
package com.my.papers4562;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the history that RaschetiActivity keeps in the "history" preferences under "history",
 * lets the user change it and store it again, or send it to another app.
 */
public class HistoryActivity extends AppCompatActivity {
	
	/**
	 * A single intent is reused for every press of otpravit; setType and putExtra with the same
	 * key overwrite the earlier values, so each send carries only the current text.
	 */
	private Intent send = new Intent(Intent.ACTION_SEND);
	
	private EditText history_text;
	private Button safe;
	private Button otpravit;
	
	private SharedPreferences safe_history;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.history);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		history_text = (EditText) findViewById(R.id.history_text);
		safe = (Button) findViewById(R.id.safe);
		otpravit = (Button) findViewById(R.id.otpravit);
		// Opened before the listeners are attached, because both the safe handler and
		// initializeLogic use this handle.
		safe_history = getSharedPreferences("history", Activity.MODE_PRIVATE);
		
		safe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The whole field replaces the stored value rather than being appended to it, and
				// commit writes synchronously, so the toast comes after a finished write.
				safe_history.edit().putString("history", history_text.getText().toString()).commit();
				SketchwareUtil.showMessage(getApplicationContext(), "сохранено");
			}
		});
		
		otpravit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_TEXT, history_text.getText().toString());
				startActivity(Intent.createChooser(send, "отправить"));
			}
		});
	}
	
	private void initializeLogic() {
		// The empty default means a first launch, before anything wrote a history, shows an empty
		// field.
		history_text.setText(safe_history.getString("history", ""));
	}
}
