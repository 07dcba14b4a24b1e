/*
 * Turns a collection of input files into output files written to a directory.
 */
package com.quanoto.rpm.commons.snapshots;

import java.io.File;
import java.util.Collection;

public interface FileProcessor {
	public Collection<File> process(Collection<File> files, File outputDirectory);
}
