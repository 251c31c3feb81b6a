import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The trial played through: lever and gem clear level 1, its progress board leads to level 4 with
 * the second image set, and clearing level 4 thanks the player and returns to the main menu.
 */
public class ClearTrialTest {

	// Flat colours of the placeholder pictures bg1, bg and sign.
	static final int BG1 = 0x96c8e6;
	static final int BG = 0xaa96d2;
	static final int SIGN = 0x6e5032;

	@Test
	public void leverThenGemClearsLevelOneThenLevelFour() {
		Phone phone = Phone.inGame();
		GameCanvas world = phone.world();
		assertEquals(BG1, phone.pixel(2, 2));

		// Level 1: the strongman pulls the lever at the top layer's left, then the spring hero
		// walks to the gem at the bottom layer's left.
		phone.holdUntil('4', () -> world.hero1.x <= 30, 60);
		phone.press('9');
		phone.waitUntil(() -> GameCanvas.coverOpen, 3);
		phone.press('5');
		phone.holdUntil('4', () -> GameCanvas.levelCleared, 60);
		phone.waitUntil(() -> phone.pixel(2, 2) == SIGN, 2);
		phone.waitUntil(() -> GameCanvas.level == 4, 31);
		phone.frames(2);
		assertEquals(BG, phone.pixel(2, 2));
		assertEquals(0, world.scrollX);

		// Level 4: the view follows the hero that curls into a ball, who climbs the far ladder
		// past the life item.
		phone.press('5');
		phone.press('5');
		assertEquals(3, GameCanvas.currentHero);
		assertEquals(352, world.scrollX);
		phone.holdUntil('4', () -> world.hero3.x <= 491, 10);
		phone.holdUntil(-1, () -> world.hero3.state == 0 && world.hero3.y < 60, 50);
		assertEquals(4, Character.lives);
		assertEquals(60, GameCanvas.score);

		// The spring hero walks the upper floor to the gem, under the climbing enemy while it is low.
		phone.press('5');
		phone.press('5');
		phone.holdUntil('4', () -> world.hero2.x <= 160, 130);
		EnemySprite climber = world.climberA;
		phone.waitUntil(() -> climber.frame < climber.frameCount / 2 && climber.y >= 60, 80);
		phone.holdUntil('4', () -> world.hero2.x <= 30, 50);
		assertEquals("two coins on the way", 140, GameCanvas.score);

		// The strongman climbs to the lever's ledge and pulls it.
		phone.press('5');
		phone.press('5');
		phone.holdUntil(-1, () -> world.hero1.state == 0 && world.hero1.y < 80, 30);
		phone.holdUntil('4', () -> world.hero1.x <= 20, 10);
		phone.press('9');
		phone.waitUntil(() -> GameCanvas.levelCleared, 5);
		phone.waitUntil(() -> phone.pixel(2, 2) == 0, 2);
		phone.waitFor(MainCanvas.STATE_MENU, 32);
		assertEquals(5, GameCanvas.level);
	}
}
