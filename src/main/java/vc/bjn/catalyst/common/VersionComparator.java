/*
 * Orders version strings in three steps: it drops a trailing snapshot marker, splits on dots, and
 * compares the numeric parts left to right until one differs.
 */
package vc.bjn.catalyst.common;

import java.util.Comparator;

/**
 * Compares dotted version numbers such as {@code 1.10.2} part by part as numbers, so {@code 1.10}
 * is newer than {@code 1.9}. Missing parts count as 0, and a {@code -SNAPSHOT} suffix is ignored.
 */
public class VersionComparator implements Comparator<String> {
    private static final String SNAPSHOT_SUFFIX = "-SNAPSHOT";

    @Override
    public int compare(String first, String second) {
        String[] firstParts = stripSnapshot(first).split("\\.");
        String[] secondParts = stripSnapshot(second).split("\\.");
        // Loops to the longer length, so comparing 1.0 with 1.0.0 pads the shorter one with zeros
        // and returns 0.
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int comparison = Long.compare(part(firstParts, i), part(secondParts, i));
            if (comparison != 0) {
                return comparison;
            }
        }
        return 0;
    }

    /**
     * @return true if the version ends with {@code -SNAPSHOT}
     */
    public boolean isSnapshot(String version) {
        return version.endsWith(SNAPSHOT_SUFFIX);
    }

    private String stripSnapshot(String version) {
        // Because the suffix is dropped before comparing, 1.0.0-SNAPSHOT compares equal to 1.0.0,
        // and isSnapshot is the only way to tell them apart.
        return isSnapshot(version) ? version.substring(0, version.length() - SNAPSHOT_SUFFIX.length()) : version;
    }

    private static long part(String[] parts, int index) {
        // An empty part, as in 1..2, reads as 0. A non-numeric part such as 2a makes
        // Long.parseLong throw NumberFormatException.
        return index < parts.length && !parts[index].isEmpty() ? Long.parseLong(parts[index]) : 0;
    }
}
