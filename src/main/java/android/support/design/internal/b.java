package android.support.design.internal;

import android.support.a.t;
import android.support.a.z;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.ViewGroup;

/**
 * Animates a ViewGroup's next layout change with the transition set up below.
 */
class b extends a_2 {

  private final z a = new android.support.a.a_2();

  b() {
    a.a(0);
    a.a(115L);
    a.a(new FastOutSlowInInterpolator());
    // c scales TextView instances between their captured scale values.
    a.a(new c());
  }

  @Override
  void a(ViewGroup viewGroup) {
    t.a(viewGroup, a);
  }
}
