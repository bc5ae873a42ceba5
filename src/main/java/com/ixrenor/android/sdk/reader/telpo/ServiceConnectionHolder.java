/*
 * Android ServiceConnection for the remote payment service. On connect, it links to binder death,
 * checks the service version and queries the session. Then, on a background thread, it fetches the
 * reader configuration, pushes it to the reader, and starts a payment or refund with the shared
 * listener, reporting CONNECTED at the end. Each failure is reported to the presenter and ends the
 * sequence. Once the binder dies, allowConnection stays false, so later connections on this holder
 * are ignored.
 */
package com.ixrenor.android.sdk.reader.telpo;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixrenor.android.sdk.logger.ILogger;
import com.ixrenor.android.sdk.logger.SdkLoggerFactory;
import com.ixrenor.android.sdk.reader.CardError;
import com.ixrenor.android.sdk.reader.CardErrorType;
import com.ixrenor.android.sdk.reader.CardReaderEvent;
import com.ixrenor.android.sdk.reader.CardReaderProblem;
import com.ixrenor.android.sdk.reader.CardReaderState;
import com.ixrenor.android.sdk.reader.ICardReaderPresenter;
import com.ixrenor.android.sdk.reader.ReaderConfigContext;
import com.ixrenor.android.sdk.reader.telpo.config.TelpoConfigRequest;
import com.ixrenor.android.sdk.reader.telpo.config.TelpoRemoteConfigService;
import com.ixrenor.telpo.service.aidl.IRemotePaymentService;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class ServiceConnectionHolder implements ServiceConnection {

    private static final ILogger LOG = SdkLoggerFactory.getLogger(ServiceConnectionHolder.class);

    /**
     * Null until connected, and reset to null on disconnect or binder death; sendStopPayment
     * checks for this.
     */
    private IRemotePaymentService remotePaymentService;

    private final ICardReaderPresenter         presenter;
    private final RemotePaymentListenerImpl    remotePaymentListener;
    private final TelpoConfigRequest           configRequest;
    private final short                        currencyCode;
    private final long                         amountInCents;
    private final String                       sessionId;
    private final ReaderConfigContext context;

    /**
     * Cleared only by binderDied and never set back to true.
     */
    private AtomicBoolean allowConnection = new AtomicBoolean(true);

    ServiceConnectionHolder(
              ReaderConfigContext       aContext
            , RemotePaymentListenerImpl aListener
            , TelpoConfigRequest        aConfigRequest
            , short                     aCurrency
    ) {
        context = aContext;
        presenter = aContext.presenter;
        remotePaymentListener = aListener;
        configRequest         = aConfigRequest;
        currencyCode          = aCurrency;
        // Amount converted to minor units and truncated by longValue: 12.345 becomes 1234.5, then
        // 1234.
        amountInCents         = configRequest.amount.multiply(new BigDecimal(100)).longValue();
        sessionId = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss_SSS").format(new Date());
    }

    @Override
    public void onServiceConnected(ComponentName aComponentName, IBinder aService) {
        // A holder whose binder has died refuses every further connection.
        if(!allowConnection.get()) {
            LOG.warn("Connection is not allowed");
            return;
        }

        // Linked before any remote call, so a crash during setup is still reported.
        registerLinkToDeath(aService);

        LOG.debug("onServiceConnected({}, {})", aComponentName, aService );

        remotePaymentService = IRemotePaymentService.Stub.asInterface(aService);

        try {
            // The version must be at least 1.0-4; any exception from the call or the check is
            // reported as a wrong version.
            checkServiceVersion(remotePaymentService);
        } catch (Exception e) {
            LOG.error("Wrong service version", e);
            presenter.onReaderNotSupported(CardReaderProblem.SERVICE_WRONG_VERSION);
            return;
        }

        try {
            // A plain call to confirm the service answers; a RemoteException means it cannot be
            // invoked.
            String session = remotePaymentService.getSessionId();
            LOG.info("Session is = {}", session);
        } catch (RemoteException e) {
            presenter.onReaderNotSupported(CardReaderProblem.SERVICE_CANNOT_BE_INVOKED);
            return;
        }

        try {
            String session = remotePaymentService.getSessionId();
            LOG.info("Session is = {}", session);
        } catch (RemoteException e) {
            presenter.onReaderNotSupported(CardReaderProblem.SERVICE_CANNOT_BE_INVOKED);
            return;
        }

        // Runs off the thread that delivers onServiceConnected, the main thread, so the config
        // fetch and remote calls do not block it.
        final TelpoRemoteConfigService remoteConfigService = new TelpoRemoteConfigService(presenter.onConfiguration());
        Thread configThread = new Thread(new Runnable() {
            @Override
            @TargetApi(4)
            public void run() {
                presenter.cardReaderStateChanged(CardReaderEvent.of(CardReaderState.CONFIGURING_READER));

                try {
                    // Order matters: the configuration must reach the reader before the payment or
                    // refund starts, and CONNECTED is reported only after both succeed.
                    String configJson = remoteConfigService.getTelpoConfig(configRequest, context.getSessionType());

                    remotePaymentService.configure(configJson);

                    if(context.isSaleType()) {
                        remotePaymentService.startPayment(amountInCents, currencyCode, remotePaymentListener);
                    } else {
                        remotePaymentService.startRefund(amountInCents, currencyCode, remotePaymentListener);
                    }

                    presenter.cardReaderStateChanged(CardReaderEvent.of(CardReaderState.CONNECTED));
                } catch (Exception e) {
                    LOG.error("Cannot invoke configure", e);
                    presenter.onCardError(CardError.of(CardErrorType.CONFIGURATION_ERROR, e));
                }
            }
        });
        configThread.start();
    }

    private void checkServiceVersion(IRemotePaymentService aRemotePaymentService) throws RemoteException {
        LOG.debug("Getting service version ...");
        String version = aRemotePaymentService.getVersion();
        LOG.debug("Service version is {}", version);

        ArtifactVersion minimumVersion = ArtifactVersion.parse("1.0-4");
        ArtifactVersion actualVersion  = ArtifactVersion.parse(version);

        if(actualVersion.isLessThan(minimumVersion)) {
            throw new IllegalStateException("Wrong service version. Expected >= " + minimumVersion + "  but it was " + version);
        }
    }

    /**
     * Registers a death recipient with flags 0; if linking fails, the error is reported but setup
     * continues.
     */
    private void registerLinkToDeath(IBinder aService) {
        try {
            aService.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    presenter.onCardError(CardError.of(CardErrorType.UNKNOWN, "Service is dead"));

                    remotePaymentService = null;

                    allowConnection.set(false);
                }
            }, 0);
        } catch (RemoteException e) {
            LOG.error("Cannot link", e);
            presenter.onCardError(CardError.of(CardErrorType.UNKNOWN, e));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LOG.debug("onServiceDisconnected");
        // Only the reference is dropped; allowConnection stays true, so a reconnect is accepted.
        remotePaymentService = null;
    }

    /**
     * Asks the service to stop the current payment; it does nothing when not connected, and remote
     * errors are only logged.
     */
    void sendStopPayment() {
        if(remotePaymentService == null) {
            LOG.warn("Remote payment service is null");
            return;
        }

        try {
            remotePaymentService.stopPayment();
        } catch (Exception e) {
            LOG.error("Cannot stop remotePaymentService", e);
        }
    }
}
