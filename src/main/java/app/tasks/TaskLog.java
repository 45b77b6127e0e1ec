/*
 * Writes fine-level log lines about tasks and formats nanosecond durations for display. logTask
 * forwards to writeLog, which takes its logger from LogHolder.Companion.
 */
package app.tasks;

import java.util.Arrays;
import java.util.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class TaskLog {

  public static final void logTask(Task task, TaskQueue taskQueue, String task_name) {
    writeLog(task, taskQueue, task_name);
  }

  // Formats a nanosecond duration as s, ms or µs, right-aligned to six characters.
  public static final String formatDuration(long j) {
    StringBuilder sb = new StringBuilder();
    // Each branch rounds half away from zero before the truncating division: 1,499,999 ns gives
    // (1,499,999 + 500,000) / 1,000,000 = 1, shown as "  1 ms". The cut-offs sit at 999,500 so
    // values that would round to 1000 move up a unit: 999,499 gives "999 µs" but 999,500 gives "1
    // ms".
    if (j <= -999500000) {
      sb.append((j - 500000000) / 1000000000);
      sb.append(" s ");
    } else if (j <= -999500) {
      sb.append((j - 500000) / 1000000);
      sb.append(" ms");
    } else if (j <= 0) {
      sb.append((j - 500) / 1000);
      sb.append(" µs");
    } else if (j >= 999500) {
      if (j >= 999500000) {
        sb.append((j + 500000000) / 1000000000);
        sb.append(" s ");
      } else {
        sb.append((j + 500000) / 1000000);
        sb.append(" ms");
      }
    } else {
      sb.append((j + 500) / 1000);
      sb.append(" µs");
    }
    String sb2 = sb.toString();
    String formatted = String.format("%6s", Arrays.copyOf(new Object[]{sb2}, 1));
    Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
    return formatted;
  }

  private static final void writeLog(Task task, TaskQueue taskQueue, String task_name) {
    Logger a2;
    a2 = LogHolder.Companion.getLogger();
    String queueName = taskQueue.getName();
    // Left-aligns the label in 22 columns so task names line up; longer labels are not cut.
    String format = String.format("%-22s", Arrays.copyOf(new Object[]{task_name}, 1));
    Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
    a2.fine(queueName + " " + format + ": " + task.getName());
  }
}
