// Stand-in for the iFlytek speech SDK: the pronunciation evaluator (records locally, scores the reading by its length).
package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SpeechEvaluator {
    public static final int ERROR_BUSY = 1;
    public static final int ERROR_NO_AUDIO = 2;
    public static final int ERROR_AUDIO_FILE = 3;

    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_MS = SAMPLE_RATE * 2 / 1000;
    private static final int WAV_HEADER = 44;
    private static final long VOLUME_INTERVAL_MS = 100;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private Recording mRecording;

    private SpeechEvaluator(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The evaluator, or null before SpeechUtility.createUtility. */
    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechEvaluator evaluator = new SpeechEvaluator(context);
        if (listener != null) {
            evaluator.mHandler.post(() -> listener.onInit(0));
        }
        return evaluator;
    }

    /**
     * Every key is stored and true is returned, but only ise_audio_path and category are read
     * later; other SDK keys, such as the language, have no effect in this stub.
     */
    public boolean setParameter(String key, String value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public boolean isEvaluating() {
        return mRecording != null;
    }

    /** Starts recording the reading of text into the "ise_audio_path" file (16 kHz 16-bit mono WAV). */
    public void startEvaluating(String text, String grammar, EvaluatorListener listener) {
        if (mRecording != null) {
            mHandler.post(() -> listener.onError(new SpeechError(ERROR_BUSY, "an evaluation is running")));
            return;
        }
        try {
            mRecording = new Recording(text, listener, mParams.get("ise_audio_path"));
        } catch (IOException e) {
            mHandler.post(() -> listener.onError(new SpeechError(ERROR_AUDIO_FILE, e.getMessage())));
            return;
        }
        mHandler.post(listener::onBeginOfSpeech);
        mRecording.start(hasMicrophone());
    }

    /** Ends the recording and answers with the scored result. */
    public void stopEvaluating() {
        Recording recording = mRecording;
        if (recording == null) {
            return;
        }
        mRecording = null;
        EvaluatorListener listener = recording.listener;
        long recordedMs;
        try {
            recordedMs = recording.finish();
        } catch (IOException e) {
            mHandler.post(() -> listener.onError(new SpeechError(ERROR_AUDIO_FILE, e.getMessage())));
            return;
        }
        mHandler.post(listener::onEndOfSpeech);
        if (recordedMs <= 0) {
            mHandler.post(() -> listener.onError(new SpeechError(ERROR_NO_AUDIO, "nothing was recorded")));
            return;
        }
        String category = mParams.containsKey("category") ? mParams.get("category") : "read_sentence";
        String xml = IseScorer.score(category, recording.text, recordedMs);
        mHandler.post(() -> listener.onResult(new EvaluatorResult(xml), true));
    }

    /** Drops a running recording without an answer. */
    public boolean destroy() {
        Recording recording = mRecording;
        mRecording = null;
        if (recording != null) {
            try {
                recording.finish();
            } catch (IOException ignored) {
                // the evaluation is abandoned
            }
        }
        return true;
    }

    private boolean hasMicrophone() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
                && mContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    private static int volumeOf(byte[] pcm, int length) {
        double sum = 0;
        int samples = length / 2;
        for (int i = 0; i + 1 < length; i += 2) {
            short sample = (short) ((pcm[i] & 0xff) | pcm[i + 1] << 8);
            sum += (double) sample * sample;
        }
        double rms = samples == 0 ? 0 : Math.sqrt(sum / samples);
        // 0..90 dB of a 16-bit signal onto the SDK's 0..30 volume scale.
        return rms < 1 ? 0 : (int) Math.min(30, 20 * Math.log10(rms) / 3);
    }

    /** One recording: from the microphone where there is one, else silence as long as the clock runs. */
    private final class Recording {
        final String text;
        final EvaluatorListener listener;
        private final RandomAccessFile mFile;
        private final long mStartUptime = SystemClock.uptimeMillis();
        private long mDataBytes;
        private volatile boolean mStopped;
        private Thread mMicThread;
        private AudioRecord mAudioRecord;
        private final Runnable mSilenceTick = new Runnable() {
            @Override
            public void run() {
                byte[] chunk = writeSilenceUntilNow();
                listener.onVolumeChanged(0, chunk);
                mHandler.postDelayed(this, VOLUME_INTERVAL_MS);
            }
        };

        Recording(String text, EvaluatorListener listener, String path) throws IOException {
            this.text = text == null ? "" : text;
            this.listener = listener;
            if (path != null && !path.isEmpty()) {
                File file = new File(path);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                mFile = new RandomAccessFile(file, "rw");
                mFile.setLength(0);
                mFile.write(new byte[WAV_HEADER]);
            } else {
                mFile = null;
            }
        }

        void start(boolean microphone) {
            if (microphone) {
                int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), BYTES_PER_MS * (int) VOLUME_INTERVAL_MS);
                AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    mAudioRecord = record;
                    mMicThread = new Thread(() -> readMicrophone(size), "ise-record");
                    record.startRecording();
                    mMicThread.start();
                    return;
                }
                record.release();
            }
            // Without a microphone or the RECORD_AUDIO permission, this stub writes clock-timed
            // silence and still scores it, where the SDK reports a recording error.
            mHandler.postDelayed(mSilenceTick, VOLUME_INTERVAL_MS);
        }

        private void readMicrophone(int size) {
            byte[] buffer = new byte[size];
            while (!mStopped) {
                int n = mAudioRecord.read(buffer, 0, buffer.length);
                if (n <= 0) {
                    break;
                }
                write(buffer, n);
                byte[] chunk = Arrays.copyOf(buffer, n);
                int volume = volumeOf(chunk, n);
                mHandler.post(() -> listener.onVolumeChanged(volume, chunk));
            }
        }

        private byte[] writeSilenceUntilNow() {
            long due = (SystemClock.uptimeMillis() - mStartUptime) * BYTES_PER_MS - mDataBytes;
            byte[] chunk = new byte[(int) Math.max(0, due)];
            write(chunk, chunk.length);
            return chunk;
        }

        private synchronized void write(byte[] data, int length) {
            try {
                if (mFile != null) {
                    mFile.write(data, 0, length);
                }
                mDataBytes += length;
            } catch (IOException e) {
                mStopped = true;
            }
        }

        /** Stops capturing, completes the WAV header and returns the recorded length in ms. */
        long finish() throws IOException {
            mStopped = true;
            mHandler.removeCallbacks(mSilenceTick);
            if (mAudioRecord != null) {
                mAudioRecord.stop();
                try {
                    mMicThread.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mAudioRecord.release();
            } else {
                writeSilenceUntilNow();
            }
            synchronized (this) {
                if (mFile != null) {
                    mFile.seek(0);
                    mFile.write(wavHeader(mDataBytes));
                    mFile.close();
                }
                return mDataBytes / BYTES_PER_MS;
            }
        }
    }

    private static byte[] wavHeader(long dataBytes) {
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt((int) (36 + dataBytes))
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt((int) dataBytes);
        return header.array();
    }
}
