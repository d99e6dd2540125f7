/*
 * Gives a Material text input field the same back-key hook as the other custom edit texts. The
 * listener set through setListener is called on back-key down before the input method handles the
 * key. A missing listener causes an exception.
 */
package com.ixvilix.crewmobile.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.ixvilix.crewmobile.ui.components.listeners.BackButtonOnOpenedKeyboardListener
import com.google.android.material.textfield.TextInputEditText
import java.util.Objects

class CrewAccessTextInputEditText : TextInputEditText {
    private var listener: BackButtonOnOpenedKeyboardListener? = null
    /**
     * A null event makes the non-null assertion below throw when the key is back.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //back button
            if (event!!.action == KeyEvent.ACTION_DOWN) { //only listen for ACTION_DOWN
                // Fails with NullPointerException when setListener was never called.
                Objects.requireNonNull(listener,
                    "BackButtonOnOpenedKeyboardListener should be set to autopopulate text view")
                if (listener != null) listener!!.backButtonPressed()
                // Returns unhandled so the keyboard is still dismissed as usual.
                return false
            }
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun setListener(listener: BackButtonOnOpenedKeyboardListener) {
        this.listener = listener
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

}
