package components;

/**
 * Provides version information for the current runtime.
 */
public final class VersionInfo {

  /**
   * Returns the runtime version, or null when the version class is not available.
   */
  public static String getVersionName() {
    // Catches the Error, not an Exception, because an absent VersionHolder class surfaces as a
    // linkage error on first use.
    try {
      return runtime.VersionHolder.VERSION.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
