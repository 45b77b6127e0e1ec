/*
 * Holds three int style ids as compile-time constants.
 */
package ids;

public final class StyleIds {
    public static final int bodyStyle = 2131887182;
    public static final int captionStyle = 2131887183;
    public static final int titleStyle = 2131887181;
}
