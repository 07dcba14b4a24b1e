package com.quanoto.rpm.commons.transform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.e;

/**
 * Performs GZIP compression on the input stream.
 */
public class GzipStreamTransformer implements StreamTransformer {

    @Override
    public void transform(InputStream input, OutputStream output) throws IOException {
        GZIPOutputStream out = new GZIPOutputStream(output);
        e.a(input, out);
        out.close();
    }
}
