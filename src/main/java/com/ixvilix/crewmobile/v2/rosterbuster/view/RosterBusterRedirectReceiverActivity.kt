package com.ixvilix.crewmobile.v2.rosterbuster.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

// TODO: Make sure this activity can't be exploited somehow.
class RosterBusterRedirectReceiverActivity : AppCompatActivity() {


    /**
     * This activity only forwards the redirect URI to the authorization activity and finishes at
     * once, so it never stays in the back stack.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Intent has .data associated with it from Redirection URL;
        startActivity(
            createResponseHandlingIntent(
                this,
                this.intent.data
            )
        )
        finish()
    }

    private fun createResponseHandlingIntent(
        context: Context, responseData: Uri?): Intent {
        val newIntent = Intent(context,  RosterBusterAuthorizationActivity::class.java)
        // May be null; the authorization activity then finds no redirect data and cancels.
        newIntent.data = responseData

        // Bring the existing authorization activity back to the top instead of creating a new instance.
        var flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        flags = flags or Intent.FLAG_ACTIVITY_SINGLE_TOP
        newIntent.addFlags(flags)

        return newIntent
    }
}
