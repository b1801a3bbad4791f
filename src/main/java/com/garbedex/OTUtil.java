package com.garbedex;

public final class OTUtil {

  // big-endian (network byte order): the first byte is the most significant
  public static int byteArrayToInt(byte[] bytes, int offset) {
    return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16) |
        ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
  }

}
