/*
 * Named 2D point whose natural order is ascending Euclidean length.
 */
package app.capture;

public final class Vector2D implements Comparable {

    public String name;

    public float x;

    public float y;

    public final float magnitude() {
        // For x 3 and y 4 this is sqrt(16 + 9) = 5.
        return (float) Math.sqrt((y * y) + (x * x));
    }

    @Override
    public final int compareTo(Object obj) {
        Vector2D vector2D = (Vector2D) obj;
        return Float.compare(magnitude(), vector2D.magnitude());
    }
}
