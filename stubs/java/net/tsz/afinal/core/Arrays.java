// Stand-in for afinal's net.tsz.afinal.core.Arrays: asList, a fixed-size list backed by the array.
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {

	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
