// Stand-in for CircularFloatingActionMenu's animation base (the published 1.0.2 names it MenuAnimationHandler):
// open() lays every item view centred on the point, ready to be animated out; when an item's opening ends it
// is laid at its own position with the animated offset and turn cleared, and a closed item is hidden.
// Item views sit in a parent with margin layout params (e.g. a FrameLayout), positioned by left/top margins.
package com.oguzdev.circularfloatingactionmenu.library.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import com.oguzdev.circularfloatingactionmenu.library.menu.Menu;
import com.oguzdev.circularfloatingactionmenu.library.menu.MenuItem;

public abstract class BaseMenuAnimator {
    public enum AnimationDirection { OPENING, CLOSING }

    protected Menu menuItems = new Menu();

    public void open(Point point) {
        for (MenuItem item : menuItems.getItems()) {
            clearMove(item);
            place(item, point.x - item.width / 2, point.y - item.height / 2);
            item.view.setVisibility(View.VISIBLE);
        }
    }

    public void close(Point point) {
        // Opened items already sit at their own positions with no offset: nothing to prepare.
    }

    public abstract boolean isAnimating();

    protected abstract void setAnimating(boolean animating);

    protected void onItemAnimationEnd(MenuItem item, AnimationDirection direction) {
        clearMove(item);
        if (direction == AnimationDirection.OPENING) {
            place(item, item.x, item.y);
        } else {
            item.view.setVisibility(View.GONE);
        }
    }

    private void clearMove(MenuItem item) {
        item.view.setTranslationX(0);
        item.view.setTranslationY(0);
        item.view.setRotation(0);
    }

    private void place(MenuItem item, int left, int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) item.view.getLayoutParams();
        params.leftMargin = left;
        params.topMargin = top;
        item.view.setLayoutParams(params);
    }

    /** Put on the animator that ends last: the whole menu has stopped moving. */
    protected class AnimationEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            setAnimating(false);
        }
    }
}
