/*
 * Loads the wallpaper id list on first request from the "snine" preferences, or from
 * R.array.wallpapers when none is saved, and caches it. setWpBgIds swaps the cache and saves the
 * list as one newline-joined string.
 */
package avenue.wallpaper.snine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the wallpaper ids (paths or URIs) in SharedPreferences; until a list is saved they are
 * the app's built-in wallpapers.
 */
public class GetRecApps {
    private static final String WP_BG_IDS = "wpBgIds";
    private final Context context;
    private final SharedPreferences preferences;
    private List<String> wpBgIds;

    public GetRecApps(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("snine", Context.MODE_PRIVATE);
    }

    public List<String> getWpBgIds() {
        if (wpBgIds == null) {
            String saved = preferences.getString(WP_BG_IDS, null);
            // Copied into an ArrayList because Arrays.asList is fixed-size, so without the copy
            // the list could not grow.
            wpBgIds = new ArrayList<>(Arrays.asList(saved == null
                    ? context.getResources().getStringArray(R.array.wallpapers) : saved.split("\n")));
        }
        return wpBgIds;
    }

    public void setWpBgIds(List<String> ids) {
        wpBgIds = ids;
        // An id that contains a newline would come back as two ids on the next load.
        preferences.edit().putString(WP_BG_IDS, TextUtils.join("\n", ids)).apply();
    }
}
