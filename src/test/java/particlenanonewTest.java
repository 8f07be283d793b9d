import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Before;
import org.junit.Test;

public class particlenanonewTest {
  static final int BLACK = 0xFF000000;
  particlenanonew s;

  @Before
  public void firstFrame() {
    s = new particlenanonew();
    s.setup();
    // Parking the mouse this far off keeps it out of range of every particle, so sandBlast leaves
    // the first frame's targets alone.
    s.mouseX = s.mouseY = -1000;  // the mouse far away
    s.loop();
  }

  @Test
  public void firstFrameTurnsTheTextIntoParticles() {
    // Expected particle count is totalP over div squared, since targets sit on a grid every div
    // pixels in both directions (checked below); e.g. totalP 4000 with div 2 gives 1000.
    int n = s.totalP / (s.div * s.div);
    assertTrue(s.totalP > 0);
    assertEquals(n, s.pList.length);
    for (int i = 0; i < n; i++) {
      assertEquals(0, s.cx[i] % s.div);
      assertEquals(0, s.cy[i] % s.div);
      if (i > 0)  // row order, each target taken once
        assertTrue(s.cy[i] > s.cy[i - 1] || s.cy[i] == s.cy[i - 1] && s.cx[i] > s.cx[i - 1]);
    }
    // Holding the first array lets assertSame show that a second frame reuses it instead of
    // building a new one.
    particlenanonew.particle[] first = s.pList;
    s.loop();  // samples no more
    assertSame(first, s.pList);
    assertEquals(n, s.totalP / (s.div * s.div));
  }

  double meanDistance() {
    double sum = 0;
    // getRange takes the current position and the target, so the mean is the average distance
    // still to travel.
    for (particlenanonew.particle p : s.pList) sum += s.getRange((int) p.x, (int) p.y, p.dx, p.dy);
    return sum / s.pList.length;
  }

  @Test
  public void framesMoveParticlesToTheirTargetsAndDrawThem() {
    double start = meanDistance();
    for (int i = 0; i < 300; i++) s.loop();
    // After 300 frames that mean must fall below a fifth of its start, e.g. from 80 to under 16.
    assertTrue(meanDistance() < start / 5);

    int black = 0;
    for (int c : s.pixels) {
      if (c != BLACK) assertEquals(0xFFFFFFFF, c);  // the white background
      else black++;
    }
    int inside = 0;
    for (particlenanonew.particle p : s.pList)
      if (p.x > 1 && p.x < s.width && p.y > 1 && p.y < s.height) {
        assertEquals(BLACK, s.get((int) p.x, (int) p.y));
        inside++;
      }
    // black can be less than inside because several particles may share a pixel; black > 0 shows
    // at least one was drawn.
    assertTrue(black > 0 && black <= inside);
  }

  @Test
  public void theMouseScattersTargetsNearIt() {
    particlenanonew.particle p = s.pList[0];
    p.x = 200;
    p.y = 150;
    s.mouseX = 220;  // range 20: spread 170
    s.mouseY = 150;
    p.sandBlast();
    assertTrue(p.dx != p.ox || p.dy != p.oy);
    // Only these wide bounds on the offset are checked, so any scatter within that span passes.
    assertTrue(p.dx - p.ox >= -340 && p.dx - p.ox <= 510);
    assertTrue(p.dy - p.oy >= -340 && p.dy - p.oy <= 510);

    s.mouseX = 270;  // range 70: back to the text point
    p.sandBlast();
    assertEquals(p.ox, p.dx);
    assertEquals(p.oy, p.dy);

    // Presetting the target to 7, 9 shows that a far mouse leaves dx, dy as they are rather than
    // resetting them to ox, oy.
    p.dx = 7;
    p.dy = 9;
    s.mouseX = 320;  // range 120: left as is
    p.sandBlast();
    assertEquals(7, p.dx);
    assertEquals(9, p.dy);
  }

  /**
   * Swaps System.out for a buffer to capture what mousePressed prints; the finally restores the
   * real stream even if the handler throws, so later tests print normally.
   */
  String click(int x, int y) {
    PrintStream out = System.out;
    ByteArrayOutputStream caught = new ByteArrayOutputStream();
    System.setOut(new PrintStream(caught, true));
    try {
      s.mouseX = x;
      s.mouseY = y;
      s.mousePressed();
    } finally {
      System.setOut(out);
    }
    return caught.toString().trim();
  }

  @Test
  public void aClickInsideTheWindowOpensTheLink() {
    assertEquals("link: http://nano.arts.ucla.edu/index2.php", click(250, 150));
    // A click at x 0 gives no output, so the left edge counts as outside.
    assertEquals("", click(0, 150));
    assertEquals("", click(250, 400));  // below the 300 px high sketch
  }

  @Test
  public void moveStepsStraightAtTheTargetWithNoTurn() {
    particlenanonew.particle p = s.pList[0];
    p.turnAngle = 0;
    p.defSpeed = 1;
    // Expected speed is range / 150 + defSpeed: from (100, 100) either target, (130, 60) or (130,
    // 140), is 50 away as a 30-40-50 triangle, giving about 1.333.
    float speed = 50 / 150f + 1;  // range 50 from (100, 100) to either target
    for (int dy : new int[] {60, 140}) {  // above, then below
      p.x = p.y = 100;
      p.dx = 130;
      p.dy = dy;
      p.move();
      // With no turn the step splits along the unit direction, 30/50 = 0.6 in x and 40/50 = 0.8 in
      // y, with y's sign set by the target's side, e.g. y becomes about 98.93 for dy 60.
      assertEquals(100 + speed * 0.6f, p.x, 1e-3);
      assertEquals(100 + speed * 0.8f * Math.signum(dy - 100), p.y, 1e-3);
    }
  }
}
