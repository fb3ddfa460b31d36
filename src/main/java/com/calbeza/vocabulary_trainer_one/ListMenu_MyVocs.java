/*
 * Shows the word pairs of one unit as a list, read from the vocabulary database in the sort order
 * saved for that unit, and lets the user open a pair for editing or add new ones. onCreate first
 * measures the screen and builds either a drawer layout or a plain layout, depending on whether
 * the package is the pro one. It then loads both word lists and the unit's two languages and picks
 * the matching list adapter. Choosing a sort entry stores its index in the unit's preferences and
 * restarts the activity, which reads the index back. Drawer entries open exercises, the test, the
 * main menu or the unit list, then finish this activity.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.devspark.appmsg.AppMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class ListMenu_MyVocs  extends SherlockActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/**
	 * Only one of the two adapters is built per run, chosen by proVersion; the other stays null.
	 */
	ListMenu_MyVocs_Adapter 	adapter_pro;
	ListMenu_MyVocs_Adapter_One adapter_one;
	ImageButton btnAddVocs;
	String unitName,fLang,hLang;
	String unitPrefName="";
	
	ListView myVocListView;
	/**
	 * Parallel arrays: index i of both holds the two sides of the same entry, because both are
	 * queried with the same unit name and order state.
	 */
	String[] listItemMyWord;
	String[] listItemFWord;
	SharedPreferences unitOrderPrefs;
	SharedPreferences showInfoCroutonCountPrefs;
	SharedPreferences.Editor myEditor;
	boolean proVersion=false;
	boolean dontStart=false;
	// Set by the first onResume, which follows onCreate directly.
	boolean resumed=false;
	
	//default sorting
	int iOrderState=4;
	
	private MenuDrawer mDrawer;
	private MenuDrawerListAdapter mDrawerListAdapter;
	private ListView mDrawerList;
	/**
	 * Assigned only in the pro branch of setMenuDrawer, which is also the only branch that creates
	 * the drawer listener that reads it.
	 */
	Activity appContext;
	/**
	 * Screen diagonal in inches, written by deviceIsTablet and read by setMenuDrawer to size the
	 * drawer.
	 */
	Double screenSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		//light theme without title bar below API 14
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		setTheme(android.R.style.Theme_Light_NoTitleBar);	
		
		// The theme switch runs before super.onCreate and before any content view exists, so the
		// chosen theme applies to every view inflated later.
		super.onCreate(savedInstanceState);			
		// Order matters: proVersion must be known before setMenuDrawer picks a layout, and
		// deviceIsTablet, evaluated as the argument, stores screenSize before setMenuDrawer reads
		// it.
		checkVersion();
		setMenuDrawer(deviceIsTablet());
		
		// findViewById only finds the button because setMenuDrawer has already set the content
		// view in either branch.
		btnAddVocs=(ImageButton)findViewById(R.id.bAddVocs);
		btnAddVocs.setOnClickListener(this);

		
		final TextView tvHeaderUnit=(TextView)findViewById(R.id.tvHeaderUnit);
		//get data from last activity
		final Bundle extras = getIntent().getExtras();
	    // The unit name is the key for everything below: the preference file name, both word
	    // queries and the language lookups.
	    unitName=extras.getString("stored_UnitName");
		
	    //show Unit header
		tvHeaderUnit.setText(unitName);
		
		unitPrefName=getPrefName(unitName);
		// Each unit gets its own preference file, so every unit remembers its own sort order.
		unitOrderPrefs=getSharedPreferences("VocOrderPrefs_"+unitPrefName,MODE_PRIVATE);
		//get ordering from Prefs
		iOrderState=unitOrderPrefs.getInt("OrderState", 4);
        
		//show crouton help info about context options 
		//show only 3 times
		//declare Count shared Prefs
		showInfoCroutonCountPrefs=getSharedPreferences("showInfoCroutonCountPrefs", MODE_PRIVATE);
	    //get count from prefs
        int iShowCount=showInfoCroutonCountPrefs.getInt("crouton_show_count", 0);
        //show Crouton
		if (iShowCount<=2){ 
			final String myHint=getString(R.string.VocListCroutonInfo);
			// The hint is shown while the stored count is 0, 1 or 2; for example, a count of 2
			// shows it and stores 3, and from then on the check fails.
			AppMsg.makeText(ListMenu_MyVocs.this,myHint, AppMsg.STYLE_BLUE).setLayoutGravity(Gravity.BOTTOM).show();
			//increment countVar
			iShowCount=iShowCount+1;
			myEditor = showInfoCroutonCountPrefs.edit();
            //store new Count to prefs
            myEditor.putInt("crouton_show_count", iShowCount);
            // commit writes synchronously, so the new count is stored before the rest of the setup
            // runs.
            myEditor.commit();
		}
		
				
		
		
		setTitle(getString(R.string.menuOverViewVoc)); 
		getSupportActionBar().setIcon(R.drawable.ic_action_menu_drawer_list);
		
		//Vocdatabase
		SQL_Handle_DBVocData sqlObject1=new SQL_Handle_DBVocData(this);
		// The connection is opened only for the two ordered queries and closed right after; both
		// arrays then live in memory for click handling.
		sqlObject1.open();
	
			//Werte Array listItemMyWord mit Inhalt uebergeben
			listItemMyWord=sqlObject1.getOrderedMyWordList(unitName,iOrderState);
			listItemFWord=sqlObject1.getOrderedFWordList(unitName,iOrderState);
			
	
		
		sqlObject1.close();
		
		SQL_Handle_DBUnit sqlObject=new SQL_Handle_DBUnit(this);
		sqlObject.open();
		
			// fLang is the unit's foreign language and is passed on when adding words; hLang is
			// only handed to the adapter.
			fLang=sqlObject.getFLang(unitName);
			hLang=sqlObject.getHLang(unitName);
			
			sqlObject.close();
			
			//if hLang missing..set to German OR ENGLISH
			if (hLang.length()<2) {

	     		String sLang = Locale.getDefault().getLanguage();				      			
	      		// Example: with a device language of "de", a missing hLang becomes "ger"; any
	      		// other device language gives "uk".
	      		if (sLang.equals("de")) hLang="ger"; else hLang="uk";
	       	}
			
		// Both branches wire the same list view the same way and differ only in the adapter class.
		if (proVersion){	
			//set AdapterList
			myVocListView = (ListView)findViewById(R.id.mylistView1);
		    adapter_pro=new ListMenu_MyVocs_Adapter(this,listItemMyWord,listItemFWord,fLang,hLang);
			myVocListView.setAdapter(adapter_pro);
			myVocListView.setOnItemClickListener(this);
			// Fast scrolling shows a draggable thumb, which helps with long units.
			myVocListView.setFastScrollEnabled(true);
		} else {

			myVocListView = (ListView)findViewById(R.id.mylistView1);
			adapter_one=new ListMenu_MyVocs_Adapter_One(this,listItemMyWord,listItemFWord,fLang,hLang);
			myVocListView.setAdapter(adapter_one);
			myVocListView.setOnItemClickListener(this);
			myVocListView.setFastScrollEnabled(true);

			
		}
		
		
	}
	
	/**
	 * Example: the unit "A/B" gives the preference name "ABACKSLASHB", so
	 * "VocOrderPrefs_ABACKSLASHB" is the file name.
	 */
	private String getPrefName(String unitName){
		//Shared Prefs dont like "/" therefore Strings will be filtered 
		String newPrefName=unitName.replaceAll("/", "BACKSLASH");
		return newPrefName;
		
	}
	
	//clicked Voc list View Item
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
		// position indexes both parallel arrays, so the clicked row yields both words of the same
		// pair.
		String sClickedItem1=listItemMyWord[position];						
		String sClickedItem2=listItemFWord[position];
		
								
		Intent i=new Intent(ListMenu_MyVocs.this,Dialog_Edit_Words.class);
		//write Values into intent
		i.putExtra("word1", sClickedItem1);
		i.putExtra("word2", sClickedItem2);
		i.putExtra("stored_unit",unitName);
		
		// On return from the edit dialog, onResume reruns the setup, so changed words show up in
		// the list.
		startActivityForResult(i,0);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.bAddVocs:
			// The add screen receives the unit name and its foreign language under its own extra
			// keys.
			Intent i=new Intent(ListMenu_MyVocs.this,Menu_AddWords.class);
			i.putExtra("stored_value", unitName);
			i.putExtra("stored_lang", fLang);
			startActivityForResult(i, 0);
			
			break;
		}
		
		
	}
	
	//pro version is detected by the package name
	private void checkVersion(){
	    // Any package name other than the pro one, including this one, leaves proVersion false.
	    if(getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro"))
         proVersion= true;
         else
        	 proVersion= false;
		}
	
	//context order menu
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the pro version gets a sort menu; otherwise the action bar stays empty, but true is
        // still returned.
        if (proVersion){
        SubMenu sub=menu.addSubMenu(getString(R.string.order)).setIcon(R.drawable.abs_sort_listview);
        // Item ids 0 to 5 equal their positions in the submenu, so an id can be stored as the
        // order state and read back as a position.
        sub.add(0,0,0,getString(R.string.order_col1_asc));
        sub.add(0,1,0,getString(R.string.order_col1_desc));
        sub.add(0,2,0,getString(R.string.order_col2_asc));
        sub.add(0,3,0,getString(R.string.order_col2_desc));
        sub.add(0,4,0,getString(R.string.order_date_asc));
        sub.add(0,5,0,getString(R.string.order_date_desc));
        
        // Exclusive checkable group: checking one entry shows it as the single selected sort
        // option.
        sub.setGroupCheckable(0, true, true);
       
        //mark as checked according to Preference entry
        MenuItem tempItem=sub.getItem(iOrderState);
        // Uses iOrderState as a position; this holds because ids and positions coincide.
        tempItem.setChecked(true);
        
        // sub.getItem() is the submenu's own entry in the action bar, not one of its sort options.
        sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); //always show as action
     		
        }
        return true;
    }
	
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		//drawer_start
		if (item.getItemId() == android.R.id.home) {
		     // The home button toggles the drawer; its title matches no sort string, so the code
		     // below does nothing for it.
		     mDrawer.toggleMenu();
		 }
		//drawer_end
		
		int clickedState= item.getItemId();
		String clickedTitle = item.getTitle().toString();
		
		 // A sort entry is recognised by its title, not its id, so ids of other menu items cannot
		 // be mistaken for sort states.
		 if (clickedTitle.equalsIgnoreCase(getString(R.string.order_col1_asc))
				 ||clickedTitle.equalsIgnoreCase(getString(R.string.order_col1_desc))
				 ||clickedTitle.equalsIgnoreCase(getString(R.string.order_col2_asc))
				 ||clickedTitle.equalsIgnoreCase(getString(R.string.order_col2_desc))
				 ||clickedTitle.equalsIgnoreCase(getString(R.string.order_date_asc))
				 ||clickedTitle.equalsIgnoreCase(getString(R.string.order_date_desc))){
		//re-open activity
	        	
	    	//save  Preference of clicked menue item
            myEditor = unitOrderPrefs.edit();
            // The item id (0 to 5) is stored directly as the new order state for this unit.
            myEditor.putInt("OrderState", clickedState);
            myEditor.commit();
		 
		 	// Restarting the activity is how the new order takes effect: the new instance's
		 	// onCreate reads OrderState and queries in that order.
		 	Intent newIntent=new Intent(ListMenu_MyVocs.this,ListMenu_MyVocs.class);
	    	//pass units value to activity
    		newIntent.putExtra("stored_UnitName",unitName);
    			
    		startActivityForResult(newIntent, 0);
    			
    		//Overridefancy transition
    		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    			
    		// finish removes the old instance, so only the re-sorted list remains on the back
    		// stack.
    		finish();
		 }
	    	
       
    
		return true;
}
	
	//drawer_start
	private void setMenuDrawer(boolean tablet) {
		if (proVersion){
		// On tablets the drawer is static and always beside the content; on phones it overlays the
		// content and slides in.
		if (tablet)
		mDrawer=MenuDrawer.attach(this, MenuDrawer.Type.STATIC,Position.START,MenuDrawer.MENU_DRAG_CONTENT);
		else
		mDrawer=MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY);
			

        mDrawer.setContentView(R.layout.listmenu__myvocs);
        
        List<Object> items=new ArrayList<Object>();
        
        // Category entries are headings and untouchable rows; Item entries are the clickable
        // targets.
        items.add(new Category(""));
        
        items.add(new Category("Navigation"));
        
        items.add(new Item(getString(R.string.title_activity_main_menu),R.drawable.menu_drawer_home));
        items.add(new Item(getString(R.string.title_activity_showUnits),R.drawable.menu_drawer_unit_list));
        items.add(new Category(""));
        items.add(new Item(getString(R.string.btnVocBox),R.drawable.menu_drawer_cardbox));
        items.add(new Item(getString(R.string.bStartLeitner),R.drawable.menu_drawer_leitner));
        items.add(new Item(getString(R.string.btnVocTest),R.drawable.menu_drawer_voctest));
       
        mDrawer.setSlideDrawable(R.drawable.ic_navigation_drawer);
        
        mDrawer.setDrawerIndicatorEnabled(true);
        mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
        
        //onCreateDrawer
         mDrawerList = new ListView(this);
         // The adapter renders Category and Item objects as two row types from the same list.
         mDrawerListAdapter = new MenuDrawerListAdapter(items);
        mDrawerList.setAdapter(mDrawerListAdapter);
        
        //set setOnItemClickListener
        mDrawerList.setOnItemClickListener(mItemClickListener);
        
        mDrawer.setDropShadowEnabled(false);
        
        // The drawer's menu view is this plain ListView built in code, not an inflated layout.
        mDrawer.setMenuView(mDrawerList);
        
        appContext=this;
        
    	// Example: a diagonal of 7.09 inches lies between 6.5 and 8.5, so the menu is set to 240;
    	// larger tablets keep the default size.
    	if (screenSize>6.5 && screenSize<8.5)
            mDrawer.setMenuSize(240);
        
        } else { //old view if proVersion is false
            // Without the pro version there is no drawer; mDrawer, mDrawerList and appContext stay
            // null.
            setContentView(R.layout.listmenu__myvocs);
        }
	}
	/**
	 * Position of the last clicked drawer row; -1 means none, so no row is marked active at first.
	 */
	private int mActivePosition = -1;

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	mActivePosition = position;
            mDrawer.setActiveView(view, position);
            // Every row built by the drawer adapter is a TextView, so the cast holds, and the
            // row's text decides the action.
            String text = ((TextView) view).getText().toString();
		
		
			if (text.equals(getString(R.string.title_activity_main_menu))) {			
					
				Intent i = new Intent(appContext,Menu_Main.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i, 0);	
					
				} else if (text.equals(getString(R.string.btnShowVocList))) {			
					
					Intent i = new Intent(appContext,ListMenu_MyVocs.class);
					i.putExtra("stored_UnitName", unitName);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(i, 0);
					
					
					
			} else if (text.equals(getString(R.string.btnVocBox))) {
					
				//check item_count
				SQL_Handle_DBVocData sqlObject=new SQL_Handle_DBVocData(appContext);
				sqlObject.open();
				// The word count is read before opening the exercise; a unit with no words gets an
				// orange message instead.
				final int iwordCount=sqlObject.getWordCount(unitName);
				sqlObject.close();
					
				if (iwordCount>0){
					//excercize selected
					Intent myIntent = new Intent(appContext, Dialog_Before_Excercise.class);
					myIntent.putExtra("stored_UnitName",unitName);
					myIntent.putExtra("stored_count","1");
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(myIntent, 0);
					
				} else {		
					final String text1=getString(R.string.exeptExcercize1);
					final String text2=getString(R.string.exeptExcercize2);
					// The message places the unit name between two fixed text parts.
					AppMsg.makeText(appContext,text1+unitName+text2, AppMsg.STYLE_ORANGE).show();
				} 


			} else if (text.equals(getString(R.string.bStartLeitner))) {	
					
					//check item_count
					SQL_Handle_DBVocData sqlObject2=new SQL_Handle_DBVocData(appContext);
					sqlObject2.open();
					// Same empty-unit check as above, guarding the Leitner exercise instead.
					final int iwordCount2=sqlObject2.getWordCount(unitName);
					sqlObject2.close();
						
					if (iwordCount2>0){
						//excercize selected
						Intent myIntent = new Intent(appContext, Dialog_Before_Leitner.class);
						myIntent.putExtra("stored_UnitName",unitName);
						myIntent.putExtra("stored_count","1");
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivityForResult(myIntent, 0);
									
					} else {		
						final String text1=getString(R.string.exeptExcercize1);
						final String text2=getString(R.string.exeptExcercize2);
						AppMsg.makeText(appContext,text1+unitName+text2, AppMsg.STYLE_ORANGE).show();
					} 	

					


			
			} else if (text.equals(getString(R.string.btnVocTest))) {
				
				
				//Vocabulary Test 
				try{

					//clear Status during vocabulary Test
					SQL_Handle_DBVocData sqlHelper=new SQL_Handle_DBVocData(appContext);
					sqlHelper.open();
					
					// Clears the stored test state (row status, temporary ids, user inputs, error
					// counts, switch status) before a new test.
					sqlHelper.deleteRowStatus();
					sqlHelper.deleteTempRowIds();
					sqlHelper.deleteUserInputs();
					sqlHelper.deleteTempErrorCount();
					sqlHelper.deleteSwitchStatus();
					
					sqlHelper.close();
					
					
					//check if number of items in list>=5 if not show message
					SQL_Handle_DBVocData sqlHelper3=new SQL_Handle_DBVocData(appContext);
					sqlHelper3.open();
					
					int iWordCount=sqlHelper3.getWordCount(unitName);
					
					sqlHelper3.close();
					
					// The test needs at least five words; for example, a unit of 3 words shows a
					// message that includes the count 3 and sets dontStart.
					if (iWordCount<5){
						//set Strings
						final String text1=getString(R.string.exeptVocTest1);
						final String text2=getString(R.string.exeptVocTest2);
						final String text3=getString(R.string.exeptVocTest3);
						
						AppMsg.makeText(appContext,text1+unitName+text2+iWordCount+text3, AppMsg.STYLE_ORANGE).show();
						
						dontStart=true;
					}	
					
				}catch (SQLException e){
					
					String errorMsg=e.toString();
					
					Dialog d=new Dialog(appContext);
					d.setTitle("SQLite Error");
					TextView tv=new TextView(appContext);
					tv.setText(errorMsg);
					
					d.setContentView(tv);
					d.show();
					dontStart=true;
				} finally {
					// The finally block also runs after an SQL error, which sets dontStart, so the
					// test starts only when the word count check passed.
					if (!dontStart){
						
					Intent myIntent = new Intent(appContext, Dialog_StartVocTest.class);
					//unit
					myIntent.putExtra("stored_UnitName",unitName);
					//single unit test
					myIntent.putExtra("multiUnitTest", false);
						
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivityForResult(myIntent, 0);
					
					}
				}	
				
				
				
				
				
				
			} else if (text.equals(getString(R.string.title_activity_showUnits))) {												
			
			//--> show Units
				Intent myIntent = new Intent(appContext, ListMenu_MyUnits.class);
				// finish here and the finish at the end of the method both close this activity
				// after opening the unit list.
				startActivityForResult(myIntent, 0);
				finish();
			
			}
		
		//close drawer after click
		mDrawer.closeMenu();	
		//close activity after clicking another ListItem
		finish();
        }
		
    };

    

	/**
	 * A drawer heading; an empty title gives a spacer row.
	 */
	private static class Category {

        String mTitle;

        Category(String title) {
            mTitle = title;
        }

    }

    /**
     * A clickable drawer row: a title with an icon on its left.
     */
    private static class Item {

        String mTitle;
        int mIconRes;

        Item(String title, int iconRes) {
            mTitle = title;
            mIconRes = iconRes;
        }

    }

   /**
    * Inner class, so it can use the activity's layout inflater and the current mDrawer.
    */
   private class MenuDrawerListAdapter extends BaseAdapter {

        private List<Object> mItems;
        MenuDrawerListAdapter(List<Object> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Two view types keep ListView from handing a category row to an item row for reuse,
            // and the reverse.
            return getItem(position) instanceof Item ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only Item rows are clickable; areAllItemsEnabled returning false makes ListView ask
            // this per row.
            return getItem(position) instanceof Item;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            Object item = getItem(position);
            // A recycled convertView is reused as is, because its type always matches the row's
            // type.
            if (item instanceof Category) {
                if (v == null) {
                    v = getLayoutInflater().inflate(R.layout.menu_row_category, parent, false);
                }
                ((TextView) v).setText(((Category) item).mTitle);
            } else {
                if (v == null) {
                    v = getLayoutInflater().inflate(R.layout.menu_row_item, parent, false);
                }
                TextView tv = (TextView) v;
                tv.setText(((Item) item).mTitle);
                tv.setCompoundDrawablesWithIntrinsicBounds(((Item) item).mIconRes, 0, 0, 0);
            }
            // Tags each row with its position so the drawer library can match the active row to
            // its view.
            v.setTag(R.id.mdActiveViewPosition, position);
            // Rows rebuilt while scrolling get marked active again when they hold the last clicked
            // position.
            if (position == mActivePosition) {
                mDrawer.setActiveView(v, position);
            }
            return v;
        }
    }
    
    /* 
     * Determining if screen size is tablet or not 
     */
    public boolean deviceIsTablet() {
        boolean isTablet = false;
        //store screen size for Drawer
        double screenDiagonal = 0;
        
        try {
        	
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Pixels divided by dots per inch gives inches; for example, 1280 by 800 pixels at 213
            // dpi is about 6.01 by 3.76 inches, a diagonal of about 7.09, so the device counts as
            // a tablet.
            float screenWidth = dm.widthPixels / dm.xdpi;
            float screenHeight = dm.heightPixels / dm.ydpi;
            double size = Math.sqrt(Math.pow(screenWidth, 2)
                    + Math.pow(screenHeight, 2));
            
            screenDiagonal=size;
            screenSize=size;
               
                                    
        } catch (Throwable t) {
        }
        // If measuring throws, screenDiagonal stays 0 and the device is treated as a phone.
        if (screenDiagonal >= 6.5) {
                isTablet = true;
        } 
        return isTablet;
    }
    
	@Override
    protected void onResume() {
            // The empty bundle stands for no saved state; getIntent still carries the unit name,
            // so the setup can run again.
            super.onResume();
            
            //for correct re-drawing of Drawer
            Bundle tmp=new Bundle();
            // Runs the whole setup again on every later resume so the drawer is redrawn and the
            // list shows the words changed meanwhile. The first resume follows onCreate, which has
            // just run, so on a start the setup and the hint showing count once.
            if (resumed) this.onCreate(tmp);
            resumed=true;
    }
	
	
	
    //drawer_end

	
}
