/*
 * Parses version text such as 1.0-4 into integers split at dots and dashes, then compares it part
 * by part. 1.0-10 is therefore not less than 1.0-4. Missing trailing parts count as zero, so 1.0
 * is less than 1.0-4 and 1.0 equals 1.0.0. toString returns the text exactly as passed in, before
 * trimming.
 */
package com.ixrenor.android.sdk.reader.telpo;

public class ArtifactVersion {

    private final String text;
    private final int[]  numbers;

    private ArtifactVersion(String aText, int[] aNumbers) {
        text    = aText;
        numbers = aNumbers;
    }

    public static ArtifactVersion parse(String aVersion) {
        String[] parts   = aVersion.trim().split("[.-]");
        int[]    numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A non-numeric or empty part throws NumberFormatException.
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return new ArtifactVersion(aVersion, numbers);
    }

    public boolean isLessThan(ArtifactVersion aOther) {
        for (int i = 0; i < Math.max(numbers.length, aOther.numbers.length); i++) {
            int difference = number(i) - aOther.number(i);
            if (difference != 0) {
                return difference < 0;
            }
        }
        // Every part is equal, so neither version is less.
        return false;
    }

    private int number(int aIndex) {
        return aIndex < numbers.length ? numbers[aIndex] : 0;
    }

    @Override
    public String toString() {
        return text;
    }
}
