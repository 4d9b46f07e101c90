/*
 * Drives RaschetiActivity through its buttons, dialogs, seek bar, picture results and lifecycle
 * under Robolectric. It then checks what the activity shows and what it leaves in the "game",
 * "history", "multisafe" and "p" preferences. Each test grants the permissions first and then
 * calls open(). click and answer both idle the main looper, so work the activity posts has run
 * before any assertion. The preference handles are fields that are read live, so each assertion
 * sees whatever the activity has committed by then.
 */
package com.my.papers4562;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RaschetiActivityTest {
	
	/**
	 * Granted before every test; the permissions test denies the same three and then passes them
	 * back to onRequestPermissionsResult.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The tests read balances under bd and bb and incomes under dd and db, with d for player 1 and
	 * b for player 2.
	 */
	private final SharedPreferences game = app.getSharedPreferences("game", Context.MODE_PRIVATE);
	private final SharedPreferences history = app.getSharedPreferences("history", Context.MODE_PRIVATE);
	/**
	 * Its "num" entry is written during setup, "0" in the permissions test, and it changes as
	 * hints are written.
	 */
	private final SharedPreferences hints = app.getSharedPreferences("multisafe", Context.MODE_PRIVATE);
	/**
	 * Kept so that tests can pause, stop, restart and destroy the same activity.
	 */
	private ActivityController<RaschetiActivity> controller;
	private RaschetiActivity activity;
	
	@Before
	public void grant() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
	}
	
	private void open() {
		controller = Robolectric.buildActivity(RaschetiActivity.class).setup();
		activity = controller.get();
		// Setup can post work to the main looper, so it is drained before the test touches the
		// views.
		idle();
	}
	
	private static void idle() {
		// Robolectric's paused main looper runs posted messages only when idled; without this,
		// dialogs and posted updates would not yet exist.
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	private void click(int _id) {
		activity.findViewById(_id).performClick();
		idle();
	}
	
	private void type(int _id, String _text) {
		((EditText) activity.findViewById(_id)).setText(_text);
	}
	
	private String shown(int _id) {
		return ((TextView) activity.findViewById(_id)).getText().toString();
	}
	
	/** Presses the button of the latest dialog that carries this label. */
	private static void answer(String _label) {
		AlertDialog _dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only the positive and negative buttons are searched, so a label found only on another
		// button ends in the AssertionError below.
		for (int _which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			if (_dialog.getButton(_which).getText().toString().equals(_label)) {
				_dialog.getButton(_which).performClick();
				// Idling here lets a follow-up dialog appear before the next answer call, as the
				// rewind and reset tests answer twice in a row.
				idle();
				return;
			}
		}
		throw new AssertionError("no button " + _label);
	}
	
	private static File picture(String _name) throws Exception {
		File _file = new File(RuntimeEnvironment.getApplication().getCacheDir(), _name);
		// A real 40 by 30 PNG, so that the activity has a decodable picture to load as an icon.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", _file);
		return _file;
	}
	
	private static String iconPath(ImageView _icon) {
		// Robolectric records the path a bitmap was decoded from, which tells which file an icon
		// came from.
		return shadowOf(((BitmapDrawable) _icon.getDrawable()).getBitmap()).getCreatedFromPath();
	}
	
	@Test
	public void balanceButtonsShowStoreAndWriteHistory() {
		open();
		type(R.id.edit_d, "50");
		type(R.id.history_d, "зарплата");
		// Trace: 0 + 50 shows 50 and the reason "зарплата" is appended to the history line. The
		// amount field must be cleared by the press, because the later balance_d_minus subtracts 0
		// and leaves 50.
		click(R.id.balance_d_plus);
		type(R.id.edit_b, "20");
		// An empty reason gives a history line without the "по причине" part.
		type(R.id.history_b, "");
		click(R.id.balance_b_minus);
		type(R.id.history_d, "");
		click(R.id.balance_d_minus);
		assertEquals("50", shown(R.id.balance_d));
		assertEquals("-20", shown(R.id.balance_b));
		assertEquals("50", game.getString("bd", ""));
		assertEquals("-20", game.getString("bb", ""));
		assertEquals(".\n.\nигроку 1 добавлено 50 по причине: зарплата.\n.\nиз баланса игрока 2 вычтено 20.\n.\nиз баланса игрока 1 вычтено 0", history.getString("history", ""));
	}
	
	@Test
	public void incomeButtonsShowAndStoreWithoutHistory() {
		open();
		type(R.id.edit_d, "10");
		click(R.id.dohod_d_plus);
		type(R.id.edit_b, "4");
		click(R.id.dohod_b_minus);
		assertEquals("10", shown(R.id.dohod_d));
		assertEquals("-4", shown(R.id.dohod_b));
		assertEquals("10", game.getString("dd", ""));
		assertEquals("-4", game.getString("db", ""));
		// Income presses change only the shown incomes and dd and db; history stays empty.
		assertEquals("", history.getString("history", ""));
	}
	
	@Test
	public void rewindAsksTwiceThenAddsIncomeTimesDays() {
		// Values are stored before open() so that the activity starts from them.
		game.edit().putString("bd", "100").putString("dd", "50").putString("bb", "0").putString("db", "10").commit();
		open();
		((SeekBar) activity.findViewById(R.id.dni)).setProgress(6);
		// The label shows progress plus one, so progress 6 means 7 days.
		assertEquals("7", shown(R.id.textview1));
		click(R.id.peremotat);
		// Declining the first dialog stops the rewind; accepting it opens a second one, and
		// declining that also leaves the balance at 100.
		answer("не уверен");
		click(R.id.peremotat);
		answer("уверен");
		answer("не точно");
		assertEquals("100", shown(R.id.balance_d));
		click(R.id.peremotat);
		answer("уверен");
		answer("точно");
		// Trace: 100 + 50 × 7 = 450 for player 1 and 0 + 10 × 7 = 70 for player 2; both are stored
		// and one "7 дней прошло" line is written.
		assertEquals("450", shown(R.id.balance_d));
		assertEquals("70", shown(R.id.balance_b));
		assertEquals("450", game.getString("bd", ""));
		assertEquals("70", game.getString("bb", ""));
		assertEquals(".\n.\n7 дней прошло.\n.\n", history.getString("history", ""));
	}
	
	@Test
	public void saveAutosaveAndLifecycleStoreTheShownValues() throws Exception {
		open();
		TextView _balance = (TextView) activity.findViewById(R.id.balance_d);
		_balance.setText("77");
		click(R.id.safe);
		assertEquals("77", game.getString("bd", ""));
		// A save press also vibrates for 100 ms.
		assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// The autosave task is taken by reflection so that it can be run at will instead of
		// waiting on the timer.
		Field _field = RaschetiActivity.class.getDeclaredField("autosafe");
		_field.setAccessible(true);
		TimerTask _autosave = (TimerTask) _field.get(activity);
		_balance.setText("88");
		_autosave.run();
		idle();
		assertEquals("88", game.getString("bd", ""));
		// The first autosafer press turns autosave off: the run that follows leaves 88 stored.
		click(R.id.autosafer);
		_balance.setText("99");
		_autosave.run();
		idle();
		assertEquals("88", game.getString("bd", ""));
		controller.pause();
		// Pausing stores the shown value even while autosave is off.
		assertEquals("99", game.getString("bd", ""));
		// The second press turns autosave back on, yet after stop a run does not store 55, and
		// after restart a run stores 66 again.
		click(R.id.autosafer);
		controller.stop();
		_balance.setText("55");
		_autosave.run();
		idle();
		assertEquals("99", game.getString("bd", ""));
		controller.restart();
		_balance.setText("66");
		_autosave.run();
		idle();
		assertEquals("66", game.getString("bd", ""));
		controller.pause().stop().destroy();
		Field _timer = RaschetiActivity.class.getDeclaredField("_timer");
		_timer.setAccessible(true);
		// After destroy the timer must be cancelled; scheduling on a cancelled java.util.Timer
		// throws IllegalStateException.
		assertThrows(IllegalStateException.class, () -> ((Timer) _timer.get(activity)).schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}
	
	@Test
	public void reopeningShowsStoredValuesAndIcons() throws Exception {
		File _picture = picture("a.png");
		open();
		type(R.id.edit_d, "30");
		click(R.id.balance_d_plus);
		type(R.id.edit_b, "3");
		click(R.id.dohod_b_plus);
		click(R.id.first_p_pic);
		answer("с устройства");
		// The picker result is fed back as a file Uri; after reopening, the icon must be decoded
		// from that file's path.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(_picture)));
		controller.pause().stop().destroy();
		open();
		assertEquals("30", shown(R.id.balance_d));
		assertEquals("3", shown(R.id.dohod_b));
		assertEquals(_picture.getPath(), iconPath((ImageView) activity.findViewById(R.id.first_p_pic)));
	}
	
	@Test
	public void resetConfirmedTwiceRemovesOnlyBalancesAndIncomes() {
		// An icon path is stored beforehand to show that reset leaves the "p" preferences alone.
		app.getSharedPreferences("p", Context.MODE_PRIVATE).edit().putString("im_2", "/icon.png").commit();
		open();
		type(R.id.edit_d, "30");
		type(R.id.history_d, "приз");
		click(R.id.balance_d_plus);
		click(R.id.clear);
		answer("не уверен");
		// Declining the first reset dialog keeps the activity open.
		assertFalse(activity.isFinishing());
		click(R.id.clear);
		answer("уверен");
		answer("точно");
		// Confirming both reset dialogs finishes the activity.
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// Reset removes all four balance and income keys, while the icon path, the hint count "1"
		// and the history line with "приз" remain.
		for (String _key : new String[]{"bb", "bd", "db", "dd"}) {
			assertFalse(game.contains(_key));
		}
		assertEquals("/icon.png", app.getSharedPreferences("p", Context.MODE_PRIVATE).getString("im_2", ""));
		assertEquals("1", hints.getString("num", ""));
		assertTrue(history.getString("history", "").contains("приз"));
	}
	
	@Test
	public void hintsAreKeptListedPickedAndDeleted() {
		open();
		type(R.id.history_d, "аренда");
		click(R.id.balance_d_plus);
		type(R.id.history_b, "налог");
		click(R.id.balance_b_plus);
		// The reasons from the presses are kept as hints across a reopen: the first spinner then
		// lists two entries, with "налог" at position 1.
		click(R.id.write_hint);
		type(R.id.history_b, "штраф");
		click(R.id.balance_b_minus);
		controller.pause().stop().destroy();
		open();
		Spinner _hint1 = (Spinner) activity.findViewById(R.id.hint1);
		Spinner _hint2 = (Spinner) activity.findViewById(R.id.hint2);
		assertEquals(2, _hint1.getCount());
		assertEquals("налог", _hint1.getItemAtPosition(1));
		type(R.id.history_b, "");
		// Choosing an entry in hint2 copies it into history_b.
		_hint2.setSelection(1);
		idle();
		assertEquals("налог", shown(R.id.history_b));
		click(R.id.clear);
		answer("не уверен");
		click(R.id.del);
		// A declined reset and a declined deletion leave the hint count at "2".
		answer("нет");
		assertEquals("2", hints.getString("num", ""));
		click(R.id.del);
		assertEquals("вы уверены что вы хотите удалить подсказки", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer("да");
		// After "да" both spinners are emptied at once, and after a reopen hint1 is still empty.
		assertEquals(0, _hint1.getCount());
		assertEquals(0, _hint2.getCount());
		controller.pause().stop().destroy();
		open();
		assertEquals(0, ((Spinner) activity.findViewById(R.id.hint1)).getCount());
	}
	
	@Test
	public void iconsComeFromOnePictureOrThePhoto() throws Exception {
		File _a = picture("a.png");
		File _b = picture("b.png");
		open();
		click(R.id.first_p_pic);
		answer("с устройства");
		Intent _pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The picker is started for a result with ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, _pick.getAction());
		Intent _several = new Intent();
		// Two pictures in the clip data are refused with a toast, and nothing is stored under im_1
		// in "game".
		_several.setClipData(ClipData.newRawUri("", Uri.fromFile(_a)));
		_several.getClipData().addItem(new ClipData.Item(Uri.fromFile(_b)));
		shadowOf(activity).receiveResult(_pick, Activity.RESULT_OK, _several);
		assertEquals("выбирите 1 фотографию", ShadowToast.getTextOfLatestToast());
		assertFalse(game.contains("im_1"));
		
		click(R.id.second_p_pic);
		answer("сделать фото");
		Intent _camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The camera's part is played here: a PNG is written through the Uri the activity put in
		// EXTRA_OUTPUT.
		try (OutputStream _out = app.getContentResolver().openOutputStream((Uri) _camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
			ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", _out);
		}
		// The camera result carries no data intent, so the activity must use the file it handed
		// out; its path is stored under im_2 in "p" and used for the icon.
		shadowOf(activity).receiveResult(_camera, Activity.RESULT_OK, null);
		String _path = app.getSharedPreferences("p", Context.MODE_PRIVATE).getString("im_2", "");
		assertTrue(new File(_path).length() > 0);
		assertEquals(_path, iconPath((ImageView) activity.findViewById(R.id.second_p_pic)));
		click(R.id.second_p_pic);
		answer("сделать фото");
		// A cancelled camera result gives a toast instead of an icon.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("вы отменили вставку фото", ShadowToast.getTextOfLatestToast());
	}
	
	@Test
	public void deniedPermissionsAreAskedForAndAnyAnswerSetsUp() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
		open();
		// With the permissions denied, setup asks for them with request code 1000 and leaves "num"
		// unwritten.
		assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertFalse(hints.contains("num"));
		// Even all-denied answers run the deferred setup, which writes "num" as "0".
		activity.onRequestPermissionsResult(1000, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals("0", hints.getString("num", ""));
	}
	
	@Test
	public void backSavesAndOpensTheMainScreen() {
		open();
		((TextView) activity.findViewById(R.id.balance_b)).setText("12");
		// Back stores the shown balance under bb and starts MainActivity.
		activity.onBackPressed();
		assertEquals("12", game.getString("bb", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
