// Stand-in for the host platform's ValueHintType: how a value hint was asked for.
package com.intellij.xdebugger.impl.evaluate.quick.common;

public enum ValueHintType { MOUSE_OVER_HINT, MOUSE_ALT_OVER_HINT, MOUSE_CLICK_HINT }
