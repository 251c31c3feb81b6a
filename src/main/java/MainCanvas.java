/*
 * Runs a MIDlet's screens as one state machine on a FullCanvas: logo and splash, main and pause
 * menus, sound, help, score and about pages, level transitions, game play through a GameCanvas,
 * and high-score name entry. A background thread only triggers a repaint every 70 ms, so paint
 * both draws the current state and advances timers and transitions. keyPressed changes state and
 * menu indexes, and it is ignored while keysEnabled is false. The five high scores are kept in
 * descending order in parallel arrays and are stored as five records in the "Score" record store.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * keyPressed and paint share state, menuIndex, fromGame and keysEnabled without locking. The key-event
 * thread and the paint path both read and write them.
 */
public class MainCanvas extends FullCanvas implements Runnable, KeyCodes {

	public static final int STATE_LOGO = 100;
	public static final int STATE_SPLASH = 101;
	public static final int STATE_MENU = 102;
	public static final int STATE_GAME = 103;
	public static final int STATE_PAUSE_MENU = 104;
	public static final int STATE_HELP_MENU = 105;
	public static final int STATE_SOUND_MENU = 106;
	public static final int STATE_SCORES = 107;
	public static final int STATE_HELP_PAGE_0 = 108;
	public static final int STATE_HELP_PAGE_1 = 109;
	public static final int STATE_HELP_PAGE_2 = 110;
	// 游戏关卡之间的过度信息
	public static final int STATE_GAME_OVER = 112;
	public static final int STATE_PAUSED = 114;
	public static final int STATE_LEVEL_START = 115;
	public static final int STATE_ENDING_SCROLL = 116;
	public static final int STATE_NAME_WAIT = 117;

	// 关于
	public static final int STATE_ABOUT = 118;

	// 输入用户名并保存分数
	public static final int STATE_NAME_INPUT = 119;
	public static final int STATE_NAME_PICK = 120;

	/**
	 * Starts as "AAAA" so a name exists even if the player never opens the letter picker.
	 * Confirming name entry clears it, and then 0 to 4 characters are appended.
	 */
	String enteredName = "AAAA";
	/**
	 * Index into the 60-cell letter grid, 12 cells per row and 5 rows, kept in the range 0..59.
	 */
	int letterIndex = 0;

	/**
	 * scoreNames and scoreValues are parallel arrays ordered from highest score down. insertScore
	 * keeps that order, and saveScores and loadScores map entry i to the i-th record.
	 */
	String[] scoreNames = new String[5];
	int[] scoreValues = new int[5];

	public static final String MENU_KEY = "menu";
	public static final String BACK_KEY = "back";

	/**
	 * Starting in STATE_LOGO matters because the constructor's loadStateImages call picks the
	 * images by the current state.
	 */
	private int state = STATE_LOGO;
	private int menuIndex = 0;
	private int soundOption = 0;

	/**
	 * Set to 1 only when the pause menu is opened from a game. The sound, help, score and about
	 * pages read it to decide whether back returns to the pause menu (1) or the main menu (0).
	 */
	private int fromGame = 0;
	/**
	 * logoTimer and splashTimer count paint frames, not milliseconds. Each starts at 1, and each
	 * is advanced once per frame in its state.
	 */
	private int logoTimer = 1;
	private int splashTimer = 1;
	/**
	 * Wraps through 0..71, so it counts 72 frames. It is not advanced in game, level or scroll
	 * states.
	 */
	private int frameCounter = 0;

	private long startTime = 0;
	private long lastTime = 0;

	boolean active = true;
	boolean running = true;
	boolean paused = false;
	/**
	 * Static flag that lets background track 1 start only on the first game frame after the main
	 * menu was drawn.
	 */
	static boolean musicPending = true;

	long elapsed = 0;

	boolean keysEnabled;
	/**
	 * When true, continuing from the pause menu restarts track 1 with playTrack instead of
	 * resuming the existing player. It is set when sound is turned off and when the canvas is
	 * hidden.
	 */
	boolean resumeMusic = false;

	private MIDlet midlet;

	Display display;
	String message = null;
	Image logoImage1;
	Image logoImage2;
	Image splashImage;

	Image menuBackground0;
	Image menuBackground1;
	Image menuSelector;
	Image menuText;

	Thread gameThread;
	GameCanvas gameWorld;

	SoundPlayer sound = new SoundPlayer();

	// 帮助菜单标题
	String[] helpTitles = { "游戏描述", "游戏规则", "操作说明" };
	// 帮助菜单每屏文本 ,卷轴y坐标
	int[] helpScrollY = { 0, 0, 20 };

	/**
	 * Holds 1 while up is held, -1 while down is held, and 0 after any key release.
	 * drawScrollingText moves the help text one pixel per frame in that direction.
	 */
	byte scrollDirection;

	// 帮助菜单目录文本
	String[][] helpTexts = {
			{ "主角卡利,文斯,", "风丘组成了一只冒", "险队伍.卡利貌似", "弹簧可以高跳跃,并",
					"且帮助别人高跳跃.", "红衣服的大个子文", "斯是个大力士,可以", "强行推开障碍也可",
					"以打开机关.风丘可", "以蜷缩成一个球来", "通过狭窄的地方,", "也可以攻击敌人" },

			{ "每关都有一个蓝色", "的宝石罩子,玩家", "找到机关打开罩子,",
					"就可以获得宝石", "过关.3个主角互相", "帮助才能过关哦.",
					"鸡心表示玩家生命,", "吃到心奖励一条生", "命.获得一定数量", "的金币也会有生命",
					"奖励.遇到怪物就让", "文斯抱起凤丘砸倒" },
			{ "数字键46为", "方向左右", "数字键2为向上跳", "数字键1为向左上跳",
					"数字键3为向右上跳", "数字键9为主角特殊", "能力",
					"数字键5为切换", "当前操作的主角" }

	};

	/**
	 * Drawn one entry per 20-pixel row starting at y 25, so the empty entries just leave blank
	 * rows.
	 */
	String[] creditLines = {
			"", "", "示例游戏工作室(DEMO)", "样板制作组", "", "www.studio.example", "",

	};

	/**
	 * Index 0 is on and index 1 is off, matching soundOption and the branch in the sound menu's
	 * confirm handler.
	 */
	String[] soundLabels = { "声音开", "声音关" };
	// 主菜单高亮文本在菜单图中的y偏移
	byte[] mainMenuLabelY = { 0, 22, 77, 11, 33, 44 };

	// 暂停菜单高亮文本在菜单图中的y偏移
	byte[] pauseMenuLabelY = { 55, 22, 77, 11, 33, 66 };



	/**
	 * If no score records exist yet, it writes five "AAAA"/0 entries as new records, and later
	 * saves overwrite these in place. If records exist, it reads them into the arrays. After that
	 * it loads the logo images and starts the repaint thread.
	 */
	public MainCanvas(GameMIDlet midlet) {

		if (!hasSavedScores()) {
			for (int i = 0; i < scoreNames.length; i++) {
				scoreNames[i] = "AAAA";
				scoreValues[i] = 0;
			}
			saveScores(scoreNames, scoreValues, true);
		} else {
			loadScores(scoreNames, scoreValues);
		}

		loadStateImages();
		this.midlet = midlet;
		gameThread = new Thread(this);
		gameThread.start();

	}

	/**
	 * Loops forever with no exit condition. It sleeps 70 ms and then requests a repaint, so every
	 * timer in this class counts these roughly 70 ms frames.
	 */
	public void run() {
		while (true) {
			try {
				Thread.sleep(70);
			} catch (Exception ex) {
			}
			;
			repaint();
		}
	}



	/**
	 * Copies one w-by-h region of a sprite sheet by clipping to the destination and shifting the
	 * whole image. For example, dx 43 and sy 18 draw the image at y offset -18, so only sheet rows
	 * 18..35 show through the 18-pixel clip.
	 */
	private void drawClipped(Graphics g, Image img, int dx, int dy, int sx,
			int sy, int w, int h) {

		g.setClip(dx, dy, w, h);
		g.drawImage(img, dx - sx, dy - sy, Graphics.LEFT | Graphics.TOP);

		// The clip is reset to the full 176x208 screen so later drawing is not cut to the small
		// rectangle.
		g.setClip(0, 0, 176, 208);
	}

	void drawMenuBackground(Graphics g) {
	
		g.drawImage(menuBackground1, 0, 0, 0);

	}

	/**
	 * Draws six frames 32 pixels apart, then the selected frame. Next come the normal labels from
	 * column 0 of the text sheet, and last the selected label from column 47 at the same sheet y.
	 * For example, menuIndex 2 draws sheet y 77 at screen y 82. It also re-enables keys and marks
	 * that background music may start again.
	 */
	void drawMainMenu(Graphics g) {

		keysEnabled = true;
		drawMenuBackground(g);
		musicPending = true;

		// 绘制选择图标的所有按钮框架
		for (int i = 0; i < 6; i++) {
			drawClipped(g, menuSelector, 43, 15 + i * 32, 0, 18, 88, 18);
		}

		// 绘制选择图标，高亮
		drawClipped(g, menuSelector, 43, 15 + menuIndex * 32, 0, 0, 88, 18);

		// 绘制所有按钮文本行
		drawClipped(g, menuText, 62, 18, 0, 0, 47, 11);
		drawClipped(g, menuText, 62, 50, 0, 22, 47, 11);
		drawClipped(g, menuText, 62, 82, 0, 77, 47, 11);
		drawClipped(g, menuText, 62, 114, 0, 11, 47, 11);
		drawClipped(g, menuText, 62, 146, 0, 33, 47, 11);
		drawClipped(g, menuText, 62, 178, 0, 44, 47, 11);

		// 按钮标签的高亮文本
		drawClipped(g, menuText, 62, 18 + menuIndex * 32, 47,
				mainMenuLabelY[menuIndex], 47, 11);

	}

	/**
	 * Matches drawMainMenu, but the first and last rows use sheet y 55 and 66 from
	 * pauseMenuLabelY, so those two entries show different labels in the pause menu.
	 */
	void drawPauseMenu(Graphics g) {

		drawMenuBackground(g);

		// 绘制选择图标所有按钮框架
		for (int i = 0; i < 6; i++) {
			drawClipped(g, menuSelector, 43, 15 + i * 32, 0, 18, 88, 18);
		}

		// 绘制选择图标，高亮
		drawClipped(g, menuSelector, 43, 15 + menuIndex * 32, 0, 0, 88, 18);

		// 绘制所有按钮文本框架
		drawClipped(g, menuText, 62, 18, 0, 55, 47, 11);
		drawClipped(g, menuText, 62, 50, 0, 22, 47, 11);
		drawClipped(g, menuText, 62, 82, 0, 77, 47, 11);
		drawClipped(g, menuText, 62, 114, 0, 11, 47, 11);
		drawClipped(g, menuText, 62, 146, 0, 33, 47, 11);
		drawClipped(g, menuText, 62, 178, 0, 66, 47, 11);

		// 按钮标签的高亮文本
		drawClipped(g, menuText, 62, 18 + menuIndex * 32, 47,
				pauseMenuLabelY[menuIndex], 47, 11);

	}

	/**
	 * Draws both labels in black, then draws the selected one again in green on top. drawHelpMenu
	 * uses the same pattern.
	 */
	void drawSoundMenu(Graphics g) {

		g.setColor(0x000000);
		for (int i = 0; i < 2; i++) {
			g.drawString(soundLabels[i], 60, 70 + 30 * i, 0);
		}

		g.setColor(0x00ff00);
		g.drawString(soundLabels[soundOption], 60, (70 + 30 * soundOption), 0);
	}



	/**
	 * Each help page keeps its own offset in helpScrollY, so returning to a page shows it where it
	 * was left.
	 */
	void drawScrollingText(Graphics g, int helpType) {

		// Scrolling up can raise the offset to at most 0. Page 2 starts at 20, so its first upward
		// step drops it straight to 0.
		if (scrollDirection == 1) {
			// 在卷轴的最上边
			helpScrollY[helpType]++;
			if (helpScrollY[helpType] >= 0) {
				helpScrollY[helpType] = 0;
			}
		} else if (scrollDirection == -1) {
			// 降低可视区域,字幕缓慢上升
			helpScrollY[helpType]--;
			if (helpType == 0) {
				if (helpScrollY[helpType] <= -90) {
					helpScrollY[helpType] = -90;
				}
			} else if (helpType == 1) {
				if (helpScrollY[helpType] <= -90) {
					helpScrollY[helpType] = -90;
				}
			} else if (helpType == 2) {
				if (helpScrollY[helpType] <= -30) {
					helpScrollY[helpType] = -30;
				}
			}
		}

		g.setColor(0x000000);
		// Lines are clipped to the band from y 30 to y 190, so text scrolled outside that band is
		// hidden.
		g.setClip(0, 30, 176, 160);

		for (int i = 0; i < helpTexts[helpType].length; i++) {
			g.drawString(helpTexts[helpType][i], 35, helpScrollY[helpType] + 30
					+ 20 * i, 0);
		}

		g.setClip(0, 0, 176, 208);

	}

	void drawAbout(Graphics g) {

		g.setColor(0x000000);
		g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		for (int i = 0; i < creditLines.length; i++) {
			g.drawString(creditLines[i], 30, 25 + 20 * i, 0);
		}
	}

	void drawHelpMenu(Graphics g) {

		g.setColor(0x000000);
		for (int i = 0; i < 3; i++) {
			g.drawString(helpTitles[i], 50, 60 + 30 * i, 0);
		}

		g.setColor(0x00ff00);
		g.drawString(helpTitles[menuIndex], 50, 60 + 30 * menuIndex, 0);

	}

	/**
	 * Five rows 25 pixels apart, with each name followed by its score. The text color is whatever
	 * was set last.
	 */
	void drawScoreTable(Graphics g) {

		for (int i = 0; i < 5; i++) {
			g.drawString(scoreNames[i] + "     " + scoreValues[i], 50,
					50 + i * 25, 0);
		}
	}

	

	/**
	 * 画布主渲染
	 */
	protected void paint(Graphics g) {

		//清理背景
		if (state != STATE_SPLASH && state != STATE_PAUSED
				&& state != STATE_LEVEL_START && state != STATE_LOGO) {
			// The menu background is drawn first in every state except logo, splash and level
			// states. The name-entry states then cover it with black.
			g.drawImage(menuBackground0, 0, 0, 0);
		}

		switch (state) {
		// 闪屏
			case STATE_LOGO: {
				drawLogoSplash(g);
				break;
			}
			// 闪屏
			case STATE_SPLASH: {
				drawSplash(g);
				break;
			}
			// 主菜单
			case STATE_MENU: {
				drawMainMenu(g);
				g.setColor(255, 255, 255);
				g.drawString("确定", 0, 208, Graphics.BOTTOM | Graphics.LEFT);
				break;
			}
			// 游戏
			case STATE_GAME: {
				// 如果 没有暂停游戏
				if (!paused) {

					// While GameCanvas.levelCleared is set, the GameCanvas updates and renders itself
					// each frame. Otherwise this canvas composes the frame through drawGame.
					if (GameCanvas.levelCleared) {

						// Level 17 loads the scroll image and switches to the scroll state. A
						// failed load leaves titleImage as it was. Level 5 returns to the main
						// menu after the frame.
						if (GameCanvas.level != 17) {
							gameWorld.loadSignImages();
							gameWorld.drawIntroScreen(g);
							if (GameCanvas.level == 5)
							{

								state = STATE_MENU;
							}
						} else {

							try {
								gameWorld.titleImage = Image
										.createImage("/images/scroll.png");
							} catch (IOException e) {

							}
							state = STATE_ENDING_SCROLL;
						}
					} else {

						// A game-over flag set by drawGame on an earlier frame is handled here,
						// before drawing, by moving to STATE_GAME_OVER.
						if (gameWorld.gameOver) {

							GameCanvas.loadHintImage();
							state = STATE_GAME_OVER;
						}

						// Track 1 starts once per visit to the main menu, because drawMainMenu
						// sets musicPending back to true.
						if (musicPending) {
							sound.playTrack(1); // 背景音乐
							musicPending = false;
						}
						drawGame(g);

						// This branch sets keysEnabled back to true, which unblocks keys after
						// pause-menu continue cleared it.
						if (!keysEnabled) {
							keysEnabled = true;
						}
					}
				}
				break;
			}
			// 暂停游戏
			case STATE_PAUSE_MENU: {
				drawPauseMenu(g);
				g.setColor(255, 255, 255);
				g.drawString("确定", 0, 208, Graphics.BOTTOM | Graphics.LEFT);
				break;
			}
			// 帮助
			case STATE_HELP_MENU: {
				drawHelpMenu(g);
				g.setColor(255, 255, 255);
				g.drawString("确定", 0, 208, Graphics.BOTTOM | Graphics.LEFT);
				g.drawString("返回", 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
				break;
			}
			// 声音
			case STATE_SOUND_MENU: {
				drawSoundMenu(g);
				g.setColor(255, 255, 255);
				g.drawString("确定", 0, 208, Graphics.BOTTOM | Graphics.LEFT);
				break;
			}
			// 得分
			case STATE_SCORES: {
				drawScoreTable(g);

				g.setColor(255, 255, 255);
				g.drawString("返回", 176, 208,
						Graphics.BOTTOM | Graphics.RIGHT);
				break;
			}
			// 帮助
			case STATE_HELP_PAGE_0: {
				drawScrollingText(g, 0);
				g.setColor(255, 255, 255);
				g.drawString("返回", 176, 208,
						Graphics.BOTTOM | Graphics.RIGHT);
				break;
			}
			// 帮助
			case STATE_HELP_PAGE_1: {
				drawScrollingText(g, 1);
				g.setColor(255, 255, 255);
				g.drawString("返回", 176, 208,
						Graphics.BOTTOM | Graphics.RIGHT);

				break;
			}
			// 帮助
			case STATE_HELP_PAGE_2: {
				drawScrollingText(g, 2);
				g.setColor(255, 255, 255);
				g.drawString("返回", 176, 208,
						Graphics.BOTTOM | Graphics.RIGHT);
				break;
			}
			// 关于
			case STATE_ABOUT: {
				drawAbout(g);
				g.setColor(255, 255, 255);
				g.drawString("返回", 176, 208,
						Graphics.BOTTOM | Graphics.RIGHT);
				break;
			}
			// 游戏结束
			case STATE_GAME_OVER: {
				gameWorld.drawGameOver(g);

				// Stays on the game-over screen until gameWorld.gameOver reads false, then moves
				// on to name entry.
				if (!gameWorld.gameOver) {
					// 进入用户名输入
					state = STATE_NAME_INPUT;
				}
				break;
			}
			// 暂停
			case STATE_PAUSED: {
				gameWorld.drawHint(g);
				break;
			}
			case STATE_LEVEL_START: {
				gameWorld.drawLevelCard(g);

				// The intro is drawn each frame until gameWorld clears cardShown, and then play
				// starts.
				if (!gameWorld.cardShown) {
					state = STATE_GAME;
				}
				break;
			}
			// 卷轴
			case STATE_ENDING_SCROLL: {

				// keyPressed sets creditsDone once the credit line reaches 40. This frame clears
				// the flag again and goes to name entry with fromGame reset.
				if (!GameCanvas.creditsDone) {
					gameWorld.drawCredits(g);
				} else {

					GameCanvas.creditsDone = false;
					fromGame = 0;
					state = STATE_NAME_INPUT;
				}
				break;
			}
			// 名字弹出
			case STATE_NAME_INPUT:

				fillBackground(g);
				drawNameInput(g);
				break;
			case STATE_NAME_PICK:

				fillBackground(g);
				drawLetterPicker(g);
				break;

		}

		// frameCounter counts only menu-like frames. States driven by the GameCanvas or the scroll
		// are left out.
		if (state != STATE_SPLASH && state != STATE_GAME
				&& state != STATE_PAUSED && state != STATE_LEVEL_START
				&& state != STATE_NAME_WAIT && state != STATE_ENDING_SCROLL) {
			frameCounter = frameCounter < 71 ? frameCounter + 1 : 0;
		}
	}

	/**
	 * Loads only the images the current state needs, so state must be set before each call. Any
	 * load failure is swallowed and leaves the field null.
	 */
	private void loadStateImages() {
		try {
			switch (state) {
				// 闪屏
				case STATE_LOGO: {
					logoImage1 = Image.createImage("/images/logo1.png");
					logoImage2 = Image.createImage("/images/logo2.png");
					break;
				}
				// 闪屏
				case STATE_SPLASH: {
					splashImage = Image.createImage("/images/splash.png");
					break;
				}
				case STATE_MENU: {
					menuBackground0 = Image.createImage("/images/menubg0.png");
					menuBackground1 = Image.createImage("/images/menubg1.png");
					menuSelector = Image.createImage("/images/menubg2.png");
					menuText = Image.createImage("/images/menu.png");
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Frame 1 shows the first logo, and frames 15 onward show the second. At frame 25 both images
	 * are released and the splash images are loaded.
	 */
	public void drawLogoSplash(Graphics g) {

		if (logoTimer == 1) {
			g.drawImage(logoImage1, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
		}

		if (logoTimer >= 15) {
			g.drawImage(logoImage2, 88, 104, Graphics.HCENTER | Graphics.VCENTER);

			if (logoTimer >= 25) {
				logoImage1 = null;
				logoImage2 = null;

				state = STATE_SPLASH;
				loadStateImages();
			}
		}
		logoTimer++;
	}

	/**
	 * Also sets keysEnabled to false so no key is handled during the splash.
	 */
	public void drawSplash(Graphics g) {

		g.drawImage(splashImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
		keysEnabled = false;

		// On the fifth splash frame it starts track 0, then sleeps 2 s inside paint. That blocks
		// drawing and key handling before the main menu is loaded.
		if (splashTimer >= 5) {
			sound.playTrack(0);
			try {
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
			}

			splashImage = null;
			menuIndex = 0;

			state = STATE_MENU;
			loadStateImages();
		}
		splashTimer++;
	}

	/**
	 * Layers are drawn back to front: background layer, objects, players, foreground, HUD, top
	 * bar.
	 */
	private void drawGame(Graphics g) {

		gameWorld.updateCamera();
		gameWorld.drawMap(GameCanvas.mapData, g);
		gameWorld.drawObjects(g);
		gameWorld.drawHeroes(g);
		gameWorld.drawSprites(g);
		gameWorld.drawHud(g, GameCanvas.score, Character.lives,
				Character.coins);
		gameWorld.updateLevel(g);

		// When the player dies with lives left, it restarts the level through the intro state at
		// stage 1. With no lives left, it only sets gameOver, which paint acts on in the next
		// frame.
		if (!GameCanvas.canAct) {
			if (Character.lives > 0) {
				GameCanvas.loadHintImage();
				gameWorld.cardShown = true;
				GameCanvas.lifeLost = 1;
				state = STATE_LEVEL_START;
			} else {
				gameWorld.gameOver = true;
			}
		}
	}

	/**
	 * Events that arrive while keysEnabled is false are dropped. The left soft key confirms and the
	 * right soft key goes back; KEY_FIRE is grouped with KEY_SOFT_LEFT in every confirm case.
	 */
	public void keyPressed(int keyCode) {

		if (keysEnabled) {

			switch (state) {
				case STATE_MENU: {
					switch (keyCode) {
						// 确定键.
						case KEY_SOFT_LEFT:
						case KEY_FIRE: {
							switch (menuIndex) { // 0新游戏,1声音设置,2帮助信息,3排行榜,4关于,5退出
								case 0: {
									// 新游戏点击
									if (gameWorld == null) {
										// The GameCanvas is created on the first new game and
										// reused afterwards, and each new game reinitializes the
										// level, sprites and enemies.
										gameWorld = new GameCanvas();
									}

									gameWorld.showHelp = true;
									GameCanvas.level = 1;
									gameWorld.startLevel();
									gameWorld.loadImages();
									gameWorld.resetProgress();

									GameCanvas.loadHintImage();
									gameWorld.cardShown = true;
									state = STATE_LEVEL_START;
									break;
								}
								case 1: {
									menuIndex = 0; // 声音
									state = STATE_SOUND_MENU;
									break;
								}
								case 2: {
									menuIndex = 0; // 帮助
									state = STATE_HELP_MENU;
									break;
								}
								case 3: {
									state = STATE_SCORES;
									break;
								}
								case 4: {
									state = STATE_ABOUT;
									break;
								}
								case 5: {
									midlet.notifyDestroyed();
									break;
								}
							}
							break;
						}

						case KEY_DOWN: {
							// Down and up wrap around the six entries: 5 goes to 0, and 0 goes to
							// 5.
							menuIndex = (menuIndex == 5 ? 0 : menuIndex + 1);
							break;
						}
						case KEY_UP: {

							menuIndex = (menuIndex == 0 ? 5 : menuIndex - 1);
							break;
						}
					}
					break;
				}
				case STATE_GAME: {
					// While the help prompt shows, every key is consumed. Key 1 starts the
					// tutorial, and key 3 only dismisses the prompt.
					if (gameWorld.showHelp) {

						if (keyCode == Canvas.KEY_NUM1) {
							gameWorld.showHelp = false;
							gameWorld.showDetail = true;
						}
						if (keyCode == Canvas.KEY_NUM3) {
							gameWorld.showHelp = false;
						}
						return;
					} else if (gameWorld.showDetail) {
						// During the tutorial only the right soft key and up/down matter. Up and down set
						// scrollDir to 1 and -1, and keyReleased resets it to 0.
						if (keyCode == KEY_SOFT_RIGHT) {
							gameWorld.showDetail = false;
						}

						if (keyCode == KEY_UP) {
							gameWorld.scrollDir = 1;
						}
						if (keyCode == KEY_DOWN) {
							gameWorld.scrollDir = -1;
						}
						return;
					}
					switch (keyCode) {
						// 暂停游戏按钮
						case KEY_SOFT_RIGHT: {
							// The right soft key prepares the level, enters STATE_PAUSED and
							// stops music. In that state only the same key resumes play.
							GameCanvas.loadHintImage();
							state = STATE_PAUSED;

							if (SoundPlayer.soundEnabled) {
								sound.stop();
							}
							break;
						}
						// 确定键
						case KEY_SOFT_LEFT: {
							// The pause menu opens only when introCounter is 0.
							if (gameWorld.introCounter == 0) {
								fromGame = 1;
								state = STATE_PAUSE_MENU;
								if (SoundPlayer.soundEnabled) {
									sound.stop();
								}
							}
							break;
						}
						default: {
							gameWorld.handleKey(gameWorld, keyCode);
							break;
						}
					}
					break;
				}
				// 暂停游戏
				case STATE_PAUSE_MENU: {
					switch (keyCode) {
						case KEY_SOFT_LEFT:
						case KEY_FIRE: {
							switch (menuIndex) {
							// 0 继续						
							// 1 声音设置
							// 2 帮助
							// 3 排行榜
							// 4 关于
							// 5返回

								case 0: {
									// Clearing keysEnabled makes keys wait until the game path of
									// paint has drawn a frame.
									keysEnabled = false;
									state = STATE_GAME;
									try {
										if (SoundPlayer.soundEnabled) {

											// The existing track-1 player is resumed only if
											// resumeMusic is false. Otherwise track 1 is restarted
											// and the flag is cleared. Exceptions are ignored.
											if (sound.players[1] != null
													&& !resumeMusic) {
												sound.players[1].start();

											} else {
												sound.playTrack(1);
												resumeMusic = false;
											}
										}
									} catch (Exception ex) {
									}
									break;
								}
								case 1: {
									menuIndex = 0; // 声音菜单
									state = STATE_SOUND_MENU;
									break;
								}
								case 2: {
									menuIndex = 0; // 帮助菜单
									state = STATE_HELP_MENU;
									break;
								}
								case 3: {
									state = STATE_SCORES;
									break;
								}
								case 4: {
									state = STATE_ABOUT;
									break;
								}
								case 5: {
									menuIndex = 0; // 返回主菜单
									fromGame = 0;
									state = STATE_MENU;
									break;
								}
							}
							break;
						}
						case KEY_DOWN: {
							menuIndex = (menuIndex == 5 ? 0 : menuIndex + 1);
							break;
						}
						case KEY_UP: {
							menuIndex = (menuIndex == 0 ? 5 : menuIndex - 1);
							break;
						}
					}
					break;
				}
				case STATE_ABOUT: {
					switch (keyCode) {
						case KEY_SOFT_RIGHT: {
							// Each page sets menuIndex to its own menu position before returning:
							// about 4, help 2, scores 3, sound 1. This keeps the entry that was
							// opened highlighted.
							menuIndex = 4;
							state = (fromGame == 0 ? STATE_MENU
									: STATE_PAUSE_MENU);
							break;
						}
					}
					break;
				}
				case STATE_HELP_MENU: {
					switch (keyCode) {
						case KEY_SOFT_LEFT:
						case KEY_FIRE: {
							switch (menuIndex) {
								case 0: {
									state = STATE_HELP_PAGE_0;
									break;
								}
								case 1: {
									state = STATE_HELP_PAGE_1;
									break;
								}
								case 2: {
									state = STATE_HELP_PAGE_2;
									break;
								}
							}
							break;
						}
						case KEY_DOWN: {
							menuIndex = (menuIndex == 2 ? 0 : menuIndex + 1);
							break;
						}
						case KEY_UP: {
							menuIndex = (menuIndex == 0 ? 2 : menuIndex - 1);
							break;
						}
						// 返回键
						case KEY_SOFT_RIGHT: {
							menuIndex = 2;
							state = (fromGame == 0 ? STATE_MENU
									: STATE_PAUSE_MENU);
							break;
						}
					}
					break;
				}
				case STATE_SOUND_MENU: {
					switch (keyCode) {
						case KEY_SOFT_LEFT: {
							// Only the left soft key applies the choice. Turning sound off also sets resumeMusic,
							// so a later continue restarts track 1.
							if (soundOption == 0) {
								SoundPlayer.soundEnabled = true;
							} else {
								SoundPlayer.soundEnabled = false;
								resumeMusic = true;
							}

							state = (fromGame == 0 ? STATE_MENU
									: STATE_PAUSE_MENU);
							menuIndex = 1;
							break;
						}
						case KEY_UP: {
							soundOption = 0;
							repaint();
							break;
						}
						case KEY_DOWN: {
							soundOption = 1;
							repaint();
							break;
						}
					}
					break;
				}
				case STATE_SCORES: {
					switch (keyCode) {
						case KEY_SOFT_RIGHT: {
							menuIndex = 3;
							state = (fromGame == 0 ? STATE_MENU
									: STATE_PAUSE_MENU);
							break;
						}
					}
					break;
				}
				case STATE_HELP_PAGE_0: {
					switch (keyCode) {
						// 向上
						case KEY_UP: {
							scrollDirection = 1;
							break;
						}
						// 向下
						case KEY_DOWN: {
							scrollDirection = -1;
							break;
						}
						case KEY_SOFT_RIGHT: {
							menuIndex = 0;
							state = STATE_HELP_MENU;
							break;
						}
					}
					break;
				}
				case STATE_HELP_PAGE_1: {
					switch (keyCode) {
						case KEY_UP: {
							scrollDirection = 1;
							break;
						}
						case KEY_DOWN: {
							scrollDirection = -1;
							break;
						}
						case KEY_SOFT_RIGHT: {
							menuIndex = 1;
							state = STATE_HELP_MENU;
							break;
						}
					}
					break;
				}
				case STATE_HELP_PAGE_2: {
					switch (keyCode) {
						case KEY_UP: {
							scrollDirection = 1;
							break;
						}
						case KEY_DOWN: {
							scrollDirection = -1;
							break;
						}
						case KEY_SOFT_RIGHT: {
							menuIndex = 2;
							state = STATE_HELP_MENU;
							break;
						}
					}
					break;
				}
				case STATE_PAUSED: {
					if (keyCode == KEY_SOFT_RIGHT) {
						state = STATE_GAME;
						try {
							if (SoundPlayer.soundEnabled) {
								if (sound.players[1] == null) {
									sound.playTrack(1);
								} else {
									sound.players[1].start();

								}
							}
						} catch (Exception ex) {
						}
					}
					break;
				}
				case STATE_ENDING_SCROLL: {
					// Key presses are ignored until the scroll timer reaches 40. The next key
					// press then releases the image and signals paint to move on.
					if (gameWorld.creditLine >= 40) {
						gameWorld.creditLine = 0;
						gameWorld.titleImage = null;
						fromGame = 0;
						GameCanvas.creditsDone = true;
					}
					break;
				}
				case STATE_NAME_INPUT: {
					switch (keyCode) {
						case KEY_FIRE:
						case KEY_SOFT_LEFT: {
							// Editing starts from an empty name with the first grid cell selected.
							enteredName = "";
							letterIndex = 0;
							state = STATE_NAME_PICK;
							break;
						}
						case KEY_SOFT_RIGHT: {
							// Back saves whatever enteredName holds, even a name shorter than four
							// characters, into the table and writes all five records.
							insertScore();
							saveScores(scoreNames, scoreValues, false);

							state = STATE_MENU;
							break;
						}
					}
					break;
				}
				case STATE_NAME_PICK: {
					switch (keyCode) {
						// 向下
						case KEY_DOWN: {
							// Down moves one row of 12 only from rows 0 to 3, and up moves only
							// from rows 1 to 4, so the index stays within 0..59.
							if (letterIndex < 48) {
								letterIndex += 12;
							}
							break;
						}
						// 向上
						case KEY_UP: {
							if (letterIndex > 11) {
								letterIndex -= 12;
							}
							break;
						}
						// 向左
						case KEY_LEFT: {
							// Left and right move linearly and clamp at 0 and 59. Right from cell
							// 11 lands on cell 12, the first cell of the next row.
							letterIndex--;
							letterIndex = Math.max(0, letterIndex);
							break;
						}
						// 向右
						case KEY_RIGHT: {
							letterIndex++;
							letterIndex = Math.min(59, letterIndex);
							break;
						}
						// 确定键
						case KEY_SOFT_LEFT:
						case KEY_FIRE: {
							// length is read before appending, so the fourth confirm adds the last
							// character and stays in the picker. Only a confirm press with four
							// characters already entered goes back to name input.
							int length = enteredName.length();

							if (enteredName.length() < 4) {
								enteredName = enteredName
										+ String
												.valueOf((char) (65 + letterIndex));
							}

							// 名字已满四个字符时再按确定键返回
							if (length == 4) {
								length++;
							}
							// The increment above turns 4 into 5, so only that case switches
							// state. A name shorter than 4 never leaves the picker this way.
							if (length == 5) {
								state = STATE_NAME_INPUT;
							}
							break;
						}
						// 返回键
						case KEY_SOFT_RIGHT: {
							// Back deletes the last character. On an empty name it does nothing.
							if (enteredName.length() > 0) {
								enteredName = enteredName.substring(0, enteredName.length() - 1);
							}
							break;
						}
					}
					break;
				}
			}
		}

	}

	protected void keyRepeated(int keyCode) {
	}

	protected void keyReleased(int keyCode) {

		// Any key release stops help scrolling, because keyRepeated does nothing.
		scrollDirection = 0;
		if (state == STATE_GAME) {

			if (gameWorld.showDetail) {
				gameWorld.scrollDir = 0;
			}

			// Only the player chosen by GameCanvas.currentHero (1 to 3) stops moving. Any other
			// value changes nothing.
			switch (GameCanvas.currentHero) {
				case 1: {
					gameWorld.hero1.isMoving = false;
					break;
				}
				case 2: {
					gameWorld.hero2.isMoving = false;
					break;
				}
				case 3: {
					gameWorld.hero3.isMoving = false;
					break;
				}
			}
		}
	}

	protected void showNotify() {

	}

	protected void hideNotify() {
		// Hiding the canvas forces a music restart on resume. In play it then feeds a left soft
		// key press through keyPressed, which opens the pause menu when introCounter is 0. Elsewhere
		// it would open the selected entry; on exit that hides the canvas again.
		resumeMusic = true;
		if (state == STATE_GAME) {
			keyPressed(KEY_SOFT_LEFT);
		}

	}

	/**
	 * Finds the first slot whose value is not greater than GameCanvas.score, shifts the rest
	 * down by one, and drops the last entry. For example, with {50,40,30,20,10} and a score of 35,
	 * slot 2 is chosen: 30 and 20 move to slots 3 and 4, and 10 is lost.
	 */
	void insertScore() {

		

		int scoreIndex = 0;
		for (; scoreIndex < scoreValues.length
				&& scoreValues[scoreIndex] > GameCanvas.score; scoreIndex++) {
			;
		}
		// A score below all five entries gives index 5, and the table is left unchanged. A score
		// equal to an existing entry goes above it.
		if (scoreIndex < 5) {
			for (int j = scoreValues.length - 1; j > scoreIndex; j--) {
				scoreValues[j] = scoreValues[j - 1];
				scoreNames[j] = scoreNames[j - 1];
			}
			scoreValues[scoreIndex] = GameCanvas.score;
			scoreNames[scoreIndex] = enteredName;
			
		}
	}

	/**
	 * Opens without creating the store, so a missing store throws, leaves the count at 0 and
	 * returns false.
	 */
	static boolean hasSavedScores() {
		int record = 0;
		try {
			// 读取所有数据
			RecordStore rs = RecordStore.openRecordStore("Score", false);
			record = rs.getNumRecords();

			// 关闭打开的数据

			rs.closeRecordStore();
		} catch (Exception e) {
		}

		if (record == 0) {
			return false;
		} else {
			return true;
		}

	}
    //保存
	void saveScores(String[] names, int[] values, boolean first) {
		// With first set to true, it appends five new records. Otherwise it overwrites the
		// existing records in enumeration order, so entry i goes to the i-th enumerated record.
		// Any failure is swallowed and may leave a partial write.
		int recordId = 0;
		try {
			// 打开记录
			RecordStore rs = RecordStore.openRecordStore("Score", true);
			RecordEnumeration enumScores = rs
					.enumerateRecords(null, null, true);

			// 保存高分
			for (int i = 0; i < 5; i++) {

				if (!first) {
					recordId = enumScores.nextRecordId();
				}

				// 打开一个数据流将数据添加到记录
				ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
				DataOutputStream output = new DataOutputStream(byteOutput);
                
				// 写得分数据
				output.writeUTF(names[i]);
				output.writeInt(values[i]);

				// 存储数据到记录
				byte[] data = byteOutput.toByteArray();

				// Each record holds one writeUTF name followed by one writeInt score. loadScores
				// reads them back in that same order.
				if (first) {
					rs.addRecord(data, 0, data.length);
				} else {
					rs.setRecord(recordId, data, 0, data.length);
				}
			}

			// 关闭记录
			rs.closeRecordStore();

		} catch (Exception e) {
		}

	}
       //读取
	void loadScores(String[] names, int[] values) {
		// Reads five records in enumeration order into the arrays. If an error occurs, the entries
		// already read stay and the rest keep their previous values.
		try {

			// 读取所有数据
			RecordStore rs = RecordStore.openRecordStore("Score", false);
			RecordEnumeration records = rs.enumerateRecords(null, null, true);

			// 提取数据并保存到数组中
			for (int i = 0; i < 5; i++) {

				int nextRecordId = records.nextRecordId();
				ByteArrayInputStream bais = new ByteArrayInputStream(rs
						.getRecord(nextRecordId));
				DataInputStream input = new DataInputStream(bais);

				names[i] = input.readUTF();
				values[i] = input.readInt();

			}
			// 关闭打开的数据

			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	/**
	 * Fills 176x220 in black, which is taller than the 208-pixel height used by the other clips.
	 */
	void fillBackground(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 176, 220);
	}

	/**
	 * Cell i shows the character with code 65 + i at column i % 12 and row i / 12. For example,
	 * cell 13 is drawn at x 40, y 38. A confirm press appends that same character.
	 */
	void drawLetterPicker(Graphics g) {

		// ALL 60 letters and symbols
		for (int i = 0; i < 60; i++) {
			g.setColor(0xffffff);
			g.drawString(String.valueOf((char) (65 + i)), 30
					+ (i % 12) * 10, 15 + (i / 12) * 23, 0);
		}

		// current letter highlighted
		drawOutlinedText(
				String.valueOf((char) (65 + letterIndex)),
				30 + (letterIndex % 12) * 10, 15 + (letterIndex / 12) * 23, g);

		drawOutlinedText("右软键删除字符", 30, 132, g);

		drawOutlinedText("左软键选择字母", 30, 152, g);

		g.setColor(0xffffff);
		g.fillRect(45, 170, 56, 23);
		g.setColor(0x000000);
		g.drawString(enteredName, 47, 172, 0);
	}

	/**
	 * Shows the current name in a white box with prompts underneath. Confirm enters the picker,
	 * and back saves and returns to the main menu.
	 */
	void drawNameInput(Graphics g) {
		
		drawOutlinedText("用户名：", 14, 27, g);

		g.setColor(0xffffff);
		g.fillRect(36, 51, 56, 23);
		g.setColor(0x000000);
		g.drawString(enteredName, 39, 53, 0);

		drawOutlinedText("姓名需为四个字符", 13, 108, g);
		drawOutlinedText("右软键返回主菜单", 13, 128, g);
		drawOutlinedText("左软键编辑用户名", 13, 148, g);
	}

	/**
	 * Draws the text twice through two 8-pixel-high clips: the top band in a light yellow and the
	 * next band in a darker one. This gives a two-tone look without a second font.
	 */
	void drawOutlinedText(String text, int x, int y, Graphics g) {
		
		// 上下两半用不同颜色绘制
		g.setClip(0, y, 176, 8);
		g.setColor(0xffe127);
		g.drawString(text, x, y, 0);
		g.setClip(0, y + 8, 176, 8);
		g.setColor(0xfabb00);
		g.drawString(text, x, y, 0);

		// The clip is reset to 176x220 so later drawing is not limited to the last 8-pixel band.
		g.setClip(0, 0, 176, 220);
	}
}
