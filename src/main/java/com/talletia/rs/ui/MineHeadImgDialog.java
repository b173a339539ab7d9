package com.talletia.rs.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseLogDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user take a head picture with the camera or pick one from the gallery, and hands the
 * picture file to the listener. Shown from the side menu of MainActivity and from MineFragment.
 */
public class MineHeadImgDialog extends BaseLogDialogFragment {

    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_GALLERY = 302;

    private OnButtonClickListener listener;

    public static MineHeadImgDialog newInstance() {
        MineHeadImgDialog dialog = new MineHeadImgDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public static void showPicChooseDialog(MineHeadImgDialog dialog, AppCompatActivity activity) {
        dialog.show(activity.getSupportFragmentManager(), "showPicChooseDialog");
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTranslateTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_head_img_dialog, container, false);
        ((Button) view.findViewById(R.id.btn_head_camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pictureFile()));
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        });
        ((Button) view.findViewById(R.id.btn_head_gallery)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        });
        ((Button) view.findViewById(R.id.bt_set_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File file = pictureFile();
        if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            try (InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        if (listener != null) {
            listener.onButtonClick(file);
        }
        dismiss();
    }

    /** The picture taken or picked, in the app's cache before it is copied to the user's head image. */
    private File pictureFile() {
        return new File(getActivity().getExternalCacheDir(), "head_img.jpg");
    }

    public interface OnButtonClickListener {
        void onButtonClick(File headImgFile);
    }
}
