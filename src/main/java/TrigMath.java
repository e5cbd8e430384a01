/*
 * Integer trigonometry and drawing helpers for MIDP Graphics. sin and cos fold any whole-degree
 * angle into the first quadrant of a sine table scaled by 16384. drawSunIcon uses them, shifting
 * each product right by 14 to get pixel offsets, to draw a sun face of arcs, chords and lines
 * inside a bounding box, rotated by startAngle.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class TrigMath {
   // sine of 0..90 degrees, scaled by 16384
   public static final short sineTable[] = {
      0, 286, 571, 858, 1143, 1428, 1712, 1997, 2280, 2562, 2844, 3126, 3406, 3684, 3963,
      4240, 4515, 4790, 5062, 5332, 5603, 5872, 6137, 6401, 6663, 6923, 7182, 7438, 7692, 7942, 8192, 8437, 8681,
      8922, 9161, 9397, 9630, 9859, 10085, 10310, 10531, 10749, 10962, 11173, 11381, 11585, 11785, 11983, 12174,
      12365, 12550, 12732, 12910, 13084, 13254, 13421, 13582, 13741, 13893, 14044, 14188, 14329, 14465, 14598,
      14725, 14848, 14966, 15081, 15191, 15296, 15396, 15491, 15582, 15668, 15748, 15825, 15897, 15964, 16025,
      16082, 16134, 16182, 16223, 16261, 16293, 16321, 16344, 16361, 16374, 16380, 16384
   };
   
   public TrigMath() {
      new Random();
   }
   
   //return the smaller of 2 nums
   public static final int min(int a1, int a2) {
      if (a1 > a2) return a2;
      else return a1;
   }
   
   //shortcut for drawing a circular arc
   public static final void drawCircleArc(Graphics g, int cx, int cy, int r, int start, int length) {
      // drawArc takes the corner of the bounding square, so the box starts r left of and above the
      // centre and has side 2r (r << 1).
      g.drawArc(cx - r, cy - r, r  << 1, r << 1, start, length);
   }
   
   //draws a sun icon
   public static final void drawSunIcon(Graphics g, int x1, int y1, int x2, int y2, int startAngle, int color) {
      int cx = (x1 + x2) >> 1; // x center
      int cy = (y1 + y2) >> 1; // y center
      // Example: the box (0,0)-(100,80) gives centre (50,40), diam 80 and rad 40.
      int diam = min(x2 - x1, y2 - y1); // diameter is smallest
      int rad = diam >> 1; // radius is half the diam
      
      int cr = 0; // inner orb radius
      int rr = 0; // small arc radius
      int r = 0; // working radius
      
      int aa = 0; // start angle for the small arcs
      int a = 0; // angle for things
      int a2 = 0; //angle at second part of sines
      int nx = 0; // new x
      int ny = 0; // new y
      
      g.setColor(color);
      
      drawCircleArc(g, cx, cy, rad, 0, 360); //draw outside
      r = rad-5; //radius for rays
      // Shifting right by 14 removes the 16384 scale; with rad 40, r is 35 and rr = 35*2844 >> 14
      // = 6.
      rr = r * TrigMath.sin(10) >> 14;
      aa = -startAngle-10+180;
      
      // Draws four 70-degree arcs of the ray ring, 90 degrees apart, each paired with a 180-degree
      // arc of radius rr centred on a point of that ring; aa turns by 90 on each pass.
      for (int i = 0; i < 4; i++) { 
         drawCircleArc(g, cx, cy, r, -startAngle+(i*90), 70);
         
         nx = cx + (r*TrigMath.cos(startAngle+(i*90)+10) >> 14);
         ny = cy + (r*TrigMath.sin(startAngle+(i*90)+10) >> 14);
         aa -= 90;
         drawCircleArc(g, nx, ny, rr, aa, 180);
      }
      
      // With the example numbers, cr = 35 - (6+5) = 24.
      cr = r - (rr+5);
      drawCircleArc(g, cx, cy, cr, 0, 360); //innner orb 
      
      //radiating beams ///////////////////////
      a = -startAngle + 10;
      
      // Draws thirty chords, each spanning 120 degrees of arc. Within a pass the radius shrinks
      // from cr to cr-4 while the start angle advances 60 per line, and a keeps advancing across
      // passes rather than resetting.
      for (int i = 0; i < 6; i++) {
         for (int j = 0; j < 5; j++) {
            g.drawLine(cx+((cr-j)*TrigMath.cos(a) >> 14), cy+((cr-j)*TrigMath.sin(a) >> 14),
                  cx+((cr-j)*TrigMath.cos(a+120) >> 14), cy+((cr-j)*TrigMath.sin(a+120) >> 14));
            a += 60;
         }
      }
      //////////////////////////////////////////
      
      r = cr - (rr - 5);
      // Draws four small circles of radius rr-5, set 45 degrees around from the ray arcs.
      for (int i = 0; i < 4; i++) {
         nx = cx+(r*TrigMath.cos(-startAngle+45+(i*90)+10) >> 14);
         ny = cy+(r*TrigMath.sin(-startAngle+45+(i*90)+10) >> 14);
         drawCircleArc(g, nx, ny, rr-5, 0, 360);
      }
      
      r -= rr+15;
      // a, aa, i, j, cr and rr are reused as point coordinates: two points 3 pixels either side of
      // the centre along twice startAngle, and two at radius r along the perpendicular, joined
      // into a four-sided outline.
      a = (3*TrigMath.cos(startAngle*2) >> 14) + cx;
      aa = (3*TrigMath.sin(startAngle*2) >> 14) + cy;
      nx = (r*TrigMath.cos((startAngle*2)+90) >> 14) + cx;
      ny = (r*TrigMath.sin((startAngle*2)+90) >> 14) + cy;
      
      int i = (3*TrigMath.cos((startAngle*2)+180) >> 14) + cx;
      int j = (3*TrigMath.sin((startAngle*2)+180) >> 14) + cy;
      cr = (r*TrigMath.cos((startAngle*2)+270) >> 14) + cx;
      rr = (r*TrigMath.sin((startAngle*2)+270) >> 14) + cy;
      
      g.drawLine(nx, ny, a, aa);
      g.drawLine(nx, ny, i, j);
      g.drawLine(cr, rr, a, aa);
      g.drawLine(cr, rr, i, j);
      
      drawCircleArc(g, cx, cy, r, 0, 360); //the eyes
      
      //mouth ////////////////////
      a = cx + (5*TrigMath.cos(startAngle*2) >> 14);
      // The mouth arc is centred 5 pixels off centre and sweeps 270 degrees, its start turning
      // with twice startAngle.
      a2 = cy + (5*TrigMath.sin(startAngle*2) >> 14);
      drawCircleArc(g, a, a2, r - 10, -(startAngle*2)-180+45, 270);
      /////////////////////////////////////
      
      r = r >> 1;
      // A circle of half radius, centred r/2 pixels from the centre on the side opposite the mouth
      // offset.
      a = cx - (r*TrigMath.cos(startAngle*2) >> 14);
      a2 = cy - (r*TrigMath.sin(startAngle*2) >> 14);
      drawCircleArc(g,a, a2, r, 0, 360);
   }
     
   /**
    * Returns the sine scaled by 16384. Angles above 360 are reduced mod 360 and negative ones
    * wrap, so -30 becomes 330; exactly 360 is kept and maps to index 0. Each quadrant then mirrors
    * into the 0..90 table, for example sin(330) = -sineTable[30] = -8192.
    */
   public static final short sin(int angle) {
      if (angle > 360) {
         angle = angle % 360;
      } else if (angle < 0) {
         angle = 360 - (-angle % 360);
      }
      
      if (angle < 180) {
         if (angle < 90)
            return sineTable[angle];
         else 
            return sineTable[180-angle];
      } else {
         if (angle < 270)
            return (short)-sineTable[angle-180];
         else
            return (short)-sineTable[360-angle];
      }
   }
   
   /**
    * Uses the same folding as sin but reads the table at the complementary angle; cos(120) =
    * -sineTable[30] = -8192, which is half the scale, negated.
    */
   public final static short cos(int angle) {
      if (angle > 360)
         angle = angle % 360;
      else if (angle < 0)
         angle = 360 - (-angle % 360);
      
      if (angle < 180) {
         if (angle < 90)
            return sineTable[90-angle];
         else
            return (short)-sineTable[angle-90];
      } else {
         if (angle < 270)
            return (short)-sineTable[270-angle];
         else
            return sineTable[angle-270];
      }
   }
}
