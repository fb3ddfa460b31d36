/*
 * Runs one Leitner flash-card session for a single unit. The intent extras give the unit, the box
 * number 0–4 and an ordered list of vocabulary IDs, and the 1-based iRowCount picks the current
 * card from that list. getContent reloads the five box counts, shows the card's first side, saves
 * the position and fills the note panel. Show reveals the second side, and Correct or False write
 * the answer and call goForward. Every change of box, whether by a coloured button, the move menu
 * or the automatic end-of-box switch, runs ProgressBarAsync, which rebuilds the ID list, restarts
 * this activity with new extras and finishes the current one.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.devspark.appmsg.AppMsg;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * Handles clicks for every button registered in onCreate. As the TextToSpeech init listener it
 * receives onInit from each engine created by the speech button.
 */
public class Menu_Excercise_Leitner extends SherlockActivity implements View.OnClickListener,
		TextToSpeech.OnInitListener {

	Context context;
	Activity appContext;

	/**
	 * Set to false by setLanguage when fLang matches no known code. Nothing in this class sets it
	 * back to true, so from then on onInit shows the no-language message for this instance.
	 */
	private boolean androidSupLang = true;

	/**
	 * Holds the return value of mTts.setLanguage, stored by setLanguage. onInit checks it against
	 * LANG_MISSING_DATA and LANG_NOT_SUPPORTED before speaking.
	 */
	int result;

	SQL_Handle_DBVocData sqlVocHelper;
	SQL_Handle_DBUnit sqlUnitHelper;
	ImageButton btnTTS, btnShow, btnCorrect, btnFalse;
	EditText eTNote;
	ImageView imgVPin, imgVLightBulb, imgVVocTestStat;
	TextView txtVWord1, txtVWord2, txtVWordCount, txtVUnit, txtVTestStat,
			txtVNote, txtVLeitnerStat;

	public String ttsLNG;
	private String ttsPhrase;

	/**
	 * sSwitchWords, onlyError, sDynSwitch and sRandOrder hold the strings "true" or "false" from
	 * the extras. sLeitnerStatus is the box being practised and sStatus is the box to switch to,
	 * both "0" to "4". sErrorStatus is the card's test result: "correct", empty, or an error
	 * count.
	 */
	String unitName, fLang, word1, word2, sWordCount, sWordCount2,
			sRowCount, sSwitchWords, onlyError = "false", sLeitnerStatus,
			sNextFilledBox, sErrorStatus = "", sErrorVoc = "false",
			sStatus = "0", sDynSwitch = "false", sRandOrder = "false",
			noteContentBeforeChange, note, unitPrefName, startCount = "",
			leoWord1 = "", leoWord2 = "";

	int toastDuration;
	CharSequence toastText;

	/**
	 * iStatBox1 to iStatBox5 copy the button counts and gate the box buttons in onClick.
	 * iNextFilledBox is written by higherFilledBoxExists. btnLayoutStatus is 0–5, and the extra
	 * value 99 means the saved layout preference is used instead.
	 */
	int iWordCount, iRowCount, iStatBox1 = 0, iStatBox2 = 0, iStatBox3 = 0,
			iStatBox4 = 0, iStatBox5 = 0, iNextFilledBox = 0, btnLayoutStatus = 0;

	Button btnRed, btnOrange, btnYellow, btnBlue, btnGreen, btnNext, btnBack;

	View layOutRed, layOutOrange, layOutYellow, layOutBlue, layOutGreen,
			layOutVocCount;

	RelativeLayout laySlideUpMenu;

	private TextToSpeech mTts;
	/**
	 * One task is created per onCreate, and an AsyncTask can execute only once. Its onPostExecute
	 * finishes the activity, so each instance switches box at most once.
	 */
	private ProgressBarAsync mProgressbarAsync;
	private ProgressDialog mProgressDialog;
	SharedPreferences buttonLayoutPrefs, lastVocPrefs, leitnerPrefs;
	SharedPreferences.Editor myEditor;

	String msgString = "";

	/**
	 * Box counts loaded by getContent, indexed from box 0 (iStat1Count) to box 4 (iStat5Count).
	 * They stay as loaded until the next getContent, so an answer written since then is not yet
	 * counted.
	 */
	int iStat1Count, iStat2Count, iStat3Count, iStat4Count, iStat5Count,
			iLeitnerWordCount;

	/**
	 * Target box chosen in onOptionsItemSelected and read later by the confirmation dialog's yes
	 * listener.
	 */
	int newStatus = 0;

	/**
	 * anyButtonClicked starts true, so onChangeBox always applies its empty-box check.
	 * btnCorrectClicked and btnFalseClicked block goBack once set. automaticSwitch lets the
	 * end-of-box switch skip that check. proVersion is set by checkVersion from the package name.
	 * ProVersion is copied from it in hideProVersionContent and is the flag that speech and the
	 * move menu read.
	 */
	boolean end = false, btnCorrectClicked = false,
			btnFalseClicked = false, anyButtonClicked = true,
			automaticSwitch = false, boxHasChanged = false,
			switchIt = false, bTTS = true, ProVersion = false,
			oldAndroid = false, dontStart = false, proVersion = false,
			bBulbVisible = false;

	/**
	 * Card order for this session. iRowCount - 1 indexes it. The list is replaced by the extras in
	 * onCreate and rebuilt by ProgressBarAsync.
	 */
	ArrayList<String> listVocIDs = new ArrayList<>();

	float defaultTextSize = 0;
	boolean textSizeChanged = false, moveToBox1;

	private MenuDrawer mDrawer;
	private MenuDrawerListAdapter mDrawerListAdapter;
	private ListView mDrawerList;

	/**
	 * The S sizes are the normal text sizes. The L sizes replace them when autoShrink is on and
	 * the text has at least shrinklength characters.
	 */
	int word1FontSizeS, word1FontSizeL, word2FontSizeS, word2FontSizeL,
			shrinklength;
	boolean autoShrink;
	SharedPreferences displayPrefs;
	String hLang, lang;
	Intent myExcIntent, myDisVocIntent;
	ActionBar myActionBar;
	/**
	 * Screen diagonal in inches, computed by deviceIsTablet and read by setMenuDrawer.
	 */
	Double screenSize;
	SharedPreferences navDrawerLeitPrefs;
	boolean staticNavDrawer;
	/**
	 * deviceIsTablet clears this for large screens in landscape, and then onCreate skips
	 * setSlideUpMenu.
	 */
	boolean slideUpMenu = true;

	/**
	 * The order of steps matters. checkVersion runs first so proVersion is known when
	 * setMenuDrawer builds the drawer items. setMenuDrawer sets the content layout before any
	 * findViewById call. fLang must be loaded before hideProVersionContent and before getContent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		checkVersion();
		super.onCreate(savedInstanceState);

		appContext = this;

		// deviceIsTablet is evaluated first as the argument. It sets screenSize and slideUpMenu
		// and may lock portrait orientation, all before the drawer is attached.
		setMenuDrawer(deviceIsTablet());

		// The volume keys adjust the music stream, which is the default stream TextToSpeech plays
		// on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		sqlVocHelper = new SQL_Handle_DBVocData(this);
		sqlUnitHelper = new SQL_Handle_DBUnit(this);

		// The dialog is only shown when the session has more than 250 words (see onChangeBox).
		// Because it is not cancelable, it stays up until onPostExecute dismisses it and restarts
		// the activity.
		mProgressbarAsync = new ProgressBarAsync();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.processDialogChgLeitBoxHeader));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIcon(R.drawable.cards_small);
		mProgressDialog.setMessage(getString(R.string.processDialogChgLeitMSG));

		// for restart
		myExcIntent = new Intent(this, Menu_Excercise_Leitner.class);

		// stored_count is the 1-based card position as a decimal string. parseInt throws if it is
		// missing or not numeric.
		Bundle extras = getIntent().getExtras();

		unitName = extras.getString("stored_UnitName");
		sRowCount = extras.getString("stored_count");
		iRowCount = Integer.parseInt(sRowCount);
		sSwitchWords = extras.getString("stored_status");
		onlyError = extras.getString("only_error");
		sLeitnerStatus = extras.getString("leitner_status");
		sDynSwitch = extras.getString("dynamic_switch");
		sRandOrder = extras.getString("random_order");
		btnLayoutStatus = extras.getInt("button_position");
		// The list from the extras defines both the card order and, through its size, iWordCount.
		listVocIDs = extras.getStringArrayList("voc_id_array");

		// set Languages
		sqlUnitHelper.open();
		// Language codes come either as three-letter strings such as "uk" or as digit strings such
		// as "3". setLanguage and getForeignLanguage accept both forms.
		fLang = sqlUnitHelper.getFLang(unitName);
		hLang = sqlUnitHelper.getHLang(unitName);
		sqlUnitHelper.close();

		// HLang is shorter than 2 chars
		if (hLang.length() < 2) {
			// When the stored home language is shorter than two characters, a German device
			// default gives "ger" and any other default gives "uk".
			if (Locale.getDefault().getLanguage().equals("de")) {
				hLang = "ger";
			} else {
				hLang = "uk";
			}
		}

		getAppLang();

		// set Vocabulary Count
		iWordCount = listVocIDs.size();
		// sWordCount is kept as a string so goBack can jump from the first card to the last one.
		sWordCount = String.valueOf(iWordCount);

		// switchIt selects which of the two fields read by getVocByID is asked first. makeRandom
		// may overwrite it for each card when dynamic switching is on.
		if ((sSwitchWords).equals("true")) {
			switchIt = true;
		} else {
			switchIt = false;
		}

		// The unit name goes into a preference file name, so getPrefName first replaces its
		// slashes. Each unit gets its own LastVocLeitnerPrefs file.
		unitPrefName = getPrefName(unitName);

		// init String for LastVocLeitnerPrefs
		lastVocPrefs = getSharedPreferences("LastVocLeitnerPrefs_"
				+ unitPrefName, MODE_PRIVATE);

		btnRed = (Button) findViewById(R.id.bRed);
		btnOrange = (Button) findViewById(R.id.bOrange);
		btnYellow = (Button) findViewById(R.id.bYellow);
		btnBlue = (Button) findViewById(R.id.bBlue);
		btnGreen = (Button) findViewById(R.id.bGreen);

		btnRed.setTextColor(Color.DKGRAY);
		btnOrange.setTextColor(Color.DKGRAY);
		btnYellow.setTextColor(Color.DKGRAY);
		btnBlue.setTextColor(Color.DKGRAY);
		btnGreen.setTextColor(Color.DKGRAY);

		// These sizes are replaced by 10, 12 or 14 sp in getContent once the counts are known.
		btnGreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btnRed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btnOrange.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btnYellow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btnBlue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		btnRed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		btnRed.setTypeface(Typeface.DEFAULT_BOLD);
		btnOrange.setTypeface(Typeface.DEFAULT_BOLD);
		btnYellow.setTypeface(Typeface.DEFAULT_BOLD);
		btnBlue.setTypeface(Typeface.DEFAULT_BOLD);
		btnGreen.setTypeface(Typeface.DEFAULT_BOLD);

		btnNext = (Button) findViewById(R.id.bExNext);
		btnBack = (Button) findViewById(R.id.bExBack);
		btnShow = (ImageButton) findViewById(R.id.bExShow);
		btnTTS = (ImageButton) findViewById(R.id.bTTS);
		btnCorrect = (ImageButton) findViewById(R.id.bCorrect);
		btnFalse = (ImageButton) findViewById(R.id.bFalse);
		eTNote = (EditText) findViewById(R.id.etNote);
		imgVPin = (ImageView) findViewById(R.id.imgViewPin);
		imgVLightBulb = (ImageView) findViewById(R.id.imgViewLightBulb);

		// The pin stays hidden until a note is found, either by setSlideUpPanelContent or by the
		// note watcher.
		imgVPin.setVisibility(View.GONE);

		layOutRed = (View) findViewById(R.id.layRed);
		layOutOrange = (View) findViewById(R.id.layOrange);
		layOutYellow = (View) findViewById(R.id.layYellow);
		layOutBlue = (View) findViewById(R.id.layBlue);
		layOutGreen = (View) findViewById(R.id.layGreen);
		layOutVocCount = (View) findViewById(R.id.layLinVocCount);

		// This grip becomes the panel's drag view only while the panel is expanded (see
		// setSlideUpMenu).
		laySlideUpMenu = (RelativeLayout) findViewById(R.id.slideUpPanelGrip);

		btnRed.setOnClickListener(this);
		btnOrange.setOnClickListener(this);
		btnYellow.setOnClickListener(this);
		btnBlue.setOnClickListener(this);
		btnGreen.setOnClickListener(this);
		btnTTS.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnShow.setOnClickListener(this);
		btnCorrect.setOnClickListener(this);
		btnFalse.setOnClickListener(this);

		txtVWord1 = (TextView) findViewById(R.id.tvExMyWord);
		txtVWord2 = (TextView) findViewById(R.id.tvExFWord);
		txtVUnit = (TextView) findViewById(R.id.tvExWordCount);
		// This view is used for the "n / total" counter text that getContent writes.
		txtVWordCount = (TextView) findViewById(R.id.tvExUnit);

		// Next and Back are never made visible again in this class. The session advances through
		// Correct and False, which both call goForward.
		btnNext.setVisibility(View.INVISIBLE);
		btnBack.setVisibility(View.INVISIBLE);

		if (slideUpMenu) {
			setSlideUpMenu();
		}

		// SLIDING BUTTONS
		buttonLayoutPrefs = getSharedPreferences("LeitnerButtonLayoutPrefs", MODE_PRIVATE);

		// 99 is the sentinel for "use the saved layout", and the saved layout defaults to 4.
		if (btnLayoutStatus == 99) {
			btnLayoutStatus = buttonLayoutPrefs.getInt("LayoutState", 4);
		}

		setButtonLayout(btnLayoutStatus);

		// END OF SLIDING BUTTONS
		leitnerPrefs = getSharedPreferences("LeitnerPrefs", MODE_PRIVATE);
		// This needs fLang and the button views, which are both set above, and it decides
		// ProVersion before the options menu is built.
		hideProVersionContent();

		getDisplayPrefs();

		// The first card and its note are loaded before the watcher below is attached, so that
		// first setText writes nothing to the database.
		getContent();

		// save Notes
		eTNote.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				String input = eTNote.getText().toString();

				// noteContentBeforeChange is set just before eTNote.setText in
				// setSlideUpPanelContent, and after each write below. The watcher fired by that load
				// therefore sees equal text and writes nothing, so keep that order.
				if (input.equals(noteContentBeforeChange)) {
				} else {
					// A non-empty note shows the pin. An empty note hides the pin and is stored as
					// an empty string.
					if (!input.equals("")) {
						imgVPin.setVisibility(View.VISIBLE);

						// stays the position at right or left
						RelativeLayout.LayoutParams imgVPinParams = (android.widget.RelativeLayout.LayoutParams) imgVPin
								.getLayoutParams();
						// addRule with 0 removes ALIGN_PARENT_LEFT. It is added back only when the
						// light bulb is hidden, so the pin's position depends on the bulb state
						// set by setErrorButton.
						imgVPinParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
								0);

						if (!bBulbVisible) {
							imgVPinParams
									.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						}

						imgVPin.setLayoutParams(imgVPinParams);
					} else {
						input = "";
						imgVPin.setVisibility(View.INVISIBLE);
					}

					// The note belongs to the card currently shown. A separate handler is opened
					// and closed for every text change that differs from the stored note.
					String vocID = listVocIDs.get(iRowCount - 1);
					SQL_Handle_DBVocData sqlNoteHandler = new SQL_Handle_DBVocData(
							appContext);

					sqlNoteHandler.open();
					sqlNoteHandler.setNote(vocID, input);
					// Recording the written text makes a later event with the same text skip the
					// database write.
					noteContentBeforeChange = input;

					sqlNoteHandler.close();
				}

			}
		});
	}

	/**
	 * Rebuilds the screen for the current position from the database. It loads the five box counts
	 * and button labels, highlights the box tab, shows the card's first side when iRowCount is
	 * within the list, saves the position, and then sets the bulb and the panel. goForward, goBack
	 * and onCreate call it after changing iRowCount.
	 */
	private void getContent() {

		getDisplayPrefs();

		txtVWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, word1FontSizeS);
		txtVWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, word2FontSizeS);

		// Returns to the question state: Show is the only answer-area button visible until it is
		// pressed.
		btnFalse.setVisibility(View.GONE);
		btnCorrect.setVisibility(View.GONE);
		btnTTS.setVisibility(View.GONE);
		btnShow.setVisibility(View.VISIBLE);

		// reset box counter
		SQL_Handle_DBVocData sqlHelper = new SQL_Handle_DBVocData(this);
		sqlHelper.open();
		// getLeitnerCount returns each box count as a string for box "0" to "4". Each string is
		// parsed to int for the counts and also used unchanged as the button label.
		String rText = sqlHelper.getLeitnerCount(unitName, "0");
		iStat1Count = Integer.parseInt(rText);
		String oText = sqlHelper.getLeitnerCount(unitName, "1");
		iStat2Count = Integer.parseInt(oText);
		String yText = sqlHelper.getLeitnerCount(unitName, "2");
		iStat3Count = Integer.parseInt(yText);
		String bText = sqlHelper.getLeitnerCount(unitName, "3");
		iStat4Count = Integer.parseInt(bText);
		String gText = sqlHelper.getLeitnerCount(unitName, "4");
		iStat5Count = Integer.parseInt(gText);
		sqlHelper.close();
		btnRed.setText(rText);
		iStatBox1 = Integer.parseInt(rText);

		// The label size shrinks with the number of digits. For example, 1234 gives 10 sp, 150
		// gives 12 sp and 42 gives 14 sp.
		if (Integer.parseInt(rText) >= 1000) {
			btnRed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		} else if (Integer.parseInt(rText) >= 100) {
			btnRed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else if (Integer.parseInt(rText) < 100) {
			btnRed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		btnOrange.setText(oText);
		iStatBox2 = Integer.parseInt(oText);
		if (Integer.parseInt(oText) >= 1000) {
			btnOrange.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		} else if (Integer.parseInt(oText) >= 100) {
			btnOrange.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else if (Integer.parseInt(oText) < 100) {
			btnOrange.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		btnYellow.setText(yText);
		iStatBox3 = Integer.parseInt(yText);
		if (Integer.parseInt(yText) >= 1000) {
			btnYellow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		} else if (Integer.parseInt(yText) >= 100) {
			btnYellow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else if (Integer.parseInt(yText) < 100) {
			btnYellow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		btnBlue.setText(bText);
		iStatBox4 = Integer.parseInt(bText);
		if (Integer.parseInt(bText) >= 1000) {
			btnBlue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		} else if (Integer.parseInt(bText) >= 100) {
			btnBlue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else if (Integer.parseInt(bText) < 100) {
			btnBlue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		btnGreen.setText(gText);
		iStatBox5 = Integer.parseInt(gText);
		if (Integer.parseInt(gText) >= 1000) {
			btnGreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		} else if (Integer.parseInt(gText) >= 100) {
			btnGreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		} else if (Integer.parseInt(gText) < 100) {
			btnGreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}

		// Marks the tab of the box being practised.
		setReiter(sLeitnerStatus);

		// Setze das naechst Wort
		if ((iRowCount) <= iWordCount) {

			// With dynamic switching, makeRandom re-rolls switchIt for each card before the fields
			// are read.
			if (sDynSwitch.equals("true")) {
				makeRandom();
			}

			sqlVocHelper.open();

			// Both branches speak field 3. When switched, word1 holds field 3 and bTTS is false,
			// so Show speaks txtVWord1. When not switched, word2 holds field 3 and bTTS is true,
			// so Show speaks txtVWord2.
			if (switchIt) {
				bTTS = false;

				word2 = sqlVocHelper.getVocByID(listVocIDs.get(iRowCount - 1),
						2);
				word1 = sqlVocHelper.getVocByID(listVocIDs.get(iRowCount - 1),
						3);
			} else {
				bTTS = true;

				word1 = sqlVocHelper.getVocByID(listVocIDs.get(iRowCount - 1),
						2);
				word2 = sqlVocHelper.getVocByID(listVocIDs.get(iRowCount - 1),
						3);
			}

			sqlVocHelper.close();

			txtVWord1.setText(word1);
			txtVWord2.setText(word2);
			// The answer side stays hidden until Show is pressed.
			txtVWord2.setVisibility(View.GONE);
			// Copies of the current words passed to Dialog_AskLeo from the drawer.
			leoWord1 = word1;
			leoWord2 = word2;

			// With the defaults (shrinklength 20, sizes 25 and 16), a 23-character first word is
			// drawn at 16 dip instead of 25.
			if (autoShrink) {

				if (txtVWord1.getText().length() >= (shrinklength)) {
					txtVWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							word1FontSizeL);
				}
			}

			// For card 3 of 12 this shows the Voc string followed by "3 / 12".
			txtVWordCount.setText(getString(R.string.Voc) + iRowCount + " / "
					+ iWordCount);

		}

		int rowCountToSave;

		// The saved value is one below the current position, except on the first card. At card 5
		// it saves "4", and at card 1 it saves "1".
		if (iRowCount > 1) {
			rowCountToSave = iRowCount - 1;
		} else {
			rowCountToSave = iRowCount;
		}
		myEditor = lastVocPrefs.edit();
		myEditor.putString("Voc", String.valueOf(rowCountToSave));
		myEditor.putString("LeitnerBox", sLeitnerStatus);
		myEditor.commit();

		// setErrorButton must run before setSlideUpPanelContent, which reads the sErrorStatus and
		// bBulbVisible set there.
		setErrorButton();

		setSlideUpPanelContent();

	}

	/**
	 * nextInt(10) + 1 yields 1 to 10. Values 1–5 switch the sides and 6–10 do not, so each side is
	 * asked first about half the time.
	 */
	private void makeRandom() {

		if (sDynSwitch.equals("true")) {

			int rand = 0;
			Random r = new Random();
			rand = r.nextInt(10) + 1;

			if (rand <= 5) {
				switchIt = true;
			} else if (rand > 5) {
				switchIt = false;
			}
		}
	}

	/**
	 * One handler serves every button. The box buttons pass their box number as a string to
	 * onChangeBox.
	 */
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.bExNext:
			goForward();
			break;

		case R.id.bExBack:
			goBack();
			break;

		case R.id.bExShow:

			// Show reveals the answer side and offers Correct, False and speech.
			btnShow.setVisibility(View.INVISIBLE);

			txtVWord2.setVisibility(View.VISIBLE);
			btnFalse.setVisibility(View.VISIBLE);
			btnCorrect.setVisibility(View.VISIBLE);

			if (bTTS) {
				ttsPhrase = String.valueOf(txtVWord2.getText());
				btnTTS.setVisibility(View.VISIBLE);
				btnTTS.setEnabled(true);
			} else {
				ttsPhrase = String.valueOf(txtVWord1.getText());
				btnTTS.setVisibility(View.VISIBLE);
				btnTTS.setEnabled(true);
			}
			// The lite version keeps the speech button hidden as hideProVersionContent set it.
			if (!ProVersion && !(fLang).equals("0") && !(fLang).equals("uk")
					&& !(fLang).equals("usa")) {
				btnTTS.setVisibility(View.INVISIBLE);
			}

			// The same shrink rule as in getContent, applied to the answer side only once it
			// becomes visible.
			if (autoShrink) {
				if (txtVWord2.getText().length() >= (shrinklength)) {
					txtVWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
							word2FontSizeL);
				}
			}

			break;

		// TTS
		case R.id.bTTS:

			// Releases the engine of the press before and creates a new one for this press. onInit
			// then speaks the ttsPhrase set when Show was pressed. A rate of 1.0 is normal speed.
			ttsClose();
			// The engine starts asynchronously. Speaking happens later in onInit, while the speech
			// rate is set on the new engine right away.
			mTts = new TextToSpeech(this, this);

			float rate = (float) 1.0;

			mTts.setSpeechRate(rate);

			break;

		case R.id.bRed:
			// The count is the one loaded by the last getContent. An empty box only shows a
			// message, and onChangeBox applies a further check for the current box.
			if (iStatBox1 > 0) {

				onChangeBox("0");

			} else {

				makeToast("zeroVocs");
			}
			break;

		case R.id.bOrange:

			if (iStatBox2 > 0) {

				onChangeBox("1");
			} else {

				makeToast("zeroVocs");
			}
			break;

		case R.id.bYellow:

			if (iStatBox3 > 0) {

				onChangeBox("2");
			} else {

				makeToast("zeroVocs");
			}

			break;

		case R.id.bBlue:

			if (iStatBox4 > 0) {

				onChangeBox("3");
			} else {

				makeToast("zeroVocs");
			}
			break;

		case R.id.bGreen:

			if (iStatBox5 > 0) {

				onChangeBox("4");
			} else {

				makeToast("zeroVocs");
			}

			break;

		case R.id.bCorrect:

			// Correct and False both write the result for the current card and then advance with
			// goForward.
			onClickCorrect();

			break;

		case R.id.bFalse:

			onClickFalse();

			break;

		}

	}

	// SETS THE PROPER LAYOUT FOR THE BUTTONS ON THE BOTTOM
	private void setButtonLayout(int status) {

		// These are the buttons' own layout parameter objects, so every rule from the previous
		// layout is cleared before the new case adds its rules. Otherwise an old LEFT_OF or
		// ALIGN_PARENT_BOTTOM would combine with the new rules.
		RelativeLayout.LayoutParams btnCorrectParams = (RelativeLayout.LayoutParams) btnCorrect
				.getLayoutParams();
		RelativeLayout.LayoutParams btnFalseParams = (RelativeLayout.LayoutParams) btnFalse
				.getLayoutParams();
		RelativeLayout.LayoutParams btnShowParams = (RelativeLayout.LayoutParams) btnShow
				.getLayoutParams();
		RelativeLayout.LayoutParams btnTTSParams = (RelativeLayout.LayoutParams) btnTTS
				.getLayoutParams();

		// RESET VALUES
		btnFalseParams.addRule(RelativeLayout.RIGHT_OF, 0);
		btnFalseParams.addRule(RelativeLayout.LEFT_OF, 0);
		btnFalseParams.addRule(RelativeLayout.BELOW, 0);
		btnFalseParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		btnFalseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		btnFalseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		btnFalseParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

		btnCorrectParams.addRule(RelativeLayout.RIGHT_OF, 0);
		btnCorrectParams.addRule(RelativeLayout.LEFT_OF, 0);
		btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		btnCorrectParams.addRule(RelativeLayout.BELOW, 0);
		btnCorrectParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

		btnShowParams.addRule(RelativeLayout.RIGHT_OF, 0);
		btnShowParams.addRule(RelativeLayout.LEFT_OF, 0);
		btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		btnShowParams.addRule(RelativeLayout.BELOW, 0);

		btnTTSParams.addRule(RelativeLayout.RIGHT_OF, 0);
		btnTTSParams.addRule(RelativeLayout.LEFT_OF, 0);
		btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		btnTTSParams.addRule(RelativeLayout.BELOW, 0);
		btnTTSParams.addRule(RelativeLayout.ABOVE, 0);

		// Cases 0 and 1 place the buttons below linearLayout1, and cases 2 to 5 place them at the
		// bottom. Cases 0 and 4 also stretch the buttons to the parent edges.
		switch (status) {

		// correct btn - top right
		// false btn - top left
		// show btn - center horizontal, below linearLayout1
		// TTS btn - center horizontal, below correct btn
		case 0:

			btnCorrectParams.addRule(RelativeLayout.BELOW,
					R.id.linearLayout1);
			btnCorrectParams.addRule(RelativeLayout.RIGHT_OF,
					R.id.dummyCenter);
			btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			btnFalseParams.addRule(RelativeLayout.BELOW,
					R.id.linearLayout1);
			btnFalseParams.addRule(RelativeLayout.LEFT_OF,
					R.id.dummyCenter);
			btnFalseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnShowParams.addRule(RelativeLayout.BELOW,
					R.id.linearLayout1);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			btnTTSParams.addRule(RelativeLayout.BELOW, R.id.bCorrect);
			btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			btnCorrect.setLayoutParams(btnCorrectParams);
			btnFalse.setLayoutParams(btnFalseParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);

			break;

		// Like case 0 but without the parent-edge rules, so Correct and False keep their natural
		// width on either side of dummyCenter.
		case 1:

			btnCorrectParams.addRule(RelativeLayout.BELOW,
					R.id.linearLayout1);
			btnCorrectParams.addRule(RelativeLayout.RIGHT_OF,
					R.id.dummyCenter);

			btnFalseParams.addRule(RelativeLayout.BELOW,
					R.id.linearLayout1);
			btnFalseParams.addRule(RelativeLayout.LEFT_OF,
					R.id.dummyCenter);

			btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnShowParams.addRule(RelativeLayout.BELOW,
					R.id.linearLayout1);

			btnTTSParams.addRule(RelativeLayout.BELOW, R.id.bCorrect);
			btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			btnCorrect.setLayoutParams(btnCorrectParams);
			btnFalse.setLayoutParams(btnFalseParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);

			break;

		// correct btn - bottom right
		// false btn - bottom, left of correct btn
		// show btn - bottom right
		// TTS btn - above show, right of false
		case 2:

			btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnFalseParams.addRule(RelativeLayout.LEFT_OF, R.id.bCorrect);
			btnFalseParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnTTSParams.addRule(RelativeLayout.ABOVE, R.id.bExShow);
			btnTTSParams.addRule(RelativeLayout.RIGHT_OF, R.id.bFalse);

			btnCorrect.setLayoutParams(btnCorrectParams);
			btnFalse.setLayoutParams(btnFalseParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);

			break;

		// The bottom-aligned counterpart of case 1, with speech centred above Correct.
		case 3:
			btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnCorrectParams.addRule(RelativeLayout.RIGHT_OF,
					R.id.dummyCenter);

			btnFalseParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnFalseParams.addRule(RelativeLayout.LEFT_OF,
					R.id.dummyCenter);

			btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnTTSParams.addRule(RelativeLayout.ABOVE, R.id.bCorrect);
			btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			btnCorrect.setLayoutParams(btnCorrectParams);
			btnFalse.setLayoutParams(btnFalseParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);

			break;

		// The bottom-aligned counterpart of case 0 and the default layout when no preference is
		// saved.
		case 4:

			btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnCorrectParams.addRule(RelativeLayout.RIGHT_OF,
					R.id.dummyCenter);
			btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			btnFalseParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnFalseParams.addRule(RelativeLayout.LEFT_OF,
					R.id.dummyCenter);
			btnFalseParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			btnTTSParams.addRule(RelativeLayout.ABOVE, R.id.bCorrect);
			btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			btnCorrect.setLayoutParams(btnCorrectParams);
			btnFalse.setLayoutParams(btnFalseParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);

			break;

		case 5:

			// The mirror of case 2: Correct sits bottom-left, False to its right, Show
			// bottom-left, and speech above Show to the left of False.
			btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnCorrectParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnFalseParams.addRule(RelativeLayout.RIGHT_OF, R.id.bCorrect);
			btnFalseParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnTTSParams.addRule(RelativeLayout.ABOVE, R.id.bExShow);
			btnTTSParams.addRule(RelativeLayout.LEFT_OF, R.id.bFalse);

			btnCorrect.setLayoutParams(btnCorrectParams);
			btnFalse.setLayoutParams(btnFalseParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);

			break;

		}

	}

	// END OF ---- SETS THE PROPER LAYOUT FOR THE BUTTONS ON THE BOTTOM ----

	@Override
	public void onInit(int initStatus) {

		// Called by the engine created in the speech click. setLanguage runs first so that result
		// and androidSupLang reflect fLang. In the lite build only fLang "uk" is spoken; "0" and
		// "usa" reach the liteVersTTS message instead.
		if (initStatus == TextToSpeech.SUCCESS) {

			setLanguage(fLang);

			if (result != TextToSpeech.LANG_MISSING_DATA
					&& result != TextToSpeech.LANG_NOT_SUPPORTED
					&& androidSupLang == true) {

				// Every "/" becomes "  .  ", so "car/auto" is passed to the engine as "car  .
				// auto".
				ttsPhrase = deleteSlash(ttsPhrase);

				if (ProVersion || (fLang).equals("uk")) {
					// QUEUE_FLUSH drops anything the engine still has queued before speaking.
					mTts.speak(ttsPhrase, TextToSpeech.QUEUE_FLUSH, null);
				} else {
					AppMsg.makeText(this,
							getString(R.string.liteVersTTS),
							AppMsg.STYLE_ORANGE).show();
				}
			} else {
				AppMsg.makeText(this, getString(R.string.errorTTSNoLang),
						AppMsg.STYLE_ORANGE).show();
			}
		} else {
			AppMsg.makeText(this, getString(R.string.errorInitTTS),
					AppMsg.STYLE_RED).show();
		}

	}

	/**
	 * Maps the app's language code to a Locale and applies it to mTts. Several languages accept
	 * both a letter code and a digit code, for example "fra" or "3". "lat" uses the German locale,
	 * and "heb" uses "iw", the code Java's Locale uses for Hebrew. An unknown code leaves result
	 * unchanged and sets androidSupLang to false.
	 */
	private void setLanguage(String lang) {

		Locale myLocale;

		if (lang.equals("0") || lang.equals("uk")) {

			myLocale = new Locale("en", "GB");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("usa")) {

			myLocale = new Locale("en", "US");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("chn")) {

			myLocale = new Locale("zh", "CN");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("ger") || lang.equals("1")) {

			myLocale = new Locale("de", "DE");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("den") || lang.equals("2")) {

			myLocale = new Locale("da", "DK");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("fin")) {

			myLocale = new Locale("fi", "FI");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("fra") || lang.equals("3")) {

			myLocale = new Locale("fr", "FR");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("gre") || lang.equals("4")) {

			myLocale = new Locale("el", "GR");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("heb")) {

			myLocale = new Locale("iw", "IL");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("hun")) {

			myLocale = new Locale("hu", "HU");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("ita") || lang.equals("5")) {

			myLocale = new Locale("it", "IT");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("ned") || lang.equals("6")) {

			myLocale = new Locale("nl", "NL");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("jap")) {

			myLocale = new Locale("ja", "JP");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("lat")) {

			myLocale = new Locale("de", "DE");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("nor")) {

			myLocale = new Locale("nb", "NO");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("pol") || lang.equals("7")) {

			myLocale = new Locale("pl", "PL");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("por") || lang.equals("8")) {

			myLocale = new Locale("pt", "PT");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("rom")) {

			myLocale = new Locale("ro", "RO");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("rus") || lang.equals("9")) {

			myLocale = new Locale("ru", "RU");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("esp") || lang.equals("10")) {

			myLocale = new Locale("es", "ES");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("cze")) {

			myLocale = new Locale("cs", "CZ");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("tur") || lang.equals("11")) {

			myLocale = new Locale("tr", "TR");

			result = mTts.setLanguage(myLocale);

		} else if (lang.equals("swe")) {

			myLocale = new Locale("sv", "SE");

			result = mTts.setLanguage(myLocale);

		} else {

			androidSupLang = false;

		}
	}

	/**
	 * Stops any speech when the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		ttsClose();
	}

	/**
	 * stop ends the current utterance and shutdown releases the engine. This is called before each
	 * new engine is created, and on pause and resume.
	 */
	public void ttsClose() {

		if (mTts != null) {

			mTts.stop();
			mTts.shutdown();
		}
	}

	/**
	 * Before the last card, moves one position on and reloads the screen. On the last card it
	 * switches box, but only if the current box held at most one word at the last getContent;
	 * otherwise it shows the end-of-box message. For boxes 0–3 it prefers the next box, then the
	 * next higher non-empty box, and otherwise asks the database. For example, in box 1 with
	 * counts {4,1,0,7,2}, box 2 is empty, so the scan finds box 3.
	 */
	private void goForward() {

		if (iRowCount < iWordCount) {

			iRowCount = iRowCount + 1;

			sRowCount = String.valueOf(iRowCount);

			getContent();
		} else if (iRowCount == iWordCount) {

			// The count comes from the last getContent, so it does not include the answer just
			// written.
			if (getRelevantStatusCount(sLeitnerStatus) <= 1) {

				int iLeitnerStatus = Integer.parseInt(sLeitnerStatus);

				// nextBoxExtendsVocab and higherFilledBoxExists only look upward, so box 4 always
				// takes the database value.
				if (iLeitnerStatus <= 3) {
					if (nextBoxExtendsVocab(sLeitnerStatus)) {
						iLeitnerStatus += 1;
					} else if (higherFilledBoxExists(sLeitnerStatus)) {
						iLeitnerStatus = iNextFilledBox;
					} else {
						SQL_Handle_DBVocData sqlGetLeitnerStatus = new SQL_Handle_DBVocData(
								this);
						sqlGetLeitnerStatus.open();
						iLeitnerStatus = sqlGetLeitnerStatus
								.getLeitnerStatus(unitName);
						sqlGetLeitnerStatus.close();
					}
				} else {
					SQL_Handle_DBVocData sqlGetLeitnerStatus = new SQL_Handle_DBVocData(
							this);
					sqlGetLeitnerStatus.open();
					iLeitnerStatus = sqlGetLeitnerStatus
							.getLeitnerStatus(unitName);
					sqlGetLeitnerStatus.close();
				}

				sLeitnerStatus = String.valueOf(iLeitnerStatus);
				// Marking the switch as automatic lets onChangeBox proceed even when the chosen
				// box is the current one with at most one word.
				automaticSwitch = true;

				onChangeBox(sLeitnerStatus);

			} else {

				makeToast("clickRefreshButton");
			}
		} else if (iRowCount < iWordCount) {
			iRowCount = iRowCount + 1;

			sRowCount = String.valueOf(iRowCount);

			getContent();
		} else if (iRowCount == iWordCount) {
			iRowCount = 1;

			sRowCount = String.valueOf(iRowCount);

			getContent();
		}
	}

	/**
	 * Steps back one card, wrapping from card 1 to the last card. Once Correct or False has been
	 * pressed in this instance, it only shows the click-next message.
	 */
	private void goBack() {

		if (!btnFalseClicked && !btnCorrectClicked) {

			if (iRowCount > 1) {
				iRowCount = iRowCount - 1;

				sRowCount = String.valueOf(iRowCount);

				getContent();
			} else {

				iRowCount = Integer.parseInt(sWordCount);

				sRowCount = String.valueOf(iRowCount);

				getContent();
			}

		} else {

			makeToast("clickNextButton");
		}
	}

	/**
	 * Separates slash-joined alternatives so the engine reads them as separate parts.
	 */
	private String deleteSlash(String phrase) {

		String result;

		result = phrase.replace("/", "  .  ");

		return result;
	}

	/**
	 * Maps a small set of keys to string resources and message styles. Any other value is shown as
	 * the message text itself.
	 */
	private void makeToast(String value) {
		CharSequence text;

		if (value.equals("zeroVocs")) {
			text = getString(R.string.NoVocsInBox);
			AppMsg.makeText(this, text, AppMsg.STYLE_ORANGE_SHORT)
					.setLayoutGravity(Gravity.BOTTOM).show();
		} else if (value.equals("clickNextButton")) {
			text = getString(R.string.ClickOnNextBtn);
			AppMsg.makeText(this, text, AppMsg.STYLE_VIOLETTE_SHORT)
					.show();
		} else if (value.equals("clickRefreshButton")) {
			text = getString(R.string.EndOfBox);

			AppMsg.makeText(this, text, AppMsg.STYLE_VIOLETTE_SHORT)
					.show();
		} else if (value.equals("emptyBox")) {
			text = getString(R.string.NoVocsLeft);
			AppMsg.makeText(this, text, AppMsg.STYLE_ORANGE_SHORT)
					.show();
		} else {
			text = value;
			AppMsg.makeText(this, text, AppMsg.STYLE_VIOLETTE_SHORT)
					.show();
		}
	}

	/**
	 * Turns the active box's tab white and tints the counter bar in that box's colour. Other tabs
	 * are not reset here, because the box only changes through a restart of the activity.
	 */
	private void setReiter(String sStatus) {

		if ((sStatus).equals("0")) {
			layOutRed.setBackgroundColor(Color.WHITE);
			layOutVocCount.setBackgroundColor(0xFFFFB6B6);
		} else if ((sStatus).equals("1")) {
			layOutOrange.setBackgroundColor(Color.WHITE);
			layOutVocCount.setBackgroundColor(0xFFFFECC0);
		} else if ((sStatus).equals("2")) {
			layOutYellow.setBackgroundColor(Color.WHITE);
			layOutVocCount.setBackgroundColor(0xFFFFFFAB);
		} else if ((sStatus).equals("3")) {
			layOutBlue.setBackgroundColor(Color.WHITE);
			layOutVocCount.setBackgroundColor(0xFFE2F4FB);
		} else if ((sStatus).equals("4")) {
			layOutGreen.setBackgroundColor(Color.WHITE);
			layOutVocCount.setBackgroundColor(0xFFE2F0B6);
		}

	}

	/**
	 * Picks the dialog icon for the target box, stores the target in sStatus for doInBackground,
	 * and starts the rebuild task. A tap on the current box is refused with a message when that
	 * box holds one word or fewer, unless automaticSwitch is set. For example, tapping box 2 while
	 * practising box 2 with a count of 1 only shows the message.
	 */
	private void onChangeBox(String status) {

		if (status.equals("0")) {
			mProgressDialog.setIcon(R.drawable.leitner_box_red_small);
		}
		if (status.equals("1")) {
			mProgressDialog.setIcon(R.drawable.leitner_box_orange_small);
		}
		if (status.equals("2")) {
			mProgressDialog.setIcon(R.drawable.leitner_box_yellow_small);
		}
		if (status.equals("3")) {
			mProgressDialog.setIcon(R.drawable.leitner_box_blue_small);
		}
		if (status.equals("4")) {
			mProgressDialog.setIcon(R.drawable.leitner_box_green_small);
		}
		sStatus = status;

		if (anyButtonClicked) {
			if (getRelevantStatusCount(status) <= 1 && status.equals(sLeitnerStatus) && !automaticSwitch) {
				makeToast("emptyBox");
			} else {
				// The progress dialog is shown only for sessions over 250 words. The task runs in
				// either case.
				if (iWordCount > 250) {
					mProgressDialog.show();
				}
				mProgressbarAsync.execute();
			}
		} else {
			if (iWordCount > 250) {
				mProgressDialog.show();
			}
			mProgressbarAsync.execute();
		}

	}

	/**
	 * Reads the MoveToBox1 preference (default true) and passes it with the "false" result, so
	 * setLeitnerStatus can choose where a missed card goes. Then it advances.
	 */
	private void onClickFalse() {
		btnFalseClicked = true;
		anyButtonClicked = true;

		moveToBox1 = leitnerPrefs.getBoolean("MoveToBox1", true);

		sqlVocHelper.open();
		sqlVocHelper.setLeitnerStatus(listVocIDs.get(iRowCount - 1), "false",
				Integer.parseInt(sLeitnerStatus), unitName, moveToBox1);
		sqlVocHelper.close();

		goForward();
	}

	private void onClickCorrect() {
		// Records a correct answer for the current card in the current box, then advances with
		// goForward.
		btnCorrectClicked = true;
		anyButtonClicked = true;

		sqlVocHelper.open();
		sqlVocHelper.setLeitnerStatus(listVocIDs.get(iRowCount - 1), "correct",
				Integer.parseInt(sLeitnerStatus), unitName, moveToBox1);
		sqlVocHelper.close();

		goForward();
	}

	// number of vocabs in the given box

	private int getRelevantStatusCount(String thisStatus) {

		// Returns the count for box "0" to "4" as loaded by the last getContent. Any other number
		// gives 0, and a non-numeric string throws in parseInt.
		int iStatus = Integer.parseInt(thisStatus);
		int relevantStatus = 0;
		if (iStatus == 0) {
			relevantStatus = iStat1Count;
		}
		if (iStatus == 1) {
			relevantStatus = iStat2Count;
		}
		if (iStatus == 2) {
			relevantStatus = iStat3Count;
		}
		if (iStatus == 3) {
			relevantStatus = iStat4Count;
		}
		if (iStatus == 4) {
			relevantStatus = iStat5Count;
		}

		return relevantStatus;
	}

	/**
	 * True when the box directly above the given one holds at least one word. For "4", or any
	 * value outside 0–3, the count stays 0 and the result is false.
	 */
	private boolean nextBoxExtendsVocab(String sActualLeitnerStatus) {

		int iStatus = Integer.parseInt(sActualLeitnerStatus);
		boolean vocabAvailable = false;
		int vocabCount = 0;

		if (iStatus == 0) {
			vocabCount = iStat2Count;
		}
		if (iStatus == 1) {
			vocabCount = iStat3Count;
		}
		if (iStatus == 2) {
			vocabCount = iStat4Count;
		}
		if (iStatus == 3) {
			vocabCount = iStat5Count;
		}
		if (vocabCount >= 1) {
			vocabAvailable = true;
		}

		return vocabAvailable;
	}

	/**
	 * Scans the boxes above the given one, lowest first, and stores the first non-empty one in
	 * iNextFilledBox. For example, with counts {3,0,0,5,2} and status "0", indexes 1 and 2 are
	 * empty, so iNextFilledBox becomes 3. With status "4" the loop never runs and the result is
	 * false.
	 */
	private boolean higherFilledBoxExists(String status) {

		boolean vocabFound = false;
		int iStatus = Integer.parseInt(status);

		int counts[] = { iStat1Count, iStat2Count, iStat3Count, iStat4Count,
				iStat5Count };
		iStatus++;

		for (int i = iStatus; i < counts.length; i++) {

			if (counts[i] > 0) {
				vocabFound = true;

				iNextFilledBox = i;
				break;
			}
		}
		return vocabFound;
	}

	private void hideProVersionContent() {

		// MULTIPLY tints each button's existing background with a fixed colour while keeping its
		// shading.
		btnCorrect.getBackground().setColorFilter(0xff669900,
				PorterDuff.Mode.MULTIPLY);
		btnFalse.getBackground().setColorFilter(0xffcc0000,
				PorterDuff.Mode.MULTIPLY);
		btnShow.getBackground().setColorFilter(0xff1874cd,
				PorterDuff.Mode.MULTIPLY);
		btnTTS.getBackground().setColorFilter(0xff7a378b,
				PorterDuff.Mode.MULTIPLY);

		// IF Version is LITE
		if (!proVersion) {

			// In the lite build, the speech button and the two status rows in the panel are
			// hidden. Only the English codes "0", "uk" and "usa" keep the speech button.
			if (!(fLang).equals("0") && !(fLang).equals("uk")
					&& !(fLang).equals("usa")) {
				btnTTS.setVisibility(View.INVISIBLE);
			}

			LinearLayout layLeitnerStatus = (LinearLayout) findViewById(R.id.layLeitnerStatus);
			LinearLayout layVocTestStatus = (LinearLayout) findViewById(R.id.layVocTestStatus);
			android.view.ViewGroup.LayoutParams params = layLeitnerStatus
					.getLayoutParams();
			params.height = 0;

			android.view.ViewGroup.LayoutParams params1 = layVocTestStatus
					.getLayoutParams();
			params1.height = 0;
		} else {
			ProVersion = true;
		}

	}

	/**
	 * The layout submenu is always shown. In the pro build, a move submenu lists the four boxes
	 * other than the current one. Item IDs are not distinct, so onOptionsItemSelected matches
	 * items by title.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		myActionBar = getSupportActionBar();

		myActionBar.setTitle(unitName);

		myActionBar.setIcon(R.drawable.ic_action_menu_drawer_leitner);

		// init Submenu
		SubMenu subBottonPrefs = menu.addSubMenu(getString(R.string.btnLayout))
				.setIcon(R.drawable.btn_leitner_btn_pos);

		subBottonPrefs.getItem().setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);

		// IF Version is not Lite
		if (ProVersion) {

			// init Submenu
			SubMenu subMovLeit = menu.addSubMenu(getString(R.string.move))
					.setIcon(R.drawable.abs_move);

			if ((sLeitnerStatus).equals("0")) {
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo2))
						.setIcon(R.drawable.switch_leit_orange);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo3))
						.setIcon(R.drawable.switch_leit_yellow);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo4))
						.setIcon(R.drawable.switch_leit_blue);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo5))
						.setIcon(R.drawable.switch_leit_green);
			} else if ((sLeitnerStatus).equals("1")) {

				subMovLeit
						.add(0, R.style.Theme_Sherlock_Light, 0,
								getString(R.string.MoveTo1))
						.setIcon(R.drawable.switch_leit_red);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo3))
						.setIcon(R.drawable.switch_leit_yellow);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo4))
						.setIcon(R.drawable.switch_leit_blue);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo5))
						.setIcon(R.drawable.switch_leit_green);
			} else if ((sLeitnerStatus).equals("2")) {
				subMovLeit
						.add(0, R.style.Theme_Sherlock_Light, 0,
								getString(R.string.MoveTo1))
						.setIcon(R.drawable.switch_leit_red);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo2))
						.setIcon(R.drawable.switch_leit_orange);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo4))
						.setIcon(R.drawable.switch_leit_blue);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo5))
						.setIcon(R.drawable.switch_leit_green);
			} else if ((sLeitnerStatus).equals("3")) {
				subMovLeit
						.add(0, R.style.Theme_Sherlock_Light, 0,
								getString(R.string.MoveTo1))
						.setIcon(R.drawable.switch_leit_red);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo2))
						.setIcon(R.drawable.switch_leit_orange);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo3))
						.setIcon(R.drawable.switch_leit_yellow);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo5))
						.setIcon(R.drawable.switch_leit_green);
			} else if ((sLeitnerStatus).equals("4")) {
				subMovLeit
						.add(0, R.style.Theme_Sherlock_Light, 0,
								getString(R.string.MoveTo1))
						.setIcon(R.drawable.switch_leit_red);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo2))
						.setIcon(R.drawable.switch_leit_orange);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo3))
						.setIcon(R.drawable.switch_leit_yellow);
				subMovLeit
						.add(0,
								R.style.Theme_Sherlock_Light,
								0,
								getString(R.string.MoveTo4))
						.setIcon(R.drawable.switch_leit_blue);
			}

			subMovLeit.getItem().setShowAsAction(
					MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	/**
	 * The home button toggles the drawer. Every other item is identified by comparing its title
	 * with the string resources. A move title first sets msgString and newStatus, then opens a
	 * confirmation whose yes button calls changeLeitnerStatus.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			mDrawer.toggleMenu();
		}

		String sClickedItem = item.getTitle().toString();

		// Handle item selection
		if (sClickedItem.equals(getString(R.string.MoveTo1))) {
			msgString = getString(R.string.alertMovTo1);
			newStatus = 0;
		} else if (sClickedItem.equals(getString(R.string.MoveTo2))) {
			msgString = getString(R.string.alertMovTo2);
			newStatus = 1;
		} else if (sClickedItem.equals(getString(R.string.MoveTo3))) {
			msgString = getString(R.string.alertMovTo3);
			newStatus = 2;
		} else if (sClickedItem.equals(getString(R.string.MoveTo4))) {
			msgString = getString(R.string.alertMovTo4);
			newStatus = 3;
		} else if (sClickedItem.equals(getString(R.string.MoveTo5))) {
			msgString = getString(R.string.alertMovTo5);
			newStatus = 4;
		}

		if (sClickedItem.equals(getString(R.string.btnLayout))) {

			// The layout cycles 0 → 1 → … → 5 → 0, so 4 becomes 5 and 5 becomes 0. The new value
			// is saved before it is applied.
			if (btnLayoutStatus < 5) {
				btnLayoutStatus++;
			} else {
				btnLayoutStatus = 0;
			}

			myEditor = buttonLayoutPrefs.edit();
			myEditor.putInt("LayoutState", btnLayoutStatus);
			myEditor.commit();

			setButtonLayout(btnLayoutStatus);

		} else if (sClickedItem.equals(getString(R.string.MoveTo5))
				|| sClickedItem.equals(getString(R.string.MoveTo4))
				|| sClickedItem.equals(getString(R.string.MoveTo3))
				|| sClickedItem.equals(getString(R.string.MoveTo2))
				|| sClickedItem.equals(getString(R.string.MoveTo1))) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(getString(R.string.HeaderMoveLeitner));

			builder.setIcon(R.drawable.abs_move);

			builder.setMessage(msgString)
					.setCancelable(false)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									changeLeitnerStatus(newStatus);
								}
							})
					.setNegativeButton(R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		}

		return true;
	}

	/**
	 * Asks the database to change the current box's status to the chosen one for this unit, then
	 * opens the chosen box. Because the chosen box always differs from sLeitnerStatus,
	 * onChangeBox's empty-box check does not stop it.
	 */
	private void changeLeitnerStatus(int status) {

		String newLeitnerStatus = String.valueOf(status);

		sqlVocHelper.open();
		sqlVocHelper.setNewLeitnerStatus(unitName, sLeitnerStatus,
				newLeitnerStatus);
		sqlVocHelper.close();

		onChangeBox(newLeitnerStatus);
	}

	/**
	 * Sets the action bar icon for a language code using the same code table as setLanguage. An
	 * unknown code falls back to the uk icon.
	 */
	public void getForeignLanguage(String lang) {

		if (lang.equals("0") || lang.equals("uk")) {
			myActionBar.setIcon(R.drawable.icon_uk);

		} else if (lang.equals("usa")) {
			myActionBar.setIcon(R.drawable.icon_usa);

		} else if (lang.equals("chn")) {
			myActionBar.setIcon(R.drawable.icon_chn);

		} else if (lang.equals("ger") || lang.equals("1")) {
			myActionBar.setIcon(R.drawable.icon_ger);

		} else if (lang.equals("den") || lang.equals("2")) {
			myActionBar.setIcon(R.drawable.icon_den);

		} else if (lang.equals("fin")) {
			myActionBar.setIcon(R.drawable.icon_fin);

		} else if (lang.equals("fra") || lang.equals("3")) {
			myActionBar.setIcon(R.drawable.icon_fra);

		} else if (lang.equals("gre") || lang.equals("4")) {
			myActionBar.setIcon(R.drawable.icon_gre);

		} else if (lang.equals("heb")) {
			myActionBar.setIcon(R.drawable.icon_heb);

		} else if (lang.equals("hun")) {
			myActionBar.setIcon(R.drawable.icon_hun);

		} else if (lang.equals("ita") || lang.equals("5")) {
			myActionBar.setIcon(R.drawable.icon_ita);

		} else if (lang.equals("ned") || lang.equals("6")) {
			myActionBar.setIcon(R.drawable.icon_ned);

		} else if (lang.equals("jap")) {
			myActionBar.setIcon(R.drawable.icon_jap);

		} else if (lang.equals("lat")) {
			myActionBar.setIcon(R.drawable.icon_lat);

		} else if (lang.equals("nor")) {
			myActionBar.setIcon(R.drawable.icon_nor);

		} else if (lang.equals("pol") || lang.equals("7")) {
			myActionBar.setIcon(R.drawable.icon_pol);

		} else if (lang.equals("por") || lang.equals("8")) {
			myActionBar.setIcon(R.drawable.icon_por);

		} else if (lang.equals("rom")) {
			myActionBar.setIcon(R.drawable.icon_rom);

		} else if (lang.equals("rus") || lang.equals("9")) {
			myActionBar.setIcon(R.drawable.icon_rus);

		} else if (lang.equals("esp") || lang.equals("10")) {
			myActionBar.setIcon(R.drawable.icon_esp);

		} else if (lang.equals("cze")) {
			myActionBar.setIcon(R.drawable.icon_cze);

		} else if (lang.equals("tur") || lang.equals("11")) {
			myActionBar.setIcon(R.drawable.icon_tur);

		} else if (lang.equals("swe")) {
			myActionBar.setIcon(R.drawable.icon_swe);

		} else {
			myActionBar.setIcon(R.drawable.icon_uk);
		}

	}

	/**
	 * Releases any speech engine and then runs onCreate again with an empty bundle. The whole
	 * screen is rebuilt from the starting intent's extras, including its stored_count and ID list.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		// close TTS
		ttsClose();

		// TRICK // RESUME between forground and Background....
		Bundle tempBundle = new Bundle();
		onCreate(tempBundle);

	}

	/**
	 * Defaults: 25 dip for normal text, 16 dip for long text, a shrink threshold of 20 characters,
	 * and autoShrink on.
	 */
	private void getDisplayPrefs() {

		displayPrefs = getSharedPreferences("CardBoxDisplayPrefs", MODE_PRIVATE);

		word1FontSizeS = displayPrefs.getInt("SFontSizeWord1", 25);
		word2FontSizeS = displayPrefs.getInt("SFontSizeWord2", 25);

		word1FontSizeL = displayPrefs.getInt("LFontSizeWord1", 16);
		word2FontSizeL = displayPrefs.getInt("LFontSizeWord2", 16);

		shrinklength = displayPrefs.getInt("shrinkLength", 20);

		autoShrink = displayPrefs.getBoolean("autoShrink", true);

	}

	/**
	 * The device language, compared with "de" in the askLeo drawer branch.
	 */
	private void getAppLang() {

		lang = Locale.getDefault().getLanguage();

	}

	// ---MENU_DRAWER ---

	private void setMenuDrawer(boolean tablet) {

		// On tablets the saved preference chooses a STATIC drawer, which stays visible, or an
		// OVERLAY drawer. Phones always get the overlay. Because the layout is set through the
		// drawer, this must run before any view lookup.
		navDrawerLeitPrefs = getSharedPreferences("navDrawerLeitPrefs", MODE_PRIVATE);

		staticNavDrawer = navDrawerLeitPrefs.getBoolean("staticNavDrawer", true);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		if (tablet) {
			if (staticNavDrawer) {
				mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.STATIC, Position.START,
						MenuDrawer.MENU_DRAG_CONTENT);
			} else {
				mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY,
						Position.START, MenuDrawer.MENU_DRAG_CONTENT);
			}
		} else {
			mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.START, MenuDrawer.MENU_DRAG_CONTENT);
		}

		mDrawer.setContentView(R.layout.menu__exercise__leitner);

		// NAvigation Drawer Items
		List<Object> items = new ArrayList<Object>();

		// Category rows are headers, and an empty title gives a spacer. Only Item rows are
		// clickable, and mItemClickListener matches them by their text.
		items.add(new Category(""));
		items.add(new Category("Navigation"));
		items.add(new Item(
				getString(R.string.title_activity_main_menu),
				R.drawable.menu_drawer_home));
		items.add(new Item(getString(R.string.title_activity_showUnits),
				R.drawable.menu_drawer_unit_list));

		items.add(new Category(""));
		items.add(new Item(getString(R.string.btnShowVocList),
				R.drawable.menu_drawer_list));
		items.add(new Item(getString(R.string.btnVocBox),
				R.drawable.menu_drawer_cardbox));
		items.add(new Item(getString(R.string.btnVocTest),
				R.drawable.menu_drawer_voctest));

		items.add(new Category(""));

		// Settings and askLeo entries appear only in the pro build.
		if (proVersion) {
			items.add(new Category(getString(R.string.settings)));
			items.add(new Item(getString(R.string.displaySettings),
					R.drawable.menu_drawer_display));
			items.add(new Item(getString(R.string.txtLeitnerSettings),
					R.drawable.menu_drawer_settings));
			items.add(new Category(""));

			items.add(new Category(getString(R.string.misc)));
			items.add(new Item(getString(R.string.askLeo),
					R.drawable.searchglass_light_btn));
		}

		mDrawer.setSlideDrawable(R.drawable.ic_navigation_drawer);
		mDrawer.setDrawerIndicatorEnabled(true);

		// Tablets
		if (tablet) {
			// The toggle's label names the action it performs: disable when static, enable
			// otherwise.
			String navDrawertext;

			if (staticNavDrawer) {
				navDrawertext = getString(R.string.NavDrawerDisable);

			} else {
				navDrawertext = getString(R.string.NavDrawerEnable);

			}

			items.add(new Category(""));
			items.add(new Category(getString(R.string.NavDrawer)));
			items.add(new Item(navDrawertext,
					R.drawable.disable_navigation_drawer));

		}
		// Fullscreen touch lets a swipe anywhere open the drawer. The panel listener switches to
		// bezel mode while the panel is expanded.
		mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);

		mDrawerList = new ListView(this);
		mDrawerListAdapter = new MenuDrawerListAdapter(items);
		mDrawerList.setAdapter(mDrawerListAdapter);
		mDrawerList.setOnItemClickListener(mItemClickListener);

		mDrawer.setMenuView(mDrawerList);
		mDrawer.setDropShadowEnabled(false);

		appContext = this;

		// Screens between 6.5 and 8.5 inches get a menu size of 240.
		if ((screenSize > 6.5) && (screenSize < 8.5)) {

			mDrawer.setMenuSize(240);

		}
	}

	/**
	 * Computes the diagonal in inches as sqrt((width/xdpi)² + (height/ydpi)²). For example,
	 * 1200×1920 pixels at 216 dpi gives 5.56 and 8.89, so about 10.5 inches. A size of 6.5 or more
	 * counts as a tablet, and in landscape it also turns off the slide-up panel. Smaller screens
	 * are locked to portrait. If the metrics throw, size stays 0 and the phone path is taken.
	 */
	public boolean deviceIsTablet() {

		double size = 0;
		boolean isTablet = false;

		try {
			// Compute screen size
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			size = Math.sqrt(Math.pow(screenWidth, 2)
					+ Math.pow(screenHeight, 2));

			screenSize = size;

		} catch (Throwable t) {

		}

		int iOrientation = getResources().getConfiguration().orientation;

		if (size >= 6.5 && iOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			slideUpMenu = false;
			isTablet = true;

		} else if (size >= 6.5) {
			isTablet = true;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		return isTablet;
	}

	// Set Pro or Lite version
	private void checkVersion() {
		// The pro build is recognised only by its exact package name. Any other package counts as
		// lite.
		String packageName = getApplicationContext().getPackageName();

		if (packageName.equals("com.calbeza.vocabulary_trainer_pro")) {
			proVersion = true;
		} else {
			proVersion = false;
		}
	}

	/**
	 * The panel anchors at 30% of its height. While expanded, the grip is the only drag view and
	 * the drawer uses bezel touch mode. On collapse, the drag view is cleared and fullscreen mode
	 * is restored.
	 */
	private void setSlideUpMenu() {
		final SlidingUpPanelLayout layout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		layout.setAnchorPoint(0.3f);

		layout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelExpanded(View panel) {

				layout.setDragView(laySlideUpMenu);

				mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
			}

			@Override
			public void onPanelCollapsed(View panel) {

				layout.setDragView(null);

				mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
			}

			@Override
			public void onPanelAnchored(View panel) {
			}

			@Override
			public void onPanelHidden(View panel) {
			}
		});
	}

	/**
	 * Looks up the panel views on every call, then shows the current card's note and test result.
	 * The result comes from sErrorStatus: "correct" shows the green bulb, an empty value shows the
	 * not-tested text, and any other value is treated as an error count. For example, "3" is shown
	 * between InfoErrCount1 and InfoErrCount2.
	 */
	private void setSlideUpPanelContent() {
		imgVVocTestStat = (ImageView) findViewById(R.id.ivVocTestStat);
		txtVNote = (TextView) findViewById(R.id.tvNote);
		txtVTestStat = (TextView) findViewById(R.id.tvTestStat);
		txtVLeitnerStat = (TextView) findViewById(R.id.tvLeitnerStat);

		sqlVocHelper.open();
		note = sqlVocHelper.getNote(listVocIDs.get(iRowCount - 1));
		noteContentBeforeChange = note;
		sqlVocHelper.close();

		eTNote.setText(note);

		// The pin follows the same placement rule as in the note watcher, depending on whether the
		// bulb is visible.
		if (note.length() > 0) {

			imgVPin.setVisibility(View.VISIBLE);

			// stays the position at right or left
			RelativeLayout.LayoutParams imgVPinParams = (android.widget.RelativeLayout.LayoutParams) imgVPin
					.getLayoutParams();
			imgVPinParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);

			if (!bBulbVisible) {
				imgVPinParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}

			imgVPin.setLayoutParams(imgVPinParams);
		} else {
			imgVPin.setVisibility(View.INVISIBLE);
		}

		if (sErrorStatus.equals("correct")) {
			txtVTestStat.setText(getString(R.string.VocCorrAnswered));
			imgVVocTestStat
					.setBackgroundResource(R.drawable.btn_light_bulb_green_default);
		} else if (sErrorStatus.equals("")) {
			txtVTestStat.setText(getString(R.string.VocNotTested));
			imgVVocTestStat.setBackgroundResource(R.drawable.action_bar_info);
		} else {
			txtVTestStat.setText(getString(R.string.InfoErrCount1) + sErrorStatus
					+ getString(R.string.InfoErrCount2));
			imgVVocTestStat
					.setBackgroundResource(R.drawable.btn_light_bulb_red_default);
		}
	}

	/**
	 * Reads the current card's error status. It sets the header bulb (green for "correct", hidden
	 * for empty, red otherwise), bBulbVisible and sErrorVoc, which later placement of the pin
	 * depends on.
	 */
	private void setErrorButton() {

		sErrorVoc = "false";

		sqlVocHelper.open();
		sErrorStatus = sqlVocHelper.getErrorStatus(listVocIDs.get(iRowCount - 1));
		sqlVocHelper.close();

		if (sErrorStatus.equals("correct")) {
			imgVLightBulb.setVisibility(View.VISIBLE);
			imgVLightBulb
					.setBackgroundResource(R.drawable.btn_light_bulb_green_default);

			bBulbVisible = true;

		} else if (sErrorStatus.equals("")) {
			imgVLightBulb.setVisibility(View.INVISIBLE);
			bBulbVisible = false;
		} else {
			imgVLightBulb.setVisibility(View.VISIBLE);
			sErrorVoc = "true";
			imgVLightBulb
					.setBackgroundResource(R.drawable.btn_light_bulb_red_default);
			bBulbVisible = true;
		}

	}

	/*****************************************************************************
	 *************************************** MENUDRAWER ****************************************
	 ****************************************************************************/
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		// Drawer entries are identified by their displayed text. Rows that start another exercise
		// or list call finish, and bFinish then also closes the drawer and finishes.
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			mActivePosition = position;
			mDrawer.setActiveView(view, position);

			// Navigation entries finish this activity. Settings, ask-Leo, a refused vocabulary
			// test and the drawer toggle clear bFinish so the user returns here.
			Boolean bFinish = true;

			// Every row is a TextView inflated by MenuDrawerListAdapter.getView, so the cast holds
			// for both row kinds.
			String text = ((TextView) view).getText().toString();

			// NAVDRAWER - Menü_Main
			if (text.equals(getString(R.string.title_activity_main_menu))) {

				Intent i = new Intent(appContext, Menu_Main.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i, 0);
				finish();

			} else if (text.equals(getString(R.string.title_activity_showUnits))) {

				Intent myIntent = new Intent(appContext, ListMenu_MyUnits.class);
				startActivityForResult(myIntent, 0);
				finish();

			} else if (text.equals(getString(R.string.btnShowVocList))) {
				Intent i = new Intent(appContext, ListMenu_MyVocs.class);
				i.putExtra("stored_UnitName", unitName);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i, 0);
				finish();

			} else if (text.equals(getString(R.string.btnVocBox))) {

				SQL_Handle_DBVocData sqlObject = new SQL_Handle_DBVocData(
						appContext);

				sqlObject.open();
				// The vocabulary box requires at least one word in the unit. Otherwise only a
				// message is shown and this screen stays open.
				int iwordCount = sqlObject.getWordCount(unitName);
				sqlObject.close();

				// DontStart
				if (iwordCount <= 0) {

					String text1 = getString(R.string.exeptExcercize1);
					String text2 = getString(R.string.exeptExcercize2);

					AppMsg.makeText(appContext, text1 + unitName + text2,
							AppMsg.STYLE_ORANGE).show();

				} else {

					Intent myIntent = new Intent(appContext,
							Dialog_Before_Excercise.class);
					myIntent.putExtra("stored_UnitName", unitName);
					myIntent.putExtra("stored_count", "1");
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(myIntent, 0);
					finish();
				}

			} else if (text.equals(getString(R.string.bStartLeitner))) {

				SQL_Handle_DBVocData sqlObject = new SQL_Handle_DBVocData(
						appContext);

				sqlObject.open();
				int iwordCount = sqlObject.getWordCount(unitName);
				sqlObject.close();

				// DontStart
				if (iwordCount <= 0) {

					String text1 = getString(R.string.exeptExcercize1);
					String text2 = getString(R.string.exeptExcercize2);

					AppMsg.makeText(appContext, text1 + unitName + text2,
							AppMsg.STYLE_ORANGE).show();
				} else {

					Intent myIntent = new Intent(appContext,
							Dialog_Before_Leitner.class);
					myIntent.putExtra("stored_UnitName", unitName);
					myIntent.putExtra("stored_count", "1");
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(myIntent, 0);
					finish();
				}

			} else if (text.equals(getString(R.string.btnVocTest))) {

				// Clears the temporary test tables, then requires at least five words. The finally
				// block also runs after the SQLException dialog, so the test starts unless
				// dontStart has been set.
				try {

					SQL_Handle_DBVocData sqlHelper = new SQL_Handle_DBVocData(
							appContext);
					sqlHelper.open();
					sqlHelper.deleteRowStatus();
					sqlHelper.deleteTempRowIds();
					sqlHelper.deleteUserInputs();
					sqlHelper.deleteTempErrorCount();
					sqlHelper.deleteSwitchStatus();
					sqlHelper.close();

					SQL_Handle_DBVocData sqlHelper3 = new SQL_Handle_DBVocData(
							appContext);
					sqlHelper3.open();

					int iWordCount = sqlHelper3.getWordCount(unitName);

					sqlHelper3.close();

					// DontStart
					if (iWordCount < 5) {

						String text1 = getString(R.string.exeptVocTest1);
						String text2 = getString(R.string.exeptVocTest2);
						String text3 = getString(R.string.exeptVocTest3);

						AppMsg.makeText(
								appContext,
								(text1 + unitName + text2 + iWordCount + text3),
								AppMsg.STYLE_ORANGE).show();

						dontStart = true;
						bFinish = false;
					}

				} catch (SQLException e) {
					String errorMsg = e.toString();
					Dialog d = new Dialog(appContext);
					d.setTitle("SQLite Error");
					TextView tv = new TextView(appContext);
					tv.setText(errorMsg);
					d.setContentView(tv);
					d.show();
				} finally {

					if (!dontStart) {

						Intent myIntent = new Intent(appContext,
								Dialog_StartVocTest.class);
						myIntent.putExtra("stored_UnitName", unitName);
						myIntent.putExtra("multiUnitTest", false);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivityForResult(myIntent, 0);
						finish();
					}
				}
			} else if (text.equals(getString(R.string.displaySettings))) {
				// Settings screens open on top of this one, so bFinish is cleared and the session
				// stays open behind them.
				bFinish = false;

				Intent intent = new Intent(appContext,
						Menu_VocCardSettings.class);

				startActivityForResult(intent, 0);

			} else if (text.equals(getString(R.string.txtLeitnerSettings))) {

				Intent intent = new Intent(appContext,
						Menu_LeitnerSettings.class);
				startActivityForResult(intent, 0);
				bFinish = false;

			} else if (text.equals(getString(R.string.askLeo))) {

				// Both language branches accept the same foreign codes: English (uk, usa, 0),
				// French (fra, 3), Italian (ita, 5), Spanish (esp, 10), Russian (rus, 9) and
				// Chinese (chn). Other codes get an explanatory dialog.
				if (lang.equals("de")) {

					if (fLang.equals("uk") || fLang.equals("usa")
							|| fLang.equals("fra") || fLang.equals("ita")
							|| fLang.equals("esp") || fLang.equals("rus")
							|| fLang.equals("chn") || fLang.equals("0")
							|| fLang.equals("3") || fLang.equals("5")
							|| fLang.equals("9") || fLang.equals("10")) {

						Intent myIntent = new Intent(appContext,
								Dialog_AskLeo.class);

						myIntent.putExtra("stored_UnitName", unitName);
						myIntent.putExtra("stored_Word1", leoWord1);
						myIntent.putExtra("stored_Word2", leoWord2);

						startActivityForResult(myIntent, 0);

					} else {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								appContext);
						builder.setTitle(R.string.alertNoLeoSupTitle)
								.setIcon(R.drawable.searchglass_dark)
								.setMessage(R.string.alertNoLeoSupMsg)
								.setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});

						builder.create().show();
					}

				} else {

					if (fLang.equals("uk") || fLang.equals("usa")
							|| fLang.equals("fra") || fLang.equals("ita")
							|| fLang.equals("esp") || fLang.equals("rus")
							|| fLang.equals("chn") || fLang.equals("0")
							|| fLang.equals("3") || fLang.equals("5")
							|| fLang.equals("9") || fLang.equals("10")) {

						Intent myIntent = new Intent(appContext,
								Dialog_AskLeo.class);

						myIntent.putExtra("stored_UnitName", unitName);
						myIntent.putExtra("stored_Word1", leoWord1);
						myIntent.putExtra("stored_Word2", leoWord2);

						startActivityForResult(myIntent, 0);

					} else {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								appContext);
						builder.setTitle(R.string.alertNoLeoSupTitle)
								.setIcon(R.drawable.searchglass_dark)
								.setMessage(R.string.alertNoLeoSupMsg)
								.setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});

						builder.create().show();
					}
				}

				bFinish = false; // because we want to return after dialog

			} else if (text.equals(getString(R.string.NavDrawerDisable))
					|| text.equals(getString(R.string.NavDrawerEnable))) {

				// The new drawer mode is saved but only takes effect when the activity is next
				// created, which the RestartAct message tells the user.
				if (staticNavDrawer) {
					staticNavDrawer = false;
				} else {
					staticNavDrawer = true;
				}

				myEditor = navDrawerLeitPrefs.edit();
				myEditor.putBoolean("staticNavDrawer", staticNavDrawer);
				myEditor.commit();

				AppMsg.makeText(appContext,
						getString(R.string.RestartAct),
						AppMsg.STYLE_GREEN_SHORT).show();

				bFinish = false;
			}

			if (bFinish) {
				mDrawer.closeMenu();
				finish();

			}
		}
	};

	/**
	 * Position of the last tapped drawer row, or -1 before any tap. getView uses it to mark the
	 * active row again when the row is redrawn.
	 */
	private int mActivePosition = -1;

	/**
	 * A clickable drawer row made of a title and a left-hand icon resource.
	 */
	private static class Item {
		String mTitle;
		int mIconRes;

		Item(String title, int iconRes) {
			mTitle = title;
			mIconRes = iconRes;
		}
	}

	/**
	 * A non-clickable header row in the drawer. An empty title works as a spacer.
	 */
	private static class Category {
		String mTitle;

		Category(String title) {
			mTitle = title;
		}
	}

	/**
	 * Uses two view types, so a recycled convertView always comes from the same kind of row.
	 * Category rows are disabled through isEnabled, and areAllItemsEnabled returns false so the
	 * list checks isEnabled for each row.
	 */
	private class MenuDrawerListAdapter extends BaseAdapter {

		private List<Object> mItems;

		MenuDrawerListAdapter(List<Object> items) {
			mItems = items;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position) instanceof Item ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItem(position) instanceof Item;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		/**
		 * Inflates the category or item row layout only when there is no view to reuse, then binds
		 * the title and, for items, the icon.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			Object item = getItem(position);
			if (item instanceof Category) {
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.menu_row_category,
							parent, false);
				}
				((TextView) v).setText(((Category) item).mTitle);
			} else {
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.menu_row_item,
							parent, false);
				}
				TextView tv = (TextView) v;

				tv.setText(((Item) item).mTitle);
				tv.setCompoundDrawablesWithIntrinsicBounds(((Item) item).mIconRes,
						0, 0, 0);
			}

			// Tags each row with its position under mdActiveViewPosition, and marks the row that
			// matches mActivePosition as active again.
			v.setTag(R.id.mdActiveViewPosition, position);

			if (position == mActivePosition) {
				mDrawer.setActiveView(v, position);
			}

			return v;
		}

	}

	// ASYNC

	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Runs off the UI thread while the optional dialog is shown. It reads sStatus, set by
		 * onChangeBox, and loads that box's word count and ID list, in random order when
		 * sRandOrder is not "false".
		 */
		@Override
		protected Void doInBackground(Void... params) {

			int iStatus = Integer.parseInt(sStatus);

			boxHasChanged = true;

			sqlVocHelper.open();
			iLeitnerWordCount = sqlVocHelper.getLeitnerWordCount(unitName,
					sStatus);

			if (sRandOrder.equals("false")) {
				listVocIDs = sqlVocHelper.getLeitnerVocIdArray(unitName, iStatus, false);
			} else {
				listVocIDs = sqlVocHelper.getLeitnerVocIdArray(unitName, iStatus, true);
			}

			sqlVocHelper.close();

			return null;
		}

		/**
		 * Restarts this activity for the new box. stored_count is "1", so the box starts at its
		 * first card, and button_position passes the current layout rather than 99. The new ID
		 * list travels in the extras. finish then closes the old instance so only the restarted
		 * exercise remains.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Close ProgressDialog
			mProgressDialog.dismiss();

			// Starte Exc
			myExcIntent.putExtra("stored_UnitName", unitName);
			myExcIntent.putExtra("stored_count", "1");
			myExcIntent.putExtra("stored_status", sSwitchWords);
			myExcIntent.putExtra("only_error", onlyError);
			myExcIntent.putExtra("leitner_status", sStatus);
			myExcIntent.putExtra("button_clicked", "false");
			myExcIntent.putExtra("box_changed", "true");
			myExcIntent.putExtra("dynamic_switch", sDynSwitch);
			myExcIntent.putExtra("random_order", sRandOrder);
			myExcIntent.putExtra("button_position", btnLayoutStatus);
			myExcIntent.putExtra("voc_id_array", listVocIDs);

			startActivityForResult(myExcIntent, 0);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

			finish();

		}

	}

	/**
	 * Preference names become file names, in which a slash is not allowed, so every "/" is
	 * replaced. For example, "Unit 1/2" becomes "Unit 1BACKSLASH2".
	 */
	private String getPrefName(String unit) {

		String result = unit.replaceAll("/", "BACKSLASH");

		return result;
	}

}
