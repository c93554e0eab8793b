package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.execution.Location;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.DocumentUtil;
import com.jetbrains.cidr.execution.testing.CidrMetaParam;
import com.jetbrains.cidr.execution.testing.CidrTestLanguageSupport;
import com.jetbrains.cidr.execution.testing.CidrTestLocation;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElement;
import com.jetbrains.cidr.execution.testing.CidrTestScopeElementImpl;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrDoctestTestLocationProvider implements SMTestLocator, DumbAware {

  @NonNls
  public static final String PROTOCOL = "doctest";

  @NonNls
  public static final String PROTOCOL_PREFIX = PROTOCOL + "://";

  public static final CidrDoctestTestLocationProvider INSTANCE = new CidrDoctestTestLocationProvider();

  static @NotNull List<Location> getLocationsSync(@NotNull @NonNls String locationPath,
                                                  @Nullable @NonNls String metainfo,
                                                  @NotNull Project project,
                                                  @NotNull GlobalSearchScope scope) {
    CidrDoctestTestLinker linker = CidrDoctestTestLinker.create(locationPath);
    final String configurationName = linker.getConfigurationName();
    CidrTestLanguageSupport tls = DoctestTestLanguageSupport.getInstance();
    CidrTestScopeElement scopeElement = null;
    if (tls.usesTestIndexForNavigation()) {
      String pathToFind = linker.getFindPath();
      // from marks where the search for the next template separator starts; it moves left after
      // each widening, so each "<" is tried once, from last to first.
      int from = pathToFind.length();
      while (true) {
        scopeElement = tls.getTopTestScopeElement(pathToFind,
                                                  configurationName,
                                                  metainfo, project, scope, CidrDoctestTestElements.getGenerator());
        // When nothing matches and no separator is left at or before from, control reaches the
        // break with a null element.
        if (scopeElement == null) {
          final int psPos = pathToFind.lastIndexOf(CidrDoctestTestLinker.TEMPLATE_PARAM_SEPARATOR, from);
          if (psPos >= 0) {
            from = psPos - 1;
            // Widens the search by cutting the find path at the last "<" and ending it with "<*]",
            // e.g. "[][Foo<int>]" becomes "[][Foo<*]"; for "[][A<B<int>>]" the retries run
            // "[][A<B<*]" then "[][A<*]".
            pathToFind = pathToFind.substring(0, psPos) + CidrDoctestTestLinker.TEMPLATE_TEXT_SUFFIX + "]";
            continue;
          }
        }
        // A hit whose wrapped test path differs from the requested one, as after a wildcard
        // widening, is replaced by a virtual element keyed by the requested command-line pattern,
        // so the location still names the exact test the runner reported.
        if (scopeElement != null && !locationPath.equals(CidrDoctestTestLinker.getLocationWrapperIfNeed(scopeElement.getTestPath()))) {
          // the found element's test path differs from locationPath,
          // so wrap it into a virtual element with the requested path; the element itself
          // is resolved to the line given in metainfo when possible:
          var finalScopeElement = scopeElement;
          scopeElement = CidrTestScopeElementImpl.createTestScopeElementForVirtualTestPath(
            linker.getPatternForCommandLine(), configurationName, () -> {
                if (metainfo != null) {
                  @NonNls String value = (String)CidrMetaParam.parse(metainfo).get("line");
                  if (value != null) {
                    int lineNumber = -1;
                    // A line value "12" becomes index 11; an unparsable value leaves -1 and skips
                    // the lookup, as does "0".
                    try { lineNumber = Integer.parseInt(value) - 1; } catch (NumberFormatException ignored) { }
                    if (lineNumber >= 0) {
                      final PsiFile file = finalScopeElement.getElement().getContainingFile();
                      if (file != null) {
                        final Document document = PsiDocumentManager.getInstance(project).getDocument(file);
                        // The bounds check keeps getFirstNonSpaceCharOffset from being asked for a
                        // line past the end of the document.
                        if (document != null && lineNumber < document.getLineCount()) {

                          final PsiElement el = file.findElementAt(DocumentUtil.getFirstNonSpaceCharOffset(document, lineNumber));

                          if (el != null) {
                            // check that the test object really is there.
                            var tsTheOnce = tls.findTestObject(el);
                            // The element at that line is accepted only if it resolves to the same
                            // test object as the element found by the index.
                            if (finalScopeElement.equals(tsTheOnce)) {
                              return el;
                            }
                          }
                        }
                      }
                    }
                  }
                }

                // no precise match by metainfo: fall back to the found element
                return finalScopeElement.getElement();
              }, CidrDoctestTestElements.getGenerator());
        }
        break;
      }
    }

    // Reached when the index is not used for navigation or yields nothing; the command-line
    // pattern is used here instead of the find path.
    if (scopeElement == null) {
      // the language-free service cannot use extra meta-info, so just find the closest match for the path pattern.
      scopeElement = DoctestTestLanguageSupport.ourLanguageFreeService.getTopTestScopeElement(linker.getPatternForCommandLine(),
                                                                   configurationName,
                                                                   metainfo,
                                                                   project, scope,
                                                                   CidrDoctestTestElements.getGenerator());
    }

    return scopeElement == null
           ? Collections.emptyList()
           : Collections.singletonList(new CidrTestLocation(
             project,
             scopeElement,
             PROTOCOL_PREFIX
           ));
  }

  @Override
  public @NotNull List<Location> getLocation(@NonNls @NotNull String protocol,
                                             @NonNls @NotNull String path,
                                             @NonNls @NotNull Project project,
                                             @NotNull GlobalSearchScope scope) {
    // The short overload passes no metainfo, so the line-based refinement never applies to its
    // results.
    return getLocation(protocol, path, null, project, scope);
  }

  @Override
  public @NotNull List<Location> getLocation(@NonNls @NotNull String protocol,
                                             @NonNls @NotNull String locationPath,
                                             @NonNls @Nullable String metainfo,
                                             @NotNull Project project,
                                             @NotNull GlobalSearchScope scope) {

    if (!PROTOCOL.equals(protocol)) return Collections.emptyList();

    // Rerun paths carry their metainfo after the "CIDRRerun?" prefix; they are resolved by the
    // language-free service with an empty path, and the metainfo is also stored on the resulting
    // location.
    if (locationPath.startsWith("CIDRRerun?")) {
      String _metainfo = locationPath.substring("CIDRRerun?".length());
      final CidrTestScopeElement scopeElement =
        DoctestTestLanguageSupport.ourLanguageFreeService.createTestScopeElementsSync("", null, _metainfo, project, scope, CidrDoctestTestElements.getGenerator());
      return scopeElement == null
             ? Collections.emptyList()
             : Collections.singletonList(new CidrTestLocation(
               project,
               scopeElement,
               PROTOCOL_PREFIX,
               _metainfo
             ));
    }

    return
      DoctestTestLanguageSupport.getInstance().getLocationSafe(
        project,
        () -> getLocationsSync(locationPath, metainfo, project, scope));
  }

  @Override
  public @NotNull ModificationTracker getLocationCacheModificationTracker(@NotNull Project project) {
    return DoctestTestLanguageSupport.getInstance().getLocationCacheModificationTracker(project);
  }
}
