/*
 * Lets the user adjust and preview vocabulary-card font sizes for short and long sample text, and
 * saves them in the private "CardBoxDisplayPrefs" preferences. onCreate finds the views, saves the
 * shrink length as it is typed, loads short mode through getContent(1) and then attaches the
 * seek-bar listeners. The radio buttons switch getContent between short and long mode, and the
 * auto-shrink checkbox shows or hides the long-mode controls while swapping between the "L" and
 * "S" size keys. Seek bars resize the sample live and save on release, and the overflow menu's
 * reset writes the defaults back.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

public class Menu_VocCardSettings extends SherlockActivity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	String[] listVocIDs;
	String onlyError, sLeitnerStatus, sShuffleCards, sRandOrder, sTempRow,
			sRowCount, word1, word2, unitName, sContext, sSwitchWords,
			sDynSwitch;
	EditText editTxtShrinkLength;
	TextView txtVWord1, txtVWord2, txtVWord1SizeShort, txtVWord2SizeShort, txtVWord1SizeLong, txtVWord2SizeLong,
			txtVShrinkLength;
	RadioButton radioShort, radioLong;
	CheckBox cbAutoShrink;
	SeekBar seekbarWord1Short, seekbarWord1Long, seekbarWord2Short,
			seekbarWord2Long;
	/**
	 * Holds the keys SFontSizeWord1/2 (short text), LFontSizeWord1/2 (long text with auto-shrink),
	 * autoShrink and shrinkLength; every write here goes through commit().
	 */
	SharedPreferences displayPrefs;
	SharedPreferences.Editor myEditor;
	Context myContext;
	float defaultTextSize;
	/**
	 * Sizes in dip most recently loaded from preferences, overwritten by getContent,
	 * onCheckedChanged and reset; they seed the text views, labels and seek-bar positions.
	 */
	int iFontSizeWord1, iFontSizeWord2, btnLayoutStatus;
	boolean autoShrink, isTablet;
	View viewLine;
	LinearLayout layShort, layLong;

	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		sContext = "";
		sTempRow = "";
		autoShrink = false;
		isTablet = false;

		setContentView(R.layout.menu__voccard__settings);

		ActionBar myActionBar = getSupportActionBar();
		myActionBar.setTitle(getString(R.string.title_activity_menu_voccard_settings));
		myActionBar.setIcon(R.drawable.display_settings);

		txtVWord1 = (TextView) findViewById(R.id.tvWord1);
		txtVWord2 = (TextView) findViewById(R.id.tvWord2);
		txtVWord1SizeShort = (TextView) findViewById(R.id.tvWord1SizeShort);
		txtVWord2SizeShort = (TextView) findViewById(R.id.tvWord2SizeShort);
		txtVWord1SizeLong = (TextView) findViewById(R.id.tvWord1SizeLong);
		txtVWord2SizeLong = (TextView) findViewById(R.id.tvWord2SizeLong);
		txtVShrinkLength = (TextView) findViewById(R.id.textViewShrinkLength);
		seekbarWord1Short = (SeekBar) findViewById(R.id.seekBar1Short);
		seekbarWord2Short = (SeekBar) findViewById(R.id.seekBar2Short);
		seekbarWord1Long = (SeekBar) findViewById(R.id.seekBar1Long);
		seekbarWord2Long = (SeekBar) findViewById(R.id.seekBar2Long);
		editTxtShrinkLength = (EditText) findViewById(R.id.etShrinkLength);
		radioShort = (RadioButton) findViewById(R.id.radioStandard);
		radioLong = (RadioButton) findViewById(R.id.radioLong);
		cbAutoShrink = (CheckBox) findViewById(R.id.chkbAutoShrink);
		viewLine = (View) findViewById(R.id.viewLine);
		layShort = (LinearLayout) findViewById(R.id.layShortText);
		layLong = (LinearLayout) findViewById(R.id.layLongText);
		cbAutoShrink.setOnCheckedChangeListener(this);
		editTxtShrinkLength.setFocusable(true);

		displayPrefs = getSharedPreferences("CardBoxDisplayPrefs",
				Context.MODE_PRIVATE);

		myContext = this;

		editTxtShrinkLength.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the setText in getContent(2), which writes back
				// the value just read; an emptied field leaves the stored length unchanged.
				String input = editTxtShrinkLength.getText().toString();
				if (!input.equals("")) {
					myEditor = displayPrefs.edit();
					myEditor.putInt("shrinkLength", Integer.parseInt(input));
					myEditor.commit();
				}
			}
		});

		isItATablet();
		getContent(1);
		// Listeners are attached after getContent(1), so its setProgress calls do not reach them;
		// later getContent calls do trigger onProgressChanged, which only updates labels and text
		// size, because saving happens in onStopTrackingTouch alone.
		setSeekBarListener();
	}

	/**
	 * Mode 1 shows the short sample with the S sizes; mode 2 shows the long sample with the L
	 * sizes when autoShrink is stored as true, otherwise the S sizes. Any other mode changes
	 * nothing.
	 */
	private void getContent(int mode) {
		if (mode == 1) {

			txtVWord1.setText(getString(R.string.shortText1));
			txtVWord2.setText(getString(R.string.shortText2));
			layShort.setVisibility(View.VISIBLE);
			layLong.setVisibility(View.GONE);

			// Defaults of 25 match the values written by reset, so a fresh install and a reset
			// look the same.
			iFontSizeWord1 = displayPrefs.getInt("SFontSizeWord1", 25);
			iFontSizeWord2 = displayPrefs.getInt("SFontSizeWord2", 25);
			txtVWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSizeWord1);
			txtVWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSizeWord2);
			txtVWord1SizeShort.setText(String.valueOf(iFontSizeWord1));
			txtVWord2SizeShort.setText(String.valueOf(iFontSizeWord2));
			seekbarWord1Short.setProgress(iFontSizeWord1);
			seekbarWord2Short.setProgress(iFontSizeWord2);

		} else if (mode == 2) {
			autoShrink = displayPrefs.getBoolean("autoShrink", true);
			int length = displayPrefs.getInt("shrinkLength", 20);
			editTxtShrinkLength.setText(String.valueOf(length));

			// Tests the checkbox's current state before it is synced below: if it was unchecked
			// the long-mode controls are hidden here, because setChecked(false) on an already
			// unchecked box fires no callback to do it.
			if (!cbAutoShrink.isChecked()) {
				viewLine.setVisibility(View.INVISIBLE);
				seekbarWord1Long.setVisibility(View.INVISIBLE);
				seekbarWord2Long.setVisibility(View.INVISIBLE);
				txtVShrinkLength.setVisibility(View.INVISIBLE);
				editTxtShrinkLength.setVisibility(View.INVISIBLE);
				txtVWord1SizeLong.setVisibility(View.INVISIBLE);
				txtVWord2SizeLong.setVisibility(View.INVISIBLE);

			}

			txtVWord1.setText(getString(R.string.longText1));
			txtVWord2.setText(getString(R.string.longText2));

			// If this changes the box's state, onCheckedChanged runs at once, sets visibility,
			// reloads sizes and commits autoShrink again; switching it off this way also shows the
			// disabled toast.
			cbAutoShrink.setChecked(autoShrink);
			layShort.setVisibility(View.GONE);
			layLong.setVisibility(View.VISIBLE);
			if (autoShrink) {
				iFontSizeWord1 = displayPrefs.getInt("LFontSizeWord1", 16);
				iFontSizeWord2 = displayPrefs.getInt("LFontSizeWord2", 16);
			} else {
				iFontSizeWord1 = displayPrefs.getInt("SFontSizeWord1", 25);
				iFontSizeWord2 = displayPrefs.getInt("SFontSizeWord2", 25);
			}
			txtVWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSizeWord1);
			txtVWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSizeWord2);
			txtVWord1SizeLong.setText(String.valueOf(iFontSizeWord1));
			txtVWord2SizeLong.setText(String.valueOf(iFontSizeWord2));
			seekbarWord1Long.setProgress(iFontSizeWord1);
			seekbarWord2Long.setProgress(iFontSizeWord2);

		}
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * radioStandard maps to short mode (1) and radioLong to long mode (2); other ids are ignored.
	 */
	public void onRadioButtonClicked(View v) {
		switch (v.getId()) {
		case R.id.radioStandard:

			getContent(1);

			break;
		case R.id.radioLong:

			getContent(2);

			break;
		}
	}

	private void setSeekBarListener() {
		seekbarWord1Short
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Holds the last progress reported, for the label. The bar's own progress is
					// written only when the touch ends, so a drag produces one commit instead of
					// one per step.
					int progressChanged = 0;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						progressChanged = progress;
						txtVWord1SizeShort.setText(String.valueOf(progressChanged));
						txtVWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								progress);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						myEditor = displayPrefs.edit();
						myEditor.putInt("SFontSizeWord1", seekBar.getProgress());
						myEditor.commit();
					}
				});

		seekbarWord2Short
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Initial value is replaced by the first progress callback and only feeds the
					// label text.
					int progressChanged = 100;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						progressChanged = progress;
						txtVWord2SizeShort.setText(String.valueOf(progressChanged));
						txtVWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								progress);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						myEditor = displayPrefs.edit();
						myEditor.putInt("SFontSizeWord2", seekBar.getProgress());
						myEditor.commit();
					}
				});

		// The long-text bars write the L keys and are visible only while auto-shrink is checked,
		// so the S keys are changed solely from short mode.
		seekbarWord1Long
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int progressChanged = 0;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						progressChanged = progress;
						txtVWord1SizeLong.setText(String.valueOf(progressChanged));
						txtVWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								progress);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						myEditor = displayPrefs.edit();
						myEditor.putInt("LFontSizeWord1", seekBar.getProgress());
						myEditor.commit();
					}
				});

		seekbarWord2Long
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int progressChanged = 100;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						progressChanged = progress;
						txtVWord2SizeLong.setText(String.valueOf(progressChanged));
						txtVWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								progress);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						myEditor = displayPrefs.edit();
						myEditor.putInt("LFontSizeWord2", seekBar.getProgress());
						myEditor.commit();
					}
				});
	}

	/**
	 * Estimates the screen diagonal in inches from pixel counts and physical dpi; for example
	 * 1080×1920 pixels at 480 dpi gives 2.25 and 4.0 inches and a diagonal of about 4.59, so
	 * isTablet stays false.
	 */
	public void isItATablet() {
		isTablet = false;
		double size = 0;
		try {
			// Compute screen size
			DisplayMetrics dm = getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			size = Math.sqrt(Math.pow(screenWidth, 2)
					+ Math.pow(screenHeight, 2));
		} catch (Throwable t) {
		}
		// A diagonal of 7 inches or more is classed as a tablet.
		if (size >= 7) {
			isTablet = true;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Fires for user taps and also for setChecked calls from getContent(2) when the state
		// changes.
		if (buttonView.getId() == R.id.chkbAutoShrink) {

			// Turning auto-shrink on reveals the long-mode bars, shrink-length field and size
			// labels and loads the L sizes, falling back to 16 dip when none were stored.
			if (cbAutoShrink.isChecked()) {
				seekbarWord1Long.setVisibility(View.VISIBLE);
				seekbarWord2Long.setVisibility(View.VISIBLE);
				txtVShrinkLength.setVisibility(View.VISIBLE);
				viewLine.setVisibility(View.VISIBLE);
				editTxtShrinkLength.setVisibility(View.VISIBLE);
				txtVWord1SizeLong.setVisibility(View.VISIBLE);
				txtVWord2SizeLong.setVisibility(View.VISIBLE);
				iFontSizeWord1 = displayPrefs.getInt("LFontSizeWord1", 16);
				iFontSizeWord2 = displayPrefs.getInt("LFontSizeWord2", 16);
				txtVWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						iFontSizeWord1);
				txtVWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						iFontSizeWord2);
				txtVWord1SizeLong.setText(String.valueOf(iFontSizeWord1));
				txtVWord2SizeLong.setText(String.valueOf(iFontSizeWord2));
				// setProgress here triggers the long bars' onProgressChanged, which repeats the
				// label and text-size update but does not save.
				seekbarWord1Long.setProgress(iFontSizeWord1);
				seekbarWord2Long.setProgress(iFontSizeWord2);
			} else {
				seekbarWord1Long.setVisibility(View.INVISIBLE);
				seekbarWord2Long.setVisibility(View.INVISIBLE);
				txtVShrinkLength.setVisibility(View.INVISIBLE);
				viewLine.setVisibility(View.INVISIBLE);
				editTxtShrinkLength.setVisibility(View.INVISIBLE);
				txtVWord1SizeLong.setVisibility(View.INVISIBLE);
				txtVWord2SizeLong.setVisibility(View.INVISIBLE);
				// With auto-shrink off the long sample uses the short-mode sizes; the L size
				// labels are hidden, so they are not refreshed.
				iFontSizeWord1 = displayPrefs.getInt("SFontSizeWord1", 25);
				iFontSizeWord2 = displayPrefs.getInt("SFontSizeWord2", 25);
				txtVWord1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						iFontSizeWord1);
				txtVWord2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						iFontSizeWord2);

				Toast.makeText(this, getString(R.string.autoShrinkDisabled),
						Toast.LENGTH_LONG).show();
			}

			// Saves the new checkbox state in both branches, so getContent(2) reads it next time.
			myEditor = displayPrefs.edit();
			myEditor.putBoolean("autoShrink", isChecked);
			myEditor.commit();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// A single overflow submenu holds the reset entry; its click is recognised by title in
		// onOptionsItemSelected, not by item id.
		SubMenu sub = menu
				.addSubMenu(getString(R.string.options))
				.setIcon(
						R.drawable.abs__ic_menu_moreoverflow_normal_holo_light); // show
																					// icon
		sub.add(0, R.style.Theme_Sherlock_Light, 0, getString(R.string.reset));
		// Keeps the submenu icon in the action bar instead of moving it into the overflow.
		sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Comparison by localized title; tapping the submenu parent itself matches nothing and
		// just returns true.
		String sClickedItem = item.getTitle().toString();

		if (sClickedItem.equals(getString(R.string.reset))) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.reset));

			builder.setMessage(R.string.resetMsg)
					.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Restores the same defaults used as fallbacks in getContent
									// and onCheckedChanged (25 short, 16 long, auto-shrink on,
									// length 20) in one commit.
									myEditor = displayPrefs.edit();
									myEditor.putInt("SFontSizeWord1", 25);
									myEditor.putInt("SFontSizeWord2", 25);
									myEditor.putInt("LFontSizeWord1", 16);
									myEditor.putInt("LFontSizeWord2", 16);
									myEditor.putBoolean("autoShrink", true);
									myEditor.putInt("shrinkLength", 20);
									myEditor.commit();

									// setChecked on the radio buttons does not invoke
									// onRadioButtonClicked, so short mode is reloaded explicitly
									// with getContent(1).
									radioShort.setChecked(true);
									radioLong.setChecked(false);
									getContent(1);

									dialog.cancel();
								}
							});

			builder.setNegativeButton(getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		}

		// Returns true for every item, so no other handler sees the selection.
		return true;
	}

}
