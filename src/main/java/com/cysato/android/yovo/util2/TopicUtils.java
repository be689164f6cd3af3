/*
 * Answers questions about a topic for the current user: collection membership, ownership, favorite
 * status, view-only privacy, expiry, minimum display durations and numeric timestamps. Membership
 * reads the topic list held by AppController, and ownership compares topic owners against the
 * author handle from YovoFileManager. The other methods read only the topic, its template or a
 * photo. Most methods give false, 2000 or 0 for null input.
 */
package com.cysato.android.yovo.util2;

import android.text.TextUtils;

import com.cysato.android.yovo.util.BooleanStringUtils;
import com.cysato.android.yovo.model.ContentAuthor;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.model.YovoTemplate;
import com.cysato.android.yovo.model.YovoTopic;
import com.cysato.android.yovo.model.YovoTopicWithPhotos;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.YovoFileManager;

import java.util.List;

public final class TopicUtils {

    public static final String TAG = TopicUtils.class.getSimpleName();

    private TopicUtils() {
    }

    public static boolean isFavoriteTopic(YovoTopicWithPhotos topic) {
        // All three conditions must hold: the topic is in the collection, is not owned by the
        // current user, and is flagged favorite, so an owned topic is never reported as a
        // favorite.
        return TopicUtils.isInCollection(topic) && !TopicUtils.isOwnedByCurrentUser(topic) && topic.isFavorite();
    }

    public static boolean isInCollection(YovoTopicWithPhotos topic) {
        boolean inCollection = false;
        // Linear scan using equals, so membership depends on YovoTopicWithPhotos.equals rather
        // than on object identity.
        for (YovoTopicWithPhotos t : AppController.getInstance().getTopics()) {
            if (t.equals(topic)) {
                inCollection = true;
                break;
            }
        }
        return inCollection;
    }

    public static boolean isOwnedByCurrentUser(YovoTopic topic) {
        boolean isOwnedBy = false;

        if (topic != null) {
            String authorHandle = YovoFileManager.getInstance().getContentAuthor().getHandle();

            // With no current author handle, no topic counts as owned.
            if (!TextUtils.isEmpty(authorHandle)) {
                List<ContentAuthor> authorList = topic.getTopicOwners();

                if (authorList != null) {
                    for (ContentAuthor a : authorList) {
                        if (authorHandle.equals(a.getHandle())) {
                            isOwnedBy = true;
                            break;
                        }
                    }
                }
            }
        }
        return isOwnedBy;
    }

    public static boolean isViewOnly(YovoTopic topic) {
        boolean isViewOnly = false;

        if(topic != null && topic.getYovoTemplate() != null && !TextUtils.isEmpty(topic.getYovoTemplate().getPrivacyMode())) {
            YovoTemplate template = topic.getYovoTemplate();
            // Only this exact privacy-mode string makes a topic view-only; a missing template or
            // an empty mode goes to the else branch and returns false.
            isViewOnly = "_9001".equals(template.getPrivacyMode());
        } else {
            Logger.info(TAG, "isTopicViewOnly");
        }
        return isViewOnly;
    }

    public static boolean isExpired(YovoTopic topic) {
        // Assume the topic is not expired
        boolean isExpired = false;

        if (topic != null) {
            long now = System.currentTimeMillis();
            String expiryDate = topic.getContentExpirationDate();
            if (!TextUtils.isEmpty(expiryDate)) {
                long delta = BooleanStringUtils.parseTimestampMillis(expiryDate) - now;
                // An expiry equal to the current millisecond gives a delta of 0 and still counts
                // as not expired; a topic with no expiry date never expires.
                if(delta < 0) {
                    isExpired = true;
                }
            }
        }
        return isExpired;
    }

    public static int getMinMediaViewDuration(YovoTopic topic) {
        int duration = 2000;
        if(topic != null) {
            YovoTemplate template = topic.getYovoTemplate();
            // Template values of zero or below fall back to the default: a template value of 0
            // gives 2000, while 3500 gives 3500.
            if(template != null && template.getMinMediaViewDuration() > 0) {
                duration = template.getMinMediaViewDuration();
            }
        }
        return duration;
    }

    public static int getMinTitleViewDuration(YovoTopic topic) {
        int duration = 2000;
        if(topic != null) {
            YovoTemplate template = topic.getYovoTemplate();
            if(template != null && template.getMinTitleViewDuration() > 0) {
                duration = template.getMinTitleViewDuration();
            }
        }
        return duration;
    }

    public static long getPhotoCreationTime(YovoPhoto photo) {
        long time = 0;
        try {
            // Any failure, including a null photo, a null date or non-numeric text, leaves the
            // result at 0.
            time = Long.parseLong(photo.getContentCreationDate());
        } catch (Exception e) {}
        return time;
    }

    public static long getLastUpdateTime(YovoTopic topic) {
        long time = 0;
        try {
            time = Long.parseLong(topic.getLastUpdate());
        } catch (Exception e) {}
        return time;
    }
}
