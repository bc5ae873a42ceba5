/*
 * Sends sale, reversal and advice requests for one reader, amount and currency and reports each
 * reply. Every public method funnels into post, which merges the fixed fields with call-specific
 * ones, posts them as JSON through JsonHttpClient, wraps the parsed StatusResponse in a
 * ProcessingStageEvent and hands it first to the continuation's listener, then to the optional
 * listener given here.
 */
package com.ixrenor.android.sdk.processing.impl;

import com.ixrenor.android.sdk.card.BankCard;
import com.ixrenor.android.sdk.processing.CardEmvAdvice;
import com.ixrenor.android.sdk.processing.IProcessingStageListener;
import com.ixrenor.android.sdk.processing.ProcessingContinuation;
import com.ixrenor.android.sdk.processing.ProcessingStage;
import com.ixrenor.android.sdk.processing.ProcessingStageEvent;
import com.ixrenor.android.sdk.reader.CardReaderInfo;
import com.ixrenor.android.sdk.reader.ReversalSessionParameters;
import com.ixrenor.paynet.processing.response.StatusResponse;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EmvProcessingService {

    private final IProcessingStageListener listener;
    private final CardReaderInfo           readerInfo;
    private final BigDecimal               amount;
    private final String                   currency;

    public EmvProcessingService(IProcessingStageListener aListener, CardReaderInfo aReaderInfo, BigDecimal aAmount, String aCurrency) {
        listener   = aListener;
        readerInfo = aReaderInfo;
        amount     = aAmount;
        currency   = aCurrency;
    }

    public StatusResponse startProcessing(BankCard aCard, ProcessingContinuation aContinuation) {
        return post(ProcessingStage.SALE, aContinuation, "card", aCard);
    }

    public StatusResponse startReversal(BankCard aCard, ProcessingContinuation aContinuation, ReversalSessionParameters aParameters) {
        return post(ProcessingStage.REVERSAL, aContinuation, "card", aCard, "orderId", aParameters.orderId);
    }

    public StatusResponse startAdvice(CardEmvAdvice aAdvice, ProcessingContinuation aContinuation) {
        // The advice's reader info replaces the service's own in the request, and the order id
        // comes from the earlier status response.
        return post(ProcessingStage.ADVICE, aContinuation, "readerInfo", aAdvice.readerInfo, "orderId", aAdvice.statusResponse.getOrderId(), "emvData", aAdvice.emvData);
    }

    private StatusResponse post(ProcessingStage aStage, ProcessingContinuation aContinuation, Object... aNamesAndValues) {
        Map<String, Object> request = new HashMap<>();
        request.put("merchantLogin", aContinuation.merchantLogin);
        request.put("readerInfo", readerInfo);
        request.put("amount", amount);
        request.put("currency", currency);
        // Arguments are read as name, value pairs, so their count must be even; pairs go in after
        // the fixed fields and win on clashing keys.
        for (int i = 0; i < aNamesAndValues.length; i += 2) {
            request.put((String) aNamesAndValues[i], aNamesAndValues[i + 1]);
        }
        // e.g. stage SALE with endpoint id 7 gives the base URL followed by "/sale/7".
        String url = aContinuation.processingBaseUrl + "/" + aStage.name().toLowerCase(Locale.ROOT) + "/" + aContinuation.merchantEndPointId;

        // A null proxy makes the client open a direct connection; HTTP or I/O failures surface as
        // IllegalStateException before any listener runs.
        ProcessingStageEvent event = ProcessingStageEvent.of(aStage, new JsonHttpClient(null).post(url, request, StatusResponse.class));
        aContinuation.listener.onStageChanged(event);
        if (listener != null) {
            listener.onStageChanged(event);
        }
        return event.response;
    }
}
