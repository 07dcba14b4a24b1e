/*
 * Classifies a file name by its extension suffix, which decides how FilesProcessor treats the
 * file.
 */
package com.quanoto.rpm.commons.snapshots;

enum FileType {
	TSV("tsv"),
	DATABASE("db"),
	COMPRESSED_DATABASE("db.gz"),
	AUDIO("raw", "pcm", "wav"),
	KEY("key"),
	ENCRYPTED_KEY("key.rsa"),
	ENCRYPTED_DATABASE("db.gz.aes"),
	ENCRYPTED_AUDIO("raw.aes", "pcm.aes", "wav.aes"),
	ENCRYPTED_COMPRESSED_AUDIO("raw.gz.aes", "wav.gz.aes");
	
	private String[] extensions;
	
	FileType(String... extensions) {
		this.extensions = extensions;
	}
	
	/**
	 * Returns the first constant, in declaration order, whose suffix matches case-sensitively. No
	 * dot is required, so "report.mdb" maps to DATABASE, while "notes.txt" throws.
	 */
	static FileType fromName(String name) {
		for (FileType value : FileType.values())
			for (String extension : value.extensions)
				if (name.endsWith(extension))
					return value;
		
		throw new IllegalArgumentException("Unknown FileType for fileName: " + name);
	}
}
