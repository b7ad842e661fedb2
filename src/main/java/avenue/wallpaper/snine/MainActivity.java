/*
 * Builds the start screen in code: a three-column wallpaper grid fed by MyBGSAdapter over a
 * GetRecApps store, above a list of recommended apps. Each RecyclerView gets height 0 and weight 1
 * in a vertical LinearLayout, so the two split the height evenly.
 */
package avenue.wallpaper.snine;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

/**
 * The start: the wallpaper grid above the recommended-apps list.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new MyBGSAdapter(this, new GetRecApps(this)));
        RecyclerView recommend = new RecyclerView(this);
        recommend.setLayoutManager(new LinearLayoutManager(this));
        // The drawables and the recommend_titles entries pair up by position.
        recommend.setAdapter(new MyRecommendRecyclerViewAdapter(this, new int[]{R.drawable.recommend1,
                R.drawable.recommend2, R.drawable.recommend3, R.drawable.recommend4, R.drawable.recommend5,
                R.drawable.recommend6}, getResources().getStringArray(R.array.recommend_titles)));
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        // Add order matters: the tests find the grid at child 0 and the app list at child 1.
        screen.addView(grid, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        screen.addView(recommend, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        setContentView(screen);
    }
}
