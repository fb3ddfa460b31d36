/*
 * Builds the rows of a vocabulary list from two parallel word arrays. Each row shows a word from
 * myWord and a word from fWord, with a flag for each language. getView inflates a new row or
 * reuses one, caches the row's views in a ViewHolder stored as the row's tag, sets both flags and
 * then both texts. The holder field is shared state: getView assigns it for the current row before
 * calling setForLanguage and setHomeLanguage, which read it. The two language codes belong to the
 * whole adapter, so every row shows the same pair of flags.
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

public class ListMenu_MyVocs_Adapter extends BaseAdapter {
	
	public Activity context;
	/**
	 * Words shown in label1. The array's length sets the row count, so fWord needs at least as
	 * many entries.
	 */
	public String[] myWord;
	public String[] fWord;
	/**
	 * Foreign-language code, matched in setForLanguage against three-letter codes and numeric
	 * aliases. It must not be null, because equals is called on it for every row.
	 */
	public String fLang;
	/**
	 * Home-language code, matched only against three-letter codes. It must not be null either.
	 */
	public String hLang;
	public LayoutInflater inflater;
	/**
	 * Holder of the row currently being bound, overwritten on each getView call. The flag helpers
	 * read it instead of taking it as a parameter.
	 */
	ViewHolder holder;    
	
	public ListMenu_MyVocs_Adapter(Activity _context, String[] _myWord, String[] _fWord, String _fLang, String _hLang) {
		   context = _context;
		   myWord = _myWord;
		   fWord = _fWord;
		   fLang = _fLang;
		   hLang = _hLang;
		   // Fetched once and reused for every new row that getView inflates.
		   inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps a row's four child views so that a recycled row needs no findViewById lookups.
	 */
	public static class ViewHolder {
		ImageView imgIcon1;
		ImageView imgIcon2;
		TextView txtViewMyWord;
		TextView txtViewFWord;
	}
	
	@Override
	public int getCount() {
		  // Only myWord decides the number of rows; fWord is read at the same positions.
		  return myWord.length;
	   
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; every position yields null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the id 0.
		return 0;
	}

	@Override	
	public View getView(final int position, View convertView, ViewGroup parent) {
			
		// A null convertView means there is no row to recycle. A new row is inflated, its views
		// are looked up once, and the holder is attached as the tag; otherwise the tag set here is
		// read back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listmenu__row_myvocs, null);
			
			holder.imgIcon1 = (ImageView) convertView.findViewById(R.id.icon1);
			holder.imgIcon2 = (ImageView) convertView.findViewById(R.id.icon2);
			holder.txtViewMyWord = (TextView) convertView.findViewById(R.id.label1);
			holder.txtViewFWord = (TextView) convertView.findViewById(R.id.label2);
		
			convertView.setTag(holder);
		} else {
			// Recycled rows come from this adapter, so the tag is the ViewHolder attached in the
			// branch above.
			holder = (ViewHolder) convertView.getTag();			
		}
		
		// Both flags are set on every call because a recycled row keeps its previous images. These
		// calls must stay after holder points at this row.
		setForLanguage();
		setHomeLanguage();
		
		holder.txtViewMyWord.setText(myWord[position]);
		// A fWord shorter than myWord throws ArrayIndexOutOfBoundsException here for the later
		// positions.
		holder.txtViewFWord.setText(fWord[position]);

		return convertView;
	}
	
	
	/**
	 * Sets icon2 from fLang through an if-else chain in which the first match wins. For example,
	 * "3" and "fra" both give icon_fra, and "10" and "esp" both give icon_esp.
	 */
	private void setForLanguage(){
		  
		// Foreign language flag; numeric codes "0".."11" are accepted as aliases for some languages
		  
		  		  
		  if (fLang.equals("0") || fLang.equals("uk")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_uk);
		  }else  if (fLang.equals("usa")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_usa);
		  }else  if (fLang.equals("chn")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_chn);
		  }else  if (fLang.equals("ger") || fLang.equals("1")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_ger);  // deutsch 
		  }else  if (fLang.equals("den") || fLang.equals("2")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_den);
		  }else  if (fLang.equals("fin")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_fin);
		  }else  if (fLang.equals("fra") || fLang.equals("3")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_fra); // f
		  }else  if (fLang.equals("gre") || fLang.equals("4")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_gre);
		  }else  if (fLang.equals("heb")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_heb);
		  }else  if (fLang.equals("hun")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_hun);
		  }else  if (fLang.equals("ita") || fLang.equals("5")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_ita); // it
		  }else  if (fLang.equals("ned") || fLang.equals("6")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_ned);    // nl
		  }else  if (fLang.equals("jap")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_jap);
		  }else  if (fLang.equals("lat")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_lat);
		  }else  if (fLang.equals("nor")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_nor);
		  }else  if (fLang.equals("pol") || fLang.equals("7")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_pol); // polnisch
		  }else  if (fLang.equals("por") || fLang.equals("8")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_por); // portugiesisch
		  }else  if (fLang.equals("rom")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_rom);
		  }else  if (fLang.equals("rus") || fLang.equals("9")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_rus);
	      }else  if (fLang.equals("esp") || fLang.equals("10")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_esp); //espanisch
		  }else  if (fLang.equals("cze")){  // tschechisch
			  holder.imgIcon2.setImageResource(R.drawable.icon_cze);
		  }else  if (fLang.equals("tur") || fLang.equals("11")){
			  holder.imgIcon2.setImageResource(R.drawable.icon_tur);
		  }else  if (fLang.equals("swe")){ 
			  holder.imgIcon2.setImageResource(R.drawable.icon_swe);
		  }else{
			  holder.imgIcon2.setImageResource(R.drawable.icon_uk);
		  }
	  }
	  
	  /**
	   * Sets icon1 from hLang using the same three-letter codes but no numeric aliases. An hLang
	   * of "1" therefore reaches the fallback and shows icon_uk, not icon_ger.
	   */
	  private void setHomeLanguage(){   

		  if (hLang.equals("uk")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_uk);
		  }else  if (hLang.equals("usa")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_usa);
		  }else  if (hLang.equals("chn")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_chn);
		  }else  if (hLang.equals("ger")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_ger);
		  }else  if (hLang.equals("den")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_den);
		  }else  if (hLang.equals("fin")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_fin);
		  }else  if (hLang.equals("fra")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_fra);
		  }else  if (hLang.equals("gre")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_gre);
		  }else  if (hLang.equals("heb")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_heb);
		  }else  if (hLang.equals("hun")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_hun);
		  }else  if (hLang.equals("ita")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_ita);
		  }else  if (hLang.equals("ned")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_ned);
		  }else  if (hLang.equals("jap")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_jap);
		  }else  if (hLang.equals("lat")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_lat);
		  }else  if (hLang.equals("nor")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_nor);
		  }else  if (hLang.equals("pol")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_pol);
		  }else  if (hLang.equals("por")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_por);
		  }else  if (hLang.equals("rom")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_rom);
		  }else  if (hLang.equals("rus")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_rus);
	      }else  if (hLang.equals("esp")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_esp);
		  }else  if (hLang.equals("cze")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_cze);
		  }else  if (hLang.equals("tur")){
			  holder.imgIcon1.setImageResource(R.drawable.icon_tur);
		  }else  if (hLang.equals("swe")){ 
			  holder.imgIcon1.setImageResource(R.drawable.icon_swe);
		  }else{
			  // Unmatched home codes fall back to the uk flag.
			  holder.imgIcon1.setImageResource(R.drawable.icon_uk);
		  }	  
		  
	  }
	  
}
