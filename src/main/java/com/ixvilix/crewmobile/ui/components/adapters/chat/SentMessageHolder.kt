/*
 * Binds the user's own message into a sent-chat row. It compares the message with the one above to
 * pick the bubble background and to hide timestamps within one minute of the previous message, and
 * it keeps the avatar hidden in every case.
 */
package com.ixvilix.crewmobile.ui.components.adapters.chat

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

internal class SentMessageHolder(itemView: View, private val mContext: Context) : MessagesListAdapter.Holder(itemView) {
    private var messageText: TextView
    private var timeText: TextView
    private var profileImage: ImageView
    override var bottomMargin: View?

    fun bind(message: PubNubMessageObject, previousMessage: PubNubMessageObject?) {
        messageText.text = message.message?.message
        if (previousMessage != null) {
            // The same sender as the row above selects the joined bubble background. A different
            // sender, or no previous message, uses the run-starting background.
            if (previousMessage.message?.sender == message.message?.sender) {
                messageText.background = ContextCompat.getDrawable(mContext, R.drawable.bubble_background_out_square_corners)
            } else {
                messageText.background = ContextCompat.getDrawable(mContext, R.drawable.bubble_background_out_square_bottom_corner)
            }
        } else {
            messageText.background = ContextCompat.getDrawable(mContext, R.drawable.bubble_background_out_square_bottom_corner)
        }
        // A gap under 60000 ms, one minute, hides the time. A null timestamp on either message
        // throws at the !!.
        if (previousMessage != null && message.message?.timestamp!! < previousMessage.message?.timestamp!! + 60000) {
            timeText.visibility = View.GONE
            profileImage.visibility = View.GONE
        } else {
            timeText.visibility = View.VISIBLE
            if (DateUtils.isToday(message.message?.timestamp!!)) {
                timeText.text = DataUtil.getTimeInLocalFromUTC(DataUtil.getDateInUTC(message.message?.timestamp))
            } else {
                timeText.text = DataUtil.getDateTimeInLocal(DataUtil.getDateInUTC(message.message?.timestamp))
            }
            // profileImage is set GONE on both branches, so a sent row never shows it.
            profileImage.visibility = View.GONE
        }
    }

    init {
        bottomMargin = itemView.findViewById(R.id.bottomMargin)
        messageText = itemView.findViewById(R.id.text_message_body)
        timeText = itemView.findViewById(R.id.text_message_time)
        profileImage = itemView.findViewById(R.id.imageView)
    }
}
