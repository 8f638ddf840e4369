package ie.telrelix.gticket.contracts;

/**
 * Callbacks raised by the navigation drawer.
 */
public interface MyNavigationDrawerCallbacks {

    void onNavigationDrawerOpen();

    void onNavigationDrawerClose();

    void onZoomToCenterChecked();

    void onBackPress();

    /**
     * The flag tells the implementer whether back navigation is to be enabled or disabled.
     */
    void onBackEnabled(boolean enabled);

}
