/*
 * Animates a circular menu's item views in and out around a given point, with each item's animator
 * ending in a per-item callback. open and close first call the base class and set the animating
 * flag. They then start one ObjectAnimator per item, staggered so the first item in the list
 * starts last. That first item's animator also gets the base AnimationEndListener, so it serves as
 * the signal that the whole menu animation has finished. ItemAnimationListener sends both end and
 * cancel of each item back to onItemAnimationEnd with the direction it was created for.
 */
package com.oguzdev.circularfloatingactionmenu.library.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import com.oguzdev.circularfloatingactionmenu.library.menu.MenuItem;

public class CircularMenuAnimator extends BaseMenuAnimator
{
  /**
   * Backing field for isAnimating; open and close set it to true, and the constructor starts it at
   * false.
   */
  private boolean animating;

  public CircularMenuAnimator()
  {
    setAnimating(false);
  }

  @Override
  public void open(Point point)
  {
    super.open(point);
    setAnimating(true);
    Animator lastAnimator = null;
    for (int i = 0; i < this.menuItems.getItems().size(); i++)
    {
      this.menuItems.getItems().get(i).view.setScaleX(0.0F);
      this.menuItems.getItems().get(i).view.setScaleY(0.0F);
      this.menuItems.getItems().get(i).view.setAlpha(0.0F);
      // Each item moves from the point to its own centre: item x plus half its width, minus
      // point.x. For example, point.x 100, item x 40 and width 20 give a target translation of
      // -50.
      PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, new float[] { -point.x + this.menuItems.getItems().get(i).x + this.menuItems.getItems().get(i).width / 2 });
      PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { -point.y + this.menuItems.getItems().get(i).y + this.menuItems.getItems().get(i).height / 2 });
      // Items spin two full turns (720 degrees) while growing from the zero scale and alpha set
      // just above.
      PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(View.ROTATION, new float[] { 720.0F });
      PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 1.0F });
      PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 1.0F });
      PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, new float[] { 1.0F });
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.menuItems.getItems().get(i).view, new PropertyValuesHolder[] { translationX, translationY, rotation, scaleX, scaleY, alpha });
      animator.setDuration(500L);
      animator.setInterpolator(new OvershootInterpolator(0.9F));
      animator.addListener(new ItemAnimationListener(this.menuItems.getItems().get(i), BaseMenuAnimator.AnimationDirection.OPENING));
      // Item 0 gets the longest start delay, so with equal durations it ends last; its animator is
      // the one that marks the end of the menu animation.
      if (i == 0)
        lastAnimator = animator;
      // The delay is 20 ms times the items left from i, so three items wait 60, 40 and 20 ms. The
      // stagger therefore runs from the end of the list back to item 0.
      animator.setStartDelay(20 * (-i + this.menuItems.getItems().size()));
      animator.start();
    }
    // With an empty item list no animator exists, so no end listener is attached.
    if (lastAnimator != null)
      lastAnimator.addListener(new BaseMenuAnimator.AnimationEndListener());
  }

  @Override
  protected void setAnimating(boolean animating)
  {
    this.animating = animating;
  }

  @Override
  public boolean isAnimating()
  {
    return this.animating;
  }

  @Override
  public void close(Point point)
  {
    super.close(point);
    setAnimating(true);
    Animator lastAnimator = null;
    for (int i = 0; i < this.menuItems.getItems().size(); i++)
    {
      // Targets the negation of the offset used in open, measured from each item's centre and the
      // given point.
      PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, new float[] { -(-point.x + this.menuItems.getItems().get(i).x + this.menuItems.getItems().get(i).width / 2) });
      PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { -(-point.y + this.menuItems.getItems().get(i).y + this.menuItems.getItems().get(i).height / 2) });
      // The close spin runs to -720 degrees, opposite to open, while scale and alpha shrink to
      // zero.
      PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(View.ROTATION, new float[] { -720.0F });
      PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, new float[] { 0.0F });
      PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, new float[] { 0.0F });
      PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, new float[] { 0.0F });
      ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.menuItems.getItems().get(i).view, new PropertyValuesHolder[] { translationX, translationY, rotation, scaleX, scaleY, alpha });
      animator.setDuration(500L);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.addListener(new ItemAnimationListener(this.menuItems.getItems().get(i), BaseMenuAnimator.AnimationDirection.CLOSING));
      if (i == 0)
        lastAnimator = animator;
      // Uses the same stagger as open, so item 0 again finishes last and carries the end listener.
      animator.setStartDelay(20 * (-i + this.menuItems.getItems().size()));
      animator.start();
    }
    if (lastAnimator != null)
      lastAnimator.addListener(new BaseMenuAnimator.AnimationEndListener());
  }

  /**
   * Remembers which item and direction one animator belongs to, so the outer animator can be told
   * when that item is done.
   */
  protected class ItemAnimationListener
    implements Animator.AnimatorListener
  {
    private MenuItem item;
    private BaseMenuAnimator.AnimationDirection state;

    public ItemAnimationListener(MenuItem item, BaseMenuAnimator.AnimationDirection direction)
    {
      this.item = item;
      this.state = direction;
    }

    /**
     * A cancel is reported the same way as a normal end, so the item still receives its final
     * callback.
     */
    @Override
    public void onAnimationCancel(Animator animation)
    {
      CircularMenuAnimator.this.onItemAnimationEnd(this.item, this.state);
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
      CircularMenuAnimator.this.onItemAnimationEnd(this.item, this.state);
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
    }
  }
}
