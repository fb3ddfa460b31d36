/*
 * Binds a vocabulary list whose rows are inflated from listmenu__row_myvocs_one. Each row pairs
 * the word at a position in myWord with the word at the same position in fWord, and shows a flag
 * for the home and the foreign language. getView reuses rows through a ViewHolder kept as the row
 * tag, stores that holder in a shared field, and then calls the two flag helpers, which read the
 * field. Both language codes are fixed when the adapter is built, so the flags are identical on
 * every row.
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

public class ListMenu_MyVocs_Adapter_One extends BaseAdapter {
	public Activity context;
	/**
	 * Left-hand word list per row; its length is the row count, and fWord must be at least as
	 * long.
	 */
	public String[] myWord;
	public String[] fWord;
	/**
	 * Foreign-language code; the numeric strings "0" to "11" are accepted besides the three-letter
	 * codes. It must be non-null, because every row calls equals on it.
	 */
	public String fLang;
	/**
	 * Home-language code; only three-letter codes are recognised, and it must be non-null.
	 */
	public String hLang;
	public LayoutInflater inflater;
	/**
	 * Set by getView to the holder of the row being bound, and then read by setForLanguage and
	 * setHomeLanguage, so it is valid only during that call.
	 */
	ViewHolder holder;    
	
	public ListMenu_MyVocs_Adapter_One(Activity _context, String[] _myWord, String[] _fWord, String _fLang, String _hLang) {
		   context = _context;
		   myWord = _myWord;
		   fWord = _fWord;
		   fLang = _fLang;
		   hLang = _hLang;
		   // One inflater obtained from the activity serves every row created later.
		   inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches the two flag images and two labels of one row so that reuse skips the view lookups.
	 */
	public static class ViewHolder {
		ImageView imgIcon1;
		ImageView imgIcon2;
		TextView txtViewMyWord;
		TextView txtViewFWord;
	}
	
	@Override
	public int getCount() {
		  // The count follows myWord alone; positions up to that count are also used on fWord.
		  return myWord.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem gives null for any position; no row object is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// All rows share the id 0.
		return 0;
	}

	@Override	
	public View getView(final int position, View convertView, ViewGroup parent) {
			
		// With no recycled row available, the one-line variant layout is inflated and its views
		// are cached in a new holder set as the tag. A recycled row already carries its holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listmenu__row_myvocs_one, null);
			
			holder.imgIcon1 = (ImageView) convertView.findViewById(R.id.icon1);
			holder.imgIcon2 = (ImageView) convertView.findViewById(R.id.icon2);
			holder.txtViewMyWord = (TextView) convertView.findViewById(R.id.label1);
			holder.txtViewFWord = (TextView) convertView.findViewById(R.id.label2);
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();			
		}
		
		// The flags are reapplied each time because reused rows keep old images, and these helpers
		// need holder to refer to the current row first.
		setForLanguage();
		setHomeLanguage();
		
		holder.txtViewMyWord.setText(myWord[position]);
		// If fWord has fewer entries than myWord, this index throws
		// ArrayIndexOutOfBoundsException.
		holder.txtViewFWord.setText(fWord[position]);

		return convertView;
	}
	
	/**
	 * Chooses the icon2 image from fLang, taking the first branch whose code matches. For example,
	 * "9" and "rus" both lead to icon_rus, and "7" and "pol" both lead to icon_pol.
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
				  // Codes that match no branch show icon_uk, as "0" and "uk" do.
				  holder.imgIcon2.setImageResource(R.drawable.icon_uk);
			  }
		  }
		  
		  /**
		   * Chooses the icon1 image from hLang using only three-letter codes. A numeric value such
		   * as "3" matches nothing and shows icon_uk rather than icon_fra.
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
				  // Any unrecognised home code ends here with the uk flag.
				  holder.imgIcon1.setImageResource(R.drawable.icon_uk);
			  }	  
			  
		}
} // Ende
