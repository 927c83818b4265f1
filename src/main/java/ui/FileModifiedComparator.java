/*
 * Orders files by last-modified time, oldest first. Files with equal timestamps compare as equal.
 */
package ui;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        File file1 = (File) o1;
        File file2 = (File) o2;
        return Double.compare(file1.lastModified(), file2.lastModified());
    }
}
