/*
 * Animates a TextView's uniform scale during a support-library transition. Both capture hooks
 * store the view's current horizontal scale under one key. createAnimator reads that key from the
 * start and end snapshots, using 1 where it is absent, and when the values differ returns a
 * ValueAnimator that writes each frame's value to both X and Y scale of the end view. Otherwise,
 * or when a snapshot is missing or not a TextView, it returns null.
 */
package android.support.design.internal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public class TextScaleTransition extends Transition {

  private void captureValues(TransitionValues transitionValues) {
    if (transitionValues.view instanceof TextView) {
      TextView textView = (TextView) transitionValues.view;
      // Only the X scale is recorded; the animator applies the same value to Y, so a view whose X
      // and Y scales differ ends up uniform.
      transitionValues.values.put("android:textscale:scale", textView.getScaleX());
    }
  }

  @Override
  public Animator createAnimator(
      ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
    ValueAnimator animator = null;
    if (startValues != null && endValues != null &&
        startValues.view instanceof TextView
        && endValues.view instanceof TextView) {
      final TextView view = (TextView) endValues.view;
      Map<String, Object> startValuesMap = startValues.values;
      Map<String, Object> endValuesMap = endValues.values;
      float startSize = 1;
      float endSize = 1;
      if (startValuesMap.get("android:textscale:scale") != null) {
        startSize = (Float) startValuesMap.get("android:textscale:scale");
      }
      if (endValuesMap.get("android:textscale:scale") != null) {
        endSize = (Float) endValuesMap.get("android:textscale:scale");
      }
      // Returning null lets the transition skip this view: start 1.0 and end 1.0 yield no
      // animator, while 1.0 to 0.8 animates.
      if (startSize == endSize) {
        return null;
      }
      animator = ValueAnimator.ofFloat(startSize, endSize);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
          float scale = (Float) valueAnimator.getAnimatedValue();
          view.setScaleX(scale);
          view.setScaleY(scale);
        }
      });
    }
    return animator;
  }

  @Override
  public void captureStartValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }

  @Override
  public void captureEndValues(TransitionValues transitionValues) {
    captureValues(transitionValues);
  }
}
