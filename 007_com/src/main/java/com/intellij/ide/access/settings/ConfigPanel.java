package com.intellij.ide.access.settings;

import com.intellij.icons.AllIcons;
import com.intellij.ide.dialogs.ApplicationSettings;
import com.intellij.ide.dialogs.ConsentModel;
import com.intellij.ide.remote.proxy.HandlerEntry;
import com.intellij.ide.access.settings.proxy.ProxyEntry;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import com.jetbrains.codeWithMe.model.ReflectionHelper;
import org.jetbrains.annotations.NotNull;

class ConfigPanel extends BasePanel2<ProxyEntry> implements Actionable {

    @NotNull private final ConsentModel settings;
    @NotNull private final JComponent firstComponent;
    @NotNull private final JComponent secondComponent;
    @NotNull private final Disposable disposable;

    ConfigPanel(@NotNull ProxyEntry proxy, @NotNull long n, @NotNull ConsentModel settings) throws IllegalAccessException {
        super((ApplicationSettings) ReflectionHelper.lookupField(2697054382873626222L, n).get(null), n ^ 0x2e945fcd444aL, proxy);
        try {
            long firstSeed = n ^ 0x6f9a657223deL;
            long secondSeed = n ^ 0x591b701ee970L;
            long layoutSeed = n ^ 0x53c92728480cL;
            long itemsSeed = n ^ 0xb206558b6cL;
            int itemsHigh = (int) (itemsSeed >>> 56);
            int itemsMid = (int) (itemsSeed << 8 >>> 32);
            int itemsLow = (int) (itemsSeed << 40 >>> 40);

            Object[] firstArgs = ReflectionHelper.packArgs(firstSeed);
            Method firstFactory = ReflectionHelper.lookupMethod(2647640971186136969L, n);
            try {
                firstComponent = (JComponent) firstFactory.invoke(null, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = ReflectionHelper.packArgs(secondSeed);
            Method secondFactory = ReflectionHelper.lookupMethod(2647614402303123170L, n);
            try {
                secondComponent = (JComponent) secondFactory.invoke(null, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            disposable = Disposer.newDisposable();
            this.settings = settings;

            ((JComponent) ReflectionHelper.lookupField(2648006761237650253L, n).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
            ((JComponent) ReflectionHelper.lookupField(2647819276596292286L, n).get(this)).setBorder(JBUI.Borders.empty(0, 4));

            // Initialize the GroupLayout
            GroupLayout layout = new GroupLayout(this);
            setLayout(layout);

            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(hGroup);
            layout.setVerticalGroup(vGroup);

            Object[] layoutArgs = ReflectionHelper.packArgs(layoutSeed);
            Method layoutMethod = ReflectionHelper.lookupMethod(2647747760762623947L, n);
            try {
                layoutMethod.invoke(this, layoutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] itemsArgs = ReflectionHelper.packArgs((byte) itemsHigh, itemsMid, itemsLow);
            Method itemsMethod = ReflectionHelper.lookupMethod(2647359516222190941L, n);
            try {
                itemsMethod.invoke(this, itemsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            hGroup.addGap(JBUI.scale(4))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent((JComponent) ReflectionHelper.lookupField(2648006761237650253L, n).get(this))
                            .addComponent((JComponent) ReflectionHelper.lookupField(2647819276596292286L, n).get(this)))
                    .addGap(JBUI.scale(4));
            vGroup.addComponent((JComponent) ReflectionHelper.lookupField(2648006761237650253L, n).get(this), -1, -1, -2)
                    .addComponent((JComponent) ReflectionHelper.lookupField(2647819276596292286L, n).get(this));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override void onBind(long n) {}

    @Override
    public void removeNotify() {
        try {
            Disposer.dispose((Disposable) ReflectionHelper.lookupField(9202711227426687118L, 79506542328840L).get(this));
            super.removeNotify();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void applyChanges(long n) {
        try {
            long seed = n ^ 0x1080486f6dc0L;
            ProxyEntry proxy = (ProxyEntry) ReflectionHelper.lookupField(1429465359547739258L, n).get(this);
            Object[] args = ReflectionHelper.packArgs(seed);
            Method method = ReflectionHelper.lookupMethod(1301955816466705949L, n);
            try {
                method.invoke(proxy, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JComponent createVisiblePanel(long n) {
        try {
            long seed = n ^ 0x1e36f0cb37aeL;
            int high = (int) (seed >>> 56);
            int mid = (int) (seed << 8 >>> 32);
            int low = (int) (seed << 40 >>> 40);
            boolean hidden = FeatureFlags.shouldHide();
            Object[] args = ReflectionHelper.packArgs((byte) high, mid, low);
            Method factory = ReflectionHelper.lookupMethod(477876729194505885L, n);
            JBPanel instance;
            try {
                instance = (JBPanel) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            if (n < 0L) {
                return instance;
            }

            int code = 0;
            if (hidden) {
                instance.setVisible(false);

                if (instance != null) {
                    return instance;
                }
                code = 2;
            }

            Object[] reportArgs = ReflectionHelper.packArgs(code);
            Method report = ReflectionHelper.lookupMethod(532468944065636777L, n);
            try {
                report.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            return instance;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void rebuildLayout(long n) {
        try {
            long seed = n ^ 0x38b7abcaf819L;
            int high = (int) (seed >>> 56);
            int mid = (int) (seed << 8 >>> 32);
            int low = (int) (seed << 40 >>> 40);
            ProxyEntry proxy = (ProxyEntry) ReflectionHelper.lookupField(7887597391730561754L, n).get(this);
            Object[] args = ReflectionHelper.packArgs((byte) high, mid,
                    ReflectionHelper.lookupField(7888906767211428334L, n).get(null), low,
                    (Consumer<Runnable>) runnable -> {
                        try {
                            long baseSeed = 130478426143866L;
                            long textSeed = baseSeed ^ 0x386ac13fb8c5L;
                            long buttonSeed = baseSeed ^ 0x65fc4e423ea1L;

                            ((JComponent) ReflectionHelper.lookupField(-4627814410411016140L, baseSeed).get(this)).removeAll();

                            GroupLayout layout = new GroupLayout(((JComponent) ReflectionHelper.lookupField(-4627814410411016140L, baseSeed).get(this)));
                            ((JComponent) ReflectionHelper.lookupField(-4627814410411016140L, baseSeed).get(this)).setLayout(layout);

                            boolean suspended = FeatureFlags.isSuspended();
                            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
                            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

                            layout.setHorizontalGroup(hGroup);
                            layout.setVerticalGroup(vGroup);

                            if (!suspended && runnable == null) {
                                ((JComponent) ReflectionHelper.lookupField(-4627814410411016140L, baseSeed).get(this)).setVisible(false);
                            } else {
                                if (!suspended) {
                                    ((JComponent) ReflectionHelper.lookupField(-4627814410411016140L, baseSeed).get(this)).setVisible(true);
                                }

                                Object[] textArgs = ReflectionHelper.packArgs(textSeed,
                                        decode(1614651330 + 12785, -1614651330 - -2957, (int) baseSeed), new Object[0]);
                                Method textMethod = ReflectionHelper.lookupMethod(-4817887058170537345L, baseSeed);
                                Object text;
                                try {
                                    text = textMethod.invoke(null, textArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                Object[] buttonArgs = ReflectionHelper.packArgs(text, buttonSeed);
                                Method buttonFactory = ReflectionHelper.lookupMethod(-4706548319421638325L, baseSeed);
                                JButton back;
                                try {
                                    back = (JButton) buttonFactory.invoke(this, buttonArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                back.putClientProperty(decode(1614651330 + 12784, -1614651330 - -3933, (int) baseSeed),
                                        new JBColor(0x28000000, 0x33FFFFFF));

                                back.setIcon(AllIcons.Actions.Back);

                                back.addActionListener(event -> {
                                    runnable.run();
                                });

                                hGroup.addComponent(back);
                                vGroup.addComponent(back);

                                if (suspended) {
                                    ((JComponent) ReflectionHelper.lookupField(-4627814410411016140L, baseSeed).get(this)).setVisible(false);
                                }
                            }

                            ((JComponent) ReflectionHelper.lookupField(-4627814410411016140L, baseSeed).get(this)).revalidate();
                            ((JComponent) ReflectionHelper.lookupField(-4627814410411016140L, baseSeed).get(this)).repaint();
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
            Method method = ReflectionHelper.lookupMethod(7880493689833498567L, n);
            try {
                method.invoke(proxy, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static JComponent createPanel(long n) {
        try {
            long seed = n ^ 0x28b7e5a7fd00L;
            int high = (int) (seed >>> 56);
            int mid = (int) (seed << 8 >>> 32);
            int low = (int) (seed << 40 >>> 40);
            Object[] args = ReflectionHelper.packArgs((byte) high, mid, low);
            Method factory = ReflectionHelper.lookupMethod(-3742503542150353869L, n);
            JBPanel jbPanel;
            try {
                jbPanel = (JBPanel) factory.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (n >= 0L && jbPanel == null) {
                Object[] reportArgs = ReflectionHelper.packArgs(3);
                Method report = ReflectionHelper.lookupMethod(-3617090683835686137L, n);
                try {
                    report.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return jbPanel;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private void rebuildItems(byte b, int n, int n2) {
        try {
            long seed = (long) b << 56 | (long) n << 32 >>> 8 | (long) n2 << 40 >>> 40;
            long itemsSeed = seed ^ 0x6bcc8ab73b79L;
            int high = (int) (itemsSeed >>> 56);
            int mid = (int) (itemsSeed << 8 >>> 32);
            int low = (int) (itemsSeed << 40 >>> 40);
            ProxyEntry proxy = (ProxyEntry) ReflectionHelper.lookupField(-5902473693814582854L, seed).get(this);
            Object[] args = ReflectionHelper.packArgs((byte) high, mid,
                    ReflectionHelper.lookupField(-5899997353577146910L, seed).get(null), low,
                    (Consumer<HandlerEntry>) entry -> {
                        try {
                            long baseSeed = 110414061207823L;
                            long panelSeed = baseSeed ^ 0x4e1b56540c46L;
                            long bannerSeed = baseSeed ^ 0x778bb5f6829eL;
                            int bannerHigh = (int) (bannerSeed >>> 56);
                            int bannerMid = (int) (bannerSeed << 8 >>> 32);
                            int bannerLow = (int) (bannerSeed << 40 >>> 40);

                            ((JComponent) ReflectionHelper.lookupField(-9028929915188179790L, baseSeed).get(this)).removeAll();

                            GroupLayout layout = new GroupLayout(((JComponent) ReflectionHelper.lookupField(-9028929915188179790L, baseSeed).get(this)));
                            ((JComponent) ReflectionHelper.lookupField(-9028929915188179790L, baseSeed).get(this)).setLayout(layout);

                            GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
                            boolean suspended = FeatureFlags.isSuspended();
                            GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

                            layout.setHorizontalGroup(hGroup);
                            layout.setVerticalGroup(vGroup);

                            if (suspended) {
                                return;
                            }

                            if (entry != null) {
                                Object[] panelArgs = ReflectionHelper.packArgs(panelSeed, entry,
                                        ReflectionHelper.lookupField(-9029643996705239093L, baseSeed).get(this),
                                        ReflectionHelper.lookupField(-9029236499059067511L, baseSeed).get(this));
                                Method panelFactory = ReflectionHelper.lookupMethod(-8953677686561602889L, baseSeed);
                                FeatureFlags panel;
                                try {
                                    panel = (FeatureFlags) panelFactory.invoke(null, panelArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }

                                if (panel instanceof BannerPanel) {
                                    BannerPanel banner = (BannerPanel) panel;
                                    Object[] bannerArgs = ReflectionHelper.packArgs(true, (byte) bannerHigh, bannerMid, bannerLow);
                                    Method bannerMethod = ReflectionHelper.lookupMethod(-9029696931711066785L, baseSeed);
                                    try {
                                        bannerMethod.invoke(banner, bannerArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                hGroup.addComponent(panel, -1, -1, 32767);
                                vGroup.addComponent(panel, -1, -1, 32767);
                            }

                            ((JComponent) ReflectionHelper.lookupField(-9028929915188179790L, baseSeed).get(this)).revalidate();
                            ((JComponent) ReflectionHelper.lookupField(-9028929915188179790L, baseSeed).get(this)).repaint();
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
            Method method = ReflectionHelper.lookupMethod(-5891429346404047705L, seed);
            try {
                method.invoke(proxy, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void fail(int n) {
        long seed = 36153314680727L;
        String format = (n != 2 && n != 3)
                ? decode(-1720031610 - -(char) -29738, -1720031610 - -15120, (int) seed)
                : decode(-1720031610 - -(char) -29737, -1720031610 - -13283, (int) seed); // NON-NLS
        Object[] args = new Object[(n == 2 || n == 3) ? 2 : 3];
        args[0] = (n == 1)
                ? decode(-1720031610 - -(char) -29739, -1720031610 - -15140, (int) seed)
                : (n == 2 || n == 3)
                        ? decode(-1720031610 - -(char) -29742, -1720031610 - -(char) -31989, (int) seed)
                        : decode(-1720031610 - -(char) -29740, 1720031610 - (char) -32711, (int) seed); // NON-NLS
        args[1] = (n == 2)
                ? decode(-1720031610 - -(char) -29744, 1720031610 - 9587, (int) seed)
                : (n == 3)
                        ? decode(-1720031610 - -(char) -29743, 1720031610 - 12667, (int) seed)
                        : decode(-1720031610 - -(char) -29741, 1720031610 - 7927, (int) seed);
        if (n != 2 && n != 3) args[2] = decode(-1720031610 - -(char) -29746, 1720031610 - 29214, (int) seed);
        String msg = String.format(format, args);
        throw (n != 2 && n != 3) ? new IllegalArgumentException(msg) : new IllegalStateException(msg);
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Builds the encoded string table from the segmented source strings.
    static {
        String[] strings = new String[11];
        int count = 0;
        String source = "";
        int length = source.length();
        char segmentLength = '\u000b';
        int position = -1;
        outer:
        while (true) {
            int key = 91;
            position++;
            String segment = source.substring(position, position + segmentLength);
            int pass = -1;
            while (true) {
                char[] chars = segment.toCharArray();
                int i = 0;
                do {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 10;
                            break;
                        case 1:
                            mask = 13;
                            break;
                        case 2:
                            mask = 70;
                            break;
                        case 3:
                            mask = 107;
                            break;
                        case 4:
                            mask = 20;
                            break;
                        case 5:
                            mask = 120;
                            break;
                        default:
                            mask = 80;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (key ^ mask));
                    i++;
                } while (i < chars.length);
                String decoded = new String(chars).intern();
                switch (pass) {
                    case 0:
                        strings[count++] = decoded;
                        if ((position += segmentLength) < length) {
                            segmentLength = source.charAt(position);
                            break;
                        }
                        encodedStrings = strings;
                        decodedStrings = new String[11];
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((position += segmentLength) < length) {
                            segmentLength = source.charAt(position);
                            continue outer;
                        }
                        source = "";
                        length = source.length();
                        segmentLength = '\u0012';
                        position = -1;
                        break;
                }
                key = 56;
                position++;
                segment = source.substring(position, position + segmentLength);
                pass = 0;
            }
        }
    }

    private static IllegalArgumentException passThrough(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }

    // Decodes the table entry selected by index and seed once, then serves it from the cache.
    private static String decode(int index, int key, int seed) {
        int _index = (((seed ^ index ^ 0x6dc9)) & 65535);

        if (decodedStrings[_index] == null) {
            char[] chars = encodedStrings[_index].toCharArray();
            int hashCode = (chars[0] & 255);
            int between = 38;

            switch (hashCode) { case 0: between = 206; break; case 1: between = 242; break; case 2: between = 31; break; case 3: between = 2; break; case 4: between = 249; break; case 5: between = 194; break; case 6: between = 213; break; case 7: between = 210; break; case 8: between = 69; break; case 9: between = 11; break; case 10: between = 52; break; case 11: between = 34; break; case 12: between = 232; break; case 13: between = 55; break; case 14: between = 149; break; case 15: between = 186; break; case 16: between = 132; break; case 17: between = 50; break; case 18: between = 183; break; case 19: between = 192; break; case 20: between = 35; break; case 21: between = 153; break; case 22: between = 162; break; case 23: between = 36; break; case 24: between = 112; break; case 25: between = 78; break; case 26: between = 155; break; case 27: between = 165; break; case 28: between = 145; break; case 29: between = 161; break; case 30: between = 224; break; case 31: between = 185; break; case 32: between = 133; break; case 33: between = 116; break; case 34: between = 226; break; case 35: between = 182; break; case 36: between = 25; break; case 37: between = 157; break; case 38: between = 48; break; case 39: between = 175; break; case 40: between = 207; break; case 41: between = 228; break; case 42: between = 158; break; case 43: between = 164; break; case 44: between = 124; break; case 45: between = 98; break; case 46: between = 199; break; case 47: between = 115; break; case 48: between = 61; break; case 49: between = 141; break; case 50: between = 56; break; case 51: between = 26; break; case 52: between = 75; break; case 53: between = 220; break; case 54: between = 236; break; case 55: between = 42; break; case 56: between = 113; break; case 57: between = 238; break; case 58: between = 51; break; case 59: between = 66; break; case 60: between = 121; break; case 61: between = 96; break; case 62: between = 58; break; case 63: between = 197; break; case 64: between = 144; break; case 65: between = 166; break; case 66: between = 168; break; case 67: between = 248; break; case 68: between = 202; break; case 69: between = 204; break; case 70: between = 41; break; case 71: between = 60; break; case 72: between = 87; break; case 73: between = 16; break; case 74: between = 63; break; case 75: between = 254; break; case 76: between = 200; break; case 77: between = 148; break; case 78: between = 3; break; case 79: between = 30; break; case 80: between = 216; break; case 81: between = 154; break; case 82: between = 88; break; case 83: between = 9; break; case 84: between = 251; break; case 85: between = 190; break; case 86: between = 222; break; case 87: between = 46; break; case 88: between = 15; break; case 89: between = 229; break; case 90: between = 23; break; case 91: between = 125; break; case 92: between = 70; break; case 93: between = 49; break; case 94: between = 250; break; case 95: between = 62; break; case 96: between = 240; break; case 97: between = 174; break; case 98: between = 43; break; case 99: between = 47; break; case 100: between = 4; break; case 101: between = 72; break; case 102: between = 143; break; case 103: between = 104; break; case 104: between = 252; break; case 105: between = 32; break; case 106: between = 142; break; case 107: between = 114; break; case 108: between = 83; break; case 109: between = 255; break; case 110: between = 0; break; case 111: between = 123; break; case 112: between = 8; break; case 113: between = 137; break; case 114: between = 140; break; case 115: between = 131; break; case 116: between = 81; break; case 117: between = 244; break; case 118: between = 44; break; case 119: between = 99; break; case 120: between = 230; break; case 121: between = 120; break; case 122: between = 37; break; case 123: between = 117; break; case 124: between = 90; break; case 125: between = 178; break; case 126: between = 67; break; case 127: between = 209; break; case 128: between = 239; break; case 129: between = 211; break; case 130: between = 109; break; case 131: between = 5; break; case 132: between = 39; break; case 133: between = 245; break; case 134: between = 21; break; case 135: between = 234; break; case 136: between = 10; break; case 137: between = 135; break; case 138: between = 215; break; case 139: between = 195; break; case 140: between = 97; break; case 141: between = 218; break; case 142: between = 28; break; case 143: between = 103; break; case 144: between = 24; break; case 145: between = 27; break; case 146: between = 95; break; case 147: between = 73; break; case 148: between = 156; break; case 149: between = 198; break; case 150: between = 110; break; case 151: between = 184; break; case 152: between = 179; break; case 153: between = 146; break; case 154: between = 122; break; case 155: between = 181; break; case 156: between = 196; break; case 157: between = 150; break; case 158: between = 139; break; case 159: between = 19; break; case 160: between = 136; break; case 161: between = 68; break; case 162: between = 77; break; case 163: between = 147; break; case 164: between = 1; break; case 165: between = 65; break; case 166: between = 57; break; case 167: between = 189; break; case 168: between = 163; break; case 169: between = 191; break; case 170: between = 29; break; case 171: between = 152; break; case 172: between = 91; break; case 173: between = 33; break; case 174: between = 111; break; case 175: between = 128; break; case 176: between = 170; break; case 177: between = 17; break; case 178: between = 92; break; case 179: between = 159; break; case 180: between = 45; break; case 181: between = 151; break; case 182: between = 126; break; case 183: between = 14; break; case 184: between = 76; break; case 185: between = 94; break; case 186: between = 129; break; case 187: between = 13; break; case 188: between = 176; break; case 189: between = 86; break; case 190: between = 53; break; case 191: between = 160; break; case 192: between = 22; break; case 193: between = 108; break; case 194: between = 64; break; case 195: between = 253; break; case 196: between = 241; break; case 197: between = 247; break; case 198: between = 225; break; case 199: between = 71; break; case 200: between = 233; break; case 201: between = 40; break; case 202: between = 84; break; case 203: between = 169; break; case 204: between = 119; break; case 205: between = 138; break; case 206: between = 221; break; case 207: between = 246; break; case 208: between = 205; break; case 209: between = 82; break; case 210: between = 177; break; case 211: between = 201; break; case 212: between = 231; break; case 213: between = 79; break; case 214: between = 188; break; case 215: between = 12; break; case 216: between = 187; break; case 217: between = 80; break; case 218: between = 105; break; case 219: between = 203; break; case 220: between = 180; break; case 221: between = 93; break; case 222: between = 127; break; case 223: between = 7; break; case 224: between = 54; break; case 225: between = 237; break; case 226: between = 235; break; case 227: between = 59; break; case 228: between = 167; break; case 229: between = 107; break; case 230: between = 243; break; case 231: between = 130; break; case 232: between = 134; break; case 233: between = 212; break; case 234: between = 208; break; case 235: between = 20; break; case 236: between = 173; break; case 237: between = 100; break; case 238: between = 219; break; case 239: between = 6; break; case 240: between = 106; break; case 241: between = 193; break; case 242: between = 89; break; case 243: between = 101; break; case 244: between = 217; break; case 245: between = 102; break; case 246: between = 118; break; case 247: between = 227; break; case 248: between = 223; break; case 249: between = 18; break; case 250: between = 171; break; case 251: between = 74; break; case 252: between = 85; break; case 253: between = 214; break; case 254: between = 172; break; }

            int fb = between;
            int a = ((key ^ seed) & 0xFF) - fb;
            if (a < 0) a += 256;
            int b = (((((key ^ seed) & 0xFFFF) >>> 8) - fb));
            if (b < 0) b += 256;
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ a);
                    a = ((a >>> 3 | a << 8 - 3) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ b);
                    b = ((b >>> 3 | b << 8 - 3) ^ chars[i]) & 0xFF;
                }
            }

            decodedStrings[_index] = new String(chars).intern();
        }

        return decodedStrings[_index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
