/*
 * Uploads files to S3 and makes short-lived presigned download URLs through one TransferManager
 * shared by the whole process, built on Cognito credentials that are created once and refreshed
 * straight away. init creates that manager, points it at the yovo.aws.endpoint override when one
 * is set, and empties the bookkeeping collections; the public S3 methods run init first if it has
 * not yet run. postMedia reserves the key in queuedKeys, starts the upload and records it in
 * pendingUploads, and either the progress callback or a caught exception releases the key through
 * onTransferFinished. getServerDate separately reads the Date header of an HTTP HEAD response to
 * learn server time.
 */
package com.cysato.android.yovo.s3;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.HttpMethod;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClient;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.ServerClock;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Singleton that uploads media to S3 through a shared TransferManager backed
 * by Cognito credentials, and keeps track of the transfers in progress.
 */
public class S3UploadManager {

	/**
	 * Created lazily in getInstance; transferManager and credentialsProvider are static and live
	 * apart from it.
	 */
	private static S3UploadManager instance = null;

	/** Cognito, STS and S3 go to this endpoint when the system property yovo.aws.endpoint gives one. */
	private static final String AWS_ENDPOINT = System.getProperty("yovo.aws.endpoint");
	public static final String TAG = S3UploadManager.class.getSimpleName();

	/**
	 * Static, so every init after the first reuses the same manager.
	 */
	private static TransferManager transferManager = null;
	private static AWSCredentialsProvider credentialsProvider = null;

	/**
	 * Keyed by S3 object key; all three collections are created in init and stay null until it
	 * runs.
	 */
	private HashMap<String, Upload> pendingUploads;
	private HashMap<String, Object> pendingObjects;
	private ArrayList<String> queuedKeys;

	private boolean initialized = false;

	/**
	 * Synchronized on the class, so two threads cannot each create an instance.
	 */
	public synchronized static S3UploadManager getInstance() {
		if (instance == null) {
			instance = new S3UploadManager();
		}
		return instance;
	}

	public synchronized static AWSCredentialsProvider getCredentialsProvider(
			Context appContext) {
		// Built only once: if refresh fails, the error is logged and the unrefreshed provider is
		// still cached and returned, so later calls never build it again.
		if (credentialsProvider == null) {
			// With an endpoint override, the Cognito and STS clients use anonymous credentials and
			// are redirected to AWS_ENDPOINT; otherwise the provider talks to the US_EAST_1
			// region.
			credentialsProvider = AWS_ENDPOINT != null ? new CognitoCachingCredentialsProvider(appContext,
					"YOUR_AWS_ACCOUNT_ID", "YOUR_COGNITO_IDENTITY_POOL_ID", "YOUR_COGNITO_UNAUTH_ROLE_ARN", null,
					atEndpoint(new AmazonCognitoIdentityClient(new AnonymousAWSCredentials())),
					atEndpoint(new AWSSecurityTokenServiceClient(new AnonymousAWSCredentials())))
					: new CognitoCachingCredentialsProvider(
					appContext, 
					"YOUR_AWS_ACCOUNT_ID",
					"YOUR_COGNITO_IDENTITY_POOL_ID",
					"YOUR_COGNITO_UNAUTH_ROLE_ARN",
					null, Regions.US_EAST_1);
			try
			{
				credentialsProvider.refresh();
			}
			catch (AmazonClientException e)
			{
				Logger.debug(S3UploadManager.TAG, "getCredProvider - failed to refresh credentials provider: " + e.getMessage());
			}
		}
		return credentialsProvider;
	}

	public synchronized void init() {
		if (transferManager == null)
			transferManager = new TransferManager(
					getCredentialsProvider(AppController.getAppContext()));
		// Runs on every init, so the endpoint is applied again even when transferManager already
		// existed.
		if (AWS_ENDPOINT != null)
			transferManager.getAmazonS3Client().setEndpoint(AWS_ENDPOINT);
		if (pendingUploads == null)
			pendingUploads = new HashMap<String, Upload>();
		if (pendingObjects == null)
			pendingObjects = new HashMap<String, Object>();
		if (queuedKeys == null)
			queuedKeys = new ArrayList<String>();

		// Clearing drops the bookkeeping of transfers that are still running; when their callbacks
		// later call onTransferFinished with keys that are already gone, the contains checks turn
		// those calls into no-ops.
		clearObjects();
		clearUploads();
		clearQueue();
		this.initialized = true;
	}

	/****************************************************************************
	 * PROPERTY MANAGEMENT
	 ****************************************************************************/

	private void clearUploads() {
		if (pendingUploads != null)
			pendingUploads.clear();
	}

	/**
	 * Not synchronized itself; it is reached under the instance lock through addUpload and
	 * onTransferFinished.
	 */
	private boolean isUploading(String key) {
		return pendingUploads.containsKey(key);
	}

	private synchronized boolean addUpload(String key, Upload value) {
		if (!isUploading(key)) {
			pendingUploads.put(key, value);
			return true;
		}
		return false;
	}

	private void removeUpload(String key) {
		if (isUploading(key))
			pendingUploads.remove(key);
	}

	private void clearObjects() {
		if (pendingObjects != null)
			pendingObjects.clear();
	}

	private boolean containsObject(String key) {
		return pendingObjects.containsKey(key);
	}

	private void removeObject(String key) {
		if (containsObject(key))
			pendingObjects.remove(key);
	}

	private void clearQueue() {
		if (queuedKeys != null)
			queuedKeys.clear();
	}

	private boolean isQueued(String key) {
		// ArrayList.contains scans the list, so the cost grows with the number of queued keys.
		return queuedKeys.contains(key);
	}

	/**
	 * Synchronized so the check and the add happen as one step: of two concurrent posts with the
	 * same key, only one gets true.
	 */
	private synchronized boolean enqueue(String key) {
		if (!isQueued(key)) {
			queuedKeys.add(key);
			return true;
		}
		return false;
	}

	/**
	 * Releases the key from all three collections, so the same key can be posted again. Transfer
	 * threads call it, so it shares one lock with the methods that fill the collections.
	 */
	final synchronized void onTransferFinished(String key) {
		if (isQueued(key))
			queuedKeys.remove(key);
		removeObject(key);
		removeUpload(key);
	}

	/****************************************************************************
	 * S3 INTERFACE
	 ****************************************************************************/

	/**
	 * Posts media to AWS S3 using the given bucket and key names.
	 * 
	 * @param file
	 * @param bucketName
	 * @param key
	 * @param listener
	 */
	public void postMedia(final File file,
			final String bucketName, final String key, final ProgressListener listener) {
		if (!initialized) init();
		// A missing argument or a file that does not exist fails at once with a FAILED event and
		// nothing is queued; listener is called without a null check, so it must be given.
		if (file == null || bucketName == null || key == null || !file.exists()) {
			Logger.debug(TAG,
					"AmazonClientManager: postS3Media missing or empty parameters passed.");
			listener.progressChanged(new ProgressEvent(
					ProgressEvent.FAILED_EVENT_CODE, 0));
			return;
		}
		// A key that is already queued is rejected with a FAILED event, so each key has at most
		// one upload in flight until it is released.
		if (!enqueue(key)) {
			Logger.debug(TAG,
					"AmazonClientManager: postS3Media request to post media that is already being tranferred.");
			listener.progressChanged(new ProgressEvent(
					ProgressEvent.FAILED_EVENT_CODE, 1));
			return;
		}

		try {
			PutObjectRequest por = new PutObjectRequest(bucketName, key, file);
			ObjectMetadata metadata = new ObjectMetadata();
			// Asks S3 to store the object with AES-256 server-side encryption.
			metadata.setSSEAlgorithm(ObjectMetadata.AES_256_SERVER_SIDE_ENCRYPTION);
			por.setMetadata(metadata);
			por.setGeneralProgressListener(new ProgressListener() {
				@Override
				public void progressChanged(ProgressEvent progressEvent) {
					// These four codes end the transfer as far as this class is concerned; the key
					// is freed before the caller's listener runs, so that listener may post the
					// same key again.
					if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE
							|| progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE
							|| progressEvent.getEventCode() == ProgressEvent.CANCELED_EVENT_CODE
							|| progressEvent.getEventCode() == ProgressEvent.RESET_EVENT_CODE) {
						onTransferFinished(key);
					}
					listener.progressChanged(progressEvent);
				}
			});
			// upload returns without waiting, and progress then arrives on transfer threads, which
			// is why onTransferFinished takes the instance lock.
			Upload upload = transferManager.upload(por);
			addUpload(key, upload);
		} catch (AmazonServiceException esx) {
			Logger.debug(
					TAG,
					"AmazonClientManager: postS3Media failed (ServiceException): "
							+ esx.getLocalizedMessage());
			failed(key, listener);
		} catch (AmazonClientException ecx) {
			Logger.debug(
					TAG,
					"AmazonClientManager: postS3Media failed (ClientException): "
							+ ecx.getLocalizedMessage());
			failed(key, listener);
		}

	}

	public String getPresignedUrl(String bucket, String key) {
		if (!initialized) init();
		Date expiration = new Date();
		long msec = expiration.getTime();
		// Expiration is the current time plus 60 000 ms, so the URL works for one minute after it
		// is made.
		msec += 1000 * 60; // set expiration to one minute.
		expiration.setTime(msec);
		GeneratePresignedUrlRequest req = new GeneratePresignedUrlRequest(
				bucket, key);
		req.setMethod(HttpMethod.GET);
		req.setExpiration(expiration);

		return transferManager.getAmazonS3Client().generatePresignedUrl(req).toString();
	}

	public Date getServerDate()
	{
		// Starts as local time and is returned unchanged if the URL is bad or the request or
		// parsing fails.
		Date newDate = new Date();
		URL url = null;
		try {
			// The host comes from the system property yovo.clock.url and defaults to the S3 host;
			// only the response headers are read.
			url = new URL(System.getProperty("yovo.clock.url", "http://s3.amazonaws.com"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (url != null)
		{
			HttpURLConnection urlCon = null;
			try {
				urlCon = (HttpURLConnection) url.openConnection();
				urlCon.setRequestMethod("HEAD");
				urlCon.connect();

				// A missing Date header throws here, and the catch below keeps the local time.
				String headerDate=String.valueOf(urlCon.getHeaderFields().get("Date").get(0));
				newDate = ServerClock.getInstance().parseHttpDate(headerDate);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Disconnects whether or not the request succeeded.
				if (urlCon != null) urlCon.disconnect();
			}
		}
		return newDate;
	}

	/**
	 * An exception stopped the upload: the key is released and the listener hears of the failure,
	 * as for the other failures.
	 */
	private void failed(String key, ProgressListener listener) {
		// Releases the key before notifying, the same order the progress callback uses.
		onTransferFinished(key);
		listener.progressChanged(new ProgressEvent(ProgressEvent.FAILED_EVENT_CODE, 0));
	}

	/**
	 * Sets AWS_ENDPOINT on the client and returns it, so it can wrap a constructor inline; it is
	 * only called when the endpoint is set.
	 */
	private static <T extends AmazonWebServiceClient> T atEndpoint(T client) {
		client.setEndpoint(AWS_ENDPOINT);
		return client;
	}
}
