/*
 * Builds a flat list of MixFolderItem rows from a root folder for the picture browser. If
 * returnAll is set and the root is a temp folder, the root becomes one folder row followed by one
 * picture-list row. Otherwise each visible direct subfolder becomes a row: a date-named one gets a
 * folder row plus a picture-list row, and any other gets a folder-only row. Picture rows are
 * sorted newest first and filled from the database when a record matches the file name. All
 * results go into one static list that scan clears and returns, so each call overwrites the list
 * any earlier call returned.
 */
package com.talletia.rs.ui.picture;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.util.ArrayUtil;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ExifUtils;
import com.talletia.rs.util.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PictureFolderScanner {

    /**
     * The list scan returns is this same object. Two scans running at once would write into it
     * together.
     */
    private static List<MixFolderItem> items = new ArrayList<MixFolderItem>();

    private static LocalDocumentInfoEntity toLocalEntity(File file) {
        LocalDocumentInfoEntity entity = new LocalDocumentInfoEntity();
        entity.filePath = file.getAbsolutePath();
        entity.fileName = file.getName();
        return entity;
    }

    /**
     * Only one folder level below scanRoot is examined. Folders deeper than that are not listed.
     */
    public static List<MixFolderItem> scan(String scanRoot, boolean returnAll) {
        items.clear();
        scanDirectory(scanRoot, returnAll);
        return items;
    }

    /**
     * A folder with at least one entry always adds a type-3 row, even if no file in it qualifies.
     */
    private static void scanPictures(String path) {
        File[] listFiles = new File(path).listFiles();
        if (!ArrayUtil.isEmpty(listFiles)) {
            sortByModified(listFiles);

            MixFolderItem item = new MixFolderItem();
            item.showType = 3;

            ArrayList<LocalDocumentInfoEntity> pictures = new ArrayList<LocalDocumentInfoEntity>();
            for (File file : listFiles) {
            	// Names without a dot are skipped. For example, "IMG01.jpg" gives id "IMG01" and
            	// extension ".jpg".
            	if(file.getName().lastIndexOf(".")!=-1){
                LocalDocumentInfoEntity pictureEntity = new LocalDocumentInfoEntity();
                pictureEntity.id = file.getName().substring(0, file.getName().lastIndexOf(".")).trim();
                DocumentInfoEntity docEntity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(pictureEntity.id);
                // Name and dates come from the matching database record when there is one.
                // Otherwise they come from the file name and its modification time.
                pictureEntity.fileName = (docEntity!=null)?docEntity.getName():file.getName();
                pictureEntity.fileExtension = file.getName().substring(file.getName().lastIndexOf("."));
                pictureEntity.created = (docEntity!=null)?docEntity.getCreated():DateUtils.formatDateFromMillis(file.lastModified());
                pictureEntity.lastModified = (docEntity!=null)?docEntity.getLastUpdated(): DateUtils.formatDateFromMillis(file.lastModified());
                pictureEntity.filePath = file.getAbsolutePath();
                // .3gp files are listed without the EXIF check.
                if (pictureEntity.fileExtension.equalsIgnoreCase(".3gp")) {
                    pictures.add(pictureEntity);
                } else {
                    // only images whose EXIF maker is the app's own (Constants.photoMake) are listed
                    String make = null;
                    try {
                        make = ExifUtils.readMake(file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If reading EXIF fails, make stays null and equalsIgnoreCase(null) is false,
                    // so the file is left out.
                    if (Constants.photoMake.equalsIgnoreCase(make)) {
                        pictures.add(pictureEntity);
                    }
                }
            }
            }
            item.pictures = pictures;
            items.add(item);
        }
    }

    private static void sortByModified(File[] files) {
        Arrays.sort(files, new Comparator<File>() {

            @Override
            public int compare(File lhs, File rhs) {
                // rhs is compared before lhs to sort newest first. Long.compare avoids the
                // overflow that subtracting two timestamps could cause.
                return Long.compare(rhs.lastModified(), lhs.lastModified());
            }
        });
    }

    private static void scanDirectory(String path, boolean isPMT) {
        File file = new File(path);
        // returnAll is passed in as isPMT, so the temp-folder case applies only when the caller
        // asks for it.
        if (FileUtils2.isTempDir(file.getAbsolutePath()) && isPMT) {
            MixFolderItem f1 = new MixFolderItem();
            f1.showType = 2;
            f1.folder = toLocalEntity(file);
            items.add(f1);
            scanPictures(file.getAbsolutePath());
        } else {
            File[] listFiles = file.listFiles();
            if (!ArrayUtil.isEmpty(listFiles)) {
                for (File file2 : listFiles) {
                    if (!file2.isHidden() && file2.isDirectory()) {
                        if (FileUtils2.isDateNamedFile(file2.getAbsolutePath())) {
                            MixFolderItem f1 = new MixFolderItem();
                            f1.showType = 2;
                            f1.folder = toLocalEntity(file2);
                            items.add(f1);
                            scanPictures(file2.getAbsolutePath());
                        } else {
                            MixFolderItem f2 = new MixFolderItem();
                            f2.showType = 1;
                            f2.folder = toLocalEntity(file2);
                            items.add(f2);
                        }
                    }

                }
            }
        }
    }
}
