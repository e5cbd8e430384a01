import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Either a frame animation loaded from a .sprite file, or an effect (text, beam, stars, particles)
 * whose behaviour is chosen by type in update and paintOverlay.
 */
public class Sprite
{
	public static final byte TYPE_SPRITE = 0, TYPE_STARS = 2, TYPE_BEAM = 3, TYPE_PARTICLES = 4, TYPE_TEXT = 5, TYPE_ANIMATED_TEXT = 6, TYPE_TEXT_LOADING = 99;
	
    // number of particles in a particle-based effect
    private static final int PARTICLE_COUNT = 5;
    
	
	public ImageFrame[] frames;
	
	private byte[] sequence;
	private int frameIndex = 0;
	public  int posX = 0;
	public  int posY = 0;
	private boolean visible = true;
	public int frameWidth;
	public int frameHeight; 
	public byte[][] sequences = null;	
	public  int offsetY;
	public byte type = 0;
	public int state = -1;// generic state used for identifying the 'status' of the effect (current text size, current loop, etc)
	public int elapsed;	// current elapsed time for this animation
	public int duration; // time per animation step or total lifetime of an effect
	public int offsetX; // movement in X per update
	public int offsetY_while_active; // movement in Y per update
	public int velocityY; // how much offsetY changes each update
	public boolean active = true;// if this particular animation is still being used, false means the caller of this effect still needs to clean up the element
	public boolean autoRemove; // deactivate the effect when its loop countdown in state runs out
	public int timer = -1;  // the sprite shakes while this countdown (in updates) is positive
	
	public String text; // for text effects
	public int textStyle;
	
	public int [][]particles; // for particle effects
	public short [][]particleVelocity; // particle velocities in x and y
	public int color = 0xffe000; // base color for particles
	public byte []particleSize;
	public boolean [] particleEnable;
	
	
	public Sprite(final String pic) throws Exception
	{
		// Type 99 gets no special case, so update treats it like a plain sprite and paintFrame
		// draws its frames.
		type = TYPE_TEXT_LOADING;
		load(pic, 1);
	}
	
	public Sprite(final String pic, byte variant) throws Exception
	{
		load(pic, variant);	
	}
	
	private void load(final String pic, int variant) throws Exception
	{
		InputStream in = ResourceLoader.openStream("/pic/" + pic + ".sprite");
		// Layout: frame count, frame width and height as signed bytes, then per frame an image
		// index and reflection, an alignment byte, the sequences, and offset pairs.
		int frameCount = (byte)in.read();
		
		frames = new ImageFrame[frameCount];
		frameWidth = (byte)in.read();
		frameHeight = (byte)in.read();
		ImageFrame[] imageFrames = new ImageFrame[frameCount];
		try
		{
			ImageFrame sheet = new ImageFrame(pic, variant);
			// split the sheet into frames of frameWidth x frameHeight, row by row
			int columns = sheet.getWidth() / frameWidth;
			int pages = sheet.getHeight() / frameHeight;
			int f = 0;
			for(int y = 0; y < pages; y ++)
				for(int x = 0; x < columns; x ++)
					imageFrames[f++] = new ImageFrame(sheet, x, y, frameWidth, frameHeight);
		}
		catch (Exception e)
		{
			// assume we still have separate frames 
			try
			{
				for(int i = 0; i < frameCount; i++)
				{
					// Frame files are named pic_00, pic_01 and so on, padded to two digits below
					// 10. A failure stops the loop and leaves the remaining entries null.
					StringBuffer frameName = new StringBuffer(pic).append('_');
					if (i < 10)
						frameName.append('0');
					frameName.append(i);
					if (variant == 1)
						imageFrames[i] = new ImageFrame(frameName.toString());
					else
						imageFrames[i] = new ImageFrame(frameName.toString(), variant);
				}
			}
			catch (Exception ex){}
		}
		
		for (int i = 0; i < frameCount; i++)
		{
			// Several frames may share one image; reflection becomes the flip, 1 mirrored
			// horizontally and 2 vertically.
			int img = in.read();
			int reflection = in.read();
			frames[i] = new ImageFrame(imageFrames[img], reflection);
		}
		
		// read the frame alignment and the animation sequences;
		// take the first sequence and use it as the default one for this sprite
		int alignment = in.read();
		// Zero means no alignment. Frames cut from a sheet are views and ignore it.
		if (alignment > 0)
		{
			for (int i = 0; i < frameCount; i++)
		      frames[i].setAlignment(alignment, frameWidth, frameHeight);
		} 
		
		int sequenceCount;
		// read() returns -1 at end of file, so a missing sequence block also leaves sequences
		// null.
		if ((sequenceCount = in.read()) > 0)
		{
			sequences = new byte[sequenceCount][];
			// update adds 50 to elapsed per call, so one stored unit equals one update.
			duration = in.read() * 50;
			for (int i = 0; i < sequences.length; i++)
			{
				int len = in.read();
				sequences[i] = new byte[len];
				for (int j = 0; j < len; j++)
					sequences[i][j] = (byte)in.read();
			}
		} 
		
		// read the offsets for some of the frames
		for (int i = 0; i < frameCount; i++) 
		{
			byte offx = (byte)in.read();
			byte offy = (byte)in.read();
			// A 0xFF byte in either position ends the list, so -1 cannot be stored as an offset;
			// later frames keep their current offsets.
			if (offx == (byte)-1 || offy == (byte)-1) 
				break;
			frames[i].setOffset(offx, offy);
		}
		in.close();
		
		if (sequences != null)
			sequence = sequences[0]; // use the first one for the default sprite sequence
		else
		{
			// assume there is one frame per image
			sequence = new byte[frameCount];
			// Default sequence plays each frame once in order: 0, 1, ... frameCount - 1.
			for (byte i = 0; i < frameCount; sequence[i] = i++);
		}
	}	
	
	public Sprite(Sprite copy) 
	{
		// Frames and sequence arrays are shared, not copied; type, state, timer and the effect
		// fields keep their defaults.
		frames = copy.frames;
		sequence = copy.sequence;
		frameIndex = copy.frameIndex;
		posX = copy.posX;
		posY = copy.posY;
		offsetY = copy.offsetY;
		visible = copy.visible;
		frameWidth = copy.frameWidth;
		frameHeight = copy.frameHeight;
		duration = copy.duration;
		sequences = copy.sequences;
	}	
	
	public Sprite(int frameWidth, int frameHeight)
	{
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}
	
	public Sprite()
	{
	}
	
	/* return the index of the current frame in the animation sequence */
	public final int getFrameIndex() 
	{
		return frameIndex;
	}	
	
	/* return the number of frames in the current animation sequence */
	public final int getSequenceLength() 
	{
		return sequence.length;
	}	
	
	/* return the total number of frames in the sprite */
	public final int getFrameCount() 
	{
		return frames.length;
	}	
	
	/* sets the sprite's current frame in the animation sequence
	* @param index the index of the frame to set in the sequence
	*/
	public final void setFrameIndex(int index) 
	{
		if (index < sequence.length)
			frameIndex = (byte)index;
	}	
	
	/* sets the sprite's visibility
	* @param visible a boolean flag specifying the new visibility
	*/
	public final void setVisible(boolean visible) 
	{
		this.visible = visible;
	} 
	
	/* sets the sprite's position
	* @param x the x position to set
	* @param y the y position to set
	*/
	public final void setPosition(int x, int y) 
	{
		// Coordinates are narrowed to short and wrap outside -32768..32767.
		posX = (short)x;
		posY = (short)y;
	}
	
	/* moves to the next frame in the animation sequence, with wraparound enabled 
	*/
	public final void advanceFrame() 
	{
		frameIndex++; 

		if (sequence != null)
		{
			if (frameIndex >= sequence.length)
				frameIndex = 0;
		}
	}
	
	public final void setSequence(byte[] seq)
	{
	   sequence = seq;
	   frameIndex = 0;
	   elapsed = 0;
	}
	
	public final void paintFrame(Graphics g, int frame, int offX, int offY, int anchor) 
	{
		// Overlay types ignore the frame and anchor arguments.
		if (type == TYPE_STARS || type == TYPE_PARTICLES || type == TYPE_BEAM)
			paintOverlay(g, offX, offY);
		else
			if (visible)
			{					
				offX += posX;
				offY += posY;	
				
				frames[frame].drawAligned(g, offX, offY, anchor);
			}
	} 
	
	public final void paint(Graphics g, int offX, int offY, int anchor) 
	{
		paintFrame(g, sequence[frameIndex], offX, offY, anchor);
	}	

	
	public void paintOverlay(Graphics g, int offX, int offY) 
	{
		if (type == TYPE_STARS || type == TYPE_PARTICLES) 
		{
			// particles are only drawn when particle effects are enabled
			if(AnimationCanvas.options[2] == false)
				return;
			g.setColor(color);
			// Particle positions carry 10 fractional bits, so >> 10 turns them into pixels.
			for (int i = 0; i < PARTICLE_COUNT; i++)
				if (particleEnable[i])
					g.fillRect((particles[i][0] >> 10) + offX + posX, (particles[i][1] >> 10) + offY + posY, particleSize[i], particleSize[i]);
		}
		else
		{
			if (type == TYPE_BEAM)
			{
				// The beam ignores offX and offY, is drawn at its own position and points along
				// the sign of offsetX.
				g.setColor(0x000000);
				
				// width 4, height 2
				 if (offsetX > 0)
				    g.drawLine(posX, posY, posX + 4, posY - 2);
				 else
				    g.drawLine(posX - 4, posY - 2, posX, posY);
			}			
			else if (type == TYPE_ANIMATED_TEXT)
			{
				// update alternates frameIndex between 0 and 1, so the bubble blinks between the
				// two colors.
				if (frameIndex == 0)
					g.setColor(0xEFD700);
				else
					g.setColor(0xffffff);
					
				// bubble background to make text readable
				if (offsetX > 0)
				{
				   // The bubble runs from the circle to the right screen edge, or to the left edge
				   // when offsetX is not positive.
				   int circleRadius = 15;
				   int pos = posX + circleRadius;
				   g.fillArc(posX, posY - circleRadius, circleRadius * 2, circleRadius * 2, 0, 360);
				   g.fillRect(pos, posY - circleRadius, AnimationCanvas.screenWidth - pos, circleRadius * 2);
				}
				else
				{
				   int circleRadius = 15;
				   g.fillArc(posX - (circleRadius * 2), posY - circleRadius, circleRadius * 2, circleRadius * 2, 0, 360);
				   g.fillRect(0, posY - circleRadius, posX - circleRadius, circleRadius * 2);
				}			
			}				
			else
			{
				// paintFrame only routes stars, particles and beams here, so this branch runs only
				// when paintOverlay is called directly.
				if (visible)
				{
					offX += posX;
					offY += posY;
					if (text != null)
						AnimationCanvas.drawText(g, text, offX, offY, textStyle, Graphics.BOTTOM | Graphics.HCENTER);
					else
					{
						if (timer > 0)
						{
							offX += AnimationCanvas.randomRange(-4, 5);
							offY += AnimationCanvas.randomRange(-1,2);
						}
						byte f = 0;
						if (sequence != null)
							f = sequence[frameIndex];
						if (frames != null && frames[f] != null)
							frames[f].draw(g, offX, offY);
							
					}
				}			
			}
		}
	}	
	
	/**
	 * state stays -1, so update starts with the bounce phase.
	 */
	public static final Sprite createText(String txt, int offsetX, int velocityY, byte size)
	{
	   int width = AnimationCanvas.textWidth(size, txt);
	   int height = AnimationCanvas.textHeight(size);
		Sprite text = new Sprite(width, height);
		
		text.textStyle = size;
		text.text = txt;
		text.offsetX = offsetX;
		text.velocityY = velocityY;
		text.type = TYPE_TEXT;
		return text;
	}
	public static final Sprite createEffect(Sprite base, int offsetX, int offsetY_while_active, int velocityY, int value, int duration, byte type)
	{
	   Sprite effect = null;
	   // A copy of base is made even when particle effects are off. Without a base nothing is
	   // created unless options[2] is set, and non-particle types get an empty 0x0 sprite.
	   if(base != null)
	      effect = new Sprite(base); // copy the given effect
	   
	   else if(AnimationCanvas.options[2])
	   {
	      effect = new Sprite(0,0);
	      if(type == TYPE_STARS || type == TYPE_PARTICLES)
    		{
    			if(type == TYPE_PARTICLES)
    				effect.color = 0xEEEEFF;
    			
    			// Positions start at 0, so every particle begins at the sprite's position.
    			effect.particles = new  int[PARTICLE_COUNT][2];
    			effect.particleVelocity = new short[PARTICLE_COUNT][2];
    			effect.particleSize = new byte[PARTICLE_COUNT];
    			effect.particleEnable = new boolean[PARTICLE_COUNT];		
    			int  velocityScale = 1024;
				for(int i = 0; i < PARTICLE_COUNT; i++) 
				{
					effect.particleEnable[i] = true;
					if (type == TYPE_PARTICLES)
					{
						// nextInt() % 4 lies in -3..3, giving speeds of -3072..3072 in steps of
						// 1024, i.e. up to 3 pixels per update.
						effect.particleVelocity[i][0] = (short)((AnimationCanvas.random.nextInt()% 4)<<10);
						effect.particleVelocity[i][1] = (short)((AnimationCanvas.random.nextInt()% 4)<<10);
					}
					else
					{
						// Stars get an x speed of about -4096..4095 and a y speed of about
						// -2048..2047, in 1/1024 pixel units.
						effect.particleVelocity[i][0] = (short)((Math.abs(AnimationCanvas.random.nextInt()) % (velocityScale * 8)) - (velocityScale *4));
						effect.particleVelocity[i][1] = (short)((Math.abs(AnimationCanvas.random.nextInt()) % (velocityScale * 4)) - (velocityScale * 2));
					}
					effect.particleSize[i] = (byte)(Math.abs(AnimationCanvas.random.nextInt()) % 2 + 1);				
				}
    		}
	   }
		
		if(effect != null)	// null if particles are disabled
		{
   		effect.type = type;
   		effect.state = value;
   		effect.duration = duration;
   	  	effect.offsetX = offsetX;
   	  	effect.offsetY_while_active = offsetY_while_active;
   	  	effect.velocityY = velocityY;
   	  	effect.autoRemove = true;
		}
		
		return effect;
	}
	
	/* updates the sprite data according to the internal timing */
	public void update() 
	{
		if (!active)
			return;
			
		// Each call counts as 50 time units; duration and the 400 rest time use the same units.
		elapsed += 50; 
		if (timer >= 0)
			timer--;
		
		switch(type)
		{
			case TYPE_STARS:
			case TYPE_PARTICLES:
				if (AnimationCanvas.options[2])
					updateParticles();
				break;
			case TYPE_TEXT:
				if(state == -1)
				{
				   setPosition(posX + offsetX, posY);
					offsetY += velocityY;
					// bounce with decreasing height until it comes to rest
					if (offsetY >= 0)
					{
						offsetY = 0;
						// Integer halving ends the bounce: a landing speed of 5 rebounds at -2,
						// and 1 rebounds at 0.
						velocityY = -velocityY/2;
						if (velocityY == 0)
						{
							state = 1; // at rest
							elapsed = 0;
							return;
						}
					}
					else
						velocityY += 1;
				}
				// at rest: remove after a short time
				else
				{
					// 400 units is 8 updates at rest.
					if(elapsed >= 400)
					{
						active = false;
						return; // finished
					}
				}
				break;
			case TYPE_BEAM:
			   // Beams keep moving and are never deactivated by update.
			   setPosition(posX + offsetX, posY + offsetY_while_active);
			   break;
			case TYPE_ANIMATED_TEXT:
			   frameIndex = (frameIndex + 1) % 2;
			   if(elapsed >= duration)
			   {
			      active = false;
			      return;
			   }
			   break;
				
			default:
				// position
    		setPosition(posX + offsetX, posY + offsetY_while_active);
    		offsetY += velocityY;

    		// state 0 freezes the animation and -1 loops forever. A positive value counts
    		// remaining loops, but only for TYPE_SPRITE.
    		if (state != 0 && elapsed >= duration) // loop this animation frame  
    		{
    			advanceFrame();
    			if (type == TYPE_SPRITE && getFrameIndex() == 0)
    			{
    				if (state > 0)
    				{
    					state--; // has a time to live, each animation loop iteration will substract this value
    					if (state <= 0)
    					{ 
    						// Holds the last frame once the loops are used up.
    						setFrameIndex(getSequenceLength() - 1); // stay on the last frame
    						if (autoRemove)
    							active = false;
    					}
    				}
    			}	
    			elapsed = 0;
    		}
		}
	}
	
	/**
	 * Stars lose 4 from red and green each update, e.g. 0xffe000 becomes 0xfbdc00; particles keep
	 * their color.
	 */
	public final void updateParticles() 
	{
		// stars fade out over time
		if(type != TYPE_PARTICLES)
			color -= 0x40400;
			
		for(int i = 0; i < PARTICLE_COUNT; i++) 
			if (particleEnable[i]) 
			{
				if (type == TYPE_PARTICLES)
				{
					// particles slow down until they stop
					particles[i][0] += particleVelocity[i][0];
					particles[i][1] += particleVelocity[i][1];
					// Speeds shrink by 256 per update toward zero. Starting at multiples of 1024
					// they reach exactly 0, e.g. 3072 after 12 updates.
					if (particleVelocity[i][0] < 0)
						particleVelocity[i][0] += 256;
					else if(particleVelocity[i][0]  > 0)
						particleVelocity[i][0] -= 256;
						
					if (particleVelocity[i][1] < 0)
						particleVelocity[i][1] += 256;
					else if(particleVelocity[i][1]  > 0)
						particleVelocity[i][1] -= 256;						
				}
				else
				{
					// stars fall with gravity
					particles[i][0] += particleVelocity[i][0];
					particles[i][1] += particleVelocity[i][1];
					// Gravity adds 256 to the downward speed each update.
					particleVelocity[i][1] += 256;
				}
			}
		
		// Ends the effect on time even if particles are still moving.
		if (elapsed >= duration)	
			active = false;	// reached the end of the stars effect
	} 	
	
}
