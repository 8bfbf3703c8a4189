package app.ui.tab;

/**
 * Tab of the main screen (com.melvetro.list.acty.MainActivity, bottom navigation 0..4) that
 * AppGlobals.openMainTab returns to after a theme change: the mine tab (navigation_3), where the
 * theme is picked.
 */
public class TabPage {
    public static final int PAGE_ID = 3;
}
