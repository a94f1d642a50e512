/*
 * Runs the main screen's background jobs and toasts, with the meaning of first, second and third
 * set by the kind. invoke stores the chosen language, rebuilds the exclusion list from the
 * launcher apps, or, for any other kind, runs checkUpdate. checkUpdate moves activity.updateState
 * through checking, downloading with a percentage, and ready, or back to idle. It reports the
 * outcome through new ScreenEffect instances posted with runOnUiThread, whose run picks the toast
 * text by kind.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.talderix.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Jobs of the main screen, selected by kind: 16 stores the language, 17 loads the launcher apps for
 * the bypass list, 19 checks for an update and downloads it. Kinds 20 and 21 are the update job's
 * toasts, run on the UI thread.
 */
public final class ScreenEffect implements ContentLambda, Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ScreenEffect(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 16: {
                MainActivity activity = (MainActivity) this.first;
                String language = (String) ((MutableState) this.second).getValue();
                activity.getSharedPreferences("talderix_settings", 0).edit().putString("language", language).apply();
                return Unit.INSTANCE;
            }
            case 17: {
                ExclusionList exclusionList = (ExclusionList) this.first;
                MainActivity activity = (MainActivity) this.second;
                PackageManager packageManager = activity.getPackageManager();
                // Matching MAIN with the LAUNCHER category yields only activities that have a
                // launcher entry.
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                // Sorted by label; an app with several launcher entries is listed once.
                TreeMap<String, ServerEntry> byLabel = new TreeMap<>();
                Set<String> seen = new HashSet<>();
                for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
                    String packageName = info.activityInfo.packageName;
                    // The app itself is skipped. seen.add returns false for a package already
                    // taken, so later launcher entries of that package are dropped.
                    if (packageName.equals(activity.getPackageName()) || !seen.add(packageName)) {
                        continue;
                    }
                    String label = info.loadLabel(packageManager).toString();
                    // The key is the lower-cased label, a newline, then the package. Sorting
                    // therefore ignores case, and apps with equal labels both stay: notes from
                    // com.a and Notes from com.b give two distinct keys.
                    byLabel.put(label.toLowerCase(Locale.ROOT) + "\n" + packageName, new ServerEntry(label, packageName));
                }
                // The whole list is replaced in one call, in key order.
                exclusionList.setAll(new ArrayList<>(byLabel.values()));
                return Unit.INSTANCE;
            }
            // Every kind other than 16 and 17 runs the update check, with first as the activity
            // and second as the language.
            default:
                return checkUpdate((MainActivity) this.first, (String) this.second);
        }
    }

    /**
     * The update button's job: asks /app/update for the latest version and, when its versionCode is
     * above the installed one, downloads the package into the FileProvider folder (cache
     * "updates/"). Any failure or no newer version returns the button to idle with a toast.
     */
    private static Object checkUpdate(MainActivity activity, String language) {
        // The checking state is set before the request so the button shows it while the request
        // runs; an exception from the request or the JSON parse ends in the catch below.
        activity.updateState.setValue(UpdateChecking.INSTANCE);
        try {
            JSONObject info = new JSONObject(ApiClient.request("GET", "/app/update", null, null));
            long installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // A missing versionCode reads as 0 and so never counts as newer; an equal code also
            // ends here, with the latest-version toast.
            if (info.optLong("versionCode", 0) <= installed) {
                activity.updateState.setValue(UpdateIdle.INSTANCE);
                activity.runOnUiThread(new ScreenEffect(activity, language, null, 20));
                return Unit.INSTANCE;
            }
            // versionName and url are required: getString throws when either is missing, which
            // leads to the idle state and the failure toast.
            String version = info.getString("versionName");
            File folder = new File(activity.getCacheDir(), "updates");
            folder.mkdirs();
            // The same file name is used on every run, so a new download overwrites the previous
            // package.
            File file = new File(folder, "update.apk");
            // A null progress marks the download as started before any percentage is known.
            activity.updateState.setValue(new UpdateDownloading(null));
            HttpURLConnection connection = (HttpURLConnection) new URL(info.getString("url")).openConnection();
            try {
                // Any status outside 200 to 299 fails; for example, 404 / 100 is 4.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IllegalStateException("download failed: " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                long done = 0;
                int shown = -1;
                // The body is copied in chunks of up to 65536 bytes.
                byte[] buffer = new byte[65536];
                try (InputStream input = connection.getInputStream(); FileOutputStream output = new FileOutputStream(file)) {
                    for (int read = input.read(buffer); read != -1; read = input.read(buffer)) {
                        output.write(buffer, 0, read);
                        done += read;
                        // A new state only when the whole percentage moves.
                        int percent = total > 0 ? (int) (done * 100 / total) : -1;
                        // An unknown length makes total -1, which gives -1 here, so no progress
                        // state is posted. Example: total 200000 and done 65536 give 6553600 /
                        // 200000 = 32. done is a long, so done * 100 does not overflow for large
                        // files.
                        if (percent != shown && percent >= 0) {
                            shown = percent;
                            activity.updateState.setValue(new UpdateDownloading(percent));
                        }
                    }
                }
            } finally {
                // The connection is closed whether the copy finishes or throws.
                connection.disconnect();
            }
            // Stored before the ready state, since the install button reads it.
            activity.pendingUpdate = new ApkUpdate(file, version);
            activity.updateState.setValue(new UpdateReady(version));
        } catch (Exception e) {
            // Any failure, including one partway through the download, resets the state to idle
            // and posts the failure toast on the UI thread.
            activity.updateState.setValue(UpdateIdle.INSTANCE);
            activity.runOnUiThread(new ScreenEffect(activity, language, null, 21));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void run() {
        MainActivity activity = (MainActivity) this.first;
        String language = (String) this.second;
        // Kind 20 shows the latest-version message; any other kind shows the failure message.
        if (this.kind == 20) {
            activity.showLocalizedToast(language, "Установлена последняя версия.", "You have the latest version.");
        } else {
            activity.showLocalizedToast(language, "Не удалось проверить обновление. Повторите позже.", "Could not check for updates. Try again later.");
        }
    }
}
