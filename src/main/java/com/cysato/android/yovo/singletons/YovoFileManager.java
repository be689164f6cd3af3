/*
 * Single shared instance that lays out the app's JSON and media folders under the private files
 * directory, reads text and JSON files, copies and writes files, and keeps settings in the
 * "YovoPreferences" shared preferences file. The current YovoClient is cached in one field.
 * getClient loads it on first call: it creates the folder tree first, then reads the user file
 * named by the docId saved in preferences, or starts a blank client when none is saved. saveClient
 * replaces the cached client and writes it to that same user file. Each preference setter opens
 * the preferences, puts one key and calls apply, so reads see the change at once while the disk
 * write happens in the background.
 */
package com.cysato.android.yovo.singletons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.text.TextUtils;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.model.ContentAuthor;
import com.cysato.android.yovo.model.JSONModel;
import com.cysato.android.yovo.model.YovoClient;
import com.cysato.android.yovo.util2.Logger;

import org.apache.commons.io.IOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * YovoFileManager is a singleton for doing local file i/o and keeping stored preferences.
 * It also keeps track of the current client, which is loaded from its local json file on
 * first use and saved each time it is changed.
 */
public class YovoFileManager 
{
	public final static String TAG = YovoFileManager.class.getSimpleName();
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static YovoFileManager instance = null;

	/**
	 * These are relative paths. java.io.File(parent, child) joins the child onto the parent
	 * despite the leading slash, so DATA_DIR resolves to <filesDir>/data.
	 */
	public static final String DATA_DIR = "/data/";
	public static final String CACHE_DIR = "/data/cache/";
	public static final String MEDIA_DIR = "/data/media/";
	public static final String MEDIA_TMP_DIR = "/data/media/tmp/";
	public static final String JSON_DIR = "/data/json/";
	public static final String JSON_USER_DIR = "/data/json/user/";
	public static final String JSON_CONTENT_DIR = "/data/json/content/";
	public static final String JSON_MAPS_DIR = "/data/json/maps/";

	// The current client, loaded on first use.
	private YovoClient client = null;
	
	/**
	 * Returns the same instance on every call after the first.
	 */
	public static YovoFileManager getInstance() {
		if(null == instance) 
        {
			instance = new YovoFileManager();
        }
        return instance;
	}

	// Read a file and parse its contents as JSON
	public JSONObject loadJson(Object file)
	{
		String content = null;
		JSONObject json = null;

		// A read failure returns null, while a file that reads but does not parse returns an empty
		// JSONObject, so only null tells callers the file itself was not read.
		try {
			// only File objects are accepted here
			content = readFileContents((File) file);
		}catch(FileNotFoundException fNFE) {
			
			return null;
		}catch(IOException iOE) {
			
			return null;
		}

		try{
			json = new JSONObject(content);
			return json;
		}catch(JSONException jsonException){
			Logger.debug(TAG, "Error parsing JSON: " + jsonException.toString());
			return new JSONObject();
		}
	}
	
	// Read the contents of a file into a string. 
	public String readFileContents(Object inputObject) throws IOException {
		BufferedReader reader = null;
		String line;
		String contents = null;
		StringBuilder inputBuffer = new StringBuilder();

		try {
			// Accepts a File or an AssetFileDescriptor, and both are decoded as UTF-8.
			if (inputObject instanceof File) {
				File inputFile = (File) inputObject;
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), "UTF-8"));

			} else if (inputObject instanceof AssetFileDescriptor) {
				AssetFileDescriptor inputAFD = (AssetFileDescriptor) inputObject;
				reader = new BufferedReader(new InputStreamReader(inputAFD.createInputStream(), "UTF-8"));

			} else {
				Logger.debug(TAG, "YovoFileManager: stringContentsOfFile  passed invalid file object. ");
				// Any other type, including null, is logged and returns null without throwing.
				return contents;
			}
			
			// readLine strips \n, \r or \r\n and the loop appends one \n after every line, so
			// "a\r\nb" becomes "a\nb\n" and an empty file gives the empty string.
			while ((line = reader.readLine()) != null) {
				inputBuffer.append(line);
				inputBuffer.append('\n');
			}
			contents = inputBuffer.toString();

		} catch (FileNotFoundException fnfe) {
			Logger.debug(TAG, "File not found" + fnfe.toString());
			// Both kinds of error are logged and rethrown unchanged, and the finally block still
			// closes the reader.
			throw fnfe;
		} catch (IOException ioe) {
			Logger.debug(TAG, "Error reading from file: " + ioe.toString());
			throw ioe;
		} finally {
			// reader stays null when the stream could not be opened, so close runs only on a
			// reader that was created.
			if (null != reader) {
				reader.close();
			}
		}

		return contents;
	}

	// Create the given directory if it doesn't already exist
	public File ensureDirectory(File dirCheck) 
	{
		// An existing path is returned unchanged. mkdirs also creates missing parents, and a null
		// result tells the caller that creation failed.
		File result = dirCheck;
		
		// Does the directory already exist?
		if (!dirCheck.exists()) {
			// Attempt to create it.
			if (!dirCheck.mkdirs()) {
				Logger.debug(TAG, "Create directory error: " + dirCheck.toString());
				result = null;
			}
		} 
		
		return result;
	}

	/**
	 * All internal paths hang off Context.getFilesDir, the app's private storage, so they depend
	 * on AppController.getAppContext returning a context.
	 */
	private File getFilesRoot()
	{
		return AppController.getAppContext().getFilesDir();
	}
	
	/**
	 * These getters only build paths and do not create folders; createDirectories or
	 * ensureDirectory does that.
	 */
	public File getDataDir()
	{
		File localRoot = getFilesRoot();
	   	return new File(localRoot, DATA_DIR);
	}
	
	/**
	 * CACHE_DIR is not among the folders createDirectories makes, so this path may not exist until
	 * a caller creates it.
	 */
	public File getCacheDir()
	{
		File localRoot = getFilesRoot();
	   	return new File(localRoot, CACHE_DIR);
	}
	
	public File getMediaDir()
	{
		File localRoot = getFilesRoot();
	   	return new File(localRoot, MEDIA_DIR);
	}

	public File getMediaTmpDir()
	{
		File localRoot = getFilesRoot();
	   	return new File(localRoot, MEDIA_TMP_DIR);
	}
	
	public File getPicturesDir()
	{
		File dir = AppController.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir returns null when shared storage is unavailable. The fallback is the
		// internal media/tmp folder, and temp images and deleteTempFiles then work there.
		if(dir == null) {
			dir = getMediaTmpDir();	
		}
		return dir;
	}
	
	/**
     * Setup the local data directory structure inside the app's private files directory.
     */
	void createDirectories() {
		// Each folder goes through ensureDirectory, which skips folders that already exist, so
		// repeated calls do little. Failures are only logged and the returned values are ignored.
		File localRoot = getFilesRoot();
		File dir;

		// Create some directories if they are not present

		// "Data"
		dir = new File(localRoot, DATA_DIR);
		ensureDirectory(dir);
		// "Data/json"
		dir = new File(localRoot, JSON_DIR);
		ensureDirectory(dir);
		// "Data/media"
		dir = new File(localRoot, MEDIA_DIR);
		ensureDirectory(dir);
		// "Data/media/tmp"
		dir = new File(localRoot, MEDIA_TMP_DIR);
		ensureDirectory(dir);
		// "Data/json/user"
		dir = new File(localRoot, JSON_USER_DIR);
		ensureDirectory(dir);
		// "Data/json/content"
		dir = new File(localRoot, JSON_CONTENT_DIR);
		ensureDirectory(dir);
		// "Data/json/maps"
		dir = new File(localRoot, JSON_MAPS_DIR);
		ensureDirectory(dir);
	  }

	public boolean isSignedIn() {
		// Goes through getClient, so the first call may load the client from disk. A null status
		// counts as not signed in because equals is called on the literal.
		String status = getClient().getAccountStatus();
		return "signedIn".equals(status);
	}

	public String getDocIdOrDefault(boolean allowDefault) {
		String docid = getClient().getDocId();
		// When a default is allowed and the user is not signed in, the stored docId is replaced by
		// a value from generateUuid that is not saved anywhere here.
		if(allowDefault && !isSignedIn()) {
			// Not signed in yet?
			docid =  YovoHelper.getInstance().generateUuid();
		}

		return docid;
	}

	public String getSavedDocId() {
		// Returns "" when no docId has been stored; getClient treats that as no saved user.
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		String docid = sharedPref.getString("docId", "");
		return docid;
	}

	public void saveDocId(String docId) {
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Does not reset the cached client, so getClient keeps returning the old one until
		// saveClient replaces it or the process restarts.
		editor.putString("docId", docId);
		editor.apply();
	}
	public void saveHowToUrl(String url){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("howToUrl", url);
		editor.apply();
	}

	public String getHowToUrl(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		// Empty string when never saved.
		return sharedPref.getString("howToUrl", "");
	}

	public void saveAlertTime(String identifier, long alertTime){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// One key per identifier, formed by appending it to a fixed prefix, e.g.
		// "KEY_ALERT_IDENTIFIER" + "x". getAlertTime returns 0 for an identifier that was never
		// saved.
		editor.putLong("KEY_ALERT_IDENTIFIER" + identifier, alertTime);
		editor.apply();
	}

	public long getAlertTime(String identifier){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		long alertTime = sharedPref.getLong("KEY_ALERT_IDENTIFIER" + identifier, 0);
		return alertTime;
	}

	public void saveCreateStoryTime(long time) {
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putLong("KEY_CREATE_STORY_TIME", time);
		editor.apply();
	}

	public long getCreateStoryTime(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		// 0 means no time has been stored.
		long time = sharedPref.getLong("KEY_CREATE_STORY_TIME", 0);
		return time;
	}

	public void saveLastSeenPhotoTime(String identifier, long identifierTime){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Uses the same per-identifier key scheme as alert times but a different prefix, so the
		// two sets of keys never overlap.
		editor.putLong("KEY_TOPIC_IDENTIFIER" + identifier, identifierTime);
		editor.apply();
	}

	public long getLastSeenPhotoTime(String identifier){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		long identifierTime = sharedPref.getLong("KEY_TOPIC_IDENTIFIER" + identifier, 0);
		return identifierTime;
	}


	public void setKenBurnsEnabled(boolean kenBurnsEnabled){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("KEY_KEN_BURNS_ENABLED", kenBurnsEnabled);
		editor.apply();
	}

	public boolean isKenBurnsEnabled(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		// Off until set.
		boolean kenBurnsEnabled = sharedPref.getBoolean("KEY_KEN_BURNS_ENABLED", false);
		return kenBurnsEnabled;
	}

	public void setSaveMyShotsEnabled(boolean saveMyShotsEnabled){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("KEY_SAVE_MY_SHOTS_ENABLED", saveMyShotsEnabled);
		editor.apply();
	}

	public boolean isSaveMyShotsEnabled(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		boolean saveMyShotsEnabled = sharedPref.getBoolean("KEY_SAVE_MY_SHOTS_ENABLED", false);
		return saveMyShotsEnabled;
	}

	public void markTimelineUsed(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// The first-use flags default to true and each mark method stores false, so the matching
		// is-first method returns true only until its mark method has run once.
		editor.putBoolean("KEY_FIRST_TIMELINE_USE", false);
		editor.apply();
	}

	public boolean isFirstTimelineUse() {
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		boolean firstTimelineUse = sharedPref.getBoolean("KEY_FIRST_TIMELINE_USE", true);
		return firstTimelineUse;
	}
	public void markPauseSlideshowUsed(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("KEY_FIRST_PAUSE_SLIDESHOW", false);
		editor.apply();
	}

	public boolean isFirstPauseSlideshow(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		boolean firstTimePause = sharedPref.getBoolean("KEY_FIRST_PAUSE_SLIDESHOW", true);
		return firstTimePause;
	}

	public void markFollowEventUsed(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("KEY_FIRST_FOLLOW_EVENT", false);
		editor.apply();
	}

	public boolean isFirstFollowEvent(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		boolean firstFollowEvent = sharedPref.getBoolean("KEY_FIRST_FOLLOW_EVENT", true);
		return firstFollowEvent;
	}

	public void setHasFollowedTopic(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// One-way flag: nothing here stores false, so once set, hasFollowedTopic stays true. The
		// rules-dialog flag works the same way.
		editor.putBoolean("KEY_HAS_FOLLOWED_TOPIC", true);
		editor.apply();
	}

	public boolean hasFollowedTopic(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		boolean hasFollowedTopic = sharedPref.getBoolean("KEY_HAS_FOLLOWED_TOPIC", false);
		return hasFollowedTopic;
	}

	public void markSlideshowViewed(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("KEY_FIRST_SLIDESHOW_VIEW", false);
		editor.apply();
	}

	public boolean isFirstSlideshowView(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		boolean firstSlideshowView = sharedPref.getBoolean("KEY_FIRST_SLIDESHOW_VIEW", true);
		return firstSlideshowView;
	}

	public void setAuthToken(String token){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("KEY_AUTH_TOKEN", token);
		editor.apply();
	}

	public String getAuthToken(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		// Null rather than empty when no token is stored, unlike the other string getters.
		String authToken = sharedPref.getString("KEY_AUTH_TOKEN", null);
		return authToken;
	}

	public void setRulesDialogDisplayed(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("KEY_HAS_RULES_AND_INFORMATION_DIALOG_BEEN_DISPLAYED", true);
		editor.apply();
	}

	public boolean hasRulesDialogBeenDisplayed(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		boolean hasRulesDialogBeenDisplayed = sharedPref.getBoolean("KEY_HAS_RULES_AND_INFORMATION_DIALOG_BEEN_DISPLAYED", false);
		return hasRulesDialogBeenDisplayed;
	}

	public void setCaptionTextColor(int color){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("KEY_CAPTION_TEXT_COLOR", color);
		editor.apply();
	}

	public int getCaptionTextColor(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		int captionTextColor = sharedPref.getInt("KEY_CAPTION_TEXT_COLOR", android.R.color.white);
		return captionTextColor;
	}

	public void setDoodleColor(int doodleColor){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("KEY_DOODLE_COLOR", doodleColor);
		editor.apply();
	}

	public int getDoodleColor(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		int doodleColor = sharedPref.getInt("KEY_DOODLE_COLOR", R.color.red);
		return doodleColor;
	}

	public void setDoodleBrushSize(int doodleBrushSize){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("KEY_DOODLE_BRUSH_SIZE", doodleBrushSize);
		editor.apply();
	}

	public int getDoodleBrushSize(){
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		// The default comes from the integer resource default_brush_size and is read on each call
		// while no size is stored.
		int doodleBrushSize = sharedPref.getInt("KEY_DOODLE_BRUSH_SIZE", AppController.getAppContext().getResources().getInteger(R.integer.default_brush_size));
		return doodleBrushSize;
	}

	public void saveLastSearchKeywords(ArrayList<String> keywords) {
		SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();

		// Each keyword is preceded by a newline, so ["cat", "dog"] is stored as "\ncat\ndog" and
		// an empty list as "".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keywords.size(); i++) {
			sb.append('\n');
			sb.append(keywords.get(i));
		}
		editor.putString("YOVO_LAST_SEARCH_KEYWORDS", sb.toString());
		editor.apply();
	}

	public ArrayList<String> loadLastSearchKeywords(){
		ArrayList<String> answer;
		try {
			SharedPreferences sharedPref = AppController.getAppContext().getSharedPreferences("YovoPreferences", Context.MODE_PRIVATE);
			String str = sharedPref.getString("YOVO_LAST_SEARCH_KEYWORDS", "");
			// Splitting "\ncat\ndog" gives ["", "cat", "dog"], and an empty stored value gives
			// [""], which becomes an empty list after the removal. split drops trailing empty
			// strings, so a trailing empty keyword is lost, and a keyword that contains a newline
			// comes back as two.
			String [] arr = str.split("\n");
			answer = new ArrayList<>(Arrays.asList(arr));
			// the stored string starts with a separator, so the first entry is empty
			answer.remove(0);
			return answer;
		}
		catch (Exception e) {
			// Any failure, such as a non-string value stored under the key, yields an empty list.
			Logger.info(TAG, "loadLastSearchKeywords - failed to get list from shared preferences");
			answer = new ArrayList<>();
		}
		return answer;
	}

	// Get the YovoClient object corresponding to the current docId and if not found start with a new one
	public YovoClient getClient() {
		// Loaded once and cached; later calls return the same object until saveClient replaces it.
		if(client == null) {
			// The folder tree is made before any user file is read or written.
			createDirectories();
			String docid = getSavedDocId();
			// No saved docId means there is no user file to read, so a blank client is used.
			if(TextUtils.isEmpty(docid)) {
				client = new YovoClient();
			} else {
				// loadJson gives null when the file can't be read and an empty object when it
				// can't be parsed. Either is passed to JSONModel.fromObject as is.
				JSONObject json = loadJson(getUserFile(docid));
				client = JSONModel.fromObject(json, YovoClient.class);
			}
		}
		return client;
	}

	public boolean saveClient(YovoClient tmpClient) {
		// When a client is already cached, getClient has already created the folders, so this runs
		// only before the first load.
		if(null == client) {
			createDirectories();
		}
		client = tmpClient;
		// Written to the file named by the new client's docId, e.g. docId "abc" gives
		// <filesDir>/data/json/user/abc.YOVOUser. The saved docId preference is not updated here.
		client.writeToFile(getUserFile(tmpClient.getDocId()));
		// true is returned without checking the result of the write.
		return true;
	}

	public File getUserFile(String docId) {
		File userFile = new File(getFilesRoot(), JSON_USER_DIR + docId + ".YOVOUser");
		return userFile;
	}

	public ContentAuthor getContentAuthor() {
		YovoClient client = getClient();
		// A new ContentAuthor is built from the current client on every call.
		ContentAuthor author = new ContentAuthor(client);
		return author;
	}

	public File createTempImageFile() {
		File result = null;
		try {
			// createTempFile inserts a unique part between "temp" and ".png". On IOException the
			// method returns null.
			result = File.createTempFile("temp", ".png", getPicturesDir());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public File createPublicTempImageFile() {
		File result = null;
		try {
			// Same as createTempImageFile, but in the shared public Pictures directory.
			result = File.createTempFile("temp", ".png", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void deleteTempFiles() {
		// Deletes every entry directly inside the pictures folder, not only files made by
		// createTempImageFile. listFiles gives null if the folder is missing, and a non-empty
		// subfolder fails to delete and is only logged.
		File[] files = getPicturesDir().listFiles();
		if (files != null) {
			for (File file : files) {
				if(!file.delete()) {
					Logger.debug(TAG, "deleteTempFiles - failed to delete file");
				}
			}
		}
	}


	public void ignoreString(String logString) {
	}

	/** Returns whether the whole file was copied. */
	public boolean copyFile(File src, File dst) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(src);
			// FileOutputStream truncates an existing dst before the copy.
			out = new FileOutputStream(dst);

			// IOUtils.copy reports the byte count as an int and returns -1 beyond
			// Integer.MAX_VALUE. Larger files, e.g. 3,000,000,000 bytes, therefore go through
			// copyLarge, which returns a long; both copy the whole stream.
			if(src.length() < Integer.MAX_VALUE) {
				IOUtils.copy(in, out);
			} else {
				IOUtils.copyLarge(in, out);
			}
			return true;
		} catch (NullPointerException | IOException e) {
			Logger.debug(TAG, "Exception occurred.");
		} catch (Exception e1) {
			Logger.debug(TAG, "Exception occurred.");
		} finally {
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(in);
		}
		// Any exception while opening or copying falls through to false after both streams are
		// closed quietly, output first.
		return false;
	}

	public void writeFileToDownloads(String name, String inputData, boolean isAppend){
		// Public Downloads folder on shared storage. isAppend chooses between appending to an
		// existing file and replacing it.
		File downloadDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File outFile = new File(downloadDirectory, name);
		Logger.error(TAG,"writeFileToDownloadDirectory, path=" + outFile.getAbsolutePath());
		OutputStreamWriter writer = null;
		try{
			// Text is encoded as UTF-8.
			writer = new OutputStreamWriter(new FileOutputStream(outFile, isAppend), "UTF-8");
			writer.write(inputData);
		}catch(IOException e){
			Logger.debug(TAG,"cannot write file [" + name + "] to download directory");
		}
		// Closing flushes the writer's buffered text to the file, and it runs even when write
		// failed. writer is null only if the file could not be opened.
		if(writer != null){
			try{
				writer.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
}
