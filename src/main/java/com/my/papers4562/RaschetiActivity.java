/*
 * Drives a two-player money screen where each player has a balance and a per-day income, changed
 * by plus and minus buttons that read an amount from that player's input field, while a
 * fast-forward adds income times a chosen number of days to both balances. The four numbers live
 * in double fields, are shown as whole numbers, and are persisted by copying the shown text into
 * the "game" preferences, so the views must be refreshed before every save. Each balance change
 * appends a line to a text log in the "history" preferences, and the reason field can be kept as a
 * reusable hint offered by both spinners. Player pictures come from the camera or a file picker,
 * and their paths are kept in preferences. Loading happens in initializeLogic and on every
 * onStart; saving happens on button presses, on pause, stop, destroy and back, and every 30
 * seconds while autosave is on.
 */
package com.my.papers4562;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RaschetiActivity extends AppCompatActivity {
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * the two cameras and the two pickers apart, with 101 and 104 feeding the first picture and
	 * 102 and 103 the second.
	 */
	public final int REQ_CD_CAM = 101;
	public final int REQ_CD_CAM_2 = 102;
	public final int REQ_CD_FI2 = 103;
	public final int REQ_CD_FI = 104;
	
	/**
	 * Days to fast-forward, set by the seek bar as progress plus one, so it is at least 1 once the
	 * bar has moved; it stays 0 until then, and a fast-forward with 0 adds nothing.
	 */
	private double peremotka = 0;
	/**
	 * Balances and per-day incomes: the _b pair belongs to player 2 and the _d pair to player 1,
	 * as the history calls show. They are stored under "bb", "bd", "db" and "dd" in the same
	 * letter order.
	 */
	private double b_b = 0;
	private double b_d = 0;
	private double d_b = 0;
	private double d_d = 0;
	/**
	 * Gate read by the autosave timer task; the switch, onStart, onStop, the reset action and
	 * initializeLogic all write it.
	 */
	private boolean avtosafe = false;
	private boolean player_pic = false;
	/**
	 * Raised before each read while hints load, so the loop reads keys numbered from 1.
	 */
	private double hintCount = 0;
	/**
	 * Positions last picked in the two hint spinners.
	 */
	private double pos_sp_1 = 0;
	private double pos_sp_2 = 0;
	private double hintCount2 = 0;
	private String text = "";
	/**
	 * When true, each balance or income button stores the current reason text as a new hint before
	 * applying the change. initializeLogic sets it true; the checkbox changes it afterwards.
	 */
	private boolean hint_safe1 = false;
	
	/**
	 * One list backs both spinners, so a hint saved from either player's reason field shows up in
	 * both.
	 */
	private ArrayList<String> hint_l = new ArrayList<>();
	private ArrayList<String> tempList = new ArrayList<>();
	
	private TimerTask autosafe;
	
	/**
	 * Camera intents that write the photo into the files made in initialize through EXTRA_OUTPUT,
	 * so the picture is read back from that file.
	 */
	private Intent cam = new Intent("android.media.action.IMAGE_CAPTURE");
	private File _file_cam;
	private Intent cam_2 = new Intent("android.media.action.IMAGE_CAPTURE");
	private File _file_cam_2;
	private Intent home = new Intent();
	/**
	 * Image picker intents; multiple selection is allowed, but onActivityResult stores a picture
	 * only when exactly one path comes back.
	 */
	private Intent fi2 = new Intent(Intent.ACTION_GET_CONTENT);
	private Intent fi = new Intent(Intent.ACTION_GET_CONTENT);
	
	/**
	 * Runs the autosave task on a background thread; the task posts back to the UI thread before
	 * it reads any view.
	 */
	private Timer _timer = new Timer();
	
	private SeekBar dni;
	private LinearLayout linear1;
	private LinearLayout linear3;
	private TextView textview1;
	private LinearLayout linear2;
	private Switch autosafer;
	private Button peremotat;
	private LinearLayout linear4;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private LinearLayout linear16;
	private LinearLayout linear8;
	private LinearLayout linear6;
	private ImageView first_p_pic;
	private TextView textview2;
	private TextView balance_d;
	private Button balance_d_minus;
	private EditText edit_d;
	private Button balance_d_plus;
	private LinearLayout linear11;
	private LinearLayout linear12;
	private Spinner hint1;
	private TextView textview4;
	private TextView dohod_d;
	private Button dohod_d_minus;
	private EditText history_d;
	private Button dohod_d_plus;
	private LinearLayout linear13;
	private LinearLayout linear17;
	private LinearLayout linear20;
	private LinearLayout linear21;
	private LinearLayout linear14;
	private LinearLayout linear15;
	private ImageView second_p_pic;
	private TextView textview3;
	private TextView balance_b;
	private Button balance_b_minus;
	private EditText edit_b;
	private Button balance_b_plus;
	private LinearLayout linear18;
	private LinearLayout linear19;
	private Spinner hint2;
	private TextView textview5;
	private TextView dohod_b;
	private Button dohod_b_minus;
	private EditText history_b;
	private Button dohod_b_plus;
	private CheckBox write_hint;
	private Button clear;
	private Button safe;
	private ImageView del;
	
	/**
	 * Builders reused for every dialog: each click sets title, message and both buttons again, so
	 * the buttons from a second confirmation round are replaced before the next first round is
	 * shown.
	 */
	private AlertDialog.Builder peremot;
	/**
	 * save is the "game" file (numbers and first picture path), safe_history is "history" (one log
	 * string), p_ico is "p" (second picture path) and hint is "multisafe" (hint count and hint
	 * texts).
	 */
	private SharedPreferences save;
	private Vibrator vibrator;
	private SharedPreferences safe_history;
	private SharedPreferences p_ico;
	private SharedPreferences hint;
	private AlertDialog.Builder photoDialog;
	private AlertDialog.Builder confirmDialog;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.rascheti);
		initialize(_savedInstanceState);
		// initializeLogic runs here only when none of the three permissions is denied; otherwise
		// it waits for the permission callback.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runs initializeLogic for request 1000 whatever grantResults holds.
		if (requestCode == 1000) {
			initializeLogic();
		}
	}
	
	/**
	 * Binds views, creates the preference handles, dialog builders, camera files and picker
	 * intents, and attaches every listener. It reads no saved data; initializeLogic and onStart do
	 * that and need these fields set first.
	 */
	private void initialize(Bundle _savedInstanceState) {
		dni = (SeekBar) findViewById(R.id.dni);
		
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		
		textview1 = (TextView) findViewById(R.id.textview1);
		
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		
		autosafer = (Switch) findViewById(R.id.autosafer);
		
		peremotat = (Button) findViewById(R.id.peremotat);
		
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		
		linear9 = (LinearLayout) findViewById(R.id.linear9);
		
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		
		linear16 = (LinearLayout) findViewById(R.id.linear16);
		
		linear8 = (LinearLayout) findViewById(R.id.linear8);
		
		linear6 = (LinearLayout) findViewById(R.id.linear6);
		
		first_p_pic = (ImageView) findViewById(R.id.first_p_pic);
		
		textview2 = (TextView) findViewById(R.id.textview2);
		
		balance_d = (TextView) findViewById(R.id.balance_d);
		
		balance_d_minus = (Button) findViewById(R.id.balance_d_minus);
		
		edit_d = (EditText) findViewById(R.id.edit_d);
		
		balance_d_plus = (Button) findViewById(R.id.balance_d_plus);
		
		linear11 = (LinearLayout) findViewById(R.id.linear11);
		
		linear12 = (LinearLayout) findViewById(R.id.linear12);
		
		hint1 = (Spinner) findViewById(R.id.hint1);
		
		textview4 = (TextView) findViewById(R.id.textview4);
		
		dohod_d = (TextView) findViewById(R.id.dohod_d);
		
		dohod_d_minus = (Button) findViewById(R.id.dohod_d_minus);
		
		history_d = (EditText) findViewById(R.id.history_d);
		
		dohod_d_plus = (Button) findViewById(R.id.dohod_d_plus);
		
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		
		linear17 = (LinearLayout) findViewById(R.id.linear17);
		
		linear20 = (LinearLayout) findViewById(R.id.linear20);
		
		linear21 = (LinearLayout) findViewById(R.id.linear21);
		
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		
		linear15 = (LinearLayout) findViewById(R.id.linear15);
		
		second_p_pic = (ImageView) findViewById(R.id.second_p_pic);
		
		textview3 = (TextView) findViewById(R.id.textview3);
		
		balance_b = (TextView) findViewById(R.id.balance_b);
		
		balance_b_minus = (Button) findViewById(R.id.balance_b_minus);
		
		edit_b = (EditText) findViewById(R.id.edit_b);
		
		balance_b_plus = (Button) findViewById(R.id.balance_b_plus);
		
		linear18 = (LinearLayout) findViewById(R.id.linear18);
		
		linear19 = (LinearLayout) findViewById(R.id.linear19);
		
		hint2 = (Spinner) findViewById(R.id.hint2);
		
		textview5 = (TextView) findViewById(R.id.textview5);
		
		dohod_b = (TextView) findViewById(R.id.dohod_b);
		
		dohod_b_minus = (Button) findViewById(R.id.dohod_b_minus);
		
		history_b = (EditText) findViewById(R.id.history_b);
		
		dohod_b_plus = (Button) findViewById(R.id.dohod_b_plus);
		
		write_hint = (CheckBox) findViewById(R.id.write_hint);
		
		clear = (Button) findViewById(R.id.clear);
		
		safe = (Button) findViewById(R.id.safe);
		
		del = (ImageView) findViewById(R.id.del);
		
		peremot = new AlertDialog.Builder(this);
		
		save = getSharedPreferences("game", Activity.MODE_PRIVATE);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		confirmDialog = new AlertDialog.Builder(this);
		
		// A new picture file is made each time the screen is created; its path is stored only when
		// the camera returns RESULT_OK.
		_file_cam = FileUtil.createNewPictureFile(getApplicationContext());
		{
			Uri _contentUri = null;
			// From Android N on, file URIs can't be handed to another app, so the file goes
			// through a FileProvider whose authority is the package name plus ".provider"; the
			// read grant flag lets the camera app use that URI.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				_contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", _file_cam);
			}
			else {
				_contentUri = Uri.fromFile(_file_cam);
			}
			cam.putExtra(MediaStore.EXTRA_OUTPUT, _contentUri);
			cam.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		_file_cam_2 = FileUtil.createNewPictureFile(getApplicationContext());
		{
			Uri _contentUri_2 = null;
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				_contentUri_2 = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", _file_cam_2);
			}
			else {
				_contentUri_2 = Uri.fromFile(_file_cam_2);
			}
			cam_2.putExtra(MediaStore.EXTRA_OUTPUT, _contentUri_2);
			cam_2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		
		safe_history = getSharedPreferences("history", Activity.MODE_PRIVATE);
		
		p_ico = getSharedPreferences("p", Activity.MODE_PRIVATE);
		
		hint = getSharedPreferences("multisafe", Activity.MODE_PRIVATE);
		
		photoDialog = new AlertDialog.Builder(this);
		
		fi2.setType("image/*");
		fi2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		
		fi.setType("image/*");
		fi.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		
		dni.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _seekBar, int _progressValue, boolean _fromUser) {
				// Progress 0 maps to 1 day, so a bar with maximum M offers 1 to M+1 days; progress
				// 6 gives 7.
				peremotka = _progressValue + 1;
				textview1.setText(String.valueOf((long)(peremotka)));
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar _seekBar) {
				
			}
			
			@Override
			public void onStopTrackingTouch(SeekBar _seekBar) {
				
			}
		});
		
		// Returning true marks the long press as handled, so it doesn't also count as a click on
		// the switch.
		autosafer.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				
				return true;
			}
		});
		
		autosafer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {
				avtosafe = _isChecked;
			}
		});
		
		// Long presses on the action buttons show a short help toast instead of acting.
		peremotat.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "перематывает время (за 1 день прибавляет к балансу х1 дохода)");
				return true;
			}
		});
		
		peremotat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Two confirmations guard the fast-forward: "уверен" is the negative button of the
				// first dialog and opens a second one on the same builder, whose positive "точно"
				// applies it.
				peremot.setTitle("перемотка");
				peremot.setMessage("Ты уверен что хочешь перемотать?");
				peremot.setNegativeButton("уверен", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						peremot.setMessage("Ты точно уверен что хочешь перемотать?");
						peremot.setPositiveButton("точно", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								// Each balance grows by its own income times the day count: d_b =
								// 50, peremotka = 3 and b_b = 100 give b_b = 250. A negative
								// income lowers the balance.
								b_b = b_b + (d_b * peremotka);
								b_d = b_d + (d_d * peremotka);
								// _safe_game stores the views, which still show the old balances;
								// _synchronization right after shows the new numbers and saves
								// again, so the stored result is the new one.
								_safe_game();
								_synchronization();
								balance_b.setText(String.valueOf((long)(b_b)));
								balance_d.setText(String.valueOf((long)(b_d)));
								// Appends a marker with the day count to the log, e.g. ".\n.\n7
								// дней прошло.\n.\n" for seven days.
								safe_history.edit().putString("history", safe_history.getString("history", "").concat(".\n.\n".concat(String.valueOf((long)(peremotka)).concat(" дней прошло.\n.\n")))).commit();
								SketchwareUtil.showMessage(getApplicationContext(), "время успешно перемотано");
							}
						});
						peremot.setNegativeButton("не точно", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								SketchwareUtil.showMessage(getApplicationContext(), "хорошенько подумай");
							}
						});
						peremot.create().show();
					}
				});
				peremot.setPositiveButton("не уверен", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "отменено");
					}
				});
				peremot.create().show();
			}
		});
		
		// Player 1's picture: the picker reports under REQ_CD_FI and the camera under REQ_CD_CAM,
		// and both results end up under "im_1" in the "game" file.
		first_p_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				photoDialog.setTitle("иконка");
				photoDialog.setMessage("взять файл с устройства или  сделать фото");
				photoDialog.setPositiveButton("с устройства", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						startActivityForResult(fi, REQ_CD_FI);
					}
				});
				photoDialog.setNegativeButton("сделать фото", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						startActivityForResult(cam, REQ_CD_CAM);
					}
				});
				photoDialog.create().show();
			}
		});
		
		// Every balance and income button keeps one order: store the reason as a hint if enabled,
		// turn an empty amount into "0", apply the amount, log it (balance buttons only), refresh
		// and save, then clear the inputs. Clearing must come last because the log reads both the
		// amount and the reason fields.
		balance_d_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Runs before _test_on_full, so the hint saved is the reason text, which may be
				// empty, and never the amount.
				_multisafe_button_(history_d, hint, hint_l, hint1, hint2);
				// Makes an empty amount parse as 0, so pressing with no input leaves the balance
				// as it is but still writes a log entry with amount "0".
				_test_on_full(edit_d);
				// Subtracting a negative amount raises the balance: with -20, b_d goes from 100 to
				// 120.
				b_d = b_d - Double.parseDouble(edit_d.getText().toString());
				balance_d.setText(String.valueOf((long)(b_d)));
				// Player 1 and false pick the "вычтено" wording; the amount is logged as typed,
				// e.g. "20", not as the parsed double.
				_history_safe(1, false, edit_d, history_d);
				_synchronization();
				_zero();
			}
		});
		
		balance_d_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_multisafe_button_(history_d, hint, hint_l, hint1, hint2);
				_test_on_full(edit_d);
				b_d = b_d + Double.parseDouble(edit_d.getText().toString());
				balance_d.setText(String.valueOf((long)(b_d)));
				_history_safe(1, true, edit_d, history_d);
				_synchronization();
				_zero();
			}
		});
		
		// The spinner's adapter wraps hint_l itself, so the picked position indexes straight into
		// that list and its text replaces player 1's reason field.
		hint1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _parent, View _view, int _position, long _id) {
				history_d.setText(hint_l.get(_position));
				pos_sp_1 = _position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> _parent) {

			}
		});
		
		// Income buttons change only the per-day rate and write no log line.
		dohod_d_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_multisafe_button_(history_d, hint, hint_l, hint1, hint2);
				_test_on_full(edit_d);
				d_d = d_d - Double.parseDouble(edit_d.getText().toString());
				dohod_d.setText(String.valueOf((long)(d_d)));
				_synchronization();
				_zero();
			}
		});
		
		dohod_d_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_multisafe_button_(history_d, hint, hint_l, hint1, hint2);
				_test_on_full(edit_d);
				d_d = d_d + Double.parseDouble(edit_d.getText().toString());
				dohod_d.setText(String.valueOf((long)(d_d)));
				_synchronization();
				_zero();
			}
		});
		
		// Player 2's picture uses the second camera file and picker, and its path goes under
		// "im_2" in the "p" file, which is where _load_game reads it.
		second_p_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				photoDialog.setTitle("иконка");
				photoDialog.setMessage("взять файл с устройства или  сделать фото");
				photoDialog.setPositiveButton("с устройства", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						startActivityForResult(fi2, REQ_CD_FI2);
					}
				});
				photoDialog.setNegativeButton("сделать фото", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						startActivityForResult(cam_2, REQ_CD_CAM_2);
					}
				});
				photoDialog.create().show();
			}
		});
		
		balance_b_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Same order as player 1's buttons, with edit_b, history_b and player number 2.
				_multisafe_button_(history_b, hint, hint_l, hint1, hint2);
				_test_on_full(edit_b);
				b_b = b_b - Double.parseDouble(edit_b.getText().toString());
				balance_b.setText(String.valueOf((long)(b_b)));
				_history_safe(2, false, edit_b, history_b);
				_synchronization();
				_zero();
			}
		});
		
		balance_b_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_multisafe_button_(history_b, hint, hint_l, hint1, hint2);
				_test_on_full(edit_b);
				b_b = b_b + Double.parseDouble(edit_b.getText().toString());
				balance_b.setText(String.valueOf((long)(b_b)));
				_history_safe(2, true, edit_b, history_b);
				_synchronization();
				_zero();
			}
		});
		
		hint2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _parent, View _view, int _position, long _id) {
				history_b.setText(hint_l.get(_position));
				pos_sp_2 = _position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> _parent) {

			}
		});
		
		dohod_b_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_multisafe_button_(history_b, hint, hint_l, hint1, hint2);
				_test_on_full(edit_b);
				d_b = d_b - Double.parseDouble(edit_b.getText().toString());
				dohod_b.setText(String.valueOf((long)(d_b)));
				_synchronization();
				_zero();
			}
		});
		
		dohod_b_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_multisafe_button_(history_b, hint, hint_l, hint1, hint2);
				_test_on_full(edit_b);
				d_b = d_b + Double.parseDouble(edit_b.getText().toString());
				dohod_b.setText(String.valueOf((long)(d_b)));
				_synchronization();
				_zero();
			}
		});
		
		// From here on hint_safe1 follows the checkbox; the buttons read it on each press through
		// _multisafe_button_.
		write_hint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _buttonView, boolean _isChecked) {
				hint_safe1 = _isChecked;
			}
		});
		
		clear.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "сбрасывает сохранение игрыб кроме иконок и истории");
				return true;
			}
		});
		
		// Resetting needs two confirmations like the fast-forward. It removes only the four number
		// keys, leaving picture paths, the log and hints.
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				confirmDialog.setTitle("сброс");
				confirmDialog.setMessage("Ты уверен что хочешь сбросить?");
				confirmDialog.setNegativeButton("уверен", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						confirmDialog.setMessage("Ты точно уверен что хочешь сбросить?");
						confirmDialog.setPositiveButton("точно", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								// With these keys gone, the next load finds them empty and starts
								// all four numbers at 0.
								save.edit().remove("bb").commit();
								save.edit().remove("bd").commit();
								save.edit().remove("db").commit();
								save.edit().remove("dd").commit();
								avtosafe = false;
								// Unchecking the switch fires its listener, which sets avtosafe
								// false once more.
								autosafer.setChecked(false);
								SketchwareUtil.showMessage(getApplicationContext(), "сброшено");
								finish();
							}
						});
						confirmDialog.setNegativeButton("не точно", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface _dialog, int _which) {
								SketchwareUtil.showMessage(getApplicationContext(), "хорошенько подумай");
							}
						});
						confirmDialog.create().show();
					}
				});
				confirmDialog.setPositiveButton("не уверен", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "отменено");
					}
				});
				confirmDialog.create().show();
			}
		});
		
		safe.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "сохраняет игру");
				return true;
			}
		});
		
		safe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				_safe_game();
				vibrator.vibrate(100);
			}
		});
		
		del.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "удаляет подсказки");
				return true;
			}
		});
		
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				confirmDialog.setMessage("вы уверены что вы хотите удалить подсказки");
				confirmDialog.setTitle("удалёние подсказок");
				confirmDialog.setPositiveButton("да", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Sets the count to "0" and empties the plain "multisafe" key. Numbered
						// keys from earlier hints stay in the file but aren't loaded, because
						// loading stops at the count, and new hints overwrite them starting from
						// multisafe1.
						hint.edit().putString("multisafe", "").commit();
						hint.edit().putString("num", "0").commit();
						hint_l.clear();
						// New adapters over the emptied list make both spinners show no hints.
						hint1.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, hint_l));
						hint2.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, hint_l));
					}
				});
				confirmDialog.setNegativeButton("нет", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				confirmDialog.create().show();
			}
		});
	}
	
	/**
	 * Loads hints, then the saved numbers and pictures, then starts autosave; it relies on
	 * initialize having run.
	 */
	private void initializeLogic() {
		hint_safe1 = true;
		hintCount = 0;
		// Hint keys are numbered from 1: with "num" = "3" the loop reads multisafe1, multisafe2
		// and multisafe3. A missing count is written as "0" so _multisafe_button can later parse
		// and raise it.
		if (!hint.getString("num", "").equals("")) {
			for(int _repeat = 0; _repeat < (int)(Double.parseDouble(hint.getString("num", ""))); _repeat++) {
				hintCount++;
				hint_l.add(hint.getString("multisafe".concat(String.valueOf((long)(hintCount))), ""));
			}
			hint1.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, hint_l));
			hint2.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, hint_l));
		}
		else {
			hint.edit().putString("num", "0").commit();
		}
		_load_game();
		// save the game every 30 seconds while the "автосохранение" switch is on
		autosafe = new TimerTask() {
			@Override
			public void run() {
				// _safe_game reads view text, which must happen on the UI thread, so the save is
				// posted there, and avtosafe is checked when it actually runs.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (avtosafe) {
							_safe_game();
						}
					}
				});
			}
		};
		// The first save happens at once, then every 30000 ms until the screen is destroyed.
		_timer.scheduleAtFixedRate(autosafe, 0, 30000);
		// Set true even when the switch is off; a later onStart, if one comes, replaces it with
		// the switch's state.
		avtosafe = true;
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
		
		switch (_requestCode) {
			// The camera returns no data here; the photo is read from the file passed as
			// EXTRA_OUTPUT.
			case REQ_CD_CAM:
			if (_resultCode == Activity.RESULT_OK) {
				String _filePath_cam = _file_cam.getAbsolutePath();
				save.edit().putString("im_1", _filePath_cam).commit();
				first_p_pic.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath_cam, 1024, 1024));
			}
			else {
				SketchwareUtil.showMessage(getApplicationContext(), "вы отменили вставку фото");
			}
			break;
			case REQ_CD_CAM_2:
			if (_resultCode == Activity.RESULT_OK) {
				String _filePath_cam_2 = _file_cam_2.getAbsolutePath();
				p_ico.edit().putString("im_2", _filePath_cam_2).commit();
				second_p_pic.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath_cam_2, 1024, 1024));
			}
			else {
				SketchwareUtil.showMessage(getApplicationContext(), "вы отменили вставку фото");
			}
			break;
			// Picker results list the URIs in ClipData when more than one was chosen, otherwise a
			// single URI in getData; each URI is turned into a file path.
			case REQ_CD_FI2:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				// Only one picture is accepted; with more, nothing is stored. The chosen path is
				// shown in a toast before it is saved.
				if (_filePath.size() > 1) {
					SketchwareUtil.showMessage(getApplicationContext(), "выбирите 1 фотографию");
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), _filePath.get(0));
					p_ico.edit().putString("im_2", _filePath.get(0)).commit();
					second_p_pic.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath.get(0), 1024, 1024));
				}
			}
			break;
			case REQ_CD_FI:
			if (_resultCode == Activity.RESULT_OK) {
				ArrayList<String> _filePath = new ArrayList<>();
				if (_data != null) {
					if (_data.getClipData() != null) {
						for (int _index = 0; _index < _data.getClipData().getItemCount(); _index++) {
							ClipData.Item _item = _data.getClipData().getItemAt(_index);
							_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _item.getUri()));
						}
					}
					else {
						_filePath.add(FileUtil.convertUriToFilePath(getApplicationContext(), _data.getData()));
					}
				}
				if (_filePath.size() > 1) {
					SketchwareUtil.showMessage(getApplicationContext(), "выбирите 1 фотографию");
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), _filePath.get(0));
					save.edit().putString("im_1", _filePath.get(0)).commit();
					first_p_pic.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(_filePath.get(0), 1024, 1024));
				}
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Saving on pause, stop and destroy writes whatever the views show at that moment. A stopped
	 * screen does not autosave, so it can't overwrite what a newer screen stored; destroy ends the
	 * timer.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		_safe_game();
		_timer.cancel();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		_safe_game();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		_safe_game();
		avtosafe = false;
	}
	
	/**
	 * Reloads stored numbers into fields and views each time the screen becomes visible, and
	 * resumes autosave only if the switch is checked.
	 */
	@Override
	public void onStart() {
		super.onStart();
		_load_game();
		avtosafe = autosafer.isChecked();
	}
	
	/**
	 * Saves and opens MainActivity; super isn't called, so back doesn't finish this screen.
	 */
	@Override
	public void onBackPressed() {
		_safe_game();
		home.setClass(getApplicationContext(), MainActivity.class);
		startActivity(home);
	}
	
	/**
	 * Saves the text shown in the four views, not the double fields. Values therefore reach
	 * storage already cut to whole numbers: a balance of 12.7 is shown as "12" and stored as "12".
	 * Every caller must update the views before calling this. Once "сброс" has finished the screen,
	 * nothing is saved, so the removed values stay removed.
	 */
	public void _safe_game() {
		if (isFinishing()) {
			return;
		}
		save.edit().putString("bb", balance_b.getText().toString()).commit();
		save.edit().putString("bd", balance_d.getText().toString()).commit();
		save.edit().putString("db", dohod_b.getText().toString()).commit();
		save.edit().putString("dd", dohod_d.getText().toString()).commit();
	}
	
	
	/**
	 * Reads the four numbers from "game", treating a missing or empty key as 0, and the two
	 * picture paths, then shows the numbers as whole values. Called from initializeLogic and
	 * onStart, after initialize has bound the views.
	 */
	public void _load_game() {
		if (save.getString("bb", "").equals("")) {
			b_b = 0;
		}
		else {
			// The stored text is what _safe_game copied from the views, which are always set from
			// a long, so it is a whole number such as "-40".
			b_b = Double.parseDouble(save.getString("bb", ""));
		}
		if (save.getString("bd", "").equals("")) {
			b_d = 0;
		}
		else {
			b_d = Double.parseDouble(save.getString("bd", ""));
		}
		if (save.getString("dd", "").equals("")) {
			d_d = 0;
		}
		else {
			d_d = Double.parseDouble(save.getString("dd", ""));
		}
		if (save.getString("db", "").equals("")) {
			d_b = 0;
		}
		else {
			d_b = Double.parseDouble(save.getString("db", ""));
		}
		if (!save.getString("im_1", "").equals("")) {
			first_p_pic.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(save.getString("im_1", ""), 1024, 1024));
		}
		if (!p_ico.getString("im_2", "").equals("")) {
			second_p_pic.setImageBitmap(FileUtil.decodeSampleBitmapFromPath(p_ico.getString("im_2", ""), 1024, 1024));
		}
		// The (long) cast drops the fraction toward zero, so -3.5 shows as "-3".
		balance_d.setText(String.valueOf((long)(b_d)));
		dohod_d.setText(String.valueOf((long)(d_d)));
		balance_b.setText(String.valueOf((long)(b_b)));
		dohod_b.setText(String.valueOf((long)(d_b)));
	}
	
	
	/**
	 * _player is the player number, written as a whole number. _added picks "added" (true) or
	 * "subtracted" (false). The reason clause is appended only when _reason is not empty, e.g.
	 * ".\n.\nигроку 1 добавлено 50 по причине: X".
	 */
	public void _history_safe(final double _player, final boolean _added, final TextView _amount, final TextView _reason) {
		if (_added) {
			if (_reason.getText().toString().equals("")) {
				// The whole log string is read, extended and written back with commit, so the log
				// only grows; nothing here trims it.
				safe_history.edit().putString("history", safe_history.getString("history", "").concat(".\n.\nигроку ".concat(String.valueOf((long)(_player)).concat(" добавлено ".concat(_amount.getText().toString()))))).commit();
			}
			else {
				safe_history.edit().putString("history", safe_history.getString("history", "").concat(".\n.\nигроку ".concat(String.valueOf((long)(_player)).concat(" добавлено ".concat(_amount.getText().toString().concat(" по причине: ".concat(_reason.getText().toString()))))))).commit();
			}
		}
		else {
			if (_reason.getText().toString().equals("")) {
				safe_history.edit().putString("history", safe_history.getString("history", "").concat(".\n.\nиз баланса игрока ".concat(String.valueOf((long)(_player)).concat(" вычтено ".concat(_amount.getText().toString()))))).commit();
			}
			else {
				safe_history.edit().putString("history", safe_history.getString("history", "").concat(".\n.\nиз баланса игрока ".concat(String.valueOf((long)(_player)).concat(" вычтено ".concat(_amount.getText().toString().concat(" по причине: ".concat(_reason.getText().toString()))))))).commit();
			}
		}
	}
	
	
	/**
	 * Empties the amount and reason fields of both players, whichever player's button ran.
	 */
	public void _zero() {
		history_d.setText("");
		edit_d.setText("");
		edit_b.setText("");
		history_b.setText("");
	}
	
	
	/**
	 * Shows all four numbers as whole values and then saves, the order _safe_game needs since it
	 * stores view text.
	 */
	public void _synchronization() {
		balance_b.setText(String.valueOf((long)(b_b)));
		balance_d.setText(String.valueOf((long)(b_d)));
		dohod_b.setText(String.valueOf((long)(d_b)));
		dohod_d.setText(String.valueOf((long)(d_d)));
		_safe_game();
	}
	
	
	/**
	 * Only an empty field is replaced; whitespace or other text is left as it is.
	 */
	public void _test_on_full(final TextView _textview) {
		if (_textview.getText().toString().equals("")) {
			_textview.setText("0");
		}
	}
	
	
	public void _hint_safe(final TextView _text) {
		
	}
	
	
	/**
	 * Raises the stored count first and then writes the text under "multisafe" plus the new count:
	 * with "num" = "2" the text goes to multisafe3 and the count becomes "3". It expects "num" to
	 * hold a number, which initializeLogic and the delete action write. Only _spin gets a new
	 * adapter here.
	 */
	public void _multisafe_button(final TextView _text, final SharedPreferences _sp, final ArrayList<String> _list, final Spinner _spin) {
		_sp.edit().putString("num", String.valueOf((long)(Double.parseDouble(_sp.getString("num", "")) + 1))).commit();
		_sp.edit().putString("multisafe".concat(_sp.getString("num", "")), _text.getText().toString()).commit();
		_list.add(_text.getText().toString());
		_spin.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, _list));
	}
	
	
	/**
	 * Saves a hint only while hint_safe1 is true, then rebuilds the second spinner too so both
	 * show the grown list. An empty reason is saved as an empty hint.
	 */
	public void _multisafe_button_(final TextView _text, final SharedPreferences _sp, final ArrayList<String> _list, final Spinner _spin, final Spinner _spin2) {
		if (hint_safe1) {
			_multisafe_button(_text, _sp, _list, _spin);
			_spin2.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, _list));
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * X coordinate of the view inside its window, from getLocationInWindow; getLocationY returns
	 * the Y from the same array.
	 */
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	/**
	 * Both bounds are inclusive: min 1 and max 6 give nextInt(6) + 1, a value from 1 to 6.
	 */
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Collects positions whose checked flag is true; entries the array holds as false are skipped.
	 * Positions come back as doubles.
	 */
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the display density: 10 dp at a density of 2 gives 20.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Width and height come from the resources' display metrics, in pixels.
	 */
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
