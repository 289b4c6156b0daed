/*
 * Data holder for a place with lazily built search keys. Each ...ForSearch getter takes a part of
 * the comma-separated address or the name, drops one leading space, runs it through
 * StringNormalizer, lower-cases it and caches it; later changes to address or name do not refresh
 * a cached key. The Searching* filters compare against these keys, and the near search writes
 * distance.
 */
package vn.solterix.searchplace.model;

import vn.solterix.searchplace.util.StringNormalizer;

public class Place {
	private boolean isFavorite;
	private String id;
	private String address;
	/**
	 * lat and log are kept as text; the near search parses both with Double.parseDouble, so each
	 * must hold a numeric string.
	 */
	private String lat;
	private String log;
	private String phoneNumber;
	private String namePlace;
	private String namePlaceForSearch;
	private String numStreet;
	private String street;
	private String ward;
	private String cateSubIdEng;
	private String districtForSearch;
	private String streetPlaceForSearch;
	/**
	 * Written by the near search: the computed distance when the place is inside the radius,
	 * otherwise 0.
	 */
	private double distance;
	private String wardPlaceForSearch;

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Takes the third comma-separated part; e.g. "12 A, B Street, C Ward, D District" gives " C
	 * Ward", then "C Ward" before normalizing. Fewer than three parts throws
	 * ArrayIndexOutOfBoundsException, and a null address throws NullPointerException.
	 */
	public String getWardPlaceForSearch() {
		if (wardPlaceForSearch == null) {
			String adsSplited = address.split(",")[2];
			if (adsSplited.startsWith(" ")) {
				adsSplited = adsSplited.substring(1);
			}
			wardPlaceForSearch = StringNormalizer.normalize(adsSplited).toLowerCase();
		}
		return wardPlaceForSearch;
	}

	/**
	 * Takes the second part (index 1) with the same single-space trim; for the example above the
	 * key is built from "B Street".
	 */
	public String getStreetPlaceForSearch() {
		if (streetPlaceForSearch == null) {
			String adsSplited = address.split(",")[1];
			if (adsSplited.startsWith(" ")) {
				adsSplited = adsSplited.substring(1);
			}
			streetPlaceForSearch = StringNormalizer.normalize(adsSplited).toLowerCase();
		}
		return streetPlaceForSearch;
	}

	/**
	 * A value already given through setNamePlaceForSearch is returned as is, without normalizing
	 * or lower-casing.
	 */
	public String getNamePlaceForSearch() {
		if (namePlaceForSearch == null) {
			namePlaceForSearch = StringNormalizer.normalize(namePlace).toLowerCase();
		}
		return namePlaceForSearch;
	}

	public void setNamePlaceForSearch(String namePlaceForSearch) {
		this.namePlaceForSearch = namePlaceForSearch;
	}

	/**
	 * Takes the fourth part (index 3), so the address needs at least four comma-separated parts.
	 */
	public String getDistrictForSearch() {

		if (districtForSearch == null) {
			String adsSplited = getAddress().split(",")[3];
			if (adsSplited.startsWith(" ")) {
				adsSplited = adsSplited.substring(1);
			}
			// Makes "X. 1" and "X.1" give the same key; SearchingByDistrict compares keys with
			// equals, so this spacing would otherwise decide a match.
			adsSplited = adsSplited.replace(". ", ".");
			districtForSearch = StringNormalizer.normalize(adsSplited).toLowerCase();
		}
		return districtForSearch;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getNumStreet() {
		return numStreet;
	}

	public void setNumStreet(String numStreet) {
		this.numStreet = numStreet;
	}

	public String getWard() {
		return ward;
	}

	public void setWard(String ward) {
		this.ward = ward;
	}

	public String getNamePlace() {
		return namePlace;
	}

	public void setNamePlace(String namePlace) {
		this.namePlace = namePlace;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getCateSubIdEng() {
		return cateSubIdEng;
	}

	public void setCateSubIdEng(String cateSubIdEng) {
		this.cateSubIdEng = cateSubIdEng;
	}
}
