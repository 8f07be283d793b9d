/* Ideas
 * - partial particles that pop out of a the text when nano is clicked
 * - let more code usage be transparent by putting this function within itself
 */
public class particlenanonew extends BApplet
{

  int gWidth, gHeight;
  int totalP;
  boolean[][] coords;
  int[] cx,cy;
  particle[] pList;
  int div;
  float test;
  int bla;
  boolean firstTime;
  
  void setup()
  {
    size(500, 300);
  }
  
  
  void loop()
  {
    background(255);
        
    // generate text once
    if (firstTime) {
      getTextCoords();
      filterCoords();
      generateParticles();
    }
    
    // draw particles
    colorMode(RGB, 255.0f);  // color range of 0-255
    for (int i=0; i<(totalP/(div*div)); i++) {
      pList[i].update();
      pList[i].drawP();
    }

    // Cleared after the first frame, so the text is sampled and the particles are built once.
    firstTime=false;
  }

  /**
   * Renders the text white on black, records every non-black pixel in coords[x][y], then paints
   * over it. Only the sampled positions are kept.
   */
  void getTextCoords() {
    background(0); 
  
    // generate text and get its coords
    textFont(loadFont("Tahoma.vlw"), 300);
    textMode(2);
    text("nano", width/2, height/2+40);
    
    // get info from text
    colorMode(HSB, 255.f);  // change to HSB with range 0-255
    for (int y=0; y<gHeight; y++) {
     for (int x=0; x<gWidth; x++) {
       int cur = get(x, y);
       
       // make actual coords from every pixel that is not black
       float bright = brightness(cur);
       
       if (bright!=0) {
         coords[x][y] = true;
         totalP++;
       } else {
         coords[x][y] = false; 
       }
       
       test = bright;  // last brightness value, kept for testing
     }
    }
    
    fill(0, 0, 0);
    rect(0,0,gWidth,gHeight);
    background(255);
  }
  
  void mousePressed() {
     if (mouseX>0 && mouseX<width)
       if (mouseY>0 && mouseY<height)
         link("http://nano.arts.ucla.edu/index2.php");
  }
  
  
  /**
   * Each pass rescans the grid from the top-left and clears the point it takes, so the passes pick
   * successive lit points in row order. Only every div-th row and column is checked.
   */
  void filterCoords() {
    // filter through coordinates to reduce total particles
    cx = new int[totalP/(div*div)];
    cy = new int[totalP/(div*div)];
  
    boolean found = false;
    for (int part=0; part<(totalP/(div*div)); part++) {
      // go through the coord field and look for allowed coords
      for (int y=0; y<gHeight; y+=div) {
        for (int x=0; x<gWidth; x+=div) {
          if (coords[x][y]==true) {
            // add the coord as a particle coord
            cx[part] = x;
            cy[part] = y;
            coords[x][y] = false;
            found = true;
            break;  // look for next particle target
          }
        }
        if (found)
          break;
      }
      found = false;
    }

  }
  
  
  void generateParticles() {
    // particle list 
    pList = new particle[totalP/(div*div)];
    for (int part=0; part<(totalP/(div*div)); part++) {
      // set up particle: particle(int startX, int startY, int startSpeed, int dx, int dy) 
      int x = (int) random(gWidth);
      int y = (int) random(gHeight);
      
      pList[part] = new particle(x, y, 1, cx[part], cy[part]);
    }
  }
  
  
  class particle {
    float x, y, speed, defSpeed, angle, turnAngle;
    int dx, dy, ox, oy;
    boolean reverseTurn;
    int pixelColor;
  
    float getSpeed() { 
      int ix = (int) x;
      int iy = (int) y;
  
      // speed related to range
      speed = getRange(dx, dy, ix, iy);
      speed /= 150;
      speed += defSpeed;

      return speed; 
    }
  
    void move() {
      // update speed
      speed = getSpeed();
  
      // get angle of trajectory
      angle = atan2(dy-y, dx-x);
  
      // convert the angle to degrees
      angle = -1 * angle * 180 / PI;
      
      if (dy>y) 
        angle = 360 - angle*-1; 
  
      // turn the angle omygod it is off by a lot betwen frames
      if (reverseTurn)
        angle += turnAngle;
      else 
        angle -= turnAngle;
      
      // implement speed
      x += speed*(cos(radians(angle)));
      y -= speed*(sin(radians(angle)));
    }
  
    void sandBlast() {
      // get range from mouse
      int ix = (int) x;
      int iy = (int) y;
      
      // The target is scattered only within 50 px of the mouse. Between 50 and 100 px it snaps
      // back to the original text point, and beyond that it is left as is.
      float range = getRange(ix, iy, mouseX, mouseY);
  
      int spread = (int) range+150;

      //_______________________________force away to reset
      int kick = 200;
      
      if (random(100) < 50) {
        kick *= -1;
      }
  
      int offset = 0;
      
      // got a range thang right here <<<
      if (range<50) {
        // The spread grows with distance: at range 20 the spread is 170, so the target shifts by a
        // random amount between -340 and 510.
        dx = (int) (dx + (offset+ random(-2*spread,3*spread)));
        dy = (int) (dy + (offset+ random(-2*spread,3*spread)));
      } else if (range<100) {
          dx = ox;
          dy = oy;
      } 
    }
  
    void update() {
      sandBlast();
      move();      
    }
  
    void drawParticle() {
      int c = color(255,255,255); 
      
      int ix = (int) x;
      int iy = (int) y;
      set(ix,iy, c);
    }
    
    void drawP() {
      int c = color(0,0,0); 
      
      // drawing
      noStroke();
      fill(c);
      // Writes straight into the pixel buffer at width*y+x. This relies on width equalling gWidth.
      if (x>1 && x<gWidth && y>1 && y<gHeight) {
        pixels[width* ((int) y) + ((int) x)] = c; 
      }
    }
  
  
    particle(int startX, int startY, int startSpeed, int dx, int dy) {
      x = startX;
      y = startY;
      speed = startSpeed;
      this.dx = dx;
      this.dy = dy;
      // The original target is kept so that sandBlast can restore it.
      ox = this.dx;
      oy = this.dy;
      
      // random default speed
      defSpeed = random(0,5);

      // random turning angle
      turnAngle = random(0,80);

      // random turning direction
      if (random(0,100) < 50)
        reverseTurn = false; 
      else 
        reverseTurn = true;
    }
  }
  
  /**
   * div is the sampling step of the coordinate grid. coords must be sized gWidth by gHeight before
   * any text is sampled.
   */
  private final void initialize() {
    gWidth = 500;
    gHeight = 300;
    totalP = 0;
    coords = new boolean[gWidth][gHeight];
    div = 2;
    test = 0;
    bla = 0;
    firstTime = true;
  }
  
  public particlenanonew() {
    initialize();
  }

  /**
   * Returns the straight-line distance between the two points.
   */
  float getRange(int x1, int y1, int x2, int y2) {
    float dx = x2-x1;
    float dy = y2-y1;
    
    return sqrt(dx*dx + dy*dy);
  }
  
}
