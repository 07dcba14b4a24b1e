/*
 * Reads the bundled license JSON assets and parses them with Gson. Each read is wrapped in
 * Single.fromCallable, so file access and parsing happen only when a caller subscribes. An
 * IOException is printed and turned into an empty result instead of an error signal.
 */
package com.quanoto.rpm.studyphoneusagetracker.licenses

import android.content.Context
import com.google.gson.Gson
import io.reactivex.Single
import org.apache.commons.io.IOUtils
import java.io.IOException

class LicenseRepository(private val context: Context, private val gson: Gson) {

    fun loadLicenses(): Single<List<LicenseModels.AppDependency>> {
        return Single.fromCallable {
            try {
                val licenseText = IOUtils.toString(context.assets.open("open_source_licenses.json"))
                // LicenseListType supplies the generic list type that Gson needs to build
                // AppDependency elements.
                gson.fromJson<List<LicenseModels.AppDependency>>(licenseText, LicenseListType().type)
            } catch (e: IOException) {
                e.printStackTrace()
                emptyList<LicenseModels.AppDependency>()
            }
        }
    }

    fun loadLicenseText(url: String): Single<String> {
        return Single.fromCallable {
            try {
                val allLicenses = IOUtils.toString(context.assets.open("licenses.json"))
                // The whole map is parsed again on every call and keyed by license URL.
                val licenseMap = gson.fromJson<Map<String, String>>(allLicenses, LicenseMapType().type)
                return@fromCallable licenseMap[url]
            } catch (e: IOException) {
                e.printStackTrace()
                return@fromCallable ""
            }
        }
    }
}
