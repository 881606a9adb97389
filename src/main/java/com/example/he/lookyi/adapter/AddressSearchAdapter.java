/*
 * Lists place search results (AMap PoiItem) with their title and a province, city and district
 * address. Tapping a row's layout passes its position to the TwoListviewListener given at
 * construction, and the selection control of the shared row layout is hidden.
 */
package com.example.he.lookyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.example.he.lookyi.R;

import java.util.List;

public class AddressSearchAdapter extends BaseAdapter {
private List<PoiItem> mDatas;
private Context mContext;
	public AddressSearchAdapter(Context mContext, List<PoiItem> mDatas,TwoListviewListener listener) {
		super();
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.listener=listener;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, with no view recycling.
		View	view= LayoutInflater.from(mContext).inflate(R.layout.mapview_location_poi_lv_item, null);
		TextView name=(TextView) view.findViewById(R.id.tvMLIPoiName);
		TextView address=(TextView) view.findViewById(R.id.tvMLIPoiAddress);
		LinearLayout rel=(LinearLayout) view.findViewById(R.id.layout_location);
		
		// The same id is cast to CheckBox in AddressListviewAdapter; since CheckBox is a subclass
		// of Button, this cast also holds.
		Button bt=(Button) view.findViewById(R.id.ivMLISelected);
		bt.setVisibility(View.GONE);
		name.setText(mDatas.get(position).getTitle());
		// Unlike AddressListviewAdapter, no snippet is appended to the address.
		address.setText(mDatas.get(position).getProvinceName()+mDatas.get(position).getCityName()+mDatas.get(position).getAdName());
		
		rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forwards the tapped row's adapter position.
				listener.twoclick(position);
			}
		});
		return view;
	}

	
	
	/**
	 * 此接口用于将item里的点击事件传递出来
	 */
	public interface TwoListviewListener {
	   /**
	    * p is the adapter position of the tapped row.
	    */
	   void twoclick(int p);
	}  
	
	private TwoListviewListener listener;

}
