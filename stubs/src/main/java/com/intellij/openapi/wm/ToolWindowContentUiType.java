// Stand-in for the host platform's ToolWindowContentUiType: how a tool window shows its several contents.
package com.intellij.openapi.wm;

public enum ToolWindowContentUiType { TABBED, COMBO }
