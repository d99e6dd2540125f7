/*
 * Dialog without a window title that shows a fixed acknowledgement title, a body text and one
 * button that cancels it. Body and button texts may be set before or after onCreate: the setters
 * store them in fields that onCreate applies, and they also write to the views once those exist.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class AcknowledgeRequiredDialog (private val mContext: Context): Dialog(mContext) {
    private var dismissBtn: TextView? = null
    private var body: TextView? = null
    private var dismissText: String? = null
    private var bodyText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_confirm_dismiss_action_with_title)

        val title = findViewById<TextView>(R.id.dialogTitle)
        title.text = mContext.getString(R.string.notifications_acknowledgement_required_title)

        body = findViewById(R.id.dialogBody)
        body?.let { it.text = bodyText }

        dismissBtn = findViewById(R.id.dialogActionButton)
        dismissBtn?.let { it.text = dismissText }

        dismissBtn?.let {
            // Clicking the button calls cancel, which runs any cancel listener before dismissing
            // the dialog.
            it.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    this@AcknowledgeRequiredDialog.cancel()
                }
            }))
        }
    }

    fun setTextForDismissButton(text: String) {
        dismissText = text
        dismissBtn?.let { if(it != null) {
            it.text = text
        }}
    }

    fun setBodyText(text: String) {
        bodyText = text
        body?.let { if(it != null) {
            it.text = text
        }}
    }
}
