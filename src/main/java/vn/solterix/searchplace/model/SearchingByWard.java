/*
 * Ward filter: a place matches when its normalized ward key equals any string in the list. The
 * comparison is exact, so values must be normalized and lower-cased already, and an empty list
 * matches nothing.
 */
package vn.solterix.searchplace.model;

import java.util.ArrayList;

import vn.solterix.searchplace.util.AppContext;
import vn.solterix.searchplacehn.R;

public class SearchingByWard extends SearchingPlace<ArrayList<String>> {

	@Override
	public String getTitle() {
		return AppContext.context.getString(R.string.ward)+":";
	}

	@Override
	/**
	 * when search ward
	 * compare the place's ward with each search value
	 */
	public boolean canAddBySearch(Place place, ArrayList<String> dataWard) {
		for (String string : dataWard) {
			if (place.getWardPlaceForSearch().equals(string)) {
				return true;
			}
		}
		return false;

	}

}
