/*
 * Checks the start sequence and the main menu from a first start: logos and splash, menu wrapping,
 * the sound switch, help pages, the stored score table and the about page. In these tests -1 and
 * -2 move up and down, -5 and -6 confirm and -7 goes back. The menu order they rely on is new
 * game, sound, help, scores, about and exit, at indices 0 to 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** Start, main menu, sound, help, high scores, about and exit. */
public class StartAndMenusTest {

	// Flat colours of the placeholder pictures logo1, logo2 and splash.
	static final int LOGO1 = 0x283c78;
	static final int LOGO2 = 0x3c64a0;
	static final int SPLASH = 0xc8a03c;

	@Test
	public void startShowsBothLogosThenSplashThenMenuIgnoringKeys() {
		Phone phone = Phone.firstStart();
		// Both logos are shown within the one logo state, and the test tells them apart only by
		// the colour at (88, 104).
		phone.waitUntil(() -> phone.pixel(88, 104) == LOGO1, 10);
		assertEquals(MainCanvas.STATE_LOGO, phone.state());
		phone.waitUntil(() -> phone.pixel(88, 104) == LOGO2, 20);
		assertEquals(MainCanvas.STATE_LOGO, phone.state());

		phone.waitFor(MainCanvas.STATE_SPLASH, 15);
		phone.waitUntil(() -> phone.pixel(88, 104) == SPLASH, 3);
		// A confirm on the splash is ignored.
		phone.press(-6);
		assertEquals(MainCanvas.STATE_SPLASH, phone.state());

		phone.waitFor(MainCanvas.STATE_MENU, 10);
		// The menu comes up with track 0 current and its first entry selected.
		assertEquals(0, phone.canvas.sound.currentTrack);
		assertEquals(0, phone.menuIndex());
	}

	@Test
	public void menuWrapsBothWaysAndOpensWithEitherConfirmKey() {
		Phone phone = Phone.atMenu();
		// Up from 0 wraps to 5 and down from 5 wraps back to 0, which gives six entries.
		phone.press(-1);
		assertEquals(5, phone.menuIndex());
		phone.press(-2);
		assertEquals(0, phone.menuIndex());
		// Hidden and shown again, the menu stays as it was.
		Display display = Display.getDisplay(phone.midlet);
		display.setCurrent(new Form(""));
		// Unlike play, hiding and showing the menu leaves it in the menu state.
		display.setCurrent(phone.canvas);
		phone.frames(2);
		assertEquals(MainCanvas.STATE_MENU, phone.state());
		phone.press(-2);
		// Down to index 1 and then -5 open the sound menu, just as -6 does elsewhere.
		phone.press(-5);
		assertEquals(MainCanvas.STATE_SOUND_MENU, phone.state());
	}

	@Test
	public void soundOffKeepsTracksFromStartingAndContinueRestartsMusic() {
		Phone phone = Phone.atMenu();
		phone.press(-2);
		phone.press(-6);
		// The sound menu's second option switches sound off and returns to the main menu with the
		// sound entry still selected.
		phone.press(-2);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_MENU, phone.state());
		assertEquals(1, phone.menuIndex());
		assertFalse(SoundPlayer.soundEnabled);

		phone.press(-1);
		phone.press(-6);
		phone.waitFor(MainCanvas.STATE_GAME, 40);
		phone.frames(2);
		assertEquals("the splash track stays the last one", 0, phone.canvas.sound.currentTrack);

		// In the pause menu, the second entry's first option turns sound back on, and continuing
		// then starts track 1.
		phone.press('3');
		phone.press(-6);
		phone.press(-2);
		phone.press(-6);
		phone.press(-1);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_PAUSE_MENU, phone.state());
		assertTrue(SoundPlayer.soundEnabled);
		phone.press(-1);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_GAME, phone.state());
		assertEquals(1, phone.canvas.sound.currentTrack);
	}

	@Test
	public void helpPagesScrollWhileHeldAndBackReturnsToHelpThenMenu() {
		Phone phone = Phone.atMenu();
		phone.press(-2);
		phone.press(-2);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_HELP_MENU, phone.state());
		phone.press(-2);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_HELP_PAGE_1, phone.state());

		// 95 frames of down are more than the page needs, so helpScrollY[1] stops at -90. Five
		// frames of up move it part way back, and it stays there once the key is released.
		phone.hold(-2, 95);
		assertEquals("the page stops at its end", -90, phone.canvas.helpScrollY[1]);
		phone.hold(-1, 5);
		int released = phone.canvas.helpScrollY[1];
		assertTrue(released > -90 && released < 0);
		phone.frames(3);
		assertEquals("scrolling stops with the key", released, phone.canvas.helpScrollY[1]);

		// Back keeps the selection at each level: help entry 1, then the main menu's help entry 2.
		phone.press(-7);
		assertEquals(MainCanvas.STATE_HELP_MENU, phone.state());
		assertEquals(1, phone.menuIndex());
		phone.press(-7);
		assertEquals(MainCanvas.STATE_MENU, phone.state());
		assertEquals(2, phone.menuIndex());
	}

	@Test
	public void firstStartWritesFiveEmptyScoresThatThePageShows() throws Exception {
		Phone phone = Phone.atMenu();
		// The first start writes five records into the Score store, and each is read back as AAAA
		// with 0.
		RecordStore store = RecordStore.openRecordStore("Score", false);
		assertEquals(5, store.getNumRecords());
		store.closeRecordStore();
		for (int i = 0; i < 5; i++) {
			assertEquals("AAAA", phone.canvas.scoreNames[i]);
			assertEquals(0, phone.canvas.scoreValues[i]);
		}

		// Up three times from 0 steps through 5 and 4 to 3, the scores entry, which back then
		// returns to.
		phone.press(-1);
		phone.press(-1);
		phone.press(-1);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_SCORES, phone.state());
		phone.frames(1);
		phone.press(-7);
		assertEquals(MainCanvas.STATE_MENU, phone.state());
		assertEquals(3, phone.menuIndex());
	}

	@Test
	public void aboutOpensAndBackReturnsToItsEntry() {
		Phone phone = Phone.atMenu();
		// Up twice from 0 reaches index 4, the about entry.
		phone.press(-1);
		phone.press(-1);
		phone.press(-6);
		assertEquals(MainCanvas.STATE_ABOUT, phone.state());
		phone.frames(1);
		phone.press(-7);
		assertEquals(MainCanvas.STATE_MENU, phone.state());
		assertEquals(4, phone.menuIndex());
	}
}
