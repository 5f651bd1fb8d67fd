package ixbevio;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class FfmpegInstaller {
    /**
     * Resolves the destination {@link File} for the extracted ffmpeg binary within
     * the application's internal storage.
     *
     * @param context Application context.
     * @return The target file reference; may not exist yet.
     */
    static File getFfmpegFile(final Context context) {
        return new File(context.getFilesDir(), "ffmpeg");
    }

    /**
     * Any existing file is overwritten. Returns true only after every byte is written and both
     * streams are closed. An IOException is logged and returns false.
     */
    static boolean copyStreamToFile(final InputStream inputStream, final File targetFile) {
        OutputStream output = null;
        InputStream input = null;
        try {
            input = new BufferedInputStream(inputStream);
            output = new FileOutputStream(targetFile);

            final byte[] buffer = new byte[1024];
            int read;
            // A read with a non-zero length returns -1 only at end of stream, so the loop copies
            // everything.
            while ((read = input.read(buffer, 0, buffer.length)) >= 0) {
                output.write(buffer, 0, read);
            }

            output.flush();
            output.close();
            input.close();
            return true;
        } catch (final IOException e) {
            Logger.logError("error while writing ff binary file",e);
            FileUtils.closeQuietly(output);
            FileUtils.closeQuietly(input);
            return false;
        }
    }
}
