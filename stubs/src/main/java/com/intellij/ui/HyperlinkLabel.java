// Stand-in for the host platform's HyperlinkLabel: a label whose text may hold a link that listeners hear.
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HyperlinkLabel extends JLabel {
  private final List<HyperlinkListener> listeners = new CopyOnWriteArrayList<>();

  public HyperlinkLabel() { this(""); }

  public HyperlinkLabel(String text) {
    super(text);
    addMouseListener(new MouseAdapter() {
      @Override public void mouseClicked(MouseEvent e) { fireLinkActivated(); }
    });
  }

  public void setHyperlinkText(String text) { setText(text); }

  public void setHyperlinkText(String beforeLinkText, String linkText, String afterLinkText) {
    setText(beforeLinkText + linkText + afterLinkText);
  }

  /** Text where the part between `<hyperlink>` and `</hyperlink>` is the link. */
  public void setTextWithHyperlink(String text) {
    setText("<html>" + text.replace("<hyperlink>", "<a href=\"\">").replace("</hyperlink>", "</a>") + "</html>");
  }

  public void setHyperlinkTarget(String url) { }

  public void addHyperlinkListener(HyperlinkListener listener) { listeners.add(listener); }

  public void removeHyperlinkListener(HyperlinkListener listener) { listeners.remove(listener); }

  public void doClick() { fireLinkActivated(); }

  private void fireLinkActivated() {
    HyperlinkEvent event = new HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null);
    for (HyperlinkListener l : listeners) l.hyperlinkUpdate(event);
  }

  public void setFontSize(com.intellij.util.ui.UIUtil.FontSize size) { setFont(com.intellij.util.ui.UIUtil.getLabelFont(size)); }
}
