/*
 * Stand-in for the sketch's host, BApplet, which no registry serves. It holds only the members the
 * sketch uses, drawn on a BufferedImage frame buffer whose int array is `pixels`. The font is the
 * system font of the .vlw file's name (Java's default sans where it is missing), and link() prints
 * the address. main(sketchClassName) runs the sketch in a window.
 */
import java.awt.*;
import java.awt.event.*;
import java.awt.image.*;
import javax.swing.*;

public class BApplet {
  static final int RGB = 1, HSB = 3;
  static final float PI = (float) Math.PI;

  int width, height, mouseX, mouseY;
  int[] pixels;

  BufferedImage frame;
  Graphics2D g;
  int mode = RGB;
  float max = 255;
  int fillColor = 0xFFFFFFFF;
  Font font;
  int textMode;

  void setup() {}
  void loop() {}
  void mousePressed() {}

  void size(int w, int h) {
    width = w;
    height = h;
    frame = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    pixels = ((DataBufferInt) frame.getRaster().getDataBuffer()).getData();
    g = frame.createGraphics();
  }

  int color(float a, float b, float c) {
    if (mode == HSB) return Color.HSBtoRGB(a / max, b / max, c / max);
    return new Color(a / max, b / max, c / max).getRGB();
  }

  float brightness(int c) {
    Color k = new Color(c);
    return Color.RGBtoHSB(k.getRed(), k.getGreen(), k.getBlue(), null)[2] * max;
  }

  void colorMode(int mode, float max) {
    this.mode = mode;
    this.max = max;
  }

  void background(float gray) {
    java.util.Arrays.fill(pixels, new Color(gray / max, gray / max, gray / max).getRGB());
  }

  void fill(float a, float b, float c) { fillColor = color(a, b, c); }
  void fill(int c) { fillColor = c; }
  void noStroke() {}  // the stand-in draws no strokes

  void rect(float x, float y, float w, float h) {
    g.setColor(new Color(fillColor, true));
    g.fill(new java.awt.geom.Rectangle2D.Float(x, y, w, h));
  }

  int get(int x, int y) { return pixels[y * width + x]; }
  void set(int x, int y, int c) { pixels[y * width + x] = c; }

  Font loadFont(String name) { return new Font(name.replace(".vlw", ""), Font.PLAIN, 1); }
  void textFont(Font f, float size) { font = f.deriveFont(size); }
  void textMode(int m) { textMode = m; }

  void text(String s, float x, float y) {
    g.setFont(font);
    g.setColor(new Color(fillColor, true));
    if (textMode == 2) x -= g.getFontMetrics().stringWidth(s) / 2f;
    g.drawString(s, x, y);
  }

  float random(float hi) { return random(0, hi); }
  float random(float lo, float hi) { return lo + (float) Math.random() * (hi - lo); }
  float atan2(float y, float x) { return (float) Math.atan2(y, x); }
  float cos(float a) { return (float) Math.cos(a); }
  float sin(float a) { return (float) Math.sin(a); }
  float radians(float deg) { return (float) Math.toRadians(deg); }
  float sqrt(float a) { return (float) Math.sqrt(a); }

  void link(String url) {
    System.out.println("link: " + url);
    try {
      if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
        Desktop.getDesktop().browse(new java.net.URI(url));
    } catch (Exception e) {
      System.err.println("link: " + e);
    }
  }

  public static void main(String[] args) throws Exception {
    BApplet sketch = (BApplet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    sketch.setup();
    SwingUtilities.invokeLater(() -> {
      JComponent view = new JComponent() {
        protected void paintComponent(Graphics gr) { gr.drawImage(sketch.frame, 0, 0, null); }
      };
      view.setPreferredSize(new Dimension(sketch.width, sketch.height));
      MouseAdapter mouse = new MouseAdapter() {
        public void mouseMoved(MouseEvent e) {
          sketch.mouseX = e.getX();
          sketch.mouseY = e.getY();
        }
        public void mousePressed(MouseEvent e) {
          mouseMoved(e);
          sketch.mousePressed();
        }
      };
      view.addMouseListener(mouse);
      view.addMouseMotionListener(mouse);
      JFrame window = new JFrame(args[0]);
      window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      window.add(view);
      window.pack();
      window.setVisible(true);
      new Timer(33, e -> {
        sketch.loop();
        view.repaint();
      }).start();
    });
  }
}
