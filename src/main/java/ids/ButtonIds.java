/*
 * Holds int ids for two buttons as compile-time constants.
 */
package ids;

public final class ButtonIds {
    public static final int primaryButton = 2131230856;
    public static final int secondaryButton = 2131230857;
}
