/*
 * Records a clip of at most about 20 seconds from a camera preview, with pause and resume, then
 * transcodes it and returns the result to the calling screen. Each onStart builds a new recorder
 * and output directory through initRecorder, and onStop releases it. onClick moves recordState
 * between idle, recording and paused. While isRecording is true, a worker thread posts a tick
 * every second to timerHandler, which refreshes the elapsed-seconds label and stops automatically
 * at 20 seconds. exportVideo transcodes on a background task, writes the media object as JSON, and
 * finishes with RESULT_OK and a "localPath" extra; isExporting keeps a second export from starting
 * while one runs.
 */
package com.zennotro.cloudpracticepartner.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.MediaRecorder;
import com.yixia.camera.MediaRecorderFilter;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.view.CameraNdkView;
import com.mivano.cloudaccompany.R;
import com.zennotro.cloudpracticepartner.manager.AttentionDialog;
import com.zennotro.cloudpracticepartner.manager.MyToast;

import java.io.FileOutputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself as the click listener for its three buttons and as the recorder's error and
 * prepared listener.
 */
public class RecoderVideoActivity2 extends Activity implements View.OnClickListener, MediaRecorder.OnErrorListener, MediaRecorder.OnPreparedListener {

    /**
     * 拍摄按钮
     */
    private Button startButton;
    /**
     * 视频输出路径
     */
    private String outputPath = "/storage/emulated/0/recoder2.mp4";
    /**
     * Replaced with a new instance on every onStart; it is released in onStop, on the back key and
     * after a successful transcode.
     */
    private MediaRecorderFilter recorderFilter;

    /**
     * 预览视图
     */
    private CameraNdkView previewView;
    /**
     * Returned by setOutputDirectory for the current session. The code treats getDuration as
     * milliseconds and divides it by 1000 to get whole seconds.
     */
    private MediaObject mediaObject;
    /**
     * Passed to the transcoder as its width argument.
     */
    private int screenWidth;

    private SeekBar seekBar;
    private AttentionDialog loadingDialog;
    /**
     * The three state values are only compared for equality with recordState, so their numbers
     * carry no order.
     */
    private final int recordingState = 1;
    private final int pausedState = 3;
    private final int idleState = 2;

    private int recordState = idleState;

    private Button pauseButton;
    private Button switchCameraButton;
    /**
     * Loop condition of the timer thread. Clearing it ends that thread after its current
     * one-second sleep, so at most one more tick arrives.
     */
    private boolean isRecording = false;
    private TextView durationText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        // Keeps the display awake while the preview runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_recoder_video2);
        overridePendingTransition(R.anim.push_right_in_activity, R.anim.push_left_out_activity);
        this.screenWidth = DeviceUtils.getScreenWidth(this);

        switchCameraButton = (Button) findViewById(R.id.but_switch_camera_activity_recoder2);
        switchCameraButton.setOnClickListener(this);
        startButton = (Button) findViewById(R.id.start_recoder_activity_recoder_video);
        pauseButton = (Button) findViewById(R.id.pause_recoder_activity_recoder_video);
        startButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.sb_activity_recodervideo);
        previewView = (CameraNdkView) findViewById(R.id.record_preview);
        durationText = (TextView) findViewById(R.id.tv_show_duration_activity_recoder2);
        loadingDialog = new AttentionDialog(this);
    }

    @Override
    protected void onStart() {
        // Called before super.onStart. Each visible period gets its own recorder, matching the
        // release in onStop.
        initRecorder();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        // onStart builds a fresh recorder, so the current one is stopped and released here.
        if (recorderFilter != null) {
            // A recorder that was never started is only released, not stopped.
            if (recordState != idleState) {
                stopRecording();
            }
            recorderFilter.release();
        }
        // onStart will create a new time-keyed output directory, so a clip begun before the stop
        // is not continued. The flags and buttons are reset to match a fresh idle screen.
        isRecording = false;
        recordState = idleState;
        pauseButton.setVisibility(View.INVISIBLE);
        pauseButton.setBackgroundResource(R.drawable.pause_recorder);
        startButton.setBackgroundResource(R.drawable.start_recorder);
        super.onStop();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.but_switch_camera_activity_recoder2:
                if (recorderFilter != null) {
                    recorderFilter.switchCamera();
                }
                break;
            case R.id.start_recoder_activity_recoder_video://拍摄
                //录制中或暂停中，则停止拍摄并生成视频
                if (recordState == recordingState || recordState == pausedState) {
                    isRecording = false;
                    recordState = idleState;
                    stopRecording();
                    pauseButton.setVisibility(View.INVISIBLE);
                    startButton.setBackgroundResource(R.drawable.start_recorder);

                    exportVideo();
                } else {//开始拍摄
                    isRecording = true;
                    recordState = recordingState;
                    startRecording();
                    startButton.setBackgroundResource(R.drawable.stop_recorder);
                    pauseButton.setVisibility(View.VISIBLE);
                    // The timer starts only here, not on resume. isRecording stays true while
                    // paused, so the label keeps refreshing from mediaObject's duration.
                    startTimer();
                }
                break;
            case R.id.pause_recoder_activity_recoder_video://暂停拍摄
                // Pausing stops the recorder but leaves recordState as paused, so the next
                // start-button press still exports.
                if (recordState == recordingState) {
                    //拍摄中，则暂停拍摄
                    recordState = pausedState;
                    stopRecording();
                    pauseButton.setBackgroundResource(R.drawable.continue_recorder);
                } else if (recordState == pausedState) {
                    //暂停中，则继续拍摄
                    if (mediaObject != null && (mediaObject.getDuration() / 1000) >= 20) {
                        return;
                    }
                    recordState = recordingState;
                    startRecording();
                    pauseButton.setBackgroundResource(R.drawable.pause_recorder);
                }
                break;
        }
    }

    //init Recorder
    private void initRecorder() {
        recorderFilter = new MediaRecorderFilter();
        recorderFilter.setOnErrorListener(this);
        recorderFilter.setOnPreparedListener(this);
        //设置写入视频的码率
        recorderFilter.setVideoBitRate(800);
        //设置预览控件
        recorderFilter.setSurfaceView(previewView);

        // The current time in milliseconds is used as the object key and as the folder name under
        // the cache path, so each init writes to a new directory.
        String key = String.valueOf(System.currentTimeMillis());

        //设置视频保存路径
        mediaObject = recorderFilter.setOutputDirectory(key, VCamera.getVideoCachePath() + key);
        // If no media object can be created, the user is told the camera failed and the screen
        // closes.
        if (mediaObject != null) {
            //初始化视频录制
            recorderFilter.prepare();

            recorderFilter.setCameraFilter("");
        } else {
            //初始化相机失败
            Toast.makeText(this, "初始化相机失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    //start recording
    private void startRecording() {
        // Creates the recorder on demand if none exists yet.
        if (recorderFilter != null) {
            recorderFilter.startRecord();
        } else {
            initRecorder();
            recorderFilter.startRecord();
        }
    }

    //stop recording
    private void stopRecording() {
        if (recorderFilter != null) {
            recorderFilter.stopRecord();
        }
    }

    /**
     * Sleeps on a worker thread and posts what=1 to timerHandler, which runs on the main thread,
     * so all view updates happen there.
     */
    private void startTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRecording) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message message = new Message();
                    message.what = 1;
                    timerHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Created during construction on the main thread, so its messages are handled on the main
     * looper.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mediaObject != null) {
                    // Whole seconds come from integer division. For example, 7800 ms gives 7,
                    // shown as "00:07"; 15000 ms gives "00:15".
                    int duration = mediaObject.getDuration() / 1000;
                    // Auto-stop follows the same steps as pressing the start button while
                    // recording.
                    if (duration >= 20) {
                        // 自动停止拍摄
                        isRecording = false;
                        recordState = idleState;
                        stopRecording();
                        pauseButton.setVisibility(View.INVISIBLE);
                        startButton.setBackgroundResource(R.drawable.start_recorder);

                        exportVideo();
                    }

                    durationText.setText("00:" + (duration < 10 ? "0" + duration : duration));
                }
            }
        }
    };

    private void exportVideo() {
        // Checks that at least 50 units of storage are free, as reported by FileUtils, before
        // anything else. On failure it returns without exporting.
        if (FileUtils.showFileAvailable() < 50) {
            MyToast.show(this, "手机满了！至少需要50M存储空间才能继续拍摄！");
            return;
        }
        if (isFinishing() || recorderFilter == null || mediaObject == null) {
            return;
        }
        // Guards against a second export, for example when the timer's auto-stop and a button
        // press both reach this method.
        if (isExporting) {
            return;
        }
        isExporting = true;
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Transcodes the recorded object into its temporary output path at screenWidth.
                boolean result = FFMpegUtils.videoTranscoding(mediaObject,
                        mediaObject.getOutputTempVideoPath(),
                        screenWidth,
                        false);
                boolean success = (result);
                // The recorder is released only on success. After a failure it stays available.
                if (success && recorderFilter != null) {
                    recorderFilter.release();
                }

                return success;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                isExporting = false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (result) {
                    // The JSON descriptor must be written before the result is returned;
                    // "localPath" carries the path of that descriptor file.
                    boolean resultSave = saveMediaObject(mediaObject);
                    if (resultSave) {
                        Intent intent = new Intent();
                        intent.putExtra("localPath", mediaObject.getObjectFilePath());
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in_activity,
                                R.anim.push_right_out_activity);
                    } else {
                        Toast.makeText(RecoderVideoActivity2.this, "视频信息保存失败", Toast.LENGTH_SHORT)
                             .show();
                    }
                } else {
                    Toast.makeText(RecoderVideoActivity2.this,
                            "视频转码失败,请确保您的相机能正常使用",
                            Toast.LENGTH_SHORT).show();
                }
                // Cleared after both success and failure, so another export can run.
                isExporting = false;
            }
        }.execute();
    }

    private boolean isExporting = false;

    /**
     * Serialises the whole media object with Gson into its object file path. Returns false for a
     * null object, an empty path or any exception during the write.
     */
    public static boolean saveMediaObject(MediaObject mediaObject) {
        try {
            if (mediaObject != null && StringUtils.isNotEmpty(mediaObject.getObjectFilePath())) {
                FileOutputStream fos = new FileOutputStream(mediaObject.getObjectFilePath());
                fos.write(new Gson().toJson(mediaObject).getBytes());
                fos.flush();
                fos.close();
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back releases the recorder and finishes with the reverse slide animation, and the key is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (recorderFilter != null) {
                recorderFilter.release();
            }
            finish();
            overridePendingTransition(R.anim.push_left_in_activity, R.anim.push_right_out_activity);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPrepared() {
        if (recorderFilter != null) {
            recorderFilter.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
        }
    }

    /**
     * Recorder audio and video errors cause no UI change.
     */
    @Override
    public void onAudioError(int what, String message) {

    }

    @Override
    public void onVideoError(int what, int extra) {

    }
}
