package com.quanoto.rpm.studyphoneusagetracker.licenses

import com.google.gson.reflect.TypeToken
import com.quanoto.rpm.studyphoneusagetracker.licenses.LicenseModels.AppDependency

/**
 * Captures the generic list type for Gson.
 */
internal class LicenseListType : TypeToken<ArrayList<AppDependency>>()
