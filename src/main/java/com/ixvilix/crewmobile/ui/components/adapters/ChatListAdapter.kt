package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.ChatActivity
import com.ixvilix.crewmobile.data.model.pubnub.CrewMobileChatMember
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class ChatListAdapter(private var mContext: Context, private var mChannelsList: LinkedHashMap<String, ArrayList<CrewMobileChatMember>>?) :
		RecyclerView.Adapter<ChatListAdapter.ChatItemHolder>() {

	private var mNewMessagesList: ArrayList<String>? = ArrayList()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatItemHolder {
		val v = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_list, parent, false)
		return ChatItemHolder(v)
	}

	override fun onBindViewHolder(holder: ChatItemHolder, position: Int) {

		mChannelsList?.let { channels ->

			val members = channels.values.toTypedArray()[position]

			holder.mName.text = getChannelDisplayName(members)

			holder.mName.setOnClickListener (	SingleClickListener(object : SingleClickListener.OnSingleClickListener {
				override fun onSingleClick(view: View) {
					    removeChannelFromListOfNewChatOrMessages( channels.keys.toTypedArray()[position])
				        notifyItemChanged(holder.adapterPosition)
						val i = Intent(mContext, ChatActivity::class.java)
						i.putExtra("EXTRA_CHANNEL_NAME", (channels.keys.toTypedArray())[position])
						i.putExtra("EXTRA_MEMBERS_LIST", members)
						if(!UiUtil.isASinglePersonChat(channels.keys.toTypedArray()[position])) {
                            i.putExtra("EXTRA_CREW_LIST", members)
                        }
						mContext.startActivity(i)
				}
			}))


			//setting up the new messages count
            val isNew = mNewMessagesList?.contains(channels.keys.toTypedArray()[position])
            if (isNew == true) {
				holder.newMessagesCount.visibility = View.VISIBLE
                holder.newMessagesCount.text = setNewMessagesCountText(channels.keys.toTypedArray()[position])
			} else {
				holder.newMessagesCount.visibility = View.GONE
			}

			 if (!UiUtil.isASinglePersonChat(channels.keys.toTypedArray()[position])) {
				holder.chatImage.setText(R.string.airplane)
			    holder.chatDescription.text = UiUtil.getFormattedChannelNameForDescription(channels.keys.toTypedArray()[position])
			 } else {
				 try {
					 holder.chatImage.setText(R.string.users)
				 } catch ( ise : IllegalStateException ) {
					 // ignored
				 }
				 holder.chatDescription.setText(R.string.chat_personal_room_chat_description)
			 }

            // setting the visibility of the separator line

            if (position == (channels.size - 1)) {  // if this is the last item
                holder.separator.visibility = View.GONE
            } else {
                holder.separator.visibility = View.VISIBLE
            }
        }
	}

		protected fun removeChannelFromListOfNewChatOrMessages(channel: String) {
        mNewMessagesList?.let { newMessages ->
		while (newMessages.remove(channel)) {
            // do nothing
		}
	   }
	}

	protected fun setNewMessagesCountText ( channelName: String ) : String {
		var count = 0
		mNewMessagesList?.let { newMessages ->
            newMessages.forEach { s ->
                if ( s == channelName ) {
					count++
				}
			}
		}
		return count.toString()
	}


	override fun getItemCount(): Int {
		return if( mChannelsList == null ) 0 else {
			mChannelsList?.let {
				it.size
			} ?: 0
		}
	}

    protected fun getChannelDisplayName(members: ArrayList<CrewMobileChatMember>): String {
        val names = ArrayList<String>()
        var displayName: String

        for(indx in members.indices) {
            displayName = members[indx].name ?: ""
            names.add(displayName)
        }
        return UiUtil.createStringFromArrayListOfStrings(names)
    }

	class ChatItemHolder(v:View): RecyclerView.ViewHolder(v) {
		val separator: View = v.findViewById(R.id.view)
		val mName: TextView = v.findViewById(R.id.text_chat_name)
		val newMessagesCount: TextView = v.findViewById(R.id.messages_count_indicator)
		private val newChatIndicator : ImageView = v.findViewById(R.id.new_chat_indicator)
		val chatImage : SparkFontTextView = v.findViewById(R.id.chat_image)
		val chatDescription : TextView = v.findViewById(R.id.chat_description)
    }

    fun refreshList( channelList : LinkedHashMap<String, ArrayList<CrewMobileChatMember>> ) {

        mChannelsList = LinkedHashMap(channelList)
        notifyDataSetChanged()
		
    }

	fun markChannels(newMessagesList : ArrayList<String>) {
		mNewMessagesList = newMessagesList
		notifyDataSetChanged()
	}

    fun releaseData() {
		mNewMessagesList = null
        mChannelsList = null
    }
}
