// Stand-in for the host platform's InternalDecoratorImpl: the panel that frames a tool window.
package com.intellij.toolWindow;

import javax.swing.JPanel;

public class InternalDecoratorImpl extends JPanel {
}
