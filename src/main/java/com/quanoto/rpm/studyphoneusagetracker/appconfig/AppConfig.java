package com.quanoto.rpm.studyphoneusagetracker.appconfig;

import com.quanoto.rpm.studyphoneusagetracker.StringConstants;

/**
 * Build-time settings of the upload: fallbacks used until the registration server sends the
 * token_auth and token_base_url flags.
 */
public class AppConfig {

  /** Fallback x-functions-key of the SAS token endpoint. */
  public String getTokenAuth() {
    return StringConstants.secondaryString;
  }

  /** Fallback base URL of the SAS token endpoint; must end in '/'. */
  public String getTokenBaseUrl() {
    return "https://token.example/api/";
  }

  /** Blob metadata name under which the RSA-encrypted MD5 of each upload is stored. */
  public String getDataValidationAppKey() {
    return "appvalidation";
  }

  public String getVersionName() {
    return "1.2.4";
  }
}
