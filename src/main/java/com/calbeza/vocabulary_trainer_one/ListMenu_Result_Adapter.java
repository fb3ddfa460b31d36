/*
 * Fills the rows of a result list after a test run, one row per entry in word1. For each position,
 * getView reuses or inflates a row, then uses the Switch flag and onlyFWords to decide whether the
 * word pair is shown in reverse order. One of the two setHomeLanguage methods places the home
 * language icon, and a chain on fLang places the foreign icon in the other slot. The user's answer
 * and a tick or red cross from correctness complete the row. The shared holder field must be set
 * by getView before either setHomeLanguage method runs, because both write into it.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Works on parallel arrays indexed by list position and exposes no item objects or ids, so the
 * data reaches the screen only through the rows that getView builds.
 */
public class ListMenu_Result_Adapter extends BaseAdapter { // zum Anzeigen der Ergebnisse nach einem Pruefung Durchlauf 

	// ATTRIBUTES
	public Activity context;
	public LayoutInflater inflater;
	/**
	 * Holder of the row currently being bound; getView reassigns it on each call and
	 * setHomeLanguage1 and setHomeLanguage2 read it, so it is only meaningful during a getView
	 * call.
	 */
	ViewHolder holder;	
	/**
	 * Home language code, matched only against three-letter codes such as "ger"; any other value
	 * shows the uk icon.
	 */
	public String hLang; 
	/**
	 * Foreign language code; it accepts three-letter codes and, for some languages, the digit
	 * strings "0" to "11", so for example "3" and "fra" both select the fra icon.
	 */
	public String fLang;
	/**
	 * In getView tempFLNG1 is first written by a setHomeLanguage method and then overwritten by
	 * the fLang chain, so after a row is bound it holds the value chosen from fLang.
	 */
	public String tempFLNG1, tempLNG2;

	/**
	 * One entry per row; only "1" counts as correct.
	 */
	public String[] correctness;
	/**
	 * One entry per row; "1" asks for that pair to be shown in reverse order.
	 */
	public String[] Switch;
	
	/**
	 * Its length sets the row count, so word2, uInput, correctness and Switch need at least as
	 * many entries, or getView throws ArrayIndexOutOfBoundsException.
	 */
	public String[] word1;
	public String[] word2;
	public String[] uInput;
	/**
	 * Compared as text with "true" and "false"; a null value makes getView throw
	 * NullPointerException.
	 */
	public String onlyFWords;
	/**
	 * Set on every getView call to the word shown in the solution label: word1 in reversed rows
	 * and word2 otherwise.
	 */
	public String chkWord;

	
	// local stuff
	private boolean bSwitch = false;
	
	
	// CONSTRUCTOR
	public ListMenu_Result_Adapter(Activity MainActivity, String[] sWord1, String[] sWord2, String sFLanguage, String[] sUsersInput, 
							String sMixedWords, String[] sCorrectness, String[] sSwitch, String sHLanguage){	
		
		// The Activity also supplies the LayoutInflater system service requested below.
		context = MainActivity;
		
		// The array references are stored as given, so later changes by the caller to these arrays
		// show up the next time rows are drawn.
		word1      = sWord1;
		word2      = sWord2;
		uInput     = sUsersInput;
		fLang      = sFLanguage;
		hLang	   = sHLanguage;
		onlyFWords = sMixedWords;

		correctness = sCorrectness;
		Switch      = sSwitch;
		
		// layout inflater for the row views
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	
	
	
	
	@Override
	public int getCount() {
		return word1.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null, so code that asks the adapter for item objects gets nothing; rows carry
		// their data only through getView.
		return null;
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	/**
	 * Binds one row by reusing or inflating a view, choosing the orientation, and then setting
	 * both language icons, both word labels, the user's input and the result icon. Both branches
	 * set both icons and both labels, and the result icon is always set, so a recycled row keeps
	 * nothing from its previous position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A null convertView means the list has no recycled row to offer, so a new one is inflated
		// and its child views are looked up once.
		if (convertView == null){
			holder = new ViewHolder();
			// Inflated without a parent view, so the list does not supply layout parameters to the
			// row's root.
			convertView = inflater.inflate(R.layout.listmenu__row_result, null);

			holder.imgLangIcon1 = (ImageView)convertView.findViewById(R.id.iconResultLang1);
			holder.imgLangIcon2 = (ImageView)convertView.findViewById(R.id.iconResultLang2);
			holder.imgResult    = (ImageView)convertView.findViewById(R.id.iconResult);

			holder.txtViewWord1		= (TextView)convertView.findViewById(R.id.labelResultAnswer);
			holder.txtViewWord2		= (TextView)convertView.findViewById(R.id.labelResultSolution);
			holder.txtViewUsrInput 	= (TextView)convertView.findViewById(R.id.labelResultUsrInput);

			// Storing the holder in the tag lets a recycled row skip the six findViewById lookups.
			convertView.setTag(holder);
		}else
			holder = (ViewHolder)convertView.getTag();

		// bSwitch is a field that is only set here and never cleared here; the branches below
		// clear it, and until they do it carries over to the next row.
		if(Switch[position].equals("1")) bSwitch = true;
	
	// Example: Switch[3] = "1", onlyFWords = "false", fLang = "3" and hLang = "ger" take this
	// branch. The ger icon goes to the second slot and the fra icon to the first; the answer label
	// shows word2[3] and the solution label shows word1[3].
	if(bSwitch == true && !(onlyFWords.equals("true")) )/* if onlyFWords equals "true", most certainly only foreign words should be used in test, therefore Homelanguage shan't be used */{

		// Puts the home icon in the second slot, the reverse of the normal order. It runs before
		// the fLang chain, which then overwrites tempFLNG1.
		setHomeLanguage2();

		if(fLang.equals("0") || fLang.equals("uk")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
		}
		else if(fLang.equals("usa")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_usa);
			tempFLNG1 = "usa";
		}
		else if(fLang.equals("chn")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_chn);
			tempFLNG1 = "chn";
		}
		else if(fLang.equals("ger") || fLang.equals("1")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_ger);
			tempFLNG1 = "ger";
		}		
		else if(fLang.equals("den") || fLang.equals("2")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_den);
			tempFLNG1 = "den";
		}
		else if(fLang.equals("fin")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_fin);
			tempFLNG1 = "fin";
		}
		else if(fLang.equals("fra") || fLang.equals("3")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_fra);
			tempFLNG1 = "fra";
		}
		else if(fLang.equals("gre") || fLang.equals("4")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_gre);
			tempFLNG1 = "gre";
		}
		else if(fLang.equals("heb")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_heb);
			tempFLNG1 = "gre";
		}
		else if(fLang.equals("hun")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_hun);
			tempFLNG1 = "hun";
		}
		else if(fLang.equals("ita") || fLang.equals("5")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_ita);
			tempFLNG1 = "ita";
		}
		else if(fLang.equals("ned") || fLang.equals("6")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_ned);
			tempFLNG1 = "ita";
		}
		else if(fLang.equals("jap")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_jap);
			tempFLNG1 = "ita";
		}
		else if(fLang.equals("lat")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_lat);
			tempFLNG1 = "lat";
		}
		else if(fLang.equals("nor")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_nor);
			tempFLNG1 = "nor";
		}
		else if(fLang.equals("pol") || fLang.equals("7")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_pol);
			tempFLNG1 = "pol";
		}
		else if(fLang.equals("por") || fLang.equals("8")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_por);
			tempFLNG1 = "por";
		}
		else if(fLang.equals("rom")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_rom);
			tempFLNG1 = "rom";
		}
		else if(fLang.equals("rus") || fLang.equals("9")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_rus);
			tempFLNG1 = "rus";
		}
		else if(fLang.equals("esp") || fLang.equals("10")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_esp);
			tempFLNG1 = "esp";
		}
		else if(fLang.equals("cze")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_cze);
			tempFLNG1 = "cze";
		}
		else if(fLang.equals("tur") || fLang.equals("11")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_tur);
			tempFLNG1 = "tur";
		}		
		else if(fLang.equals("swe")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_swe);
			tempFLNG1 = "swe";
		}
		else{
			// Any fLang not matched above falls back to the uk icon.
			holder.imgLangIcon1.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
		}
		
		// Words are swapped: word2 goes in the answer label and word1 in the solution label.
		holder.txtViewWord1.setText(word2[position]);
		holder.txtViewWord2.setText(word1[position]);
		chkWord = word1[position];
		// Cleared so the next row is decided by its own Switch entry.
		bSwitch = false;
	}
	else{
		// Reached when the row is not switched, and also whenever onlyFWords is "true", whatever
		// Switch says; here the home icon goes in the first slot.
		setHomeLanguage1();

		// Uses the same fLang matching as the reversed branch, but writes into the second icon
		// slot.
		if(fLang.equals("0") || fLang.equals("uk")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
		}
		else if(fLang.equals("usa")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_usa);
			tempFLNG1 = "usa";
		}
		else if(fLang.equals("chn")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_chn);
			tempFLNG1 = "chn";
		}
		else if(fLang.equals("ger") || fLang.equals("1")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_ger);
			tempFLNG1 = "ger";
		}		
		else if(fLang.equals("den") || fLang.equals("2")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_den);
			tempFLNG1 = "den";
		}
		else if(fLang.equals("fin")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_fin);
			tempFLNG1 = "fin";
		}
		else if(fLang.equals("fra") || fLang.equals("3")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_fra);
			tempFLNG1 = "fra";
		}
		else if(fLang.equals("gre") || fLang.equals("4")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_gre);
			tempFLNG1 = "gre";
		}
		else if(fLang.equals("heb")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_heb);
			tempFLNG1 = "gre";
		}
		else if(fLang.equals("hun")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_hun);
			tempFLNG1 = "hun";
		}
		else if(fLang.equals("ita") || fLang.equals("5")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_ita);
			tempFLNG1 = "ita";
		}
		else if(fLang.equals("ned") || fLang.equals("6")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_ned);
			tempFLNG1 = "ita";
		}
		else if(fLang.equals("jap")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_jap);
			tempFLNG1 = "ita";
		}
		else if(fLang.equals("lat")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_lat);
			tempFLNG1 = "lat";
		}
		else if(fLang.equals("nor")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_nor);
			tempFLNG1 = "nor";
		}
		else if(fLang.equals("pol") || fLang.equals("7")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_pol);
			tempFLNG1 = "pol";
		}
		else if(fLang.equals("por") || fLang.equals("8")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_por);
			tempFLNG1 = "por";
		}
		else if(fLang.equals("rom")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_rom);
			tempFLNG1 = "rom";
		}
		else if(fLang.equals("rus") || fLang.equals("9")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_rus);
			tempFLNG1 = "rus";
		}
		else if(fLang.equals("esp") || fLang.equals("10")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_esp);
			tempFLNG1 = "esp";
		}
		else if(fLang.equals("cze")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_cze);
			tempFLNG1 = "cze";
		}
		else if(fLang.equals("tur") || fLang.equals("11")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_tur);
			tempFLNG1 = "tur";
		}		
		else if(fLang.equals("swe")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_swe);
			tempFLNG1 = "swe";
		}
		else{
			// Any fLang not matched above falls back to the uk icon here too.
			holder.imgLangIcon2.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
		}

		// Normal order: word1 in the answer label and word2 as the solution.
		holder.txtViewWord1.setText(word1[position]);
		holder.txtViewWord2.setText(word2[position]);
		chkWord = word2[position];

		// When onlyFWords is "true", bSwitch can stay true, but this has no visible effect because
		// the reversed branch excludes that case.
		if(onlyFWords.equals("false")) bSwitch = false; // clears bSwitch for the next row
	}

	// The user's input is shown unchanged in both orientations.
	holder.txtViewUsrInput.setText(uInput[position]);

	// Only the exact string "1" shows the tick; any other value, including "0", shows the red
	// cross.
	if(correctness[position].equals("1")){
		holder.imgResult.setImageResource(R.drawable.tick);
	}else{		
		holder.imgResult.setImageResource(R.drawable.red_cross);
	}	
	
	return convertView;
	}
	
	
	/**
	 * Caches a row's three icons and three labels after a single lookup; getView fills its
	 * package-visible fields directly.
	 */
	public static class ViewHolder {
		
		ImageView imgLangIcon1;
		ImageView imgLangIcon2;
		ImageView imgResult;
		
		TextView txtViewWord1;
		TextView txtViewWord2;
		TextView txtViewUsrInput;
		
	}



	/**
	 * Puts the home language icon in the second slot and is used for reversed rows. It reads the
	 * holder field, so it must run after getView has assigned it. Unlike the fLang chain, it
	 * accepts no digit strings.
	 */
	private void setHomeLanguage2() {

		if(hLang.equals("uk")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
		}
		else if(hLang.equals("usa")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_usa);
			tempFLNG1 = "usa";
		}
		else if(hLang.equals("chn")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_chn);
			tempFLNG1 = "chn";
		}
		else if(hLang.equals("ger")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_ger);
			tempFLNG1 = "ger";
		}		
		else if(hLang.equals("den")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_den);
			tempFLNG1 = "den";
		}
		else if(hLang.equals("fin")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_fin);
			tempFLNG1 = "fin";
		}
		else if(hLang.equals("fra")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_fra);
			tempFLNG1 = "fra";
		}
		else if(hLang.equals("gre")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_gre);
			tempFLNG1 = "gre";
		}
		else if(hLang.equals("heb")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_heb);
			tempFLNG1 = "gre";
		}
		else if(hLang.equals("hun")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_hun);
			tempFLNG1 = "hun";
		}
		else if(hLang.equals("ita")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_ita);
			tempFLNG1 = "ita";
		}
		else if(hLang.equals("ned")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_ned);
			tempFLNG1 = "ita";
		}
		else if(hLang.equals("jap")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_jap);
			tempFLNG1 = "ita";
		}
		else if(hLang.equals("lat")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_lat);
			tempFLNG1 = "lat";
		}
		else if(hLang.equals("nor")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_nor);
			tempFLNG1 = "nor";
		}
		else if(hLang.equals("pol")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_pol);
			tempFLNG1 = "pol";
		}
		else if(hLang.equals("por")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_por);
			tempFLNG1 = "por";
		}
		else if(hLang.equals("rom")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_rom);
			tempFLNG1 = "rom";
		}
		else if(hLang.equals("rus")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_rus);
			tempFLNG1 = "rus";
		}
		else if(hLang.equals("esp")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_esp);
			tempFLNG1 = "esp";
		}
		else if(hLang.equals("cze")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_cze);
			tempFLNG1 = "cze";
		}
		else if(hLang.equals("tur")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_tur);
			tempFLNG1 = "tur";
		}		
		else if(hLang.equals("swe")){
			holder.imgLangIcon2.setImageResource(R.drawable.icon_swe);
			tempFLNG1 = "swe";
		}
		else{
			// An unknown or unmatched hLang shows the uk icon.
			holder.imgLangIcon2.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
		}

		
	}



	/**
	 * Mirrors setHomeLanguage2 but writes into the first slot, and is used for rows in normal
	 * order. It follows the same matching rules, uk fallback and dependence on holder being set by
	 * getView.
	 */
	private void setHomeLanguage1() {
		
		if(hLang.equals("uk")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
		}
		else if(hLang.equals("usa")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_usa);
			tempFLNG1 = "usa";
		}
		else if(hLang.equals("chn")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_chn);
			tempFLNG1 = "chn";
		}
		else if(hLang.equals("ger")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_ger);
			tempFLNG1 = "ger";
		}		
		else if(hLang.equals("den")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_den);
			tempFLNG1 = "den";
		}
		else if(hLang.equals("fin")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_fin);
			tempFLNG1 = "fin";
		}
		else if(hLang.equals("fra")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_fra);
			tempFLNG1 = "fra";
		}
		else if(hLang.equals("gre")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_gre);
			tempFLNG1 = "gre";
		}
		else if(hLang.equals("heb")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_heb);
			tempFLNG1 = "gre";
		}
		else if(hLang.equals("hun")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_hun);
			tempFLNG1 = "hun";
		}
		else if(hLang.equals("ita")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_ita);
			tempFLNG1 = "ita";
		}
		else if(hLang.equals("ned")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_ned);
			tempFLNG1 = "ita";
		}
		else if(hLang.equals("jap")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_jap);
			tempFLNG1 = "ita";
		}
		else if(hLang.equals("lat")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_lat);
			tempFLNG1 = "lat";
		}
		else if(hLang.equals("nor")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_nor);
			tempFLNG1 = "nor";
		}
		else if(hLang.equals("pol")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_pol);
			tempFLNG1 = "pol";
		}
		else if(hLang.equals("por")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_por);
			tempFLNG1 = "por";
		}
		else if(hLang.equals("rom")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_rom);
			tempFLNG1 = "rom";
		}
		else if(hLang.equals("rus")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_rus);
			tempFLNG1 = "rus";
		}
		else if(hLang.equals("esp")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_esp);
			tempFLNG1 = "esp";
		}
		else if(hLang.equals("cze")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_cze);
			tempFLNG1 = "cze";
		}
		else if(hLang.equals("tur")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_tur);
			tempFLNG1 = "tur";
		}		
		else if(hLang.equals("swe")){
			holder.imgLangIcon1.setImageResource(R.drawable.icon_swe);
			tempFLNG1 = "swe";
		}
		else{
			holder.imgLangIcon1.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
		}
		
	}

}
