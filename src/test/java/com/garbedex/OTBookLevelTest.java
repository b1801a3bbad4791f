/*
 * Checks that OTBookLevel's toString shows the timestamp as seconds, so 1700000000 becomes
 * Date(1700000000000L), bracketed, then its ID and the other values joined by slashes.
 */
package com.garbedex;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import org.junit.Test;

public class OTBookLevelTest {

  @Test
  public void printsOneLevel() {
    OTBookLevel level = new OTBookLevel(7, 1700000000, 101.5, 200, 'B', "L1");
    assertEquals("[" + new Date(1700000000000L) + "] ID 7 BOOK_LEVEL : 101.5 / 200 / B / L1",
        level.toString());
  }

}
