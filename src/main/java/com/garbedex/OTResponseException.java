/*
 * An OTException built from a message alone, with no cause.
 */
package com.garbedex;

public class OTResponseException extends OTException {

  public OTResponseException(String message) {
    super(message);
  }

}
