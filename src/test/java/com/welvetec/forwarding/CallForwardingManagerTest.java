package com.welvetec.forwarding;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallForwardingManagerTest {

    private static final String NUMBER = "13800000001";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowTelephonyManager telephony =
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    private final List<Integer> reasons = new ArrayList<>();
    private CallForwardingManager manager;

    @Before
    public void setUp() {
        // Clear the singleton so each test gets a new manager with only this test's listener.
        CallForwardingManager.instance = null;
        manager = CallForwardingManager.getInstance();
        // The SIM must be ready for anything to be dialled. The last test sets it absent to show
        // that.
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        // The recorded reasons are 300400 for forwarding on, 300401 for off and 300402 for a
        // refused number.
        manager.startListening(app, code -> reasons.add(code.getReason()));
    }

    /** The MMI code of the call the manager started (the tel: number, decoded). */
    private String dialled() {
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // getSchemeSpecificPart() decodes, so the '#' characters come back literal.
        return call.getData().getSchemeSpecificPart();
    }

    private void oneSecondLater() {
        // Advances the main looper's clock so a report posted with a one-second delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void enableDialsTheCarriersCodeAndTheNetworkReportsForwardingOn() {
        telephony.setSimOperator("46001");

        manager.openCallForwarding(app, NUMBER);

        assertEquals("**21*" + NUMBER + "#", dialled());
        assertTrue(reasons.isEmpty());
        // For 46001 nothing is reported until the network's forwarding indicator changes.
        telephony.getListener().onCallForwardingIndicatorChanged(true);
        assertEquals(Collections.singletonList(300400), reasons);
    }

    @Test
    public void disableDialsTheCarriersCodeAndReportsForwardingOff() {
        telephony.setSimOperator("46003");

        manager.closeCallForwarding(app);

        assertEquals("*720", dialled());
        // For 46003 no indicator is awaited. The report is posted one second after dialling.
        oneSecondLater();
        assertEquals(Collections.singletonList(300401), reasons);
    }

    @Test
    public void eachCarrierHasItsOwnCodesAndTelecomReportsOnAfterASecond() {
        telephony.setSimOperator("46000");
        manager.openCallForwarding(app, NUMBER);
        assertEquals("*21*" + NUMBER + "#", dialled());

        telephony.setSimOperator("46003");
        manager.openCallForwarding(app, NUMBER);
        assertEquals("*72" + NUMBER, dialled());
        assertTrue(reasons.isEmpty());
        oneSecondLater();
        assertEquals(Collections.singletonList(300400), reasons);

        telephony.setSimOperator("46001");
        manager.closeCallForwarding(app);
        assertEquals("##21#", dialled());
        telephony.setSimOperator("46000");
        manager.closeCallForwarding(app);
        assertEquals("#21#", dialled());
        telephony.getListener().onCallForwardingIndicatorChanged(false);
        assertEquals(Arrays.asList(300400, 300401), reasons);

        // 46011 gets the same codes as 46003.
        telephony.setSimOperator("46011"); // telecom's other code
        manager.openCallForwarding(app, NUMBER);
        assertEquals("*72" + NUMBER, dialled());
        manager.closeCallForwarding(app);
        assertEquals("*720", dialled());
    }

    @Test
    public void anInvalidNumberIsRefusedWithoutACall() {
        telephony.setSimOperator("46001");

        manager.openCallForwarding(app, "abc");

        // The number is refused before dialling, and the refusal is reported at once.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Collections.singletonList(300402), reasons);
    }

    @Test
    public void nothingIsDialledWithoutAChineseSim() {
        telephony.setSimOperator("310260");
        manager.openCallForwarding(app, NUMBER);

        telephony.setSimOperator("46001");
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        manager.closeCallForwarding(app);

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(reasons.isEmpty());
    }
}
