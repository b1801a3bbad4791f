package com.garbedex;

// the caller's feedback object, handed in to OTConnector and ResponseReceiverThread
public interface OTClient {

  boolean isLoggedIn();

}
