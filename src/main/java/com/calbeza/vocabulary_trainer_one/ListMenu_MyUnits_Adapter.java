/*
 * Fills an Android list with one row per unit, reading a title, count, description and language
 * code from four parallel arrays at the same position. The constructor stores the arrays and gets
 * a layout inflater from the activity. getCount sizes the list by the title array. getView
 * inflates a row only when no recycled view is given, caches its child views in a ViewHolder kept
 * as the view's tag, and then rewrites the texts and flag image for the requested position.
 */
package com.calbeza.vocabulary_trainer_one;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class  ListMenu_MyUnits_Adapter extends BaseAdapter {

    public Activity context;
    public String[] title;
    public String[] description;
    public String[] lang;
    public String[] count;
    public LayoutInflater inflater;

    public ListMenu_MyUnits_Adapter(Activity context, String[] listTitle, String[] listDesc, String[] listLNG, String[] listCount){

        this.context=context;
        this.title=listTitle;
        this.description=listDesc;
        this.lang = listLNG;
        this.count = listCount;
        // Fetched once here and reused by getView for every newly inflated row.
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Only the title array decides the row count, so the description, language and count
        // arrays must be at least as long, or getView throws ArrayIndexOutOfBoundsException for
        // the extra positions.
        return title.length;

    }

    @Override
    public Object getItem(int position) {
        // Every position yields null, so a caller asking the adapter for an item gets no row data
        // back.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent){
        ViewHolder holder;
        // A null view means the list has no row to recycle, so children are looked up once and
        // kept in the holder instead of searched on each scroll.
        if(view==null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listmenu__row_myunits, null);
            holder.imgViewLogo = (ImageView) view.findViewById(R.id.imgViewLogo);
            holder.imgViewBulb = (ImageView) view.findViewById(R.id.imgViewBulb);
            holder.txtViewTitle = (TextView) view.findViewById(R.id.txtViewTitle);
            holder.txtViewCount = (TextView) view.findViewById(R.id.txtViewVocCount);
            holder.txtViewDescription = (TextView) view.findViewById(R.id.txtViewDescription);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // A recycled row still shows the previous position's values, so all three texts and the
        // logo are set on every call.
        holder.txtViewTitle.setText(title[position]);
        holder.txtViewCount.setText(count[position]);
        holder.txtViewDescription.setText(description[position]);


        // Each code may be a short name or a numeric string, and the first matching branch wins;
        // for example "ger" and "1" both select icon_ger. Any code matching no branch, such as
        // "12", falls back to icon_uk. A null entry throws NullPointerException, since equals is
        // called on it.
        if (lang[position].equals("uk") || lang[position].equals("0")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_uk);
        } else if (lang[position].equals("usa")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_usa);
        } else if (lang[position].equals("chn")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_chn);
        } else if (lang[position].equals("ger") || lang[position].equals("1")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_ger);
        } else if (lang[position].equals("den") || lang[position].equals("2")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_den);
        } else if (lang[position].equals("fin")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_fin);
        } else if (lang[position].equals("fra") || lang[position].equals("3")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_fra);
        } else if (lang[position].equals("gre") || lang[position].equals("4")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_gre);
        } else if (lang[position].equals("heb")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_heb);
        } else if (lang[position].equals("hun")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_hun);
        } else if (lang[position].equals("ita") || lang[position].equals("5")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_ita);
        } else if (lang[position].equals("ned") || lang[position].equals("6")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_ned);
        } else if (lang[position].equals("jap")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_jap);
        } else if (lang[position].equals("lat")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_lat2);
        } else if (lang[position].equals("nor")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_nor);
        } else if (lang[position].equals("pol") || lang[position].equals("7")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_pol);
        } else if (lang[position].equals("por") || lang[position].equals("8")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_por);
        } else if (lang[position].equals("rom")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_rom);
        } else if (lang[position].equals("rus") || lang[position].equals("9")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_rus);
        }

        else if (lang[position].equals("esp") || lang[position].equals("10")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_esp);
        }

        else if (lang[position].equals("cze")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_cze);
        }
        else if (lang[position].equals("tur") || lang[position].equals("11")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_tur);
        }
        else if (lang[position].equals("swe")) {
            holder.imgViewLogo.setImageResource(R.drawable.icon_swe);
        }


        else{holder.imgViewLogo.setImageResource(R.drawable.icon_uk);}

        return view;
    }

    /**
     * Static so that it holds no reference to the adapter. One instance is created per inflated
     * row, and it lives as that view's tag for as long as the view is reused.
     */
    public static class ViewHolder {
        ImageView imgViewLogo;
        ImageView imgViewBulb;
        TextView txtViewTitle;
        TextView txtViewCount;
        TextView txtViewDescription;
    }

}
