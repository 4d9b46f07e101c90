package com.my.papers4562;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Turns a business's cost, typed into the field, into its income per day in the same field.
 */
public class BiznesActivity extends AppCompatActivity {
	
	private EditText stoimost;
	private Button rasschitat;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.biznes);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		stoimost = (EditText) findViewById(R.id.stoimost);
		rasschitat = (Button) findViewById(R.id.rasschitat);
		
		rasschitat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (stoimost.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "введите стоимость");
				}
				else {
					// The income per day is 1% of the cost, shown as a whole number: 5000 gives 50.
					stoimost.setText(String.valueOf((long)(Double.parseDouble(stoimost.getText().toString()) / 100)));
				}
			}
		});
	}
	
	private void initializeLogic() {
		
	}
}
