/*
 * Drives a back-camera preview and a MediaRecorder that records either microphone audio (mode 0)
 * or camera video with audio (mode 1) into outputDir/fileName. As the SurfaceHolder callback,
 * surfaceCreated opens the camera and starts a preview sized by CameraSizeSelector, building a
 * matching CamcorderProfile, while surfaceDestroyed ends any recording and releases camera and
 * recorder. toggleRecording starts or stops a recording; while one runs, a background thread polls
 * the amplitude every 100 ms and posts a volume image id to the listener on the UI thread.
 * setMode, setOutputDir and setFileName must be called before recording starts, because
 * prepareRecorder reads them.
 */
package com.solvimex.emoa.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solvimex.emoa.zjyd.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class VideoRecorder implements SurfaceHolder.Callback {
    private Activity activity;
    private File outputDir;
    private String fileName;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private MediaRecorder recorder;
    private File outputFile;
    private AmplitudeListener listener;
    private int previewWidth;
    private int previewHeight;
    private CamcorderProfile profile;
    /**
     * Set true only after recorder.start succeeds; stop, cancelRecording and the stop branch of
     * toggleRecording clear it, which also ends the amplitude polling loop.
     */
    private boolean recording;
    private boolean released = false;
    //0：音频 1：视频
    private int mode;
    //视频方向
    private int orientation = 90;
    //是否是横屏
    private int landscape = 1;
    private int sampleWindow = 600;

    public VideoRecorder(Activity activity) {
        this.activity = activity;
    }

    public interface AmplitudeListener {
        void onVolumeChanged(int volume);
    }

    public void setListener(AmplitudeListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOutputDir(File outputDir) {
        this.outputDir = outputDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        openCamera(surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // stop runs first so an active recording is finished while the recorder still holds the
        // unlocked camera, before the camera is released.
        stop();
        if (camera != null) {
            releaseCamera();
        }
        if (recorder != null) {
            releaseRecorder();
        }
    }

    /**
     * Builds a fresh MediaRecorder for each recording. Any exception during setup or prepare
     * releases it and returns false, so startRecording never calls start on a half-built recorder.
     */
    private boolean prepareRecorder() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(192000);
            if (mode == 1) {
                // The camera must be unlocked before setCamera so the media service can use it;
                // toggleRecording locks it again after stopping. Requires that surfaceCreated has
                // already opened the camera.
                camera.unlock();
                recorder.setCamera(camera);
                recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                // Called after both sources are set, since the profile supplies output format,
                // encoders, frame size and bit rate from openCamera.
                recorder.setProfile(profile);
                // landscape 0 forces a 270-degree hint; any other value reuses orientation, the
                // same angle given to the preview.
                if (landscape == 0) {
                    //竖屏
                    recorder.setOrientationHint(270);
                } else {
                    //横屏
                    recorder.setOrientationHint(orientation);
                }
            } else if (mode == 0) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            // fileName may contain subfolders; any missing parent directories are created before
            // the path is handed to setOutputFile.
            outputFile = new File(outputDir, fileName);
            File parentFile1 = outputFile.getParentFile();
            if (!parentFile1.exists()) {
                parentFile1.mkdirs();
            }
            recorder.setOutputFile(outputFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            return false;
        }

        // Both an IllegalStateException and an IOException from prepare release the recorder and
        // report failure.
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            String message = "IllegalStateException preparing MediaRecorder: " + e.getMessage();
            releaseRecorder();
            return false;
        } catch (IOException e) {
            String message = "IOException preparing MediaRecorder: " + e.getMessage();
            releaseRecorder();
            return false;
        }
        return true;
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // reset returns the recorder to its idle state before release; nulling the field lets
            // later release paths and surfaceDestroyed skip it.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    private void openCamera(final SurfaceHolder surfaceHolder) {
        if (camera == null) {
            // Opens the back camera only when none is held, so a repeated surfaceCreated reuses
            // the existing instance.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        }
        if (camera != null) {
            //调整预览角度 0，90，180，270
            camera.setDisplayOrientation(orientation);
            try {
                camera.setPreviewDisplay(surfaceHolder);
                Camera.Parameters params = camera.getParameters();
                // The chosen size, picked from the supported video and preview sizes for the
                // surface frame's width and height, drives both the preview and the recording
                // profile.
                Camera.Size bestPreview = CameraSizeSelector.getOptimalSize(params.getSupportedVideoSizes(),
                        params.getSupportedPreviewSizes(), surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height());
                previewWidth = bestPreview.width;
                previewHeight = bestPreview.height;
                params.setPreviewSize(previewWidth, previewHeight);
                // QUALITY_HIGH supplies codecs and other settings, the frame size is replaced by
                // the preview size, and the bit rate is two bits per pixel: 1280×720 gives 2 ×
                // 1280 × 720 = 1,843,200 bits per second.
                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
                profile.videoFrameWidth = previewWidth;
                profile.videoFrameHeight = previewHeight;
                profile.videoBitRate = 2 * profile.videoFrameWidth * profile.videoFrameHeight;
                List<String> focusModes = params.getSupportedFocusModes();
                if (focusModes != null) {
                    // This loop variable shadows the mode field and only holds focus mode names;
                    // continuous-video focus is chosen when any supported mode contains that name.
                    for (String mode : focusModes) {
                        if (mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                    }
                }
                camera.setParameters(params);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void startRecording() {
        if (prepareRecorder()) {
            try {
                recorder.start();
                recording = true;
                // The polling thread starts only after start succeeded and recording is true; a
                // start failure releases the recorder and leaves recording false.
                new Thread(amplitudeTask).start();
            } catch (RuntimeException e) {
                releaseRecorder();
            }
        }
    }

    /**
     * outputFile is assigned only in prepareRecorder, so this needs at least one recording attempt
     * first.
     */
    public String getOutputPath() {
        return outputFile.getPath();
    }

    /**
     * Seven drawable ids indexed by the level that getAmplitudeLevel returns.
     */
    int[] volumeImages = new int[]{R.mipmap.v1, R.mipmap.v2, R.mipmap.v3, R.mipmap.v4, R.mipmap.v5, R.mipmap.v6, R.mipmap.v7};

    private Runnable amplitudeTask = new Runnable() {
        @Override
        public void run() {
            while (recording) {
                try {
                    Thread.sleep(100);
                    if (listener != null) {
                        // The level is computed on this background thread, and only the listener
                        // call is posted to the UI thread.
                        final int level = getAmplitudeLevel(7);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onVolumeChanged(volumeImages[level]);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 根据当前最大振幅计算音量等级，未录音或出错时返回1
     *
     * @param level 未使用
     * @return 音量等级
     */
    public int getAmplitudeLevel(int level) {
        if (recording) {
            try {
                // getMaxAmplitude returns the peak since the previous call. The peak is divided by
                // 650, then the integer part of 10·log10 is divided by 3. A peak of 6500 gives 10,
                // then 10, then 3, and the maximum 32767 gives 50, then 16, then 5. Peaks under
                // 650 give 0, which skips the logarithm, so levels while recording run from 0 to
                // 5.
                int amplitude = recorder.getMaxAmplitude() / 650;
                String message = amplitude + "";
                if (amplitude != 0)
                    amplitude = (int) (10 * Math.log10(amplitude)) / 3;
                String levelText = amplitude + "";
                return amplitude;
            } catch (Exception e) {
                return 1;
            }
        }
        return 1;
    }

    /**
     * When stopping, a failed stop, such as one with no data captured, deletes the output file.
     * The recorder is then released and the camera locked back for this process. When not
     * recording, it delegates to startRecording.
     */
    public void toggleRecording() {
        if (recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                outputFile.delete();
            }
            releaseRecorder();
            camera.lock();
            recording = false;
        } else {
            startRecording();
        }
    }

    /**
     * Clears recording before stopping so the polling loop exits. A successful stop keeps the file
     * and a failed stop deletes it, and the recorder is released either way. Unlike
     * toggleRecording it does not relock the camera.
     */
    public void stop() {
        if (recording) {
            recording = false;
            try {
                recorder.stop();
                String outputPath = outputFile.getPath();
            } catch (RuntimeException e) {
                outputFile.delete();
            } finally {
                releaseRecorder();
            }
        }
    }

    /**
     * Same sequence as stop, except that the output file is deleted whether or not the stop
     * succeeded, discarding the recording.
     */
    public void cancelRecording() {
        if (recording) {
            recording = false;
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            } finally {
                releaseRecorder();
            }
            if (outputFile.exists()) {
                outputFile.delete();
            }
        }
    }

}
