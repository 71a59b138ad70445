/*
 * Loads a font from the app's assets and writes it over a named static Typeface field, so later
 * reads of that field return the asset font. applyFont builds the Typeface and hands it to
 * setTypefaceField, which logs and skips a missing or inaccessible field.
 */
package cn.com.miroro.mobile;

import android.content.Context;
import android.graphics.Typeface;

import cn.com.miroro.mobile.common.log.Logger;

import java.lang.reflect.Field;

public final class TypefaceUtil {
    public static void applyFont(final Context context, final String staticTypefaceFieldName,
            final String fontAssetName) {
        final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        TypefaceUtil.setTypefaceField(staticTypefaceFieldName, regular);
    }

    // Replaces one of Typeface's static fields (e.g. DEFAULT) via reflection
    protected static void setTypefaceField(String staticTypefaceFieldName,
            final Typeface regular) {
    	Field staticField;
        try {
            staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // setAccessible lifts Java access checks so a field that is not public can be written
            // too; the null target works because the field is static.
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (NoSuchFieldException e) {
        	Logger.logException(e);
        } catch (IllegalAccessException e) {
        	Logger.logException(e);
        }
    }
}
