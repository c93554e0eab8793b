// Stand-in for the host platform's IPopupChooserBuilder: builds a popup that lets a person choose items.
package com.intellij.openapi.ui.popup;

import com.intellij.util.Consumer;

import javax.swing.ListCellRenderer;
import java.awt.Font;
import java.util.Set;

public interface IPopupChooserBuilder<T> {
  IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback);

  IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<T>> callback);

  IPopupChooserBuilder<T> setSelectionMode(int selection);

  IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll);

  IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> callback);

  IPopupChooserBuilder<T> setFont(Font font);

  IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer);

  IPopupChooserBuilder<T> withHintUpdateSupply();

  IPopupChooserBuilder<T> setAccessibleName(String title);

  IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount);

  IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancelOnWindow);

  IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPackHeightOnFiltering);

  JBPopup createPopup();
}
