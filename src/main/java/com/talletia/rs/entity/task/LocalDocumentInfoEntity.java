/*
 * Serializable record of a local file, with public name, extension, path and date strings plus an
 * isChecked flag.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class LocalDocumentInfoEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String id;
	public String fileName;
	public String fileExtension;
	public String filePath;
	public String desPath;
	public String lastModified;
	public String created;
	public boolean isChecked;
	
	/**
	 * Printing or concatenating this object shows only fileName, or null when it is unset.
	 */
	@Override
	public String toString() {
		return this.fileName;
	}

}
