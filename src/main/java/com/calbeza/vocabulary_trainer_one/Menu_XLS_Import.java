/*
 * Reads an .xls workbook named by the "filePath" extra, previews its word pairs and hands the
 * filtered pairs on to the unit-creation screen. onCreate shows a non-cancelable progress dialog
 * and starts ProgressBarAsync. Its background step fills vWord1List and vWord2List from the first
 * sheet, then runs writeVector2Array and cleanArray to build aWord1List and aWord2List. Back on
 * the UI thread, onPostExecute either previews the pairs and reveals the alert button for
 * duplicates, or disables import when nothing was read. The background and UI steps share these
 * fields, so the arrays only hold results once the task has finished.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class Menu_XLS_Import extends Activity implements View.OnClickListener {
	
	TextView txtViewImportData;
	Button bImportFile, bDeleteFile;
	ImageButton bAlert;
	
	/**
	 * doInBackground reads the workbook only while this equals "readExcelFile"; onCreate sets it
	 * again right before execute.
	 */
	String executeState = "readExcelFile";
	Context myContext = this;
	String filePath = "";
	String unitOutputString = "";
	String vocOutputString = "";
	File downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	String tempVoc = "";
	String vocString = "";
	String sNoLetterString = "";
	String sDoubleteString = "";
	String excelFileName;
	
	/**
	 * Final, gap-free pairs sent to the next screen; writeVector2Array sizes them to iGoodVocCount
	 * and cleanArray fills them.
	 */
	String[] aWord1List;
	String[] aWord2List;
	/**
	 * Per-row staging arrays indexed like the vectors; a null slot marks a row dropped for having
	 * no letters or for a duplicate first word.
	 */
	String[] aTempWord1List;
	String[] aTempWord2List;
	
	int iRowCount=0;
	int iListSize=0;
	int iWord1Count=0;
	int iWord2Count=0;
	int iDoubletCount=0;
	int iNoLetterCount=0;
	int iGoodVocCount=0;

	boolean fileFound = true;
	boolean bNewName = false;
	
	String newUnitName = "";
	String errorMsgHeader = "";
	String doubleteHeader = "";
	String doubleteFooter = "";
	String noCharHeader = "";
	String noCharFooter	= "";
	
	File myFile;
	File xlsFile;
	File xlsxFile;
	
	/**
	 * Raw cell texts in sheet order, one entry per row that had at least two cells, so index z of
	 * both vectors belongs to the same row.
	 */
	Vector<String> vWord1List = new Vector<String>();
	Vector<String> vWord2List = new Vector<String>();
	Vector<String> vNoteList = new Vector<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Before Ice Cream Sandwich the dialog theme is set here, ahead of super.onCreate and
		// setContentView, so it applies when the layout is inflated.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setTheme(android.R.style.Theme_Dialog);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_xls_import); 
		
		//Jetzt button id's zuweisen..
		txtViewImportData = (TextView) findViewById(R.id.xls_text_view);
		bImportFile = (Button) findViewById(R.id.btnStartXLSImport);
		bDeleteFile = (Button) findViewById(R.id.btnDeleteXLSFile);
		bAlert = (ImageButton) findViewById(R.id.btnAlert);
		
		bImportFile.setOnClickListener(this);
		bDeleteFile.setOnClickListener(this);
		bAlert.setOnClickListener(this);
		
		
		// Alert wird nur gezeigt wenn die unit Probleme hat...
		bAlert.setEnabled(false);
		bAlert.setVisibility(View.GONE);
		
		// button color filter
		bImportFile.getBackground().setColorFilter(0xFF669900, PorterDuff.Mode.MULTIPLY);
		bDeleteFile.getBackground().setColorFilter(0xFFCC0000,	PorterDuff.Mode.MULTIPLY);
		
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry a "filePath" extra; without any extras this lookup fails
		// before the dialog appears.
		filePath = extras.getString("filePath");
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle(getString(R.string.processDialogOpenExcelFileHeader));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIcon(R.drawable.computer_excel_small);
        mProgressDialog.setMessage(getString(R.string.processDialogCreateIndexCardsMSG));
        // Because setCancelable(false) blocks the back key, this button is the only way out while
        // reading; it closes both the dialog and the whole screen.
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
                finish();
            }
        });
        
		mProgressbarAsync = new ProgressBarAsync();       
		mProgressDialog.show();
		executeState = "readExcelFile";
		mProgressbarAsync.execute();	
		
	}
    
	public void onClick(View v) {
		Intent i; 
		
		switch (v.getId()) {
		case R.id.btnStartXLSImport:

			i = new Intent(this, Menu_CreateUnit_XLS_Import_New.class);
			// These arrays exist whenever the vectors were filled, and the button is disabled when
			// they stayed empty, so this is not reached with unbuilt arrays.
			i.putExtra("word1_array", aWord1List);
			i.putExtra("word2_array", aWord2List);
			i.putExtra("kill_app", "false");
			
			// The target screen receives the two arrays and kill_app "false", and this screen then
			// finishes.
			startActivityForResult(i, 0);
			this.finish();
			break;
		case R.id.btnDeleteXLSFile:
			showFileDeleteAlert();
			break;
		case R.id.btnAlert:
			showInvalidVocAlert();
			break;
		default:
			break;
		}

	}
	
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
           super.onPreExecute();
        }
        
       @Override
        protected Void doInBackground(Void... params) {
        
        	// Runs on a worker thread; views are touched only afterwards, in onPostExecute.
        	if(executeState.equals("readExcelFile")){
	        	readExcelFile();   	
        	}
        	//Wenn Vektor gefüllt ist, dann nehme die Daten in
        	if(vWord1List.size()>0){
        		// Filtering runs only when something was read, so for an unreadable file
        		// aWord1List stays null.
        		writeVector2Array();
        		cleanArray();
        	}
        	
        	return null;
        }
       
       @Override
       protected void onPostExecute(Void result) {
    	   super.onPostExecute(result);
    	   
    	   // onPostExecute runs on the UI thread after doInBackground, so it can dismiss the
    	   // dialog and update views.
    	   mProgressDialog.dismiss();
    	   if(vWord1List.size()>0){
               
            	// The preview uses the raw vectors, so it can list rows that the filter later
            	// dropped.
            	showDataFromFile();
            	setAlertButton();
            	
           } else {

           	// With nothing read, import is disabled and the two error strings are shown instead of
           	// a preview.
           	bImportFile.setEnabled(false);
        	txtViewImportData.setText(getString(R.string.aERRReadXLS1) + getString(R.string.aERRReadXLS2));
        	
           }
       } 

	}
	
	private void readExcelFile(){
		
		int i;
		
		myFile = new File(filePath);

		// A missing file leaves both vectors empty, which onPostExecute reports as a read error.
		if(myFile.exists()) {

			try { 

			    // Create a new input stream who read the file.
			    FileInputStream myInputStream = new FileInputStream(myFile);
				    
			    // Create a new file system from the Excel file input stream.
			    POIFSFileSystem myFileSystem = new POIFSFileSystem(myInputStream);
		
			    // Create a new Excel workbook from the file system.
			    HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
			    
			    // Select the first sheet.
			    Sheet mySheet = myWorkBook.getSheetAt(0);
			    
			    // Iterate triggers over all rows of the selected sheet.
			    Iterator<Row> rowIter = mySheet.rowIterator();
			 	
			    // drei Zeilen überspringen, weil da doch die Daten nicht sind
			    rowIter.next();
			    // A sheet with fewer than three rows throws here, and the catch below ends reading
			    // with whatever was collected, which is nothing in this case.
			    rowIter.next();
			    rowIter.next();
			    
			    while(rowIter.hasNext()) {
				    
			    	// Hole die jeweilige Zeile.
					Row myRow = rowIter.next();
			    	// The cell iterator skips undefined cells, so the first two defined cells are
			    	// taken. A row with fewer than two cells has no pair and is skipped.
			    	Iterator<Cell> cellIter = myRow.cellIterator();
			    	if(myRow.getPhysicalNumberOfCells() < 2) continue;
			    	
			    	// Only the first two defined cells are read, so any further columns in the row
			    	// are ignored.
			    	for(i=0; i<=1; i++) {
			    		
			    		Cell myCell = cellIter.next();
			    		
			    		if(i==0){
			    			
			    			String sWord1 = myCell.toString();
			    			
			    			vWord1List.addElement(sWord1);
			    			
			    			
			    		} else if(i==1){
			    			
			    			String sWord2 = myCell.toString();
			    			vWord2List.addElement(sWord2);
			    			
			    			
			    		}

			    	}
			    	
			    }
			    
			} catch (Exception e) {
			
			}
			
		}
	}
	
	private void setAlertButton(){
		
		// Only duplicates reveal the alert; rows dropped for having no letters do not count here.
		if(iDoubletCount>0) {
		
			bAlert.setEnabled(true);
			bAlert.setVisibility(View.VISIBLE);
			
		}
		
	}
	
	// Arrays aus den Vektoren befüllen
	private void writeVector2Array(){
		
		int z;
		// Rows without a pair are skipped, so both lists have the same size; this takes the smaller.
		iListSize=vWord1List.size();
		
		if(vWord1List.size()!=vWord2List.size()){
			if(vWord1List.size()>vWord2List.size()){
				iListSize=vWord2List.size();
			}
		}

		//Array wird erstellt mit der Listengröße
		aTempWord1List = new String[iListSize];
		aTempWord2List = new String[iListSize];
		
		// Example: rows (Hund, dog), (123, 456), (Hund, hound), (Katze, cat) leave slots 0 and 3
		// filled, slot 1 null for lacking letters and slot 2 null as a duplicate, so iGoodVocCount
		// is 2 and iDoubletCount is 1.
		for (z=0; z<iListSize; z++){

			String sWord1 = vWord1List.elementAt(z);
			String sWord2 = vWord2List.elementAt(z);
			
			if(hasLetters(sWord1)==true && hasLetters(sWord2)==true){
				
				// Prüfen ob die Zeilen eindeutig sind oder Dubletten enthalten sind.
				if(isUnique(sWord1)==true){
					
					// The first occurrence of a word wins, and later rows with the same first word
					// count as duplicates. Comparison uses the untrimmed text, so "Hund" and "Hund
					// " differ.
					aTempWord1List[z] = sWord1;
					aTempWord2List[z] = sWord2;
					
					
					// Set counter
					iGoodVocCount++;
					
				} else {
					
					
					// Set dublette counter			
					iDoubletCount++;
					
					// The listing shown in the alert is capped at 200 entries followed by a single
					// ellipsis, while counting continues past that.
					if(iDoubletCount<=200){
						sDoubleteString = sDoubleteString + "[" + iDoubletCount + "]" + "\t" + sWord1 + " <--> " + sWord2 + "\n";
					} else if (iDoubletCount==201){
						sDoubleteString = sDoubleteString + "...";
					}
				}
			
			}

		}
		
		// Sized to the kept rows, which equals the number of non-null slots, so cleanArray fills
		// these exactly.
		aWord1List = new String[iGoodVocCount];
		aWord2List = new String[iGoodVocCount];
		
	}
	
	// Get available dublettes...
	private boolean isUnique(String sWord1){
		
		// Scans the whole staging array, including slots not yet written; null slots never equal a
		// word, so only rows already kept can match.
		boolean isUnigue = true;
		
		// Get length of array
		int iLength = aTempWord1List.length;
		
		if(iLength>=0){
			
			// Loop über alle Daten
			for (int i=0; i<iLength; ++i) {
				
				if(sWord1.equals(aTempWord1List[i])) {
					
					isUnigue=false;
					
				} 
			
			}
		
		}
		
		return isUnigue;
		
	}
	
	/**
	 * Returns true if any character is a letter by Character.isLetter, so digits, punctuation or
	 * an empty cell give false, while "4x" passes.
	 */
	private boolean hasLetters(String stringValue){

		boolean check = false;
		
		for(int i=0;i<stringValue.length();i++){
			if(Character.isLetter(stringValue.charAt(i))){
				check=true;
			}
		}

		return check;
	}
	
	// Bilde einen neues Array(lückenlos) ohne Zellen die "null" sind.
	private void cleanArray(){
		
		// Compacts the staging arrays into aWord1List and aWord2List in row order, trimming both
		// words, and must run after writeVector2Array, which sizes the targets. In the example
		// above, slots 0 and 3 become entries 0 and 1.
		int k=0;
		
		for(int i=0; i<aTempWord1List.length; i++){
			
			//Prüfen ob der Eintrag von der Zelle nicht leer ist und in die neuen Listen einfügen.
			if(aTempWord1List[i]!=null){
				aWord1List[k] = aTempWord1List[i].trim();
				aWord2List[k] = aTempWord2List[i].trim();
				k++;
			}
			
		}

	}
	
	/**
	 * Created in onCreate and dismissed either in onPostExecute or by its cancel button.
	 */
	private ProgressDialog mProgressDialog;
	private ProgressBarAsync mProgressbarAsync;
	
	private void showFileDeleteAlert() {
	
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle(getString(R.string.alertDeleteFileTitle));
	builder.setMessage(R.string.alertDeleteFileMsg)
		       .setCancelable(false)
		       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   // Deletes the source file opened in readExcelFile and closes the screen
		        	   // without importing.
		        	   myFile.delete();
		        	   finish();
		           }
		       })
		       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();

	}
	
	private void showInvalidVocAlert() {

		int iErrSum=0;
		String finalAlertMsg;
			
		iErrSum = iDoubletCount+iNoLetterCount;

		// Headers are built only when duplicates exist, which is also the only case in which the
		// alert button is visible.
		if(iDoubletCount>0){
			
			errorMsgHeader = getString(R.string.AlertXLSImport1) + String.valueOf(iErrSum) + getString(R.string.AlertXLSImport2);
			doubleteHeader = getString(R.string.AlertXLSImport3) + String.valueOf(iDoubletCount) + getString(R.string.AlertXLSImport4);
			doubleteFooter = getString(R.string.AlertXLSImport5);
			
		}
		
		// Sections left unset are empty strings, so the message is just the concatenation of
		// whichever sections were filled.
		finalAlertMsg = errorMsgHeader + doubleteHeader + sDoubleteString + doubleteFooter + noCharHeader + sNoLetterString + noCharFooter;
		
		// ALERT bauen
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.advice));
		
		builder.setMessage(finalAlertMsg).setIcon(
				R.drawable.btn_alert_default).setCancelable(true).setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
					}
					
				});
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	private void showDataFromFile() {
		
		int i;
		String string;

		if(vWord1List.size()!=vWord2List.size()){
			if(vWord1List.size()!=vWord2List.size()){
				iListSize=vWord2List.size();
			} else {
				iListSize=vWord1List.size();
			}
		} else {
			iListSize=vWord1List.size();
		}
		
		// Example: 120 rows print entries [1] to [50], then at i equal to 50 the closing notice is
		// appended once and the loop stops; 30 rows print all 30 with no notice.
		for(i=0; i<iListSize; i++){
			
			// Mehr als 50 Einträge sind dann nicht mehr nötig
			if(i<50){
				string = "[" + String.valueOf(i+1) + "]\t\t\t" + vWord1List.elementAt(i) + " <--> " + vWord2List.elementAt(i) + "\n";
			} else {
				// WORKAROUND DROM XLS IF MORE THAN 50 OBJECTS
				string = "\n\n" + getString(R.string.endOfExcelPrev1) + "\n=======================\n\n" + getString(R.string.endOfExcelPrev2) + "\n\n";
				txtViewImportData.append(string);
				break;
			}			
			
			txtViewImportData.append(string);
			
		}
		
	}
// ENDE
}
