package unnamed;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void log(String message) {
        Log.i("GameFor", message);
    }
}
