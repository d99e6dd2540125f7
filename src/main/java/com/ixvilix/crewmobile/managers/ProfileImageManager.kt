/*
 * Fills a profile avatar slot. When the profile has a picture URL, a circular image is loaded with
 * Picasso. Otherwise a text view shows the user's initials or an icon glyph. If the image fails to
 * load, the same initials-or-icon fallback is shown instead.
 */
package com.ixvilix.crewmobile.managers

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.chat.PicassoCircleTransformation
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.util.Locale

class ProfileImageManager(private val profile: Profile?) {

    /**
     * Returns an empty string if either name is null or empty. Otherwise it joins the first letter
     * of each name, uppercased in the default locale, so "anna" and "smith" give "AS".
     */
    private fun getInitials(): String {
        return if (profile?.firstName.isNullOrEmpty() || profile?.lastName.isNullOrEmpty()) {
            ""
        } else {
            (profile?.firstName?.substring(0, 1)?.uppercase(Locale.getDefault())
                ?: "") + (profile?.lastName?.substring(0, 1)?.uppercase(Locale.getDefault()) ?: "")
        }

    }

    fun populateProfilePlaceholder(
        profileImage: ImageView,
        profileImageTint: ImageView,
        profileInitials: SparkFontTextView,
        context: Context
    ) {
        // The initials view is hidden right away, before the image has loaded. onError may show it
        // again.
        if (profile != null && profile.pictureUrl.isNotEmpty()) {
            setProfileImage(
                profile.pictureUrl,
                profileImage,
                profileImageTint,
                profileInitials,
                context
            )
            hideProfileName(profileInitials)
        } else {
            setProfileName(
                if (profile != null) {
                    getInitials()
                } else {
                    ""
                }
                , profileInitials, context
            )
        }
    }

    private fun setProfileName(name: String, profileInitials: SparkFontTextView, context: Context) {
        // Initials are shown only when the avatar setting is off and a name exists. Otherwise the
        // view switches to the icon font and displays the user string resource.
        if (!CrewMobileApplication.application.useAvatar && name.isNotEmpty()) {
            profileInitials.text = name
        } else {
            profileInitials.setCustomFont("spark_iconfont_line")
            profileInitials.text = context.getString(R.string.user)
        }

        profileInitials.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
        profileInitials.visibility = View.VISIBLE
    }

    private fun hideProfileName(profileInitials: SparkFontTextView) {
        profileInitials.visibility = View.GONE
    }

    private fun setProfileImage(
        imageUrl: String,
        profileImage: ImageView,
        profileImageTint: ImageView,
        profileInitials: SparkFontTextView,
        context: Context
    ) {
        profileImage.visibility = View.VISIBLE
        profileImageTint.visibility = View.VISIBLE
        // Under tests, a null path is loaded, so Picasso shows the placeholder drawable and
        // nothing is fetched.
        if (CrewMobileApplication.application.isRunningTest()) {
            Picasso.get().load(null as String?)
                .placeholder(R.drawable.gandalf_image)
                .error(R.drawable.gandalf_image)
                .into(profileImage)
        }
        else {
            Picasso.get()
                .load(imageUrl)
                .transform(PicassoCircleTransformation())
                .into(profileImage, object : Callback {
                    override fun onSuccess() {
                        profileImage.visibility = View.VISIBLE
                        hideProfileName(profileInitials)
                    }

                    // A failed load falls back to the same initials-or-icon text used when there
                    // is no URL.
                    override fun onError(e: Exception) {
                        setProfileName(
                            if (profile != null) {
                                getInitials()
                            } else {
                                ""
                            }
                            , profileInitials, context
                        )
                    }

                })
        }
    }
}
