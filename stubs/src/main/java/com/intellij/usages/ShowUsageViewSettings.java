// Stand-in for the host platform's ShowUsageViewSettings: the grouping settings of the show-usages popup.
package com.intellij.usages;

public class ShowUsageViewSettings extends UsageViewSettings {
}
