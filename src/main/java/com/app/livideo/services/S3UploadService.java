/*
 * Uploads one local file to S3 per start request, either a picture for the current user or a video
 * stream, and ends that request when the transfer reaches a terminal state. onStartCommand reads
 * the extras and hands off to the picture or the video path. Each path gives S3Uploader a
 * TransferListener whose callbacks do the rest of the work. The picture path records the new
 * picture id and its local path in preferences, then registers the image with the server after the
 * upload. The video path holds a partial wake lock and keeps a foreground progress notification;
 * afterwards it asks the server for a thumbnail and, optionally, a push.
 */
package com.app.livideo.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.livideo.R;
import com.app.livideo.api.APICalls;
import com.app.livideo.interfaces.DataAvailabilityHandler;
import com.app.livideo.lv_app.LVInject;
import com.app.livideo.lv_app.LVSession;
import com.app.livideo.models.UserImage;
import com.app.livideo.models.translators.ArtistUploadVideoTranslator;
import com.app.livideo.models.validators.UserImageValidator;
import com.app.livideo.models.validators.UserValidator;
import com.app.livideo.utils.Preferences;
import com.app.livideo.utils.S3Uploader;
import com.app.livideo.utils.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Started, not bound, service that uploads a picture or a video through S3Uploader. The extras
 * choose which one. Only video uploads hold a wake lock; both stop the service when they finish.
 */
public class S3UploadService extends Service {

	/**
	 * onStartCommand reads these extra keys. EXTRA_IS_PICTURE chooses the branch, and the stream
	 * title, S3 name and push flag are read only for videos.
	 */
	public final static String EXTRA_LOCAL_FILE = "com.app.livideo.services.extra.LOCAL_FILE";
	public final static String EXTRA_FILENAME_ON_S3 = "com.app.livideo.services.extra.FILENAME_ON_S3";
	public final static String EXTRA_STREAM_TITLE = "com.app.livideo.services.extra.STREAM_TITLE";
	public final static String EXTRA_IS_PICTURE = "com.app.livideo.services.extra.EXTRA_IS_PICTURE";
	public final static String EXTRA_PUSH_ON_UPLOAD_COMPLETED = "com.app.livideo.services.extra.PUSH_ON_UPLOAD_COMPLETED";
	public final static String WAKELOCK_TAG = "s3upload.wakelock.tag";

	/**
	 * Video uploads always use this directory and extension; pictures use the user's ID as
	 * directory and jpg as extension.
	 */
	public final static String VIDEO_UPLOAD_S3_DIRECTORY = "streams";
	public final static String VIDEO_UPLOAD_FILE_EXT = "mov";

	@Inject RequestQueue mRequestQueue;
	@Inject LVSession mSession;
	@Inject
	Context mContext;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Injection happens here because onCreate runs before the first onStartCommand, which
		// reads mSession, mContext and mRequestQueue.
		LVInject.inject(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null) {

			// A missing file extra yields null. The picture path then does nothing, while the
			// video path passes the null on to S3Uploader.
			final File local_file = (File) intent.getSerializableExtra(EXTRA_LOCAL_FILE);
			boolean isPicture = intent.getBooleanExtra(EXTRA_IS_PICTURE,false);

			if(isPicture) {
				// The current user's ID is the S3 directory, so the session must hold a user.
				UploadImageToS3(local_file, mSession.getUser().getUserID(), startId);
			}
			else {
				final String stream_title = intent.getStringExtra(EXTRA_STREAM_TITLE);
				final String filename_s3 = intent.getStringExtra(EXTRA_FILENAME_ON_S3);
				final boolean pushOnUploadCompleted = intent.getBooleanExtra(EXTRA_PUSH_ON_UPLOAD_COMPLETED, false);

				uploadVideoToS3(stream_title, filename_s3, local_file, pushOnUploadCompleted, startId);
			}
		}

		// START_STICKY lets the system recreate the service with a null intent, and the null check
		// above turns that call into a no-op.
		return START_STICKY;
	}

	private void UploadImageToS3(File imageFile, String folderName, final int serviceStartID) {
		if(imageFile != null){
			// One UUID serves as the S3 file name, the preferences key and the id sent to the
			// server, which ties the three together.
			final String newPictureId = UUID.randomUUID().toString();
			String fileName = newPictureId;
			String extension = "jpg";

			// The path is saved before the upload starts, so it is recorded even if the transfer
			// later fails.
			saveFileUrl(newPictureId, imageFile);

			S3Uploader.getInstance(mSession).startUploading(folderName, fileName, extension, imageFile, mContext, new TransferListener() {
				@Override
				public void onStateChanged(int id, TransferState state) {
					// Only COMPLETED registers the image with the server, and the server's answer
					// is discarded. Any end of the upload stops the service for this start.
					if(state.equals(TransferState.COMPLETED)) {
						APICalls.requestImageUpload(mSession, null, mContext, mSession.getUser().getUserID(), mSession.getUser().getDeviceID(), newPictureId, mRequestQueue,
								new DataAvailabilityHandler() {
									@Override
									public void RunCompleted(boolean isCompleted) {
									}
								});
					}
					// stopSelf(int) stops the service only if serviceStartID is the most recent
					// start, so an earlier upload that finishes does not end a later one that is
					// still running.
					if (state == TransferState.COMPLETED || state == TransferState.CANCELED || state == TransferState.FAILED)
						stopSelf(serviceStartID);
				}

				@Override
				public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
				}

				@Override
				public void onError(int id, Exception ex) {
				}
			});
		}
	}

	private void saveFileUrl(String newPictureId, File imageFile) {
		Gson gson = new Gson();

		HashMap<String, String> fileUrlMap;

		// Preferences hold one JSON object under IMAGE_ID that maps picture ids to local file
		// URIs; an absent or empty value starts a new map.
		String storedHashMapString = Preferences.getPreference(
				"IMAGE_ID", mContext, "");
		if (TextUtils.isNullOrEmpty(storedHashMapString)) {
			fileUrlMap = new HashMap<> ();
		} else {
			java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>() {
			}.getType();
			fileUrlMap = gson.fromJson(storedHashMapString, type);
		}

		// Example: a stored map with id a, plus id b for path /y.jpg, becomes two entries and is
		// written back as one JSON string.
		fileUrlMap.put(newPictureId, "file://" + imageFile.getPath());
		String newStreamInfo = gson.toJson(fileUrlMap);
		Preferences.setPreference("IMAGE_ID", newStreamInfo, mContext);
		// When the session user and the picture list both pass validation, the last picture in the
		// list takes the new id.
		if (UserValidator.isValid(mSession.getUser())
				&& UserImageValidator.isValid(mSession.getUser().getPictures())) {
			UserImage mImage = mSession.getUser().getPictures()
					.get(mSession.getUser().getPictures().size() - 1);
			mImage.setPictureId(newPictureId);
		}
	}

	/**
	 * The COMPLETED, CANCELED and FAILED branches below release the partial wake lock and stop the
	 * service. Other states and progress leave both in place.
	 */
	private void uploadVideoToS3(final String stream_title, final String filename_s3, File local_file, final boolean pushOnUploadCompleted, final int serviceStartID) {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_TAG);
		// A partial wake lock keeps the CPU running while the screen is off. It has no timeout, so
		// only the COMPLETED, CANCELED and FAILED branches release it.
		wakeLock.acquire();

		S3Uploader.getInstance(mSession).startUploading(VIDEO_UPLOAD_S3_DIRECTORY, filename_s3, VIDEO_UPLOAD_FILE_EXT, local_file, mContext, new TransferListener() {
			private boolean hasSentNotifcation = false;

			@Override
			public void onStateChanged(int id, TransferState state) {
				switch (state) {
					case COMPLETED:
						Log.d(getClass().getName(), "S3 upload completed!");

						/**
						 * Create thumbnail
						 */
						APICalls.requestCreateThumbnail(mSession, null, mContext, mSession.getUser().getUserID(), mSession.getUser().getDeviceID(), filename_s3, new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.d(getClass().getName(), "requestCreateThumbnail - response: " + response);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e(getClass().getName(), "requestCreateThumbnail - error: " + error.getMessage());
							}
						}, mRequestQueue);

						// The flag belongs to this upload's listener: at most one push request is
						// sent per upload, and each upload that asks for one sends it.
						if (pushOnUploadCompleted && !hasSentNotifcation){
							hasSentNotifcation = true;
							APICalls.requestPushNotificationNewStream(mSession, null, mContext, mSession.getUser().getUserID(), mSession.getUser().getDeviceID(), filename_s3, stream_title, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									Log.wtf(getClass().getName(), "SCHEDULED STREAM: " + response);
									// A push response that ArtistUploadVideoTranslator reports as
									// succeeded posts the pushed notification under the fixed id
									// 222; any other response posts nothing.
									if (ArtistUploadVideoTranslator.succeeded(response)){
										Notification.Builder notificationBuilder = new Notification.Builder(mContext);

										notificationBuilder.setOngoing(false)
												.setShowWhen(true)
												.setSmallIcon(R.mipmap.ic_launcher)
												.setContentTitle(getResources().getString(R.string.app_name))
												.setContentInfo(stream_title + " has been pushed!");

										NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
										Notification notification = notificationBuilder.build();
										startForeground(222, notification);
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									error.printStackTrace();
									Log.wtf(getClass().getName(), "SCHEDULED STREAM ERROR" + error.toString());
								}
							}, mRequestQueue);
						}

						wakeLock.release();
						// Passing false leaves the last notification visible while the service
						// leaves the foreground.
						stopForeground(false);
						stopSelf(serviceStartID);
						break;
					case CANCELED:
					case FAILED:
						wakeLock.release();
						stopForeground(false);
						stopSelf(serviceStartID);
						break;

					default:
						break;
				}
			}

			@Override
			public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
				// Example: 512 of 2048 bytes gives 25, and 2048 of 2048 gives 101.
				int percentage = (bytesCurrent == bytesTotal) ? 101 : (int) ((bytesCurrent * 100L) / bytesTotal); // 101 (above max) marks the upload as done
				Log.d(getClass().getName(), "Current Upload Progress: " + percentage + "% - " + bytesCurrent + "/" + bytesTotal + " bytes");
				// The transfer id doubles as the notification id, so each progress update replaces
				// the same notification.
				setupNotification(id, percentage, 100, stream_title);
			}

			@Override
			public void onError(int id, Exception ex) {
				Log.e(getClass().getName(), "S3 upload failed", ex);
				// This callback only shows the failure notification; releasing the wake lock and
				// stopping the service happen only in onStateChanged.
				setupErrorNotification(id, stream_title);
			}
		});
	}

	private void setupNotification(int id, int contentProgress, int maxCount, String stream_title) {
		/*
		 * Check the percentage and update notification creation 
		 */
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

		// Only the 101 marker exceeds a maxCount of 100 and selects the finished layout with no
		// progress bar; values from 0 to 100 show a determinate bar.
		if (contentProgress > maxCount) {
			notificationBuilder
			.setOngoing(false)
			.setShowWhen(true)
			.setSmallIcon(android.R.drawable.stat_sys_upload_done)
			.setContentTitle(getResources().getString(R.string.notification_upload_video_title_done))
			.setContentInfo(getResources().getString(R.string.notification_upload_video_stream_title) + stream_title);
		}
		else {
			notificationBuilder
			.setOngoing(true)
			.setShowWhen(false)
			.setSmallIcon(android.R.drawable.stat_sys_upload)
			.setContentTitle(getResources().getString(R.string.notification_upload_video_title))
			.setContentInfo(getResources().getString(R.string.notification_upload_video_stream_title) + stream_title + " - " + contentProgress + "%")
			.setProgress(maxCount, contentProgress, false);
		}

		// Showing the notification by starting foreground
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = notificationBuilder.build();
		// Calling startForeground with an id already in use replaces that notification, so each
		// call updates it in place.
		startForeground(id, notification);
	}

	private void setupErrorNotification(int id, String stream_title) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

		notificationBuilder
		.setOngoing(false)
		.setShowWhen(true)
		.setSmallIcon(android.R.drawable.stat_notify_error)
		.setContentTitle(getResources().getString(R.string.notification_upload_video_title_failed))
		.setContentText(stream_title);


		// Showing the notification by starting foreground
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = notificationBuilder.build();
		// Reusing the transfer id replaces that transfer's progress notification with the failure
		// one.
		startForeground(id, notification);
	}

}
