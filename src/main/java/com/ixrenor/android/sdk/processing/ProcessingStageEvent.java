/*
 * Pairs a stage with the status response the server returned for it; instances come only from the
 * static of factory, as the constructor is private.
 */
package com.ixrenor.android.sdk.processing;

import com.ixrenor.paynet.processing.response.StatusResponse;

public class ProcessingStageEvent {

    public final ProcessingStage stage;
    public final StatusResponse  response;

    private ProcessingStageEvent(ProcessingStage aStage, StatusResponse aResponse) {
        stage    = aStage;
        response = aResponse;
    }

    public static ProcessingStageEvent of(ProcessingStage aStage, StatusResponse aResponse) {
        return new ProcessingStageEvent(aStage, aResponse);
    }
}
