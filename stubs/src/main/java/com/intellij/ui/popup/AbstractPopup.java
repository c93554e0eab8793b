// Stand-in for the host platform's AbstractPopup: a popup of a content component. The stand-in host draws no
// popup window: showing one marks it visible and tells its listeners; cancelling or disposing it closes it.
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.TitlePanel;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbstractPopup implements JBPopup {
  private final List<JBPopupListener> listeners = new CopyOnWriteArrayList<>();
  private JComponent content = new JPanel();
  private final JPanel component = new JPanel(new java.awt.BorderLayout());
  private Project project;
  private String caption;
  private String adText;
  private Runnable finalRunnable;
  private boolean requestFocus;
  private boolean modalContext;
  private Dimension minimumSize;
  private Dimension size;
  private boolean visible;
  private boolean disposed;
  private boolean ok;

  public AbstractPopup() { }

  /** Sets the content of the popup and the project it belongs to. */
  public AbstractPopup init(Project project, JComponent content) {
    this.project = project;
    this.content = content;
    component.removeAll();
    component.add(content);
    return this;
  }

  public Project getProject() { return project; }

  public JComponent getComponent() { return component; }

  public JComponent getContent() { return content; }

  public void addListener(JBPopupListener listener) { listeners.add(listener); }

  public void removeListener(JBPopupListener listener) { listeners.remove(listener); }

  public void setAdText(String text, int alignment) { adText = text; }

  public String getAdText() { return adText; }

  public CaptionPanel getTitle() {
    TitlePanel panel = new TitlePanel(null, null);
    panel.setText(caption);
    return panel;
  }

  public void setCaption(String title) { caption = title; }

  public boolean isModalContext() { return modalContext; }

  public void setFinalRunnable(Runnable runnable) { finalRunnable = runnable; }

  public void setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; }

  public void setMinimumSize(Dimension size) { minimumSize = size; }

  public boolean isVisible() { return visible; }

  public boolean isPersistent() { return false; }

  public boolean isFocused() { return visible && requestFocus; }

  protected boolean isNativePopup() { return false; }

  public boolean canShow() { return !visible && !disposed; }

  public void setOk(boolean ok) { this.ok = ok; }

  /** Called just before the popup shows. */
  protected void beforeShow() { }

  @Override public void showInCenterOf(Component component) {
    show(new RelativePoint(component, new Point(component.getWidth() / 2, component.getHeight() / 2)));
  }

  @Override public void showUnderneathOf(Component component) { showUnderneathOf(component, true); }

  public void showUnderneathOf(Component component, boolean useAlignment) {
    show(new RelativePoint(component, new Point(0, component.getHeight())));
  }

  @Override public void show(RelativePoint point) { showAt(point == null ? null : point.getComponent()); }

  public void show(@org.jetbrains.annotations.NotNull Component owner) { showPopup(); }

  private void showAt(Component owner) {
    if (owner != null) show(owner);
    else showPopup();
  }

  private void showPopup() {
    if (!canShow()) return;
    for (JBPopupListener listener : listeners) listener.beforeShown(new LightweightWindowEvent(this));
    beforeShow();
    visible = true;
  }

  public void showInBestPositionFor(DataContext dataContext) {
    show(com.intellij.openapi.ui.popup.JBPopupFactory.getInstance().guessBestPopupLocation(dataContext));
  }

  public void showInBestPositionFor(Editor editor) { showAt(editor.getContentComponent()); }

  public void showInScreenCoordinates(Component owner, Point point) {
    Point local = new Point(point);
    if (owner != null && owner.isShowing()) SwingUtilities.convertPointFromScreen(local, owner);
    show(new RelativePoint(owner, local));
  }

  public void showInFocusCenter() { showAt(WindowManager.getInstance().getFocusedComponent(project)); }

  public void showImpl(PopupShowOptionsBuilder options) {
    PopupShowOptionsBuilder.PopupShowOptions built = options.build();
    showInScreenCoordinates(built.getOwner(), new Point(built.getScreenX(), built.getScreenY()));
  }

  public void showCenteredInCurrentWindow(Project project) { showAt(getCurrentWindow(project)); }

  /** The window of [project]'s frame that is active now, or null. */
  public static Window getCurrentWindow(Project project) {
    return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }

  public void setSize(Dimension size) { this.size = size; }

  public Dimension getSize() { return size != null ? size : minimumSize; }

  public void pack(boolean width, boolean height) { size = content.getPreferredSize(); }

  public Point getBestPositionFor(DataContext dataContext) {
    RelativePoint point = com.intellij.openapi.ui.popup.JBPopupFactory.getInstance().guessBestPopupLocation(dataContext);
    return point == null ? new Point() : point.getPoint();
  }

  public void moveToFitScreen() { }

  @Override public void cancel() { cancel(null); }

  public void cancel(InputEvent e) {
    if (!visible) return;
    visible = false;
    for (JBPopupListener listener : listeners) listener.onClosed(new LightweightWindowEvent(this, ok));
    if (finalRunnable != null) {
      Runnable runnable = finalRunnable;
      finalRunnable = null;
      runnable.run();
    }
  }

  @Override public void dispose() {
    if (disposed) return;
    cancel(null);
    disposed = true;
  }

  public boolean isDisposed() { return disposed; }
}
