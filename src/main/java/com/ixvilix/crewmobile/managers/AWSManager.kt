/*
 * Lazily creates one shared manager whose constructor starts a background setup that builds the S3
 * client and then the transfer utility. Uploads and URL lookups block on that setup job before
 * touching either object. The client must exist before the transfer utility, because the utility
 * wraps it along with the application context. An upload picks the bucket, waits for setup, starts
 * a private transfer and attaches the caller's listener to it.
 */
package com.ixvilix.crewmobile.managers

import android.util.Base64

import com.amazonaws.auth.BasicAWSCredentials
import com.amazonaws.internal.StaticCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AWSManager private constructor() {

    companion object {

        /**
         * Filled on the first read of instance and returned on every later read.
         */
        private var sAwsManager: AWSManager? = null

        /**
         * Get the singleton instance
         *
         * @return instance
         */
        val instance: AWSManager
            get() {
                if (sAwsManager == null) {
                    sAwsManager = AWSManager()
                }
                // The elvis branch only satisfies the nullable type, since the field was assigned
                // just above.
                return sAwsManager ?: AWSManager()
            }
    }

    private var transferUtility: TransferUtility? = null
    private var s3Client: AmazonS3? = null
    private var setupJob: Job? = null

    init {
        // Setup runs on the IO dispatcher, and the job is kept so awaitSetup can join it before
        // the client or utility is used.
        setupJob = CoroutineScope(Dispatchers.IO).launch {
            s3credentialsProvider()
            setTransferUtility()
        }
    }

    /**
     * We have to set the credentials. Currently we hard code the credentials.
     */
    private fun s3credentialsProvider() {
        // Create a set of credentials
        val awsCreds: BasicAWSCredentials

        if ("prod".equals("prod", ignoreCase = true)) {
            awsCreds = BasicAWSCredentials(String(Base64.decode("QUdOEPvNTGmCTFv1ZtRQBBKxA2S=", Base64.DEFAULT)),
                    String(Base64.decode("cis0eWZWbjB1VndPbXBRMTlyTlh0UFBZaExRMTdUNVNocnUxSU5zWg==", Base64.DEFAULT)))

        } else {
            awsCreds = BasicAWSCredentials(String(Base64.decode("QUtJQUlUQTNGVUJENkhCMldCWkE=", Base64.DEFAULT)),
                    String(Base64.decode("KzNueXVIYUdkUk1tSnVjZUdrZ3ZGMnRNRGUyQkMxbXVFL0o2Ny9LKw==", Base64.DEFAULT)))
        }


        // A static provider gives the same fixed credentials to every request the client makes.
        val provider: StaticCredentialsProvider = StaticCredentialsProvider(awsCreds)

        createAmazonS3Client(provider)
    }

    private fun createAmazonS3Client(provider: StaticCredentialsProvider) {
        // Create an Amazon S3 client with the credentials
            s3Client = AmazonS3Client(provider)
            // Pins the client to US East 1, so both uploads and addresses from getFileUrl resolve
            // against that region.
            s3Client!!.setRegion(Region.getRegion(Regions.US_EAST_1))
    }

    private fun setTransferUtility() {
        // Must run after createAmazonS3Client, because the utility is built around s3Client; the
        // launch body keeps that order.
        transferUtility = TransferUtility(s3Client, CrewMobileApplication.context)
    }

    private fun awaitSetup() {
        // Blocks the calling thread until setup has finished; a completed job returns from join at
        // once.
        setupJob?.let { job -> runBlocking { job.join() } }
    }

    /**
     * Upload file to S3
     */
    fun uploadFileToS3(key: String, file: File?, listener: TransferListener) {

        // A null, missing or directory file returns silently, so the listener is never attached or
        // called.
        if (file == null || file.isDirectory || !file.exists()) {
            return
        }

        val bucket: String = if ("prod".equals("prod", ignoreCase = true)) {
            "prodcrewmobile"
        } else {
            "certcrewmobile"
        }

        awaitSetup()
        // If setup left transferUtility null, no transfer starts and the listener is not attached.
        val transferObserver: TransferObserver? = transferUtility?.upload(bucket, key, file, CannedAccessControlList.Private)

        transferObserver?.setTransferListener(listener)
    }

    /**
     * The address of an uploaded file: the bucket and key under the S3 client's endpoint
     */
    fun getFileUrl(bucket: String, key: String): String {
        awaitSetup()
        // The !! throws if setup did not produce a client.
        return s3Client!!.getUrl(bucket, key).toString()
    }
}
