/*
 * Shows the advantages of the pro edition in a WebView and offers two buttons: one opens the store
 * page of the pro package, the other writes every unit and its words to one XML file in external
 * storage, but only when the pro package is installed. On export, exportXML reads the unit names;
 * for each unit, getUnitAttributes and getWordArrays fill shared fields that getAtributesString
 * and the inner loop then read, so these calls must keep that order inside each pass. The
 * assembled text goes to fileWriter. checkVersion sets proVersion from this app's own package
 * name.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Dialog_Upgrade_ToPro extends Activity implements View.OnClickListener{

	/**
	 * True when the running package is the pro package; set by checkVersion at the end of
	 * onCreate.
	 */
	boolean proVersion = false;
	/**
	 * Name of the unit being exported in the current loop pass; getAtributesString escapes and
	 * writes it.
	 */
	String tempUnit = "";
	private String []unitArray;
	/**
	 * Paired with tempWord2Array by index: the inner loop walks this array's length and reads the
	 * other at the same index, so it must be at least as long.
	 */
	private String []tempWord1Array;
	private String []tempWord2Array;
	int wordCount = 0;
	String tempUnitLang = "";		
	String tempUnitWCount = "";
	/**
	 * Whole XML document from the last export, passed on to fileWriter.
	 */
	String finalOutputString = "";
	
	// Formatierung für XML
	
	private String xmlHeader = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<units> \n";
	private String xmlFooter = "</units> \n";
	
	/**
	 * The unit start tag is left open here; getAtributesString supplies the attributes and the
	 * closing ">".
	 */
	private String unitHeader = "\t <unit \n";
	private String unitFooter = "\t </unit> \n";
	
	private String itemHeader = "\t\t <item>";
	private String itemFooter = "\t\t </item> \n";
	
	/**
	 * Words go into CDATA sections, so markup characters in them need no escaping, unlike the unit
	 * name attribute.
	 */
	private String word1Header = "\t\t\t <word1><![CDATA[";
	private String word1Footer = "]]></word1>";
	
	private String word2Header = "\t\t\t <word2><![CDATA[";
	private String word2Footer = "]]></word2>";
	
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	
    	if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {

			// The theme must be set before super.onCreate to apply to the window.
			setTheme(android.R.style.Theme_Dialog);

		}
		
    	// Must come before setContentView, or the platform throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog__upgrade__to_pro);

    	Button btnBuyPro = (Button)findViewById(R.id.bBuyProVers );
    	Button btnTransVocs = (Button)findViewById(R.id.bTransVocab );
    	
    	WebView myWebView = (WebView)findViewById(R.id.webView);
    	// Gives the WebView a fixed background behind the page, whose body sets no colour of its
    	// own.
    	myWebView.setBackgroundColor(Color.parseColor("#E8E8E8"));
    	
    	btnBuyPro.getBackground().setColorFilter(0xFF6495ED, PorterDuff.Mode.MULTIPLY);
		btnTransVocs.getBackground().setColorFilter(0xFFB03060, PorterDuff.Mode.MULTIPLY);

		
		final String htmlContentDE = 
			"<HTML>" +
			"<HEAD></HEAD>" +
			"<BODY>" +
			"<font color=#6495ED>Vokabeltest:</font>" +
			"<font size=2><UL>" +
			"<LI><B>Echter Vokabeltest mit echter Schulbenotung</B>" +
			"<LI><B>Lass dich gezielt nur Vokabeln abfragen die du beim letzten Vokabeltest falsch beantwortet hast</B>" +
			"<LI><B>Vokabeltest &uuml;ber mehrere Units</B>" +
			"<LI><B>Gross und kleinschreib Fehler werden auf Wunsch ignoriert</B>" +
			"<LI><B>W&ouml;rter die bspw. in Klammer stehen k&ouml;nnen ignoriert werden</B>" +
			"</UL></font>" +
			"<hr />" +
			"<font color=#6495ED>Karteikasten:</font>" +
			"<font size=2><UL>" +
			"<LI><B>Aussprache der Vokabeln (TextToSpeech) neben Englisch auch auf spanisch, franz&ouml;sisch, t&uuml;rkisch uvm.</B>" +
			"<LI><B>Im Vokabeltest falsch beantwortete Vokabeln werden mit einem roten L&auml;mpchen versehen. Bereits korrekt beantwortete werden mit einem gr&uuml;nen. So hast du immer genau im Blick welche Vokabeln noch Probleme bereiten.</B>" +
			"<LI><B>Lass dir gezielt nur Vokabeln anzeigen die im Vorfeld im Test falsch beantwortet wurden</B>" +
			"<LI><B>Die Reihenfolge der K&auml;rtchen kann zu jeder Zeit durchgemischt werden</B>" +
			"<LI><B>Zuf&auml;llige Anzeige der sichbaren/verdeckten Sprache auf den Karteikarten</B>" +
			"<LI><B>Auf jedem K&auml;rtchen kann zur aktuellen Vokabel &uuml;ber Leo.org nach weiteren Synonymen und Beispiels&auml;tzen recherchiert werden</B>" +
			"<LI><B>Vokabeln k&ouml;nnen direkt auf den Karteik&auml;rtchen editiert und entfernt werden</B>" +
			"</UL></font>" +
			"<hr />" +
			"<font color=#6495ED>Import und Export:</font>" +
			"<font size=2><UL>" +
			"<LI><B>M&ouml;glichkeit zum Export der in der App verf&uuml;gbaren Units ins Excel-Format zur weiteren Bearbeitung z.B. am PC</B>" +
			"<LI><B>Inhalte k&ouml;nnen beim Excel-Import auch an bestehende Units angeh&auml;ngt werden</B>" +
			"</UL></font>" +
			"<hr />" +
			"<font color=#6495ED>Sonstiges:</font>" +
			"<font size=2><UL>" +
			"<LI><B>Statt zwei Synonymen k&ouml;nnen f&uuml;r jede Vokabel bis zu max. drei L&ouml;sungen angegeben werden</B>" +
			"<LI><B>Voll-automatische &Uuml;bersetung von Vokabeln &uuml;ber das Internet</B>" +
			"<LI><B>Behalte einen besseren &Uuml;berblick &uuml;ber deine Vokabeln und Units durch frei sortierbare Vokabel- und Unitlisten.</B>" +
			"<LI><B>Erstelle ein Backup deiner Vokabeln auf dem internen Speicher deines Ger&auml;tes</B>" +
			"<LI><B>Optimiertes Layout und Design</B>" +
			"<LI><B>Profitiere dauerhaft von weiteren neuen Premium Features die nur in der Pro Version verf&uuml;gbar sind</B>" +
			"<LI><B>Profitiere von besserem Support f&uuml;r unsere Premium User</B>" +
			"</UL></font>" +
			"<hr />" +
			"</BODY>" +
			"</HTML>";
		

			// German umlauts are written as HTML entities, which are plain ASCII, so they display
			// correctly whatever encoding loadData applies; base64, as loadData would cut the page
			// at the first '#' of a colour.
			myWebView.loadData(Base64.encodeToString(htmlContentDE.getBytes(), Base64.NO_PADDING), "text/html", "base64");
			
			btnBuyPro.setOnClickListener(this);
			btnTransVocs.setOnClickListener(this);
			
	
			// Runs last; nothing earlier in onCreate depends on proVersion.
			checkVersion();
    }

   
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Returning true makes the inflated menu visible.
		getMenuInflater().inflate(R.menu.menu__upgrade__to, menu);
		
		return true;
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()){
		
		case R.id.bTransVocab:
			// Wenn Pro installiert ist, kann der Nutzer die Vokabeln als eine XML auf den externen Speicher exportieren.
			
			if (proVersionInstalled()){
								
				exportXML("one");
				
			} else {
				// Otherwise an info dialog explains this; its OK button only closes it, and its
				// other button opens the pro store page and then closes.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.Info));
				builder.setIcon(R.drawable.action_bar_info);
				builder.setMessage(getString(R.string.ProVersionNotInstalled))
				       .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   dialog.cancel();
				           }
				       })
				       .setNegativeButton(getString(R.string.ShowProVers), new DialogInterface.OnClickListener() {
			        	   public void onClick(DialogInterface dialog, int id) {
				        		
				        	   	String url = "https://play.google.com/store/apps/details?id=com.calbeza.vocabulary_trainer_pro";
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								startActivity(intent);
			        	           
			        	            
				        		   dialog.cancel();
				           }
					});
				              
		       	
				AlertDialog alert = builder.create();
				alert.show();
			}	
			
			break;
		
		case R.id.bBuyProVers:
			// Opens the pro package's store page with a view intent, leaving the choice of
			// handling app to the system.
			String url = "https://play.google.com/store/apps/details?id=com.calbeza.vocabulary_trainer_pro";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
			

			break;
		}
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, and that exception is the
	 * only route to false.
	 */
	private boolean proVersionInstalled() {
		String packageName = "com.calbeza.vocabulary_trainer_pro";
		boolean app_installed = false;
		    PackageManager pm = getPackageManager();
		    try
		    {
		        pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
		        app_installed = true;
		    }
		    catch(PackageManager.NameNotFoundException e)
		    {
		        app_installed = false;
		    }
		    return app_installed;
}

	private void exportXML(String state) {
		
		
		
		// Unitnamen in Array speichern
		SQL_Handle_DBUnit sqlHelper = new SQL_Handle_DBUnit(this);
		sqlHelper.open();
		// Get list
		unitArray = sqlHelper.getUnitList();
		// close DB
		sqlHelper.close();
		
		String tempUnitString = "";
		
		// With an empty unit list, the loop is skipped and the output is just the header followed
		// by the footer, which is still written.
		for (int i=0; i < unitArray.length; i++) {
			
			// String wieder neu instanzieren
			String tempItemString = "";
			tempUnit = unitArray[i];
			// Unit Attribute "count" = wordCount und lang auslesen
			getUnitAttributes(tempUnit);			
			// Aus diesen eine formatierte, fertige String Komponente basteln
			String tempAtributeString = getAtributesString();
			// Array der Vokabeln holen
			getWordArrays(tempUnit);
			
			// zweite InnerForSchleife aufbauen
				for(int z = 0; z < tempWord1Array.length; z++){
					
					String word1 = tempWord1Array[z];
					String word2 = tempWord2Array[z];
					
					// One item per word pair: header, word1 in CDATA, word2 in CDATA, footer, each
					// on its own line.
					String itemStringHelper = itemHeader + "\n" + word1Header + word1 + word1Footer + "\n" + word2Header + word2 + word2Footer + "\n" + itemFooter;
					tempItemString = tempItemString + itemStringHelper;
				
				}
				// TempItemString enthält jetzt alle Vokabeln
				// Der Unit die Atribute, Wörter etc hinzufügen und UnitFooter
				
				// Parts to Unit String
				String unitStringHelper = unitHeader + tempAtributeString + tempItemString + unitFooter;
				// Units are appended in the order getUnitList returns them.
				tempUnitString = tempUnitString + unitStringHelper;
				
		}// Alle Units sind durch! tempUnitString , xmlString mit UnitString hinzufügen
		
		finalOutputString = xmlHeader + tempUnitString + xmlFooter;
		
		fileWriter(finalOutputString);
		
	}

	private void getUnitAttributes(String unitName) {
		
			SQL_Handle_DBUnit dbUnitHelper = new SQL_Handle_DBUnit(this);
			dbUnitHelper.open();
			// The language comes from the unit table and the count from the word table, so one
			// unit needs two databases.
			tempUnitLang = dbUnitHelper.getFLang(unitName);	
			dbUnitHelper.close();
			
			SQL_Handle_DBVocData dbVocHelper = new SQL_Handle_DBVocData(this);
    		dbVocHelper.open();
    		wordCount = dbVocHelper.getWordCount(unitName);
    		// Kept as a string because it is inserted directly as the count attribute value.
    		tempUnitWCount = String.valueOf(wordCount);
    		dbVocHelper.close();	
			
	}

	/**
	 * & is replaced first, so entities made by the later replacements are not escaped again: "A<B"
	 * becomes "A&lt;B", not "A&amp;lt;B".
	 */
	private String getAtributesString() {
		
		// Da der Part des unitNamen sehr empfindlich ist, muss dieser noch vorher aufbereitet werden, damit er lesbaren Code liefert
		String escapedString = tempUnit
			    .replaceAll("&", "&amp;")
			    .replaceAll("\"", "&quot;")
			    .replaceAll("'", "&apos;")
			    .replaceAll("<", "&lt;")
			    .replaceAll(">", "&gt;"); 
		

		// Only the name is escaped; lang and count are inserted unchanged. Example: unit Tom's
		// with language en and 12 words gives name = "Tom&apos;s", lang = "en", count = "12".
		String stringIHelp = "\t\t name = \"" + escapedString + "\"\n\t\t lang = \"" + tempUnitLang + "\"\n\t\t count = \"" + tempUnitWCount + "\"  >\n";
		
		
		// ACHTUNG! hier gibts keine nachträglichen Änderungen mehr am unitName, dieser ist nun in escapedString enthalten 
		
		return stringIHelp;
	}

	private void getWordArrays(String unitName) {
		SQL_Handle_DBVocData dbVocHelper = new SQL_Handle_DBVocData(this);
		dbVocHelper.open();
		// Two separate queries; items pair words by index, which relies on both lists coming back
		// in the same row order.
		tempWord1Array = dbVocHelper.getMyWordList(unitName);
		tempWord2Array = dbVocHelper.getFWordList(unitName);
		dbVocHelper.close();
		
	}

	private void fileWriter(String finalOutputString) {
			
		try {
			File myFile = Environment.getExternalStorageDirectory();
			
			// Writes only when the external storage root is writable; otherwise nothing is written
			// and no message appears.
			if (myFile.canWrite()) {
			String fileName = getString(R.string.xmlUpgradeFileName);

			// The file name comes from a string resource, and an existing file of that name is
			// overwritten.
			File gpxfile = new File(myFile, fileName);
			FileWriter myFileWriter = new FileWriter(gpxfile);
			BufferedWriter myOutput = new BufferedWriter(myFileWriter);

			myOutput.write(finalOutputString);
			myOutput.close();	
			
 	   		Context context = getApplicationContext();
 	   		CharSequence text = getString(R.string.CreateUpgradeSuccess);
 	   		int duration = Toast.LENGTH_LONG;

 	   		Toast toast = Toast.makeText(context, text, duration);
 	   		toast.show();
			}
		}catch (IOException ioe) {
 		   ioe.printStackTrace();
			
		  	 // Any IOException from creating or writing the file ends up in this generic dialog,
		  	 // after the stack trace is printed.
		  	 Dialog d = new Dialog(this);
		  	 d.setTitle("Error Loading File");
		  	 TextView tv = new TextView(this);
		  	 tv.setText("An error occured on loading the file");
		  	 d.setContentView(tv);
		  	 d.show();
 		   
 	   	}
 	   
	}

	private void checkVersion() {
		
		// Check ob pro oder one Version
		
				if(this.getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro")){
					proVersion = true;
				} else{proVersion = false;}
		
	}
	
}
