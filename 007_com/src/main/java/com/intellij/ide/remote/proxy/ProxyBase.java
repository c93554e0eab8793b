/*
 * Sets up a client connection by calling members on itself in a fixed order, resolving each member
 * with MemberLookup from an id and a long tag, with arguments packed by MemberLookup.args. The
 * constructor XORs its tag1 with constants to derive further tags, splits some of them into byte
 * and int parts, and passes callbacks that merge previous and current targets, react to an absent
 * target, unpack license items, turn session handles into runnables and map client ids to strings.
 * wrap and resolve turn a client id into a license item or a session handle. matchesCurrent
 * compares two client ids, and attach runs its final call only when that check passes. Every
 * reflective call unwraps InvocationTargetException and rethrows through sneakyThrow, so callers
 * get the callee's own exception, checked ones included.
 */
package com.intellij.ide.remote.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.common.session.SessionHandle;
import com.intellij.ide.startup.ClientId2;
import com.intellij.ide.remote.SessionEntry;
import com.intellij.ide.remote.config.ConnectionConfig;
import com.intellij.ide.dialogs.ApplicationSettings;
import com.intellij.ide.remote.connection.ConnectionSettings;
import com.jetbrains.codeWithMe.model.MemberLookup;

// Fields and methods are reached through MemberLookup by numeric ids and keys.
public abstract class ProxyBase extends ClientConnection {
  protected final ConnectionSettings mySettings;
  private boolean armed;

  protected ProxyBase(@NotNull ClientId2 id, @NotNull ConnectionSettings settings, @NotNull long tag1, @NotNull ApplicationSettings appSettings) {
    // The superclass gets its own tag, derived from tag1 with a constant that no other tag in the
    // constructor uses.
    super(appSettings, tag1 ^ 0x47da685e15d4L);

    final long tag2 = 0x29c1c4a9d4ddL ^ tag1;
    final long tag3 = 0x6a8854489d23L ^ tag1;
    // A 64-bit tag is split into its top 8 bits, its middle 32 bits (bits 24 to 55) and its low 24
    // bits; for example 0x0102030405060708 gives b = 0x01, i1 = 0x02030405, i2 = 0x060708, and
    // describe and matchesCurrent put the parts back together the same way.
    final byte b = (byte)(tag3 >>> 56);
    final int i1 = (int)((tag3 << 8) >>> 32);
    final int i2 = (int)((tag3 << 40) >>> 40);
    final long tag4 = 0x726489c440a1L ^ tag1;
    final long tag5 = 0x1a96731fb480L ^ tag1;
    final byte b1 = (byte)(tag5 >>> 56);
    final int i3 = (int)((tag5 << 8) >>> 32);
    final int i4 = (int)((tag5 << 40) >>> 40);
    final long tag6 = 0x3f33b0884b52L ^ tag1;

    // Assigned once, before any reflective call, so any member invoked below that reads this field
    // already sees the settings.
    mySettings = settings;
    try {
      // The first two calls share a method id and differ only in which static field they pass
      // first.
      Object[] args1 = MemberLookup.args(MemberLookup.field(2447387046947838061L, tag1).get(null), tag2, null);
      Method method1 = MemberLookup.method(2446278026775224437L, tag1);
      try {
        method1.invoke(this, args1);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the target exception hands callers the callee's real failure instead of the
        // reflection wrapper; the outer catch then passes it on through sneakyThrow.
        throw e.getTargetException();
      }
      Object[] args2 = MemberLookup.args(MemberLookup.field(2448296364800077211L, tag1).get(null), tag2, null);
      Method method2 = MemberLookup.method(2446278026775224437L, tag1);
      try {
        method2.invoke(this, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This method id is called three times, here and with the args built at 140 and 230, with a
      // different leading static field each time; only the call at 230 passes the client id
      // instead of null.
      Object[] args3 = MemberLookup.args(MemberLookup.field(2435810332285584986L, tag1).get(null), b, null, i1, i2);
      Method method3 = MemberLookup.method(2506516911531612125L, tag1);
      try {
        method3.invoke(this, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last argument is a merge function from the previous and current target to the one to
      // keep.
      Object[] args4 = MemberLookup.args(MemberLookup.field(2448195611785845363L, tag1).get(null),
                                         MemberLookup.field(2448296364800077211L, tag1).get(null), tag4,
                                         MemberLookup.field(2447387046947838061L, tag1).get(null),
                                         (BiFunction<ProxyTarget, ProxyTarget, ProxyTarget>) (previous, current) -> {
        try {
          final long key = 82671925705619L;
          String[] flags = ProxyState.flags();
          // When ProxyState.flags() returns a non-null array, the current value wins outright and
          // the boolean field is left unchanged.
          if (flags != null) {
            return current;
          }
          // A non-null current target is kept and the boolean field records that one arrived.
          if (current != null) {
            MemberLookup.field(-5152900295668826764L, key).setBoolean(this, true);
            return current;
          }
          // With no current target the previous one is kept, e.g. previous A and current null
          // returns A and sets the field to false.
          MemberLookup.field(-5152900295668826764L, key).setBoolean(this, false);
          return previous;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method method4 = MemberLookup.method(2441027836438460460L, tag1);
      try {
        method4.invoke(this, args4);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The split parts of tag5 are spread around the static field, and the callback comes last;
      // the call at 198 uses the same method id with the same layout.
      Object[] args5 = MemberLookup.args(b1, i3, MemberLookup.field(2448195611785845363L, tag1).get(null), i4,
                                         (Consumer<ProxyTarget>) target -> {
        try {
          final long key = 94504239943257L;
          final long stateKey = key ^ 0x543fa3ac3912L;
          // Only an absent target leads to the reflective call below; a present one ends the
          // callback with no effect.
          if (target != null) {
            return;
          }
          ProxyState state;
          // A boolean field on this chooses which of two static ProxyState values is passed on.
          if (MemberLookup.field(-3623384801118910274L, key).getBoolean(this)) {
            state = (ProxyState) MemberLookup.field(-3730774400279890526L, key).get(null);
          }
          else {
            state = (ProxyState) MemberLookup.field(-3731965201142251436L, key).get(null);
          }
          Object[] callArgs = MemberLookup.args(state, stateKey, null);
          Method call = MemberLookup.method(-3729665376061878854L, key);
          try {
            call.invoke(this, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method method5 = MemberLookup.method(2517378483340320056L, tag1);
      try {
        method5.invoke(this, args5);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // wrap is handed over as the mapping from client id to license item; this method id is
      // called again at 223 and 258, each time with tag6 last.
      Object[] args6 = MemberLookup.args(MemberLookup.field(2435539915351628234L, tag1).get(null),
                                         MemberLookup.field(2447094024677208236L, tag1).get(null),
                                         (Function<ClientId2, LicenseItem>) this::wrap, tag6);
      Method method6 = MemberLookup.method(2442637545914732873L, tag1);
      try {
        method6.invoke(this, args6);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args7 = MemberLookup.args(MemberLookup.field(2446049995515045769L, tag1).get(null), b, null, i1, i2);
      Method method7 = MemberLookup.method(2506516911531612125L, tag1);
      try {
        method7.invoke(this, args7);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args8 = MemberLookup.args(b1, i3, MemberLookup.field(2435539915351628234L, tag1).get(null), i4,
                                         (Consumer<LicenseItem>) item -> {
        try {
          final long key = 4944561752767L;
          final long checkKey = key ^ 0x4d02c2476ee7L;
          final long valueKey = key ^ 0x2aec171fd46dL;
          final long packedKey = key ^ 0x46fa7633740aL;
          final byte keyHigh = (byte)(packedKey >>> 56);
          final int keyMid = (int)((packedKey << 8) >>> 32);
          final int keyLow = (int)((packedKey << 40) >>> 40);
          // When flags is non-null, the item itself counts as the value and both checks on it are
          // skipped.
          String[] flags = ProxyState.flags();
          Object value = item;
          if (flags == null) {
            Object[] checkArgs = MemberLookup.args(checkKey);
            Method check = MemberLookup.method(-3971250698560553988L, key);
            boolean done;
            try {
              done = (Boolean) check.invoke(value, checkArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // If the item's check returns true, the callback stops before reading the item's
            // value.
            if (done) {
              return;
            }
            Object[] valueArgs = MemberLookup.args(valueKey);
            Method getValue = MemberLookup.method(-3971048527754694721L, key);
            try {
              value = getValue.invoke(item, valueArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          // Only whether a value exists matters here: the call receives null in the third slot,
          // not the value.
          if (value != null) {
            Object[] callArgs = MemberLookup.args(MemberLookup.field(-3973527335067529568L, key).get(null),
                                                  keyHigh, null, keyMid, keyLow);
            Method call = MemberLookup.method(-3755505470930796812L, key);
            try {
              call.invoke(this, callArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method method8 = MemberLookup.method(2517378483340320056L, tag1);
      try {
        method8.invoke(this, args8);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args9 = MemberLookup.args(MemberLookup.field(2322008296823857597L, tag1).get(null),
                                         MemberLookup.field(2446049995515045769L, tag1).get(null),
                                         (Function<SessionHandle, Runnable>) handle -> handle != null ? () -> {
        try {
          final long key = 33160302898928L;
          Object[] callArgs = MemberLookup.args(key ^ 0x6e111b47d03L);
          Method call = MemberLookup.method(3251301925783926611L, key);
          try {
            call.invoke(this, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      } : null, tag6);
      Method method9 = MemberLookup.method(2442637545914732873L, tag1);
      try {
        method9.invoke(this, args9);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args10 = MemberLookup.args(MemberLookup.field(2447094024677208236L, tag1).get(null), b, id, i1, i2);
      Method method10 = MemberLookup.method(2506516911531612125L, tag1);
      try {
        method10.invoke(this, args10);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args11 = MemberLookup.args(MemberLookup.field(2444430574081185329L, tag1).get(null),
                                          MemberLookup.field(2447094024677208236L, tag1).get(null),
                                          (Function<ClientId2, String>) clientId -> {
        try {
          final long key = 61774292556948L;
          final long packedKey = key ^ 0x1a96861b2ef6L;
          // The arguments follow describe's parameter order (byte, client id, int, int, settings),
          // and settings is the constructor parameter captured by the lambda.
          Object[] callArgs = MemberLookup.args((byte)(packedKey >>> 56), clientId,
                                                (int)((packedKey << 8) >>> 32), (int)((packedKey << 40) >>> 40), settings);
          Method call = MemberLookup.method(-6955090028153808624L, key);
          try {
            return (String) call.invoke(null, callArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, tag6);
      Method method11 = MemberLookup.method(2442637545914732873L, tag1);
      try {
        method11.invoke(this, args11);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // This also catches failures of the lookups and field reads themselves, such as reflection
      // access errors, and rethrows them unchanged.
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs in two static steps. The first call takes the client id, a derived tag and a field read
   * from this, in the same order as resolve's parameters, and gives back a handle. The second call
   * turns that handle into the returned LicenseItem, which is cast without a type check.
   */
  protected final LicenseItem<SessionHandle> wrap(@NotNull ClientId2 id) {
    try {
      final long tag = 103475337348171L;
      final long resolveTag = tag ^ 0x5f4067bcc320L;
      Object[] args1 = MemberLookup.args(id, resolveTag, MemberLookup.field(-4174629484741505565L, tag).get(this));
      Method method1 = MemberLookup.method(-4120740067486776488L, tag);
      Object handle;
      try {
        handle = method1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args2 = MemberLookup.args(handle);
      Method method2 = MemberLookup.method(-4172756334402909226L, tag);
      try {
        return (LicenseItem) method2.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs the whole lookup only when ProxyState.flags() returns null. It asks settings for an entry
   * selected by the split tag and the client id, wraps that entry, maps it to its SessionHandle
   * through the lambda below, and returns what the final call on the mapped value gives for a
   * single null argument.
   */
  @Nullable
  public static SessionHandle resolve(@NotNull ClientId2 id, @NotNull long tag, @NotNull ConnectionSettings settings) {
    try {
      final long tag1 = tag ^ 0x5bdc6d030958L;
      final byte b1 = (byte)(tag1 >>> 56);
      final int i1 = (int)((tag1 << 8) >>> 32);
      final int i2 = (int)((tag1 << 40) >>> 40);
      String[] flags = ProxyState.flags();
      Object result = settings;
      if (flags == null) {
        Object[] args1 = MemberLookup.args(b1, i1, i2, id);
        Method method1 = MemberLookup.method(438227397438880999L, tag);
        Object selected;
        try {
          // The split tag parts are passed ahead of the id, in the order b1, i1, i2, id.
          selected = method1.invoke(settings, args1);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args2 = MemberLookup.args(selected);
        Method method2 = MemberLookup.method(496773871795656725L, tag);
        Object wrapped;
        try {
          wrapped = method2.invoke(null, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The mapper reads the SessionHandle out of each SessionEntry with a reflective call that
        // takes only a derived key.
        Object[] args3 = MemberLookup.args((Function<SessionEntry, SessionHandle>) entry -> {
          try {
            final long key = 7644114273223L;
            Object[] callArgs = MemberLookup.args(key ^ 0x7db7347e389eL);
            Method call = MemberLookup.method(4775597858125751138L, key);
            try {
              return (SessionHandle) call.invoke(entry, callArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
        Method method3 = MemberLookup.method(503058893903125950L, tag);
        Object mapped;
        try {
          mapped = method3.invoke(wrapped, args3);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args4 = MemberLookup.args(null);
        Method method4 = MemberLookup.method(417560110863907298L, tag);
        try {
          result = method4.invoke(mapped, args4);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (SessionHandle) result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Puts the tag back together from its three parts and returns the string that the resolved
   * method on settings gives for this client id.
   */
  protected static String describe(byte b1, @NotNull ClientId2 id, int i1, int i2, @NotNull ConnectionSettings settings) {
    try {
      // Shifts bind tighter than | and run left to right, so i1 lands in bits 24 to 55 and only
      // the low 24 bits of i2 survive; a negative byte sign-extends, but the shift by 56 drops
      // those bits, so 0x01, 0x02030405 and 0x060708 rebuild 0x0102030405060708.
      final long tag = ((long)b1 << 56) | ((long)i1 << 32) >>> 8 | ((long)i2 << 40) >>> 40;
      Object[] args1 = MemberLookup.args(id);
      Method method1 = MemberLookup.method(-5749666554354507257L, tag);
      try {
        return (String) method1.invoke(settings, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a static target, fetches a handle through a call on this, turns the handle into a value
   * with a static call, and then makes two calls with the same method id.
   */
  private void reload(long tag) {
    try {
      final long tag1 = 0x4263d1a48adbL ^ tag;
      final long tag2 = 0x5a4ce54ced46L ^ tag;
      final byte b2 = (byte)(tag2 >>> 56);
      final int i3 = (int)((tag2 << 8) >>> 32);
      final int i4 = (int)((tag2 << 40) >>> 40);
      Object target = MemberLookup.field(5884505291383761327L, tag).get(null);
      Object[] args1 = MemberLookup.args(MemberLookup.field(5879217619046848492L, tag).get(null), tag1);
      Method method1 = MemberLookup.method(5940751727143623621L, tag);
      Object handle;
      try {
        handle = method1.invoke(this, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The handle must be a SessionHandle or null; any other type throws ClassCastException here.
      Object[] args2 = MemberLookup.args((SessionHandle) handle);
      Method method2 = MemberLookup.method(5885961640619924590L, tag);
      Object value;
      try {
        value = method2.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first call passes the static target together with the computed value.
      Object[] args3 = MemberLookup.args(target, b2, value, i3, i4);
      Method method3 = MemberLookup.method(5957663199445493688L, tag);
      try {
        method3.invoke(this, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second call passes a different static field with null in the value slot, and it always
      // comes after the first.
      Object[] args4 = MemberLookup.args(MemberLookup.field(5879217619046848492L, tag).get(null), b2, null, i3, i4);
      Method method4 = MemberLookup.method(5957663199445493688L, tag);
      try {
        method4.invoke(this, args4);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true when the client id from a call on this equals the one read from a state object
   * held in a field of this.
   */
  boolean matchesCurrent(byte b, int i1, int i2) {
    try {
      final long tag = ((long)b << 56) | ((long)i1 << 32) >>> 8 | ((long)i2 << 40) >>> 40;
      final long tag1 = 0x78ad5a2b12f5L ^ tag;
      final long tag2 = 0x2fa088324641L ^ tag;
      Object[] args1 = MemberLookup.args(MemberLookup.field(-3909448802920671001L, tag).get(null), tag1);
      Method method1 = MemberLookup.method(-3864105012139359253L, tag);
      Object current;
      try {
        current = method1.invoke(this, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The id must be non-null, or the equals call below throws NullPointerException; a null
      // lastId just gives false.
      ClientId2 id = (ClientId2) current;
      Object state = MemberLookup.field(-3925238364629024139L, tag).get(this);
      Object[] args2 = MemberLookup.args(tag2);
      Method method2 = MemberLookup.method(-3841203659348605885L, tag);
      ClientId2 lastId;
      try {
        lastId = (ClientId2) method2.invoke(state, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return id.equals(lastId);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Makes a final call that passes a static field and the config, but for a non-negative tag with
   * null flags it first runs a check and returns early if that check fails.
   */
  void attach(@NotNull ConnectionConfig config, long tag) {
    try {
      final long tag1 = 0x5a13a692d453L ^ tag;
      final byte b1 = (byte)(tag1 >>> 56);
      final int i1 = (int)((tag1 << 8) >>> 32);
      final int i2 = (int)((tag1 << 40) >>> 40);
      final long tag2 = 0x3a91c851a13bL ^ tag;
      final byte b2 = (byte)(tag2 >>> 56);
      final int i3 = (int)((tag2 << 8) >>> 32);
      final int i4 = (int)((tag2 << 40) >>> 40);
      String[] flags = ProxyState.flags();
      Object[] args = flags;
      // A negative tag skips both the check and the argument building, so the final call receives
      // the flags array as its argument list.
      if (tag >= 0L) {
        if (flags == null) {
          // The three split parts match matchesCurrent's parameter list, and the boolean result
          // decides whether attach goes on.
          Object[] args1 = MemberLookup.args(b1, i1, i2);
          Method method1 = MemberLookup.method(2156058997166251361L, tag);
          boolean matches;
          try {
            matches = (Boolean) method1.invoke(this, args1);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!matches) {
            return;
          }
        }
        // The config goes in the middle slot, between the byte and the two ints from tag2.
        args = MemberLookup.args(MemberLookup.field(2152173308327050049L, tag).get(null), b2, config, i3, i4);
      }
      Method method = MemberLookup.method(2220485448910826437L, tag);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so no throws clause is needed, and the
    // erased cast lets the original throwable pass through unchanged; the RuntimeException return
    // type lets callers write throw sneakyThrow(t) so the compiler treats that path as ended.
    throw (T) thrown;
  }
}
