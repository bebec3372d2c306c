/*
 * Builds an MPEG-4 file from the video track of one file and the audio of a list of music clips,
 * copying compressed samples without re-encoding. mixVideoAudio opens extractors, uses the two
 * track finders to pick the first video and audio tracks, and registers one video and one audio
 * track on the muxer, taking the audio format from the first clip. It then copies the whole video
 * track, and afterwards copies each clip's audio in list order into that single audio track,
 * shifting each clip's sample times onto the video timeline and cutting it at the clip's end time.
 * The muxer and extractors are released in the finally block.
 */
package app.data.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.taltarix.sliderget.model.config.MusicModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;

/*
 * This class is used to mix the audio and video into the final file.
 */
public final class VideoAudioMixer {

    /**
     * Returns the index of the first track, in track order, whose MIME type starts with "video/",
     * or -1 when the file has none.
     */
    public static int findVideoTrack(MediaExtractor extractor) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                Log.d("VideoAudioMixer", "Extractor selected track " + i + " (" + mime + "): " + format);
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan as findVideoTrack but for the first "audio/" track, returning -1 when none exists.
     */
    public static int findAudioTrack(MediaExtractor extractor) {
        int trackCount = extractor.getTrackCount();
        for (int i = 0; i < trackCount; ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                Log.d("VideoAudioMixer", "Extractor selected track " + i + " (" + mime + "): " + format);
                return i;
            }
        }
        return -1;
    }

    /**
     * Any failure inside is rethrown as a plain Exception carrying only the message;
     * audioFilePaths needs at least one entry, since an empty list fails at get(0) before any
     * copying.
     */
    public static void mixVideoAudio(String videoFilePath, List<MusicModel> audioFilePaths, String outputFile, long longStart) throws Exception {
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        MediaMuxer muxer = null;
        try {
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(videoFilePath);

            audioExtractor = new MediaExtractor();
            // Only the first clip is checked for readability here; its file also supplies the
            // format of the one output audio track that every clip later writes into.
            if (new File(audioFilePaths.get(0).getLocalPath()).canRead()) {
                audioExtractor.setDataSource(audioFilePaths.get(0).getLocalPath());
            } else {
                throw new FileNotFoundException("VideoAudioMixerUnable to read" + audioFilePaths.get(0).getLocalPath());
            }

            muxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            int videoTrack = findVideoTrack(videoExtractor);
            videoExtractor.selectTrack(videoTrack);
            MediaFormat videoFormat = videoExtractor.getTrackFormat(videoTrack);
            // Both tracks must be added before muxer.start(), because MediaMuxer does not accept
            // addTrack once started.
            int writeVideoTrackIndex = muxer.addTrack(videoFormat);

            int audioTrack = findAudioTrack(audioExtractor);
            audioExtractor.selectTrack(audioTrack);
            MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrack);

            try {
                // Each key falls back to a default when the extracted format lacks it: AAC LC
                // profile, 48000 Hz and 2 channels.
                int profile = audioFormat.getInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE, 48000);
                int channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);

                int freqIdx = 0;
                // Maps the sample rate to the AAC sampling frequency index; for example 44100
                // enters the case shared with 48000 and the ternary picks 4, while an unlisted
                // rate such as 96000 takes the default 0.
                switch (sampleRate) {
                    case 88200:
                        freqIdx = 1;
                        break;
                    case 64000:
                        freqIdx = 2;
                        break;
                    case 48000:
                    case 44100:
                        freqIdx = (sampleRate == 48000) ? 3 : 4;
                        break;
                    case 32000:
                        freqIdx = 5;
                        break;
                    case 24000:
                        freqIdx = 6;
                        break;
                    case 22050:
                        freqIdx = 7;
                        break;
                    case 16000:
                        freqIdx = 8;
                        break;
                    case 12000:
                        freqIdx = 9;
                        break;
                    case 11025:
                        freqIdx = 10;
                        break;
                    case 8000:
                        freqIdx = 11;
                        break;
                    default:
                        freqIdx = 0;
                }
                // Two-byte AAC AudioSpecificConfig: profile, sampling frequency index, channel configuration
                int extraData = ((byte) channelCount << 4)
                        + ((byte) ((freqIdx << 2) >> 2) << 8)
                        + ((byte) ((profile << 2) >> 2) << 12) >> 1;

                // High byte first, then low byte; rewinding to position 0 lets the muxer read both
                // bytes as csd-0.
                ByteBuffer extraDataBytes = ByteBuffer.allocate(2);
                extraDataBytes.put((byte) (extraData >> 8));
                extraDataBytes.put((byte) extraData);
                extraDataBytes.position(0);
                audioFormat.setByteBuffer("csd-0", extraDataBytes);

            } catch (Throwable th) {
                // A failure while building csd-0 is only logged, so the track is still added with
                // the format as extracted.
                Log.e("VideoAudioMixer", "muxVideoAudios: " + th.getLocalizedMessage());
            }
            int writeAudioTrackIndex = muxer.addTrack(audioFormat);
            Log.d("VideoAudioMixer", "Video Format " + videoFormat);
            Log.d("VideoAudioMixer", "Audio Format " + audioFormat);

            // The same two 1 MiB buffers and BufferInfo objects are reused for every sample read.
            ByteBuffer videoBuffer = ByteBuffer.allocate(1024 * 1024);
            ByteBuffer audioBuffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();

            videoExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // longStart is multiplied by 1000 because seekTo takes microseconds, so it is read as
            // milliseconds.
            audioExtractor.seekTo(longStart * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            long presentationTime = audioExtractor.getSampleTime();

            // Writing may begin only after start(); all tracks are already registered at this
            // point.
            muxer.start();
            boolean videoDone = false;
            long videoLastTime = -1;
            // Copies the entire video track before any audio; the loop ends on the first negative
            // readSampleData result, which marks end of stream.
            while (!videoDone) {
                videoInfo.offset = 100;
                videoInfo.size = videoExtractor.readSampleData(videoBuffer, videoInfo.offset);
                if (videoInfo.size >= 0 && audioInfo.size >= 0) {
                    // Every sample with a valid time reaches the muxer in decode order. Others are
                    // advanced past.
                    if (videoExtractor.getSampleTime() >= 0) {
                        videoLastTime = videoExtractor.getSampleTime();
                        videoInfo.presentationTimeUs = videoLastTime;
                        videoInfo.flags = videoExtractor.getSampleFlags();
                        muxer.writeSampleData(writeVideoTrackIndex, videoBuffer, videoInfo);
                        videoExtractor.advance();
                    } else {
                        // Skip samples without a valid time
                        videoExtractor.advance();
                    }
                } else {
                    videoInfo.size = 0;
                    videoDone = true;
                }
            }

            // Every clip, including the first, is opened again in the loop below with its own
            // extractor.
            audioExtractor.release();
            Iterator<MusicModel> iterator = audioFilePaths.iterator();
            while (iterator.hasNext()) {
                MusicModel model = iterator.next();
                audioExtractor = new MediaExtractor();
                audioExtractor.setDataSource(model.getLocalPath());
                int extractorAudioTrack = -1;
                int trackCount = audioExtractor.getTrackCount();
                // Same first-audio-track scan as findAudioTrack, done inline for each clip.
                for (int i = 0; i < trackCount; ++i) {
                    MediaFormat format = audioExtractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith("audio/")) {
                        Log.d("VideoAudioMixer", "Extractor selected track " + i + " (" + mime + "): " + format);
                        extractorAudioTrack = i;
                        break;
                    }
                }
                audioExtractor.selectTrack(extractorAudioTrack);
                // getTimestampStar is passed straight to seekTo, so it is in microseconds; the
                // closest sync point can lie before it.
                audioExtractor.seekTo(model.getTimestampStar(), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                // The first sample time after the seek becomes this clip's zero point for
                // rebasing.
                presentationTime = audioExtractor.getSampleTime();

                boolean audioDone = false;
                long audioLastTime = -1;
                while (!audioDone) {
                    try {
                        audioInfo.offset = 100;
                        audioInfo.size = audioExtractor.readSampleData(audioBuffer, audioInfo.offset);
                        // A clip stops at its end of stream or once the last computed time has
                        // reached getVideoTimestampEnd.
                        if (videoInfo.size < 0 || audioInfo.size < 0 || audioLastTime >= model.getVideoTimestampEnd()) {
                            audioInfo.size = 0;
                            audioDone = true;
                        } else {
                            // Each sample is placed at getVideoTimestampStar plus its distance
                            // from the clip's first sample; with start 2,000,000, first sample at
                            // 500,000 and a sample at 700,000, it lands at 2,200,000. A sample
                            // landing at or past getVideoTimestampEnd is not written, and storing
                            // its time makes the check above end the clip on the next pass.
                            if (model.getVideoTimestampStar() + audioExtractor.getSampleTime() - presentationTime >= model.getVideoTimestampEnd()) {
                                audioLastTime = model.getVideoTimestampStar() + audioExtractor.getSampleTime() - presentationTime;
                            } else {
                                audioLastTime = Math.min(model.getVideoTimestampEnd(), model.getVideoTimestampStar() + audioExtractor.getSampleTime() - presentationTime);
                                audioInfo.presentationTimeUs = audioLastTime;
                                Log.e("janedoe===", String.valueOf(audioInfo.presentationTimeUs));
                                audioInfo.flags = audioExtractor.getSampleFlags();
                                muxer.writeSampleData(writeAudioTrackIndex, audioBuffer, audioInfo);
                                audioExtractor.advance();
                            }
                        }
                    } catch (Exception e) {
                        // Stop reading this audio source on any failure
                        audioDone = true;
                    }
                }
                audioExtractor.release();
            }
            // stop() finalizes the file and runs only after the video and every clip have been
            // written.
            muxer.stop();
            Log.d("VideoAudioMixer", "Output: " + outputFile);

        } catch (IOException e) {
            Log.d("VideoAudioMixer", "Mixer Error 1 " + e.getMessage());
            // The caught exception's type and stack trace are not kept; only its message is passed
            // on.
            throw new Exception(e.getMessage());
        } catch (Exception e) {
            Log.d("VideoAudioMixer", "Mixer Error 2 " + e.getMessage());
            throw new Exception(e.getMessage());
        } finally {
            // Runs on success and failure alike, so native muxer and extractor resources are freed
            // either way.
            if (muxer != null) muxer.release();
            if (audioExtractor != null) audioExtractor.release();
            if (videoExtractor != null) videoExtractor.release();
        }
    }
}
