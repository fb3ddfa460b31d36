/*
 * Provides the screen for adding word pairs to one vocabulary unit. onCreate reads the unit name,
 * the foreign language code and optional prefilled words from the intent extras, looks up the home
 * language in the unit database and shows a flag for each language. Saving trims both fields,
 * tidies slash-separated variants in the second field, rejects a first word already in the unit or
 * fields without letters, and writes one row. Auto-translate runs a background task that
 * translates whichever single field is filled, then restarts this activity with both words as
 * extras and finishes the current one. The fields txtToTranslate, translHomeLang, word1, word2 and
 * txtTranslated carry data between the UI thread and that task.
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
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.memetix.mst.language.Language;
import com.memetix.mst.translate.Translate;

import java.util.Locale;

/**
 * Activity acting as its own click listener; every button registered in onCreate is dispatched by
 * view id in onClick.
 */
public class Menu_AddWords extends Activity implements View.OnClickListener {

	// Ui components
	EditText etWord1, etWord2;
	TextView tvMyUnit;
	Button btnInfo, btnDeleteWrd1, btnDeleteWrd2;
	ImageButton btnSaveWords, btnComputer, btnDone, btnAutoTranslate;
	ImageView ivHomeLang,ivForeignLang;	
		
	// String values
	String sUnitName, fLang, hLang, word1, word2;
	
	// String values for Translation
	String txtToTranslate, txtTranslated;
	
	// Int values
	int iLang;
	
	// Intent
	Intent intentListmenu,intentAddWords;
	
	// Progress async
	private ProgressBarAsync mProgressbarAsync;
	/**
	 * Created non-cancelable in onCreate, shown before the task starts and dismissed in
	 * onPostExecute just before the activity finishes.
	 */
	private ProgressDialog mProgressDialog;
	
	// Bools
	boolean confirmed = false;
	/**
	 * True only when the second field is the source, so the text is translated into the home
	 * language; it picks the target code in doInBackground and decides which extra receives the
	 * result.
	 */
	boolean translHomeLang = false;
	boolean germanVersion = false;
	/**
	 * Set by checkVersion from the package name; the one-time feature notice in onCreate is shown
	 * only when it is true.
	 */
	boolean proVersion = false;
	
	
	//Translate Crouton
	SharedPreferences translCroutonPrefs;
	SharedPreferences.Editor myEditor;
	/**
	 * Read from translCroutonPrefs; stays zero until the feature notice has been shown once in the
	 * pro build, after which it is stored as 1.
	 */
	int transCroutonCount;
	/**
	 * Zero until the user confirms the first-use dialog; any value above zero lets the translate
	 * button start translating directly.
	 */
	int firstTimeUsetransCrouton;
	
	//Translate failed
	SharedPreferences addWordPrefs;
		
	
	Context myContext = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme must be set before super.onCreate and setContentView, otherwise the layout is
		// inflated with the default theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		    this.setTheme(android.R.style.Theme_Dialog); 
		}
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.menu_add_words);
		
		myContext = this;
		
		// Set Layout elements
		tvMyUnit = (TextView)findViewById(R.id.tvShowMyUnit);
	
		etWord1 = (EditText)findViewById(R.id.etMyWord);
		etWord2 = (EditText)findViewById(R.id.etForeignWord);
				
		btnSaveWords = (ImageButton)findViewById(R.id.bSaveWords);
		btnDone = (ImageButton)findViewById(R.id.bAddWordsDone);
		
		btnInfo = (Button)findViewById(R.id.btInfoAddWords);
		
		btnDeleteWrd1 = (Button)findViewById(R.id.bDeleteWord1);
		btnDeleteWrd2 = (Button)findViewById(R.id.bDeleteWord2);
		
		btnAutoTranslate = (ImageButton)findViewById(R.id.bAutoTranslate);
		
		ivHomeLang = (ImageView)findViewById(R.id.ivHomeLang);
		ivForeignLang = (ImageView)findViewById(R.id.ivForeignLang);
		
		//Listener
		btnSaveWords.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		
		btnInfo.setOnClickListener(this);
		
		
		btnAutoTranslate.setOnClickListener(this);
		
		//Click listener delete word1 or word2
		btnDeleteWrd1.setOnClickListener(this);
		btnDeleteWrd2.setOnClickListener(this);
		

		
		
		// The keyboard's Done action on the second field saves exactly like the save button;
		// returning true consumes the action, while other actions fall through to default
		// handling.
		etWord2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            boolean handled = false;
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	onClickSaveMethod();
	                handled = true;
	            }
	            return handled;
	        }
	    });
		
		
		// Must run after btnAutoTranslate has been looked up, because in the non-pro build it
		// hides that button.
		checkVersion();
		
		
		intentListmenu = new Intent(this, ListMenu_MyVocs.class);
		intentAddWords = new Intent(this, Menu_AddWords.class);
        btnSaveWords.getBackground().setColorFilter(0xff669900, PorterDuff.Mode.MULTIPLY);
		btnDone.getBackground().setColorFilter(0xff0099CC, PorterDuff.Mode.MULTIPLY);
		btnAutoTranslate.getBackground().setColorFilter(0xffAA66CC, PorterDuff.Mode.MULTIPLY);
		
		// Bundle
		Bundle extras = getIntent().getExtras();
		
		// The caller must supply these extras; the same keys are filled by onPostExecute when this
		// activity restarts itself after a translation.
		sUnitName = extras.getString("stored_value");
		fLang = extras.getString("stored_lang");
		
		String sWord1 = extras.getString("stored_word1");
		String sWord2 = extras.getString("stored_word2");
		//hLang is needed for translation if user want's to translate fWord to the home language
		SQL_Handle_DBUnit sqlObject = new SQL_Handle_DBUnit(this);
		sqlObject.open();
		hLang = sqlObject.getHLang(sUnitName);
		sqlObject.close();
		
		// A stored home language code shorter than two characters, for example an empty one, is
		// replaced by a default from the device locale: "ger" for a German locale, "uk" for any
		// other.
		if (hLang.length()<2)
		{
			if (Locale.getDefault().getLanguage().equals("de"))
					{
						hLang = "ger";
					}
			else
			{
				hLang = "uk";
			}
		}
		
		// Both flag setters read the language codes, so they must follow the fallback above.
		setHomeLanguage();
		setForeignLanguage(fLang);
		
		// Set unit name on layout
		tvMyUnit.setText(sUnitName);
		
		//Set progress async
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		// An AsyncTask instance can be executed only once; this works because each translation
		// ends with finish() and the next attempt runs in a new instance of this activity.
		mProgressbarAsync = new ProgressBarAsync();
		mProgressDialog.setMessage(getString(R.string.translateProgress));
		
        // Preferences.
		addWordPrefs = getSharedPreferences("addWordPrefs", MODE_PRIVATE);
		
		// Set by a failed translation in the previous instance; it is cleared right after the
		// message so the error shows only once.
		boolean showTransFailed = addWordPrefs.getBoolean("showTransFailed", false);
		
		if (showTransFailed)
		{
			AppMsg.makeText(this, getString(R.string.transFailed), AppMsg.STYLE_RED).show();
			myEditor = addWordPrefs.edit();
			myEditor.putBoolean("showTransFailed", false);
			myEditor.commit();
		}
		
		//New Feature Translation
		translCroutonPrefs = getSharedPreferences("translCroutonPrefs", MODE_PRIVATE);
		transCroutonCount = translCroutonPrefs.getInt("transCroutonCount", 0);
		firstTimeUsetransCrouton = translCroutonPrefs.getInt("firstTimeUsetransCrouton", 0);
		
		
		// Shown at most once and only in the pro build: storing the count as 1 stops it on later
		// launches.
		if (transCroutonCount == 0)
		{
			if (proVersion)
			{
				transCroutonCount += 1;
				AppMsg.makeText(this, getString(R.string.infoNewFeatureTrans), AppMsg.STYLE_VIOLETTE).show();
				myEditor = translCroutonPrefs.edit();
				myEditor.putInt("transCroutonCount", transCroutonCount);
				myEditor.commit();
			}
		}
		
		
		// Prefilled words are applied only when both extras are present, which is how a finished
		// translation puts its result into the new instance.
		if (sWord1 != null)
		{
			if (sWord2 != null)
			{
				etWord1.setText(sWord1);
				etWord2.setText(sWord2);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId())
		{
			case R.id.btInfoAddWords:
				
				Intent myIntent = new Intent(this,Info_AddWords.class);
				startActivityForResult(myIntent, 0);
				break;
				
			case R.id.bDeleteWord1:
				
				etWord1.setText("");
				break;
			
			case R.id.bDeleteWord2:
				
				etWord2.setText("");
				break;
		
			
			case R.id.bAutoTranslate:
				
				// Two separate checks: the dialog is asynchronous, so the counter is still zero
				// when the second check runs and translation starts only from the dialog's
				// positive button.
				if (firstTimeUsetransCrouton == 0)
				{
					showFirstTimeUseTransDialog();
				}
				
				if (firstTimeUsetransCrouton > 0)
				{
					startTranslation(); 
				}	
				
				break;
				
		case R.id.bAddWordsDone:
			
			confirmed = false;
			// The prompt appears only when a field holds more than one character; with "a" in the
			// first field and the second empty, the screen closes without asking.
			if (etWord1.length() > 1 || etWord2.length() > 1) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.alertUnsavedVox)
						.setCancelable(false)
						.setPositiveButton(R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

										String tempUnit = tvMyUnit.getText()
												.toString().trim();
										// The list screen receives the trimmed unit name, and
										// finish() removes this screen from the back stack.
										intentListmenu.putExtra(
												"stored_UnitName", tempUnit);
										startActivityForResult(
												intentListmenu, 0);
										finish();
									}
								})
						.setNegativeButton(R.string.no,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Choosing No keeps the user on this screen with the input
										// intact.
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			} else {

				String tempUnit = tvMyUnit.getText()
						.toString().trim();
				intentListmenu.putExtra("stored_UnitName",
						tempUnit);
				startActivityForResult(intentListmenu,
						0);
				finish();
			}
			break;

	case R.id.bSaveWords:
		
				onClickSaveMethod();
				break;
		}
	}

		/**
		 * Shared by the save button and the keyboard Done action. The order of checks is:
		 * uniqueness of the first word, both fields non-empty, both containing a letter; only then
		 * is a row written. A duplicate is therefore reported even when the input would also fail
		 * the later checks.
		 */
		private void onClickSaveMethod()
		{
				boolean bStringHasLetters1 = false;
				boolean bStringHasLetters2 = false;
				
				String sWord1 = etWord1.getText().toString().trim();
				String sWord2 = etWord2.getText().toString().trim();
				
				//Check if dialect words shall be saved to different fields <fWord> 
				if ( sWord2.contains("/"))
				{
					// Only the second field is tidied; for "la  casa /  el piso" the result is "la
					// casa/el piso".
					sWord2 = getCleanString(sWord2);
				}
								
				//Check if voc is unique
				
				SQL_Handle_DBVocData sqlObject =  new SQL_Handle_DBVocData(this);
				sqlObject.open();
				// Uniqueness is checked on the first word within the current unit only; the second
				// word plays no part.
				boolean bIsUnique = sqlObject.checkIfVocIsUnique(sUnitName, sWord1);
				sqlObject.close();
				
				if (bIsUnique)
				{
					
				
				
				// Check if there are any letters at all
								
				bStringHasLetters1 = stringHasLetters(sWord1);
				bStringHasLetters2 = stringHasLetters(sWord2);
				
				// Both lengths are measured after trimming, so a field holding only spaces counts
				// as empty.
				if (sWord1.length() >= 1 && sWord2.length() >=1)
				{
					// Each word needs at least one letter; "123" or "?!" in either field is
					// rejected with the invalid-words message.
					if (bStringHasLetters1 == true && bStringHasLetters2 == true)
					{
						boolean bSaved = false;
						try {
							// Create Instance of handle units
							SQL_Handle_DBVocData db = new SQL_Handle_DBVocData(this);
							db.open();
							// Only the unit name and the two words carry data; every other column
							// of the new row gets an empty string.
							db.createEntry(sUnitName, sWord1, sWord2, "", "", "", "", "", "", "", "", "", "", "","", "", "");
							db.close();
							bSaved = true;
						} catch (android.database.SQLException eSQL) {
							// Handle sql errors here
							String err = eSQL.toString();
							// The exception text is shown in a plain dialog and the method returns
							// without clearing the fields.
							Dialog d = new Dialog(this);
							d.setTitle("SQLite Error");
							TextView tv = new TextView(this);
							tv.setText(err);
							d.setContentView(tv);
							d.show();
						} finally {
							// This block runs even after an SQLException; then the saved message
							// stays away and the fields keep the user's input.
							if (bSaved) {
							Context context = getApplicationContext();
							CharSequence text = getString(R.string.WordsSaved);
							AppMsg.makeText(this, text, AppMsg.STYLE_GREEN_SHORT).show();

							// Set Focus and reset all keyboards
							etWord1.setText("");
							// Focus goes back to the first field so the next pair can be typed at
							// once.
							etWord1.requestFocus();
							etWord2.setText("");
							}
						}
						
					
					}
			
						else
						{
							AppMsg.makeText(this, getString(R.string.ERRInvalidWords), AppMsg.STYLE_ORANGE).show();
						
						}
				
				}
					
					
					else
					{
						AppMsg.makeText(this, getString(R.string.ERRInvalidWords), AppMsg.STYLE_ORANGE).show();
				}
			
		} 
				else
				{
					// The message places the duplicate word between two string resources.
					AppMsg.makeText(this, getString(R.string.DuplicateVocMsg1) + sWord1 + getString(R.string.DuplicateVocMsg2), AppMsg.STYLE_ORANGE).show();
				}
		}
	
		
		/**
		 * Translates only when exactly one field is filled. Both filled shows a message, and with
		 * both empty nothing happens. The untrimmed field texts are kept in word1 and word2 so a
		 * failed translation can restore them.
		 */
		private void startTranslation()
		{
			word1 = etWord1.getText().toString();
			word2 = etWord2.getText().toString();
			
			if (!word1.isEmpty() && !word2.isEmpty())
			{
				AppMsg.makeText(this, getString(R.string.transFailed2), AppMsg.STYLE_VIOLETTE).show();
			}

				
			else if (!word1.isEmpty())
	        {	
		        // The first field is the source and the target is the unit's foreign language,
		        // because translHomeLang stays false.
		        txtToTranslate = etWord1.getText().toString();					
	    		mProgressDialog.show();
	    		mProgressbarAsync.execute();
	        }
			
			else if (!word2.isEmpty())
	        {
	        	// The second field is the source; setting the flag before execute() makes the task
	        	// target the home language.
	        	translHomeLang = true;
	        	txtToTranslate = etWord2.getText().toString();
	        	mProgressDialog.show();
	        	mProgressbarAsync.execute();	
	        }
		}
		
		/**
		 * Runs translate off the UI thread. Any exception is caught and only printed, which leaves
		 * txtTranslated null; onPostExecute reads that null as failure.
		 */
		private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {

				try {
					
					if (translHomeLang == false)
					{
						txtTranslated = translate(txtToTranslate,fLang,translHomeLang);
					}
					
					else
					{
						txtTranslated = translate(txtToTranslate,hLang,translHomeLang);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				// Only a translation that did not throw counts as success. An unrecognised
				// language code makes translate return an empty string without throwing, so it
				// also passes this check.
				if (txtTranslated != null)
				{
					intentAddWords.putExtra("stored_value", sUnitName);
					intentAddWords.putExtra("stored_lang", fLang);
					intentAddWords.putExtra("stored_home_lang", hLang);
					
					if(translHomeLang == false)
					{
						// The source text stays in the field it came from and the result fills the
						// other, for example source in the first field and result in the second.
						intentAddWords.putExtra("stored_word1", txtToTranslate);
						intentAddWords.putExtra("stored_word2", txtTranslated);
					}
					else
					{
						intentAddWords.putExtra("stored_word1", txtTranslated);
						intentAddWords.putExtra("stored_word2", txtToTranslate);
					}
					
					// The current activity finishes right after this launch, so it is not treated
					// as the top activity when the new one is started.
					intentAddWords.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					startActivityForResult(intentAddWords, 0);	
				}
				
				else
				{
					intentAddWords.putExtra("stored_value", sUnitName);
					intentAddWords.putExtra("stored_lang", fLang);
					intentAddWords.putExtra("stored_home_lang", hLang);
					// On failure the new instance receives the user's original texts unchanged.
					intentAddWords.putExtra("stored_word1", word1);
					intentAddWords.putExtra("stored_word2", word2);
					
					intentAddWords.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					startActivityForResult(intentAddWords, 0);
					
					// The flag is read by the new instance's onCreate, which shows the failure
					// message there because this instance is about to finish.
					myEditor = addWordPrefs.edit();
					myEditor.putBoolean("showTransFailed", true);
					myEditor.commit();
					
				}
				
				mProgressDialog.dismiss();
				// Ending this instance leaves only the newly started copy with the prefilled
				// words.
				finish();
			}
		}
			

//stringHasLetters ()
	static boolean stringHasLetters(String stringValue) {

		// Returns true if any character is a letter in any script, per Character.isLetter; an
		// empty string gives false. The loop keeps scanning after a match, which does not change
		// the result.
		boolean check = false;
		for (int i = 0; i < stringValue.length(); i++) {
			if (Character.isLetter(stringValue.charAt(i))) {
				check = true;
			}
		}

		return check;
	}
	//End of Method

	
	private String getCleanString (String strFromFieldFWord)
	{
		// Splits on at most the first two slashes, trims each part, shrinks runs of spaces, then
		// joins the parts again with bare slashes.
		String cleanString = "";
		String word1 = "";
		String word2 = "";
		String word3 = "";
		
		int iLengthString = strFromFieldFWord.length();
		// The number of slashes is the length lost by removing them; "a/b/c" gives 5 - 3 = 2.
		int iSlashCount = strFromFieldFWord.length()
				- strFromFieldFWord.replace("/", "").length();
		int iPosDelim1 = 0;
		int iPosDelim2 = 0;

		// Check if only 1 delimiter
		// If only 1 delimiter found:
		// Everything before delim goes to word1
		// Everything after delim goes to word2
		if (iSlashCount == 1) {
			iPosDelim1 = strFromFieldFWord.indexOf("/");
			word1 = strFromFieldFWord.substring(0, iPosDelim1);
			word2 = strFromFieldFWord.substring((iPosDelim1 + 1),
					iLengthString);

		}

		// If two or more delimiters found:
		// Everything before 1st delim goes to word1
		// Everything between 1st and 2nd delim goes to word2
		// Everything after 2nd delim goes to word3
		else if (iSlashCount > 1) {
			iPosDelim1 = strFromFieldFWord.indexOf("/");
			iPosDelim2 = strFromFieldFWord.indexOf("/", iPosDelim1 + 1);
			word1 = strFromFieldFWord.substring(0, iPosDelim1);
			word2 = strFromFieldFWord
					.substring((iPosDelim1 + 1), iPosDelim2);
			// Everything after the second slash, including further slashes, stays in word3;
			// "a/b/c/d" yields word3 "c/d".
			word3 = strFromFieldFWord.substring((iPosDelim2 + 1),
					iLengthString);

		}

		else {
			word1 = strFromFieldFWord;

		}

		// Final clean up
		// Trim whitespaces from Left and Right of string;
		word1 = word1.trim();
		word2 = word2.trim();
		word3 = word3.trim();

		// Replace 4 whitespace with 1, 3 whitespace with 1 and 2 whitespace with
		// 1
		word1 = word1.replaceAll("    ", " ").replaceAll("   ", " ");
		word1 = word1.replaceAll("  ", " ");
		word2 = word2.replaceAll("    ", " ").replaceAll("   ", " ");
		word2 = word2.replaceAll("  ", " ");
		word3 = word3.replaceAll("    ", " ").replaceAll("   ", " ");
		word3 = word3.replaceAll("  ", " ");

		// Without a slash the trimmed and shrunk input is returned unchanged; the caller only
		// reaches this method when a slash is present.
		if (iSlashCount < 1) {
			cleanString = word1;
		}

		else if (iSlashCount == 1) {
			cleanString = word1 + "/" + word2;
		}

		else if (iSlashCount > 1) {
			cleanString = word1 + "/" + word2 + "/" + word3;
		}
		
		return cleanString;
	}
	//End of Method
	
	private void setHomeLanguage()
	{
		// Maps the home language code to its flag; any code not listed falls back to the uk icon.
		if (hLang.equals("uk"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_uk);
		}
		
		else if (hLang.equals("usa"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_usa);
		}
		
		else if (hLang.equals("chn"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_chn);
		}
		
		else if (hLang.equals("ger"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_ger);
		}
		
		else if (hLang.equals("den"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_den);
		}
		
		else if (hLang.equals("fin"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_fin);
		}
		
		else if (hLang.equals("fra"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_fra);
		}
		
		else if (hLang.equals("gre"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_gre);
		}
		
		else if (hLang.equals("heb"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_heb);
		}
		
		else if (hLang.equals("hun"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_hun);
		}
		
		else if (hLang.equals("ita"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_ita);
		}
		
		else if (hLang.equals("ned"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_ned);
		}
		
		else if (hLang.equals("jap"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_jap);
		}
		
		else if (hLang.equals("lat"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_lat);
		}
		
		else if (hLang.equals("nor"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_nor);
		}
		
		else if (hLang.equals("pol"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_pol);
		}
		
		else if (hLang.equals("por"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_por);
		}
		
		else if (hLang.equals("rom"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_rom);
		}
		
		else if (hLang.equals("rus"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_rus);
		}
		
		else if (hLang.equals("esp"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_esp);
		}
		
		else if (hLang.equals("cze"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_cze);
		}
		
		else if (hLang.equals("tur"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_tur);
		}
		
		else if (hLang.equals("swe"))
		{
			ivHomeLang.setImageResource(R.drawable.icon_swe);
		}
		
		else
		{
			ivHomeLang.setImageResource(R.drawable.icon_uk);
		}
	}
	
	public void setForeignLanguage(String lang)
	{
		
		// Besides the three-letter codes, the numeric strings "0" to "11" are accepted as aliases
		// for some languages, exactly as listed in these branches; any other value shows the uk
		// icon.
		if (lang.equals("0") || lang.equals("uk"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_uk);
		}
		
		else if (lang.equals("usa"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_usa);
		}
		
		else if (lang.equals("chn"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_chn);
		}
		
		else if (lang.equals("ger") || lang.equals("1"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_ger);
		}
		
		else if (lang.equals("den") || lang.equals("2"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_den);
		}
		
		else if (lang.equals("fin"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_fin);
		}
		
		else if (lang.equals("fra") || lang.equals("3"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_fra);
		}
		
		else if (lang.equals("gre") || lang.equals("4"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_gre);
		}
		
		else if (lang.equals("heb"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_heb);
		}
		
		else if (lang.equals("hun"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_hun);
		}
		
		else if (lang.equals("ita") || lang.equals("5"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_ita);
		}
		
		else if (lang.equals("ned")|| lang.equals("6") )
		{
			ivForeignLang.setImageResource(R.drawable.icon_ned);
		}
		
		else if (lang.equals("jap"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_jap);
		}
		
		else if (lang.equals("lat"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_lat);
		}
		
		else if (lang.equals("nor"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_nor);
		}
		
		else if (lang.equals("pol") || lang.equals("7"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_pol);
		}
		
		else if (lang.equals("por") || lang.equals("8"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_por);
		}
		
		else if (lang.equals("rom"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_rom);
		}
		
		else if (lang.equals("rus") || lang.equals("9"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_rus);
		}
		
		else if (lang.equals("esp") || lang.equals("10"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_esp);
		}
		
		else if (lang.equals("cze"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_cze);
		}
		
		else if (lang.equals("tur") || lang.equals("11"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_tur);
		}
		
		else if (lang.equals("swe"))
		{
			ivForeignLang.setImageResource(R.drawable.icon_swe);
		}
		
		else
		{
			ivForeignLang.setImageResource(R.drawable.icon_uk);
		}
	}
	
//-----Translator----------------------------------------
	public String translate(String text, String lang, boolean transHomeLang) throws Exception {

		// The client credentials are set on every call, before any request is made.
		Translate.setClientId("YOUR_CLIENT_ID");
	    Translate.setClientSecret("YOUR_CLIENT_SECRET");
		String translatedText = "";
		


		// The source language is always auto-detected and only the target is chosen from the code;
		// "uk" and "usa" both target English. A code matching no branch returns an empty string
		// without calling the service.
		if (lang.equals("0") || lang.equals("uk"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.ENGLISH);
		}
		
		else if (lang.equals("usa"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.ENGLISH);
		}
		
		else if (lang.equals("chn"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.CHINESE_SIMPLIFIED);
		}
		
		else if (lang.equals("ger") || lang.equals("1"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.GERMAN);
		}
		
		else if (lang.equals("den") || lang.equals("2"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.DANISH);
		}
		
		else if (lang.equals("fin"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.FINNISH);
		}
		
		else if (lang.equals("fra") || lang.equals("3"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.FRENCH);
		}
		
		else if (lang.equals("gre") || lang.equals("4"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.GREEK);
		}
		
		else if (lang.equals("heb"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.HEBREW);
		}
		
		else if (lang.equals("hun"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.HUNGARIAN);
		}
		
		else if (lang.equals("ita") || lang.equals("5"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.ITALIAN);
		}
		
		else if (lang.equals("ned") || lang.equals("6"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.DUTCH);
		}
		
		else if (lang.equals("jap"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.JAPANESE);
		}
		
		else if (lang.equals("lat"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.SPANISH);
		}
		
		else if (lang.equals("nor"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.NORWEGIAN);
		}
		
		else if (lang.equals("pol") || lang.equals("7"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.POLISH);
		}
		
		else if (lang.equals("por") || lang.equals("8"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.PORTUGUESE);
		}
		
		else if (lang.equals("rom"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.ROMANIAN);
		}
		
		else if (lang.equals("rus") || lang.equals("9"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.RUSSIAN);
		}
		
		else if (lang.equals("esp") || lang.equals("10"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.SPANISH);
		}
		
		else if (lang.equals("cze"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.CZECH);
		}
		
		else if (lang.equals("tur") || lang.equals("11"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.TURKISH);
		}
		
		else if (lang.equals("swe"))
		{
			translatedText = Translate.execute(text, Language.AUTO_DETECT, Language.SWEDISH);
		}

		return translatedText;
		}
//-----End of Translator----------------------------------------

		
		
		public void showFirstTimeUseTransDialog() 
		  {
			  	 
			// Shown on the first press of the translate button. Confirming stores a counter above
			// zero so later presses skip the dialog, and then starts translating.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.firstTimeUseTransTitle));
			builder.setIcon(R.drawable.abs_magic_stick);
		  	builder.setMessage(getString(R.string.firstTimeUseTransMsg))
		  	       .setPositiveButton(getString(R.string.iconfirm), new DialogInterface.OnClickListener() {
		  	           public void onClick(DialogInterface dialog, int id) {
		  	        	   
		  	        	firstTimeUsetransCrouton += 1;
						myEditor = translCroutonPrefs.edit();
						myEditor.putInt("firstTimeUsetransCrouton", firstTimeUsetransCrouton);
						myEditor.commit();
						dialog.cancel();
						startTranslation();
		  	          
		  	           }
		  	       })
		  	       .setNegativeButton(getString(R.string.icancel), new DialogInterface.OnClickListener() {
		  	           public void onClick(DialogInterface dialog, int id) {
		  	        	   
		  	        	myEditor = translCroutonPrefs.edit();
						// Cancelling stores zero, so the dialog appears again on the next press.
						myEditor.putInt("firstTimeUsetransCrouton", 0);
						myEditor.commit();
		  	        	   
		  	                dialog.cancel();
		  	           }
		  	       });
		  	AlertDialog alert = builder.create();
		  	alert.show();
		  	
			
		  }
		
				
		private void checkVersion()
		{
			// Only the package name decides the build; in any other package the translate button
			// is removed from the layout with GONE.
			if(getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro"))
			{
				proVersion = true;
			}
			
			
			else
			{
				proVersion = false;
				btnAutoTranslate.setVisibility(View.GONE);
			}
		}
	
}
