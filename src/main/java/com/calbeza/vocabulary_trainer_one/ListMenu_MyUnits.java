/*
 * Lists the user's units in a saved sort order, each with its date, language and vocabulary count,
 * and opens Dialog_UnitsOptions for the unit that is tapped. When the package name is the pro one,
 * a sort submenu and a side menu drawer are added. The sort choice is kept in the "UnitOrderPrefs"
 * preferences as an index from 0 to 5, and it is used both to load the lists and to tick the
 * matching submenu entry. Choosing a new order saves it and restarts the activity. A one-time hint
 * is shown on the first visit when only the two demo units exist.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.devspark.appmsg.AppMsg;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class ListMenu_MyUnits extends SherlockActivity implements AdapterView.OnItemClickListener
{
	String[] listItem, listCount, dates, listLNG;
	SharedPreferences unitOrderPrefs;
	SharedPreferences.Editor myEditor;
	SharedPreferences showUnitInfoCroutonPrefs;
	ListMenu_MyUnits_Adapter adapter;
	ListView myUnitListView;
	/**
	 * Sort index 0 to 5; it equals the submenu item ids, so it both selects the query order and
	 * the ticked submenu entry. Default 2 is date ascending.
	 */
	int iOrderState = 2;
	//Menu Drawer ----------------------------------------
	Activity appContext;
	boolean proVersion = false;
	private MenuDrawer mDrawer;
	private MenuDrawerListAdapter mDrawerListAdapter;
	private ListView mDrawerList;
	private int mActivePosition = -1;
	/**
	 * Screen diagonal in inches; set only by deviceIsTablet and read in setMenuDrawer.
	 */
	Double screenSize;
	//----------------------------------------------------


	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			setTheme(android.R.style.Theme_Light_NoTitleBar);
		super.onCreate(savedInstanceState);
		checkVersion();
		// checkVersion must run first because setMenuDrawer depends on proVersion. deviceIsTablet
		// is evaluated as the argument before setMenuDrawer runs, so screenSize is set when it is
		// read there. setMenuDrawer also sets the content view, which findViewById below needs.
		setMenuDrawer(deviceIsTablet());//true if device is a tablet else false
		unitOrderPrefs = getSharedPreferences("UnitOrderPrefs", MODE_PRIVATE);
		iOrderState = unitOrderPrefs.getInt("OrderState", 2);
		showUnitInfoCroutonPrefs = getSharedPreferences("showUnitInfoCroutonPrefs", MODE_PRIVATE);
		// Times the hint logic has run; it is raised to 1 on the first visit, so the block below
		// runs only once.
		int iShowCount = showUnitInfoCroutonPrefs.getInt("iShowCount", 0);

		SQL_Handle_DBUnit sqlObject = new SQL_Handle_DBUnit(this);
		sqlObject.open();
		listItem = sqlObject.getOrderedUnitList(iOrderState);
		listLNG = sqlObject.getOrderedLnglist(iOrderState);
		dates = sqlObject.getOrderedUnitDateArray(iOrderState);
		sqlObject.close();
		
		setTitle(getString(R.string.menuOverView));
		getSupportActionBar().setIcon(R.drawable.ic_action_unit_list);
		/*********************
		 * List Number of Concepts (Vocabulary)
		 *********************/
		if (listItem.length > 0){
			SQL_Handle_DBVocData sqlHelper = new SQL_Handle_DBVocData(this);
			sqlHelper.open();
			listCount = sqlHelper.getCountList(listItem, " " + getString(R.string.vocsTotal));
			sqlHelper.close();
		}
		myUnitListView = (ListView) findViewById(R.id.mylistView1);
		adapter = new ListMenu_MyUnits_Adapter(this, listItem, dates, listLNG, listCount);
		myUnitListView.setAdapter(adapter);
		myUnitListView.setOnItemClickListener(this);
		/*********************
		 * End: List Number of Concepts (Vocabulary)
		 *********************/
		/*************
		 * Info Crouton - show only first time
		 * and only if the user has just the two demo units
		 *************/
		SQL_Handle_DBUnit sqlObject3 = new SQL_Handle_DBUnit(this);
		sqlObject3.open();
		int iUnitCount = sqlObject3.getUnitCount();
		sqlObject3.close();
		// iUnitCount is checked first, so the first two list entries are compared only when
		// exactly two units exist.
		if (iShowCount < 1){
			if (iUnitCount == 2 && listItem[0].equals(getString(R.string.demoUnit1Name)) && listItem[1].equals(getString(R.string.demoUnit2Name))){
				AppMsg.makeText(this, getString(R.string.UnitListCroutonInfo), AppMsg.STYLE_BLUE_LONG).setLayoutGravity(Gravity.BOTTOM).show();
			}
			iShowCount++;
			myEditor = showUnitInfoCroutonPrefs.edit();
			myEditor.putInt("iShowCount", iShowCount);
			myEditor.commit();
		}
		/*************
		 * Info Crouton
		 *************/
	}


	// click on unit of List_MyUnits (myUnitsListView)
	@Override
	public void onItemClick(AdapterView<?> myAdapter, View myView, int itemPassed, long l)
	{
		// The position indexes listItem, which is in the same order as the adapter's data.
		String sClickedItem = listItem[itemPassed];
		Intent i = new Intent(this, Dialog_UnitsOptions.class);
		i.putExtra("stored_value", sClickedItem);
		startActivityForResult(i, 0);
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		//Add menu item(s) to the action bar if proVersion
		if (proVersion){
			SubMenu sub = menu.addSubMenu(getString(R.string.order)).setIcon(R.drawable.abs_sort_listview);
			sub.add(0, 0, 0, getString(R.string.order_name_asc));//groupId, itemId, order, title
			sub.add(0, 1, 0, getString(R.string.order_name_desc));
			sub.add(0, 2, 0, getString(R.string.order_date_asc));
			sub.add(0, 3, 0, getString(R.string.order_date_desc));
			sub.add(0, 4, 0, getString(R.string.order_lang_asc));
			sub.add(0, 5, 0, getString(R.string.order_lang_desc));
			sub.setGroupCheckable(0, true, true);
			// getItem(iOrderState) picks by position, which matches because items were added with
			// ids 0 to 5 in order.
			MenuItem tempItem = sub.getItem(iOrderState);
			tempItem.setChecked(true);
			sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem i) {
		// The home button toggles the drawer; mDrawer exists only in pro builds.
		if (i.getItemId() == android.R.id.home) {
			mDrawer.toggleMenu();
		}
		//ordering list while MenuItem checked
		int clickedState = i.getItemId();
		String clickedTitle = i.getTitle().toString();
		// Matching by title keeps the home button and other items from being stored as an order
		// state.
		if (clickedTitle.equalsIgnoreCase(getString(R.string.order_name_desc))
				|| clickedTitle.equalsIgnoreCase(getString(R.string.order_name_asc))
				|| clickedTitle.equalsIgnoreCase(getString(R.string.order_date_desc))
				|| clickedTitle.equalsIgnoreCase(getString(R.string.order_date_asc))
				|| clickedTitle.equalsIgnoreCase(getString(R.string.order_lang_desc))
				|| clickedTitle.equalsIgnoreCase(getString(R.string.order_lang_asc))){
			myEditor = unitOrderPrefs.edit();
			myEditor.putInt("OrderState", clickedState);
			myEditor.commit();
			// Restarting the activity reloads all lists with the new order; finish removes the old
			// copy.
			Intent myIntent = new Intent(this, ListMenu_MyUnits.class);
			startActivityForResult(myIntent, 0);
			overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			finish();
		}
		return true;
	}



/******************************************************
 * Multi-Layout / Version
 * Menu Drawer (Pro Version)
 */
	private void checkVersion() {
		// Pro mode depends only on the package name.
		if (this.getApplicationContext().getPackageName().equals("com.calbeza.vocabulary_trainer_pro"))
			proVersion = true;
	}

	private void setMenuDrawer(boolean tablet){
		if (proVersion){
			// Tablets get a drawer that stays open beside the content; other devices get one that
			// slides over it.
			if (tablet){
				mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.STATIC, Position.START, MenuDrawer.MENU_DRAG_CONTENT);
			}
			else{
				mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY);
			}
			mDrawer.setContentView(R.layout.listmenu__myunits);
			//MenuDrawer.Item(Title, Ressource.Drawable)
			List<Object> items = new ArrayList<Object>();
			// Empty categories act as spacer rows; the names that follow are section headings.
			items.add(new Category(""));
			items.add(new Category("Navigation"));
			items.add(new Item(getString(R.string.title_activity_main_menu), R.drawable.menu_drawer_home)); 
			items.add(new Category(""));
			items.add(new Category("Multi-Unit"));
			items.add(new Item(getString(R.string.btnVocTest), R.drawable.menu_drawer_voctest));
			mDrawer.setSlideDrawable(R.drawable.ic_navigation_drawer);
			mDrawer.setDrawerIndicatorEnabled(true);
			mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
			mDrawerList = new ListView(this);
			mDrawerListAdapter = new MenuDrawerListAdapter(items);
			mDrawerList.setAdapter(mDrawerListAdapter);
			mDrawerList.setOnItemClickListener(mItemClickListener);
			mDrawer.setDropShadowEnabled(false);
			mDrawer.setMenuView(mDrawerList);
			appContext = this;
			// Devices between 6.5 and 8.5 inches get a fixed menu width of 240.
			if (screenSize > 6.5 && screenSize < 8.5)
				mDrawer.setMenuSize(240);
		}
		else{
			setContentView(R.layout.listmenu__myunits);
		}
	}

	// Initialize on ItemClickListener (ListView)

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Category rows are disabled in the adapter, so only Item rows arrive here and the
			// text compare picks the action.
			mActivePosition = position;
			mDrawer.setActiveView(view, position);
			String item = ((TextView) view).getText().toString();
			if (item.equals(getString(R.string.title_activity_main_menu))){
				Intent i = new Intent(appContext, Menu_Main.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivityForResult(i, 0);
				finish();
			}
			else if (item.equals(getString(R.string.btnVocTest))){
				Intent myIntent = new Intent(ListMenu_MyUnits.this.appContext, ListMenu_MultipleVoctest.class);
				startActivityForResult(myIntent, 0);
			}
			mDrawer.closeMenu();
		}
	};

	private static class Item {
		String mTitle;
		int mIconRes;
		Item(String title, int iconRes) {
			mTitle = title;
			mIconRes = iconRes;
		}
	}

	private static class Category {
		String mTitle;
		Category(String title) {
			mTitle = title;
		}
	}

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
			// Two view types keep recycled category and item rows apart, so the casts in getView
			// match the layout.
			return getItem(position) instanceof Item ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public boolean isEnabled(int position) {
			// Categories are headings and cannot be clicked.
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
			if (item instanceof Category) {
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.menu_row_category, parent, false);
				}
				((TextView) v).setText(((Category) item).mTitle);
			} 
			else {
				if (v == null) {
					v = getLayoutInflater().inflate(R.layout.menu_row_item, parent, false);
				}
				TextView tv = (TextView) v;
				tv.setText(((Item) item).mTitle);
				// Menu Item Icons
				tv.setCompoundDrawablesWithIntrinsicBounds(((Item) item).mIconRes, 0, 0, 0);
			}
			// The tag and the active-position check mark the chosen row again when it is redrawn.
			v.setTag(R.id.mdActiveViewPosition, position);
			if (position == mActivePosition) {
				mDrawer.setActiveView(v, position);
			}
			return v;
		}
	}// end MenuDrawerListAdapter


/**
 * measure screen size
 * @return true if screen size >= 6.5 inch else false
 */
	public boolean deviceIsTablet(){
		double size = 0;
		try{
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Pixels divided by dots per inch give inches. For example, 1280×800 at 160 dpi gives
			// 8×5 inches, a diagonal of about 9.4, so it counts as a tablet.
			float screenWidth  = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			size = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
			screenSize = size;
		} catch(Throwable t){ 
		}
		// If the metrics throw, size stays 0 and the device counts as a phone.
		boolean isTablet = (size >= 6.5);
		return isTablet;
	}

}
