/*
 * Shows the result screen after a vocabulary test. It reads the unit, foreign language, word count
 * and a per-word result array from the launching Intent. It counts entries equal to "1" as correct
 * answers and looks up the unit's home language through SQL_Handle_DBUnit. It then shows both
 * language flags, the counts, and either a mark on a 1 to 6 scale or a success percentage. The
 * mark is shown only when the device language is German and the package is the pro one. getMark
 * always runs, because setThumbs picks its image from fMark.
 */
package com.calbeza.vocabulary_trainer_one;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;

import java.text.DecimalFormat;
import java.util.Locale;

public class Menu_Show_Mark extends SherlockActivity {

	// INSTANCE VARIABLES
	String sUnit;
	String sWordCount;
	String sMark;
	String sCorrect;
	String sMistakes;
	String sPercent;
	int iMistakes;
	int iWordCount;
	/**
	 * Starts at zero and is incremented once per "1" entry in onCreate.
	 */
	int iCorrect = 0;
	float fMark;
	float fPercent;
	String fLang;
	String hLang;
	TextView txtVWordCount, txtVMark, txtVCorrect, txtVMistakes,
			txtVResult;
	ImageView imgvLang1, imgvLang2, imgvThumbsUp;
	
	/**
	 * Replaced by checkVersion before onCreate passes it to the action bar.
	 */
	String title = "";

	/**
	 * Holds one string per asked word; only the value "1" is treated as a correct answer.
	 */
	String[] listErrorStat;
	SharedPreferences myPrefs;
	boolean bestMark = false;
	boolean proVersion = false;

	// Create Object of SQLite Handle Language
	SQL_Handle_DBUnit sqlHandleLang;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fallback theme has to be applied before super.onCreate and setContentView, or it
		// does not take effect for this window.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.setTheme(android.R.style.Theme_Black_NoTitleBar);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu__show__mark);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"fonts/font_handwritten.ttf");

		// get values from Intent
		Bundle extras = getIntent().getExtras();
		// Assumes the Intent carries extras; getExtras returns null otherwise and these calls
		// would throw.
		sUnit = extras.getString("stored_unit");
		fLang = extras.getString("stored_lang");
		sWordCount = extras.getString("stored_word_count");
		// stored_word_count must be a decimal integer string, or parseInt throws
		// NumberFormatException.
		iWordCount = Integer.parseInt(sWordCount);

		// get value for error statistics
		listErrorStat = extras.getStringArray("corr_array");

		// TextViews and ImageViews Handles
		txtVWordCount = (TextView) findViewById(R.id.tvMarkAskedVocs);
		txtVMark = (TextView) findViewById(R.id.tvMarkShow);
		txtVCorrect = (TextView) findViewById(R.id.tvMarkCorrectVocs);
		txtVMistakes = (TextView) findViewById(R.id.tvMarkMistakes);
		txtVResult = (TextView) findViewById(R.id.tvResult);
		imgvLang1 = (ImageView) findViewById(R.id.ivMarkLang1);
		imgvLang2 = (ImageView) findViewById(R.id.ivMarkLang2);
		imgvThumbsUp = (ImageView) findViewById(R.id.ivThumbsUp);

		// check version
		checkVersion();

		// Title of Activity
		ActionBar myActionBar = getSupportActionBar();
		// title was filled in by checkVersion. checkVersion also writes to txtVResult, so that
		// call must stay after the findViewById lookups above.
		myActionBar.setTitle(title);

		// Locale Language Code
		String lang = Locale.getDefault().getLanguage();

		// get home language from database
		sqlHandleLang = new SQL_Handle_DBUnit(this);
		// The database is opened only for the single getHLang query and closed straight after.
		sqlHandleLang.open();
		hLang = sqlHandleLang.getHLang(sUnit);
		sqlHandleLang.close();

		// if home lang does not
		// show in database
		if (hLang.length() < 2) {
			// Any stored code shorter than two characters counts as missing, and the device locale
			// decides: German gives "ger", anything else "uk".
			if (lang.equals("de"))
				hLang = "ger";
			else
				hLang = "uk";
		}

		// count correct answers
		for (int i = 0; i < listErrorStat.length; i++)
			if (listErrorStat[i].equals("1"))
				iCorrect++;

		// get value of mistakes
		iMistakes = iWordCount - iCorrect;

		// Parameter of Strings
		sCorrect = String.valueOf(iCorrect);
		// Mistakes are the word count minus the "1" entries. Any other entry value counts as a
		// mistake, and so does any asked word absent from the array.
		sMistakes = String.valueOf(iMistakes);

		// Set Icons of languages
		setHomeLanguage();
		// Both methods must run after hLang is settled and fLang is read, since they only map
		// those codes to flag drawables.
		setForeignLang();

		// Set Texts for TextViews
		txtVWordCount.setText(sWordCount);
		txtVCorrect.setText(sCorrect);
		txtVMistakes.setText(sMistakes);

		// Set Handwritten Font
		txtVWordCount.setTypeface(face);
		txtVCorrect.setTypeface(face);
		txtVMistakes.setTypeface(face);

		// Casting to float keeps the later divisions from truncating to whole numbers. With a word
		// count of zero they yield NaN instead of throwing.
		float fCorrect = (float) iCorrect;
		float fWordCount = (float) iWordCount;

		// Set Mark result
		if (lang.equals("de") && proVersion == true) {
			// Set mark method
			getMark(fCorrect, fWordCount);
			// Shows the one-decimal mark, for example "2.0" for 8 of 10 correct.
			txtVMark.setText(sMark);
		} else {
			// Set percentage method
			getMark(fCorrect, fWordCount);
			// getMark is still called here only so fMark is set for setThumbs. For 8 of 10
			// correct, the screen shows "80 %".
			getPercent(fCorrect, fWordCount);
			txtVMark.setText(sPercent + " %");
		}

		// Set Handwritten Font
		txtVMark.setTypeface(face);

		// set thumb up image
		setThumbs(fMark);
	}

	// Set Thumbup symbol
	private void setThumbs(float fMark) {
		// Each branch covers an upper-inclusive band, so 1.0 gives thumbs_up_1 and 1.5 gives
		// thumbs_up_2. For counts between 0 and the word count, fMark stays in 1..6. A NaN mark
		// matches no branch and leaves the image as it was.
		if (fMark <= 1)
			imgvThumbsUp.setImageDrawable(getResources().getDrawable(
					R.drawable.thumbs_up_1));
		else if (fMark <= 2)
			imgvThumbsUp.setImageDrawable(getResources().getDrawable(
					R.drawable.thumbs_up_2));
		else if (fMark <= 3)
			imgvThumbsUp.setImageDrawable(getResources().getDrawable(
					R.drawable.thumbs_up_3));
		else if (fMark <= 4)
			imgvThumbsUp.setImageDrawable(getResources().getDrawable(
					R.drawable.thumbs_up_4));
		else if (fMark <= 5)
			imgvThumbsUp.setImageDrawable(getResources().getDrawable(
					R.drawable.thumbs_up_5));
		else if (fMark <= 6)
			imgvThumbsUp.setImageDrawable(getResources().getDrawable(
					R.drawable.thumbs_up_6));
	}

	// Set Foreign Language
	private void setForeignLang() {
		// The foreign language may arrive as a three-letter code or as a numeric string; "0"
		// through "11" map onto some of the same flags. Any unmatched value falls back to the uk
		// icon.
		if (fLang.equals("0") || fLang.equals("uk"))
			imgvLang2.setImageResource(R.drawable.icon_uk);
		else if (fLang.equals("usa"))
			imgvLang2.setImageResource(R.drawable.icon_usa);
		else if (fLang.equals("chn"))
			imgvLang2.setImageResource(R.drawable.icon_chn);
		else if (fLang.equals("ger") || fLang.equals("1"))
			imgvLang2.setImageResource(R.drawable.icon_ger);
		else if (fLang.equals("den") || fLang.equals("2"))
			imgvLang2.setImageResource(R.drawable.icon_den);
		else if (fLang.equals("fin"))
			imgvLang2.setImageResource(R.drawable.icon_fin);
		else if (fLang.equals("fra") || fLang.equals("3"))
			imgvLang2.setImageResource(R.drawable.icon_fra);
		else if (fLang.equals("gre") || fLang.equals("4"))
			imgvLang2.setImageResource(R.drawable.icon_gre);
		else if (fLang.equals("heb"))
			imgvLang2.setImageResource(R.drawable.icon_heb);
		else if (fLang.equals("hun"))
			imgvLang2.setImageResource(R.drawable.icon_hun);
		else if (fLang.equals("ita") || fLang.equals("5"))
			imgvLang2.setImageResource(R.drawable.icon_ita);
		else if (fLang.equals("ned") || fLang.equals("6"))
			imgvLang2.setImageResource(R.drawable.icon_ned);
		else if (fLang.equals("jap"))
			imgvLang2.setImageResource(R.drawable.icon_jap);
		else if (fLang.equals("lat"))
			imgvLang2.setImageResource(R.drawable.icon_lat);
		else if (fLang.equals("nor"))
			imgvLang2.setImageResource(R.drawable.icon_nor);
		else if (fLang.equals("pol") || fLang.equals("7"))
			imgvLang2.setImageResource(R.drawable.icon_pol);
		else if (fLang.equals("por") || fLang.equals("8"))
			imgvLang2.setImageResource(R.drawable.icon_por);
		else if (fLang.equals("rom"))
			imgvLang2.setImageResource(R.drawable.icon_rom);
		else if (fLang.equals("rus") || fLang.equals("9"))
			imgvLang2.setImageResource(R.drawable.icon_rus);
		else if (fLang.equals("esp") || fLang.equals("10"))
			imgvLang2.setImageResource(R.drawable.icon_esp);
		else if (fLang.equals("cze"))
			imgvLang2.setImageResource(R.drawable.icon_cze);
		else if (fLang.equals("tur") || fLang.equals("11"))
			imgvLang2.setImageResource(R.drawable.icon_tur);
		else if (fLang.equals("swe"))
			imgvLang2.setImageResource(R.drawable.icon_swe);
		else
			imgvLang2.setImageResource(R.drawable.icon_uk);

	}

	// Calculate mark (1 = all correct, 6 = none correct)
	private void getMark(float fCorrect, float fWordCount) {
		// ratio of correct answers
		float fTmpMark = (fCorrect / fWordCount);
		// Computes mark = 6 - 5 × ratio. All correct gives 1 and none correct gives 6. For 8 of
		// 10: 0.8 × 5 = 4, then 4 - 6 = -2, then negated to 2.
		fMark = fTmpMark * 5;
		fMark = fMark - 6;
		fMark = -1 * fMark;
		// convert mark to string
		DecimalFormat df = new DecimalFormat("0.0");
		// The "0.0" pattern keeps one decimal and uses the default locale's separator, so a German
		// device may show "2,0".
		sMark = df.format(fMark);
	}

	private void getPercent(float fCorrect, float fWordCount) {
		// make percentage calculation
		fPercent = (100 / fWordCount);
		// Computes 100 divided by the word count, then scales by the correct count. For 2 of 3:
		// 33.33 × 2 = 66.67.
		fPercent = fPercent * fCorrect;
		// convert value into string
		DecimalFormat df = new DecimalFormat("0");
		// The "0" pattern rounds to a whole number, so 66.67 is shown as "67".
		sPercent = df.format(fPercent);
	}

	// Set home language
	private void setHomeLanguage() {
		// Accepts only the three-letter codes, with no numeric aliases. Any unknown code,
		// including the "ger"/"uk" fallback cases, resolves here, with uk as the default.
		if (hLang.equals("uk"))
			imgvLang1.setImageResource(R.drawable.icon_uk);
		else if (hLang.equals("usa"))
			imgvLang1.setImageResource(R.drawable.icon_usa);
		else if (hLang.equals("chn"))
			imgvLang1.setImageResource(R.drawable.icon_chn);
		else if (hLang.equals("ger"))
			imgvLang1.setImageResource(R.drawable.icon_ger);
		else if (hLang.equals("den"))
			imgvLang1.setImageResource(R.drawable.icon_den);
		else if (hLang.equals("fin"))
			imgvLang1.setImageResource(R.drawable.icon_fin);
		else if (hLang.equals("fra"))
			imgvLang1.setImageResource(R.drawable.icon_fra);
		else if (hLang.equals("gre"))
			imgvLang1.setImageResource(R.drawable.icon_gre);
		else if (hLang.equals("heb"))
			imgvLang1.setImageResource(R.drawable.icon_heb);
		else if (hLang.equals("hun"))
			imgvLang1.setImageResource(R.drawable.icon_hun);
		else if (hLang.equals("ita"))
			imgvLang1.setImageResource(R.drawable.icon_ita);
		else if (hLang.equals("ned"))
			imgvLang1.setImageResource(R.drawable.icon_ned);
		else if (hLang.equals("jap"))
			imgvLang1.setImageResource(R.drawable.icon_jap);
		else if (hLang.equals("lat"))
			imgvLang1.setImageResource(R.drawable.icon_lat);
		else if (hLang.equals("nor"))
			imgvLang1.setImageResource(R.drawable.icon_nor);
		else if (hLang.equals("pol"))
			imgvLang1.setImageResource(R.drawable.icon_pol);
		else if (hLang.equals("por"))
			imgvLang1.setImageResource(R.drawable.icon_por);
		else if (hLang.equals("rom"))
			imgvLang1.setImageResource(R.drawable.icon_rom);
		else if (hLang.equals("rus"))
			imgvLang1.setImageResource(R.drawable.icon_rus);
		else if (hLang.equals("esp"))
			imgvLang1.setImageResource(R.drawable.icon_esp);
		else if (hLang.equals("cze"))
			imgvLang1.setImageResource(R.drawable.icon_cze);
		else if (hLang.equals("tur"))
			imgvLang1.setImageResource(R.drawable.icon_tur);
		else if (hLang.equals("swe"))
			imgvLang1.setImageResource(R.drawable.icon_swe);
		else
			imgvLang1.setImageResource(R.drawable.icon_uk);
	}

	// Check Version of App
	private void checkVersion() {
		// Name of Package
		String PACKAGE_NAME = getApplicationContext().getPackageName();
		// Title
		title = getString(R.string.menuMark);
		// Check Version Name
		if (PACKAGE_NAME.equals("com.calbeza.vocabulary_trainer_pro"))
			proVersion = true;
		else {
			proVersion = false;
			// The non-pro package uses a different title and relabels the result caption as a
			// success rate, matching the percentage display.
			title = getString(R.string.mark_one);
			// Change Text for Result
			txtVResult.setText(R.string.succeessRate);
		}
	}
}
