// Stand-in for the host's ToolVersion: the raw version text of a tool and the number found in it.
package com.jetbrains.cidr;

import com.intellij.openapi.util.Version;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolVersion implements Comparable<ToolVersion> {
  public final String rawVersion;
  public final Version versionNumber;

  public ToolVersion(String rawVersion, int major, int minor, int bugfix) {
    this.rawVersion = rawVersion;
    this.versionNumber = new Version(major, minor, bugfix);
  }

  public ToolVersion(Version version) { this(version.major, version.minor, version.bugfix); }

  public ToolVersion(int major, int minor, int bugfix) { this(major + "." + minor + "." + bugfix, major, minor, bugfix); }

  /** The version in the first group of the first pattern that matches [text]; unknown (0.0.0) when none does. */
  public static ToolVersion parse(String text, Pattern... patterns) {
    for (Pattern pattern : patterns) {
      Matcher m = pattern.matcher(text);
      if (m.find()) {
        Version v = Version.parseVersion(m.groupCount() >= 1 && m.group(1) != null ? m.group(1) : m.group());
        if (v != null) return new ToolVersion(text, v.major, v.minor, v.bugfix);
      }
    }
    return new ToolVersion(text, 0, 0, 0);
  }

  public String getRawVersion() { return rawVersion; }

  public Version getVersionNumber() { return versionNumber; }

  public boolean isUnknown() { return versionNumber.major == 0 && versionNumber.minor == 0 && versionNumber.bugfix == 0; }

  public String toCompactString() {
    return versionNumber.bugfix == 0 ? versionNumber.major + "." + versionNumber.minor : versionNumber.toString();
  }

  @Override public int compareTo(ToolVersion o) { return versionNumber.compareTo(o.versionNumber); }

  @Override public boolean equals(Object o) { return o instanceof ToolVersion v && versionNumber.equals(v.versionNumber); }

  @Override public int hashCode() { return versionNumber.hashCode(); }

  @Override public String toString() { return versionNumber.toString(); }

  /** The version text as the tool printed it. */
  public String getVersionString() { return rawVersion; }
}
