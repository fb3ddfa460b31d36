/*
 * Binds file-explorer entries to list rows built from the layout given to the constructor. Each
 * row shows an icon found by drawable name, plus the item's name, data and date. The adapter keeps
 * its own reference to the list it was given, and both getItem and getView read from that list.
 */
package com.calbeza.vocabulary_trainer_one;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FileExplorer_ArrayAdapter extends ArrayAdapter<FileExplorer_Item>{

    private Context c;
    private int id;
    private List<FileExplorer_Item>items;
        
    public FileExplorer_ArrayAdapter(Context context, int textViewResourceId,
                    List<FileExplorer_Item> objects) {
            super(context, textViewResourceId, objects);
            c = context;
            // Despite its name, this id is inflated as the whole row layout in getView.
            id = textViewResourceId;
            items = objects;
            
}
    /**
     * Reads the adapter's own list directly, so positions match the list passed to the
     * constructor.
     */
    public FileExplorer_Item getItem(int i)
     {
             return items.get(i);
     }
    
    
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is and only its contents are replaced; a new row is
            // inflated only when none is given.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(id, null);
                }

            final FileExplorer_Item explorerItem = items.get(position);
            
            if (explorerItem != null) {
            	        
                    TextView t1 = (TextView) v.findViewById(R.id.TextView01);
                    TextView t2 = (TextView) v.findViewById(R.id.TextView02);
                    TextView t3 = (TextView) v.findViewById(R.id.TextViewDate);
                    ImageView myImageView = (ImageView) v.findViewById(R.id.explorerIcon);

                    // getImage must name an existing drawable; an image name n becomes
                    // "drawable/n" and is resolved in this package, and if no such drawable exists
                    // getIdentifier returns 0, which getDrawable rejects by throwing.
                    String uri = "drawable/"+explorerItem.getImage();
    				int imageResource = c.getResources().getIdentifier(uri, null, c.getPackageName());
    				Drawable myImage = c.getResources().getDrawable(imageResource);
    				
    				myImageView.setImageDrawable(myImage);
    				
                    
                    
                    // The null checks let row layouts leave out any of the three text views.
                    if(t1!=null)
                            t1.setText(explorerItem.getName());
                    if(t2!=null)
                            t2.setText(explorerItem.getData());
                    if(t3!=null)
                        t3.setText(explorerItem.getDate());
            }
            return v;
    }
}
