/* Stand-in for the Qiniu cloud-storage upload SDK (com.qiniu.android, not served by any registry): posts the file as a multipart form (token, key, file) to the upload address of its Zone, which comes from the setting tellenia.server (path /qiniu/upload). */
package com.qiniu.android.storage;

public final class Configuration {
	final Zone zone;
	final int connectTimeout;
	final int responseTimeout;
	final Recorder recorder;
	final KeyGenerator keyGen;

	private Configuration(Builder b) {
		zone = b.zone;
		connectTimeout = b.connectTimeout;
		responseTimeout = b.responseTimeout;
		recorder = b.recorder;
		keyGen = b.keyGen;
	}

	public static class Builder {
		private Zone zone = Zone.zone0;
		private int connectTimeout = 10;
		private int responseTimeout = 60;
		/**
		 * chunkSize and putThreshold never leave the builder, so uploads always go in one request,
		 * while Qiniu's SDK uploads in chunks above the threshold.
		 */
		private int chunkSize = 256 * 1024;
		private int putThreshold = 512 * 1024;
		private Recorder recorder;
		private KeyGenerator keyGen;

		public Builder zone(Zone zone) { this.zone = zone; return this; }
		public Builder connectTimeout(int seconds) { this.connectTimeout = seconds; return this; }
		public Builder responseTimeout(int seconds) { this.responseTimeout = seconds; return this; }
		public Builder chunkSize(int size) { this.chunkSize = size; return this; }
		public Builder putThreshhold(int size) { this.putThreshold = size; return this; }
		public Builder recorder(Recorder recorder) { this.recorder = recorder; return this; }
		public Builder recorder(Recorder recorder, KeyGenerator keyGen) { this.recorder = recorder; this.keyGen = keyGen; return this; }
		public Configuration build() { return new Configuration(this); }
	}
}
