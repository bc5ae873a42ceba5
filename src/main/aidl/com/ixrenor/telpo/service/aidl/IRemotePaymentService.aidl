package com.ixrenor.telpo.service.aidl;

import com.ixrenor.telpo.service.aidl.IRemotePaymentListener;

interface IRemotePaymentService {

    String getVersion();

    String getSessionId();

    void configure(String aConfigJson);

    void startPayment(long aAmountInCents, int aCurrencyCode, IRemotePaymentListener aListener);

    void startRefund(long aAmountInCents, int aCurrencyCode, IRemotePaymentListener aListener);

    void stopPayment();
}
