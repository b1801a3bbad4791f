/*
 * Tests OTConnector against a loopback ServerSocket: before each test a connector connects and its
 * accepted peer socket is kept, so the test can write replies or read requests on the far side and
 * close it to cause end of stream or a reset.
 */
package com.garbedex;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OTConnectorTest {
  private ServerSocket server;
  private Socket peer;
  private OTConnector connector;

  @Before
  public void connect() throws Exception {
    // Port 0 lets the system choose a free port.
    server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    connector = new OTConnector("127.0.0.1", server.getLocalPort(), null);
    // accept runs after the constructor returns; the connection completes in the listen backlog
    // first.
    peer = server.accept();
  }

  @After
  public void close() throws IOException {
    peer.close();
    server.close();
  }

  @Test
  public void connectsAndRefusedPortThrows() throws IOException {
    assertTrue(connector.isConnected());
    int port = server.getLocalPort();
    // With the listener closed nothing accepts on the port, so connecting is refused.
    server.close();
    OTException e = assertThrows(OTException.class,
        () -> new OTConnector("127.0.0.1", port, null));
    assertTrue(e.getMessage().startsWith("Connecting>> IOException"));
  }

  @Test
  public void sendsRequest() throws Exception {
    connector.sendRequest(new byte[] {1, 2, 3});
    byte[] received = new byte[3];
    new DataInputStream(peer.getInputStream()).readFully(received);
    assertArrayEquals(new byte[] {1, 2, 3}, received);
  }

  @Test
  public void readsReplyLargerThanOneChunk() throws Exception {
    assertNull(connector.reciveResponse(0));
    byte[] reply = new byte[20000];
    for (int i = 0; i < reply.length; i++) {
      // Values wrap every 256: i=300 gives byte 44.
      reply[i] = (byte) i;
    }
    OutputStream out = peer.getOutputStream();
    // A separate writer keeps the test from blocking in write if socket buffers fill before
    // reading starts.
    new Thread(() -> {
      try {
        out.write(reply);
      }
      catch (IOException ignored) {
      }
    }).start();
    assertArrayEquals(reply, connector.reciveResponse(reply.length));
  }

  @Test
  public void streamEndingMidMessageGivesNullAndDisconnects() throws Exception {
    peer.getOutputStream().write(new byte[] {1, 2});
    peer.close();
    assertNull(connector.reciveResponse(4));
    assertFalse(connector.isConnected());
  }

  @Test
  public void readFailureMidMessageGivesNullAndDisconnects() throws Exception {
    peer.getOutputStream().write(new byte[] {1, 2});
    // Zero linger makes close send a reset, so the read fails instead of seeing end of stream.
    peer.setSoLinger(true, 0);
    peer.close();
    assertNull(connector.reciveResponse(4));
    assertFalse(connector.isConnected());
  }

  @Test
  public void availableWhenBytesWait() throws Exception {
    assertFalse(connector.available());
    peer.getOutputStream().write(9);
    // Polls every 10 ms for up to 5 s, since the byte arrives asynchronously.
    long deadline = System.currentTimeMillis() + 5000;
    while (!connector.available() && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    assertTrue(connector.available());
  }

  @Test
  public void reconnectsToSameServer() throws Exception {
    connector.disconnect();
    connector.reconnect();
    // The reconnect is a new connection, so a fresh peer is accepted.
    peer.close();
    peer = server.accept();
    assertTrue(connector.isConnected());
    connector.sendRequest(new byte[] {5});
    assertEquals(5, peer.getInputStream().read());
  }

  @Test
  public void reconnectWithNoServerThrows() {
    // The no-argument constructor leaves no server to reconnect to.
    OTConnectionException e = assertThrows(OTConnectionException.class,
        () -> new OTConnector().reconnect());
    assertEquals("Connector>> Undefined server", e.getMessage());
  }

  @Test
  public void disconnectEndsConnectionAndRequestsFail() throws Exception {
    connector.disconnect();
    assertFalse(connector.isConnected());
    assertThrows(OTRequestException.class, () -> connector.sendRequest(new byte[] {1}));
  }

}
