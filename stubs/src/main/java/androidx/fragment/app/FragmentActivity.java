// Stand-in for AndroidX Fragment's FragmentActivity (not served here); no fragment API is used.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
