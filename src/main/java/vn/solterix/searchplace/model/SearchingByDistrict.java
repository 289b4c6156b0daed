/*
 * District filter: a place matches when its district key equals any given string exactly. Search
 * values must already be in the normalized, lower-cased form of Place.getDistrictForSearch, and an
 * empty list matches nothing.
 */
package vn.solterix.searchplace.model;

import java.util.ArrayList;

import vn.solterix.searchplace.util.AppContext;
import vn.solterix.searchplace.util.DebugLog;
import vn.solterix.searchplacehn.R;

public class SearchingByDistrict extends SearchingPlace<ArrayList<String>> {
	public String getTitle() {
		return AppContext.context.getString(R.string.district)+":";
	}

	@Override
	/**
	 * when search district
	 * compare the place's district with each search value
	 */
	public boolean canAddBySearch(Place place, ArrayList<String> dataDistrict) {
		DebugLog.log(this, "place.getDistrictForSearch() = " + place.getDistrictForSearch());
		for (String string : dataDistrict) {
			DebugLog.log(this, "canAddBySearch - search = " + string);
			// Stops at the first exact match.
			if(place.getDistrictForSearch().equals(string))
			{
				return true;
			}
		}
		return false;

	}

}
