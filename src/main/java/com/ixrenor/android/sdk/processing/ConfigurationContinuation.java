/*
 * Immutable set of connection settings: a proxy plus the merchant login and endpoint id.
 */
package com.ixrenor.android.sdk.processing;

import java.net.Proxy;

public class ConfigurationContinuation {

    public final Proxy  proxy;
    public final String merchantLogin;
    public final long   merchantEndPointId;

    public ConfigurationContinuation(Proxy aProxy, String aMerchantLogin, long aMerchantEndPointId) {
        proxy              = aProxy;
        merchantLogin      = aMerchantLogin;
        merchantEndPointId = aMerchantEndPointId;
    }
}
