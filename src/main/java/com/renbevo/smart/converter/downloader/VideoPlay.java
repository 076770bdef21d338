/*
 * Plays one media file in a VideoView with a seek bar, elapsed and total time labels, pause/play,
 * five-second skips and next/previous buttons, and offers to share or delete the file. onCreate
 * reads the start index and path from Global and wires every control. Its prepared listener starts
 * a once-a-second tick that moves the seek bar and, while Global.stopsongstopfinal is not 1,
 * restarts the clip from the start whenever it is not playing. Next and previous step
 * currentpostion through Global.array, swap the prepared listener so the new clip starts itself,
 * then load its path. Share, delete and back all finish this screen, and delete and back open
 * MyVideo.
 */
package com.renbevo.smart.converter.downloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.applovin.adview.AppLovinAdView;

import java.io.File;

public class VideoPlay extends Activity {
    /**
     * currentpostion is the index of the loaded file in Global.array; next_prev holds the index
     * being moved to.
     */
    int currentpostion,next_prev;
    Typeface typeface;
    Context ctx;
    File fname;
    int videosongcount;
    TextView textViewLeft, textViewRight;
    VideoView videoView;
    SeekBar seekbarvideo;
    ImageButton btnpuaseplay, btnbackword, btnforword,btnnext,btnprevise;
    TextView backheader;
    Button topback;
    Button b_share,b_delete;
    /**
     * Path of the file now loaded; share and delete act on it, and next/previous replace it.
     */
    String mFilename;

    // Updates the progress once a second; restarts playback unless it was stopped by the user
    public Runnable onEverySecond = new Runnable() {
        // The tick ends once playback is paused with Global.stopsongstopfinal set to 1, because no
        // repost is made then; otherwise a clip that has finished is replayed from 0.
        public void run () {
            if(seekbarvideo!= null)
            {
                seekbarvideo.setProgress(videoView.getCurrentPosition());
                textViewLeft.setText(getTimeForTrackFormat(videoView.getCurrentPosition(), true));
            }
            if(videoView.isPlaying()){
                seekbarvideo.postDelayed(onEverySecond, 1000);
            }
            else if (Global.stopsongstopfinal != 1)
            {
                videoView.seekTo(0);
                videoView.start();
                seekbarvideo.postDelayed(onEverySecond, 1000);
            }
        }
    };

    /**
     * Splits milliseconds into whole minutes and leftover seconds, dropping any remainder under a
     * second; for 125000 ms, min is 2 and sec is 5, giving "02:05" with the flag or "2:05" without
     * it. Minutes are not folded into hours, so 3900000 ms gives "65:00".
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection){
        int min = timeInMills/(1000*60);
        int sec = (timeInMills - min*60*1000)/1000;

        String minStr=(display2DigitsInMinsSection && min < 10) ? "0": "";
        minStr += min+":";
        if(sec < 10) minStr += "0";
        minStr += sec;

        return minStr;
    }

    /**
     * Skip steps for the backward and forward buttons, in milliseconds.
     */
    public int seekBackwardTime = 5000;
    public int seekForwardTime = 5000;

    public VideoPlayerState videoPlayerState = new VideoPlayerState();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_share_video_view);
        ctx = this;

        AppLovinAdView adView = (AppLovinAdView)findViewById(R.id.ad_view);
        adView.loadNextAd();

        backheader = (TextView) findViewById(R.id.tvVideolistname);
        backheader.setText("Share Audio");

        topback = (Button) findViewById(R.id.btnBack);
        topback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadAds();
                Intent i = new Intent(ctx, MyVideo.class);
                finish();
                startActivity(i);
            }
        });

        // The start index and path both come from Global and should point at the same file, since
        // next/previous count from this index.
        currentpostion=Global.videofileint;
        mFilename = Global.output_filepreview_name;
        videoPlayerState.setFilename(mFilename);
        seekbarvideo=(SeekBar)findViewById(R.id.sbVideo);
        textViewLeft=(TextView) findViewById(R.id.left_pointer);
        textViewRight=(TextView) findViewById(R.id.right_pointer);
        videoView=(VideoView)findViewById(R.id.videoView1);
        videoView.setVideoPath(videoPlayerState.getFilename());



        seekbarvideo.setOnSeekBarChangeListener(null);

        fname=new File(mFilename);

        b_share=(Button)findViewById(R.id.btnShare);
        b_delete=(Button)findViewById(R.id.btn_delete);

        b_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadAds();

                // Pausing with the flag set keeps the tick from restarting the clip before this
                // screen finishes.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    btnpuaseplay.setBackgroundResource(R.drawable.play);
                    Global.stopsongstopfinal = 1;
                }

                // Sends the current file as an audio stream through a file URI; this screen
                // finishes before the chooser opens.
                Intent share_intent = new Intent(Intent.ACTION_SEND);
                share_intent.putExtra(Intent.EXTRA_SUBJECT, "Audio Converter");
                share_intent.setType("audio/*");
                share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mFilename)));

                finish();
                startActivity(Intent.createChooser(share_intent, "Where to Share?"));
            }
        });

        b_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Together with the increment inside loadAds, one press of delete advances the
                // counter by two.
                Global.totalClick++;

                loadAds();

                if (videoView.isPlaying()) {
                    videoView.pause();
                    btnpuaseplay.setBackgroundResource(R.drawable.play);
                    Global.stopsongstopfinal = 1;
                }

                // The dialog can't be dismissed by back or outside taps; only Yes deletes, and it
                // acts on whichever file is loaded at that moment.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                alertDialogBuilder.setTitle("Delete Audio");
                alertDialogBuilder.setMessage("Are you sure , you want to delete?").setCancelable(false)
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                deleteTmpFile(mFilename);
                                dialog.cancel();
                            }
                        })

                        .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        // No start call is made here; with Global.stopsongstopfinal not 1, the first tick a second
        // later finds the clip not playing and starts it from 0. The seek bar max is the duration,
        // so progress is a position in milliseconds.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                if (videoView.isPlaying()) {
                    videoView.pause();

                }

                seekbarvideo.setProgress(videoView.getCurrentPosition());
                seekbarvideo.setMax(videoView.getDuration());
                textViewRight.setText(getTimeForTrackFormat(videoView.getDuration(), true));
                seekbarvideo.postDelayed(onEverySecond, 1000);
            }
        });

        btnpuaseplay=(ImageButton) findViewById(R.id.puaseplay);
        // Shows the pause icon from the outset because playback begins on its own after
        // preparation.
        btnpuaseplay.setBackgroundResource(R.drawable.pause);
        btnpuaseplay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                loadAds();

                // Pausing sets the flag so the tick stops instead of restarting the clip; playing
                // clears it and posts a tick to resume the loop.
                if (videoView.isPlaying()) {
                    if(videoView!=null){
                        Global.stopsongstopfinal = 1;
                        videoView.pause();
                        seekbarvideo.postDelayed(onEverySecond, 1000);
                        btnpuaseplay.setBackgroundResource(R.drawable.play);
                    }
                } else {
                    if(videoView != null){
                        Global.stopsongstopfinal=0;
                        videoView.start();
                        seekbarvideo.postDelayed(onEverySecond, 1000);
                        btnpuaseplay.setBackgroundResource(R.drawable.pause);
                    }
                }
            }

        });
        btnbackword=(ImageButton) findViewById(R.id.btnbackword);
        btnbackword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAds();
                // With the 5000 ms step, a position of 3000 ms would go below 0, so a toast shows
                // and the position stays put.
                int temp = videoView.getCurrentPosition();
                // check if seeking backward stays at or after the start
                if(temp-seekBackwardTime>=0){
                    videoView.seekTo(temp-seekBackwardTime);
                }else{
                    Toast.makeText(ctx, "Sorry! You cant backward", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnforword=(ImageButton) findViewById(R.id.btnforword);
        btnforword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAds();
                // For a 60000 ms clip at 57000 ms, 62000 exceeds the duration, so no seek happens.
                int temp = videoView.getCurrentPosition();
                // check if seeking forward stays within the duration
                if(temp+seekForwardTime<=videoView.getDuration()){
                    // forward song

                    videoView.seekTo(temp+seekForwardTime);
                }else{
                    Toast.makeText(ctx, "Sorry! You cant forward", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnnext=(ImageButton) findViewById(R.id.btnnext);
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAds();

                btnpuaseplay.setBackgroundResource(R.drawable.pause);
                // With three entries and currentpostion 1 this moves to index 2; at index 2 the
                // toast shows instead.
                if (currentpostion < Global.array.size() - 1) {


                    next_prev = currentpostion + 1;
                    mFilename = Global.array.get(next_prev);
                    videoPlayerState.setFilename(mFilename);

                    fname=new File(mFilename);

                    // The listener is replaced before the path is set so it is in place when the
                    // new clip prepares; unlike the first listener it starts the clip at once, and
                    // it resets the max and end-time label for the new duration.
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            else
                            {
                                videoView.start();
                            }
                            seekbarvideo.setMax(videoView.getDuration());
                            textViewRight.setText(getTimeForTrackFormat(videoView.getDuration(),true));
                            seekbarvideo.postDelayed(onEverySecond, 1000);
                        }
                    });
                    videoView.setVideoPath(videoPlayerState.getFilename());
                    currentpostion++;
                }
                else
                {
                    Toast.makeText(VideoPlay.this, "No More Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnprevise=(ImageButton) findViewById(R.id.btnpreviose);
        btnprevise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadAds();

                btnpuaseplay.setBackgroundResource(R.drawable.pause);
                // Index 0 has no previous entry; otherwise this mirrors the next button one step
                // down.
                if(currentpostion > 0){

                    next_prev = currentpostion - 1;
                    mFilename = Global.array.get(next_prev);
                    videoPlayerState.setFilename(mFilename);
                    fname=new File(mFilename);

                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            else
                            {
                                videoView.start();
                            }
                            seekbarvideo.setMax(videoView.getDuration());
                            textViewRight.setText(getTimeForTrackFormat(videoView.getDuration(), true));
                            seekbarvideo.postDelayed(onEverySecond, 1000);
                        }
                    });

                    videoView.setVideoPath(videoPlayerState.getFilename());
                    currentpostion--;
                }
                else{
                    Toast.makeText (VideoPlay.this, "No More Found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        seekbarvideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags by the user seek; the progress the tick sets arrives with fromUser
                // false, so it never seeks the video.
                if (fromUser) {
                    videoView.seekTo(progress);

                }
            }
        });
    }

    private boolean isNetworkAvailable()
    {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void deleteTmpFile(String path) {

        File file = new File(path);

        // A missing file leaves everything as is: no MediaStore change, no toast, and the screen
        // stays open.
        if(file.exists()){
            file.delete();
            // Removes the MediaStore audio row whose DATA column equals this path, so media
            // listings drop the entry.
            getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + "=?", new String[] { path });
            Toast.makeText(ctx, "Video Deleted Successfully.", Toast.LENGTH_LONG).show();
            Intent i = new Intent(ctx,MyVideo.class);
            finish();
            startActivity(i);
        }

    }

    public void loadAds(){
        // Counts clicks in Global.totalClick and wraps it to 0 on reaching 3, so successive calls
        // from 0 give 1, 2, 0.
        Global.totalClick++;

        if(Global.totalClick >= 3){
            Global.totalClick = 0;
        }
    }

    public void onBackPressed() {
        // After the default back handling, the MyVideo list is started and this screen finished.
        super.onBackPressed();
        loadAds();
        Intent i=new Intent(ctx,MyVideo.class);
        finish();
        startActivity(i);
    }
}
