// Stand-in for the host platform's VFileProperty.
package com.intellij.openapi.vfs;

public enum VFileProperty { HIDDEN, SPECIAL, SYMLINK }
