/*
 * Thread base with a volatile running flag, false until setRunning, read safely across threads.
 */
package com.garbedex;

public abstract class OTThread extends Thread {
  private volatile boolean running = false;

  public void setRunning(boolean running) {
    this.running = running;
  }

  public boolean isRunning() {
    return running;
  }

}
