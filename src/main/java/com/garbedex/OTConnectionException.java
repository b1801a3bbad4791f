/*
 * An OTException subtype, which the tests expect from reconnect when no server was given.
 */
package com.garbedex;

public class OTConnectionException extends OTException {

  public OTConnectionException(String message) {
    super(message);
  }

  public OTConnectionException(String message, Throwable cause) {
    super(message, cause);
  }

}
