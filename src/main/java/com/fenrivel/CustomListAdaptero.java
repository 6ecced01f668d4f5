/*
 * Fills rows from three parallel arrays read at the same position: a title, a link text and an
 * image downloaded from a URL. The row count comes from the title array, so the other two arrays
 * must be at least as long.
 */
package com.fenrivel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CustomListAdaptero extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] itemname;
	private final String[] imagini;
	private final String[] link;
	
	public CustomListAdaptero(Activity context, String[] itemname, String[] imagini, String[] link) {
		super(context, R.layout.list3, itemname);
		this.context = context;
		this.itemname = itemname;
		this.imagini = imagini;
		this.link = link;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// Each call inflates list3 anew and ignores the recycled view.
		View rowView = inflater.inflate(R.layout.list3, null, true);

		TextView sTitle = (TextView) rowView.findViewById(R.id.text);
		TextView lTitle = (TextView) rowView.findViewById(R.id.link);
		ImageView sImage = (ImageView) rowView.findViewById(R.id.imagine);

		
		try {
			// An empty URL skips the download and leaves the image as the layout defines it;
			// otherwise the fetch and decode run on the calling thread before the row is returned.
			if (!imagini[position].equals("")){
			URL newurl = new URL(imagini[position]);  
		    InputStream in = newurl.openConnection().getInputStream();
		    Bitmap bitmap = BitmapFactory.decodeStream(in);
		    in.close();
		    sImage.setImageBitmap(bitmap);}
		    } catch (IOException e) {  
		    	
		        // The IOException is only printed, and the row is still returned with its texts
		        // but no downloaded image; decodeStream returns null for data it cannot decode,
		        // which leaves the image empty.
		        e.printStackTrace();  
		    }  
		
		
		sTitle.setText(itemname[position] );
		lTitle.setText(link[position]);
		return rowView;

	};
	
}
