/*
 * Adapts a no-argument callback into a Task; execute runs the callback and always returns -1.
 */
package app.tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionTask extends Task {
  final String label;
  final boolean runOnce;
  final Function0<Unit> action;

  public ActionTask(String str, boolean z, Function0<Unit> action) {
    super(str, z);
    this.label = str;
    this.runOnce = z;
    this.action = action;
  }


  /**
   * Any exception thrown by the callback passes straight to the caller.
   */
  @Override public long execute() {
    this.action.invoke();
    return -1L;
  }
}
