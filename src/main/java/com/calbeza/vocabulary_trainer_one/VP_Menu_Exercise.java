/*
 * Shows a unit's vocabulary cards as ViewPager pages, with one fragment for each vocabulary ID
 * passed in the launching Intent. onCreate reads the extras, builds the pager, moves it to the
 * starting row and fills the header; after that, every page change from a button or a swipe goes
 * through getContent. getContent reads the current card's words, the unit's disabled-word count
 * and the card's error status from the database, then refreshes the counters and the light-bulb
 * indicator. Deleting a row, or the background task that disables a row or re-fetches the list,
 * does not update the pager in place: it builds a fresh ID list and restarts this activity with
 * the same extras. Button placement comes from one of six layout cases, and a package-name check
 * hides several controls.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implementing OnPageChangeListener lets swipes reach onPageSelected, which refreshes the screen
 * the same way the navigation buttons do.
 */
public class VP_Menu_Exercise extends FragmentActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Shown only while the background task disables a row, and only for lists of more than 100
	 * IDs.
	 */
	private ProgressDialog mProgressDialogDisable;
	/**
	 * Dismissed in onPostExecute when bShuffleClicked is true.
	 */
	private ProgressDialog mProgressDialogShuffle;
	/**
	 * Created once in onCreate; an AsyncTask instance can be executed only once, and its
	 * onPostExecute finishes this activity.
	 */
	private ProgressBarAsync mProgressbarAsync;
	/**
	 * Stays null unless assigned elsewhere; ttsClose and setLanguage both use it.
	 */
	private TextToSpeech mTts;

	/**
	 * Opened and closed around each use; it is not held open.
	 */
	SQL_Handle_DBUnit sqlUnitHelper;
	/**
	 * Replaced with a new helper by every getFragments call, and opened and closed around each
	 * query.
	 */
	SQL_Handle_DBVocData sqlVocHelper;

	ActionBar myActionBar;

	TextView txtVUnit;
	TextView txtVWordCount;

	ImageButton btnNext;
	ImageButton btnBack;
	ImageButton btnSkipLeft;
	ImageButton btnSkipRight;
	ImageButton btnShow;
	ImageButton btnTTS;
	ImageButton btnDisable;
	ImageButton btnDisabledList;
	ImageButton btnShuffle;
	ImageButton btnEdit;
	Button btnLightBulb;
	Button btnInfoDisVocs;
	ImageButton btnLeo;
	EditText eTWord1;
	EditText eTWord2;
	TextView txtVWord1;
	TextView txtVWord2;

	Intent myExcIntent;
	Intent myDisVocIntent;

	SharedPreferences buttonLayoutPrefs;
	SharedPreferences displayPrefs;
	SharedPreferences.Editor myEditor;

	/**
	 * sRowCount holds the 1-based starting row as text, taken from the "stored_count" extra.
	 */
	String sWordCount, sRowCount;
	String startCount = "";
	String unitName, unitLNG;
	/**
	 * Flags such as this one are kept as the strings "true" or "false" and compared with equals.
	 */
	String sSwitchWords = "false"; 
	String sDisWordCount = "";
	String lang;
	String sErrorStatus = "";
	String onlyError = "false";
	String sErrorVoc = "false";
	String sShuffleCards = "false";
	String sDynSwitch = "false";
	public String ttsLNG;
	private String ttsPhrase;

	/**
	 * iRowCount is the 1-based row from the Intent, iWordCount is the size of listVocIDs, and
	 * iDisWordCount holds the latest count read by getContent.
	 */
	int iRowCount, iWordCount, iDisWordCount = 0;
	int word1FontSizeS, word2FontSizeS, word1FontSizeL, word2FontSizeL; 
	/**
	 * Layout cases 0 to 5 are handled in setButtonLayout; the value 99 means the saved
	 * "LayoutState" preference is used instead.
	 */
	int btnLayoutStatus = 0;
	int shrinklength;
	/**
	 * Holds the return value of the last mTts.setLanguage call and is left unchanged when the
	 * language code is not recognised.
	 */
	int result;
	int iVocCount = 0;
	float defaultTextSize;

	boolean end=false;
	boolean bEditMode = false;
	boolean deleteConfirmed = false;
	boolean mainWordNotChanged = false;
	boolean autoShrink;
	boolean bShuffleClicked = false;
	boolean isSmartPhone = true;
	boolean ProVersion = false;
	boolean oldAndroid = false;
	/**
	 * Set to false by setLanguage for any unmatched code; nothing in this class sets it back to
	 * true.
	 */
	private boolean androidSupLang = true;

	String WORD1, WORD2;
	String sTempWord1, sTempWord2;
	String word1, word2;

	/**
	 * The ID of the page currently shown, set by getContent and passed to setErrorButton.
	 */
	String currRowId = "";

	/**
	 * After callViewPager runs, fragments and fList refer to the same list that getFragments
	 * built.
	 */
	List<Fragment> fragments;
	List<Fragment> fList;
	VP_PageAdapter pageAdapter;
	ViewPager pager;

	/**
	 * currVPItem is the 0-based pager position, and vpItemCount is the adapter's page count as of
	 * the last getContent.
	 */
	int currVPItem = 0;
	int vpItemCount = 0;

	/**
	 * Ordered vocabulary IDs, where list index i is pager page i. It is replaced whenever a new
	 * list is fetched from the database.
	 */
	ArrayList<String> listVocIDs = new ArrayList<String>(); 

	/**
	 * Builds the whole screen. It requires the extras "stored_UnitName", "stored_count" (an
	 * integer as text), "button_position" and "voc_id_array"; missing extras or a non-numeric
	 * count throw here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Checked before super.onCreate; true for API level 10 and below.
		if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1){		
			oldAndroid = true;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vp_menu_exercise);

		// Hardware volume keys now change the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		btnNext = (ImageButton) findViewById(R.id.bExNext);
		btnBack = (ImageButton) findViewById(R.id.bExBack);
		btnSkipLeft = (ImageButton) findViewById(R.id.bSkipLeft);
		btnSkipRight = (ImageButton) findViewById(R.id.bSkipRight);
		btnShow = (ImageButton) findViewById(R.id.bExShow);
		btnTTS = (ImageButton) findViewById(R.id.bTTS);
		btnLightBulb = (Button) findViewById(R.id.bLightBulb);
		btnDisable = (ImageButton) findViewById(R.id.btn_dis_voc);
		btnDisabledList = (ImageButton) findViewById(R.id.btn_dis_voclist);
		btnShuffle = (ImageButton) findViewById(R.id.bShuffle);
		btnEdit = (ImageButton) findViewById(R.id.bEdit);
		btnLeo = (ImageButton) findViewById(R.id.btnLeo);
		btnInfoDisVocs = (Button) findViewById(R.id.bInfoDisVocs);
		txtVUnit = (TextView) findViewById(R.id.tvExWordCount);
		txtVWordCount = (TextView) findViewById(R.id.tvExUnit);

		sqlVocHelper = new SQL_Handle_DBVocData(this);
		sqlUnitHelper = new SQL_Handle_DBUnit(this);

		mProgressbarAsync = new ProgressBarAsync();
		mProgressDialogDisable = new ProgressDialog(this);
		mProgressDialogDisable.setTitle(getString(R.string.processDialogDisVocHeader));
		// Not cancelable, so the user cannot dismiss the dialog while database work is still
		// running.
		mProgressDialogDisable.setCancelable(false);
		mProgressDialogDisable.setMessage(getString(R.string.processDialogDisVocMSG));

		mProgressDialogShuffle = new ProgressDialog(this);
		mProgressDialogShuffle.setTitle(getString(R.string.processDialogShuffleVocHeader));
		mProgressDialogShuffle.setCancelable(false);
		mProgressDialogShuffle.setIcon(R.drawable.av_repeat_dark);
		mProgressDialogShuffle.setMessage(getString(R.string.processDialogShuffleVocMSG));

		myExcIntent = new Intent(this, VP_Menu_Exercise.class);
		myDisVocIntent = new Intent(this, ListMenu_DisabledVocs.class);

		Bundle extras = getIntent().getExtras();
		unitName = extras.getString("stored_UnitName");
		sRowCount = extras.getString("stored_count");
		// Parsed as a 1-based row, which is why the pager is later moved to iRowCount - 1.
		iRowCount = Integer.parseInt(sRowCount);
		sSwitchWords = extras.getString("stored_status"); 
		onlyError = extras.getString("only_error");
		sShuffleCards = extras.getString("shuffled");
		sDynSwitch = extras.getString("dynamic_switch");
		btnLayoutStatus = extras.getInt("button_position");
		listVocIDs = extras.getStringArrayList("voc_id_array");

		// A separate helper is opened just for this count and closed straight after.
		SQL_Handle_DBVocData sqlGetWordCount = new SQL_Handle_DBVocData(this);
		sqlGetWordCount.open();
		iVocCount = sqlGetWordCount.getWordCount(unitName);
		sqlGetWordCount.close();

		sqlUnitHelper.open();
		// unitLNG must be loaded before hideProVersionContent and doLeoSearch, because both
		// compare it with language codes.
		unitLNG = sqlUnitHelper.getHLang(unitName);
		sqlUnitHelper.close();

		// The diagonal in inches from getScreenSizeAsDPI. At 7.0 inches or more, isSmartPhone
		// becomes false.
		if (getScreenSizeAsDPI() >= 7.0) {
		    isSmartPhone = false;
		}

		// setLeoButton stores the device language in lang, which doLeoSearch reads later, so this
		// call must come before any search.
		setLeoButton();
		hideProVersionContent();
		getDisplayPrefs();

		buttonLayoutPrefs = getSharedPreferences("CardBoxButtonLayoutPrefs", MODE_PRIVATE);

		// 99 is the sentinel for "use the saved layout"; if nothing is saved, the default is case
		// 0.
		if (btnLayoutStatus == 99) {
			btnLayoutStatus = buttonLayoutPrefs.getInt("LayoutState", 0);
		}
		setButtonLayout(btnLayoutStatus);

		// A null "voc_id_array" extra throws here. An empty list gives an empty pager, and the
		// getContent call after it would fail on get(0).
		iWordCount = listVocIDs.size();
		callViewPager();
		// getContent is also called directly after this, so the header and indicator are filled
		// even if no page change is reported.
		pager.setCurrentItem(iRowCount - 1);
		getContent();

		btnNext.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				setVPItem(1);
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				setVPItem(-1);
			}
		});

		btnSkipLeft.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				setVPItem(-10);
			}
		});

		btnSkipRight.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				setVPItem(10);
			}
		});

		btnLightBulb.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// An empty status or "correct" gives the same toast. Any other status text is
				// placed between the two InfoErrCount strings.
				if (sErrorStatus.equals("correct") || sErrorStatus.equals("")){
					Context context = getApplicationContext();
					CharSequence text = getString(R.string.VocCorrAnswered);
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}else{
					Context context = getApplicationContext();
					CharSequence text = getString(R.string.InfoErrCount1)+sErrorStatus+getString(R.string.InfoErrCount2);
					int duration = Toast.LENGTH_LONG;
					Toast toast = Toast.makeText(context, text, duration);
					toast.show();
				}
			}
		});

		btnLeo.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				doLeoSearch();
			}
		});

		btnDisable.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// Uses the pager position, not iRowCount, to pick the ID shown in the toast.
				int tempElement = pager.getCurrentItem();
				String vocID = listVocIDs.get(tempElement);

				Context context = getApplicationContext();
				CharSequence text = "Delete element: "+vocID;
				int duration = Toast.LENGTH_LONG;
				Toast toast = Toast.makeText(context, text, duration);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();;
				// Rebuilds the fragments and adapter from the current listVocIDs. getContent runs
				// before the index check so that vpItemCount reflects the new adapter. For
				// example, with 5 pages and position 4, 4 < 5, so the pager returns to page 4.
				callViewPager();
				getContent();
				if (tempElement < vpItemCount){
					pager.setCurrentItem(tempElement);
				}else{
					pager.setCurrentItem(tempElement-1);
				}
			}
		});
	}
	/**
	 * Each call reads every word again from the database, installs a new adapter and registers
	 * this activity as the page listener again.
	 */
	private void callViewPager() {
		
		fragments = getFragments();
		pageAdapter = new VP_PageAdapter(getSupportFragmentManager(), fragments);
		pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(pageAdapter);
		pager.setOnPageChangeListener(this);
	
	}

	/**
	 * Only the steps 1, -1, 10 and -10 move the page; any other value keeps the current page.
	 * ViewPager clamps the target to the valid range, so there is no wrap-around: -10 from page 3
	 * lands on page 0.
	 */
	private void setVPItem(int i) {
		
		int currPage = pager.getCurrentItem();
		if (i == 1) {
			currPage++;
		}else if (i == -1) {
			currPage--;
		}else if (i == 10) {
			currPage += 10;
		}else if (i == -10) {
			currPage -= 10;
		}
		
		pager.setCurrentItem(currPage);
		// A real page change also triggers onPageSelected, so getContent may run twice for one
		// click. Each run only re-reads the same data.
		getContent();
	}
	/**
	 * Creates one fragment for each ID, in list order. The field indexes 2 and 3 give the two
	 * words, the same ones getContent reads for the current page.
	 */
	private List<Fragment> getFragments() {
		
		fList = null;
		fList = new ArrayList<Fragment>();
		
		// Replaces the shared helper, so later calls to sqlVocHelper use this instance.
		sqlVocHelper = new SQL_Handle_DBVocData(this);
		sqlVocHelper.open();
		for (int i = 0; i < listVocIDs.size(); i++) {

			String wordx1 = sqlVocHelper.getVocByID(listVocIDs.get(i), 2);
			String wordx2 = sqlVocHelper.getVocByID(listVocIDs.get(i), 3);
			fList.add(VP_Fragment.newInstance(wordx1, wordx2));
		}
		sqlVocHelper.close();
		return fList;
	}

	/**
	 * Refreshes everything for the page shown. It requires a non-empty listVocIDs and a pager that
	 * already has an adapter.
	 */
	private void getContent() {

		currVPItem = pager.getCurrentItem();
		vpItemCount = pageAdapter.getCount();
		currRowId = listVocIDs.get(currVPItem);
		
		getDisplayPrefs();

		// Reads the shared display preferences again on each refresh, so changes made elsewhere
		// are picked up.
		sqlVocHelper.open();
		iDisWordCount = sqlVocHelper.getDisabledWordCount(unitName);
		// The words of the page shown, which doLeoSearch hands to Dialog_AskLeo.
		word1 = sqlVocHelper.getVocByID(currRowId, 2);
		word2 = sqlVocHelper.getVocByID(currRowId, 3);
		sqlVocHelper.close();

		// The disabled-word label shows the number and is visible only when at least one word of
		// the unit is disabled.
		sDisWordCount = String.valueOf(iDisWordCount);
		btnInfoDisVocs.setText(sDisWordCount);
		btnInfoDisVocs.setTextColor(0xffffffff);

		if (iDisWordCount > 0) {
			btnInfoDisVocs.setVisibility(View.VISIBLE);
		} else {
			btnInfoDisVocs.setVisibility(View.INVISIBLE);
		}
		// After every refresh, btnTTS is GONE and btnShow is visible, whatever
		// hideProVersionContent set earlier. In layout cases 0 to 3 the two buttons share one
		// position.
		btnTTS.setVisibility(View.GONE);
		btnShow.setVisibility(View.VISIBLE);

		// The header shows the 1-based page and the total. For example, pager index 2 of 10 pages
		// displays as "3 / 10".
		txtVWordCount.setText(getString(R.string.Voc) + String.valueOf(currVPItem + 1) + " / " + String.valueOf(vpItemCount) );
		setErrorButton(currRowId);
	}

	protected void deleteRow() {
		// Refuses to remove the only remaining word and shows a toast instead.
		if (iWordCount > 1) {
			sqlVocHelper.open();
			// The row to delete is chosen by iRowCount - 1, not by the pager position.
			sqlVocHelper.deleteVoc(listVocIDs.get(iRowCount - 1));
			if (onlyError.equals("true")){
				listVocIDs = sqlVocHelper.getVocIdArray(unitName, false, true, true);
			}else{
				listVocIDs = sqlVocHelper.getVocIdArray(unitName, false, false, true);

			}
			sqlVocHelper.close();
			// Deleting the last row restarts at row 1. Otherwise the same row number now points to
			// the next word. With 5 words, deleting row 5 restarts at row 1, and deleting row 2
			// restarts at row 2, which now holds the former third word.
			if (iRowCount == iWordCount) {
				startCount = "1";

			} else {
				startCount = String.valueOf(iRowCount);
			}

			// The relaunch carries the same extras as the current screen plus the new ID list, so
			// the new instance opens in the same mode.
			myExcIntent.putExtra("stored_UnitName", unitName);
			myExcIntent.putExtra("stored_status", sSwitchWords);
			myExcIntent.putExtra("stored_count", startCount);
			myExcIntent.putExtra("only_error", onlyError);
			myExcIntent.putExtra("dynamic_switch", sDynSwitch);
			myExcIntent.putExtra("button_position", btnLayoutStatus);
			myExcIntent.putExtra("voc_id_array", listVocIDs);

			startActivityForResult(myExcIntent, 0);
			// Turning off the transition animation makes the restart look like an in-place
			// refresh. finish() then removes the old instance.
			overridePendingTransition(0, 0);
			Toast.makeText(this, getString(R.string.VocDeleted), Toast.LENGTH_LONG).show();
			finish();

		} else {
			Toast.makeText(this, getString(R.string.cannotDeleteLastVoc), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Maps a unit language code, either a short name or its numeric alias, to a Locale for mTts.
	 * Requires mTts to be set; an unmatched code only clears androidSupLang.
	 */
	private void setLanguage(String lang) {
		if (lang.equals("0") || lang.equals("uk")) {
			Locale myLocale = new Locale("en", "GB"); 
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("usa")) { 
			Locale myLocale = new Locale("en", "US"); 
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("chn")) { 
			Locale myLocale = new Locale("zh", "CN");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("ger") || lang.equals("1")) { 
			Locale myLocale = new Locale("de", "DE");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("den") || lang.equals("2")) {
			Locale myLocale = new Locale("da", "DK");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("fin")) {
			Locale myLocale = new Locale("fi", "FI");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("fra") || lang.equals("3")) {
			Locale myLocale = new Locale("fr", "FR");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("gre") || lang.equals("4")) {
			Locale myLocale = new Locale("el", "GR"); 
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("heb")) {
			Locale myLocale = new Locale("iw", "IL"); 
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("hun")) {
			Locale myLocale = new Locale("hu", "HU");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("ita") || lang.equals("5")) {
			Locale myLocale = new Locale("it", "IT");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("ned") || lang.equals("6")) {
			Locale myLocale = new Locale("nl", "NL"); 
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("jap")) {
			Locale myLocale = new Locale("ja", "JP");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("lat")) {
			// "lat" uses the same German locale as "ger".
			Locale myLocale = new Locale("de", "DE"); 
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("nor")) {
			Locale myLocale = new Locale("nb", "NO"); 
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("pol") || lang.equals("7")) {
			Locale myLocale = new Locale("pl", "PL"); 
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("por") || lang.equals("8")) {
			Locale myLocale = new Locale("pt", "PT");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("rom")) {
			Locale myLocale = new Locale("ro", "RO"); 
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("rus") || lang.equals("9")) {
			Locale myLocale = new Locale("ru", "RU");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("esp") || lang.equals("10")) {
			Locale myLocale = new Locale("spa", "SPA");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("cze")) {
			Locale myLocale = new Locale("cs", "CZ");
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("tur") || lang.equals("11")) {
			Locale myLocale = new Locale("tr", "TR"); 
			result = mTts.setLanguage(myLocale);
		} else if (lang.equals("swe")) {
			Locale myLocale = new Locale("sv", "SE");
			result = mTts.setLanguage(myLocale);
		} else {
			androidSupLang = false;
		}
	}

	/**
	 * The null check makes this a no-op while mTts is unset. After shutdown the engine cannot be
	 * used again.
	 */
	public void ttsClose() {
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}
	}

	public void disableVoc() {
		// The progress dialog appears only for more than 100 IDs; shorter lists run without
		// visible feedback.
		if (iWordCount > 100) {
			mProgressDialogDisable.show();
		}
		// Calling this a second time on the same instance would throw, because an AsyncTask runs
		// only once.
		mProgressbarAsync.execute();
	}

	/**
	 * doInBackground reads and replaces activity fields on a worker thread. onPostExecute, which
	 * runs on the UI thread, then relaunches the activity with the results.
	 */
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		/***********************************************************************/
		// Sending query to DB in background
		/***********************************************************************/
		protected Void doInBackground(Void... params) {

			sqlVocHelper.open();
			// When bShuffleClicked is false, the task disables the row at iRowCount - 1 and then
			// re-reads the ID list, including only error words when onlyError is "true".
			if (!bShuffleClicked) {
				sqlVocHelper.disableRow(listVocIDs.get(iRowCount - 1));
				if (onlyError.equals("true")){
					listVocIDs = sqlVocHelper.getVocIdArray(unitName, false, true, true);
				}else{
					listVocIDs = sqlVocHelper.getVocIdArray(unitName, false, false, true);
	
				}
				
				if (iRowCount == iWordCount) {
					startCount = "1";
				} else {
					startCount = String.valueOf(iRowCount);
				}
			} else {
				// The other branch only re-queries, with the first flag set to true. This is the
				// only difference from the query in the disable branch.
				if (onlyError.equals("true")){
					listVocIDs = sqlVocHelper.getVocIdArray(unitName, true, true, true);
				}else{
					listVocIDs = sqlVocHelper.getVocIdArray(unitName, true, false, true);
				}
			}
			sqlVocHelper.close();

			// Applied in both branches, so the relaunch always gets a start row: row 1 after the
			// last row, otherwise the same row number.
			if (iRowCount == iWordCount) {
				startCount = "1";
			} else {
				startCount = String.valueOf(iRowCount);
			}
			return null;
		}

		/***********************************************************************/
		// After completing background task
		/***********************************************************************/
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is chosen by the same flag as in doInBackground. Dismissing a dialog that
			// was never shown, for lists of 100 or fewer, has no effect.
			if (bShuffleClicked == true) {
				mProgressDialogShuffle.dismiss();
			} else {
				mProgressDialogDisable.dismiss();
			}

			myExcIntent.putExtra("stored_UnitName", unitName);
			myExcIntent.putExtra("stored_status", sSwitchWords);
			myExcIntent.putExtra("stored_count", startCount);
			myExcIntent.putExtra("only_error", onlyError);
			myExcIntent.putExtra("dynamic_switch", sDynSwitch);
			myExcIntent.putExtra("button_position", btnLayoutStatus);
			myExcIntent.putExtra("voc_id_array", listVocIDs);

			// Restarts this activity with the new list and finishes the old one.
			startActivityForResult(myExcIntent, 0); 
			overridePendingTransition(0, 0);
			finish();
		}
	}

	/**
	 * Steps iRowCount forward and wraps from the last row to row 1. With 5 words, row 5 goes to 1.
	 * On wrap, sRowCount is not rewritten. This method moves iRowCount, not the pager.
	 */
	private void goForward() {
		if (iRowCount < iWordCount) {
			iRowCount++;
			sRowCount = String.valueOf(iRowCount);
			getContent();
		} else {
			iRowCount = 1;
			getContent();
		}
	}

	/**
	 * Steps iRowCount back and wraps from row 1 to the last row. getContent is called only in the
	 * wrap branch.
	 */
	private void goBack() {
		if (iRowCount > 1) {
			iRowCount--;
			sRowCount = String.valueOf(iRowCount);
		} else {
			iRowCount = iWordCount;
			getContent();
		}
	}

	/**
	 * Jumps ahead only when at least 10 rows remain, otherwise returns to row 1. From row 1 the
	 * jump is 9, so it lands on row 10; from any other row it is 10. With 25 words, row 12 goes to
	 * 22, and row 16 (9 left) goes to 1.
	 */
	private void skipRight() {
		if ((iWordCount - iRowCount) >= 10) {
			if (iRowCount == 1){
				iRowCount = iRowCount+9;
			} else {
				iRowCount = iRowCount+10;
			}
			sRowCount = String.valueOf(iRowCount);
			getContent();
		} else {
			iRowCount = 1;
			getContent();
		}
	}

	/**
	 * Moves back 10 when the row is above 10. From rows 1 to 10 it jumps to the last row instead.
	 * With 25 words, row 14 goes to 4 and row 10 goes to 25.
	 */
	private void skipLeft() {
		if (iRowCount > 10) {
			iRowCount = iRowCount-10;
			sRowCount = String.valueOf(iRowCount);
			getContent();
		} else {
			iRowCount = iWordCount;
			getContent();
		}
	}

	/**
	 * Sets the light bulb to one of three states from the stored status. sErrorVoc is reset first
	 * and becomes "true" only in the error state.
	 */
	private void setErrorButton(String currRowId) {

		btnLightBulb.invalidate();

		sErrorVoc = "false";

		// With an empty ID, the database is not queried and the bulb keeps its previous look and
		// status.
		if (currRowId.length() > 0) {
			sqlVocHelper.open();
			sErrorStatus = sqlVocHelper.getErrorStatus(currRowId);
			sqlVocHelper.close();

			// "correct" gives an enabled green bulb, and an empty status gives a disabled bulb
			// with no background.
			if (sErrorStatus.equals("correct")) {
				btnLightBulb.setEnabled(true);
				btnLightBulb.setBackgroundResource(R.drawable.btn_light_bulb_green_default);
			} else if (sErrorStatus.equals("")) {
				btnLightBulb.setEnabled(false);
				btnLightBulb.setBackgroundResource(0);
			} else {
				// Any other status counts as an error: the bulb is enabled with a red background.
				btnLightBulb.setEnabled(true);
				sErrorVoc = "true";
				btnLightBulb.setBackgroundResource(R.drawable.btn_light_bulb_red_default);
			}
		}
	}

	/**
	 * Replaces every slash with two spaces, a dot and two spaces, so "a/b" becomes "a  .  b".
	 */
	private String deleteSlash (String phrase){
		return phrase.replace("/" , "  .  ");
	}

	/**
	 * Returns true if any character is a letter. It scans the whole string without stopping early,
	 * and an empty string gives false.
	 */
	private boolean stringHasLetters(String stringValue){
		boolean check = false;
		for (int i = 0; i < stringValue.length(); i++){
			if (Character.isLetter(stringValue.charAt(i))){
				check = true; 
			}
		}
		return check;
	}
	/**
	 * Splits the text at the first slash, trims both halves, shrinks runs of spaces and joins the
	 * halves again with a bare slash. Text without a slash makes indexOf return -1, and substring
	 * then throws.
	 */
	private String getCleanString(String strFromFieldFWord) {

		int iLengthString, iPosDelim;
		String word1, word2;

		iLengthString = strFromFieldFWord.length();
		// For example, "  to   go / gehen " splits into "  to   go " and " gehen ", which become
		// "to go/gehen".
		iPosDelim = strFromFieldFWord.indexOf("/");
		word1 = strFromFieldFWord.substring(0, iPosDelim);
		word2 = strFromFieldFWord.substring(iPosDelim + 1, iLengthString);
		word1 = word1.trim();
		word2 = word2.trim();

		// The three passes run from long runs to short ones. Six spaces become one space plus two
		// by the first pass, then one by the second.
		word1 = word1.replaceAll("    ", " ").replaceAll("   ", " ")
				.replaceAll("  ", " ");
		word2 = word2.replaceAll("    ", " ").replaceAll("   ", " ")
				.replaceAll("  ", " ");

		String cleanString = word1 + "/" + word2;

		return cleanString;
	}
	/**
	 * All three branches set the same image. The lasting effect is that lang holds the device
	 * language, which doLeoSearch compares with "de".
	 */
	private void setLeoButton() {

		lang = Locale.getDefault().getLanguage();
		if (lang.equals("en")) {
			btnLeo.setImageResource(R.drawable.searchglass_light_btn);
			btnLeo.invalidate();
		}
		else if (lang.equals("de")) { 
			btnLeo.setImageResource(R.drawable.searchglass_light_btn);
			btnLeo.invalidate();
		}
		else {
			btnLeo.setImageResource(R.drawable.searchglass_light_btn);
			btnLeo.invalidate();
		}
	}

	/**
	 * Tints six button backgrounds by multiplying them with fixed colours. When the package name
	 * does not match the one compared, it hides four controls and sets ProVersion only on a match.
	 * Requires unitLNG to be loaded.
	 */
	private void hideProVersionContent() {

		String PACKAGE_NAME = getApplicationContext().getPackageName();
		btnNext.getBackground().setColorFilter(0xFF696969,PorterDuff.Mode.MULTIPLY);
		btnBack.getBackground().setColorFilter(0xFF696969,PorterDuff.Mode.MULTIPLY);
		btnSkipRight.getBackground().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
		btnSkipLeft.getBackground().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
		btnShow.getBackground().setColorFilter(0xFF1874CD, PorterDuff.Mode.MULTIPLY);
		btnTTS.getBackground().setColorFilter(0xFF7A378B, PorterDuff.Mode.MULTIPLY);

		if (!PACKAGE_NAME.equals("com.calbeza.vocabulary_trainer_pro")) {
			btnLeo.setVisibility(View.INVISIBLE);
			btnShuffle.setVisibility(View.INVISIBLE);
			btnEdit.setVisibility(View.INVISIBLE);
			btnLightBulb.setVisibility(View.INVISIBLE);

			// In that case btnTTS stays visible only for the unit codes "0", "uk" and "usa".
			if (!unitLNG.equals("0") && !unitLNG.equals("uk") && !unitLNG.equals("usa")) {
				btnTTS.setVisibility(View.INVISIBLE);
			}
		}else{ProVersion = true;}
	}
	/**
	 * Places the six navigation buttons in a RelativeLayout according to status.
	 */
	private void setButtonLayout(int status) {

		RelativeLayout.LayoutParams btnRightParams = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
		RelativeLayout.LayoutParams btnLeftParams = (RelativeLayout.LayoutParams) btnBack.getLayoutParams();
		RelativeLayout.LayoutParams btnSkipRightParams = (RelativeLayout.LayoutParams) btnSkipRight.getLayoutParams();
		RelativeLayout.LayoutParams btnSkipLeftParams = (RelativeLayout.LayoutParams) btnSkipLeft.getLayoutParams();
		RelativeLayout.LayoutParams btnShowParams = (RelativeLayout.LayoutParams) btnShow.getLayoutParams();
		RelativeLayout.LayoutParams btnTTSParams = (RelativeLayout.LayoutParams) btnTTS.getLayoutParams();

		// reset parameters
		btnLeftParams.addRule(RelativeLayout.RIGHT_OF, 0);
		// Setting each rule to 0 removes it, so rules from an earlier layout cannot mix with the
		// new case. A status outside 0 to 5 matches no case, so the rules stay cleared and
		// setLayoutParams is not called.
		btnLeftParams.addRule(RelativeLayout.LEFT_OF, 0);
		btnLeftParams.addRule(RelativeLayout.BELOW, 0);
		btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		btnLeftParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
		btnLeftParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
		btnLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		btnLeftParams.addRule(RelativeLayout.BELOW, 0);
		btnLeftParams.addRule(RelativeLayout.ABOVE, 0);

		btnRightParams.addRule(RelativeLayout.RIGHT_OF, 0);
		btnRightParams.addRule(RelativeLayout.LEFT_OF, 0);
		btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		btnRightParams.addRule(RelativeLayout.BELOW, 0);
		btnRightParams.addRule(RelativeLayout.ABOVE, 0);
		btnRightParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		btnRightParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
		btnRightParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);

		btnSkipLeftParams.addRule(RelativeLayout.RIGHT_OF, 0);
		btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, 0);
		btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		btnSkipLeftParams.addRule(RelativeLayout.BELOW, 0);
		btnSkipLeftParams.addRule(RelativeLayout.ABOVE, 0);
		btnSkipLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		btnSkipLeftParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
		btnSkipLeftParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);

		btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, 0);
		btnSkipRightParams.addRule(RelativeLayout.LEFT_OF, 0);
		btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		btnSkipRightParams.addRule(RelativeLayout.BELOW, 0);
		btnSkipRightParams.addRule(RelativeLayout.ABOVE, 0);
		btnSkipRightParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		btnSkipRightParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
		btnSkipRightParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);

		btnShowParams.addRule(RelativeLayout.RIGHT_OF, 0);
		btnShowParams.addRule(RelativeLayout.LEFT_OF, 0);
		btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		btnShowParams.addRule(RelativeLayout.BELOW, 0);
		btnShowParams.addRule(RelativeLayout.ABOVE, 0);
		btnShowParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
		btnShowParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);

		btnTTSParams.addRule(RelativeLayout.RIGHT_OF, 0);
		btnTTSParams.addRule(RelativeLayout.LEFT_OF, 0);
		btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
		btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		btnTTSParams.addRule(RelativeLayout.BELOW, 0);
		btnTTSParams.addRule(RelativeLayout.ABOVE, 0);
		btnTTSParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
		btnTTSParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);

		// Only these cases reach setLayoutParams; the LayoutParams objects were changed in place
		// above.
		switch (status) {

		// Bottom row: the skip buttons sit at the outer edges, back and next sit just inside them,
		// and Show and TTS are centred between back and next.
		case 0:
			btnRightParams.addRule(RelativeLayout.LEFT_OF, R.id.bSkipRight);
			btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnLeftParams.addRule(RelativeLayout.RIGHT_OF, R.id.bSkipLeft);
			btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			btnShowParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);
			btnShowParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);
			btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnTTSParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);
			btnTTSParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);
			btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnNext.setLayoutParams(btnRightParams);
			btnBack.setLayoutParams(btnLeftParams);
			btnSkipRight.setLayoutParams(btnSkipRightParams);
			btnSkipLeft.setLayoutParams(btnSkipLeftParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);
			break;

		// Bottom row built out from the centre: Show is centred, back and next sit beside it, and
		// the skip buttons sit outside those.
		case 1:
			btnRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExShow);
			btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExShow);
			btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExNext);

			btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExBack);

			btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnNext.setLayoutParams(btnRightParams);
			btnBack.setLayoutParams(btnLeftParams);
			btnSkipRight.setLayoutParams(btnSkipRightParams);
			btnSkipLeft.setLayoutParams(btnSkipLeftParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);
			break;

		// Same arrangement as case 0, but placed below the top area layRelTopEx instead of at the
		// bottom.
		case 2:
			btnSkipRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
			btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			btnSkipLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
			btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			btnRightParams.addRule(RelativeLayout.LEFT_OF, R.id.bSkipRight);
			btnRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

			btnLeftParams.addRule(RelativeLayout.RIGHT_OF, R.id.bSkipLeft);
			btnLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

			btnShowParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);
			btnShowParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);
			btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnShowParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

			btnTTSParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);
			btnTTSParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);
			btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnTTSParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

			btnNext.setLayoutParams(btnRightParams);
			btnBack.setLayoutParams(btnLeftParams);
			btnSkipRight.setLayoutParams(btnSkipRightParams);
			btnSkipLeft.setLayoutParams(btnSkipLeftParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);
			break;

		// Same arrangement as case 1, but placed below layRelTopEx.
		case 3:
			btnRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExShow);
			btnRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

			btnLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExShow);
			btnLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

			btnSkipRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
			btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExNext);

			btnSkipLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
			btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExBack);

			btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnShowParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

			btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			btnTTSParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

			btnNext.setLayoutParams(btnRightParams);
			btnBack.setLayoutParams(btnLeftParams);
			btnSkipRight.setLayoutParams(btnSkipRightParams);
			btnSkipLeft.setLayoutParams(btnSkipLeftParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);
			break;

		// Right-aligned bottom row: next at the right edge, then back, skip-right and skip-left to
		// its left. Show and TTS sit above next, from back's left edge to the parent's right edge.
		case 4:
			btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);
			btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnSkipRightParams.addRule(RelativeLayout.LEFT_OF, R.id.bExBack);

			btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bSkipRight);

			btnShowParams.addRule(RelativeLayout.ABOVE, R.id.bExNext);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnShowParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.bExBack);

			btnTTSParams.addRule(RelativeLayout.ABOVE, R.id.bExNext);
			btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			btnTTSParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.bExBack);

			btnNext.setLayoutParams(btnRightParams);
			btnBack.setLayoutParams(btnLeftParams);
			btnSkipRight.setLayoutParams(btnSkipRightParams);
			btnSkipLeft.setLayoutParams(btnSkipLeftParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);
			break;

		// Mirror image of case 4: back at the left edge, then next, skip-left and skip-right to
		// its right. Show and TTS sit above back, from the parent's left edge to next's right
		// edge.
		case 5:
			btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);
			btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnSkipLeftParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExNext);

			btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bSkipLeft);

			btnShowParams.addRule(RelativeLayout.ABOVE, R.id.bExBack);
			btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnShowParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bExNext);

			btnTTSParams.addRule(RelativeLayout.ABOVE, R.id.bExBack);
			btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			btnTTSParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bExNext);

			btnNext.setLayoutParams(btnRightParams);
			btnBack.setLayoutParams(btnLeftParams);
			btnSkipRight.setLayoutParams(btnSkipRightParams);
			btnSkipLeft.setLayoutParams(btnSkipLeftParams);
			btnShow.setLayoutParams(btnShowParams);
			btnTTS.setLayoutParams(btnTTSParams);
			break;
		}
	}
	/**
	 * Returns the screen diagonal in inches, computed from pixels divided by dpi on each axis. Any
	 * failure returns 0.0, which the caller treats as a phone.
	 */
	public double getScreenSizeAsDPI() {

		double size = 0.0;
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// For example, 1280 by 800 pixels at 213 dpi gives about 6.01 by 3.76 inches.
			float screenWidth  = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			// In that example the diagonal is sqrt(36.1 + 14.1), about 7.09 inches, so onCreate
			// sets isSmartPhone to false.
			size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
		} catch (Throwable t) {
		}
		return size;
	}

	/**
	 * Loads font sizes, the shrink length and the auto-shrink flag into fields. If no preference
	 * is saved, the defaults are 25, 25, 16, 16, 20 and true.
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

	@Override
	protected void onResume() {
		super.onResume();
		// Any text-to-speech engine is stopped and released each time the activity comes to the
		// front.
		ttsClose();
	}
	/**
	 * These two callbacks are required by the interface and are left empty.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}
	/**
	 * Swipes refresh the screen the same way the navigation buttons do.
	 */
	@Override
	public void onPageSelected(int position) {
		getContent();
	}
	/**
	 * Opens Dialog_AskLeo for the current words if the unit language is supported, and shows an
	 * alert otherwise. Requires lang, set by setLeoButton, and word1 and word2, set by the last
	 * getContent.
	 */
	private void doLeoSearch() {

		// Both branches test the same list of supported codes. They differ only in using a neutral
		// or a positive OK button in the alert.
		if (lang.equals("de")) {
			if (!unitLNG.equals("uk") && !unitLNG.equals("usa") && !unitLNG.equals("fra") && !unitLNG.equals("ita") && !unitLNG.equals("esp") 
					&& !unitLNG.equals("rus") && !unitLNG.equals("chn")
					&& !unitLNG.equals("0") && !unitLNG.equals("3") && !unitLNG.equals("5") && !unitLNG.equals("9") && !unitLNG.equals("10")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alertNoLeoSupTitle)
				.setIcon(R.drawable.searchglass_dark)
				.setMessage(R.string.alertNoLeoSupMsg)
				.setNeutralButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// Passes the unit name and both words of the page shown.
				Intent myIntent = new Intent(this, Dialog_AskLeo.class);
				myIntent.putExtra("stored_UnitName", unitName); 
				myIntent.putExtra("stored_Word1", word1); 
				myIntent.putExtra("stored_Word2", word2); 
				startActivityForResult(myIntent, 0);
			}
		} else {
			if (!unitLNG.equals("uk") && !unitLNG.equals("usa") && !unitLNG.equals("fra") && !unitLNG.equals("ita") && !unitLNG.equals("esp") 
					&& !unitLNG.equals("rus") && !unitLNG.equals("chn") && !unitLNG.equals("0") && !unitLNG.equals("3") && !unitLNG.equals("5") 
					&& !unitLNG.equals("9") && !unitLNG.equals("10")) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alertNoLeoSupTitle)
				.setIcon(R.drawable.searchglass_dark)
				.setMessage(R.string.alertNoLeoSupMsg)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				Intent myIntent = new Intent(this, Dialog_AskLeo.class);
				myIntent.putExtra("stored_UnitName", unitName); 
				myIntent.putExtra("stored_Word1", word1); 
				myIntent.putExtra("stored_Word2", word2); 
				startActivityForResult(myIntent, 0);
			}
		}
	}
}
