/*
 * Binds another sender's message into a received-chat row, using the message above it to group
 * bursts. A message within a minute of the previous one hides its time. One following a regular
 * message from the same sender hides name and avatar and uses the joined bubble. Avatars load
 * through Picasso with PicassoCircleTransformation.
 */
package com.ixvilix.crewmobile.ui.components.adapters.chat

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.squareup.picasso.Picasso

internal class ReceivedMessageHolder(itemView: View, private val mContext: Context) : MessagesListAdapter.Holder(itemView) {
    private var messageText: TextView
    private var timeText: TextView
    private var nameText: TextView
    private var profileImage: ImageView
    override var bottomMargin: View?

    internal fun bind(message: PubNubMessageObject, previousMessage: PubNubMessageObject?) {
        messageText.text = message.message?.message
        // 60000 ms is one minute: with the previous message at 10:00:00, one at 10:00:45 hides its
        // time and one at 10:01:00 shows it. A null inner message on either side throws here.
        if (previousMessage != null && message.message!!.timestamp < previousMessage.message!!.timestamp + 60000) {
            timeText.visibility = View.GONE
        } else {
            timeText.visibility = View.VISIBLE
            // Today's messages show only a local time; older ones show a local date and time.
            if (DateUtils.isToday(message.message?.timestamp!!)) {
                timeText.text = DataUtil.getTimeInLocalFromUTC(DataUtil.getDateInUTC(message.message?.timestamp))
            } else {
                timeText.text = DataUtil.getDateTimeInLocal(DataUtil.getDateInUTC(message.message?.timestamp))
            }
        }
        if (previousMessage != null && previousMessage.message?.sender == message.message?.sender && previousMessage.message?.type == "regular_message") {
            // INVISIBLE rather than GONE keeps the avatar's space, so grouped bubbles stay aligned
            // with the first one.
            profileImage.visibility = View.INVISIBLE
            nameText.visibility = View.GONE
            messageText.background = ContextCompat.getDrawable(mContext, R.drawable.bubble_background_in_square_corners)
        } else {
            messageText.background = ContextCompat.getDrawable(mContext, R.drawable.bubble_background_in_square_bottom_corner)
            nameText.visibility = View.VISIBLE
            nameText.text = message.message?.sender
            profileImage.visibility = View.VISIBLE
            if (message.message?.senderUrl != null && !TextUtils.isEmpty(message.message?.senderUrl)) {
                val picassoInstance = Picasso.get()
                picassoInstance.load(message.message?.senderUrl)
                        .transform(PicassoCircleTransformation())
                        .into(profileImage)
            }
            else {
                // Cancelling first stops a load started for this recycled view's earlier message
                // from landing on it after the placeholder is set.
                Picasso.get().cancelRequest(profileImage)
                profileImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_in))
            }
        }
    }

    init {
        bottomMargin = itemView.findViewById(R.id.bottomMargin)
        messageText = itemView.findViewById(R.id.text_message_body)
        timeText = itemView.findViewById(R.id.text_message_time)
        nameText = itemView.findViewById(R.id.text_message_name)
        profileImage = itemView.findViewById(R.id.image_message_profile)
    }
}
