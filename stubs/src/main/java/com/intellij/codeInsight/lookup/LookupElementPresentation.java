// Stand-in for the host platform's LookupElementPresentation: how one lookup item is shown.
package com.intellij.codeInsight.lookup;

import javax.swing.Icon;

public class LookupElementPresentation {
  private Icon icon;
  private String itemText;
  private String tailText;
  private String typeText;

  public Icon getIcon() { return icon; }
  public void setIcon(Icon icon) { this.icon = icon; }
  public String getItemText() { return itemText; }
  public void setItemText(String itemText) { this.itemText = itemText; }
  public String getTailText() { return tailText; }
  public void setTailText(String tailText) { this.tailText = tailText; }
  public String getTypeText() { return typeText; }
  public void setTypeText(String typeText) { this.typeText = typeText; }
}
