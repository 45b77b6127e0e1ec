/*
 * Holds a single int layout id as a compile-time constant.
 */
package ids;

public final class LayoutIds {
    public static final int fragmentLayout = 2131558622;
}
