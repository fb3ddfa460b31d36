/*
 * Lets the user tick several units, checks that they share one language and then starts a
 * vocabulary test over all of them. Each tick or untick writes or deletes that unit's name in the
 * table behind SQL_Handle_ExpData, and exportCount mirrors how many are ticked. The start button
 * reads the ticked units back from that table and compares their languages. If they match, a
 * background task clears the saved test state in the vocabulary table, opens Dialog_StartVocTest
 * with the unit names, then empties the table and closes this screen.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

public class ListMenu_MultipleVoctest extends Activity implements View.OnClickListener {

	String[] listItems;
	ListView myListView;
	SQL_Handle_DBVocData sqlVocDataHelper;
	SQL_Handle_DBUnit sqlUnitDataHelper;
	Intent myIntent;
	Button btnExportAll, btnClearCheckBx, btnStartVocTest;
	String[] rowIDArray, unitArray;
	/**
	 * Number of ticked units; the start button needs it above zero, and both the clear and the
	 * tick-all buttons reset it to zero.
	 */
	int exportCount = 0;
	AlertDialog.Builder builder = null;
	private ProgressDialog mProgressDialog;
	/**
	 * Created once in onCreate; an AsyncTask instance can be executed only once, and onPostExecute
	 * finishes this activity.
	 */
	private ProgressBarAsync mProgressbarAsync;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) setTheme(android.R.style.Theme_Light);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_menu_export_data_xls);
		sqlVocDataHelper = new SQL_Handle_DBVocData(this);
		sqlUnitDataHelper = new SQL_Handle_DBUnit(this);
		btnExportAll = (Button) findViewById(R.id.btnExpAll);
		btnClearCheckBx = (Button) findViewById(R.id.btnClearChecked);
		btnStartVocTest = (Button) findViewById(R.id.btnStartExport);
		btnStartVocTest.getBackground().setColorFilter(0xff669900, PorterDuff.Mode.MULTIPLY);
		btnClearCheckBx.getBackground().setColorFilter(0xffcc0000, PorterDuff.Mode.MULTIPLY);
		btnExportAll.getBackground().setColorFilter(0xff1874cd, PorterDuff.Mode.MULTIPLY);
		btnStartVocTest.setText(getString(R.string.ok));
		btnExportAll.setOnClickListener(this);
		btnClearCheckBx.setOnClickListener(this);
		btnStartVocTest.setOnClickListener(this);
		SQL_Handle_DBUnit sqlObject = new SQL_Handle_DBUnit(this);
		sqlObject.open();
		listItems = sqlObject.getUnitList();
		sqlObject.close();
		cleanTable(); // units ticked on an earlier visit must not join this test

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(getString(R.string.processDialogCreateIndexCardsMSG));
		builder = new AlertDialog.Builder(this);
		mProgressbarAsync = new ProgressBarAsync();
		// Filled with the unit array and test flags just before the test starts.
		myIntent = new Intent(this, Dialog_StartVocTest.class);

		myListView = (ListView) findViewById(R.id.listView1);
		myListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,listItems));
		myListView.setItemsCanFocus(false);
		myListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		myListView.getCount();
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CheckedTextView checkedView = (CheckedTextView) view;
				String clickedText = (String) ((CheckedTextView) view).getText();
				// Below JELLY_BEAN the checked state read here is taken as the state before the
				// click, so an unticked view means the unit is being ticked; from JELLY_BEAN on it
				// is taken as the new state.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					if (!checkedView.isChecked()) {
						writeToTempDB(clickedText);
						exportCount++;
					}
					else if (checkedView.isChecked()){
						deleteFromDB(clickedText);
						exportCount--;
					}
				}
				else{
					if (checkedView.isChecked()) {
						writeToTempDB(clickedText);
						exportCount++;
					}
					else if (!checkedView.isChecked()){
						deleteFromDB(clickedText);
						exportCount--;
					}
				}
			}
		});
	}// end onCreate


	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.btnClearChecked:
			for(int i=0; i<myListView.getCount(); i++)
				myListView.setItemChecked(i, false);
			cleanTable();
			exportCount = 0;
			break;
		case R.id.btnExpAll:
			// The table is emptied first, so every unit is written and counted once.
			cleanTable();
			exportCount = 0;
			for(int i=0; i<myListView.getCount(); i++)
				myListView.setItemChecked(i, true);
			// Writes every name from listItems, the same array the adapter shows.
			for (int i = 0; i < listItems.length; i++){
				String clickedText = listItems[i];
				writeToTempDB(clickedText);
				exportCount++;
			}
			break;
		case R.id.btnStartExport:
			int doublette = 0;
			// Unit names come from the export table, not from the list view, so the order is the
			// one getExportList returns.
			if (exportCount > 0){
				SQL_Handle_ExpData dbExpHelper = new SQL_Handle_ExpData(this);
				dbExpHelper.open();
				unitArray = dbExpHelper.getExportList();
				dbExpHelper.close();
				String firstLang = "";
				String secondLang = "";
				sqlUnitDataHelper.open();
				// Each unit's language is compared with the first unit's. A pair of "usa" and "uk"
				// in either order counts as the same; "usa" then "de" adds one to doublette and
				// blocks the test.
				for (int i = 0; i < unitArray.length; i++) {
					if (i == 0)
						firstLang = sqlUnitDataHelper.getFLang(unitArray[i]);
					else{
						secondLang = sqlUnitDataHelper.getFLang(unitArray[i]);
						if (!firstLang.equals(secondLang)){
							if (!firstLang.equals("usa") || !secondLang.equals("uk")){
								if (!firstLang.equals("uk") || !secondLang.equals("usa"))
									doublette++;
							}
						}					
					}
				}
				sqlUnitDataHelper.close(); 
				// Any mismatch shows a toast, and nothing is deleted or started.
				if (doublette == 0){
					mProgressDialog.show();
					mProgressbarAsync.execute();
				}
				else
					Toast.makeText(this, getString(R.string.mixedLangDetected), Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(this, getText(R.string.NoExportItemsSelected), Toast.LENGTH_LONG).show();
			break;
		}//end switch
	}


	/**
	 * Each helper opens its own SQL_Handle_ExpData and closes it after one operation.
	 */
	private void writeToTempDB(String inputUnit){
		SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
		sqlHelper.open();
		sqlHelper.createEntry(inputUnit);
		sqlHelper.close();
	}


	private void deleteFromDB(String unitName){
		SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
		sqlHelper.open();
		sqlHelper.deleteRow(unitName);
		sqlHelper.close();
	}


	private void cleanTable() {
		SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
		sqlHelper.open();
		sqlHelper.cleanTable();
		sqlHelper.close();
	}
	/************************************************************************************
	 * 
	 * AsyncTask
	 * 
	 ************************************************************************************/


	private class ProgressBarAsync extends AsyncTask<Void, Integer, Void>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			// The five delete calls reset the stored progress of earlier tests before the new one
			// starts.
			try {
				sqlVocDataHelper.open();
				sqlVocDataHelper.deleteRowStatus();
				sqlVocDataHelper.deleteTempRowIds();
				sqlVocDataHelper.deleteUserInputs();
				sqlVocDataHelper.deleteTempErrorCount();
				sqlVocDataHelper.deleteSwitchStatus();
				sqlVocDataHelper.close();
			}
			catch(SQLException e){
			}
			finally{
				mProgressDialog.dismiss();
				myIntent.putExtra("multiUnitArray", unitArray);
				myIntent.putExtra("stored_UnitName", "");
				myIntent.putExtra("multiUnitTest", true);
				startActivityForResult(myIntent, 0);
			}
			return null;
		}// end doInBackground

		@Override
		protected void onPostExecute(Void nothing) {
			super.onPostExecute(nothing);
			cleanTable();
			finish();
		}
	}

}// end class
