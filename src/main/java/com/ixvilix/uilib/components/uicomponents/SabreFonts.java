/*
 * Maps a font's name to its file path and loads that file from the app's assets as a Typeface when
 * asked.
 */
package com.ixvilix.uilib.components.uicomponents;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Locale;

/**
 * The app's custom fonts, each a file in the assets folder.
 */
public class SabreFonts {

    public enum CustomFont {
        ROBOTO_THIN("fonts/Roboto-Thin.ttf"),
        ROBOTO_LIGHT("fonts/Roboto-Light.ttf"),
        ROBOTO_BOLD("fonts/Roboto-Bold.ttf"),
        ROBOTO_MEDIUM("fonts/Roboto-Medium.ttf"),
        ROBOTO_SLAB_BOLD("fonts/RobotoSlab-Bold.ttf"),
        ROBOTO_SLAB_REGULAR("fonts/RobotoSlab-Regular.ttf"),
        ROBOTO_SLAB_LIGHT("fonts/RobotoSlab-Light.ttf"),
        ROBOTO("fonts/Roboto-Regular.ttf"),
        SPARK_ICONFONT("fonts/spark-icon-fill.ttf"),
        SPARK_ICONFONT_LINE("fonts/spark-icon-line.ttf"),
        SPECIAL_ICON("fonts/cc-icon-special-skills.ttf"),
        AWESOME_FONT("fonts/fontawesome-webfont.ttf"),
        WEATHER_FONT("fonts/weathericons-regular-webfont.ttf");

        /**
         * Path relative to the assets root, passed unchanged to the asset loader.
         */
        private final String fileName;

        private CustomFont(String fileName) {
            this.fileName = fileName;
        }

        /**
         * Upper-cases the name with Locale.US so that "special_icon" still becomes SPECIAL_ICON
         * under a locale with other casing rules, such as Turkish dotted i. A name matching no
         * constant makes valueOf throw IllegalArgumentException.
         */
        public static CustomFont fromString(String value) {
            return CustomFont.valueOf(value.toUpperCase(Locale.US));
        }

        public Typeface asTypeface(Context context) {
            return Typeface.createFromAsset(context.getAssets(), fileName);
        }

    }
}
