/*
 * Lets the user browse external storage and pick a file to import as vocabulary, or generate an
 * Excel template and share it by email. onCreate reads the "import_state" extra ("xls" or "xml")
 * and lists the storage root through fill. Clicking a directory row calls fill again, and clicking
 * a file goes to onFileClick, which starts the matching import activity with the file's path and
 * closes the explorer. The info dialog or the wrong-extension dialog can start ProgressBarAsync,
 * which builds a two-sheet HSSF workbook from resource strings that getStringsFromXML placed in
 * static fields, then writes it to the storage root. onPostExecute reads the static
 * successWritingFile flag to either offer the file by email or show an error.
 */
package com.calbeza.vocabulary_trainer_one;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * List activity from the ActionBarSherlock library, so the action bar calls go through
 * getSupportActionBar and the menu types come from that library.
 */
public class Menu_File_Explorer extends SherlockListActivity {
	
	// Some initializations	
	String importState = "";
	/**
	 * Root of external storage. fill compares the listed folder to it to choose the "my files"
	 * title and to leave out the up entry at the root.
	 */
	String extStorPath = "";
	/**
	 * Public downloads folder path. fill compares against it to use the download icon in the title
	 * bar.
	 */
	String extDownlPath = "";
	/**
	 * Written by getExtension: the index just after the last dot found, or the name length when
	 * there is none.
	 */
	int dotPos = 0;
	
	boolean fileFound = false;
	boolean bxlsFile = false;
	boolean bxlsxFile = false;
	
	/**
	 * Folder currently listed. onFileClick builds the clicked file's path from it, so it must
	 * change together with every fill call.
	 */
	private File currentDir;
	private FileExplorer_ArrayAdapter adapter;
	
	/**
	 * Template file name, used both when writing the workbook and when building the email
	 * attachment URI, so both refer to the same file.
	 */
	String sFileName;
	String excelFileName;
	static String sExcelFilePath;
	
	/**
	 * Path of the last clicked file, built as currentDir + "/" + name and passed to the import
	 * activities as "filePath".
	 */
	String absoluteFilePath;
	/**
	 * fileEx is set by getFileExt (with the dot) and later read by showInvalidExcelExtDialog. ext
	 * is set by getExtension in fill (without the dot).
	 */
	String fileEx; String ext;
	
	/**
	 * Static so the static saveExcelFile can read them. They are filled from resources by
	 * getStringsFromXML.
	 */
	static String sheetName1;
	static String sheetName2;
	
	/**
	 * Cell texts for the template, numbered in the order saveExcelFile places them: 1–12 on the
	 * vocabulary sheet, 13–28 on the info sheet.
	 */
	static String xlsString1;
	static String xlsString2;
	static String xlsString3;
	static String xlsString4;
	static String xlsString5;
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
	 * Set by saveExcelFile on the background thread and read afterwards on the UI thread by
	 * startEmailIntent and onPostExecute.
	 */
	static boolean successWritingFile;
	
	Intent myIntent; String xmlFileName; SQL_Handle_DBUnit sqlWriteUnit2DB;
	
	/**
	 * Shown by the dialog buttons that start the template task and dismissed in onPostExecute.
	 */
	private ProgressDialog mProgressDialog;
	private ProgressBarAsync mProgressbarAsync;
	
	String xmlFileNameOld; String itemName;
	
	File downloadDIR = Environment
		       .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	
	/**
	 * Order matters here: importState must be set before fill, because fill reads it to color the
	 * action bar. The starting intent must carry extras, or getExtras() returns null.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Expected to be "xls" or "xml". Any other value leaves the bar uncolored, makes file
		// clicks do nothing and makes the info item show no dialog.
		importState = getIntent().getExtras().getString("import_state");
				
		extStorPath = Environment.getExternalStorageDirectory().toString(); 
		extDownlPath = Environment.getExternalStoragePublicDirectory(
			       Environment.DIRECTORY_DOWNLOADS).toString();
		// The explorer always opens at the external storage root, not at the downloads folder.
		currentDir = new File(extStorPath);  
		fill(currentDir);
		
		myIntent = new Intent(this, Menu_XLS_Import.class);
		
		excelFileName = getString(R.string.xlsFileName);
		// Name the template is written under at the storage root. startEmailIntent rebuilds the
		// same path from it.
		sFileName = getString(R.string.xlsFileNameExt);
		
		// The dialog is not cancelable, so it stays up until onPostExecute dismisses it after the
		// write.
		mProgressDialog = new ProgressDialog(Menu_File_Explorer.this);
		mProgressDialog.setTitle(getString(R.string.processDialogGenerateXLSHeader));
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIcon(R.drawable.computer_excel_small);
		mProgressDialog.setMessage(getString(R.string.processDialogGenerateXLSMSG));
		// An AsyncTask instance can be executed only once, so each template run creates a new one
		// right before it executes; a failed write leaves the explorer open for another try.
		mProgressbarAsync = new ProgressBarAsync();
		
		// The task can only be started from a dialog after onCreate, so the static strings are
		// loaded before saveExcelFile reads them.
		getStringsFromXML();
	}
	
	/**
	 * Rebuilds the list for one folder: directories first, then files, each group sorted, with an
	 * up entry on top except at the storage root. It also sets the title, the icon and the bar
	 * color.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void fill(File folder){
		// listFiles returns null for an unreadable folder. The for loop then throws, the empty
		// catch swallows it, and the list shows only the up entry.
		File[] entries = folder.listFiles();

		// Colored ActionBar for import from ExcelFile
		if (importState.equalsIgnoreCase("xls")){	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99CC00")));}
		// Colored ActionBar for import from XMLFile
		else if (importState.equalsIgnoreCase("xml")){ getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33B5E5")));}
		
		// display root or other directory title
		if (folder.getAbsolutePath().equals(extStorPath)){	setTitle(getString(R.string.myFiles));
			// At the root the title is the "my files" string rather than the folder name.
			getSupportActionBar().setIcon(R.drawable.my_directory_icon);
		}
		else if (folder.getAbsolutePath().equals(extDownlPath)){ setTitle(folder.getName());
			getSupportActionBar().setIcon(R.drawable.directory_icon_dl);
		}
		else {	setTitle(folder.getName());
			getSupportActionBar().setIcon(R.drawable.directory_icon);
		}
		
		// Two separate lists keep all directories ahead of all files after sorting.
		List<FileExplorer_Item> dirItems = new ArrayList<FileExplorer_Item>();
		List<FileExplorer_Item> fileItems = new ArrayList<FileExplorer_Item>();
		FileExplorer_Item fileExplorer_Item;
		// Any exception ends the scan early. The empty catch keeps whatever items were gathered
		// before it.
		try{
			for (File myFile : entries){
				
				// date of last modification
				java.sql.Date lastModDate = new java.sql.Date(myFile.lastModified());
			    // Date and time are formatted in the device locale's default style.
			    DateFormat formatter = DateFormat.getDateTimeInstance();
			    String date_modify = formatter.format(lastModDate);
			    
			    // itemName is a field, so after the loop it holds the last listed entry's name.
			    itemName = myFile.getName();
			    String iconName = "directory_icon";
			    
				if (myFile.isDirectory()){ 	
					// Hidden directories are recognised by a leading dot. A real file name always
					// has at least one character, so substring(0, 1) is in range.
					String firstChar = myFile.getName().substring(0, 1);
					// Counts direct children, including hidden ones. An unreadable directory
					// returns null and shows 0.
					File[] children = myFile.listFiles();
					
					int itemCount=0;
					if (children != null) {	itemCount = children.length;}	    	
				    
			    	String num_item = String.valueOf(itemCount);
			    	// A count of 1 takes the singular string and every other count the plural.
			    	if(itemCount==1) {	num_item = num_item + " " + getString(R.string.filesSing);}
			    	else { num_item = num_item + " " + getString(R.string.filesPlur);}
			    	
			    	// DOWNLOAD 
			    	if (itemName.equalsIgnoreCase("download")){iconName = "directory_icon_dl";}
			    	
			    	// hidden directories are not listed
					if (!firstChar.equals(".")){
						// The icon string later decides the click behavior: onListItemClick treats
						// "directory_icon" and "directory_icon_dl" as folders.
						fileExplorer_Item = new FileExplorer_Item(myFile.getName(), num_item, date_modify, myFile.getAbsolutePath(), 
									 iconName);
						dirItems.add(fileExplorer_Item);
					}
				}
				else { 	
					// Unlike directories, files starting with a dot are listed, and getExtension
					// ignores a dot at index 0.
					ext = getExtension(itemName);
					String fileIcon = "file_icon";
					            
					// Both Excel extensions get the Excel icon, but onFileClick accepts only
					// ".xls" for import.
					if (ext.equalsIgnoreCase("xls") || (ext.equalsIgnoreCase("xlsx"))){
						fileIcon = "file_icon_xls";
					} 
					else if (matchesInPercent(itemName,getString(R.string.xmlFileName)) < 60){
						fileIcon = "file_icon_vocs";
					}
					
					// Size is shown as the raw byte count followed by " Byte".
					fileExplorer_Item = new FileExplorer_Item(myFile.getName(), myFile.length() + " Byte", date_modify, 
										 myFile.getAbsolutePath(), fileIcon);
					fileItems.add(fileExplorer_Item);
				}
			}
		}catch(Exception e){}
		// Each group uses FileExplorer_Item's own natural order. The files are then appended after
		// the directories.
		Collections.sort(dirItems);
		Collections.sort(fileItems);
		dirItems.addAll(fileItems);
		// The up entry has empty texts, carries the parent path and uses the "directory_up" image,
		// which onListItemClick treats as a folder.
		if(!folder.getAbsolutePath().equals(extStorPath)){
			dirItems.add(0, new FileExplorer_Item("","","",
			  folder.getParent(),"directory_up"));
		}
		// A new adapter replaces the old one on every navigation, so the list always matches
		// currentDir.
		adapter = new FileExplorer_ArrayAdapter(this,R.layout.file_view, dirItems); 
		this.setListAdapter(adapter);	
	}
	
	/**
	 * Routes a click by the item's image string: folder images and "directory_up" navigate, and
	 * anything else is handled as a file.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		super.onListItemClick(l, v, position, id);

		FileExplorer_Item item = adapter.getItem(position);

		if(item.getImage().equalsIgnoreCase("directory_icon") || item.getImage().equalsIgnoreCase("directory_icon_dl") || 
				item.getImage().equalsIgnoreCase("directory_up")){
			// currentDir is updated before fill so that later file clicks build paths in the new
			// folder.
			currentDir = new File(item.getPath());
			fill(currentDir);
		}
		else {	onFileClick(item); // is called, when a file is clicked
		}
	}
	
	// this method is called as soon as a file was selected
	private void onFileClick(FileExplorer_Item item){
		// The path is built from currentDir rather than from item.getPath(), so currentDir must
		// match the listed folder.
		String fileDirectory = currentDir.toString();
		String fileName = item.getName();
		// Besides returning the extension, this stores it in fileEx, which the wrong-extension
		// dialog shows.
		String fileExtension = getFileExt(fileName);
		absoluteFilePath = fileDirectory + "/" + fileName;
		
		// Import from EXCEL-File methods
		if (importState.equals("xls")){
			// The comparison includes the dot and ignores case, so "Words.XLS" is accepted.
			// ".xlsx" files get the wrong-extension dialog instead of being imported.
			if (fileExtension.equalsIgnoreCase(".xls") || fileExtension.equalsIgnoreCase(".xlsx")){
				if (fileExtension.equalsIgnoreCase(".xls")){
					Intent i = new Intent(Menu_File_Explorer.this,Menu_XLS_Import.class); // Call import XLS-Class
					i.putExtra("filePath", absoluteFilePath);
					startActivityForResult(i, 0);
					// Finishing right after starting the import removes the explorer, so going
					// back from the import skips it.
					finish();
				}
				else { showInvalidExcelExtDialog(); }
			}
			else { Toast.makeText(this, getString(R.string.noExcelFile), Toast.LENGTH_LONG).show(); }
		}
		// Import from XML-File  
		else if (importState.equals("xml")){
			// In XML mode any clicked file is passed to the XML import, whatever its extension.
			Intent i = new Intent(Menu_File_Explorer.this,Menu_XML_Import.class); // Call import XML-Class
			i.putExtra("filePath", absoluteFilePath);
			startActivityForResult(i, 0);
			finish();
		}
	}
	// method returns single extension (like .xls)
	private String getFileExt(String fName){
		int length = fName.length();			 		// Length of complete filename
		int lastDot = fName.lastIndexOf(".");			// Position of last dot in filename
		if (lastDot < 0) { lastDot = length; }			// No dot: empty extension
		fileEx = fName.substring(lastDot, length);  	// Get all characters from last dot
		// Example: "list.v2.xls" gives ".xls", "notes" gives "" (lastDot set to length), and
		// ".hidden" gives ".hidden".
		return fileEx;
	}
	
	// method returns the characters after the last dot (like xls)
	private String getExtension(String fileNam){
		int i;   String tempLetter;
		String extension="";
		int nameLEN = fileNam.length();
		boolean firstDot = false;
		dotPos = nameLEN;	// no dot: empty extension
		
		// Walks backwards, checking the character before index i. Only the first dot met, which is
		// the last one in the name, sets dotPos. Since i stops at 2, index 0 is never checked.
		// Example: "list.xls" has a dot at index 4, so dotPos = 5 and the result is "xls".
		for(i = nameLEN; i>1; i--){
			if(fileNam.substring(i-1,i).equals(".") && !firstDot){
				dotPos = i;
				firstDot = true;
			}
		}
		
		// Copies every character after the dot one at a time. With no dot, dotPos equals the
		// length and the result is "".
		for(int z = dotPos; z < fileNam.length(); z++){
			tempLetter = fileNam.substring(z , z+1);
			extension = extension + tempLetter;
		}
		
		return extension;
	}
	
	// Action bar items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	// The item is identified only by its title "info", which onOptionsItemSelected compares
    	// against.
    	menu.add("info").setIcon( R.drawable.action_bar_info)
    	.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    	
	    return true;
    }
    
    // Action bar items
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
    	
    	if(item.getTitle().toString().equals("info")){
    		if (importState.equalsIgnoreCase("xls")){
    			showXLSInfoDialog();
    		}
    		else if (importState.equalsIgnoreCase("xml")){
    			showXMLInfoDialog();
    		}
    	}
    	// Returns true for every item, so the selection is always reported as handled.
    	return true;
    }
    
    /**
     * Copies the sheet names and the 28 cell texts from resources into the static fields that
     * saveExcelFile reads.
     */
    private void getStringsFromXML(){
    	sheetName1 = getString(R.string.XlsSheet1Name);
		sheetName2 = getString(R.string.XlsSheet2Name);
		xlsString1 = getString(R.string.XLSString1);
		xlsString2 = getString(R.string.XLSString2);
		xlsString3 = getString(R.string.XLSString3);
		xlsString4 = getString(R.string.XLSString4);
		xlsString5 = getString(R.string.XLSString5);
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
	
	// Writes the Excel template file to external storage
	private void excelMethod(){
		// Instance wrapper so the inner ProgressBarAsync can call the static writer. It runs on
		// the task's background thread.
		saveExcelFile(this, sFileName);
	}
	
	/**
	 * Builds the template workbook in memory: a vocabulary sheet with headings and notes, and an
	 * info sheet with explanation lines. It then writes the workbook to the storage root under
	 * fileName. Its only result is the static successWritingFile flag.
	 */
	private static void saveExcelFile(Context context, String fileName) {
		
        // Missing or read-only storage is only logged here. The flag is cleared again right after,
        // and the canWrite check below decides whether anything is written.
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
            Log.w("FileUtils", "Storage not available or read only");
            successWritingFile = false;
        }
        
        // The flag stays false unless the write below completes.
        successWritingFile = false;
        
        // Create new Excel workbook named myWorkbook
        HSSFWorkbook myWorkbook = new HSSFWorkbook();

        // Create new fonts for workbook
        Font fontHeader = myWorkbook.createFont();
        // A 20-point bold font, used by the grey header style on both sheets.
        fontHeader.setFontHeightInPoints((short) 20);
        fontHeader.setBoldweight(Font.BOLDWEIGHT_BOLD);

        Font fontRed = myWorkbook.createFont();
        fontRed.setFontHeightInPoints((short) 8);
        fontRed.setItalic(true);
        fontRed.setColor(IndexedColors.RED.getIndex());
        fontRed.setBoldweight(Font.BOLDWEIGHT_BOLD);
        
        Font fontBlue = myWorkbook.createFont();
        fontBlue.setFontHeightInPoints((short) 8);
        fontBlue.setItalic(true);
        fontBlue.setColor(IndexedColors.BLUE_GREY.getIndex());
        fontBlue.setBoldweight(Font.BOLDWEIGHT_BOLD);
        
        // No height is set here, so this font keeps the workbook's default size.
        Font fontUnderlBold = myWorkbook.createFont(); 
        fontUnderlBold.setItalic(true);
        fontUnderlBold.setColor(IndexedColors.RED.getIndex());
        fontUnderlBold.setUnderline(Font.U_SINGLE);
        
        Font fontWhite = myWorkbook.createFont(); 
        fontWhite.setFontHeightInPoints((short) 13);
        fontWhite.setBoldweight(Font.BOLDWEIGHT_BOLD);
        fontWhite.setColor(IndexedColors.WHITE.getIndex());
        
        // Define new styles for cells
        CellStyle styleGrey = myWorkbook.createCellStyle();
        // A solid fill pattern is needed for the foreground color to show as the cell background.
        styleGrey.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        styleGrey.setFillPattern(CellStyle.SOLID_FOREGROUND); // set to grey
        styleGrey.setFont(fontHeader);
        
        // Fills with LIGHT_BLUE and uses white bold text. It styles the first column heading.
        CellStyle styleGreen = myWorkbook.createCellStyle();
        styleGreen.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
        styleGreen.setFillPattern(CellStyle.SOLID_FOREGROUND); 
        styleGreen.setFont(fontWhite);
        
        // Fills with BLUE_GREY and uses white bold text. It styles the second column heading.
        CellStyle styleViol = myWorkbook.createCellStyle();
        styleViol.setFillForegroundColor(IndexedColors.BLUE_GREY.getIndex());
        styleViol.setFillPattern(CellStyle.SOLID_FOREGROUND); 
        styleViol.setFont(fontWhite);
        
        CellStyle styleRedFont = myWorkbook.createCellStyle();
        styleRedFont.setFont(fontRed);
        
        CellStyle styleBlueFont = myWorkbook.createCellStyle();
        styleBlueFont.setFont(fontBlue);
        
        CellStyle styleBoldUnderlFont = myWorkbook.createCellStyle();
        styleBoldUnderlFont.setFont(fontUnderlBold);
        
        // Define Sheet names
        Sheet vocSheet = myWorkbook.createSheet(sheetName1);
        // Sheets appear in creation order, so the vocabulary sheet is the first tab.
        Sheet infoSheet = myWorkbook.createSheet(sheetName2);
        
        // Create header-row (0) and cell 1-3
        Row headerRow = vocSheet.createRow(0);
        // Makes the header row 25 points tall, enough for the 20-point header font.
        headerRow.setHeightInPoints(25); // Set cell-height
        
        // Only cell 0 gets text. Cells 1 and 2 get the grey style alone, so the grey band spans
        // columns A to C.
        Cell myVocCell = headerRow.createCell(0);
        myVocCell.setCellValue(xlsString1);
        myVocCell.setCellStyle(styleGrey);
        
        myVocCell = headerRow.createCell(1);
        myVocCell.setCellStyle(styleGrey);
        
        myVocCell = headerRow.createCell(2);
        myVocCell.setCellStyle(styleGrey);
        
        // Row index 1 is the second sheet row. Row index 2 is left empty.
        Row row3 = vocSheet.createRow(1);
        myVocCell = row3.createCell(0);
        myVocCell.setCellStyle(styleBlueFont);
        myVocCell.setCellValue(xlsString2);
        // This second setCellStyle replaces the blue-font style, so the cell ends up with the red
        // font.
        myVocCell.setCellStyle(styleRedFont);
        
        myVocCell = row3.createCell(3);
        myVocCell.setCellValue(xlsString3);
        myVocCell.setCellStyle(styleBoldUnderlFont);
          
        // Row index 3 holds the two column headings in cells 0 and 1, with explanation text in
        // column D (index 3).
        Row row4 = vocSheet.createRow(3);
        myVocCell = row4.createCell(0);
        myVocCell.setCellValue(xlsString4);
        myVocCell.setCellStyle(styleGreen);
       
        myVocCell = row4.createCell(1);
        myVocCell.setCellValue(xlsString5);
        myVocCell.setCellStyle(styleViol);
        
        myVocCell = row4.createCell(3);
        myVocCell.setCellValue(xlsString6);
        
        Row row5 = vocSheet.createRow(4);
        myVocCell = row5.createCell(3);
        myVocCell.setCellValue(xlsString7);
        
        myVocCell = row5.createCell(4);
        myVocCell.setCellValue(xlsString8);
        
        Row row6 = vocSheet.createRow(5);
        myVocCell = row6.createCell(3);
        myVocCell.setCellValue(xlsString9);
        
        Row row7 = vocSheet.createRow(6);
        myVocCell = row7.createCell(3);
        myVocCell.setCellValue(xlsString10);
        
        // Row index 7 is skipped, leaving a blank line between the notes.
        Row row8 = vocSheet.createRow(8);
        myVocCell = row8.createCell(3);
        myVocCell.setCellValue(xlsString11);
        
        Row row9 = vocSheet.createRow(9);
        myVocCell = row9.createCell(3);
        myVocCell.setCellValue(xlsString12);
        
        // Column widths are in 1/256 of a character width. For example, 7500 / 256 gives about 29
        // characters, and column C (index 2) keeps its default width.
        vocSheet.setColumnWidth(0, 7500);
        vocSheet.setColumnWidth(1, 7500);
        vocSheet.setColumnWidth(3, 17250);
        vocSheet.setColumnWidth(4, 4500);
      
        // Create header-row (0) and cell 1-2
        Row headerRowInfo = infoSheet.createRow(0);
        // Makes the info sheet's header row 25 points tall, matching the vocabulary sheet.
        headerRowInfo.setHeightInPoints(25); // Set cell-height
        
        Cell myInfoCell = headerRowInfo.createCell(0);
        myInfoCell.setCellValue(xlsString13);
        myInfoCell.setCellStyle(styleGrey);
        
        myInfoCell = headerRowInfo.createCell(1);
        myInfoCell.setCellStyle(styleGrey);
        
        // Info lines start at row index 2 and run one per row through index 13. Indexes 14 and 16
        // are left blank.
        Row iRow3 = infoSheet.createRow(2);
        myInfoCell = iRow3.createCell(0);
        myInfoCell.setCellValue(xlsString14);
        
        Row iRow4 = infoSheet.createRow(3);
        myInfoCell = iRow4.createCell(0);
        myInfoCell.setCellValue(xlsString15);
        
        Row iRow5 = infoSheet.createRow(4);
        myInfoCell = iRow5.createCell(0);
        myInfoCell.setCellValue(xlsString16);
        
        Row iRow6 = infoSheet.createRow(5);
        myInfoCell = iRow6.createCell(0);
        myInfoCell.setCellValue(xlsString17);
        
        Row iRow7 = infoSheet.createRow(6);
        myInfoCell = iRow7.createCell(0);
        myInfoCell.setCellValue(xlsString18);
        
        Row iRow8 = infoSheet.createRow(7);
        myInfoCell = iRow8.createCell(0);
        myInfoCell.setCellValue(xlsString19);
        
        Row iRow9 = infoSheet.createRow(8);
        myInfoCell = iRow9.createCell(0);
        myInfoCell.setCellValue(xlsString20);
        
        Row iRow10 = infoSheet.createRow(9);
        myInfoCell = iRow10.createCell(0);
        myInfoCell.setCellValue(xlsString21);
        
        Row iRow11 = infoSheet.createRow(10);
        myInfoCell = iRow11.createCell(0);
        myInfoCell.setCellValue(xlsString22);
        
        Row iRow12 = infoSheet.createRow(11);
        myInfoCell = iRow12.createCell(0);
        myInfoCell.setCellValue(xlsString23);
        
        Row iRow13 = infoSheet.createRow(12);
        myInfoCell = iRow13.createCell(0);
        myInfoCell.setCellValue(xlsString24);
        
        Row iRow14 = infoSheet.createRow(13);
        myInfoCell = iRow14.createCell(0);
        myInfoCell.setCellValue(xlsString25);
     
        Row iRow16 = infoSheet.createRow(15);
        myInfoCell = iRow16.createCell(0);
        myInfoCell.setCellValue(xlsString26);
        
        // The last info row holds two texts, in columns A and B.
        Row iRow17 = infoSheet.createRow(17);
        myInfoCell = iRow17.createCell(0);
        myInfoCell.setCellValue(xlsString27);
        
        myInfoCell = iRow17.createCell(1);
        myInfoCell.setCellValue(xlsString28);
        
        // Example: 22000 / 256 gives about 86 characters, a wide column A for the long explanation
        // lines.
        infoSheet.setColumnWidth(0, 22000);
        infoSheet.setColumnWidth(1, 9000);
        
        // Starts as null so the finally block can tell whether a stream was opened.
        FileOutputStream outputStream = null;

        try {
            // Get the path to sdcard
            File myFile = Environment.getExternalStorageDirectory();

            // Show if the sdcard is writable or not
            if (myFile.canWrite()) {
                // The file sits directly in the storage root. FileOutputStream replaces any
                // existing file with the same name.
                File myExcelFile = new File(myFile, fileName);
                outputStream = new FileOutputStream(myExcelFile);
                myWorkbook.write(outputStream);
                // Set only after write returns without an exception.
                successWritingFile = true;
            }
            // Logged whether or not the storage was writable.
            Log.w("FileUtils", "Writing file");
        } catch (IOException ex) {
            Log.w("FileUtils", "Error writing ", ex);
        } catch (Exception ex) {
            Log.w("FileUtils", "Failed to save file", ex);
        } finally {
            try {
                // close errors are ignored and do not change the flag.
                if (null != outputStream) {
                	// close outputStream
                    outputStream.close();
                }
            } catch (Exception ex) {
            }
        }
    }
	
	/**
	 * Runs on the UI thread from onPostExecute. It offers the written file to a send chooser, or
	 * shows an error dialog when the write did not succeed.
	 */
	private void startEmailIntent() {
				
		// Reads the flag that saveExcelFile set just before in doInBackground.
		if (successWritingFile){
		
			// E-Mail module
			Uri myURI = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), sFileName));
			
	        // ACTION_SEND with EXTRA_STREAM lets the chosen app attach the file.
	        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.emailXLSTopic)); // Topic of email
	        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.emailXLSContent)); // Email content
	        emailIntent.putExtra(Intent.EXTRA_STREAM, myURI); // Attachment
	        // The MIME type is "text/plain" even though the attachment is an .xls workbook.
	        emailIntent.setType("text/plain");
	        
	        // Wrapping the intent in a chooser lets the user pick the sending app each time.
	        startActivity(Intent.createChooser(emailIntent, getString(R.string.emailIntent))); // Start email intent
	        
	        // Only this branch finishes here; onPostExecute finishes after a successful write too,
	        // so the error dialog below stays on screen.
	        finish();
	        
		}
		else {
			// A plain Dialog whose content is a centered TextView with the error message.
			Dialog dialog = new Dialog(this);  
    		dialog.setTitle(R.string.advice);  
    		TextView tv = new TextView(this);
    		tv.setText(getString(R.string.errorWriteExcelFile));
    		tv.setGravity(Gravity.CENTER);
    		dialog.setContentView(tv); 
    		dialog.show(); 
		}
        
	}
	
	// Check if your external storage is mounted
    public static boolean isExternalStorageAvailable() {
        // True only for the MEDIA_MOUNTED state, which means mounted with write access.
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    // Checks if storage is ready but only for read access
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        // True only when storage is mounted read-only.
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }
    
	// The Info dialog for XLS
	private void showXLSInfoDialog(){
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(Menu_File_Explorer.this);

		builder1.setTitle(getString(R.string.errorXLSFileNotFound));
		builder1.setIcon(R.drawable.computer_excel_small);
		builder1.setMessage(R.string.errorXLSFileNotFoundMsg)
		       .setPositiveButton(getString(R.string.infoExcelImportButton), new DialogInterface.OnClickListener() { 
		           public void onClick(DialogInterface dialog, int id) {
		        	   mProgressDialog.show();
		        	   // The task writes the file; its onPostExecute starts the email chooser and
		        	   // closes the explorer, or shows the error.
		        	   mProgressbarAsync = new ProgressBarAsync();
		        	   mProgressbarAsync.execute();
		        	   dialog.cancel();
		           }
		       }).setNegativeButton("OK", new DialogInterface.OnClickListener() { 
		           // The "OK" button only closes the dialog.
		           public void onClick(DialogInterface dialog, int id) {
		        	   dialog.cancel();
		           }
		       });
		AlertDialog alert = builder1.create();
		alert.show();	
		
	}
	
	// When wrong xls or xlsx extension is entered
	private void showInvalidExcelExtDialog(){
		
		// fileEx holds the extension that getFileExt stored during the click that opened this
		// dialog, for example ".xlsx".
		String message = getString(R.string.errorFalseExcelExtMsg1)
				 + fileEx + getString(R.string.errorFalseExcelExtMsg2);
		
		AlertDialog.Builder builder1 = new AlertDialog.Builder(Menu_File_Explorer.this);

		builder1.setTitle(getString(R.string.errorFalseExcelExtTitle));
		builder1.setIcon(R.drawable.btn_alert_default);
		
		// The button roles are swapped compared with the info dialog: positive just closes, and
		// negative starts template generation.
		builder1.setMessage(message)
		       .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   dialog.cancel();
		           }
		       }).setNegativeButton(getString(R.string.infoExcelImportButton), new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   mProgressDialog.show();
		        	   // Same task as in showXLSInfoDialog.
		        	   mProgressbarAsync = new ProgressBarAsync();
		        	   mProgressbarAsync.execute();
		        	   dialog.cancel();
		        	   dialog.cancel();
		           }
		       });
	
		AlertDialog alert = builder1.create();
		alert.show();		
	}
	
	private void showXMLInfoDialog(){
		
		// Information-only dialog for XML mode, with no template action.
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		 
			// Setting Dialog Title
			alertDialog.setTitle(getString(R.string.errorXMLFileNotFound));
		 
			// Setting Dialog Message
			alertDialog.setMessage(getString(R.string.errorXMLFileNotFoundMsg));
		 
			// Setting Icon to Dialog
			alertDialog.setIcon(R.drawable.cards_small);
		 
			// Setting OK Button
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			    // Empty handler: an AlertDialog button still closes the dialog after the click.
			    public void onClick(DialogInterface dialog, int which) {
			    	
			    }
			 });
		 
			// Showing Alert Message
			alertDialog.show();
		
	}
	
	/**
	 * Returns the Levenshtein distance between s and t as a whole percent of the longer length.
	 * Lower values mean more similar names.
	 */
	public static int matchesInPercent(String s, String t) {
	    if (s == null || t == null) {
	        throw new IllegalArgumentException("Strings must not be null");
	    }

	    /*
	      Levenshtein distance computed with two single-dimensional arrays of length
	       s.length()+1 that are swapped after each character of t, instead of a full matrix.
	       The result is the distance in percent of the longer string's length.
	     */

	    int n = s.length(); // length of s
	    int m = t.length(); // length of t

	    // With an empty string, the other string's length is returned as is, not converted to a
	    // percent.
	    if (n == 0) {
	        return m;
	    } else if (m == 0) {
	        return n;
	    }

	    int p[] = new int[n+1]; //'previous' cost array, horizontally
	    int d[] = new int[n+1]; // cost array, horizontally
	    int _d[]; //placeholder to assist in swapping p and d

	    // indexes into strings s and t
	    int i; // iterates through s
	    int j; // iterates through t

	    char t_j; // jth character of t

	    int cost; // cost

	    // The first row is the distance from the empty prefix of t: i edits for the first i
	    // characters of s.
	    for (i = 0; i<=n; i++) {
	        p[i] = i;
	    }

	    for (j = 1; j<=m; j++) {
	        t_j = t.charAt(j-1);
	        // d[0] is the distance from the first j characters of t to an empty prefix of s, which
	        // is j deletions.
	        d[0] = j;

	        for (i=1; i<=n; i++) {
	            // Substitution costs 0 when the characters match and 1 otherwise.
	            cost = s.charAt(i-1)==t_j ? 0 : 1;
	            // minimum of cell to the left+1, to the top+1, diagonally left and up +cost				
	            d[i] = Math.min(Math.min(d[i-1]+1, p[i]+1),  p[i-1]+cost);  
	        }

	        // copy current distance counts to 'previous row' distance counts
	        _d = p;
	        // Swapping the references reuses both arrays, keeping memory at two rows of n+1
	        // entries.
	        p = d;
	        d = _d;
	    } 

	    // our last action in the above loop was to switch d and p, so p now 
	    // actually has the most recent cost counts
	    double levNum = p[n];
	    // Example: "abc" against "abd" has distance 1, and 1 / 3 * 100 = 33.3.
	    double percent = levNum / Math.max(s.length(), t.length()) * 100; // true LevDist.in %
	    // The cast truncates, so 33.3 becomes 33 and 59.9 becomes 59. That keeps 59.9 under the
	    // threshold of 60 used in fill.
	    int percentDiff = (int) percent;
	    
	    return percentDiff;
	}
	
	/**
	 * doInBackground builds and writes the workbook while the progress dialog is showing;
	 * onPostExecute emails it on the UI thread.
	 */
	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			// Nothing extra happens before the work, because the calling button has already shown
			// the progress dialog.
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread, so the workbook build and file write do not block the
			// dialog.
			excelMethod();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
				
		    // Runs on the UI thread, after doInBackground has set the success flag that
		    // startEmailIntent reads.
		    startEmailIntent();
			
			// The progress dialog is dismissed in both the success and the error case, so the
			// error dialog is left on screen alone.
			mProgressDialog.dismiss();
			// On success the explorer closes after the chooser is launched. On failure it stays
			// open so the user can try again.
			if (successWritingFile) finish();
		}		
	}
}
