/*
 * Mutable latitude and longitude pair, both starting at zero.
 */
package app.coords;

public final class Coordinates {
    public double latitude = 0.0d;
    public double longitude = 0.0d;
}
