/*
 * Unit tests that pin VersionComparator's numeric, zero-padded and snapshot-blind ordering.
 */
package vc.bjn.catalyst.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionComparatorTest {
    private final VersionComparator comparator = new VersionComparator();

    @Test
    void partsCompareAsNumbers() {
        // A text comparison would rank 1.10 below 1.9 because 1 sorts before 9; numeric parts give
        // 10 > 9.
        assertTrue(comparator.compare("1.10", "1.9") > 0);
        assertTrue(comparator.compare("1.2.3", "1.2.4") < 0);
    }

    @Test
    void missingPartsCountAsZero() {
        assertEquals(0, comparator.compare("1.0", "1.0.0"));
        // 1 pads to 1.0.0, which loses to 1.0.1 at the third part.
        assertTrue(comparator.compare("1", "1.0.1") < 0);
    }

    @Test
    void snapshotSuffixIsIgnoredButRecognised() {
        // The two compare equal after stripping, yet isSnapshot tells them apart.
        assertEquals(0, comparator.compare("1.0.0-SNAPSHOT", "1.0.0"));
        assertTrue(comparator.isSnapshot("1.0.0-SNAPSHOT"));
        assertFalse(comparator.isSnapshot("1.0.0"));
    }
}
