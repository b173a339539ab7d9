/*
 * Stand-in for okhttputils (com.zhy.http.okhttp): builder of a POST that sends a file from a byte offset
 * on (a resumed upload), reporting the bytes sent to the callback's inProgress.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public class PostRangeFileBuilder extends OkHttpRequestBuilder<PostRangeFileBuilder> {
    private File file;
    private long range;

    public PostRangeFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    /** The offset in the file where the upload starts. */
    public PostRangeFileBuilder range(int range) {
        this.range = range;
        return this;
    }

    @Override
    protected RequestBody body(final RequestCall call) {
        final long start = Math.min(Math.max(range, 0), file.length());
        final long length = file.length() - start;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                RandomAccessFile in = new RandomAccessFile(file, "r");
                try {
                    in.seek(start);
                    byte[] buf = new byte[8192];
                    long sent = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        sink.write(buf, 0, n);
                        sent += n;
                        call.progress(sent, length);
                    }
                } finally {
                    in.close();
                }
            }
        };
    }
}
