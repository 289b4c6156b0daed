/*
 * Exercises FileStorage against the Robolectric application's internal files, shared preferences
 * and assets. It checks that written values come back unchanged and what empty or missing data
 * reads as.
 */
package vn.solterix.searchplace.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.solterix.searchplace.model.Place;

@RunWith(RobolectricTestRunner.class)
public class FileStorageTest {
	private Activity activity;

	@Before
	public void setUp() {
		// Set before anything else, since the asset read takes no context argument.
		AppContext.context = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static Place place(String name) {
		Place place = new Place();
		place.setNamePlace(name);
		place.setAddress("1, Phố Huế, P. Hàng Bài, Q. Hoàn Kiếm");
		return place;
	}

	@Test
	public void favoritesAreWrittenAsJsonAndReadBack() {
		ArrayList<Place> favorites = new ArrayList<Place>();
		favorites.add(place("Chợ Hôm"));
		// A name containing a line break checks that JSON escaping survives the round trip.
		favorites.add(place("Tiệm Bánh\nNgon"));
		FileStorage.writeFavoriteList(activity, favorites);
		String json = FileStorage.readInternalFile(activity, "favorite");
		ArrayList<Place> read = AppContext.json.fromJson(json, new TypeToken<ArrayList<Place>>() {
		}.getType());
		assertEquals("Chợ Hôm", read.get(0).getNamePlace());
		assertEquals("Tiệm Bánh\nNgon", read.get(1).getNamePlace());

		FileStorage.writeFavoriteList(activity, new ArrayList<Place>());
		// An empty list leaves an empty file rather than "[]"; the next line checks that its byte
		// length is 0.
		assertEquals("", FileStorage.readInternalFile(activity, "favorite"));
		assertEquals(0, activity.getFileStreamPath("favorite").length());
	}

	@Test
	public void myLocationIsKept() {
		FileStorage.saveMyLocation(activity, place("Nhà"));
		assertEquals("Nhà", AppContext.json.fromJson(FileStorage.readInternalFile(activity, "myLocation"), Place.class).getNamePlace());
	}

	@Test
	public void missingInternalFileReadsAsEmpty() {
		// A file that was never written reads as an empty string, not as null or an exception.
		assertEquals("", FileStorage.readInternalFile(activity, "never-written"));
	}

	@Test
	public void preferencesAreKept() {
		// Before any save, the default 1.5 comes back.
		assertEquals(1.5f, FileStorage.loadFloatPref(activity, "zoom", 1.5f), 0);
		FileStorage.saveFloatPref(activity, "zoom", 15.5f);
		assertEquals(15.5f, FileStorage.loadFloatPref(activity, "zoom", 1.5f), 0);
		FileStorage.saveBooleanPref(activity, "guide", true);
		assertTrue(FileStorage.loadBooleanPref(activity, "guide", false));
		assertFalse(FileStorage.loadBooleanPref(activity, "other", false));
	}

	@Test
	public void assetIsReadAsUtf8WithLinesJoined() {
		String places = FileStorage.readAssetFile("places.json");
		assertTrue(places.startsWith("[  {\"id\": \"1\", \"namePlace\": \"Phở Hà Nội\""));
		// The content has no line breaks left, and non-ASCII text such as "Phở" reads back
		// correctly as UTF-8.
		assertFalse(places.contains("\n"));
	}
}
