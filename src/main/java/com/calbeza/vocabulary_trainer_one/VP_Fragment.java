/*
 * Shows a pair of words on one fragment page: newInstance stores both strings in the argument
 * Bundle, and onCreateView reads them back and writes them into two TextViews of the inflated
 * layout.
 */
package com.calbeza.vocabulary_trainer_one;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class VP_Fragment extends Fragment {

	public static final VP_Fragment newInstance(String word1,String word2)
	{
	    VP_Fragment f = new VP_Fragment();
	    // Keeping the words in the arguments rather than in fields lets the framework restore them
	    // when it recreates the fragment.
	    Bundle bdl = new Bundle(1);
	    bdl.putString("WORD1", word1);
	    bdl.putString("WORD2", word2);
	    f.setArguments(bdl);
	    return f;
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
				Bundle savedInstanceState) {
    	String word1 = getArguments().getString("WORD1");
    	String word2 = getArguments().getString("WORD2");

		View v = inflater.inflate(R.layout.vp_fragment, container, false);
		TextView tvWord1 = (TextView) v.findViewById(R.id.tvVPWord1);
		TextView tvWord2 = (TextView) v.findViewById(R.id.tvVPWord2);
		tvWord1.setText(word1);
		tvWord2.setText(word2);
		
		return v;
		}
	
}
