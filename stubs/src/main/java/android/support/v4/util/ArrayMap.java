// Stand-in for the Android support library's ArrayMap (support-compat is not served here).
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
}
