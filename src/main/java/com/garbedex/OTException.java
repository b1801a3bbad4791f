/*
 * Checked exception that the three other OT exceptions extend, with optional cause.
 */
package com.garbedex;

public class OTException extends Exception {

  public OTException(String message) {
    super(message);
  }

  public OTException(String message, Throwable cause) {
    super(message, cause);
  }

}
