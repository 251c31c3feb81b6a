/*
 * Moves and draws one enemy of type 4, 5 or 6, and plays its three-step explosion before marking
 * it dead. Each animate call draws one step: it picks a sprite index by state and then by type,
 * and moves the position. drawFrame then turns that index into a clip rectangle and an offset into
 * the type's strip image. Indices 14 apart select the other row of the strip, which is used when
 * direction is not 1.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EnemySprite extends Sprite
{
	/**
	 * Cycle length for types 4 and 5; type 6 ignores it.
	 */
	int frameCount = 0;
	
	/**
	 * Only the image for this type is loaded, so the other two stay null.
	 */
	Image imageA;
	Image imageB;
	Image imageC;
	
	boolean active = true;
	int frame = 0;
	
	/**
	 * Explosion step; the third step ends the enemy.
	 */
	int step = 0;
	
	EnemySprite(int type, int direction, int startX, int startY, int count)
	{
		super();
		
		// Set before loadImages and init, since both read type.
		this.type = type;
		
		loadImages();
		init(direction, startX, startY);
		frameCount = count;
	} 
	
	void init(int direction, int startX, int startY)
	{
		this.direction = direction;
		// Size comes from Sprite's table by type, so type 4 gets 16 by 8.
		loadSize();
		this.startX = startX;
		this.startY = startY;
		
		x = startX;
		y = startY;
	}
	
	void loadImages()
	{
		try{
		if(type == 4) 
		{
			imageA = Image.createImage("/images/enemya.png");
		}
		else if(type == 5) 
		{
			imageB = Image.createImage("/images/enemyb.png");
		}
		else if(type == 6) 
		{
			imageC = Image.createImage("/images/enemyc.png");
		}
		
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
	}
	
	/**
	 * Clip width and height for each sprite index, using row i - 73 for index i; the second half
	 * repeats the first for indices 87 to 100.
	 */
	static byte[][] clipSizes = new byte[][] {
								{16,8}
								,{11,16}
								,{13,12}
								,{14,12}
								,{10,13}
								,{14,15}
								,{14,15}
								,{15,15}
								,{21,13}
								,{21,13}
								,{18,13}
								,{21,13}
								,{20,13}
								,{20,13}
								
								
								,{16,8}
								,{11,16}
								,{13,12}
								,{14,12}
								,{10,13}
								,{14,15}
								,{14,15}
								,{15,15}
								,{21,13}
								,{21,13}
								,{18,13}
								,{21,13}
								,{20,13}
								,{20,13}
								
								};
	void animate(Graphics g)
	{
		if(state == -1) return; //don't draw a dead enemy
		
		if(state == 4) 
		{
			drawExplosion(g);
			return;
		}
		
		switch(type)
		{
			case 5:
				// With frameCount 10, frames 0 to 4 move right 2 each and flip at 4, and frame 5
				// holds. Frames 6 to 10 move back and flip at 10, and frame 11 holds, so x ends
				// where it began.
				drawFrame(78 + (direction == 1 ? 0 : 14) + frame%2, g, x - width/2 , y - height);
			
				if(frame < frameCount/2)
				{
					x += 2;
					if(frame == frameCount/2 - 1)
						direction = -direction;
				}
				else if(frame > frameCount/2 && frame <= frameCount)
				{
					x -= 2;
					if(frame == frameCount)
						direction = -direction;
				}
			 
				// frame reaches frameCount + 1, and the next call resets it to 0.
				if(frame >=0  && frame <= frameCount)
					frame++;
				else
					frame = 0;
				break;
				
			case 4:
				// Same cycle as type 5, but vertical, moving down then up, with no direction flip.
				drawFrame(73 + (direction == 1 ? 0 : 14) + frame%2, g, x - width/2 , y - height);
			
				if(frame < frameCount/2)
				{
					y += 2;
				}
				else if(frame > frameCount/2 && frame <= frameCount)
				{
					y -= 2;
				}
			 
				if(frame >=0  && frame <= frameCount)
					frame++;
				else
					frame = 0;
				break;
				
				
			case 6:
				// rows: frame index, x step, y step
				byte[][] moveTable = {
							{81,81,81,81,81,81, 81,81, 81,81,81,81, 81,81, 81,82,81,82,83,84,84,84,84,84,84,84,84,84,84,84,84,84, 83, 82, 81, 82},	
							{0,0,0,0,0,0, 0,0, 0,0,0,0, 0,0, 0,3,2,2,0,2,3,2,3,2,2,2,3,2,3,2,3,2,0,3,2,3},
							{0,0,0,0,0,0, 0,0, 0,0,0,0, 0,0, 0,0,0,0,0,-3,-3,-3,-3,-2,-2,0,2,2,3,3,3,3,0,0,0,0}
				};
				
				
				// Starting with direction 1, frames 0 to 36 add the steps and move x 46 right.
				// Frames 37 to 71 reuse entries 1 to 35 with x negated and the index plus 14,
				// which brings x back; the y steps sum to 0.
				if(direction == 1 && frame < moveTable[0].length)
			 	{
			 		x += moveTable[1][frame];
			 		y += moveTable[2][frame];
			 	
			 		drawFrame(moveTable[0][frame], g, x - width / 2, y - height);
			 	} 
			 	else if (direction == -1 && frame >= moveTable[0].length &&
				frame < moveTable[0].length * 2) 
			 	{
			 		x -= moveTable[1][frame - moveTable[0].length];
			 		y += moveTable[2][frame - moveTable[0].length]; 
			 	
			 		drawFrame(moveTable[0][frame - moveTable[0].length] + 14, g, x - width / 2, y - height);
			 	} 
			 	else if (direction == -1 && frame < moveTable[0].length) 
			 	{
			 		x -= moveTable[1][frame];
			 		y += moveTable[2][frame];
			 	
			 		drawFrame(moveTable[0][frame] + 14, g, x - width / 2, y - height);
			 	} 
			 	else if (direction == 1 && frame >= moveTable[0].length &&
				 frame < moveTable[0].length * 2) 
			 	{
			 		x += moveTable[1][frame - moveTable[0].length];
			 		y += moveTable[2][frame - moveTable[0].length];
			 	
			 		drawFrame(moveTable[0][frame - moveTable[0].length], g, x - width / 2, y - height);
			 	}
			 	
			 	// Direction flips at 36 while frame moves on, and flips again at 71, where frame
			 	// wraps to 0.
			 	if(frame == moveTable[0].length) 
			 	{
			 		direction = -direction;
			 		frame++;
			 	} 
			 	else if(frame == moveTable[0].length * 2 - 1) 
			 	{
			 		direction = -direction;
			 		frame = 0;
			 	} 
			 	else 
			 	{
			 		frame++;
			 	}
			 
				break;
		}
	}
	
	void drawExplosion(Graphics g)
	{
		final short[][] explosionTable = 
		{
			{75,76,77} //a
			,{80,1001,80} //b
			,{85,1001,86} //c
		};
		
		// Row type - 4 picks three explosion sprites; 1001 is past the clip range and matches no
		// case, so that step draws nothing.
		drawFrame(explosionTable[type - 4][step] + (direction==1 ? 0:14), g, x , y - height);
		
		step++;
		
		// Adds 50 points, then state -1 stops all later drawing.
		if(step == 3)
		{
			GameCanvas.score += 50;
			state = -1;
		}
	}
	
	void drawFrame(int i, Graphics g, int x, int y)
	{
		
		if(i<150)
		{
			// Only one cell shows through the clip, and each case shifts the strip so that cell
			// lands in it. Index 79 clips 14 by 15 at (x, y) and draws imageB from x - 14.
			g.setClip(x,  y, clipSizes[i - 73][0], clipSizes[i - 73][1]); 
		}
	
		switch(i)
		{
			case 73:
				g.drawImage(imageA, -50 + x, -1 + y,  Graphics.LEFT|Graphics.TOP);
				break;
				
			case 74:
				g.drawImage(imageA, -10 +x,  0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 75:
				g.drawImage(imageA, -22 +x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 76:
				g.drawImage(imageA, -36+x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 77:
				g.drawImage(imageA, 0+x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 78:
				g.drawImage(imageB,  0 + x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 79:
				g.drawImage(imageB, -14 +x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 80:
				g.drawImage(imageB, -28 + x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 81:
				g.drawImage(imageC, 0 + x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 82:
				g.drawImage(imageC, -21 + x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 83:
				g.drawImage(imageC, -42 + x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 84:
				g.drawImage(imageC, -60 + x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 85:
				g.drawImage(imageC, -80 + x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 86:
				g.drawImage(imageC, -100 + x, 0 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
				//MIRROR
				
			case 87:
				// Same x offsets as 73 to 86, but the image is raised 16, 15 or 13 pixels for A, B
				// and C, so a lower row fills the clip.
				g.drawImage(imageA, -50 + x, -17 + y,  Graphics.LEFT|Graphics.TOP);
				break;
			case 88:
				g.drawImage(imageA, -10 +x,  -16 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 89:
				g.drawImage(imageA, -22 +x, -16 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 90:
				g.drawImage(imageA, -36+x, -16 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 91:
				g.drawImage(imageA, 0+x, -16 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 92:
				g.drawImage(imageB,  0 + x, -15 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 93:
				g.drawImage(imageB, -14 +x, -15 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 94:
				g.drawImage(imageB, -28 + x, -15 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 95:
				g.drawImage(imageC, 0 + x, -13 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 96:
				g.drawImage(imageC, -21 + x, -13 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 97:
				g.drawImage(imageC, -42 + x, -13 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 98:
				g.drawImage(imageC, -60 + x, -13 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 99:
				g.drawImage(imageC, -80 + x, -13 + y, Graphics.LEFT|Graphics.TOP);
				break;
				
			case 100:
				g.drawImage(imageC, -100 + x, -13 + y, Graphics.LEFT|Graphics.TOP);
				break;
		}
	}
}
