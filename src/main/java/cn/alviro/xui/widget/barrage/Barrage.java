/*
 * Base for one scrolling comment whose x drops by speed each frame. Subclasses supply size and
 * drawing, while DanmakuView sets y and calls move after each draw.
 */
package cn.alviro.xui.widget.barrage;

import android.graphics.Canvas;

/**
 * 一条弹幕：从x处向左移动，由DanmakuView决定所在的行(y为文字基线)
 */
public abstract class Barrage {
    protected float x;
    protected float y;
    protected float speed;

    protected Barrage(float startX, float speed) {
        this.x = startX;
        this.speed = speed;
    }

    public abstract float getWidth();

    public abstract float getHeight();

    protected abstract void draw(Canvas canvas);

    /**
     * 左移一步；整条移出左边界后返回false
     */
    boolean move() {
        x -= speed;
        return x + getWidth() > 0;
    }
}
