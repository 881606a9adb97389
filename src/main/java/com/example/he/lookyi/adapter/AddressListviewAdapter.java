/*
 * Lists map places (AMap PoiItem) with their title and full address, and marks one index, sel,
 * with a checked box. The checked state of every row is recomputed from sel each time getView
 * runs. Clicking a row's box passes its position to the OneListviewListener given at construction,
 * and the caller moves the mark with setSel.
 */
package com.example.he.lookyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.example.he.lookyi.R;

import java.util.List;

public class AddressListviewAdapter extends BaseAdapter {
private List<PoiItem> mDatas;
private Context mContext;
	public AddressListviewAdapter(Context mContext, List<PoiItem> mDatas,OneListviewListener onelistener) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.onelistener=onelistener;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	/**
	 * Defaults to 0, so the first row shows as selected until setSel is called.
	 */
	private int sel=0;
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View	view= LayoutInflater.from(mContext).inflate(R.layout.mapview_location_poi_lv_item, null);
		TextView name=(TextView) view.findViewById(R.id.tvMLIPoiName);
		TextView address=(TextView) view.findViewById(R.id.tvMLIPoiAddress);
		LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout_location);
		
		CheckBox checkbox=(CheckBox) view.findViewById(R.id.ivMLISelected);
		
		// Only the row whose position equals sel is checked, and every other row is explicitly
		// unchecked.
		if (sel==position) {
			checkbox.setChecked(true);
		}else {
			checkbox.setChecked(false);
		}
		name.setText(mDatas.get(position).getTitle());
		// Joins province, city, district name and snippet with no separators.
		address.setText(mDatas.get(position).getProvinceName()+mDatas.get(position).getCityName()+mDatas.get(position).getAdName()+mDatas.get(position).getSnippet());
		checkbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forwards the adapter position; the listener passed to the constructor must be
				// non-null for this click.
				onelistener.oneonclick(position);
			}
		});
		return view;
	}

	
	/**
	 * Only stores the index; the rows show it after the list next calls getView.
	 */
	public void setSel(int position){
		  this.sel=position;
		}
	
	
	/**
	 * 此接口用于将item里的点击事件传递出来
	 *查看是否选中项目
	 */
	public interface OneListviewListener {
	   /**
	    * p is the adapter position of the clicked checkbox.
	    */
	   void oneonclick(int p);
	}  
	
	private OneListviewListener onelistener;

}
