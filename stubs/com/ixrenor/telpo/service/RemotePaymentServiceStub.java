// Stand-in for the Telpo payment service on the TPS900 device: keeps what it is asked.
package com.ixrenor.telpo.service;

import com.ixrenor.telpo.service.aidl.IRemotePaymentListener;
import com.ixrenor.telpo.service.aidl.IRemotePaymentService;

import java.util.UUID;

public class RemotePaymentServiceStub extends IRemotePaymentService.Stub {

    public String                 configJson;
    public long                   amount;
    public int                    currency;
    public boolean                refund;
    public boolean                stopped;
    public IRemotePaymentListener listener;

    private final String version;

    public RemotePaymentServiceStub(String aVersion) {
        version = aVersion;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public String getSessionId() {
        return UUID.randomUUID().toString();
    }

    @Override
    public void configure(String aConfigJson) {
        configJson = aConfigJson;
    }

    @Override
    public void startPayment(long aAmountInCents, int aCurrencyCode, IRemotePaymentListener aListener) {
        amount   = aAmountInCents;
        currency = aCurrencyCode;
        listener = aListener;
    }

    @Override
    public void startRefund(long aAmountInCents, int aCurrencyCode, IRemotePaymentListener aListener) {
        startPayment(aAmountInCents, aCurrencyCode, aListener);
        refund = true;
    }

    @Override
    public void stopPayment() {
        stopped = true;
    }
}
