/*
 * Plain data holder for an address record plus a nested province, city and area tree. With Gson's
 * default naming, the public field names act as the JSON keys.
 */
package com.example.he.lookyi.view.Cityselect.model;

import java.util.List;

public class AddressDtailsEntity {

	public int OrderId;
	public String Address;
	public String Mobile;
	public String Province;//省
	public String City;
	public int SellerId;
	public String RecipientName;
	public String Area;//区
	public String ZipCode;
	public Data ProvinceItems;

	public class Data {
		public List<ProvinceEntity> Province;
	}

	public class ProvinceEntity {
		public String Name;//省
		public List<CityEntity> City;

		/**
		 * Cities sit inside each province and areas inside each city, giving three levels of
		 * names.
		 */
		public class CityEntity {
			public String Name;
			public List<AreaEntity> Area;
		}

		public class AreaEntity {
			public String Name;
		}
	}
}
