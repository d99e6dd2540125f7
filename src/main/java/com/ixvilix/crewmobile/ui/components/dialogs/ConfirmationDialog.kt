/*
 * Builds a two-button confirmation dialog whose texts are stored by the constructor and applied to
 * the views in onCreate, which Dialog runs when the dialog is first shown. Button taps pass
 * through SingleClickListener. In OTM mode both buttons call the listener, which must then be an
 * OpenTimeConfirmationDialogListener. Otherwise confirm calls the listener and cancel dismisses
 * the dialog itself.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixvilix.crewmobile.ui.components.listeners.ConfirmationDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.OpenTimeConfirmationDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * The view fields are lateinit and assigned only in onCreate, so they must not be read before the
 * dialog has been created. The text fields are safe to read at any time.
 */
open class ConfirmationDialog : Dialog {
    private var cancelText = ""
    private lateinit var cancel: SparkFontTextView
    private var okText = ""
    private lateinit var ok: SparkFontTextView
    private var titleText = ""
    private lateinit var title: TextView
    private var bodyText = ""
    private lateinit var body: TextView
    private var listener: ConfirmationDialogListener? = null
    private var isForOTM = false

    /**
     * With this constructor there is no listener and every text stays empty, so confirm does
     * nothing.
     */
    constructor(context: AppCompatActivity) : super(context)

    constructor(context: AppCompatActivity, listener: ConfirmationDialogListener) : this(context) {
        this.listener = listener
    }

    constructor(context: AppCompatActivity, listener: ConfirmationDialogListener, okText: String, cancelText: String, title: String, body: String, isForOTM: Boolean) : this(context, listener) {
        this.cancelText = cancelText
        this.okText = okText
        bodyText = body
        titleText = title
        this.isForOTM = isForOTM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.hockeyapp_feedback_dialog)

        ok = findViewById(R.id.dialogyes)
        ok.setTypeface(Typeface.MONOSPACE, Typeface.BOLD)
        ok.text = okText

        cancel = findViewById(R.id.dialogno)
        cancel.text = cancelText
        title = findViewById(R.id.dialogtitle)
        title.text = titleText
        body = findViewById(R.id.dialogbody)
        // The body is made visible only for non-empty text. Empty text leaves the layout's default
        // visibility.
        if (bodyText.isNotEmpty()) {
            body.visibility = View.VISIBLE
        }
        body.text = bodyText
        ok.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                // In OTM mode a null or differently typed listener makes this cast throw. The
                // non-OTM path uses a safe call, so a released listener just does nothing.
                if (isForOTM) {
                    (listener as OpenTimeConfirmationDialogListener).confirmOTClick()
                } else {
                    run { listener?.confirmClick() }
                }
            }
        }))
        cancel.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                // Only in non-OTM mode does cancel close the dialog here. In OTM mode closing is
                // left to the listener.
                if (isForOTM) {
                    (listener as OpenTimeConfirmationDialogListener).cancelOTBtnClick()
                } else {
                    dismiss()
                }
            }
        }))
    }

    fun getTitleText(): String {
        return titleText
    }

    /**
     * Drops the listener reference. Later non-OTM confirm clicks then do nothing.
     */
    fun releaseData() {
        listener = null
    }
}
