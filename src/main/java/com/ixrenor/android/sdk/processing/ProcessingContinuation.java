/*
 * Carries where and as whom to post processing requests, plus the listener told about each result;
 * fields are final, so addLogging builds a new instance rather than changing this one.
 */
package com.ixrenor.android.sdk.processing;

import com.ixrenor.android.sdk.logger.ILogger;
import com.ixrenor.android.sdk.logger.SdkLoggerFactory;

public class ProcessingContinuation {

    private static final ILogger LOG = SdkLoggerFactory.getLogger(ProcessingContinuation.class);

    public final String                   processingBaseUrl;
    public final String                   merchantLogin;
    public final long                     merchantEndPointId;
    public final IProcessingStageListener listener;

    public ProcessingContinuation(String aProcessingBaseUrl, String aMerchantLogin, long aMerchantEndPointId, IProcessingStageListener aListener) {
        processingBaseUrl  = aProcessingBaseUrl;
        merchantLogin      = aMerchantLogin;
        merchantEndPointId = aMerchantEndPointId;
        listener           = aListener;
    }

    /**
     * The new listener logs stage, status and order id, then delegates to this instance's
     * listener; it reads the response, so that must be non-null, and wrapping twice logs each
     * event twice.
     */
    public ProcessingContinuation addLogging() {
        return new ProcessingContinuation(processingBaseUrl, merchantLogin, merchantEndPointId, aEvent -> {
            LOG.info("Processing stage {}: {} {}", aEvent.stage, aEvent.response.getStatus(), aEvent.response.getOrderId());
            listener.onStageChanged(aEvent);
        });
    }
}
