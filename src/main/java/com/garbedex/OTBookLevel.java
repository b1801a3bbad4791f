/*
 * Holds one price level of an order book reply: request id, a timestamp in whole seconds, price,
 * size, side character and level id. It can be built empty and filled through setters, or built in
 * one step with the full constructor, and toString renders every field on one line for logging.
 */
package com.garbedex;

import java.util.Date;

public final class OTBookLevel {
  private int requestID;
  private int timestamp;
  private double price;
  private int size;
  private char side;
  private String levelID;

  public OTBookLevel() {
  }

  public OTBookLevel(int requestID, int timestamp, double price, int size, char side,
                     String levelID) {
    this.requestID = requestID;
    this.timestamp = timestamp;
    this.price = price;
    this.size = size;
    this.side = side;
    this.levelID = levelID;
  }

  public int getRequestID() {
    return requestID;
  }

  public void setRequestID(int requestID) {
    this.requestID = requestID;
  }

  public int getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(int timestamp) {
    this.timestamp = timestamp;
  }


  public double getPrice() {
    return price;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public int getSize() {
    return size;
  }

  public void setSize(int size) {
    this.size = size;
  }

  public char getSide() {
    return side;
  }

  public void setSide(char side) {
    this.side = side;
  }

    public String getLevelID() {
        return levelID;
    }

    public void setLevelID(String levelID) {
        this.levelID = levelID;
    }

    public String toString() {

    StringBuffer buffer = new StringBuffer();

    // The int seconds are multiplied by the long literal 1000l, so the product is computed as a
    // long in milliseconds, as Date expects, and cannot overflow int; for example, 1 becomes
    // Date(1000).
    buffer.append("[").append(new Date(timestamp*1000l).toString()).append("]");
    buffer.append(" ID ").append(requestID).append(" BOOK_LEVEL : ").append(price).append(
        " / ").append(size).append(" / ").append(side).append(" / ").append(levelID);

    return buffer.toString();

  }

}
