// Stand-in for the host platform's BeanConfigurable: a settings form of check boxes bound to a bean's properties.
package com.intellij.openapi.options;

import kotlin.reflect.KMutableProperty0;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.ArrayList;
import java.util.List;

public abstract class BeanConfigurable<T> implements UnnamedConfigurable {
  private final T instance;
  private final String title;
  private final List<Object[]> checkBoxes = new ArrayList<>();

  protected BeanConfigurable(T beanInstance) { this(beanInstance, null); }

  protected BeanConfigurable(T beanInstance, String title) {
    instance = beanInstance;
    this.title = title;
  }

  protected T getInstance() { return instance; }

  public String getTitle() { return title; }

  protected void checkBox(String title, KMutableProperty0<Boolean> property) {
    checkBoxes.add(new Object[]{new JCheckBox(title), property});
  }

  @SuppressWarnings("unchecked")
  private KMutableProperty0<Boolean> property(Object[] row) { return (KMutableProperty0<Boolean>)row[1]; }

  @Override public JComponent createComponent() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (Object[] row : checkBoxes) panel.add((JCheckBox)row[0]);
    reset();
    return panel;
  }

  @Override public boolean isModified() {
    for (Object[] row : checkBoxes) if (((JCheckBox)row[0]).isSelected() != property(row).get()) return true;
    return false;
  }

  @Override public void apply() {
    for (Object[] row : checkBoxes) property(row).set(((JCheckBox)row[0]).isSelected());
  }

  @Override public void reset() {
    for (Object[] row : checkBoxes) ((JCheckBox)row[0]).setSelected(property(row).get());
  }
}
