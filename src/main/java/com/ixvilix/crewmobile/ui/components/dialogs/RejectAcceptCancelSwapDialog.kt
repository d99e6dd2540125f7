/*
 * Shows a non-cancelable confirmation dialog for one swap action. The constructors store the
 * confirm label, title, body, action kind and listener. onCreate reads those fields once to fill
 * and style the views. The confirm click is then sent through handleFunctionalButtonClick to the
 * listener callback that matches the action, and the dismiss button goes to dismissClick. The
 * fields must be set through a constructor before the dialog is created, and releaseData later
 * detaches the listener.
 */
package com.ixvilix.crewmobile.ui.components.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.RejectAcceptDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale

open class RejectAcceptCancelSwapDialog : Dialog {
    private var okText: String = ""
    private var bodyText: String = ""
    private var titleText: String = ""
    /**
     * NOT_SET falls into the empty else branches in onCreate and handleFunctionalButtonClick. With
     * it, the buttons keep their layout styling and the confirm click reaches no callback.
     */
    private var actionOnSwap: ActionOnSwap = ActionOnSwap.NOT_SET
    private var listener: RejectAcceptDialogListener? = null

    private lateinit var ok: SparkFontTextView
    private lateinit var cancel: SparkFontTextView
    private lateinit var title: TextView
    private lateinit var body: TextView

    /**
     * With this constructor the listener stays null and the texts stay empty, and nothing here can
     * set them afterwards. Clicks then only tag analytics.
     */
    constructor(context: AppCompatActivity) : super(context)
    constructor(context: AppCompatActivity, listener: RejectAcceptDialogListener): this(context) {
        this.listener = listener
    }
    constructor(context: AppCompatActivity, listener: RejectAcceptDialogListener,
                okText:String, title:String, body:String, actionOnSwap:ActionOnSwap) : this(context, listener) {
        this.okText = okText
        this.bodyText = body
        this.titleText = title
        this.actionOnSwap = actionOnSwap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features have to be requested before setContentView, otherwise Android throws
        // when the content is installed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.dialog_accept_reject_swap)
        // Back presses and taps outside the dialog do not close it, so the two buttons are the
        // only way out.
        this.setCancelable(false)

        ok = findViewById(R.id.twoButtonsDialogYes)
        ok.setText(okText)

        cancel = findViewById(R.id.twoButtonsDialogCancel)
        cancel.setText(context.getString(R.string.action_label_dismiss).uppercase(Locale.getDefault()))

        title = findViewById(R.id.twoButtonsDialogTitle)
        title.text = titleText

        body = findViewById(R.id.twoButtonsDialogBody)
        // The body is made visible only when there is text. An empty body keeps whatever
        // visibility the layout gives it.
        if (!bodyText.isNullOrEmpty()) {
            body.visibility = View.VISIBLE
        }
        body.text = bodyText

        // Both click handlers tag an analytics event first and only then notify the listener. If
        // the listener was released, the analytics still fire.
        ok.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                // Log this event
                (CrewMobileApplication.application).getAnalytics()?.tagEvent(UXActionName.BIDDING_CONFIRM_CLICK_CONFIRM.actionName)
                handleFunctionalButtonClick()
            }
        }))

        cancel.setOnClickListener(SingleClickListener(object: SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                // Log this event
                (CrewMobileApplication.application).getAnalytics()?.tagEvent(UXActionName.BIDDING_CONFIRM_CLICK_DISMISS.actionName)
                listener?.dismissClick()
            }
        }))

        // The styling marks which button is the primary one. ACCEPT, PAUSE and RESUME fill the
        // confirm button. REJECT, REMOVE, REJECT_ALL and CANCEL fill the dismiss button and turn
        // the title red, so for REMOVE the filled button is dismiss.
        when (actionOnSwap) {
            ActionOnSwap.ACCEPT, ActionOnSwap.PAUSE, ActionOnSwap.RESUME -> {
                ok.background = ContextCompat.getDrawable(context, R.drawable.activebuttonbg)
                ok.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
                cancel.background = ContextCompat.getDrawable(context, R.drawable.buttonbg)
                cancel.setTextColor(ContextCompat.getColor(context, R.color.primaryActionBlue))

                title.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
            }

            ActionOnSwap.REJECT, ActionOnSwap.REMOVE, ActionOnSwap.REJECT_ALL -> {
                ok.background = ContextCompat.getDrawable(context, R.drawable.buttonbg)
                ok.setTextColor(ContextCompat.getColor(context, R.color.primaryActionBlue))
                cancel.background = ContextCompat.getDrawable(context, R.drawable.activebuttonbg)
                cancel.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
                // This is a destructive action
                title.setTextColor(ContextCompat.getColor(context, R.color.notificationsRed))
            }

            ActionOnSwap.CANCEL -> {
                ok.background = ContextCompat.getDrawable(context, R.drawable.buttonbg)
                ok.setTextColor(ContextCompat.getColor(context, R.color.primaryActionBlue))
                cancel.background = ContextCompat.getDrawable(context, R.drawable.activebuttonbg)
                cancel.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
                // This is a destructive action
                title.setTextColor(ContextCompat.getColor(context, R.color.notificationsRed))
            }

            else -> {}
        }
    }

    /**
     * Each action kind maps to exactly one listener callback. PAUSE and RESUME share acceptClick
     * with ACCEPT, so the listener cannot tell them apart. The method is public, so it can also be
     * triggered without a click.
     */
    fun handleFunctionalButtonClick() {
        when(actionOnSwap) {
            ActionOnSwap.ACCEPT, ActionOnSwap.PAUSE, ActionOnSwap.RESUME -> {
                listener?.acceptClick()
            }

            ActionOnSwap.REJECT -> {
                listener?.rejectClick()
            }

            ActionOnSwap.REMOVE -> {
                listener?.removeClick()
            }

            ActionOnSwap.REJECT_ALL -> {
                listener?.rejectAllClick()
            }

            ActionOnSwap.CANCEL -> {
                listener?.cancelClick()
            }

            else -> {}
        }
    }

    /**
     * After this call both buttons only log analytics. Call it when the host is torn down so the
     * dialog no longer holds the listener.
     */
    fun releaseData() {
        listener = null
    }
}
