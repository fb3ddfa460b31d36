/*
 * Fills each row of a vocabulary quiz result list with a word pair, the user's answer, a tick or
 * cross, and two language flag icons. The constructor takes parallel arrays indexed by row
 * position, and getView reads each array at the same index. A per-row switch flag decides which
 * side of the row shows the home language and which shows the foreign one. getView stores the
 * current row's ViewHolder in a shared field before calling setHomeLanguage1 or setHomeLanguage2,
 * which read that field to place the home flag, so those helpers must only run after the holder is
 * assigned.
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
 * A BaseAdapter whose row count comes from word1, while every other array is read at the same
 * position, so word2, uInput, correctness and Switch must each be at least as long as word1, or
 * getView throws ArrayIndexOutOfBoundsException.
 */
public class ListMenu_Result_Adapter_One extends BaseAdapter {
	
	public Activity context;
	/**
	 * Words shown in the first text view of a row when the row is not switched.
	 */
	public String[] word1;
	/**
	 * Partner words for word1, and the word kept in chkWord when the row is not switched.
	 */
	public String[] word2;
	/**
	 * The user's typed answers, shown unchanged in each row.
	 */
	public String[] uInput;
	/**
	 * Foreign language key, matched either as a short code such as "ger" or as a number string
	 * from "0" to "11"; any other value gets the uk icon.
	 */
	public String   fLang;
	public String   hLang;
	/**
	 * Compared as a string: "true" turns off the switched layout, and only "false" lets the
	 * unswitched branch reset bSwitch.
	 */
	public String   onlyFWords;
	/**
	 * Per-row result: "1" shows a tick and any other value shows a red cross.
	 */
	public String[] correctness;
	/**
	 * Per-row flag: "1" asks for the home and foreign sides to be swapped in that row.
	 */
	public String[] Switch;
	public LayoutInflater inflater;
	/**
	 * Holder of the row currently being bound, shared with the setHomeLanguage helpers instead of
	 * being passed to them.
	 */
	ViewHolder holder;
	/**
	 * Language code of the last flag chosen; after a getView call it holds the foreign code,
	 * because the foreign chain runs after the home helper.
	 */
	public String tempFLNG1;
	public String tempLNG2;
	/**
	 * Kept across getView calls; it is set from Switch and cleared only inside the branches below.
	 */
	private boolean bSwitch = false;
	/**
	 * The solution word of the row bound last, taken from the side opposite to the user's answer
	 * order.
	 */
	public String chkWord;
	
	/**
	 * Parameters arrive in a different order from the fields, so wLang1 becomes word1, Input
	 * becomes uInput, mixedWords becomes onlyFWords and SideSwitch becomes Switch.
	 */
	public ListMenu_Result_Adapter_One(Activity context,String[] wLang1,String[] wLang2,String foreignLang, String[] Input, String mixedWords, String[] correct, String[] SideSwitch, String homeLang) {
		super();
		this.context = context;
		this.word1 = wLang1;
		this.word2 = wLang2;
		this.uInput = Input;
		this.fLang = foreignLang;
		this.hLang = homeLang;
		this.onlyFWords = mixedWords;
		this.correctness = correct;
		this.Switch = SideSwitch;
		// Fetched once here so that getView can inflate rows without looking up the service on
		// every call.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Caches the six row views so that a recycled row skips findViewById.
	 */
	public static class ViewHolder {
		ImageView imgLangIcon1, imgLangIcon2, imgResult;
		TextView txtViewWord1,txtViewWord2, txtViewUsrInput;
		}

	@Override
	public int getCount() {
		// One row per entry of word1.
		return word1.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows have no backing item object; getView reads the arrays directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views looked up once.
		if (convertView == null) {
			
			holder = new ViewHolder();
			// Inflated with a null parent, so the row is not attached here; the ListView attaches
			// the returned view.
			convertView = inflater.inflate(R.layout.listmenu__row_result_one, null);

			holder.imgLangIcon1  = (ImageView) convertView.findViewById(R.id.iconResultLang1);
			holder.imgLangIcon2  = (ImageView) convertView.findViewById(R.id.iconResultLang2);
			holder.imgResult  = (ImageView) convertView.findViewById(R.id.iconResult);
			holder.txtViewWord1   = (TextView) convertView.findViewById(R.id.labelResultAnswer);
			holder.txtViewWord2 = (TextView) convertView.findViewById(R.id.labelResultSolution);
			holder.txtViewUsrInput  = (TextView) convertView.findViewById(R.id.labelResultUsrInput);

			// The holder is stored as the tag so a later recycled row can get it back in the else
			// branch.
			convertView.setTag(holder);
		} else {
			// A recycled row brings its previous content; every view below is set again so nothing
			// from the old position stays visible.
			holder = (ViewHolder) convertView.getTag();	
		}
	
			// Any value other than "1" leaves bSwitch as it was, so it only turns true here and is
			// cleared in the branches below.
			if(Switch[position].equals("1")){
				bSwitch = true;
			}
			
			// Switched layout: home flag on the right, foreign flag on the left, and the words
			// swapped. For example, with Switch[3]="1", onlyFWords="false", fLang="5" and
			// hLang="ger", row 3 shows the ita flag left, the ger flag right, word2[3] then
			// word1[3], and chkWord becomes word1[3].
			if(bSwitch && !onlyFWords.equals("true")){
						// Runs first and sets tempFLNG1 to the home code; the foreign chain below
						// then overwrites it.
						setHomeLanguage2();
					// Numeric keys are checked next to their codes in the same test, so "0" and
					// "uk" both pick the uk flag.
					if (fLang.equals("0") || fLang.equals("uk")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_uk);
						tempFLNG1 = "uk";	
					} else if(fLang.equals("usa")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_usa);
						tempFLNG1 = "usa";
					} else if(fLang.equals("chn")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_chn);
						tempFLNG1 = "chn";
					} else if (fLang.equals("ger") || fLang.equals("1")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_ger);
						tempFLNG1 = "ger";
					} else if (fLang.equals("den") || fLang.equals("2")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_den);
						tempFLNG1 = "den";
					} else if (fLang.equals("fin")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_fin);
						tempFLNG1 = "fin";
					} else if (fLang.equals("fra") || fLang.equals("3")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_fra);
						tempFLNG1 = "fra";
					} else if (fLang.equals("gre") || fLang.equals("4")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_gre);
						tempFLNG1 = "gre";
					}else if (fLang.equals("heb")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_heb);
						tempFLNG1 = "gre";
					}else if (fLang.equals("hun")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_hun);
						tempFLNG1 = "hun";
					} else if (fLang.equals("ita") || fLang.equals("5")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_ita);
						tempFLNG1 = "ita";
					} else if (fLang.equals("ned") || fLang.equals("6")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_ned);
						tempFLNG1 = "ita";
					} else if (fLang.equals("jap")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_jap);
						tempFLNG1 = "ita";
					} else if (fLang.equals("lat")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_lat);
						tempFLNG1 = "lat";
					} else if (fLang.equals("nor")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_nor);
						tempFLNG1 = "nor";
					} else if (fLang.equals("pol") || fLang.equals("7")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_pol);
						tempFLNG1 = "pol";
					} else if (fLang.equals("por") || fLang.equals("8")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_por);
						tempFLNG1 = "por";
					} else if (fLang.equals("rom")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_rom);
						tempFLNG1 = "rom";
					} else if (fLang.equals("rus") || fLang.equals("9")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_rus);
						tempFLNG1 = "rus";
					} else if (fLang.equals("esp") || fLang.equals("10")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_esp);
						tempFLNG1 = "esp";
					} else if (fLang.equals("cze")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_cze);
						tempFLNG1 = "cze";
					} else if (fLang.equals("tur") || fLang.equals("11")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_tur);
						tempFLNG1 = "tur";
					} else if (fLang.equals("swe")) {
						holder.imgLangIcon1.setImageResource(R.drawable.icon_swe);
						tempFLNG1 = "swe";
					}
					else{
                        // Fallback for any fLang not matched above, including codes that have a
                        // flag but no numeric alias.
                        holder.imgLangIcon1.setImageResource(R.drawable.icon_uk);
                        tempFLNG1 = "uk";   
                   }
					
				// Word order is reversed against the unswitched branch, so the first text view
				// shows the word2 entry.
				holder.txtViewWord1.setText(word2[position]); 
                holder.txtViewWord2.setText(word1[position]);
                // In the switched layout the solution is the word1 entry, which is now shown
                // second.
                chkWord = word1[position];
                // Cleared so the next row starts unswitched unless its own Switch entry is "1".
                bSwitch = false;
                } else {
                	// Unswitched layout: home flag goes in the left icon and the foreign flag in
                	// the right one.
                	setHomeLanguage1();
					// Same key mapping as the switched branch, including the uk fallback, but it
					// writes into imgLangIcon2 instead of imgLangIcon1.
					if (fLang.equals("0") || fLang.equals("uk")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_uk);
						tempFLNG1 = "uk";	
					} else if(fLang.equals("usa")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_usa);
						tempFLNG1 = "usa";
					} else if(fLang.equals("chn")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_chn);
						tempFLNG1 = "chn";
					} else if (fLang.equals("ger") || fLang.equals("1")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_ger);
						tempFLNG1 = "ger";
					} else if (fLang.equals("den") || fLang.equals("2")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_den);
						tempFLNG1 = "den";
					} else if (fLang.equals("fin")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_fin);
						tempFLNG1 = "fin";
					} else if (fLang.equals("fra") || fLang.equals("3")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_fra);
						tempFLNG1 = "fra";
					} else if (fLang.equals("gre") || fLang.equals("4")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_gre);
						tempFLNG1 = "gre";
					}else if (fLang.equals("heb")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_heb);
						tempFLNG1 = "gre";
					}else if (fLang.equals("hun")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_hun);
						tempFLNG1 = "hun";
					} else if (fLang.equals("ita") || fLang.equals("5")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_ita);
						tempFLNG1 = "ita";
					} else if (fLang.equals("ned") || fLang.equals("6")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_ned);
						tempFLNG1 = "ita";
					} else if (fLang.equals("jap")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_jap);
						tempFLNG1 = "ita";
					} else if (fLang.equals("lat")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_lat);
						tempFLNG1 = "lat";
					} else if (fLang.equals("nor")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_nor);
						tempFLNG1 = "nor";
					} else if (fLang.equals("pol") || fLang.equals("7")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_pol);
						tempFLNG1 = "pol";
					} else if (fLang.equals("por") || fLang.equals("8")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_por);
						tempFLNG1 = "por";
					} else if (fLang.equals("rom")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_rom);
						tempFLNG1 = "rom";
					} else if (fLang.equals("rus") || fLang.equals("9")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_rus);
						tempFLNG1 = "rus";
					} else if (fLang.equals("esp") || fLang.equals("10")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_esp);
						tempFLNG1 = "esp";
					} else if (fLang.equals("cze")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_cze);
						tempFLNG1 = "cze";
					} else if (fLang.equals("tur") || fLang.equals("11")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_tur);
						tempFLNG1 = "tur";
					} else if (fLang.equals("swe")) {
						holder.imgLangIcon2.setImageResource(R.drawable.icon_swe);
						tempFLNG1 = "swe";
					}
					else{
                    holder.imgLangIcon2.setImageResource(R.drawable.icon_uk);
                    tempFLNG1 = "uk";   
                	}
					
                // Arrays are shown in their given order, word1 first and word2 second.
                holder.txtViewWord1.setText(word1[position]);
                holder.txtViewWord2.setText(word2[position]);
                // In the unswitched layout the solution is the word2 entry.
                chkWord = word2[position];
                // With onlyFWords "true" this branch is always taken, so bSwitch is left as it is;
                // the flag has no effect on those rows.
                if (onlyFWords.equals("false")) {
                bSwitch = false;
                }
            }
			// The user's answer and the result icon are set the same way in both layouts.
			holder.txtViewUsrInput.setText(uInput[position]);
			// Only the exact string "1" counts as correct.
			if (correctness[position].equals("1")) {
			holder.imgResult.setImageResource(R.drawable.tick);
			}else{
			holder.imgResult.setImageResource(R.drawable.red_cross);
			}
		return convertView;
	}
		
		/**
		 * Places the home language flag in the right icon for switched rows; hLang is matched only
		 * by code, and any other value gets the uk flag.
		 */
		private void setHomeLanguage2() {
			if(hLang.equals("uk")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
			} else if(hLang.equals("usa")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_usa);
			tempFLNG1 = "usa";
			} else if(hLang.equals("chn")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_chn);
			tempFLNG1 = "chn";
			} else if(hLang.equals("ger")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_ger);
			tempFLNG1 = "ger";
			} else if(hLang.equals("den")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_den);
			tempFLNG1 = "den";
			} else if(hLang.equals("fin")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_fin);
			tempFLNG1 = "fin";
			} else if(hLang.equals("fra")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_fra);
			tempFLNG1 = "fra";
			} else if(hLang.equals("gre")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_gre);
			tempFLNG1 = "gre";
			} else if(hLang.equals("heb")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_heb);
			tempFLNG1 = "gre";
			} else if(hLang.equals("hun")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_hun);
			tempFLNG1 = "hun";
			} else if(hLang.equals("ita")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_ita);
			tempFLNG1 = "ita";
			} else if(hLang.equals("ned")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_ned);
			tempFLNG1 = "ita";
			} else if(hLang.equals("jap")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_jap);
			tempFLNG1 = "ita";
			} else if(hLang.equals("lat")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_lat);
			tempFLNG1 = "lat";
			}else if(hLang.equals("nor")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_nor);
			tempFLNG1 = "nor";
			} else if(hLang.equals("pol")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_pol);
			tempFLNG1 = "pol";
			} else if(hLang.equals("por")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_por);
			tempFLNG1 = "por";
			} else if(hLang.equals("rom")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_rom);
			tempFLNG1 = "rom";
			} else if(hLang.equals("rus")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_rus);
			tempFLNG1 = "rus";
			} else if(hLang.equals("esp")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_esp);
			tempFLNG1 = "esp";
			} else if(hLang.equals("cze")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_cze);
			tempFLNG1 = "cze";
			} else if(hLang.equals("tur")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_tur);
			tempFLNG1 = "tur";
			} else if(hLang.equals("swe")) {
			holder.imgLangIcon2.setImageResource(R.drawable.icon_swe);
			tempFLNG1 = "swe";
			} 
			else{
			// Fallback for any hLang not listed above.
			holder.imgLangIcon2.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";  
			}
		}
		
		/**
		 * Mirror of setHomeLanguage2 for unswitched rows; it puts the home flag in the left icon
		 * with the same code list and uk fallback.
		 */
		private void setHomeLanguage1() {
			if(hLang.equals("uk")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
			} else if(hLang.equals("usa")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_usa);
			tempFLNG1 = "usa";
			} else if(hLang.equals("chn")) {
		    holder.imgLangIcon1.setImageResource(R.drawable.icon_chn);
			tempFLNG1 = "chn";
			} else if(hLang.equals("ger")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_ger);
			tempFLNG1 = "ger";
			} else if(hLang.equals("den")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_den);
			tempFLNG1 = "den";
			} else if(hLang.equals("fin")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_fin);
			tempFLNG1 = "fin";
			} else if(hLang.equals("fra")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_fra);
			tempFLNG1 = "fra";
			} else if(hLang.equals("gre")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_gre);
			tempFLNG1 = "gre";
			} else if(hLang.equals("heb")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_heb);
			tempFLNG1 = "gre";
			} else if(hLang.equals("hun")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_hun);
			tempFLNG1 = "hun";
			} else if(hLang.equals("ita")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_ita);
			tempFLNG1 = "ita";
			} else if(hLang.equals("ned")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_ned);
			tempFLNG1 = "ita";
			} else if(hLang.equals("jap")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_jap);
			tempFLNG1 = "ita";
			} else if(hLang.equals("lat")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_lat);
			tempFLNG1 = "lat";
			} else if(hLang.equals("nor")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_nor);
			tempFLNG1 = "nor";
			} else if(hLang.equals("pol")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_pol);
			tempFLNG1 = "pol";
			} else if(hLang.equals("por")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_por);
			tempFLNG1 = "por";
			} else if(hLang.equals("rom")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_rom);
			tempFLNG1 = "rom";
			} else if(hLang.equals("rus")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_rus);
			tempFLNG1 = "rus";
			} else if(hLang.equals("esp")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_esp);
			tempFLNG1 = "esp";
			} else if(hLang.equals("cze")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_cze);
			tempFLNG1 = "cze";
			} else if(hLang.equals("tur")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_tur);
			tempFLNG1 = "tur";
			} else if(hLang.equals("swe")) {
			holder.imgLangIcon1.setImageResource(R.drawable.icon_swe);
			tempFLNG1 = "swe";
			}
			else{
			// Any unmatched hLang falls back to the uk flag, as in the other three chains.
			holder.imgLangIcon1.setImageResource(R.drawable.icon_uk);
			tempFLNG1 = "uk";
			}
        }
 }
