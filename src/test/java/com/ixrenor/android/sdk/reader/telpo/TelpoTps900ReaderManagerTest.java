/*
 * Drives TelpoTps900ReaderManager under Robolectric against a bound payment-service stub that
 * records what it is asked and a local HTTP server answering the telpo-tms and paynet paths. The
 * test class is the presenter: state names, card errors and reader problems go into the seen
 * queue, which await drains until an expected prefix appears, and processing stage events go into
 * stages. Each scenario calls bind for a fresh service stub and manager, then fires reader
 * callbacks through the listener the stub captured.
 */
package com.ixrenor.android.sdk.reader.telpo;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.ixrenor.android.sdk.card.BankCard;
import com.ixrenor.android.sdk.processing.*;
import com.ixrenor.android.sdk.processing.impl.JsonHttpClient;
import com.ixrenor.android.sdk.reader.*;
import com.ixrenor.paynet.processing.response.StatusResponse;
import com.ixrenor.paynet.server.PaynetServerStub;
import com.ixrenor.telpo.service.RemotePaymentServiceStub;
import com.ixrenor.tlv.HexUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TelpoTps900ReaderManagerTest implements ICardReaderPresenter {

    private static final String MERCHANT       = "merchant-1";
    private static final Intent SERVICE_INTENT = new Intent("com.ixrenor.telpo.service.RemotePaymentService.BIND").setPackage("com.ixrenor.telpo.service");
    /**
     * Card TLV: tag 5A with the 8-byte PAN 4444555566661111, then 9F02 with the 6-byte amount
     * 000000001050, that is 10.50.
     */
    private static final byte[] CARD           = HexUtil.parseHex("5A 08 4444555566661111 9F02 06 000000001050");

    private final Application                application = RuntimeEnvironment.getApplication();
    /**
     * Blocking so await can wait up to 10 seconds for a callback.
     */
    private final BlockingQueue<String>      seen        = new LinkedBlockingQueue<>();
    /**
     * Filled by the stages::add callback given in onCard.
     */
    private final List<ProcessingStageEvent> stages      = new CopyOnWriteArrayList<>();

    private PaynetServerStub         server;
    private TelpoTps900ReaderManager manager;
    /**
     * Read on each onConfiguration call, so a test can change it mid-test.
     */
    private String                   merchant = MERCHANT;
    /**
     * Read only when bind builds a manager.
     */
    private String                   currency = "RUB";

    @Before
    public void startServer() throws IOException {
        server = new PaynetServerStub(MERCHANT);
        // Points TMS requests at this test's server; the server answers 403 when the merchant in
        // the path is not MERCHANT.
        System.setProperty("telpo.tms.url", server.getUrl() + "/telpo-tms");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void saleIsApprovedAdvisedAndStopped() throws Exception {
        RemotePaymentServiceStub service = bind("1.0-4");
        manager.onActivityCreate(application, null);
        await("CONNECTED");
        // The reader config must carry the device serial as readerId and the amount 10.50.
        assertTrue(service.configJson.contains("\"readerId\":\"" + Build.SERIAL + "\",") && service.configJson.contains("10.50"));
        // 10.50 RUB reaches startPayment as 1050 minor units and ISO 4217 code 643, not as a
        // refund.
        assertEquals("1050 643 false", service.amount + " " + service.currency + " " + service.refund);

        // The first generate AC sends the card data online as a sale and returns issuer data for
        // the reader.
        byte[]         answer = service.listener.onFirstGenerateAc(CARD);
        StatusResponse sale   = stages.get(0).response;
        assertEquals("SALE approved", stages.get(0).stage + " " + sale.getStatus());
        assertTrue(sale.getEmvIssuerResponse().startsWith("9104"));
        // Expected answer: the issuer response, then 8A with response code 00 in ASCII, then tag
        // 89 with the six approval-code digits.
        assertEquals(sale.getEmvIssuerResponse() + "8A023030" + "8906" + HexUtil.toHexString(sale.getAuthApprCode().getBytes()), HexUtil.toHexString(answer));

        // The second generate AC is sent as advice for the approved order.
        service.listener.onGenerateAc(CARD);
        assertEquals(HexUtil.toHexString(CARD), server.getAdvice(sale.getOrderId()));

        manager.onActivityDestroy();
        assertTrue(service.stopped);
        assertEquals(1, shadowOf(application).getUnboundServiceConnections().size());
        // The session log must not contain the PAN.
        assertFalse(ShadowLog.getLogsForTag("SdkSession").get(0).msg.contains("4444555566661111"));
    }

    @Test
    public void refundReversesTheSaleAndSendsNoAdvice() throws Exception {
        // Makes a sale over HTTP first, so the server knows an orderId to reverse; non-empty
        // encryptedData gets it approved.
        String orderId = new JsonHttpClient(null).post(server.getUrl() + "/paynet/sale/1", Map.of("card", Map.of("encryptedData", "5A01AA")), StatusResponse.class).getOrderId();
        // Must be set before bind, which reads it.
        currency = "EUR";
        RemotePaymentServiceStub service = bind("1.0-4");
        manager.startReversalSession(application, new ReversalSessionParameters(orderId));
        await("CONNECTED");
        // EUR arrives as ISO 4217 code 978, in refund mode.
        assertEquals("978 true", service.currency + " " + service.refund);

        service.listener.onMagStripe(CARD);
        service.listener.onGenerateAc(CARD);
        // Only the reversal stage is recorded; no sale runs and no advice is stored.
        assertEquals(1, stages.size());
        assertEquals("REVERSAL approved", stages.get(0).stage + " " + stages.get(0).response.getStatus());
        assertNull(server.getAdvice(orderId));
    }

    @Test
    public void declinesAndReaderProblemsReachThePresenter() throws Exception {
        RemotePaymentServiceStub service = bind("1.0-4");
        manager.startSaleSession(application);
        await("CONNECTED");
        // Empty card data is declined with code 05, so the answer holds only 8A with 05 in ASCII
        // and no issuer data.
        assertEquals("8A023035", HexUtil.toHexString(service.listener.onFirstGenerateAc(new byte[0])));
        // A reader error arrives as a CardError of type UNKNOWN whose message joins code and text.
        service.listener.onError(7, "card removed");
        await("UNKNOWN 7: card removed");

        // Version 1.0-3 is rejected as too old.
        bind("1.0-3");
        manager.startSaleSession(application);
        await("SERVICE_WRONG_VERSION");

        // The TMS path now carries an unknown merchant, so the server answers 403.
        merchant = "unknown";
        bind("1.0-4");
        manager.startSaleSession(application);
        await("CONFIGURATION_ERROR");

        // Robolectric now refuses to bind this action; the manager from the previous bind is
        // reused.
        shadowOf(application).declareActionUnbindable(SERVICE_INTENT.getAction());
        manager.startSaleSession(application);
        await("SERVICE_CANNOT_BIND");
    }

    /**
     * Registers a new service stub for the bind intent and replaces manager, so later steps use
     * the newest one.
     */
    private RemotePaymentServiceStub bind(String aVersion) {
        RemotePaymentServiceStub service = new RemotePaymentServiceStub(aVersion);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(SERVICE_INTENT, new ComponentName("com.ixrenor.telpo.service", "RemotePaymentService"), service);
        manager = new TelpoTps900ReaderManager(new ReaderConfigContext(application, this, new CardReaderInfo("tps900", CardReaderType.TELPO_TPS900, null), new BigDecimal("10.50"), currency));
        return service;
    }

    /**
     * Runs pending main-looper tasks once, then drops seen entries until one starts with
     * aExpected, failing if none arrives within 10 seconds; the prefix match lets "UNKNOWN 7: card
     * removed" match the CardError text.
     */
    private void await(String aExpected) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        String next;
        do {
            next = seen.poll(10, TimeUnit.SECONDS);
            assertNotNull("Never saw " + aExpected, next);
        } while (!next.startsWith(aExpected));
    }

    @Override
    public void cardReaderStateChanged(CardReaderEvent aEvent) {
        seen.add(aEvent.state.name());
    }

    @Override
    public ProcessingContinuation onCard(BankCard aCard) {
        // Each card is processed against this server's /paynet path, and every stage event is
        // appended to stages.
        return new ProcessingContinuation(server.getUrl() + "/paynet", MERCHANT, 1, stages::add);
    }

    @Override
    public void onCardError(CardError aError) {
        seen.add(aError.type + " " + aError.message);
    }

    @Override
    public void onReaderNotSupported(CardReaderProblem aProblem) {
        seen.add(aProblem.name());
    }

    @Override
    public ConfigurationContinuation onConfiguration() {
        // Uses the mutable merchant so a scenario can make configuration fail.
        return new ConfigurationContinuation(null, merchant, 1);
    }
}
