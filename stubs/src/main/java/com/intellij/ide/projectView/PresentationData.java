// Stand-in for the host platform's PresentationData: the text, location and icon of a tree node.
package com.intellij.ide.projectView;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.colors.TextAttributesKey;

import javax.swing.Icon;

public class PresentationData implements ItemPresentation {
  private String presentableText;
  private String locationString;
  private Icon icon;

  public PresentationData() { }

  public PresentationData(String presentableText, String locationString, Icon icon, TextAttributesKey attributesKey) {
    this.presentableText = presentableText;
    this.locationString = locationString;
    this.icon = icon;
  }

  @Override public String getPresentableText() { return presentableText; }

  public void setPresentableText(String text) { presentableText = text; }

  @Override public String getLocationString() { return locationString; }

  public void setLocationString(String location) { locationString = location; }

  @Override public Icon getIcon(boolean unused) { return icon; }

  public void setIcon(Icon icon) { this.icon = icon; }
}
