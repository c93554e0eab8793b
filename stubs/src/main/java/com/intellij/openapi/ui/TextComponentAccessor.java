// Stand-in for the host platform's TextComponentAccessor: reads and writes the text of a component.
package com.intellij.openapi.ui;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;
import java.awt.Component;

public interface TextComponentAccessor<T extends Component> {
  String getText(T component);

  void setText(T component, String text);

  TextComponentAccessor<JTextComponent> TEXT_FIELD_WHOLE_TEXT = new TextComponentAccessor<>() {
    @Override public String getText(JTextComponent component) { return component.getText(); }

    @Override public void setText(JTextComponent component, String text) { component.setText(text); }
  };

  TextComponentAccessor<JComboBox<String>> STRING_COMBOBOX_WHOLE_TEXT = new TextComponentAccessor<>() {
    @Override public String getText(JComboBox<String> component) {
      Object item = component.isEditable() ? component.getEditor().getItem() : component.getSelectedItem();
      return item == null ? "" : item.toString();
    }

    @Override public void setText(JComboBox<String> component, String text) {
      if (component.isEditable()) component.getEditor().setItem(text);
      else component.setSelectedItem(text);
    }
  };
}
