/*
 * TextView that applies a typeface named by the optional "customFont" layout attribute and lets
 * code switch it later through setCustomFont. Both paths store the name in fontName and then call
 * setFontStyle, which builds the typeface from the stored context.
 */
package com.ixvilix.uilib.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixvilix.uilib.components.uicomponents.SabreFonts.CustomFont;

public class SparkFontTextView extends TextView {
    /**
     * Kept so setFontStyle can still build a typeface when setCustomFont is called after
     * construction.
     */
    private Context mContext = null;
    private String fontName = null;

    public SparkFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // In the layout editor preview the attribute is never read and no typeface is applied, so
        // fontName stays null.
        if (isInEditMode()) {
            return;
        }

        fontName = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "customFont");
        setFontStyle();
    }

    private void setFontStyle() {
        // A null name is only recorded as "roboto" and no typeface is set here, so the view keeps
        // the typeface it already had while getCustomFont reports "roboto".
        if (fontName == null) {
            fontName = "roboto";
        } else {
            CustomFont customFont = CustomFont.fromString(fontName);
            setTypeface(customFont.asTypeface(mContext));
        }
    }

    public void setCustomFont(String fontName) {
        this.fontName = fontName;
        setFontStyle();
    }

    public String getCustomFont() {
        return fontName;
    }
}
