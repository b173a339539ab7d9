/*
 * A file part for a multipart upload that reports progress while its bytes are written out.
 * writeTo wraps the target stream in a CountingOutputStream. Before each non-empty write, the
 * bytes counted so far are turned into a whole percentage of the length captured at construction
 * and passed to onSuccessProgress. By default that method only logs, and subclasses override it to
 * show progress.
 */
package cn.com.talletia.android.http.file;

import cn.com.talletia.android.common.log.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.http.entity.mime.content.FileBody;

/**
 * <p/>
 * 描述: 上传文件内容实体类
 */
public class UploadFileBody extends FileBody{

    private static final String TAG = UploadFileBody.class.getSimpleName();
	
	private long fileLength;
	
	public UploadFileBody(File file){
		super(file);
		// The length is read once, when the object is built. If the file later changes size, the
		// percentage is still worked out against this stored value.
		fileLength =getContentLength();
	}

	@Override
	public long getContentLength() {
		return super.getContentLength();
	}

	@Override
	public File getFile() {
		return super.getFile();
	}

	@Override
	public String getFilename() {
		return super.getFilename();
	}
	

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new CountingOutputStream(out){
			
			@Override
			protected void beforeWrite(int n) {
				super.beforeWrite(n);
				
				// Writes of zero bytes are skipped, so progress is reported only when data is
				// about to go out.
				if(n!=0){
					try {
						long writtenLength=getByteCount();
						Log.d(TAG, "writtenLength  = "+writtenLength +" fileLength = "+fileLength);
						// Example: after 512 of 2048 bytes have been written, this gives
						// 512*100/2048 = 25. If fileLength is 0, the division throws and the catch
						// below only logs the error, so no progress is reported.
						int progress=(int) (writtenLength*100/ fileLength);
						if (progress <= 0) {
							progress = 0;
						}
						if (progress >=100) {
							progress = 100;
						}
						// The count is taken before the pending write, so each report covers only
						// the bytes already written.
						onSuccessProgress(progress);
					} catch (Exception e) {
						Log.e(TAG, "beforeWrite error...");
					}
				}
				
			}
			
		});
	}
	
	/**
	 * This is called on whatever thread runs writeTo, so an override that touches the UI has to
	 * switch threads itself.
	 */
	protected void onSuccessProgress(final int progress){
        Log.d(TAG, " onSuccessProgress..   progress= " + progress + "  Filename = " + this.getFilename());
	}

}
