/*
 * Sends each argument after host and port as a UTF-8 request and prints the first reply a
 * ResponseReceiverThread has queued, one request at a time; an OTException exits with status 1.
 */
package com.garbedex;

import java.util.ArrayList;

// Connects to HOST PORT, sends each further argument as a request and prints each reply.
public final class Example {

  public static void main(String[] args) throws Exception {
    try {
      OTConnector connector = new OTConnector(args[0], Integer.parseInt(args[1]), null);
      ArrayList queue = new ArrayList();
      ResponseReceiverThread receiver = new ResponseReceiverThread(connector, queue, null);
      receiver.start();
      for (int i = 2; i < args.length; i++) {
        synchronized (queue) {
          connector.sendRequest(args[i].getBytes("UTF-8"));
          // Loops because wait can return while the list is still empty; wait also releases the
          // lock so the receiver can add a reply.
          while (queue.isEmpty()) {
            queue.wait();
          }
          System.out.println("Reply: " + new String((byte[]) queue.remove(0), "UTF-8"));
        }
      }
      receiver.setRunning(false);
    }
    catch (OTException e) {
      System.err.println(e.getMessage());
      System.exit(1);
    }
  }

}
