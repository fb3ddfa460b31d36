/*
 * Shows a start screen for a vocabulary test, either for one unit or for several units at once,
 * and hands the chosen setup to the test screen. onCreate reads the unit details and word counts
 * from the database, builds the word-count choices in setSpinnerValues, and restores the
 * language-direction radio choice from the "startVocTestPrefs" preferences. checkVersion must run
 * before setSpinnerValues, and setAppLanguage before setForLanguage, because each later call reads
 * a field the earlier one sets. Tapping Start in onClick fetches the vocabulary IDs that match the
 * chosen entry, then starts Menu_VocTest with them and closes this screen.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;

import java.util.Locale;

public class Dialog_StartVocTest extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

	// Set up basis objects
	SharedPreferences myPrefs;
	SharedPreferences.Editor myEditor;

	// Set up Buttons
	Button btnOptions;
	ImageButton btnStart;

	// Set up the View
	ImageView imgVBoard;
	TextView myUnit;
	Spinner mySpinner;

	RadioButton radioMixLang;
	RadioButton radioStaticLang;
	RadioButton radioOnlyGerman;

	// Set up the local Strings and variables
	String unitName, sLang, hLang, fLang, appLang;
	String[] spinnerValues, listVocIDs, multiUnitArray;
	String sWordCount, all, err;
	/**
	 * Passed on as a String extra, not a boolean; it becomes "true" only when the error-words
	 * entry is chosen.
	 */
	String askErrWrd = "false";
	int iWordCount, iErrorCount;
	String bOnlyFWords ="false";
	/**
	 * Holds one of "mixed", "onlygerman" or "onlyforeign" and is sent to the test screen as
	 * "mix_word_status".
	 */
	String rbStatus = "mixed";

	// Set up the croutons value, to prevent to often updates
	int croutonMixedLang, croutonOnlyGerman, croutonStaticLang;

	// Variables
	boolean killActivity = false;
	boolean proVersion = false;
	boolean oldAndroid = false;
	boolean multiUnitTest = false;

	boolean bMixedLang = true;
	boolean bOnlyGerman = false;
	boolean bStaticLang = false;

	boolean bIgnoreBrackets;
	boolean bIgnoreCase;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Check the android Version
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			// Very old Android versions get the platform dialog theme set here, before
			// super.onCreate, so this activity is drawn as a dialog.
			setTheme(android.R.style.Theme_Dialog);
			oldAndroid = true;
		}
		// Set the normal contentView
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_start_voc_test);

		// Reverence the Buttons
		btnStart = (ImageButton) findViewById(R.id.bStartTest_Start);
		btnOptions = (Button) findViewById(R.id.btMoreOptions);

		// Reverence the TextView / Spinner and the ImageView
		myUnit = (TextView) findViewById(R.id.tvStartTest_Unit);
		mySpinner = (Spinner) findViewById(R.id.spStartTest_Words);

		radioMixLang = (RadioButton) findViewById(R.id.rbMixLang);
		radioStaticLang = (RadioButton) findViewById(R.id.rbStaticLang);
		radioOnlyGerman = (RadioButton) findViewById(R.id.rbOnlyGerman);

		imgVBoard = (ImageView) findViewById(R.id.imageViewBoard);
		imgVBoard.setVisibility(View.GONE);

		// set OnClickListener on the Buttons
		btnStart.setOnClickListener(this);
		btnOptions.setOnClickListener(this);


		// Receive the Surrent Unit name from the intent
		Bundle extras = getIntent().getExtras(); 
		unitName = extras.getString("stored_UnitName");
		// This array is read only when the multiUnitTest flag is true, so single-unit callers may
		// leave it out.
		multiUnitArray = extras.getStringArray("multiUnitArray"); // only set for multi unit tests
		multiUnitTest = extras.getBoolean("multiUnitTest");

		// A multi-unit test takes its language settings from the first unit in the array.
		if (multiUnitTest) {unitName = multiUnitArray[0];}


		// REVERENCE THE TOP UNIT NAME AND THE FOREIGN LANGUAGE
		SQL_Handle_DBUnit sqlUnit = new SQL_Handle_DBUnit(this);
		sqlUnit.open();
		fLang = sqlUnit.getFLang(unitName);
		hLang = sqlUnit.getHLang(unitName);
		sqlUnit.close();

		// check if not set, set the st default language
		if (hLang.length()<2) {
			String device_lang = Locale.getDefault().getLanguage();
			if (device_lang.equals("de")) {hLang = "ger";}
			else {hLang = "uk";}
		}
		setAppLanguage();
		// This needs appLang from setAppLanguage on the line above; with appLang still null,
		// setForLanguage would throw a NullPointerException.
		setForLanguage(fLang);
		// sLang holds spaces on both sides, so it joins the two string resources into one sentence
		// without extra padding.
		radioStaticLang.setText(getString(R.string.onlyForeignLang1) + sLang + getString(R.string.onlyForeignLang2));


		// Multi Unit Test -> Works react different
		// Set up the mySpinner feeds & SQL Helper Class
		if (multiUnitTest) {
			myUnit.setText(getString(R.string.multipleUnitVocTest1));

			SQL_Handle_DBVocData sqlVoc = new SQL_Handle_DBVocData(this);
			sqlVoc.open();
			iWordCount = sqlVoc.getMultiUnitWordCount(multiUnitArray);
			sqlVoc.close();
			// No unit error count is read for multi-unit tests, so setSpinnerValues treats the
			// selection as having no error words.
			iErrorCount = 0; 

			all = getString(R.string.MUtestAllWords);
			err = getString(R.string.testErrWords);
			// Must come before setSpinnerValues, whose choices depend on proVersion.
			checkVersion();
			setSpinnerValues();

			ArrayAdapter<String> spinnerArrayAdapter = 
					new ArrayAdapter<String>( this, android.R.layout.simple_dropdown_item_1line, spinnerValues);
			mySpinner.setAdapter(spinnerArrayAdapter);	
		}
		else {
			// Show on the TextView the current units name
			myUnit.setText(unitName);  

			SQL_Handle_DBVocData sqlHandle = new SQL_Handle_DBVocData(this);
			sqlHandle.open();
			// Get wordCount and set the values into the spinner      
			iWordCount = sqlHandle.getWordCount(unitName); 
			// Get the error count of the unit
			iErrorCount = sqlHandle.getUnitErrorCount(unitName); 
			sqlHandle.close();

			all = getString(R.string.testAllWords);
			err = getString(R.string.testErrWords);
			checkVersion();
			setSpinnerValues();

			// The free version hides the mixed-language choice and the more-options button.
			if (!proVersion) {
				radioMixLang.setVisibility(View.GONE);
				btnOptions.setVisibility(View.GONE);
			}

			ArrayAdapter<String> spinnerArrayAdapter = 
					new ArrayAdapter<String>( this, android.R.layout.simple_dropdown_item_1line, spinnerValues);
			mySpinner.setAdapter(spinnerArrayAdapter);
		}

		// Get data from last conversation
		myPrefs = getSharedPreferences("startVocTestPrefs", Context.MODE_PRIVATE);

		// Defaults differ by version: pro starts on mixed languages, free on the static
		// foreign-language choice, matching the hidden mixed button above.
		if (proVersion) {
			bMixedLang 	= myPrefs.getBoolean("MixedLang", true);
			bOnlyGerman = myPrefs.getBoolean("OnlyGerman", false);
			bStaticLang = myPrefs.getBoolean("StaticLang", false);
		} else {
			bMixedLang 	= myPrefs.getBoolean("MixedLang", false);
			bOnlyGerman = myPrefs.getBoolean("OnlyGerman", false);
			bStaticLang = myPrefs.getBoolean("StaticLang", true);
		}

		croutonMixedLang 	= myPrefs.getInt("croutonMixedLang", 0);
		croutonOnlyGerman   = myPrefs.getInt("croutonOnlyGerman", 0);
		croutonStaticLang	= myPrefs.getInt("croutonStaticLang", 0);

		// Mixed wins over only-German, which wins over static. If all three stored flags are
		// false, no button is checked and rbStatus keeps its "mixed" default.
		if (bMixedLang) {
			radioMixLang.setChecked(true);
			rbStatus = "mixed";
		} else if (bOnlyGerman) {
			radioOnlyGerman.setChecked(true);
			rbStatus = "onlygerman";	
		} else if (bStaticLang) {
			radioStaticLang.setChecked(true);
			rbStatus = "onlyforeign";
		} 
	}



	/**
	 * Builds the spinner entries from iWordCount, iErrorCount and proVersion. Numeric steps are
	 * offered up to the largest step that the word count reaches. Example: pro, 23 words and 3
	 * errors gives {"5","10","15","20",all,err}; pro with 3 words and 2 errors gives only {err};
	 * free with 23 words gives {"5","10","15"}.
	 */
	private void setSpinnerValues() {
		// Set the selectable values
		if (proVersion) {
			if (iErrorCount == 0) {
				if (iWordCount >= 50) {
					spinnerValues = new String[] {"5", "10", "15", "20", "30", "40", "50", all};
				} else if (iWordCount >= 40) {
					spinnerValues = new String[] {"5", "10", "15", "20", "30", "40", all};
				} else if (iWordCount >= 30) {
					spinnerValues = new String[] {"5", "10", "15", "20", "30", all};
				} else if (iWordCount >= 20) {
					spinnerValues = new String[] {"5", "10", "15", "20", all};
				} else if (iWordCount >= 15) {
					spinnerValues = new String[] {"5", "10", "15", all};
				} else if (iWordCount >= 10) {
					spinnerValues = new String[] {"5", "10", all};
				} else if (iWordCount >= 5) {
					spinnerValues = new String[] {"5", all};
				} else {
					// With fewer than five words and no errors, the single empty entry is what
					// onClick checks to refuse the start.
					spinnerValues = new String[] {""};
				}
			} else if (iErrorCount > 0) {

				if (iWordCount >= 50) {
					spinnerValues = new String[] {"5", "10", "15", "20", "30", "40", "50", all, err};
				} else if (iWordCount >= 40) {
					spinnerValues = new String[] {"5", "10", "15", "20", "30", "40", all, err};
				} else if (iWordCount >= 30) {
					spinnerValues = new String[] {"5", "10", "15", "20", "30", all, err};
				} else if (iWordCount >= 20) {
					spinnerValues = new String[] {"5", "10", "15", "20", all, err};
				} else if (iWordCount >= 15) {
					spinnerValues = new String[] {"5", "10", "15", all, err};
				} else if (iWordCount >= 10) {
					spinnerValues = new String[] {"5", "10", all, err};
				} else if (iWordCount >= 5) {
					spinnerValues = new String[] {"5", all, err};
				} else {
					// With fewer than five words but some errors, only the error-words test can be
					// picked.
					spinnerValues = new String[] {err};
				}				
			}
		} else { // Free Versions, no All words, and only 5, 10, 15 selection
			if (iWordCount >= 50) {
				spinnerValues = new String[] {"5", "10", "15"};
			} else if (iWordCount >= 40) {
				spinnerValues = new String[] {"5", "10", "15"};
			} else if (iWordCount >= 30) {
				spinnerValues = new String[] {"5", "10", "15"};
			} else if (iWordCount >= 20) {
				spinnerValues = new String[] {"5", "10", "15"};
			} else if (iWordCount >= 15) {
				spinnerValues = new String[] {"5", "10", "15"};
			} else if (iWordCount >= 10) {
				spinnerValues = new String[] {"5", "10"};
			} else if (iWordCount >= 5) {
				spinnerValues = new String[] {"5"};
			} else {
				spinnerValues = new String[] {""};
			}
		}
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bStartTest_Start:
			// The entry is compared by text against the localized string resources, so the all and
			// error labels must match those resources exactly.
			sWordCount = mySpinner.getSelectedItem().toString();
			// The empty entry stands for fewer than 5 words: no test starts, as the callers refuse.
			if (sWordCount.length() == 0) {
				AppMsg.makeText(this, getString(R.string.exeptVocTest1) + myUnit.getText() + getString(R.string.exeptVocTest2)
						+ iWordCount + getString(R.string.exeptVocTest3), AppMsg.STYLE_ORANGE).show();
				break;
			}
			// These options are read when Start is tapped, not in onCreate, so values written to
			// this preference file after the dialog opened are still used.
			bIgnoreBrackets = myPrefs.getBoolean("cbIgnoreBrackets", false);
			bIgnoreCase 	= myPrefs.getBoolean("cbIgnoreCase", false);
			bMixedLang = myPrefs.getBoolean("MixedLang", true);

			SQL_Handle_DBVocData sqlHandle = new SQL_Handle_DBVocData(this);
			sqlHandle.open();
			if (multiUnitTest) {
				// all Selected
				if ((sWordCount.equals(getString(R.string.testAllWords))) || (sWordCount.equals(getString(R.string.MUtestAllWords))) ) {
					listVocIDs = sqlHandle.getMultiTestVocIdArray(multiUnitArray, true, false, 0);
					// For all words, the count sent on is the number of IDs actually returned, not
					// the label text.
					sWordCount = String.valueOf(listVocIDs.length);
				} 
				// only false words selected
				else if (sWordCount.equals(getString(R.string.testErrWords))){
					// The count sent on is the stored error count, while the ID list comes from
					// the database query; the two are not compared here.
					sWordCount = String.valueOf(iErrorCount);
					askErrWrd = "true";
					listVocIDs = sqlHandle.getMultiTestVocIdArray(multiUnitArray, false, true, 0);
				} 
				// No parameter set, do it normal
				else { 
					// Only the numeric spinner literals reach this branch, so parseInt receives a
					// whole number such as "15".
					iWordCount = Integer.parseInt(sWordCount);
					listVocIDs = sqlHandle.getMultiTestVocIdArray(multiUnitArray, false, false, iWordCount);
				}
				// The first unit stands in as the unit name that the test screen receives.
				unitName = multiUnitArray[0];
			} else {
				// all Selected
				if ((sWordCount.equals(getString(R.string.testAllWords))) || (sWordCount.equals(getString(R.string.MUtestAllWords))) ) {
					listVocIDs = sqlHandle.getTestVocIdArray(unitName, true, false, 0);
					sWordCount = String.valueOf(listVocIDs.length);
				} 
				// only false words selected
				else if (sWordCount.equals(getString(R.string.testErrWords))){
					sWordCount = String.valueOf(iErrorCount);
					askErrWrd = "true";
					listVocIDs = sqlHandle.getTestVocIdArray(unitName, false, true, 0);
				} 
				// No parameter set, do it normal
				else { 
					iWordCount = Integer.parseInt(sWordCount);
					listVocIDs = sqlHandle.getTestVocIdArray(unitName, false, false, iWordCount);
				}
			}
			sqlHandle.close();

			// Start the Menu VocTest and put the extras
			Intent i = new Intent(this, Menu_VocTest.class);
			i.putExtra("actual_unit", unitName);
			i.putExtra("word_count", sWordCount);
			i.putExtra("only_err_words", askErrWrd);
			i.putExtra("voc_id_array", listVocIDs); 
			i.putExtra("mix_word_status", rbStatus);
			i.putExtra("ignore_case", bIgnoreCase);
			i.putExtra("ignore_brackets", bIgnoreBrackets);
			i.putExtra("multiUnitTest", multiUnitTest);
			startActivityForResult(i, 0);
			// The dialog closes right after starting the test, so going back from the test skips
			// this screen.
			finish();
			break;

		case R.id.btMoreOptions:
			// The settings screen opens on top of this dialog, which stays open.
			Intent intent = new Intent(this, Menu_Voctest_Settings.class);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Nothing happens on selection; the chosen entry is read from the spinner only when Start is
	 * tapped.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}





	/**
	 * Pro status comes only from the running application's package name, not from any stored flag.
	 */
	private void checkVersion() {
		String mapp = this.getApplicationContext().getPackageName();
		if (mapp.equals("com.calbeza.vocabulary_trainer_pro")) {proVersion = true;}
		else {proVersion = false;}
	}




	/**
	 * Each case writes all three flags so that exactly one is true. The hint counter is saved in
	 * the same commit as the flags, and rbStatus changes right away for the next Start tap.
	 */
	public void onRadioButtonClicked(View view) {
		// Check which radio button was clicked
		switch(view.getId()) {

		case R.id.rbStaticLang:
			myEditor = myPrefs.edit();
			myEditor.putBoolean("StaticLang",true);
			myEditor.putBoolean("MixedLang", false);
			myEditor.putBoolean("OnlyGerman", false);
			if (croutonStaticLang< 1) {AppMsg.makeText(this, getString(R.string.croutonStaticLang), AppMsg.STYLE_BLUE_SHORT).show(); croutonStaticLang++; myEditor.putInt("croutonStaticLang", croutonStaticLang);}
			myEditor.commit();
			rbStatus = "onlyforeign";	
			break;
			
		case R.id.rbOnlyGerman:
			myEditor = myPrefs.edit();
			myEditor.putBoolean("OnlyGerman",true);
			myEditor.putBoolean("MixedLang", false);
			myEditor.putBoolean("StaticLang", false);
			if (croutonOnlyGerman< 1) {AppMsg.makeText(this, getString(R.string.croutonOnlyGerman), AppMsg.STYLE_BLUE_SHORT).show(); croutonOnlyGerman++; myEditor.putInt("croutonOnlyGerman", croutonOnlyGerman);}
			myEditor.commit();
			rbStatus = "onlygerman";

			break;
		case R.id.rbMixLang:
			myEditor = myPrefs.edit();
			myEditor.putBoolean("MixedLang",true);
			myEditor.putBoolean("StaticLang", false);
			myEditor.putBoolean("OnlyGerman", false);
			if (croutonMixedLang< 1) {AppMsg.makeText(this, getString(R.string.croutonMixedLang), AppMsg.STYLE_BLUE_SHORT).show(); croutonMixedLang++; myEditor.putInt("croutonMixedLang", croutonMixedLang);}
			myEditor.commit();
			rbStatus = "mixed";

			break;
		}
	}

	/**
	 * Maps the unit's language code to a padded language name in the app language. Three-letter
	 * codes and numeric codes such as "3" map the same way, so "fra" or "3" gives " french " under
	 * "eng". Unknown codes fall back to English. Any appLang other than "ger" or "eng" leaves
	 * sLang unchanged.
	 */
	public void setForLanguage(String lang) {
		if (appLang.equals("ger")) {
			if (lang.equals("0") ||lang.equals("uk")) {sLang = " englisch ";}
			else if (lang.equals("usa")) {sLang = " englisch ";}
			else if (lang.equals("chn")) {sLang = " chinesisch ";}
			else if (lang.equals("ger") ||lang.equals("1")) {sLang = " deutsch ";}
			else if (lang.equals("den") ||lang.equals("2")) {sLang = " dänisch ";}
			else if (lang.equals("fin")) {sLang = " finnisch ";}
			else if (lang.equals("fra") ||lang.equals("3")) {sLang = " französisch ";}
			else if (lang.equals("gre") ||lang.equals("4")) {sLang = " griechisch ";}
			else if (lang.equals("heb")) {sLang = " hebräisch ";}
			else if (lang.equals("hun")) {sLang = " ungarisch ";}
			else if (lang.equals("ita") ||lang.equals("5")) {sLang = " italienisch ";}
			else if (lang.equals("ned") ||lang.equals("6")) {sLang = " niederländisch ";}
			else if (lang.equals("jap")) {sLang = " japanisch ";}
			else if (lang.equals("lat")) {sLang = " latein ";}
			else if (lang.equals("nor")) {sLang = " norwegisch ";}
			else if (lang.equals("pol") ||lang.equals("7")) {sLang = " polnisch ";}
			else if (lang.equals("por") ||lang.equals("8")) {sLang = " portugiesisch ";}
			else if (lang.equals("rom")) {sLang = " rumänisch ";}
			else if (lang.equals("rus") ||lang.equals("9")) {sLang = " russisch ";}
			else if (lang.equals("esp") ||lang.equals("10")) {sLang = " spanisch ";}
			else if (lang.equals("cze")) {sLang = " tschechisch ";}		
			else if (lang.equals("tur") ||lang.equals("11")) {sLang = " türkisch ";}
			else if (lang.equals("swe")) {sLang = " schwedisch ";}
			else {sLang = " englisch "; }
		} 
		else if (appLang.equals("eng")) {
			if (lang.equals("0") ||lang.equals("uk")) {sLang = " english ";}
			else if (lang.equals("usa")) {sLang = " english ";}
			else if (lang.equals("chn")) {sLang = " chinese ";}
			else if (lang.equals("ger") ||lang.equals("1")) {sLang = " german ";}
			else if (lang.equals("den") ||lang.equals("2")) {sLang = " danish ";}
			else if (lang.equals("fin")) {sLang = " finnish ";}	
			else if (lang.equals("fra") ||lang.equals("3")) {sLang = " french ";}	
			else if (lang.equals("gre") ||lang.equals("4")) {sLang = " greek ";}
			else if (lang.equals("heb")) {sLang = " hebrew ";}
			else if (lang.equals("hun")) {sLang = " hungarian ";}
			else if (lang.equals("ita") ||lang.equals("5")) {sLang = " italian ";}
			else if (lang.equals("ned") ||lang.equals("6")) {sLang = " dutch ";}
			else if (lang.equals("jap")) {sLang = " japanese ";}
			else if (lang.equals("lat")) {sLang = " latin ";}
			else if (lang.equals("nor")) {sLang = " norwegian ";}
			else if (lang.equals("pol") ||lang.equals("7")) {sLang = " polish ";}
			else if (lang.equals("por") ||lang.equals("8")) {sLang = " portuguese ";}
			else if (lang.equals("rom")) {sLang = " romanian ";}
			else if (lang.equals("rus") ||lang.equals("9")) {sLang = " russian ";}
			else if (lang.equals("esp") ||lang.equals("10")) {sLang = " spanish ";}
			else if (lang.equals("cze")) {sLang = " czech ";}		
			else if (lang.equals("tur") ||lang.equals("11")) {sLang = " turkish ";}
			else if (lang.equals("swe")) {sLang = " swedish ";}	
			else {sLang = " english "; }
		}
	}


	/**
	 * Chooses "eng" or "ger" for the screen's own wording. An exact "United States" display
	 * country gives English before the language is checked, a German device language gives "ger",
	 * and anything else gives "eng".
	 */
	private void setAppLanguage() {
		appLang = "";
		String device_lang_detail = Locale.getDefault().getDisplayCountry();
		String device_lang = Locale.getDefault().getLanguage();
		if (device_lang_detail.equals("United States")) {appLang = "eng";}
		else if (device_lang.equals("de")) {appLang = "ger";}
		else {appLang = "eng";}
	}
}
