/*
 * Stand-in for the vendor's OneId service (a device id shared by the vendor's apps; not a public
 * artifact). It makes one random id per process and answers it for every app id.
 */
package d.e.oneid.core;

import android.content.Context;
import java.util.UUID;

public final class OneIdManager {

    private static final OneIdManager INSTANCE = new OneIdManager();

    private final String oneId = UUID.randomUUID().toString();

    public static void init(Context context, int appId) {
    }

    public static OneIdManager getInstance() {
        return INSTANCE;
    }

    public String getOneId(int appId) {
        return oneId;
    }
}
