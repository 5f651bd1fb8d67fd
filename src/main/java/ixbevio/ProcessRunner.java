/*
 * Starts an external command through ProcessBuilder; if it cannot start, it logs the Throwable and
 * returns null.
 */
package ixbevio;

import java.util.Arrays;

final class ProcessRunner {

  static Process startProcess(String[] command) {
    try {
      return new ProcessBuilder(command).start();
    } catch (Throwable t) {
      //error while starting the process
      Logger.logError("Exception while trying to run: " + Arrays.toString(command), t);
      return null;
    }
  }
}
