// Stand-in for MenuDrawer's Position: the side the menu comes from (the app uses the right side only).
package net.simonvt.menudrawer;

public enum Position {
    /**
     * The library also has LEFT, TOP and BOTTOM.
     */
    RIGHT
}
