/*
 * Checks numeric, part-by-part ordering against minimum 1.0-4: 1.0-3 and the shorter 1.0 are less,
 * while 1.0-10, 1.1 and 1.0-4 itself are not.
 */
package com.ixrenor.android.sdk.reader.telpo;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ArtifactVersionTest {

    @Test
    public void comparesNumberByNumber() {
        ArtifactVersion minimum = ArtifactVersion.parse("1.0-4");

        assertTrue(ArtifactVersion.parse("1.0-3").isLessThan(minimum));
        assertFalse(ArtifactVersion.parse("1.0-10").isLessThan(minimum));
        assertFalse(ArtifactVersion.parse("1.1").isLessThan(minimum));
        assertTrue(ArtifactVersion.parse("1.0").isLessThan(minimum));
        assertFalse(minimum.isLessThan(minimum));
    }
}
