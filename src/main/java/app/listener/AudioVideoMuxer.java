/*
 * When a finish callback arrives while the shared in-progress flag is set, this code builds one
 * MP4 at outputPath. It takes the video track from tempFile and the audio track from the
 * activity's videoPath. Two MediaExtractors feed one MediaMuxer: every video sample is copied
 * first, then audio samples rebased to start at zero, up to about the last video time. If anything
 * throws, tempFile is copied to outputPath as it is instead. Either way the flag is then cleared
 * and the completion subject is completed.
 */
package app.listener;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.taltarix.sliderget.view.activity.PreviewActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;

import app.data.media.VideoAudioMixer;
import app.media.codec.listener.FinishListener;
import io.reactivex.subjects.PublishSubject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import unnamed.AlwaysReplaceListener;

public final  class AudioVideoMuxer implements FinishListener {

    /**
     * The flag and the subject are shared with the caller: onFinish clears one and completes the
     * other, so the caller sees both changes.
     */
    public AudioVideoMuxer(PreviewActivity activity, Ref.BooleanRef inProgress, File tempFile, String outputPath, PublishSubject<Integer> completion) {
        this.activity = activity;
        this.inProgress = inProgress;
        this.tempFile = tempFile;
        this.outputPath = outputPath;
        this.completion = completion;
    }

    @Override
    public void onFinish() {

        // If the flag is already false, nothing runs and completion is not signalled.
        if (this.inProgress.element) {
            String videoFilePath = this.tempFile.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(videoFilePath, "tempFile.absolutePath");
            String audioFilePath = this.activity.videoPath;
            Intrinsics.checkNotNull(audioFilePath);
            String outputFile = this.outputPath;
            int videoIndex;
            int audioIndex;
            MediaFormat mediaFormat;
            int stm_vid;
            MediaFormat mediaFormat1;
            int stm_aud;
            MediaExtractor videoExtractor = null;
            MediaExtractor audioExtractor = null;
            MediaMuxer muxer = null;
            Intrinsics.checkNotNullParameter(videoFilePath, "videoFilePath");
            Intrinsics.checkNotNullParameter(audioFilePath, "audioFilePath");
            Intrinsics.checkNotNullParameter(outputFile, "outputFile");
            try {
                videoExtractor = new MediaExtractor();
                videoExtractor.setDataSource(videoFilePath);
                audioExtractor = new MediaExtractor();
                File audioFile = new File(audioFilePath);
                // FileNotFoundException is an IOException, so an unreadable audio file lands in
                // the first catch and falls back to copying the video.
                if (!audioFile.canRead()) {
                    throw new FileNotFoundException("VideoAudioMuxerUnable to read" + audioFilePath);
                } else {
                    audioExtractor.setDataSource(audioFilePath);
                    // Format 0 is MediaMuxer.OUTPUT_FORMAT_MPEG_4. Both tracks must be added
                    // before start(), because addTrack is not allowed after it.
                    muxer = new MediaMuxer(outputFile, 0);
                    videoIndex = VideoAudioMixer.findVideoTrack(videoExtractor);
                    videoExtractor.selectTrack(videoIndex);
                    mediaFormat = videoExtractor.getTrackFormat(videoIndex);
                    Intrinsics.checkNotNullExpressionValue(mediaFormat, "videoExtractor.getTrackFormat(videoTrackIndex)");
                    stm_vid = muxer.addTrack(mediaFormat);
                    audioIndex = VideoAudioMixer.findAudioTrack(audioExtractor);
                    audioExtractor.selectTrack(audioIndex);
                    mediaFormat1 = audioExtractor.getTrackFormat(audioIndex);
                    Intrinsics.checkNotNullExpressionValue(mediaFormat1, "audioExtractor.getTrackFormat(audioTrackIndex)");
                    stm_aud = muxer.addTrack(mediaFormat1);
                    Log.d("VideoAudioMuxer", "Video Format " + mediaFormat);
                    Log.d("VideoAudioMuxer", "Audio Format " + mediaFormat1);
                    // Samples are read into 1 MiB buffers at offset 100, and BufferInfo.offset is
                    // set to the same 100 so the muxer reads from where the data begins.
                    ByteBuffer vBuff = ByteBuffer.allocate(1048576);
                    ByteBuffer aBuff = ByteBuffer.allocate(1048576);
                    MediaCodec.BufferInfo vInfo = new MediaCodec.BufferInfo();
                    MediaCodec.BufferInfo aInfo = new MediaCodec.BufferInfo();
                    int doneWithVideo = 0;
                    int doneWithAudio = 0;
                    long seekOffset = (long)0 * 1000;
                    long curVidTime = 0L;
                    // Seek mode 2 is SEEK_TO_CLOSEST_SYNC, so a target of 0 starts each extractor
                    // at its first sync sample. audioStartTime keeps the first audio timestamp for
                    // rebasing.
                    videoExtractor.seekTo(seekOffset, 2);
                    audioExtractor.seekTo((long)0 * 1000, 2);
                    long audioStartTime = audioExtractor.getSampleTime();
                    muxer.start();

                    // readSampleData returns a negative size at end of stream, which ends this
                    // loop. aInfo.size is still 0 from its constructor, so only the video size
                    // decides here.
                    while(doneWithVideo == 0) {
                        vInfo.offset = 100;
                        vInfo.size = videoExtractor.readSampleData(vBuff, 100);
                        if (vInfo.size >= 0 && aInfo.size >= 0) {
                            if (-1L >= videoExtractor.getSampleTime()) {
                                continue;
                            }

                            // curVidTime ends up holding the last written video timestamp, which
                            // bounds the audio loop.
                            curVidTime = videoExtractor.getSampleTime();
                            vInfo.presentationTimeUs = curVidTime;
                            vInfo.flags = videoExtractor.getSampleFlags();
                            muxer.writeSampleData(stm_vid, vBuff, vInfo);
                            videoExtractor.advance();
                            continue;
                        }

                        // Resetting the size to 0 keeps the vInfo.size check in the audio loop
                        // from stopping it.
                        vInfo.size = 0;
                        doneWithVideo = 1;
                    }

                    // Audio is written until its timestamps pass the last video sample time
                    while(doneWithAudio == 0) {
                        aInfo.offset = 100;
                        aInfo.size = audioExtractor.readSampleData(aBuff, 100);
                        if (vInfo.size >= 0 && aInfo.size >= 0) {
                            long audioEndTime = audioExtractor.getSampleTime();
                            // This tests the rebased time of the previously written sample, which
                            // is 0 before the first. Example: curVidTime 5000000, with samples
                            // 23000 apart starting at 23000. The sample at 5023000 is written as
                            // 5000000, and the one at 5046000 as 5023000. The next test then fails
                            // and the loop ends.
                            if (aInfo.presentationTimeUs <= curVidTime) {
                                if (-1L >= audioEndTime - audioStartTime) {
                                    continue;
                                }

                                aInfo.presentationTimeUs = audioExtractor.getSampleTime() - audioStartTime;
                                aInfo.flags = audioExtractor.getSampleFlags();
                                muxer.writeSampleData(stm_aud, aBuff, aInfo);
                                audioExtractor.advance();
                                continue;
                            }
                        }

                        aInfo.size = 0;
                        doneWithAudio = 1;
                    }

                    muxer.stop();
                    muxer.release();
                    Log.d("VideoAudioMuxer", "Output: " + outputFile);
                }
            } catch (IOException ioException) {
                // The fallback leaves outputPath holding a copy of the unmixed temp video.
                Throwable e = ioException;
                Log.d("VideoAudioMuxer", "Mixer Error 1 " + e.getMessage());
                FileUtils.copy(videoFilePath, outputFile, AlwaysReplaceListener.FIRST);
            } catch (Exception exception) {
                // Failures that are not IOExceptions, such as state errors from the muxer or
                // extractors, fall back the same way with a different replace listener.
                Exception e = exception;
                Log.d("VideoAudioMuxer", "Mixer Error 2 " + e.getMessage());
                FileUtils.copy(videoFilePath, outputFile, AlwaysReplaceListener.SECOND);
            } finally {
                // Whatever was created is released here, including after a failure partway
                // through.
                if (muxer != null) {
                    muxer.release();
                }

                if (audioExtractor != null) {
                    audioExtractor.release();
                }

                if (videoExtractor != null) {
                    videoExtractor.release();
                }

            }

            // This is reached after success and after a fallback, so subscribers are completed in
            // both cases. With the flag cleared, any later onFinish does nothing.
            this.inProgress.element = false;
            this.completion.onComplete();
        }

    }

    public final PreviewActivity activity;
    /**
     * This is a Kotlin Ref box, so the write in onFinish is seen by every holder of the same Ref.
     */
    public final Ref.BooleanRef inProgress;
    public final File tempFile;
    public final String outputPath;
    public final PublishSubject<Integer> completion;
}
