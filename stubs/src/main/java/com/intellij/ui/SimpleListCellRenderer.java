// Stand-in for the host platform's SimpleListCellRenderer: a list renderer that is a label customized per value.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import java.awt.Component;
import java.util.function.Function;

public abstract class SimpleListCellRenderer<T> extends JLabel implements ListCellRenderer<T> {
  /** Sets up [label] to show [value] at [index]. */
  public interface Customizer<T> {
    void customize(JLabel label, T value, int index);
  }

  public static <T> SimpleListCellRenderer<T> create(Customizer<? super T> customizer) {
    return new SimpleListCellRenderer<>() {
      @Override public void customize(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
        customizer.customize(this, value, index);
      }
    };
  }

  /** Shows [nullValue] for null and the text of [getText] otherwise. */
  public static <T> SimpleListCellRenderer<T> create(String nullValue, Function<? super T, String> getText) {
    return create((label, value, index) -> label.setText(value == null ? nullValue : getText.apply(value)));
  }

  public abstract void customize(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus);

  @Override
  public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean isSelected, boolean cellHasFocus) {
    setText(value == null ? "" : value.toString());
    setIcon(null);
    setOpaque(isSelected);
    setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
    setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
    customize(list, value, index, isSelected, cellHasFocus);
    return this;
  }
}
