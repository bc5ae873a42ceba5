/*
 * Starts, stops and tracks a reader session: a sale, or a reversal of an earlier order, plus the
 * host activity's lifecycle calls.
 */
package com.ixrenor.android.sdk.reader;

import android.content.Context;
import android.os.Bundle;

public interface ICardReaderManager {

    void startSaleSession(Context aContext);

    void startReversalSession(Context aContext, ReversalSessionParameters aReversalParameters);

    void stopSession();

    void onActivityCreate(Context aContext, Bundle aSavedInstanceState);

    void onActivityPause();

    void onActivityResume();

    void onActivityDestroy();
}
