// Stand-in for the co.mobiwise interactive player view, which no registry serves: the callback
// its view makes when it is tapped.
package co.mobiwise.library;

/**
 * Told when the player view is tapped.
 */
public interface OnActionClickedListener {
    void onActionClicked(int id);
}
