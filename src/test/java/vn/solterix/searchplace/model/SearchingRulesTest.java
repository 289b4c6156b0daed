/*
 * Checks each criterion's canAddBySearch against one sample place, along with the search values
 * Place derives from its name and address. Robolectric supplies android.location.Location.
 */
package vn.solterix.searchplace.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchingRulesTest {

	/**
	 * Address parts are separated by ", ": number, then street, then ward with its "P." prefix,
	 * then district with its "Q." prefix.
	 */
	private static Place place() {
		Place place = new Place();
		place.setNamePlace("Quán Ăn Đống Đa");
		place.setAddress("12, Đường Láng, P. Láng Thượng, Q. Đống Đa");
		place.setLat("21.0150");
		place.setLog("105.8050");
		return place;
	}

	private static ArrayList<String> list(String... values) {
		return new ArrayList<String>(Arrays.asList(values));
	}

	@Test
	public void placePreparesItsSearchValuesFromNameAndAddress() {
		Place place = place();
		assertEquals("quan an dong da", place.getNamePlaceForSearch());
		assertEquals("duong lang", place.getStreetPlaceForSearch());
		assertEquals("p. lang thuong", place.getWardPlaceForSearch());
		// The ward keeps the space after "p.", while the district is collapsed to "q.dong da".
		assertEquals("q.dong da", place.getDistrictForSearch());
	}

	@Test
	public void nameAndStreetMatchAsSubstrings() {
		assertTrue(new SearchingByName("an dong").canAddBySearch(place(), "an dong"));
		// The data argument decides the match; the constructor value plays no part here.
		assertFalse(new SearchingByName("").canAddBySearch(place(), "quan an ba dinh"));
		assertTrue(new SearchingByStreet().canAddBySearch(place(), "lang"));
		assertFalse(new SearchingByStreet().canAddBySearch(place(), "thuong"));
	}

	@Test
	public void wardAndDistrictMatchOnlyWholeValues() {
		assertTrue(new SearchingByWard().canAddBySearch(place(), list("p. kim ma", "p. lang thuong")));
		assertFalse(new SearchingByWard().canAddBySearch(place(), list("lang thuong")));
		assertFalse(new SearchingByWard().canAddBySearch(place(), list()));
		assertTrue(new SearchingByDistrict().canAddBySearch(place(), list("q.dong da")));
		// Uncollapsed "q. dong da" fails, which is why MainActivity collapses ". " before
		// searching by district.
		assertFalse(new SearchingByDistrict().canAddBySearch(place(), list("q. dong da")));
		assertFalse(new SearchingByDistrict().canAddBySearch(place(), list()));
	}

	@Test
	public void nearKeepsTheDistanceOnlyWithinTheRadius() {
		Place place = place();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(21.0150);
		here.setLongitude(105.8150);
		assertTrue(new SearchingByNear().canAddBySearch(place, here));
		// The points are 0.01 degrees of longitude apart at latitude 21.015: 0.01 × 111.32 km ×
		// cos 21.015° ≈ 1.04 km, inside nearRadius 2.
		assertEquals(1.04, place.getDistance(), 0.01);
		here.setLongitude(105.8522);
		assertFalse(new SearchingByNear().canAddBySearch(place, here));
		// Now 0.0472 degrees apart, about 4.9 km, which is beyond the radius, and the rejected
		// place's distance is reset to 0.
		assertEquals(0, place.getDistance(), 0);
	}
}
