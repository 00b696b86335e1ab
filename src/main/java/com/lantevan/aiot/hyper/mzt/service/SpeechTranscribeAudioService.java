/*
 * Records 16 kHz mono 16-bit PCM from the microphone into a WAV file, and feeds the same chunks to
 * the live meeting transcription. startRecording opens an AudioRecord, deletes any old file of
 * that name, and starts a thread. The thread writes a header, then loops: it reads the mic,
 * appends to the file, updates LEVEL, and pushes the chunk whenever MeetingActivity's transcribe
 * service has a stream. stopRecording clears isRecording, joins that thread, releases the recorder
 * and patches the header's length fields.
 */
package com.lantevan.aiot.hyper.mzt.service;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.microsoft.cognitiveservices.speech.audio.PushAudioInputStream;
import com.lantevan.aiot.hyper.mzt.activity.MeetingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class SpeechTranscribeAudioService {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * The loudest sample of the last chunk read (0..32767), for the live wave.
     */
    public static volatile int LEVEL = 0;
    /**
     * The smallest buffer AudioRecord accepts for this format. It sizes both the recorder's own
     * buffer and each read.
     */
    private final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
    /**
     * volatile because the recording thread polls it while stopRecording clears it from another
     * thread.
     */
    private volatile boolean isRecording = false;
    private AudioRecord audioRecord;
    private File outputFile;
    private Thread recordingThread;

    public SpeechTranscribeAudioService() {

    }

    private void listenAudioData() {
        byte[] buffer = new byte[bufferSize];

        try (FileOutputStream fos = new FileOutputStream(this.outputFile)) {
            this.writeWavHeader(fos);

            while (this.isRecording) {
                // 读取音频数据
                int audioDataLength = this.audioRecord.read(buffer, 0, bufferSize);

                // 写入音频数据
                if (audioDataLength > 0) {
                    fos.write(buffer, 0, audioDataLength);
                    int level = 0;
                    // Samples are little-endian pairs: bytes 0x34, 0x12 form 0x1234 = 4660. A
                    // trailing odd byte is skipped by the i + 1 bound.
                    for (int i = 0; i + 1 < audioDataLength; i += 2) {
                        level = Math.max(level, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
                    }
                    LEVEL = level;

                    // 微软语音转录服务会话
                    PushAudioInputStream pushAudioInputStream = MeetingActivity.INSTANCE.speechTranscribeService.pushAudioInputStream;
                    if (pushAudioInputStream != null) {
                        // Only this chunk's bytes: the rest of the buffer is left from an earlier one.
                        pushAudioInputStream.write(Arrays.copyOf(buffer, audioDataLength));
                    }
                }
            }
        } catch (IOException ignored) {

        }
    }

    private void saveFile() {
        try {
            // IO errors are dropped, and the header lengths then stay as written at start.
            this.update(this.outputFile);
        } catch (IOException ignored) {

        }
    }

    private void writeWavHeader(FileOutputStream fos) throws IOException {
        // WAV 文件头（PCM，16kHz，单声道，16位），长度字段在保存时回填
        byte[] header = new byte[]{82, 73, 70, 70, 0, 0, 0, 0, 87, 65, 86, 69, 102, 109, 116, 32, 16, 0, 0, 0, 1, 0,
                1, 0, -128, 62, 0, 0, 0, 125, 0, 0, 2, 0, 16, 0, 100, 97, 116, 97, 0, 0, 0,
                0};
        fos.write(header, 0, header.length);
    }

    private void update(File file) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // The header is 44 bytes. For one second of audio (16000 samples × 2 bytes) the file
            // is 32044 bytes, so 32036 goes at offset 4 and 32000 at offset 40.
            long fileSize = file.length();

            // WAV 长度字段为小端序
            raf.seek(4);
            // writeInt writes big-endian, so the bytes are reversed first to store the value
            // little-endian.
            raf.writeInt(Integer.reverseBytes((int) (fileSize - 8)));

            raf.seek(40);
            raf.writeInt(Integer.reverseBytes((int) (fileSize - 44)));
        }
    }

    @SuppressLint("MissingPermission")
    public void startRecording(String filename) {
        // 创建音频记录器
        this.audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                AUDIO_FORMAT,
                bufferSize
        );

        // 初始化失败: released at once, so stopRecording finds nothing to stop
        if (this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            this.audioRecord.release();
            this.audioRecord = null;
            return;
        }

        this.outputFile = new File(Helper.GetAudioRecordFilePath() + filename);
        if (this.outputFile.exists()) {
            // Cleared first, so the new recording starts from an empty file.
            this.outputFile.delete();
        }

        // Set before the thread starts, so its loop does not exit at once.
        this.isRecording = true;
        this.audioRecord.startRecording();

        // 创建异步线程
        this.recordingThread = new Thread(() -> this.listenAudioData());
        this.recordingThread.start();
    }

    public void stopRecording() {
        this.isRecording = false;

        // The read loop ends and closes the file before the recorder goes and the header is patched.
        try {
            if (this.recordingThread != null) {
                this.recordingThread.join();
            }
        } catch (InterruptedException ignored) {

        }

        if (this.audioRecord != null) {
            this.audioRecord.stop();
            this.audioRecord.release();

            this.audioRecord = null;

            // 保存音频文件
            this.saveFile();
        }
    }
}
