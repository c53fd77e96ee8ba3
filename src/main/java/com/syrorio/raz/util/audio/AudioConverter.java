/*
 * Runs each conversion on its own new thread. The wav is read whole into memory, its chunks are
 * walked to find the format and the samples, and the samples are fed to the MP3 encoder in
 * buffer-sized pieces. The only shared state is the main-thread handler, through which the
 * callback reports success with the mp3 path or failure with null.
 */
package com.syrorio.raz.util.audio;

import android.os.Handler;
import android.os.Looper;

import com.syrorio.raz.util.Logger;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.sound.sampled.AudioFormat;

/**
 * Turns a recorded .wav (16-bit PCM) into the .mp3 that is uploaded, with the LAME encoder's Java port, off the
 * main thread; the callback comes on the main thread.
 */
public class AudioConverter {
    /**
     * Created lazily by the synchronized getInstance.
     */
    private static AudioConverter instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ConvertCallback {
        void onConverted(boolean isSuccess, String mp3Path);
    }

    private AudioConverter() {
    }

    public static synchronized AudioConverter getInstance() {
        if (instance == null) {
            instance = new AudioConverter();
        }
        return instance;
    }

    /**
     * Returns at once; an IOException or runtime failure from encode is logged and reported as
     * failure with a null path.
     */
    public void convert(String wavPath, String mp3Path, ConvertCallback callback) {
        new Thread(() -> {
            boolean done;
            try {
                encode(new File(wavPath), new File(mp3Path));
                done = true;
            } catch (IOException | RuntimeException e) {
                Logger.e(e);
                done = false;
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            boolean success = done;
            mainHandler.post(() -> callback.onConverted(success, success ? mp3Path : null));
        }, "wav-to-mp3").start();
    }

    /** The wav's "fmt " chunk gives rate and channels; its "data" chunk is encoded at 32 kbit/s. */
    private static void encode(File wav, File mp3) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int rate = 0;
        int channels = 0;
        // Skips the 12-byte RIFF header (id, size, form type), so the walk starts at the first
        // chunk.
        int position = 12;
        // Each chunk has an 8-byte header: a four-letter id, then its little-endian length.
        while (position + 8 <= in.limit()) {
            String chunk = new String(in.array(), position, 4, "US-ASCII");
            int length = in.getInt(position + 4);
            if (chunk.equals("fmt ")) {
                // Inside fmt, the channel count sits at chunk offset 10 and the sample rate at
                // offset 12.
                channels = in.getShort(position + 10);
                rate = in.getInt(position + 12);
            } else if (chunk.equals("data") && rate > 0) {
                // Clamps a length that claims more bytes than the file has left.
                int size = Math.min(length, in.limit() - position - 8);
                // Takes 16-bit signed little-endian PCM and writes 32 kbit/s. With a standard
                // 16-byte fmt chunk, data is found at position 36 and its samples start at byte
                // 44.
                LameEncoder encoder = new LameEncoder(new AudioFormat(rate, 16, channels, true, false), 32,
                        LameEncoder.CHANNEL_MODE_AUTO, LameEncoder.QUALITY_MIDDLE, false);
                byte[] out = new byte[encoder.getMP3BufferSize()];
                try (OutputStream file = new FileOutputStream(mp3)) {
                    // Steps by the encoder's PCM buffer size, so the last piece is whatever
                    // remains: with a 4096-byte buffer, 10000 bytes go as 4096, 4096 and 1808.
                    for (int from = position + 8; from < position + 8 + size; from += encoder.getPCMBufferSize()) {
                        int part = Math.min(encoder.getPCMBufferSize(), position + 8 + size - from);
                        file.write(out, 0, encoder.encodeBuffer(in.array(), from, part, out));
                    }
                    // Flushes the frames the encoder still holds; without this the end of the
                    // recording would be missing.
                    file.write(out, 0, encoder.encodeFinish(out));
                } finally {
                    encoder.close();
                }
                return;
            }
            // Chunks are padded to even length, so a chunk of length 3 advances 8 + 3 + 1 = 12
            // bytes.
            position += 8 + length + (length & 1);
        }
        // Reached when the end comes before any data chunk that follows fmt.
        throw new IOException("not a PCM wav: " + wav);
    }
}
