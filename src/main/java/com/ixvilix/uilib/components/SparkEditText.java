/*
 * Gives an EditText the typeface named by its required "textFont" layout attribute, resolved
 * through CustomFont while the view is inflated from XML.
 */
package com.ixvilix.uilib.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixvilix.uilib.components.uicomponents.SabreFonts.CustomFont;

public class SparkEditText extends EditText {

    public SparkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The attribute is looked up by its raw namespace and name, so a layout must declare it
        // under the res-auto namespace or this returns null.
        String textFont = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "textFont");

        // A missing attribute fails inflation outright instead of falling back to a default font.
        if (textFont == null) {
            throw new IllegalArgumentException("You must provide \"textFont\" for your text view");
        }

        CustomFont customFont = CustomFont.fromString(textFont);

        setTypeface(customFont.asTypeface(context));
    }
}
