/*
 * Tests that ResponseReceiverThread splits a stream of length-prefixed messages into their bodies
 * and appends each to the shared list in order, and that it ends after setRunning(false) and
 * closing the peer.
 */
package com.garbedex;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import org.junit.Test;

public class ResponseReceiverThreadTest {

  @Test(timeout = 10000)
  public void queuesEachMessageBodyUntilStopped() throws Exception {
    try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
      OTConnector connector = new OTConnector("127.0.0.1", server.getLocalPort(), null);
      Socket peer = server.accept();
      ArrayList queue = new ArrayList();
      ResponseReceiverThread receiver = new ResponseReceiverThread(connector, queue, null);
      receiver.start();
      DataOutputStream out = new DataOutputStream(peer.getOutputStream());
      // writeInt sends a 4-byte big-endian length; 300 is 0x0000012C, so decoding needs more than
      // the low byte.
      out.writeInt(3);
      out.write(new byte[] {7, 8, 9});
      out.writeInt(300);
      out.write(new byte[300]);
      synchronized (queue) {
        // Waits under the list lock until both bodies are queued; the timeout fails the test if
        // they never arrive.
        while (queue.size() < 2) {
          queue.wait();
        }
      }
      assertArrayEquals(new byte[] {7, 8, 9}, (byte[]) queue.get(0));
      assertArrayEquals(new byte[300], (byte[]) queue.get(1));
      receiver.setRunning(false);
      peer.close();
      receiver.join();
    }
  }

}
