/*
 * Queues a document for download and starts the download service. If an existing record is already
 * marked for auto-download, the call stops with a toast. Otherwise the record is reset to WAIT
 * with a zero count and the given save path, saved, and the service is started.
 */
package com.talletia.rs.business;

import android.content.Context;
import android.widget.Toast;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.util.IntentFactory;

public class DocumentDownloadModel {

    public static void saveNewAndStartService(Context context, DocumentInfoEntity infoEntity, String savePath) {
        DocumentInfoEntity oldEntity = DaoProvider.getDocumentInfoRepo().findByDocumentId(infoEntity);
        if (oldEntity != null) {
            if (oldEntity.getAutoDownload()) {
                prompt(context, context.getResources().getString(R.string.documentdetailactivity_the_file_download_queue_already_exists));
                return;
            } else {
                // An existing record that was not auto-downloading is flagged and saved here, then
                // saved again below with the reset fields.
                infoEntity.setAutoDownload(true);
                DaoProvider.getDocumentInfoRepo().saveOrUpdate(infoEntity);
            }
        }

        infoEntity.setStatus(DocumentInfoEntity.DOWNLOAD_STATUS.WAIT);
        infoEntity.setNum(0);
        infoEntity.setPath(savePath);
        infoEntity.setAutoDownload(true);
        DaoProvider.getDocumentInfoRepo().saveOrUpdate(infoEntity);
        prompt(context, context.getResources().getString(R.string.documentdetailactivity_download_successfully_added_to_the_queue));
        context.startService(IntentFactory.downloadIntent(context));
    }

    public static void prompt(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
