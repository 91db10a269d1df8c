/*
 * Supplies a list of strings to a Spinner, using one layout for the closed, selected item and
 * another for drop-down rows. Both view methods reuse a recycled view and the DataHolder stored in
 * its tag, so findViewById runs only when a row is first inflated.
 */
package com.sec.healthdiary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class SpinnerAdapter extends ArrayAdapter<String>
{
	private ArrayList<String> data;
	private Context c;
	
	public SpinnerAdapter(Context c,int textViewResourceId,ArrayList<String> data)
	{
		super(c,textViewResourceId, data);
		// getCount, getItem and both view methods read this field rather than the superclass.
		this.data=data;
		this.c=c;
	}
	
	
	@Override
	public int getCount() 
	{
		return(data.size());
	}

	@Override
	public String getItem(int index) 
	{
		return(data.get(index));
	}

	@Override
	public long getItemId(int index) 
	{
		// Every item reports id 0, so ids cannot tell items apart.
		return(0);
	}
	
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		
		DataHolder holder;
		
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.dropdown_list_item, null);
			holder=new DataHolder();
			holder.ll=(LinearLayout)v.findViewById(R.id.spinner_item);
			holder.tv=(TextView)v.findViewById(R.id.item_text);
			v.setTag(holder);
		}

		else
			holder=(DataHolder)v.getTag();


		// Text is set on every call because a recycled view still shows the previous position's
		// string.
		holder.tv.setText(data.get(position));
		return v;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		
		DataHolder holder;
		
		if (v == null)
		{
			LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.dropdown_top_item, null);
			holder=new DataHolder();
			holder.tv=(TextView)v.findViewById(R.id.top_item_text);
			v.setTag(holder);
		}

		else
			holder=(DataHolder)v.getTag();


		holder.tv.setText(data.get(position));
		return v;
	}
	
	
	class DataHolder 
	{
		LinearLayout ll;
		TextView tv;
	}
}
