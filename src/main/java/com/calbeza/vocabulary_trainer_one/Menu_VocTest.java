/*
 * Runs a vocabulary test for one unit, showing one word at a time and saving each typed answer to
 * the vocabulary database before moving on. onCreate reads the unit name, direction mode, word
 * count and vocabulary ID list from the launching intent. getContent then shows the word at the
 * 1-based position iCount, and the Next, Back and Result buttons save the answer, move iCount and
 * redraw. Result starts a background task that grades every saved answer with getResult and then
 * opens the result screen with the same IDs before closing this one. The direction flag bSwitch is
 * set by getContent and reused when the answer is saved, so the two must stay in step.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.Locale;

/**
 * Extends the ActionBarSherlock activity so getSupportActionBar is available on old Android
 * versions as well.
 */
public class Menu_VocTest extends SherlockActivity implements View.OnClickListener {
	
	SQL_Handle_DBUnit sqlUnitData;
	SQL_Handle_DBVocData sqlVocData;

	TextView txtvWord, txtvWordCount;
	EditText etUserInput;
	ImageButton btnNext, btnBack, btnResult;
	ImageView imgvLang1, imgvLang2;
	SharedPreferences myPrefs;

	String sCount, sWordCount, word1, wordf, unitName, sAvailableWordCount,
			fLang, hLang, usrInput, word, userInput, sMixWordStatus, sSwitch = "";
	Intent myIntent;
	
	/**
	 * iCount is the 1-based position of the word on screen; every lookup uses
	 * listVocIDs[iCount-1], so it must stay between 1 and the array length.
	 */
	int iCount = 1, iWordCount, iErrCount;
	String[] listVocIDs;

	/**
	 * Up to three answer alternatives, filled by seperateWords and read right afterwards by
	 * getResult; they are shared fields, so each call overwrites the previous word's parts.
	 */
	String sepWord1 = "", sepWord2 = "";
	String sepWord3 = "------------";
	
	boolean bProVersion = true;
	/**
	 * Set by getContent for the word on screen and passed to setTestUserInput when that word's
	 * answer is saved, so the stored direction matches what the user saw.
	 */
	boolean bSwitch = false;
	boolean bIgnoreCase = false; // Ignore the case
	boolean bMultiUnitTest = false; // Multiple Units or one Unit
	boolean bIgnoreBrackets = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// A window feature only takes effect if requested before the content is set, so this runs
		// ahead of super.onCreate and setContentView.
		if (Build.VERSION.SDK_INT <=Build.VERSION_CODES.GINGERBREAD_MR1) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		
		// getScreenSize returns the diagonal in inches and may lock portrait as a side effect; at
		// 4.2 inches or less the action bar is hidden.
		if(getScreenSize() <= 4.2) {
			getSupportActionBar().hide();
		} 
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu__voc_test);

		sqlUnitData = new SQL_Handle_DBUnit(this);
		sqlVocData = new SQL_Handle_DBVocData(this);
		
		myIntent = new Intent(this, ListMenu_Result.class);
		
		myPrefs = getSharedPreferences("startVocTestPrefs", MODE_PRIVATE);
		// The ignore_brackets intent extra read further down replaces this value.
		bIgnoreBrackets = myPrefs.getBoolean("cbIgnoreBrackets", false);
		
		txtvWord = (TextView) findViewById(R.id.tvWord1);
		txtvWordCount = (TextView) findViewById(R.id.tvTestWordCount);
		etUserInput = (EditText) findViewById(R.id.etUserInput);
		btnNext = (ImageButton) findViewById(R.id.bTestNext);
		btnBack = (ImageButton) findViewById(R.id.bTestBack);
		btnResult = (ImageButton) findViewById(R.id.bTestResult);
		imgvLang1 = (ImageView) findViewById(R.id.imgViewLang1);
		imgvLang2 = (ImageView) findViewById(R.id.imgViewLang2);
		
		btnNext.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnResult.setOnClickListener(this);
		
		etUserInput.requestFocus();
		btnResult.setVisibility(View.GONE);
		
		btnResult.getBackground().setColorFilter(0xFF1874CD, PorterDuff.Mode.MULTIPLY);
		btnBack.getBackground().setColorFilter(0xFFCC0000, PorterDuff.Mode.MULTIPLY);
		btnNext.getBackground().setColorFilter(0xFF669900, PorterDuff.Mode.MULTIPLY);
		
		getSupportActionBar().setIcon(R.drawable.ic_action_menu_drawer_voctest);
		
		hideProVersionContent();

		// The launching screen must supply these extras: a missing or non-numeric word_count makes
		// parseInt fail, and voc_id_array must hold at least word_count IDs, because getContent
		// indexes up to position word_count.
		Bundle extras = getIntent().getExtras();
		unitName = extras.getString("actual_unit");
		sMixWordStatus = extras.getString("mix_word_status");
		sWordCount = extras.getString("word_count");
		iWordCount = Integer.parseInt(sWordCount);
		listVocIDs = extras.getStringArray("voc_id_array");
		bIgnoreCase = extras.getBoolean("ignore_case");
		bMultiUnitTest = extras.getBoolean("multiUnitTest");
		bIgnoreBrackets = extras.getBoolean("ignore_brackets");
		
	    // The progress dialog cannot be dismissed by the user, so the buttons stay out of reach
	    // while grading runs.
	    mProgressDialog = new ProgressDialog(this);
	    mProgressDialog.setCancelable(false);
	    mProgressDialog.setMessage(getString(R.string.processDialogCreateIndexCardsMSG));
	    
	    // An AsyncTask instance can be executed only once, so this single task serves the one
	    // Result press that ends the test.
	    mProgressbarAsync = new ProgressBarAsync();
	    
		sqlUnitData.open();
		fLang = sqlUnitData.getFLang(unitName);
		hLang = sqlUnitData.getHLang(unitName);
		sqlUnitData.close();
		
		// A home language code shorter than two characters falls back to the device language:
		// German gives "ger", anything else "uk".
		if(hLang.length() < 2) {
			if(Locale.getDefault().getLanguage().equals("de")) {
				hLang = "ger";
			} else {
				hLang = "uk";
			}
		}
				
		getContent();
	}
	
	private ProgressDialog mProgressDialog;
	private ProgressBarAsync mProgressbarAsync;

	/**
	 * Shows the word at iCount and its saved answer, after choosing the direction. Example in
	 * mixed mode: positions 5, 10 and 15 show column 3 with the flags reversed, while positions 1
	 * to 4 show column 2; onlygerman switches every word.
	 */
	private void getContent() {
		// In mixed mode every fifth word is asked in the reverse direction
		if (sMixWordStatus.equals("onlygerman")) {
			bSwitch = true;
		} else {
			if (iCount % 5 == 0 && (sMixWordStatus.equals("mixed"))) {
				bSwitch = true;
			} else {
				bSwitch = false;
			}
		}
		
		sqlVocData.open();
		
		if (bSwitch == true) {
			// When switched, the word from column 3 is asked, and the first language's flag goes
			// on top.
			usrInput = sqlVocData.getUserInput(listVocIDs[iCount-1]);
			wordf = sqlVocData.getVocByID(listVocIDs[iCount-1], 3);
			setImageView1(fLang);
			setImageView2(hLang);
			txtvWord.setText(wordf);
			// Restoring the stored answer lets Back and Next return to a word without losing what
			// was typed.
			etUserInput.setText(usrInput);
		} else {
			word1 = sqlVocData.getVocByID(listVocIDs[iCount-1], 2);
			usrInput = sqlVocData.getUserInput(listVocIDs[iCount-1]);
			setImageView1(hLang);
			setImageView2(fLang);
			txtvWord.setText(word1);
			etUserInput.setText(usrInput);
		}
		
		sqlVocData.close();
			
		sCount = String.valueOf(iCount);
		txtvWordCount.setText(getString(R.string.Voc)
				+ sCount + "/" + sWordCount);
		
		// Reaching the last position swaps Next for Result; the Back handler reverses this when
		// leaving it.
		if(iCount == iWordCount) {
			btnNext.setVisibility(View.GONE);
			btnResult.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps a language code, given either as a short name or as a numeric string, to a flag for the
	 * lower image, and unknown codes fall back to the UK flag. setImageView1 repeats the same
	 * mapping for the upper image, so a new language must be added to both.
	 */
	private void setImageView2(String lang) {
		if (lang.equals("0") || lang.equals("uk")) {
			imgvLang2.setImageResource(R.drawable.icon_uk);
		} else if (lang.equals("usa")) {
			imgvLang2.setImageResource(R.drawable.icon_usa);
		} else if (lang.equals("chn")) {
			imgvLang2.setImageResource(R.drawable.icon_chn);
		} else if (lang.equals("ger") || lang.equals("1")) {
			imgvLang2.setImageResource(R.drawable.icon_ger);
		} else if (lang.equals("den") || lang.equals("2")) {
			imgvLang2.setImageResource(R.drawable.icon_den);
		} else if (lang.equals("fin")) {
			imgvLang2.setImageResource(R.drawable.icon_fin);
		} else if (lang.equals("fra") || lang.equals("3")) {
			imgvLang2.setImageResource(R.drawable.icon_fra);
		} else if (lang.equals("gre") || lang.equals("4")) {
			imgvLang2.setImageResource(R.drawable.icon_gre);
		} else if (lang.equals("heb")) {
			imgvLang2.setImageResource(R.drawable.icon_heb);
		} else if (lang.equals("hun")) {
			imgvLang2.setImageResource(R.drawable.icon_hun);
		} else if (lang.equals("ita") || lang.equals("5")) {
			imgvLang2.setImageResource(R.drawable.icon_ita);
		} else if (lang.equals("ned") || lang.equals("6")) {
			imgvLang2.setImageResource(R.drawable.icon_ned);
		} else if (lang.equals("jap")) {
			imgvLang2.setImageResource(R.drawable.icon_jap);
		} else if (lang.equals("lat")) {
			imgvLang2.setImageResource(R.drawable.icon_lat);
		} else if (lang.equals("nor")) {
			imgvLang2.setImageResource(R.drawable.icon_nor);
		} else if (lang.equals("pol") || lang.equals("7")) {
			imgvLang2.setImageResource(R.drawable.icon_pol);
		} else if (lang.equals("por") || lang.equals("8")) {
			imgvLang2.setImageResource(R.drawable.icon_por);
		} else if (lang.equals("rom")) {
			imgvLang2.setImageResource(R.drawable.icon_rom);
		} else if (lang.equals("rus") || lang.equals("9")) {
			imgvLang2.setImageResource(R.drawable.icon_rus);
		} else if (lang.equals("esp") || lang.equals("10")) {
			imgvLang2.setImageResource(R.drawable.icon_esp);
		} else if (lang.equals("cze")) {
			imgvLang2.setImageResource(R.drawable.icon_cze);
		} else if (lang.equals("tur") || lang.equals("11")) {
			imgvLang2.setImageResource(R.drawable.icon_tur);
		} else if (lang.equals("swe")) {
			imgvLang2.setImageResource(R.drawable.icon_swe);
		} else {
			imgvLang2.setImageResource(R.drawable.icon_uk);
		}
	}

	private void setImageView1(String lang) {
		if (lang.equals("0") || lang.equals("uk")) {
			imgvLang1.setImageResource(R.drawable.icon_uk);
		} else if (lang.equals("usa")) {
			imgvLang1.setImageResource(R.drawable.icon_usa);
		} else if (lang.equals("chn")) {
			imgvLang1.setImageResource(R.drawable.icon_chn);
		} else if (lang.equals("ger") || lang.equals("1")) {
			imgvLang1.setImageResource(R.drawable.icon_ger);
		} else if (lang.equals("den") || lang.equals("2")) {
			imgvLang1.setImageResource(R.drawable.icon_den);
		} else if (lang.equals("fin")) {
			imgvLang1.setImageResource(R.drawable.icon_fin);
		} else if (lang.equals("fra") || lang.equals("3")) {
			imgvLang1.setImageResource(R.drawable.icon_fra);
		} else if (lang.equals("gre") || lang.equals("4")) {
			imgvLang1.setImageResource(R.drawable.icon_gre);
		} else if (lang.equals("heb")) {
			imgvLang1.setImageResource(R.drawable.icon_heb);
		} else if (lang.equals("hun")) {
			imgvLang1.setImageResource(R.drawable.icon_hun);
		} else if (lang.equals("ita") || lang.equals("5")) {
			imgvLang1.setImageResource(R.drawable.icon_ita);
		} else if (lang.equals("ned") || lang.equals("6")) {
			imgvLang1.setImageResource(R.drawable.icon_ned);
		} else if (lang.equals("jap")) {
			imgvLang1.setImageResource(R.drawable.icon_jap);
		} else if (lang.equals("lat")) {
			imgvLang1.setImageResource(R.drawable.icon_lat);
		} else if (lang.equals("nor")) {
			imgvLang1.setImageResource(R.drawable.icon_nor);
		} else if (lang.equals("pol") || lang.equals("7")) {
			imgvLang1.setImageResource(R.drawable.icon_pol);
		} else if (lang.equals("por") || lang.equals("8")) {
			imgvLang1.setImageResource(R.drawable.icon_por);
		} else if (lang.equals("rom")) {
			imgvLang1.setImageResource(R.drawable.icon_rom);
		} else if (lang.equals("rus") || lang.equals("9")) {
			imgvLang1.setImageResource(R.drawable.icon_rus);
		} else if (lang.equals("esp") || lang.equals("10")) {
			imgvLang1.setImageResource(R.drawable.icon_esp);
		} else if (lang.equals("cze")) {
			imgvLang1.setImageResource(R.drawable.icon_cze);
		} else if (lang.equals("tur") || lang.equals("11")) {
			imgvLang1.setImageResource(R.drawable.icon_tur);
		} else if (lang.equals("swe")) {
			imgvLang1.setImageResource(R.drawable.icon_swe);
		} else {
			imgvLang1.setImageResource(R.drawable.icon_uk);
		}
	}

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.bTestNext) {
			// The answer is trimmed before saving, so leading or trailing spaces never count
			// against it in grading.
			userInput = etUserInput.getText().toString().trim();
			sqlVocData.open();
			sqlVocData.setTestUserInput(userInput, listVocIDs[iCount-1], bSwitch);
			sqlVocData.close();
			// Next is hidden on the last word, so this increment cannot move past iWordCount.
			iCount++;
			
			getContent();
			// Go back if Back is clicked
		} else if (view.getId() == R.id.bTestBack) {
			// Leaving the last word must bring Next back and hide Result again, because getContent
			// only ever switches them the other way. On the first word Back leaves nothing, so a
			// one-word test keeps Result.
			if (iCount > 1) {
				btnResult.setVisibility(View.GONE);
				btnNext.setVisibility(View.VISIBLE);
			}
			userInput = etUserInput.getText().toString().trim();

			// The current answer is saved before stepping back, so it is still there when the user
			// returns to that word.
			if (iCount > 1) {
				userInput = etUserInput.getText().toString().trim();
				sqlVocData.open();
				sqlVocData.setTestUserInput(userInput, listVocIDs[iCount-1], bSwitch);
				sqlVocData.close();
				iCount--;
				getContent();
			}
		} else if (view.getId() == R.id.bTestResult) {
			userInput = etUserInput.getText().toString().trim();
			sqlVocData.open();
			sqlVocData.setTestUserInput(userInput, listVocIDs[iCount-1], bSwitch);
			sqlVocData.close();
			
		    // Async Task
		    mProgressDialog.show();
		    // Grading runs on a worker thread; onPostExecute then opens the result screen and
		    // finishes this activity.
		    mProgressbarAsync.execute();
		}
	}
	
	/**
	 * Grades every ID in listVocIDs, including words never visited, from what is stored in the
	 * database. An unswitched word is checked against column 3 and a switched one against column
	 * 2, using the direction saved with the answer. A slash in the expected text marks
	 * alternatives: expected 'car / auto' splits into 'car' and 'auto', and either answer counts
	 * as correct.
	 */
	private void getResult() {
		
		boolean correct = false;
		
		sqlVocData.open();
		
		for(int i=0; i<listVocIDs.length; i++){
	    	String word1 = sqlVocData.getVocByID(listVocIDs[i], 2);
	    	String word2 = sqlVocData.getVocByID(listVocIDs[i], 3);
	    	boolean switched = sqlVocData.getSwitchStat(listVocIDs[i]);
	    	String usrInp = sqlVocData.getUserInput(listVocIDs[i]);
	    	// errorCount is the stored running total; it grows by one for each wrong grading and
	    	// is written back with the result.
	    	int errorCount = sqlVocData.getErrorCount(listVocIDs[i]);
	    	
	    	if (switched == false) {
		    	if (word2.contains("/")) {	
		    		seperateWords(word2);
		    		// Brackets are stripped only from the expected text, never from the user's
		    		// answer: with ignoring on, 'to go (went)' is compared as 'to go'.
		    		if((sepWord1.contains("(")||sepWord1.contains("[")) && bIgnoreBrackets) {
		    			sepWord1 = removeBrackets (sepWord1);
		    		}
		    		if((sepWord2.contains("(")||sepWord2.contains("[")) && bIgnoreBrackets) {
		    			sepWord2 = removeBrackets (sepWord2);
		    		}
		    		if((sepWord3.contains("(")||sepWord3.contains("[")) && bIgnoreBrackets) {
		    			sepWord3 = removeBrackets (sepWord3);
		    		}

		    		if(bIgnoreCase == false) {
			    		if (usrInp.equals(sepWord1) || usrInp.equals(sepWord2) || 
								usrInp.equals(sepWord3)) {
			    			correct = true;
						} else {
							correct = false;
						}
		    		} else {
		    			if (usrInp.equalsIgnoreCase(sepWord1) || usrInp.equalsIgnoreCase(sepWord2) 
		    					|| usrInp.equalsIgnoreCase(sepWord3)) {
			    			correct = true;
						} else {
							correct = false;
						}
		    		}
		    	} else {
		    		if((word2.contains("(")||word2.contains("[")) && bIgnoreBrackets) {
		    			word2 = removeBrackets (word2);
		    		}
		    		
		    		if(bIgnoreCase == false) {
			    		if (usrInp.equals(word2)) {
			    			correct = true;
						} else {
							correct = false;
						}
		    		} else {
		    			if (usrInp.equalsIgnoreCase(word2)) {
			    			correct = true;
						} else {
							correct = false;
						}
		    		}
		    	}
	    	}
	    	
	    	if (switched == true) {
	    		if(word1.contains("/")) {
	    			seperateWords(word1);
		    		if((sepWord1.contains("(")||sepWord1.contains("[")) && bIgnoreBrackets) {
		    			sepWord1 = removeBrackets (sepWord1);
		    		}
		    		if((sepWord2.contains("(")||sepWord2.contains("[")) && bIgnoreBrackets) {
		    			sepWord2 = removeBrackets (sepWord2);
		    		}
		    		if((sepWord3.contains("(")||sepWord3.contains("[")) && bIgnoreBrackets) {
		    			sepWord3 = removeBrackets (sepWord3);
		    		}
		    		
		    		if(bIgnoreCase == false) {	    		
			    		if (usrInp.equals(sepWord1) || usrInp.equals(sepWord2) 
			    				|| usrInp.equals(sepWord3)) {
			    			correct = true;
						} else {
							correct = false;
						}
		    		} else {
		    			if (usrInp.equalsIgnoreCase(sepWord1) || usrInp.equalsIgnoreCase(sepWord2) 
			    				|| usrInp.equalsIgnoreCase(sepWord3)) {
			    			correct = true;
						} else {
							correct = false;
						}
		    		}
					
	    		} else {
	    			if((word1.contains("(")||word1.contains("[")) && bIgnoreBrackets) {
		    			word1 = removeBrackets (word1);
		    		}
	    			
	    			if(bIgnoreCase == false) {
		    			if (usrInp.equals(word1)) {
			    			correct = true;
						} else {
							correct = false;
						}
	    			} else {
	    				if (usrInp.equalsIgnoreCase(word1)) {
			    			correct = true;
						} else {
							correct = false;
						}
	    			}
	    		}
	    	}

	    	// With a single slash the third alternative is empty, and an empty answer would match
	    	// it; this check makes a blank answer wrong in every case.
	    	if (usrInp.equals("")) {
				correct = false;
			}
	    	
			if (correct == false) { 
				errorCount++; 
			}
			
			sqlVocData.setTestResult(listVocIDs[i], correct, errorCount);
	    }
		sqlVocData.close();
	}
	
	/**
	 * Removes the first bracketed part, brackets included, and trims the result. Round brackets
	 * win when both kinds appear, so '[a] b (c)' becomes '[a] b'. The part runs from the first
	 * opening to the first closing bracket, and replace then drops every identical copy of that
	 * text.
	 */
	private String removeBrackets(String wordWBrackets) {
		String bracket1 = "";
		String bracket2 = "";
		String cleanString = wordWBrackets.trim();
		String bracketString;
		boolean twoBrackets = false;
		
		// Both an opening and a closing bracket must be present; a lone '(' leaves the text
		// unchanged apart from trimming.
		if(cleanString.contains("(") && cleanString.contains(")")) {
			bracket1 = "(";
			bracket2 = ")";
			twoBrackets = true;
		} else if (cleanString.contains("[") && cleanString.contains("]")) {
			bracket1 = "[";
			bracket2 = "]";
			twoBrackets = true;
		}
		
		if(twoBrackets) {
			int bracket1Pos = cleanString.indexOf(bracket1);
			int bracket2Pos = cleanString.indexOf(bracket2);
			// Adding one makes the substring end after the closing bracket, so the bracket is
			// removed too.
			bracket2Pos = bracket2Pos+1;
			
			bracketString = cleanString.substring(bracket1Pos, bracket2Pos);
			cleanString = cleanString.replace(bracketString, "").trim();
		}
		
		return cleanString;
	}
	
	/**
	 * Splits expected text into sepWord1 to sepWord3 at its first two slashes and tidies spaces.
	 * For example, 'a / b / c / d' gives 'a', 'b' and 'c / d', since text after the second slash
	 * is kept whole. With no slash, the whole text goes to sepWord1.
	 */
	private void seperateWords(String delimWord) {
		
		sepWord1 = "";
		sepWord2 = "";
		sepWord3 = "";
		
		int iSlashCount, iPosDelim1, iPosDelim2;
		
		int iLengthString = delimWord.length();
		
		// The slash count is the length lost when all slashes are removed: 'x/y/z' has 5
		// characters and 'xyz' has 3, giving 2.
		iSlashCount = delimWord.length() - delimWord.replace("/", "").length();
		if(iSlashCount == 1) {
			iPosDelim1 = delimWord.indexOf("/");
			sepWord1 = delimWord.substring(0, iPosDelim1);
			sepWord2 = delimWord.substring(iPosDelim1 + 1, iLengthString);
		} else if(iSlashCount > 1) {
			iPosDelim1 = delimWord.indexOf("/");
			iPosDelim2 = delimWord.indexOf("/", iPosDelim1 + 1);
			sepWord1 = delimWord.substring(0, iPosDelim1);
			sepWord2 = delimWord.substring(iPosDelim1 + 1, iPosDelim2);
			sepWord3 = delimWord.substring(iPosDelim2 + 1, iLengthString);
		} else {
			sepWord1 = delimWord;
		}
		
		sepWord1 = sepWord1.trim();
		sepWord2 = sepWord2.trim();
		sepWord3 = sepWord3.trim();
		
		// Runs of four, three and then two spaces are each replaced by one; for example, five
		// spaces become two in the first step and one in the last.
		sepWord1 = sepWord1.replaceAll("    ", " ");
		sepWord1 = sepWord1.replaceAll("   ", " ");
		sepWord1 = sepWord1.replaceAll("  ", " ");
		
		sepWord2 = sepWord2.replaceAll("    ", " ");
		sepWord2 = sepWord2.replaceAll("   ", " ");
		sepWord2 = sepWord2.replaceAll("  ", " ");
		
		sepWord3 = sepWord3.replaceAll("    ", " ");
		sepWord3 = sepWord3.replaceAll("   ", " ");
		sepWord3 = sepWord3.replaceAll("  ", " ");
		
		// If the app is the Base version, disable 3rd Word
		if(bProVersion==false) {
			sepWord3 = "xyzABCA9212324BzEW";
		}
	}
	
	/**
	 * Leaving asks for confirmation first; confirming finishes the activity without saving the
	 * answer currently typed.
	 */
	@Override
	public void onBackPressed() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);	
		builder.setMessage(R.string.alertCloseTestMsg)
		       .setCancelable(false)
		       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		           @Override
				public void onClick(DialogInterface dialog, int id) {
		                Menu_VocTest.this.finish();
		           }
		       })
		       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		           @Override
				public void onClick(DialogInterface dialog, int id) {
			        	dialog.cancel();
		           }
		       });
		       AlertDialog alert = builder.create();
		       alert.show();
	}
		
	private void hideProVersionContent() {
    	// bProVersion depends only on the installed package name and is set once in onCreate,
    	// before any grading.
    	if(!getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro")) {
    		bProVersion = false;
		} else {
			bProVersion = true;
		}
    }
    

    // Async Task that evaluates the test while a progress dialog is shown
    private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {
    	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
 
		@Override
        protected Void doInBackground(Void... params) {
     
        	// getResult runs off the main thread; it touches only the database and fields, never
        	// views.
        	getResult();
            
            return null;
        }
     
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
    	    mProgressDialog.dismiss();
    	    
    	    // The result screen receives the same IDs and settings so it can read the graded rows.
    	    // No onActivityResult is defined here, and finish follows at once.
    	    myIntent.putExtra("stored_UnitName", unitName);
    		myIntent.putExtra("stored_word_count", sWordCount);
    		myIntent.putExtra("mix_word_status", sMixWordStatus);
    		myIntent.putExtra("voc_id_array", listVocIDs);

    		startActivityForResult(myIntent, 0);
    		finish();
        }
    }
    
	/**
	 * Computes the diagonal in inches from pixel counts and physical densities: 1080 x 1920 pixels
	 * at 440 dpi give about 2.45 and 4.36 inches, a diagonal near 5.0. If reading the metrics
	 * throws, size stays 0 and the screen is treated as small. A result under 6.5 also locks
	 * portrait as a side effect of this getter.
	 */
	public double getScreenSize() {
	    double size = 0;
	    try {
	        DisplayMetrics dm = getResources().getDisplayMetrics();
	        float screenWidth = dm.widthPixels / dm.xdpi;
	        float screenHeight = dm.heightPixels / dm.ydpi;
	        size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));

	    } catch (Throwable t) {
	    }
	    // Lock small screens to portrait mode
	    if(size < 6.5) {
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    }
	    return size;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
