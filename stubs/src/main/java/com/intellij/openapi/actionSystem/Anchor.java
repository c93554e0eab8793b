// Stand-in for the host platform's Anchor: the position of an added action relative to others.
package com.intellij.openapi.actionSystem;

public enum Anchor { FIRST, LAST, BEFORE, AFTER }
