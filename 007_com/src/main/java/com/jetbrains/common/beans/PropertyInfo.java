package com.jetbrains.common.beans;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class PropertyInfo {
  final String name;
  final Class type;
  final long propertyKey;
  final java.lang.reflect.Method method;
  final java.lang.reflect.Method method2;

  public PropertyInfo(String name, Class type, long propertyKey, java.lang.reflect.Method method, java.lang.reflect.Method method2) {
    this.name = name;
    this.type = type;
    this.propertyKey = propertyKey;
    this.method = method;
    this.method2 = method2;
  }
}
