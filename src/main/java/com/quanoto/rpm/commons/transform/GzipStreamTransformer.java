/*
 * Compresses every byte read from the input into GZIP format on the output.
 */
package com.quanoto.rpm.commons.transform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Performs GZIP compression on the input stream.
 */
public class GzipStreamTransformer implements StreamTransformer {

    @Override
    public void transform(InputStream input, OutputStream output) throws IOException {
        GZIPOutputStream out = new GZIPOutputStream(output);
        IOUtils.copy(input, out);
        // Closing writes the GZIP trailer and also closes the caller's output stream.
        out.close();
    }
}
