// Stand-in for the host platform's ComboBox: a Swing combo box.
package com.intellij.openapi.ui;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBox<E> extends JComboBox<E> {
  public ComboBox() { super(new DefaultComboBoxModel<>()); }

  public ComboBox(ComboBoxModel<E> model) { super(model); }

  public ComboBox(E[] items) { super(items); }

  public ComboBox(int width) { this(); }

  public ComboBox(ComboBoxModel<E> model, int width) { super(model); }

  @SuppressWarnings("unchecked")
  public void setSwingPopup(boolean swingPopup) { }

  /** Makes the box at least, and by preference, [width] pixels wide. */
  public void setMinimumAndPreferredWidth(int width) {
    setMinimumSize(new java.awt.Dimension(width, getMinimumSize().height));
    setPreferredSize(new java.awt.Dimension(width, getPreferredSize().height));
  }

  public E getItem() { return (E)getSelectedItem(); }

  public void setItem(E item) { setSelectedItem(item); }
}
