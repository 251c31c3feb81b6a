/*
 * Drives a new game through the phone's keys and checks states, world fields and painted pixels.
 * It covers the level card, the prompt and its scrolling guide, walking, jumping, the ladder,
 * switching heroes, coins, a box on level 7, pausing and the pause menu. Every test begins from a
 * first start through Phone. The static fields of GameCanvas and Character that the tests read or
 * set hold the running game's level, score, lives and coins.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** A new game of level 1: prompt and guide, the heroes, coins, pause and the pause menu. */
public class PlayTest {

	// Flat colour of the placeholder picture hint.
	static final int HINT = 0xf0f0b4;

	@Test
	public void newGameShowsLevelCardThenPromptWhoseGuideScrolls() {
		Phone phone = Phone.atMenu();
		phone.press(-6);
		// Confirming the first menu entry shows the level card first, and its hint picture appears
		// at (30, 100) within three frames.
		assertEquals(MainCanvas.STATE_LEVEL_START, phone.state());
		assertEquals(1, GameCanvas.level);
		phone.waitUntil(() -> phone.pixel(30, 100) == HINT, 3);
		phone.waitFor(MainCanvas.STATE_GAME, 25);
		assertTrue(phone.world().showHelp);

		// 1 swaps the prompt for the guide. Holding down scrolls the text upward, it stays put
		// once released, and holding up brings it back no further than 0.
		phone.press('1');
		assertFalse(phone.world().showHelp);
		assertTrue(phone.world().showDetail);
		phone.hold(-2, 10);
		int scrolled = phone.world().textOffsetY;
		assertTrue(scrolled < -5);
		phone.frames(2);
		assertEquals(scrolled, phone.world().textOffsetY);
		phone.hold(-1, 15);
		assertEquals(0, phone.world().textOffsetY);
		phone.press(-7);
		assertFalse(phone.world().showDetail);
	}

	@Test
	public void heroesWalkJumpClimbTheLadderAndTakeTurns() {
		Phone phone = Phone.inGame();
		Character strongman = phone.world().hero1;
		assertFalse(phone.world().showHelp);
		phone.hold('4', 4);
		assertTrue(strongman.x < 165);
		int x = strongman.x;
		phone.hold(-4, 2);
		assertTrue(strongman.x > x);

		phone.press('2');
		// The jump lifts the strongman above y 60, and he lands back at y 66, the top layer's
		// floor, standing in state 0.
		phone.waitUntil(() -> strongman.y < 60, 3);
		phone.waitUntil(() -> strongman.y == 66 && strongman.state == 0, 30);

		// The ladder of column 12 joins the top and middle layers.
		phone.holdUntil(-3, () -> strongman.x <= 141, 20);
		// Climbing down ends at y 108 or below on the middle layer, and climbing up returns him to
		// y 66.
		phone.holdUntil(-2, () -> strongman.y >= 108 && strongman.state == 0, 30);
		phone.holdUntil(-1, () -> strongman.y == 66 && strongman.state == 0, 30);

		// 5 and -5 both pass control on, from hero 1 to hero 2 to hero 3.
		phone.press('5');
		assertEquals(2, GameCanvas.currentHero);
		phone.press(-5);
		assertEquals(3, GameCanvas.currentHero);
		Character ball = phone.world().hero3;
		int ballX = ball.x;
		phone.hold(-3, 3);
		assertTrue(ball.x < ballX);
	}

	@Test
	public void strongmanPushesTheBoxOfLevelSevenOver() {
		Phone phone = Phone.inGame();
		GameCanvas world = phone.world();
		// The trial has no box: while paused, the test stands behind that gate, on level 7's
		// bottom floor, left of the box at x 55 and facing it.
		phone.press(-7);
		GameCanvas.level = 7;
		world.startLevel();
		world.hero1.reset(-1, 70, 341);
		phone.press(-7);
		// One frame lets the game run with the reloaded level before the box's sprite entry is
		// checked.
		phone.frames(1);
		assertEquals(105, GameCanvas.spriteData[0][0]);
		phone.press('9');
		// The push finishes within six frames, with the box entry at 107 and its seventh field at
		// 0.
		phone.waitUntil(() -> GameCanvas.spriteData[0][0] == 107 && GameCanvas.spriteData[0][6] == 0, 6);
	}

	@Test
	public void coinsScoreFortyAndTheEighthGivesALife() {
		Phone phone = Phone.inGame();
		Character strongman = phone.world().hero1;
		phone.holdUntil('4', () -> strongman.x <= 150, 10);
		// Seven coins already held make this coin the eighth: the counter goes back to 0 and lives
		// rise from 3 to 4.
		Character.coins = 7;
		phone.press('2');
		phone.waitUntil(() -> GameCanvas.score == 40, 10);
		assertEquals(0, Character.coins);
		assertEquals(4, Character.lives);
	}

	@Test
	public void backPausesOnTheHintPictureAndResumes() {
		Phone phone = Phone.inGame();
		phone.press(-7);
		assertEquals(MainCanvas.STATE_PAUSED, phone.state());
		phone.waitUntil(() -> phone.pixel(30, 90) == HINT, 3);
		int x = phone.world().hero1.x;
		phone.hold('4', 3);
		// While the game is paused, a held key does not move the hero, and resuming keeps track 1
		// as the current track.
		assertEquals(x, phone.world().hero1.x);
		phone.press(-7);
		assertEquals(MainCanvas.STATE_GAME, phone.state());
		assertEquals(1, phone.canvas.sound.currentTrack);
	}

	@Test
	public void pauseMenuOpensInPlayAndWhenHiddenAndContinueResumes() {
		Phone phone = Phone.inGame();
		phone.press(-6);
		assertEquals(MainCanvas.STATE_PAUSE_MENU, phone.state());
		// Down twice reaches the help entry. Back returns to the pause menu, and up twice returns
		// to its first entry, which resumes play.
		phone.press(-2);
		phone.press(-2);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_HELP_MENU, phone.state());
		phone.press(-7);
		assertEquals(MainCanvas.STATE_PAUSE_MENU, phone.state());
		phone.press(-1);
		phone.press(-1);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_GAME, phone.state());

		Display display = Display.getDisplay(phone.midlet);
		// Hiding the canvas behind another screen opens the pause menu by itself. Once the canvas
		// is shown again, a confirm resumes play.
		display.setCurrent(new Form(""));
		phone.waitFor(MainCanvas.STATE_PAUSE_MENU, 5);
		display.setCurrent(phone.canvas);
		phone.frames(1);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_GAME, phone.state());
	}
}
