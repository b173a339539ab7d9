package com.talletia.rs.ui.picture;

import com.talletia.rs.entity.task.LocalDocumentInfoEntity;

import java.util.List;

public class MixFolderItem {

	// 1: folder only, 2: folder followed by its pictures, 3: list of pictures
	public int showType;

	/**
	 * folder is set for types 1 and 2; pictures is set only for type 3.
	 */
	public LocalDocumentInfoEntity folder;
	public List<LocalDocumentInfoEntity> pictures;

	@Override
	public String toString() {
		return "MixFolderItem [showType=" + showType + ", folder=" + folder + ", picutres=" + pictures + "]";
	}
}
