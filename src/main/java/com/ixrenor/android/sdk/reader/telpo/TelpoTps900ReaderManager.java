/*
 * ICardReaderManager for the Telpo TPS900 that works through a bound Android service. The
 * constructor builds one config request, one RemotePaymentListenerImpl and one
 * ServiceConnectionHolder, so these serve every session started on this manager. Starting a sale
 * or reversal first records the session type in the shared ReaderConfigContext, which the listener
 * and holder read, and then binds the service. Once connected, the holder drives configuration and
 * payment. stopSession stops the payment and unbinds; activity creation starts a sale and
 * destruction stops the session.
 */
package com.ixrenor.android.sdk.reader.telpo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ixrenor.android.sdk.logger.ILogger;
import com.ixrenor.android.sdk.logger.SdkLoggerFactory;
import com.ixrenor.android.sdk.processing.impl.EmvProcessingService;
import com.ixrenor.android.sdk.reader.CardReaderEvent;
import com.ixrenor.android.sdk.reader.CardReaderProblem;
import com.ixrenor.android.sdk.reader.CardReaderState;
import com.ixrenor.android.sdk.reader.CardReaderVersion;
import com.ixrenor.android.sdk.reader.ICardReaderManager;
import com.ixrenor.android.sdk.reader.ICardReaderPresenter;
import com.ixrenor.android.sdk.reader.ReaderConfigContext;
import com.ixrenor.android.sdk.reader.ReversalSessionParameters;
import com.ixrenor.android.sdk.reader.telpo.config.TelpoConfigRequest;

import java.util.Currency;

@TargetApi(4)
public class TelpoTps900ReaderManager implements ICardReaderManager {

    private static final ILogger LOG = SdkLoggerFactory.getLogger(TelpoTps900ReaderManager.class);

    /**
     * setPackage makes the intent explicit, so binding targets only that service package.
     */
    private static final Intent SERVICE_INTENT =
                            new Intent( "com.ixrenor.telpo.service.RemotePaymentService.BIND")
                            .setPackage("com.ixrenor.telpo.service");

    private final ServiceConnectionHolder      connection;
    private final ReaderConfigContext          context;
    private final ICardReaderPresenter         presenter;

    public TelpoTps900ReaderManager(ReaderConfigContext aContext) {
        context = aContext;

        TelpoConfigRequest telpoConfigRequest = new TelpoConfigRequest(
                  getTelpoTerminalId(aContext)
                , CardReaderVersion.getSdkVersion()
                , Build.VERSION.SDK_INT + ""
                , Build.ID
                , aContext.amount
                , aContext.currency
        );

        presenter = aContext.presenter;

        // The same context object is passed along, so the session type set later by
        // startSaleSession or startReversalSession is visible to the listener.
        RemotePaymentListenerImpl remotePaymentListener = new RemotePaymentListenerImpl(
                aContext.presenter,
                new EmvProcessingService(
                        null,
                        aContext.readerInfo,
                        aContext.amount,
                        aContext.currency
                ),
        context
        );

        connection = new ServiceConnectionHolder(
              aContext
            , remotePaymentListener
            , telpoConfigRequest
            , (short)Currency.getInstance(aContext.currency).getNumericCode()
        );
    }

    /**
     * The argument is not used; the device serial number serves as the terminal id.
     */
    private String getTelpoTerminalId(ReaderConfigContext aContext) {
        return Build.SERIAL;
    }

    @Override
    public void startSaleSession(Context aContext) {
        LOG.debug("Sale: Connecting to service ...");
        // The type must be set before binding, because the holder reads it once the connection
        // comes up.
        context.setSaleType();
        connectToService(aContext);
    }

    @Override
    public void startReversalSession(Context aContext, ReversalSessionParameters aReversalParameters) {
        LOG.debug("Reversal: Connecting to service ...");
        context.setReversalType(aReversalParameters);
        connectToService(aContext);
    }

    @Override
    public void stopSession() {
        // The stop is sent before unbinding, while the holder still holds the service reference.
        connection.sendStopPayment();
        // If the activity context is gone, unbinding and the log dump are skipped.
        Context activityContext = context.context.get();
        if(activityContext == null) {
            LOG.warn("Context is gone");
            return;
        }

        activityContext.unbindService(connection);
        SdkLoggerFactory.dumpCurrentSession();
    }

    @Override
    public void onActivityCreate(Context aContext, Bundle aSavedInstanceState) {
        startSaleSession(aContext);
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestroy() {
        stopSession();
    }

    private void connectToService(Context aContext) {
        LOG.debug("Binding to service {}", SERVICE_INTENT);

        presenter.cardReaderStateChanged(CardReaderEvent.of(CardReaderState.CONNECTING));

        // CONNECTING is sent again after a successful bind request; a false result means the
        // service could not be bound.
        if(aContext.bindService(SERVICE_INTENT, connection, Context.BIND_AUTO_CREATE)) {
            presenter.cardReaderStateChanged(CardReaderEvent.of(CardReaderState.CONNECTING));
        } else {
            context.presenter.onReaderNotSupported(CardReaderProblem.SERVICE_CANNOT_BIND);
        }
    }

}
