/*
 * Resolves "boost" test locations from a test run into CidrTestLocation objects. getLocation
 * rejects other protocols, builds rerun entries from the metainfo after the marker, and otherwise
 * runs getLocationsSync through the language support. getLocationsSync tries the test index first,
 * retrying data-driven samples under their parent case, and falls back to the language-free
 * service when the index is unused or finds nothing. A non-empty result holds exactly one
 * location.
 */
package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.execution.Location;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.search.GlobalSearchScope;
import com.jetbrains.cidr.execution.testing.CidrTestBaseUtil;
import com.jetbrains.cidr.execution.testing.CidrTestLanguageSupport;
import com.jetbrains.cidr.execution.testing.CidrTestLocation;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CidrBoostTestLocationProvider implements SMTestLocator, DumbAware {
  @NonNls public static final String PROTOCOL = "boost";
  @NonNls public static final String PROTOCOL_PREFIX = PROTOCOL + "://";
  /**
   * A last path segment starting with this marks a data-driven sample such as "_0", which triggers
   * the parent-case retry below.
   */
  @NonNls public static final String DATA_TEST_CASE_PREFIX = "_";
  @NonNls public static final String TYPED_TEXT_SUFFIX = "<>";

  public static final CidrBoostTestLocationProvider INSTANCE = new CidrBoostTestLocationProvider();

  @NotNull
  static List<Location> getLocationsSync(@NotNull @NonNls String locationPath,
                                         @Nullable @NonNls String metainfo,
                                         @NotNull Project project,
                                         @NotNull GlobalSearchScope scope) {
    final List<String> parts = CidrTestScopeElementImpl.splitPath(locationPath);
    final int lastIndex = parts.size() - 1;
    // The last path segment is the name the element is looked up by; it is rewritten below for
    // data-driven samples.
    String configurationName = parts.get(lastIndex);

    final CidrTestLanguageSupport tls = BoostTestLanguageSupport.getInstance();
    CidrTestScopeElement testScopeElement = null;
    if (tls.usesTestIndexForNavigation()) {
      // The index lookup uses the path rewritten by replaceTemplateParamTo with TYPED_TEXT_SUFFIX,
      // while the fallback below receives the unchanged locationPath.
      testScopeElement = tls.getTopTestScopeElement(CidrTestBaseUtil.replaceTemplateParamTo(locationPath, TYPED_TEXT_SUFFIX),
                                                    configurationName, metainfo, project, scope, CidrBoostTestElements.getGenerator());
      if (testScopeElement == null && parts.size() > 1 && configurationName.startsWith(DATA_TEST_CASE_PREFIX)) {
        // For path parts ["S", "c", "_0"], the name becomes "c(_0)" and the retry uses the parts
        // ["S", "c"]; a single-segment path is never retried.
        configurationName = parts.get(lastIndex - 1) + "(" + configurationName + ")";
        // The retry path is the parent's: the index keeps a data-driven case under its own name
        // ("suite/case"), not under its samples.
        List<String> newParts = parts.subList(0, lastIndex);
        testScopeElement = tls.getTopTestScopeElement(CidrTestScopeElementImpl.createPathFromParts(newParts),
                                                      configurationName, metainfo, project, scope, CidrBoostTestElements.getGenerator());
      }
      // When the found element's path differs from the requested one, as after the retry above, a
      // virtual element keeps the requested path and name but takes its source element from the
      // found one, so the location reports the requested path while navigating to the indexed
      // source.
      if (testScopeElement != null && !locationPath.equals(testScopeElement.getTestPath())) {
        final CidrTestScopeElement finalTestScopeElement = testScopeElement;
        testScopeElement = CidrTestScopeElementImpl.createTestScopeElementForVirtualTestPath(locationPath, configurationName, finalTestScopeElement::getElement,
                                                                                            CidrBoostTestElements.getGenerator());
      }
    }

    // Reached when the index is not used for navigation or every index lookup returned null.
    if (testScopeElement == null) {
      testScopeElement = BoostTestLanguageSupport.ourLanguageFreeService.getTopTestScopeElement(locationPath, configurationName, metainfo, project, scope,
                                                                                                CidrBoostTestElements.getGenerator());
    }

    return testScopeElement == null
           ? Collections.emptyList()
           : Collections.singletonList(new CidrTestLocation(project, testScopeElement, PROTOCOL_PREFIX));
  }

  @Override
  public @NotNull List<Location> getLocation(@NotNull String protocol,
                                             @NotNull String path,
                                             @NotNull Project project,
                                             @NotNull GlobalSearchScope scope) {
    return getLocation(protocol, path, null, project, scope);
  }

  @Override
  public @NotNull List<Location> getLocation(@NotNull String protocol,
                                             @NotNull String locationPath,
                                             @Nullable String metainfo,
                                             @NotNull Project project,
                                             @NotNull GlobalSearchScope scope) {
    if (!PROTOCOL.equals(protocol)) {
      return Collections.emptyList();
    }
    // An empty path and null name are passed, so the element is found from the metainfo alone,
    // which is also stored on the resulting location.
    if (locationPath.startsWith("CIDRRerun?")) {
      // Rerun locations carry the test metainfo after the marker
      String rerunMetaInfo = locationPath.substring("CIDRRerun?".length());

      CidrTestScopeElement element = BoostTestLanguageSupport.ourLanguageFreeService
        .createTestScopeElementsSync("", null, rerunMetaInfo, project, scope, CidrBoostTestElements.getGenerator());

      return element == null
             ? Collections.emptyList()
             : Collections.singletonList(new CidrTestLocation(project, element, PROTOCOL_PREFIX, rerunMetaInfo));
    }

    // Ordinary paths are resolved by getLocationsSync, run through the language support's
    // getLocationSafe.
    return BoostTestLanguageSupport.getInstance().getLocationSafe(project, () -> getLocationsSync(locationPath, metainfo, project, scope));
  }

  @Override
  public @NotNull ModificationTracker getLocationCacheModificationTracker(@NotNull Project project) {
    // Cached locations are tied to the language support's tracker for the project.
    return BoostTestLanguageSupport.getInstance().getLocationCacheModificationTracker(project);
  }
}
