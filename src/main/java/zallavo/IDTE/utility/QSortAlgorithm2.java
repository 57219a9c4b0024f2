package zallavo.IDTE.utility;

import java.util.Vector;

/**
 * Same in-place quicksort as QSortAlgorithm, but on plain strings ordered by String.compareTo,
 * which is case-sensitive and goes by character code.
 */
public class QSortAlgorithm2 {
	
	void QuickSort(String a[], Vector b, int lo0, int hi0)throws Exception {
		int lo = lo0;
		int hi = hi0;
		String mid;
		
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
	 * b must hold at least a.length Strings and is reordered in place and returned. A null entry
	 * in a throws on comparison.
	 */
	public Vector sort(String[] a, Vector b)throws Exception {
		QuickSort(a, b, 0, a.length - 1);
		return b;}
	
	/**
	 * Keeps b[i] paired with a[i] after each exchange.
	 */
	private void swap(String a[], Vector b, int i, int j) {
		String T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;
		
		String S;
		S = (String) b.elementAt(i);
		b.setElementAt(b.elementAt(j), i);
		b.setElementAt(S, j);}}
