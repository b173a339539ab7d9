/*
 * Builds the current user's head image path as <getProjectDir>/<userId>.jpg; the File may not
 * exist on disk.
 */
package com.talletia.rs.business;

import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.util.FileUtils2;

import java.io.File;

public class UserHeadImgModel {
    public static File queryCurrentHeadImg() {
        String strCurUserId = DaoProvider.getDomainRepo().getCurrentUserId();
        String strFilePath = FileUtils2.getProjectDir(RsApplicationLike.getContext()) + File.separator + strCurUserId + ".jpg";
        return new File(strFilePath);
    }
}
