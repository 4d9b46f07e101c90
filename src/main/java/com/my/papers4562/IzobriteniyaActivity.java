/*
 * Keeps an in-memory list that mirrors one stored string. On creation, initializeLogic splits the
 * stored text into izobr_l and binds it to the list view. Each accepted add appends to izobr_l,
 * rewrites the whole stored string from it and rebinds the view. izobr_l is the one source for
 * both storage and display, so they stay in step only while every change goes through the add
 * handler.
 */
package com.my.papers4562;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The players' list of inventions. It is kept in the "izobriteniya" preferences under "list", one
 * invention a line.
 */
public class IzobriteniyaActivity extends AppCompatActivity {
	
	/**
	 * Filled only by initializeLogic and the add handler; its order is both the order shown and
	 * the order joined into storage.
	 */
	private ArrayList<String> izobr_l = new ArrayList<>();
	
	private EditText izobretenie;
	private Button dobavit;
	private ListView spisok;
	
	private SharedPreferences izobr;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.izobriteniya);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		izobretenie = (EditText) findViewById(R.id.izobretenie);
		dobavit = (Button) findViewById(R.id.dobavit);
		spisok = (ListView) findViewById(R.id.spisok);
		izobr = getSharedPreferences("izobriteniya", Activity.MODE_PRIVATE);
		
		dobavit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (izobretenie.getText().toString().equals("")) {
					SketchwareUtil.showMessage(getApplicationContext(), "введите изобретение");
				}
				else {
					izobr_l.add(izobretenie.getText().toString());
					// Rejoining the whole list on each add keeps the stored value equal to
					// izobr_l; an entry that itself holds a line break comes back as separate
					// entries after the split on reload.
					izobr.edit().putString("list", TextUtils.join("\n", izobr_l)).commit();
					izobretenie.setText("");
					// A new adapter over the same list makes the view show the entry just added.
					spisok.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1, izobr_l));
				}
			}
		});
	}
	
	private void initializeLogic() {
		// Guarded because splitting an empty string gives one empty element, which would appear as
		// a blank row.
		if (!izobr.getString("list", "").equals("")) {
			izobr_l.addAll(Arrays.asList(izobr.getString("list", "").split("\n")));
		}
		// Bound even when the list is empty, so later adds and the first screen use the same list
		// object.
		spisok.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1, izobr_l));
	}
}
