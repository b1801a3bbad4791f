/*
 * Wraps one TCP socket to the server. The full constructor or reconnect opens it with keep-alive,
 * small buffers and a read timeout, then stores both streams. sendRequest writes whole byte
 * arrays, and reciveResponse reads an exact byte count, clearing the connected flag when the
 * stream ends or a read fails. Callers poll that flag through isConnected. reconnect, disconnect
 * and reciveResponse share the instance lock, so the streams are not swapped or closed in the
 * middle of a read.
 */
package com.garbedex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

public final class OTConnector {
  /**
   * Read timeout in milliseconds; a blocked read on the stream throws SocketTimeoutException after
   * this long.
   */
  private static final int TIMEOUT = 30000;
  /**
   * Requested socket buffer sizes in bytes; the operating system treats them as hints and may
   * round them.
   */
  private static final int READ_BUFFER_SIZE = 12;
  private static final int WRITE_BUFFER_SIZE = 12;
  /**
   * Caps the first allocation, so a large length asks for memory only as bytes actually arrive.
   */
  private static final int READ_CHUNK_SIZE = 8192;

  private Socket socket;
  private OutputStream os;
  private InputStream is;
  private String ipAddress = null;
  private int port = 0;
  private boolean connected = false;
  private OTClient feedback;

  public OTConnector() {
  }

  /**
   * Any failure to resolve or connect is rethrown as OTException carrying the cause's message, and
   * connected stays false.
   */
  public OTConnector(String ipAddress, int port, OTClient feedback) throws OTException {
    this.ipAddress = ipAddress;
    this.port = port;
    this.feedback = feedback;

    try {
      socket = new Socket(ipAddress, port);
      socket.setKeepAlive(true);
      socket.setReceiveBufferSize(READ_BUFFER_SIZE);
      socket.setSendBufferSize(WRITE_BUFFER_SIZE);
      socket.setSoTimeout(TIMEOUT);
      os = socket.getOutputStream();
      is = socket.getInputStream();
      connected = true;
    }
    catch (UnknownHostException uhe) {
      throw new OTException("Connecting>> UnknownHostException : " + uhe.getMessage());
    }
    catch (IOException ioe) {
      throw new OTException("Connecting>> IOException : " + ioe.getMessage());
    }
  }

  public void setConnected(boolean connected) {
    this.connected = connected;
  }

  /**
   * Writes the whole array and flushes. A failure throws OTRequestException but leaves the
   * connected flag unchanged.
   */
  protected void sendRequest(byte[] request) throws OTRequestException {
    try {
      os.write(request, 0, request.length);
      os.flush();
    }
    catch (IOException ioe) {
      throw new OTRequestException("Request>> Can't send request to server: " +
                                   ioe.getMessage(), ioe);
    }
  }

  /**
   * Returns exactly length bytes, or null for a length of zero or less, for a stream that ended,
   * or for a failed read. On a timeout before any byte arrives, it returns the zero-filled buffer
   * it has just allocated.
   */
  protected synchronized byte[] reciveResponse(int length) throws OTResponseException {
    byte[] response = null;
    if (length > 0) {
      int receivedLength = 0;
      try {
        // the buffer grows with the data that actually arrives
        response = new byte[Math.min(length, READ_CHUNK_SIZE)];
        while (receivedLength < length) {
          // When the buffer is full but more is expected, it doubles, capped at length; 2L keeps
          // the doubling in long. For length 20000, the buffer grows 8192, then 16384, then 20000.
          if (receivedLength == response.length) {
            response = Arrays.copyOf(response,
                (int) Math.min(length, 2L * response.length));
          }
          // A single read may return fewer bytes than asked, so the loop continues until
          // receivedLength reaches length.
          int readLength = is.read(response, receivedLength, response.length - receivedLength);
          // stream closed in the middle of a message
          if (readLength == -1) {
            setConnected(false);
            return null;
          }
          receivedLength += readLength;
        }
        return response;
      }
      catch (IOException e) {
        // an idle timeout leaves the stream in step; a cut message or a read failure does not
        if (receivedLength == 0 && e instanceof SocketTimeoutException) {
          return response;
        }
        setConnected(false);
        return null;
      }

    }

    else {
      return response;
    }
  }

  protected boolean isConnected() {
    return connected;
  }

  /**
   * Reports whether bytes can be read now without blocking. An IOException from the stream becomes
   * OTConnectionException.
   */
  protected boolean available() throws OTConnectionException {
    isConnected();
    try {
      if (is.available() > 0) {
        return true;
      }
      else {
        return false;
      }
    }
    catch (IOException ioe) {
      throw new OTConnectionException("Connector>> IOException " + ioe.getMessage());
    }

  }

  /**
   * Opens a new socket with the same settings as the constructor. This needs the address and port
   * given to the full constructor; otherwise, or on failure, it clears connected and throws.
   */
  protected synchronized void reconnect() throws OTConnectionException {
    if (ipAddress != null && port > 0) {
      try {
        socket = new Socket(ipAddress, port);
        socket.setKeepAlive(true);
        socket.setReceiveBufferSize(READ_BUFFER_SIZE);
        socket.setSendBufferSize(WRITE_BUFFER_SIZE);
        socket.setSoTimeout(TIMEOUT);
        os = socket.getOutputStream();
        is = socket.getInputStream();
        connected = true;
      }
      catch (UnknownHostException uhe) {
        connected = false;
        throw new OTConnectionException("Connector>> UnknownHostException : " +
                                        uhe.getMessage(), uhe);
      }
      catch (IOException ioe) {
        connected = false;
        throw new OTConnectionException("Connector>> IOException : " + ioe.getMessage(),
                                        ioe);
      }
    }
    else {
      connected = false;
      throw new OTConnectionException("Connector>> Undefined server");
    }
  }

  /**
   * Closes the output stream, then the input stream, then the socket. Any exception, including one
   * from a connector that was never opened, is wrapped, and finally clears connected in every
   * case.
   */
  protected synchronized void disconnect() throws OTConnectionException {
    try {
      os.close();
      is.close();
      socket.close();
    }
    catch (Exception e) {
      throw new OTConnectionException("Connector>> Can't disconnect from setver", e);
    }
    finally {
      connected = false;
    }
  }

}
