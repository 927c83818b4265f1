/*
 * Orders Vector2D values by ascending magnitude, comparing the float lengths as widened doubles.
 */
package app.capture;

import java.util.Comparator;

public final class MagnitudeComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object other) {
        Vector2D vector2D = (Vector2D) obj;
        return Double.compare(vector2D.magnitude(), ((Vector2D) other).magnitude());
    }
}
