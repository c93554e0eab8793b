package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class LicenseRecord implements com.intellij.licensing.model.Delegate {
  final long recordKey;
  final String data;
  final String ownerText;
  final java.util.Date startDate;
  final java.util.Date endDate;

  public LicenseRecord(long recordKey, String data, String ownerText, java.util.Date startDate, java.util.Date endDate) {
    this.recordKey = recordKey;
    this.data = data;
    this.ownerText = ownerText;
    this.startDate = startDate;
    this.endDate = endDate;
  }
}
