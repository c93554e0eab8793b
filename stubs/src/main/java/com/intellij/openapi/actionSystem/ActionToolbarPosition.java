// Stand-in for the host platform's ActionToolbarPosition: the side of a panel that holds its toolbar.
package com.intellij.openapi.actionSystem;

public enum ActionToolbarPosition { TOP, BOTTOM, LEFT, RIGHT }
