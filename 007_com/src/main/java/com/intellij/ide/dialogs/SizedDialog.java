package com.intellij.ide.dialogs;

import com.intellij.ide.onboarding.core.CardStepHolder;
import com.intellij.ide.onboarding.core.DialogReporter;
import com.intellij.ide.remote.proxy.HandlerEntry;
import com.intellij.ide.remote.proxy.LicenseItem;
import com.intellij.ide.remote.proxy.PanelHost;
import com.intellij.ide.onboarding.dialogs.model.UntitledEntry;
import com.intellij.ide.access.settings.ConsentPanel;
import com.intellij.ide.remote.CardStep;
import com.intellij.ide.ui.LafManager;
import com.intellij.ide.ui.laf.UIThemeLookAndFeelInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.OnboardingBackgroundImageProvider;
import com.intellij.ui.components.JBPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.PanelUI;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are reached through ReflectionHelper, which resolves them by key and seed.
public class SizedDialog extends DialogWrapper {

    private final PanelHost model;
    private final ConsentModel tracker;
    private final ClientSession2 session;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    // Maps the first character of an encrypted string to the seed of its key stream.
    private static final int[] KEY_TABLE = {
            110, 76, 220, 111, 203, 160, 237, 72, 153, 140,
            245, 167, 162, 133, 158, 244, 207, 143, 81, 231,
            6, 211, 3, 232, 154, 11, 20, 68, 94, 48,
            87, 98, 102, 235, 77, 55, 65, 250, 70, 40,
            204, 224, 161, 196, 8, 149, 118, 52, 234, 217,
            113, 202, 25, 138, 71, 80, 92, 212, 136, 78,
            124, 101, 109, 104, 184, 30, 59, 5, 58, 151,
            169, 225, 182, 31, 159, 179, 252, 13, 239, 35,
            120, 112, 240, 181, 95, 213, 141, 215, 247, 69,
            89, 123, 7, 163, 119, 4, 10, 121, 254, 44,
            246, 37, 116, 191, 39, 74, 242, 45, 51, 12,
            186, 46, 251, 73, 24, 206, 190, 241, 185, 22,
            150, 192, 64, 19, 84, 27, 142, 122, 16, 96,
            155, 219, 117, 208, 238, 148, 171, 144, 249, 21,
            88, 90, 139, 248, 188, 75, 210, 38, 60, 176,
            218, 195, 97, 201, 156, 189, 137, 129, 53, 85,
            2, 200, 243, 93, 62, 61, 23, 175, 165, 115,
            183, 41, 79, 174, 14, 105, 56, 214, 253, 26,
            147, 34, 197, 222, 135, 226, 1, 36, 18, 166,
            29, 131, 194, 236, 108, 126, 146, 187, 49, 180,
            66, 28, 209, 114, 107, 152, 127, 177, 198, 199,
            100, 128, 221, 172, 130, 83, 86, 57, 134, 229,
            168, 157, 216, 132, 125, 0, 32, 43, 15, 255,
            47, 42, 164, 50, 223, 54, 227, 233, 33, 91,
            63, 193, 228, 106, 103, 17, 205, 9, 170, 230,
            67, 178, 173, 82, 99, 145
    };

    static {
        int[] mask = {111, 14, 7, 73, 122, 89, 109};
        String[] strings = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0005';
        int position = -1;
        int key = 23;
        boolean secondPart = false;
        // Each part is preceded by its length; the first length is implicit.
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += partLength;
            if (position < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            partLength = '\u0017';
            position = -1;
            key = 116;
            secondPart = true;
        }
        encryptedStrings = strings;
        decodedStrings = new String[7];
    }

    public SizedDialog(long key, PanelHost model, ClientSession2 session) {
        this(model, key ^ 0x318d9f9a4ee4L, session, new RemoteServiceProxy(key ^ 0x5b0e57c7c0deL, session));
    }

    protected SizedDialog(PanelHost model,
                          long key,
                          ClientSession2 session,
                          ConsentModel eventDispatcher) {
        super(true);
        this.model = model;
        this.session = session;
        this.tracker = eventDispatcher;
        try {
            Object[] initArgs = ReflectionHelper.noArgs();
            Method initMethod = ReflectionHelper.method(8561171421042897604L, key);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void init() {
        try {
            long seed = 125911897020267L;
            long listenerKey = seed ^ 0x401f4a59807dL;
            int listenerKeyHigh = (int) (listenerKey >>> 56);
            int listenerKeyMiddle = (int) (listenerKey << 8 >>> 32);
            int listenerKeyLow = (int) (listenerKey << 40 >>> 40);
            super.init();
            Object titleController = ReflectionHelper.field(1378435305932656758L, seed).get(this);
            Object[] titleArgs = ReflectionHelper.args((byte) listenerKeyHigh, listenerKeyMiddle,
                    ReflectionHelper.field(1520761441901391590L, seed).get(null), listenerKeyLow,
                    (Consumer<HandlerEntry>) this::updateTitle);
            Method addTitleListener = ReflectionHelper.method(1529354613288394659L, seed);
            try {
                addTitleListener.invoke(titleController, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object stepController = ReflectionHelper.field(1378435305932656758L, seed).get(this);
            Object[] stepArgs = ReflectionHelper.args((byte) listenerKeyHigh, listenerKeyMiddle,
                    ReflectionHelper.field(1527173474795629879L, seed).get(null), listenerKeyLow,
                    (Consumer<LicenseItem>) this::onStepChanged);
            Method addStepListener = ReflectionHelper.method(1529354613288394659L, seed);
            try {
                addStepListener.invoke(stepController, stepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        try {
            long seed = 75801871218266L;
            Object[] panelArgs = ReflectionHelper.args(ReflectionHelper.field(8219097835741081927L, seed)
                    .get(this), ReflectionHelper.field(8219355396110507765L, seed).get(this),
                    seed ^ 0x333f81359f86L);
            Method createPanel = ReflectionHelper.method(8219620821151509153L, seed);
            try {
                return (JPanel) createPanel.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void show() {
        try {
            long seed = 78081102233952L;
            long contentKey = seed ^ 0x26ebd38f1eL;
            long reporterKey = seed ^ 0x507f668429f2L;
            int reporterKeyHigh = (int) (reporterKey >>> 56);
            int reporterKeyMiddle = (int) (reporterKey << 8 >>> 32);
            int reporterKeyLow = (int) (reporterKey << 40 >>> 40);
            long entryKey = seed ^ 0x1da9d05f1848L;
            long stepKey = seed ^ 0x6990859bdfb2L;
            long reportKey = seed ^ 0x61c9bc0a8ea3L;
            boolean flag = NotificationHelper.isEnabled();
            Object[] styleArgs = ReflectionHelper.args(getContentPane(), contentKey);
            Method styleMethod = ReflectionHelper.method(-4239693027983148606L, seed);
            try {
                styleMethod.invoke(null, styleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            OnboardingBackgroundImageProvider imageProvider = OnboardingBackgroundImageProvider.getInstance();
            UIThemeLookAndFeelInfo currentTheme = LafManager.getInstance().getCurrentUIThemeLookAndFeel();
            boolean dark;
            if (flag) {
                // Without a theme the dark image is used
                dark = currentTheme == null || currentTheme.isDark();
            } else {
                dark = currentTheme.isDark();
            }
            imageProvider.setBackgroundImageToDialog(this, imageProvider.getImage(dark));
            Object[] reporterArgs = ReflectionHelper.args((byte) reporterKeyHigh, reporterKeyMiddle, reporterKeyLow);
            Method createReporter = ReflectionHelper.method(-4546094305210177494L, seed);
            DialogReporter reporter;
            try {
                reporter = (DialogReporter) createReporter.invoke(null, reporterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object switcher = ReflectionHelper.field(-4239547391482476931L, seed).get(this);
            Object[] entryArgs = ReflectionHelper.args(ReflectionHelper.field(-4393188361882069884L,
                    seed).get(null), entryKey);
            Method getEntry = ReflectionHelper.method(-4382099546026318421L, seed);
            Object entryObject;
            try {
                entryObject = getEntry.invoke(switcher, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseItem currentItem = (LicenseItem) entryObject;
            Object[] stepArgs = ReflectionHelper.args(stepKey);
            Method getStep = ReflectionHelper.method(-4378832425689291680L, seed);
            Object step;
            try {
                step = getStep.invoke(currentItem, stepArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean retry = step == (CardStep) ReflectionHelper.field(-4598992599262082103L, seed)
                    .get(null);
            Object[] reportArgs = ReflectionHelper.args(retry, reportKey);
            Method report = ReflectionHelper.method(-4411591154216246343L, seed);
            try {
                report.invoke(reporter, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            super.show();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Re-applies the panel UI of the component and of the plain JPanels inside it.
    private static void styleTree(@NotNull Component comp, long key) {
        try {
            long childKey = key ^ 0L;
            boolean flag = NotificationHelper.isDisabled();
            if (!flag && comp == null) {
                Object[] nullArgs = ReflectionHelper.args(0);
                Method reportNull = ReflectionHelper.method(5346995989172574710L, key);
                try {
                    reportNull.invoke(null, nullArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                Method method = comp.getClass()
                        .getMethod(decodeString(-1200601200 - -(char) -29982, -1200601200 - -15876, (int) key), PanelUI.class);
                Object[] accessibleArgs = ReflectionHelper.args(true);
                Method setAccessible = ReflectionHelper.method(5364815237082208720L, key);
                try {
                    setAccessible.invoke(method, accessibleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] invokeArgs = ReflectionHelper.args(comp, new Object[]{});
                Method invoke = ReflectionHelper.method(5497342338250793850L, key);
                try {
                    invoke.invoke(method, invokeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException(e);
            }
            if (!flag && !(comp instanceof Container)) {
                return;
            }
            Component[] children = ((Container) comp).getComponents();
            int index = 0;
            while (index < children.length) {
                Component child = children[index];
                if (key > 0L && !flag) {
                    if (child instanceof JPanel && !(child instanceof JBPanel)) {
                        Object[] childArgs = ReflectionHelper.args(child, childKey);
                        Method styleChild = ReflectionHelper.method(5347907466184013532L, key);
                        try {
                            styleChild.invoke(null, childArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    index++;
                }
                if (flag) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected JComponent createSouthPanel() {
        try {
            long seed = 52064415045207L;
            long handlerKey = seed ^ 0x75f04cf50f7fL;
            long validateKey = seed ^ 0xc92b29354a9L;
            long consentKey = seed ^ 0x8caa59bc551L;
            long legalKey = seed ^ 0x7e0da12435afL;
            long listenerKey = seed ^ 0x24fdfa3726a2L;
            long buttonKey = seed ^ 0x448d7090203fL;
            int buttonKeyHigh = (int) (buttonKey >>> 56);
            int buttonKeyMiddle = (int) (buttonKey << 8 >>> 32);
            int buttonKeyLow = (int) (buttonKey << 40 >>> 40);
            long entryListenerKey = seed ^ 0x1dc15f4a4141L;
            int entryListenerKeyHigh = (int) (entryListenerKey >>> 56);
            int entryListenerKeyMiddle = (int) (entryListenerKey << 8 >>> 32);
            int entryListenerKeyLow = (int) (entryListenerKey << 40 >>> 40);
            JPanel southPane = new JPanel(new BorderLayout());
            Object hostObject = ReflectionHelper.field(-3306360908209794742L, seed).get(this);
            Object[] handlerArgs = ReflectionHelper.args(ReflectionHelper.field(-3168283626468329921L,
                    seed).get(null), handlerKey);
            Method getInputModel = ReflectionHelper.method(-3163550075375226212L, seed);
            Object handlerObject;
            try {
                handlerObject = getInputModel.invoke(hostObject, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionHandler actionHandler = (ActionHandler) handlerObject;
            Object[] validateArgs = ReflectionHelper.args(ReflectionHelper.field(-3168820092095070234L,
                    seed).get(null), validateKey, (Supplier<Runnable>) this::createRefreshTask);
            Method addValidateListener = ReflectionHelper.method(-3168771155110318108L, seed);
            try {
                addValidateListener.invoke(actionHandler, validateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] consentArgs = ReflectionHelper.args(actionHandler, consentKey);
            Method getConsentPanel = ReflectionHelper.method(-3168659049979281957L, seed);
            ConsentPanel consentPanel;
            try {
                consentPanel = (ConsentPanel) getConsentPanel.invoke(null, consentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] legalArgs = ReflectionHelper.args(ReflectionHelper.field(-3306360908209794742L,
                    seed).get(this), consentPanel, legalKey);
            Method createLegalPanel = ReflectionHelper.method(-3306240185877440469L, seed);
            JBPanel legalPanel;
            try {
                legalPanel = (JBPanel) createLegalPanel.invoke(null, legalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            southPane.add(legalPanel, decodeString(-821415690 + -(char) -6500, -821546760 - -(char) -5811, (int) seed));
            Object[] listenerArgs = ReflectionHelper.args((Runnable) this::registerListeners, listenerKey);
            Method addListener = ReflectionHelper.method(-3168571597183758024L, seed);
            try {
                addListener.invoke(consentPanel, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ButtonPanel buttonGroup = new ButtonPanel((byte) buttonKeyHigh,
                    (PanelHost) ReflectionHelper.field(-3306360908209794742L, seed).get(this), buttonKeyMiddle,
                    buttonKeyLow);
            southPane.add(buttonGroup, decodeString(-821415690 + -(char) -6499, -821546760 - -(char) -12153, (int) seed));
            Object entryController = ReflectionHelper.field(-3306360908209794742L, seed).get(this);
            Object[] entryArgs = ReflectionHelper.args((byte) entryListenerKeyHigh, entryListenerKeyMiddle,
                    ReflectionHelper.field(-3152754830132804685L, seed).get(null), entryListenerKeyLow,
                    (Consumer<LicenseItem>) entry -> SizedDialog.updateHintVisibility(buttonGroup, entry));
            Method addEntryListener = ReflectionHelper.method(-3169119938455855457L, seed);
            try {
                addEntryListener.invoke(entryController, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            southPane.setBorder(createDefaultBorder());
            return southPane;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void doCancelAction() {
        try {
            long seed = 113502879652816L;
            Object[] resultArgs = ReflectionHelper.args(seed ^ 0x3cf36350ef62L, 1);
            Method handleResult = ReflectionHelper.method(-6945773385208694409L, seed);
            try {
                handleResult.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void handleResult(long key, int success) {
        try {
            long checkKey = key ^ 0x51ddc712c051L;
            int checkKeyHigh = (int) (checkKey >>> 56);
            int checkKeyMiddle = (int) (checkKey << 8 >>> 32);
            int checkKeyLow = (int) (checkKey << 40 >>> 40);
            long stateKey = key ^ 0x26cf40c6cfb9L;
            long validKey = key ^ 0x644d1c611147L;
            long reporterKey = key ^ 0x4cb55b5a9c20L;
            int reporterKeyHigh = (int) (reporterKey >>> 56);
            int reporterKeyMiddle = (int) (reporterKey << 8 >>> 32);
            int reporterKeyLow = (int) (reporterKey << 40 >>> 40);
            long sessionInfoKey = key ^ 0x3ac81236ecb4L;
            long trackerInfoKey = key ^ 0x40ec70dcc4e4L;
            long reportKey = key ^ 0x3f4905a7c092L;
            long activeKey = key ^ 0x6e4aead6dae2L;
            long inactiveKey = key ^ 0x3b59ecedba82L;
            boolean flag = NotificationHelper.isDisabled();
            Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(8140496198098301582L,
                    key).get(this), getRootPane(), (byte) checkKeyHigh, checkKeyMiddle, checkKeyLow);
            Method check = ReflectionHelper.method(8566498125195470268L, key);
            boolean valid;
            try {
                valid = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!flag) {
                if (!valid) {
                    return;
                }
                Object sessionObject = ReflectionHelper.field(8140496198098301582L, key).get(this);
                Object[] stateArgs = ReflectionHelper.args(stateKey);
                Method getState = ReflectionHelper.method(8571410204360038971L, key);
                Object state;
                try {
                    state = getState.invoke(sessionObject, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] validArgs = ReflectionHelper.args(validKey);
                Method isValid = ReflectionHelper.method(8465311254745310000L, key);
                try {
                    valid = (Boolean) isValid.invoke(state, validArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] reporterArgs = ReflectionHelper.args((byte) reporterKeyHigh, reporterKeyMiddle, reporterKeyLow);
            Method createReporter = ReflectionHelper.method(8447375878385294840L, key);
            Object reporter;
            try {
                reporter = createReporter.invoke(null, reporterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sessionInfoArgs = ReflectionHelper.args(ReflectionHelper.field(8140496198098301582L,
                    key).get(this), sessionInfoKey);
            Method getSessionInfo = ReflectionHelper.method(8527137543582550295L, key);
            Object sessionInfo;
            try {
                sessionInfo = getSessionInfo.invoke(null, sessionInfoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] trackerInfoArgs = ReflectionHelper.args(ReflectionHelper.field(8140263843598070703L,
                    key).get(this), trackerInfoKey);
            Method getTrackerInfo = ReflectionHelper.method(8573803788564534648L, key);
            Object trackerInfo;
            try {
                trackerInfo = getTrackerInfo.invoke(null, trackerInfoArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionHelper.args(reportKey, valid, sessionInfo, trackerInfo);
            Method report = ReflectionHelper.method(8580662860740229582L, key);
            try {
                report.invoke(reporter, reportArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ClientSession2 currentSession = (ClientSession2) ReflectionHelper.field(8140496198098301582L, key).get(this);
            if (key >= 0L) {
                boolean notifyInactive = true;
                if (!flag) {
                    Object[] activeArgs = ReflectionHelper.noArgs();
                    Method isActive = ReflectionHelper.method(8574052576141739648L, key);
                    boolean active;
                    try {
                        active = (Boolean) isActive.invoke(currentSession, activeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (active) {
                        Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(8140496198098301582L,
                                key).get(this), activeKey,
                                ReflectionHelper.field(8509457069306740538L, key).get(null), null);
                        Method notifyActive = ReflectionHelper.method(8573907549322049622L, key);
                        try {
                            notifyActive.invoke(null, notifyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        notifyInactive = false;
                    } else {
                        currentSession = (ClientSession2) ReflectionHelper.field(8140496198098301582L, key).get(this);
                    }
                }
                if (notifyInactive) {
                    Object[] notifyArgs = ReflectionHelper.args(currentSession, inactiveKey,
                            ReflectionHelper.field(8509457069306740538L, key).get(null));
                    Method notify = ReflectionHelper.method(8574082854781129177L, key);
                    try {
                        notify.invoke(null, notifyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            this.close(success);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void updateHintVisibility(ButtonPanel buttonPanel, LicenseItem entry) {
        try {
            long seed = 85482786397732L;
            long stepKey = seed ^ 0x632c2ad900f6L;
            boolean flag = NotificationHelper.isEnabled();
            boolean visible;
            if (flag && entry == null) {
                visible = false;
            } else {
                Object step = entry;
                if (flag) {
                    Object[] stepArgs = ReflectionHelper.args(stepKey);
                    Method getStep = ReflectionHelper.method(2053440938601167652L, seed);
                    try {
                        step = getStep.invoke(entry, stepArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                visible = step == (CardStep) ReflectionHelper.field(2263360235086779533L, seed)
                        .get(null);
            }
            buttonPanel.setVisible(visible);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void registerListeners() {
        try {
            long seed = 5381452157749L;
            long handlerKey = seed ^ 0x13983d53bba7L;
            int handlerKeyHigh = (int) (handlerKey >>> 56);
            int handlerKeyMiddle = (int) (handlerKey << 8 >>> 32);
            int handlerKeyLow = (int) (handlerKey << 40 >>> 40);
            long sessionKey = seed ^ 0x1fc116d5e363L;
            long trackKey = seed ^ 0x44436f162db1L;
            Object[] handlerArgs = ReflectionHelper.args((byte) handlerKeyHigh, handlerKeyMiddle, handlerKeyLow);
            Method createHandler = ReflectionHelper.method(5961715562006641279L, seed);
            Object handler;
            try {
                handler = createHandler.invoke(null, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object eventType = ReflectionHelper.field(5877467117162322109L, seed).get(null);
            Object[] sessionArgs = ReflectionHelper.args(ReflectionHelper.field(6304856939282519080L,
                    seed).get(this), sessionKey);
            Method getSessionInfo = ReflectionHelper.method(5871315348795470591L, seed);
            Object sessionInfo;
            try {
                sessionInfo = getSessionInfo.invoke(null, sessionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] trackArgs = ReflectionHelper.args(trackKey, eventType, sessionInfo);
            Method track = ReflectionHelper.method(5871385536060297130L, seed);
            try {
                track.invoke(handler, trackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private Runnable createRefreshTask() {
        return this::refresh;
    }

    private void refresh() {
        try {
            long seed = 52337903122515L;
            Object[] resultArgs = ReflectionHelper.args(seed ^ 0x74504f9dcce1L, 0);
            Method handleResult = ReflectionHelper.method(-4892897889190618380L, seed);
            try {
                handleResult.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void onStepChanged(LicenseItem entry) {
        try {
            long seed = 102582222740869L;
            long stepKey = seed ^ 0x73df61354357L;
            long holderKey = seed ^ 0x7e634f184adL;
            long notifyKey = seed ^ 0x68cf33a6f3d5L;
            boolean flag = NotificationHelper.isDisabled();
            if (!flag) {
                Object[] stepArgs = ReflectionHelper.args(stepKey);
                Method getStep = ReflectionHelper.method(6908057096743123077L, seed);
                Object step;
                try {
                    step = getStep.invoke(entry, stepArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (step == null) {
                    return;
                }
                Object trackerObject = ReflectionHelper.field(6471633823772777401L, seed).get(this);
                Object eventType = ReflectionHelper.field(6854668415886874125L, seed).get(null);
                Object hostObject = ReflectionHelper.field(6471391550045575832L, seed).get(this);
                Object[] holderArgs = ReflectionHelper.args(ReflectionHelper.field(6905473296731568458L,
                        seed).get(null), holderKey);
                Method getHolder = ReflectionHelper.method(6902538156187187534L, seed);
                Object stepInfo;
                try {
                    stepInfo = getHolder.invoke(hostObject, holderArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] notifyArgs = ReflectionHelper.args(trackerObject, notifyKey, eventType, (CardStepHolder) stepInfo);
                Method notifyEvent = ReflectionHelper.method(6902793340846166369L, seed);
                try {
                    notifyEvent.invoke(null, notifyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            this.close(0);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void updateTitle(HandlerEntry holder) {
        try {
            long seed = 37154480686230L;
            long titleKey = seed ^ 0x7b60cf9c5dbeL;
            boolean flag = NotificationHelper.isEnabled();
            String newTitle;
            if (flag && holder instanceof UntitledEntry) {
                newTitle = null;
            } else {
                Object value = holder;
                if (flag) {
                    Object titleSource = ReflectionHelper.field(-9161310287347612789L, seed).get(this);
                    Object[] titleArgs = ReflectionHelper.args(ReflectionHelper.field(-8724504506227085007L,
                            seed).get(null), titleKey);
                    Method getTitle = ReflectionHelper.method(-8729733753557999523L, seed);
                    try {
                        value = getTitle.invoke(titleSource, titleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                newTitle = (String) value;
            }
            this.setTitle(newTitle);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwInvalidArgument(int n) {
        long seed = 19893656269825L;
        String key = String.format(
                decodeString(632281680 - (char) -19902, 632281680 - (char) -27496, (int) seed),
                decodeString(632281680 - (char) -19897, -632281680 - -(char) -32154, (int) seed),
                decodeString(632281680 - (char) -19896, 632281680 - (char) -13682, (int) seed),
                decodeString(632281680 - (char) -19899, 632281680 - (char) -29288, (int) seed)
        );
        throw new IllegalArgumentException(key);
    }

    private static String decodeString(int index, int keyBits, int seed) {
        int slot = (index ^ seed ^ 0xffff9c0c) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encryptedStrings[slot].toCharArray();
            int start = KEY_TABLE[chars[0] & 0xff];
            int mixed = keyBits ^ seed;
            int evenKey = (mixed & 0xff) - start;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - start;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use two separate rolling keys.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
