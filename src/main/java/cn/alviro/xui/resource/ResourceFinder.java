/*
 * Builds a static lookup table from the application's generated R class: each nested class
 * (string, id, layout and so on) maps lower-cased field names to their values. register() fills
 * the table only while it is empty, so later calls just replace the stored context.
 */
package cn.alviro.xui.resource;

import android.content.Context;
import android.text.TextUtils;

import cn.alviro.xui.util.LogUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ResourceFinder
{
    private static Context context;
    private static String rClassName;
    private static Map<String, Map<String, Object>> resourceMap = new HashMap<String, Map<String, Object>>();

    public static void register(Context appCon)
    {
        context = appCon;
        // The R class name is derived from the package name only when none is already set.
        if (TextUtils.isEmpty(rClassName))
        {
            rClassName = context.getPackageName() + ".R";
        }

        if (rClassName != null && resourceMap.size() == 0)
        {
            try
            {
                Class<?> r = Class.forName(rClassName);
                Class<?>[] rClasses = r.getClasses();
                if (rClasses != null)
                {
                    for (Class<?> rName : rClasses)
                    {
                        // Keys are lower-cased with the default locale, so callers must look
                        // entries up in lower case, e.g. "Layout" becomes "layout".
                        String rKey = rName.getSimpleName().toLowerCase(Locale.getDefault());
                        Map<String, Object> rValues = resourceMap.get(rKey);
                        if (rValues == null)
                        {
                            rValues = new HashMap<String, Object>();
                            resourceMap.put(rKey, rValues);
                        }

                        Field[] fields = rName.getFields();
                        for (Field field : fields)
                        {
                            // Resource fields are static, so get(null) reads them without an
                            // instance.
                            rValues.put(field.getName().toLowerCase(Locale.getDefault()), field.get(null));
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // Only the message is logged. Entries added before the failure stay in the map,
                // and because the map is no longer empty a later register() will not rebuild it.
                LogUtil.logError("ResourceFinder register Error", ex.getMessage());
            }
        }
    }
}
