import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

/** Level 1's enemy and a deadly floor kill a hero; the thrown hero kills the enemy instead. */
public class LosingTest {

	@Test
	public void enemyKillsAHeroWhoBlinksThenALifeIsLostAndTheLevelRestarts() {
		Phone phone = Phone.inGame();
		GameCanvas world = phone.world();
		phone.holdUntil('4', () -> world.hero1.x <= 150, 10);
		phone.press('2');
		phone.waitUntil(() -> GameCanvas.score == 40, 10);
		assertEquals("the coin is taken", -1, GameCanvas.spriteData[4][6]);

		phone.press('5');
		phone.press('5');
		phone.holdUntil('4', () -> world.hero3.state == 4, 60);
		phone.waitFor(MainCanvas.STATE_LEVEL_START, 8);
		assertEquals(3, Character.lives);
		phone.waitFor(MainCanvas.STATE_GAME, 22);
		assertEquals(2, Character.lives);
		assertEquals(162, world.hero3.x);
		assertEquals(1, GameCanvas.currentHero);
		assertEquals("the coin is back", 0, GameCanvas.spriteData[4][6]);
		assertEquals(40, GameCanvas.score);
	}

	@Test
	public void deadlyFloorKillsTheHeroStandingOnIt() {
		Phone phone = Phone.inGame();
		// The spring hero stands on row 15, column 15.
		GameCanvas.mapData[15][15] = 13;
		phone.waitUntil(() -> phone.world().hero2.state == 4, 3);
		phone.waitFor(MainCanvas.STATE_LEVEL_START, 8);
	}

	@Test
	public void strongmanPicksUpAndThrowsTheBallHeroWhichKillsTheEnemyForPoints() {
		Phone phone = Phone.inGame();
		GameCanvas world = phone.world();
		Character strongman = world.hero1;
		Character ball = world.hero3;
		EnemySprite enemy = world.walkerA;

		// Down the ladder to the middle layer, and beside the ball hero.
		phone.holdUntil('4', () -> strongman.x <= 141, 10);
		phone.holdUntil('8', () -> strongman.state == 0 && strongman.y >= 108, 20);
		// Past the coin between the top and middle layers.
		phone.holdUntil('6', () -> strongman.x >= 148, 5);
		phone.press('9');
		phone.waitUntil(() -> strongman.state == 10 && ball.state == 20, 3);

		phone.holdUntil('4', () -> strongman.x <= 90, 25);
		assertEquals(90, ball.x);
		// Thrown as the enemy turns back at the right end of its walk.
		phone.waitUntil(() -> enemy.frame == enemy.frameCount / 2, 80);
		int score = GameCanvas.score;
		phone.press('9');
		phone.waitUntil(() -> enemy.state == 4, 20);
		assertEquals(score + 50, GameCanvas.score);
		phone.waitUntil(() -> enemy.state == -1, 4);
		assertEquals("the burst adds its own", score + 100, GameCanvas.score);
		assertEquals(3, Character.lives);
		assertEquals(MainCanvas.STATE_GAME, phone.state());
	}

	@Test
	public void typeSixEnemyCreatedFacingLeftFacesTheWayItMovesAllCycle() {
		final int[] drawn = new int[1];
		EnemySprite enemy = new EnemySprite(6, -1, 100, 100, 52) {
			void drawFrame(int i, Graphics g, int x, int y) {
				drawn[0] = i;
			}
		};
		for (int f = 0; f < 72; f++) {
			int x = enemy.x;
			enemy.animate(null);
			if (enemy.x != x) {
				// Frames from 87 on are the mirrored, left-facing ones.
				assertEquals("frame " + f, enemy.x < x, drawn[0] >= 87);
			}
		}
	}
}
