/*
 * Orders _VONameValuePair objects by name with String.compareTo, so the order is case-sensitive
 * and a null name throws.
 */
package info.lanletec.assetmgrutil;

import java.util.Comparator;

final class NameValueComparator implements java.util.Comparator {

	NameValueComparator(BaseActivity baseActivity) {
	}

	@Override
	public final int compare(Object obj, Object obj2) {
		return ((_VONameValuePair) obj).getName()
				.compareTo(((_VONameValuePair) obj2).getName());
	}

}
