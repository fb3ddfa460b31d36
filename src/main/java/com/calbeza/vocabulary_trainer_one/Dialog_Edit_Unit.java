/*
 * Lets the user edit an existing unit's name, additional information, home language and foreign
 * language. onCreate takes the unit name from the launching intent, reads the unit's stored
 * languages and information through SQL_Handle_DBUnit, and fills two language spinners. setHItems
 * and setFItems preselect the spinners and their flag icons from the stored codes. onItemSelected
 * turns each later spinner choice back into a three-letter code. Saving checks the name, writes
 * the changes to the vocabulary and unit tables, and returns to ListMenu_MyUnits. The add button
 * opens ListMenu_MyVocs for the same unit without saving.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;

import java.util.Locale;

public class Dialog_Edit_Unit extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener  {
	
	/**
	 * Created in onCreate but opened only while saving, where it checks that the new name is
	 * unique.
	 */
	SQL_Handle_DBUnit sqlWriteUnit2DB;
	SQL_Handle_DBUnit sqlHandleLang;
	EditText etUnitName, etAddInfo;
	ImageButton btnSave;
	Button btnAdd;
	ImageView imgLang1, imgLang2;
	Spinner spnLang1, spnLang2;
	/**
	 * sUnitName is the name the unit had when the screen opened; every database lookup and update
	 * by old name uses it.
	 */
	String sUnitName, sNewUnitName, sNewAddInfo;
	/**
	 * fLang and hLang hold the current language codes, such as "uk" or "ger". sNewFLang and
	 * sNewHLang are assigned only in onItemSelected, and saving writes whatever they last hold.
	 */
	String sNewFLang, sNewHLang, fLang, hLang, addInfo;
	/**
	 * spnLangs holds the resource id of the string array both spinners show, chosen by device
	 * language.
	 */
	int spnLangs, iClickedPos;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Below Ice Cream Sandwich the dialog theme is applied before super.onCreate and
        // setContentView, because a theme set after the views are inflated would not affect them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
            this.setTheme(android.R.style.Theme_Dialog); 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_unit);
        
        etUnitName = (EditText) findViewById(R.id.etNameOfUnit);
        etAddInfo = (EditText) findViewById(R.id.etAddInfo);
        btnSave = (ImageButton) findViewById(R.id.bSave);
        btnAdd = (Button) findViewById(R.id.bAdd); 
        imgLang1 = (ImageView) findViewById(R.id.imgViewLang1);
        imgLang2 = (ImageView) findViewById(R.id.imgViewLang2);
        spnLang1 = (Spinner) findViewById(R.id.spinnerLang1);
        spnLang2 = (Spinner) findViewById(R.id.spinnerLang2);
        
        // set clickListeners
        btnSave.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
    	spnLang1.setOnItemSelectedListener(this);
    	spnLang2.setOnItemSelectedListener(this);
        
        sqlWriteUnit2DB = new SQL_Handle_DBUnit(Dialog_Edit_Unit.this);
        
        // Assumes the caller passed extras carrying the unit name under the key "stored_value".
        Bundle bReceived = getIntent().getExtras();
		sUnitName = bReceived.getString("stored_value");
		etUnitName.setText(sUnitName);
		
		// This handle is opened only to read the unit's stored values and is closed again before
		// any view is filled.
		sqlHandleLang = new SQL_Handle_DBUnit(this);
		sqlHandleLang.open();
		fLang = sqlHandleLang.getFLang(sUnitName);
		hLang = sqlHandleLang.getHLang(sUnitName);
		addInfo = sqlHandleLang.getUnitAddInfo(sUnitName);
		sqlHandleLang.close();
		
		// Stored information of one character or less is not shown, so the field starts empty in
		// that case.
		if(addInfo.length() > 1) {
			etAddInfo.setText(addInfo);
		}
		
	    // A home language code shorter than two characters counts as unset and is replaced by the
	    // device language: "de" gives "ger", any other language gives "uk".
	    if(hLang.length() < 2) {
			if(Locale.getDefault().getLanguage().equals("de")) {
				hLang = "ger";
			}
			else {
				hLang = "uk";
			}
		}
	    
		// With a German device language the spinners list langs_de, otherwise langs_en; spinner
		// positions are read as the same 0 to 22 language order either way.
		if(Locale.getDefault().getLanguage().equals("de")) {
			spnLangs = R.array.langs_de;
        }
		else {
			spnLangs = R.array.langs_en;
		}
		
		//spinner home language
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, spnLangs, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    // Both spinners get separate adapters built from the same array, so each holds its own
	    // selection.
	    spnLang1.setAdapter(adapter);
	    //spinner foreign language
	    ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, spnLangs, android.R.layout.simple_spinner_item);
	    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    spnLang2.setAdapter(adapter2);
	    
	    //set previous values in spinner
	    setHItems();
	    // The selections are applied after both adapters are attached, because setSelection picks
	    // a position among the adapter's entries.
	    setFItems();
		
    }
    
    /**
     * Maps hLang to a flag icon and spinner position, in the same 0 to 22 order that
     * onItemSelected uses to map back. For example "fin" gives position 5. An unknown code falls
     * back to the "uk" icon and position 0.
     */
    private void setHItems() {
		if(hLang.equals("uk")) {
			imgLang1.setImageResource(R.drawable.icon_uk);
			spnLang1.setSelection(0); 
		}
		else if(hLang.equals("usa")) {
			imgLang1.setImageResource(R.drawable.icon_usa);
			spnLang1.setSelection(1);
		} 
		else if(hLang.equals("chn")) {
			imgLang1.setImageResource(R.drawable.icon_chn);
			spnLang1.setSelection(2);
		} 
		else if(hLang.equals("ger")) {
			imgLang1.setImageResource(R.drawable.icon_ger);
			spnLang1.setSelection(3);
		} 
		else if(hLang.equals("den")) {
			imgLang1.setImageResource(R.drawable.icon_den);
			spnLang1.setSelection(4);
		} 
		else if(hLang.equals("fin")) {
			imgLang1.setImageResource(R.drawable.icon_fin);
			spnLang1.setSelection(5);
		} 
		else if(hLang.equals("fra")) {
			imgLang1.setImageResource(R.drawable.icon_fra);
			spnLang1.setSelection(6);
		} 
		else if(hLang.equals("gre")) {
			imgLang1.setImageResource(R.drawable.icon_gre);
			spnLang1.setSelection(7);
		}
		else if(hLang.equals("heb")) {
			imgLang1.setImageResource(R.drawable.icon_heb);
			spnLang1.setSelection(8);
		}
		else if(hLang.equals("hun")) {
			imgLang1.setImageResource(R.drawable.icon_hun);
			spnLang1.setSelection(9);
		}
		else if(hLang.equals("ita")) {
			imgLang1.setImageResource(R.drawable.icon_ita);
			spnLang1.setSelection(10);
		}
		else if(hLang.equals("ned")) {
			imgLang1.setImageResource(R.drawable.icon_ned);
			spnLang1.setSelection(11);
		} 
		else if(hLang.equals("jap")) {
			imgLang1.setImageResource(R.drawable.icon_jap);
			spnLang1.setSelection(12);
		} 
		else if(hLang.equals("lat")) {
			imgLang1.setImageResource(R.drawable.icon_lat);
			spnLang1.setSelection(13);
		} 
		else if(hLang.equals("nor")) {
			imgLang1.setImageResource(R.drawable.icon_nor);
			spnLang1.setSelection(14);
		} 
		else if(hLang.equals("pol")) {
			imgLang1.setImageResource(R.drawable.icon_pol);
			spnLang1.setSelection(15);
		} 
		else if(hLang.equals("por")) {
			imgLang1.setImageResource(R.drawable.icon_por);
			spnLang1.setSelection(16);
		} 
		else if(hLang.equals("rom")) {
			imgLang1.setImageResource(R.drawable.icon_rom);
			spnLang1.setSelection(17);
		} 
		else if(hLang.equals("rus")) {
			imgLang1.setImageResource(R.drawable.icon_rus);
			spnLang1.setSelection(18);
		} 
		else if(hLang.equals("esp")) {
			imgLang1.setImageResource(R.drawable.icon_esp);
			spnLang1.setSelection(19);
		}
		else if(hLang.equals("cze")) {
			imgLang1.setImageResource(R.drawable.icon_cze);
			spnLang1.setSelection(20);
		}
		else if(hLang.equals("tur")) {
			imgLang1.setImageResource(R.drawable.icon_tur);
			spnLang1.setSelection(21);
		}
		else if(hLang.equals("swe")) {
			imgLang1.setImageResource(R.drawable.icon_swe);
			spnLang1.setSelection(22);
		}
		else {
			// in case no valid icon is found
			imgLang1.setImageResource(R.drawable.icon_uk);
			spnLang1.setSelection(0); 
		}
	}

	/**
	 * Does the same for the foreign language, with the same positions as setHItems, but also
	 * accepts numeric codes. Any unmatched value, "" included, falls back to "uk" at position 0.
	 */
	private void setFItems() {
		// The numeric codes map as follows: "0" to uk, "1" to ger, "2" to den, "3" to fra, "4" to
		// gre, "5" to ita, "6" to ned, "7" to pol, "8" to por, "9" to rus, "10" to esp and "11" to
		// tur. For example, a stored "3" selects position 6 and the fra icon.
		if(fLang.equals("0") || fLang.equals("uk")) {
			imgLang2.setImageResource(R.drawable.icon_uk);
			spnLang2.setSelection(0); 
		}
		else if(fLang.equals("usa")) {
			imgLang2.setImageResource(R.drawable.icon_usa);
			spnLang2.setSelection(1);
		} 
		else if(fLang.equals("chn")) {
			imgLang2.setImageResource(R.drawable.icon_chn);
			spnLang2.setSelection(2);
		} 
		else if(fLang.equals("ger") || fLang.equals("1")) {
			imgLang2.setImageResource(R.drawable.icon_ger);
			spnLang2.setSelection(3);
		} 
		else if(fLang.equals("den") || fLang.equals("2")) {
			imgLang2.setImageResource(R.drawable.icon_den);
			spnLang2.setSelection(4);
		} 
		else if(fLang.equals("fin")) {
			imgLang2.setImageResource(R.drawable.icon_fin);
			spnLang2.setSelection(5);
		} 
		else if(fLang.equals("fra") || fLang.equals("3")) {
			imgLang2.setImageResource(R.drawable.icon_fra);
			spnLang2.setSelection(6);
		} 
		else if(fLang.equals("gre") || fLang.equals("4")) {
			imgLang2.setImageResource(R.drawable.icon_gre);
			spnLang2.setSelection(7);
		}
		else if (fLang.equals("heb")) {
			imgLang2.setImageResource(R.drawable.icon_heb);
			spnLang2.setSelection(8);
		}
		else if (fLang.equals("hun")) {
			imgLang2.setImageResource(R.drawable.icon_hun);
			spnLang2.setSelection(9);
		}
		else if(fLang.equals("ita") || fLang.equals("5")) {
			imgLang2.setImageResource(R.drawable.icon_ita);
			spnLang2.setSelection(10);
		}
		else if(fLang.equals("ned") || fLang.equals("6")) {
			imgLang2.setImageResource(R.drawable.icon_ned);
			spnLang2.setSelection(11);
		} 
		else if(fLang.equals("jap")) {
			imgLang2.setImageResource(R.drawable.icon_jap);
			spnLang2.setSelection(12);
		} 
		else if (fLang.equals("lat")) {
			imgLang2.setImageResource(R.drawable.icon_lat);
			spnLang2.setSelection(13);
		} 
		else if (fLang.equals("nor")) {
			imgLang2.setImageResource(R.drawable.icon_nor);
			spnLang2.setSelection(14);
		} 
		else if(fLang.equals("pol") || fLang.equals("7")) {
			imgLang2.setImageResource(R.drawable.icon_pol);
			spnLang2.setSelection(15);
		} 
		else if(fLang.equals("por") || fLang.equals("8")) {
			imgLang2.setImageResource(R.drawable.icon_por);
			spnLang2.setSelection(16);
		} 
		else if (fLang.equals("rom")) {
			imgLang2.setImageResource(R.drawable.icon_rom);
			spnLang2.setSelection(17);
		} 
		else if(fLang.equals("rus") || fLang.equals("9")) {
			imgLang2.setImageResource(R.drawable.icon_rus);
			spnLang2.setSelection(18);
		} 
		else if(fLang.equals("esp") || fLang.equals("10")) {
			imgLang2.setImageResource(R.drawable.icon_esp);
			spnLang2.setSelection(19);
		}
		else if(fLang.equals("cze")) {
			imgLang2.setImageResource(R.drawable.icon_cze);
			spnLang2.setSelection(20);
		}
		else if(fLang.equals("tur") || fLang.equals("11")) {
			imgLang2.setImageResource(R.drawable.icon_tur);
			spnLang2.setSelection(21);
		}
		else if (fLang.equals("swe")) {
			imgLang2.setImageResource(R.drawable.icon_swe);
			spnLang2.setSelection(22);
		}
		else {
			imgLang2.setImageResource(R.drawable.icon_uk);
			spnLang2.setSelection(0); //default english
		}
	}

	// sets up the menu
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dialog__edit__unit, menu);
    	return true;
    }
    
	/**
	 * Both spinners report here, and the parent's id decides which language changes. The position
	 * is turned into a three-letter code and a flag icon, the reverse of setHItems and setFItems.
	 */
	public void onItemSelected(AdapterView <?> parent, View v, int pos, long id) {
		//foreign language spinner
		if(parent.getId()==R.id.spinnerLang2){
			switch(pos) {
				case 0:imgLang2.setImageResource(R.drawable.icon_uk);
					   fLang = "uk";
					   break;
				case 1:imgLang2.setImageResource(R.drawable.icon_usa);
					   fLang = "usa";
					   break;
				case 2:imgLang2.setImageResource(R.drawable.icon_chn);
					   fLang = "chn";
					   break;
				case 3:imgLang2.setImageResource(R.drawable.icon_ger);
					   fLang = "ger";
					   break;
				case 4:imgLang2.setImageResource(R.drawable.icon_den);
					   fLang = "den";
					   break;
				case 5:imgLang2.setImageResource(R.drawable.icon_fin);
					   fLang = "fin";
					   break;
				case 6:imgLang2.setImageResource(R.drawable.icon_fra);
					   fLang = "fra";
					   break;
				case 7:imgLang2.setImageResource(R.drawable.icon_gre);
				       fLang = "gre";
					   break;
				case 8:imgLang2.setImageResource(R.drawable.icon_heb);
					   fLang = "heb";
					   break;
				case 9:imgLang2.setImageResource(R.drawable.icon_hun);
					   fLang = "hun";
					   break;
				case 10:imgLang2.setImageResource(R.drawable.icon_ita);
						fLang = "ita";
						break;
				case 11:imgLang2.setImageResource(R.drawable.icon_ned);
						fLang = "ned";
						break;
				case 12:imgLang2.setImageResource(R.drawable.icon_jap);
						fLang = "jap";
						break;
				case 13:imgLang2.setImageResource(R.drawable.icon_lat);
						fLang = "lat";
						break;
				case 14:imgLang2.setImageResource(R.drawable.icon_nor);
						fLang = "nor";
						break;
				case 15:imgLang2.setImageResource(R.drawable.icon_pol);
						fLang = "pol";
						break;
				case 16:imgLang2.setImageResource(R.drawable.icon_por);
				   		fLang = "por";
				   		break;
				case 17:imgLang2.setImageResource(R.drawable.icon_rom);
		   				fLang = "rom";
		   				break;
				case 18:imgLang2.setImageResource(R.drawable.icon_rus);
				   		fLang = "rus";
				   		break;
				case 19:imgLang2.setImageResource(R.drawable.icon_esp);
				   		fLang = "esp";
				   		break;
				case 20:imgLang2.setImageResource(R.drawable.icon_cze);
			   			fLang = "cze";
				   		break;
				case 21:imgLang2.setImageResource(R.drawable.icon_tur);
		   				fLang = "tur";
		   				break;
				case 22:imgLang2.setImageResource(R.drawable.icon_swe);
		   				fLang = "swe";
		   				break;
				// A position above 22 leaves fLang unchanged, but the unchanged code is still
				// copied into sNewFLang below.
				default: break;
			}
			sNewFLang = fLang;
		}
		else if (parent.getId()==R.id.spinnerLang1) {
			switch(pos) {
				case 0:imgLang1.setImageResource(R.drawable.icon_uk);
					   hLang = "uk";
					   break;
				case 1:imgLang1.setImageResource(R.drawable.icon_usa);
					   hLang = "usa";
					   break;
				case 2:imgLang1.setImageResource(R.drawable.icon_chn);
					   hLang = "chn";
					   break;
				case 3:imgLang1.setImageResource(R.drawable.icon_ger);
					   hLang = "ger";
					   break;
				case 4:imgLang1.setImageResource(R.drawable.icon_den);
					   hLang = "den";
					   break;
				case 5:imgLang1.setImageResource(R.drawable.icon_fin);
					   hLang = "fin";
					   break;
				case 6:imgLang1.setImageResource(R.drawable.icon_fra);
					   hLang = "fra";
					   break;
				case 7:imgLang1.setImageResource(R.drawable.icon_gre);
				       hLang = "gre";
					   break;
				case 8:imgLang1.setImageResource(R.drawable.icon_heb);
					   hLang = "heb";
					   break;
				case 9:imgLang1.setImageResource(R.drawable.icon_hun);
					   hLang = "hun";
					   break;
				case 10:imgLang1.setImageResource(R.drawable.icon_ita);
						hLang = "ita";
						break;
				case 11:imgLang1.setImageResource(R.drawable.icon_ned);
						hLang = "ned";
						break;
				case 12:imgLang1.setImageResource(R.drawable.icon_jap);
						hLang = "jap";
						break;
				case 13:imgLang1.setImageResource(R.drawable.icon_lat);
						hLang = "lat";
						break;
				case 14:imgLang1.setImageResource(R.drawable.icon_nor);
						hLang = "nor";
						break;
				case 15:imgLang1.setImageResource(R.drawable.icon_pol);
						hLang = "pol";
						break;
				case 16:imgLang1.setImageResource(R.drawable.icon_por);
				   		hLang = "por";
				   		break;
				case 17:imgLang1.setImageResource(R.drawable.icon_rom);
		   				hLang = "rom";
		   				break;
				case 18:imgLang1.setImageResource(R.drawable.icon_rus);
				   		hLang = "rus";
				   		break;
				case 19:imgLang1.setImageResource(R.drawable.icon_esp);
				   		hLang = "esp";
				   		break;
				case 20:imgLang1.setImageResource(R.drawable.icon_cze);
			   			hLang = "cze";
				   		break;
				case 21:imgLang1.setImageResource(R.drawable.icon_tur);
		   				hLang = "tur";
		   				break;
				case 22:imgLang1.setImageResource(R.drawable.icon_swe);
		   				hLang = "swe";
		   				break;
				default: break;
			}
			sNewHLang = hLang;
		}
	}
	
	/**
	 * When nothing is selected, the previous codes and icons stay as they are.
	 */
	@Override
    public void onNothingSelected(AdapterView<?> arg0) {
		// do nothing
	}

	
    //on click listener
    public void onClick(View v) {
        // Handles the save button and the add button. Any other view falls through to the default
        // branch and does nothing.
        switch(v.getId()) { 
            case R.id.bSave:
            	// Starts as true and becomes false only once the uniqueness check passes. The
            	// finally block confirms and navigates away only while it is false.
            	boolean error = true;
            	
            	// Both inputs are trimmed, so a name of only spaces becomes empty and fails the
            	// check below.
            	sNewUnitName = etUnitName.getText().toString().trim();
            	sNewAddInfo = etAddInfo.getText().toString().trim();
            	
            	boolean bStringHasLetters = stringHasLetters(sNewUnitName);
            	
            	// A name passes only if it is non-empty after trimming and contains at least one
            	// letter. For example "  12 " becomes "12" and is rejected with the invalid-name
            	// dialog, while "Unit 2" is accepted.
            	if(sNewUnitName != "" && sNewUnitName.length() != 0 && bStringHasLetters == true) {
	            	try {
	            		
	            		sqlWriteUnit2DB.open();
	                                 
		                //save only if the new name is unique or unchanged
		                if(sqlWriteUnit2DB.isUnitNameUnique(sNewUnitName) || sNewUnitName.equals(sUnitName)) {
		                	
		                	// Reaching this point means the new name is free or equal to the old
		                	// one. For example, saving "Verbs" unchanged passes, while renaming to
		                	// the name of another existing unit goes to the else branch.
		                	error = false;
		                	
		                	//change UnitName in voc
		                	SQL_Handle_DBVocData sqlWriteUnitNameInVoc = new SQL_Handle_DBVocData(this);
		                	sqlWriteUnitNameInVoc.open();
		                	// Vocabulary rows that refer to the unit by its old name are moved to
		                	// the new name first.
		                	sqlWriteUnitNameInVoc.updateUnitByName(sUnitName, sNewUnitName);
		                	sqlWriteUnitNameInVoc.close();
		                	
		                	//change flang and hlang
		                	SQL_Handle_DBUnit sqlChangeUnitLangs = new SQL_Handle_DBUnit(this);
		                	sqlChangeUnitLangs.open();
		                	// The languages are updated by the old name, so these two calls must
		                	// run before updateRowByName renames the unit row. After the rename,
		                	// the old name no longer matches any row.
		                	sqlChangeUnitLangs.updateForLangByName(sUnitName, sNewFLang);
		                	sqlChangeUnitLangs.updateHomeLangByName(sUnitName, sNewHLang);
		                	  
		                	//change UnitName in Unit
		                	sqlChangeUnitLangs.updateRowByName(sUnitName, sNewUnitName);
		                	sqlChangeUnitLangs.close();
		                	
		                	//change additional information within the unit
		                	SQL_Handle_DBUnit sqlAddInfoUnit = new SQL_Handle_DBUnit(this);
		                	sqlAddInfoUnit.open();
		                	// The unit was renamed above, so it is found by its new name.
		                	sqlAddInfoUnit.updateAddInfo(sNewUnitName, sNewAddInfo);
		                	sqlAddInfoUnit.close();
		                }
		                else {
		                	//if unit name is not available
		                	String errorMsg1 = getString(R.string.errorUnitExists1);
		                	String errorMsg2 = getString(R.string.errorUnitExists2);
		                	// The duplicate name is shown in quotes between the two localized
		                	// message parts. The screen stays open so the user can choose another
		                	// name.
		                	AppMsg.makeText(this, errorMsg1 + " \"" + sNewUnitName + "\" " + errorMsg2,AppMsg.STYLE_ORANGE).show();
		                	error = true;
		                }
	                 
	                // Reached only when no SQLException was thrown in the block above.
	                sqlWriteUnit2DB.close();
	             }
	
	             catch (SQLException e) {
	                 // Any SQLException, including one thrown after error was cleared, sets error
	                 // back to true, so the screen stays open and shows the exception text in a
	                 // plain dialog.
	                 error = true;  
	                 String errorMsg = e.toString();
	                 Dialog d = new Dialog(this);
	                 d.setTitle("SQLite Error");
	                 
	                 TextView tv = new TextView(this);
	                 tv.setText(errorMsg);
	                     
	                 d.setContentView(tv);
	                 d.show();
	             }
	             finally{
	            	 // This runs after both the try block and the catch block, so the success
	            	 // toast and navigation are guarded by the flag instead of sitting at the end
	            	 // of the try block.
	            	 if(error == false) {
		                 // toast message
		                 Context context = getApplicationContext();
		                 CharSequence text = getString(R.string.changes_saved);
		                 int duration = Toast.LENGTH_LONG;

		                 Toast toast = Toast.makeText(context, text, duration);
		                 toast.show();
		                 
		                 Intent ii = new Intent(this,ListMenu_MyUnits.class);
		            	 // FLAG_ACTIVITY_CLEAR_TOP makes an existing ListMenu_MyUnits instance
		            	 // come to the front and clears the activities above it; finish then
		            	 // closes this screen.
		            	 ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            	 startActivityForResult(ii,0);
		            	 finish();
	            	 }
	             }
            	}
            	else {
            		Dialog d = new Dialog(this);
	                d.setTitle(getString(R.string.InvalidInput));
	                
	                TextView tv = new TextView(this);
	                tv.setText(getString(R.string.msgInvalidName));
	                    
	                d.setContentView(tv);
	                d.show();            		
            	}        
	            
                break;
            // Opens the vocabulary list for this unit and closes the editor. Edits not yet saved
            // are dropped.
            case R.id.bAdd:
            	Intent intent = new Intent(Dialog_Edit_Unit.this, ListMenu_MyVocs.class);
            	// Passes the name the screen was opened with, not the text currently in the name
            	// field.
            	intent.putExtra("stored_UnitName", sUnitName);
            	startActivityForResult(intent,0);
            	finish();
            	  
                break;
				default: break;
        } // end switch
    }
    
    //returns True, if parameter contains letters otherwise false
    private boolean stringHasLetters(String stringValue) {
    	// Returns true if the string contains at least one letter according to Character.isLetter,
    	// which also counts non-Latin letters such as "ü". An empty string returns false.
    	boolean check = false;
    	
    	// The loop always scans the whole string and does not stop at the first letter. The result
    	// is the same either way.
    	for(int i=0; i < stringValue.length(); i++) {
    	    if(Character.isLetter(stringValue.charAt(i))) {
    	        check = true;
    	    }
    	}
    	
    	return check;
    }
}
