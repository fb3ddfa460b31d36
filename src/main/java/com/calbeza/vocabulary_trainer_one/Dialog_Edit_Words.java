/*
 * Lets the user change or remove one stored word pair of a unit. onCreate reads the three extras
 * into fields and shows the old words in the two edit fields. Save runs saveWords, which checks
 * the trimmed text and updates the row; Delete calls deleteWords only after a Yes in a
 * confirmation dialog. Both paths open their own SQL_Handle_DBVocData, close it before leaving,
 * show a Toast and finish.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;

/**
 * Edits or deletes one word pair of a unit. ListMenu_MyVocs starts it with the extras "word1"
 * (the stored my_word), "word2" (the f_word) and "stored_unit". The pair is found in the database
 * by unit and word1. Nothing is returned: ListMenu_MyVocs reads its list again in onResume.
 */
public class Dialog_Edit_Words extends Activity implements View.OnClickListener {

	EditText etWord1, etWord2;
	ImageButton btnSave, btnDelete;
	/**
	 * sOldWord1 stays the key of the row for the whole dialog: both the update and the delete find
	 * the pair by sUnitName and sOldWord1, never by the edited text.
	 */
	String sUnitName, sOldWord1, sOldWord2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Before Ice Cream Sandwich the dialog look is set here, before super.onCreate and
		// setContentView.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			this.setTheme(android.R.style.Theme_Dialog);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edit_words);

		etWord1 = (EditText) findViewById(R.id.etWord1);
		etWord2 = (EditText) findViewById(R.id.etWord2);
		btnSave = (ImageButton) findViewById(R.id.bSave);
		btnDelete = (ImageButton) findViewById(R.id.bDelete);

		btnSave.setOnClickListener(this);
		btnDelete.setOnClickListener(this);

		Bundle bReceived = getIntent().getExtras();
		sOldWord1 = bReceived.getString("word1");
		sOldWord2 = bReceived.getString("word2");
		sUnitName = bReceived.getString("stored_unit");

		etWord1.setText(sOldWord1);
		etWord2.setText(sOldWord2);
	}

	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.bSave:
				saveWords();
				break;

			case R.id.bDelete:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// setCancelable(false) keeps Back and outside touches from dismissing the
				// question, so it ends only with Yes, which deletes, or No.
				builder.setMessage(R.string.alertDelVocMsg)
					.setCancelable(false)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							deleteWords();
						}
					})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
				AlertDialog alert = builder.create();
				alert.show();
				break;
		}
	}

	/**
	 * The checks of Menu_AddWords: both words are trimmed and must hold a letter, and a changed
	 * word1 must not exist yet in the unit. An unchanged word1 is not checked, since it would
	 * find its own row.
	 */
	private void saveWords() {
		// The trimmed values are the ones checked and also the ones stored, so " Hund " is saved
		// as "Hund".
		String sWord1 = etWord1.getText().toString().trim();
		String sWord2 = etWord2.getText().toString().trim();

		if (!Menu_AddWords.stringHasLetters(sWord1) || !Menu_AddWords.stringHasLetters(sWord2)) {
			AppMsg.makeText(this, getString(R.string.ERRInvalidWords), AppMsg.STYLE_ORANGE).show();
			return;
		}

		SQL_Handle_DBVocData sqlObject = new SQL_Handle_DBVocData(this);
		sqlObject.open();
		// For example, renaming "Hund" to "Katze" in a unit that already has "Katze" is refused,
		// while keeping "Hund" and changing only word2 goes straight to the update. The connection
		// is closed before this early return.
		if (!sWord1.equals(sOldWord1) && !sqlObject.checkIfVocIsUnique(sUnitName, sWord1)) {
			sqlObject.close();
			AppMsg.makeText(this, getString(R.string.DuplicateVocMsg1) + sWord1 + getString(R.string.DuplicateVocMsg2), AppMsg.STYLE_ORANGE).show();
			return;
		}
		// The row is found by the old word1 and receives both new words.
		sqlObject.updateByMyWord(sUnitName, sOldWord1, sWord1, sWord2);
		sqlObject.close();

		// A Toast stays on screen after finish.
		Toast.makeText(getApplicationContext(), getString(R.string.changes_saved), Toast.LENGTH_LONG).show();
		finish();
	}

	private void deleteWords() {
		SQL_Handle_DBVocData sqlObject = new SQL_Handle_DBVocData(this);
		sqlObject.open();
		sqlObject.deleteByMyWord(sUnitName, sOldWord1);
		sqlObject.close();

		Toast.makeText(getApplicationContext(), getString(R.string.VocDeleted), Toast.LENGTH_LONG).show();
		finish();
	}
}
