/*
 * Defines the Gson-mapped shapes of the license assets: a dependency that carries a list of
 * licenses, each with a name and a URL.
 */
package com.quanoto.rpm.studyphoneusagetracker.licenses

import com.google.gson.annotations.SerializedName

interface LicenseModels {

    data class AppDependency(@SerializedName("project") var libraryName: String?,
                             @SerializedName("url") var libraryUrl: String?,
                             @SerializedName("licenses") var licenses: List<LicenseDetail>,
                             @SerializedName("dependency") var dependency: String?) {

        /**
         * Has no empty check, so an empty licenses list throws IndexOutOfBoundsException;
         * licenseName below guards that case instead.
         */
        fun getPrimaryLicense(): LicenseDetail {
            return licenses[0]
        }

        val licenseName: String?
            get() = if (licenses.isNotEmpty()) licenses[0].name else ""

        /**
         * Prefers libraryUrl; dependency is used only when the URL is null.
         */
        fun getUrlOrDependency(): String? {
            return if (libraryUrl != null) libraryUrl else dependency
        }

    }

    data class LicenseDetail(@SerializedName("license") var name: String?,
                             @SerializedName("license_url") var url: String?)
}
