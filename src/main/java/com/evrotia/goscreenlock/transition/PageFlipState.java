/*
 * Holds a page-flip start point and offset together with the PageFlipTransitionView that owns
 * them.
 */
package com.evrotia.goscreenlock.transition;

final class PageFlipState {
    float startX;
    float startY;
    float deltaX;
    float deltaY;

    final PageFlipTransitionView view;

    PageFlipState(final PageFlipTransitionView view) {
        this.view = view;
    }
}
