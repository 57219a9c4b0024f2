package zallavo.IDTE.utility;

import java.text.CollationKey;
import java.util.Vector;

/**
 * Sorts collation keys in place and applies every swap to the parallel vector too, so b ends up in
 * key order.
 */
public class QSortAlgorithm {

	void QuickSort(CollationKey a[], Vector b, int lo0, int hi0)throws Exception {
		int lo = lo0;
		int hi = hi0;
		CollationKey mid;
		if (hi0 > lo0) {

			// Arbitrarily establishing partition element as the midpoint of
			// the array.
			mid = a[(lo0 + hi0) / 2];

			// loop through the array until indices cross
			while (lo <= hi) {
				// find the first element that is greater than or equal to
				// the partition element starting from the left Index.
				while ((lo < hi0) && (a[lo].compareTo(mid) < 0)) {
					++lo;}

				// find an element that is smaller than or equal to
				// the partition element starting from the right Index.
				while ((hi > lo0) && (a[hi].compareTo(mid) > 0)) {
					--hi;}

				// if the indexes have not crossed, swap
				if (lo <= hi) {
					swap(a, b, lo, hi);
					++lo;
					--hi;}}

			// If the right index has not reached the left side of array
			// must now sort the left partition.
			if (lo0 < hi) {
				QuickSort(a, b, lo0, hi);}

			// If the left index has not reached the right side of array
			// must now sort the right partition.
			if (lo < hi0) {
				QuickSort(a, b, lo, hi0);}}}

	/**
	 * b must hold at least a.length Strings. An empty array leaves both unchanged, and the same
	 * vector is returned, reordered in place.
	 */
	public Vector sort(CollationKey[] a, Vector b)throws Exception {
		QuickSort(a, b, 0, a.length - 1);
		return b;}

	/**
	 * Swapping both together keeps b[i] paired with a[i]; a non-String in b fails the cast.
	 */
	private void swap(CollationKey a[], Vector b, int i, int j) {
		CollationKey T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;

		String S;
		S = (String) b.elementAt(i);
		b.setElementAt(b.elementAt(j), i);
		b.setElementAt(S, j);}}
