// Stand-in for the host platform's form runtime Spacer: an empty component that takes up free room.
package com.intellij.uiDesigner.core;

import javax.swing.JComponent;

public class Spacer extends JComponent {
}
