package com.ixvilix.crewmobile.v2.rosterbuster.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterAuthorizationState
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationRequest
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationResponse
import com.ixvilix.crewmobile.v2.rosterbuster.viewmodel.RosterBusterAuthorizationViewModel
import org.koin.android.ext.android.inject

/**
 * Result contract: RESULT_OK with the response under "authResponse" and the redirect URI as data,
 * RESULT_FIRST_USER on failure, RESULT_CANCELED when no redirect URI came back.
 */
class RosterBusterAuthorizationActivity : AppCompatActivity(){

    companion object EXTRAS {
        private const val KEY_AUTHORIZATION_REQUEST = "authRequest"
    }

    private var authorizationRequest: RosterBusterAuthorizationRequest? = null

    private val viewModel: RosterBusterAuthorizationViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On first launch the request comes from the launching intent's extras; after recreation
        // it comes from the saved bundle.
        if(savedInstanceState == null)
            extractState(intent.extras)
        else
            extractState((savedInstanceState))

        observeAuthenticationState()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the browser. When extractState finishes
        // the activity inside onCreate, onResume is skipped, so a missing request does not reach
        // this line.
        viewModel.resumeAuthentication(authorizationRequest!!)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent lets onWebActivityClosed read the redirect URI from the receiver
        // activity; otherwise this.intent would still be the original launch intent.
        setIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_AUTHORIZATION_REQUEST, authorizationRequest)
    }

    private fun observeAuthenticationState(){
        viewModel.authorizationState.observe(this){
            when(it){
                is RosterBusterAuthorizationState.AwaitingWebAuthorization ->{
                    openWebActivity(it.uri)
                }

                is RosterBusterAuthorizationState.WebAuthorizationFinished ->{
                    onWebActivityClosed()
                }

                is RosterBusterAuthorizationState.Success ->{
                    finishWithResult(it.response, it.responseUri)
                }

                is RosterBusterAuthorizationState.Error ->{
                    finishWithError()
                }
            }
        }


    }

    /**
     * Opens a web browser (activity) to prompt user to log-in via partner's website.
     * @param uri URI with the authorization challenge.
     */
    private fun openWebActivity(uri: Uri){
        val intent = prepareAuthorizationRequestIntent(uri)

        try{
            startActivity(intent)
        }catch(anfe: ActivityNotFoundException){
            finishWithError()
        }
    }


    /**
     * Finishes authentication based on the response the user provided.
     * If no response was provided, then it is assumed that user closed the web page without finishing process.
     */
    private fun onWebActivityClosed(){
        val webResponseUri = this.intent.data

        // Without a redirect URI delivered through onNewIntent, the user is taken to have left the
        // browser without finishing.
        if(webResponseUri == null)
            finishWithActionCanceled()
        else
            viewModel.finishWebAuthentication(authorizationRequest!!, webResponseUri)
    }

    /**
     * Extracts any necessary info from input in our activity.
     * @param extras The intent extras or the saved instance state.
     */
    private fun extractState(extras: Bundle?){
        authorizationRequest = extras?.getParcelable(KEY_AUTHORIZATION_REQUEST)

        if(authorizationRequest == null)
            finishWithError()
    }

    /**
     * Prepares Intent to start browser activity to request user to log-in via Partner's website.
     * @param uri the URL to visit on the browser Activity.
     * @return Intent to start web browser activity.
     */
    private fun prepareAuthorizationRequestIntent(uri: Uri): Intent{
        val intent = Intent(Intent.ACTION_VIEW)

        var flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        flags = flags or Intent.FLAG_ACTIVITY_SINGLE_TOP

        intent.addFlags(flags)
        intent.data = uri

        return intent
    }

    /**
     * Finishes this activity, by sending back the RosterBuster authorization response.
     * @param response response of authorization request.
     * @param responseUri URI of the redirecting part of the REST request.
     */
    private fun finishWithResult(response: RosterBusterAuthorizationResponse, responseUri: Uri){
        val intent = Intent()
        intent.putExtra("authResponse", response)

        intent.data = responseUri
        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    /**
     * Finishes this activity, indicating authorization failed.
     */
    private fun finishWithError(){
        // RESULT_FIRST_USER keeps failure distinct from RESULT_CANCELED and RESULT_OK.
        setResult(Activity.RESULT_FIRST_USER)
        finish()
    }

    private fun finishWithActionCanceled(){
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
