/*
 * Shows a swipeable set of vocabulary cards. onCreate stores the settings from the launching
 * intent's extras in fields, then getFragments opens the vocabulary database and builds one page
 * per ID in listVocIDs, each holding that entry's two words, and hands the list to a
 * VP_PageAdapter set on the ViewPager. setButtonLayout rearranges six buttons inside a
 * RelativeLayout for a status code from 0 to 5: it first wipes every position rule the buttons
 * carry, then applies the arrangement for that code. It reads the button fields, so they must
 * already hold views from the current layout before it is called.
 */
package com.calbeza.vocabulary_trainer_one;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class VP_Menu_Exercise_bak extends FragmentActivity
{
 /**
  * Created, opened and closed inside getFragments, so no connection stays open after the pages are
  * built.
  */
 SQL_Handle_DBVocData sqlVocHelper;
 SharedPreferences buttonLayoutPrefs;
 VP_PageAdapter pageAdapter;
 
 ImageButton btnLeo, btnShow, btnTTS, btnNext, btnBack, btnSkipRight,
 btnSkipLeft, btnEdit, btnDisable, btnDisabledList, btnShuffle;
 Button btnLightBulb, btnInfoDisVocs;

 /**
  * listVocIDs decides both how many pages the pager gets and their order.
  */
 String[] listWord1, listWord2, listVocIDs;
 
 String sShuffleCards, sDynSwitch, sRowCount, onlyError,
 sSwitchWords, unitName;
 /**
  * iRowCount is sRowCount parsed as a decimal int.
  */
 int iRowCount, btnLayoutStatus;
 
 @Override
 public void onCreate(Bundle savedInstanceState)
 {
  super.onCreate(savedInstanceState);
	setContentView(R.layout.vp_menu_exercise);

  //extract parameters from calling intent
  Bundle extras = getIntent().getExtras();
  // getExtras() is dereferenced without a check, so starting this activity with an intent that has
  // no extras throws a NullPointerException here.
  unitName = extras.getString("stored_UnitName");  
  sRowCount = extras.getString("stored_count");
  // parseInt accepts only a plain decimal string: "12" gives 12, while null, "" or "12a" throw
  // NumberFormatException and stop onCreate.
  iRowCount = Integer.parseInt(sRowCount);
  sSwitchWords = extras.getString("stored_status");
  onlyError = extras.getString("only_error");
  sShuffleCards = extras.getString("shuffled");
  sDynSwitch = extras.getString("dynamic_switch");
  // Bundle.getInt returns 0 when the key is absent, so a caller that sets no position gets status
  // 0.
  btnLayoutStatus = extras.getInt("button_position");
  // getStringArray returns null when the key is absent; getFragments then fails on
  // listVocIDs.length.
  listVocIDs = extras.getStringArray("voc_id_array");
  
  // Must run after the extras are read, because getFragments iterates the listVocIDs field set
  // just above.
  List<Fragment> fragments = getFragments(); 
  pageAdapter =
  new VP_PageAdapter(getSupportFragmentManager(), fragments);
  	
  ViewPager pager = (ViewPager)findViewById(R.id.viewpager);
  // Setting the adapter makes the pager create and show the first page; with an empty fragment
  // list it shows nothing.
  pager.setAdapter(pageAdapter);	
 }  
 
 /**
  * Builds pages in the same order as listVocIDs. An empty ID array yields an empty list, and a
  * repeated ID yields a repeated page.
  */
 private List<Fragment> getFragments()
 {
  List<Fragment> fList = new ArrayList<Fragment>();
  
  // load both words of every vocabulary from the DB
  sqlVocHelper = new SQL_Handle_DBVocData(this);
  // The helper must be opened before any getVocByID lookup and is closed only after the loop, so
  // every lookup shares one connection.
  sqlVocHelper.open();
  for(int i= 0; i< listVocIDs.length; i++)
  {
   // The two lookups differ only in the selector passed as the second argument; the first result
   // becomes word1 and the second word2 of the page.
   String word1 = sqlVocHelper.getVocByID(listVocIDs[i], 2);
   String word2 = sqlVocHelper.getVocByID(listVocIDs[i], 3);
   fList.add(VP_Fragment.newInstance(word1, word2)); 
  }  
  sqlVocHelper.close();
 
  return fList;
 }
 
 /**
  * Positions the six buttons by mutating their RelativeLayout.LayoutParams. The casts assume every
  * one of these buttons sits directly in a RelativeLayout; any other parent type makes them throw
  * ClassCastException.
  */
 private void setButtonLayout(int status)
 {
  // These are the params objects the views already hold, so the addRule calls below change them in
  // place; the setLayoutParams calls in each case hand them back so the views are laid out again.
  RelativeLayout.LayoutParams btnRightParams = 
  (RelativeLayout.LayoutParams) btnNext.getLayoutParams();    
  RelativeLayout.LayoutParams btnLeftParams = 
  (RelativeLayout.LayoutParams) btnBack.getLayoutParams();    
  RelativeLayout.LayoutParams btnSkipRightParams = 
  (RelativeLayout.LayoutParams) btnSkipRight.getLayoutParams();    
  RelativeLayout.LayoutParams btnSkipLeftParams = 
  (RelativeLayout.LayoutParams) btnSkipLeft.getLayoutParams();    
  RelativeLayout.LayoutParams btnShowParams = 
  (RelativeLayout.LayoutParams) btnShow.getLayoutParams();    
  RelativeLayout.LayoutParams btnTTSParams = 
  (RelativeLayout.LayoutParams) btnTTS.getLayoutParams();    

  // clear all previous layout rules
  btnLeftParams.addRule(RelativeLayout.RIGHT_OF, 0);
  // An anchor of 0 removes a rule. The params survive between calls, so without this wipe a switch
  // from status 4 to status 0 would leave ABOVE on the show button alongside ALIGN_PARENT_BOTTOM,
  // and rules from both arrangements would mix.
  btnLeftParams.addRule(RelativeLayout.LEFT_OF, 0);
  btnLeftParams.addRule(RelativeLayout.BELOW, 0);
  btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
  btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
  btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
  btnLeftParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
  btnLeftParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
  btnLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
  btnLeftParams.addRule(RelativeLayout.BELOW, 0);
  btnLeftParams.addRule(RelativeLayout.ABOVE, 0);
  
  btnRightParams.addRule(RelativeLayout.RIGHT_OF, 0);
  btnRightParams.addRule(RelativeLayout.LEFT_OF, 0);
  btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
  btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
  btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
  btnRightParams.addRule(RelativeLayout.BELOW, 0);
  btnRightParams.addRule(RelativeLayout.ABOVE, 0);
  btnRightParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
  btnRightParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
  btnRightParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
  
  btnSkipLeftParams.addRule(RelativeLayout.RIGHT_OF, 0);
  btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, 0);
  btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
  btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
  btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
  btnSkipLeftParams.addRule(RelativeLayout.BELOW, 0);
  btnSkipLeftParams.addRule(RelativeLayout.ABOVE, 0);
  btnSkipLeftParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
  btnSkipLeftParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
  btnSkipLeftParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);

  btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, 0);
  btnSkipRightParams.addRule(RelativeLayout.LEFT_OF, 0);
  btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
  btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
  btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
  btnSkipRightParams.addRule(RelativeLayout.BELOW, 0);
  btnSkipRightParams.addRule(RelativeLayout.ABOVE, 0);
  btnSkipRightParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
  btnSkipRightParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
  btnSkipRightParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);

  btnShowParams.addRule(RelativeLayout.RIGHT_OF, 0);
  btnShowParams.addRule(RelativeLayout.LEFT_OF, 0);
  btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
  btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
  btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
  btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
  btnShowParams.addRule(RelativeLayout.BELOW, 0);
  btnShowParams.addRule(RelativeLayout.ABOVE, 0);
  btnShowParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
  btnShowParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
  
  btnTTSParams.addRule(RelativeLayout.RIGHT_OF, 0);
  btnTTSParams.addRule(RelativeLayout.LEFT_OF, 0);
  btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
  btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
  btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
  btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
  btnTTSParams.addRule(RelativeLayout.BELOW, 0);
  btnTTSParams.addRule(RelativeLayout.ABOVE, 0);
  btnTTSParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
  btnTTSParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
  
  // A status outside 0 to 5 matches no case: every rule is cleared, but setLayoutParams is not
  // called.
  switch (status)
  {   
   // straight lower row, skip buttons at the edges
   case 0:
    // Anchored inward from the edges: bSkipRight is pinned to the bottom right corner, this button
    // sits left of it, and the back button sits right of bSkipLeft in the bottom left corner.
    btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnRightParams.addRule(RelativeLayout.LEFT_OF, R.id.bSkipRight);
    
    btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnLeftParams.addRule(RelativeLayout.RIGHT_OF, R.id.bSkipLeft);
    
    // lower right corner
    btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    
    // lower left corner
    btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    
    //middle of row

    btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // Show and TTS get identical rules, so both occupy the same slot, centered and bounded by
    // bExBack on the left and bExNext on the right.
    btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    btnShowParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);
    btnShowParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);

    btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    btnTTSParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);
    btnTTSParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);

    // Reassigning the params is what triggers a new layout pass with the rules above.
    btnNext.setLayoutParams(btnRightParams);
    btnBack.setLayoutParams(btnLeftParams);
    btnSkipRight.setLayoutParams(btnSkipRightParams);
    btnSkipLeft.setLayoutParams(btnSkipLeftParams);
    btnShow.setLayoutParams(btnShowParams);
    btnTTS.setLayoutParams(btnTTSParams);
	  
    break;

   // straight lower row, built outwards from the centered show button
   case 1:
    // Built outward from the center: show is centered, this button goes right of bExShow and
    // bSkipRight right of bExNext, while back goes left of bExShow and bSkipLeft left of bExBack,
    // giving skip, back, show, next, skip from left to right.
    btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExShow);
    
    btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExShow);
    
    btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExNext);
    
    btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExBack);
    
    //lower middle
    btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // Only the centered show and TTS buttons have a fixed position here; every other button in the
    // row is placed relative to them.
    btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    
	//put everything to the layout
    btnNext.setLayoutParams(btnRightParams);
    btnBack.setLayoutParams(btnLeftParams);
    btnSkipRight.setLayoutParams(btnSkipRightParams);
    btnSkipLeft.setLayoutParams(btnSkipLeftParams);
    btnShow.setLayoutParams(btnShowParams);
    btnTTS.setLayoutParams(btnTTSParams);
	  
    break;

   // row below the top area, skip buttons at the edges
   case 2:
    // Same arrangement as case 0, but BELOW layRelTopEx replaces ALIGN_PARENT_BOTTOM, so the row
    // sits directly under that view instead of at the bottom.
    btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    btnSkipRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

    btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    btnSkipLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

    btnRightParams.addRule(RelativeLayout.LEFT_OF, R.id.bSkipRight); 
    btnRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

    btnLeftParams.addRule(RelativeLayout.RIGHT_OF, R.id.bSkipLeft);
    btnLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

    btnShowParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);
    btnShowParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);
    btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    btnShowParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);

    btnTTSParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);
    btnTTSParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);
    btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    btnTTSParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
    
	//put everything to the layout
    btnNext.setLayoutParams(btnRightParams);
    btnBack.setLayoutParams(btnLeftParams);
    btnSkipRight.setLayoutParams(btnSkipRightParams);
    btnSkipLeft.setLayoutParams(btnSkipLeftParams);
    btnShow.setLayoutParams(btnShowParams);
    btnTTS.setLayoutParams(btnTTSParams);
	  
	break;

   // row below the top area, built outwards from the centered show button
   case 3:
    // Same outward chain as case 1, moved under layRelTopEx; no button is pinned to a parent edge
    // except by centering.
    btnSkipRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
    btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExNext);
    
    btnSkipLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
    btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExBack);

    btnRightParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
    btnRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExShow);

    btnLeftParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
    btnLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExShow);

    // middle
    btnShowParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
    btnShowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

    btnTTSParams.addRule(RelativeLayout.BELOW, R.id.layRelTopEx);
    btnTTSParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    
	//put everything to the layout
    btnNext.setLayoutParams(btnRightParams);
    btnBack.setLayoutParams(btnLeftParams);
    btnSkipRight.setLayoutParams(btnSkipRightParams);
    btnSkipLeft.setLayoutParams(btnSkipLeftParams);
    btnShow.setLayoutParams(btnShowParams);
    btnTTS.setLayoutParams(btnTTSParams);
	  
	break;
    
   // lower row aligned to the right, show and TTS above it
   case 4:
    // Chained leftward from the corner: next is pinned to the bottom right, back sits left of
    // bExNext, this button left of bExBack, and bSkipLeft left of bSkipRight, giving skip, skip,
    // back, next.
    btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnSkipRightParams.addRule(RelativeLayout.LEFT_OF, R.id.bExBack);

    btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnSkipLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bSkipRight);

    // lower right corner
    btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

    btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnLeftParams.addRule(RelativeLayout.LEFT_OF, R.id.bExNext);

    // Placed above bExNext and stretched from bExBack's left edge to the parent's right edge, so
    // show and TTS span the width of the back and next pair.
    btnShowParams.addRule(RelativeLayout.ABOVE, R.id.bExNext);
    btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    btnShowParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.bExBack);

    btnTTSParams.addRule(RelativeLayout.ABOVE, R.id.bExNext);
    btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    btnTTSParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.bExBack);
    
	//put everything to the layout
    btnNext.setLayoutParams(btnRightParams);
    btnBack.setLayoutParams(btnLeftParams);
    btnSkipRight.setLayoutParams(btnSkipRightParams);
    btnSkipLeft.setLayoutParams(btnSkipLeftParams);
    btnShow.setLayoutParams(btnShowParams);
    btnTTS.setLayoutParams(btnTTSParams);
	  
	break;

   // lower row aligned to the left, show and TTS above it
   case 5:
    // lower left corner
    btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // Mirror of case 4: back is pinned to the bottom left, next sits right of bExBack, bSkipLeft
    // right of bExNext, and bSkipRight right of bSkipLeft.
    btnLeftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

    btnRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExBack);

    btnSkipLeftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnSkipLeftParams.addRule(RelativeLayout.RIGHT_OF, R.id.bExNext);

    btnSkipRightParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    btnSkipRightParams.addRule(RelativeLayout.RIGHT_OF, R.id.bSkipLeft);

    // Placed above bExBack and stretched from the parent's left edge to bExNext's right edge,
    // covering the back and next pair.
    btnShowParams.addRule(RelativeLayout.ABOVE, R.id.bExBack);
    btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    btnShowParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bExNext);

    btnTTSParams.addRule(RelativeLayout.ABOVE, R.id.bExBack);
    btnTTSParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    btnTTSParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.bExNext);
    
	//put everything to the layout
    btnNext.setLayoutParams(btnRightParams);
    btnBack.setLayoutParams(btnLeftParams);
    btnSkipRight.setLayoutParams(btnSkipRightParams);
    btnSkipLeft.setLayoutParams(btnSkipLeftParams);
    btnShow.setLayoutParams(btnShowParams);
    btnTTS.setLayoutParams(btnTTSParams);
    
	break;
  }
 }	
}
