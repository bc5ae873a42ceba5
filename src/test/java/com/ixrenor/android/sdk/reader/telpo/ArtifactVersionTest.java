package com.ixrenor.android.sdk.reader.telpo;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ArtifactVersionTest {

    @Test
    public void comparesNumberByNumber() {
        ArtifactVersion minimum = ArtifactVersion.parse("1.0-4");

        assertTrue(ArtifactVersion.parse("1.0-3").isLessThen(minimum));
        assertFalse(ArtifactVersion.parse("1.0-10").isLessThen(minimum));
        assertFalse(ArtifactVersion.parse("1.1").isLessThen(minimum));
        assertTrue(ArtifactVersion.parse("1.0").isLessThen(minimum));
        assertFalse(minimum.isLessThen(minimum));
    }
}
