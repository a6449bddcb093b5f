/*
 * Holds a theme's icon as a drawable resource id and its name, both set once in the constructor
 * and read by ThemeRecyclerAdapter to fill a row.
 */
package Video_related;

/**
 * An animation theme: its icon and the name that picks its animations.
 */
public class ThemeClass {
    private int themeIcon;
    private String themeName;

    public ThemeClass(int themeIcon, String themeName) {
        this.themeIcon = themeIcon;
        this.themeName = themeName;
    }

    public int getThemeIcon() {
        return themeIcon;
    }

    public String getThemeName() {
        return themeName;
    }
}
