import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.sound.midi.MidiSystem;

import org.junit.Test;

/** The closing scroll after level 17, and the tracks that menu and play start. */
public class EndingAndMusicTest {

	// Flat colour of the placeholder picture scroll.
	static final int SCROLL = 0xe6d2a0;

	@Test
	public void clearingLevelSeventeenUnrollsTheScrollThenAKeyAfterFortyFramesOpensNameEntry() {
		Phone phone = Phone.inGame();
		// The trial never reaches level 17: while paused, the test stands behind that gate.
		phone.press(-7);
		GameCanvas.level = 17;
		GameCanvas.levelCleared = true;
		phone.press(-7);
		phone.waitFor(MainCanvas.STATE_ENDING_SCROLL, 2);
		phone.waitUntil(() -> phone.pixel(5, 30) == SCROLL, 3);
		phone.waitUntil(() -> phone.world().creditLine > 10, 12);
		phone.press('5');
		assertEquals(MainCanvas.STATE_ENDING_SCROLL, phone.state());
		phone.waitUntil(() -> phone.world().creditLine >= 40, 32);
		phone.press('5');
		phone.waitFor(MainCanvas.STATE_NAME_INPUT, 2);
	}

	@Test
	public void trackOneStartsOnTheFirstFrameOfPlayAfterEachVisitOfTheMenu() throws Exception {
		Phone phone = Phone.atMenu();
		assertEquals(0, phone.canvas.sound.currentTrack);
		assertTrue(MainCanvas.musicPending);
		phone.press(-6);
		phone.waitFor(MainCanvas.STATE_GAME, 30);
		phone.frames(1);
		assertEquals(1, phone.canvas.sound.currentTrack);
		assertFalse(MainCanvas.musicPending);

		phone.press('3');
		phone.press(-6);
		phone.press(-1);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_MENU, phone.state());
		assertTrue(MainCanvas.musicPending);
		phone.press(-6);
		phone.waitFor(MainCanvas.STATE_GAME, 30);
		phone.frames(1);
		assertFalse(MainCanvas.musicPending);

		// Both tracks are MIDI files the player can read.
		for (int track = 0; track < 2; track++) {
			assertNotNull(MidiSystem.getSequence(getClass().getResourceAsStream("/sounds/" + track + ".mid")));
		}
	}
}
