package vn.solterix.searchplace.model;

import android.location.Location;

import vn.solterix.searchplace.util.AppConfig;
import vn.solterix.searchplace.util.AppContext;
import vn.solterix.searchplace.util.MapService;
import vn.solterix.searchplacehn.R;

public class SearchingByNear extends SearchingPlace<Location> {

	@Override
	public String getTitle() {
		return AppContext.context.getString(R.string.your_gps);
	}

	@Override
	/**
	 * accepts the place if it lies within the near radius of the location
	 * and stores the distance on the place
	 */
	public boolean canAddBySearch(Place place, Location dataLocation) {
		// Non-numeric lat or log throws NumberFormatException. The distance and
		// AppConfig.nearRadius must use the same unit.
		double distance = MapService.haversineDistance(Double.parseDouble(place.getLat()), Double.parseDouble(place.getLog()), dataLocation.getLatitude(), dataLocation.getLongitude());
		if (distance <= AppConfig.nearRadius) {
			place.setDistance(distance);
			return true;
		} else {
			// Resets the distance so a rejected place keeps no stale value from an earlier search.
			place.setDistance(0);
			return false;
		}
	}
}
