/*
 * Helpers for toolchain setup: checking a detected version against a supported range and producing
 * a localized error, printing versions with x for unset parts, normalizing entered paths, and
 * reading Windows registry strings with lookup failures turned into null or an empty list.
 */
package com.jetbrains.cidr.cpp.toolchains;

import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.ToolVersion;
import com.jetbrains.cidr.cpp.ToolchainsBundle;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinReg;

import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public final class CPPToolchainsUtil {

  /**
   * Lazily skips letters, digits, parentheses and spaces, then captures the first major.minor
   * number with an optional third part; MULTILINE lets ^ match at any line start, so "cmake
   * version 3.20.1" captures 3.20.1.
   */
  @NotNull
  public static final Pattern VERSION_PATTERN =
    Pattern.compile("^[a-zA-Z() \\d]*?(\\d+\\.\\d+\\.?\\d*).*", Pattern.MULTILINE);

  @Nullable
  @Nls
  public static String checkVersion(@NotNull Version min, @NotNull Version max, @NotNull ToolVersion toolVersion) {
    return checkVersion(min, max, toolVersion.versionNumber);
  }

  @Nullable
  @Nls
  public static String checkVersion(@NotNull Version min, @NotNull Version max, @Nullable Version version) {
    return checkVersion(min, max, version, "settings.select.UnsupportedVersion", "settings.select.UnsupportedVersion.range");
  }

  @Nullable
  @Nls
  public static String checkVersion(@NotNull Version min,
                                    @NotNull Version max,
                                    @Nullable Version cmakeVersion,
                                    @NotNull @PropertyKey(resourceBundle = "messages.ToolchainsBundle") String singleVersionMessageKey,
                                    @NotNull @PropertyKey(resourceBundle = "messages.ToolchainsBundle") String versionRangeMessage) {
    // A version is rejected when it is unknown, below min or above max; with min 3.10 and max
    // 3.25, version 3.26 fails the max test. A null result means the version is supported.
    if (cmakeVersion == null || compareVersions(min, cmakeVersion) < 0 || compareVersions(max, cmakeVersion) > 0) {
      // Equal bounds use the single-version message; the checked version, possibly null, is always
      // the first message argument.
      return min.equals(max)
             ? ToolchainsBundle.message(singleVersionMessageKey, cmakeVersion, toWildcardString(min))
             : ToolchainsBundle.message(versionRangeMessage, cmakeVersion, toWildcardString(min), toWildcardString(max));
    }

    return null;
  }

  @NotNull
  @NlsSafe
  public static String toWildcardString(@NotNull Version version) {
    StringBuilder builder = new StringBuilder();
    // A -1 component becomes x: 3 with no minor prints 3.x, and 3.10 with no bugfix prints 3.10.x;
    // a bugfix that follows a missing minor is not printed.
    builder.append(version.major);
    // -1 marks an undefined version component
    if (version.minor != -1) {
      builder.append(".").append(version.minor);
      if (version.bugfix != -1) {
        builder.append(".").append(version.bugfix);
      }
      else {
        builder.append(".x");
      }
    } else {
      builder.append(".x");
    }

    return builder.toString();
  }

  public static int compareVersions(@NotNull Version baseline, @NotNull Version version) {
    // The sign follows version relative to baseline, so a negative result means older; -1 parts of
    // the baseline are passed as null rather than as numbers.
    return version.compareTo(baseline.major == -1 ? null : baseline.major,
                             baseline.minor == -1 ? null : baseline.minor,
                             baseline.bugfix == -1 ? null : baseline.bugfix
    );
  }

  @Nullable
  @NlsSafe
  public static String preparePath(@Nullable String path) {
    // Trims the input, then turns an empty result into null, so blank input yields null.
    return StringUtil.nullize(StringUtil.trim(path), true);
  }

  @Nullable
  public static String getRegistryValue(@NotNull WinReg.HKEY root, @NotNull String keyPath, @NotNull String key) {
    try {
      // A missing key or any other Win32 failure yields null instead of an exception.
      return Advapi32Util.registryGetStringValue(root, keyPath, key);
    }
    catch (Win32Exception ignore) {
    }
    return null;
  }

  @NotNull
  public static List<@NotNull String> getRegistryValues(@NotNull WinReg.HKEY root, @NotNull String keyPath) {
    try {
      TreeMap<String, Object> keyValues = Advapi32Util.registryGetValues(root, keyPath);
      // Values come in the TreeMap's order of value names and are converted with toString; any
      // Win32Exception gives an empty list.
      return ContainerUtil.map(keyValues.values(), (value) -> value.toString());
    }
    catch (Win32Exception ignore) {
    }
    return Collections.emptyList();
  }
}
