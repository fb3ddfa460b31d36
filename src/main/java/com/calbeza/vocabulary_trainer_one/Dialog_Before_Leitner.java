package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.devspark.appmsg.AppMsg;

import java.util.ArrayList;
import java.util.Locale;

public class Dialog_Before_Leitner extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	int croutonDynLangChangeCount, croutonRandOrderCount, iErrCount = 0;
	SharedPreferences beforeLeitnerChkBoxPrefs, lastVocPrefs;
	SharedPreferences.Editor myEditor;
	ImageView imgVLang1, imgVLang2, imgVisibility1, imgVisibility2;
	CheckBox chkVisibleWrd, chkDynSwitch, chkRandOrder;
	ImageButton btnStartEx;
	String fLang, hLang, sOnlyError = "false", sDisWordCount, sDynSwitch = "false",
			sRandOrder = "false", sLeitnerStatus, sLeitnerStatusSecure, unitPrefName;
	int iWordCount, iLang, iLeitnerStatus, iLeitnerWordCount;
	String sRowCount, unitName, switchWords;
	SQL_Handle_DBUnit sqlHandleLang;
	SQL_Handle_DBVocData sqlCreateExcersize, sqlVocDatabase,
			sqlGetLeitnerStatus, sqlDeleteNull;
	ArrayList<String> arrayVocId = new ArrayList<String>(); // list of
															// actual
															// matching
															// voc_id
	Boolean oldAndroid = false, showCrouton = true;
	Intent myIntent;
	private ProgressDialog mProgressDialog;
	private ProgressBarAsync mProgressbarAsync; // createIndexCards

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// On API 10 and below, the title must be removed and the dialog theme set before
		// super.onCreate() and setContentView(); requestWindowFeature() throws if content has
		// already been added.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setTheme(android.R.style.Theme_Dialog);
			oldAndroid = true;
		}
		super.onCreate(savedInstanceState);
		if (oldAndroid) {
			// re-implement Holo theme
			setContentView(R.layout.gb_dialog__before__leitner);
		} else {
			setContentView(R.layout.dialog__before__leitner);
		}

		// init layout objects
		imgVLang1 = (ImageView) findViewById(R.id.ivBeforeExLang1);
		imgVLang2 = (ImageView) findViewById(R.id.ivBeforeExLang2);
		chkVisibleWrd = (CheckBox) findViewById(R.id.chkbBeforeEx);
		chkDynSwitch = (CheckBox) findViewById(R.id.chkbSwitchItLeit);
		chkRandOrder = (CheckBox) findViewById(R.id.chkbRandOrder);
		imgVisibility1 = (ImageView) findViewById(R.id.ivVisibility1);
		imgVisibility2 = (ImageView) findViewById(R.id.ivVisibility2);
		btnStartEx = (ImageButton) findViewById(R.id.bBeforeEx);
		btnStartEx.setOnClickListener(this);
		chkVisibleWrd.setOnCheckedChangeListener(this);
		chkDynSwitch.setOnCheckedChangeListener(this);
		chkRandOrder.setOnCheckedChangeListener(this);
		hideProVersionContent();

		// get Unitname
		unitName = this.getIntent().getExtras().getString("stored_UnitName"); // current
																				// unitName

		// init SQL classes
		sqlCreateExcersize = new SQL_Handle_DBVocData(this);
		sqlVocDatabase = new SQL_Handle_DBVocData(this);
		sqlGetLeitnerStatus = new SQL_Handle_DBVocData(this);
		sqlDeleteNull = new SQL_Handle_DBVocData(this);

		// init Intent
		myIntent = new Intent(this, Menu_Excercise_Leitner.class);

		// init SQL_Handle_DBUnit
		sqlHandleLang = new SQL_Handle_DBUnit(this);
		sqlHandleLang.open();
		// fetch languages for this unit
		fLang = sqlHandleLang.getFLang(unitName);
		hLang = sqlHandleLang.getHLang(unitName);
		sqlHandleLang.close();
		// A home language code shorter than two characters counts as unset. The fallback is "ger"
		// for a German locale and "uk" for anything else.
		if (hLang.length() < 2) {
			if (Locale.getDefault().getLanguage().equals("de")) {
				// german
				hLang = "ger";
			} else {
				// english
				hLang = "uk";
			}
		}
		setForLanguage(fLang);
		setHomeLanguage(hLang);

		// init NotificationProgressDialog
		mProgressDialog = new ProgressDialog(this);

		/*
		 * fetch info and pre-select options for the Excercise process set
		 * default values of the SQL query-result and status for each new
		 * excercise process
		 */
		sqlCreateExcersize.open();
		// fetch and save wordCount for database management
		iWordCount = sqlCreateExcersize.getWordCount(unitName);
		sqlCreateExcersize.close();
		sDisWordCount = String.valueOf(iWordCount);

		// read SharedPreferences for chkBox Status
		beforeLeitnerChkBoxPrefs = getSharedPreferences(
				"beforeLeitnerChkBoxPrefs", MODE_PRIVATE);

		// evaluate count of crouton dialog
		croutonDynLangChangeCount = beforeLeitnerChkBoxPrefs.getInt(
				"croutonDynLangChangeCount", 0);
		croutonRandOrderCount = beforeLeitnerChkBoxPrefs.getInt(
				"croutonRandOrderCount", 0);

		// set chkBoxes if dynamic switching is on
		// dont show any crouton alert by onChanged() action
		chkVisibleWrd.setChecked(beforeLeitnerChkBoxPrefs.getBoolean("chkVisibleWrd", false));
		showCrouton = false;
		if (beforeLeitnerChkBoxPrefs.getBoolean("chkDynSwitch", false)) {
			chkDynSwitch.setChecked(true);
		} else {
			chkDynSwitch.setChecked(false);
		}
		showCrouton = false;
		if (beforeLeitnerChkBoxPrefs.getBoolean("chkRandOrder", false)) {
			chkRandOrder.setChecked(true);
		} else {
			chkRandOrder.setChecked(false);
		}
		// From here on, only user taps reach the counter logic.
		showCrouton = true;
	}

	/*
	 * **********************************************************************
	 * **********************************************************************
	 * *************** Events
	 * **********************************************************************
	 * **********************************************************************
	 */

	public void onClick(View v) {
		// set title of ProgressDialog
		mProgressDialog.setTitle(" ");
		// key back button is disabled
		mProgressDialog.setCancelable(false);
		// text in ProgressDialog
		mProgressDialog.setMessage(getString(R.string.processDialogCreateIndexCardsMSG));
		//init Async Thread 
		mProgressbarAsync = new ProgressBarAsync();

		// fetch final error count
		sqlCreateExcersize.open();
		// delete old records
		sqlCreateExcersize.deleteTempRowIds();
		// get Error Count
		iErrCount = sqlCreateExcersize.getUnitErrorCount(unitName);
		sqlCreateExcersize.close();

		// open SharedPrefs and store latest chkBox value
		myEditor = beforeLeitnerChkBoxPrefs.edit();
		if (chkVisibleWrd.isChecked())// switchWord
		{
			switchWords = "true";
			myEditor.putBoolean("chkVisibleWrd", true);
		} else {
			switchWords = "false";
			myEditor.putBoolean("chkVisibleWrd", false);
		}
		if (chkDynSwitch.isChecked())// DynamicSwitch
		{
			sDynSwitch = "true";
			myEditor.putBoolean("chkDynSwitch", true);
		} else {
			sDynSwitch = "false";
			myEditor.putBoolean("chkDynSwitch", false);
		}

		if (chkRandOrder.isChecked())// RandomOrder
		{
			sRandOrder = "true";
			myEditor.putBoolean("chkRandOrder", true);
		} else {
			sRandOrder = "false";
			myEditor.putBoolean("chkRandOrder", false);
		}
		// commit changes of editor
		myEditor.commit();
		
		//get Leitner Status
		checkLeitnerStatus();
		// get Leitner Box Status
		unitPrefName = getPrefName(unitName);
		// One prefs file per unit, so each unit remembers its own last box.
		lastVocPrefs = getSharedPreferences("LastVocLeitnerPrefs_"
				+ unitPrefName, MODE_PRIVATE);
		// get last Cardboard
		sLeitnerStatus = lastVocPrefs.getString("LeitnerBox", sLeitnerStatus);

		// check for empty cardboard
		sqlGetLeitnerStatus.open();
		int tempWordCount = sqlGetLeitnerStatus.getLeitnerWordCount(unitName,
				sLeitnerStatus);
		sqlGetLeitnerStatus.close();
		// if used cardboard does not contain more than 0 words
		// set highest cardboard
		if (tempWordCount == 0) {
			sLeitnerStatus = sLeitnerStatusSecure;
		}
		// get value as int
		iLeitnerStatus = Integer.parseInt(sLeitnerStatus);
		
		// startBackgroundProcess or
		//for high amount of words
		//show ProgressDialog
		//start Async Task
		if (iLeitnerWordCount > 250){
			//show ProgressDialog
			mProgressDialog.show();
		}
		// An AsyncTask runs only once, which is why a new instance is made on every click.
		mProgressbarAsync.execute();
		
	}

	/*
	 * ImageView will be notified when the state of the chkBox changes
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This also runs from the setChecked() calls in onCreate(), while showCrouton is false.
		switch (buttonView.getId()) {
		case R.id.chkbBeforeEx:
			// When checked, the two flags swap, so the home language shows in the foreign slot and
			// the reverse.
			if (!isChecked) {
				setForLanguage(fLang);
				setHomeLanguage(hLang);
			} else {
				setForLanguage(hLang);
				setHomeLanguage(fLang);
			}
			break;

		case R.id.chkbRandOrder:
			// show a warning if user changes chkRandOrder
			if (isChecked && croutonRandOrderCount < 3 && showCrouton) {
				AppMsg.makeText(
						this,
						getString(R.string.croutonRandOrder),
						AppMsg.STYLE_BLUE_SHORT).show();
				croutonRandOrderCount++;
				// open SharedPrefs
				myEditor = beforeLeitnerChkBoxPrefs.edit();
				// store incremented croutonRandOrderCount
				myEditor.putInt("croutonRandOrderCount", croutonRandOrderCount);
				myEditor.commit();
			}
			break;

		case R.id.chkbSwitchItLeit:
			// switch imgView source according to state of CheckBox
			if (!isChecked) {
				chkVisibleWrd.setEnabled(true);
				imgVisibility1.setImageResource(R.drawable.holo_eye_visible);
				imgVisibility2.setImageResource(R.drawable.holo_eye_invisible);
				chkVisibleWrd.setVisibility(View.VISIBLE);
			} else {
				// disable chkBox
				chkVisibleWrd.setEnabled(false);
				// set drawables
				imgVisibility1
						.setImageResource(R.drawable.holo_eye_visible_invisible);
				imgVisibility2
						.setImageResource(R.drawable.holo_eye_visible_invisible);
				chkVisibleWrd.setVisibility(View.GONE);
				// count the change if user enables dynamic switching
				if (croutonDynLangChangeCount < 3 && showCrouton) {
					croutonDynLangChangeCount++;
					// open SharedPrefs
					myEditor = beforeLeitnerChkBoxPrefs.edit();
					// store incremented croutonDynLangChangeCount
					myEditor.putInt("croutonDynLangChangeCount",
							croutonDynLangChangeCount);
					myEditor.commit();
				}
			}
			break;
		} // switch
	}

	/*
	 * ***********************************************************************
	 * ***********************************************************************
	 * *************** Functions
	 * ***********************************************************************
	 * ***********************************************************************
	 */

	/*
	 * Setting up the foreign language
	 */
	public void setForLanguage(String lang) {
		// The foreign language accepts both letter codes and the numeric codes "0" to "11". Any
		// unknown value shows the uk flag.
		if (lang.equals("0") || lang.equals("uk"))
			imgVLang2.setImageResource(R.drawable.icon_uk);
		else if (lang.equals("usa"))
			imgVLang2.setImageResource(R.drawable.icon_usa);
		else if (lang.equals("chn"))
			imgVLang2.setImageResource(R.drawable.icon_chn);
		else if (lang.equals("ger") || lang.equals("1"))
			imgVLang2.setImageResource(R.drawable.icon_ger);
		else if (lang.equals("den") || lang.equals("2"))
			imgVLang2.setImageResource(R.drawable.icon_den);
		else if (lang.equals("fin"))
			imgVLang2.setImageResource(R.drawable.icon_fin);
		else if (lang.equals("fra") || lang.equals("3"))
			imgVLang2.setImageResource(R.drawable.icon_fra);
		else if (lang.equals("gre") || lang.equals("4"))
			imgVLang2.setImageResource(R.drawable.icon_gre);
		else if (lang.equals("heb"))
			imgVLang2.setImageResource(R.drawable.icon_heb);
		else if (lang.equals("hun"))
			imgVLang2.setImageResource(R.drawable.icon_hun);
		else if (lang.equals("ita") || lang.equals("5"))
			imgVLang2.setImageResource(R.drawable.icon_ita);
		else if (lang.equals("ned") || lang.equals("6"))
			imgVLang2.setImageResource(R.drawable.icon_ned);
		else if (lang.equals("jap"))
			imgVLang2.setImageResource(R.drawable.icon_jap);
		else if (lang.equals("lat"))
			imgVLang2.setImageResource(R.drawable.icon_lat);
		else if (lang.equals("nor"))
			imgVLang2.setImageResource(R.drawable.icon_nor);
		else if (lang.equals("pol") || lang.equals("7"))
			imgVLang2.setImageResource(R.drawable.icon_pol);
		else if (lang.equals("por") || lang.equals("8"))
			imgVLang2.setImageResource(R.drawable.icon_por);
		else if (lang.equals("rom"))
			imgVLang2.setImageResource(R.drawable.icon_rom);
		else if (lang.equals("rus") || lang.equals("9"))
			imgVLang2.setImageResource(R.drawable.icon_rus);
		else if (lang.equals("esp") || lang.equals("10"))
			imgVLang2.setImageResource(R.drawable.icon_esp);
		else if (lang.equals("cze"))
			imgVLang2.setImageResource(R.drawable.icon_cze);
		else if (lang.equals("tur") || lang.equals("11"))
			imgVLang2.setImageResource(R.drawable.icon_tur);
		else if (lang.equals("swe"))
			imgVLang2.setImageResource(R.drawable.icon_swe);
		else
			imgVLang2.setImageResource(R.drawable.icon_uk);
	}

	/*
	 * Setting up the home language
	 */
	public void setHomeLanguage(String lang) {
		// As for the foreign language, letter codes and the numeric codes "0" to "11" are matched.
		if (lang.equals("uk"))
			imgVLang1.setImageResource(R.drawable.icon_uk);
		else if (lang.equals("usa"))
			imgVLang1.setImageResource(R.drawable.icon_usa);
		else if (lang.equals("chn"))
			imgVLang1.setImageResource(R.drawable.icon_chn);
		else if (lang.equals("ger") || lang.equals("1"))
			imgVLang1.setImageResource(R.drawable.icon_ger);
		else if (lang.equals("den") || lang.equals("2"))
			imgVLang1.setImageResource(R.drawable.icon_den);
		else if (lang.equals("fin"))
			imgVLang1.setImageResource(R.drawable.icon_fin);
		else if (lang.equals("fra") || lang.equals("3"))
			imgVLang1.setImageResource(R.drawable.icon_fra);
		else if (lang.equals("gre") || lang.equals("4"))
			imgVLang1.setImageResource(R.drawable.icon_gre);
		else if (lang.equals("heb"))
			imgVLang1.setImageResource(R.drawable.icon_heb);
		else if (lang.equals("hun"))
			imgVLang1.setImageResource(R.drawable.icon_hun);
		else if (lang.equals("ita") || lang.equals("5"))
			imgVLang1.setImageResource(R.drawable.icon_ita);
		else if (lang.equals("ned") || lang.equals("6"))
			imgVLang1.setImageResource(R.drawable.icon_ned);
		else if (lang.equals("jap"))
			imgVLang1.setImageResource(R.drawable.icon_jap);
		else if (lang.equals("lat"))
			imgVLang1.setImageResource(R.drawable.icon_lat);
		else if (lang.equals("nor"))
			imgVLang1.setImageResource(R.drawable.icon_nor);
		else if (lang.equals("pol") || lang.equals("7"))
			imgVLang1.setImageResource(R.drawable.icon_pol);
		else if (lang.equals("por") || lang.equals("8"))
			imgVLang1.setImageResource(R.drawable.icon_por);
		else if (lang.equals("rom"))
			imgVLang1.setImageResource(R.drawable.icon_rom);
		else if (lang.equals("rus") || lang.equals("9"))
			imgVLang1.setImageResource(R.drawable.icon_rus);
		else if (lang.equals("esp") || lang.equals("10"))
			imgVLang1.setImageResource(R.drawable.icon_esp);
		else if (lang.equals("cze"))
			imgVLang1.setImageResource(R.drawable.icon_cze);
		else if (lang.equals("tur") || lang.equals("11"))
			imgVLang1.setImageResource(R.drawable.icon_tur);
		else if (lang.equals("swe"))
			imgVLang1.setImageResource(R.drawable.icon_swe);
		else
			imgVLang1.setImageResource(R.drawable.icon_uk);
	}

	/*
	 * Hide content only available in the Pro Version
	 */
	private void hideProVersionContent() {
		// Check for Pro Version
		// if not it will collapse the random order layout
		if (!getApplicationContext().getPackageName().equals(
				"com.calbeza.vocabulary_trainer_pro")) {
			// The layout is collapsed to height 0 rather than removed, so chkRandOrder still
			// exists and its saved state is still applied in onCreate().
			LinearLayout layRandOrder = (LinearLayout) findViewById(R.id.pro_layout_leit2);
			layRandOrder.getLayoutParams().height = 0;
		}
	}
	
	/*
	 * fetches Leitner status and word count into the local variables
	 */
	private void checkLeitnerStatus() {
		//get highest status of Leitner System in database
		// open SQL_Handle_DBVocData
		sqlGetLeitnerStatus.open();
		//fetch highest Leitner Status
		iLeitnerStatus = sqlGetLeitnerStatus.getLeitnerStatus(unitName);
		//convert iLeitnerStatus
		sLeitnerStatus = String.valueOf(iLeitnerStatus);
		//secure copy
		sLeitnerStatusSecure = sLeitnerStatus;
		//fetch amount of entries per Leitner Box
		iLeitnerWordCount = sqlGetLeitnerStatus.getLeitnerWordCount(unitName, sLeitnerStatus);
		sqlGetLeitnerStatus.close();
	}
	
	private String getPrefName(String unit) {
		// replace "/" in the unit name for the SharedPrefs name
		return unit.replaceAll("/", "BACKSLASH");
	}

	/*
	 * ***********************************************************************
	 * ***********************************************************************
	 * *************** ASYNC DIALOG
	 * ***********************************************************************
	 * ***********************************************************************
	 */

	/*
	 * Async works on SQL array
	 */

	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// This runs off the UI thread. arrayVocId is replaced here and read later in
			// onPostExecute() on the UI thread.
			setTempRowId();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// remove NotificationProgressDialog
			mProgressDialog.dismiss();

			// All extras except button_position and voc_id_array are passed as strings, including
			// the flags "true" and "false" and the box number.
			myIntent.putExtra("stored_UnitName", unitName);
			myIntent.putExtra("stored_status", switchWords);
			// Each started exercise begins at count "1".
			myIntent.putExtra("stored_count", "1");
			myIntent.putExtra("only_error", sOnlyError);
			myIntent.putExtra("leitner_status", sLeitnerStatus);
			myIntent.putExtra("button_clicked", "false");
			myIntent.putExtra("dynamic_switch", sDynSwitch);
			myIntent.putExtra("random_order", sRandOrder);
			// resetButtonPosition
			myIntent.putExtra("button_position", 99);

			// set array of tempRowIds
			myIntent.putExtra("voc_id_array", arrayVocId);
			overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
			startActivityForResult(myIntent, 0);
			// Finishing removes this dialog from the back stack, so returning from the exercise
			// does not show it again.
			finish();
		}
		
		private void setTempRowId() {
			// open DB
			sqlVocDatabase.open();

			// create tempRowIds depending on randOrder
			// if true create array in random order
			if (sRandOrder.equals("true")) {
				// The boolean chooses a random order (true) or the standard order (false) for the
				// ids of box iLeitnerStatus.
				arrayVocId = sqlVocDatabase.getLeitnerVocIdArray(
						unitName, iLeitnerStatus, true);
				// if randOrder is false create array in standard order
			} else {
				arrayVocId = sqlVocDatabase.getLeitnerVocIdArray(
						unitName, iLeitnerStatus, false);
			}
			sqlVocDatabase.close();
		}
	}

}
