package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.devspark.appmsg.AppMsg;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Options screen shown before an exercise. It restores and saves the checkbox choices, shows the
 * unit's two language flags, and collects the vocabulary ids before starting the exercise
 * activity.
 */
public class Dialog_Before_Excercise extends Activity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    Context context;

    ImageView imgVisibility1,imgVisibility2,
            imgVLang1,imgVLang2;

    CheckBox chkVisibleWrd,chkOnlyErrWrd,chkDynSwitch,chkRandOrder;

    ImageButton btnStartEx;

    SQL_Handle_DBVocData sqlHelper,sqlCreateExcersize,sqlGetWordCount;

    SQL_Handle_DBUnit sqlHandleLang;

    // to store the states of the switch words and only error voc.
    SharedPreferences myPrefs;
    SharedPreferences.Editor myEditor;

    // toast contents
    CharSequence toastText;
    int toastDuration;

    // crouton counters
    int croutonDynLangChangeCount,croutonRandOrderCount,croutonOnlyErrVoc;

    // intent
    Intent myIntent,myViewPagerIntent;

    //store unit name
    String unitName;

    // store for language
    String fLang, hLang;

    private ProgressDialog mProgressDialog;

    private ProgressBarAsync mProgressbarAsync;

    // Boolean - randomize the order
    boolean bRandOrder=false;

    // is it an old android version?
    boolean oldAndroid=false;
    // check whether viewPager or not
    boolean viewPager = false;
    // number of disabled vocabulary of the unit
    int iDisWordCount;

    // to hide the crouton elements
    boolean showCrouton = true;

    // number of disabled vocabulary of the unit as text
    String sDisWordCount;

    // voc. counter from the table voc.
    int iWordCount = 0;

    // ids of the vocabulary used in the exercise
    ArrayList<String> arrayVocId = new ArrayList<String>();

    //store only error option
    String sOnlyError = "false";

    // shuffle option, always false
    String sShuffleCards = "false";

    // Dynamic switch
    String sDynSwitch = "false";

    /**
     * Holds "true" or "false", set on each click from chkVisibleWrd and passed on as the
     * "stored_status" extra.
     */
    String switchWords;

    // get the error vocabulary number of that unit
    int iErrCount = 0;

    // get the number of the total vocabulary from the unit
    int iVocCount = 0;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // check whether its an old version or greater than ics - to use the correct layout
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)  {
            // decorate the Activity like a dialog
            setTheme(android.R.style.Theme_Dialog);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            oldAndroid = true;
        }
        super.onCreate(savedInstanceState);
        // load the right layout depending on the os version
        if (oldAndroid)
            setContentView(R.layout.gb_dialog__before__excercise);
        else
            setContentView(R.layout.dialog__before__excercise);
        // get the identifiers
        imgVLang1 = (ImageView) findViewById(R.id.ivBeforeExLang1);
        imgVLang2 = (ImageView) findViewById(R.id.ivBeforeExLang2);
        chkVisibleWrd = (CheckBox) findViewById(R.id.chkbBeforeEx);
        chkOnlyErrWrd = (CheckBox) findViewById(R.id.chkbOnlyErrVocs);
        chkDynSwitch = (CheckBox) findViewById(R.id.chkbSwitchIt);
        chkRandOrder = (CheckBox) findViewById(R.id.chkbRandOrder);
        imgVisibility1 = (ImageView) findViewById(R.id.ivVisibility1);
        imgVisibility2 = (ImageView) findViewById(R.id.ivVisibility2);
        btnStartEx = (ImageButton) findViewById(R.id.bBeforeEx);
        // set click listener for the button
        btnStartEx.setOnClickListener(this);
        // set check change listener
        chkVisibleWrd.setOnCheckedChangeListener(this);
        chkDynSwitch.setOnCheckedChangeListener(this);
        chkOnlyErrWrd.setOnCheckedChangeListener(this);
        chkRandOrder.setOnCheckedChangeListener(this);
        // Check if free or pro version , the check is based on the package name
        hideProVersionContent();
        // get the unit name and the SQL handlers
        unitName = getIntent().getExtras().getString("stored_UnitName");
        sqlCreateExcersize = new SQL_Handle_DBVocData(this);
        sqlHelper = new SQL_Handle_DBVocData(this);
        //link each class
        myIntent = new Intent(Dialog_Before_Excercise.this,Menu_Exercise.class);
        myViewPagerIntent = new Intent(Dialog_Before_Excercise.this,VP_Menu_Exercise.class);
        sqlHandleLang = new SQL_Handle_DBUnit(this);
        sqlHandleLang.open();
        fLang = sqlHandleLang.getFLang(unitName);
        hLang = sqlHandleLang.getHLang(unitName);
        sqlHandleLang.close();
        // fall back to the device language if no home language is stored
        if (hLang.length() < 2) {
            if (Locale.getDefault().getLanguage().equals("de")) {
                hLang="ger";
            } else {
                hLang = "uk";
            }
        }
        // get the voc. count from the unit
        SQL_Handle_DBVocData sqlGetWordCount = new SQL_Handle_DBVocData(this);
        sqlGetWordCount.open();
        iVocCount = sqlGetWordCount.getWordCount(unitName);
        sqlGetWordCount.close();
        // show the languages of the selected unit
        setForLanguage(fLang);
        setHomeLanguage(hLang);
        // Created once here and configured on each click. It is shown only for units with more
        // than 250 words.
        mProgressDialog = new ProgressDialog(this);
        // open db to get the word count
        sqlCreateExcersize.open();
        // save the amt. of the dis. Voc. to iDisWordCount
        iDisWordCount = sqlCreateExcersize.getDisabledWordCount(unitName);
        // save the amt. of words to iWordCount
        iWordCount = sqlCreateExcersize.getWordCount(unitName);
        // close db
        sqlCreateExcersize.close();
        // get the disabled word count
        sDisWordCount = String.valueOf(iDisWordCount);
        // get shared preferences
        myPrefs = getSharedPreferences("beforeExcersizeChkBoxPrefs", MODE_PRIVATE);
        // read the crouton counters
        croutonDynLangChangeCount = myPrefs.getInt("croutonDynLangChangeCount", 0);
        croutonRandOrderCount = myPrefs.getInt("croutonRandOrderCount", 0);
        croutonOnlyErrVoc = myPrefs.getInt("croutonOnlyErrVoc", 0);
        // restore the checkbox states without showing croutons
        chkVisibleWrd.setChecked(myPrefs.getBoolean("chkVisibleWrd", false));
        // Cleared before the remaining restores, so restoring a saved check neither shows a
        // crouton nor raises a counter. The chkVisibleWrd case never reads this flag, so it can be
        // restored before the flag is cleared.
        showCrouton = false;
        // A checked dynamic switch disables and hides chkVisibleWrd but leaves its checked state
        // as it is.
        chkDynSwitch.setChecked(myPrefs.getBoolean("chkDynSwitch", false));
        showCrouton = false;
        chkOnlyErrWrd.setChecked(myPrefs.getBoolean("chkOnlyErrWrd", false));
        showCrouton = false;
        chkRandOrder.setChecked(myPrefs.getBoolean("chkRandOrder", false));
        // Turned back on so later changes made by the user show croutons and count again, each at
        // most three times.
        showCrouton = true;
    }   // end on create

    /**
     * Free builds collapse the error-only and random-order rows by zeroing the height on their
     * existing LayoutParams. This runs in onCreate before the first layout pass, so editing the
     * params object in place is enough.
     */
    private void hideProVersionContent() {
        if (!this.getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro")) {
            LinearLayout layErrVocab = (LinearLayout) findViewById(R.id.pro_layout);
            LinearLayout layRandOrder = (LinearLayout) findViewById(R.id.pro_layout3);

            ViewGroup.LayoutParams errVocabParams = layErrVocab.getLayoutParams();
            errVocabParams.height = 0;

            ViewGroup.LayoutParams randOrderParams = layRandOrder.getLayoutParams();
            randOrderParams.height = 0;
        }
    }

    /**
     * Only btnStartEx is registered with this listener. A new ProgressBarAsync is created on each
     * click because an AsyncTask can be executed only once.
     */
    @Override
    public void onClick(View v) {
        //Display Processdialog
        mProgressDialog.setTitle(getString(R.string.processDialogCreateIndexCardsHeader));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIcon(R.drawable.index_cards_small);
        mProgressDialog.setMessage(getString(R.string.processDialogCreateIndexCardsMSG));
        mProgressbarAsync = new ProgressBarAsync();
        // Open db
        sqlCreateExcersize.open();
        // delete the rowId's stored in the temp table
        sqlCreateExcersize.deleteTempRowIds();
        // Read fresh on every click, so the error-only check reflects the unit's current errors.
        iErrCount = sqlCreateExcersize.getUnitErrorCount(unitName);
        // close db
        sqlCreateExcersize.close();
        // edit shared prefs
        myEditor = myPrefs.edit();
        // check prefs for switch words information
        // and edit it; Default=false
        if (chkVisibleWrd.isChecked()) {
            switchWords = "true";
            myEditor.putBoolean("chkVisibleWrd", true);
        } else {
            switchWords = "false";
            myEditor.putBoolean("chkVisibleWrd", false);
        }
        // check prefs for dynamic switch information
        // and edit it; Default=false
        if (chkDynSwitch.isChecked()) {
            sDynSwitch = "true";
            myEditor.putBoolean("chkDynSwitch", true);
        } else {
            sDynSwitch = "false";
            myEditor.putBoolean("chkDynSwitch", false);
        }
        // Check and edit switch random order option for database query
        if (chkRandOrder.isChecked()) {
            bRandOrder = true;
            myEditor.putBoolean("chkRandOrder", true);
        } else {
            bRandOrder = false;
            myEditor.putBoolean("chkRandOrder", false);
        }

        // check whether only error option is selected
        // and if unit has some errors
        if (chkOnlyErrWrd.isChecked() && iErrCount < 1) {
            AppMsg.makeText(this, getString(R.string.InfoNoErrorVocs), AppMsg.STYLE_ORANGE_SHORT).show();
            // only error option selected and no error vocs available
        } else if (chkOnlyErrWrd.isChecked()) {
            // if checked set the value of only error
            // to true which causes the application
            // to create a new voc. array containing
            // only the the wrong vocabulary
            sOnlyError = "true";
            // start the Process Dialog if it contains more than 250 vocabulary
            // else the array will be created without the progressDialog
            if (iWordCount > 250) {
                mProgressDialog.show();
            }
            // execute Progressbar
            mProgressbarAsync.execute();
            // just work with normal array
        } else {
            // not checked set the value of only error to false
            sOnlyError = "false";
            // start the Process Dialog if it contains more than 250 vocabulary
            // else the array will be created without the progressDialog
            if (iWordCount > 250) {
                mProgressDialog.show();
            }
            // execute Progressbar
            mProgressbarAsync.execute();
        }

        // store only error option
        if (sOnlyError.equals("true")) {
            myEditor.putBoolean("chkOnlyErrWrd", true);
        } else {
            myEditor.putBoolean("chkOnlyErrWrd", false);
        }
        // commit prefs
        myEditor.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // check which checkBox has changed
        switch (buttonView.getId()) {
            // swap languages
            case R.id.chkbBeforeEx:
                // check whether the box is checked or not
                // and set the language; default = unchecked
                if (!isChecked) {
                    setForLanguage(fLang);
                    setHomeLanguage(hLang);
                } else {
                    setForLanguage(hLang);
                    setHomeLanguage(fLang);
                }
                break;
            case R.id.chkbSwitchIt:
                // Hide the visibility checkbox and mark both images if dynamic switch is checked,
                // show them again otherwise; count the first three changes
                if (!isChecked) {
                    chkVisibleWrd.setEnabled(true);
                    chkVisibleWrd.setVisibility(View.VISIBLE);
                    imgVisibility1.setImageResource(R.drawable.holo_eye_visible);
                    imgVisibility2.setImageResource(R.drawable.holo_eye_invisible);
                } else {
                    chkVisibleWrd.setEnabled(false);
                    imgVisibility1.setImageResource(R.drawable.holo_eye_visible_invisible);
                    imgVisibility2.setImageResource(R.drawable.holo_eye_visible_invisible);
                    chkVisibleWrd.setVisibility(View.GONE);
                    // The counter rises only for changes made by the user and stops at 3. It is
                    // persisted at once so the cap holds across launches.
                    if (croutonDynLangChangeCount < 3 && showCrouton) {
                        croutonDynLangChangeCount++;
                        myEditor = myPrefs.edit();
                        myEditor.putInt("croutonDynLangChangeCount",croutonDynLangChangeCount);
                        myEditor.commit();
                    }
                }
                break;
            case R.id.chkbOnlyErrVocs:
                // Shows the hint at most three times across launches, and only when the user
                // checks the box.
                if (isChecked && croutonOnlyErrVoc < 3 && showCrouton) {
                    AppMsg.makeText(this, getString(R.string.croutonOnlyErrVoc), AppMsg.STYLE_BLUE_SHORT).show();
                    croutonOnlyErrVoc++;
                    myEditor = myPrefs.edit();
                    myEditor.putInt("croutonOnlyErrVoc", croutonOnlyErrVoc);
                    myEditor.commit();
                }
                break;
            case R.id.chkbRandOrder:
                if (isChecked && croutonRandOrderCount < 3 && showCrouton) {
                    AppMsg.makeText(this, getString(R.string.croutonRandOrder), AppMsg.STYLE_BLUE_SHORT).show();
                    croutonRandOrderCount++;
                    myEditor = myPrefs.edit();
                    myEditor.putInt("croutonRandOrderCount", croutonRandOrderCount);
                    myEditor.commit();
                }
            default:
                break;
        }
    }

    /**
     * Shows the foreign flag in imgVLang2. Accepts three-letter codes and the numeric codes "0" to
     * "11". Anything else, including an empty string, shows the UK flag. A null lang throws.
     */
    public void setForLanguage(String lang) {
        if (lang.equals("0") || lang.equals("uk")) {
            imgVLang2.setImageResource(R.drawable.icon_uk);
        } else if (lang.equals("usa")) {
            imgVLang2.setImageResource(R.drawable.icon_usa);
        } else if (lang.equals("chn")) {
            imgVLang2.setImageResource(R.drawable.icon_chn);
        } else if (lang.equals("ger") || lang.equals("1")) {
            imgVLang2.setImageResource(R.drawable.icon_ger);
        } else if (lang.equals("den") || lang.equals("2")) {
            imgVLang2.setImageResource(R.drawable.icon_den);
        } else if (lang.equals("fin")) {
            imgVLang2.setImageResource(R.drawable.icon_fin);
        } else if (lang.equals("fra") || lang.equals("3")) {
            imgVLang2.setImageResource(R.drawable.icon_fra);
        } else if (lang.equals("gre") || lang.equals("4")) {
            imgVLang2.setImageResource(R.drawable.icon_gre);
        } else if (lang.equals("heb")) {
            imgVLang2.setImageResource(R.drawable.icon_heb);
        } else if (lang.equals("hun")) {
            imgVLang2.setImageResource(R.drawable.icon_hun);
        } else if (lang.equals("ita") || lang.equals("5")) {
            imgVLang2.setImageResource(R.drawable.icon_ita);
        } else if (lang.equals("ned") || lang.equals("6")) {
            imgVLang2.setImageResource(R.drawable.icon_ned);
        } else if (lang.equals("jap")) {
            imgVLang2.setImageResource(R.drawable.icon_jap);
        } else if (lang.equals("lat")) {
            imgVLang2.setImageResource(R.drawable.icon_lat);
        } else if (lang.equals("nor")) {
            imgVLang2.setImageResource(R.drawable.icon_nor);
        } else if (lang.equals("pol") || lang.equals("7")) {
            imgVLang2.setImageResource(R.drawable.icon_pol);
        } else if (lang.equals("por") || lang.equals("8")) {
            imgVLang2.setImageResource(R.drawable.icon_por);
        } else if (lang.equals("rom")) {
            imgVLang2.setImageResource(R.drawable.icon_rom);
        } else if (lang.equals("rus") || lang.equals("9")) {
            imgVLang2.setImageResource(R.drawable.icon_rus);
        } else if (lang.equals("esp") || lang.equals("10")) {
            imgVLang2.setImageResource(R.drawable.icon_esp);
        } else if (lang.equals("cze")) {
            imgVLang2.setImageResource(R.drawable.icon_cze);
        } else if (lang.equals("tur") || lang.equals("11")) {
            imgVLang2.setImageResource(R.drawable.icon_tur);
        } else if (lang.equals("swe")) {
            imgVLang2.setImageResource(R.drawable.icon_swe);
        } else {
            imgVLang2.setImageResource(R.drawable.icon_uk);
        }
    }

    /**
     * Shows the home flag in imgVLang1. Only three-letter codes are recognised, so a numeric code
     * such as "3" falls through to the UK flag.
     */
    public void setHomeLanguage(String lang) {
        if (lang.equals("uk")) {
            imgVLang1.setImageResource(R.drawable.icon_uk);
        } else if (lang.equals("usa")) {
            imgVLang1.setImageResource(R.drawable.icon_usa);
        } else if (lang.equals("chn")) {
            imgVLang1.setImageResource(R.drawable.icon_chn);
        } else if (lang.equals("ger")) {
            imgVLang1.setImageResource(R.drawable.icon_ger);
        } else if (lang.equals("den")) {
            imgVLang1.setImageResource(R.drawable.icon_den);
        } else if (lang.equals("fin")) {
            imgVLang1.setImageResource(R.drawable.icon_fin);
        } else if (lang.equals("fra")) {
            imgVLang1.setImageResource(R.drawable.icon_fra);
        } else if (lang.equals("gre")) {
            imgVLang1.setImageResource(R.drawable.icon_gre);
        } else if (lang.equals("heb")) {
            imgVLang1.setImageResource(R.drawable.icon_heb);
        } else if (lang.equals("hun")) {
            imgVLang1.setImageResource(R.drawable.icon_hun);
        } else if (lang.equals("ita")) {
            imgVLang1.setImageResource(R.drawable.icon_ita);
        } else if (lang.equals("ned")) {
            imgVLang1.setImageResource(R.drawable.icon_ned);
        } else if (lang.equals("jap")) {
            imgVLang1.setImageResource(R.drawable.icon_jap);
        } else if (lang.equals("lat")) {
            imgVLang1.setImageResource(R.drawable.icon_lat);
        } else if (lang.equals("nor")) {
            imgVLang1.setImageResource(R.drawable.icon_nor);
        } else if (lang.equals("pol")) {
            imgVLang1.setImageResource(R.drawable.icon_pol);
        } else if (lang.equals("por")) {
            imgVLang1.setImageResource(R.drawable.icon_por);
        } else if (lang.equals("rom")) {
            imgVLang1.setImageResource(R.drawable.icon_rom);
        } else if (lang.equals("rus")) {
            imgVLang1.setImageResource(R.drawable.icon_rus);
        } else if (lang.equals("esp")) {
            imgVLang1.setImageResource(R.drawable.icon_esp);
        } else if (lang.equals("cze")) {
            imgVLang1.setImageResource(R.drawable.icon_cze);
        } else if (lang.equals("tur")) {
            imgVLang1.setImageResource(R.drawable.icon_tur);
        } else if (lang.equals("swe")) {
            imgVLang1.setImageResource(R.drawable.icon_swe);
        } else {
            imgVLang1.setImageResource(R.drawable.icon_uk);
        }
    }

    /**
     * Runs the id lookup off the UI thread. onPostExecute runs on the UI thread, where the
     * arrayVocId assigned in doInBackground is visible.
     */
    private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // collect the vocabulary ids while the progressdialog shows
        @Override
        protected Void doInBackground(Void... args0) {

            setTempRowId();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before finish() so the finishing activity does not leak the dialog window.
            mProgressDialog.dismiss();

            // Both branches pass the same extras and differ only in the target activity. The flags
            // travel as the strings "true" or "false", except rand_order, which is a boolean.
            if (!viewPager) {
                // define intend and start the excercise activity
                myIntent.putExtra("stored_UnitName", unitName);
                myIntent.putExtra("stored_status", switchWords);
                myIntent.putExtra("stored_count", "1");
                myIntent.putExtra("only_error", sOnlyError);
                myIntent.putExtra("shuffled", sShuffleCards);
                myIntent.putExtra("dynamic_switch", sDynSwitch);
                myIntent.putExtra("button_position", 99);
                myIntent.putExtra("voc_id_array", arrayVocId);
                myIntent.putExtra("rand_order", bRandOrder);
                // start the excercise activity
                startActivityForResult(myIntent, 0);
            } else {
                // define intend and start the excercise activity
                myViewPagerIntent.putExtra("stored_UnitName",unitName);
                myViewPagerIntent.putExtra("stored_status",switchWords);
                myViewPagerIntent.putExtra("stored_count", "1");
                myViewPagerIntent.putExtra("only_error", sOnlyError);
                myViewPagerIntent.putExtra("shuffled", sShuffleCards);
                myViewPagerIntent.putExtra("dynamic_switch", sDynSwitch);
                myViewPagerIntent.putExtra("button_position", 99);
                myViewPagerIntent.putExtra("voc_id_array", arrayVocId);
                myViewPagerIntent.putExtra("rand_order", bRandOrder);
                // start the excercise activity
                startActivityForResult(myViewPagerIntent, 0);
            }

            // close Activity
            finish();

        }

        /**
         * Fills arrayVocId for the chosen options. In every call the second argument matches
         * bRandOrder and the third is whether sOnlyError is "true".
         */
        private void setTempRowId() {

            // Open Db
            sqlHelper.open();

            // get the RowId's of the whole unit or only the error vocabulary
            // depending on the value 'only error',
            // the boolean value set the order
            if (bRandOrder) {
                // Compared as text, so any value other than "false" selects the error-only list.
                if(sOnlyError.equals("false")){
                    if (!viewPager) {
                        arrayVocId = sqlHelper.getVocIdArray(unitName,
                                true, false, true);
                    }
                }else{
                    if (!viewPager) {
                        // get list of RowId's only wrong vocabulary in random order
                        arrayVocId = sqlHelper.getVocIdArray(unitName,
                                true, true, true);
                    }
                }
            } else {
                if(sOnlyError.equals("false")){
                    // get list of RowId's of all vocabulary
                    arrayVocId = sqlHelper.getVocIdArray(unitName,
                            false, false, true);
                } else {
                    // get list of RowId's only wrong vocabulary
                    arrayVocId = sqlHelper.getVocIdArray(unitName,
                            false, true, true);
                }
            }

            // Close the db
            sqlHelper.close();


        }
    }// end class ProgressBarAsync

}// end class
