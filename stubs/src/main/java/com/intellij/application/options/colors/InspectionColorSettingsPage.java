// Stand-in for the host platform's InspectionColorSettingsPage: a colour settings page that shows inspection colours.
package com.intellij.application.options.colors;

public interface InspectionColorSettingsPage {
}
