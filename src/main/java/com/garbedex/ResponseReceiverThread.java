/*
 * A daemon thread that loops while running and reads messages from the shared connector. Each
 * message is a four-byte length followed by a body of that length, and each complete body is
 * appended to the shared queue. A null from either read drops that message. OTException is
 * printed, and the loop goes on.
 */
package com.garbedex;

import java.util.ArrayList;

public final class ResponseReceiverThread extends OTThread {
  private OTConnector connector;
  private ArrayList messageQueue;
  private OTClient feedback;

  /**
   * Counts live instances across the class: the constructor increments it and finalize decrements
   * it.
   */
  private static int counter = 0;

  private ResponseReceiverThread() {
  }

  public ResponseReceiverThread(OTConnector connector, ArrayList messageQueue,
                                OTClient feedback) {
    this.connector = connector;
    this.messageQueue = messageQueue;
    this.feedback = feedback;
    setDaemon(true);
    counter ++;
  }

  public void finalize() {
    counter --;
  }

  public void run() {
    int length = 0;
    byte[] response;
    int emptyCycle = 0;

    setRunning(true);
    while (isRunning()) {
      try {
        if (feedback != null &&
            (!connector.isConnected() || (emptyCycle > 1000 && feedback.isLoggedIn()))) {
          emptyCycle = 0;
        }
        if (!connector.isConnected()) {
        }
        else {
          // each message is a 4-byte length followed by its body
          response = connector.reciveResponse(4);
          if (response != null) {
            // OTUtil decodes the four header bytes into the body length.
            length = OTUtil.byteArrayToInt(response, 0);
            response = connector.reciveResponse(length);
            if (response != null) {
              // The add and notify happen under the queue's monitor, so one thread waiting on
              // messageQueue wakes to take the new body.
              synchronized (messageQueue) {
                messageQueue.add(response);
                messageQueue.notify();
              }
            }
          }
        }
      }
      catch (OTException e) {
        e.printStackTrace();
      }
    }
  }
}
