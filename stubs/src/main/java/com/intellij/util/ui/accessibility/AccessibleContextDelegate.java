// Stand-in for the host platform's AccessibleContextDelegate: an accessible context that answers as another one does,
// under another parent.
package com.intellij.util.ui.accessibility;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;
import java.awt.Container;
import java.util.Locale;

public abstract class AccessibleContextDelegate extends AccessibleContext {
  private final AccessibleContext context;

  public AccessibleContextDelegate(AccessibleContext context) { this.context = context; }

  protected abstract Container getDelegateParent();

  @Override public String getAccessibleName() { return context.getAccessibleName(); }

  @Override public AccessibleRole getAccessibleRole() { return context.getAccessibleRole(); }

  @Override public AccessibleStateSet getAccessibleStateSet() { return context.getAccessibleStateSet(); }

  @Override public Accessible getAccessibleParent() {
    Container parent = getDelegateParent();
    return parent instanceof Accessible ? (Accessible)parent : null;
  }

  @Override public int getAccessibleIndexInParent() { return context.getAccessibleIndexInParent(); }

  @Override public int getAccessibleChildrenCount() { return context.getAccessibleChildrenCount(); }

  @Override public Accessible getAccessibleChild(int i) { return context.getAccessibleChild(i); }

  @Override public Locale getLocale() { return context.getLocale(); }
}
