/*
 * Timer task driving a canvas: in state 0 each run repaints and flushes it; in state 5 it sets
 * done, repaints once more, cancels itself and bumps state.
 */
import java.util.TimerTask;

final class RepaintTask extends TimerTask {
   AnimationCanvas canvas;
   
   public RepaintTask(AnimationCanvas canvas) {
      this.canvas = canvas;
   }   
   
   public final void run() {
      if (canvas.state == 0) {
         this.canvas.repaint();
         this.canvas.serviceRepaints();
      }
      
      if (canvas.state == 5) {
         this.canvas.done = true;
         this.canvas.repaint();
         this.canvas.serviceRepaints();
         cancel();
         canvas.state++;
      }
      if (canvas.state > 5) cancel();
   }
}
