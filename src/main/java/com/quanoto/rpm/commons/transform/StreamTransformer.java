/*
 * Contract for reading one stream, transforming its bytes and writing the result to another
 * stream.
 */
package com.quanoto.rpm.commons.transform;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Defines streaming data transformations.
 */
public interface StreamTransformer {

    void transform(InputStream input, OutputStream output) throws IOException;

}
