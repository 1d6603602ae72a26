/*
 * Stands in for the Badge interface of BadgeView (q.rorbin.badgeview), which the registry does not
 * serve. Members keep the obfuscated names the app calls.
 */
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    /** setBadgeNumber: 0 hides the badge, more than 99 shows "99+". */
    Badge a(int badgeNumber);

    /** setBadgePadding: the space around the number, in dp when isDpValue. */
    Badge b(int padding, boolean isDpValue);

    /** setShowShadow */
    Badge b(boolean showShadow);

    /** setBadgeGravity: where the badge sits on its target (Gravity flags). */
    Badge d(int gravity);

    /** hide: takes the badge off its target. */
    void g(boolean animate);

    /** Told as the user drags the badge; a drag let go far enough from its place hides it. */
    Badge setOnDragStateChangedListener(OnDragStateChangedListener listener);

    interface OnDragStateChangedListener {
        int STATE_START = 1;
        int STATE_DRAGGING = 2;
        int STATE_DRAGGING_OUT_OF_RANGE = 3;
        int STATE_CANCELED = 4;
        int STATE_SUCCEED = 5;

        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
