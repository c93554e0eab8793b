// Stand-in for the host platform's JBList: a Swing list with an empty-list text.
package com.intellij.ui.components;

import com.intellij.util.ui.StatusText;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import java.util.Collection;

public class JBList<E> extends JList<E> {
  private final StatusText emptyText = new StatusText(this);

  public JBList() { super(new DefaultListModel<>()); }

  public JBList(ListModel<E> model) { super(model); }

  @SafeVarargs
  public JBList(E... items) { super(items); }

  public JBList(Collection<? extends E> items) {
    this();
    DefaultListModel<E> model = (DefaultListModel<E>)getModel();
    for (E item : items) model.addElement(item);
  }

  public StatusText getEmptyText() { return emptyText; }
}
