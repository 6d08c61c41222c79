/*
 * Runs the word screen after a real Start on the menu, so each test sees the queue Main built and
 * the intent it sent. The statics are reset with MainTest's newProcess. The helpers choose ranges,
 * read the shown word and press Next with the looper idled. The tests cover stepping, looping,
 * animation, re-creation, a process restart, and how marks feed back into Review and the settings.
 */
package com.weldazo.fry_words_2Full;

import static com.weldazo.fry_words_2Full.MainTest.click;
import static com.weldazo.fry_words_2Full.MainTest.openSettings;
import static com.weldazo.fry_words_2Full.MainTest.range;
import static com.weldazo.fry_words_2Full.MainTest.startMain;
import static com.weldazo.fry_words_2Full.MainTest.startQueue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {
    @Before
    public void newProcess() {
        // Reuses MainTest's reset so both test classes begin from the same fresh statics.
        new MainTest().newProcess();
    }

    // Start on the menu, Main's pause, then Words from the intent that Start sent.
    static ActivityController<Words> startWords(ActivityController<Main> main) {
        startQueue(main);
        // The intent Main started is handed to Words, although Words reads its queue from
        // GlobalVars, not from the intent.
        return Robolectric.buildActivity(Words.class, shadowOf(main.get()).getNextStartedActivity()).setup();
    }

    // The menu with only the first range (words 501-525) chosen.
    static ActivityController<Main> firstRangeOnly() {
        ActivityController<Main> main= startMain();
        // Switching 1_50, 1_75 and 1_100 off leaves only 1_25 on, so the queue is slots 1-25.
        for (String id : new String[] { "1_50", "1_75", "1_100" }) click(range(main.get(), id));
        return main;
    }

    static String shown(Words words) {
        return ((TextView) words.findViewById(R.id.word)).getText().toString();
    }

    static void next(Words words, int times) {
        for (int i= 0; i<times; i++) click(words.findViewById(R.id.buttonNext));
    }

    @Test
    public void practiseShowsEachWordThenEndsTheRun() {
        Words words= startWords(firstRangeOnly()).get();
        assertEquals("can't", shown(words));
        // The text changes without idling the looper because Words sets it inside the click
        // handler, and with animation on a new animation is started on the word.
        words.findViewById(R.id.buttonNext).performClick();
        assertEquals("matter", shown(words));
        assertNotNull(words.findViewById(R.id.word).getAnimation());
        // One press plus 23 more puts the position at 25, the last slot. With loop off, one more
        // press finishes the screen.
        next(words, 23);
        assertEquals("members", shown(words));
        assertFalse(words.isFinishing());
        next(words, 1);
        assertTrue(words.isFinishing());
    }

    @Test
    public void loopStartsAgainAndAnimationOffShowsNone() {
        ActivityController<Main> main= firstRangeOnly();
        Dialog settings= openSettings(main.get());
        // Turning on loop and turning off animation here changes GlobalVars before Start builds
        // the queue and Words reads it.
        click(settings.findViewById(R.id.checkLoop));
        click(settings.findViewById(R.id.checkAnim));
        Words words= startWords(main).get();
        words.findViewById(R.id.buttonNext).performClick();
        // After the first press the position is 2. 24 more presses reach 25 and then wrap to 1, so
        // the first word shows again and the screen stays open.
        assertNull(words.findViewById(R.id.word).getAnimation());
        next(words, 24);
        assertEquals("can't", shown(words));
        assertFalse(words.isFinishing());
    }

    @Test
    public void recreatedScreenGoesOnAtTheWordShown() {
        ActivityController<Words> controller= startWords(firstRangeOnly());
        next(controller.get(), 2);
        // Two presses leave the position at 3. The re-created screen keeps it because resumeWords
        // is already true, so onCreate does not set it back to 1.
        controller.recreate();
        assertEquals("square", shown(controller.get()));
    }

    @Test
    public void aNewProcessBackOnWordsReturnsToTheMenuWithTheMarksKept() {
        ActivityController<Words> controller= startWords(startMain());
        // Marks slot 1, the first word of list 1; the pause that follows writes it to the save
        // file in Words.onPause.
        click(controller.get().findViewById(R.id.toggleMark));
        Bundle state= new Bundle();
        controller.pause().stop().saveInstanceState(state);

        // After the reset wordOrderSize is 0, so Words finishes in onCreate even when given its
        // saved state, and the new menu reads the mark back from the file.
        newProcess();
        assertTrue(Robolectric.buildActivity(Words.class).setup(state).get().isFinishing());
        Robolectric.buildActivity(Main.class).setup();
        assertTrue(GlobalVars.favChecked[1]);
        assertEquals(1, GlobalVars.favCount);
    }

    @Test
    public void markedWordsFeedReviewAndSettings() {
        ActivityController<Main> main= startMain();
        ActivityController<Words> controller= startWords(main);
        Words words= controller.get();
        ToggleButton mark= words.findViewById(R.id.toggleMark);
        // Slot 2 is marked, then slot 3 is marked and unmarked, so favCount goes up twice and down
        // once, ending at 1.
        next(words, 1);
        click(mark);
        next(words, 1);
        click(mark);
        click(mark);
        assertTrue(GlobalVars.favChecked[2]);
        assertFalse(GlobalVars.favChecked[3]);
        assertEquals(1, GlobalVars.favCount);

        controller.pause().stop().destroy();
        // When the menu resumes after Words is gone, it reflects the one mark: Review at full
        // alpha and "1 word" in the singular.
        main.resume();
        ToggleButton review= main.get().findViewById(R.id.toggleReview);
        assertEquals(1f, review.getAlpha(), 0);
        Dialog settings= openSettings(main.get());
        assertEquals("Clear marked words  (1 word)", ((TextView) settings.findViewById(R.id.buttonClearFav)).getText().toString());
        click(settings.findViewById(R.id.buttonDone));

        // With Review on, the queue is just slot 2, and its mark shows as on because favChecked[2]
        // is still set.
        click(review);
        Words reviewing= startWords(main).get();
        assertEquals("002matter", GlobalVars.wordOrder[1]);
        assertEquals(1, GlobalVars.wordOrderSize);
        assertEquals("matter", shown(reviewing));
        assertTrue(((ToggleButton) reviewing.findViewById(R.id.toggleMark)).isChecked());
    }
}
