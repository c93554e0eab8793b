// Stand-in for the host platform's TreeSpeedSearch: typing in a tree selects the next row whose text starts with the typed letters.
package com.intellij.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Function;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeSpeedSearch {
  public static TreeSpeedSearch installOn(JTree tree, boolean canExpand, Function<? super TreePath, String> toString) {
    tree.addKeyListener(new KeyAdapter() {
      private final StringBuilder typed = new StringBuilder();

      @Override public void keyTyped(KeyEvent e) {
        if (Character.isISOControl(e.getKeyChar())) { typed.setLength(0); return; }
        typed.append(e.getKeyChar());
        for (int row = 0; row < tree.getRowCount(); row++) {
          String text = toString.apply(tree.getPathForRow(row));
          if (text != null && text.toLowerCase().startsWith(typed.toString().toLowerCase())) { tree.setSelectionRow(row); return; }
        }
      }
    });
    return new TreeSpeedSearch();
  }
}
