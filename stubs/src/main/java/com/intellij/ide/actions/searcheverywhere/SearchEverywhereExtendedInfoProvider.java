// Stand-in for the host platform's provider of the Search Everywhere footer of a contributor.
package com.intellij.ide.actions.searcheverywhere;

public interface SearchEverywhereExtendedInfoProvider {
  ExtendedInfo createExtendedInfo();
}
