/*
 * Wraps the REST endpoints under one base URL as methods that build a query string or JSON body,
 * wrap it in an ObjectRequest, TokenCheckedObjectRequest or ArrayRequest, and add it to
 * AppController's shared request queue, returning at once. Results reach the caller's listeners
 * later. subscribe and registerUser first log timing and persist the returned client, and
 * checkAppConfiguration turns the service config into dialogs. The request classes sign every
 * request through HttpHelper, and responses may refresh the stored access token. Instances come
 * from a lazily created singleton, which also keeps the reachability checker once it is built.
 */
package com.cysato.android.yovo.network.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cysato.android.yovo.util.BooleanStringUtils;
import com.cysato.android.yovo.model.AppConfiguration;
import com.cysato.android.yovo.model.JSONModel;
import com.cysato.android.yovo.model.YovoAlert;
import com.cysato.android.yovo.model.YovoClient;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.model.YovoTopic;
import com.cysato.android.yovo.network.NetworkReachability;
import com.cysato.android.yovo.network.ReachabilityStatus;
import com.cysato.android.yovo.payloads.ChannelMessage;
import com.cysato.android.yovo.payloads.SubscriptionQuery;
import com.cysato.android.yovo.payloads.UserProfile;
import com.cysato.android.yovo.network.requests.ArrayRequest;
import com.cysato.android.yovo.network.requests.ObjectRequest;
import com.cysato.android.yovo.network.requests.TokenCheckedObjectRequest;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.ServerClock;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.util2.ConfirmListener;
import com.cysato.android.yovo.util2.ErrorHandler;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.UiHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class YovoApiClient {

	public static final String TAG = YovoApiClient.class.getSimpleName();

	/** The REST base url; the system property yovo.api.base points it elsewhere, e.g. at a local server. */
	static final String BASE_URL = System.getProperty("yovo.api.base", "https://rest2.service.example/api/v2.0/");

	private static YovoApiClient instance = null;

	private NetworkReachability connectivity = null;

	private YovoApiClient() {
		// singleton
	}

	public static YovoApiClient getInstance() {
		if (instance == null) {
			instance = new YovoApiClient();
		}
		return instance;
	}
	
	/* PUT /api/v2.0/user/
	 * Sends the user profile and persists the returned YovoClient */
	public void subscribe(UserProfile profile, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The start time is read from ServerClock in seconds; logTiming turns the gap into
		// milliseconds when the response or error arrives.
		final double startTime = ServerClock.getInstance().nowSeconds();
		// PUT is named in HttpHelper.methodName. As a plain ObjectRequest it also stores any
		// returned Accesstoken.
		ObjectRequest request = new ObjectRequest(Request.Method.PUT, BASE_URL + "user/", profile.asJSON(),
				new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				YovoApiClient.getInstance().logTiming(startTime, "user/");
				YovoClient yovoClient = JSONModel.fromObject(response, YovoClient.class);
				// save YovoClient instance into file to persist
				YovoFileManager.getInstance().saveClient(yovoClient);
			    // The caller's listener is called last, after saving, so it can already read the
			    // persisted client.
			    listener.onResponse(response);
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are timed too, with the status "Request Failed" instead of "SUCCESS",
				// before the caller's error listener runs.
				YovoApiClient.getInstance().logTimingWithStatus(startTime, "user/", "Request Failed");
				errorListener.onErrorResponse(error);
			}
		});
		
		AppController.getInstance().addToRequestQueue(request);
		
	}

	/* GET /api/v2.0/user/register/?uuid={androidId}
	 * Persists the returned YovoClient and its docId */
	public void registerUser(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		final double startTime = ServerClock.getInstance().nowSeconds();
		// The Android id is appended as given, without URL encoding.
		String url = BASE_URL + "user/register/?uuid="  + YovoHelper.getInstance().getAndroidId(AppController.getAppContext());
		// GET falls to the default in methodName. The docId is saved separately from the client object.
		TokenCheckedObjectRequest request = new TokenCheckedObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				YovoApiClient.getInstance().logTiming(startTime, "user/register/");
				// Unlike subscribe, this path also stores the docId of the parsed client, and the
				// request type keeps the access-token check on.
				YovoClient yovoClient = JSONModel.fromObject(response, YovoClient.class);
				// save YovoClient instance into file to persist
				YovoFileManager.getInstance().saveClient(yovoClient);
				// save docId into file to persist
				YovoFileManager.getInstance().saveDocId(yovoClient.getDocId());
				listener.onResponse(response);
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				YovoApiClient.getInstance().logTimingWithStatus(startTime, "user/register/", "Request Failed");
				errorListener.onErrorResponse(error);
			}
		});
		
		AppController.getInstance().addToRequestQueue(request);
		
	}

	/* GET /api/v2.0/topic/search/?hashTag={keyword}
	 * Always delivers a JSONArray; an empty response becomes an empty array */
	public void searchTopics(String keyword, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		
		String hashTag = "?hashTag=";
		// URL encode
		try {
			// If encoding throws, only the stack trace is printed and the query goes out as
			// "?hashTag=" with no keyword.
			hashTag += URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Results are fixed to the first page of at most 100 topics; callers cannot page further.
		String params = hashTag + "&skip=0&limit=100";
		
		String url = BASE_URL + "topic/search/" + params;
		ArrayRequest request = new ArrayRequest(Request.Method.GET, url, listener, errorListener);
		
		AppController.getInstance().addToRequestQueue(request);
	}

	/* GET /api/v2.0/user/topics/?public_channel_id={public_channel_id}
	 * Query parameters are skip (number to skip) and limit (maximum number to return) */
	public void getUserTopics(String publicChannelId, int skip, int limit, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		// Paging values are appended as numbers: skip=20 and limit=10 give
		// "&order=desc&skip=20&limit=10". The channel id is appended without encoding, so it must
		// already be URL-safe.
		String params = "?public_channel_id=" + publicChannelId + "&order=desc&skip=" + skip + "&limit=" + limit;
		
		String url = BASE_URL + "user/topics/" + params;
		ArrayRequest request = new ArrayRequest(Request.Method.GET, url, listener, errorListener);
		
		AppController.getInstance().addToRequestQueue(request);
	}

	/* GET /api/v2.0/user/topic/photos/?channelIdentifier={channelIdentifier} */
	public void getTopicPhotos(String channelIdentifier, int skip, int limit, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		// Uses the same paging as getUserTopics but in ascending order, and the channel identifier
		// is also appended without encoding.
		String params = "?channelIdentifier=" + channelIdentifier + "&order=asc&skip=" + skip + "&limit=" + limit;
		
		String url = BASE_URL + "user/topic/photos/" + params;
		ArrayRequest request = new ArrayRequest(Request.Method.GET, url, listener, errorListener);
		
		AppController.getInstance().addToRequestQueue(request);
		
	}

	/* PUT /api/v2.0/topic
	 * The body is an array: index 0 is the topic object in json format 
	 * and index 1 onwards are the photo objects also in json format. */
	public void createTopic(YovoTopic topic, List<YovoPhoto> photos, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		JSONArray params = new JSONArray();
		params.put(topic.asJSON());
		
		// With an empty photo list, the body holds only the topic at index 0.
		for (YovoPhoto photo : photos) {
			params.put(photo.asJSON());
		}
		
		ArrayRequest request = new ArrayRequest(Request.Method.PUT, BASE_URL + "topic", params, listener, errorListener);
		AppController.getInstance().addToRequestQueue(request);
	}

	/* PUT /api/v2.0/user/subscriptions/ */
	public void createSubscription(SubscriptionQuery query, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		// A JSON object body is sent, but ArrayRequest hands an object reply to the listener
		// wrapped as a one-element array.
		ArrayRequest request = new ArrayRequest(Request.Method.PUT, BASE_URL + "user/subscriptions/", query.asJSON(), listener, errorListener);
		AppController.getInstance().addToRequestQueue(request);
	}
	
	/* DELETE /api/v2.0/user/subscriptions/
	 * The query string comes from the query's toString() */
	public void deleteSubscription(SubscriptionQuery query, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		String url = BASE_URL + "user/subscriptions/" + query.toString();
		ArrayRequest request = new ArrayRequest(Request.Method.DELETE, url, listener, errorListener);
		AppController.getInstance().addToRequestQueue(request);
	}
	
	/* DELETE /api/v2.0/topic/?channelIdentifier={channelIdentifier}
	 * Deletes a topic */
	public void deleteTopic(String channelIdentifier, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String params = "?channelIdentifier=" + channelIdentifier;
		String url = BASE_URL + "topic/" + params;
		// The four-argument ObjectRequest constructor sends no body, so the channel identifier
		// travels only in the query.
		ObjectRequest request = new ObjectRequest(Request.Method.DELETE, url, listener, errorListener);
		AppController.getInstance().addToRequestQueue(request);
	}
	
	/* DELETE /api/v2.0/topic/photo/?channelIdentifier={channelIdentifier}&docId={docId}
	 * Deletes a photo */
	public void deleteTopicPhoto(String channelIdentifier, String docId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		String params = "?channelIdentifier=" + channelIdentifier + "&docId=" + docId;
		String url = BASE_URL + "topic/photo/" + params;
		ObjectRequest request = new ObjectRequest(Request.Method.DELETE, url, listener, errorListener);
		AppController.getInstance().addToRequestQueue(request);
	}

	/* PUT /api/v2.0/topic/message/
	 * Create a message for a specific topic. */
	public void postMessage(ChannelMessage channelMessage, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		// As with createSubscription, an object reply reaches the listener as a one-element array.
		ArrayRequest request = new ArrayRequest(Request.Method.PUT, BASE_URL + "topic/message/", channelMessage.asJSON(), listener, errorListener);
		AppController.getInstance().addToRequestQueue(request);
	}

	/* GET /api/v2.0/topic/url/?topicPublicURL={url} */
	public void getTopicByUrl(String topicPublicURL, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
		// Uri.encode escapes the slashes, colon, "?" and "&" of the public URL, so it stays one
		// query value instead of splitting the query.
		String params = "?topicPublicURL=" + Uri.encode(topicPublicURL);
		String url = BASE_URL + "topic/url/" + params;
		ArrayRequest request = new ArrayRequest(Request.Method.GET, url, listener, errorListener);
		AppController.getInstance().addToRequestQueue(request);
	}
	
	/* GET /api/v2.0/user/service/?deviceType=Android&apiVersion=v2.0 
	 * Check current app configuration. Show alert if service is outage or if it needs an update. */
	
	public void checkAppConfiguration(final Activity activity) {
		// Only the response listener looks at alerts; on failure nothing is shown beyond what
		// ErrorHandler does.
		getInstance().getServiceConfig(new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject json) {
				Logger.wtf(TAG, "getAppConfiguration --> response: " + json.toString());
				AppConfiguration config = JSONModel.fromObject(json, AppConfiguration.class);
				// persist howToUrl
				YovoFileManager.getInstance().saveHowToUrl(config.getHowToUrl());
				// Alerts are checked in the order the server sends them. Each is active only
				// strictly between its parsed start and end times, so an alert whose end equals
				// now is skipped.
				for (YovoAlert yovoAlert : config.getYovoAlerts()) {
					long now = System.currentTimeMillis();
					String startDate = yovoAlert.getStartDate();
					String endDate = yovoAlert.getEndDate();
					long start = BooleanStringUtils.parseTimestampMillis(startDate);
					long end = BooleanStringUtils.parseTimestampMillis(endDate);
					if (now > start && now < end) {
						final int update = yovoAlert.getUpdate();
						// An outage or update alert shows a confirm dialog. Confirming opens the
						// alert URL with ACTION_VIEW; cancelling shows a toast and finishes the
						// activity.
						if (yovoAlert.getOutage() > 0 || update > 0) {
							final String url = yovoAlert.getUrl();
							UiHelper.showConfirmDialog(activity, yovoAlert.getMessage(), new ConfirmListener() {
								
								@Override
								public void onConfirm() {
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(url));
									activity.startActivity(i);
								}
								
								@Override
								public void onCancel() {
									Toast.makeText(activity, "Update required to use this app", Toast.LENGTH_LONG).show();
									activity.finish();
								}
							});
							// outage or update message should have higher priority,
							// break the loop to only show this kind of message
							break;
						} else {
							// avoid showing too many alerts
							long check = 1000 * 60 * 60 * 4;
							// Other active alerts are limited per identifier to one showing every
							// four hours (14,400,000 ms). An alert shown at time t appears again
							// only after t + 14,400,000, and the new time is saved before it is
							// shown.
							String identifier = yovoAlert.getIdentifier();
							if (now > YovoFileManager.getInstance().getAlertTime(identifier) + check) {
								YovoFileManager.getInstance().saveAlertTime(identifier, now);
								UiHelper.showMessage(activity, yovoAlert.getMessage());
							}
						}
					}
				}
			}
		}, new ErrorHandler(activity){
			@Override
			public void onErrorResponse(VolleyError error) {
				// super.onErrorResponse runs first, so ErrorHandler's own handling still happens
				// before the extra logging.
				super.onErrorResponse(error);
				error.printStackTrace();
				Logger.info(TAG, "Failed to get app configuration");
			}
		});
	}
	
	public void getServiceConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Both query parameters are fixed, marking the client as Android on API v2.0;
		// checkAppConfiguration parses the reply as an AppConfiguration.
		String url = BASE_URL + "user/service/" + "?deviceType=Android&apiVersion=v2.0";
		ObjectRequest request = new ObjectRequest(Request.Method.GET, url, listener, errorListener);
		AppController.getInstance().addToRequestQueue(request);
	}

	// used internally to track requests time
	public void logTiming(double start, String action) {
		logTimingWithStatus(start, action, "SUCCESS");
	}
		
	// used internally to track requests time
	public void logTimingWithStatus(double start, String action, String status) {
		double end = ServerClock.getInstance().nowSeconds();
		// Seconds become milliseconds and the cast truncates: a start of 10.0 and an end of
		// 10.2504 give 250.4, which is tracked as 250 ms.
		double delta = (end - start) * 1000;
		YovoHelper.trackAction("REST", (long)delta, action, status);
	}

	public boolean isNetworkAvailable() {
		if (connectivity == null) {
			// The checker is built on first use with the application context and reused by later
			// calls.
			connectivity = new NetworkReachability(AppController.getAppContext());
		}
		ReachabilityStatus status = connectivity.getReachability();
		// Only WWAN or WiFi count as available; NotReachable and any other status return false.
		if (status == ReachabilityStatus.NotReachable) {
			return false;
		} else if (status == ReachabilityStatus.ReachableViaWWAN) {
			return true;
		} else if (status == ReachabilityStatus.ReachableViaWiFi) {
			return true;
		}
		return false;
	}
}
