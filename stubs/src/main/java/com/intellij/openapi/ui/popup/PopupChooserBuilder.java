// Stand-in for the host platform's PopupChooserBuilder: collects how a chooser popup over a list, table or tree
// looks and behaves, and creates it as a plain popup of the chooser component.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.ui.popup.AbstractPopup;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JComponent chooserComponent;
  private final List<JBPopupListener> listeners = new ArrayList<>();
  private final Map<KeyStroke, ActionListener> keyboardActions = new LinkedHashMap<>();
  private final List<KeyStroke> additionalChooseKeystrokes = new ArrayList<>();
  private String title;
  private String adText;
  private Consumer<? super T> itemChosenCallback;
  private Consumer<? super Set<T>> itemsChosenCallback;
  private Consumer<? super T> itemSelectedCallback;
  private Runnable itemChosenRunnable;
  private Function<? super T, String> itemsNamer;
  private boolean filterAlwaysVisible;
  private boolean autoSelectIfEmpty = true;
  private boolean closeOnEnter = true;
  private boolean autoselectOnMouseMove;
  private boolean autoPackHeightOnFiltering = true;
  private boolean requestFocus = true;
  private boolean resizable;
  private boolean movable;
  private boolean modalContext;
  private boolean cancelKeyEnabled = true;
  private boolean cancelOnClickOutside = true;
  private boolean cancelOnWindowDeactivation = true;
  private boolean cancelOnOtherWindowOpen;
  private boolean mayBeParent;
  private String dimensionServiceKey;
  private boolean useDimensionServiceForXYLocation;
  private Dimension minSize;
  private Computable<Boolean> cancelCallback;
  private Processor<? super JBPopup> couldPin;
  private JComponent southComponent;
  private JComponent eastComponent;
  private ActiveComponent commandButton;
  private Component settingButton;
  private Component[] focusOwners = new Component[0];
  private JBSplitter contentSplitter;
  private float alpha;
  private int visibleRowCount = 15;
  private String accessibleName;

  public PopupChooserBuilder(JTable table) { chooserComponent = table; }

  public PopupChooserBuilder(JList<T> list) { chooserComponent = list; }

  public PopupChooserBuilder(JTree tree) { chooserComponent = tree; }

  public JComponent getChooserComponent() { return chooserComponent; }

  public PopupChooserBuilder<T> setTitle(String title) { this.title = title; return this; }

  @Override public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) { itemChosenCallback = callback; return this; }

  @Override public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<T>> callback) { itemsChosenCallback = callback; return this; }

  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) { itemChosenRunnable = runnable; return this; }

  public PopupChooserBuilder<T> setSouthComponent(JComponent component) { southComponent = component; return this; }

  public PopupChooserBuilder<T> setEastComponent(JComponent component) { eastComponent = component; return this; }

  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) { couldPin = callback; return this; }

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; return this; }

  public PopupChooserBuilder<T> setResizable(boolean resizable) { this.resizable = resizable; return this; }

  public PopupChooserBuilder<T> setMovable(boolean movable) { this.movable = movable; return this; }

  public PopupChooserBuilder<T> setDimensionServiceKey(String key) { dimensionServiceKey = key; return this; }

  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) { useDimensionServiceForXYLocation = use; return this; }

  public PopupChooserBuilder<T> setCommandButton(ActiveComponent button) { commandButton = button; return this; }

  public PopupChooserBuilder<T> setModalContext(boolean modalContext) { this.modalContext = modalContext; return this; }

  public PopupChooserBuilder<T> setMinSize(Dimension size) { minSize = size; return this; }

  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener listener) { keyboardActions.put(keyStroke, listener); return this; }

  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) { cancelKeyEnabled = enabled; return this; }

  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) { cancelCallback = callback; return this; }

  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancel) { cancelOnClickOutside = cancel; return this; }

  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancel) { cancelOnWindowDeactivation = cancel; return this; }

  @Override public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancel) { cancelOnOtherWindowOpen = cancel; return this; }

  public PopupChooserBuilder<T> setSettingButton(Component button) { settingButton = button; return this; }

  public PopupChooserBuilder<T> addListener(JBPopupListener listener) { if (listener != null) listeners.add(listener); return this; }

  @SuppressWarnings("unchecked")
  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) { itemsNamer = (Function<? super T, String>)(Function<?, String>)namer; return this; }

  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) { itemsNamer = namer; return this; }

  public Function<? super T, String> getItemsNamer() { return itemsNamer; }

  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) { filterAlwaysVisible = state; return this; }

  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) { autoSelectIfEmpty = autoSelect; return this; }

  @Override public IPopupChooserBuilder<T> setSelectionMode(int selection) {
    if (chooserComponent instanceof JList<?> list) list.setSelectionMode(selection);
    else if (chooserComponent instanceof JTable table) table.setSelectionMode(selection);
    else if (chooserComponent instanceof JTree tree) {
      tree.getSelectionModel().setSelectionMode(selection == ListSelectionModel.SINGLE_SELECTION ? 1 : 4);
    }
    return this;
  }

  @Override public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) {
    if (chooserComponent instanceof JList<?> list) list.setSelectedValue(preselection, shouldScroll);
    return this;
  }

  @Override public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> callback) { itemSelectedCallback = callback; return this; }

  @Override public IPopupChooserBuilder<T> setFont(Font font) { chooserComponent.setFont(font); return this; }

  @SuppressWarnings("unchecked")
  @Override public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) {
    if (chooserComponent instanceof JList<?> list) ((JList<T>)list).setCellRenderer(renderer);
    return this;
  }

  /** Replaces the items of the list chooser; none for a table or tree. */
  @SuppressWarnings("unchecked")
  public GenericListComponentUpdater<T> getBackgroundUpdater() {
    if (!(chooserComponent instanceof JList<?> list)) return null;
    return new GenericListComponentUpdater<>() {
      @Override public void replaceModel(List<? extends T> data) {
        javax.swing.DefaultListModel<T> model = new javax.swing.DefaultListModel<>();
        model.addAll(data);
        ((JList<T>)list).setModel(model);
      }

      @Override public void paintBusy(boolean paintBusy) { }
    };
  }

  @Override public IPopupChooserBuilder<T> withHintUpdateSupply() { return this; }

  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) { if (keyStroke != null) additionalChooseKeystrokes.add(keyStroke); return this; }

  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) { contentSplitter = splitter; return this; }

  public PopupChooserBuilder<T> setAdText(String text) { return setAdText(text, javax.swing.SwingConstants.LEFT); }

  public PopupChooserBuilder<T> setAdText(String text, int alignment) { adText = text; return this; }

  @Override public IPopupChooserBuilder<T> setAccessibleName(String name) { accessibleName = name; return this; }

  public int getVisibleRowCount() { return visibleRowCount; }

  @Override public IPopupChooserBuilder<T> setVisibleRowCount(int count) {
    visibleRowCount = count;
    if (chooserComponent instanceof JList<?> list) list.setVisibleRowCount(count);
    return this;
  }

  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) { this.closeOnEnter = closeOnEnter; return this; }

  public PopupChooserBuilder<T> setFocusOwners(Component[] owners) { focusOwners = owners; return this; }

  public PopupChooserBuilder<T> setAlpha(float alpha) { this.alpha = alpha; return this; }

  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) { this.mayBeParent = mayBeParent; return this; }

  public JComponent getPreferableFocusComponent() { return chooserComponent; }

  /** Puts the chooser ([center]) into the popup's [contentPane]. */
  public void addCenterComponentToContentPane(JPanel contentPane, JComponent center) { contentPane.add(center, BorderLayout.CENTER); }

  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean autoSelect) { autoselectOnMouseMove = autoSelect; return this; }

  public boolean isAutoselectOnMouseMove() { return autoselectOnMouseMove; }

  @Override public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPack) { autoPackHeightOnFiltering = autoPack; return this; }

  public boolean isAutoPackHeightOnFiltering() { return autoPackHeightOnFiltering; }

  /** A popup of the chooser in a scroll pane, with the south and east components, title and listeners given. */
  @Override public JBPopup createPopup() {
    JPanel contentPane = new JPanel(new BorderLayout());
    addCenterComponentToContentPane(contentPane, new JScrollPane(chooserComponent));
    if (southComponent != null) contentPane.add(southComponent, BorderLayout.SOUTH);
    if (eastComponent != null) contentPane.add(eastComponent, BorderLayout.EAST);
    AbstractPopup popup = new AbstractPopup().init(null, contentPane);
    if (title != null) popup.setCaption(title);
    if (adText != null) popup.setAdText(adText, javax.swing.SwingConstants.LEFT);
    popup.setRequestFocus(requestFocus);
    popup.setMinimumSize(minSize);
    for (JBPopupListener listener : listeners) popup.addListener(listener);
    return popup;
  }
}
