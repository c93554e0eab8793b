// Stand-in for the host platform's RoamingType.
package com.intellij.openapi.components;

public enum RoamingType { DEFAULT, PER_OS, LOCAL, DISABLED }
