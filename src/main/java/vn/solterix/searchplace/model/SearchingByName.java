/*
 * Name filter: a place matches when its normalized, lower-cased name contains the search text as a
 * substring.
 */
package vn.solterix.searchplace.model;

import vn.solterix.searchplace.util.AppContext;
import vn.solterix.searchplacehn.R;

public class SearchingByName extends SearchingPlace<String> {

	public SearchingByName(String data) {
		setData(data);
	}

	@Override
	/**
	 * when search name
	 * compare 2 string
	 */
	public boolean canAddBySearch(Place place, String dataName) {
		print("SearchingByName", "canAddBySearch,placenameforsearch="+place.getNamePlaceForSearch());
		print("SearchingByName", "canAddBySearch,data="+dataName);
		// contains is case-sensitive, so the search text must be normalized and lower-cased the
		// same way to match.
		return   place.getNamePlaceForSearch().contains(dataName);
	}

	@Override
	public String getTitle() {
		return AppContext.context.getString(R.string.name)+":";
	}

}
