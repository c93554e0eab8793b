// Stand-in for the host platform's ContentFactory: makes the tabs of tool windows.
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import javax.swing.JComponent;

public class ContentFactory {
  private static final ContentFactory INSTANCE = new ContentFactory();

  public static ContentFactory getInstance() { return INSTANCE; }

  public Content createContent(JComponent component, String displayName, boolean isLockable) { return new ContentImpl(component, displayName); }

  public static class ContentImpl implements Content {
    private final JComponent component;
    private final String displayName;
    private Disposable disposer;
    private String helpId;
    private boolean closeable = true;

    ContentImpl(JComponent component, String displayName) {
      this.component = component;
      this.displayName = displayName;
    }

    @Override public JComponent getComponent() { return component; }

    @Override public String getDisplayName() { return displayName; }

    @Override public void setDisposer(Disposable disposer) { this.disposer = disposer; }

    public Disposable getDisposer() { return disposer; }

    @Override public void setHelpId(String helpId) { this.helpId = helpId; }

    @Override public boolean isCloseable() { return closeable; }

    @Override public void setCloseable(boolean closeable) { this.closeable = closeable; }
  }
}
