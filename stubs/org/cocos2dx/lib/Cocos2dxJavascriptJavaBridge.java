// Stand-in for the Cocos2d-x engine's Java-to-JS bridge (not served): no JS engine runs here, so
// evalString keeps and logs each script it is given.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {

    /** Every script given to evalString, in order. */
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String value) {
        Log.i("Cocos2dxJS", "evalString: " + value);
        evaluated.add(value);
        return 1;
    }
}
