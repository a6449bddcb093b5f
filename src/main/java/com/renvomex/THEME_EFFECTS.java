/*
 * Names each slideshow theme for display and gives the mask type its host uses.
 */
package com.renvomex;

/**
 * The slideshow themes. The mask type picks the view that shows a theme: 1 for DummyView, 2 for
 * DummyView2. Each theme draws its own transition from one photo to the next.
 */
public enum THEME_EFFECTS {
    /**
     * Declaration order is the order of the theme list, which maps a row position to
     * values()[position].
     */
    PIN_WHEEL("Pin Wheel", 2),
    ZOOM_IN("Zoom In", 2),
    SLIDE("Slide", 1),
    FADE("Fade", 1);

    private final String theme;
    private final int maskType;

    THEME_EFFECTS(String theme, int maskType) {
        this.theme = theme;
        this.maskType = maskType;
    }

    public String getTheme() {
        return theme;
    }

    public int getMaskType() {
        return maskType;
    }
}
