package com.quanoto.rpm.studyphoneusagetracker.licenses

import com.google.gson.reflect.TypeToken

/**
 * Captures the generic map type for Gson.
 */
internal class LicenseMapType : TypeToken<Map<String, String>>()
