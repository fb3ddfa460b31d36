/*
 * Drives the main screen of a vocabulary trainer. It shows unit and word counts read through
 * SQL_Handle_DBUnit and SQL_Handle_DBVocData, opens the other screens from four buttons, the
 * action bar and a side drawer, and shows one-time dialogs and notices driven by
 * SharedPreferences. Two long jobs run on ProgressBarAsync: an XML export of every unit with its
 * word pairs to external storage, and an Excel workbook of fixed help text that is then offered to
 * a send chooser. A dialog click stores "doBackup" or "doExcel" in processState before a new task
 * executes, and both task steps branch on it, while fileWritten and successWritingFile carry each
 * job's outcome back to the UI thread. Whether the running package is the pro one decides the
 * drawer entries, the dialogs and the name of the exported XML file.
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
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.devspark.appmsg.AppMsg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Listens to its own buttons through onClick. onResume runs onCreate again whenever no job's
 * progress dialog is showing, so everything in onCreate must tolerate repeated calls, which the
 * dialog counters below account for.
 */
public class Menu_Main extends SherlockActivity implements View.OnClickListener {

	Intent myProVersIntent;
	Intent myUpgradeIntent;
	Intent mainMenuIntent;
	ImageButton btnCreateUnit;
	ImageButton btnShowUnits;
	ImageButton btnExit;
	ImageButton btnImpExp;
	TextView txtVAvUnits;
	TextView txtVAvVocs;
	TextView txtVVers;
	SharedPreferences mainMenuPrefs;
	SharedPreferences appVersionPrefs;
	SharedPreferences.Editor myEditor;
	String sFirstStart = "false";
	/**
	 * Set to "doBackup" or "doExcel" right before a ProgressBarAsync executes; any other value
	 * makes both task steps do nothing.
	 */
	String processState="";
	String showBakFileSucc="";
	ImageView vocTrainerIcon;
	private ProgressDialog mProgressDialog;
	// An AsyncTask instance can be executed only once, so each backup or Excel export creates a
	// new one right before it executes.
	private ProgressBarAsync mProgressbarAsync;
	/**
	 * Static because saveExcelFile is static; sFileName is set from a string resource in onCreate
	 * and names both the written workbook and the attachment in startEmailIntent.
	 */
	static String sExcelFilePath;
	static String sFileName;
	/**
	 * Written by saveExcelFile on the background thread and read by startEmailIntent from
	 * onPostExecute; it becomes true only after the workbook has been written out.
	 */
	static boolean successWritingFile;
	/**
	 * Set by checkVersion from the package name. It picks the XML file name in fileWriter and
	 * gates the welcome dialog (non-pro only) and the upgrade-file dialog (pro only).
	 */
	boolean proVersion = false;
	boolean oldAndroid = false;
	/**
	 * Set when the welcome dialog opens. checkVersion reads it before showWelcomeDialog runs, so
	 * it can only suppress the change log on later runs of onCreate in the same instance, such as
	 * the one from onResume.
	 */
	boolean welcomeScreenShown = false;
	/**
	 * Back presses since the screen last resumed or paused; onBackPressed finishes only at the
	 * second one.
	 */
	int onBackCount=0;
	/**
	 * Per-instance guards: onCreate runs again from onResume, and these keep the welcome and
	 * upgrade-file dialogs to one showing per activity instance.
	 */
	int welcDialogCount =0;
	int impDialogCount =0;
	int wordCount = 0;
	/**
	 * Persisted count of onCreate runs that decides when the Excel advice notice appears.
	 */
	int excImpInfoCroutonCount = 0;
	/**
	 * Scratch state for the unit being exported: exportXML sets tempUnit, getUnitAttributes fills
	 * fLang and tempUnitWCount, and getAtributesString reads all three, so for each unit the calls
	 * must happen in that order.
	 */
	String tempUnit = "";
	String fLang = "";
	String tempUnitWCount = "";	
	File upgradeFile;
	
	String version;

	private String[] unitArray;

	/**
	 * Parallel arrays from getWordArrays: index z of each holds the two sides of the same word
	 * pair, and exportXML walks them together using the first array's length.
	 */
	private String[] tempWord1Array;
	private String[] tempWord2Array;
	
	/**
	 * Filled by getStringsFromXML from string resources so the static saveExcelFile can put the
	 * localized sheet names and cell texts into the workbook without resolving resources itself.
	 */
	static String sheetName1;
	static String sheetName2;
	
	static String xlsString1;
	static String xlsString2;
	static String xlsString3;
	static String xlsString4;
	static String xlsString5;
	static String xlsString52;
	static String xlsString6;
	static String xlsString7;
	static String xlsString8;
	static String xlsString9;
	static String xlsString10;
	static String xlsString11;
	static String xlsString12;
	static String xlsString13;
	static String xlsString14;
	static String xlsString15;
	static String xlsString16;
	static String xlsString17;
	static String xlsString18;
	static String xlsString19;
	static String xlsString20;
	static String xlsString21;
	static String xlsString22;
	static String xlsString23;
	static String xlsString24;
	static String xlsString25;
	static String xlsString26;
	static String xlsString27;
	static String xlsString28;

	/**
	 * The full XML document, rebuilt on each export and passed to fileWriter.
	 */
	String finalOutputString = "";
	/**
	 * Fragments joined by exportXML. unitHeader leaves the unit tag open for the attribute string
	 * to close; word texts go inside CDATA sections, so they are written without entity escaping,
	 * unlike the unit name.
	 */
	private String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<units> \n";
	private String xmlFooter = "</units> \n";
	private String unitHeader = "\t <unit \n";
	private String unitFooter = "\t </unit> \n";
	private String itemHeader = "\t\t <item>";
	private String itemFooter = "\t\t </item> \n";
	private String word1Header = "\t\t\t <word1><![CDATA[";
	private String word1Footer = "]]></word1>";
	private String word2Header = "\t\t\t <word2><![CDATA[";
	private String word2Footer = "]]></word2>";

	/**
	 * Name of the backup file in the external storage root; the import-backup entries check that
	 * it exists before opening Menu_Import_Backup.
	 */
	String backupFileName;
	String relevantFileName = "";
	String tempAtributeString = "";
	String itemStringHelper = "";
	String unitStringHelper = "";
	String tempUnitString = "";

	/**
	 * Each helper is opened just before its queries and closed right after, so no database stays
	 * open between the steps of an export.
	 */
	SQL_Handle_DBUnit sqlExportHelper = null;
	SQL_Handle_DBUnit dbUnitHelper = null;
	SQL_Handle_DBVocData dbVocHelper = null;
	SQL_Handle_DBVocData dbArrayHelper = null;

	/**
	 * Set by fileWriter; onPostExecute restarts the screen with the backup notice only when it is
	 * true.
	 */
	boolean fileWritten = false;

	String processMode = "";
	
	private MenuDrawer mDrawer;
	private MenuDrawerListAdapter mDrawerListAdapter;
	private ListView mDrawerList;
	/**
	 * Drawer position last clicked, or -1 for none; the adapter marks the row at this position as
	 * active again each time it builds or reuses that row's view.
	 */
	private int mActivePosition = -1;
	private MenuDrawer mDrawerTop;
	/**
	 * The activity itself, used inside the anonymous click listeners where this would mean the
	 * listener.
	 */
	Activity appContext = this;
	/**
	 * Screen diagonal in inches, set by deviceIsTablet and read by setMenuDrawer to size the
	 * drawer.
	 */
	Double screenSize;

	String upgradeFileName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Below API 14 a light no-title platform theme is set; setTheme has to come before
		// super.onCreate and before any view is inflated to take effect.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTheme(android.R.style.Theme_Light_NoTitleBar);
			oldAndroid = true;
		}

		super.onCreate(savedInstanceState);

		// deviceIsTablet must run first because it sets screenSize and may lock portrait.
		// setMenuDrawer installs the layout through the drawer, which has to happen before any
		// findViewById below.
		setMenuDrawer(deviceIsTablet());

		// restore UI-settings
		mainMenuPrefs = getSharedPreferences("mainMenuPrefs",MODE_PRIVATE);
		boolean showBackSucess = mainMenuPrefs.getBoolean("showBackSucess",false);

		// The notice shows when the stored count is 4, 15, 20 or 30 before the increment; a fresh
		// install starts at 0, so it first appears on the fifth run of onCreate, counting reruns
		// from onResume.
		excImpInfoCroutonCount =mainMenuPrefs.getInt("excImpInfoCroutonCount", 0);

		//Info Excel Import / Export
		if(excImpInfoCroutonCount==4 || excImpInfoCroutonCount==15 || excImpInfoCroutonCount==20 || excImpInfoCroutonCount==30){

			AppMsg.makeText(this, getString(R.string.excelAdviceCrouton), AppMsg.STYLE_BLUE).show();
		}
		// Incremented and stored with commit on every run; once the count passes 30 the notice no
		// longer appears.
		excImpInfoCroutonCount++;

		myEditor = mainMenuPrefs.edit();
		myEditor.putInt("excImpInfoCroutonCount",excImpInfoCroutonCount);
		myEditor.commit();

		//Info Backup
		if(showBackSucess){

			// onPostExecute sets this flag just before restarting the activity, so the new
			// instance shows the success notice once and then clears the flag.
			AppMsg.makeText(this, getString(R.string.CreateBackupSuccess), AppMsg.STYLE_GREEN).show();
			myEditor = mainMenuPrefs.edit();
			myEditor.putBoolean("showBackSucess",false);
			myEditor.commit();
		}

		// find the buttons
		btnCreateUnit = (ImageButton) findViewById(R.id.bCreateUnit);
		btnShowUnits = (ImageButton) findViewById(R.id.bShowUnits);
		btnExit = (ImageButton) findViewById(R.id.bExit);
		btnImpExp = (ImageButton) findViewById(R.id.bImpExp);
		txtVAvUnits = (TextView) findViewById(R.id.tvMainAvUnits);
		txtVAvVocs = (TextView) findViewById(R.id.tvMainAvVocs);
		TextView txtVVers = (TextView) findViewById(R.id.tvVers);
		vocTrainerIcon = (ImageView) findViewById(R.id.imageView1);

		btnCreateUnit.setOnClickListener(this);
		btnShowUnits.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnImpExp.setOnClickListener(this);

		//color main buttons
		btnCreateUnit.getBackground().setColorFilter(0xff669900, PorterDuff.Mode.MULTIPLY);
		// MULTIPLY tints each button's background drawable by the given opaque ARGB color, keeping
		// the drawable's own shading visible.
		btnShowUnits.getBackground().setColorFilter(0xffffbb33, PorterDuff.Mode.MULTIPLY);
		btnImpExp.getBackground().setColorFilter(0xffaa66cc, PorterDuff.Mode.MULTIPLY);
		btnExit.getBackground().setColorFilter(0xffcc0000, PorterDuff.Mode.MULTIPLY);

		// instantiate new intents
		myUpgradeIntent = new Intent(this, Menu_Import_OneData.class);
		// Reused by the dialogs and the backup task: the upgrade-file import, the pro upgrade
		// offer, and a restart of this same screen after a backup.
		myProVersIntent = new Intent(this, Dialog_Upgrade_ToPro.class);
		mainMenuIntent = new Intent(this,Menu_Main.class);
		// instantiate
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.processDialogGenerateXLSHeader));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIcon(R.drawable.computer_excel_small);
		mProgressDialog.setMessage(getString(R.string.processDialogGenerateXLSMSG));
		
		sFileName= getString(R.string.xlsFileNameExt);
		
		getStringsFromXML();
		

		//Backup file-name
		backupFileName=getString(R.string.xmlBackupFileName);
		//Upgrade file-name
		upgradeFileName=getString(R.string.xmlUpgradeFileName);

		try {
			// The label reads "Version: " plus versionName; if the lookup throws, the stack trace
			// is printed and version keeps whatever it held before.
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = "Version: " + pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		//display appropriate image
		setImageView();

		// check which verison it is and display adequat infos
		checkVersion();

		// if upgrade-file existant propose import
		showOneDataFoundDialog();

		// Welcome dialog at first start
		showWelcomeDialog();

		// get count of units and vocs
		SQL_Handle_DBUnit sqlObject1 = new SQL_Handle_DBUnit(this);
		// Counts are read fresh on each run of onCreate, so returning from another screen through
		// onResume shows updated numbers.
		sqlObject1.open();
		String unitCount = String.valueOf(sqlObject1.getUnitCount());
		sqlObject1.close();
		SQL_Handle_DBVocData sqlObject2 = new SQL_Handle_DBVocData(this);
		sqlObject2.open();
		String vocCount = String.valueOf(sqlObject2.getAllWordCount());
		sqlObject2.close();
		txtVAvUnits.setText(unitCount);
		txtVAvVocs.setText(vocCount);

		txtVVers.setText(version);

		// Replaces the dialog configured above with one showing the shuffle message; this later
		// instance is the one the backup and Excel jobs show and dismiss, and the one onResume
		// checks.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(getString(R.string.processDialogShuffleVocMSG));

		// Initialize SQL-Helper-Objects
		sqlExportHelper = new SQL_Handle_DBUnit(this);
		// The export helpers are created only here, so exportXML relies on onCreate having run
		// before any backup job starts.
		dbUnitHelper = new SQL_Handle_DBUnit(this);
		dbVocHelper = new SQL_Handle_DBVocData(this);
		dbArrayHelper = new SQL_Handle_DBVocData(this);

	}

	/**
	 * Must run before showOneDataFoundDialog and showWelcomeDialog in onCreate, since both read
	 * the proVersion it sets from the package name.
	 */
	private void checkVersion() {

		// identify this version
		if (this.getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro")) {

			proVersion = true;
		} else {

			proVersion = false;
			// Non-pro builds color the two count labels orange.
			txtVAvUnits.setTextColor(Color.parseColor("#EE7600"));
			txtVAvVocs.setTextColor(Color.parseColor("#EE7600"));
		}


		//show change-log if new version
		if(!welcomeScreenShown) {

			// The versionCode is compared as a string with the stored one, and the default ""
			// means a fresh install also differs. Example: stored "12" while running 13 stores
			// "13" and opens Dialog_Changelog; the next run finds them equal and does nothing.
			// Because the new value is stored before the dialog opens, the log shows once per
			// versionCode.
			appVersionPrefs= getSharedPreferences("appVersionPrefs", MODE_PRIVATE);
			String storedVers= appVersionPrefs.getString("storedVersion", "");

			try { 

				String actualVersion = String.valueOf(this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);

				if(!storedVers.equals(actualVersion)){

					myEditor = appVersionPrefs.edit();
					myEditor.putString("storedVersion",actualVersion);
					myEditor.commit();
					Intent myIntent = new Intent(this,Dialog_Changelog.class);
					startActivityForResult(myIntent,0);
				}
			} catch (PackageManager.NameNotFoundException e) {

				Log.e("tag", e.getMessage());
			}
		}
		
       
	}

	/**
	 * Non-pro only, while key_firstStart in WelcomeDialogPrefs is still true (its default). Only
	 * the "don't show again" button clears it; the other button opens the upgrade offer and leaves
	 * it set, so the welcome appears again in the next activity instance.
	 */
	private void showWelcomeDialog() {

		if(!proVersion){

			String key_firstStart= "key_firstStart";
			final SharedPreferences myPrefs = getSharedPreferences("WelcomeDialogPrefs",MODE_PRIVATE);
			final SharedPreferences.Editor editor = myPrefs.edit();
			boolean bFirstStart= myPrefs.getBoolean(key_firstStart, true);

			// welcDialogCount stops a second showing when onResume reruns onCreate in the same
			// instance.
			if(bFirstStart&&welcDialogCount==0){

				welcomeScreenShown = true;
				welcDialogCount++;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(getString(R.string.FirstStart));
				builder.setIcon(R.drawable.cards_small_one);
				builder
				.setMessage(getString(R.string.WelcomeDialogLite))
				.setPositiveButton(
						getString(R.string.DontShowAgain),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								editor.putBoolean("key_firstStart", false);
								editor.commit();
								dialog.cancel();
							}
						})
						.setNegativeButton(getString(R.string.ShowProVers),

								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								startActivityForResult(myProVersIntent, 0);
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();

			}

		}
	}

	/**
	 * Pro only. It looks in the external storage root for the file that fileWriter writes under
	 * the same resource name when this code runs in a non-pro package. Yes opens
	 * Menu_Import_OneData. If the dialog is dismissed without either button, the file stays and
	 * the offer returns in the next activity instance.
	 */
	private void showOneDataFoundDialog() {

		File filePath = Environment.getExternalStorageDirectory();
		upgradeFile = new File(filePath, upgradeFileName);

		if (upgradeFile.exists()&& proVersion == true) {

			if(impDialogCount==0){
				impDialogCount++;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(getString(R.string.VocTrainerOneDataFound));
				builder.setIcon(R.drawable.cards_small);
				builder
				.setMessage(getString(R.string.VocTrainerOneDataFoundMsg))
				.setPositiveButton(
						getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								startActivityForResult(myUpgradeIntent, 0);
								dialog.cancel();

							}
						})
						.setNegativeButton(getString(R.string.DeleteFile),

								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								// Deleting the file removes the condition checked above, so later
								// starts no longer offer the import.
								upgradeFile.delete();
								dialog.cancel();

							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the clicked view's ID. mDrawerButton closes the drawer, two buttons and
		// Import/Export open screens for a result, and Exit finishes the activity.
		switch (v.getId()) {

		case R.id.mDrawerButton:

			mDrawer.closeMenu();
			break;

		case R.id.bCreateUnit:

			Intent createUnitIntent = new Intent(this, Menu_CreateUnit.class);
			startActivityForResult(createUnitIntent, 0);
			break;

		case R.id.bShowUnits:

			//withBackgroundAnim
			Intent unitsIntent = new Intent(this, ListMenu_MyUnits.class);
			startActivityForResult(unitsIntent, 0);
			// Replaces the default transition with the zoom animations for this launch only.
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;

		case R.id.bImpExp:

			Intent impExpIntent = new Intent(this, Dialog_ImpExp.class);
			startActivityForResult(impExpIntent, 0);
			break;

		case R.id.bExit:

			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Runs on the ProgressBarAsync background thread. For each unit name from getUnitList it loads
	 * language and count, builds the attribute string, loads both word lists and appends one item
	 * per pair; the whole document then goes to fileWriter. With no units the file holds only the
	 * header and an empty units element. Example: unit "Food" whose lists hold "apple" and "Apfel"
	 * at index 0 gives one unit element with name, lang and count attributes and one item holding
	 * word1 apple and word2 Apfel, each in a CDATA section.
	 */
	private void exportXML(String state) {

		tempUnitString = "";
		sqlExportHelper.open();
		unitArray = sqlExportHelper.getUnitList();
		sqlExportHelper.close();

		for (int i = 0; i < unitArray.length; i++) {

			String tempItemString = "";

			tempUnit = unitArray[i];
			getUnitAttributes(tempUnit);
			tempAtributeString = getAtributesString();
			getWordArrays(tempUnit);

			// The loop bound is tempWord1Array's length, and tempWord2Array is indexed with the
			// same z, so the two lists must have equal length and matching order.
			for (int z = 0; z < tempWord1Array.length; z++) {

				String word1 = tempWord1Array[z];
				String word2 = tempWord2Array[z];

				itemStringHelper = itemHeader + "\n" + word1Header + word1
						+ word1Footer + "\n" + word2Header + word2
						+ word2Footer + "\n" + itemFooter;

				// Strings are joined by repeated concatenation, so the whole document is built in
				// memory before anything is written.
				tempItemString = tempItemString + itemStringHelper;
			}

			unitStringHelper = unitHeader + tempAtributeString + tempItemString
					+ unitFooter;
			tempUnitString = tempUnitString + unitStringHelper;
		}

		finalOutputString = xmlHeader + tempUnitString + xmlFooter;

		fileWriter(finalOutputString);
	}

	/**
	 * Loads the unit's language value and its word count into fLang, wordCount and tempUnitWCount
	 * for getAtributesString; each helper is opened and closed around its one query.
	 */
	private void getUnitAttributes(String unitName) {

		dbUnitHelper.open();
		fLang = dbUnitHelper.getFLang(unitName);
		dbUnitHelper.close();

		dbVocHelper.open();
		wordCount = dbVocHelper.getWordCount(unitName);
		tempUnitWCount = String.valueOf(wordCount);
		dbVocHelper.close();
	}

	/**
	 * Replacing & first keeps the entities added by the later replacements from being escaped
	 * twice: a<b becomes a&lt;b, whereas doing & last would give a&amp;lt;b. Only the unit name is
	 * escaped; lang and count go in as they are.
	 */
	private String getAtributesString() {

		String escapedString = tempUnit.replaceAll("&", "&amp;")
				.replaceAll("\"", "&quot;").replaceAll("'", "&apos;")
				.replaceAll("<", "&lt;").replaceAll(">", "&gt;");

		// unitHeader leaves the <unit tag open, and this string closes it with ">". Example: name
		// = "Tom &amp; Jerry", count = "12".
		String result = "\t\t name = \"" + escapedString + "\"\n"
				+ "\t\t lang = \"" + fLang + "\"\n" + "\t\t count = \""
				+ tempUnitWCount + "\"  >\n";

		return result;

	}

	/**
	 * Both lists come from one open session of the same helper; their orders must line up for
	 * exportXML to pair entries by index.
	 */
	private void getWordArrays(String unitName) {

		dbArrayHelper.open();
		tempWord1Array = dbArrayHelper.getMyWordList(unitName);
		tempWord2Array = dbArrayHelper.getFWordList(unitName);
		dbArrayHelper.close();

	}

	/**
	 * Writes only when the external storage root is writable; otherwise fileWritten keeps its
	 * previous value. Pro builds write the backup name that Import Backup reads, and other builds
	 * write the upgrade name that showOneDataFoundDialog looks for in the pro package. An
	 * IOException from opening, writing or closing sets fileWritten to false, and the finally
	 * block closes the writer even when write fails.
	 */
	private void fileWriter(String finalOutputString) {

		try {

			File myFile = Environment.getExternalStorageDirectory();

			if (myFile.canWrite()) {
				String fileName;
				//generate individual file-names
				if(proVersion){

					fileName = getString(R.string.xmlBackupFileName);

				}else{
					fileName = getString(R.string.xmlUpgradeFileName);
				}

				File gpxfile = new File(myFile, fileName);


				// FileWriter replaces any existing file of that name rather than appending.
				FileWriter myFileWriter = new FileWriter(gpxfile);
				BufferedWriter myOutput = new BufferedWriter(myFileWriter);
				try {
					myOutput.write(finalOutputString);
				} finally {
					myOutput.close();
				}

				fileWritten = true;
			}
		} catch (IOException e) {

			fileWritten = false;

		}

	}

	/**
	 * Returns true without adding items, so the action bar has no entries of its own apart from
	 * the home button.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Picks the action by comparing the item's title text with string resources. The home item
	 * toggles the drawer and then still falls through the title checks. The branches mirror the
	 * drawer's click listener, except that this one matches the exit entry by btnKillApp and the
	 * drawer listener matches it by mdKillApp.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		String sClickedItem = item.getTitle().toString();
		
		 if (item.getItemId() == android.R.id.home) {
	            mDrawer.toggleMenu();
	        }
		

		if (sClickedItem.equals(getString(R.string.DoBackup))) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(getString(R.string.CreateBackupTitle));
			builder.setIcon(R.drawable.ic_action_menu_drawer_save);

			builder
			.setMessage(getString(R.string.CreateBackupMsg))
			.setPositiveButton(
					getString(R.string.Save),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {

							dialog.cancel();
							//use different state for process
							processState="doBackup";
							
							//actual operation will be done asynchronous
							mProgressDialog.show();						
							// processState was assigned above before execute, so doInBackground
							// already sees "doBackup".
							mProgressbarAsync = new ProgressBarAsync();
							mProgressbarAsync.execute();
						}
					})
					.setNegativeButton(getString(R.string.Later),

							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {

							dialog.cancel();

						}
					});

			AlertDialog alert = builder.create();
			alert.show();

		}else if(sClickedItem.equals(getString(R.string.Export4Pro))){

			Intent myIntent = new Intent(this,Dialog_Upgrade_ToPro.class);
			startActivityForResult(myIntent,0);

		}else if(sClickedItem.equals(getString(R.string.ImportBackup))){

			//check if backup file exists
			File filePath = Environment.getExternalStorageDirectory();
			File xmlFile = new File(filePath, backupFileName);

			// Import is offered only when the backup file exists in the external storage root;
			// otherwise an orange notice says none was found.
			if (xmlFile.exists()) {

				Intent myIntent = new Intent(this,Menu_Import_Backup.class);
				startActivityForResult(myIntent,0);
			}else{

				CharSequence text = getString(R.string.NoBackupFileFound);
				AppMsg.makeText(this, text, AppMsg.STYLE_ORANGE).show();
			}

		} else if (sClickedItem.equals(getString(R.string.About))) {

			Intent aboutIntent = new Intent(this, Dialog_About.class);
			startActivityForResult(aboutIntent, 0);

		} else if (sClickedItem.equals(getString(R.string.btnKillApp))) {

			finish();
		}else if (sClickedItem.equals(getString(R.string.btnChangelog))) {

			Intent myIntent = new Intent(this,Dialog_Changelog.class);
			startActivityForResult(myIntent,0);
		
		}else if(sClickedItem.equals(getString(R.string.absExcelImport))){
			
			showExcelImportDialog();
	
		}

		return true;
	}

	@Override
	protected void onResume() {

		super.onResume();
		Bundle tempBundle= new Bundle();
		// While a backup or export runs, its progress dialog shows and onPostExecute closes it, so
		// the screen is set up again only when none runs.
		if (!mProgressDialog.isShowing()) {
			onCreate(tempBundle);
		}
		onBackCount=0;

	}

	@Override
	protected void onPause() {
		super.onPause();
		onBackCount=0;
	}

	@Override 
	public void onBackPressed(){

		// Example: the first press shows the close notice and sets the count to 1; a second press
		// before any onPause or onResume reset finishes the activity.
		if(onBackCount==0){

  			AppMsg.makeText(this, getString(R.string.back2CloseApp), AppMsg.STYLE_VIOLETTE).show();

		}else{

			finish();
		}

		onBackCount++;
	}

	/**
	 * A German locale gets ic_launcher_old; every other language, English included, gets
	 * ic_launcher_old_en.
	 */
	private void setImageView() {

		String lang = Locale.getDefault().getLanguage();

		if (lang.equals("en")) {

			vocTrainerIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_old_en));
		} else if (lang.equals("de")) {

			vocTrainerIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_old));
		} else {

			vocTrainerIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher_old_en));
		}

	}

	/**
	 * Called from doInBackground, so the workbook is built and written off the UI thread; the
	 * outcome lands in successWritingFile.
	 */
	private void excelMethod() {
		
		//write the XLS document
		saveExcelFile(this, sFileName);

	}

	/**
	 * Called on the UI thread by onPostExecute after an Excel job. On success it opens a send
	 * chooser with subject, body and the workbook as a file Uri attachment from the external
	 * storage root; otherwise a plain dialog shows the write error.
	 */
	private void startEmailIntent() {

		if (successWritingFile) {
			
			Uri myURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), sFileName));
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			// Subject
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,getString(R.string.emailXLSTopic));
			// Body/Content
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,getString(R.string.emailXLSContent));
			// Attach Binary
			emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, myURI);
			emailIntent.setType("text/plain");
			startActivity(Intent.createChooser(emailIntent,getString(R.string.emailIntent)));
			
		} else {

			Dialog d = new Dialog(this);
			d.setTitle(R.string.advice);
			TextView tv = new TextView(this);
			tv.setText(getString(R.string.errorWriteExcelFile));
			tv.setGravity(Gravity.CENTER);
			d.setContentView(tv);
			d.show();
		}
	}

	/**
	 * Builds a workbook of two sheets holding only the fixed texts from getStringsFromXML, styled
	 * with fonts and solid fills, and writes it to fileName in the external storage root.
	 * successWritingFile is cleared before building and becomes true only after write returns.
	 * Every exception is logged, the stream is closed in finally, and errors from close are
	 * ignored.
	 */
	private static void saveExcelFile(Context context, String fileName) {
	
		if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
			
			Log.w("FileUtils", "Storage not available or read only");
			successWritingFile = false;
			
		}
		//flag successWritingFile will be set true if successful writingFile
		successWritingFile = false;
		
		//generate new HSSFWorkbook object
		HSSFWorkbook myWorkbook = new HSSFWorkbook();
		
		//generate/configure font types
		Font fontHeader = myWorkbook.createFont();
		// Font heights are in points: the header font is 20 pt bold, the two note fonts 8 pt, and
		// the white label font 13 pt.
		fontHeader.setFontHeightInPoints((short) 20);
		fontHeader.setBoldweight(Font.BOLDWEIGHT_BOLD);
		
		Font fontRed = myWorkbook.createFont();
		fontRed.setFontHeightInPoints((short)8);
		fontRed.setItalic(true);
		fontRed.setColor(IndexedColors.RED.getIndex());
		fontRed.setBoldweight(Font.BOLDWEIGHT_BOLD);
		
		Font fontBlue = myWorkbook.createFont();
		fontBlue.setFontHeightInPoints((short)8);
		fontBlue.setItalic(true);
		fontBlue.setColor(IndexedColors.BLUE_GREY.getIndex());
		fontBlue.setBoldweight(Font.BOLDWEIGHT_BOLD);
		
		Font fontUnderlBold = myWorkbook.createFont();
		fontUnderlBold.setItalic(true);
		fontUnderlBold.setColor(IndexedColors.RED.getIndex());
		fontUnderlBold.setUnderline(Font.U_SINGLE);				
		
		Font fontWhite = myWorkbook.createFont();
		fontWhite.setFontHeightInPoints((short) 13);
		fontWhite.setBoldweight(Font.BOLDWEIGHT_BOLD);
		fontWhite.setColor(IndexedColors.WHITE.getIndex());
        
		//generate/configure cell style types
		CellStyle styleGrey = myWorkbook.createCellStyle();
		// A fill color is drawn only when a fill pattern such as SOLID_FOREGROUND is set as well.
		styleGrey.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		styleGrey.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleGrey.setFont(fontHeader);
	
		CellStyle styleGreen = myWorkbook.createCellStyle();
		styleGreen.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
		styleGreen.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleGreen.setFont(fontWhite);
		
		CellStyle styleViol = myWorkbook.createCellStyle();
		styleViol.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
		styleViol.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleViol.setFont(fontWhite);
		
		CellStyle styleGre = myWorkbook.createCellStyle();
		styleGre.setFillForegroundColor(IndexedColors.OLIVE_GREEN.getIndex());
		styleGre.setFillPattern(CellStyle.SOLID_FOREGROUND);
		styleGre.setFont(fontWhite);

		CellStyle styleRedFont = myWorkbook.createCellStyle();
		styleRedFont.setFont(fontRed);
		
		CellStyle styleBlueFont = myWorkbook.createCellStyle();
		styleBlueFont.setFont(fontBlue);
		
		CellStyle styleBoldUnderlFont = myWorkbook.createCellStyle();
		styleBoldUnderlFont.setFont(fontUnderlBold);
		
		// Create a field sheet and a row with field
		Sheet vocSheet = myWorkbook.createSheet(sheetName1);
		Sheet infoSheet = myWorkbook.createSheet(sheetName2);
		
		//### Vocabulary Sheet ###
		
		// ++ first row ++
		Row headerRow = vocSheet.createRow(0);
		// Row and column indexes are zero-based. Row 0 is the 25 pt title row, with the title in
		// column 0 and columns 1 and 2 given the same grey style so the band spans three columns.
		headerRow.setHeightInPoints(25);
		
		Cell myVocCell = headerRow.createCell(0);
		myVocCell.setCellValue(xlsString1);
		myVocCell.setCellStyle(styleGrey);
		myVocCell = headerRow.createCell(1);
		myVocCell.setCellStyle(styleGrey);
		myVocCell = headerRow.createCell(2);
		myVocCell.setCellStyle(styleGrey);
		
		// ++ second row ++
		
		Row row3 = vocSheet.createRow(1);
		 myVocCell = row3.createCell(0);
		 myVocCell.setCellStyle(styleBlueFont);
		 myVocCell.setCellValue(xlsString2);
		 myVocCell.setCellStyle(styleRedFont);
		 
		myVocCell = row3.createCell(3);
		myVocCell.setCellValue(xlsString3);
		myVocCell.setCellStyle(styleBoldUnderlFont);
		
		// ++ fourth row ++
		
		Row row4 = vocSheet.createRow(3);
		
		// Row indexes 2 and 7 are never created, leaving blank rows. This row holds the two
		// colored column headers in columns 0 and 1 and a note in column 3.
		myVocCell = row4.createCell(0);
		myVocCell.setCellValue(xlsString4);
		myVocCell.setCellStyle(styleGreen);
		
		myVocCell = row4.createCell(1);
		myVocCell.setCellValue(xlsString5);
		myVocCell.setCellStyle(styleViol);
		
		myVocCell = row4.createCell(3);
		myVocCell.setCellValue(xlsString6);
	
		// ++ fifth row ++
		
		Row row5 = vocSheet.createRow(4);
		myVocCell = row5.createCell(3);
		myVocCell.setCellValue(xlsString7);
		
		myVocCell=row5.createCell(4);
		myVocCell.setCellValue(xlsString8);
		
		// ++ sixth row ++
		Row row6 = vocSheet.createRow(5);
		myVocCell = row6.createCell(3);
		myVocCell.setCellValue(xlsString9);
		
		// ++ seventh row ++
		Row row7 = vocSheet.createRow(6);
		myVocCell = row7.createCell(3);
		myVocCell.setCellValue(xlsString10);
		
		// ++ nineth row ++
		Row row8 = vocSheet.createRow(8);
		myVocCell = row8.createCell(3);
		myVocCell.setCellValue(xlsString11);
		
		// ++ tenth row ++
		Row row9 = vocSheet.createRow(9);
		myVocCell = row9.createCell(3);
		myVocCell.setCellValue(xlsString12);
		
		//Configure column widths
		vocSheet.setColumnWidth(0, (short) (30 * 250));
		// Widths are in 1/256ths of a character, so 30 * 250 = 7500 gives about 29 characters.
		// Every product here, the largest being 88 * 250 = 22000, fits the short cast, whose
		// maximum is 32767.
		vocSheet.setColumnWidth(1, (short) (30 * 250));
		vocSheet.setColumnWidth(2, (short) (30 * 250));
		vocSheet.setColumnWidth(3, (short) (69 * 250));
		vocSheet.setColumnWidth(4, (short) (18 * 250));
		
		//### Infos Sheet ###
		
		// ++ first row ++
		
		Row headerRowInfo = infoSheet.createRow(0);
		headerRowInfo.setHeightInPoints(25);
		
		Cell myInfoCell = headerRowInfo.createCell(0);
		myInfoCell.setCellValue(xlsString13);
		myInfoCell.setCellStyle(styleGrey);
		myInfoCell = headerRowInfo.createCell(1);
		myInfoCell.setCellStyle(styleGrey);
		
		// -- Info Import Excel --
		
		// ++ second row ++
		Row iRow3 = infoSheet.createRow(2);
		// Info rows start at index 2; indexes 1, 14 and 16 are left out, so blank rows separate
		// the groups.
		myInfoCell = iRow3.createCell(0);
		myInfoCell.setCellValue(xlsString14);
		
		// ++ third row ++
		Row iRow4 = infoSheet.createRow(3);
		myInfoCell = iRow4.createCell(0);
		myInfoCell.setCellValue(xlsString15);
		
		// ++ fourth row ++
		Row iRow5 = infoSheet.createRow(4);
		myInfoCell = iRow5.createCell(0);
		myInfoCell.setCellValue(xlsString16);
		
	     // ++ fifth row ++
		Row iRow6 = infoSheet.createRow(5);
		myInfoCell = iRow6.createCell(0);
		myInfoCell.setCellValue(xlsString17);
			
		// -- Export-Info --
		
		// ++ seventh row ++
		Row iRow7 = infoSheet.createRow(6);
		myInfoCell = iRow7.createCell(0);
		myInfoCell.setCellValue(xlsString18);
		
		// ++ nineth row ++
		Row iRow8 = infoSheet.createRow(7);
		myInfoCell = iRow8.createCell(0);
		myInfoCell.setCellValue(xlsString19);
		
		// ++ tenth row ++
		
		Row iRow9 = infoSheet.createRow(8);
		myInfoCell = iRow9.createCell(0);
		myInfoCell.setCellValue(xlsString20);
		
		// -- Format Info --
		
		// ++ twelweth row ++
		Row iRow10 = infoSheet.createRow(9);
		myInfoCell = iRow10.createCell(0);
		myInfoCell.setCellValue(xlsString21);
		
		// ++ thirteenth row ++
		Row iRow11 = infoSheet.createRow(10);
		myInfoCell = iRow11.createCell(0);
		myInfoCell.setCellValue(xlsString22);
		
		// ++ fourteenth row ++
		Row iRow12 = infoSheet.createRow(11);
		myInfoCell = iRow12.createCell(0);
		myInfoCell.setCellValue(xlsString23);
		
		// ++ fifteenth row ++
		Row iRow13 = infoSheet.createRow(12);
		myInfoCell = iRow13.createCell(0);
		myInfoCell.setCellValue(xlsString24);
		
		// ++ sixteenth row ++
		Row iRow14 = infoSheet.createRow(13);
		myInfoCell = iRow14.createCell(0);
		myInfoCell.setCellValue(xlsString25);
		
		// ++ ninteenth row ++
		Row iRow16 = infoSheet.createRow(15);
		myInfoCell=iRow16.createCell(0);
		myInfoCell.setCellValue(xlsString26);
		
		// ++ twentyfirst row ++
		Row iRow17 = infoSheet.createRow(17);
		myInfoCell = iRow17.createCell(0);
		myInfoCell.setCellValue(xlsString27);
		
    	// The last row carries a second text in column 1, the only column-1 text on this sheet;
    	// that column is sized to 36 * 250 below.
    	myInfoCell=iRow17.createCell(1);
		myInfoCell.setCellValue(xlsString28);
		
		infoSheet.setColumnWidth(0, (short) (88 * 250));
		infoSheet.setColumnWidth(1, (short) (36 * 250));

		FileOutputStream outputStream = null;

		try {
			// Open FileOutputStream to write in Workbook
			File myFile = Environment.getExternalStorageDirectory();

			// If the root is not writable nothing is written and successWritingFile stays false.
			if (myFile.canWrite()) {
				File myExcelFile = new File(myFile, fileName);

				outputStream = new FileOutputStream(myExcelFile);
				myWorkbook.write(outputStream);
				Log.w("FileUtils", "Writing file");
				successWritingFile = true;
			}
		} catch (IOException e) {
			Log.w("FileUtils", "Error writing ", e);
		} catch (Exception e) {
			Log.w("FileUtils", "Failed to save file", e);
		} finally {
			try {
				if (null != outputStream)
					outputStream.close();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * True only for MEDIA_MOUNTED; a read-only mount reports MEDIA_MOUNTED_READ_ONLY, which
	 * isExternalStorageReadOnly detects instead.
	 */
	public static boolean isExternalStorageAvailable() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	public static boolean isExternalStorageReadOnly() {
		String extStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
			return true;
		}
		return false;
	}

	/**
	 * As an inner class it reads and writes the activity's fields directly. doInBackground runs
	 * the job picked by processState off the UI thread, and onPostExecute, on the UI thread,
	 * dismisses the dialog and reports the outcome.
	 */
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			if(processState.equals("doBackup")){
				//create backup file and write info
				exportXML("pro");
				
			}else if(processState.equals("doExcel")){
				
				excelMethod();
				
				
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			// Dismissed before reporting, so the dialog is no longer showing when onResume runs
			// again after the restart or the send chooser.
			mProgressDialog.dismiss();

			if(processState.equals("doBackup")){

				// On success the flag makes the next onCreate show the backup notice; the screen
				// then starts itself again without a transition animation and finishes this
				// instance. A failed backup only closes the dialog, with no message.
				if (fileWritten) {

					myEditor = mainMenuPrefs.edit();
					myEditor.putBoolean("showBackSucess",true);
					myEditor.commit();

					//initiate main_menu again, optically a refresh of vocabulary number!
					startActivityForResult(mainMenuIntent, 0);
					overridePendingTransition(0, 0);

					finish();
				}
			}else if(processState.equals("doExcel")){
				//show E-Mail app
				startEmailIntent();
			}

		}
	}

	/**
	 * A one-button info dialog: its button sets processState to "doExcel" and starts a new task
	 * behind the progress dialog. Dismissing it any other way starts nothing.
	 */
	private void showExcelImportDialog(){

		AlertDialog alertDialog = new AlertDialog.Builder(Menu_Main.this).create();

		alertDialog.setTitle(getString(R.string.infoExcelImportTitle));
		alertDialog.setMessage(getString(R.string.infoExcelImportMSG));
		alertDialog.setIcon(R.drawable.computer_excel);
		alertDialog.setButton(getString(R.string.infoExcelImportButton), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				//use different state for process
				processState="doExcel";
				
				//actual operation will be done asynchronous
				mProgressDialog.show();						
				mProgressbarAsync = new ProgressBarAsync();
				mProgressbarAsync.execute();
			}
		});

		alertDialog.show();
	}

	/**
	 * Runs on each onCreate, refreshing the statics from the current locale's resources before any
	 * Excel job can read them.
	 */
	private void getStringsFromXML(){
		
		sheetName1 = getString(R.string.XlsSheet1Name);
		sheetName2 = getString(R.string.XlsSheet2Name);
		
		xlsString1 = getString(R.string.XLSString1);
		xlsString2 = getString(R.string.XLSString2);
		xlsString3 = getString(R.string.XLSString3);
		xlsString4 = getString(R.string.XLSString4);
		xlsString5 = getString(R.string.XLSString5);
		xlsString52 = getString(R.string.XLSString52);
		xlsString6 = getString(R.string.XLSString6);
		xlsString7 = getString(R.string.XLSString7);
		xlsString8 = getString(R.string.XLSString8);
		xlsString9 = getString(R.string.XLSString9);
		xlsString10 = getString(R.string.XLSString10);
		xlsString11 = getString(R.string.XLSString11);
		xlsString12 = getString(R.string.XLSString12);
		xlsString13 = getString(R.string.XLSString13);
		xlsString14 = getString(R.string.XLSString14);
		xlsString15 = getString(R.string.XLSString15);
		xlsString16 = getString(R.string.XLSString16);
		xlsString17 = getString(R.string.XLSString17);
		xlsString18 = getString(R.string.XLSString18);
		xlsString19 = getString(R.string.XLSString19);
		xlsString20 = getString(R.string.XLSString20);
		xlsString21 = getString(R.string.XLSString21);
		xlsString22 = getString(R.string.XLSString22);
		xlsString23 = getString(R.string.XLSString23);
		xlsString24 = getString(R.string.XLSString24);
		xlsString25 = getString(R.string.XLSString25);
		xlsString26 = getString(R.string.XLSString26);
		xlsString27 = getString(R.string.XLSString27);
		xlsString28 = getString(R.string.XLSString28);
	}
	
	/**
	 * Tablets get a STATIC drawer that stays beside the content; other devices get an OVERLAY
	 * drawer that opens over it. The layout goes into the drawer rather than through
	 * setContentView. proVersion picks whether the Backup or the Upgrade group is listed.
	 */
	private void setMenuDrawer(boolean tablet) {
		
		if(tablet){
			
			mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.STATIC);		
		}else {
			
			mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY);
		}
		
		
		mDrawer.setContentView(R.layout.menu_main);
		
		// The list mixes Category headers and clickable Items; a Category with an empty title acts
		// as a spacer, and the adapter disables Category rows so only Item rows react to clicks.
		List<Object> items = new ArrayList<Object>();
		
		//introduce space at top
		items.add(new Category(""));
		
		if(proVersion){
			
			items.add(new Category("Backup"));
			items.add(new Item(getString(R.string.DoBackup), R.drawable.menu_drawer_save));
			items.add(new Item(getString(R.string.ImportBackup), R.drawable.menu_drawer_redo));
			
		}else{
			
			items.add(new Category("Upgrade"));
			items.add(new Item(getString(R.string.Export4Pro), R.drawable.upgrade2procoffeecup));
			
		}
		
		
		items.add(new Category(""));
		items.add(new Category("Info"));
		items.add(new Item(getString(R.string.absExcelImport), R.drawable.menu_drawer_help));
		items.add(new Item(getString(R.string.btnChangelog), R.drawable.menu_drawer_changelog));
		items.add(new Item(getString(R.string.About), R.drawable.menu_drawer_info));
		
		
		//actionBar Icon configuration
		getSupportActionBar().setIcon(R.drawable.ic_action_menu_drawer_home);
	
		// The slide drawable serves as the action bar indicator, and full-screen touch mode lets a
		// drag anywhere on the screen open the drawer.
		mDrawer.setSlideDrawable(R.drawable.ic_navigation_drawer);
		mDrawer.setDrawerIndicatorEnabled(true);
		mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
	    mDrawer.setDropShadowEnabled(false);
		
		// The drawer's menu is a plain ListView built in code and filled by MenuDrawerListAdapter.
		mDrawerList = new ListView(this);

		mDrawerListAdapter = new MenuDrawerListAdapter(items);
		
		mDrawerList.setAdapter(mDrawerListAdapter);
		mDrawerList.setOnItemClickListener(mItemClickListener);
		
		mDrawer.setMenuView(mDrawerList);
		
		// Only diagonals strictly between 6.5 and 8.5 inches set a drawer width of 240: a 7-inch
		// device gets 240, while a 10-inch one keeps the library default.
		if (screenSize > 6.5 && screenSize <8.5){
			
			
			mDrawer.setMenuSize(240);
		}
		
		
	}

	/**
	 * Performs the same actions as onOptionsItemSelected, picked by the clicked row's text. Every
	 * row is a TextView because getView uses each inflated row as one, and category rows never
	 * arrive here since isEnabled is false for them. The drawer closes after any branch.
	 */
	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            mActivePosition = position;
	            // Marks the row active and remembers its position so getView can mark it again
	            // after the view is recycled.
	            mDrawer.setActiveView(view, position);
	        
	            String text = ((TextView) view).getText().toString();
	            
	    		if (text.equals(getString(R.string.DoBackup))) {

	    			AlertDialog.Builder builder = new AlertDialog.Builder(appContext);

	    			builder.setTitle(getString(R.string.CreateBackupTitle));
	    			builder.setIcon(R.drawable.ic_action_menu_drawer_save);

	    			builder
	    			.setMessage(getString(R.string.CreateBackupMsg))
	    			.setPositiveButton(
	    					getString(R.string.Save),
	    					new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog,
	    								int id) {

	    							dialog.cancel();
	    							//use different state for process
	    							processState="doBackup";
	    							
	    							//actual operation will be done asynchronous
	    							mProgressDialog.show();						
	    							mProgressbarAsync = new ProgressBarAsync();
	    							mProgressbarAsync.execute();
	    						}
	    					})
	    					.setNegativeButton(getString(R.string.Later),

	    							new DialogInterface.OnClickListener() {
	    						public void onClick(DialogInterface dialog,
	    								int id) {

	    							dialog.cancel();

	    						}
	    					});

	    			AlertDialog alert = builder.create();
	    			alert.show();

	    		}else if(text.equals(getString(R.string.Export4Pro))){

	    			Intent myIntent = new Intent(appContext,Dialog_Upgrade_ToPro.class);
	    			startActivityForResult(myIntent,0);

	    		}else if(text.equals(getString(R.string.ImportBackup))){

	    			//check if backup file exists
	    			File filePath = Environment.getExternalStorageDirectory();
	    			File xmlFile = new File(filePath, backupFileName);

	    			if (xmlFile.exists()) {

	    				Intent myIntent = new Intent(appContext,Menu_Import_Backup.class);
	    				startActivityForResult(myIntent,0);
	    			}else{

	    				CharSequence text1 = getString(R.string.NoBackupFileFound);
	    				AppMsg.makeText(appContext, text1, AppMsg.STYLE_ORANGE).show();
	    			}

	    		} else if (text.equals(getString(R.string.About))) {

	    			Intent aboutIntent = new Intent(appContext, Dialog_About.class);
	    			startActivityForResult(aboutIntent, 0);

	    		} else if (text.equals(getString(R.string.mdKillApp))) {

	    			finish();
	    		}else if (text.equals(getString(R.string.btnChangelog))) {

	    			Intent myIntent = new Intent(appContext,Dialog_Changelog.class);
	    			startActivityForResult(myIntent,0);
	    		
	    		}else if(text.equals(getString(R.string.absExcelImport))){
	    			
	    			showExcelImportDialog();
	    	
	    		}
	            
	            mDrawer.closeMenu();
	        }
	    };
		
	    /**
	     * Clickable drawer entry: its title and the resource of its left-hand icon.
	     */
	    private static  class Item {
	        String mTitle;
	        int mIconRes;

	        Item(String title, int iconRes) {
	            mTitle = title;
	            mIconRes = iconRes;
	        }
	    }
	    
	    /**
	     * Non-clickable header row; an empty title gives a blank spacer.
	     */
	    private static class Category {
	        String mTitle;

	        Category(String title) {
	            mTitle = title;
	        }
	    }
	    
	    /**
	     * Two view types keep Item and Category rows from being recycled into each other's layout,
	     * since getView reuses convertView without checking its kind.
	     */
	    private class MenuDrawerListAdapter extends BaseAdapter {

	        private List<Object> mItems;

	        MenuDrawerListAdapter(List<Object> items) {
	            mItems = items;
	        }

	        @Override
	        public int getCount() {
	            return mItems.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            return mItems.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public int getItemViewType(int position) {
	            // 0 for an Item and 1 for anything else; the values must stay below the 2 from
	            // getViewTypeCount.
	            return getItem(position) instanceof Item ? 0 : 1;
	        }

	        @Override
	        public int getViewTypeCount() {
	            return 2;
	        }

	        @Override
	        public boolean isEnabled(int position) {
	            return getItem(position) instanceof Item;
	        }

	        @Override
	        public boolean areAllItemsEnabled() {
	            return false;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            View v = convertView;

	            final Object item = getItem(position);
	            if (item instanceof Category) {
	                if (v == null) {
	                    v = getLayoutInflater().inflate(R.layout.menu_row_category, parent, false);
	                }
	                ((TextView) v).setText(((Category) item).mTitle);

	            }

	            else {
	                if (v == null) {
	                    v = getLayoutInflater().inflate(R.layout.menu_row_item, parent, false);
	                }
	                TextView tv = (TextView) v;
	                tv.setText(((Item) item).mTitle);
	                tv.setCompoundDrawablesWithIntrinsicBounds(((Item) item).mIconRes, 0, 0, 0);
	            }

	            // Each row is tagged with its position under the mdActiveViewPosition key, which
	            // goes with the drawer's active-view marking.
	            v.setTag(R.id.mdActiveViewPosition, position);

	            // Recycled views do not keep their active state, so the remembered row is marked
	            // again whenever it is rebuilt.
	            if (position == mActivePosition) {
	                mDrawer.setActiveView(v, position);
	            }

	            return v;
	        }
	    }

	/**
	 * Computes the diagonal in inches from pixel counts divided by per-axis DPI. Example: 1280 x
	 * 800 px at 160 dpi gives 8 x 5 inches and sqrt(64 + 25) ≈ 9.43, a tablet; 480 x 800 at 240
	 * dpi gives 2 x 3.33 and about 3.89, a phone. Any Throwable leaves size at 0, which counts as
	 * a phone, and leaves screenSize unset.
	 */
	public boolean deviceIsTablet() {	
       boolean isTablet = false;
	   double size = 0;
		try {

		   DisplayMetrics dm = getResources().getDisplayMetrics();
		    float screenWidth  = dm.widthPixels / dm.xdpi;
		    float screenHeight = dm.heightPixels/ dm.ydpi;
		    size = Math.sqrt(Math.pow(screenWidth,2.0)+Math.pow(screenHeight,2.0)); 
		    
		    screenSize = size;
		    
		} catch (Throwable t) {}
		
		// 6.5 inches or more counts as a tablet and keeps free rotation; anything smaller is
		// locked to portrait.
		if (size>=6.5){
			
			isTablet = true;
		}else{
		
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
 
		return isTablet;
	}	
	
}// END OF MAIN CLASS
