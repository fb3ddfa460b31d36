/*
 * Offers two export choices, each guarded by a unit count. The click handler asks
 * SQL_Handle_DBUnit how many units exist, and only when that count is above zero does it empty the
 * export table through SQL_Handle_ExpData and start the matching list screen. With no units it
 * shows a plain message dialog instead, and a separate info button opens an alert with help text.
 * Each database handle is opened, used for a single call and closed before the next screen starts.
 */
package com.calbeza.vocabulary_trainer_one;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class Dialog_Export extends Activity implements OnClickListener{
	boolean fileFound = true;
	ImageButton bExportExcel;
	ImageButton bExportXML;
	Button infoButton;
	String downloadPath = Environment.getExternalStorageDirectory() + "/"
			+ Environment.DIRECTORY_DOWNLOADS;
	String fileName = "VocExport.txt";
	
		
	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On API level 10 and below the dialog theme is applied here, before super.onCreate and
		// setContentView, because a theme set after the layout is inflated would not apply.
		if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
			setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_export);
		bExportExcel = (ImageButton) findViewById(R.id.imgbtnExportXLS);
		bExportXML = (ImageButton) findViewById(R.id.imgbtnExportXML);

		// --- Listener ausführen ---
		infoButton = (Button) findViewById(R.id.infoButtonExport);
		infoButton.setOnClickListener(this);
		bExportExcel.setOnClickListener(this);
		bExportXML.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.infoButtonExport:
			showInfoDialog();
			break;
		case R.id.imgbtnExportXLS:
					// The unit count is read in a short open/close cycle; a count of zero or less
					// skips the export and falls through to the message.
					SQL_Handle_DBUnit sqlObject = new SQL_Handle_DBUnit(this);
					sqlObject.open();
					int iUnitCount = sqlObject.getUnitCount();
					sqlObject.close();
					if (iUnitCount > 0) {
						SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
						sqlHelper.open();
						sqlHelper.cleanTable(); // Before exporting to the txt-file, the
												// export-table should be emptied first.
						sqlHelper.close();
						// Both export screens use request code 0, and this class defines no
						// onActivityResult, so their results are not handled here.
						Intent dlg = new Intent(this,ListMenu_ExportData_XLS.class);
						startActivityForResult(dlg, 0);
					} else {
						errorMsgNoUnit();
					}
			break;
		// Same guard and table reset as the spreadsheet branch; only the launched screen differs.
		case R.id.imgbtnExportXML:
				SQL_Handle_DBUnit sqlObjectXML = new SQL_Handle_DBUnit(this);
				sqlObjectXML.open();
				int iUnitCountXML = sqlObjectXML.getUnitCount();
				sqlObjectXML.close();
				if (iUnitCountXML > 0) {
					SQL_Handle_ExpData sqlHelper = new SQL_Handle_ExpData(this);
					sqlHelper.open();
					sqlHelper.cleanTable(); 
					sqlHelper.close();
					Intent dlg = new Intent(this,ListMenu_ExportData_XML.class);
					startActivityForResult(dlg, 0);
				} else {
					errorMsgNoUnit();
				}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a bare Dialog whose only content is a centred TextView, so it has no buttons of its
	 * own.
	 */
	private void errorMsgNoUnit(){
		Dialog d = new Dialog(this);
		d.setTitle(R.string.advice);
		TextView tv = new TextView(this);
		tv.setText(getString(R.string.noUnits2Export));
		tv.setGravity(Gravity.CENTER);
		d.setContentView(tv);
		d.show();
	}
	
	private void showInfoDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.infoDataExportHeader));
        alertDialog.setMessage(getString(R.string.infoDataExportMSG));
        alertDialog.setIcon(R.drawable.action_bar_info);
        // The OK button only dismisses the alert; nothing else reacts to the choice.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

	alertDialog.show();
	}	
}
