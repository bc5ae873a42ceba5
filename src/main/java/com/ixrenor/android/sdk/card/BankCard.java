/*
 * Immutable card snapshot assembled through a builder: callers set any subset of fields on
 * Builder, call build, and get a BankCard whose public final fields never change afterwards.
 * Nothing is validated, so any field left unset stays null. The card travels as the "card" entry
 * of sale and reversal requests.
 */
package com.ixrenor.android.sdk.card;

public class BankCard {

    public enum CardType {
        EMV_CONTACTLESS
    }

    public final CardType cardType;
    public final String   cardHolderName;
    public final String   panFirstDigits;
    public final String   panLastDigits;
    public final String   expiryYear2;
    public final String   expiryMonth;
    public final String   encryptedData;

    private BankCard(Builder aBuilder) {
        cardType       = aBuilder.cardType;
        cardHolderName = aBuilder.cardHolderName;
        panFirstDigits = aBuilder.panFirstDigits;
        panLastDigits  = aBuilder.panLastDigits;
        expiryYear2    = aBuilder.expiryYear2;
        expiryMonth    = aBuilder.expiryMonth;
        encryptedData  = aBuilder.encryptedData;
    }

    @Override
    public String toString() {
        // Masks the PAN as first digits, six asterisks and last digits, e.g. "411111" and "1111"
        // print as 411111******1111; holder name, expiry and encrypted data are left out so the
        // text can go into logs.
        return "BankCard{" +
                "cardType=" + cardType +
                ", pan='" + panFirstDigits + "******" + panLastDigits + '\'' +
                '}';
    }

    /**
     * Mutable and reusable: each setter returns the builder for chaining, and build copies the
     * current values, so one builder can make several cards.
     */
    public static class Builder {

        private CardType cardType;
        private String   cardHolderName;
        private String   panFirstDigits;
        private String   panLastDigits;
        private String   expiryYear2;
        private String   expiryMonth;
        private String   encryptedData;

        public Builder cardType(CardType aCardType) {
            cardType = aCardType;
            return this;
        }

        public Builder cardHolderName(String aCardHolderName) {
            cardHolderName = aCardHolderName;
            return this;
        }

        public Builder panFirstDigits(String aPanFirstDigits) {
            panFirstDigits = aPanFirstDigits;
            return this;
        }

        public Builder panLastDigits(String aPanLastDigits) {
            panLastDigits = aPanLastDigits;
            return this;
        }

        public Builder expiryYear2(String aExpiryYear2) {
            expiryYear2 = aExpiryYear2;
            return this;
        }

        public Builder expiryMonth(String aExpiryMonth) {
            expiryMonth = aExpiryMonth;
            return this;
        }

        public Builder encryptedData(String aEncryptedData) {
            encryptedData = aEncryptedData;
            return this;
        }

        public BankCard build() {
            return new BankCard(this);
        }
    }
}
