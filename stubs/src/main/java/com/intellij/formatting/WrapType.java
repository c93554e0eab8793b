// Stand-in for the host platform's formatter WrapType.
package com.intellij.formatting;

public enum WrapType { ALWAYS, NORMAL, NONE, CHOP_DOWN_IF_LONG }
