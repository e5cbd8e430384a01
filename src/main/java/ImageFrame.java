import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageFrame
{
	/**
	 * Shared by all frames and keyed by file name plus variant number, so the one-argument
	 * constructor and variant 1 of the two-argument one share entries.
	 */
	public static Hashtable imageCache = new Hashtable();
	
	public Image image;
	private boolean isView = false;
	
	public int flip;
	private int width, height, drawX, drawY, sourceX, sourceY;

	public ImageFrame(final String file) throws Exception
	{
		// check if the image was already loaded
		String cacheKey = file + 1;
		
		// load and create the new image
		image = (Image)imageCache.get(cacheKey);
		if (image == null)
		{
			try{
				image = Image.createImage("/pic/" + file + ".png");
				imageCache.put(cacheKey, image);
			
			}
			catch(Exception e)
			{
				// A missing image is only printed here; the null image then makes getWidth throw,
				// which lets Sprite.load fall back to separate frame files.
				System.out.println("b No pic " + "/pic/" + file + ".png");
			}
		}
		
		// create the image
		width = image.getWidth();
		height = image.getHeight();
		isView = false;	
	}
	
	
	/* aligns the image drawing offset with the alignment flags, taking the reflection into account
	 * @param transf the alignment flags
	 * @param frameWidth total image frame width used for reflection
	 * @param frameHeight total image frame height used for reflection
	 */
	public final void setAlignment(int transf, int frameWidth, int frameHeight)
	{
		// if the image is a view, don't do anything
		if (isView)
			return;
		
		// Alignment only changes whole images, since views returned above.
		int horizontal = transf & (Graphics.HCENTER | Graphics.LEFT | Graphics.RIGHT);
		int vertical = transf & (Graphics.VCENTER | Graphics.TOP | Graphics.BOTTOM);
		
		if (flip == 1)
		{ 
		   // mirrored horizontally: swap left and right
			if ((horizontal & Graphics.LEFT) != 0)
				horizontal = Graphics.RIGHT;
			else if ((horizontal & Graphics.RIGHT) != 0)
				horizontal = Graphics.LEFT;
		}
		else if (flip == 2)
		{ 
		   // mirrored vertically: swap top and bottom
			if ((vertical & Graphics.TOP) != 0)
				vertical = Graphics.BOTTOM;
			else if ((vertical & Graphics.BOTTOM) != 0)
				vertical = Graphics.TOP;
		}
		transf = horizontal | vertical;
		
		// set the drawing offset of the image according to the frame size
		if ((transf & Graphics.RIGHT) != 0)
		{
			// LEFT and TOP leave the offset untouched. HCENTER with frameWidth 32 and width 20
			// gives drawX = 6.
			drawX = frameWidth - width;
		}
		else if ((transf & Graphics.HCENTER) != 0)
		{
			drawX = (frameWidth - width) >> 1;
		}
		if ((transf & Graphics.BOTTOM) != 0)
		{
			drawY = frameHeight - height;
		}
		else if ((transf & Graphics.VCENTER) != 0)
		{
			drawY = (frameHeight - height) >> 1;
		}
	}
	
	/* sets the image drawing offset (position change)
	 * @param dx the x position increment
	 * @param dy the y position increment
	 */
	public final void setOffset(int dx, int dy)
	{
		// Adds to the current offset rather than replacing it, so it stacks with setAlignment.
		drawX += dx;
		drawY += dy;
	}
	
	public final int getWidth() 
	{
		return width;
	}

	public final int getHeight() 
	{
		return height;
	}	
	/* draws the image at the specified position 
	 * @param g drawing device
	 * @param dx x-coordinate of drawing position
	 * @param dy y-coordinate of drawing position
	 */
	public final void draw(Graphics g, int dx, int dy)
	{
		drawAligned(g, dx, dy, Graphics.LEFT | Graphics.TOP);
	}
	
	/* draws the image at the specified position and aligned to the given anchor
	 * @param g drawing device
	 * @param dx x-coordinate of drawing position
	 * @param dy y-coordinate of drawing position
	 * @param anchor drawing alignment flags
	 */
	public final void drawAligned(Graphics g, int dx, int dy, int anchor)
	{
		// if it's not a view, just paint it normally
		if (isView)
		{
			// handle image alignment
			if ((anchor & Graphics.RIGHT) != 0)
				dx -= width;
			else if ((anchor & Graphics.HCENTER) != 0)
				dx -= width >> 1;
			if ((anchor & Graphics.BOTTOM) != 0)
				dy -= height;
			else if ((anchor & Graphics.VCENTER) != 0)
				dy -= height >> 1;
			
			// set clip region for frame
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipWidth = g.getClipWidth();
			int clipHeight = g.getClipHeight();
			
			dx += drawX;
			dy += drawY;
			// Intersecting with the caller's clip lets the whole sheet be drawn shifted by sourceX
			// and sourceY while only this view's cell shows. Anchor 0 means top-left, as alignment
			// was applied above.
			g.clipRect(dx, dy, width, height);
			
			// draw the image clipped for this view; a mirrored frame is drawn
			// with TRANS_MIRROR (2) for flip 1 and TRANS_MIRROR_ROT180 (1) for flip 2
			if (image != null && (flip == 1 || flip == 2))
				g.drawRegion(image, sourceX, sourceY, width, height, 3 - flip, dx, dy, 0);
			else if (image != null)
				g.drawImage(image, dx - sourceX, dy - sourceY, 0);
			
			// restore previous clip region
			g.setClip(clipX, clipY, clipWidth, clipHeight);
		}
		else
		{
			// just paint the image normally
			if (image != null && (flip == 1 || flip == 2))
				g.drawRegion(image, 0, 0, width, height, 3 - flip, dx + drawX, dy + drawY, anchor);
			else if (image != null)
				g.drawImage(image, dx + drawX, dy + drawY, anchor);
		}
	}
	
	
	/* creates a view on a part of the given image
	 * @param splitX column of the view
	 * @param splitY row of the view
	 * @param splitWidth width of the view
	 * @param splitHeight height of the view
	 */
	public ImageFrame(ImageFrame sheet, int splitX, int splitY, int splitWidth, int splitHeight)
	{
		this.image = sheet.image;
		width = splitWidth;
		height = splitHeight;
		// splitX and splitY are cell indices, not pixels: column 2 of 16-pixel cells gives sourceX
		// 32. Adding the sheet's offset keeps a view of a view pointing into the shared image.
		sourceX = splitX * splitWidth + sheet.sourceX;
		sourceY = splitY * splitHeight + sheet.sourceY;
		isView = true;
	}	
	

	/* creates a copy of the given frame with the given reflection */
	public ImageFrame(ImageFrame original, int reflection)
	{
		// copy attributes of original object
		image = original.image;
		// Image and source rectangle are shared with the original; only the flip differs.
		width = original.width;
		height = original.height;
		drawX = original.drawX;
		drawY = original.drawY;
		sourceX = original.sourceX;
		sourceY = original.sourceY;
		isView = original.isView;
		
		// apply the given reflection
		flip = reflection;
	}


	public ImageFrame(String file, int variant) throws Exception
	{
		// check if the image was already loaded
		String cacheKey = file + variant;
		
		// load and create the new image
		image = (Image)imageCache.get(cacheKey);
		if (image == null)
		{
			try {
				byte[] bytes = null;
				InputStream is = null;
				try
				{
					// Variants other than 1 first try the name with a "T" prefix and fall back to
					// the plain name if that cannot be read.
					if (variant == 1)
						bytes = readResourceBytes("/pic/" + file + ".png", is);
					else
						bytes = readResourceBytes("/pic/T" + file + ".png", is);
				}
				catch(Exception e)
				{
					bytes = readResourceBytes("/pic/" + file + ".png", is);
				}

				try
				{
					image = Image.createImage(bytes, 0, bytes.length);
				}
				catch(Exception e)
				{

				}
				// After a failed decode image is null; Hashtable rejects null values, so nothing
				// is cached and getWidth below throws.
				imageCache.put(cacheKey, image);
			   
			} catch (Exception ee){
			
			}
		} // image == null
		
		// create the image
		width = image.getWidth();
		height = image.getHeight();
		isView = false;
	}
	/**
	 * Resource streams give no length, so the resource is read once to count bytes, then opened
	 * again for readFully. The is argument is overwritten.
	 */
	public final byte[] readResourceBytes(String name, InputStream is) throws IOException
	{
		is = getClass().getResourceAsStream(name);
		byte[] bytes;
		
		// count the bytes of the resource
		int length = 0;
		while (is.read() != -1) 
		{
		   length++;
		}
		
		// open the stream again to read the bytes
		is.close();
		is = getClass().getResourceAsStream(name);

		
		bytes = new byte[length];
		new DataInputStream(is).readFully(bytes);
		is.close();
		System.gc();
		return bytes;
	}
}
