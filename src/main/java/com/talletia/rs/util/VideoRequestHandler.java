/*
 * A Picasso RequestHandler for URIs with the "file_video" scheme, which buildVideoUri creates from
 * a file path. load serves only requests that have a target size: a path ending in "jpg" is
 * streamed from disk, and a path ending in "3gp" is turned into a frame by MediaMetadataRetriever
 * with the play drawable drawn at its top-left. Any other request gets null.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.talletia.rs.R;

import java.io.FileInputStream;
import java.io.IOException;

class VideoRequestHandler extends RequestHandler
{

    private Context context;

    VideoRequestHandler(Context context)
    {
        this.context = context;
    }

    private Bitmap overlayPlayIcon(Bitmap bitmap)
    {
        Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play);
        // Canvas needs a mutable bitmap, hence the ARGB_8888 copy; the input bitmap and the icon
        // are both recycled, so the caller must not use the original afterwards.
        Bitmap result_bm = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result_bm);
        canvas.drawBitmap(myBitmap, 0, 0, new Paint());
        canvas.save();// 保存
        canvas.restore();
        bitmap.recycle();
        myBitmap.recycle();
        return result_bm;
    }

    public static Uri buildVideoUri(String id)
    {
        // The id is stored as the URI path, and load reads it back with getPath.
        return new Uri.Builder().path(id).scheme("file_video").build();
    }


    private static Bitmap extractVideoFrame(String video)
            throws IOException
    {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(video);
            // A negative time lets the retriever return any frame it considers representative;
            // setDataSource or decode failures are caught below and leave frame null.
            frame = retriever.getFrameAtTime(-1);
        }
        catch (IllegalArgumentException ex)
        {
            // Assume this is a corrupt video file.
        }
        catch (RuntimeException ex)
        {
            // Assume this is a corrupt video file.
        }
        finally
        {
            try
            {
                retriever.release();
            }
            catch (RuntimeException ex)
            {
                // Ignore failures while cleaning up.
            }
        }

        if (frame != null)
        {
            return frame;
        }
        else
        {
            frame = null;
            return frame;
        }

    }


    @Override
    public boolean canHandleRequest(Request data)
    {
        return "file_video".equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request data, int arg1)
            throws IOException
    {

        String videoId = data.uri.getPath();


        // Requests without resize or fit dimensions always get null, whatever the file type.
        if (data.hasSize())
        {
            if (videoId.endsWith("jpg"))
            {
                FileInputStream fis = new FileInputStream(videoId);
                return new Result(fis, Picasso.LoadedFrom.DISK);
            }
            else if (videoId.endsWith("3gp"))
            {
                Bitmap bitmap = extractVideoFrame(videoId);
                if (bitmap == null)
                {
                    return null;
                }
                bitmap = overlayPlayIcon(bitmap);
                return new Result(bitmap, Picasso.LoadedFrom.DISK);
            }
        }
        return null;
    }

}
