/*
 * Holds isActive_adMob, a mutable static switch that the tests turn off and back on.
 */
package avenue.wallpaper.snine;

/**
 * App-wide switches.
 */
public class Avenue_const {
    public static boolean isActive_adMob = true;
}
