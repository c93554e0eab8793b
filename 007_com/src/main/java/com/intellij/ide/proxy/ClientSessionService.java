package com.intellij.ide.proxy;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.ide.startup.AccountSession;
import com.intellij.ide.startup.ApplicationInfoSource;
import com.intellij.ide.startup.ErrorHandler;
import com.intellij.ide.startup.HandleResult;
import com.intellij.ide.startup.MessageHandler;
import com.intellij.ide.startup.MessageSink;
import com.intellij.ide.session.ProductContext;
import com.intellij.ide.session.config.ProxyConfig;
import com.intellij.ide.dialogs.AppInitCallback;
import com.intellij.ide.session.connection.ProxyManager;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

public class ClientSessionService extends AccountSession {
  private final ConcurrentMap<String, ConfigProbe> sessions;
  private ProxyManager connectionManager;
  private HandleResult messageCallback;
  private ApplicationInfoSource connectionRef;

  @Override
  public void handleMessage(@Nullable String method, @Nullable String type, MessageHandler handler, long requestId) {
  }

  public static final Key<String> SESSION_KEY;
  private static final String[] encodedStrings;
  private static final String[] stringTable;

  // Unpacks the encoded string table; each segment is prefixed by its length.
  static {
    long seed = 115329450953809L;
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u0005';
    int position = -1;
    int key = 15;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 27;
            break;
          case 1:
            mask = 123;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 20;
            break;
          case 4:
            mask = 117;
            break;
          case 5:
            mask = 109;
            break;
          default:
            mask = 4;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0007';
      position = -1;
      key = 9;
      secondPart = true;
    }
    encodedStrings = decoded;
    stringTable = new String[13];
    SESSION_KEY = Key.create(decode(989054220 + (char) -1129, -989054220 + -(char) -12887, (int) seed));
  }

  public ClientSessionService() {
    try {
      long seed = 80608158773558L;
      long productKey = seed ^ 0x50d79b32985L;
      long refKey = seed ^ 0x6c38dc1d0affL;
      long resultKey = seed ^ 0x738269d81818L;
      long nameKey = seed ^ 0x2d0b71442cd6L;
      long configKey = seed ^ 0x400be2ca4ca6L;
      long managerKey = seed ^ 0x7636a9ba071cL;
      sessions = new ConcurrentHashMap<>();
      SessionTracker tracker = new SessionTracker();
      ReflectionHelper.field(8135770152840717686L, seed).set(null, tracker);
      String sessionToSet = ConfigProbe.read();
      Object[] productArgs = ReflectionHelper.args(ApplicationNamesInfo.getInstance().getLowercaseProductName(), productKey);
      ProductContext product;
      try {
        product = (ProductContext) ReflectionHelper.method(8303258452821251460L, seed).invoke(null, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (sessionToSet == null) {
        return;
      }
      if (product == null) {
        product = (ProductContext) ReflectionHelper.field(8303510507310332843L, seed).get(null);
      }
      connectionRef = new ConnectionRef(product, refKey);
      messageCallback = new HandleResult(resultKey, product);
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      String appName;
      try {
        appName = (String) ReflectionHelper.method(8091371852979252078L, seed).invoke(product, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      connectionManager = new ProxyManager(new ProxyConfig(appName, configKey), managerKey);
      ReflectionHelper.field(8134675619563345489L, seed).setBoolean(this, true);
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  public static synchronized ClientSessionService getInstance(final long taskId) {
    try {
      long activeKey = taskId ^ 0x54cf7bb5dafaL;
      long currentKey = taskId ^ 0x82f6b8624e3L;
      long registerKey = taskId ^ 0x3180c9195983L;
      String guard = ConfigProbe.read();
      AccountSession instance;
      Object[] activeArgs = ReflectionHelper.args(activeKey);
      boolean exists;
      try {
        exists = (Boolean) ReflectionHelper.method(-1940730746164001108L, taskId).invoke(null, activeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (exists) {
        Object[] currentArgs = ReflectionHelper.args(currentKey);
        try {
          instance = (AccountSession) ReflectionHelper.method(-1840434331917645561L, taskId).invoke(null, currentArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] registerArgs = ReflectionHelper.args(new ClientSessionService(), registerKey);
        try {
          instance = (AccountSession) ReflectionHelper.method(-1940250090120173818L, taskId).invoke(null, registerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (guard != null && !(instance instanceof ClientSessionService)) {
        return null;
      }
      return (ClientSessionService) instance;
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  public ConfigProbe openChannel(byte taskId, int accountId, int channel, String messageName, Function handler) {
    try {
      long key = (long) taskId << 56 | (long) accountId << 32 >>> 8 | (long) channel << 40 >>> 40;
      Object registry = ReflectionHelper.field(-8729587027484109809L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(messageName, handler);
      Object result;
      try {
        result = ReflectionHelper.method(-8730036687721554472L, key).invoke(registry, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConfigProbe) result;
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  public ConfigProbe findSession(byte accountId, String messageName, int channel, int callbackId) {
    try {
      long key = (long) accountId << 56 | (long) channel << 32 >>> 8 | (long) callbackId << 40 >>> 40;
      Object registry = ReflectionHelper.field(-8180655218348680019L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(messageName);
      Object result;
      try {
        result = ReflectionHelper.method(-8179807353968772016L, key).invoke(registry, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ConfigProbe) result;
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  public ConfigProbe resolveSession(long key, String messageName) {
    try {
      long refreshKey = key ^ 0x1a6a8fcffe47L;
      String guard = ConfigProbe.read();
      Object registry = ReflectionHelper.field(-9026514010441805714L, key).get(this);
      Object[] lookupArgs = ReflectionHelper.args(messageName);
      Object result;
      try {
        result = ReflectionHelper.method(-9027411085149159075L, key).invoke(registry, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConfigProbe session = (ConfigProbe) result;
      if (guard == null || session == null) {
        return session;
      }
      Object[] refreshArgs = ReflectionHelper.args(refreshKey);
      try {
        ReflectionHelper.method(-9027187724018455550L, key).invoke(session, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return session;
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  @NotNull
  @Override
  public Iterable collectHandlers(long taskId) {
    try {
      Object[] listArgs = ReflectionHelper.noArgs();
      List handlers;
      try {
        handlers = (List) ReflectionHelper.method(6782410517565032625L, taskId).invoke(null, listArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (taskId > 0L && handlers == null) {
        Object[] failArgs = ReflectionHelper.args(0);
        try {
          ReflectionHelper.method(6742457993371536293L, taskId).invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return handlers;
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  @Override
  public boolean isActive(long taskId) {
    try {
      String guard = ConfigProbe.read();
      Object target = ReflectionHelper.field(3909125693895156885L, taskId).get(this);
      Object[] checkArgs = ReflectionHelper.noArgs();
      boolean check;
      try {
        check = (Boolean) ReflectionHelper.method(3910204296917085502L, taskId).invoke(target, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard != null) {
        check = !check;
      }
      return check;
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  @Override
  public void dispatchEvent(@NotNull MessageSink handler, byte methodType, int paramId, int replyToId) {
    try {
      long key = (long) methodType << 56 | (long) paramId << 32 >>> 8 | (long) replyToId << 40 >>> 40;
      if (handler == null) {
        Object[] failArgs = ReflectionHelper.args(1);
        try {
          ReflectionHelper.method(-1697200711847117243L, key).invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  @Override
  public ErrorHandler wrapHandler(long paramId) {
    try {
      Object[] adapterArgs = ReflectionHelper.args(ReflectionHelper.field(-1220181928659310968L, paramId).get(this));
      try {
        return (ErrorHandler) ReflectionHelper.method(-1220060049362704836L, paramId).invoke(this, adapterArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  private ErrorHandler createAdapter(ProxyManager authHandler) {
    return new ReflectiveMessageProxy(this, authHandler);
  }

  @Override
  @NotNull
  public HandleResult resolveConnection(long result) {
    try {
      long paramsProxy = result ^ 0L;
      String configFile = ConfigProbe.read();
      Object registry = ReflectionHelper.field(3302929683225198339L, result).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Object values;
      try {
        values = ReflectionHelper.method(3303046512108311921L, result).invoke(registry, valuesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Iterator appNameProxy;
      try {
        appNameProxy = (Iterator) ReflectionHelper.method(3353071399054806321L, result).invoke(values, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ConfigProbe.read() acts as a runtime guard selecting the path taken below
      Object candidate = appNameProxy;
      boolean useCandidate;
      if (result >= 0L && configFile == null) {
        useCandidate = true;
      }
      else {
        if (result >= 0L) {
          Object[] hasNextArgs = ReflectionHelper.noArgs();
          try {
            candidate = ReflectionHelper.method(3353066759043481100L, result).invoke(candidate, hasNextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        useCandidate = (Boolean) candidate;
        if (useCandidate) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          try {
            candidate = ReflectionHelper.method(3352950757894259970L, result).invoke(appNameProxy, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!useCandidate) {
        HandleResult fallback = (HandleResult) ReflectionHelper.field(3303001048401666281L, result).get(this);
        if (result >= 0L && fallback == null) {
          Object[] failArgs = ReflectionHelper.args(3);
          try {
            ReflectionHelper.method(3302852498504891361L, result).invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return fallback;
      }
      ConfigProbe session = (ConfigProbe) candidate;
      Object[] sessionArgs = ReflectionHelper.args(paramsProxy);
      HandleResult handled;
      try {
        handled = (HandleResult) ReflectionHelper.method(3343548142982743302L, result).invoke(session, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result > 0L && handled == null) {
        Object[] failArgs = ReflectionHelper.args(2);
        try {
          ReflectionHelper.method(3302852498504891361L, result).invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return handled;
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  @Override
  public String describe(long managerTask) {
    try {
      long firstKey = managerTask ^ 0x32e490202b9cL;
      long secondKey = managerTask ^ 0x2a1fa1599d4eL;
      long thirdKey = managerTask ^ 0x715f10865a4cL;
      Object[] firstArgs = ReflectionHelper.args(firstKey);
      Object first;
      try {
        first = ReflectionHelper.method(406066929129172746L, managerTask).invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args(secondKey);
      Object second;
      try {
        second = ReflectionHelper.method(440186304819165273L, managerTask).invoke(first, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(thirdKey);
      String name;
      try {
        name = (String) ReflectionHelper.method(490909405901905396L, managerTask).invoke(second, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return name + decode(1835635350 - (char) -30921, -1835635350 - -(char) -31316, (int) managerTask);
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  @Override
  @NotNull
  public ApplicationInfoSource resolveEventBus(long appNames) {
    try {
      long version = appNames ^ 0L;
      String appVersion = ConfigProbe.read();
      Object registry = ReflectionHelper.field(3331539130633305321L, appNames).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Object values;
      try {
        values = ReflectionHelper.method(3331708735537157787L, appNames).invoke(registry, valuesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Iterator appName;
      try {
        appName = (Iterator) ReflectionHelper.method(3270418791483444955L, appNames).invoke(values, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // ConfigProbe.read() acts as a runtime guard selecting the path taken below
      Object candidate = appName;
      boolean useCandidate;
      if (appNames > 0L && appVersion == null) {
        useCandidate = true;
      }
      else {
        if (appNames > 0L) {
          Object[] hasNextArgs = ReflectionHelper.noArgs();
          try {
            candidate = ReflectionHelper.method(3270211805430545894L, appNames).invoke(candidate, hasNextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        useCandidate = (Boolean) candidate;
        if (useCandidate) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          try {
            candidate = ReflectionHelper.method(3270262931121964776L, appNames).invoke(appName, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (!useCandidate) {
        ApplicationInfoSource fallback = (ApplicationInfoSource) ReflectionHelper.field(3331887746039968745L, appNames).get(this);
        if (appNames > 0L && fallback == null) {
          Object[] failArgs = ReflectionHelper.args(5);
          try {
            ReflectionHelper.method(3331620172508706827L, appNames).invoke(null, failArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return fallback;
      }
      ConfigProbe session = (ConfigProbe) candidate;
      Object[] sessionArgs = ReflectionHelper.args(version);
      ApplicationInfoSource source;
      try {
        source = (ApplicationInfoSource) ReflectionHelper.method(3280761698418045064L, appNames).invoke(session, sessionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (appNames >= 0L && source == null) {
        Object[] failArgs = ReflectionHelper.args(4);
        try {
          ReflectionHelper.method(3331620172508706827L, appNames).invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return source;
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  @NotNull
  @Override
  public Deferred collectAsync(final byte port, final int sessionId, int sessionId2) {
    try {
      long key = (long) port << 56 | (long) sessionId << 32 >>> 8 | (long) sessionId2 << 40 >>> 40;
      long asyncKey = key ^ 0x67b9db20cd1aL;
      Object[] asyncArgs = ReflectionHelper.args(
        GlobalScope.INSTANCE, (Supplier<List>) () -> {
          try {
            long listProxy = 112550139114794L;
            long appNames = listProxy ^ 0x7d08d871109fL;
            int factoryArgs = (int) (appNames >>> 56);
            int proxy = (int) (appNames << 8 >>> 32);
            int constructorMarker = (int) (appNames << 40 >>> 40);
            long appVersion = listProxy ^ 0x3a6e52c75831L;
            String promise = ConfigProbe.read();
            SmartList list = new SmartList();
            Object registry = ReflectionHelper.field(-5249437337981508109L, listProxy).get(this);
            Object[] valuesArgs = ReflectionHelper.noArgs();
            Object proxies;
            try {
              proxies = ReflectionHelper.method(-5249267742749192319L, listProxy).invoke(registry, valuesArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Iterator appName;
            try {
              appName = (Iterator) ReflectionHelper.method(-5442427329330243647L, listProxy).invoke(proxies, iteratorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            while (true) {
              Object[] hasNextArgs = ReflectionHelper.noArgs();
              boolean hasNext;
              try {
                hasNext = (Boolean) ReflectionHelper.method(-5442492455909890820L, listProxy).invoke(appName, hasNextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!hasNext) {
                break;
              }
              Object[] nextArgs = ReflectionHelper.noArgs();
              Object next;
              try {
                next = ReflectionHelper.method(-5442583163989549070L, listProxy).invoke(appName, nextArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              ConfigProbe supplierProxy = (ConfigProbe) next;
              Object[] deferArgs = ReflectionHelper.args((byte) factoryArgs, proxy, constructorMarker);
              Deferred replyArgs;
              try {
                replyArgs = (Deferred) ReflectionHelper.method(-5419334280922841772L, listProxy).invoke(supplierProxy, deferArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] awaitArgs = ReflectionHelper.args(replyArgs, appVersion);
              try {
                ReflectionHelper.method(-5414154424437615194L, listProxy).invoke(null, awaitArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (promise == null) {
                return list;
              }
              Object[] addArgs = ReflectionHelper.args(replyArgs.getCompleted());
              try {
                ReflectionHelper.method(-5444593797079843638L, listProxy).invoke(list, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (promise != null) {
                continue;
              }
              break;
            }
            return list;
          }
          catch (Throwable t) { throw rethrow(t); }
        },
        asyncKey);
      Deferred deferred;
      try {
        deferred = (Deferred) ReflectionHelper.method(-6360414944200532291L, key).invoke(null, asyncArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (sessionId >= 0 && deferred == null) {
        Object[] failArgs = ReflectionHelper.args(6);
        try {
          ReflectionHelper.method(-6360922912330894962L, key).invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return deferred;
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  public static void runOnEdt(long appName, @NotNull Future f, @NotNull AppInitCallback error) {
    try {
      if (appName <= 0L) {
        return;
      }
      if (error == null) {
        Object[] failArgs = ReflectionHelper.args(7);
        try {
          ReflectionHelper.method(5352660187614764159L, appName).invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      SwingUtilities.invokeLater(new EdtRunnable(f, error));
    }
    catch (Throwable t) { throw rethrow(t); }
  }

  // Builds the error message for the given code and throws it.
  private static void fail(int factoryArgs) {
    long var0 = 70477128047822L;
    String nc$str = ConfigProbe.read();
    String formatString;
    switch (factoryArgs) {
      case 1:
      case 7:
        formatString = decode(1009632210 + (char) -13204, -1009763280 - -(char) -7065, (int) var0);
        break;
      default:
        formatString = decode(1009632210 + (char) -13203, 1009632210 + (char) -12343, (int) var0);
    }

    int messageLength;
    if (nc$str == null) {
      messageLength = factoryArgs;
    }
    else {
      switch (factoryArgs) {
        case 1:
        case 7:
          messageLength = 3;
          break;
        default:
          messageLength = 2;
      }
    }

    Object[] messages = new Object[messageLength];

    if (nc$str != null) {
      switch (factoryArgs) {
        default:
          messages[0] = decode(1009632210 + (char) -13209, -1009632210 + -(char) -4240, (int) var0);
          if (nc$str != null) {
            break;
          }
        case 1:
        case 7:
          messages[0] = decode(1009632210 + (char) -13210, -1009763280 - -(char) -3033, (int) var0);
      }
    }

    switch (factoryArgs) {
      default:
        messages[1] = decode(1009632210 + (char) -13207, 1009763280 - (char) -12115, (int) var0);
        if (nc$str != null) {
          break;
        }
      case 1:
      case 7:
        messages[1] = decode(1009632210 + (char) -13208, -1009632210 + -(char) -1518, (int) var0);
        if (nc$str != null) {
          break;
        }
      case 2:
      case 3:
        messages[1] = decode(1009632210 + (char) -13213, -1009632210 + -(char) -16473, (int) var0);
        if (nc$str != null) {
          break;
        }
      case 4:
      case 5:
        messages[1] = decode(1009632210 + (char) -13214, -1009632210 + -(char) -9172, (int) var0);
        if (nc$str != null) {
          break;
        }
      case 6:
        messages[1] = decode(1009632210 + (char) -13211, 1009632210 + (char) -15170, (int) var0);
    }

    switch (factoryArgs) {
      default:
        if (nc$str != null) {
          break;
        }
      case 1:
        messages[2] = decode(1009632210 + (char) -13212, 1009763280 - (char) -11898, (int) var0);
        if (nc$str != null) {
          break;
        }
      case 7:
        messages[2] = decode(1009632210 + (char) -13217, -1009763280 - -(char) -3546, (int) var0);
    }

    String message = String.format(formatString, messages);

    RuntimeException runtimeErr;
    switch (factoryArgs) {
      case 1:
      case 7:
        runtimeErr = new IllegalArgumentException(message);
        break;
      default:
        runtimeErr = new IllegalStateException(message);
    }

    throw runtimeErr;
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  // Decodes one entry of the encoded string table and caches the result.
  private static String decode(final int index1, final int config, int index2) {
    final int cacheIndex = (index1 ^ index2 ^ 0xcf3) & 0xffff;

    if (ClientSessionService.stringTable[cacheIndex] == null) {
      final char[] var6 = ClientSessionService.encodedStrings[cacheIndex].toCharArray();

      int offset1;
      switch (var6[0] & 255) {
        case 0:
          offset1 = 32;
          break;
        case 1:
          offset1 = 119;
          break;
        case 2:
          offset1 = 72;
          break;
        case 3:
          offset1 = 206;
          break;
        case 4:
          offset1 = 197;
          break;
        case 5:
          offset1 = 114;
          break;
        case 6:
          offset1 = 174;
          break;
        case 7:
          offset1 = 190;
          break;
        case 8:
          offset1 = 12;
          break;
        case 9:
          offset1 = 17;
          break;
        case 10:
          offset1 = 162;
          break;
        case 11:
          offset1 = 200;
          break;
        case 12:
          offset1 = 49;
          break;
        case 13:
          offset1 = 236;
          break;
        case 14:
          offset1 = 211;
          break;
        case 15:
          offset1 = 181;
          break;
        case 16:
          offset1 = 135;
          break;
        case 17:
          offset1 = 16;
          break;
        case 18:
          offset1 = 231;
          break;
        case 19:
          offset1 = 232;
          break;
        case 20:
          offset1 = 179;
          break;
        case 21:
          offset1 = 234;
          break;
        case 22:
          offset1 = 103;
          break;
        case 23:
          offset1 = 253;
          break;
        case 24:
          offset1 = 153;
          break;
        case 25:
          offset1 = 246;
          break;
        case 26:
          offset1 = 254;
          break;
        case 27:
          offset1 = 163;
          break;
        case 28:
          offset1 = 30;
          break;
        case 29:
          offset1 = 41;
          break;
        case 30:
          offset1 = 149;
          break;
        case 31:
          offset1 = 219;
          break;
        case 32:
          offset1 = 102;
          break;
        case 33:
          offset1 = 21;
          break;
        case 34:
          offset1 = 125;
          break;
        case 35:
          offset1 = 62;
          break;
        case 36:
          offset1 = 184;
          break;
        case 37:
          offset1 = 216;
          break;
        case 38:
          offset1 = 195;
          break;
        case 39:
          offset1 = 0;
          break;
        case 40:
          offset1 = 192;
          break;
        case 41:
          offset1 = 218;
          break;
        case 42:
          offset1 = 28;
          break;
        case 43:
          offset1 = 8;
          break;
        case 44:
          offset1 = 39;
          break;
        case 45:
          offset1 = 43;
          break;
        case 46:
          offset1 = 182;
          break;
        case 47:
          offset1 = 91;
          break;
        case 48:
          offset1 = 170;
          break;
        case 49:
          offset1 = 71;
          break;
        case 50:
          offset1 = 115;
          break;
        case 51:
          offset1 = 158;
          break;
        case 52:
          offset1 = 57;
          break;
        case 53:
          offset1 = 67;
          break;
        case 54:
          offset1 = 139;
          break;
        case 55:
          offset1 = 4;
          break;
        case 56:
          offset1 = 124;
          break;
        case 57:
          offset1 = 196;
          break;
        case 58:
          offset1 = 54;
          break;
        case 59:
          offset1 = 112;
          break;
        case 60:
          offset1 = 168;
          break;
        case 61:
          offset1 = 210;
          break;
        case 62:
          offset1 = 104;
          break;
        case 63:
          offset1 = 199;
          break;
        case 64:
          offset1 = 10;
          break;
        case 65:
          offset1 = 127;
          break;
        case 66:
          offset1 = 76;
          break;
        case 67:
          offset1 = 15;
          break;
        case 68:
          offset1 = 221;
          break;
        case 69:
          offset1 = 3;
          break;
        case 70:
          offset1 = 7;
          break;
        case 71:
          offset1 = 224;
          break;
        case 72:
          offset1 = 164;
          break;
        case 73:
          offset1 = 59;
          break;
        case 74:
          offset1 = 47;
          break;
        case 75:
          offset1 = 183;
          break;
        case 76:
          offset1 = 116;
          break;
        case 77:
          offset1 = 110;
          break;
        case 78:
          offset1 = 90;
          break;
        case 79:
          offset1 = 18;
          break;
        case 80:
          offset1 = 68;
          break;
        case 81:
          offset1 = 187;
          break;
        case 82:
          offset1 = 204;
          break;
        case 83:
          offset1 = 247;
          break;
        case 84:
          offset1 = 148;
          break;
        case 85:
          offset1 = 161;
          break;
        case 86:
          offset1 = 58;
          break;
        case 87:
          offset1 = 225;
          break;
        case 88:
          offset1 = 20;
          break;
        case 89:
          offset1 = 126;
          break;
        case 90:
          offset1 = 48;
          break;
        case 91:
          offset1 = 100;
          break;
        case 92:
          offset1 = 117;
          break;
        case 93:
          offset1 = 235;
          break;
        case 94:
          offset1 = 107;
          break;
        case 95:
          offset1 = 144;
          break;
        case 96:
          offset1 = 207;
          break;
        case 97:
          offset1 = 113;
          break;
        case 98:
          offset1 = 188;
          break;
        case 99:
          offset1 = 82;
          break;
        case 100:
          offset1 = 75;
          break;
        case 101:
          offset1 = 73;
          break;
        case 102:
          offset1 = 134;
          break;
        case 103:
          offset1 = 66;
          break;
        case 104:
          offset1 = 38;
          break;
        case 105:
          offset1 = 99;
          break;
        case 106:
          offset1 = 222;
          break;
        case 107:
          offset1 = 223;
          break;
        case 108:
          offset1 = 157;
          break;
        case 109:
          offset1 = 50;
          break;
        case 110:
          offset1 = 193;
          break;
        case 111:
          offset1 = 94;
          break;
        case 112:
          offset1 = 136;
          break;
        case 113:
          offset1 = 215;
          break;
        case 114:
          offset1 = 26;
          break;
        case 115:
          offset1 = 5;
          break;
        case 116:
          offset1 = 230;
          break;
        case 117:
          offset1 = 138;
          break;
        case 118:
          offset1 = 214;
          break;
        case 119:
          offset1 = 78;
          break;
        case 120:
          offset1 = 229;
          break;
        case 121:
          offset1 = 150;
          break;
        case 122:
          offset1 = 86;
          break;
        case 123:
          offset1 = 83;
          break;
        case 124:
          offset1 = 85;
          break;
        case 125:
          offset1 = 185;
          break;
        case 126:
          offset1 = 98;
          break;
        case 127:
          offset1 = 109;
          break;
        case 128:
          offset1 = 64;
          break;
        case 129:
          offset1 = 27;
          break;
        case 130:
          offset1 = 208;
          break;
        case 131:
          offset1 = 176;
          break;
        case 132:
          offset1 = 46;
          break;
        case 133:
          offset1 = 128;
          break;
        case 134:
          offset1 = 45;
          break;
        case 135:
          offset1 = 6;
          break;
        case 136:
          offset1 = 11;
          break;
        case 137:
          offset1 = 143;
          break;
        case 138:
          offset1 = 88;
          break;
        case 139:
          offset1 = 36;
          break;
        case 140:
          offset1 = 142;
          break;
        case 141:
          offset1 = 93;
          break;
        case 142:
          offset1 = 29;
          break;
        case 143:
          offset1 = 175;
          break;
        case 144:
          offset1 = 69;
          break;
        case 145:
          offset1 = 89;
          break;
        case 146:
          offset1 = 19;
          break;
        case 147:
          offset1 = 202;
          break;
        case 148:
          offset1 = 56;
          break;
        case 149:
          offset1 = 194;
          break;
        case 150:
          offset1 = 137;
          break;
        case 151:
          offset1 = 123;
          break;
        case 152:
          offset1 = 167;
          break;
        case 153:
          offset1 = 1;
          break;
        case 154:
          offset1 = 155;
          break;
        case 155:
          offset1 = 180;
          break;
        case 156:
          offset1 = 118;
          break;
        case 157:
          offset1 = 105;
          break;
        case 158:
          offset1 = 121;
          break;
        case 159:
          offset1 = 169;
          break;
        case 160:
          offset1 = 239;
          break;
        case 161:
          offset1 = 23;
          break;
        case 162:
          offset1 = 205;
          break;
        case 163:
          offset1 = 226;
          break;
        case 164:
          offset1 = 24;
          break;
        case 165:
          offset1 = 130;
          break;
        case 166:
          offset1 = 131;
          break;
        case 167:
          offset1 = 250;
          break;
        case 168:
          offset1 = 65;
          break;
        case 169:
          offset1 = 25;
          break;
        case 170:
          offset1 = 31;
          break;
        case 171:
          offset1 = 106;
          break;
        case 172:
          offset1 = 244;
          break;
        case 173:
          offset1 = 140;
          break;
        case 174:
          offset1 = 63;
          break;
        case 175:
          offset1 = 55;
          break;
        case 176:
          offset1 = 255;
          break;
        case 177:
          offset1 = 51;
          break;
        case 178:
          offset1 = 233;
          break;
        case 179:
          offset1 = 252;
          break;
        case 180:
          offset1 = 111;
          break;
        case 181:
          offset1 = 213;
          break;
        case 182:
          offset1 = 96;
          break;
        case 183:
          offset1 = 228;
          break;
        case 184:
          offset1 = 178;
          break;
        case 185:
          offset1 = 177;
          break;
        case 186:
          offset1 = 92;
          break;
        case 187:
          offset1 = 87;
          break;
        case 188:
          offset1 = 165;
          break;
        case 189:
          offset1 = 37;
          break;
        case 190:
          offset1 = 220;
          break;
        case 191:
          offset1 = 81;
          break;
        case 192:
          offset1 = 209;
          break;
        case 193:
          offset1 = 52;
          break;
        case 194:
          offset1 = 248;
          break;
        case 195:
          offset1 = 198;
          break;
        case 196:
          offset1 = 189;
          break;
        case 197:
          offset1 = 240;
          break;
        case 198:
          offset1 = 241;
          break;
        case 199:
          offset1 = 120;
          break;
        case 200:
          offset1 = 151;
          break;
        case 201:
          offset1 = 70;
          break;
        case 202:
          offset1 = 77;
          break;
        case 203:
          offset1 = 159;
          break;
        case 204:
          offset1 = 101;
          break;
        case 205:
          offset1 = 13;
          break;
        case 206:
          offset1 = 133;
          break;
        case 207:
          offset1 = 122;
          break;
        case 208:
          offset1 = 74;
          break;
        case 209:
          offset1 = 166;
          break;
        case 210:
          offset1 = 243;
          break;
        case 211:
          offset1 = 227;
          break;
        case 212:
          offset1 = 44;
          break;
        case 213:
          offset1 = 145;
          break;
        case 214:
          offset1 = 245;
          break;
        case 215:
          offset1 = 97;
          break;
        case 216:
          offset1 = 60;
          break;
        case 217:
          offset1 = 237;
          break;
        case 218:
          offset1 = 79;
          break;
        case 219:
          offset1 = 132;
          break;
        case 220:
          offset1 = 217;
          break;
        case 221:
          offset1 = 201;
          break;
        case 222:
          offset1 = 186;
          break;
        case 223:
          offset1 = 35;
          break;
        case 224:
          offset1 = 14;
          break;
        case 225:
          offset1 = 80;
          break;
        case 226:
          offset1 = 61;
          break;
        case 227:
          offset1 = 251;
          break;
        case 228:
          offset1 = 147;
          break;
        case 229:
          offset1 = 171;
          break;
        case 230:
          offset1 = 146;
          break;
        case 231:
          offset1 = 95;
          break;
        case 232:
          offset1 = 33;
          break;
        case 233:
          offset1 = 191;
          break;
        case 234:
          offset1 = 238;
          break;
        case 235:
          offset1 = 22;
          break;
        case 236:
          offset1 = 9;
          break;
        case 237:
          offset1 = 152;
          break;
        case 238:
          offset1 = 141;
          break;
        case 239:
          offset1 = 173;
          break;
        case 240:
          offset1 = 53;
          break;
        case 241:
          offset1 = 129;
          break;
        case 242:
          offset1 = 34;
          break;
        case 243:
          offset1 = 249;
          break;
        case 244:
          offset1 = 203;
          break;
        case 245:
          offset1 = 160;
          break;
        case 246:
          offset1 = 108;
          break;
        case 247:
          offset1 = 2;
          break;
        case 248:
          offset1 = 242;
          break;
        case 249:
          offset1 = 84;
          break;
        case 250:
          offset1 = 172;
          break;
        case 251:
          offset1 = 40;
          break;
        case 252:
          offset1 = 42;
          break;
        case 253:
          offset1 = 154;
          break;
        case 254:
          offset1 = 156;
          break;
        default:
          offset1 = 212;
      }

      int mergedOffset = offset1;
      int offset2 = config ^ index2;
      int var10 = (offset2 & 255) - mergedOffset;
      if (var10 < 0) {
        var10 += 256;
      }

      int var8 = ((offset2 & 0xffff) >>> 8) - mergedOffset;
      if (var8 < 0) {
        var8 += 256;
      }

      for (int strLength = 0; strLength < var6.length; ++strLength) {
        if (strLength % 2 == 0) {
          var6[strLength] = (char) (var6[strLength] ^ var10);
          var10 = ((var10 >>> 3 | var10 << 5) ^ var6[strLength]) & 255;
        }
        else {
          var6[strLength] = (char) (var6[strLength] ^ var8);
          var8 = ((var8 >>> 3 | var8 << 5) ^ var6[strLength]) & 255;
        }
      }

      ClientSessionService.stringTable[cacheIndex] = new String(var6).intern();
    }

    return ClientSessionService.stringTable[cacheIndex];
  }
}
