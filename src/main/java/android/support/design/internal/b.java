package android.support.design.internal;

import android.support.transition.AutoTransition;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.ViewGroup;

/**
 * Animates a ViewGroup's next layout change with the transition set up below.
 */
class b extends a_2 {

  private final TransitionSet a = new AutoTransition();

  b() {
    a.setOrdering(0);
    a.setDuration(115L);
    a.setInterpolator(new FastOutSlowInInterpolator());
    // c scales TextView instances between their captured scale values.
    a.addTransition(new c());
  }

  @Override
  void a(ViewGroup viewGroup) {
    TransitionManager.beginDelayedTransition(viewGroup, a);
  }
}
