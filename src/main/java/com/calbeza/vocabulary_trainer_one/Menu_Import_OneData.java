/*
 * Previews and imports vocabulary units from an XML file in the external storage root, named by a
 * string resource. onCreate parses the file once and lists each unit and its word pairs in the
 * text view. The import button shows a progress dialog and runs ProgressBarAsync, which parses the
 * file again and writes every unit and its items through the two SQL helpers, then deletes the
 * file and closes the activity. Items form one flat list across the document, and each unit's
 * count attribute says how many consecutive items belong to it. The running offset iRowCount
 * tracks this, and the rename state bNewName/newUnitName passes from writeToUnitDB to
 * writeToVocDB.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Menu_Import_OneData extends Activity implements View.OnClickListener {
	
	DocumentBuilderFactory dbFactory;
    DocumentBuilder dBuilder;
    Document myDoc;
    Node unitNode;
    Node vocNode;
    Element unitElement;
    Element vocElement;
    NodeList unitNodeList;
    NodeList vocNodeList;
    SQL_Handle_DBUnit sqlUnitHelper;
    SQL_Handle_DBVocData sqlVocHelper;
      
    Button bImportFile;
    Button bDeleteFile;
    
	String unitOutputString = "", vocOutputString = "", errString,
		   sImportString, hLang, unitName, fLang, sCount, tempVoc = "",
		   vocString = "";
	
	String [] unitArray, langArray, countArray;
	
	TextView textView;
	
	/**
	 * iRowCount is the index of the next unread item in the flat item list; both passes advance
	 * it, and onCreate resets it to 0 so the background pass also starts at the first item.
	 */
	int iCount, iRowCount = 0;
	
	Toast toast;
	Context context;
	
	private ProgressDialog mProgressDialog;
    private ProgressBarAsync mProgressbarAsync;
    
	File filePath = Environment.getExternalStorageDirectory();
	
	String fileName = "";
	
	File xmlFile;
	
	/**
	 * fileFound stays true unless the background pass throws; it decides both whether the file is
	 * deleted and whether the activity finishes.
	 */
	boolean fileFound = true, bNewName = false;
	String newUnitName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The dialog theme has to be set before super.onCreate and setContentView to take effect,
		// and it is only applied below Ice Cream Sandwich.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			setTheme(android.R.style.Theme_Dialog); // define theme
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_import_onedata);
		
		textView = (TextView) findViewById(R.id.xml_text_view);
		bImportFile = (Button) findViewById(R.id.btnStartXMLImport);
		bDeleteFile = (Button) findViewById(R.id.btnDeleteXMLFile);
		
		bImportFile.setOnClickListener(this);		
		bDeleteFile.setOnClickListener(this);
		
		sImportString = getString(R.string.imported);
		errString = getString(R.string.errorOnLoadingXML);
		
		// hLang is "ger" for a German device locale and "uk" otherwise, and is stored as the last
		// column of every imported unit.
		if (Locale.getDefault().getLanguage().equals("de")){
            hLang = "ger";
        }
        else {
        	hLang = "uk";
        }
		
		bImportFile.getBackground().setColorFilter(0xff669900, PorterDuff.Mode.MULTIPLY);
		bDeleteFile.getBackground().setColorFilter(0xffCC0000, PorterDuff.Mode.MULTIPLY);
		sqlUnitHelper = new SQL_Handle_DBUnit(this);
		sqlVocHelper = new SQL_Handle_DBVocData(this);
		
		mProgressDialog = new ProgressDialog(this);
        // An AsyncTask instance can be executed only once, so each activity instance imports at
        // most once.
        mProgressbarAsync = new ProgressBarAsync();
		
        mProgressDialog.setTitle(getString(R.string.processDialogXMLImportHeader));
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIcon(R.drawable.index_cards_small);
        mProgressDialog.setMessage(getString(R.string.processDialogXLSImportMSG));   
		
        try {
			fileName = getString(R.string.xmlUpgradeFileName);
			xmlFile = new File(filePath, fileName);
		    // These are locals that hide the fields of the same names, so the fields stay unset
		    // until the background task fills them.
		    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance(); 			   
		    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		    Document myDoc = dBuilder.parse(xmlFile);		
		    myDoc.getDocumentElement().normalize();
		     
		    NodeList unitNodeList = myDoc.getElementsByTagName("unit");
		    NodeList vocNodeList = myDoc.getElementsByTagName("item");
		    
		    for(int i = 0; i<unitNodeList.getLength(); i++){
		    	Node unitNode = unitNodeList.item(i);
		    	Element unitElement = (Element) unitNode;
		    	String unitName = unitElement.getAttribute("name");
		    	String fLang = unitElement.getAttribute("lang");
		    	String sCount = unitElement.getAttribute("count"); 
		    	
		    	String sName = unitName;
		    	// The parser has already resolved entities once, so these replacements only affect
		    	// escapes that are still literal in the attribute value, for example "A &amp;amp;
		    	// B" arriving as "A &amp; B" and becoming "A & B".
		    	sName = sName.replaceAll("&amp;", "&");
		    	sName = sName.replaceAll("&quot;", "\"");
		    	sName = sName.replaceAll("&apos;", "'");
		    	sName = sName.replaceAll("&lt;", "<");
		    	sName = sName.replaceAll("&gt;", ">");
		    	
		    	String outputString1 = getString(R.string.XMLImportInfo1) + sName + "\n";
		    	String outputString2 = getString(R.string.XMLImportInfo2) + fLang + "\n";
		    	String outputString3 = getString(R.string.XMLImportInfo3) + sCount + "\n\n";
		    	String outputString4 = "=================" + "\n";
		    	
		    	// A missing or non-numeric count throws here, and the catch block replaces the
		    	// whole preview with the error text.
		    	int iCount = Integer.parseInt(sCount);	    
		    	
		    	String unitHelper = outputString1 + outputString4 + outputString2 + outputString3;
		    	unitOutputString = unitOutputString + unitHelper;
		    	
		    	// The header is appended and then cleared, so each unit's block appears once.
		    	textView.append(unitOutputString);
		    	
		    	unitOutputString = "";
		    	// iCount becomes the exclusive end index; with counts 3 and 2, the first unit
		    	// reads items 0 to 2 and the second reads items 3 and 4.
		    	iCount = iCount + iRowCount;
		    	
		    	for(int z = iRowCount; z<iCount; z++){
		    		// If the counts add up to more than the number of items, item(z) is null and
		    		// getValue throws, which ends in the catch block.
		    		Node vocNode = vocNodeList.item(z);
			    	Element vocElement = (Element) vocNode;
			    	String w1 = getValue("word1", vocElement);
			    	String w2 = getValue("word2", vocElement);
			    	
			    	vocString = vocString + " * " + w1 + " <--> " + w2 + "\n";
			    	
			    	textView.append(vocString);
			    	vocString = "";
			    	iRowCount++;
		    	}
		    	
		    }
		    
		}
		catch (Exception e) {
		   e.printStackTrace();
		   String errString = getString(R.string.errorOnLoadingXML);
		   textView.setText(errString);
		}
		
		iRowCount = 0;		
	}// END onCreate()
	
	// Class for ProgressBar
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This runs off the UI thread, so the database writes do not block the screen, and
            // textView is only touched through runOnUiThread.
            try {
        		dbFactory = DocumentBuilderFactory.newInstance(); 			   
    		    dBuilder = dbFactory.newDocumentBuilder();
    		    myDoc = dBuilder.parse(xmlFile);		
    		    myDoc.getDocumentElement().normalize();
    		     
    		    unitNodeList = myDoc.getElementsByTagName("unit");
    		    vocNodeList = myDoc.getElementsByTagName("item");
    		    
    		    for(int i = 0; i<unitNodeList.getLength(); i++){
    		    	unitNode = unitNodeList.item(i);
    		    	unitElement = (Element) unitNode;
    		    	// Clearing the flag for each unit keeps one unit's rename from applying to the
    		    	// next unit's items.
    		    	bNewName = false; // set to false
    		    	unitName = unitElement.getAttribute("name");
    		    	fLang = unitElement.getAttribute("lang");
    		    	sCount = unitElement.getAttribute("count"); 
    		    	
    		    	String sName = unitName;
    		    	sName = sName.replaceAll("&amp;", "&");
    		    	sName = sName.replaceAll("&quot;", "\"");
    		    	sName = sName.replaceAll("&apos;", "'");
    		    	sName = sName.replaceAll("&lt;", "<");
    		    	sName = sName.replaceAll("&gt;", ">"); 
    		    	
    		    	// Write unit to database
    		    	writeToUnitDB(sName, fLang, sImportString, hLang);
    		    	String outputString1 = "\n" + "Name: \t " + sName + "\n";
    		    	String outputString2 = "Language: \t\t" + fLang + "\n";
    		    	String outputString3 = "Word Count: \t" + sCount + "\n\n";
    		    	String outputString4 = "=================" + "\n";
    		    	
    		    	iCount = Integer.parseInt(sCount);	    
    		    	
    		    	String unitHelper = outputString1 + outputString4 + outputString2 + outputString3;
    		    	unitOutputString = unitOutputString + unitHelper;
    		    	
    		    	unitOutputString = "";
    		    	iCount = iCount + iRowCount;
    		    	
    		    	for(int z = iRowCount; z<iCount; z++){
    		    		vocNode = vocNodeList.item(z);
    			    	vocElement = (Element) vocNode;
    			    	String w1 = getValue("word1", vocElement);
    			    	String w2 = getValue("word2", vocElement);
    			    	// Write vocabulary to database
    			    	writeToVocDB(sName, w1, w2);
    			    	vocString = vocString + " * " + w1 + " <--> " + w2 + "\n";
    			    	vocString = "";
    			    	iRowCount++;
    		    	}
    		    	
    		    }
    		    
    		}
    		catch (Exception e) {
    		   e.printStackTrace();    		  
    		   // Rows already written before the exception are not removed here; the file is kept,
    		   // and the import button is disabled because the task cannot run again.
    		   fileFound = false;
    		   runOnUiThread(new Runnable() {
    			   public void run() { textView.setText(errString); bImportFile.setEnabled(false); }
    		   });
    		}
    		finally{
    			if (fileFound) xmlFile.delete(); // delete xml file once it is fully imported
    		}
    		
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            
            mProgressDialog.dismiss();
            
            if (fileFound) Menu_Import_OneData.this.finish();
        }
    }	// END ProgressBarAsync	
	
	@Override
	public void onClick(View v) {	
		switch (v.getId()){
		case R.id.btnStartXMLImport:
			// show ProgressDialog
			mProgressDialog.show();	            
            mProgressbarAsync.execute();
			break;
		
		case R.id.btnDeleteXMLFile:
			showFileDeleteAlert();
			break;	
		}	
	} // END OnClick()
	
	/**
	 * This takes the first descendant element with the given tag and returns the value of its
	 * first child node, or "" when that element has no children; if the tag is absent, item(0) is
	 * null and the call throws.
	 */
	private static String getValue(String tag, Element element){
		 NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
		 Node node = nodes.item(0);
		 return node == null ? "" : node.getNodeValue();	// an empty element has no text node
		}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_import, menu);
		return true;
	}
	
	/**
	 * If the name is taken, the dup suffix resource is appended and "ff" is then added until the
	 * helper reports the name as unique. For example, "Animals" becomes "Animals" plus the suffix,
	 * and then that name plus "ff" if the suffixed name also exists. Only bNewName decides which
	 * name is written.
	 */
	private void writeToUnitDB(String unitName, String fLang, String ds, String lang){	
		// Write Unit data to database
		
		sqlUnitHelper.open();
		
		if(sqlUnitHelper.isUnitNameUnique(unitName) == false){
			newUnitName = unitName + getString(R.string.XMLImportDupUnitName);
			bNewName = true;
		}
		
		while(sqlUnitHelper.isUnitNameUnique(newUnitName) == false){
			newUnitName += "ff";
		}
		
		if(bNewName == false) {
			sqlUnitHelper.createEntry(unitName, ds, "", fLang, lang);
		}
		else {
			sqlUnitHelper.createEntry(newUnitName, ds, "", fLang, lang);
		}
		
		sqlUnitHelper.close();
	} // END writeToUnitDB
	
	/**
	 * The renamed unit name is used when bNewName is set, so the items are linked to the row that
	 * writeToUnitDB actually created; all remaining columns are stored empty.
	 */
	private void writeToVocDB(String unitName, String word1, String word2){	
		// Write vocabulary data to database
		sqlVocHelper.open();
		if(bNewName == false){
			sqlVocHelper.createEntry(unitName, word1, word2, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		}
		else {
			sqlVocHelper.createEntry(newUnitName, word1, word2, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		}
			
		sqlVocHelper.close();
	} // END writeToVocDB
	
	/**
	 * The dialog cannot be dismissed with Back; "yes" deletes the same file that onCreate tried to
	 * read and closes the activity, and "no" only closes the dialog.
	 */
	private void showFileDeleteAlert() {
		  // Create processing dialog
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setTitle(getString(R.string.alertDeleteFileTitle2));
		  builder.setMessage(R.string.alertDeleteFileMsg2)
		       .setCancelable(false)
		       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		        	    File delUnitFile = new File(filePath + "/" + fileName);	    
		        	    delUnitFile.delete();
		        	     
		        	    Menu_Import_OneData.this.finish();
		           }
		       })
		       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		  AlertDialog alert = builder.create();
		 
		  alert.show();
		 } // END showFileDeleteAlert()

}// END Menu_Import_OneData()
