/* Stand-in for afinal's core.Arrays (net.tsz.afinal, no served jar): asList into a modifiable list. */
package net.tsz.afinal.core;

import java.util.ArrayList;
import java.util.List;

public class Arrays {
	public static <T> List<T> asList(T... array) {
		return new ArrayList<T>(java.util.Arrays.asList(array));
	}
}
