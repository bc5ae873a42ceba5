/*
 * Callbacks from a reader session to the app: state changes, card errors and unsupported readers,
 * plus two requests whose continuations set how the session configures the reader and processes a
 * card.
 */
package com.ixrenor.android.sdk.reader;

import com.ixrenor.android.sdk.card.BankCard;
import com.ixrenor.android.sdk.processing.ConfigurationContinuation;
import com.ixrenor.android.sdk.processing.ProcessingContinuation;

public interface ICardReaderPresenter {

    void cardReaderStateChanged(CardReaderEvent aEvent);

    ProcessingContinuation onCard(BankCard aCard);

    void onCardError(CardError aError);

    void onReaderNotSupported(CardReaderProblem aProblem);

    ConfigurationContinuation onConfiguration();
}
