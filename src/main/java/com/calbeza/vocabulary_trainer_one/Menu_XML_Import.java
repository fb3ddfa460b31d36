/*
 * Previews and imports a vocabulary XML file whose path arrives in the launching intent's
 * "filePath" extra. onCreate parses the file once and appends each unit's name, language, word
 * count and word pairs to the text view. The import button then runs ProgressBarAsync, which
 * parses the file again and stores each unit through writeToUnitDB and each word pair through
 * writeToVocDB. Both passes share iRowCount as a running index into the flat list of item
 * elements, so it must be zero when each pass starts. writeToUnitDB sets bNewName and newUnitName,
 * which writeToVocDB reads, so a unit must be written before its items.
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

/**
 * Serves as the click listener for both buttons; onClick tells them apart by view id.
 */
public class Menu_XML_Import extends Activity implements View.OnClickListener{

	// DB-Tools
	SQL_Handle_DBUnit sqlUnitHelper;
	SQL_Handle_DBVocData sqlVocHelper;
	
	// XML-Objects
	DocumentBuilderFactory dbFactory;
	/**
	 * Only the background import uses these parser fields; onCreate parses with local variables of
	 * the same names.
	 */
	DocumentBuilder dBuilder;
	Document myDoc;
			
	NodeList unitNodeList;
	NodeList vocNodeList;
						
	Node unitNode;
	Node vocNode;
	Element unitElement;
	Element vocElement;
				
	
	/**
	 * Shown before the task starts and dismissed in onPostExecute. It is not cancelable, so the
	 * screen stays blocked while rows are written.
	 */
	private ProgressDialog mProgressDialog;
	private ProgressBarAsync mProgressbarAsync;
	Toast toast;
	Context context;
	
	// Strings	
	String errString;
	/**
	 * hLang comes from the device locale in onCreate; fLang takes each unit's lang attribute
	 * during the import.
	 */
	String hLang;
	String fLang;
	String unitName; 
	String sCount; 
	/**
	 * Localized text that the import stores in the date argument of each new unit.
	 */
	String sImportString;

	TextView textView;
	Button bImportFile;
	Button bDeleteFile;
	
	/**
	 * Scratch buffers that are emptied again right after each use.
	 */
	String unitOutputString = "";
	String vocOutputString = "";
	
	File xmlFile;
	File downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	String[] unitArray, countArray, langArray; 	
	 
	String tempVoc ="";
	String vocString ="";
	int iCount;	
	String filePath;
	String fileName;
	/**
	 * Index of the next item element to read. Items of all units are numbered in document order,
	 * so it keeps counting across units.
	 */
	int iRowCount = 0; 
	/**
	 * Cleared when the background import throws; onPostExecute then keeps the activity open so the
	 * error text stays visible.
	 */
	boolean fileFound = true;
	/**
	 * Reset for every unit during the import; true means the unit was stored under newUnitName,
	 * and its words must be filed under that name too.
	 */
	boolean bNewName = false;
	String newUnitName = "";
	
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The theme is set before super.onCreate and setContentView, so it applies to the inflated
		// layout.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			
			 this.setTheme(android.R.style.Theme_Dialog);
			}
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.menu_xml_import);
		
		// get the our link to the file for import
		Bundle extras = getIntent().getExtras();
		// The launching intent must supply this extra; the file is parsed from this path both for
		// the preview and for the import.
		filePath = extras.getString("filePath");
						
		textView = (TextView) this.findViewById(R.id.xml_text_view);
						
		bImportFile = (Button) this.findViewById(R.id.btnStartXMLImport);
		bDeleteFile = (Button) this.findViewById(R.id.btnDeleteXMLFile);
		
		bImportFile.setOnClickListener(this);
		bDeleteFile.setOnClickListener(this);
				
		// Internationalize the Strings
		errString = getString(R.string.errorOnLoadingXML);
		sImportString = getString(R.string.imported);
		
		// We have to set the "hLang" in correlation
		// to the selected language
		// if the default language is German set
		// the "hLang" to "ger" otherwise to "uk"	
		if(Locale.getDefault().getLanguage().equals("de")){
			
			hLang = "ger";
			
		}else{
			
			hLang = "uk";
		}
		
		// Colour the Buttons
		bImportFile.getBackground().setColorFilter(0xFF669900, PorterDuff.Mode.MULTIPLY);	
		bDeleteFile.getBackground().setColorFilter(0xFFCC0000, PorterDuff.Mode.MULTIPLY);
		
		// Init the DBs-Helper	
		sqlUnitHelper = new SQL_Handle_DBUnit(this);
		sqlVocHelper = new SQL_Handle_DBVocData(this);
		
		mProgressDialog = new ProgressDialog(this);
		mProgressbarAsync = new ProgressBarAsync();
		
		mProgressDialog.setTitle(getString(R.string.processDialogXMLImportHeader));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIcon(R.drawable.index_cards_small);
		mProgressDialog.setMessage(getString(R.string.processDialogXLSImportMSG));
		
		context = getApplicationContext();
		CharSequence text = getString(R.string.fileImportSuccess);
		int duration = Toast.LENGTH_LONG; // toast style
		// Built once here and shown only after a background import that finishes without an
		// exception.
		toast = Toast.makeText(context, text, duration);
				
		// read the file and preview
		try{
			
			xmlFile = new File(filePath);
		
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
					
			// A parse failure, a bad cast or a bad count number all end in the catch below, which
			// replaces the preview with the error text.
			Document myDoc = dBuilder.parse(xmlFile);
		
			myDoc.getDocumentElement().normalize();
			
			// get the info of the Units and the Vocabulary Items (Rows)
			NodeList unitNodeList = myDoc.getElementsByTagName("unit");
			NodeList vocNodeList = myDoc.getElementsByTagName("item");
		
			for (int i = 0; i < unitNodeList.getLength(); i++) {
				
				Node unitNode = unitNodeList.item(i);
								
				
				Element unitElement = (Element) unitNode;

				String name_temp = unitElement.getAttribute("name");
				String lang_temp = unitElement.getAttribute("lang");
				String count_temp = unitElement.getAttribute("count");
				
				// Here we have to parse the name for invalid characters				
				name_temp = name_temp.replaceAll("&amp;", "&");
				name_temp = name_temp.replaceAll("&quot;", "\"");
				name_temp = name_temp.replaceAll("&apos;", "'");
				name_temp = name_temp.replaceAll("&lt;", "<");
				name_temp = name_temp.replaceAll("&gt;", ">");								
				
				// Results
				String resultName = getString(R.string.XMLImportInfo1);
				String resultLang = getString(R.string.XMLImportInfo2);
				String resultCount = getString(R.string.XMLImportInfo3);
				
				String newLine = "\n";
				String line = "=================\n";
			
					
				String unitName_temp = resultName +name_temp + newLine;
				String unitLang_temp = resultLang + lang_temp + newLine;
				String unitCount_temp = resultCount + count_temp + newLine + newLine;
				
				// Get the Count of the Vocabulary Items
				int iCount = Integer.parseInt(count_temp);
								
				// Generate the info for the Unit
				String unitInfo =  unitName_temp + line + unitLang_temp + unitCount_temp;
				unitOutputString = unitOutputString + unitInfo;				
				textView.append(unitOutputString);
				unitOutputString = "";
															
				// Now we have to get the Vocabulary Data
				// We have to add the Counts, because if there are
				// more than 1 unit we can only get our actual
				// Unit-data over index
				iCount = iCount + iRowCount;
																
				for(int z = iRowCount;z < iCount;z++){
					
					Node vocNode = vocNodeList.item(z);
								
					Element vocElement = (Element) vocNode;

					String vocItem1_temp = getValue("word1",vocElement);
					String vocItem2_temp = getValue("word2",vocElement);
				
					vocString = vocString + " * " + vocItem1_temp + " <--> " + vocItem2_temp + "\n";
					textView.append(vocString);
					vocString = "";				
					iRowCount++;
							}
				
					}

			} catch (Exception e) {
						
				e.printStackTrace();
				String errString = getString(R.string.errorOnLoadingXML);
				textView.setText(errString);
				
				}
			// Resets the shared index so that the background import reads again from the first
			// item.
			iRowCount = 0;			
			}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
		case R.id.btnStartXMLImport:
		
			// Activate the AsyncTask with the ProgressDialog	
			mProgressDialog.show();						
		 	// Runs doInBackground off the UI thread; onPostExecute later dismisses the dialog
		 	// shown just above.
		 	mProgressbarAsync.execute();					 	
		
		break;		
		case R.id.btnDeleteXMLFile:
			
			showFileDeleteAlert();			
		break;	
		}		
	}
	
	private static String getValue(String tag, Element element) {
		
	    // Takes the first element named tag inside the item and returns the value of its first
	    // child node. Example: <word1>Haus</word1> gives "Haus".
	    NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
	    Node node = nodes.item(0);
	    return node == null ? "" : node.getNodeValue();	// an empty element has no text node
	  }
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {				
		
		getMenuInflater().inflate(R.menu.menu_import, menu);
		
		return true;
	}
	
	/**
	 * Opens the unit database, picks a free name and creates one unit row with an empty third
	 * field. It then closes the database.
	 */
	private void writeToUnitDB(String unitName, String fLanguage, String date, String hLanguage){
		
		sqlUnitHelper.open();
		
		
		// Check if the Unit with this name exists
		if(!sqlUnitHelper.isUnitNameUnique(unitName)){
			
			// Example: if "Animals" already exists, the candidate becomes "Animals" followed by
			// the localized duplicate suffix.
			newUnitName = unitName + getString(R.string.XMLImportDupUnitName);
			bNewName = true;
		}
		
		// Appends "ff" until the candidate is free. If "Animals" plus the suffix is also taken,
		// the next try ends in "ff", then "ffff", and so on.
		while(!sqlUnitHelper.isUnitNameUnique(newUnitName)){
			
			newUnitName = newUnitName+"ff";
		}
		
		
		
			if(bNewName == false){
				
				sqlUnitHelper.createEntry(unitName, date,
										"",
										fLanguage,
										hLanguage);
							
			}else{
				
				sqlUnitHelper.createEntry(newUnitName, date,
						"",
						fLanguage,
						hLanguage);
				
					}
		
		sqlUnitHelper.close();
		
		}
	
	
	private void writeToVocDB(String unitName, String word1, String word2){
		
		sqlVocHelper.open();
		
		// The unit written just before decides which name the word is filed under. The fields
		// after the two words are left empty.
		if(bNewName == false){
			
			sqlVocHelper.createEntry(unitName, word1, word2,
								"", "", "", "",
								"", "", "", "",
								"", "", "", "",
								"", "");
		}else{
			
			sqlVocHelper.createEntry(newUnitName, word1, word2,
					"", "", "", "",
					"", "", "", "",
					"", "", "", "",
					"", "");
		}
		
		// The database is opened and closed once for every word pair.
		sqlVocHelper.close();
	
	}
	
	private void showFileDeleteAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alertDeleteFileTitle));        
        builder.setMessage(R.string.alertDeleteFileMsg)        
                .setCancelable(false)
                .setPositiveButton(R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            	
                            	// Delete the File
                    			File delUnitFile = new File(filePath);
                    			// Deletes the file at the path received from the intent, then
                    			// closes the activity without importing.
                    			delUnitFile.delete();
                            	
                            	finish();
                            	                            	                            	
                                }
                        })
                .setNegativeButton(R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Only closes the dialog, so the preview and both buttons stay
                                // usable.
                                dialog.cancel();
                                }
                        });
        // Because the dialog is not cancelable, the user must press yes or no to close it.
        AlertDialog alert = builder.create();
        alert.show();
}
	
	private class ProgressBarAsync extends AsyncTask<Void,Integer,Void>{
		
		
		public ProgressBarAsync(){
			
			
		}
		
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
			
		}

		@Override
		protected Void doInBackground(Void... params) {
		
			// read the file and import
			try{
				
				dbFactory = DocumentBuilderFactory.newInstance();
				dBuilder = dbFactory.newDocumentBuilder();
						
				// The file is parsed again rather than reusing the preview's document, because
				// onCreate kept its document only in local variables.
				myDoc = dBuilder.parse(xmlFile);
			
				myDoc.getDocumentElement().normalize();
				
				// get the info of the Units and the Vocabulary Items (Rows)
				unitNodeList = myDoc.getElementsByTagName("unit");
				vocNodeList = myDoc.getElementsByTagName("item");
			
				for (int i = 0; i < unitNodeList.getLength(); i++) {
					
					unitNode = unitNodeList.item(i);
					
					
					unitElement = (Element) unitNode;
					
					// Cleared for each unit, so a renamed unit does not cause the following units
					// to be renamed as well.
					bNewName = false;
	
					unitName = unitElement.getAttribute("name");
					fLang = unitElement.getAttribute("lang");
					sCount = unitElement.getAttribute("count");
					
					// Here we have to parse the name for invalid characters				
					String unescapedString = unitName;
					unescapedString = unescapedString.replaceAll("&amp;", "&");
					unescapedString = unescapedString.replaceAll("&quot;", "\"");
					unescapedString = unescapedString.replaceAll("&apos;", "'");
					unescapedString = unescapedString.replaceAll("&lt;", "<");
					unescapedString = unescapedString.replaceAll("&gt;", ">");								
					
					// Write the Unitname to the DB
					writeToUnitDB(unescapedString, fLang, sImportString, hLang);			
									
					// Results
					String resultName = "\nName: \t ";
					String resultLang = "Language: \t\t";
					String resultCount = "Word Count: \t";
					
					String newLine = "\n";
					String line = "=================\n";
				
						
					String unitName_temp = resultName +unescapedString + newLine;
					String unitLang_temp = resultLang + fLang + newLine;
					String unitCount_temp = resultCount + sCount + newLine + newLine;
					
					// Get the Count of the Vocabulary Items
					iCount = Integer.parseInt(sCount);
									
					// Generate the info for the Unit
					String unitInfo =  unitName_temp + line + unitLang_temp + unitCount_temp;
					unitOutputString = unitOutputString + unitInfo;				
							
					unitOutputString = "";
																
					// Now we have to get the Vocabulary Data
					// We have to add the Counts, because if there are
					// more than 1 unit we can only get our actual
					// Unit-data over index
					iCount = iCount + iRowCount;
																	
					for(int z = iRowCount;z < iCount;z++){
						
						vocNode = vocNodeList.item(z);
									
						vocElement = (Element) vocNode;
	
						String vocItem1_temp = getValue("word1",vocElement);
						String vocItem2_temp = getValue("word2",vocElement);
						
						// Add the Vocabulary to the DB
						writeToVocDB(unescapedString,vocItem1_temp,vocItem2_temp);
					
						vocString = vocString + " * " + vocItem1_temp + " <--> " + vocItem2_temp + "\n";				
											
						vocString = "";				
						iRowCount++;
								}
					
						}
					// Reached only when every unit and item was processed without an exception.
					toast.show();
				} catch (Exception e) {
							
					e.printStackTrace();				
					// Views are changed through runOnUiThread because this code runs on the
					// background thread. Disabling the import button stops a second attempt on the
					// same file.
					fileFound = false;
					// Views may only be touched on the UI thread
					runOnUiThread(new Runnable() {
						public void run() {
							textView.setText(errString);
							bImportFile.setEnabled(false);
						}
					});
					
					}
				
				return null;
		}

		protected void onPostExecute(Void result){
				
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// After a successful import the activity closes; after a failure it stays open and
			// shows the error text.
			if (fileFound) finish();
			
		}
				

	
	}
				
	}
