package com.drabetia.dictionary.japanese;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stand-in for the app's native time-stretching library (libsoundstretch / libsoundtouch), which
 * cannot be had here. A small replacement in plain Java: process() reads a 16-bit PCM WAV and
 * writes it at another tempo with the same pitch, by windowed overlap-add of short frames.
 */
public class SoundStretch
{
	private static final int FRAME_MS = 40;

	/**
	 * Writes inWav played at tempo times its speed (1 unchanged, 2 twice as fast) to outWav.
	 * pitch (semitones) and rate changes are not supported: callers pass 0 for both.
	 */
	public void process(String inWav, String outWav, float tempo, int pitch, int rate) throws IOException
	{
		byte[] wav = readAll(new FileInputStream(inWav));
		ByteBuffer in = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);

		if (wav.length < 12 || in.getInt(0) != 0x46464952 || in.getInt(8) != 0x45564157)
			throw new IOException("not a WAV file: " + inWav);

		int channels = 0, sampleRate = 0, bits = 0, dataStart = -1, dataLength = 0;
		int pos = 12;
		while (pos + 8 <= wav.length)
		{
			int id = in.getInt(pos), size = in.getInt(pos + 4);
			if (id == 0x20746d66) // "fmt "
			{
				channels = in.getShort(pos + 10);
				sampleRate = in.getInt(pos + 12);
				bits = in.getShort(pos + 22);
			}
			else if (id == 0x61746164) // "data"
			{
				dataStart = pos + 8;
				dataLength = Math.min(size < 0 ? Integer.MAX_VALUE : size, wav.length - dataStart);
				break;
			}
			pos += 8 + size + (size & 1);
		}
		if (bits != 16 || channels < 1 || dataStart < 0) throw new IOException("not 16-bit PCM: " + inWav);

		int frames = dataLength / 2 / channels;
		short[][] samples = new short[channels][frames];
		for (int i = 0; i < frames; i++)
			for (int c = 0; c < channels; c++)
				samples[c][i] = in.getShort(dataStart + (i * channels + c) * 2);

		if (tempo <= 0) tempo = 1;
		short[][] out = new short[channels][];
		for (int c = 0; c < channels; c++) out[c] = stretch(samples[c], tempo, Math.max(16, sampleRate * FRAME_MS / 1000));

		writeWav(outWav, out, sampleRate);
	}

	/** Overlap-add: frames taken every hop*tempo samples are laid down every hop samples. */
	private static short[] stretch(short[] x, float tempo, int frame)
	{
		int hop = frame / 2;
		int outLength = (int) (x.length / tempo);
		float[] sum = new float[outLength + frame];
		float[] weight = new float[outLength + frame];
		float[] window = new float[frame];
		for (int i = 0; i < frame; i++) window[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / frame));

		for (int o = 0; o < outLength; o += hop)
		{
			int a = (int) (o * tempo);
			for (int i = 0; i < frame && a + i < x.length; i++)
			{
				sum[o + i] += x[a + i] * window[i];
				weight[o + i] += window[i];
			}
		}

		short[] y = new short[outLength];
		for (int i = 0; i < outLength; i++)
		{
			float v = weight[i] > 1e-3f ? sum[i] / weight[i] : 0;
			y[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(v)));
		}
		return y;
	}

	private static void writeWav(String path, short[][] data, int sampleRate) throws IOException
	{
		int channels = data.length, frames = data[0].length, bytes = frames * channels * 2;
		ByteBuffer b = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0x46464952).putInt(36 + bytes).putInt(0x45564157);
		b.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
				.putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
		b.putInt(0x61746164).putInt(bytes);
		for (int i = 0; i < frames; i++)
			for (int c = 0; c < channels; c++) b.putShort(data[c][i]);

		FileOutputStream out = new FileOutputStream(new File(path));
		try
		{
			out.write(b.array());
		}
		finally
		{
			out.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			return out.toByteArray();
		}
		finally
		{
			in.close();
		}
	}

	/** Frees the native instance; nothing to free here. */
	public void delete()
	{
	}
}
