/*
 * Main menu screen for a companion app to a paper-based game. Five buttons each open another
 * screen, and a sixth shows a dialog with the game's rules. onCreate inflates the layout, then
 * initialize looks up every view and attaches the listeners, and initializeLogic runs last. One
 * Intent field is shared by all the navigation listeners. The helper methods at the end are
 * standalone utilities that depend on no other state of the screen.
 */
package com.my.papers4562;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
	
	private Button raschet;
	private LinearLayout linear2;
	private Button biznes;
	private LinearLayout linear3;
	private Button izobrrteniya;
	private LinearLayout linear4;
	private Button random;
	private LinearLayout linear5;
	private Button history;
	private LinearLayout linear6;
	private Button opisanie;
	private AlertDialog.Builder rules;
	
	/**
	 * Reused by every navigation button: each click retargets it with setClass before starting, so
	 * the last click decides the destination and no extras are ever carried over.
	 */
	private Intent in = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize, because findViewById only finds views in the
		// inflated content and would otherwise return null for every lookup.
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		raschet = (Button) findViewById(R.id.raschet);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		biznes = (Button) findViewById(R.id.biznes);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		izobrrteniya = (Button) findViewById(R.id.izobrrteniya);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		random = (Button) findViewById(R.id.random);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		history = (Button) findViewById(R.id.history);
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		opisanie = (Button) findViewById(R.id.opisanie);
		// One builder is kept for the screen's lifetime, and each tap on the rules button
		// reconfigures it before building a fresh dialog.
		rules = new AlertDialog.Builder(this);
		
		// Returning true consumes the long press, so a long press on this button does nothing and
		// does not fall through to the click that opens the calculations screen.
		raschet.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View _view) {
					return true;
				}
			});
		
		raschet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					in.setClass(getApplicationContext(), RaschetiActivity.class);
					startActivity(in);
				}
			});
		
		biznes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					in.setClass(getApplicationContext(), BiznesActivity.class);
					startActivity(in);
				}
			});
		
		izobrrteniya.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					in.setClass(getApplicationContext(), IzobriteniyaActivity.class);
					startActivity(in);
				}
			});
		
		random.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					in.setClass(getApplicationContext(), RandomActivity.class);
					startActivity(in);
				}
			});
		
		history.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					in.setClass(getApplicationContext(), HistoryActivity.class);
					startActivity(in);
				}
			});
		
		opisanie.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _view) {
					rules.setTitle("правила");
					rules.setMessage("➡️Бумажки - игра имитация реального мира в котором возможно всё! " +
					"Стройте, покупайте акции, создавайте компании, станьте монополистами. В любой момент" +
					" вы можете сами придумать правила! Это приложение дополнение к игре \"Бумажки\" которое значительно" +
					" ускоряет расчёты в игре. Также вы можете в отдельной вкладке посмотреть свою историю или отправить её друзьям." +
					"  Также вы можете изменить историю если она вам не понравилась.\n\n" +
					"\n\n" +
					"➡️Как пользоваться приложением:\n" +
					"Открываете вкладку расчёты и начинаете игру. Введите в поле \"кол.\" количество валюты(игровой) с которой вы хотите что-то сделать, введите причину в поле \"причина\" по которой вы отнимаете или добавляете валюту(необязательно, нужно для истории) и нажимаете кнопку \"+\" или \"-\". Также в игре есть кнопка перемотать которая позволяет вам перемотать время. Чтобы перемотать время вам нужно перенести ползунок на нужное количество дней и нажмите перемотать.\n" +
					"\n" +
					"Вкладка бизнес позволяет быстро рассчитать доход в день в зависимости от стоимости бизнеса. Введите в поле стоимость и нажмите рассчитать(1 раз) в поле где вы вводили будет написан доход от вашего бизнеса в день.\n" +
					"\n" +
					"➡️Что это за игра и как в неё играть:\n" +
					"Бумажки - имитация реального мира которые вы можете настраивать для себя. Придумываете свои карты и персоонажа. Стартуете вы с балансом и небольшим доходом. Далее вы почти в реальном мире. Устраивайтесь на работу, учитесь и т.д. Цель: обыграть другого игрока.");
					// The listener does nothing itself; pressing the positive button still closes
					// the dialog, which is the builder's standard behaviour.
					rules.setPositiveButton("понятно", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								
							}
						});
					// create is called on every tap, so each tap shows a new dialog built from the
					// title, message and button just set.
					rules.create().show();
				}
			});
	}
	
	private void initializeLogic() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only hands the result to the superclass; this screen reads nothing back from the
		// activities it starts.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// Fills the array with the view's x and y relative to its window rather than the whole
		// screen, and index 0 holds x.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		// Same window-relative lookup as getLocationX, returning index 1, the y coordinate.
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// Both bounds are inclusive: for min 1 and max 6, nextInt(6) yields 0 to 5, and adding 1
		// gives 1 to 6. max must be at least min, since nextInt rejects a bound of zero or less.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can hold positions whose value is false, so only entries marked true
		// are kept, and each position key is stored as a double.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts density-independent units to pixels for the current display; at a density of
		// 2.0, an input of 16 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		// Width in pixels of the current display metrics, which follow the current orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
