/*
 * Reads a vocabulary backup XML file from the root of external storage, lists its units and word
 * pairs on screen when the activity opens, and on request copies them into the unit and vocabulary
 * databases in a background task. A second button deletes the file after a yes/no dialog. The file
 * keeps words in one flat run of "item" elements, and each unit's "count" attribute says how many
 * of the following items belong to it. A running index therefore walks that list across all units.
 * writeToUnitDB records a possible rename in fields that writeToVocDB reads, so each unit must be
 * stored before its words.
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

public class Menu_Import_Backup extends Activity implements View.OnClickListener {

	// *****************************************************************************
	/**
	 * Set up variables for the Import Process
	 * 
	 */
	Context context;
	TextView textView;
	/**
	 * The backup is looked for directly in this folder; the delete dialog builds its path from the
	 * same folder and fileName.
	 */
	File filePath = Environment.getExternalStorageDirectory();
	Toast toast;
	Button bImportFile;
	Button bDeleteFile;
	String sImportString, fLang, hLang, errString;
	String[] countArray;
	String[] langArray;
	String[] unitArray;
	
	DocumentBuilderFactory dbFactory;
	DocumentBuilder dBuilder;
	Document myDoc;
	NodeList unitNodeList;
	NodeList vocNodeList;
	Node unitNode;
	Node vocNode;
	Element unitElement;
	Element vocElement;
	
	int iCount;
	/**
	 * Index into the flat item list, shared by every unit; it must be 0 at the start of each pass
	 * over the file.
	 */
	int iRowCount = 0;
	String unitName;
	String sCount;
	String unitOutputString = "";
	String vocOutputString = "";
	String fileName = "";
	/**
	 * fileFound stays true unless the import task fails, and decides whether the activity closes
	 * afterwards; bNewName and newUnitName carry the current unit's rename from writeToUnitDB to
	 * writeToVocDB.
	 */
	boolean fileFound = true, bNewName = false;	
	String newUnitName = "";

	
	File xmlFile;
	String tempVoc = "";
	String vocString = "";
	
	SQL_Handle_DBUnit sqlUnitHelper;
	SQL_Handle_DBVocData sqlVocHelper;
	
	private ProgressDialog mProgressDialog;
	private ProgressBarAsync mProgressbarAsync;
	// **********************************************************************************

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView to take effect.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
	        setTheme(android.R.style.Theme_Dialog);
	    }
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_import_backup);
		
		textView = (TextView) findViewById(R.id.xml_text_view);

		// Buttons
		bImportFile = (Button) findViewById(R.id.btnStartXMLImport);
		bDeleteFile = (Button) findViewById(R.id.btnDeleteXMLFile);

		// Set Click listener
		bImportFile.setOnClickListener(this);
		bDeleteFile.setOnClickListener(this);

		// This text is passed as the date argument when units are created, so imported units carry
		// it in that column.
		sImportString = getString(R.string.imported); // Text that will be added
		errString = getString(R.string.errorOnLoadingXML);
		
		// MULTIPLY tints the existing button backgrounds green and red rather than replacing them.
		bImportFile.getBackground().setColorFilter(0xFF669900,
				PorterDuff.Mode.MULTIPLY);
		bDeleteFile.getBackground().setColorFilter(0xFFCC0000,
				PorterDuff.Mode.MULTIPLY);	
		
		// Get handle on the database that will be used
		sqlUnitHelper = new SQL_Handle_DBUnit(this);
		sqlVocHelper = new SQL_Handle_DBVocData(this);
		
		mProgressDialog = new ProgressDialog(this);
		// An AsyncTask instance can be executed only once; after it runs, the activity either
		// finishes or disables the import button.
		mProgressbarAsync = new ProgressBarAsync();
		
		mProgressDialog.setTitle(getString(R.string.processDialogXMLImportHeader));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIcon(R.drawable.index_cards_small);
		mProgressDialog.setMessage(getString(R.string.processDialogXLSImportMSG));
		
		// get Human language that will be used
		if (Locale.getDefault().getLanguage().equals("de")) {
			hLang = "ger";
		} else {
			hLang = "uk";
		}
		
		// *****************************************************************************
		// BEGIN: Look for old back up file and show its content
		// *****************************************************************************
		try {
			// This preview pass uses local variables that shadow the fields, so the import task
			// parses the file again from xmlFile.
			fileName = getString(R.string.xmlBackupFileName);
			xmlFile = new File(filePath, fileName);
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			Document myDoc = dBuilder.parse(xmlFile);
			myDoc.getDocumentElement().normalize();
			
			// getElementsByTagName returns matches in document order, so items of all units end up
			// in one list, indexed by the running row count.
			NodeList unitNodeList = myDoc.getElementsByTagName("unit");
			NodeList vocNodeList = myDoc.getElementsByTagName("item");
			
			// *****************************************************************************
			// FOR LOOP: runs through xml file and shows unit after unit
			// *****************************************************************************
			for (int i = 0; i < unitNodeList.getLength(); i++) {
				
				Node unitNode = unitNodeList.item(i);
				Element unitElement = (Element) unitNode;

				// get the value of attributes
				String unitName = unitElement.getAttribute("name");
				String language = unitElement.getAttribute("lang");
				String sCount = unitElement.getAttribute("count");
				
				// Converts the five XML entity spellings in the name back to their characters for
				// display.
				unitName = unitName.replaceAll("&amp;", "&");
				unitName = unitName.replaceAll("&quot;", "\"");
				unitName = unitName.replaceAll("&apos;", "'");
				unitName = unitName.replaceAll("&lt;", "<");
				unitName = unitName.replaceAll("&gt;", ">");
				
				String outputString1 = getString(R.string.XMLImportInfo1)
						+ unitName + "\n";
				String outputString2 = getString(R.string.XMLImportInfo2)
						+ language + "\n";
				String outputString3 = getString(R.string.XMLImportInfo3)
						+ sCount + "\n\n";
				String outputString4 = "=================\n";
								
				// number of words in this unit
				int iCount = Integer.parseInt(sCount);
				
				// Construct the Unit output string
				String unitHelper = outputString1 + outputString4 + outputString2 + outputString3;
				unitOutputString += unitHelper;
				textView.append(unitOutputString);
				unitOutputString = "";
				
				// for loop: how many words are in a unit
				iCount += iRowCount;
				for (int z = iRowCount; z < iCount; z++) {
					
					// initialize vocNode and vocElement
					Node vocNode = vocNodeList.item(z);
					Element vocElement = (Element) vocNode;

					// get the values of word1 and word2
					String tempVoc1 = getValue("word1", vocElement);
					String tempVoc2 = getValue("word2", vocElement);
					// Construct the Voc output string
					vocString += " * " + tempVoc1 + " <--> " + tempVoc2 + "\n";
					textView.append(vocString);
					vocString = "";
					
					// row count continues across units, items are stored one after the other
					iRowCount++;
				}
			}
		} catch (Exception ex) {
			// set message to textView
			ex.printStackTrace();
			// Any failure, such as a missing file, bad XML or fewer items than the counts promise,
			// replaces everything shown so far with the error message.
			String errString = getString(R.string.errorOnLoadingXML);
			textView.setText(errString);
		}
		// Reset so the import task starts again from the first item.
		iRowCount = 0;
		// *****************************************************************************
		// END: Look for old back up file
		// *****************************************************************************
				
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnStartXMLImport:
			// The dialog is not cancelable and stays until onPostExecute dismisses it.
			mProgressDialog.show();
			mProgressbarAsync.execute();
			break;
		case R.id.btnDeleteXMLFile:
			showFileDeleteAlert();
			break;
		}

	}

	// ***********************************************************************
	/**
     * Get the Value of the string tag
     *
     * @param tag
     * @param element
     * @return
     */
    private static String getValue(String tag, Element element) {
        // Reads the text of the first matching child tag; if the tag is absent, item(0) is null
        // and the resulting exception goes to the caller's catch.
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node == null ? "" : node.getNodeValue();	// an empty element has no text node
    }

	// ***********************************************************************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_import, menu);
		return true;
	}

	// ***********************************************************************
	/**
	 * Write unit into database, renaming it if the name already exists
	 * 
	 * @param name
	 * @param fLanguage
	 * @param date
	 * @param hLanguage
	 */
	private void writeToUnitDB(String name, String fLanguage, String date, String hLanguage) {
		// open DB and write unit into it
		sqlUnitHelper.open();
		
		// A taken name gets the localized suffix, then "ff" is added until the name is unique.
		// Example: if "Animals" and "Animals" plus suffix both exist, the unit is stored as
		// "Animals" plus suffix plus "ff".
		if (!sqlUnitHelper.isUnitNameUnique(name)) {
			newUnitName = name + getString(R.string.XMLImportDupUnitName);
			bNewName = true;
		}
		while (!sqlUnitHelper.isUnitNameUnique(newUnitName)) {
			newUnitName = newUnitName+"ff";
		}
		// The unit is stored under the original name unless a rename was needed above.
		if (!bNewName) {
			sqlUnitHelper.createEntry(name, date, "", fLanguage, hLanguage);
		} else {
			sqlUnitHelper.createEntry(newUnitName, date, "", fLanguage, hLanguage);
		}
		
		sqlUnitHelper.close();
	}
	
	// ***********************************************************************
	/**
	 * Write words into database
	 * 
	 * @param unitName
	 * @param word1
	 * @param word2
	 */
	private void writeToVocDB(String unitName, String word1, String word2) {
		// open DB and write voc into it
		sqlVocHelper.open();
		// Words follow the name the unit was actually stored under, so this must run after
		// writeToUnitDB for the same unit.
		if (!bNewName) {
			// Only the two words are imported; the other columns get empty strings.
			sqlVocHelper.createEntry(unitName, word1, word2, "", "", "", "",
					"", "", "", "", "", "", "", "", "", "");
		} else {
			sqlVocHelper.createEntry(newUnitName, word1, word2, "", "", "", "",
					"", "", "", "", "", "", "", "", "", "");
		}
		sqlVocHelper.close();
	}

	// ***********************************************************************
	private void showFileDeleteAlert() {
		// *****************************************************************************
		// BEGIN - Alert Dialog Box deletes the backup file only after yes is selected
		// *****************************************************************************

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.alertDeleteBakFileTitle));
		builder.setMessage(R.string.alertDeleteBakFileMsg).setCancelable(false)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(
									@SuppressWarnings("unused") DialogInterface dialog,
									@SuppressWarnings("unused") int id) {
								File delUnitFile = new File(filePath + "/"
										+ fileName);
								// The result of delete is not checked, and the activity closes
								// whether or not the file was removed.
								delUnitFile.delete();
								finish();
							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	// ***********************************************************************
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and fills the activity's fields, reusing the row index that
			// onCreate reset to 0.
			try {
				dbFactory = DocumentBuilderFactory
						.newInstance();
				dBuilder = dbFactory.newDocumentBuilder();
				myDoc = dBuilder.parse(xmlFile);
				myDoc.getDocumentElement().normalize();
				
				unitNodeList = myDoc.getElementsByTagName("unit");
				vocNodeList = myDoc.getElementsByTagName("item");
				
				// *****************************************************************************
				// FOR LOOP: runs through xml file and adds unit to DB one after the other
				// *****************************************************************************
				for (int i = 0; i < unitNodeList.getLength(); i++) {
					// reset variables to default
					unitNode = unitNodeList.item(i);
					unitElement = (Element) unitNode;
					// Cleared for every unit so a rename of the previous unit does not carry over
					// to this one.
					bNewName = false;

					// get the value of attributes
					unitName = unitElement.getAttribute("name");
					fLang = unitElement.getAttribute("lang");
					sCount = unitElement.getAttribute("count");
					
					unitName = unitName.replaceAll("&amp;", "&");
					unitName = unitName.replaceAll("&quot;", "\"");
					unitName = unitName.replaceAll("&apos;", "'");
					unitName = unitName.replaceAll("&lt;", "<");
					unitName = unitName.replaceAll("&gt;", ">");
					
					// Write unit to DB
					writeToUnitDB(unitName, fLang, sImportString, hLang);

					String outputString1 = "\n" + "Name: \t " + unitName
							+ "\n";
					String outputString2 = "Language: \t\t" + fLang + "\n";
					String outputString3 = "Word Count: \t" + sCount + "\n\n";
					String outputString4 = "=================\n";
									
					// number of words in this unit
					iCount = Integer.parseInt(sCount);
					
					// Construct the Unit output string
					String unitHelper = outputString1 + outputString4 + outputString2 + outputString3;
					unitOutputString += unitHelper;
					unitOutputString = "";
					
					// for loop: how many words are in a unit
					iCount += iRowCount;
					for (int z = iRowCount; z < iCount; z++) {
						// initialize vocNode and vocElement
						vocNode = vocNodeList.item(z);
						vocElement = (Element) vocNode;

						// get the values of word1 and word2
						String tempVoc1 = getValue("word1", vocElement);
						String tempVoc2 = getValue("word2", vocElement);
						
						// Write voc to DB
						writeToVocDB(unitName, tempVoc1, tempVoc2);

						// Construct the Voc output string
						vocString += " * " + tempVoc1 + " <--> " + tempVoc2 + "\n";
						
						vocString = "";

						// row count continues across units, items are stored one after the other
						iRowCount++;
					}
				}
			} catch (Exception ex) {
				// set message to textView
				ex.printStackTrace();
				// Units and words written before the failure stay in the database. Views can only
				// be changed on the UI thread, hence runOnUiThread. Disabling the button prevents
				// a second run.
				fileFound = false;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textView.setText(errString);
						bImportFile.setEnabled(false);
					}
				});
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// Only a successful import closes the activity; after a failure it stays open showing
			// the error text.
			if (fileFound) finish();
		}
		
	}
	
	// ***********************************************************************
}
