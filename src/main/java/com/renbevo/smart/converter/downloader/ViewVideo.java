/*
 * Plays a chosen video, lets the user mark a slice of it on a VideoSliceSeekBar, and extracts that
 * slice's audio to an MP3 with ffmpeg through LoadJNI. onCreate binds the views and starts
 * LoadVideoFile1, which reads the video path, prepares the output and work folders, and installs
 * the player, seek bar and convert listeners. The convert button runs TranscdingBackground, which
 * builds the ffmpeg command from the left thumb and Global.difference. It then reads the result
 * from vk.log and, after an optional interstitial, reports it. While playing, StateObserver polls
 * the position and stops playback at the right thumb.
 */
package com.renbevo.smart.converter.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.loader.LoadJNI;

import java.io.File;

public class ViewVideo extends Activity {
	/**
	 * Static, so it is shared by every instance of this activity; LoadVideoFile1 sets it, and the
	 * convert check and the ffmpeg command read it.
	 */
	static String path = null;
	AlertDialog alert;

	Context ctx;
	private AdView mAdView;
	Button compress, btnBack, btnPlay;
	LinearLayout lv_adview;
	ProgressDialog pd;
	TextView tvStartVideo, tvEndVideo;
	VideoView vvScreen;
	VideoSliceSeekBar seekVideo;

	public boolean commandValidationFailedFlag = false;
	/**
	 * Shows the playback position in the start label, re-posting itself on the seek bar every
	 * second only while the video is playing.
	 */
	public Runnable onEverySecond = new Runnable() {
		public void run() {

			if (seekVideo != null) {
				tvStartVideo.setText(getTimeForTrackFormat(vvScreen.getCurrentPosition(), true));
			}
			if (vvScreen.isPlaying()) {
				seekVideo.postDelayed(onEverySecond, 1000);
			}
		}
	};
	public VideoPlayerState videoPlayerState = new VideoPlayerState();
	private StateObserver videoStateObserver = new StateObserver();

	/**
	 * Builds "m:ss" and drops leftover milliseconds; minutes are not capped. Example: 125000 ms
	 * gives min 2, sec 5, so "02:05" with the flag or "2:05" without; 3725000 ms gives "62:05".
	 */
	static public String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
		int min = timeInMills / (60 * 1000);
		int sec = (timeInMills - (min * 60 * 1000)) / 1000;
		String out = (display2DigitsInMinsSection && (min < 10) ? "0" : "") + min + ":";
		out += sec < 10 ? ("0" + sec) : sec;
		return out;
	}

	/**
	 * Written in doInBackground and read by onPostExecute's messages, so both name the same file.
	 */
	String outputFileName;

	/**
	 * Runs ffmpeg off the UI thread; its own pd hides the activity's pd field. It is started with
	 * no arguments, so paths is not read.
	 */
	public class TranscdingBackground extends AsyncTask<String, Integer, Integer> {
		private Activity _act;
		private ProgressDialog pd;

		public TranscdingBackground(Activity act) {
			_act = act;
		}

		@Override
		public void onPreExecute() {
			pd = new ProgressDialog(_act);
			pd.setMessage("Convert Mp3 Please Wait a Moment...");

			pd.show();
		}

		@Override
		public Integer doInBackground(String... paths) {
			Log.i("ffmpeg4android", "doInBackground started...");
			LoadJNI vk = new LoadJNI();

			// A partial wake lock keeps the CPU running while ffmpeg works; the finally block
			// releases it.
			PowerManager.WakeLock wl = null;

			PowerManager pm = (PowerManager) _act.getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock((PowerManager.PARTIAL_WAKE_LOCK), "VK_LOCK");
			Log.d("ffmpeg4android", "Acquire wake lock");
			wl.acquire();

			// Integer division truncates: a left thumb at 10500 ms gives "10".
			String startSeconds = seekVideo.getLeftProgress() / 1000 + "";
			System.out.println("hrllo" + Global.difference);

			// The duration comes from Global.difference, set to rightThumb - leftThumb by the
			// slice listener. Both times go to ffmpeg in whole seconds, which unlike "62:05" it
			// takes past an hour. Example: thumbs at 10000 and 70000 ms give 60000, passed as "60".
			String durationSeconds = Global.difference / 1000 + "";
			outputFileName = "myaudio_" + System.currentTimeMillis() + ".mp3";
			System.out.println("Audio_Path_output " + outputFileName);
			// The start offset is the left thumb, not the start label, which onEverySecond
			// overwrites with the playback position. The output name carries the current time in
			// ms, so repeated conversions do not overwrite each other.
			String[] complexCommand = {"ffmpeg", "-i", path, "-vn", "-ab", "256", "-ss", startSeconds, "-t", durationSeconds, Environment.getExternalStorageDirectory().getPath() + "/Video Converter To MP3/" + outputFileName};
			try {
				// Blocks until ffmpeg ends; workFolder must already be set by LoadVideoFile1, and
				// ffmpeg writes its log to vkLogPath there.
				vk.run(complexCommand, workFolder, getApplicationContext());

				// copying vk.log (internal native log) to the output folder
				GeneralUtils.copyFileToFolder(vkLogPath, demoVideoFolder);
			} catch (CommandValidationException e) {
				e.printStackTrace();
				commandValidationFailedFlag = true;
			} finally{
				if (wl.isHeld()) {
					wl.release();
				} else{
					Log.i("ffmpeg4android", "Wake lock is already released, doing nothing");
				}
			}

			Log.i("ffmpeg4android", "doInBackground finished");
			// The return value is not used; the outcome is read from vk.log in onPostExecute.
			return 0;
		}
		@Override
		public void onProgressUpdate(Integer... progress) {

		}

		public void onCancelled() {
			Log.i("ffmpeg4android", "onCancelled");
			super.onCancelled();
		}

		@Override
		public void onPostExecute(Integer result) {
			Log.i("ffmpeg4android", "onPostExecute");
			pd.dismiss();
			super.onPostExecute(result);
			// Only the two exact status strings checked below produce feedback; any other value,
			// including the validation message, shows nothing.
			String status = "";
			if (commandValidationFailedFlag) {
				status = "Command Vaidation Failed";
			} else {
				status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
			}

			final String status1 = status;

			ViewVideo.this.runOnUiThread(new Runnable() {
				public void run() {
					// When an interstitial is ready, the message is deferred to its onAdClosed;
					// otherwise it is shown at once.
					if (status1.equals("Transcoding Status: Failed")) {
						if (Start_Activity.mInterstitialAd.isLoaded()) {
							Start_Activity.mInterstitialAd.show();
							Start_Activity.mInterstitialAd.setAdListener(new AdListener() {

								@Override
								public void onAdLoaded() {
									super.onAdLoaded();
								}

								@Override
								public void onAdFailedToLoad(int i) {
									super.onAdFailedToLoad(i);
								}

								@Override
								public void onAdOpened() {
									super.onAdOpened();
								}

								@Override
								public void onAdClicked() {
									super.onAdClicked();
								}

								@Override
								public void onAdLeftApplication() {
									super.onAdLeftApplication();
								}

								@Override
								public void onAdClosed() {
									// Queues the next interstitial after this one closes, so
									// isLoaded can be true on a later attempt.
									Start_Activity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
									Toast.makeText(ctx, "Check: " + vkLogPath + " for more information.", Toast.LENGTH_LONG).show();
								}
							});
						} else {
							Toast.makeText(ctx, "Check: " + vkLogPath + " for more information.", Toast.LENGTH_LONG).show();
						}
					} else if (status1.equals("Transcoding Status: Finished OK")) {

						if (Start_Activity.mInterstitialAd.isLoaded()) {
							Start_Activity.mInterstitialAd.show();
							Start_Activity.mInterstitialAd.setAdListener(new AdListener() {

								@Override
								public void onAdLoaded() {
									super.onAdLoaded();
								}

								@Override
								public void onAdFailedToLoad(int i) {
									super.onAdFailedToLoad(i);
								}

								@Override
								public void onAdOpened() {
									super.onAdOpened();
								}

								@Override
								public void onAdClicked() {
									super.onAdClicked();
								}

								@Override
								public void onAdLeftApplication() {
									super.onAdLeftApplication();
								}

								@Override
								public void onAdClosed() {
									Toast.makeText(ctx, "Successfully  Created " + Environment.getExternalStorageDirectory().getPath() + "/Video Converter To MP3/" + outputFileName, Toast.LENGTH_LONG).show();

									// Moves to MyVideo and closes this screen so Back does not
									// return to the finished conversion.
									ViewVideo.this.startActivity(new Intent(ctx, MyVideo.class));
									ViewVideo.this.finish();
								}
							});
						} else {
							Toast.makeText(ctx, "Successfully  Created " + Environment.getExternalStorageDirectory().getPath() + "/Video Converter To MP3/" + outputFileName, Toast.LENGTH_LONG).show();

							ViewVideo.this.startActivity(new Intent(ctx, MyVideo.class));
							ViewVideo.this.finish();
						}


					}
				}
			});
		}
	}

	/**
	 * All three stay null until LoadVideoFile1.onPostExecute fills them; the convert listener is
	 * installed in that same method, after they are set.
	 */
	String demoVideoFolder = null;
	String vkLogPath = null;
	String workFolder = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cut_view);

		ctx = this;
		vvScreen = (VideoView) findViewById(R.id.videoView1);
		btnPlay = (Button) findViewById(R.id.buttonply);
		tvStartVideo = (TextView) findViewById(R.id.left_pointer);
		tvEndVideo = (TextView) findViewById(R.id.right_pointer);
		seekVideo = (VideoSliceSeekBar) findViewById(R.id.sbVideo);
		compress = (Button) findViewById(R.id.b_compress);
		btnBack = (Button) findViewById(R.id.btnBack);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Counts the click in Global.totalClick before leaving.
				loadAds();
				ViewVideo.this.finish();
			}
		});

		mAdView = (AdView) findViewById(R.id.ad_view);

		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

		new LoadVideoFile1().execute();
	}

	/**
	 * True only when there is an active network that reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	class LoadVideoFile1 extends AsyncTask<String, String, Boolean> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Please wait...");
			pd.setIndeterminate(false);
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		public Boolean doInBackground(String... args) {
			// Fills the static path from the "videofilename" extra that the starting intent must
			// carry.
			path = getIntent().getExtras().getString("videofilename");
			String[] temp = path.split("/");
			String fileName = temp[temp.length - 1];
			return null;

		}

		@Override
		public void onPostExecute(Boolean paramBoolean) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
			videoPlayerState.setFilename(path);
			vvScreen.setVideoPath(videoPlayerState.getFilename());


			// Positions playback 100 ms in before the user presses play.
			vvScreen.seekTo(100);
			// ffmpeg writes into this folder; mkdir creates only its last level.
			File folder = new File(Environment.getExternalStorageDirectory() + "/Video Converter To MP3");
			if (!folder.exists()) {
				folder.mkdir();
			}


			demoVideoFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Video Converter To MP3/";
			workFolder = getApplicationContext().getFilesDir() + "/";
			vkLogPath = workFolder + "vk.log";
			GeneralUtils.copyLicenseFromAssetsToSDIfNeeded(ViewVideo.this, workFolder);

			vvScreen.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_LONG).show();
					// Returning true marks the error handled, so MediaPlayer does not also call a
					// completion listener.
					return true;
				}
			});

			vvScreen.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				public void onPrepared(MediaPlayer mp) {

					seekVideo.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {

						@Override
						public void SeekBarValueChanged(int leftThumb, int rightThumb) {
							// Keeps the slice length for TranscdingBackground, which turns it into
							// the -t duration.
							Global.difference = rightThumb - leftThumb;
							tvStartVideo.setText(getTimeForTrackFormat(leftThumb, true));
							tvEndVideo.setText(getTimeForTrackFormat(rightThumb, true));
						}
					});
					// Range and thumbs use the video duration in ms. Example: 120000 ms sets the
					// right thumb to 120000 and a minimum gap of 12000.
					seekVideo.setMaxValue(mp.getDuration());
					seekVideo.setLeftProgress(0);
					seekVideo.setRightProgress(mp.getDuration());
					seekVideo.setProgressMinDiff(mp.getDuration() / 10);
					// Play is wired only after preparation, so performVideoViewClick never runs
					// before the seek bar range is set.
					btnPlay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							loadAds();
							ViewVideo.this.performVideoViewClick();
						}
					});
				}
			});

			vvScreen.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Returning false leaves touch events to the view's default handling.
					return false;
				}
			});
			compress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadAds();
					// The task starts only if the source file exists and is not empty; otherwise
					// the missing path is shown.
					if (GeneralUtils.checkIfFileExistAndNotEmpty(path) == true) {
						new TranscdingBackground(ViewVideo.this).execute();
					}else {
						Toast.makeText(getApplicationContext(), path + " not found", Toast.LENGTH_LONG).show();

					}


				}
			});



		}
	}

	/**
	 * Toggles playback. Starting seeks to the left thumb, locks the slice and starts
	 * StateObserver; pausing unlocks the slice and hides the position thumb.
	 */
	public void performVideoViewClick() {
		if (vvScreen.isPlaying()) {
			seekVideo.postDelayed(onEverySecond, 1000);
			vvScreen.pause();
			seekVideo.setSliceBlocked(false);
			seekVideo.removeVideoStatusThumb();
			btnPlay.setBackgroundResource(R.drawable.mirror_play);
		} else {
			btnPlay.setBackgroundResource(R.drawable.mirror_pause);
			seekVideo.postDelayed(onEverySecond, 1000);
			vvScreen.seekTo(seekVideo.getLeftProgress());
			vvScreen.start();
			seekVideo.setSliceBlocked(true);
			seekVideo.videoPlayingProgress(seekVideo.getLeftProgress());
			videoStateObserver.startVideoProgressObserving();
		}
	}

	/**
	 * Polls playback every 50 ms on the main thread. alreadyStarted lets only one message chain
	 * run: it is set when a message is queued and cleared when handled, so observerWork can queue
	 * the next one.
	 */
	private class StateObserver extends Handler {

		private boolean alreadyStarted = false;

		private Runnable observerWork = new Runnable() {

			public void run() {
				startVideoProgressObserving();
			}
		};

		public void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			alreadyStarted = false;
			seekVideo.videoPlayingProgress(vvScreen.getCurrentPosition());
			// Stops at the right thumb. Example: right thumb 30000, position 30020 pauses the
			// video and unlocks the slice.
			if (vvScreen.isPlaying() && vvScreen.getCurrentPosition() < seekVideo.getRightProgress()) {
				postDelayed(observerWork, 50);
			} else {
				if (vvScreen.isPlaying()) {
					vvScreen.pause();
				}
				seekVideo.setSliceBlocked(false);
				seekVideo.removeVideoStatusThumb();
			}
		}
	}

	/**
	 * Counts clicks in Global.totalClick as 1, 2, then wraps: the third click reaches 3 and is
	 * reset to 0.
	 */
	public void loadAds() {
		Global.totalClick++;
		if (Global.totalClick >= 3) {
			Global.totalClick = 0;
		}
	}

}
