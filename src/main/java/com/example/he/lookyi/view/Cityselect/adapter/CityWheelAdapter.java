/*
 * Shows the city level of the address data in a wheel. Each row's text is the Name of the city at
 * that position in the list given to the constructor.
 */
package com.example.he.lookyi.view.Cityselect.adapter;

import android.content.Context;

import com.example.he.lookyi.view.Cityselect.base.BaseWheelAdapter;
import com.example.he.lookyi.view.Cityselect.model.AddressDtailsEntity;

import java.util.List;

public class CityWheelAdapter extends BaseWheelAdapter<AddressDtailsEntity.ProvinceEntity.CityEntity> {

	public CityWheelAdapter(Context context, List<AddressDtailsEntity.ProvinceEntity.CityEntity> list) {
		super(context, list);
	}

	@Override
	protected CharSequence getItemText(int index) {
		// getItemData returns null for an index outside the list, so such rows get null text
		// instead of throwing.
		AddressDtailsEntity.ProvinceEntity.CityEntity entity = getItemData(index);
		if (entity != null)
			return entity.Name;
		return null;
	}

}
