/**
 * Constants for screen size in pixels, item height and key codes: negative values for the arrow,
 * fire and soft keys, and character codes for the digit keys.
 */
interface KeyCodes 
{
	static final int SCREEN_WIDTH = 176;
	static final int SCREEN_HEIGHT = 208;
	static final int DISPLAY_WIDTH = 176;
	
	static final int  ITEM_HEIGHT = 11;
	
	static final int KEY_UP = -1;
	static final int KEY_DOWN = -2;
	static final int KEY_LEFT = -3;
	static final int KEY_RIGHT = -4;
	static final int KEY_FIRE = -5;
	static final int KEY_SOFT_LEFT = -6;
	static final int KEY_SOFT_RIGHT = -7;
	
	//character keys
	static final int KEY_1 = '1';
	static final int KEY_3 = '3';
	static final int KEY_7 = '7';
	static final int KEY_2 = '2';
	static final int KEY_8 = '8';
	static final int KEY_4 = '4';
	static final int KEY_6 = '6';
}
