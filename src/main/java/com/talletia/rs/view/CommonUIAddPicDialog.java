/*
 * Shows a choice dialog for attaching a picture or file and reports the user's choice to a
 * PicChooseListener. The take-photo, gallery, not-applicable and cancel buttons only dismiss the
 * dialog and notify the listener, leaving the work to the caller. The from-phone button instead
 * launches a system picker with request code 3150 and handles the result itself in
 * onActivityResult. There it copies the chosen file into app storage and passes a
 * DocumentInfoEntity to onFileChosen. Callers create the dialog with newInstance, set hide flags
 * and the listener, then show it; the picker type travels in the arguments bundle and is read in
 * onCreate.
 */
package com.talletia.rs.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.ui.base.BaseLogDialogFragment;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.FileUtils2;

import java.io.File;

public class CommonUIAddPicDialog extends BaseLogDialogFragment {

    public static final String TAG = "CommonUIAddPicDialog";
    /**
     * Not kept in the arguments, so after the system recreates the fragment it is null and the
     * null checks skip every notification.
     */
    private PicChooseListener listener;
    /**
     * The hide flags are held only in fields and read once in onCreateView. The setters must run
     * before the view is created, and the flags are not restored if the fragment is recreated.
     */
    private boolean hideFromLibButton;
    private boolean hideFromPhoneButton;
    private boolean hideSetNAButton;
    private boolean hideTakePhotoButton;

    /**
     * Static, so it is shared by every instance and holds the value of the last newInstance call.
     * Each dialog keeps its own picker type in its arguments.
     */
    public static boolean isPhoto = false;

    private static final String ARG_IS_PHOTO = "isPhoto";
    /**
     * Picker type for this instance, resolved in onCreate from the arguments, with the static
     * isPhoto as fallback.
     */
    private boolean photoMode;

    /**
     * Writes isphoto both into the arguments, which survive recreation, and into the static field,
     * so the last call decides the type for any instance that has no arguments.
     */
    public static CommonUIAddPicDialog newInstance(boolean isphoto) {

        CommonUIAddPicDialog dlg = new CommonUIAddPicDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_PHOTO, isphoto);
        dlg.setArguments(args);

        isPhoto = isphoto;

        return dlg;
    }

    /*
     * Show image choose dialog
     * */
    public static void showPicChooseDialog(CommonUIAddPicDialog addPicDialog,
                                           AppCompatActivity activity) {
        // The tag "choosePic" identifies the fragment in the activity's support FragmentManager.
        addPicDialog.show(activity.getSupportFragmentManager(), "choosePic");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3150 is the request code used by the "from phone" button. Any other result skips
        // straight to the dismiss at the end.
        if (resultCode == Activity.RESULT_OK && requestCode == 3150) {
            // FileUtils2.getPathFromUri is tried first and getPathFromDocumentUri second. If both
            // return null, the user gets a toast and the method returns before dismiss, so the
            // dialog stays open.
            Uri uri = data.getData();
            String path = FileUtils2.getPathFromUri(getActivity(), uri);
            if (path == null) {
                path = FileUtils2.getPathFromDocumentUri(getActivity(), uri);
            }

            if (path == null) {
                ToastUtil.showToast(getContext(), getString(R.string.app_crash));
                return;
            }

            // Accepts only an existing, non-empty file whose name has a dot after its first
            // character. "scan.jpg" (dot at index 4) passes, while ".nomedia" (index 0) and
            // "README" (-1) are dropped without a message.
            File selFile = new File(path);
            if (selFile.exists()
                    && selFile.getName().lastIndexOf(".") > 0
                    && selFile.length() > 0){

                DocumentInfoEntity document = DocumentModel.createByFile(selFile);

                // The extension passed to isMediaFile includes the dot, e.g. ".jpg". Media files
                // are copied to the other-picture directory and all others to the document
                // directory. Both copies are named documentId plus extension, matching the entity
                // handed to the listener.
                if (ImageUtils.isMediaFile(selFile.getName().substring(
                        selFile.getName().lastIndexOf(".")))) {
                    File dstFile = new File(FileUtils2.getOtherPictureDir(getActivity()),
                            document.getDocumentId() + document.getExtension());
                    FileUtils2.copyFile(selFile.getAbsolutePath(), dstFile.getAbsolutePath());
                } else {
                    File dstFile = new File(FileUtils2.getDocumentDir(getActivity()),
                            document.getDocumentId() + document.getExtension());
                    FileUtils2.copyFile(selFile.getAbsolutePath(), dstFile.getAbsolutePath());
                }

                // The listener is told only after the copy call has returned.
                if (listener != null)
                    listener.onFileChosen(document);
            }
        }

        dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments fall back to the static value.
        photoMode = args != null ? args.getBoolean(ARG_IS_PHOTO, isPhoto) : isPhoto;

        setStyle(STYLE_NO_TITLE, R.style.AppTranslateTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.attach_dialog, container, false);

        TextView tv_takephoto = (TextView) view.findViewById(R.id.takephoto);
        TextView tv_fromImage = (TextView) view.findViewById(R.id.fromImage);
        TextView tv_notapp = (TextView) view.findViewById(R.id.bt_set_NA_photo);
        TextView tv_fromPhone = (TextView) view.findViewById(R.id.fromPhone);
        TextView tv_cancel = (TextView) view.findViewById(R.id.bt_set_cancel);


        if (hideFromLibButton)
            tv_fromImage.setVisibility(View.GONE);

        if (hideFromPhoneButton)
            tv_fromPhone.setVisibility(View.GONE);

        if (hideSetNAButton)
            tv_notapp.setVisibility(View.GONE);

        if (hideTakePhotoButton)
            tv_takephoto.setVisibility(View.GONE);

        // Each action button dismisses first and then notifies; the listener performs the actual
        // capture or selection.
        tv_takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BugLogger.logTrace(TAG, "take photo");
                dismiss();
                if (listener != null)
                    listener.onTakePhoto();
            }
        });

        tv_fromImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BugLogger.logTrace(TAG, "select from gallery");
                dismiss();
                if (listener != null)
                    listener.onPickFromGallery();
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BugLogger.logTrace(TAG, "cancel");
                dismiss();

                if (listener != null)
                    listener.onCancel();
            }
        });

        tv_fromPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BugLogger.logTrace(TAG, "select from phone");
                // photoMode allows any file type, otherwise only images are offered
                if(photoMode){
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // GET_CONTENT with CATEGORY_OPENABLE limits the results to URIs that can be
                    // opened as a stream.
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    try {
                        startActivityForResult(intent,
                                3150);
                    } catch (ActivityNotFoundException ex) {
                        ToastUtil.showToast(CommonUIAddPicDialog.this.getActivity(),
                                "Please install a File Manager");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    // ACTION_PICK on the external images store offers only gallery images.
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setData(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    try {
                        startActivityForResult(intent,
                                3150);
                    } catch (ActivityNotFoundException ex) {
                        ToastUtil.showToast(CommonUIAddPicDialog.this.getActivity(),
                                "Please install a File Manager");
                    }
                }
            }
        });

        tv_notapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BugLogger.logTrace(TAG, "select NA");

                dismiss();

                if (listener != null)
                    listener.onSetNotApplicable();
            }
        });

        // Clicks on the root view outside the buttons close the dialog without notifying the
        // listener.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BugLogger.logTrace(TAG, "touch out to exit");
                dismiss();
            }
        });

        return view;
    }


    /**
     * Each hide setter only raises a flag; nothing on the same instance shows the button again.
     */
    public void setHideFromLibButton() {
        hideFromLibButton = true;
    }

    public void setHideFromPhoneButton() {
        hideFromPhoneButton = true;
    }

    public void setHideSetNAButton() {
        hideSetNAButton = true;
    }

    public void setHideTakePhotoButton() {
        hideTakePhotoButton = true;
    }


    /*
     * Set a listener on the fragment
     */
    public void setOnButtonClickListener(PicChooseListener listener) {
        this.listener = listener;
    }



    /*
     * This interfaces exists for the purpose of notifying caller from the fragment
     * */
    public interface PicChooseListener {
        public void onTakePhoto();

        public void onPickFromGallery();

        public void onFileChosen(DocumentInfoEntity document);

        public void onSetNotApplicable();

        public void onCancel();
    }
}
