/**
 * Shared sprite fields, with x as the horizontal centre and y as the bottom edge; loadSize reads
 * the size for type n from entries 2n-2 and 2n-1.
 */
abstract class Sprite
{
	int startX;
	int startY;
	int x ;
	int y ;
	
	
	int type = 0;
	int state = 0;
	int direction = 1;
	int width;
	int height;
	int health;
	int timer = 0;
	
	static MainCanvas game;
	
	void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	byte[] sizeTable = {14 , 19
						,17, 24
						,14,  8
						,16,  8
						,14, 15
						,21 ,12
						};
		
	void loadSize()
	{
		width  = sizeTable[type*2 - 2];
		height = sizeTable[type*2 - 1];
	}
	
	boolean collides(short[] tarShape)
	{
		// Field 6 at -1 skips the test; fields 1 to 4 act as left, top, width and height.
		if(tarShape[6]==-1)
			return false;
			
		if(tarShape[2] + tarShape[4] < y - height)
			return false;
			
		if(tarShape[2] > y)  //top and bottom
			return false;
			
		if(tarShape[1] - x > width/2) //left and right
			return false;
		
		if(tarShape[1] - x < -(width/2 + tarShape[3]))  //left and right
			return false;
	
		return true;
	}
}
