package com.letv.shared.widget.LeListView;

import android.view.View;

/**
 * How the layers behind a swiped row of a LeListView are shown: while the finger moves the row
 * (the move methods) and while the row settles after it is lifted (the animate methods). The row
 * is the front view that moves; the layers are looked up by id in the view that holds them. When an
 * animation ends the effect tells its LeListView.BaseSwipeHelper where the row came to rest.
 */
public interface ITwoLayerEffect {

    /**
     * The row moved by translationX in reveal mode: the layers on the side it uncovers are shown
     * as far as it has moved; past the range less overSlideDistance they are shown whole.
     */
    void moveInTwoLayerActionReveal(View layersView, float translationX, float overSlideDistance, float fromX);

    /**
     * The row moved by translationX in switch mode: the layer on the side it uncovers is shown as
     * far as it has moved, whole from distance on.
     */
    void moveInTwoLayerActionSwitch(int position, View layersView, float translationX, float distance);

    /**
     * Settles the row (animView) at translationX in reveal mode, showing the layers of parentView as
     * it goes, then calls onSwipeRevealed(swipedLeft, swipedRight) on the helper.
     */
    void generateRevealAnimateInTwoLayer(long duration, int translationX, View parentView, View animView,
            boolean swipedLeft, boolean swipedRight, boolean isLoadMoreFooterItem);

    /**
     * Settles the row (animView) in switch mode: out of the list on an enabled side it has passed
     * half of, else back in place; then tells the helper which.
     */
    void generateSwitchAnimateInTwoLayer(View parentView, View animView, boolean slideOut, boolean canSwipeLeft,
            boolean canSwipeRight, float velocity);

    /** Ends a running reveal animation at once. */
    void cancelRevealAnimate();
}
