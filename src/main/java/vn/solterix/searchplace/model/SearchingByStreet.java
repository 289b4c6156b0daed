/*
 * Street filter: a place matches when the normalized street part of its address contains the
 * search text; the check is case-sensitive, so the text must be in the same lower-cased form.
 */
package vn.solterix.searchplace.model;

import vn.solterix.searchplace.util.AppContext;
import vn.solterix.searchplacehn.R;

public class SearchingByStreet extends SearchingPlace<String> {

	@Override
	public String getTitle() {
		return AppContext.context.getString(R.string.street)+":";
	}

	@Override
	/**
	 * when search street
	 * compare 2 string
	 */
	public boolean canAddBySearch(Place place, String dataStreet) {
		return   place.getStreetPlaceForSearch().contains(dataStreet);

	}

}
