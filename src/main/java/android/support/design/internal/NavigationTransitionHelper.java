/*
 * Animates a view group's next layout change: the constructor configures one reusable
 * AutoTransition set with text scaling, run together for 115 ms with a fast-out-slow-in curve, and
 * beginDelayedTransition hands that set to TransitionManager.
 */
package android.support.design.internal;

import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.ViewGroup;

class NavigationTransitionHelper extends NavigationTransitionHelperBase {

  private final TransitionSet transitionSet = new AutoTransition();

  NavigationTransitionHelper() {
    // Together ordering plays every child transition at once instead of in sequence.
    transitionSet.setOrdering(TransitionSet.ORDERING_TOGETHER);
    transitionSet.setDuration(115L);
    transitionSet.setInterpolator(new FastOutSlowInInterpolator());
    // TextScaleTransition scales TextView instances between their captured scale values.
    transitionSet.addTransition(new TextScaleTransition());
  }

  @Override
  void beginDelayedTransition(ViewGroup viewGroup) {
    TransitionManager.beginDelayedTransition(viewGroup, transitionSet);
  }
}
