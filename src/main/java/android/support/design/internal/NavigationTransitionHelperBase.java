package android.support.design.internal;

import android.view.ViewGroup;

/**
 * Base of the navigation transition helper: by default a layout change is not animated.
 */
class NavigationTransitionHelperBase {

  void beginDelayedTransition(ViewGroup viewGroup) {
  }
}
