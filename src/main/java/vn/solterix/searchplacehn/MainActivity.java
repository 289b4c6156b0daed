/*
 * Main search screen: onCreate loads every place from the places.json asset once, and each button
 * turns the trimmed search text into a SearchingPlace criterion. addSearching stores the
 * criterion, shows its chip and recomputes the list; a chip's close callback removes the criterion
 * and recomputes again. refreshList keeps only the places that every criterion in searchings
 * accepts, so criteria combine by AND. The near criterion reaches addSearching only later, from
 * the GPS callback.
 */
package vn.solterix.searchplacehn;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;

import vn.solterix.searchplace.model.CallBack;
import vn.solterix.searchplace.model.Place;
import vn.solterix.searchplace.model.SearchingByDistrict;
import vn.solterix.searchplace.model.SearchingByName;
import vn.solterix.searchplace.model.SearchingByNear;
import vn.solterix.searchplace.model.SearchingByStreet;
import vn.solterix.searchplace.model.SearchingByWard;
import vn.solterix.searchplace.model.SearchingPlace;
import vn.solterix.searchplace.util.AnalyticsTracker;
import vn.solterix.searchplace.util.AppContext;
import vn.solterix.searchplace.util.AppUtil;
import vn.solterix.searchplace.util.FileStorage;
import vn.solterix.searchplace.util.MapService;
import vn.solterix.searchplace.util.StringNormalizer;

/**
 * Lists the places that every search criterion accepts. Each criterion shows as a chip whose
 * delete button drops it again.
 */
public class MainActivity extends Activity {
	/**
	 * Loaded once in onCreate and never filtered in place; refreshList rebuilds the rows from it
	 * each time.
	 */
	private ArrayList<Place> places;
	/**
	 * Same order as the chips in criteriaLayout; an empty list accepts every place.
	 */
	private ArrayList<SearchingPlace<?>> searchings = new ArrayList<SearchingPlace<?>>();
	private EditText searchText;
	private LinearLayout criteriaLayout;
	private ListView placeList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the helpers below run, so static code that reads AppContext.context finds
		// this application's context.
		AppContext.context = getApplicationContext();
		MapService.initHttpClient();
		setContentView(R.layout.activity_main);
		searchText = (EditText) findViewById(R.id.search_text);
		AppUtil.setAlphanumericFilter(searchText);
		criteriaLayout = (LinearLayout) findViewById(R.id.search_criteria);
		placeList = (ListView) findViewById(R.id.place_list);
		places = AppContext.json.fromJson(FileStorage.readAssetFile("places.json"), new TypeToken<ArrayList<Place>>() {
		}.getType());

		findViewById(R.id.search_name).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name criterion takes its prepared text through the constructor; the others
				// take theirs through setData.
				addSearching(new SearchingByName(prepare(typedText())));
			}
		});
		findViewById(R.id.search_street).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchingByStreet searching = new SearchingByStreet();
				searching.setData(prepare(typedText()));
				addSearching(searching);
			}
		});
		findViewById(R.id.search_ward).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchingByWard searching = new SearchingByWard();
				// Ward and district criteria hold a list; a typed search gives a one-item list,
				// which is matched against whole values.
				searching.setData(new ArrayList<String>(Arrays.asList(prepare(typedText()))));
				addSearching(searching);
			}
		});
		findViewById(R.id.search_district).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchingByDistrict searching = new SearchingByDistrict();
				// Collapsed as Place collapses its district, so "Q. 1" and "Q.1" compare equal.
				searching.setData(new ArrayList<String>(Arrays.asList(prepare(typedText().replace(". ", ".")))));
				addSearching(searching);
			}
		});
		findViewById(R.id.search_near).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNear();
			}
		});
		refreshList();
	}

	private String typedText() {
		return searchText.getText().toString().trim();
	}

	/**
	 * Prepares typed text the way Place prepares its own search values.
	 */
	private static String prepare(String text) {
		// Example: "Phở" becomes "Pho" and then "pho", so typed text matches regardless of accents
		// and case.
		return StringNormalizer.normalize(text).toLowerCase();
	}

	private void requestNear() {
		// The criterion is built inside the callback, whose object is the Location fix; no chip
		// appears until a fix arrives.
		MapService.requestGpsLocation(this, new CallBack(this) {
			@Override
			protected void call() {
				SearchingByNear searching = new SearchingByNear();
				searching.setData((Location) getObj());
				addSearching(searching);
			}
		});
	}

	private void addSearching(final SearchingPlace<?> searching) {
		// The near chip gets empty content, since the search field plays no part in it.
		String content = searching instanceof SearchingByNear ? "" : typedText();
		searchings.add(searching);
		SearchingPlace<?>.MyButton button = searching.getMyButton(this);
		button.setContent(content);
		// Runs when the chip's delete button is pressed; the list is then rebuilt without this
		// criterion.
		button.setOnClickClose(new CallBack(this) {
			@Override
			protected void call() {
				searchings.remove(searching);
				refreshList();
			}
		});
		criteriaLayout.addView(button.getView());
		AnalyticsTracker.sendEvent(AnalyticsTracker.searchingPlaceKey, searching.getClass().getSimpleName(), content, 0);
		refreshList();
	}

	/**
	 * Captures the wildcard as T so that getData's result fits canAddBySearch's parameter; with
	 * SearchingPlace<?> the two calls would not type-check together.
	 */
	private static <T> boolean accepts(SearchingPlace<T> searching, Place place) {
		return searching.canAddBySearch(place, searching.getData());
	}

	private void refreshList() {
		// Any near criterion switches every row to the three-line form with the distance.
		boolean near = false;
		for (SearchingPlace<?> searching : searchings) {
			near |= searching instanceof SearchingByNear;
		}
		ArrayList<Spanned> rows = new ArrayList<Spanned>();
		for (Place place : places) {
			boolean accepted = true;
			for (SearchingPlace<?> searching : searchings) {
				// && stops calling criteria once one rejects, so for every row shown all criteria
				// ran, including SearchingByNear, which sets the place's distance.
				accepted = accepted && accepts(searching, place);
			}
			if (!accepted) {
				continue;
			}
			if (near) {
				// For example, a distance of 1.15 formats as "1.15 km" on the third line.
				rows.add(AppUtil.buildHtmlTriple(place.getNamePlace(), place.getAddress(), String.format("%.2f km", place.getDistance())));
			} else {
				rows.add(AppUtil.buildHtmlPair(place.getNamePlace(), place.getAddress()));
			}
		}
		// A fresh adapter each time; the Spanned items keep their HTML colouring in the default
		// row layout.
		placeList.setAdapter(new ArrayAdapter<Spanned>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 44: back from the location settings that MapService opened while GPS was off.
		if (requestCode == 44) {
			// The result code is not checked, so returning from settings always repeats the
			// request.
			requestNear();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsTracker.reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.reportActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy, while the activity is still being torn down.
		MapService.releaseLocationClient();
		super.onDestroy();
	}
}
