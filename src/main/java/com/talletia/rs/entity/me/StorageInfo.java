package com.talletia.rs.entity.me;

/**
 * Public-field record of one storage volume: path, state, sizes, name, removability and a
 * selection flag.
 */
public class StorageInfo {
	public String path;
	public String state;
	public boolean isRemoveable;
	public String freeSize;
	public String totalSize;
	
	public String name;
	
	public boolean isChecked;
}
