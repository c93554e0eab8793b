package com.intellij.ide.remote.proxy;

import com.intellij.common.result.StepResult;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.startup.ClientId2;
import com.intellij.ide.remote.RemoteFlags;
import com.intellij.ide.remote.proxy.UrlBuilder;
import com.intellij.ide.dialogs.AccessSettings;
import com.intellij.ide.remote.dialogs.DialogMode;
import com.intellij.ide.remote.dialogs.DialogUpdate;
import com.intellij.ide.dialogs.RemoteTaskRunner;
import com.intellij.ide.remote.events.EntryResult;
import com.intellij.ide.remote.FeedbackView;
import com.intellij.ide.remote.feedback.ProgressState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.platform.experiment.ab.temporary.ShowTrialSurveyOption;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/** @noinspection all*/
public class TrialSurveyPresenter extends ClientBase implements PanelHost {
  private static final Logger LOGGER;
  private final Executor executor;
  private final RemoteTaskRunner surveyContext;
  private final List<HandlerEntry> pendingItems;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the packed string table once when the class is loaded.
  static {
    String[] table = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char partLength = '\u001b';
    int offset = -1;
    decode:
    while (true) {
      int salt = 6;
      offset++;
      String part = packed.substring(offset, offset + partLength);
      int pass = -1;
      while (true) {
        int passCopy = pass;
        int passCopy2 = pass;
        char[] chars = part.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int saltCopy = salt;
        int keepGoing;
        if (charCount <= 1) {
          keepGoing = 0;
        } else {
          keepGoing = 1;
        }
        while (true) {
          if (keepGoing != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy2 = saltCopy;
            limit = limitCopy;
            if (limitCopy <= index) {
              String decodedPart = new String(buffer).intern();
              int limitCopy2 = limit;
              switch (passCopy) {
                case 0:
                  table[count++] = decodedPart;
                  if ((offset += partLength) < packedLength) {
                    partLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = table;
                  decodedStrings = new String[21];
                  LOGGER = Logger.getInstance(TrialSurveyPresenter.class);
                  break decode;
                default:
                  table[count++] = decodedPart;
                  if ((offset += partLength) < packedLength) {
                    partLength = packed.charAt(offset);
                    continue decode;
                  }
                  packed = "";
                  packedLength = "".length();
                  partLength = '\u0006';
                  offset = -1;
                  break;
              }
              salt = 112;
              offset++;
              part = packed.substring(offset, offset + partLength);
              pass = 0;
              break;
            }
            keepGoing = 0;
            continue;
          }
          int saltValue = saltCopy;
          char[] work = buffer;
          int position = index;
          while (true) {
            char[] target = work;
            int slot = position;
            int saltFactor = saltValue;
            char current = work[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 31;
                break;
              case 1:
                mask = 106;
                break;
              case 2:
                mask = 39;
                break;
              case 3:
                mask = 14;
                break;
              case 4:
                mask = 74;
                break;
              case 5:
                mask = 42;
                break;
              default:
                mask = 29;
                break;
            }
            target[slot] = (char) (current ^ (saltFactor ^ mask));
            index++;
            if (saltCopy != 0) {
              keepGoing = 1;
              break;
            }
            saltValue = saltCopy;
            work = buffer;
            position = saltCopy;
          }
        }
      }
    }
  }

  public TrialSurveyPresenter(@NotNull ClientId2 params, @NotNull AccessSettings panel, @NotNull FeedbackView scope,
                              @NotNull byte keyHigh, @NotNull CollabSession session, @NotNull List entries,
                              @NotNull Executor executor, int keyMid, int keyLow)
      throws IllegalAccessException {
    super(params, panel, ((long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40) ^ 0x7209b3f4e2bbL, scope,
        (DialogMode) ReflectionHelper.field(2507908074731323854L, ((long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40)).get(null));
    // The call key arrives split across the byte and the two trailing ints.
    long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
    long checkKey = key ^ 0x2a4dfa0c6f0dL;
    int checkKeyHigh = (int) (checkKey >>> 56);
    int checkKeyMid = (int) (checkKey << 8 >>> 32);
    int checkKeyLow = (int) (checkKey << 40 >>> 40);
    long listenKey = key ^ 0x56ce2044b7b5L;
    int listenKeyHigh = (int) (listenKey >>> 56);
    int listenKeyMid = (int) (listenKey << 8 >>> 32);
    int listenKeyLow = (int) (listenKey << 40 >>> 40);
    long handlerKey = key ^ 0x56ce2044b7b5L;
    int handlerKeyHigh = (int) (handlerKey >>> 56);
    int handlerKeyMid = (int) (handlerKey << 8 >>> 32);
    int handlerKeyLow = (int) (handlerKey << 40 >>> 40);
    long runnerKey = key ^ 0x69335a575014L;
    long setupKey = key ^ 0x111d66588741L;
    String[] flags = StringCache.get();
    if (params == null) {
      throwNullArgument(0);
    }
    if (panel == null) {
      throwNullArgument(1);
    }
    if (scope == null) {
      throwNullArgument(2);
    }
    if (session == null) {
      throwNullArgument(3);
    }
    if (entries == null) {
      throwNullArgument(4);
    }
    if (executor == null) {
      throwNullArgument(5);
    }
    try {
      this.executor = executor;
      Object[] checkArgs = ReflectionHelper.args((byte) checkKeyHigh, checkKeyMid, entries, checkKeyLow);
      Method checkMethod = ReflectionHelper.method(2507543435730845931L, key);
      try {
        checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pendingItems = new ArrayList<>();
      Object[] sessionListenerArgs = ReflectionHelper.args((byte) listenKeyHigh, listenKeyMid,
          ReflectionHelper.field(2507643698065529158L, key).get(null), listenKeyLow, (Consumer<HandlerEvent>) event -> {
            try {
              long lambdaKey = 272073550156L;
              long forwardKey = lambdaKey ^ 0x42ba103357f9L;
              Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-1503194288302747479L,
                  lambdaKey).get(null), (byte) (int) (forwardKey >>> 56), event, (int) (forwardKey << 8 >>> 32),
                  (int) (forwardKey << 40 >>> 40));
              Method forwardMethod = ReflectionHelper.method(-1504288540728815571L, lambdaKey);
              try {
                forwardMethod.invoke(session, forwardArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method sessionListenerMethod = ReflectionHelper.method(2439484510642707981L, key);
      try {
        sessionListenerMethod.invoke(this, sessionListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventListenerArgs = ReflectionHelper.args((byte) handlerKeyHigh, handlerKeyMid,
          ReflectionHelper.field(2507643698065529158L, key).get(null), handlerKeyLow, (Consumer<HandlerEvent>) event -> {
            try {
              long lambdaKey = 94222180689217L;
              long forwardKey = lambdaKey ^ 0x173487779bf4L;
              Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(2823406551892843684L,
                  lambdaKey).get(null), (byte) (int) (forwardKey >>> 56), event, (int) (forwardKey << 8 >>> 32),
                  (int) (forwardKey << 40 >>> 40));
              Method forwardMethod = ReflectionHelper.method(2602960072206635274L, lambdaKey);
              try {
                forwardMethod.invoke(this, forwardArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method eventListenerMethod = ReflectionHelper.method(2517878585003731051L, key);
      try {
        eventListenerMethod.invoke(session, eventListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object registry = ReflectionHelper.field(2509453609736086180L, key).get(this);
      Object[] sessionArgs = ReflectionHelper.args(session);
      Method registerSessionMethod = ReflectionHelper.method(2448243790666082627L, key);
      try {
        registerSessionMethod.invoke(registry, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object entryRegistry = ReflectionHelper.field(2509453609736086180L, key).get(this);
      Object[] entriesArgs = ReflectionHelper.args(entries);
      Method registerEntriesMethod = ReflectionHelper.method(2499758543415337776L, key);
      try {
        registerEntriesMethod.invoke(entryRegistry, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      surveyContext = new RemoteTaskRunner(runnerKey, scope, panel, params);
      Object[] setUpArgs = ReflectionHelper.args(setupKey, params);
      Method setUpMethod = ReflectionHelper.method(2509412341652485724L, key);
      try {
        setUpMethod.invoke(this, setUpArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(2446839103597745362L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(2445845998976168309L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(2445750892844419707L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          HandlerEntry entry = (HandlerEntry) next;
          try {
            Object[] progressListenerArgs = ReflectionHelper.args((byte) handlerKeyHigh, handlerKeyMid,
                ReflectionHelper.field(2520198291921738495L, key).get(null), handlerKeyLow,
                (Consumer<EntryProgress>) progress -> {
                  try {
                    long lambdaKey = 137784686231209L;
                    long forwardKey = lambdaKey ^ 0x3fd537ac801cL;
                    Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(4392016768956466421L,
                        lambdaKey).get(null), (byte) (int) (forwardKey >>> 56), progress, (int) (forwardKey << 8 >>> 32),
                        (int) (forwardKey << 40 >>> 40));
                    Method forwardMethod = ReflectionHelper.method(4609357822767778530L, lambdaKey);
                    try {
                      forwardMethod.invoke(this, forwardArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
            Method progressListenerMethod = ReflectionHelper.method(2517878585003731051L, key);
            try {
              progressListenerMethod.invoke(entry, progressListenerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] entryEventArgs = ReflectionHelper.args((byte) handlerKeyHigh, handlerKeyMid,
                ReflectionHelper.field(2507643698065529158L, key).get(null), handlerKeyLow,
                (Consumer<HandlerEvent>) event -> {
                  try {
                    long lambdaKey = 48028840279855L;
                    long forwardKey = lambdaKey ^ 0x692bdd1d019aL;
                    Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-4809634036202879286L,
                        lambdaKey).get(null), (byte) (int) (forwardKey >>> 56), event, (int) (forwardKey << 8 >>> 32),
                        (int) (forwardKey << 40 >>> 40));
                    Method forwardMethod = ReflectionHelper.method(-4723734523826910364L, lambdaKey);
                    try {
                      forwardMethod.invoke(this, forwardArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
            Method entryEventMethod = ReflectionHelper.method(2517878585003731051L, key);
            try {
              entryEventMethod.invoke(entry, entryEventArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resultListenerArgs = ReflectionHelper.args((byte) handlerKeyHigh, handlerKeyMid,
                ReflectionHelper.field(2518376929387283564L, key).get(null), handlerKeyLow,
                (Consumer<EntryResult>) result -> {
                  try {
                    long lambdaKey = 75860231773649L;
                    long forwardKey = lambdaKey ^ 0x67bdec16364L;
                    Object[] forwardArgs = ReflectionHelper.args(ReflectionHelper.field(-2341534450653202146L,
                        lambdaKey).get(null), (byte) (int) (forwardKey >>> 56), result, (int) (forwardKey << 8 >>> 32),
                        (int) (forwardKey << 40 >>> 40));
                    Method forwardMethod = ReflectionHelper.method(-2553678245709993574L, lambdaKey);
                    try {
                      forwardMethod.invoke(this, forwardArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
            Method resultListenerMethod = ReflectionHelper.method(2517878585003731051L, key);
            try {
              resultListenerMethod.invoke(entry, resultListenerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (keyMid < 0 || flags != null) {
              break;
            }
            if (flags == null) {
              continue;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
        }
        Object[] updateListenerArgs = ReflectionHelper.args((byte) listenKeyHigh, listenKeyMid,
            ReflectionHelper.field(2518556575403458763L, key).get(null), listenKeyLow,
            (Consumer<DialogUpdate>) update -> {
              try {
                long updateKey = 7125296014189L;
                long modeKey = updateKey ^ 0x25b27ed96193L;
                long notifyKey = updateKey ^ 0x44ffb4575dd8L;
                int notifyKeyHigh = (int) (notifyKey >>> 56);
                int notifyKeyMid = (int) (notifyKey << 8 >>> 32);
                int notifyKeyLow = (int) (notifyKey << 40 >>> 40);
                Object[] modeArgs = ReflectionHelper.args(ReflectionHelper.field(-2226651974139530581L,
                    updateKey).get(null), modeKey, (Supplier<DialogMode>) () -> {
                      try {
                        return (DialogMode) ReflectionHelper.field(1811521455479912992L,
                            92790430702413L).get(null);
                      } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                      }
                    });
                Method modeMethod = ReflectionHelper.method(-2216780039483090210L, updateKey);
                try {
                  modeMethod.invoke(update, modeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(-2216378002032229627L,
                    updateKey).get(null), (byte) notifyKeyHigh, update, notifyKeyMid, notifyKeyLow);
                Method notifyMethod = ReflectionHelper.method(-2216131864948696564L, updateKey);
                try {
                  notifyMethod.invoke(session, notifyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                entries.forEach((Consumer<HandlerEntry>) item -> {
                  try {
                    long itemKey = 7396605095057L;
                    long itemArgKey = itemKey ^ 0x443f60ef5224L;
                    Object[] itemArgs = ReflectionHelper.args(ReflectionHelper.field(-1242475404370309895L,
                        itemKey).get(null), (byte) (int) (itemArgKey >>> 56), update, (int) (itemArgKey << 8 >>> 32),
                        (int) (itemArgKey << 40 >>> 40));
                    Method itemMethod = ReflectionHelper.method(-1242229269414341136L, itemKey);
                    try {
                      itemMethod.invoke(item, itemArgs);
                      return;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
        Method updateListenerMethod = ReflectionHelper.method(2439484510642707981L, key);
        try {
          updateListenerMethod.invoke(this, updateListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        break;
      }
      try {
        if (keyMid > 0 && RemoteFlags.get() != null) {
          StringCache.set(new String[1]);
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void checkEntries(byte keyHigh, int keyMid, List entries, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      String[] flags = StringCache.get();
      boolean result;
      checked: {
        notEmpty: {
          IllegalArgumentException failure;
          try {
            Object[] isEmptyArgs = ReflectionHelper.noArgs();
            Method isEmptyMethod = ReflectionHelper.method(5691637360063749122L, key);
            try {
              result = (Boolean) isEmptyMethod.invoke(entries, isEmptyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags != null) {
              break checked;
            }
            if (!result) {
              break notEmpty;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            throw new IllegalArgumentException(decodeString(1242281460 - 2504, 1242281460 - 8853, (int) key));
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        result = ContainerUtil.exists(entries, entry -> isStatusItem((HandlerEntry) entry));
      }
      try {
        if (!result) {
          throw new IllegalStateException(decodeString(1242281460 - 2503, 1242281460 - 12034, (int) key));
        }
        return;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void setUpEntries(long key, ClientId2 params) {
    try {
      long handlerKey = key ^ 0x6276858bcf26L;
      long showKey = key ^ 0x37cd614b1957L;
      int showKeyHigh = (int) (showKey >>> 56);
      int showKeyMid = (int) (showKey << 8 >>> 32);
      int showKeyLow = (int) (showKey << 40 >>> 40);
      Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-6514886165653802749L,
          key).get(null), ReflectionHelper.field(-6515631460175503761L, key).get(null),
          (Function<HandlerEntry, Runnable>) entry -> {
            long spareKey = 90979863704605L;
            try {
              if (entry instanceof CollabSession) {
                return null;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            return () -> {
              try {
                long runKey = 63022765068184L;
                long runArgKey = runKey ^ 0x7bd4e96df12dL;
                Object[] runArgs = ReflectionHelper.args(ReflectionHelper.field(5614193975214208533L,
                    runKey).get(null), (byte) (int) (runArgKey >>> 56),
                    (HandlerEntry) ContainerUtil.find((List) ReflectionHelper.field(5613741092019785119L,
                    runKey).get(this), item -> isCollabSessionEntry((HandlerEntry) item)), (int) (runArgKey << 8 >>> 32),
                    (int) (runArgKey << 40 >>> 40));
                Method runMethod = ReflectionHelper.method(5676504229317753811L, runKey);
                try {
                  runMethod.invoke(this, runArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            };
          }, handlerKey);
      Method handlerMethod = ReflectionHelper.method(-6516250520095288003L, key);
      try {
        handlerMethod.invoke(this, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clientArgs = ReflectionHelper.args(ReflectionHelper.field(-6520774337281248040L,
          key).get(null), (byte) showKeyHigh, params, showKeyMid, showKeyLow);
      Method clientMethod = ReflectionHelper.method(-6432069780909698135L, key);
      try {
        clientMethod.invoke(this, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sessionArgs = ReflectionHelper.args(ReflectionHelper.field(-6515631460175503761L,
          key).get(null), (byte) showKeyHigh,
          (HandlerEntry) ContainerUtil.find((List) ReflectionHelper.field(-6516057894692280859L, key)
          .get(this), entry -> isCollabSession((HandlerEntry) entry)), showKeyMid, showKeyLow);
      Method sessionMethod = ReflectionHelper.method(-6432069780909698135L, key);
      try {
        sessionMethod.invoke(this, sessionArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static List createActions(@NotNull byte keyHigh, @NotNull PanelHost host, List entries, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long textKey = key ^ 0x77bd5711bd60L;
      long actionKey = key ^ 0x5644fead5954L;
      int actionKeyHigh = (int) (actionKey >>> 56);
      int actionKeyMid = (int) (actionKey << 8 >>> 32);
      int actionKeyLow = (int) (actionKey << 40 >>> 40);
      String[] flags = StringCache.get();
      try {
        if (host == null) {
          Object[] nullArgs = ReflectionHelper.args(6);
          Method nullMethod = ReflectionHelper.method(-4922450759883909539L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      ArrayList actions = new ArrayList<>();
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-5149665947596812882L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-5148389720880617463L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object current = null;
        int finished;
        if (hasNext) {
          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-5148370481048612089L, key);
          try {
            current = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            current = actions;
            if (keyMid >= 0) {
              return (List) current;
            }
            finished = 0;
            continue;
          }
          HandlerEntry entry = (HandlerEntry) current;
          IllegalArgumentException outerError;
          IllegalArgumentException outerRethrown;
          failed: {
            boolean matches;
            String[] flagsCopy;
            surveySection: {
              surveyChecked: {
                startHandled: {
                  IllegalArgumentException startError;
                  try {
                    matches = entry instanceof StartEntry;
                    flagsCopy = flags;
                    if (keyMid <= 0) {
                      break surveySection;
                    }
                    if (flagsCopy != null) {
                      break surveyChecked;
                    }
                    if (!matches) {
                      break startHandled;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                      startError = rethrown;
                      throw passThrough(startError);
                    }
                  }
                  try {
                    Object[] textArgs = ReflectionHelper.args(textKey,
                        decodeString(166458900 + 25675, -166458900 - 23478, (int) key), new Object[0]);
                    Method textMethod = ReflectionHelper.method(-5150390741207015462L, key);
                    Object text;
                    try {
                      text = textMethod.invoke(null, textArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    byte actionKeyByte = (byte) actionKeyHigh;
                    Object[] hostArgs = ReflectionHelper.args(host);
                    Method hostCheckMethod = ReflectionHelper.method(-4922519738003267426L, key);
                    try {
                      hostCheckMethod.invoke(null, hostArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] actionArgs = ReflectionHelper.args(actionKeyByte, text, actionKeyMid,
                        (Supplier<CompletionStage>) () -> host.openStartEntry(), actionKeyLow);
                    Method actionMethod = ReflectionHelper.method(-4922975358928494133L, key);
                    Object action;
                    try {
                      action = actionMethod.invoke(null, actionArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] addArgs = ReflectionHelper.args(action);
                    Method addMethod = ReflectionHelper.method(-5150510590189457345L, key);
                    try {
                      addMethod.invoke(actions, addArgs);
                      break startHandled;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalArgumentException caught) {
                    startError = caught;
                  }
                  throw passThrough(startError);
                }
                matches = entry instanceof SurveyEntry;
              }
              try {
                flagsCopy = flags;
              } catch (IllegalArgumentException caught) {
                outerError = caught;
                break failed;
              }
            }
            IllegalArgumentException statusError;
            IllegalArgumentException statusRethrown;
            statusFailed: {
              statusSection: {
                statusChecked: {
                  surveyHandled: {
                    try {
                      if (keyHigh < 0) {
                        break statusSection;
                      }
                      if (flagsCopy != null) {
                        break statusChecked;
                      }
                      if (!matches) {
                        break surveyHandled;
                      }
                    } catch (IllegalArgumentException caught) {
                      outerError = caught;
                      break failed;
                    }
                    try {
                      Object[] textArgs = ReflectionHelper.args(textKey,
                          decodeString(166458900 + 25674, -166458900 - 20535, (int) key), new Object[0]);
                      Method textMethod = ReflectionHelper.method(-5150390741207015462L,
                          key);
                      Object text;
                      try {
                        text = textMethod.invoke(null, textArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] descriptionArgs = ReflectionHelper.args(textKey,
                          decodeString(166458900 + 25669, 166458900 + 15835, (int) key), new Object[0]);
                      Method descriptionMethod = ReflectionHelper.method(-5150390741207015462L,
                          key);
                      Object description;
                      try {
                        description = descriptionMethod.invoke(null, descriptionArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] hostArgs = ReflectionHelper.args(host);
                      Method hostCheckMethod = ReflectionHelper.method(-4922519738003267426L,
                          key);
                      try {
                        hostCheckMethod.invoke(null, hostArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] actionArgs = ReflectionHelper.args(text, description,
                          (Supplier<CompletionStage>) () -> host.openSurvey());
                      Method actionMethod = ReflectionHelper.method(-4922901388251769885L,
                          key);
                      Object action;
                      try {
                        action = actionMethod.invoke(null, actionArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] addArgs = ReflectionHelper.args(action);
                      Method addMethod = ReflectionHelper.method(-5150510590189457345L,
                          key);
                      try {
                        addMethod.invoke(actions, addArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (IllegalArgumentException caught) {
                      outerRethrown = caught;
                      throw passThrough(outerRethrown);
                    }
                  }
                  matches = entry instanceof StatusEntry;
                }
                try {
                  flagsCopy = flags;
                } catch (IllegalArgumentException caught) {
                  statusError = caught;
                  break statusFailed;
                }
              }
              statusHandled: {
                try {
                  try {
                    if (flagsCopy != null || !matches) {
                      break statusHandled;
                    }
                  } catch (IllegalArgumentException caught) {
                    statusError = caught;
                    break statusFailed;
                  }
                  Object[] textArgs = ReflectionHelper.args(textKey,
                      decodeString(166458900 + 25668, -166458900 - 19905, (int) key), new Object[0]);
                  Method textMethod = ReflectionHelper.method(-5150390741207015462L, key);
                  Object text;
                  try {
                    text = textMethod.invoke(null, textArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  byte actionKeyByte = (byte) actionKeyHigh;
                  Object[] hostArgs = ReflectionHelper.args(host);
                  Method hostCheckMethod = ReflectionHelper.method(-4922519738003267426L, key);
                  try {
                    hostCheckMethod.invoke(null, hostArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] actionArgs = ReflectionHelper.args(actionKeyByte, text, actionKeyMid,
                      (Supplier<CompletionStage>) () -> host.openStatusEntry(), actionKeyLow);
                  Method actionMethod = ReflectionHelper.method(-4922975358928494133L, key);
                  Object action;
                  try {
                    action = actionMethod.invoke(null, actionArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] addArgs = ReflectionHelper.args(action);
                  Method addMethod = ReflectionHelper.method(-5150510590189457345L, key);
                  try {
                    ((Boolean) addMethod.invoke(actions, addArgs)).booleanValue();
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (IllegalArgumentException caught) {
                  statusRethrown = caught;
                  throw passThrough(statusRethrown);
                }
              }
              if (flags != null) {
                finished = 1;
                continue;
              }
              break;
            }
            try {
              throw passThrough(statusError);
            } catch (IllegalArgumentException caught) {
              statusRethrown = caught;
            }
            throw passThrough(statusRethrown);
          }
          try {
            throw passThrough(outerError);
          } catch (IllegalArgumentException caught) {
            outerRethrown = caught;
          }
          throw passThrough(outerRethrown);
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> openStatusEntry() {
    try {
      long key = 73814818833661L;
      long showKey = key ^ 0x1a712e5fa48L;
      int showKeyHigh = (int) (showKey >>> 56);
      int showKeyMid = (int) (showKey << 8 >>> 32);
      int showKeyLow = (int) (showKey << 40 >>> 40);
      long progressKey = key ^ 0x1988260d9dd5L;
      long stateKey = key ^ 0x6db173c95a2fL;
      long finishKey = key ^ 0x377d1e97000eL;
      String[] flags = StringCache.get();
      StatusEntry statusEntry = (StatusEntry) ContainerUtil.find((List) ReflectionHelper.field(5083853369333925626L, key).get(this),
          entry -> isStatusEntry((HandlerEntry) entry));
      Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(5083690825927359856L,
          key).get(null), (byte) showKeyHigh, statusEntry, showKeyMid, showKeyLow);
      Method showMethod = ReflectionHelper.method(5018000604366418102L, key);
      String[] flagsCopy;
      try {
        showMethod.invoke(this, showArgs);
        flagsCopy = flags;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      done: {
        StatusEntry target;
        finish: {
          IllegalArgumentException failure;
          try {
            target = statusEntry;
            if (flagsCopy != null) {
              break finish;
            }
            Object[] progressArgs = ReflectionHelper.args(ReflectionHelper.field(5086048697770381593L,
                key).get(null), progressKey);
            Method progressMethod = ReflectionHelper.method(5094313966623121462L, key);
            StatusEntry receiver = target;
            Object progressValue;
            try {
              progressValue = progressMethod.invoke(receiver, progressArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            EntryProgress progress = (EntryProgress) progressValue;
            Object[] stateArgs = ReflectionHelper.args(stateKey);
            Method stateMethod = ReflectionHelper.method(5090834743918944765L, key);
            Object state;
            try {
              state = (Object) stateMethod.invoke(progress, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (state != (ProgressState) ReflectionHelper.field(5021545165446696532L, key)
                .get(null)) {
              break done;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            target = statusEntry;
            break finish;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
          throw passThrough(failure);
        }
        Object[] finishArgs = ReflectionHelper.args(finishKey);
        Method finishMethod = ReflectionHelper.method(5083639294646173617L, key);
        StatusEntry receiver = target;
        try {
          finishMethod.invoke(receiver, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] completedArgs = ReflectionHelper.args(null);
      Method completedMethod = ReflectionHelper.method(5100178456173685288L, key);
      try {
        return (CompletableFuture) completedMethod.invoke(null, completedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> openStartEntry() {
    try {
      long key = 41919584656545L;
      long messageKey = key ^ 0x68e188f1d81eL;
      long noticeKey = key ^ 0x4fab9ea61812L;
      int noticeKeyHigh = (int) (noticeKey >>> 56);
      int noticeKeyMid = (int) (noticeKey << 8 >>> 32);
      int noticeKeyLow = (int) (noticeKey << 40 >>> 40);
      long showKey = key ^ 0x64a561186214L;
      int showKeyHigh = (int) (showKey >>> 56);
      int showKeyMid = (int) (showKey << 8 >>> 32);
      int showKeyLow = (int) (showKey << 40 >>> 40);
      String[] flags = StringCache.get();
      HandlerEntry startEntry = (HandlerEntry) ContainerUtil.find((List) ReflectionHelper.field(-2391098357894357338L, key).get(this),
          entry -> isStartEntry((HandlerEntry) entry));
      String[] flagsCopy = flags;
      shown: {
        found: {
          try {
            if (flagsCopy != null) {
              break shown;
            }
            if (startEntry != null) {
              break found;
            }
          } catch (IllegalArgumentException e) {
            throw passThrough(e);
          }
          Object[] messageArgs = ReflectionHelper.args(messageKey,
              decodeString(-703845900 - -5425, -703845900 - 6088, (int) key), new Object[0]);
          Method messageMethod = ReflectionHelper.method(-2452142151786202460L, key);
          String message;
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String errorText = message;
          Object[] noticeArgs = ReflectionHelper.args((byte) noticeKeyHigh,
              ReflectionHelper.field(-2395400841085900966L, key).get(null), noticeKeyMid, errorText, noticeKeyLow,
              new NoticeAction[0]);
          Method noticeMethod = ReflectionHelper.method(-2395751731430580940L, key);
          try {
            noticeMethod.invoke(this, noticeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] failedArgs = ReflectionHelper.args(new IllegalArgumentException(errorText));
          Method failedMethod = ReflectionHelper.method(-2390504252650977571L, key);
          try {
            return (CompletableFuture) failedMethod.invoke(null, failedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(-2391269714103737044L,
            key).get(null), (byte) showKeyHigh, startEntry, showKeyMid, showKeyLow);
        Method showMethod = ReflectionHelper.method(-2449991230385739542L, key);
        try {
          showMethod.invoke(this, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] completedArgs = ReflectionHelper.args(null);
      Method completedMethod = ReflectionHelper.method(-2406298468513959308L, key);
      try {
        return (CompletableFuture) completedMethod.invoke(null, completedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public CompletionStage<Void> openSurvey() {
    try {
      long key = 104488882710891L;
      long modeKey = key ^ 0x14f02e399bccL;
      long showKey = key ^ 0x1d8d7e5717deL;
      int showKeyHigh = (int) (showKey >>> 56);
      int showKeyMid = (int) (showKey << 8 >>> 32);
      int showKeyLow = (int) (showKey << 40 >>> 40);
      long progressKey = key ^ 0x5a24abf7043L;
      long stateKey = key ^ 0x719b1f7bb7b9L;
      long startKey = key ^ 0x43e3b18bbbf7L;
      int startKeyHigh = (int) (startKey >>> 56);
      int startKeyMid = (int) (startKey << 8 >>> 32);
      int startKeyLow = (int) (startKey << 40 >>> 40);
      long loadKey = key ^ 0x509f9921655aL;
      String[] flags = StringCache.get();
      Object state;
      checked: {
        fromProgress: {
          IllegalArgumentException failure;
          try {
            if (!ShowTrialSurveyOption.isTrialSurveyEnabled()) {
              break fromProgress;
            }
            Object[] modeArgs = ReflectionHelper.args(modeKey);
            Method modeMethod = ReflectionHelper.method(-6117821750366676821L, key);
            try {
              state = (DialogMode) modeMethod.invoke(this, modeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flags != null) {
              break checked;
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw passThrough(caught);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw passThrough(failure);
            }
          }
          try {
            if (state != (DialogMode) ReflectionHelper.field(-6123248123168602106L, key)
                .get(null)) {
              break fromProgress;
            }
          } catch (IllegalArgumentException caught) {
            failure = caught;
            throw passThrough(failure);
          }
          SurveyEntry surveyEntry = (SurveyEntry) ContainerUtil.find((List) ReflectionHelper.field(-6117183938132661396L, key)
              .get(this), entry -> isSurveyEntry((HandlerEntry) entry));
          Object[] showArgs = ReflectionHelper.args(ReflectionHelper.field(-6117302311825108762L,
              key).get(null), (byte) showKeyHigh, surveyEntry, showKeyMid, showKeyLow);
          Method showMethod = ReflectionHelper.method(-6325982026662519520L, key);
          try {
            showMethod.invoke(this, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] completedArgs = ReflectionHelper.args(null);
          Method completedMethod = ReflectionHelper.method(-6101984544772601922L, key);
          try {
            return (CompletableFuture) completedMethod.invoke(null, completedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] progressArgs = ReflectionHelper.args(ReflectionHelper.field(-6123951572821738353L,
            key).get(null), progressKey);
        Method progressMethod = ReflectionHelper.method(-6275328501147704995L, key);
        Object progressValue;
        try {
          progressValue = progressMethod.invoke(this, progressArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        EntryProgress progress = (EntryProgress) progressValue;
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method stateMethod = ReflectionHelper.method(-6111284568903152533L, key);
        try {
          state = (Object) stateMethod.invoke(progress, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean completed;
      try {
        completed = state == (ProgressState) ReflectionHelper.field(-6330371593005095998L, key)
            .get(null);
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      CompletableFuture future;
      loaded: {
        TrialSurveyPresenter owner;
        loadFallback: {
          pending: {
            IllegalArgumentException failure;
            try {
              owner = this;
              if (flags != null) {
                break loadFallback;
              }
              Object marker = ReflectionHelper.field(-6110907905579543753L, key).get(null);
              Object[] loadingArgs = ReflectionHelper.noArgs();
              Method loadingMethod = ReflectionHelper.method(-6122334716720410196L, key);
              Object loading;
              try {
                loading = loadingMethod.invoke(null, loadingArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] showArgs = ReflectionHelper.args(marker, (byte) showKeyHigh, loading, showKeyMid, showKeyLow);
              Method showMethod = ReflectionHelper.method(-6325982026662519520L, key);
              TrialSurveyPresenter receiver = owner;
              try {
                showMethod.invoke(receiver, showArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!completed) {
                break pending;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalArgumentException rethrown) {
                failure = rethrown;
                throw passThrough(failure);
              }
            }
            try {
              Object source = ReflectionHelper.field(-6117578648465314741L, key).get(this);
              Object[] startValueArgs = ReflectionHelper.noArgs();
              Method startValueMethod = ReflectionHelper.method(-6274990161265902012L, key);
              Object startValue;
              try {
                startValue = startValueMethod.invoke(null, startValueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] startArgs = ReflectionHelper.args((byte) startKeyHigh, startKeyMid, startKeyLow, startValue);
              Method startMethod = ReflectionHelper.method(-6117663198667756612L, key);
              try {
                future = (CompletableFuture) startMethod.invoke(source, startArgs);
                break loaded;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              failure = caught;
            }
            throw passThrough(failure);
          }
          owner = this;
        }
        Object source = ReflectionHelper.field(-6117578648465314741L, key).get(owner);
        Object[] loadArgs = ReflectionHelper.args(loadKey);
        Method loadMethod = ReflectionHelper.method(-6118029005324588058L, key);
        try {
          future = (CompletableFuture) loadMethod.invoke(source, loadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CompletableFuture resultFuture = future;
      Object[] handleArgs = ReflectionHelper.args((BiFunction<StepResult, Throwable, Void>) (result, error) -> {
        try {
          long callbackKey = 26566240365266L;
          long outcomeKey = callbackKey ^ 0x603defebf55cL;
          long reportKey = callbackKey ^ 0x5aac27ba5467L;
          int reportKeyHigh = (int) (reportKey >>> 56);
          int reportKeyMid = (int) (reportKey << 8 >>> 32);
          int reportKeyLow = (int) (reportKey << 40 >>> 40);
          long clearKey = callbackKey ^ 0x19e5b75b1d99L;
          long errorKey = callbackKey ^ 0x10bf07f2d671L;
          String[] callbackFlags = StringCache.get();
          reportError: {
            IllegalArgumentException callbackError;
            clearResult: {
              IllegalArgumentException pendingError;
              IllegalArgumentException rethrownError;
              failed: {
                try {
                  if (callbackFlags != null) {
                    break reportError;
                  }
                  if (error != null) {
                    break clearResult;
                  }
                } catch (IllegalArgumentException caught) {
                  try {
                    throw passThrough(caught);
                  } catch (IllegalArgumentException rethrown) {
                    pendingError = rethrown;
                    break failed;
                  }
                }
                EntryResult outcome;
                outcomeChosen: {
                  notCompleted: {
                    try {
                      try {
                        if (!completed) {
                          break notCompleted;
                        }
                      } catch (IllegalArgumentException caught) {
                        pendingError = caught;
                        break failed;
                      }
                      outcome = (EntryResult) ReflectionHelper.field(-1678636953607156364L,
                          callbackKey).get(null);
                      break outcomeChosen;
                    } catch (IllegalArgumentException caught) {
                      rethrownError = caught;
                      throw passThrough(rethrownError);
                    }
                  }
                  outcome = (EntryResult) ReflectionHelper.field(-1683876357672036676L,
                      callbackKey).get(null);
                }
                try {
                  Object[] outcomeArgs = ReflectionHelper.args(outcome, outcomeKey);
                  Method outcomeMethod = ReflectionHelper.method(-1678015077417244600L, callbackKey);
                  try {
                    outcomeMethod.invoke(this, outcomeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object reportTarget = ReflectionHelper.field(-1690830620510170994L, callbackKey).get(null);
                  Object[] convertArgs = ReflectionHelper.args(result);
                  Method convertMethod = ReflectionHelper.method(-1689375368633424561L, callbackKey);
                  Object converted;
                  try {
                    converted = convertMethod.invoke(null, convertArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] reportArgs = ReflectionHelper.args(reportTarget, (byte) reportKeyHigh, converted, reportKeyMid, reportKeyLow);
                  Method reportMethod = ReflectionHelper.method(-1473556697574596967L, callbackKey);
                  try {
                    reportMethod.invoke(this, reportArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] clearArgs = ReflectionHelper.args(ReflectionHelper.field(-1679018400501395159L,
                      callbackKey).get(null), clearKey, null);
                  Method clearMethod = ReflectionHelper.method(-1677911076975072975L, callbackKey);
                  try {
                    clearMethod.invoke(this, clearArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (callbackFlags != null) {
                    break clearResult;
                  }
                  return null;
                } catch (IllegalArgumentException caught) {
                  callbackError = caught;
                  throw passThrough(callbackError);
                }
              }
              try {
                throw passThrough(pendingError);
              } catch (IllegalArgumentException caught) {
                rethrownError = caught;
              }
              throw passThrough(rethrownError);
            }
            try {
              Object reportTarget = ReflectionHelper.field(-1690830620510170994L, callbackKey).get(null);
              Object[] convertArgs = ReflectionHelper.args(null);
              Method convertMethod = ReflectionHelper.method(-1689375368633424561L, callbackKey);
              Object converted;
              try {
                converted = convertMethod.invoke(null, convertArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] reportArgs = ReflectionHelper.args(reportTarget, (byte) reportKeyHigh, converted, reportKeyMid, reportKeyLow);
              Method reportMethod = ReflectionHelper.method(-1473556697574596967L, callbackKey);
              try {
                reportMethod.invoke(this, reportArgs);
                break reportError;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (IllegalArgumentException caught) {
              callbackError = caught;
            }
            throw passThrough(callbackError);
          }
          Object errorTarget = ReflectionHelper.field(-1679018400501395159L, callbackKey).get(null);
          Object[] describeArgs = ReflectionHelper.args(error, errorKey);
          Method describeMethod = ReflectionHelper.method(-1677987301687041614L, callbackKey);
          Object described;
          try {
            described = describeMethod.invoke(null, describeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] errorArgs = ReflectionHelper.args(errorTarget, (byte) reportKeyHigh, described, reportKeyMid, reportKeyLow);
          Method errorMethod = ReflectionHelper.method(-1473556697574596967L, callbackKey);
          try {
            errorMethod.invoke(this, errorArgs);
            return null;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionHelper.field(-6118106864095208983L, key).get(this));
      Method handleMethod = ReflectionHelper.method(-6122259157814775833L, key);
      try {
        return (CompletableFuture) handleMethod.invoke(resultFuture, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static PanelAction createAction(byte keyHigh, String text, int keyMid, Supplier supplier, int keyLow) {
    try {
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      try {
        Object[] actionArgs = ReflectionHelper.args(text, text, supplier);
        Method actionMethod = ReflectionHelper.method(-2091357969423496521L, key);
        PanelAction action;
        try {
          action = (PanelAction) actionMethod.invoke(null, actionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (keyMid >= 0 && action == null) {
          Object[] nullArgs = ReflectionHelper.args(7);
          Method nullMethod = ReflectionHelper.method(-2090893597960712439L, key);
          try {
            nullMethod.invoke(null, nullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return action;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static PanelAction newAction(String text, String description, Supplier<CompletionStage<Void>> supplier) {
    return new SupplierPanelAction(supplier, text, description);
  }

  @Override
  public void openInBrowser(long key) {
    try {
      long factoryKey = key ^ 0xf577bc4bf93L;
      long builderKey = key ^ 0x1400b5b6916eL;
      long clientKey = key ^ 0x5b24d7eea547L;
      long urlKey = key ^ 0x549f53ba8d54L;
      Object[] factoryArgs = ReflectionHelper.args(factoryKey);
      Method factoryMethod = ReflectionHelper.method(9008731707492209271L, key);
      Object factory;
      try {
        factory = factoryMethod.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectionHelper.args(builderKey);
      Method builderMethod = ReflectionHelper.method(9008763994743182384L, key);
      UrlBuilder builder;
      try {
        builder = (UrlBuilder) builderMethod.invoke(factory, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      UrlBuilder urlBuilder = builder;
      Object[] clientArgs = ReflectionHelper.args(ReflectionHelper.field(9082910042458681173L,
          key).get(null), clientKey);
      Method clientMethod = ReflectionHelper.method(9074141368471073881L, key);
      Object client;
      try {
        client = clientMethod.invoke(this, clientArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionHelper.args((ClientId2) client, false, urlKey);
      Method urlMethod = ReflectionHelper.method(9008821321147945808L, key);
      String url;
      try {
        url = (String) urlMethod.invoke(urlBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isSurveyEntry(HandlerEntry entry) {
    return entry instanceof SurveyEntry;
  }

  private static boolean isStartEntry(HandlerEntry entry) {
    return entry instanceof StartEntry;
  }

  private static boolean isStatusEntry(HandlerEntry entry) {
    return entry instanceof StatusEntry;
  }

  private static boolean isCollabSession(HandlerEntry entry) {
    return entry instanceof CollabSession;
  }

  private static boolean isCollabSessionEntry(HandlerEntry entry) {
    return entry instanceof CollabSession;
  }

  private static boolean isStatusItem(HandlerEntry entry) {
    return entry instanceof StatusEntry;
  }

  // Builds and throws the exception for a null argument or a null result (index 7).
  private static void throwNullArgument(int index) {
    long key = 22190683547588L;
    String[] flags = StringCache.get();
    String format;
    formatChosen: {
      try {
        switch (index) {
          case 7:
            break;
          default:
            format = decodeString(1412410320 + (char) -10127, -1412541390 - -(char) -16833, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      format = decodeString(1412410320 + (char) -10114, 1412410320 + (char) -6632, (int) key);
    }
    int size;
    sizeChosen: {
      IllegalArgumentException failure;
      try {
        size = index;
        if (flags != null) {
          break sizeChosen;
        }
        switch (size) {
          case 7:
            size = 2;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        size = 3;
        break sizeChosen;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }
    Object[] formatArgs;
    firstArgSet: {
      IllegalArgumentException error7;
      case7: {
        IllegalArgumentException error6;
        case6Failed: {
          case6: {
            IllegalArgumentException error5;
            case5Failed: {
              case5: {
                IllegalArgumentException error4;
                case4Failed: {
                  case4: {
                    IllegalArgumentException error3;
                    case3Failed: {
                      case3: {
                        IllegalArgumentException error2;
                        case2Failed: {
                          case2: {
                            IllegalArgumentException error1;
                            case1Failed: {
                              case1: {
                                IllegalArgumentException error0;
                                case0Failed: {
                                  try {
                                    formatArgs = new Object[size];
                                    if (flags != null) {
                                      break firstArgSet;
                                    }
                                    switch (index) {
                                      case 1:
                                        break case1;
                                      case 2:
                                        break case2;
                                      case 3:
                                        break case3;
                                      case 4:
                                        break case4;
                                      case 5:
                                        break case5;
                                      case 6:
                                        break case6;
                                      case 7:
                                        break case7;
                                      default:
                                        break;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    try {
                                      throw passThrough(caught);
                                    } catch (IllegalArgumentException rethrown) {
                                      error0 = rethrown;
                                      break case0Failed;
                                    }
                                  }
                                  try {
                                    try {
                                      formatArgs[0] = decodeString(1412410320 + (char) -10113,
                                          -1412541390 - -(char) -21017, (int) key);
                                      if (flags != null) {
                                        break case1;
                                      }
                                      break firstArgSet;
                                    } catch (IllegalArgumentException caught) {
                                      error0 = caught;
                                    }
                                  } catch (IllegalArgumentException caught) {
                                    error1 = caught;
                                    break case1Failed;
                                  }
                                }
                                try {
                                  throw passThrough(error0);
                                } catch (IllegalArgumentException caught) {
                                  error1 = caught;
                                  break case1Failed;
                                }
                              }
                              try {
                                try {
                                  formatArgs[0] = decodeString(1412410320 + (char) -10116,
                                      -1412541390 - -(char) -5398, (int) key);
                                  if (flags != null) {
                                    break case2;
                                  }
                                  break firstArgSet;
                                } catch (IllegalArgumentException caught) {
                                  error1 = caught;
                                }
                              } catch (IllegalArgumentException caught) {
                                error2 = caught;
                                break case2Failed;
                              }
                            }
                            try {
                              throw passThrough(error1);
                            } catch (IllegalArgumentException caught) {
                              error2 = caught;
                              break case2Failed;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decodeString(1412410320 + (char) -10115,
                                  -1412541390 - -(char) -18643, (int) key);
                              if (flags != null) {
                                break case3;
                              }
                              break firstArgSet;
                            } catch (IllegalArgumentException caught) {
                              error2 = caught;
                            }
                          } catch (IllegalArgumentException caught) {
                            error3 = caught;
                            break case3Failed;
                          }
                        }
                        try {
                          throw passThrough(error2);
                        } catch (IllegalArgumentException caught) {
                          error3 = caught;
                          break case3Failed;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decodeString(1412410320 + (char) -10118, -1412410320 + -(char) -11184,
                              (int) key);
                          if (flags != null) {
                            break case4;
                          }
                          break firstArgSet;
                        } catch (IllegalArgumentException caught) {
                          error3 = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        error4 = caught;
                        break case4Failed;
                      }
                    }
                    try {
                      throw passThrough(error3);
                    } catch (IllegalArgumentException caught) {
                      error4 = caught;
                      break case4Failed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decodeString(1412410320 + (char) -10117, -1412541390 - -(char) -17120,
                          (int) key);
                      if (flags != null) {
                        break case5;
                      }
                      break firstArgSet;
                    } catch (IllegalArgumentException caught) {
                      error4 = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    error5 = caught;
                    break case5Failed;
                  }
                }
                try {
                  throw passThrough(error4);
                } catch (IllegalArgumentException caught) {
                  error5 = caught;
                  break case5Failed;
                }
              }
              try {
                try {
                  formatArgs[0] = decodeString(1412410320 + (char) -10120, 1412541390 - (char) -17619, (int) key);
                  if (flags != null) {
                    break case6;
                  }
                  break firstArgSet;
                } catch (IllegalArgumentException caught) {
                  error5 = caught;
                }
              } catch (IllegalArgumentException caught) {
                error6 = caught;
                break case6Failed;
              }
            }
            try {
              throw passThrough(error5);
            } catch (IllegalArgumentException caught) {
              error6 = caught;
              break case6Failed;
            }
          }
          try {
            try {
              formatArgs[0] = decodeString(1412410320 + (char) -10119, 1412541390 - (char) -10221, (int) key);
              if (flags != null) {
                break case7;
              }
              break firstArgSet;
            } catch (IllegalArgumentException caught) {
              error6 = caught;
            }
          } catch (IllegalArgumentException caught) {
            error7 = caught;
            throw passThrough(error7);
          }
        }
        try {
          throw passThrough(error6);
        } catch (IllegalArgumentException caught) {
          error7 = caught;
          throw passThrough(error7);
        }
      }
      try {
        formatArgs[0] = decodeString(1412410320 + (char) -10106, 1412541390 - (char) -15251, (int) key);
        break firstArgSet;
      } catch (IllegalArgumentException caught) {
        error7 = caught;
      }
      throw passThrough(error7);
    }
    secondArgSet: {
      IllegalArgumentException failure;
      try {
        switch (index) {
          case 7:
            break;
          default:
            formatArgs[1] = decodeString(1412410320 + (char) -10105, 1412410320 + (char) -3389, (int) key);
            if (flags != null) {
              break;
            }
            break secondArgSet;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw passThrough(failure);
        }
      }
      try {
        formatArgs[1] = decodeString(1412410320 + (char) -10108, -1412541390 - -(char) -15797, (int) key);
        break secondArgSet;
      } catch (IllegalArgumentException caught) {
        failure = caught;
      }
      throw passThrough(failure);
    }
    thirdArgSet: {
      IllegalArgumentException failure;
      IllegalArgumentException rethrownFailure;
      thirdArgFailed: {
        try {
          switch (index) {
            case 6:
              break;
            case 7:
              break thirdArgSet;
            default:
              formatArgs[2] = decodeString(1412410320 + (char) -10107, -1412541390 - -(char) -8460, (int) key);
              if (flags != null) {
                break;
              }
              break thirdArgSet;
          }
        } catch (IllegalArgumentException caught) {
          try {
            throw passThrough(caught);
          } catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            break thirdArgFailed;
          }
        }
        try {
          try {
            formatArgs[2] = decodeString(1412410320 + (char) -10110, 1412541390 - (char) -452, (int) key);
            break thirdArgSet;
          } catch (IllegalArgumentException caught) {
            failure = caught;
          }
        } catch (IllegalArgumentException caught) {
          rethrownFailure = caught;
          throw passThrough(rethrownFailure);
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalArgumentException caught) {
        rethrownFailure = caught;
      }
      throw passThrough(rethrownFailure);
    }
    RuntimeException exception;
    exceptionChosen: {
      String message;
      try {
        message = String.format(format, formatArgs);
        switch (index) {
          case 7:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break exceptionChosen;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      exception = new IllegalStateException(message);
    }
    throw exception;
  }

  // Returns the given exception unchanged.
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes the string at the index derived from the arguments and caches it.
  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0xffffe382) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0:
          seed = 165;
          break;
        case 1:
          seed = 203;
          break;
        case 2:
          seed = 98;
          break;
        case 3:
          seed = 67;
          break;
        case 4:
          seed = 189;
          break;
        case 5:
          seed = 91;
          break;
        case 6:
          seed = 170;
          break;
        case 7:
          seed = 20;
          break;
        case 8:
          seed = 158;
          break;
        case 9:
          seed = 244;
          break;
        case 10:
          seed = 211;
          break;
        case 11:
          seed = 157;
          break;
        case 12:
          seed = 78;
          break;
        case 13:
          seed = 250;
          break;
        case 14:
          seed = 85;
          break;
        case 15:
          seed = 196;
          break;
        case 16:
          seed = 48;
          break;
        case 17:
          seed = 116;
          break;
        case 18:
          seed = 9;
          break;
        case 19:
          seed = 28;
          break;
        case 20:
          seed = 222;
          break;
        case 21:
          seed = 202;
          break;
        case 22:
          seed = 217;
          break;
        case 23:
          seed = 233;
          break;
        case 24:
          seed = 38;
          break;
        case 25:
          seed = 229;
          break;
        case 26:
          seed = 88;
          break;
        case 27:
          seed = 33;
          break;
        case 28:
          seed = 220;
          break;
        case 29:
          seed = 237;
          break;
        case 30:
          seed = 135;
          break;
        case 31:
          seed = 160;
          break;
        case 32:
          seed = 180;
          break;
        case 33:
          seed = 218;
          break;
        case 34:
          seed = 240;
          break;
        case 35:
          seed = 238;
          break;
        case 36:
          seed = 137;
          break;
        case 37:
          seed = 205;
          break;
        case 38:
          seed = 113;
          break;
        case 39:
          seed = 117;
          break;
        case 40:
          seed = 50;
          break;
        case 41:
          seed = 105;
          break;
        case 42:
          seed = 34;
          break;
        case 43:
          seed = 248;
          break;
        case 44:
          seed = 247;
          break;
        case 45:
          seed = 139;
          break;
        case 46:
          seed = 200;
          break;
        case 47:
          seed = 207;
          break;
        case 48:
          seed = 10;
          break;
        case 49:
          seed = 18;
          break;
        case 50:
          seed = 107;
          break;
        case 51:
          seed = 197;
          break;
        case 52:
          seed = 16;
          break;
        case 53:
          seed = 153;
          break;
        case 54:
          seed = 131;
          break;
        case 55:
          seed = 177;
          break;
        case 56:
          seed = 198;
          break;
        case 57:
          seed = 55;
          break;
        case 58:
          seed = 111;
          break;
        case 59:
          seed = 29;
          break;
        case 60:
          seed = 185;
          break;
        case 61:
          seed = 77;
          break;
        case 62:
          seed = 156;
          break;
        case 63:
          seed = 6;
          break;
        case 64:
          seed = 215;
          break;
        case 65:
          seed = 23;
          break;
        case 66:
          seed = 2;
          break;
        case 67:
          seed = 214;
          break;
        case 68:
          seed = 120;
          break;
        case 69:
          seed = 27;
          break;
        case 70:
          seed = 62;
          break;
        case 71:
          seed = 123;
          break;
        case 72:
          seed = 172;
          break;
        case 73:
          seed = 51;
          break;
        case 74:
          seed = 242;
          break;
        case 75:
          seed = 179;
          break;
        case 76:
          seed = 69;
          break;
        case 77:
          seed = 208;
          break;
        case 78:
          seed = 175;
          break;
        case 79:
          seed = 90;
          break;
        case 80:
          seed = 119;
          break;
        case 81:
          seed = 206;
          break;
        case 82:
          seed = 151;
          break;
        case 83:
          seed = 36;
          break;
        case 84:
          seed = 24;
          break;
        case 85:
          seed = 68;
          break;
        case 86:
          seed = 86;
          break;
        case 87:
          seed = 201;
          break;
        case 88:
          seed = 56;
          break;
        case 89:
          seed = 253;
          break;
        case 90:
          seed = 152;
          break;
        case 91:
          seed = 178;
          break;
        case 92:
          seed = 80;
          break;
        case 93:
          seed = 161;
          break;
        case 94:
          seed = 53;
          break;
        case 95:
          seed = 92;
          break;
        case 96:
          seed = 194;
          break;
        case 97:
          seed = 132;
          break;
        case 98:
          seed = 114;
          break;
        case 99:
          seed = 73;
          break;
        case 100:
          seed = 163;
          break;
        case 101:
          seed = 193;
          break;
        case 102:
          seed = 124;
          break;
        case 103:
          seed = 219;
          break;
        case 104:
          seed = 52;
          break;
        case 105:
          seed = 128;
          break;
        case 106:
          seed = 231;
          break;
        case 107:
          seed = 42;
          break;
        case 108:
          seed = 129;
          break;
        case 109:
          seed = 15;
          break;
        case 110:
          seed = 82;
          break;
        case 111:
          seed = 188;
          break;
        case 112:
          seed = 169;
          break;
        case 113:
          seed = 155;
          break;
        case 114:
          seed = 125;
          break;
        case 115:
          seed = 43;
          break;
        case 116:
          seed = 236;
          break;
        case 117:
          seed = 254;
          break;
        case 118:
          seed = 103;
          break;
        case 119:
          seed = 5;
          break;
        case 120:
          seed = 243;
          break;
        case 121:
          seed = 21;
          break;
        case 122:
          seed = 235;
          break;
        case 123:
          seed = 210;
          break;
        case 124:
          seed = 118;
          break;
        case 125:
          seed = 168;
          break;
        case 126:
          seed = 65;
          break;
        case 127:
          seed = 8;
          break;
        case 128:
          seed = 57;
          break;
        case 129:
          seed = 75;
          break;
        case 130:
          seed = 138;
          break;
        case 131:
          seed = 249;
          break;
        case 132:
          seed = 89;
          break;
        case 133:
          seed = 209;
          break;
        case 134:
          seed = 49;
          break;
        case 135:
          seed = 97;
          break;
        case 136:
          seed = 0;
          break;
        case 137:
          seed = 255;
          break;
        case 138:
          seed = 154;
          break;
        case 139:
          seed = 223;
          break;
        case 140:
          seed = 70;
          break;
        case 141:
          seed = 104;
          break;
        case 142:
          seed = 195;
          break;
        case 143:
          seed = 140;
          break;
        case 144:
          seed = 81;
          break;
        case 145:
          seed = 110;
          break;
        case 146:
          seed = 35;
          break;
        case 147:
          seed = 181;
          break;
        case 148:
          seed = 149;
          break;
        case 149:
          seed = 166;
          break;
        case 150:
          seed = 239;
          break;
        case 151:
          seed = 19;
          break;
        case 152:
          seed = 54;
          break;
        case 153:
          seed = 252;
          break;
        case 154:
          seed = 83;
          break;
        case 155:
          seed = 164;
          break;
        case 156:
          seed = 148;
          break;
        case 157:
          seed = 191;
          break;
        case 158:
          seed = 40;
          break;
        case 159:
          seed = 245;
          break;
        case 160:
          seed = 46;
          break;
        case 161:
          seed = 11;
          break;
        case 162:
          seed = 64;
          break;
        case 163:
          seed = 246;
          break;
        case 164:
          seed = 216;
          break;
        case 165:
          seed = 134;
          break;
        case 166:
          seed = 150;
          break;
        case 167:
          seed = 115;
          break;
        case 168:
          seed = 100;
          break;
        case 169:
          seed = 32;
          break;
        case 170:
          seed = 44;
          break;
        case 171:
          seed = 87;
          break;
        case 172:
          seed = 72;
          break;
        case 173:
          seed = 213;
          break;
        case 174:
          seed = 221;
          break;
        case 175:
          seed = 26;
          break;
        case 176:
          seed = 94;
          break;
        case 177:
          seed = 101;
          break;
        case 178:
          seed = 108;
          break;
        case 179:
          seed = 133;
          break;
        case 180:
          seed = 76;
          break;
        case 181:
          seed = 74;
          break;
        case 182:
          seed = 145;
          break;
        case 183:
          seed = 162;
          break;
        case 184:
          seed = 93;
          break;
        case 185:
          seed = 174;
          break;
        case 186:
          seed = 22;
          break;
        case 187:
          seed = 127;
          break;
        case 188:
          seed = 212;
          break;
        case 189:
          seed = 13;
          break;
        case 190:
          seed = 227;
          break;
        case 191:
          seed = 37;
          break;
        case 192:
          seed = 12;
          break;
        case 193:
          seed = 234;
          break;
        case 194:
          seed = 228;
          break;
        case 195:
          seed = 171;
          break;
        case 196:
          seed = 251;
          break;
        case 197:
          seed = 187;
          break;
        case 198:
          seed = 183;
          break;
        case 199:
          seed = 3;
          break;
        case 200:
          seed = 204;
          break;
        case 201:
          seed = 184;
          break;
        case 202:
          seed = 25;
          break;
        case 203:
          seed = 96;
          break;
        case 204:
          seed = 121;
          break;
        case 205:
          seed = 192;
          break;
        case 206:
          seed = 241;
          break;
        case 207:
          seed = 186;
          break;
        case 208:
          seed = 95;
          break;
        case 209:
          seed = 39;
          break;
        case 210:
          seed = 232;
          break;
        case 211:
          seed = 31;
          break;
        case 212:
          seed = 4;
          break;
        case 213:
          seed = 99;
          break;
        case 214:
          seed = 17;
          break;
        case 215:
          seed = 159;
          break;
        case 216:
          seed = 109;
          break;
        case 217:
          seed = 45;
          break;
        case 218:
          seed = 144;
          break;
        case 219:
          seed = 59;
          break;
        case 220:
          seed = 141;
          break;
        case 221:
          seed = 30;
          break;
        case 222:
          seed = 112;
          break;
        case 223:
          seed = 147;
          break;
        case 224:
          seed = 58;
          break;
        case 225:
          seed = 230;
          break;
        case 226:
          seed = 66;
          break;
        case 227:
          seed = 106;
          break;
        case 228:
          seed = 225;
          break;
        case 229:
          seed = 79;
          break;
        case 230:
          seed = 84;
          break;
        case 231:
          seed = 47;
          break;
        case 232:
          seed = 130;
          break;
        case 233:
          seed = 1;
          break;
        case 234:
          seed = 199;
          break;
        case 235:
          seed = 146;
          break;
        case 236:
          seed = 182;
          break;
        case 237:
          seed = 226;
          break;
        case 238:
          seed = 7;
          break;
        case 239:
          seed = 136;
          break;
        case 240:
          seed = 173;
          break;
        case 241:
          seed = 102;
          break;
        case 242:
          seed = 60;
          break;
        case 243:
          seed = 41;
          break;
        case 244:
          seed = 14;
          break;
        case 245:
          seed = 63;
          break;
        case 246:
          seed = 176;
          break;
        case 247:
          seed = 61;
          break;
        case 248:
          seed = 224;
          break;
        case 249:
          seed = 71;
          break;
        case 250:
          seed = 167;
          break;
        case 251:
          seed = 190;
          break;
        case 252:
          seed = 126;
          break;
        case 253:
          seed = 122;
          break;
        case 254:
          seed = 143;
          break;
        default:
          seed = 142;
          break;
      }
      int seedValue = seed;
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - seedValue;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seedValue;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int slot = pos;
        char current = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[slot] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
