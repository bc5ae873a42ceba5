/*
 * Holds what an advice request needs: the reader, the EMV data text and the earlier status
 * response, whose order id startAdvice sends.
 */
package com.ixrenor.android.sdk.processing;

import com.ixrenor.android.sdk.reader.CardReaderInfo;
import com.ixrenor.paynet.processing.response.StatusResponse;

public class CardEmvAdvice {

    public final CardReaderInfo readerInfo;
    public final String         emvData;
    public final StatusResponse statusResponse;

    public CardEmvAdvice(CardReaderInfo aReaderInfo, String aEmvData, StatusResponse aStatusResponse) {
        readerInfo     = aReaderInfo;
        emvData        = aEmvData;
        statusResponse = aStatusResponse;
    }
}
