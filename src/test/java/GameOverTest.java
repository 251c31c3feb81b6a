/*
 * Loses every life on level 1 and checks the game-over picture, name entry through the letter
 * picker, and that the score survives a restart in the stored high-score table. A second test
 * calls insertScore directly on a prepared table.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Every life lost: the game-over picture, name entry, and the high-score table that stays. */
public class GameOverTest {

	@Test
	public void losingEveryLifeEndsInNameEntryAndTheScoreStaysInTheTable() {
		Phone phone = Phone.inGame();
		GameCanvas world = phone.world();
		// From x 150 the jump takes a coin worth 40, and each restart below keeps that score.
		phone.holdUntil('4', () -> world.hero1.x <= 150, 10);
		phone.press('2');
		phone.waitUntil(() -> GameCanvas.score == 40, 10);
		// Lives start at 3, so it takes four deaths: the first three restart the level with 2, 1
		// and 0 lives left, and the fourth leads to game over.
		for (int lives = 3; lives >= 0; lives--) {
			phone.press('5');
			phone.press('5');
			phone.holdUntil('4', () -> world.hero3.state == 4, 60);
			if (lives > 0) {
				phone.waitFor(MainCanvas.STATE_LEVEL_START, 8);
				phone.waitFor(MainCanvas.STATE_GAME, 22);
				assertEquals(lives - 1, Character.lives);
			}
		}

		// The game-over picture drops in, bounces and settles, then name entry opens.
		phone.waitFor(MainCanvas.STATE_GAME_OVER, 10);
		phone.waitUntil(() -> phone.pixel(88, 150) == PlayTest.HINT, 10);
		phone.waitUntil(() -> phone.pixel(88, 150) == 0, 15);
		phone.waitFor(MainCanvas.STATE_NAME_INPUT, 30);
		assertEquals("AAAA", phone.canvas.enteredName);

		phone.press(-6);
		assertEquals(MainCanvas.STATE_NAME_PICK, phone.state());
		phone.press(-4);
		phone.press(-6);
		phone.press(-2);
		phone.press(-5);
		assertEquals("BN", phone.canvas.enteredName);
		// From BN, back, left and four confirms end at BMMM, and the fourth confirm leaves the
		// picker once four letters stand.
		phone.press(-7);
		phone.press(-3);
		phone.press(-6);
		phone.press(-6);
		phone.press(-6);
		phone.press(-6);
		assertEquals("BMMM", phone.canvas.enteredName);
		assertEquals("four letters, then a confirm returns", MainCanvas.STATE_NAME_INPUT, phone.state());
		phone.press(-7);
		assertEquals(MainCanvas.STATE_MENU, phone.state());

		Phone again = Phone.restart();
		// Restart keeps the record stores, so the table is read back with 40 above the four empty
		// entries.
		assertArrayEquals(new String[] { "BMMM", "AAAA", "AAAA", "AAAA", "AAAA" }, again.canvas.scoreNames);
		assertArrayEquals(new int[] { 40, 0, 0, 0, 0 }, again.canvas.scoreValues);
	}

	@Test
	public void aScoreGoesAboveTheFirstEqualOrLowerOneAndTheLastDrops() {
		Phone phone = Phone.atMenu();
		MainCanvas canvas = phone.canvas;
		canvas.scoreNames = new String[] { "A", "B", "C", "D", "E" };
		canvas.scoreValues = new int[] { 50, 40, 30, 20, 10 };
		canvas.enteredName = "NEW";
		GameCanvas.score = 30;
		// 30 ties with C, so it goes above C. Everything below moves down one, and E with 10 drops
		// out.
		canvas.insertScore();
		assertArrayEquals(new String[] { "A", "B", "NEW", "C", "D" }, canvas.scoreNames);
		assertArrayEquals(new int[] { 50, 40, 30, 30, 20 }, canvas.scoreValues);
		GameCanvas.score = 19;
		// 19 is below the lowest value, 20, so the table stays as it was.
		canvas.insertScore();
		assertArrayEquals(new int[] { 50, 40, 30, 30, 20 }, canvas.scoreValues);
	}
}
