/*
 * Builds log lines from any number of arguments with a level tag, prints them to standard output
 * when the console switch is on, and returns the built line.
 */
package cn.alviro.xui.util;

import cn.alviro.xui.Switches;

public class LogUtil {
    private static boolean logEnabled = Switches.ENABLED;
    private static boolean consoleEnabled = Switches.DEFAULT_ENABLED;

    /**
     * @return simple name of class
     */
    public static String getSimpleClassName(Object object) {
        return object.getClass().getSimpleName();
    }


    /**
     * Each argument is followed by a space and every line of the text gets the tag, so
     * logDebug("a", "b") gives "[devuser D]a b ". Returns null when logging is off or msg is null.
     */
    public static String logDebug(Object... msg) {
        String output = null;
        if (logEnabled && msg != null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[devuser D]");
            String text = joinArgs(msg).toString();
            text = text.replaceAll("\n", "\n" + "[devuser D]");
            stringBuffer.append(text);
            output = stringBuffer.toString();
            if (consoleEnabled) {
                System.out.println(output);
            }
        }
        return output;
    }

    /**
     * Works like logDebug, but with the error tag.
     */
    public static String logError(Object... msg) {
        String output = null;
        if (logEnabled && msg != null) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("[devuser E]");
            String text = joinArgs(msg).toString();
            text = text.replaceAll("\n", "\n" + "[devuser E]");
            stringBuffer.append(text);
            output = stringBuffer.toString();
            if (consoleEnabled) {
                System.out.println(output);
            }
        }
        return output;
    }

    /**
     * Uses StringBuffer.append, so null arguments appear as "null".
     */
    private static StringBuffer joinArgs(Object... msg) {
        StringBuffer sb = new StringBuffer();
        for (Object o : msg) {
            sb.append(o);
            sb.append(" ");
        }
        return sb;
    }
}
