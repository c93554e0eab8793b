// Stand-in for the host platform's StatusBarWidgetFactory: a registered maker of one status bar widget.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface StatusBarWidgetFactory {
  String getId();

  String getDisplayName();

  default boolean isAvailable(Project project) { return true; }

  /** False: the widget shows only once the user turns it on. */
  default boolean isEnabledByDefault() { return true; }

  /** Makes the widget for [project]; null for factories that give a presentation instead. */
  default StatusBarWidget createWidget(Project project) { return null; }

  default void disposeWidget(StatusBarWidget widget) { widget.dispose(); }

  default boolean canBeEnabledOn(StatusBar statusBar) { return true; }
}
