/*
 * Holds an int id for a toolbar menu as a constant.
 */
package ids;

public final class ToolbarIds {
    public static final int toolbarMenu = 2131362074;
}
