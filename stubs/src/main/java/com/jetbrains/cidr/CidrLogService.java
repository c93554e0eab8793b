// Stand-in for the C/C++ engine's CidrLogService: logs a message once per text.
package com.jetbrains.cidr;

import com.intellij.openapi.diagnostic.Logger;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public final class CidrLogService {
  public static final Logger LOG = Logger.getInstance("#com.jetbrains.cidr");

  private static final Set<String> LOGGED = ConcurrentHashMap.newKeySet();

  private CidrLogService() { }

  public static void logOnce(Logger logger, Level level, String message, Throwable t) {
    if (!LOGGED.add(message)) return;
    if (level.intValue() >= Level.SEVERE.intValue()) logger.error(message, t);
    else if (level.intValue() >= Level.WARNING.intValue()) logger.warn(message, t);
    else logger.info(message, t);
  }
}
