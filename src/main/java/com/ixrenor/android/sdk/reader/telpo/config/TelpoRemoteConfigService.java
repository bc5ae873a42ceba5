/*
 * Fetches reader configuration over HTTP as a raw string by posting a TelpoConfigRequest to a URL
 * that combines merchant data from a ConfigurationContinuation with the request's fields. The
 * continuation is fixed at construction and supplies the proxy, merchant login and endpoint ID for
 * every call, while each getTelpoConfig call builds a fresh client and URL.
 */
package com.ixrenor.android.sdk.reader.telpo.config;

import com.ixrenor.android.sdk.processing.ConfigurationContinuation;
import com.ixrenor.android.sdk.processing.impl.JsonHttpClient;
import com.ixrenor.android.sdk.reader.SessionTransactionType;

import java.util.UUID;

public class TelpoRemoteConfigService {

    private final ConfigurationContinuation continuation;

    public TelpoRemoteConfigService(ConfigurationContinuation aContinuation) {
        continuation = aContinuation;
    }

    /**
     * A new JsonHttpClient is built on every call from the continuation's proxy, and postRaw's
     * string result is returned unchanged.
     */
    public String getTelpoConfig(TelpoConfigRequest aRequest, SessionTransactionType aSessionType) {
        JsonHttpClient http = new JsonHttpClient(continuation.proxy);
        return http.postRaw(
                createUrl(aRequest, aSessionType),
                aRequest
        );
    }

    /**
     * The base comes from the telpo.tms.url system property, or the default when it is unset, and
     * "/telpo-config" is appended directly, so a base ending in a slash yields a double slash. The
     * session type is appended through its toString, and a random UUID makes every generated URL
     * different, even for identical inputs.
     */
    private String createUrl(TelpoConfigRequest aRequest, SessionTransactionType aSessionType) {
        // /telpo-tms/telpo-config/{merchant-login}/{merchant-endpoint-id}/{reader-id}
        return System.getProperty("telpo.tms.url", "https://terminal-gateway.example/telpo-tms") +
                "/telpo-config" +
                "/" + continuation.merchantLogin +
                "/" + continuation.merchantEndPointId +
                "/" + aRequest.readerId
                + "?sdk=" + aRequest.sdkVersion
                + "&os=" + aRequest.platformVersion
                + "&firmware=" + aRequest.firmwareVersion
                + "&amount=" + aRequest.amount
                + "&currency=" + aRequest.currencyCode
                + "&merchant=" + continuation.merchantLogin
                + "&endpoint=" + continuation.merchantEndPointId
                + "&terminal_id=" + aRequest.readerId
                + "&device_id=" + aRequest.readerId
                + "&session_type=" + aSessionType
                + "&uniqueRequestId=" + UUID.randomUUID()
                ;
    }
}
