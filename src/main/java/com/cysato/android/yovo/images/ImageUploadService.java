/*
 * Runs queued upload jobs on an IntentService worker thread. Each job takes a topic and a list of
 * ImageItems, uploads each item's preview and then a thumbnail of it to the "yovopublic" bucket,
 * and publishes the topic with the items that succeeded. processImages starts an asynchronous
 * chain per item and blocks on a CountDownLatch sized to the list. Failure branches and a
 * completed thumbnail upload count the latch down, and only a completed thumbnail upload adds the
 * item to uploadedImages. Once the latch opens, publishPhotos builds YovoPhoto records and sends
 * them through YovoApiClient, posting the outcome on the bus.
 */
package com.cysato.android.yovo.images;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.cysato.android.yovo.R;
import com.cysato.android.yovo.network.client.YovoApiClient;
import com.cysato.android.yovo.s3.S3UploadManager;
import com.cysato.android.yovo.model.ContentAuthor;
import com.cysato.android.yovo.model.ContentLocation;
import com.cysato.android.yovo.model.ContentTextData;
import com.cysato.android.yovo.model.CreateNewTopicResponse;
import com.cysato.android.yovo.model.JSONModel;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.model.YovoTopic;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.state.PhotoListHolder;
import com.cysato.android.yovo.state.UploadStartedEvent;
import com.cysato.android.yovo.util.BooleanStringUtils;
import com.cysato.android.yovo.util.ImageUtils;
import com.cysato.android.yovo.util2.ErrorHandler;
import com.cysato.android.yovo.util2.ErrorUtils;
import com.cysato.android.yovo.util2.Logger;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ImageUploadService extends IntentService {

	public static final String TAG = ImageUploadService.class.getSimpleName();

	private static final String ACTION_UPLOAD            = "com.cysato.android.yovo.action.UPLOAD";

	public static final String EXTRA_TOPIC = "com.cysato.android.yovo.extra.TOPIC";
	public static final String EXTRA_IMAGE_LIST = "com.cysato.android.yovo.extra.IMAGE_LIST";

	/**
	 * Filled from S3 progress callbacks and read by publishPhotos once the latch has opened; it
	 * holds only items whose thumbnail reached S3.
	 */
	ArrayList<ImageItem> uploadedImages;
    /**
     * Recreated for each job with one count per selected image; the callbacks below share it
     * through this field.
     */
    CountDownLatch countDownLatch;

    /**
     * Set in onHandleIntent and read again in publishPhotos, where it fixes the order of the
     * published photos.
     */
    private ArrayList<ImageItem> selectedImages;

    public ImageUploadService() {
		super("com.cysato.android.yovo.ImageUploadService");
	}

	/**
	 * Starts this service to upload the given images to the topic. If
	 * the service is already performing a task this action will be queued.
	 * 
	 * @see IntentService
	 */
	public static void startUpload(Context context, YovoTopic topic, ArrayList<ImageItem> selected) {
		// Both extras go in as Serializable, which is why ImageItem implements it; onHandleIntent
		// reads them back by the same keys.
		Intent intent = new Intent(context, ImageUploadService.class);
		intent.setAction(ACTION_UPLOAD);
		intent.putExtra(EXTRA_TOPIC, topic);
		intent.putExtra(EXTRA_IMAGE_LIST, selected);
		context.startService(intent);
	}

	private NotificationManager notificationManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// Fetched once for each service instance and used by both notification methods.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_UPLOAD.equals(action)) {

				BusProvider.post(new UploadStartedEvent());

				final YovoTopic topic = (YovoTopic) intent.getSerializableExtra(EXTRA_TOPIC);
                selectedImages = (ArrayList<ImageItem>) intent.getSerializableExtra(EXTRA_IMAGE_LIST);

				// Runs synchronously on the worker thread and returns only after publishing has
				// started or the wait was interrupted, so a further intent waits its turn.
				processImages(topic, selectedImages);
			}
		}
	}


	private void processImages(final YovoTopic topic, final ArrayList<ImageItem> images) {

		// The notification counts the images selected, not those that end up uploaded.
		showUploadNotification(images.size());

		// count down latch waits for all images to be uploaded before publishing
        countDownLatch = new CountDownLatch(images.size());
		uploadedImages = new ArrayList<ImageItem>();

        for (final ImageItem item : images) {

            File previewFile = item.getPreviewFile();

            // A preview with doodle strokes is first passed through
            // ImageUtils.loadBitmapInBackground, and a plain preview is uploaded as it is. A
            // missing preview is rebuilt from the item's source URI. Whenever a load succeeds, its
            // file becomes the new preview.
            if (previewFile != null && previewFile.exists()){

                if (item.getDoodleLayers() != null && item.getDoodleLayers().size() > 0) {
                    // transform the file
                    Logger.error(TAG, "Doodle detected - transform the image.");
                    ImageUtils.loadBitmapInBackground(this, Uri.fromFile(item.getPreviewFile()), new ImageTransformCallback() {
                        @Override
                        public void onSuccess(File file) {
                            item.setPreviewFile(file);
                            uploadOriginal(item);
                        }

                        @Override
                        public void onFailure() {
                            // A failed load ends this item's chain: it is counted as done without
                            // being added to uploadedImages.
                            countDownLatch.countDown();
                        }
                    });
                } else {
                    Logger.error(TAG, "No image transformation needed before upload.");
                    uploadOriginal(item);
                }
            } else {
                Logger.error(TAG, "No upload file found - transform the image the original image.");
                ImageUtils.loadBitmapInBackground(this, Uri.parse(item.getUri()), new ImageTransformCallback() {
                    @Override
                    public void onSuccess(File file) {
                        item.setPreviewFile(file);
                        uploadOriginal(item);
                    }

                    @Override
                    public void onFailure() {
                        countDownLatch.countDown();
                    }
                });
            }
		}

		try {
			// Blocks the worker thread until every item's chain has counted down.
			countDownLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// On interrupt the job ends without publishing, and the notification is left showing.
			return;
		}

		// all uploads have finished or failed - publish the contents
		publishPhotos(topic);
	}

    /**
     * Uploads the image file, then uploads its thumbnail once the upload completes.
     * Also copies the image to the gallery if enabled.
     */
    private void uploadOriginal(final ImageItem item) {

        // The uploaded file is the preview, not originalFile. For id "abc" it goes to
        // yovopublic/abc.png, and the location is recorded on the item before the upload so that
        // publishPhotos can read it.
        String filename = item.getId() + ".png";
        ContentLocation location = new ContentLocation();
        location.setBucketName("yovopublic");
        location.setFileName(filename);
        item.setLocation(location);


        S3UploadManager.getInstance().postMedia(item.getPreviewFile(), "yovopublic", filename, new ProgressListener() {

            @Override
            public void progressChanged(ProgressEvent progressEvent) {
                // Completion hands this item's count-down to the thumbnail step. Failure, cancel
                // or reset counts it down here, and other progress events are ignored.
                if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
                    uploadThumbnail(item);
                } else if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE
                        || progressEvent.getEventCode() == ProgressEvent.CANCELED_EVENT_CODE
                        || progressEvent.getEventCode() == ProgressEvent.RESET_EVENT_CODE) {
                    countDownLatch.countDown();
                }
            }
        });

        // save a copy to phone gallery if enabled
        if (YovoFileManager.getInstance().isSaveMyShotsEnabled()){

            // Runs alongside the upload and never touches the latch, so a failed copy has no
            // effect on publishing.
            new AsyncTask<ImageItem, Void, Void>(){
                @Override
                protected Void doInBackground(ImageItem... items) {

                    ImageItem itemToSave = items[0];

                    File privateImageFile = itemToSave.getPreviewFile();

                    // create a "public" file for the copy
                    File publicFile = YovoFileManager.getInstance().createPublicTempImageFile();

                    // copy the file
                    if (!YovoFileManager.getInstance().copyFile(privateImageFile, publicFile)) {
                        // If copyFile reports failure, no media scan is requested.
                        return null;
                    }

                    // broadcast to add to gallery
                    Intent saveImageIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri fileUri = Uri.fromFile(publicFile);
                    saveImageIntent.setData(fileUri);
                    sendBroadcast(saveImageIntent);
                    return null;
                }
            }.execute(item);

        }

    }



    /**
     * Called from the completion callback of the preview upload; it builds a thumbnail from the
     * uploaded preview and uploads it as a second file.
     */
    final void uploadThumbnail(final ImageItem item){

		// With no size argument, ThumbnailTask produces a 100 by 100 bitmap; its onError also
		// covers the task producing no bitmap.
		ThumbnailTask thumbnailTask = new ThumbnailTask(getApplicationContext(), Uri.fromFile(item.getPreviewFile()), new BitmapCallback() {
			
			@Override
			public void onSuccess(Bitmap thumbBitmap) {

				// blur the thumbnail when doodle is enabled
				if (item.isDoodleEnabled()) {
					GPUImage gpuImage_doodle = new GPUImage(AppController.getAppContext());

					gpuImage_doodle.setImage(thumbBitmap);

					// A blur of radius 2.0; the filtered bitmap replaces the thumbnail for both
					// the saved file and the upload.
					gpuImage_doodle.setFilter(new GPUImageGaussianBlurFilter(2.0F));
					thumbBitmap = gpuImage_doodle.getBitmapWithFilterApplied();
				}

				// For id "abc" this is yovopublic/abc.thumb.png. The location is set before the
				// upload, so a failed upload still leaves it on the item, although the item is not
				// published.
				String filename = item.getId() + ".thumb.png";
				ContentLocation location = new ContentLocation();
				location.setBucketName("yovopublic");
				location.setFileName(filename);
				item.setPreviewLocation(location);

				// Each thumbnail gets its own temp file, which deleteTempFiles in publishPhotos
				// removes with the others.
				File thumbnailFile = YovoFileManager.getInstance().createTempImageFile();

				// save the thumbnail as a file
				FileOutputStream fileOutputStream = null;
				boolean written = false;

				try {
					fileOutputStream = new FileOutputStream(thumbnailFile);
					// A thumbnail that is not written is not uploaded; the item is counted down
					// as onError does.
					written = thumbBitmap.compress(YovoHelper.imageFormat, 100, fileOutputStream);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The stream is closed whether compress succeeded, failed or threw.
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (!written) {
					onError();
					return;
				}

				Logger.wtf(TAG, "Image: height=" + thumbBitmap.getHeight() + ", width=" + thumbBitmap.getWidth() + ", size=" + thumbnailFile.length());

				S3UploadManager.getInstance().postMedia(thumbnailFile, "yovopublic", filename, new ProgressListener() {

					@Override
					public void progressChanged(ProgressEvent progressEvent) {
						if (progressEvent.getEventCode() == ProgressEvent.COMPLETED_EVENT_CODE) {
							// Adding before counting down ensures the item is in the list by the
							// time await returns.
							uploadedImages.add(item);
							countDownLatch.countDown();
						} else if (progressEvent.getEventCode() == ProgressEvent.FAILED_EVENT_CODE
								|| progressEvent.getEventCode() == ProgressEvent.CANCELED_EVENT_CODE
								|| progressEvent.getEventCode() == ProgressEvent.RESET_EVENT_CODE) {
							countDownLatch.countDown();
						}
					}
				});

			}
			
			@Override
			public void onError() {
				countDownLatch.countDown();
			}
		});
		
		thumbnailTask.execute();
	}

	private void publishPhotos(final YovoTopic topic) {
		// Runs only after the latch has opened, so every S3 upload chain using these temp files
		// has ended.
		YovoFileManager.getInstance().deleteTempFiles();
		long msToday = YovoHelper.getCurrentTimeMillis();
		String todayString = msToday + "";
		// Duration and expiry both use 86400000 ms. With msToday 1000, the duration is "86400000"
		// and dueDate is "86401000". All timestamps are decimal strings of milliseconds.
		String ninetyDays = 86400000L + "";
		String dueDate = (msToday + 86400000L) + "";
		ContentAuthor contentAuthor = YovoFileManager.getInstance().getContentAuthor();

		// A null topic ends the job without a request, and the notification stays shown.
		if (topic == null) {
			Logger.verbose(TAG, "Topic should already have been created by now -- something bad happened.");
			return;
		}

        ArrayList<String> channelIds = topic.getChannelIds();
        // The author's public channel is added once; the topic's list is changed in place and set
        // back.
        if (!channelIds.contains(contentAuthor.getPublicChannelId()))
            channelIds.add(contentAuthor.getPublicChannelId());

        topic.setChannelIds(channelIds);

		topic.setLastUpdate(todayString);
		topic.setContentCreationDate(todayString);
		topic.setContentExpirationDuration(ninetyDays);
		topic.setContentExpirationDate(dueDate);

		// add the photos
		String bucketName = null;
		String imageName = null;

		final ArrayList<YovoPhoto> yovoPhotoList = new ArrayList<YovoPhoto>();

		ArrayList<ImageItem> todaysImageItems = new ArrayList<ImageItem>();

		// iterate to ensure that same set of images selected and uploaded
        for (ImageItem selectedImage : selectedImages){
            for (ImageItem uploadedImage : uploadedImages){
                if (uploadedImage.getId().equals(selectedImage.getId()))
                    todaysImageItems.add(uploadedImage);
            }
        }

		for (final ImageItem imageItem : todaysImageItems) {

			bucketName = imageItem.getLocation().getBucketName();
			imageName = imageItem.getLocation().getFileName();
			// Each photo is addressed only to the topic's channel identifier and carries the item
			// id as its doc id.
			YovoPhoto yovoPhoto = new YovoPhoto(bucketName, imageName, new ArrayList<String>(Arrays.asList(new String[] { topic.getChannelIdentifier() })),
					contentAuthor);
			yovoPhoto.setDocId(imageItem.getId());
			yovoPhoto.setLastUpdate(todayString);
			yovoPhoto.setContentType("1");
			yovoPhoto.setContentCreationDate(todayString);
			yovoPhoto.setContentExpirationDuration(ninetyDays);
			yovoPhoto.setContentExpirationDate(dueDate);

			List<ContentTextData> contentTextDataList = imageItem.getTextDataList();
            if (contentTextDataList == null)
                contentTextDataList = new ArrayList<ContentTextData>();

            // The item's own text data is appended after any carried over from an existing photo;
            // a non-null list is the item's own and grows with it.
            contentTextDataList.add(imageItem.getTextData());

			yovoPhoto.setContentTextDataList(contentTextDataList);
			yovoPhoto.setContentSubtext(imageItem.getText());
			yovoPhoto.setContentSubtextColor(imageItem.getTextData().getTextColor());
			yovoPhoto.setPublisherId("YOVO_API_2_0");
            // The doodle flag becomes the fence value as a boolean string.
            yovoPhoto.setContentFence(BooleanStringUtils.toBoolString(imageItem.isDoodleEnabled()));

			ContentLocation thumbnailLocation = imageItem.getPreviewLocation();

			if (thumbnailLocation != null) {
				yovoPhoto.setContentLocationThumbnail(thumbnailLocation);
			}

			yovoPhotoList.add(yovoPhoto);
		}

		// make request to add photos
        YovoApiClient.getInstance().createTopic(topic, yovoPhotoList, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray jsonArray) {
				try {
					// Only the first element of the parsed array is used.
					CreateNewTopicResponse response = JSONModel.fromArray(jsonArray,
							CreateNewTopicResponse.class).get(0);

                    // Success posts the photos with true. A response that fails to parse posts a
                    // null list with false, as an error does.
                    BusProvider.post(new PhotoListHolder(response.getYovoPhotos(), true));

				} catch (Exception e) {
					Logger.debug(TAG, "addPhotosToTopic --> " + e.getMessage());
					BusProvider.post(new PhotoListHolder(null, false));
				}

				// Both success and a parse failure clear the notification, as the error handler
				// below also does.
				ImageUploadService.this.cancelNotification();
			}
		}, new ErrorHandler(this) {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ErrorUtils.logError(volleyError);
				ImageUploadService.this.cancelNotification();
                BusProvider.post(new PhotoListHolder(null, false));
			}
		});
	}




	private void showUploadNotification(int size) {
		// The notification is not auto-cancelled. Id 1 is shared with cancelNotification, so a new
		// job replaces the previous notification.
		Notification notification = new NotificationCompat.Builder(getApplicationContext())
				.setContentTitle("Image upload in progress.")
				.setContentText("Uploading " + size + " images.")
				.setTicker("YOVO Image Upload").setWhen(System.currentTimeMillis())
				.setAutoCancel(false).setSmallIcon(R.drawable.ic_notification)
				.build();

		notificationManager.notify(1, notification);
	}

	public void cancelNotification() {
		notificationManager.cancel(1);
	}

}
