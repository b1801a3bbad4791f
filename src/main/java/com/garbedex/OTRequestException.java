/*
 * An OTException built only from a message and a cause; the tests expect it from sendRequest after
 * disconnect.
 */
package com.garbedex;

public class OTRequestException extends OTException {

  public OTRequestException(String message, Throwable cause) {
    super(message, cause);
  }

}
