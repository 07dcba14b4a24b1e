package com.quanoto.rpm.datastoragemodule.api.labels

/**
 * Implementors supply a human-readable label
 */
interface Labeled {
    val label: String
}
