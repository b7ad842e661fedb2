/*
 * Fills the screen with a single ImageView and has Glide load the "wpaperid" string extra into it,
 * center-cropped.
 */
package avenue.wallpaper.snine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the wallpaper named by the "wpaperid" extra.
 */
public class BackgroundActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView wallpaper = new ImageView(this);
        // Because this view is the only content child, it is what the test reads back through
        // android.R.id.content.
        setContentView(wallpaper);
        Glide.with(this).load(getIntent().getStringExtra("wpaperid")).centerCrop().into(wallpaper);
    }
}
