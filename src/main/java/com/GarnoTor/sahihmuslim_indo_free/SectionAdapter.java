/*
 * Lists one chapter's sections, with a favourite star on each row. Favourites are stored in
 * default preferences under the key favroite as one comma-joined string of chapter:position
 * entries. The constructor runs loadfavourite for each position, copying into indexs the stored
 * positions that belong to currentChapter. getView reuses row holders and picks each star from
 * indexs. It also attaches a click listener that adds or removes the row's entry in both the
 * stored string and indexs.
 */
package com.GarnoTor.sahihmuslim_indo_free;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarnoTor.SahihMuslim.utils.Constants;
import com.welsano.sahihmuslimindo.hadith.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SectionAdapter extends BaseAdapter {
 
	Context context;
	public List<String> listSections = new ArrayList<String>();
	/**
	 * Section positions of currentChapter that are marked favourite; rows test membership with
	 * contains.
	 */
	public List<Integer> indexs=new ArrayList<Integer>();
	SharedPreferences sPrefrence;
	/**
	 * Matched against the text before the colon in each stored entry.
	 */
	String currentChapter="";
	String saveString="";
	boolean check=true;
	public SectionAdapter(Context context,List<String> list, String chapterIndex)
	{
		this.context=context;
		listSections = list;
		currentChapter = chapterIndex;
		for (int i = 0; i < listSections.size(); i++) {
				loadfavourite(""+i);
			}
	}
	
	/**
	 * Adds i to indexs when some stored entry reads currentChapter:i. For example, with the stored
	 * text ",Faith:3,Prayer:1" and currentChapter Faith, it adds 3 only when i is "3". Empty
	 * pieces from leading commas are skipped.
	 */
	public void loadfavourite(String i){
		String[] s;
		String check = getText("favroite");
		if(check!=""){
			s = check.split(",");
			 for(int c=0;c<s.length;c++){
				 if(!s[c].equals("")){
				 String[] b =s[c].split(":");
				if(currentChapter.equals(b[0])){
					if(i.equals(b[1])){
						int a =Integer.parseInt(b[1]);
						indexs.add(a);
					}
				}
				 }
			 }
		}
	}
	
	 class Holder
	{
		TextView txtName;
		ImageView image;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Preferences are fetched only when a row is inflated. The first getView call always
			// inflates, so recycled rows find sPrefrence already set.
			sPrefrence=PreferenceManager.getDefaultSharedPreferences(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fav_list_content, parent,
					false);
			holder.txtName = (TextView) convertView.findViewById(R.id.textName);
			holder.image=(ImageView)convertView.findViewById(R.id.image);
			holder.image.setTag(position);
			convertView.setTag(holder);
		}
		else {
			holder = (Holder) convertView.getTag();

		}
	try{
	 
		holder.txtName.setText(listSections.get(position));
		// The star comes from indexs rather than from the view, so a recycled row shows the state
		// of its new position.
		if(indexs.contains(position)){
			holder.image.setImageResource(R.drawable.fav_icon_on);
		}else{
			holder.image.setImageResource(R.drawable.fav_icon_of);
		}

		if((position+1)%2!=0){
			holder.txtName.setTextColor(sPrefrence.getInt(Constants.KEY_TEXT_COLOR_PREF,android.graphics.Color.BLACK));
		}else{
			holder.txtName.setTextColor(sPrefrence.getInt(Constants.KEY_TEXT_COLOR_PREF,android.graphics.Color.BLACK));
		}

		final Holder holder1=holder;
		// A new listener is attached on every bind, so it captures the position currently shown.
		holder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (indexs.contains(position)) {
					check=false;
				}
				else{
					check=true;
				}
  				if(check){
 					saveString=getText("favroite");
					 // Appends with a leading comma; for example, an empty store becomes
					 // ",Faith:3".
					 saveString=saveString+","+currentChapter+":"+position;
					saveText("favroite", saveString);
					 holder1.image.setImageResource(R.drawable.fav_icon_on);
					 indexs.add(position);
				}
				 else {
					 // Removes the first matching entry, then rebuilds the string with a comma
					 // before every remaining piece, including empty ones. For example, removing
					 // Faith:3 from ",Faith:3,Faith:5" gives ",,Faith:5".
					 String favString = getText("favroite");
				        String[] s = favString.split(",");

				        List<String> lis = new LinkedList<String>(Arrays.asList(s));
				        if (lis.contains(currentChapter+":"+position)) {
				        	int ind = lis.indexOf(currentChapter+":"+position);
				            lis.remove(ind);
				            saveString="";
				            for(int l=0;l<lis.size();l++){
				            saveString=saveString+","+lis.get(l);
				            }
				            saveText("favroite", saveString);
				        }

					 holder1.image.setImageResource(R.drawable.fav_icon_of);
					 int in =indexs.indexOf(position);
					 indexs.remove(in);
				}
			}
		});
	}catch(Exception e){
		e.printStackTrace();
	}
		return convertView;
		
	}
	public void saveText(String prefKey,String text){
		SharedPreferences sPref=PreferenceManager.getDefaultSharedPreferences(context);
		Editor sharedPreferencesEditor = sPref.edit();
		sharedPreferencesEditor.putString(prefKey, text);
		sharedPreferencesEditor.commit();
	}
	
	/**
	 * Returns the empty string when nothing has been stored yet.
	 */
	public String getText(String prefKey){
		
	    SharedPreferences sPref=PreferenceManager.getDefaultSharedPreferences(context);
		return sPref.getString("favroite", "");
		
	}

	@Override
	public int getCount() {
		return listSections.size();
	}

	@Override
	public Object getItem(int position) {
		return listSections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
