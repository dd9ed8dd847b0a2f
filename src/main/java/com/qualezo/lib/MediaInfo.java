/*
 * Reads a video file's metadata and turns it into output settings for a re-encode. probe opens the
 * file with MediaMetadataRetriever and takes its size and rotation. It either swaps the dimensions
 * or keeps the rotation as orientation, then caps the longer side and rounds both sides up to even
 * numbers. It derives a bit rate from the caller's figure and the duration, parses the location,
 * and copies audio sample rate and channel count from the given format. The retriever is always
 * released in finally, including when a read throws. toString formats all the fields in the US
 * locale.
 */
package com.qualezo.lib;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.util.Locale;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaInfo
{
    public int width;
    public int height;
    public int bitRate;
    public int orientation;
    public double[] location;
    public float frameRate;
    /**
     * Stays -1, like audioChannelCount, when probe gets no audio format.
     */
    public int audioSampleRate = -1;
    public int audioChannelCount = -1;

    public static MediaInfo probe(String inputFile, MediaFormat audioFormat, int originalBitRate, boolean ignoreRotation, int maxImageDimensionPx)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(inputFile);

            MediaInfo info = new MediaInfo();
            // A fixed value; the frame rate is not read from the file.
            info.frameRate = 29.851F;
            // Integer.valueOf throws NumberFormatException when the key is missing and
            // extractMetadata returns null. The exception leaves probe, and the finally block
            // still releases the retriever.
            info.width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.orientation = 0;

            int rotate = 0;
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotation != null)
            {
                // A rotation string that is not a number leaves rotate at 0, so the video is
                // treated as unrotated.
                try
                {
                    rotate = Integer.valueOf(rotation);
                }
                catch (NumberFormatException ignored)
                {

                }
            }
            // With ignoreRotation, a 90 or 270 degree video reports its displayed size and
            // orientation stays 0. Example: 1920x1080 stored at 90 becomes 1080x1920. Without it,
            // width and height stay as stored and orientation carries the degrees.
            if (ignoreRotation)
            {
                if (rotate == 90 || rotate == 270)
                {
                    int temp = info.width;
                    info.width = info.height;
                    info.height = temp;
                }
            }
            else
            {
                info.orientation = rotate;
            }

            // Scales both sides by the same factor so the longer side equals maxImageDimensionPx
            // and the aspect ratio is kept. Example: 1920x1080 with a cap of 1280 gives scale
            // 0.667, which yields 1280x720. Smaller videos are left unscaled.
            int maxMax = Math.max(info.width, info.height);
            if (maxMax > maxImageDimensionPx)
            {
                double scale = maxImageDimensionPx / (double) maxMax;
                info.width = (int) Math.round(info.width * scale);
                info.height = (int) Math.round(info.height * scale);
            }

            // Odd sizes are rounded up by one, for example 721 becomes 722, so the result can
            // exceed the cap by one pixel.
            info.width = info.width % 2 == 0 ? info.width : info.width + 1;
            info.height = info.height % 2 == 0 ? info.height : info.height + 1;

            int duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            // originalBitRate times 8, divided by the duration in seconds, then cut to 90%.
            // Example: 1,000,000 over a 10,000 ms video gives 800,000, then 720,000. The compound
            // *= casts back to int, which drops any fraction.
            info.bitRate = (int) (originalBitRate * 8 / (duration / 1000f));
            info.bitRate *= 0.9;

            // location stays whatever GeoParser returns for the raw string; toString handles a
            // null result.
            info.location = GeoParser.parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION));

            if (audioFormat != null)
            {
                info.audioSampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                info.audioChannelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }

            return info;
        }
        finally
        {
            try
            {
                retriever.release();
            }
            catch (Throwable ignored)
            {
            }
        }
    }

    @Override
    public String toString()
    {
        String locationStr;
        if (this.location == null)
        {
            locationStr = null;
        }
        else
        {
            // Reads only the first two elements, as latitude and longitude in %g form.
            locationStr = String.format(Locale.US, "%g,%g", this.location[0], this.location[1]);
        }
        return String.format(Locale.US, "width=%d, height=%d, bit rate=%d, orient=%d deg, frameRate=%f, location=%s; audio sample rate=%d, channel count=%d",
                this.width, this.height, this.bitRate, this.orientation, this.frameRate, locationStr, this.audioSampleRate, this.audioChannelCount);
    }
}
