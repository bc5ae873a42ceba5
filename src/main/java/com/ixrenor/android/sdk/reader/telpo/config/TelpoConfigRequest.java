/*
 * Immutable value object that bundles a reader's ID, the SDK, platform and firmware versions, and
 * a transaction amount and currency. TelpoRemoteConfigService reads these fields to build a
 * configuration request URL and also passes the whole object to postRaw.
 */
package com.ixrenor.android.sdk.reader.telpo.config;

import java.math.BigDecimal;

public class TelpoConfigRequest {

    public final String     readerId;
    public final String     sdkVersion;
    public final String     platformVersion;
    public final String     firmwareVersion;
    /**
     * Goes into the URL through BigDecimal.toString, so a value with a negative scale, such as
     * 1E+2, appears in scientific notation rather than as 100.
     */
    public final BigDecimal amount;
    public final String     currencyCode;

    public TelpoConfigRequest(String          aReaderId,
                              String          aSdkVersion,
                              String          aPlatformVersion,
                              String          aFirmwareVersion,
                              BigDecimal      aAmount, String aCurrencyCode
    ) {
        readerId        = aReaderId;
        sdkVersion      = aSdkVersion;
        platformVersion = aPlatformVersion;
        firmwareVersion = aFirmwareVersion;
        amount          = aAmount;
        currencyCode    = aCurrencyCode;
    }

    /**
     * Plain string concatenation prints any null field as the text null, so this never throws on
     * unset fields.
     */
    @Override
    public String toString() {
        return "TelpoConfigRequest{" +
                "readerId='" + readerId + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", platformVersion='" + platformVersion + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", amount=" + amount +
                ", currencyCode='" + currencyCode + '\'' +
                '}';
    }
}
