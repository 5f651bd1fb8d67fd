/*
 * Stream mapping step that passes its input through unchanged. As a side effect it copies an audio
 * file into the root audio directory and copies its .wave file from the temp folder into a folder
 * named after the copy's file key. Any exception is printed and swallowed, so the stream
 * continues.
 */
package ixbevio;

import android.text.TextUtils;

import io.reactivex.functions.Function;

import java.io.File;

public final class CopyAudioFunction implements Function {
    final AsrPresenter presenter;
    final File sourceFile;

    @Override
    public Object apply(Object value) {
        // Clears the repository's audio cache entry for this file name before copying.
        AsrRecordRepository.deleteAudioCacheByAppFileId(sourceFile.getName());

        try {
            String copyPath = AudioPaths.getRootDir() + sourceFile.getName();
            FileUtils.copyFile(sourceFile, new File(copyPath));
            // Blocks the calling thread for 500 ms before computing the key.
            Thread.sleep(500L);
            String fileId = FileUtils.getFileKey(copyPath);
            // An empty key skips the wave copy but keeps the audio copy.
            if (!TextUtils.isEmpty(fileId)) {
                String srcFile = AudioPaths.getWaveDir() + File.separator + "temp" + File.separator + sourceFile.getName() + ".wave";
                String destFile = AudioPaths.getWaveDir() + File.separator + fileId + File.separator + fileId + ".wave";
                File srcWaveFile = new File(srcFile);
                File destWaveFile = new File(destFile);
                // mkdir creates only the last level, so the wave directory itself must already
                // exist.
                if (!destWaveFile.getParentFile().exists()) {
                    destWaveFile.getParentFile().mkdir();
                }

                FileUtils.copyFile(srcWaveFile, new File(destFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public CopyAudioFunction(AsrPresenter presenter, File sourceFile) {
        this.presenter = presenter;
        this.sourceFile = sourceFile;
    }
}
