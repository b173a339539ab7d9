package cn.com.talletia.android.filestorage.helpers;

/** Units of a file size, as FileStorageManager.getSize reports it. */
public enum SizeUnit {
	B(1L), KB(1L << 10), MB(1L << 20), GB(1L << 30), TB(1L << 40);

	private final long inBytes;

	SizeUnit(long inBytes) {
		this.inBytes = inBytes;
	}

	public long inBytes() {
		return inBytes;
	}
}
