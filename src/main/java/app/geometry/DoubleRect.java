/*
 * Axis-aligned rectangle with fixed edges and a precomputed center. It offers edge-inclusive point
 * tests, whole-rectangle containment and overlap tests where touching edges do not count. Top is
 * the smaller y value.
 */
package app.geometry;

public class DoubleRect {
    public final double left, top, right, bottom, centerX, centerY;

    /**
     * Arguments come as left, right, top, bottom, not in field order. Each center is the mean of
     * two edges: left 0 and right 10 give centerX 5.
     */
    public DoubleRect(double left, double right, double top, double bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.centerX = (left + right) / 2.0;
        this.centerY = (top + bottom) / 2.0;
    }

    public boolean contains(double x, double y) {
        // Points exactly on an edge count as inside.
        return (left <= x && x <= right && top <= y && y <= bottom);
    }

    public boolean containsRect(DoubleRect rect) {
        return (rect.left >= this.left && rect.right <= this.right && rect.top >= this.top && rect.bottom <= this.bottom);
    }

    public boolean containsPoint(com.google.maps.android.geometry.Point point) {
        return (contains(point.x, point.y));
    }

    public boolean intersectsBounds(double left, double right, double top, double bottom) {
        // Strict comparisons mean rectangles that only share an edge do not intersect, for example
        // this.right 10 against left 10.
        return (this.left < right && left < this.right && this.top < bottom && top < this.bottom);
    }

    public boolean intersects(DoubleRect rect) {
        return intersectsBounds(rect.left, rect.right, rect.top, rect.bottom);
    }
}
