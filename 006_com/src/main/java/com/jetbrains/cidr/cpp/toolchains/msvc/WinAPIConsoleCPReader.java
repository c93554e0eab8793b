/*
 * Determines the Windows console charset by reading the OEM code page from the registry and
 * mapping it to a Java Charset. The value is computed once, lazily, and shared by all callers of
 * getConsoleCharset. The code page is looked up first in a fixed map (UTF-8 and four Asian code
 * pages). Next it is matched against any available charset whose name ends with the code. If
 * neither matches, the default system charset is used.
 */
package com.jetbrains.cidr.cpp.toolchains.msvc;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.toolchains.CPPToolchainsUtil;
import com.sun.jna.platform.win32.WinReg;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@Service(Service.Level.APP)
public final class WinAPIConsoleCPReader {
  private static final Logger LOG = Logger.getInstance(WinAPIConsoleCPReader.class);
  /**
   * Lazy and thread-safe: retrieveConsoleCharset runs on the first getConsoleCharset call, after
   * static initialization has filled OEM_TO_JAVA_CP.
   */
  private static final NotNullLazyValue<Charset> charset = NotNullLazyValue.atomicLazy(WinAPIConsoleCPReader::retrieveConsoleCharset);
  private static final String CODEPAGE_REG_PATH = "SYSTEM\\CurrentControlSet\\Control\\Nls\\CodePage";
  private static final String OEMCP_REG_KEY = "OEMCP";
  private static final @NotNull Map<@NotNull String, @NotNull Charset> OEM_TO_JAVA_CP = getEncodingsMap();

  public WinAPIConsoleCPReader() {
  }

  @NotNull
  public Charset getConsoleCharset() {
    return charset.getValue();
  }

  private static @NotNull Charset retrieveConsoleCharset() {
    String csCode = CPPToolchainsUtil.getRegistryValue(WinReg.HKEY_LOCAL_MACHINE, CODEPAGE_REG_PATH, OEMCP_REG_KEY);

    if (csCode == null) {
      LOG.warn("Failed to get OEMCP value from registry");
    }
    // Logged even when the registry read failed, in which case the value shown is null.
    LOG.debug("Got charset " + csCode + " from jna");

    if (csCode != null) {
      if (OEM_TO_JAVA_CP.containsKey(csCode)) {
        return OEM_TO_JAVA_CP.get(csCode);
      }
      // Suffix match over the available charsets in name order; for example, code "437" would
      // match a charset named "IBM437". The first match wins.
      var cs = ContainerUtil.find(Charset.availableCharsets().entrySet(), entry -> ((String) entry.getKey()).endsWith(csCode));
      if (cs != null) {
        LOG.debug("Found charset " + cs.getValue().name());
        return cs.getValue();
      }
      else {
        LOG.warn("Charset " + csCode + " is not found");
      }
    }

    LOG.warn("Falling back to default charset");
    return CharsetToolkit.getDefaultSystemCharset();
  }

  private static @NotNull Map<@NotNull String, @NotNull Charset> getEncodingsMap() {
    List<Pair<String, String>> asianEncodings =
      List.of(Pair.pair("950", "Big5"), Pair.pair("936", "GB2312"), Pair.pair("949", "EUC-KR"), Pair.pair("932", "Shift_JIS"));
    HashMap<String, Charset> map = new HashMap<>();
    map.put("65001", StandardCharsets.UTF_8);
    for (Pair<String, String> item : asianEncodings) {
      try {
        // A charset the runtime does not support is logged and skipped, so the map holds only
        // usable charsets, with UTF-8 always present.
        map.put(item.first, Charset.forName(item.second));
      }
      catch (IllegalCharsetNameException | UnsupportedCharsetException ex) {
        LOG.warn("Failed to find encoding for pair " + item.first + ":" + item.second, ex);
      }
    }

    return map;
  }
}
