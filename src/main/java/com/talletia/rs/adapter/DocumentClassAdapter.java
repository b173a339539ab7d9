/*
 * Lists document categories, each row filling three thumbnail slots with documents fetched for
 * that category and the adapter's folder. bindData resets every slot, runs queryDocuments with the
 * category id, folderId and queryLimit, then fills slots from the result in order. For each filled
 * slot it picks an icon from the file name's suffix and attaches a tap handler. A tap resolves the
 * document's local file through ImageUtils and passes it to openDocument, which opens an image
 * viewer, a generic file opener, or the document detail screen when no local copy exists.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.ui.document.DocumentClassifcationActivity;
import com.talletia.rs.ui.document.DocumentDetailActivity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.util.FileOpener;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.io.File;
import java.util.List;

//文件分类列表适配器
public class DocumentClassAdapter extends BaseListAdapter<SystemEnumEntity> {
    /**
     * Each row is one category and shows up to three of its documents. Taps start activities from
     * context.
     */
    private Context context;
    /**
     * Folder and limit are fixed at construction and passed into every category's query.
     */
    private String folderId;
    private int queryLimit;


    public DocumentClassAdapter(Activity ctx, int layoutId,String folderId,int queryLimit) {
        super(ctx, layoutId);
        this.context = ctx;
        this.folderId=folderId;
        this.queryLimit=queryLimit;
    }

    /**
     * An existing local copy opens directly. The postfix must match ".jpg" or ".png" exactly,
     * lowercase with the dot, to use the read-only picture viewer, so ".JPG" goes to FileOpener. A
     * null or missing file opens the detail screen with the whole entity instead.
     */
    private void openDocument(String postfix, File cacheFile, DocumentInfoEntity doc) {

        if (cacheFile != null && cacheFile.exists()) {
            if (".jpg".equals(postfix) || ".png".equals(postfix)) {
                Intent intent = new Intent(context, PictureDetailActivity.class);

                intent.putExtra("FILE_PATH", cacheFile.getAbsolutePath());
                intent.putExtra("READONLY", true);
                context.startActivity(intent);
            }
            else {
                FileOpener opener = new FileOpener(context);
                opener.open(cacheFile.getAbsolutePath());
            }

        }
        else {
            Intent intent = new Intent(context, DocumentDetailActivity.class);
            intent.putExtra("documentInfo", doc);
            // context must be a DocumentClassifcationActivity or this cast throws. Its
            // "srcActivity" extra is passed on, defaulting to 0.
            intent.putExtra("srcActivity", ((DocumentClassifcationActivity) context).getIntent().getIntExtra("srcActivity", 0));
            context.startActivity(intent);

        }
    }

    @Override
    public BaseListAdapter.ViewHolder<SystemEnumEntity> createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Shared by all rows. Each tap overwrites the field for its slot with the file just resolved,
     * so each field holds only the latest tap on that slot position in any row.
     */
    public File cachedFile1;
    public File cachedFile2;
    public File cachedFile3;

    private class ViewHolder implements BaseListAdapter.ViewHolder<SystemEnumEntity> {

        public ImageView thumb1;
        public ImageView thumb2;
        public ImageView thumb3;
        public TextView titleView;
        public TextView item1View;
        public TextView item2View;
        public TextView item3View;


        /**
         * Matching is exact and case-sensitive on the dotted suffix, so ".docx", ".xls", ".PDF"
         * and an empty suffix all get the generic icon.
         */
        private void setFileIcon(String postfix, ImageView view) {
            if (".jpg".equals(postfix) || ".png".equals(postfix)) {
                view.setImageResource(R.drawable.jpg);
            } else if (".pdf".equals(postfix)) {
                view.setImageResource(R.drawable.pdf);
            } else if (".doc".equals(postfix)) {
                view.setImageResource(R.drawable.word);
            } else if (".xlsx".equals(postfix)) {
                view.setImageResource(R.drawable.xls);
            } else {
                view.setImageResource(R.drawable.other);
            }
        }

        @Override
        public void initViews(View root, int pos) {
            titleView = (TextView) root.findViewById(R.id.documentclacc_name);
            item1View = (TextView) root.findViewById(R.id.text1);
            item2View = (TextView) root.findViewById(R.id.text2);
            item3View = (TextView) root.findViewById(R.id.text3);

            thumb1 = (ImageView) root.findViewById(R.id.image1);
            thumb2 = (ImageView) root.findViewById(R.id.image2);
            thumb3 = (ImageView) root.findViewById(R.id.image3);
        }

        @Override
        public void bindData(final SystemEnumEntity entity, final int pos) {
            // The query runs on every bind, so scrolling back to a row re-reads its documents
            // rather than reusing an earlier result.
            List<DocumentInfoEntity> docs = DaoProvider.getDocumentInfoRepo().queryDocuments(3, 0
                    ,"", "",entity.getId(),folderId,"",queryLimit);
            titleView.setText(entity.getName());

            // Rows are recycled, so the text, images and listeners of all three slots are cleared
            // before filling. A slot with no matching document stays blank and inert.
            item1View.setText("");
            item2View.setText("");
            item3View.setText("");
            thumb1.setImageBitmap(null);
            thumb2.setImageBitmap(null);
            thumb3.setImageBitmap(null);
            thumb1.setOnClickListener(null);
            thumb2.setOnClickListener(null);
            thumb3.setOnClickListener(null);
            // setOnClickListener(null) makes the slots clickable, so a tap on an empty slot would
            // not reach the row's item click.
            thumb1.setClickable(false);
            thumb2.setClickable(false);
            thumb3.setClickable(false);

            // Slots fill strictly by list position: only a second document fills slot 2, and only
            // a third fills slot 3. A null entry or one with a blank name leaves its slot empty
            // without shifting later documents into it.
            if (!ListUtils.isEmpty(docs)) {
                if (docs.size() > 0) {
                    if (docs.get(0) != null && !StringUtils.isBlank(docs.get(0).getName())) { // 处理姓名为null的异常记录
                        final DocumentInfoEntity doc=docs.get(0);
                        item1View.setText(doc.getName());

                        final String name=doc.getName();
                        // The suffix starts at the last dot, so "plan.v2.pdf" gives ".pdf". A name
                        // with no dot, such as "README", gives an empty suffix and the generic
                        // icon.
                        int dotIndex = name.lastIndexOf(".");
                        String postfix = dotIndex >= 0 ? name.substring(dotIndex) : "";
                        setFileIcon(postfix, thumb1);

                        thumb1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The local file is looked up at tap time, not bind time, so a
                                // copy that arrives after the row was drawn is used. The viewer
                                // choice goes by getExtension(), while the icon went by the name's
                                // suffix.
                                cachedFile1 = ImageUtils.getLocalFile(context, doc);
                                openDocument(doc.getExtension(), cachedFile1, doc);

                            }
                        });
                    }
                    else {
                        item1View.setText("");
                        thumb1.setImageBitmap(null);
                    }

                    // Slots 2 and 3 repeat slot 1's steps against their own views and their own
                    // cached-file field.
                    if (docs.size() > 1) {
                        if (docs.get(1) != null && !StringUtils.isBlank(docs.get(1).getName())) { // 处理姓名为null的异常记录
                            final DocumentInfoEntity doc=docs.get(1);
                            item2View.setText(doc.getName());

                            final String name=doc.getName();
                            int dotIndex = name.lastIndexOf(".");
                            String postfix = dotIndex >= 0 ? name.substring(dotIndex) : "";

                            setFileIcon(postfix, thumb2);

                            thumb2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cachedFile2 = ImageUtils.getLocalFile(context, doc);
                                    openDocument(doc.getExtension(), cachedFile2, doc);
                                }
                            });
                        }
                        else {
                            item2View.setText("");
                            thumb2.setImageBitmap(null);
                        }

                        if (docs.size() > 2) {
                            if (docs.get(2) != null && !StringUtils.isBlank(docs.get(2).getName())) { // 处理姓名为null的异常记录
                                final DocumentInfoEntity doc=docs.get(2);
                                item3View.setText(doc.getName());

                                final String name=doc.getName();
                                int dotIndex = name.lastIndexOf(".");
                                String postfix = dotIndex >= 0 ? name.substring(dotIndex) : "";

                                setFileIcon(postfix, thumb3);
                                thumb3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cachedFile3 = ImageUtils.getLocalFile(context, doc);
                                        openDocument(doc.getExtension(), cachedFile3, doc);

                                    }
                                });
                            }
                            else {
                                item3View.setText("");
                                thumb3.setImageBitmap(null);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onRecycle(SystemEnumEntity entity, int pos) {
        }
    }
}
