/*
 * Keeps a millisecond offset between the device clock and the server clock and applies it to give
 * dates in server time. The offset is measured by an AsyncTask that fetches the server date from
 * the S3 upload manager in the background and stores the difference when the task finishes. Until
 * that happens the offset stays zero. It also formats compact UTC timestamps, parses HTTP dates
 * and converts dates to seconds.
 */
package com.cysato.android.yovo.singletons;

import android.os.AsyncTask;

import com.cysato.android.yovo.s3.S3UploadManager;
import com.cysato.android.yovo.util2.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ServerClock implements Cloneable {

    private static ServerClock instance;
    public static final String TAG = ServerClock.class.getSimpleName();
    /**
     * Device time minus server time in milliseconds, so it is positive when the device runs ahead;
     * zero is treated as not yet synced.
     */
    long offset;
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US);
    /**
     * Locale.US fixes the English day and month names, so parsing does not depend on the device
     * locale.
     */
    private SimpleDateFormat httpFormat =  new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static ServerClock getInstance() {
        if (instance == null) {
            instance = new ServerClock();
        }
        return instance;
    }

    public static String getUtcTimestamp() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // A new formatter is built on each call, so concurrent callers of this static method share
        // no SimpleDateFormat state.
        DateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    public Date parseHttpDate(String dateString) {
        Date date;
        try {
            // A string that does not match yields null instead of an exception, so callers must
            // check the result.
            date = httpFormat.parse(dateString);
        } catch (ParseException e) {
            date = null;
        }
        return date;
    }

    public double nowSeconds() {
        return toSeconds(new Date());
    }




    public double toSeconds(Date date) {
        // Dividing by 1000.0 keeps fractional seconds: 1500 ms gives 1.5.
        return date.getTime() / 1000.0;
    }

    public Date getServerDate() {
        Date date = new Date();
        // The sync started here is asynchronous, so this call still uses a zero offset and returns
        // plain device time. With an offset of 2000, a device time of 10000 ms gives 8000.
        if (offset == 0) {
            syncClock();
        }
        date.setTime(new Date().getTime() - offset);
        return date;
    }

    public void syncClock() {

        AsyncTask<Void, Void, Void> syncTask = new AsyncTask<Void, Void, Void>() {

            private Date serverDate;

            @Override
            protected Void doInBackground(Void... params) {
                // Fetched in doInBackground so the server request runs off the main thread.
                serverDate = S3UploadManager.getInstance().getServerDate();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread after doInBackground. A device time of 10000 ms and a
                // server time of 9500 ms give an offset of 500, which getServerDate then
                // subtracts.
                offset = new Date().getTime() - serverDate.getTime();
                Logger.wtf(TAG, "Server Clock reset to: " + serverDate.toString());
            }
        };

        // Returns at once; the offset changes later, when onPostExecute runs.
        syncTask.execute();
    }
}
