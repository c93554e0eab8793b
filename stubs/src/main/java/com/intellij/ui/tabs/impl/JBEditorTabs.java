// Stand-in for the host platform's JBEditorTabs: the tabs of editors.
package com.intellij.ui.tabs.impl;

public class JBEditorTabs extends JBTabsImpl {
}
