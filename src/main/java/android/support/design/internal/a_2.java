package android.support.design.internal;

import android.view.ViewGroup;

/**
 * Base of the navigation transition helper: by default a layout change is not animated.
 */
class a_2 {

  void a(ViewGroup viewGroup) {
  }
}
