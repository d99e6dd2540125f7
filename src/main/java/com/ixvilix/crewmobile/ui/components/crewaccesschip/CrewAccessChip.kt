/*
 * Material chip whose chip icon is a glyph from the SPARK_ICONFONT typeface, tinted with a color
 * resource, with fixed background, text and stroke colors. Construction reads the fontIcon and
 * fontIconColor XML attributes and builds a FontIconDrawable from them. setIconFont(String) later
 * replaces the icon with a glyph string given directly.
 */
package com.ixvilix.crewmobile.ui.components.crewaccesschip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.ixvilix.uilib.components.uicomponents.SabreFonts.CustomFont
import com.google.android.material.chip.Chip
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class CrewAccessChip(context: Context?, attrs: AttributeSet?) : Chip(context, attrs) {
    private val sScheme = "http://schemas.android.com/apk/res-auto"
    private val sAttributeFontIcon = "fontIcon"


    private val sAttributeFontIconColor = "fontIconColor"
    var fontIcon: String? = null
    private var fontIconColor: Int? = Color.BLACK

    /**
     * Both attributes must be read before setIconFont runs. A missing fontIcon, including a null
     * attrs, makes construction throw IllegalArgumentException. A null context makes the !! on the
     * text color throw.
     */
    init {
        fontIcon = attrs?.getAttributeValue(sScheme, sAttributeFontIcon)
        fontIconColor = attrs?.getAttributeResourceValue(sScheme, sAttributeFontIconColor, android.R.color.black)
        setIconFont()
        setChipBackgroundColorResource(R.color.cardBackground)
        setTextColor(ContextCompat.getColor(context!!, R.color.mainBodyText))
        setChipStrokeColorResource(R.color.mainBodyText)
    }

    /**
     * Takes the glyph text itself, not a resource reference, so no '@' stripping and no string
     * lookup happen here.
     */
    fun setIconFont(fontIcon: String?) {
        this.fontIcon = fontIcon
        setIconFontWithActualString()
    }

    private fun setChipFontIcon(chipFontIcon:FontIconDrawable){
        super.setChipIcon(chipFontIcon)
    }

    private fun setIconFont() {
        if (fontIcon == null) {
            throw IllegalArgumentException("You must provide \"" + sAttributeFontIcon + "\" for your text view")
        }
        val typeface = CustomFont.fromString("SPARK_ICONFONT").asTypeface(this.context)
        // the attribute value is a resource reference such as "@123456"; strip the leading '@'
        val s = fontIcon?.substring(1, fontIcon!!.length)
        // toInt throws NumberFormatException when the part after the first character is not a
        // decimal number.
        val icon = this.context.getString(s!!.toInt())
        val iconColor = ContextCompat.getColor(this.context, fontIconColor!!)
        setChipFontIcon(FontIconDrawable(this.context, icon, typeface, iconColor))
    }

    private fun setIconFontWithActualString() {
        val typeface = CustomFont.fromString("SPARK_ICONFONT").asTypeface(context)
        val iconColor = ContextCompat.getColor(context, fontIconColor!!)
        setChipFontIcon(FontIconDrawable(this.context, fontIcon!!, typeface, iconColor))
    }

}
