/*
 * Shows a word and its translation with language flags, and opens a web dictionary search for
 * either word in a browser. onCreate reads the unit name and both words from the intent extras. It
 * looks up the unit's foreign and home language codes through SQL_Handle_DBUnit, sets both flags
 * and picks the search URL prefix with getURL. onClick cuts word2 down to its first
 * slash-separated alternative, appends the URI-encoded word to that prefix, starts a view intent
 * and closes the dialog. The fields carry this state from onCreate to onClick.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class Dialog_AskLeo extends Activity implements
		android.view.View.OnClickListener {
	ImageButton btnSearch1;
	ImageButton btnSearch2;
	ImageView ivLang1;
	ImageView ivLang2;
	TextView tvWord1;
	TextView tvWord2;
	String unitName;
	String word1;
	String word2;
	String fLang;
	String hLang;
	/**
	 * Set in onCreate when the dialog theme is used, so that the layout for older Android versions
	 * is loaded.
	 */
	Boolean oldAndroid=false;
	/**
	 * Prefix of the search URL, chosen by getURL in onCreate; onClick appends the encoded word to
	 * it.
	 */
	String url="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Older devices get the dialog theme before super.onCreate and are marked through
		// oldAndroid.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){

		}else{
			setTheme(android.R.style.Theme_Dialog);
			oldAndroid=true;
		}
		super.onCreate(savedInstanceState);

		// The branch below sets the content view again, and the later call replaces this one.
		setContentView(R.layout.dialog__ask_leo);
		if (oldAndroid) {
			setContentView(R.layout.gb_dialog__ask_leo);
		} else {
			setContentView(R.layout.dialog__ask_leo);
		}

		btnSearch1=(ImageButton)findViewById(R.id.btnLeoSearch1);
		btnSearch2=(ImageButton)findViewById(R.id.btnLeoSearch2);
		ivLang1=(ImageView) findViewById(R.id.imgVLeoLang1);
		ivLang2=(ImageView) findViewById(R.id.imgVLeoLang2);
		tvWord1=(TextView) findViewById(R.id.tvSearchWrd1);
		tvWord2=(TextView) findViewById(R.id.tvSearchWrd2);

		btnSearch1.setOnClickListener(this);
		btnSearch2.setOnClickListener(this);

		//get data from intent extras
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry these extras, since getExtras() returns null when it has
		// none.
		unitName=extras.getString("stored_UnitName");
		word1=extras.getString("stored_Word1");
		word2=extras.getString("stored_Word2");

		//get language data
		SQL_Handle_DBUnit sql_handle_dbUnit = new SQL_Handle_DBUnit (this);
		// The database is open only for the two language lookups and is closed before the views
		// are filled.
		sql_handle_dbUnit.open();
		fLang=sql_handle_dbUnit.getFLang(unitName);
		hLang=sql_handle_dbUnit.getHLang(unitName);
		sql_handle_dbUnit.close();
		
		
		// A home code shorter than two characters counts as missing. It is replaced by "ger" on a
		// German-language device and by "uk" otherwise.
		boolean noHLang = hLang.length()<2;
		if (noHLang){
			if (Locale.getDefault().getLanguage().equals("de")){
				hLang="ger";
			}else{
				hLang="uk";	
			}
		}

		//set language icons
		setFLanguage(fLang);
		// An unknown home code falls back to the UK flag inside setHLanguage.
		setHLanguage(hLang);
		// Only a unit without a stored home language takes its home flag from the device locale.
		if (noHLang) setHomeLanguage();
		
		tvWord1.setText(word1);
		tvWord2.setText(word2);
		
		//set foreign language search url
		getURL(fLang);

	}


	@Override
	public void onClick(View view) {
		// This runs before either branch, so word2 is cut even when the first button is tapped.
		// For example, "house / home" has one slash at index 6, and substring(0, 6) trimmed gives
		// "house".
		seperateWords(word2);

		switch (view.getId()) {
		case R.id.btnLeoSearch1:
			// Uri.encode escapes spaces and reserved characters so the word can follow the query
			// prefix. finish() closes the dialog once the browser has been started.
			Intent myIntent1 = new Intent(Intent.ACTION_VIEW,
					Uri.parse(url+Uri.encode(word1)));
			startActivity(myIntent1);
			finish();
			break;
		case R.id.btnLeoSearch2:
				Intent myIntent2 = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url+Uri.encode(word2)));
				startActivity(myIntent2);
				finish();
				break;
		}
	}

	/**
	 * Sets ivLang1 from a home language code by exact, case-sensitive comparison, and any code not
	 * listed shows the UK flag. lang must not be null.
	 */
	public void setHLanguage(String lang){
		if (lang.equals("uk")){
			ivLang1.setImageResource(R.drawable.icon_uk);
		}else if(lang.equals("usa")){
			ivLang1.setImageResource(R.drawable.icon_usa);
		}else if(lang.equals("chn")){
			ivLang1.setImageResource(R.drawable.icon_chn);
		}else if(lang.equals("ger")){
			ivLang1.setImageResource(R.drawable.icon_ger);
		}else if(lang.equals("den")){
			ivLang1.setImageResource(R.drawable.icon_den);
		}else if(lang.equals("fin")){
			ivLang1.setImageResource(R.drawable.icon_fin);
		}else if(lang.equals("fra")){
			ivLang1.setImageResource(R.drawable.icon_fra);
		}else if(lang.equals("gre")){
			ivLang1.setImageResource(R.drawable.icon_gre);
		}else if(lang.equals("heb")){
			ivLang1.setImageResource(R.drawable.icon_heb);
		}else if(lang.equals("hun")){
			ivLang1.setImageResource(R.drawable.icon_hun);
		}else if(lang.equals("ita")){
			ivLang1.setImageResource(R.drawable.icon_ita);
		}else if(lang.equals("ned")){
			ivLang1.setImageResource(R.drawable.icon_ned);
		}else if(lang.equals("jap")){
			ivLang1.setImageResource(R.drawable.icon_jap);
		}else if(lang.equals("lat")){
			ivLang1.setImageResource(R.drawable.icon_lat);
		}else if(lang.equals("nor")){
			ivLang1.setImageResource(R.drawable.icon_nor);
		}else if(lang.equals("pol")){
			ivLang1.setImageResource(R.drawable.icon_pol);
		}else if(lang.equals("por")){
			ivLang1.setImageResource(R.drawable.icon_por);
		}else if(lang.equals("rom")){
			ivLang1.setImageResource(R.drawable.icon_rom);
		}else if(lang.equals("rus")){
			ivLang1.setImageResource(R.drawable.icon_rus);
		}else if(lang.equals("esp")){
			ivLang1.setImageResource(R.drawable.icon_esp);
		}else if(lang.equals("cze")){
			ivLang1.setImageResource(R.drawable.icon_cze);
		}else if(lang.equals("tur")){
			ivLang1.setImageResource(R.drawable.icon_tur);				
		}else if(lang.equals("swe")){
			ivLang1.setImageResource(R.drawable.icon_swe);
		}else{
			ivLang1.setImageResource(R.drawable.icon_uk);
		}

	}

	/**
	 * Works like setHLanguage but sets ivLang2, and also accepts the strings "0" to "11" as
	 * aliases; for example, "3" shows the French flag and "11" the Turkish one.
	 */
	public void setFLanguage(String lang){
		if (lang.equals("0")||lang.equals("uk")){
			ivLang2.setImageResource(R.drawable.icon_uk);	
		}else if(lang.equals("usa")){
			ivLang2.setImageResource(R.drawable.icon_usa);
		}else if(lang.equals("chn")){ 
			ivLang2.setImageResource(R.drawable.icon_chn);
		}else if(lang.equals("ger")||lang.equals("1")){
			ivLang2.setImageResource(R.drawable.icon_ger);
		}else if(lang.equals("den")||lang.equals("2")){
			ivLang2.setImageResource(R.drawable.icon_den);
		}else if(lang.equals("fin")){
			ivLang2.setImageResource(R.drawable.icon_fin);
		}else if(lang.equals("fra")||lang.equals("3")){
			ivLang2.setImageResource(R.drawable.icon_fra);
		}else if(lang.equals("gre")||lang.equals("4")){
			ivLang2.setImageResource(R.drawable.icon_gre);
		}else if(lang.equals("heb")){
			ivLang2.setImageResource(R.drawable.icon_heb);
		}else if(lang.equals("hun")){
			ivLang2.setImageResource(R.drawable.icon_hun);
		}else if(lang.equals("ita")||lang.equals("5")){
			ivLang2.setImageResource(R.drawable.icon_ita);
		}else if(lang.equals("ned")||lang.equals("6")){
			ivLang2.setImageResource(R.drawable.icon_ned);
		}else if(lang.equals("jap")){
			ivLang2.setImageResource(R.drawable.icon_jap);
		}else if(lang.equals("lat")){
			ivLang2.setImageResource(R.drawable.icon_lat);
		}else if(lang.equals("nor")){
			ivLang2.setImageResource(R.drawable.icon_nor);
		}else if(lang.equals("pol")||lang.equals("7")){
			ivLang2.setImageResource(R.drawable.icon_pol);
		}else if(lang.equals("por")||lang.equals("8")){
			ivLang2.setImageResource(R.drawable.icon_por);
		}else if(lang.equals("rom")){
			ivLang2.setImageResource(R.drawable.icon_rom);
		}else if(lang.equals("rus")||lang.equals("9")){
			ivLang2.setImageResource(R.drawable.icon_rus);
		}else if(lang.equals("esp")||lang.equals("10")){
			ivLang2.setImageResource(R.drawable.icon_esp);
		}else if(lang.equals("cze")){
			ivLang2.setImageResource(R.drawable.icon_cze);
		}else if(lang.equals("tur")||lang.equals("11")){
			ivLang2.setImageResource(R.drawable.icon_tur);				
		}else if(lang.equals("swe")){
			ivLang2.setImageResource(R.drawable.icon_swe);
		}else{
			ivLang2.setImageResource(R.drawable.icon_uk);
		}
	}

	/**
	 * The prefix depends on the device language (German or not) and the foreign code. A code not
	 * listed gets the English one, as its flag falls back to the UK icon.
	 */
	private void getURL(String LNG){
		// On a German-language device, "uk", "usa" and "0" share one prefix, and each other listed
		// language has its own; for example, "fra" or "3" gives the French prefix.
		if (Locale.getDefault().getLanguage().equals("de")){
			if (LNG.equals("uk")||LNG.equals("usa")||LNG.equals("0")){
				url="http://pda.leo.org/?lp=ende&search=";
			}else if(LNG.equals("fra")||LNG.equals("3")){
				url="http://pda.leo.org/?lp=frde&search=";
			}else if(LNG.equals("ita")||LNG.equals("5")){
				url="http://pda.leo.org/?lp=itde&search=";
			}else if(LNG.equals("esp")||LNG.equals("10")){
				url="http://pda.leo.org/?lp=esde&search=";
			}else if(LNG.equals("rus")||LNG.equals("9")){
				url="http://pda.leo.org/?lp=rude&search=";
			}else if(LNG.equals("chn")){
				url="http://pda.leo.org/?lp=chde&search=";
			}else if(LNG.equals("pol")){
				url="http://pda.leo.org/?lp=plde&search=";
			}else{
				url="http://pda.leo.org/?lp=ende&search=";
			}
			
		}else{
			// Other locales use the matching prefixes of a second site, except "pol", which points
			// at a third site where the word is appended as a path segment.
			if (LNG.equals("uk")||LNG.equals("usa")||LNG.equals("0")){
				url="http://ende.dict.cc/?s=";
			}else if(LNG.equals("fra")||LNG.equals("3")){
				url="http://enfr.dict.cc/?s=";
			}else if(LNG.equals("ita")||LNG.equals("5")){
				url="http://enit.dict.cc/?s=";
			}else if(LNG.equals("esp")||LNG.equals("10")){
				url="http://enes.dict.cc/?s=";
			}else if(LNG.equals("rus")||LNG.equals("9")){
				url="http://enru.dict.cc/?s=";
			}else if(LNG.equals("chn")){
				url="http://encn.dict.cc/?s=";
			}else if(LNG.equals("pol")){
				url="http://www.nciku.com/search/all/";
			}else{ // "ger" and any code not listed
				url="http://ende.dict.cc/?s=";
			}
			
		}
		
	}
	
	/**
	 * Picks ivLang1's flag from the device locale. getDisplayCountry() returns a name in the
	 * device's display language, so the "United States" test only matches on an English display.
	 * Otherwise a "de" language gives the German flag and anything else the UK flag.
	 */
	private void setHomeLanguage(){
		if (Locale.getDefault().getDisplayCountry().equals("United States")){
			ivLang1.setImageResource(R.drawable.icon_usa);
		}else{
			if(Locale.getDefault().getLanguage().equals("de")){
				ivLang1.setImageResource(R.drawable.icon_ger);
			}else{
				ivLang1.setImageResource(R.drawable.icon_uk);
			}		
		}
	
	}
	
	/**
	 * Keeps the text before the first slash in word2, trims it and shrinks runs of spaces; for
	 * example, "to go/went/gone" becomes "to go". The one-slash and many-slash branches take the
	 * same substring.
	 */
	private void seperateWords(String userInput){
		int iPosDelim1;				//position of slash
		int iSlashCount=0;			//number of slashes
		// Counts slashes as the length lost by removing them; for example, "a/b/c" gives 5 minus
		// 3, so 2.
		iSlashCount=userInput.length() - userInput.replace("/","").length();
		if( iSlashCount ==  1 ){	
			iPosDelim1=(userInput.indexOf("/"));
			word2=userInput.substring(0, iPosDelim1);
		}else if( iSlashCount  >  1 ){	
			iPosDelim1=(userInput.indexOf("/"));
			word2=userInput.substring(0, iPosDelim1);
		}else{
			word2=userInput;
		}	
		// clear whitespaces
		word2= word2.trim();
		// Replacing four, then three, then two spaces with one shortens longer runs in steps; for
		// example, five spaces become two and then one.
		word2 = word2.replaceAll("    "," ");
		word2 = word2.replaceAll("   "," ");
		word2 = word2.replaceAll("  "," ");
	}
}
