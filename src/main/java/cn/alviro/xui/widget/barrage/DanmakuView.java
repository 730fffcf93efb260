/*
 * Draws its list of Barrage items on each frame while showing, moves each one left after drawing,
 * and drops those fully past the left edge. It requests another frame only while items remain.
 * addBarrage assigns line baselines round-robin from the view's height.
 */
package cn.alviro.xui.widget.barrage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 弹幕视图：弹幕按加入顺序轮流占用各行，从右向左移动，移出左边界后从列表中删除
 */
public class DanmakuView extends View {
    private List<Barrage> barrages = new ArrayList<>();
    private boolean showing;
    private int nextLine;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * shared为true时直接使用传入的列表（新加的弹幕也加到其中），否则复制一份
     */
    public void setBarrages(List<Barrage> barrages, boolean shared) {
        this.barrages = shared ? barrages : new ArrayList<>(barrages);
        invalidate();
    }

    public void addBarrage(Barrage barrage) {
        // Example: a 100-pixel-high view with 30-pixel-high items gives 3 lines, with baselines
        // 30, 60, 90, then 30 again. Before layout the height is 0, so every item uses the first
        // line.
        int lines = Math.max(1, (int) (getHeight() / barrage.getHeight()));
        barrage.y = (nextLine++ % lines + 1) * barrage.getHeight();
        barrages.add(barrage);
        invalidate();
    }

    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A hidden view draws nothing and requests no further frames; show calls invalidate to
        // restart the loop.
        if (!showing) {
            return;
        }
        Iterator<Barrage> iterator = barrages.iterator();
        while (iterator.hasNext()) {
            Barrage barrage = iterator.next();
            barrage.draw(canvas);
            if (!barrage.move()) {
                iterator.remove();
            }
        }
        if (!barrages.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
