/*
 * Holds three boxed Boolean constants, DEFAULT_ENABLED being the same value as ENABLED.
 */
package cn.alviro.xui;

/**
 * 该类声明所有的对外开关。
 */

public final class Switches {

    public static final Boolean ENABLED = true;

    public static final Boolean DISABLED = false;

    public static final Boolean DEFAULT_ENABLED = ENABLED;

}
