package com.jetbrains.crypto;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ConfigItem {
  final String name;
  final String text;
  final String text2;
  final String text3;

  public ConfigItem(String name, String text, String text2, String text3) {
    this.name = name;
    this.text = text;
    this.text2 = text2;
    this.text3 = text3;
  }
}
