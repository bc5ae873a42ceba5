/*
 * Holds what a reader session needs, namely context, presenter, reader, amount and currency, plus
 * a mutable transaction type that starts as SALE and switches to REVERSAL together with its
 * parameters.
 */
package com.ixrenor.android.sdk.reader;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class ReaderConfigContext {

    /**
     * Weakly held, so this object does not keep an Android context alive; get() may return null
     * once the context is collected.
     */
    public final WeakReference<Context> context;
    public final ICardReaderPresenter   presenter;
    public final CardReaderInfo         readerInfo;
    public final BigDecimal             amount;
    public final String                 currency;

    private SessionTransactionType    sessionType = SessionTransactionType.SALE;
    private ReversalSessionParameters reversalSessionParameters;

    public ReaderConfigContext(Context aContext, ICardReaderPresenter aPresenter, CardReaderInfo aReaderInfo, BigDecimal aAmount, String aCurrency) {
        context    = new WeakReference<>(aContext);
        presenter  = aPresenter;
        readerInfo = aReaderInfo;
        amount     = aAmount;
        currency   = aCurrency;
    }

    /**
     * Only the type changes; reversal parameters set earlier are still returned by
     * getReversalSessionParameters.
     */
    public void setSaleType() {
        sessionType = SessionTransactionType.SALE;
    }

    public void setReversalType(ReversalSessionParameters aParameters) {
        sessionType               = SessionTransactionType.REVERSAL;
        reversalSessionParameters = aParameters;
    }

    public boolean isSaleType() {
        return sessionType == SessionTransactionType.SALE;
    }

    public SessionTransactionType getSessionType() {
        return sessionType;
    }

    public ReversalSessionParameters getReversalSessionParameters() {
        return reversalSessionParameters;
    }
}
