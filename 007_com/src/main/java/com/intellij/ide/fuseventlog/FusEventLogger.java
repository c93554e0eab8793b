package com.intellij.ide.fuseventlog;

import com.intellij.ide.fus.EventLogListenerHolder;
import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FusEventLogger {
    private static final AtomicInteger sequence = new AtomicInteger(0);
    private final long sessionId;
    protected final int version;
    protected volatile EventTask task;
    protected volatile AccountSession tracker;

    private static EventLogListenerHolder[] listeners;

    FusEventLogger() {
        try {
            long key = 77713107509260L;
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(-2178117155180628461L, key);
            long startTime;
            try {
                startTime = (Long) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            sessionId = startTime;
            Object source = ReflectionHelper.field(-2087074106250620720L, key).get(null);
            args = ReflectionHelper.noArgs();
            method = ReflectionHelper.method(-2087047333060892052L, key);
            int currentVersion;
            try {
                currentVersion = (Integer) method.invoke(source, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            version = currentVersion;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    protected void logEvent(VarargEventId group, List data, long traceKey) {
        try {
            Object[] args = ReflectionHelper.args((Runnable) () -> group.log(data), traceKey ^ 0x6e7cdacb9f61L);
            Method method = ReflectionHelper.method(-1153591788177347687L, traceKey);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    protected EventRecord getGroup(byte containerKey, int tag, int part) {
        try {
            long key = (long) containerKey << 56 | (long) tag << 32 >>> 8 | (long) part << 40 >>> 40;
            long groupKey = key ^ 0x3afe3e0b20baL;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            try {
                EventRecord rec = new EventRecord();
                Object[] args = ReflectionHelper.args(ReflectionHelper.field(-3955637725565847148L, key).get(null), (byte) groupByte,
                        groupMid, groupLow, Integer.valueOf(ReflectionHelper.field(-3956022185882650060L, key).getInt(this)));
                Method method = ReflectionHelper.method(-3956120485439535746L, key);
                Object builder;
                try {
                    builder = method.invoke(rec, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                EventField<?> field = (EventField<?>) ReflectionHelper.field(-3955681925386340021L, key).get(null);
                args = ReflectionHelper.noArgs();
                method = ReflectionHelper.method(-3758593317143634944L, key);
                long now;
                try {
                    now = (Long) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                args = ReflectionHelper.args(field, (byte) groupByte, groupMid, groupLow,
                        Long.valueOf(now - ReflectionHelper.field(-3955869274459512593L, key).getLong(this)));
                method = ReflectionHelper.method(-3956120485439535746L, key);
                EventRecord result;
                try {
                    result = (EventRecord) method.invoke(builder, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (part >= 0 && result == null) {
                    args = ReflectionHelper.args(0);
                    method = ReflectionHelper.method(-3955956120211421978L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void reportSession(long sessionId) {
        try {
            long reportKey = sessionId ^ 0x8273725af3bL;
            Object[] args = ReflectionHelper.args((byte) (int) (reportKey >>> 56), (int) (reportKey << 8 >>> 32),
                    (int) (reportKey << 40 >>> 40));
            Method method = ReflectionHelper.method(3019200318447722353L, sessionId);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logBooleanEvent(boolean bundled, boolean roamable, long sessionId, boolean local) {
        try {
            long groupKey = sessionId ^ 0x26133d82dc02L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = sessionId ^ 0x1ced0389fcb8L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x30c167d9e7f7L;
            long logKey = sessionId ^ 0x6495a64ffbaaL;
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(1520671730639447907L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(1520627818099633837L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(bundled));
            method = ReflectionHelper.method(1520861466867652988L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(1520548038074627298L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(roamable));
            method = ReflectionHelper.method(1520861466867652988L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(1520805506278639490L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(local));
            method = ReflectionHelper.method(1520861466867652988L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(1519233646426450144L, sessionId);
            List fields;
            try {
                fields = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(1519179182422867175L, sessionId).get(null), fields, logKey);
            method = ReflectionHelper.method(1519390386244012654L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logFlags(long sessionId, boolean first, boolean second) {
        try {
            long groupKey = sessionId ^ 0x65d184e5f0c9L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = sessionId ^ 0x5f2fbaeed073L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x7303debecb3cL;
            long logKey = sessionId ^ 0x27571f28d761L;
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(4166323488205376424L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(4169539029448032744L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(first));
            method = ReflectionHelper.method(4165949160708568503L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(4169566971900667548L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(second));
            method = ReflectionHelper.method(4165949160708568503L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(4169811199446664235L, sessionId);
            List fields;
            try {
                fields = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(4169630271684511598L, sessionId).get(null), fields, logKey);
            method = ReflectionHelper.method(4169970704647775909L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void resetLog(long sessionId) {
        try {
            long groupKey = sessionId ^ 0x102df87c76c7L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x6ffa2274d32L;
            long logKey = sessionId ^ 0x52ab63b1516fL;
            Object events = ReflectionHelper.field(-4622966295599500104L, sessionId).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(-4620775822498689626L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(-4625107975777861083L, sessionId);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(-4624981590814400341L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void closeSession(long sessionId) {
        try {
            long groupKey = sessionId ^ 0x11abccd992ecL;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x7799682a919L;
            long logKey = sessionId ^ 0x532d5714b544L;
            Object events = ReflectionHelper.field(6628336825389001308L, sessionId).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(6626120346261350797L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(6627980660030744078L, sessionId);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(6628104828393129088L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logState(long sessionId, boolean value, boolean folding) {
        try {
            long groupKey = sessionId ^ 0x1d3f29724f48L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = sessionId ^ 0x27c117796ff2L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = sessionId ^ 0xbed732974bdL;
            long logKey = sessionId ^ 0x5fb9b2bf68e0L;
            Object events = ReflectionHelper.field(-8765389009877509654L, sessionId).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(-8768304181144538071L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-8764944035289054896L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(value));
            method = ReflectionHelper.method(-8768204604853106122L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-8765273677458445923L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(folding));
            method = ReflectionHelper.method(-8768204604853106122L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(-8764183133875504214L, sessionId);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(-8764059105204152028L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logToggle(boolean visible, long sessionId) {
        try {
            long groupKey = sessionId ^ 0x6ed19c4585dcL;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = sessionId ^ 0x542fa24ea566L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x7803c61ebe29L;
            long logKey = sessionId ^ 0x2c570788a274L;
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(5531768495961374397L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5531566252648085363L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(visible));
            method = ReflectionHelper.method(5531941725540352162L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(5533567356818075966L, sessionId);
            List fields;
            try {
                fields = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5533787544194633822L, sessionId).get(null), fields, logKey);
            method = ReflectionHelper.method(5533724663536980912L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logEventWithParams(@NotNull byte containerKey, @Nullable int metadataKey, int eventKey, @NotNull EventPayload payload,
            @Nullable EventContext context) {
        try {
            long key = (long) containerKey << 56 | (long) metadataKey << 32 >>> 8 | (long) eventKey << 40 >>> 40;
            long groupKey = key ^ 0x2327c3976133L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = key ^ 0x19d9fd9c4189L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = key ^ 0x35f599cc5ac6L;
            long logKey = key ^ 0x61a1585a469bL;
            try {
                if (payload == null) {
                    Object[] args = ReflectionHelper.args(1);
                    Method method = ReflectionHelper.method(-6329037447018355243L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object events = ReflectionHelper.field(-6331805602906826336L, key).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(-6328815501725427118L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-6330552545404787459L, key).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, payload);
            method = ReflectionHelper.method(-6329199842905267123L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-6330092976774219528L, key).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, context);
            method = ReflectionHelper.method(-6329199842905267123L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(-6330825468819515951L, key);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(-6330670514232461473L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logWithPayload(@NotNull byte containerKey, int metadataKey, @NotNull EventPayload payload, int eventKey) {
        try {
            long key = (long) containerKey << 56 | (long) metadataKey << 32 >>> 8 | (long) eventKey << 40 >>> 40;
            long groupKey = key ^ 0xc3d93bda978L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = key ^ 0x36c3adb689c2L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = key ^ 0x1aefc9e6928dL;
            long logKey = key ^ 0x4ebb08708ed0L;
            try {
                if (payload == null) {
                    Object[] args = ReflectionHelper.args(2);
                    Method method = ReflectionHelper.method(6944993607534882206L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object events = ReflectionHelper.field(6947801139406803609L, key).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(6944736234472296985L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(6948617832650845366L, key).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, payload);
            method = ReflectionHelper.method(6944837995543833606L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(6948857263942442394L, key);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(6949018693725110036L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void recordEvent(@NotNull long sessionId, @NotNull @Nullable EventPayload payload, @Nullable EventContext context) {
        try {
            long groupKey = sessionId ^ 0x8bc148eb49bL;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = sessionId ^ 0x32422a859421L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x1e6e4ed58f6eL;
            long logKey = sessionId ^ 0x4a3a8f439333L;
            try {
                if (payload == null) {
                    Object[] args = ReflectionHelper.args(3);
                    Method method = ReflectionHelper.method(9043956350828851325L, sessionId);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object events = ReflectionHelper.field(9045893874241953300L, sessionId).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(9044261931953836026L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(9047018738291454293L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, payload);
            method = ReflectionHelper.method(9043793050751840741L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(9047404417882828112L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, context);
            method = ReflectionHelper.method(9043793050751840741L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(9046685315399254137L, sessionId);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(9046846745287041783L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logInputEvent(@Nullable long sessionId, @Nullable FusInputEvent input, @Nullable @NotNull EventContext context,
            @NotNull EventPayload payload) {
        try {
            long groupKey = sessionId ^ 0x7e25ac188e46L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = sessionId ^ 0x44db9213aefcL;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x68f7f643b5b3L;
            long logKey = sessionId ^ 0x3ca337d5a9eeL;
            try {
                if (payload == null) {
                    Object[] args = ReflectionHelper.args(4);
                    Method method = ReflectionHelper.method(5143076672146016928L, sessionId);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object events = ReflectionHelper.field(5139942495264397177L, sessionId).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(5142788442616526119L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5139870125178718049L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, input);
            method = ReflectionHelper.method(5142960436318276408L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5139628602805098381L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, context);
            method = ReflectionHelper.method(5142960436318276408L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5138608284084472712L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, payload);
            method = ReflectionHelper.method(5142960436318276408L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(5138957667037592228L, sessionId);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(5139079651409106986L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void flushPending(long traceKey) {
        try {
            long flushKey = traceKey ^ 0x21ad6a427228L;
            int flag = LogCounters.flag();
            EventTask current;
            try {
                current = (EventTask) ReflectionHelper.field(6137329521576024091L, traceKey).get(this);
                if (flag != 0) {
                    if (current == null) {
                        return;
                    }
                    current = (EventTask) ReflectionHelper.field(6137329521576024091L, traceKey).get(this);
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object[] args = ReflectionHelper.args(flushKey);
            Method method = ReflectionHelper.method(6139224430995529872L, traceKey);
            try {
                method.invoke(current, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logFullEvent(@NotNull long sessionId, @NotNull EventPayload payload, @NotNull @Nullable EventContext context,
            @Nullable String extra, @Nullable FusInputEvent input) {
        try {
            long taskKey = sessionId ^ 0x4efd540082eeL;
            long groupKey = sessionId ^ 0x39e777ab8f70L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = sessionId ^ 0x31949a0afcaL;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x2f352df0b485L;
            long logKey = sessionId ^ 0x7b61ec66a8d8L;
            int counter = LogCounters.counter();
            try {
                if (payload == null) {
                    Object[] args = ReflectionHelper.args(5);
                    Method method = ReflectionHelper.method(5073770319344274326L, sessionId);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object[] args;
            Method method;
            Object builder = context;
            // A negative key continues from the context instead of starting a new task.
            if (sessionId >= 0L) {
                try {
                    if (builder == null) {
                        args = ReflectionHelper.args(6);
                        method = ReflectionHelper.method(5073770319344274326L, sessionId);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw passThrough(e);
                }
                EventTask newTask = new EventTask(this, payload, context, taskKey, extra, input);
                ReflectionHelper.field(5071425321059126102L, sessionId).set(this, newTask);
                args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
                method = ReflectionHelper.method(5073477696413463569L, sessionId);
                try {
                    builder = method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5072714788913649339L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, context);
            method = ReflectionHelper.method(5073639809290897934L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5071810584533832963L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, extra);
            method = ReflectionHelper.method(5073639809290897934L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5071681445305026135L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, input);
            method = ReflectionHelper.method(5073639809290897934L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5072819823395670718L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, payload);
            method = ReflectionHelper.method(5073639809290897934L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(5073156578513304466L, sessionId);
            List fields;
            try {
                fields = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            try {
                args = ReflectionHelper.args(ReflectionHelper.field(5071369536300664780L, sessionId).get(null), fields, logKey);
                method = ReflectionHelper.method(5073281297197996316L, sessionId);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (sessionId > 0L && EventLogListenerHolder.current() != null) {
                    counter++;
                    LogCounters.setCounter(counter);
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void clearTask(boolean value, long traceKey) {
        try {
            long clearKey = traceKey ^ 0x5812aee9413bL;
            int counter = LogCounters.counter();
            try {
                if (counter == 0 && (EventTask) ReflectionHelper.field(7242116658039138742L, traceKey).get(this) != null) {
                    Object current = ReflectionHelper.field(7242116658039138742L, traceKey).get(this);
                    Object[] args = ReflectionHelper.args(value, clearKey);
                    Method method = ReflectionHelper.method(7250287199642618595L, traceKey);
                    try {
                        method.invoke(current, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            ReflectionHelper.field(7242116658039138742L, traceKey).set(this, null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void notifyListener(byte containerKey, int tag, int part) {
        try {
            long key = (long) containerKey << 56 | (long) tag << 32 >>> 8 | (long) part << 40 >>> 40;
            long notifyKey = key ^ 0x6587650ec4edL;
            int counter = LogCounters.counter();
            AccountSession current;
            try {
                current = (AccountSession) ReflectionHelper.field(-6667485741898550855L, key).get(this);
                if (counter == 0) {
                    if (current == null) {
                        return;
                    }
                    current = (AccountSession) ReflectionHelper.field(-6667485741898550855L, key).get(this);
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object[] args = ReflectionHelper.args(notifyKey);
            Method method = ReflectionHelper.method(-6667379574911987705L, key);
            try {
                method.invoke(current, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void updateTracker(byte containerKey, int tag, boolean value, int part) {
        try {
            long key = (long) containerKey << 56 | (long) tag << 32 >>> 8 | (long) part << 40 >>> 40;
            long updateKey = key ^ 0x28db59864e54L;
            int flag = LogCounters.flag();
            AccountSession current;
            try {
                current = (AccountSession) ReflectionHelper.field(1449978041514788574L, key).get(this);
                if (flag != 0) {
                    if (current == null) {
                        return;
                    }
                    current = (AccountSession) ReflectionHelper.field(1449978041514788574L, key).get(this);
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object[] args = ReflectionHelper.args(value, updateKey);
            Method method = ReflectionHelper.method(1450145943310871610L, key);
            try {
                method.invoke(current, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void flushTracker(long traceKey) {
        try {
            long flushKey = traceKey ^ 0x2d074b229cc5L;
            int flushByte = (int) (flushKey >>> 56);
            int flushMid = (int) (flushKey << 8 >>> 32);
            int flushLow = (int) (flushKey << 40 >>> 40);
            int flag = LogCounters.flag();
            AccountSession current;
            try {
                current = (AccountSession) ReflectionHelper.field(5101568832801035277L, traceKey).get(this);
                if (flag != 0) {
                    if (current == null) {
                        return;
                    }
                    current = (AccountSession) ReflectionHelper.field(5101568832801035277L, traceKey).get(this);
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object[] args = ReflectionHelper.args((byte) flushByte, flushMid, flushLow);
            Method method = ReflectionHelper.method(5102305506507975608L, traceKey);
            try {
                method.invoke(current, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void createTracker(long traceKey) {
        try {
            long trackerKey = traceKey ^ 0xe8e149c522cL;
            AccountSession newTracker = new AccountSession((byte) (int) (trackerKey >>> 56), (int) (trackerKey << 8 >>> 32), this,
                    (int) (trackerKey << 40 >>> 40));
            ReflectionHelper.field(-3820452396499412934L, traceKey).set(this, newTracker);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void resetTracker(boolean value, long traceKey) {
        try {
            long resetKey = traceKey ^ 0x387b131001a0L;
            int flag = LogCounters.flag();
            try {
                if (flag != 0 && (AccountSession) ReflectionHelper.field(8178664807445586753L, traceKey).get(this) != null) {
                    Object current = ReflectionHelper.field(8178664807445586753L, traceKey).get(this);
                    Object[] args = ReflectionHelper.args(value, resetKey);
                    Method method = ReflectionHelper.method(8179486393058147412L, traceKey);
                    try {
                        method.invoke(current, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            ReflectionHelper.field(8178664807445586753L, traceKey).set(this, null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logTargetEvent(boolean visible, @NotNull EventPayload payload, @NotNull EventTarget target,
            @Nullable ApplicationConfig config, long traceKey) {
        try {
            long groupKey = traceKey ^ 0x5d5871d762a7L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = traceKey ^ 0x67a64fdc421dL;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = traceKey ^ 0x4b8a2b8c5952L;
            long logKey = traceKey ^ 0x1fdeea1a450fL;
            try {
                if (payload == null) {
                    Object[] args = ReflectionHelper.args(7);
                    Method method = ReflectionHelper.method(-6071200266515683775L, traceKey);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            try {
                if (traceKey > 0L && target == null) {
                    Object[] args = ReflectionHelper.args(8);
                    Method method = ReflectionHelper.method(-6071200266515683775L, traceKey);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object events = ReflectionHelper.field(-6074842065220325342L, traceKey).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(-6070859261566805562L, traceKey);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-6071096686012116984L, traceKey).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(visible));
            method = ReflectionHelper.method(-6071322641956050983L, traceKey);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-6075036490915387543L, traceKey).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, payload);
            method = ReflectionHelper.method(-6071322641956050983L, traceKey);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-6074979257507639998L, traceKey).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, target);
            method = ReflectionHelper.method(-6071322641956050983L, traceKey);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-6074880081032988136L, traceKey).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, config);
            method = ReflectionHelper.method(-6071322641956050983L, traceKey);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(-6075323218824767931L, traceKey);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(-6075198895407598389L, traceKey);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logFlaggedEvent(byte containerKey, @NotNull boolean flag, @NotNull EventPayload payload, int tag, int part) {
        try {
            long key = (long) containerKey << 56 | (long) tag << 32 >>> 8 | (long) part << 40 >>> 40;
            long groupKey = key ^ 0x40e56701001eL;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = key ^ 0x7a1b590a20a4L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = key ^ 0x56373d5a3bebL;
            long logKey = key ^ 0x263fccc27b6L;
            try {
                if (payload == null) {
                    Object[] args = ReflectionHelper.args(9);
                    Method method = ReflectionHelper.method(-3960953001647733512L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object events = ReflectionHelper.field(-3960032928577220823L, key).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(-3961228032403965057L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-3961412817170189647L, key).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(flag));
            method = ReflectionHelper.method(-3961116514224306848L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-3960845767406156336L, key).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, payload);
            method = ReflectionHelper.method(-3961116514224306848L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(-3960634373261085444L, key);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(-3960472254534117774L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logTargetedEvent(byte containerKey, boolean cleared, int tag, EventTarget target, int part) {
        try {
            long key = (long) containerKey << 56 | (long) tag << 32 >>> 8 | (long) part << 40 >>> 40;
            long groupKey = key ^ 0x51360e2c0517L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = key ^ 0x6bc8302725adL;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = key ^ 0x47e454773ee2L;
            long logKey = key ^ 0x13b095e122bfL;
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(-3742502539282547082L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-3742722374235506760L, key).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(cleared));
            method = ReflectionHelper.method(-3742957109368127383L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-3746613483091825934L, key).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, target);
            method = ReflectionHelper.method(-3742957109368127383L, key);
            EventRecord rec;
            try {
                rec = (EventRecord) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object events = ReflectionHelper.field(-3746345022387994506L, key).get(null);
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(-3746975275095739915L, key);
            Object fields;
            try {
                fields = method.invoke(rec, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(-3746851246324509829L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logContextEvent(long sessionId, boolean cleared, @Nullable EventTarget target, @Nullable EventContext context) {
        try {
            long groupKey = sessionId ^ 0x2c9b18367e3fL;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = sessionId ^ 0x1665263d5e85L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x3a49426d45caL;
            long logKey = sessionId ^ 0x6e1d83fb5997L;
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(-5249076852080081570L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-5249138357894427504L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, Boolean.valueOf(cleared));
            method = ReflectionHelper.method(-5249466559569757375L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-5248620674166746662L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, target);
            method = ReflectionHelper.method(-5249466559569757375L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(-5248116037319366668L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, context);
            method = ReflectionHelper.method(-5249466559569757375L, sessionId);
            EventRecord rec;
            try {
                rec = (EventRecord) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object events = ReflectionHelper.field(-5248183046495141941L, sessionId).get(null);
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(-5248826086277166371L, sessionId);
            Object fields;
            try {
                fields = method.invoke(rec, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(-5248664948585568173L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void sendMetadata(byte containerKey, int tag, int part) {
        try {
            long key = (long) containerKey << 56 | (long) tag << 32 >>> 8 | (long) part << 40 >>> 40;
            long groupKey = key ^ 0x4e9b56089594L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long buildKey = key ^ 0x58490c53ae61L;
            long logKey = key ^ 0xc1dcdc5b23cL;
            Object events = ReflectionHelper.field(6672965318655924046L, key).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(6668962888129212149L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(6666187797727781238L, key);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(6666344539659011064L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void finishLog(long sessionId) {
        try {
            long groupKey = sessionId ^ 0x35df75278b25L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x230d2f7cb0d0L;
            long logKey = sessionId ^ 0x7759eeeaac8dL;
            Object events = ReflectionHelper.field(4767639882209212038L, sessionId).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(4773130805161193540L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(4770003871109267399L, sessionId);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(4770128177476574537L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void discardLog(long sessionId) {
        try {
            long groupKey = sessionId ^ 0x6d075b46942bL;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x7bd5011dafdeL;
            long logKey = sessionId ^ 0x2f81c08bb383L;
            Object events = ReflectionHelper.field(6711665091084773354L, sessionId).get(null);
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(6715933526438080330L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(6718295217056096457L, sessionId);
            Object fields;
            try {
                fields = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(events, fields, logKey);
            method = ReflectionHelper.method(6718454295348609607L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logToSink(long sessionId, EventSink sink) {
        try {
            long groupKey = sessionId ^ 0x769830f9a663L;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = sessionId ^ 0x4c660ef286d9L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = sessionId ^ 0x604a6aa29d96L;
            long logKey = sessionId ^ 0x341eab3481cbL;
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(8033245716707368194L, sessionId);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(8030715416671832691L, sessionId).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, sink);
            method = ReflectionHelper.method(8032873593601958685L, sessionId);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(8031103928012280449L, sessionId);
            List fields;
            try {
                fields = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(8030806477030173202L, sessionId).get(null), fields, logKey);
            method = ReflectionHelper.method(8031225500465410063L, sessionId);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void logContextOnly(@Nullable byte containerKey, int tag, int part, @Nullable EventContext context) {
        try {
            long key = (long) containerKey << 56 | (long) tag << 32 >>> 8 | (long) part << 40 >>> 40;
            long groupKey = key ^ 0x7e300d10850bL;
            int groupByte = (int) (groupKey >>> 56);
            int groupMid = (int) (groupKey << 8 >>> 32);
            int groupLow = (int) (groupKey << 40 >>> 40);
            long fieldKey = key ^ 0x44ce331ba5b1L;
            int fieldByte = (int) (fieldKey >>> 56);
            int fieldMid = (int) (fieldKey << 8 >>> 32);
            int fieldLow = (int) (fieldKey << 40 >>> 40);
            long buildKey = key ^ 0x68e2574bbefeL;
            long logKey = key ^ 0x3cb696dda2a3L;
            Object[] args = ReflectionHelper.args((byte) groupByte, groupMid, groupLow);
            Method method = ReflectionHelper.method(5481965702026657386L, key);
            Object builder;
            try {
                builder = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5484998340693892288L, key).get(null), (byte) fieldByte, fieldMid,
                    fieldLow, context);
            method = ReflectionHelper.method(5481574886468714613L, key);
            try {
                builder = method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(buildKey);
            method = ReflectionHelper.method(5484327513373258217L, key);
            List fields;
            try {
                fields = (List) method.invoke(builder, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionHelper.args(ReflectionHelper.field(5483838005610310433L, key).get(null), fields, logKey);
            method = ReflectionHelper.method(5484449360339374951L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Builds the message for a failed null check and throws it; reason selects the message parts.
    private static void initStrings(int reason) {
        long seed = 7227543103574L;
        int counter = LogCounters.counter();
        String format;
        switch (reason) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                format = lookupString(-886819620 + -(char) -20157, -886819620 - 15822, (int) seed);
                break;
            default:
                format = lookupString(-886819620 + -(char) -20156, 886819620 + (char) -30350, (int) seed);
                break;
        }
        int size = reason;
        if (counter == 0) {
            switch (size) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    size = 3;
                    break;
                default:
                    size = 2;
                    break;
            }
        }
        Object[] args = new Object[size];
        if (counter == 0) {
            switch (reason) {
                case 1:
                case 4:
                case 5:
                case 7:
                case 9:
                    args[0] = lookupString(-886819620 + -(char) -20159, 886819620 + (char) -27889, (int) seed);
                    break;
                case 2:
                case 3:
                    args[0] = lookupString(-886819620 + -(char) -20160, 886819620 + (char) -32288, (int) seed);
                    break;
                case 6:
                    args[0] = lookupString(-886819620 + -(char) -20161, -886819620 - 23081, (int) seed);
                    break;
                case 8:
                    args[0] = lookupString(-886819620 + -(char) -20162, -886819620 - 27165, (int) seed);
                    break;
                default:
                    args[0] = lookupString(-886819620 + -(char) -20158, 886819620 + (char) -25959, (int) seed);
                    break;
            }
        }
        switch (reason) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                args[1] = lookupString(-886819620 + -(char) -20148, 886819620 + (char) -30702, (int) seed);
                break;
            default:
                args[1] = lookupString(-886819620 + -(char) -20163, -886819620 + -(char) -26200, (int) seed);
                if (counter != 0) {
                    args[1] = lookupString(-886819620 + -(char) -20148, 886819620 + (char) -30702, (int) seed);
                }
                break;
        }
        // Unless the counter is zero, each case falls through into the following ones.
        switch (reason) {
            default:
                if (counter == 0) {
                    break;
                }
            case 1:
                args[2] = lookupString(-886819620 + -(char) -20149, 886819620 + (char) -26670, (int) seed);
                if (counter == 0) {
                    break;
                }
            case 2:
                args[2] = lookupString(-886819620 + -(char) -20150, -886819620 - 25355, (int) seed);
                if (counter == 0) {
                    break;
                }
            case 3:
                args[2] = lookupString(-886819620 + -(char) -20151, 886819620 + 21415, (int) seed);
                if (counter == 0) {
                    break;
                }
            case 4:
                args[2] = lookupString(-886819620 + -(char) -20152, 886819620 + 14871, (int) seed);
                if (counter == 0) {
                    break;
                }
            case 5:
            case 6:
                args[2] = lookupString(-886819620 + -(char) -20153, -886819620 - 23422, (int) seed);
                if (counter == 0) {
                    break;
                }
            case 7:
            case 8:
                args[2] = lookupString(-886819620 + -(char) -20154, -886819620 + -(char) -21381, (int) seed);
                if (counter == 0) {
                    break;
                }
            case 9:
                args[2] = lookupString(-886819620 + -(char) -20155, -886819620 + -(char) -23020, (int) seed);
                break;
        }
        String message = String.format(format, args);
        RuntimeException error;
        switch (reason) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                error = new IllegalArgumentException(message);
                break;
            default:
                error = new IllegalStateException(message);
                break;
        }
        throw error;
    }

    public static void setTrackers(EventLogListenerHolder[] trackers) {
        listeners = trackers;
    }

    public static EventLogListenerHolder[] getTrackers() {
        return listeners;
    }

    private static IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    // Decrypts an entry of the string table once and caches it.
    private static String lookupString(int index, int key, int traceKey) {
        int slot = (index ^ traceKey ^ 0x2bce) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int seed;
            switch (chars[0] & 0xff) {
                case 0: seed = 158; break;
                case 1: seed = 188; break;
                case 2: seed = 148; break;
                case 3: seed = 174; break;
                case 4: seed = 49; break;
                case 5: seed = 212; break;
                case 6: seed = 171; break;
                case 7: seed = 14; break;
                case 8: seed = 22; break;
                case 9: seed = 58; break;
                case 10: seed = 12; break;
                case 11: seed = 219; break;
                case 12: seed = 80; break;
                case 13: seed = 33; break;
                case 14: seed = 141; break;
                case 15: seed = 240; break;
                case 16: seed = 198; break;
                case 17: seed = 84; break;
                case 18: seed = 169; break;
                case 19: seed = 235; break;
                case 20: seed = 233; break;
                case 21: seed = 221; break;
                case 22: seed = 237; break;
                case 23: seed = 136; break;
                case 24: seed = 57; break;
                case 25: seed = 65; break;
                case 26: seed = 109; break;
                case 27: seed = 250; break;
                case 28: seed = 92; break;
                case 29: seed = 137; break;
                case 30: seed = 76; break;
                case 31: seed = 121; break;
                case 32: seed = 168; break;
                case 33: seed = 85; break;
                case 34: seed = 17; break;
                case 35: seed = 73; break;
                case 36: seed = 90; break;
                case 37: seed = 241; break;
                case 38: seed = 247; break;
                case 39: seed = 115; break;
                case 40: seed = 130; break;
                case 41: seed = 222; break;
                case 42: seed = 160; break;
                case 43: seed = 128; break;
                case 44: seed = 214; break;
                case 45: seed = 143; break;
                case 46: seed = 52; break;
                case 47: seed = 167; break;
                case 48: seed = 199; break;
                case 49: seed = 211; break;
                case 50: seed = 10; break;
                case 51: seed = 51; break;
                case 52: seed = 74; break;
                case 53: seed = 68; break;
                case 54: seed = 203; break;
                case 55: seed = 226; break;
                case 56: seed = 13; break;
                case 57: seed = 183; break;
                case 58: seed = 23; break;
                case 59: seed = 56; break;
                case 60: seed = 62; break;
                case 61: seed = 210; break;
                case 62: seed = 189; break;
                case 63: seed = 135; break;
                case 64: seed = 164; break;
                case 65: seed = 87; break;
                case 66: seed = 25; break;
                case 67: seed = 5; break;
                case 68: seed = 231; break;
                case 69: seed = 194; break;
                case 70: seed = 186; break;
                case 71: seed = 4; break;
                case 72: seed = 225; break;
                case 73: seed = 196; break;
                case 74: seed = 54; break;
                case 75: seed = 81; break;
                case 76: seed = 116; break;
                case 77: seed = 66; break;
                case 78: seed = 102; break;
                case 79: seed = 197; break;
                case 80: seed = 91; break;
                case 81: seed = 176; break;
                case 82: seed = 253; break;
                case 83: seed = 27; break;
                case 84: seed = 42; break;
                case 85: seed = 11; break;
                case 86: seed = 191; break;
                case 87: seed = 55; break;
                case 88: seed = 180; break;
                case 89: seed = 19; break;
                case 90: seed = 205; break;
                case 91: seed = 172; break;
                case 92: seed = 6; break;
                case 93: seed = 0; break;
                case 94: seed = 34; break;
                case 95: seed = 202; break;
                case 96: seed = 119; break;
                case 97: seed = 53; break;
                case 98: seed = 125; break;
                case 99: seed = 140; break;
                case 100: seed = 99; break;
                case 101: seed = 170; break;
                case 102: seed = 175; break;
                case 103: seed = 98; break;
                case 104: seed = 28; break;
                case 105: seed = 123; break;
                case 106: seed = 86; break;
                case 107: seed = 207; break;
                case 108: seed = 101; break;
                case 109: seed = 209; break;
                case 110: seed = 41; break;
                case 111: seed = 206; break;
                case 112: seed = 181; break;
                case 113: seed = 187; break;
                case 114: seed = 16; break;
                case 115: seed = 107; break;
                case 116: seed = 179; break;
                case 117: seed = 67; break;
                case 118: seed = 173; break;
                case 119: seed = 40; break;
                case 120: seed = 50; break;
                case 121: seed = 230; break;
                case 122: seed = 105; break;
                case 123: seed = 29; break;
                case 124: seed = 255; break;
                case 125: seed = 208; break;
                case 126: seed = 78; break;
                case 127: seed = 63; break;
                case 128: seed = 131; break;
                case 129: seed = 83; break;
                case 130: seed = 157; break;
                case 131: seed = 75; break;
                case 132: seed = 79; break;
                case 133: seed = 133; break;
                case 134: seed = 64; break;
                case 135: seed = 132; break;
                case 136: seed = 228; break;
                case 137: seed = 47; break;
                case 138: seed = 20; break;
                case 139: seed = 43; break;
                case 140: seed = 178; break;
                case 141: seed = 145; break;
                case 142: seed = 223; break;
                case 143: seed = 149; break;
                case 144: seed = 224; break;
                case 145: seed = 36; break;
                case 146: seed = 21; break;
                case 147: seed = 1; break;
                case 148: seed = 88; break;
                case 149: seed = 165; break;
                case 150: seed = 201; break;
                case 151: seed = 245; break;
                case 152: seed = 59; break;
                case 153: seed = 89; break;
                case 154: seed = 94; break;
                case 155: seed = 246; break;
                case 156: seed = 220; break;
                case 157: seed = 71; break;
                case 158: seed = 77; break;
                case 159: seed = 155; break;
                case 160: seed = 161; break;
                case 161: seed = 60; break;
                case 162: seed = 218; break;
                case 163: seed = 182; break;
                case 164: seed = 242; break;
                case 165: seed = 26; break;
                case 166: seed = 190; break;
                case 167: seed = 7; break;
                case 168: seed = 232; break;
                case 169: seed = 32; break;
                case 170: seed = 184; break;
                case 171: seed = 82; break;
                case 172: seed = 200; break;
                case 173: seed = 144; break;
                case 174: seed = 185; break;
                case 175: seed = 127; break;
                case 176: seed = 37; break;
                case 177: seed = 95; break;
                case 178: seed = 151; break;
                case 179: seed = 238; break;
                case 180: seed = 243; break;
                case 181: seed = 100; break;
                case 182: seed = 126; break;
                case 183: seed = 216; break;
                case 184: seed = 111; break;
                case 185: seed = 114; break;
                case 186: seed = 61; break;
                case 187: seed = 31; break;
                case 188: seed = 193; break;
                case 189: seed = 195; break;
                case 190: seed = 248; break;
                case 191: seed = 154; break;
                case 192: seed = 117; break;
                case 193: seed = 8; break;
                case 194: seed = 227; break;
                case 195: seed = 45; break;
                case 196: seed = 122; break;
                case 197: seed = 106; break;
                case 198: seed = 44; break;
                case 199: seed = 244; break;
                case 200: seed = 204; break;
                case 201: seed = 217; break;
                case 202: seed = 96; break;
                case 203: seed = 9; break;
                case 204: seed = 192; break;
                case 205: seed = 39; break;
                case 206: seed = 150; break;
                case 207: seed = 48; break;
                case 208: seed = 239; break;
                case 209: seed = 129; break;
                case 210: seed = 134; break;
                case 211: seed = 24; break;
                case 212: seed = 30; break;
                case 213: seed = 159; break;
                case 214: seed = 153; break;
                case 215: seed = 251; break;
                case 216: seed = 108; break;
                case 217: seed = 215; break;
                case 218: seed = 249; break;
                case 219: seed = 234; break;
                case 220: seed = 254; break;
                case 221: seed = 166; break;
                case 222: seed = 213; break;
                case 223: seed = 163; break;
                case 224: seed = 252; break;
                case 225: seed = 236; break;
                case 226: seed = 46; break;
                case 227: seed = 162; break;
                case 228: seed = 104; break;
                case 229: seed = 110; break;
                case 230: seed = 177; break;
                case 231: seed = 142; break;
                case 232: seed = 69; break;
                case 233: seed = 18; break;
                case 234: seed = 146; break;
                case 235: seed = 97; break;
                case 236: seed = 70; break;
                case 237: seed = 93; break;
                case 238: seed = 3; break;
                case 239: seed = 120; break;
                case 240: seed = 124; break;
                case 241: seed = 156; break;
                case 242: seed = 38; break;
                case 243: seed = 35; break;
                case 244: seed = 229; break;
                case 245: seed = 147; break;
                case 246: seed = 113; break;
                case 247: seed = 139; break;
                case 248: seed = 138; break;
                case 249: seed = 72; break;
                case 250: seed = 103; break;
                case 251: seed = 112; break;
                case 252: seed = 152; break;
                case 253: seed = 118; break;
                case 254: seed = 15; break;
                default: seed = 2; break;
            }
            int mixed = key ^ traceKey;
            int seed1 = (mixed & 0xff) - seed;
            if (seed1 < 0) {
                seed1 += 256;
            }
            int seed2 = ((mixed & 0xffff) >>> 8) - seed;
            if (seed2 < 0) {
                seed2 += 256;
            }
            for (int j = 0; j < chars.length; j++) {
                char c = chars[j];
                if (j % 2 == 0) {
                    chars[j] = (char) (c ^ seed1);
                    seed1 = ((seed1 >>> 3 | seed1 << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (c ^ seed2);
                    seed2 = ((seed2 >>> 3 | seed2 << 5) ^ chars[j]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decrypts the string table: two blocks of length-prefixed chunks.
    static {
        String[] stringTable = new String[16];
        int dataOffset = 0;
        String buffer = "";
        int stringLength = buffer.length();
        char baseChar = '*';
        int stringIndex = -1;
        FusEventLogger.setTrackers(null);
        int charBufferSize = 89;
        boolean secondBlock = false;
        while (true) {
            stringIndex++;
            String substring = buffer.substring(stringIndex, stringIndex + baseChar);
            char[] charBuffer = substring.toCharArray();
            int index = 0;
            do {
                int seed;
                switch (index % 7) {
                    case 0:
                        seed = 26;
                        break;
                    case 1:
                        seed = 99;
                        break;
                    case 2:
                        seed = 65;
                        break;
                    case 3:
                        seed = 119;
                        break;
                    case 4:
                        seed = 103;
                        break;
                    case 5:
                        seed = 51;
                        break;
                    default:
                        seed = 16;
                        break;
                }
                charBuffer[index] = (char) (charBuffer[index] ^ (charBufferSize ^ seed));
                index++;
            } while (index < charBuffer.length);
            stringTable[dataOffset++] = new String(charBuffer).intern();
            stringIndex += baseChar;
            if (stringIndex < stringLength) {
                baseChar = buffer.charAt(stringIndex);
                continue;
            }
            if (secondBlock) {
                break;
            }
            buffer = "";
            stringLength = buffer.length();
            baseChar = '\u000f';
            stringIndex = -1;
            charBufferSize = 117;
            secondBlock = true;
        }
        encodedStrings = stringTable;
        decodedStrings = new String[16];
    }
}
