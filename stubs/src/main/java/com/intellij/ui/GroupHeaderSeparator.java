package com.intellij.ui;

import java.awt.Insets;
import javax.swing.JSeparator;

// Stand-in for the host platform's GroupHeaderSeparator: a separator line with a caption above a group of rows.
public class GroupHeaderSeparator extends JSeparator {
  private final Insets labelInsets;
  private String caption;
  private boolean hideLine;
  private boolean captionCentered;

  public GroupHeaderSeparator(Insets labelInsets) { this.labelInsets = labelInsets; }

  public void setCaption(String caption) { this.caption = caption; setToolTipText(caption); }

  public String getCaption() { return caption; }

  public void setHideLine(boolean hideLine) { this.hideLine = hideLine; }

  public void setCaptionCentered(boolean captionCentered) { this.captionCentered = captionCentered; }
}
