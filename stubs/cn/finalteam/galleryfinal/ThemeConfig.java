/*
 * Stand-in for the photo-picker library, which no registry here serves: the picker's colour
 * theme. PhotoPicker opens the system's own picker and camera screens, which keep their own look,
 * so the one theme the callers pick (a_4) carries no values.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig a_4 = new ThemeConfig();

    private ThemeConfig() {
    }
}
