package com.quanoto.rpm.datastoragemodule.upload

import java.io.File

/**
 * Implementations consume a file
 */
interface FileConsumer {

    /**
     * Handles the given file
     */
    fun handleFile(file: File)
}
