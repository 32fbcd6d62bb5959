package ch.uzh.ifi.ddis.ida.installer.impl;

import ch.uzh.ifi.ddis.ida.installer.IDAInstallerProgressListener;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reports the share of a download read so far to the listener, mapped onto the progress range
 * min..max; the end of the stream reports max (also when the length is not known).
 */
public class ProgressReportingInputStream extends FilterInputStream {
	private IDAInstallerProgressListener listener;
	private int min;
	private int max;
	private long length;
	private long read;
	private int value;

	public ProgressReportingInputStream(InputStream in, IDAInstallerProgressListener listener, int min,
			int max, long length) {
		super(in);
		this.listener = listener;
		this.min = min;
		this.max = max;
		this.length = length;
		this.value = min;
	}

	@Override
	public int read() throws IOException {
		int b = super.read();
		if (b >= 0) {
			advance(1);
		} else {
			report(max);
		}
		return b;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int n = super.read(b, off, len);
		if (n > 0) {
			advance(n);
		} else if (n < 0) {
			report(max);
		}
		return n;
	}

	private void advance(int n) {
		read += n;
		report(length > 0 ? min + (int) ((max - min) * Math.min(read, length) / length) : min);
	}

	private void report(int now) {
		if (now != value) {
			value = now;
			if (listener != null) {
				listener.setProgress(value);
			}
		}
	}

	/** The last progress value reported. */
	public int lastValue() {
		return value;
	}
}
