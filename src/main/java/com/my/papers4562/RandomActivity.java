/*
 * On each press, reads both bounds as text, refuses an empty field and then a reversed range,
 * clearing the result each time, and otherwise shows a draw from getRandom. The checks run in that
 * order, so parseInt is reached only when both fields hold text, and getRandom is reached only
 * when "до" is at least "от".
 */
package com.my.papers4562;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Shows a random whole number between "от" and "до", both included.
 */
public class RandomActivity extends AppCompatActivity {
	
	private EditText edit_ot;
	private EditText edit_do;
	private Button sluchainoe;
	private TextView rezultat;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.random);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		edit_ot = (EditText) findViewById(R.id.edit_ot);
		edit_do = (EditText) findViewById(R.id.edit_do);
		sluchainoe = (Button) findViewById(R.id.sluchainoe);
		rezultat = (TextView) findViewById(R.id.rezultat);
		
		sluchainoe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (edit_ot.getText().toString().equals("") || edit_do.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "введите от и до");
					// Clearing the result keeps a number from an earlier press from looking like
					// the answer to this one.
					rezultat.setText("");
				}
				else {
					// getRandom throws when "до" is below "от", so that case is caught here first.
					if (Integer.parseInt(edit_do.getText().toString()) < Integer.parseInt(edit_ot.getText().toString())) {
						SketchwareUtil.showMessage(getApplicationContext(), "до должно быть не меньше от");
						rezultat.setText("");
					}
					else {
						// Both fields are parsed again here rather than reused from the check
						// above; they hold the same text, so the values match.
						rezultat.setText(String.valueOf(getRandom(Integer.parseInt(edit_ot.getText().toString()), Integer.parseInt(edit_do.getText().toString()))));
					}
				}
			}
		});
	}
	
	private void initializeLogic() {
		
	}
	
	/**
	 * _max - _min + 1 is the number of possible values; with equal bounds, such as 5 and 5, it is
	 * 1, nextInt(1) gives 0 and the result is _min.
	 */
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are included: getRandom(1, 6) gives 1 to 6.
		return random.nextInt(_max - _min + 1) + _min;
	}
}
