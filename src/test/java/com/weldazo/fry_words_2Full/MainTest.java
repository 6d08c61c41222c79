/*
 * Drives the menu activity under Robolectric as a user would, then checks what it leaves in
 * GlobalVars, in the save file and in the intents it starts. Each test begins from newProcess's
 * fresh statics, writes any marked slots into the save file and builds Main. The helpers click
 * views and idle the main looper, and startQueue presses Start, pauses Main and reads back the
 * queued slots. Range toggles are found by the id names in RANGE_IDS, and expected queues are
 * built with slots and join. WordsTest reuses these helpers.
 */
package com.weldazo.fry_words_2Full;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * The twenty range toggles in screen order. Index i carries the label 525+25*i and queues
     * slots 25*i+1 to 25*i+25, so 2_25 at index 4 reads 625 and queues 101-125.
     */
    static final String[] RANGE_IDS= { "1_25", "1_50", "1_75", "1_100", "2_25", "2_50", "2_75", "2_100", "3_25", "3_50",
            "3_75", "3_100", "4_25", "4_50", "4_75", "4_100", "5_25", "5_50", "5_75", "5_100" };

    // A new process: the statics as the JVM would start them.
    @Before
    public void newProcess() {
        // Statics live as long as the JVM, not the test, so each test rebuilds the arrays and
        // zeroes the counters that Main and Words read; option flags such as loopEnabled are left
        // as they are.
        GlobalVars.favChecked= new boolean[GlobalVars.wordCount];
        GlobalVars.favIndex= new int[GlobalVars.wordCount];
        GlobalVars.favWords= new String[GlobalVars.wordCount];
        GlobalVars.wordOrder= new String[GlobalVars.wordCount];
        GlobalVars.savedLists= new boolean[21];
        GlobalVars.favCount= GlobalVars.wordOrderSize= GlobalVars.wordPosition= 0;
        // paidVersion is reset here as well, because
        // paidVersionHidesPurchaseAndRatesThePaidEdition sets it to true.
        GlobalVars.favsLoaded= GlobalVars.resumeWords= GlobalVars.reviewMode= GlobalVars.paidVersion= false;
    }

    // Starts the menu with these word slots marked in the save file, as a previous run leaves them.
    static ActivityController<Main> startMain(int... marked) {
        // Writes the same keys Words.onPause writes, favSize plus favIndex1 to favIndexN, so Main
        // loads these marks when it is created. Mode 0 is MODE_PRIVATE, and commit writes
        // synchronously, before setup runs.
        SharedPreferences.Editor save= RuntimeEnvironment.getApplication().getSharedPreferences("savefile", 0).edit();
        save.putInt("favSize", marked.length);
        for (int i= 0; i<marked.length; i++) save.putInt("favIndex" +(i+1), marked[i]);
        save.commit();
        // setup runs create, start, postCreate, resume and visible, so the menu is on screen when
        // this returns.
        return Robolectric.buildActivity(Main.class).setup();
    }

    static ToggleButton range(Main main, String id) {
        // Looks up toggle plus the id, such as toggle1_25, by name at run time, so RANGE_IDS has
        // to match the layout's ids.
        return main.findViewById(main.getResources().getIdentifier("toggle" +id, "id", main.getPackageName()));
    }

    static void click(View view) {
        view.performClick();
        // Idling runs any work the click posted to the main thread before the next assertion looks
        // at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog openSettings(Main main) {
        click(main.findViewById(R.id.buttonSettings));
        // Returns whichever dialog was shown last, which is the settings dialog only if the click
        // opened it.
        return ShadowDialog.getLatestDialog();
    }

    // Start, then the pause that Android runs before Words starts; returns the queued word slots.
    static int[] startQueue(ActivityController<Main> main) {
        click(main.get().findViewById(R.id.buttonStart));
        main.pause();
        int[] slots= new int[GlobalVars.wordOrderSize];
        // Entry 0 of wordOrder is unused, so array index i comes from wordOrder[i+1]. The first
        // three characters are the zero-padded slot, so "026picked" gives 26.
        for (int i= 0; i<slots.length; i++) slots[i]= Integer.parseInt(GlobalVars.wordOrder[i+1].substring(0, 3));
        return slots;
    }

    static int[] slots(int from, int to) {
        // Both ends are included: slots(101, 125) holds 25 numbers.
        int[] slots= new int[to-from+1];
        for (int i= 0; i<slots.length; i++) slots[i]= from+i;
        return slots;
    }

    static int[] join(int[]... parts) {
        int[] all= new int[0];
        for (int[] part : parts) {
            int length= all.length;
            // Grows the result by each part in turn and keeps the given order, so joining 1-2 and
            // 5 gives 1, 2, 5.
            all= Arrays.copyOf(all, length+part.length);
            System.arraycopy(part, 0, all, length, part.length);
        }
        return all;
    }

    @Test
    public void menuOpensWithLabelsAndListOneChosen() {
        // A fresh save file leaves list 1's four toggles on and the rest off; the labels run from
        // 525 up to 1000 at index 19.
        Main main= startMain().get();
        for (int i= 0; i<20; i++) {
            ToggleButton toggle= range(main, RANGE_IDS[i]);
            assertEquals(String.valueOf(525 + 25*i), toggle.getText().toString());
            assertEquals(i<4, toggle.isChecked());
        }
    }

    @Test
    public void rangeTogglesAndLongPressChooseAndDrop() {
        ActivityController<Main> controller= startMain();
        Main main= controller.get();
        click(range(main, "1_50"));
        click(range(main, "2_25"));
        // A long press on 3_25 while it is off turns on all of list 3, through 3_100.
        range(main, "3_25").performLongClick();
        assertTrue(range(main, "3_100").isChecked());
        // A long press on 1_25 while it is on drops all of list 1, including 1_75 and 1_100, which
        // were still on.
        range(main, "1_25").performLongClick();
        assertFalse(range(main, "1_75").isChecked());
        // Left on are 2_25 and list 3, so the queue is 101-125 followed by 201-300.
        assertArrayEquals(join(slots(101, 125), slots(201, 300)), startQueue(controller));
    }

    @Test
    public void startOpensWordsWithTheQueue() {
        ActivityController<Main> controller= startMain();
        // A fresh menu queues list 1, slots 1-100, and Words starts at position 1 because entry 0
        // is unused.
        assertArrayEquals(slots(1, 100), startQueue(controller));
        Intent started= shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Words.class.getName(), started.getComponent().getClassName());
        assertEquals(1, GlobalVars.wordPosition);
        assertEquals("001can't", GlobalVars.wordOrder[1]);
    }

    @Test
    public void startWithNothingChosenShowsErrorAndOpensNothing() {
        Main main= startMain().get();
        // Dropping list 1 leaves no range on, so Start shows only the error toast and starts no
        // activity.
        range(main, "1_25").performLongClick();
        click(main.findViewById(R.id.buttonStart));
        assertEquals(main.getString(R.string.main_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void queueRunsAcrossListsInOrderAndShufflesTheSameWords() {
        ActivityController<Main> controller= startMain();
        Main main= controller.get();
        // With list 1 dropped, 2_75 gives 151-175, 4_75 and 4_100 give 351-400, and 5_100 gives
        // 476-500. The queue runs through the lists in order and skips the ranges left off.
        range(main, "1_25").performLongClick();
        for (String id : new String[] { "2_75", "4_75", "4_100", "5_100" }) click(range(main, id));
        int[] inOrder= join(slots(151, 175), slots(351, 400), slots(476, 500));
        assertArrayEquals(inOrder, startQueue(controller));

        // resume undoes startQueue's pause before the menu is used again.
        controller.resume();
        click(openSettings(main).findViewById(R.id.checkRandom));
        int[] shuffled= startQueue(controller);
        // The shuffled queue has to differ in order from the first one, yet once sorted it holds
        // exactly the same 100 slots.
        assertFalse(Arrays.equals(inOrder, shuffled));
        Arrays.sort(shuffled);
        assertArrayEquals(inOrder, shuffled);
    }

    @Test
    public void reviewQueuesTheMarkedWordsAndBringsTheRangesBack() {
        // With slots 26 and 500 marked, Review is drawn fully opaque.
        ActivityController<Main> controller= startMain(26, 500);
        Main main= controller.get();
        ToggleButton review= main.findViewById(R.id.toggleReview);
        assertEquals(1f, review.getAlpha(), 0);
        // Turning Review on switches the ranges off and queues just the marked slots, here 26 then
        // 500.
        click(review);
        assertFalse(range(main, "1_25").isChecked());
        assertArrayEquals(new int[] { 26, 500 }, startQueue(controller));
        assertEquals("026picked", GlobalVars.wordOrder[1]);
        assertEquals("500view", GlobalVars.wordOrder[2]);

        controller.resume();
        // Turning Review off again brings list 1 back, so the queue returns to 1-100.
        click(review);
        assertFalse(review.isChecked());
        assertArrayEquals(slots(1, 100), startQueue(controller));
    }

    @Test
    public void reviewBringsBackOnlyTheRangesChosenLastTime() {
        // Each time Review is turned on, the ranges on at that moment are what come back when it
        // is turned off. The first time that is list 1 plus 5_100. After those are dropped and
        // 2_25 chosen, it is only 2_25, which gives 101-125.
        ActivityController<Main> controller= startMain(7);
        Main main= controller.get();
        ToggleButton review= main.findViewById(R.id.toggleReview);
        click(range(main, "5_100"));
        click(review);
        click(review);
        range(main, "1_25").performLongClick();
        click(range(main, "5_100"));
        click(range(main, "2_25"));
        click(review);
        click(review);
        assertArrayEquals(slots(101, 125), startQueue(controller));
    }

    @Test
    public void reviewBringsTheRangesBackAfterARestart() {
        ActivityController<Main> controller= startMain(7);
        click(controller.get().findViewById(R.id.toggleReview));
        controller.pause().stop().destroy();

        // After the reset Review is still on, since a single click here turns it off and list 1
        // returns. With the statics cleared, both the Review state and the saved ranges have to
        // come from the save file.
        newProcess();
        controller= Robolectric.buildActivity(Main.class).setup();
        click(controller.get().findViewById(R.id.toggleReview));
        assertArrayEquals(slots(1, 100), startQueue(controller));
    }

    @Test
    public void reviewWithNoMarkedWordsShowsNoReviewAndStaysOff() {
        Main main= startMain().get();
        ToggleButton review= main.findViewById(R.id.toggleReview);
        // Half alpha shows Review as unavailable while no word is marked. A click leaves it off,
        // shows the noReview toast and keeps list 1 on.
        assertEquals(0.5f, review.getAlpha(), 0);
        click(review);
        assertFalse(review.isChecked());
        assertEquals(main.getString(R.string.main_noReview), ShadowToast.getTextOfLatestToast());
        assertTrue(range(main, "1_25").isChecked());
    }

    @Test
    public void settingsChangeTheOptionsAndDoneCloses() {
        Main main= startMain().get();
        Dialog settings= openSettings(main);
        assertTrue(settings.isShowing());
        // After one click each, random order and loop are on and animation is off, read straight
        // from GlobalVars.
        click(settings.findViewById(R.id.checkRandom));
        click(settings.findViewById(R.id.checkLoop));
        click(settings.findViewById(R.id.checkAnim));
        assertTrue(GlobalVars.randomOrder);
        assertTrue(GlobalVars.loopEnabled);
        assertFalse(GlobalVars.animOn);
        // Done dismisses the settings dialog.
        click(settings.findViewById(R.id.buttonDone));
        assertFalse(settings.isShowing());
    }

    @Test
    public void clearMarkedWordsAsksAndYesClears() {
        Main main= startMain(26, 500).get();
        TextView clear= openSettings(main).findViewById(R.id.buttonClearFav);
        // The label adds the count after two spaces and uses "words" for two. Once the marks are
        // cleared it shows no count.
        assertEquals("Clear marked words  (2 words)", clear.getText().toString());
        click(clear);
        AlertDialog ask= ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.menu_clearPrompt), shadowOf(ask).getMessage().toString());
        // The positive button clears every mark, zeroes favCount and dims Review back to half
        // alpha.
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, GlobalVars.favCount);
        assertFalse(GlobalVars.favChecked[26]);
        assertEquals("Clear marked words", clear.getText().toString());
        assertEquals(0.5f, main.findViewById(R.id.toggleReview).getAlpha(), 0);
    }

    @Test
    public void aboutRateAndPurchase() {
        Main main= startMain().get();
        Dialog settings= openSettings(main);
        click(settings.findViewById(R.id.buttonAbout));
        AlertDialog about= ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fry Words 2", shadowOf(about).getTitle().toString());
        assertEquals(main.getString(R.string.about_text), shadowOf(about).getMessage().toString());

        // While paidVersion is false, Rate opens the store page of the free edition's package.
        click(settings.findViewById(R.id.buttonRate));
        Intent rate= shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.weldazo.fry_words_2", rate.getDataString());

        // With no store app, Purchase falls back to the paid edition's web page.
        Application app= RuntimeEnvironment.getApplication();
        // With checkActivities on, Robolectric refuses to start an intent that no activity
        // resolves, and only the web link registered below resolves. Purchase therefore has to
        // fall back from the store intent to that page.
        shadowOf(app).checkActivities(true);
        String web= main.getString(R.string.appWebPaidLink);
        ResolveInfo browser= new ResolveInfo();
        browser.activityInfo= new ActivityInfo();
        browser.activityInfo.packageName= "browser";
        browser.activityInfo.name= "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        click(settings.findViewById(R.id.buttonPurchase));
        assertEquals("https://play.google.com/store/apps/details?id=com.weldazo.fry_words_2Full",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void paidVersionHidesPurchaseAndRatesThePaidEdition() {
        // Set before the menu is built; newProcess sets it back to false for the other tests.
        GlobalVars.paidVersion= true;
        Main main= startMain().get();
        Dialog settings= openSettings(main);
        assertEquals(View.GONE, settings.findViewById(R.id.buttonPurchase).getVisibility());
        click(settings.findViewById(R.id.buttonRate));
        assertEquals("market://details?id=com.weldazo.fry_words_2Full", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void choicesOptionsAndMarkedWordsComeBackOnTheNextStart() {
        ActivityController<Main> controller= startMain(26);
        Main main= controller.get();
        click(range(main, "2_50"));
        click(openSettings(main).findViewById(R.id.checkLoop));
        // The SoundPool is kept before destroy, and its mState field, read by reflection, shows it
        // was released by the time destroy returns.
        SoundPool sounds= main.soundPool;
        controller.pause().stop().destroy();
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) ReflectionHelpers.getField(sounds, "mState"));

        // With the arrays and counters reset, the new menu's mark on 26 and its favCount of 1 come
        // back from the save file, together with range 2_50 and the loop option.
        newProcess();
        main= Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(range(main, "2_50").isChecked());
        assertTrue(GlobalVars.loopEnabled);
        assertTrue(GlobalVars.favChecked[26]);
        assertEquals(1, GlobalVars.favCount);
        assertEquals(1f, main.findViewById(R.id.toggleReview).getAlpha(), 0);
    }
}
