/*
 * Runs a flashcard exercise over one unit's vocabulary. onCreate reads the unit name, the switch,
 * error-only and dynamic-switch flags and an ordered list of vocabulary IDs from the launching
 * intent. getContent then loads the card at the 1-based position iRowCount and shows one side
 * until the show button reveals the other. The navigation methods move iRowCount, reload the card
 * through getContent and save the position in a preference file for that unit, so reopening the
 * unit resumes there. Disabling, deleting and shuffling change the database or the ID list, then
 * start a new instance of this activity with the new list and finish the current one. A side
 * drawer, a slide-up panel with the card's note and status, text-to-speech started through onInit,
 * and six button arrangements make up the rest of the screen.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.PorterDuff;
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
 * Acts as the click listener for every button registered in onCreate and as the TextToSpeech init
 * listener, so all button handling goes through the switch in onClick and speech only starts once
 * the engine reports back in onInit.
 */
public class Menu_Exercise extends SherlockActivity implements View.OnClickListener, TextToSpeech.OnInitListener {
	ImageButton btnTTS, btnDisable, btnDisabledList, btnEdit, btnShuffle, btnNext, btnBack, btnSkipRight, btnSkipLeft, btnShow, btnLeo;
	Button btnInfoDisVocs;
	TextView txtVUnit, txtVWordCount, txtVWord1, txtVWord2, txtVLeitnerStat, txtVTestStat, txtVNote;
 	ImageView imgVLeitnerStat, imgVLightBulb, imgVVocTestStat, imgVPin;
	EditText eTWord1, eTWord2, eTNote;
	/**
	 * proVersion is set from the package name in checkVersion before anything else runs.
	 * ProVersion is set to true only inside hideProVersionContent, so code that runs before that
	 * call sees ProVersion as false even in the pro package.
	 */
	boolean end, bEditMode, deleteConfirmed, mainWordNotChanged, bShuffleClicked, proVersion, ProVersion = false;
	
	/**
	 * The flags are the strings "true" and "false" and are compared with equals. sSwitchWords
	 * "true" means the second phrase is asked and the first is the answer. sErrorStatus holds what
	 * getErrorStatus returned for the current card: "correct", "" or an error count.
	 */
	String sSwitchWords = "false", sDisWordCount = "", word1, word2, sRowCount, startCount = "", unitName,
			sErrorStatus = "", onlyError = "false", sErrorVoc = "false", sShuffleCards = "false", sDynSwitch = "false",
			sTempWord1, sTempWord2, sLeitnerStat, lang, fLang, hLang, unitPrefName, sWordCount, WORD1, WORD2;
	/**
	 * iRowCount is a 1-based position in listVocIDs and iWordCount is that list's size, so the
	 * current card's ID is always listVocIDs.get(iRowCount - 1). The S font sizes are the normal
	 * ones and the L sizes apply once a text reaches shrinklength characters.
	 */
	int result, iRowCount, iDisWordCount = 0, iWordCount, iVocCount = 0, word1FontSizeS, word2FontSizeS, word1FontSizeL, word2FontSizeL, shrinklength;
	private String ttsPhrase;
	Activity appContext;
	public String ttsLNG;
	private TextToSpeech mTts;
	private ProgressBarAsync mProgressbarAsync;
	Intent myExcIntent, myDisVocIntent;
	ActionBar myActionBar;
	float defaultTextSize;
	private ProgressDialog mProgressDialogDisable, mProgressDialogShuffle;
	/**
	 * Selects one of the six arrangements, 0 to 5, in setButtonLayout. The value 99 from the
	 * intent means that the arrangement stored under "LayoutState" is used instead.
	 */
	int btnLayoutStatus = 0;
	RelativeLayout laySlideUpMenu;
	SharedPreferences displayPrefs, lastVocPrefs;
	SharedPreferences.Editor myEditor;
	SQL_Handle_DBVocData sqlVocHelper;
	SQL_Handle_DBUnit sqlUnitHelper;
	SharedPreferences buttonLayoutPrefs, showDisableDialogPrefs, navDrawerExcPrefs;
	/**
	 * slideUpMenu starts true, and deviceIsTablet sets it to false for screens of 6.5 inches or
	 * more in landscape before onCreate checks it.
	 */
	boolean oldAndroid = false, autoShrink, showDisableDialog = true, staticNavDrawer,
			dontStart = false, bBulbVisible = false, slideUpMenu = true; 
	String leoWord1 = "", leoWord2 = "";
	/**
	 * Holds the vocabulary IDs, as strings, in exercise order. onCreate replaces it with the
	 * intent's list, and deleteRow and the background task reload it from the database before
	 * restarting the activity.
	 */
	ArrayList<String> listVocIDs = new ArrayList<String>();
	private MenuDrawer mDrawer;
	private MenuDrawerListAdapter mDrawerListAdapter;
	private ListView mDrawerList;
	/**
	 * Screen diagonal in inches, set by deviceIsTablet and read by setMenuDrawer to choose the
	 * drawer width for mid-sized screens.
	 */
	Double screenSize;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setMenuDrawer and hideProVersionContent, because both read proVersion:
		// the drawer adds its settings entries only for the pro package.
		checkVersion();
		super.onCreate(savedInstanceState);
			
		appContext = this;
		
		// setMenuDrawer also installs the content view through the drawer, so every findViewById
		// below depends on it running first. deviceIsTablet is evaluated before it and sets
		// screenSize and slideUpMenu, which are used later in this method.
		setMenuDrawer(deviceIsTablet());		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);			// Lautstärkeregler auf Medien
		
		btnNext = (ImageButton) findViewById(R.id.bExNext);
		btnBack = (ImageButton) findViewById(R.id.bExBack);
		btnSkipLeft = (ImageButton) findViewById(R.id.bSkipLeft);
		btnSkipRight = (ImageButton) findViewById(R.id.bSkipRight);
		btnShow = (ImageButton) findViewById(R.id.bExShow);
		btnTTS = (ImageButton) findViewById(R.id.bTTS);
		imgVLightBulb = (ImageView) findViewById(R.id.imgViewLightBulb);
		imgVPin = (ImageView) findViewById(R.id.imgViewPin);
		btnDisable = (ImageButton) findViewById(R.id.btn_dis_voc);
		btnDisabledList = (ImageButton) findViewById(R.id.btn_dis_voclist);
		btnShuffle = (ImageButton) findViewById(R.id.bShuffle);
		btnEdit = (ImageButton) findViewById(R.id.bEdit);
		btnLeo = (ImageButton) findViewById(R.id.btnLeo);
		btnInfoDisVocs = (Button) findViewById(R.id.bInfoDisVocs);
		laySlideUpMenu = (RelativeLayout) findViewById(R.id.slideUpPanelGrip);
			
		btnTTS.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSkipLeft.setOnClickListener(this);
		btnSkipRight.setOnClickListener(this);
		btnShow.setOnClickListener(this);
		btnDisable.setOnClickListener(this);
		btnDisabledList.setOnClickListener(this);
		btnLeo.setOnClickListener(this);
		btnShuffle.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnInfoDisVocs.setOnClickListener(this);

		txtVWord1 = (TextView) findViewById(R.id.tvWord1);
		txtVWord2 = (TextView) findViewById(R.id.tvWord2);
		eTWord1 = (EditText) findViewById(R.id.etWord1);
		eTWord2 = (EditText) findViewById(R.id.etWord2);
		eTNote = (EditText) findViewById(R.id.etNote);
		txtVUnit = (TextView) findViewById(R.id.tvExWordCount);
		txtVWordCount = (TextView) findViewById(R.id.tvExUnit);
		
		// The pin stays hidden until setSlideUpPanelContent or the note watcher finds a non-empty
		// note for the current card.
		imgVPin.setVisibility(View.GONE);
		
		// slideUpMenu may already be false here, because deviceIsTablet turns the panel off for
		// large screens in landscape.
		if(slideUpMenu) setSlideUpMenu();
		
		sqlVocHelper = new SQL_Handle_DBVocData(this);
		sqlUnitHelper = new SQL_Handle_DBUnit(this);
		
		// One task instance serves both disabling and shuffling. An AsyncTask can be executed only
		// once, and each of the two paths finishes this activity in onPostExecute.
		mProgressbarAsync = new ProgressBarAsync();
		
		mProgressDialogDisable = new ProgressDialog(this);		
		mProgressDialogDisable.setTitle(getString(R.string.processDialogDisVocHeader));
		mProgressDialogDisable.setCancelable(false);
		mProgressDialogDisable.setMessage(getString(R.string.processDialogDisVocMSG));
		
		mProgressDialogShuffle = new ProgressDialog(this);		
		mProgressDialogShuffle.setTitle(getString(R.string.processDialogShuffleVocHeader));
		mProgressDialogShuffle.setCancelable(false);
		mProgressDialogShuffle.setIcon(R.drawable.av_repeat_dark);
		mProgressDialogShuffle.setMessage(getString(R.string.processDialogShuffleVocMSG));
						
		myExcIntent = new Intent(this, Menu_Exercise.class);
		myDisVocIntent = new Intent(this, ListMenu_DisabledVocs.class);
		
		// The launching intent must supply these extras, and stored_count must be a decimal
		// integer string or parseInt throws.
		Bundle extras = getIntent().getExtras(); 
		unitName = extras.getString("stored_UnitName");
		sRowCount = extras.getString("stored_count");
		// This start position is replaced further down by the position saved for the unit, so
		// stored_count only counts when nothing was saved yet and the saved default of 1 applies
		// instead.
		iRowCount = Integer.parseInt(sRowCount);
		sSwitchWords = extras.getString("stored_status");
		onlyError = extras.getString("only_error");
		sShuffleCards = extras.getString("shuffled");		
		sDynSwitch = extras.getString("dynamic_switch");
		btnLayoutStatus = extras.getInt("button_position");
		listVocIDs = extras.getStringArrayList("voc_id_array");
		
		SQL_Handle_DBVocData sqlGetWordCount = new SQL_Handle_DBVocData(this);
		sqlGetWordCount.open();
		// iVocCount counts every vocabulary entry of the unit, independent of the filtered or
		// shuffled list in listVocIDs.
		iVocCount = sqlGetWordCount.getWordCount(unitName);		// Check how many Vocs exists in the current unit
		sqlGetWordCount.close();
		
		sqlUnitHelper.open();
		fLang = sqlUnitHelper.getFLang(unitName);
		hLang = sqlUnitHelper.getHLang(unitName);
		sqlUnitHelper.close();

		// A home language code shorter than two characters is replaced from the device language: a
		// German device gives "ger" and any other gives "uk", so "0" becomes "uk" on an English
		// device.
		if(hLang.length() < 2){		//* check if the language is a System provided language
			if(Locale.getDefault().getLanguage().equals("de")){
				hLang = "ger";
			} else {
				hLang = "uk";
			}
		}
		
		// Needs both the button views and fLang, so it has to run after both are loaded. It also
		// sets ProVersion, which onClick and onInit read.
		hideProVersionContent();
		
		getDisplayPrefs();
		
		// load button layout and disable dialog preferences
		buttonLayoutPrefs = getSharedPreferences("CardBoxButtonLayoutPrefs" , MODE_PRIVATE);
		showDisableDialogPrefs = getSharedPreferences("showDisableDialogPrefs" , MODE_PRIVATE);
		showDisableDialog = showDisableDialogPrefs.getBoolean("showDisableDialogPrefs", true);
		// The unit name becomes part of a preference file name, so getPrefName replaces its
		// slashes first.
		unitPrefName = getPrefName(unitName);

		lastVocPrefs = getSharedPreferences("LastVocExcercizePrefs_" + unitPrefName , MODE_PRIVATE);
        // Resumes at the position saved under "Voc" for this unit, with 1 as the default. If the
        // list is now shorter than that position, for example a saved 12 with 8 IDs, the exercise
        // restarts at card 1.
        iRowCount = lastVocPrefs.getInt("Voc", 1);
        if(iRowCount > listVocIDs.size()) iRowCount = 1;

        // The intent passes 99 when the arrangement the user last chose in the options menu should
        // be used.
        if(btnLayoutStatus == 99){
            btnLayoutStatus = buttonLayoutPrefs.getInt("LayoutState", 0);
        }

        setButtonLayout(btnLayoutStatus);

		// Must be set before getContent, which loads a card only while iRowCount is at most
		// iWordCount.
		iWordCount = listVocIDs.size();

        getContent();

        eTNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String input = eTNote.getText().toString();
                // Skips the write when the text equals the note last loaded or written for this
                // card, which is the case for the setText in setSlideUpPanelContent. Any other
                // change writes the whole note again, once per keystroke.
                if(!input.equals(noteContentBeforeChange)) {
                    if(!input.equals("")){
                        imgVPin.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams imgVPinParams = (RelativeLayout.LayoutParams)imgVPin.getLayoutParams();
                        imgVPinParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        if(!bBulbVisible) {
                            imgVPinParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        }
                        imgVPin.setLayoutParams(imgVPinParams);
                    } else {
                        input = "";
                        imgVPin.setVisibility(View.INVISIBLE);
                    }
                    String vocID = listVocIDs.get(iRowCount - 1);
                    SQL_Handle_DBVocData sqlNoteHandler = new SQL_Handle_DBVocData(appContext);
                    sqlNoteHandler.open();
                    sqlNoteHandler.setNote(vocID, input);
                    sqlNoteHandler.close();
                    noteContentBeforeChange = input;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
		
	}
	
	// ##########################################################################################
	// get the Phrases(Text) out of the database and load them into the TextView fields
	private void getContent() {
		
		// With the dynamic switch on, each card load draws a number from 1 to 10: 1 to 5 asks the
		// second phrase and 6 to 10 asks the first, so for example a 7 sets "false". Both cases
		// are equally likely.
		if(sDynSwitch.equals("true")){
 			
 			Random rand = new Random();
 			int basis = 10;
 			int zufallszahl = rand.nextInt(basis) + 1;  
 			if(zufallszahl <=5){
 				sSwitchWords = "true";
 			} else if(zufallszahl > 5){
 				sSwitchWords = "false";
 			}
 			
 		} 
		
		// Reads the font settings again on every card load, so changes made in the display
		// settings screen apply once onResume calls this method.
		getDisplayPrefs();
		
		sqlVocHelper.open(); 
		iDisWordCount = sqlVocHelper.getDisabledWordCount(unitName);	// Anzahl der deaktivierten Wörter ermitteln.
		sqlVocHelper.close();

		sDisWordCount = String.valueOf(iDisWordCount);
		
		// The info button appears only when the unit has at least one disabled card, and a tap on
		// it reports their count.
		if(iDisWordCount > 0){
			btnInfoDisVocs.setVisibility(View.VISIBLE);
		} else {
			btnInfoDisVocs.setVisibility(View.INVISIBLE);
		}
		
		
		
		// Every card load returns to the question state: the edit fields are hidden, the show
		// button is visible and the speech button is hidden until the answer is revealed.
		eTWord1.setVisibility(View.GONE);
		eTWord2.setVisibility(View.GONE);
		
		btnTTS.setVisibility(View.GONE);
		btnShow.setVisibility(View.VISIBLE); 
		
		// Resets both text views to the normal size before loading, so a smaller size chosen for a
		// long text on the previous card does not carry over.
		txtVWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, word1FontSizeS);
		txtVWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, word2FontSizeS);

		// When the position is past the end of the list, no card is loaded and the views keep
		// their previous content.
		if(iRowCount <= iWordCount){
		
			sqlVocHelper.open();
			// getVocByID takes the card ID and a column index; here 2 gives the first phrase and 3
			// the second.
			word1 = sqlVocHelper.getVocByID(listVocIDs.get(iRowCount - 1), 2);	// get Phrase no.1 from the database
			word2 = sqlVocHelper.getVocByID(listVocIDs.get(iRowCount - 1), 3);
			sqlVocHelper.close();
			
			// Whatever the switch state, leoWord1 holds the side shown as the question and
			// leoWord2 the answer; both are sent as extras to Dialog_AskLeo.
			if(sSwitchWords.equals("false")){
				txtVWord1.setText(word1);
				leoWord1 = word1;
				txtVWord2.setText("");
				leoWord2 = word2;
			} else {
				txtVWord1.setText(word2);
				leoWord1 = word2;
				leoWord2 = word1;
				txtVWord2.setText("");
			}
			
			txtVUnit.setText(unitName);
			// Shows the position and the list size, for example the Voc label followed by 3 / 20.
			txtVWordCount.setText(getString(R.string.Voc) + iRowCount + " / " + iWordCount);
			
			// prüfe ob String Länge grösser als die gespeicherte Variable
			if(autoShrink == true){
				// With the defaults, a question of 20 or more characters switches from size 25 to
				// the long-text size of 16, while 19 characters keep size 25.
				if(txtVWord1.getText().length() >= shrinklength){
					txtVWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, word1FontSizeL);
				}
			}
			
			// Must run before setSlideUpPanelContent, which reads the sErrorStatus and
			// bBulbVisible values this call sets.
			setErrorButton();

            setSlideUpPanelContent();
		} 
			
	}
	
	// ##########################################################################################
	// start TTS
	@Override 
	public void onInit(int initStatus) {
		
		if (initStatus == TextToSpeech.SUCCESS) {  
			// setLanguage sets result to the engine's return code, and sets androidSupLang to
			// false when the code is not in its table; both are checked together below.
			setLanguage(fLang);
			if(result==TextToSpeech.LANG_MISSING_DATA || result==TextToSpeech.LANG_NOT_SUPPORTED || androidSupLang == false){
				AppMsg.makeText(this, getString(R.string.errorTTSNoLang), AppMsg.STYLE_ORANGE).show();
			} else {
				// Each slash becomes a period with spaces around it before speaking, so "car/auto"
				// is spoken as "car  .  auto".
				ttsPhrase = deleteSlash(ttsPhrase);
				// The text is spoken in the pro package, or in the lite package when the unit's
				// foreign language code is "uk"; any other lite case only shows a message.
				if(ProVersion || fLang.equals("uk")){
					mTts.speak(ttsPhrase, TextToSpeech.QUEUE_FLUSH, null);
				} else {
					AppMsg.makeText(this, getString(R.string.liteVersTTS), AppMsg.STYLE_ORANGE).show();
				}
			}
		} else {
			AppMsg.makeText(this, getString(R.string.errorInitTTS), AppMsg.STYLE_RED).show();
		}
	}  
	
	/**
	 * Becomes false when setLanguage gets a code that is not in its table; onInit then reports a
	 * missing language instead of speaking.
	 */
	private boolean androidSupLang = true;
	/**
	 * Maps the unit's language codes, both the short names and the numeric strings, to locales for
	 * the engine; "fra" and "3" both give fr_FR, and "lat" uses the German locale.
	 */
	private void setLanguage(String lang) {
		if(lang.equals("0") || lang.equals("uk")) {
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
			Locale myLocale = new Locale("es", "ES");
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

	// ##########################################################################################
	//終了処理
	public void ttsClose() {
		// Don't forget to shutdown!
		if (mTts != null) {
			// stop ends any speech in progress and shutdown frees the engine. Each speech tap and
			// each onResume calls this method, so only one engine exists at a time.
			mTts.stop();
			mTts.shutdown();
		}
	}
	
	// ##########################################################################################
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.btn_dis_voc:
			
			// In the pro package, a card with a recorded error (sErrorVoc is set to "true" in
			// setErrorButton) cannot be disabled.
			if(!sErrorVoc.equals("false") && ProVersion){
				
				AppMsg.makeText(this, getString(R.string.ErrVocCantDisabled), AppMsg.STYLE_ORANGE_SHORT).show();
				
			} else if(iWordCount > 1){
				
				// The confirmation is shown until the user confirms once: the positive button
				// stores false, and later disables go straight to disableVoc. This instance still
				// keeps its own showDisableDialog value, so the change applies from the next
				// start.
				if(showDisableDialog){
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.alertDisVocTitle)
					       .setMessage(R.string.alertDisVocMsg)
					       .setPositiveButton(R.string.disableVoc, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   
					        	   myEditor = showDisableDialogPrefs.edit();
					        	   myEditor.putBoolean("showDisableDialogPrefs", false);
					        	   myEditor.commit();
					        	   
					        	   disableVoc();
					           }
					       })
					       .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					builder.create().show();
					
				} else {
					
					disableVoc();
				}
				
			} else {
				
				AppMsg.makeText(this, getString(R.string.dialogDisVoc), AppMsg.STYLE_ORANGE).show();
			}
			
			break;
			
		case R.id.btn_dis_voclist:
			
			// The list of disabled cards opens only when there is at least one. The current
			// position and all the exercise flags go along, so that screen can start a matching
			// exercise again.
			if(iDisWordCount > 0){
				
				startCount = String.valueOf(iRowCount);
				
				myDisVocIntent.putExtra("stored_UnitName", unitName);
				myDisVocIntent.putExtra("stored_wrdCount", sDisWordCount);
				myDisVocIntent.putExtra("stored_count", startCount);
				myDisVocIntent.putExtra("stored_status", sSwitchWords);
				myDisVocIntent.putExtra("only_error", onlyError);
				myDisVocIntent.putExtra("dynamic_switch", sDynSwitch);
				myDisVocIntent.putExtra("button_position", btnLayoutStatus);
				startActivityForResult(myDisVocIntent, 0);
				
			} else {
				
				// With no disabled cards, a plain dialog with centered text explains this instead.
				Dialog d = new Dialog(this);
				d.setTitle(R.string.advice); 
				TextView tv = new TextView(this); 
				tv.setText(getString(R.string.dialogNoDisVoc)); 
				tv.setGravity(Gravity.CENTER);
				d.setContentView(tv);  
				d.show(); 
			}
			
			break;
		
 		case R.id.bInfoDisVocs:
 	
 		   	// The count comes from sDisWordCount, which getContent refreshes on every card load.
 		   	String toastText = getString(R.string.InfoDisabledVocs1) + sDisWordCount + getString(R.string.InfoDisabledVocs2);
 		   	AppMsg.makeText(this, toastText, AppMsg.STYLE_BLUE_SHORT).show();
 		   	
            break;

		case R.id.bTTS:
			
			// Speaking happens in onInit, which the engine calls once it is ready, and each tap
			// releases the engine of the tap before and creates a new one. The button is visible
			// only after the answer is shown, which sets ttsPhrase.
			ttsClose();
			mTts = new TextToSpeech(this, this);
			// A rate of 1.0 is the engine's normal speaking speed. The actual speaking happens
			// later in onInit, using the ttsPhrase set when the answer was shown.
			mTts.setSpeechRate(1.0f);		
			
			break;

		case R.id.bExNext:

			goForward();

			break;

		case R.id.bExBack:

			goBack();

			break;
			
		case R.id.bExShow:
			
			// Both branches reveal the answer, which is word2 in normal mode and word1 in switched
			// mode. ttsPhrase is word2 in both branches, so the spoken phrase does not follow the
			// switch.
			if(sSwitchWords.equals("false")){
				txtVWord2.setText(word2);
				btnTTS.setVisibility(View.VISIBLE);
				btnShow.setVisibility(View.INVISIBLE);
				ttsPhrase = word2;
			} else {
				btnTTS.setVisibility(View.VISIBLE);
				btnShow.setVisibility(View.INVISIBLE);
				sSwitchWords = "true";
				txtVWord2.setText(word1);
				ttsPhrase = word2;
			}
			// The lite version keeps the speech button hidden as hideProVersionContent set it.
			if(!ProVersion && !fLang.equals("0") && !fLang.equals("uk") && !fLang.equals("usa")){
				btnTTS.setVisibility(View.INVISIBLE);
			}
			
			// prüfe ob String Länge grösser als die gespeicherte Variable
			if(autoShrink == true){
				// The answer line gets the smaller long-text size on the same rule as the question
				// in getContent: with the defaults, 20 or more characters.
				if(txtVWord2.getText().length() >= shrinklength){
					txtVWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, word2FontSizeL);
				}
			}
			
			break;
		
		case R.id.bSkipLeft:
			
			skipLeft();
			
			break;
			
		case R.id.bSkipRight:
			
			skipRight();
			
			break;
			
		case R.id.bLightBulb:
			
			// An error count is reported together with the number of errors; both "correct" and an
			// empty status lead to the correctly answered message.
			if(!sErrorStatus.equals("correct") && !sErrorStatus.equals("")){
				AppMsg.makeText(this, getString(R.string.InfoErrCount1) + sErrorStatus + getString(R.string.InfoErrCount2), AppMsg.STYLE_ORANGE).show();
			} else {
				AppMsg.makeText(this, getString(R.string.VocCorrAnswered), AppMsg.STYLE_GREEN).show();
			}
			
			break;
		
		case R.id.btnLeo:
			
			// The device language only selects between two branches that accept the same foreign
			// language codes: uk, usa, fra, ita, esp, rus, chn and the numeric codes 0, 3, 5, 9
			// and 10.
			lang = Locale.getDefault().getLanguage();

			if(lang.equals("de")){
				
				if(fLang.equals("uk") || fLang.equals("usa") || fLang.equals("fra") || fLang.equals("ita") 
							|| fLang.equals("esp") || fLang.equals("rus") || fLang.equals("chn") 
							|| fLang.equals("0") || fLang.equals("3") || fLang.equals("5") 
							|| fLang.equals("9") || fLang.equals("10")){
					
					// Passes the unit and both sides of the current card, with the question side
					// first as getContent stored them.
					Intent myIntent = new Intent(this, Dialog_AskLeo.class);
					myIntent.putExtra("stored_UnitName", unitName); 
					myIntent.putExtra("stored_Word1", leoWord1);
					myIntent.putExtra("stored_Word2", leoWord2);
					startActivityForResult(myIntent, 0);
				
				} else {
					
					// Foreign languages outside the accepted list get an information dialog with a
					// single OK button instead of the Dialog_AskLeo screen.
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.alertNoLeoSupTitle)
						   .setIcon(R.drawable.searchglass_dark)
						   .setMessage(R.string.alertNoLeoSupMsg)
					       .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					               // Benutzer drückt den OK Button
					        	   dialog.cancel();
					           }
					       });                                                    
					// Dialog erzeugen und anzeigen
					AlertDialog alert = builder.create();
					alert.show();
					
				}
				
			} else {
				
				if(fLang.equals("uk") || fLang.equals("usa") || fLang.equals("fra") || fLang.equals("ita") 
						|| fLang.equals("esp") || fLang.equals("rus") || fLang.equals("chn") 
						|| fLang.equals("0") || fLang.equals("3") || fLang.equals("5") 
						|| fLang.equals("9") || fLang.equals("10")){
				
					Intent myIntent = new Intent(this, Dialog_AskLeo.class);
					myIntent.putExtra("stored_UnitName", unitName); 
					myIntent.putExtra("stored_Word1", leoWord1);
					myIntent.putExtra("stored_Word2", leoWord2);
					startActivityForResult(myIntent, 0);
				
				} else {
					
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.alertNoLeoSupTitle)
						   .setIcon(R.drawable.searchglass_dark)
						   .setMessage(R.string.alertNoLeoSupMsg)
					       .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					               // Benutzer drückt den OK Button
					        	   dialog.cancel();
					           }
					       });                                                    
					// Dialog erzeugen und anzeigen
					AlertDialog alert = builder.create();
					alert.show();
					
				}
			
			}
			
			break;
			
			case R.id.bEdit:
			
			// toggle between edit mode and saving the changes
			if(bEditMode == false){
				
				bEditMode = true;

				// The first edit field always holds the side shown as the question: the trimmed
				// word1 and word2 in normal mode, and word2 and word1 untrimmed in switched mode.
				// sTempWord1 and sTempWord2 keep these starting values for the comparison when
				// saving.
				if(sSwitchWords.equals("false")){ 
					sTempWord1 = word1.trim();
					sTempWord2 = word2.trim();
				} else {
					sTempWord1 = word2;
					sTempWord2 = word1;
				}

				txtVWord1.setVisibility(View.GONE);
				txtVWord2.setVisibility(View.GONE);
				eTWord1.setVisibility(View.VISIBLE);
				eTWord2.setVisibility(View.VISIBLE);
				
				// setTextSize with a bare number uses scaled pixels, while getContent sizes the
				// text views in dip.
				eTWord1.setTextSize(word1FontSizeS);
				eTWord2.setTextSize(word2FontSizeS);
				
				eTWord1.setText(sTempWord1);
				eTWord2.setText(sTempWord2);
				
				btnEdit.setImageResource(R.drawable.content_save); 	// Wechsel zu Save / Discard
  				btnEdit.invalidate();
				// While editing, the shuffle button shows a discard icon, and its click handler
				// below opens the delete confirmation instead of shuffling.
				btnShuffle.setImageResource(R.drawable.content_discard);
				btnShuffle.invalidate();
				
				// prüfe ob String Länge grösser als die gespeicherte Variable
				if(eTWord1.getText().length() >= shrinklength){
					// The same length rule as for the text views: with the defaults, 20 or more
					// characters switch the field to size 16.
					eTWord1.setTextSize(word1FontSizeL);
				}	
				
				if(eTWord2.getText().length() >= shrinklength){
					eTWord2.setTextSize(word2FontSizeL);
				}	
				
			} else {
			
				String newWord1 = eTWord1.getText().toString().trim();
				String newWord2 = eTWord2.getText().toString().trim();
				
				String wordChecker = newWord1;
				
				// The comparison ignores case, so an edit that only changes letter case, such as
				// "house" to "House", counts as no change and nothing is written. The view below
				// still shows the text as it was typed.
				if(sTempWord1.equalsIgnoreCase(newWord1) && sTempWord2.equalsIgnoreCase(newWord2)) {
					
				} else {
				
					mainWordNotChanged = false;
					
					// wordChecker always holds the new first-column phrase, because in switched
					// mode that phrase sits in the second edit field. mainWordNotChanged is true
					// when that phrase is equal to its old value, ignoring case.
					if(sSwitchWords.equals("false")){
						wordChecker = newWord1;
						if(sTempWord1.equalsIgnoreCase(newWord1)) mainWordNotChanged = true;
					} else {
						wordChecker = newWord2;
						if(sTempWord2.equalsIgnoreCase(newWord2)) mainWordNotChanged = true;
					}
					
					SQL_Handle_DBVocData sqlObject = new SQL_Handle_DBVocData(this);
			 		sqlObject.open();
			 		boolean vocIsUnique = true;
			 		// Only the first-column phrase must be unique within the unit. An unchanged
			 		// first phrase skips that demand, so the translation alone can be edited.
			 		vocIsUnique = sqlObject.checkIfVocIsUnique(unitName, wordChecker);
			 		sqlObject.close();
			 		
			 		if(vocIsUnique == true || mainWordNotChanged == true){
			 			
			 			boolean bStringHasLetters1 = stringHasLetters(newWord1);
				 		boolean bStringHasLetters2 = stringHasLetters(newWord2);
				 		
				 		// Both phrases need at least one letter, so an entry such as "123" or an
				 		// empty field is rejected with a dialog and not saved.
				 		if(bStringHasLetters1 == true && bStringHasLetters2 == true){
				 			
				 			// check switch status
				 			if(sSwitchWords.equals("false")){
				 				// The edit fields are mapped back to the columns, undoing the
				 				// switch, so WORD1 is always the first-column phrase.
				 				WORD1 = newWord1;
				 				WORD2 = newWord2;
							} else {
				 				WORD1 = newWord2;
				 				WORD2 = newWord1;
							}
				 			
				 			// Standardisiere den Eintrag WORD2
				 			if(WORD2.contains("/") == true){
				 				// getCleanString splits only at the first slash, so this step runs
				 				// only when a slash is present.
				 				WORD2 = getCleanString(WORD2);
				 			}
				 				 			
				 			SQL_Handle_DBVocData sqlHelper = new SQL_Handle_DBVocData(this);
   							sqlHelper.open(); 
   							// Writes both columns for the current card ID. The getContent call
   							// after it reloads the card from the database, and the lines after the
   							// if-chain then overwrite both text views with the edited words.
   							sqlHelper.updateByRowId(listVocIDs.get(iRowCount - 1), WORD1, WORD2);
   							sqlHelper.close(); 
   							
   							getContent();
   							
				 		} else {
				 			Dialog d = new Dialog(this);
							d.setTitle(getString(R.string.InvalidInput)); 
							TextView tv = new TextView(this); 
							tv.setText(getString(R.string.ERRInvalidWords)); 
							d.setContentView(tv);  
							d.show(); 
				 		}
			 			
			 		} else {
	
			 			// When the new first phrase already exists in the unit, the user sees the
			 			// duplicate message, and newWord1 and newWord2 revert to the values from
			 			// before editing, so the display shows the unchanged card.
			 			if(mainWordNotChanged == false){
			 				
				 			String sequence = "";
				 			
				 			if(sSwitchWords.equals("false")){
					 			sequence = "\n\n" + getString(R.string.VocExists1)  + " \"" + newWord1 + "\" " + getString(R.string.VocExists2) + "\n\n"; 
				 			} else {
					 			sequence = "\n\n" + getString(R.string.VocExists1)  + " \"" + newWord2 + "\" " + getString(R.string.VocExists2) + "\n\n"; 
				 			}				 				
					 			
					 		Dialog d = new Dialog(this);
					 		d.setTitle(getString(R.string.InvalidInput)); 
					 		TextView tv = new TextView(this); 
					 		tv.setText(sequence);  
					 		d.setContentView(tv);  
					 		d.show(); 

							if(sSwitchWords.equals("false")){
					 			newWord1 = sTempWord1;
					 			newWord2 = sTempWord2;
								} else {
					 			newWord1 = sTempWord2;
					 			newWord2 = sTempWord1;
								}
			 				
			 			} 
			 			
			 		}
				 		
					
				}
				
				// Leaves edit mode whatever the outcome of the save: the text views come back and
				// the edit and shuffle icons are restored.
				txtVWord1.setVisibility(View.VISIBLE);
				txtVWord2.setVisibility(View.VISIBLE);
				eTWord1.setVisibility(View.GONE);
				eTWord2.setVisibility(View.GONE);
					
				txtVWord1.setText(newWord1); 		// new Word landet in den MainView
				txtVWord2.setText(newWord2); 		// new Word landet in den MainView
				
				btnEdit.setImageResource(R.drawable.content_edit); 	// Wechsel zurück zu Edit / Shuffle
  				btnEdit.invalidate();
				btnShuffle.setImageResource(R.drawable.av_repeat);
				btnShuffle.invalidate();
					
				bEditMode = false;

			}
			
			break;
			
			case R.id.bShuffle:

			if(bEditMode == false){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.alertShuffleVocMsg)
				       .setCancelable(false)
				       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   
				        	    // Tells ProgressBarAsync to shuffle instead of disabling the
				        	    // current card; disableVoc starts the same task with this flag
				        	    // left false.
				        	    bShuffleClicked = true;

				        	    // The progress dialog appears only for lists of more than 100
				        	    // cards; smaller lists run the task without it.
				        	    if(iWordCount > 100){
				        	    	mProgressDialogShuffle.show();
								}
				        	    
	    				    	mProgressbarAsync.execute();
				        	   
				           }
				       })
				       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
				
				
			} else {
					
				deleteConfirmed = false;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.alertDelVocMsg)
				       .setCancelable(false)
				       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   
				        	   // deleteRow removes the card from the database and restarts the
				        	   // exercise, so the edit state ends with this activity.
				        	   deleteRow();
				        	   
				           }
				       })
				       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				                dialog.cancel();
				           }
				       });
				AlertDialog alert = builder.create();
				alert.show();
				
			}

			break;
			
		} // switch


	} // onClick

	/**
	 * Needs at least two cards in the list, so the last card of an exercise cannot be deleted.
	 * After deleting, the ID list is reloaded from the database with the same error-only filter.
	 */
	protected void deleteRow() {
		
		if(iWordCount > 1){
			
			sqlVocHelper.open(); 
			sqlVocHelper.deleteVoc(listVocIDs.get(iRowCount - 1));	// delete current Voc

			if(onlyError.equals("true")){
				// In this call the third argument is true in error-only mode; the shuffle path in
				// ProgressBarAsync passes true as the second argument.
				listVocIDs = sqlVocHelper.getVocIdArray(unitName, false, true, true);		// reload List of VocIDs  --> Only Error Vocs
			} else {
				listVocIDs = sqlVocHelper.getVocIdArray(unitName, false, false, true);		// reload List of VocIDs  --> All
			}
			
			sqlVocHelper.close(); 
			
			// The result goes out as stored_count. With 10 cards, deleting card 10 gives "1",
			// while deleting card 4 gives "4", the position now taken by the former card 5.
			if(iRowCount == iWordCount){
				startCount = "1";
			} else {
				startCount = String.valueOf(iRowCount);
			}	
			
			myExcIntent.putExtra("stored_UnitName", unitName);
			myExcIntent.putExtra("stored_status", sSwitchWords);
			myExcIntent.putExtra("stored_count", startCount);
			myExcIntent.putExtra("only_error", onlyError);
			myExcIntent.putExtra("dynamic_switch", sDynSwitch);
			myExcIntent.putExtra("button_position", btnLayoutStatus);
			myExcIntent.putExtra("voc_id_array", listVocIDs);
			
			// The new instance gets the reloaded list and starts without a transition, and finish
			// removes this one, so only one exercise screen stays on the stack.
			startActivityForResult(myExcIntent, 0);
			overridePendingTransition(0,0);

			AppMsg.makeText(this, getString(R.string.VocDeleted), AppMsg.STYLE_GREEN_SHORT).show();			
			
			finish();
			
		} else {
			
			AppMsg.makeText(this, getString(R.string.cannotDeleteLastVoc), AppMsg.STYLE_ORANGE_SHORT).show();    	  
		}				
		
	}
	
	/**
	 * Replaces every slash with a period with two spaces on each side, for example "big/large"
	 * becomes "big  .  large", before the text is passed to the speech engine.
	 */
	private String deleteSlash(String phrase) {
		return phrase.replace("/", "  .  ");
	}

	/**
	 * Returns true if at least one character counts as a letter for Character.isLetter, letters of
	 * any script included. An empty string or only digits and punctuation give false.
	 */
	private boolean stringHasLetters(String stringValue) {
		
		boolean check = false;
		
	    for (int i = 0; i<stringValue.length(); i++) {
	        if(Character.isLetter(stringValue.charAt(i))){
	        	check = true;
	        }
	       
	    }
	    
	    return check;
    
	}
	
	/**
	 * The input must contain a slash, because a missing one would make substring fail. The text is
	 * split at the first slash and both parts are trimmed, so " big  /  large " becomes
	 * "big/large"; any later slashes stay in the second part.
	 */
	private String getCleanString(String strFromFieldFWord) {
		
		int iPosDelim;
		int iLengthString = strFromFieldFWord.length();
		String word1 = "", word2 = "", cleanString = "";
		
		iPosDelim = strFromFieldFWord.indexOf("/");
		
		word1 = strFromFieldFWord.substring(0, iPosDelim);    
    	word2 = strFromFieldFWord.substring(iPosDelim + 1, iLengthString);
    	
    	word1 = word1.trim();
    	word2 = word2.trim();
    	
    	// Runs of four, three and then two spaces are each replaced by one space in that order, so
    	// "a    b" becomes "a b", and a run of seven spaces also ends as one.
    	word1 = word1.replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ");
    	word2 = word2.replaceAll("    ", " ").replaceAll("   ", " ").replaceAll("  ", " ");
    	
    	cleanString = word1 + "/" + word2;
    	
    	return cleanString;
		
	}
	
	// ##########################################################################################
	// get the next phrase
	private void goForward() {
		
		// Moves to the next card and wraps from the last to the first, so with 20 cards position
		// 20 goes to 1. Each move is saved under "Voc" so the unit resumes at that card.
		if (iRowCount < iWordCount) {
			iRowCount++;
			sRowCount =  String.valueOf(iRowCount); 
     		getContent();
		} else {
			iRowCount = 1;
			getContent(); 
		}

		myEditor = lastVocPrefs.edit();
 		myEditor.putInt("Voc", iRowCount); 
 		myEditor.commit();
	}

	// ##########################################################################################
	// get the previous phrase
	private void goBack() {
		
		if (iRowCount > 1) {
			iRowCount--;
			sRowCount = String.valueOf(iRowCount);
			getContent();
		} else {
			// Wraps from the first card to the last. Math.max keeps the position at 1 when the
			// list is empty.
			iRowCount = Math.max(iWordCount, 1); 
     		getContent();
		} 

		myEditor = lastVocPrefs.edit();
 		myEditor.putInt("Voc", iRowCount); 
 		myEditor.commit();
	}
	
	/**
	 * Runs the same task as shuffling, with bShuffleClicked false so that it disables the current
	 * card. The dialog appears only for more than 100 cards, as for shuffling.
	 */
	public void disableVoc(){
        if(iWordCount > 100){
        	mProgressDialogDisable.show();
		}

        mProgressbarAsync.execute();

	}
	
	// ##########################################################################################
	// skip +10 phrases
	private void skipRight() {
		
		// Jumps ahead when at least 10 cards are left after the current one, and from card 1 by 9,
		// so the stops are 1, 10, 20 and so on. With 25 cards: 1 goes to 10, 10 goes to 20, and 20
		// wraps to 1, because only 5 cards remain.
		if( (iWordCount - iRowCount) >= 10){
			if(iRowCount == 1){
				iRowCount += 9;
			} else {
				iRowCount += 10;
			}
			sRowCount = String.valueOf(iRowCount);
			getContent();
		} else {
			iRowCount = 1; 
     		getContent();
		}
		

		myEditor = lastVocPrefs.edit();
 		myEditor.putInt("Voc", iRowCount); 
 		myEditor.commit();
	}

	// ##########################################################################################
	// skip -10 phrases
	private void skipLeft() {
		
		// Jumps back by 10 from positions above 10, and otherwise wraps to the last card. With 25
		// cards, 20 goes to 10, and 10 goes to 25.
		if( iRowCount > 10){
			iRowCount -= 10;
			sRowCount = String.valueOf(iRowCount);
			getContent();
		} else {
			iRowCount = Math.max(iWordCount, 1); 
     		getContent();
		}

		myEditor = lastVocPrefs.edit();
 		myEditor.putInt("Voc", iRowCount); 
 		myEditor.commit();
	}
	
	/**
	 * Reads the current card's test status and sets the light bulb: green for "correct", hidden
	 * for an empty status, and red for anything else, which is an error count. bBulbVisible tells
	 * the note pin whether to leave room for the bulb, and sErrorVoc blocks disabling in the pro
	 * package.
	 */
	private void setErrorButton() {
		
		sErrorVoc = "false";	// will set the dis_voc_button Status to false
		
		sqlVocHelper.open();
		sErrorStatus = sqlVocHelper.getErrorStatus(listVocIDs.get(iRowCount - 1));
		sqlVocHelper.close();						

		if(sErrorStatus.equals("correct")){
			imgVLightBulb.setVisibility(View.VISIBLE);
			imgVLightBulb.setBackgroundResource(R.drawable.btn_light_bulb_green_default);
			bBulbVisible = true;
		} else if(sErrorStatus.equals("")){
			imgVLightBulb.setVisibility(View.INVISIBLE);
			bBulbVisible = false;
		} else {
			imgVLightBulb.setVisibility(View.VISIBLE);
			sErrorVoc = "true";	// will set the dis_voc_button Status to true
			imgVLightBulb.setBackgroundResource(R.drawable.btn_light_bulb_red_default);
			bBulbVisible = true;
		}
		
	}
	
	/**
	 * Releases any speech engine and reloads the card, so changes made in screens started from
	 * here, such as the display settings or the disabled list, appear on return. On first start
	 * this follows the getContent call in onCreate, so a card is loaded twice, and with the
	 * dynamic switch the second draw decides which side is asked.
	 */
	protected void onResume() {
        super.onResume();
        
        ttsClose();
        
        getContent();
	}

	@Override
	protected void onDestroy() {
		ttsClose();
		super.onDestroy();
	}
	
	private void hideProVersionContent() {
		// Multiplies the six navigation button backgrounds with fixed colors, in both the lite and
		// the pro package.
		btnNext.getBackground().setColorFilter(0xFF696969, PorterDuff.Mode.MULTIPLY);
		btnBack.getBackground().setColorFilter(0xFF696969, PorterDuff.Mode.MULTIPLY);
		btnSkipRight.getBackground().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
		btnSkipLeft.getBackground().setColorFilter(0xFF000000, PorterDuff.Mode.MULTIPLY);
		btnShow.getBackground().setColorFilter(0xFF1874CD, PorterDuff.Mode.MULTIPLY);
		btnTTS.getBackground().setColorFilter(0xFF7A378B, PorterDuff.Mode.MULTIPLY);

		// In the lite package the pro buttons and the bulb are hidden, and the two status rows of
		// the slide-up panel get a height of 0. The speech button remains for the foreign language
		// codes "0", "uk" and "usa".
		if(proVersion == false){
			btnLeo.setVisibility(View.INVISIBLE);
			btnShuffle.setVisibility(View.INVISIBLE);
			btnEdit.setVisibility(View.INVISIBLE);
			imgVLightBulb.setVisibility(View.INVISIBLE);
			
			if(!fLang.equals("0") && !fLang.equals("uk") && !fLang.equals("usa")){
				btnTTS.setVisibility(View.INVISIBLE);
			}

            LinearLayout layLeitnerStatus = (LinearLayout) findViewById(R.id.layLeitnerStatus);
            LinearLayout layVocTestStatus = (LinearLayout) findViewById(R.id.layVocTestStatus);

            ViewGroup.LayoutParams params = layLeitnerStatus.getLayoutParams();
            params.height = 0;

            ViewGroup.LayoutParams params1 = layVocTestStatus.getLayoutParams();
            params1.height = 0;

		} else {
			ProVersion = true;
		}
		
	}
	
	/**
	 * Every button's parameters first lose each rule that any arrangement sets, because the same
	 * parameter objects are reused and rules left over from the previous arrangement would
	 * conflict with the new ones. The show and speech buttons always share one position, and only
	 * one of them is visible at a time.
	 */
	private void setButtonLayout(int status) {

		RelativeLayout.LayoutParams btnRightParams = (RelativeLayout.LayoutParams) btnNext.getLayoutParams();
		RelativeLayout.LayoutParams btnLeftParams = (RelativeLayout.LayoutParams) btnBack.getLayoutParams();
		RelativeLayout.LayoutParams btnSkipRightParams = (RelativeLayout.LayoutParams) btnSkipRight.getLayoutParams();
		RelativeLayout.LayoutParams btnSkipLeftParams = (RelativeLayout.LayoutParams) btnSkipLeft.getLayoutParams();
		RelativeLayout.LayoutParams btnShowParams = (RelativeLayout.LayoutParams) btnShow.getLayoutParams();
		RelativeLayout.LayoutParams btnTTSParams = (RelativeLayout.LayoutParams) btnTTS.getLayoutParams();

		// Layout für btnLeft zurücksetzen
	    btnLeftParams.addRule(RelativeLayout.RIGHT_OF, 0);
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

		// Layout für btnNext zurücksetzen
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
		
		// Layout für btnSkipLeft zurücksetzen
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
		
		// Layout für btnSkipRight zurücksetzen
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
		
		// Layout für btnShow zurücksetzen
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
		
		// Layout für btnTTS zurücksetzen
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
		
		switch(status){
	
			// Bottom row with the skip buttons at both edges, back and next inside them, and show
			// centered between back and next.
			case 0:

				//********************************************************************
				// Layout für btnNext einstellen
				btnRightParams.addRule(RelativeLayout.LEFT_OF, R.id.bSkipRight);			// align to Button
				btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent
				
				// Layout für btnLeft einstellen
				btnLeftParams.addRule(RelativeLayout.RIGHT_OF, R.id.bSkipLeft);				// align to Button
				btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent

				// Layout für btnSkipRight einstellen
				btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);				// align to parent

				// Layout für btnSkipLeft einstellen
				btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);				// align to parent

				// Layout für btnShow einstellen
				btnShowParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);				// align to Button
				btnShowParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);				// align to Button
				btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);					// align to parent
				btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent
				
				// Layout für btnTTS einstellen
				btnTTSParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);				// align to Button
				btnTTSParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);					// align to Button
				btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);						// align to parent
				btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent
				
				// Setze Veränderungen auf alle Buttons
		    	btnNext.setLayoutParams(btnRightParams);
		    	btnBack.setLayoutParams(btnLeftParams);
		    	btnSkipRight.setLayoutParams(btnSkipRightParams);
		    	btnSkipLeft.setLayoutParams(btnSkipLeftParams);
		    	btnShow.setLayoutParams(btnShowParams);
		    	btnTTS.setLayoutParams(btnTTSParams);
				
				break;
				
			// Bottom row with show in the center, back and next on both sides of it, and the skip
			// buttons outside those.
			case 1:

				//********************************************************************
				// Layout für btnNext einstellen
				btnRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExShow);				// align to Button
				btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent

				// Layout für btnLeft einstellen
				btnLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExShow);				// align to Button
				btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent

				// Layout für btnSkipRight einstellen
				btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExNext);			// align to Button

				// Layout für btnSkipLeft einstellen
				btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExBack);			// align to Button

				// Layout für btnShow einstellen
				btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);					// align to parent
				btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent
				
				// Layout für btnTTS einstellen
				btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);						// align to parent
				btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent
				
				// Setze Veränderungen auf alle Buttons
		    	btnNext.setLayoutParams(btnRightParams);
		    	btnBack.setLayoutParams(btnLeftParams);
		    	btnSkipRight.setLayoutParams(btnSkipRightParams);
		    	btnSkipLeft.setLayoutParams(btnSkipLeftParams);
		    	btnShow.setLayoutParams(btnShowParams);
		    	btnTTS.setLayoutParams(btnTTSParams);
		    	
				break;

			// Same order as arrangement 0, but placed below the top layout instead of along the
			// bottom.
			case 2:

				//********************************************************************
				// Layout für btnSkipRight einstellen
				btnSkipRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);			// align to top
				btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);				// align to parent
				
				// Layout für btnSkipLeft einstellen
				btnSkipLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);			// align to top
				btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);				// align to parent

				// Layout für btnNext einstellen
				btnRightParams.addRule(RelativeLayout.LEFT_OF, R.id.bSkipRight);			// align to Button
				btnRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);				// align to top
				
				// Layout für btnLeft einstellen
				btnLeftParams.addRule(RelativeLayout.RIGHT_OF, R.id.bSkipLeft);				// align to Button
				btnLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);				// align to top

				// Layout für btnShow einstellen
				btnShowParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);				// align to Button 
				btnShowParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);				// align to Button
				btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);					// align to parent
				btnShowParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);				// align to top
				
				// Layout für btnTTS einstellen
				btnTTSParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);				// align to Button 
				btnTTSParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);					// align to Button
				btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);						// align to parent
				btnTTSParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);				// align to top
				
				// Setze Veränderungen auf alle Buttons
		    	btnNext.setLayoutParams(btnRightParams);
		    	btnBack.setLayoutParams(btnLeftParams);
		    	btnSkipRight.setLayoutParams(btnSkipRightParams);
		    	btnSkipLeft.setLayoutParams(btnSkipLeftParams);
		    	btnShow.setLayoutParams(btnShowParams);
		    	btnTTS.setLayoutParams(btnTTSParams);


				break;

			// Same order as arrangement 1, but placed below the top layout.
			case 3:
				
				//********************************************************************
				// Layout für btnNext einstellen
				btnRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExShow);				// align to Button
				btnRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);				// align to top

				// Layout für btnLeft einstellen
				btnLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExShow);				// align to Button
				btnLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);				// align to top

				// Layout für btnSkipRight einstellen
				btnSkipRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
				btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExNext);			// align to Button

				// Layout für btnSkipLeft einstellen
				btnSkipLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
				btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExBack);			// align to Button

				// Layout für btnShow einstellen
				btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);					// align to parent
				btnShowParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);				// align to top
				
				// Layout für btnTTS einstellen
				btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);						// align to parent
				btnTTSParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);				// align to top
				
				// Setze Veränderungen auf alle Buttons
		    	btnNext.setLayoutParams(btnRightParams);
		    	btnBack.setLayoutParams(btnLeftParams);
		    	btnSkipRight.setLayoutParams(btnSkipRightParams);
		    	btnSkipLeft.setLayoutParams(btnSkipLeftParams);
		    	btnShow.setLayoutParams(btnShowParams);
		    	btnTTS.setLayoutParams(btnTTSParams);


				break;

			// All buttons grouped at the bottom right: next in the corner, then back, skip right
			// and skip left to its left, and show above them from the left edge of back to the
			// parent's right edge.
			case 4:
				
				//********************************************************************
				// Layout für btnNext einstellen
				btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent
				btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);					// align to parent

				// Layout für btnLeft einstellen
				btnLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);				// align to Button
				btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent

				// Layout für btnSkipRight einstellen
				btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnSkipRightParams.addRule(RelativeLayout.LEFT_OF, R.id.bExBack);			// align to Button

				// Layout für btnSkipLeft einstellen
				btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bSkipRight);			// align to Button

				// Layout für btnShow einstellen
				btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);					// align to parent
				btnShowParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.bExBack);
				btnShowParams.addRule(RelativeLayout.ABOVE, R.id.bExNext);					// align to top
				
				// Layout für btnTTS einstellen
				btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);					// align to parent
				btnTTSParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.bExBack);
				btnTTSParams.addRule(RelativeLayout.ABOVE, R.id.bExNext);					// align to top
				
				// Setze Veränderungen auf alle Buttons
		    	btnNext.setLayoutParams(btnRightParams);
		    	btnBack.setLayoutParams(btnLeftParams);
		    	btnSkipRight.setLayoutParams(btnSkipRightParams);
		    	btnSkipLeft.setLayoutParams(btnSkipLeftParams);
		    	btnShow.setLayoutParams(btnShowParams);
		    	btnTTS.setLayoutParams(btnTTSParams);

				break;

			// The mirror of arrangement 4 at the bottom left: back in the corner, then next, skip
			// left and skip right to its right, and show above them from the parent's left edge to
			// the right edge of next.
			case 5:

				//********************************************************************
				// Layout für btnLeft einstellen
				btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);					// align to parent
				btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent

				// Layout für btnNext einstellen
				btnRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);				// align to Button
				btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);					// align to parent

				// Layout für btnSkipLeft einstellen
				btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnSkipLeftParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExNext);			// align to Button

				// Layout für btnSkipRight einstellen
				btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bSkipLeft);		// align to Button

				// Layout für btnShow einstellen
				btnShowParams.addRule(RelativeLayout.ABOVE, R.id.bExBack);					// align to top
				btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				btnShowParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bExNext);
				
				// Layout für btnTTS einstellen
				btnTTSParams.addRule(RelativeLayout.ABOVE, R.id.bExBack);					// align to top
				btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				btnTTSParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bExNext);
				
				// Setze Veränderungen auf alle Buttons
		    	btnNext.setLayoutParams(btnRightParams);
		    	btnBack.setLayoutParams(btnLeftParams);
		    	btnSkipRight.setLayoutParams(btnSkipRightParams);
		    	btnSkipLeft.setLayoutParams(btnSkipLeftParams);
		    	btnShow.setLayoutParams(btnShowParams);
		    	btnTTS.setLayoutParams(btnTTSParams);
		    	
				break;
			
		} // switch
		
	} // Method
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
         
        // The action bar shows the unit name, and the layout submenu stays visible as an action.
        // onOptionsItemSelected finds it again by its title.
        myActionBar = getSupportActionBar();
        myActionBar.setTitle(unitName);
        myActionBar.setIcon(R.drawable.ic_action_menu_drawer_cardbox);
	     
        SubMenu sub = menu.addSubMenu(getString(R.string.btnLayout)).setIcon(R.drawable.btn_leitner_btn_pos);  
        MenuItem subMenu1Item = sub.getItem();  
        subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);  
	     
	     return true;  
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item){
         
       //handle presses according to ID
       
	   if (item.getItemId() == android.R.id.home) {
		   // The home icon opens or closes the side drawer. Handling then continues with the title
		   // check below.
		   mDrawer.toggleMenu();
       }
           
       String sClickedItem = item.getTitle().toString(); 
       
       if (sClickedItem.equals(getString(R.string.btnLayout))) {
           
    	   // Cycles through the arrangements 0 to 5 and wraps from 5 to 0. The choice is stored
    	   // under "LayoutState", which onCreate uses whenever the intent passes 99.
    	   if(btnLayoutStatus < 5){
    		   btnLayoutStatus++;
    	   } else {
    		   btnLayoutStatus = 0;
    	   }
    	   
    	   myEditor = buttonLayoutPrefs.edit(); 
           myEditor.putInt("LayoutState", btnLayoutStatus);
           myEditor.commit();
    	   
    	   setButtonLayout(btnLayoutStatus);
    	   

       }
       
       return true;
	
	}

	/**
	 * The defaults are 25 for normal text, 16 for long text and a long-text threshold of 20
	 * characters, with automatic shrinking on.
	 */
	private void getDisplayPrefs() {
		
		//load size values out of preferences
		displayPrefs = getSharedPreferences("CardBoxDisplayPrefs", MODE_PRIVATE); 
		word1FontSizeS = displayPrefs.getInt("SFontSizeWord1", 25); 
		word2FontSizeS = displayPrefs.getInt("SFontSizeWord2",25);
		word1FontSizeL = displayPrefs.getInt("LFontSizeWord1",16);
		word2FontSizeL = displayPrefs.getInt("LFontSizeWord2",16);
		shrinklength = displayPrefs.getInt("shrinkLength", 20);
		autoShrink = displayPrefs.getBoolean("autoShrink", true);
		
	}

    /**
     * On tablets the drawer is static when the stored preference says so, and an overlay
     * otherwise; phones always get an overlay. The drawer also installs the activity layout. The
     * entry list mixes Category headers, which cannot be clicked, with clickable Item rows, and
     * the click handler identifies rows by their text, so the labels must stay distinct.
     */
    private void setMenuDrawer(boolean tablet) {

        navDrawerExcPrefs = getSharedPreferences("navDrawerExcPrefs", MODE_PRIVATE);
        staticNavDrawer = navDrawerExcPrefs.getBoolean("staticNavDrawer", true);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 	// Virtuelle Tastatur bei öffnen unterdrücken

        if(tablet){

            if(staticNavDrawer){
                mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.STATIC, Position.START, MenuDrawer.MENU_DRAG_CONTENT);	// Static
            } else {
                mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.START, MenuDrawer.MENU_DRAG_CONTENT);	// Overlay
            }

        } else {
            mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.START, MenuDrawer.MENU_DRAG_CONTENT);	// Overlay
        }

        mDrawer.setContentView(R.layout.menu__exercise);

        final List<Object> items = new ArrayList<Object>();
        items.add(new Category(""));
        items.add(new Category("Navigation"));
        items.add(new Item(getString(R.string.title_activity_main_menu), R.drawable.menu_drawer_home));
        items.add(new Item(getString(R.string.title_activity_showUnits), R.drawable.menu_drawer_unit_list));
        items.add(new Category(""));
        items.add(new Item(getString(R.string.btnShowVocList), R.drawable.menu_drawer_list));
        items.add(new Item(getString(R.string.bStartLeitner), R.drawable.menu_drawer_leitner));
        items.add(new Item(getString(R.string.btnVocTest), R.drawable.menu_drawer_voctest));

        // The display settings entry and its header exist only in the pro package.
        if (proVersion) {
            items.add(new Category(""));
            items.add(new Category(getString(R.string.settings)));
            items.add(new Item(getString(R.string.displaySettings), R.drawable.menu_drawer_display));
        }

        mDrawer.setSlideDrawable(R.drawable.ic_navigation_drawer);
        mDrawer.setDrawerIndicatorEnabled(true);

        // Tablets get an extra entry whose label offers the opposite of the current drawer mode.
        // The click handler toggles the stored mode, which setMenuDrawer reads again on the next
        // start.
        if(tablet){

            String navDrawertext;

            if(staticNavDrawer){
                navDrawertext = getString(R.string.NavDrawerDisable);
            } else {
                navDrawertext = getString(R.string.NavDrawerEnable);
            }

            items.add(new Category(""));
            items.add(new Category(getString(R.string.NavDrawer)));
            items.add(new Item(navDrawertext, R.drawable.disable_navigation_drawer));

        }

        mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);

        mDrawerList = new ListView(this);
        mDrawerListAdapter = new MenuDrawerListAdapter(items);
        mDrawerList.setAdapter(mDrawerListAdapter);
        mDrawerList.setOnItemClickListener(mItemClickListener);
        mDrawer.setMenuView(mDrawerList);

        mDrawer.setDropShadowEnabled(false);

        // Screens with a diagonal between 6.5 and 8.5 inches get a fixed drawer size of 240; other
        // sizes keep the library's default.
        if (screenSize > 6.5  && screenSize < 8.5) mDrawer.setMenuSize(240);
    }
	
	/**
	 * The adapter uses two view types, so a recycled row from a header is never reused for an Item
	 * row. Header rows are disabled, so only Item rows can be clicked. Both row layouts must
	 * inflate to a TextView, because getView casts the inflated view.
	 */
	private class MenuDrawerListAdapter extends BaseAdapter {
        private List<Object> mItems;
        MenuDrawerListAdapter(List<Object> items) {
            mItems = items;
        }
        public int getCount() {
            return mItems.size();
        }
        public Object getItem(int position) {
            return mItems.get(position);
        }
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
            return getItem(position)  instanceof Item;
        }
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            Object item = getItem(position);
            if (item instanceof Category) {
                if (v == null) {
                    v = getLayoutInflater().inflate(R.layout.menu_row_category, parent, false);
                }
                ((TextView) v).setText(((Category) item).mTitle);
            } else {
                if (v == null) {
                    v = getLayoutInflater().inflate(R.layout.menu_row_item, parent, false);
                }
                TextView tv = (TextView) v;
                tv.setText(((Item) item).mTitle);
                tv.setCompoundDrawablesWithIntrinsicBounds(((Item) item).mIconRes, 0, 0, 0);
            }
            // Save the position of this item for later
            v.setTag(R.id.mdActiveViewPosition, position);
            // Check if active
            if (position == mActivePosition) {
                mDrawer.setActiveView(v, position);
            }
            return v;
        }
    }
	
	/**
	 * -1 means that no drawer row has been tapped yet.
	 */
	private int mActivePosition = -1;
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
         
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mActivePosition = position;
            mDrawer.setActiveView(view, position);
            // By default, launching a target closes this activity. A refused vocabulary test and
            // the drawer mode toggle, which only takes effect after a restart, are the exceptions.
            Boolean bFinish = true;
            
            // The tapped row's text is compared with the string resources to decide which screen
            // to open, so a label change in the resources must keep each label distinct.
            String text = ((TextView) view).getText().toString();
    		
        	if(text.equals(getString(R.string.title_activity_main_menu))){

        		// Main menu and vocabulary list are opened with CLEAR_TOP and without animation,
        		// and the check at the end of this method finishes this activity.
        		Intent i = new Intent(appContext, Menu_Main.class);
    	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	        startActivityForResult(i, 0);
    	        
        	} else if(text.equals(getString(R.string.title_activity_showUnits))){

        		Intent myIntent = new Intent(appContext, ListMenu_MyUnits.class);
            	startActivityForResult(myIntent, 0);  
            	
	        	finish();

        	} else if(text.equals(getString(R.string.btnShowVocList))){

        		Intent i = new Intent(appContext, ListMenu_MyVocs.class);
        		i.putExtra("stored_UnitName", unitName);
    	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    	        startActivityForResult(i, 0);
    	        
        	} else if(text.equals(getString(R.string.btnVocBox))){
        		
        		SQL_Handle_DBVocData sqlObject = new SQL_Handle_DBVocData(appContext);
                sqlObject.open();
                
                int iwordCount = sqlObject.getWordCount(unitName); 
                
                sqlObject.close();
        		
        		// A unit with no vocabulary entries gets a message instead of the preparation
        		// screen. bFinish stays true, so the activity still closes.
        		if(iwordCount > 0){
        			
                	Intent myIntent = new Intent(appContext, Dialog_Before_Excercise.class);
                	myIntent.putExtra("stored_UnitName", unitName);
            		myIntent.putExtra("stored_count", "1");
            		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        	myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                	startActivityForResult(myIntent, 0);
 
        		} else {
        			
        			String text1 = getString(R.string.exeptExcercize1);
        			String text2 = getString(R.string.exeptExcercize2);
        			
    		    	AppMsg.makeText(appContext, text1 + unitName + text2, AppMsg.STYLE_ORANGE).show();
        			
        		}
        		
        	} else if(text.equals(getString(R.string.bStartLeitner))){
        		
        		SQL_Handle_DBVocData sqlObject = new SQL_Handle_DBVocData(appContext);
                sqlObject.open();
                
                int iwordCount = sqlObject.getWordCount(unitName); 
                
                sqlObject.close();
        		
        		if(iwordCount > 0){
        			
                	Intent myIntent = new Intent(appContext, Dialog_Before_Leitner.class);
                	myIntent.putExtra("stored_UnitName", unitName);
            		myIntent.putExtra("stored_count", "1");
            		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        	myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                	startActivityForResult(myIntent, 0);
 
        		} else {
        			
        			String text1 = getString(R.string.exeptExcercize1);
        			String text2 = getString(R.string.exeptExcercize2);
        			
    		    	AppMsg.makeText(appContext,  text1 + unitName + text2, AppMsg.STYLE_ORANGE).show();
        			
        		}

        	} else if(text.equals(getString(R.string.btnVocTest))){
        		
        		try 
        		{ 
        			
                	SQL_Handle_DBVocData sqlHelper = new SQL_Handle_DBVocData(appContext); 	 
   				    sqlHelper.open();
   				    // The helper's temporary data from earlier tests is cleared first, then the
   				    // unit must have at least five entries. With four, the message names the unit
   				    // and the count, and this activity stays open.
   				    sqlHelper.deleteRowStatus();
   				    sqlHelper.deleteTempRowIds();
   				    sqlHelper.deleteUserInputs();
   				    sqlHelper.deleteTempErrorCount();
   				    sqlHelper.deleteSwitchStatus();
   				    sqlHelper.close(); 
   				    
   				    SQL_Handle_DBVocData sqlHelper3 = new SQL_Handle_DBVocData(appContext); 	 
				    sqlHelper3.open();
				    int iWordCount = sqlHelper3.getWordCount(unitName); 
   				    sqlHelper3.close();
				    
					if(iWordCount < 5){
						
						String text1 = getString(R.string.exeptVocTest1);
	        			String text2 = getString(R.string.exeptVocTest2);
	        			String text3 = getString(R.string.exeptVocTest3);
	        			
	    		    	AppMsg.makeText(appContext, text1 + unitName + text2 + iWordCount + text3, AppMsg.STYLE_ORANGE).show();
	    		    	dontStart = true;
	    		    	bFinish = false;
					}
   						 
   			    } catch (SQLException e) {
    				String errorMsg = e.toString();
    				//Open a new alerdialog to display the error 
    				Dialog d = new Dialog(appContext);
    				d.setTitle("SQLite Error"); 
    				TextView tv = new TextView(appContext); 
    				tv.setText(errorMsg); 
    				d.setContentView(tv); 
    				d.show();
    			} finally {
    				
    				// The finally block also runs after a database error, so the test screen opens
    				// unless dontStart was set by the count check.
    				if(dontStart == false){
    					
    					Intent myIntent = new Intent(appContext, Dialog_StartVocTest.class);
     					myIntent.putExtra("stored_UnitName", unitName);
     					myIntent.putExtra("multiUnitTest", false);
     					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	        			myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
     					startActivityForResult(myIntent, 0);

    				}
    				
    				
    			}
        		
        	} else if(text.equals(getString(R.string.displaySettings))){

        		Intent intent = new Intent(appContext, Menu_VocCardSettings.class); 
        		startActivityForResult(intent, 0);
		      
        	} else if(text.equals(getString(R.string.NavDrawerDisable)) || text.equals(getString(R.string.NavDrawerEnable))){

                // Only the stored preference changes here. The current drawer keeps its mode until
                // the activity is created again, which the message asks for, so this tap does not
                // finish the activity.
                if(staticNavDrawer){
                    staticNavDrawer = false;
                } else {
                    staticNavDrawer = true;
                }


                myEditor = navDrawerExcPrefs.edit();
                myEditor.putBoolean("staticNavDrawer", staticNavDrawer);
                myEditor.commit();

                AppMsg.makeText(appContext, getString(R.string.RestartAct), AppMsg.STYLE_GREEN_SHORT).show();

                bFinish = false;

            }

            // Every branch that starts a screen, including the empty-unit messages, closes the
            // drawer and finishes this activity, except the refused test and the drawer toggle.
            if(bFinish){
                mDrawer.closeMenu();
                finish();
            }
            
		}
		
	};

	/**
	 * A header row in the drawer: a title, possibly empty to act as a spacer, with no icon and no
	 * click action.
	 */
	private static class Category {
        String mTitle;
         
        Category(String title) {
            mTitle = title;
        }
    }
     
    /**
     * A clickable drawer row: its title is the text that the click handler compares, and the icon
     * is drawn to the left of it.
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
	 * Replaces each slash with the word BACKSLASH, so the unit "A/B" gives the preference file
	 * name part "ABACKSLASHB".
	 */
	private String getPrefName(String unit) {
    	
    	// replace slashes in the unit name for the preference file name
    	String prefName = unit.replaceAll("/", "BACKSLASH");
    	
    	return prefName;
    	
    }

    /**
     * doInBackground runs on a worker thread and reads and replaces fields of the activity.
     * onPostExecute then runs on the main thread, dismisses the matching progress dialog and
     * restarts the exercise with the new list. The bShuffleClicked flag decides which of the two
     * jobs runs.
     */
    private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			sqlVocHelper.open();
			
			if(bShuffleClicked == false){

				// Disables the current card, then reloads the ID list with the same error-only
				// filter.
				sqlVocHelper.disableRow(listVocIDs.get(iRowCount - 1));	// update current disable Status for current Voc
				if(onlyError.equals("true")){
					listVocIDs = sqlVocHelper.getVocIdArray(unitName, false, true, true);		// reload List of VocIDs  --> Only Error Vocs
				} else {
					listVocIDs = sqlVocHelper.getVocIdArray(unitName, false, false, true);		// reload List of VocIDs  --> All
				}
		
				if(iRowCount == iWordCount){
					startCount = "1";
				} else {
					startCount = String.valueOf(iRowCount);
				}	
			
			} else {
				
				if(onlyError.equals("true")){
					// Reloads the list with true as the second argument, the argument that marks
					// the shuffle path, again keeping the error-only filter.
					listVocIDs = sqlVocHelper.getVocIdArray(unitName, true, true, true);
				} else {
					listVocIDs = sqlVocHelper.getVocIdArray(unitName, true, false, true);
				}
			}                 
			sqlVocHelper.close();
			
			// The start position for the new instance: the first card if the current card was the
			// last, otherwise the same position. With 10 cards, disabling card 10 restarts at 1,
			// while disabling card 4 shows the card that followed it.
			if(iRowCount == iWordCount){
				startCount = "1";
			} else {
				startCount = String.valueOf(iRowCount);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(bShuffleClicked){
				
				mProgressDialogShuffle.dismiss();
				
			} else {
				
				mProgressDialogDisable.dismiss();
			}
	    	
			// The same extras as deleteRow. The new instance takes voc_id_array as its card order,
			// and its onCreate resets a position beyond the new list to 1.
			myExcIntent.putExtra("stored_UnitName", unitName);
	    	myExcIntent.putExtra("stored_status", sSwitchWords);
	    	myExcIntent.putExtra("stored_count", startCount);
	    	myExcIntent.putExtra("only_error", onlyError);
	    	myExcIntent.putExtra("dynamic_switch", sDynSwitch);
	    	myExcIntent.putExtra("button_position", btnLayoutStatus);
	    	myExcIntent.putExtra("voc_id_array", listVocIDs);
	    	
	    	startActivityForResult(myExcIntent, 0);
	    	overridePendingTransition(0,0);
	    	
	    	finish();
			
		}

	}

	/**
	 * Computes the diagonal in inches from the pixel sizes and densities. 1080 by 1920 pixels at
	 * 440 dpi gives about 2.45 and 4.36 inches, a diagonal of about 5.0, so the device counts as a
	 * phone and is held in portrait. If reading the metrics throws, size stays 0 and the device is
	 * treated as a phone.
	 */
	public boolean deviceIsTablet(){
		
		double size = 0;
		boolean isTablet = false;
		try {
		    DisplayMetrics dm = getResources().getDisplayMetrics();
		    float screenWidth  = dm.widthPixels / dm.xdpi;
		    float screenHeight = dm.heightPixels / dm.ydpi;
		    size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
		    screenSize = size;
		} catch(Throwable t) {

		}
		
		int iOrientation = this.getResources().getConfiguration().orientation;
		
		// Tablets in landscape drop the slide-up
		// panel. Devices under 6.5 inches are locked to portrait.
		if(size >= 6.5 && iOrientation == Configuration.ORIENTATION_LANDSCAPE){
			slideUpMenu = false;
			isTablet = true;
		} else if(size >= 6.5){
			isTablet = true;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		return isTablet;
	}

	private void checkVersion() {

		// Compares the package name with the fixed name of the pro package; every pro-only feature
		// in this class depends on the result.
		if(getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro")) {
			proVersion = true;
		} else {
			proVersion = false;
		}

	}

	/**
	 * noteContentBeforeChange holds the note last loaded or written for the current card, so the
	 * note watcher can skip text that is already stored.
	 */
	String note, noteBeforeChange, noteContentBeforeChange;

	private void setSlideUpMenu() {

		final SlidingUpPanelLayout layout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
		// The panel can stop at an anchor 0.3 of the way open, in addition to fully open and
		// closed.
		layout.setAnchorPoint(0.3f);

		layout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelExpanded(View panel) {
				// While the panel is fully open, only the grip layout drags it, and the drawer
				// opens only from an edge swipe. Collapsing the panel restores dragging from
				// anywhere.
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
	 * Fills the slide-up panel for the current card: its note, its Leitner box and its test
	 * status. It must run after setErrorButton, which sets sErrorStatus and bBulbVisible for this
	 * card.
	 */
	private void setSlideUpPanelContent() {

        imgVLeitnerStat = (ImageView)findViewById(R.id.ivLeitnerStat);
        imgVVocTestStat = (ImageView)findViewById(R.id.ivVocTestStat);
		txtVNote = (TextView)findViewById(R.id.tvNote);
		txtVTestStat = (TextView)findViewById(R.id.tvTestStat);
		txtVLeitnerStat = (TextView)findViewById(R.id.tvLeitnerStat);

		sqlVocHelper.open();
		note = sqlVocHelper.getNote(listVocIDs.get(iRowCount - 1));
		// Set before setText, so the note watcher sees text equal to the loaded note and does not
		// write it back to the database.
		noteContentBeforeChange = note;
		sqlVocHelper.close();

		eTNote.setText(note);

		if(note.length() > 0){

			imgVPin.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams imgVPinParams = (RelativeLayout.LayoutParams)imgVPin.getLayoutParams();
			// Removes the left alignment first and adds it again only when the bulb is hidden, so
			// the pin moves to the left edge when the bulb is hidden and otherwise stays in its
			// place next to the bulb.
			imgVPinParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			if(!bBulbVisible) {
				imgVPinParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			imgVPin.setLayoutParams(imgVPinParams);

		} else {

			imgVPin.setVisibility(View.INVISIBLE);
		}

		// show interval status in leitner
		String sLeitnerDisplayStat;

		sqlVocHelper.open();
		sLeitnerStat = sqlVocHelper.getVocablesLeitStatus(listVocIDs.get(iRowCount - 1));
		// The stored status must be an integer string. It is shown one higher, so a stored "0"
		// appears as box 1.
		int iLeitnerStat = Integer.parseInt(sLeitnerStat);
		iLeitnerStat += 1;
		sLeitnerDisplayStat = String.valueOf(iLeitnerStat);
		sqlVocHelper.close();

		txtVLeitnerStat.setText(getString(R.string.leitnerStatInfo1) + sLeitnerDisplayStat + getString(R.string.leitnerStatInfo2));

		// Values 0 to 4 choose a colored icon; any other value keeps the background from the
		// previous card.
		if(sLeitnerStat.equalsIgnoreCase("0")){
			imgVLeitnerStat.setBackgroundResource(R.drawable.switch_leit_red_small);
		} else if(sLeitnerStat.equalsIgnoreCase("1")){
			imgVLeitnerStat.setBackgroundResource(R.drawable.switch_leit_orange_small);
		} else if(sLeitnerStat.equalsIgnoreCase("2")){
			imgVLeitnerStat.setBackgroundResource(R.drawable.switch_leit_yellow_small);
		} else if(sLeitnerStat.equalsIgnoreCase("3")){
			imgVLeitnerStat.setBackgroundResource(R.drawable.switch_leit_blue_small);
		} else if(sLeitnerStat.equalsIgnoreCase("4")){
			imgVLeitnerStat.setBackgroundResource(R.drawable.switch_leit_green_small);
		}

		// The same three cases as setErrorButton: correct, not yet tested when the status is
		// empty, and otherwise the error count.
		if(sErrorStatus.equals("correct")){
			txtVTestStat.setText(getString(R.string.VocCorrAnswered));
			imgVVocTestStat.setBackgroundResource(R.drawable.btn_light_bulb_green_default);
		} else if(sErrorStatus.equals("")){
			txtVTestStat.setText(getString(R.string.VocNotTested));
			imgVVocTestStat.setBackgroundResource(R.drawable.action_bar_info);
		} else {
			txtVTestStat.setText(getString(R.string.InfoErrCount1) + sErrorStatus + getString(R.string.InfoErrCount2));
			imgVVocTestStat.setBackgroundResource(R.drawable.btn_light_bulb_red_default);
		}
	}
}
