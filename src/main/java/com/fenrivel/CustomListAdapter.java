/*
 * Turns each pipe-separated record of the adapter's array into a list row showing two entries side
 * by side: the left from fields 0 to 7 and the right from fields 9 to 15, with field 8 never read.
 * getView splits the record, sets the texts, picks compound icons from numeric and coded fields,
 * then looks up two image drawables by name. Those names get a suffix read from the "UserInfo"
 * preferences. A record with no separator is shown as plain text in the first view only, and each
 * call builds a fresh row, so nothing is kept between rows.
 */
package com.fenrivel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListAdapter extends ArrayAdapter<String> {

	private final Activity context;
	/**
	 * The same array is handed to ArrayAdapter, so the row count is its length and the positions
	 * passed to getView index it directly.
	 */
	private final String[] itemname;

	public CustomListAdapter(Activity context, String[] itemname) {
		super(context, R.layout.list1, itemname);
		this.context = context;
		this.itemname = itemname;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// The recycled view argument is never reused, so each call inflates list1 anew; with a
		// null parent, the layout attributes of the XML root are not applied.
		View rowView = inflater.inflate(R.layout.list1, null, true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.ltext1);
		TextView txtTitle1 = (TextView) rowView.findViewById(R.id.ltext2);
		TextView txtTitle2 = (TextView) rowView.findViewById(R.id.ltext3);
		TextView txtTitle3 = (TextView) rowView.findViewById(R.id.ltext4);

		TextView rtxtTitle = (TextView) rowView.findViewById(R.id.ltext11);
		TextView rtxtTitle1 = (TextView) rowView.findViewById(R.id.ltext21);
		TextView rtxtTitle2 = (TextView) rowView.findViewById(R.id.ltext31);
		TextView rtxtTitle3 = (TextView) rowView.findViewById(R.id.ltext41);

		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.limageView1);
		ImageView rimageView = (ImageView) rowView.findViewById(R.id.limageView11);

		
		// split takes a regex, so the pipe must be escaped. The limit -1 keeps trailing empty
		// fields, so "a|b||" gives 4 fields. Any record with a separator must still reach index 15.
		String[] all1 = itemname[position].split("\\|", -1);
		// Exactly one field means no separator was present, and such records take the else branch;
		// this includes the empty string, which splits to a single empty field.
		if (all1.length!=1){
		txtTitle.setText(all1[0] );
		txtTitle1.setText(all1[2] );
		// Fields 4 and 12 have every occurrence of "sanse" replaced by "șanse" before display.
		txtTitle2.setText(all1[4].replace("sanse", "șanse"));

		txtTitle3.setText(all1[6] );
		
		rtxtTitle1.setText(all1[10] );
		rtxtTitle2.setText(all1[12].replace("sanse", "șanse"));

		rtxtTitle3.setText(all1[14] );


		// Fields 3 and 11 choose the base icon for the second text of each half; fields 5 and 13
		// may later replace it.
		String catpre=all1[3];
		String rcatpre=all1[11];
		String catsnow=all1[5];
		String rcatsnow=all1[13];
		int nr1;
		int nr2;

		// Empty text counts as 0, but only the string "0" selects umbrela0, so an empty field gets
		// no icon from the chain below. Any other non-numeric text makes parseInt throw
		// NumberFormatException out of getView.
		if (catpre.equals("")){
			nr1=0;
		}
		else{
			 nr1 = Integer.parseInt(catpre);
		}
		if (rcatpre.equals("")){
			nr2=0;
		}
		else{
			 nr2 = Integer.parseInt(rcatpre);
		}
		// The parsed value maps as follows: "0" gives umbrela0, "1" gives umbrela1, 2–4 umbrela2,
		// 5–10 umbrela3, 11–15 umbrela4, and above 15 umbrela5; negatives match nothing. For "7",
		// only 4 < 7 ≤ 10 holds, giving umbrela3. The ranges don't overlap, so at most one test
		// fires.
		if (catpre.equals("0")){
			txtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela0, 0, 0, 0);
			}
		if (catpre.equals("1")){
			txtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela1, 0, 0, 0);
		}
		if (nr1>1 && nr1<=4){
			txtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela2, 0, 0, 0);
		}
		if (nr1>4 && nr1<=10){
			txtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela3, 0, 0, 0);
		}
		if (nr1>10 && nr1<=15){
			txtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela4, 0, 0, 0);
		}
		if (nr1>15){
			txtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela5, 0, 0, 0);
		}
		
		
		// The same ranges apply to the right half, driven by field 11 through nr2.
		if (rcatpre.equals("0")){
			rtxtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela0, 0, 0, 0);
			}
		if (rcatpre.equals("1")){
			rtxtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela1, 0, 0, 0);
		}
		if (nr2>1 && nr2<=4){
			rtxtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela2, 0, 0, 0);
		}
		if (nr2>4 && nr2<=10){
			rtxtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela3, 0, 0, 0);
		}
		if (nr2>10 && nr2<=15){
			rtxtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela4, 0, 0, 0);
		}
		if (nr2>15){
			rtxtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.umbrela5, 0, 0, 0);
		}
			
		
		

		
		// This runs after the range chains, so it replaces whatever icon they set: field 3 "7"
		// with field 5 "1.5" ends on fumbrela. Only the exact texts "0.0" and "" keep the earlier
		// icon, so "0" or "0.00" still switch to fumbrela.
		if (!catsnow.equals("0.0")&&!catsnow.equals("")){
			txtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fumbrela, 0, 0, 0);
		}		

		if (!rcatsnow.equals("0.0")&&!rcatsnow.equals("")){
			rtxtTitle2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fumbrela, 0, 0, 0);
		}	
		
		// Field 7 is matched against a fixed set of codes, and several codes share one icon; for
		// example, "N", "nord" and "NNE" all give icon_n. A code outside the list, or in different
		// case, leaves the third text without an icon, and the exact comparisons mean at most one
		// test fires.
		if (all1[7].equals("N")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_n, 0, 0, 0);}
		if (all1[7].equals("nord")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_n, 0, 0, 0);}
		if (all1[7].equals("NNE")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_n, 0, 0, 0);}
		if (all1[7].equals("E")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_e, 0, 0, 0);}

		if (all1[7].equals("est")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_e, 0, 0, 0);}
		if (all1[7].equals("ESE")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_e, 0, 0, 0);}
		if (all1[7].equals("NE")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ne, 0, 0, 0);}
		if (all1[7].equals("ENE")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ne, 0, 0, 0);}
		if (all1[7].equals("NV")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_nv, 0, 0, 0);}

		if (all1[7].equals("NNV")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_nv, 0, 0, 0);}
		if (all1[7].equals("S")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_s, 0, 0, 0);}
		if (all1[7].equals("SSV")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_s, 0, 0, 0);}
		if (all1[7].equals("sud")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_s, 0, 0, 0);}

		if (all1[7].equals("SE")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_se, 0, 0, 0);}	
		if (all1[7].equals("SSE")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_se, 0, 0, 0);}	
		if (all1[7].equals("SV")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sv, 0, 0, 0);}	
		if (all1[7].equals("VSV")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sv, 0, 0, 0);}

		if (all1[7].equals("V")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_v, 0, 0, 0);}		
		if (all1[7].equals("vest")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_v, 0, 0, 0);}		
		if (all1[7].equals("VNV")){
			txtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_v, 0, 0, 0);}	
		
		
		// The same code table is used for the right half, read from field 15.
		if (all1[15].equals("N")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_n, 0, 0, 0);}
		if (all1[15].equals("nord")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_n, 0, 0, 0);}
		if (all1[15].equals("NNE")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_n, 0, 0, 0);}
		if (all1[15].equals("E")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_e, 0, 0, 0);}

		if (all1[15].equals("est")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_e, 0, 0, 0);}
		if (all1[15].equals("ESE")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_e, 0, 0, 0);}
		if (all1[15].equals("NE")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ne, 0, 0, 0);}
		if (all1[15].equals("ENE")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ne, 0, 0, 0);}
		if (all1[15].equals("NV")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_nv, 0, 0, 0);}

		if (all1[15].equals("NNV")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_nv, 0, 0, 0);}
		if (all1[15].equals("S")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_s, 0, 0, 0);}
		if (all1[15].equals("SSV")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_s, 0, 0, 0);}
		if (all1[15].equals("sud")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_s, 0, 0, 0);}

		if (all1[15].equals("SE")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_se, 0, 0, 0);}	
		if (all1[15].equals("SSE")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_se, 0, 0, 0);}	
		if (all1[15].equals("SV")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sv, 0, 0, 0);}	
		if (all1[15].equals("VSV")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_sv, 0, 0, 0);}

		if (all1[15].equals("V")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_v, 0, 0, 0);}		
		if (all1[15].equals("vest")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_v, 0, 0, 0);}		
		if (all1[15].equals("VNV")){
			rtxtTitle3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_v, 0, 0, 0);}	
	
		// the chosen icon set is appended as a suffix to the drawable name
		SharedPreferences userInfo = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String tipiconita = userInfo.getString("tipiconita", "").toString();	
		// Only "1" or "2" add a suffix, and it goes on both image names: name "abc" with
		// preference "2" becomes "abc2". A missing preference defaults to "", which, like any
		// other value, leaves the names unchanged.
		if (tipiconita.equals("1")){
		all1[1]=all1[1]+""+tipiconita;
		}
		if (tipiconita.equals("1")){
			all1[9]=all1[9]+""+tipiconita;
			}
		
		if (tipiconita.equals("2")){
			all1[1]=all1[1]+""+tipiconita;
			}
		if (tipiconita.equals("2")){
			all1[9]=all1[9]+""+tipiconita;
			}
		String uri = "@drawable/"+all1[1]; 
		// getIdentifier parses the "@drawable/name" form itself, hence the null type argument. It
		// returns 0 when no drawable has that name, and getDrawable(0) then throws
		// Resources.NotFoundException, so the names in fields 1 and 9, with any suffix, must exist
		// as drawables.
		int imageResource = context.getResources().getIdentifier(uri, null, context.getPackageName()); 
		Drawable res = context.getResources().getDrawable(imageResource); 
		imageView.setImageDrawable(res);
		
		String uri1 = "@drawable/"+all1[9]; 
		int imageResource1 = context.getResources().getIdentifier(uri1, null, context.getPackageName()); 
		Drawable res1 = context.getResources().getDrawable(imageResource1); 
		rimageView.setImageDrawable(res1);
		}
		else{
			// The whole record goes in the first text, and every other view keeps what the layout
			// defines.
			txtTitle.setText(itemname[position] );
			
		}
		
		return rowView;

	};
}
