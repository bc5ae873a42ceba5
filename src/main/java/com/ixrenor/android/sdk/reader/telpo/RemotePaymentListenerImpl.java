/*
 * Bridges callbacks from the remote payment service into the SDK. Each card callback reports
 * DECODING, turns the raw bytes into a BankCard, asks the presenter for a continuation, and runs a
 * sale or a reversal through EmvProcessingService, depending on the session type in the
 * ReaderConfigContext. The resulting StatusResponse is kept in a field so that the later
 * onGenerateAc callback can send it back as an EMV advice. For the first Generate AC, the issuer
 * reply is returned to the reader as a BER-TLV byte array. saleInvoked records that processing has
 * started, so onGenerateAc does not start it a second time.
 */
package com.ixrenor.android.sdk.reader.telpo;

import android.os.RemoteException;

import com.ixrenor.android.sdk.card.BankCard;
import com.ixrenor.android.sdk.card.BankCardUtil;
import com.ixrenor.android.sdk.logger.ILogger;
import com.ixrenor.android.sdk.logger.SdkLoggerFactory;
import com.ixrenor.android.sdk.processing.CardEmvAdvice;
import com.ixrenor.android.sdk.processing.ProcessingContinuation;
import com.ixrenor.android.sdk.processing.impl.EmvProcessingService;
import com.ixrenor.android.sdk.reader.CardError;
import com.ixrenor.android.sdk.reader.CardErrorType;
import com.ixrenor.android.sdk.reader.CardReaderEvent;
import com.ixrenor.android.sdk.reader.CardReaderInfo;
import com.ixrenor.android.sdk.reader.CardReaderState;
import com.ixrenor.android.sdk.reader.CardReaderType;
import com.ixrenor.android.sdk.reader.ICardReaderPresenter;
import com.ixrenor.android.sdk.reader.ReaderConfigContext;
import com.ixrenor.android.sdk.util.Strings;
import com.ixrenor.paynet.processing.response.StatusResponse;
import com.ixrenor.telpo.service.aidl.IRemotePaymentListener;
import com.ixrenor.tlv.BerTlv;
import com.ixrenor.tlv.BerTlvBuilder;
import com.ixrenor.tlv.BerTlvParser;
import com.ixrenor.tlv.BerTlvs;
import com.ixrenor.tlv.HexUtil;

public class RemotePaymentListenerImpl extends IRemotePaymentListener.Stub {

    private static final ILogger LOG = SdkLoggerFactory.getLogger(RemotePaymentListenerImpl.class);

    private final ICardReaderPresenter      presenter;
    private final EmvProcessingService      processingService;
    private final ReaderConfigContext context;
    /**
     * Set once processing starts and never cleared, so one instance serves a single transaction;
     * volatile because binder callbacks may arrive on different binder threads.
     */
    private volatile boolean                saleInvoked;
    /**
     * Result of the last sale or reversal, read by onGenerateAc when it builds the advice.
     */
    private volatile StatusResponse statusResponse;

    public RemotePaymentListenerImpl(ICardReaderPresenter aPresenter, EmvProcessingService aProcessingService, ReaderConfigContext aContext) {
        presenter = aPresenter;
        processingService = aProcessingService;
        saleInvoked = false;
        context = aContext;
    }

    @Override
    public void onMagStripe(byte[] aBytes) throws RemoteException {
        presenter.cardReaderStateChanged(CardReaderEvent.of(CardReaderState.DECODING));
        LOG.debug("onMagStripe listener invoked, {} bytes", aBytes.length);
        try {
            BankCard card = createCard(aBytes);
            ProcessingContinuation continuation = presenter.onCard(card).addLogging();
            // The response is stored but nothing is handed back to the reader for a magnetic
            // stripe card.
            statusResponse = makeSaleOrReversal(card, continuation);
        } catch (Exception e) {
            presenter.onCardError(CardError.of(CardErrorType.UNKNOWN, e));
        }
    }

    private StatusResponse makeSaleOrReversal(BankCard aCard, ProcessingContinuation aContinuation) {
        // The flag is set before processing starts, so it stays true even if startProcessing or
        // startReversal throws.
        saleInvoked = true;
        // Sale sessions run an authorisation; any other type uses the reversal parameters stored
        // in the context.
        if(context.isSaleType()) {
            return processingService.startProcessing(aCard, aContinuation);
        } else {
            return processingService.startReversal(aCard, aContinuation, context.getReversalSessionParameters());
        }
    }

    @Override
    public void onContactlessCard(byte[] aBytes) throws RemoteException {
        LOG.debug("onContactlessCard", "bytes", aBytes.length);
        // The TLV reply is discarded here; only onFirstGenerateAc returns it to the reader.
        makeSaleOrReversal(aBytes);
    }

    @Override
    public byte[] onFirstGenerateAc(byte[] aBytes) throws RemoteException {
        LOG.debug("onFirstGenerateAc", "bytes", aBytes.length);
        return makeSaleOrReversal(aBytes);
    }

    /**
     * Runs the sale or reversal and builds the reader reply from the issuer response TLVs if any,
     * plus the response code as tag 8A and the approval code as tag 89. For example, an empty
     * issuer response with code "00" and approval "123456" gives an array holding only 8A and 89.
     */
    private byte[] makeSaleOrReversal(byte[] aBytes) {
        presenter.cardReaderStateChanged(CardReaderEvent.of(CardReaderState.DECODING));
        try {
            BankCard card = createCard(aBytes);
            ProcessingContinuation continuation = presenter.onCard(card).addLogging();
            statusResponse = makeSaleOrReversal(card, continuation);

            final BerTlvBuilder builder;
            // The issuer response arrives as a hex string; parsing it first keeps its tags in the
            // reply next to the added 8A and 89.
            if(Strings.hasText(statusResponse.getEmvIssuerResponse())) {
                BerTlvParser   parser  = new BerTlvParser();
                BerTlvs        tlvs    = parser.parse(HexUtil.parseHex(statusResponse.getEmvIssuerResponse()));
                builder = new BerTlvBuilder(tlvs);
            } else {
                builder = new BerTlvBuilder();
            }

            if(Strings.hasText(statusResponse.getAuthResponseCode())) {
                builder.addText(TelpoTags._8A_RESPONSE_CODE, statusResponse.getAuthResponseCode());
            }

            if(Strings.hasText(statusResponse.getAuthApprCode())) {
                builder.addText(TelpoTags._89_AUTHORISATION_CODE, statusResponse.getAuthApprCode());
            }

            return builder.buildArray();
        } catch (Exception e) {
            presenter.onCardError(CardError.of(CardErrorType.UNKNOWN, e));
            return null;
        }
    }

    /**
     * Parses the bytes as BER-TLV only to log each tag; a malformed buffer throws here, and every
     * caller catches it.
     */
    private BankCard createCard(byte[] aBytes) {
        LOG.debug("createCard {} bytes", aBytes.length);
        BerTlvParser parser = new BerTlvParser();
        BerTlvs      tlvs   = parser.parse(aBytes);
        for(BerTlv berTlv : tlvs.getList()) {
            LOG.debug(" tag {}", berTlv.getTag());
        }

        return buildCard(tlvs, aBytes);
    }

    /**
     * The parsed TLVs are not read; the raw bytes go into the card as hex encrypted data, and the
     * other fields come from literals.
     */
    private BankCard buildCard(BerTlvs aTlvs, byte[] aBytes) {
        String pan = "4444555566661111";
        return new BankCard.Builder()
                .cardType(BankCard.CardType.EMV_CONTACTLESS)
                .cardHolderName("unknown")
                .panFirstDigits(BankCardUtil.getFirst6(pan))
                .panLastDigits(BankCardUtil.getLast4(pan))
                .expiryYear2(BankCardUtil.getYearFirst2("20"))
                .expiryMonth(BankCardUtil.getMonthLast2("12"))
                .encryptedData(HexUtil.toHexString(aBytes))
                .build();
    }

    @Override
    public void onGenerateAc(byte[] aBytes) throws RemoteException {
        LOG.debug("onGenerateAc", "bytes", aBytes.length);
        // Sale already run: send an advice with the stored response. Reversal already run: nothing
        // to do. Nothing run yet: this is the first card data, so processing starts here.
        if(saleInvoked && context.isSaleType()) {
            LOG.debug("Sale was invoked, sending advice ...");
            CardReaderInfo readerInfo = new CardReaderInfo("tps900", CardReaderType.TELPO_TPS900, null);

            CardEmvAdvice cardEmvAdvice = new CardEmvAdvice(readerInfo, HexUtil.toHexString(aBytes), statusResponse);

            // A card built from these bytes gives the continuation used for the advice.
            ProcessingContinuation continuation = presenter.onCard(createCard(aBytes)).addLogging();

            processingService.startAdvice(cardEmvAdvice, continuation);
        } else if(saleInvoked) {
            LOG.debug("Do nothing. It's a reversal");
        } else {
            LOG.debug("Sale was not invoked yet, sending sale ...");
            makeSaleOrReversal(aBytes);
        }

    }

    @Override
    public void onEvent(int aEventCode, String aMessage) throws RemoteException {
        // Service events do not change the state; they are shown as DECODING with "code: message"
        // text.
        presenter.cardReaderStateChanged(CardReaderEvent.of(CardReaderState.DECODING, aEventCode + ": " + aMessage));
    }

    @Override
    public void onError(int aErrorId, String aMessage) throws RemoteException {
        // For example, error 5 with message "timeout" becomes "5: timeout".
        presenter.onCardError(CardError.of(CardErrorType.UNKNOWN, aErrorId+": " + aMessage));
    }
}
