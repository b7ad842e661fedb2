/*
 * Robolectric tests drive MainActivity as the launcher and a user would: the wallpaper grid and
 * app list, the ad shown on a wallpaper tap, BackgroundActivity's picture, a saved added picture,
 * and the store and live-wallpaper intents. start() and view() give each test the activity and its
 * two lists. Glide decodes off the main thread, so waitForPicture polls.
 */
package avenue.wallpaper.snine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.*;
import java.util.*;

/**
 * The tall screen lets every grid cell and all six app rows lay out, which the child counts need;
 * native graphics gives decoded bitmaps real pixels to compare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /** Glide outlives a test, and so would its loads that the test's main looper never finished. */
    @After
    public void reset() throws Exception {
        // The static flag outlives a test, so turning ads off must not leak into the next one.
        Avenue_const.isActive_adMob = true;
        // tearDown is not public; invoke with a null receiver calls it as a static method.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /** The README's start: launches the app as the launcher does and prints its screen. */
    @Test
    public void startShowsWallpaperGridAndSixRecommendedApps() throws Exception {
        MainActivity main = start();
        List<String> ids = new GetRecApps(main).getWpBgIds();
        assertEquals(ids.size(), view(main, 0).getChildCount());
        RecyclerView apps = view(main, 1);
        assertEquals(6, apps.getChildCount());
        String[] titles = main.getResources().getStringArray(R.array.recommend_titles);
        for (int position = 0; position < 6; position++) {
            View item = apps.getChildAt(position);
            assertEquals(titles[position], ((TextView) item.findViewById(R.id.recommend_appname)).getText().toString());
            waitForPicture(item.findViewById(R.id.recommend_bg_item_iv));
        }
        System.out.println("MainActivity shows wallpapers " + ids + " and recommended apps " + Arrays.toString(titles));
    }

    @Test
    public void wallpaperTapShowsLoadedAdThenOpensWallpaperAndRequestsNextAd() throws Exception {
        MainActivity main = start();
        RecyclerView grid = view(main, 0);
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BackgroundActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index", -1));
        assertEquals(((MyBGSAdapter) grid.getAdapter()).myvBgs.get(1), opened.getStringExtra("wpaperid"));
        // InterstitialAd.show clears the loaded flag and calls onAdClosed, so seeing it loaded
        // again means a new ad was requested after the one shown.
        assertTrue(ad(grid).isLoaded());
    }

    @Test
    public void wallpaperTapWithoutAdOpensBackgroundShowingThatWallpaper() throws Exception {
        // Set before start() so that the activity runs with ads off.
        Avenue_const.isActive_adMob = false;
        MainActivity main = start();
        RecyclerView grid = view(main, 0);
        grid.getChildAt(2).performClick();
        assertFalse(ad(grid).isLoaded());
        // Robolectric only records started intents, so the activity is built here from the one the
        // tap sent.
        BackgroundActivity background = Robolectric.buildActivity(BackgroundActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup content = background.findViewById(android.R.id.content);
        // The loaded bitmap's top-left pixel must match the expected colour of the third built-in
        // wallpaper.
        assertEquals(Color.rgb(255, 152, 0), waitForPicture((ImageView) content.getChildAt(0)));
    }

    @Test
    public void addedPictureShowsAtGridEndAndOnNextStart() {
        RecyclerView grid = view(start(), 0);
        ((MyBGSAdapter) grid.getAdapter()).addItem("/sdcard/Pictures/beach.png");
        // Lets the grid lay out the new cell before the cells are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getChildCount());
        // A second start() makes a new activity and adapter; finding the path still fourth there
        // means it was stored.
        List<String> next = ((MyBGSAdapter) view(start(), 0).getAdapter()).myvBgs;
        assertEquals(4, next.size());
        assertEquals("/sdcard/Pictures/beach.png", next.get(3));
    }

    @Test
    public void recommendedTapViewsStoreLinkOnlyWhenSomethingHandlesIt() throws Exception {
        MainActivity main = start();
        RecyclerView apps = view(main, 1);
        apps.getChildAt(2).performClick();
        // No activity handles https VIEW intents yet, so tapping the third app starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        handle(Intent.ACTION_VIEW, "https");
        apps.getChildAt(2).findViewById(R.id.download_tv).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.appthree", store.getDataString());
    }

    @Test
    public void liveWallpaperPreviewStartsChangeIntentWhenItResolvesElseChooser() throws Exception {
        MainActivity main = start();
        MyBGSAdapter adapter = (MyBGSAdapter) view(main, 0).getAdapter();
        // Nothing handles the change action yet, so the call falls back to the chooser action.
        adapter.startLiveWallpaperPrevivew(main, "live.pkg", "live.pkg.Wallpaper");
        assertEquals("android.service.snine.LIVE_WALLPAPER_CHOOSER", shadowOf(main).getNextStartedActivity().getAction());
        // Now an activity handles the change action, so the next call uses it and passes the
        // component as an extra.
        handle("android.service.snine.CHANGE_LIVE_WALLPAPER", null);
        adapter.startLiveWallpaperPrevivew(main, "live.pkg", "live.pkg.Wallpaper");
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals("android.service.snine.CHANGE_LIVE_WALLPAPER", preview.getAction());
        assertEquals(new ComponentName("live.pkg", "live.pkg.Wallpaper"),
                preview.getParcelableExtra("android.service.snine.extra.LIVE_WALLPAPER_COMPONENT"));
    }

    /**
     * The assertion checks that the manifest makes MainActivity the launcher entry; idling then
     * runs work posted during setup.
     */
    private static MainActivity start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The content frame's first child is MainActivity's LinearLayout; index 0 is the grid and 1
     * the app list, following its addView order.
     */
    private static RecyclerView view(MainActivity main, int index) {
        ViewGroup content = main.findViewById(android.R.id.content);
        return (RecyclerView) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /**
     * Reads the adapter's private mInterstitialAd field; renaming that field makes this throw
     * NoSuchFieldException.
     */
    private static InterstitialAd ad(RecyclerView grid) throws Exception {
        Field ad = MyBGSAdapter.class.getDeclaredField("mInterstitialAd");
        ad.setAccessible(true);
        return (InterstitialAd) ad.get(grid.getAdapter());
    }

    /** Waits for Glide to put a picture into the ImageView; returns the picture's colour. */
    private static int waitForPicture(ImageView view) throws Exception {
        // Up to 100 rounds of 20 ms, about 2 s, idling the main looper so Glide's posted result
        // reaches the view; a timeout leaves the drawable null and the next line throws.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((GlideBitmapDrawable) view.getDrawable().getCurrent()).getBitmap().getPixel(0, 0);
    }

    /**
     * Registers an activity in another package whose filter takes the action, the DEFAULT category
     * that implicit startActivity needs, and optionally a data scheme, so matching intents
     * resolve.
     */
    private static void handle(String action, String scheme) throws Exception {
        ComponentName handler = new ComponentName("other.app", "other.app.Handler");
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        packageManager.addIntentFilterForActivity(handler, filter);
    }
}
