package com.intellij.ide.dialogs;

import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.JComponent;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

// Own class of 007, written from its caller (SubscriptionTipsPanel): the title's link shows or hides the details pane.
class DetailsLinkListener implements HyperlinkListener {
  private final SubscriptionTipsPanel panel;
  private final AtomicBoolean expand;
  private final JComponent details;

  DetailsLinkListener(SubscriptionTipsPanel panel, AtomicBoolean expand, JComponent details) {
    this.panel = panel;
    this.expand = expand;
    this.details = details;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
    expand.set(!expand.get());
    details.setVisible(expand.get());
    panel.revalidate();
  }
}
