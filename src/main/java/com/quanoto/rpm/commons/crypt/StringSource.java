/*
 * Supplies strings on demand; FilesProcessor draws one per file as its encryption key.
 */
package com.quanoto.rpm.commons.crypt;

public interface StringSource {
	public String generate();
}
