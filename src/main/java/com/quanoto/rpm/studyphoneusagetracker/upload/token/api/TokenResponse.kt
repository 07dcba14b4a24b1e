/*
 * Body returned by createSasToken: a message, a storage host and a container list.
 */
package com.quanoto.rpm.studyphoneusagetracker.upload.token.api

data class TokenResponse(
    val msg: String,
    val storageHost: String,
    val containers: List<Container>
)
