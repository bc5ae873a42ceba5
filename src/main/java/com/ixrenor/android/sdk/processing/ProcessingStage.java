package com.ixrenor.android.sdk.processing;

/**
 * The three request kinds; each name, lower-cased, becomes a path segment of the request URL.
 */
public enum ProcessingStage {
    SALE,
    REVERSAL,
    ADVICE
}
