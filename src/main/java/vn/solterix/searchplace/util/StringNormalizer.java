/*
 * One static helper that folds accented Vietnamese text to plain letters for matching.
 */
package vn.solterix.searchplace.util;

import java.text.Normalizer;

public class StringNormalizer {

	/**
	 * Strips Vietnamese diacritics, đ and Đ included, and keeps the case: "Hoàn Kiếm" gives
	 * "Hoan Kiem".
	 */
	public static String normalize(String text) {
		// NFD splits ế into e and its combining marks, which the regex then drops; đ does not
		// decompose, so it is replaced by hand.
		String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
		return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
				.replace('đ', 'd').replace('Đ', 'D');
	}
}
