/*
 * Runs the start screen of a word-practice app. The user picks any of twenty 25-word ranges, shown
 * as five lists of four toggles, or picks review mode over the marked words, and then opens the
 * Words activity. Options are read from the private "savefile" preferences in onCreate through
 * loadPreferences, and written back in onPause. onPause also calls buildWordQueue, which moves the
 * chosen rows to the front slots and takes their words in order or at random. The queue and its
 * length go into GlobalVars.wordOrder and wordOrderSize. Most state is shared through static
 * GlobalVars fields, and many of them are copied into fields here. A settings dialog changes the
 * order, loop and animation options, clears the marked words and opens store links. Most taps also
 * play a short SoundPool sample and a brief vibration.
 */
package com.weldazo.fry_words_2Full;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Many option fields here copy GlobalVars values. loadPreferences fills both copies, and the
 * settings checkboxes update both. The range toggles and the review toggle change only the fields,
 * which Start and onPause copy out or save.
 */
public class Main extends Activity {
    /**
     * When true, the rate button opens the AmazonMarketPaidLink and AmazonWebPaidLink strings. It
     * takes precedence over paidVersion there.
     */
    public static boolean amazonBuild= false;


    // Which 25-word ranges of each list are selected, plus the other options.
    boolean
            list1Chosen25, list1Chosen50, list1Chosen75, list1Chosen100,
            list2Chosen25, list2Chosen50, list2Chosen75, list2Chosen100,
            list3Chosen25, list3Chosen50, list3Chosen75, list3Chosen100,
            list4Chosen25, list4Chosen50, list4Chosen75, list4Chosen100,
            list5Chosen25, list5Chosen50, list5Chosen75, list5Chosen100,
            reviewMode = false, randomOrder, loopEnabled, soundsOn, animOn
    ;

    /**
     * Saved volume step, read under the key "volume" with a default of 2. applyVolume turns it
     * into a share of the media stream's maximum, and level 0 turns the app's sounds off.
     */
    int volumeLevel;
    /**
     * Sets the bound of the favourite scan in buildWordQueue and of the clearing loop in the
     * settings dialog. Both loops start at 1.
     */
    final int wordCount= GlobalVars.wordCount; // Word slots; index 0 is unused.
    /**
     * buildWordQueue fills this queue from position 1 up to the number of selected words.
     * GlobalVars.wordOrder points at this same array, and nothing clears it between builds, so
     * positions past GlobalVars.wordOrderSize can still hold words from an earlier build.
     */
    String[] wordOrder = new String[wordCount];
    /**
     * Pattern for Vibrator.vibrate: no delay, then 25 ms on. Every caller passes a repeat index of
     * -1, so the pattern plays once per tap.
     */
    long[] vibratePattern = new long[]{ 0, 25 };

    /**
     * Created in onCreate with room for one stream, so at most one tap sound plays at a time. Its
     * sample IDs are valid only for the instance that loaded them.
     */
    SoundPool soundPool;
    /**
     * Sample IDs returned by SoundPool.load in onCreate: 0 from snd_toggle_off, 1 from
     * snd_toggle_on, 2 from snd_button and 3 from snd_error. Index 3 plays for refused actions and
     * when marked words are cleared.
     */
    int[] soundIds = new int[4];
    /**
     * paidVersion is copied once from GlobalVars when this object is built. It hides the purchase
     * button and picks the store links. systemHaptics is the device's haptic-feedback setting and
     * serves only as the default for hapticKeys, which gates every tap vibration.
     */
    boolean paidVersion = GlobalVars.paidVersion, systemHaptics, hapticKeys;

    /**
     * Rounds value to decPlaces decimals: it scales by 10^decPlaces, rounds to the nearest whole
     * number and scales back. For example, 1.2345 with 2 places becomes 123.45, rounds to 123 and
     * returns 1.23. A negative decPlaces throws IllegalArgumentException. Math.round on a float
     * returns an int, so scaled values beyond the int range are clamped before being widened to
     * long, and the result has only float precision.
     */
    public static float roundTo(float value, int decPlaces){
        if (decPlaces < 0) throw new IllegalArgumentException();
        // Casting Math.pow to long gives the exact power for small place counts: 2 gives 100 and 0
        // gives 1, which returns the value rounded to a whole number.
        long factor = (long) Math.pow(10, decPlaces);
        value = value * factor;
        long tmp = Math.round(value);
        return (float) tmp / factor;
    }

    /**
     * Called by the range toggles whenever a range is switched on, and by the long-press handlers
     * when a whole list is switched on. It shows the review toggle at full opacity when words are
     * marked and at half opacity when none are.
     */
    void refreshReviewToggle() {
        ToggleButton review= findViewById(R.id.toggleReview);
        review.setShadowLayer(0,0,0,0);

        // With no marked words the toggle is dimmed, unchecked and the field is cleared, so Start
        // cannot enter review mode from a stale flag.
        if (GlobalVars.favCount ==0) {
            review.setAlpha(0.5f);
            review.setChecked(false);
            reviewMode = false;
        }
        else {
            review.setAlpha(1);
            if (GlobalVars.reviewMode) {
                review.setChecked(true);
                reviewMode = true;
                review.setShadowLayer(1,1,1, ContextCompat.getColor(this, R.color.togglecolor));
            }
        }

        // These three statements run on every path. Whatever the branches above did, the method
        // ends with the review toggle unchecked, without its shadow, and reviewMode false, while
        // the opacity chosen above stays. GlobalVars.reviewMode is not touched here; Start or
        // onPause copies the field later.
        review.setChecked(false);
        reviewMode = false;
        review.setShadowLayer(0,0,0,0);
    }

    /**
     * Walks the 20 toggles list by list and gives each the label labelNo + 400 + 100 * list.
     * toggle1_25 gets 525, toggle1_100 gets 600, toggle2_25 gets 625 and toggle5_100 gets 1000.
     * The on and off texts are the same, so a label never changes with the toggle's state. Each
     * toggle is unchecked here, so onCreate calls this before it applies the saved selections.
     */
    void setupToggleLabels() {
        int list=1, labelNo= 25;
        for (int n= 0; n<20;  n++) { // Label each of the 20 range toggles with the last word number it covers.
            // The view IDs are looked up by name, so the layout must define exactly toggle1_25
            // through toggle5_100 using the pattern toggle<list>_<25|50|75|100>.
            int destId= getResources().getIdentifier("toggle" +list+ "_" +labelNo, "id", getPackageName());
            ToggleButton labelChange= findViewById(destId);
            int nextLabel= labelNo +400+(100 *list);

            labelChange.setTextOn(nextLabel+ "");
            labelChange.setTextOff(nextLabel+ "");
            labelChange.setChecked(false);

            // After the fourth toggle of a list, labelNo passes 100, so the list number moves on
            // and labelNo restarts at 25.
            labelNo+= 25;
            if (labelNo>100) {
                list++;
                labelNo=25;
            }
        }
    }

    /**
     * Adjusts the main ScrollView for a few specific screens. The layout variant in use is read
     * from the tag of the mainSize view, and only five tag values are handled. A handled case sets
     * a width margin and a height margin in dp, which are then turned into pixels. When the width
     * margin divided by the remaining height lies strictly between 0.35 and 0.9, the ScrollView
     * height becomes 92 percent of the remaining height. Two exact display widths also get a fixed
     * ScrollView width.
     */
    void applyScreenSize() {
        // Every layout variant must set a tag on the mainSize view, because toString() is called
        // on the result of getTag() without a null check.
        String sizeset=findViewById(R.id.mainSize).getTag().toString();
        DisplayMetrics metrics= new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // All three are raw values from the default display, so the checks below match devices by
        // an exact pixel width and an exact densityDpi.
        int height=metrics.heightPixels, width=metrics.widthPixels, ppi=metrics.densityDpi;

        // Any other tag leaves the layout exactly as it was inflated.
        if (!sizeset.equals("sw360") && !sizeset.equals("sw360-land") && !sizeset.equals("sw600") && !sizeset.equals("sw600-land") && !sizeset.equals("sw768")) return;

        // The margins stay zero for variants without a matching device below. A zero width margin
        // makes screenWrel 0, which fails the lower bound, so the height is left alone.
        int trimWidth=0, trimHeight=0;
        if (sizeset.equals("sw360-land")) {
            trimWidth=220;
            trimHeight=120;
        }
        // The exact pixel widths 1600, 2560 and 768 each select one screen size. Other widths with
        // the same tag keep zero margins and get no change.
        if (sizeset.equals("sw600") && width==1600) {
            trimWidth=600;
            trimHeight=300;
        }
        if (sizeset.equals("sw600-land") && width==2560) {
            trimWidth=340;
            trimHeight=170;
            // On this screen the ScrollView is also given a fixed width of 1000 dp, before the
            // height check runs.
            ScrollView main= findViewById(R.id.scroll);
            ViewGroup.LayoutParams mainParams= main.getLayoutParams();
            mainParams.width= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1000, getResources().getDisplayMetrics());
            main.setLayoutParams(mainParams);
        }
        if (sizeset.equals("sw768") && width==768) {
            trimWidth=670;
            trimHeight=400;
        }
        // applyDimension multiplies dp by the display density. At density 2.0, 220 dp gives 440 px
        // and 120 dp gives 240 px.
        int trimW= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, trimWidth, getResources().getDisplayMetrics());
        int trimH= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, trimHeight, getResources().getDisplayMetrics());
        // Casting to float before dividing keeps the ratio fractional. Integer division would give
        // 0 for any width margin smaller than the remaining height.
        float screenWrel=trimW/(float) (height-trimH);

        // Worked case for sw360-land at density 2.0 and heightPixels 1080: trimW is 440, trimH is
        // 240 and the remaining height is 840. The ratio 440/840 is 0.524, which is inside the
        // range, so the height becomes 840 * 0.92 = 772.8. With heightPixels 720 the ratio is
        // 440/480 = 0.917, which is above 0.9, so nothing changes.
        if (screenWrel<0.9f && screenWrel>0.35f) {
            // roundTo keeps two decimals, but the int cast then drops them. 772.8 becomes 772 px,
            // which is the new LayoutParams height.
            int trimmedHeight= (int) roundTo(((height-trimH) *0.92f), 2);

            ScrollView main=findViewById(R.id.scroll);
            ViewGroup.LayoutParams mainParams=main.getLayoutParams();
            mainParams.height=trimmedHeight;
            main.setLayoutParams(mainParams);
        }
        // A display 480 pixels wide at 160 dpi using the sw360 layout gets a fixed width of 380
        // dp. This check runs after the height step and does not depend on it.
        if (sizeset.equals("sw360") && width==480 && ppi==160) {
            ScrollView main= findViewById(R.id.scroll);
            ViewGroup.LayoutParams mainParams= main.getLayoutParams();
            mainParams.width= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 380, getResources().getDisplayMetrics());
            main.setLayoutParams(mainParams);
        }
    }

    /**
     * Builds the practice order. The twenty 25-word rows are new local arrays on every call, so
     * taking words out of them changes nothing outside this method. Each entry is a three-digit
     * word number followed by the word. When any word is marked, the marked words are collected
     * and counted first, and in review mode the method stops after that. Otherwise the chosen rows
     * are moved to the front slots, and words are then taken one at a time into wordOrder from
     * position 1.
     */
    void buildWordQueue() {
        // Each row holds 25 words; index 0 of each row is unused.
        String[] buildWordList1Row= { null, "001can't", "002matter", "003square", "004syllables", "005perhaps", "006bill", "007felt", "008suddenly", "009test", "010direction", "011center", "012farmers", "013ready", "014anything", "015divided", "016general", "017energy", "018subject", "019Europe", "020moon", "021region", "022return", "023believe", "024dance", "025members"};
        String[] buildWordList2Row= { null, "026picked", "027simple", "028cells", "029paint", "030mind", "031love", "032cause", "033rain", "034exercise", "035eggs", "036train", "037blue", "038wish", "039drop", "040developed", "041window", "042difference", "043distance", "044heart", "045site", "046sum", "047summer", "048wall", "049forest", "050probably"};
        String[] buildWordList3Row= { null, "051legs", "052sat", "053main", "054winter", "055wide", "056written", "057length", "058reason", "059kept", "060interest", "061arms", "062brother", "063race", "064present", "065beautiful", "066store", "067job", "068edge", "069past", "070sign", "071record", "072finished", "073discovered", "074wild", "075happy"};
        String[] buildWordList4Row= { null, "076beside", "077gone", "078sky", "079grass", "080million", "081west", "082lay", "083weather", "084root", "085instruments", "086meet", "087third", "088months", "089paragraph", "090raised", "091represent", "092soft", "093whether", "094clothes", "095flowers", "096shall", "097teacher", "098held", "099describe", "100drive"};
        String[] buildWordList5Row= { null, "101cross", "102speak", "103solve", "104appear", "105metal", "106son", "107either", "108ice", "109sleep", "110village", "111factors", "112result", "113jumped", "114snow", "115ride", "116care", "117floor", "118hill", "119pushed", "120baby", "121buy", "122century", "123outside", "124everything", "125tall"};
        String[] buildWordList6Row= { null, "126already", "127instead", "128phrase", "129soil", "130bed", "131copy", "132free", "133hope", "134spring", "135case", "136laughed", "137nation", "138quite", "139type", "140themselves", "141temperature", "142bright", "143lead", "144everyone", "145method", "146section", "147lake", "148iron", "149within", "150dictionary"};
        String[] buildWordList7Row= { null, "151hair", "152age", "153amount", "154scale", "155pounds", "156although", "157per", "158broken", "159moment", "160tiny", "161possible", "162gold", "163milk", "164quiet", "165natural", "166lot", "167stone", "168act", "169build", "170middle", "171speed", "172count", "173consonant", "174someone", "175sail"};
        String[] buildWordList8Row= { null, "176rolled", "177bear", "178wonder", "179smiled", "180angle", "181fraction", "182Africa", "183killed", "184melody", "185bottom", "186trip", "187hole", "188poor", "189let's", "190fight", "191surprise", "192French", "193died", "194beat", "195exactly", "196remain", "197dress", "198cat", "199couldn't", "200fingers" };
        String[] buildWordList9Row= { null, "201row", "202least", "203catch", "204climbed", "205wrote", "206shouted", "207continued", "208itself", "209else", "210plains", "211gas", "212England", "213burning", "214design", "215joined", "216foot", "217law", "218ears", "219glass", "220you're", "221grew", "222skin", "223valley", "224cents", "225key" };
        String[] buildWordList10Row= { null, "226president", "227brown", "228trouble", "229cool", "230cloud", "231lost", "232sent", "233symbols", "234wear", "235bad", "236save", "237experiment", "238engine", "239alone", "240drawing", "241east", "242choose", "243single", "244touch", "245information", "246express", "247mouth", "248yard", "249equal", "250decimal"};
        String[] buildWordList11Row= { null, "251yourself", "252control", "253practice", "254report", "255straight", "256rise", "257statement", "258stick", "259party", "260seeds", "261suppose", "262woman", "263coast", "264bank", "265period", "266wire", "267pay", "268clean", "269visit", "270bit", "271whose", "272received", "273garden", "274please", "275strange" };
        String[] buildWordList12Row= { null, "276caught", "277fell", "278team", "279God", "280captain", "281direct", "282ring", "283serve", "284child", "285desert", "286increase", "287history", "288cost", "289maybe", "290business", "291separate", "292break", "293uncle", "294hunting", "295flow", "296lady", "297students", "298human", "299art", "300feeling"};
        String[] buildWordList13Row= { null, "301supply", "302corner", "303electric", "304insects", "305crops", "306tone", "307hit", "308sand", "309doctor", "310provide", "311thus", "312won't", "313cook", "314bones", "315mall", "316board", "317modern", "318compound", "319mine", "320wasn't", "321fit", "322addition", "323belong", "324safe", "325soldiers" };
        String[] buildWordList14Row= { null, "326guess", "327silent", "328trade", "329rather", "330compare", "331crowd", "332poem", "333enjoy", "334elements", "335indicate", "336except", "337expect", "338flat", "339seven", "340interesting", "341sense", "342string", "343blow", "344famous", "345value", "346wings", "347movement", "348pole", "349exciting", "350branches" };
        String[] buildWordList15Row= { null, "351thick", "352blood", "353lie", "354spot", "355bell", "356fun", "357loud", "358consider", "359suggested", "360thin", "361position", "362entered", "363fruit", "364tied", "365rich", "366dollars", "367send", "368sight", "369chief", "370Japanese", "371stream", "372planets", "373rhythm", "374eight", "375science"};
        String[] buildWordList16Row= { null, "376major", "377observe", "378tube", "379necessary", "380weight", "381meat", "382lifted", "383process", "384army", "385hat", "386property", "387particular", "388swim", "389terms", "390current", "391park", "392sell", "393shoulder", "394industry", "395wash", "396block", "397spread", "398cattle", "399wife", "400sharp"};
        String[] buildWordList17Row= { null, "401company", "402radio", "403we'll", "404action", "405capital", "406factories", "407settled", "408yellow", "409isn't", "410southern", "411truck", "412fair", "413printed", "414wouldn't", "415ahead", "416chance", "417born", "418level", "419triangle", "420molecules", "421France", "422repeated", "423column", "424western", "425church" };
        String[] buildWordList18Row= { null, "426sister", "427oxygen", "428plural", "429various", "430agreed", "431opposite", "432wrong", "433chart", "434prepared", "435pretty", "436solution", "437fresh", "438shop", "439suffix", "440especially", "441shoes", "442actually", "443nose", "444afraid", "445dead", "446sugar", "447adjective", "448fig", "449office", "450huge" };
        String[] buildWordList19Row= { null, "451gun", "452similar", "453death", "454score", "455forward", "456stretched", "457experience", "458rose", "459allow", "460fear", "461workers", "462Washington", "463Greek", "464women", "465bought", "466led", "467march", "468northern", "469create", "470British", "471difficult", "472match", "473win", "474doesn't", "475steel"};
        String[] buildWordList20Row= { null, "476total", "477deal", "478determine", "479evening", "480hoe", "481rope", "482cotton", "483apple", "484details", "485entire", "486corn", "487substances", "488smell", "489tools", "490conditions", "491cows", "492track", "493arrived", "494located", "495sir", "496seat", "497division", "498effect", "499underline", "500view"};
        // An empty row is a one-element array, so a length of 1 or less marks a free slot and
        // length - 1 gives its word count of 0. The checks below rely on that rule.
        String[] emptyRow1= { "" };
        String[] emptyRow2= { "" };
        String[] emptyRow3= { "" };
        String[] emptyRow4= { "" };
        String[] emptyRow5= { "" };
        String[] emptyRow6= { "" };
        String[] emptyRow7= { "" };
        String[] emptyRow8= { "" };
        String[] emptyRow9= { "" };
        String[] emptyRow10= { "" };
        String[] emptyRow11= { "" };
        String[] emptyRow12= { "" };
        String[] emptyRow13= { "" };
        String[] emptyRow14= { "" };
        String[] slot15Row= { "" };
        String[] emptyRow16= { "" };
        String[] emptyRow17= { "" };
        String[] emptyRow18= { "" };
        String[] slot19Row= { "" };
        String[] slot20Row= { "" };

        // Marked words are collected whenever there is at least one, even outside review mode.
        // That way favIndex, favWords and favCount are refreshed on every call, including each
        // onPause.
        if (GlobalVars.favCount>0) {
            ArrayList<String> favWordList= new ArrayList<>();
            favWordList.addAll(Arrays.asList(buildWordList1Row));
            favWordList.addAll(Arrays.asList(buildWordList2Row));
            favWordList.addAll(Arrays.asList(buildWordList3Row));
            favWordList.addAll(Arrays.asList(buildWordList4Row));
            favWordList.addAll(Arrays.asList(buildWordList5Row));
            favWordList.addAll(Arrays.asList(buildWordList6Row));
            favWordList.addAll(Arrays.asList(buildWordList7Row));
            favWordList.addAll(Arrays.asList(buildWordList8Row));
            favWordList.addAll(Arrays.asList(buildWordList9Row));
            favWordList.addAll(Arrays.asList(buildWordList10Row));
            favWordList.addAll(Arrays.asList(buildWordList11Row));
            favWordList.addAll(Arrays.asList(buildWordList12Row));
            favWordList.addAll(Arrays.asList(buildWordList13Row));
            favWordList.addAll(Arrays.asList(buildWordList14Row));
            favWordList.addAll(Arrays.asList(buildWordList15Row));
            favWordList.addAll(Arrays.asList(buildWordList16Row));
            favWordList.addAll(Arrays.asList(buildWordList17Row));
            favWordList.addAll(Arrays.asList(buildWordList18Row));
            favWordList.addAll(Arrays.asList(buildWordList19Row));
            // After the last row the list holds 20 * 26 = 520 entries, with a null at the head of
            // every row. The array passed to toArray below holds only 500, so toArray allocates
            // and returns a new String array of the list's full size. The passed array supplies
            // only the element type.
            favWordList.addAll(Arrays.asList(buildWordList20Row));

            // allFavsList keeps the unused slot at the start of every row.
            String[] allFavsList= favWordList.toArray(new String[buildWordList1Row.length-1 + buildWordList2Row.length-1
                    + buildWordList3Row.length-1 + buildWordList4Row.length-1 + buildWordList5Row.length-1 + buildWordList6Row.length-1
                    + buildWordList7Row.length-1 + buildWordList8Row.length-1 + buildWordList9Row.length-1 + buildWordList10Row.length-1
                    + buildWordList11Row.length-1 + buildWordList12Row.length-1 + buildWordList13Row.length-1 + buildWordList14Row.length-1
                    + buildWordList15Row.length-1 + buildWordList16Row.length-1 + buildWordList17Row.length-1 + buildWordList18Row.length-1
                    + buildWordList19Row.length-1 + buildWordList20Row.length-1]);

            // Collect the marked words; gap skips the unused slot of each following row.
            int favTotal=0, end=1, gap=0;
            // Scans every word number. gap counts the row starts passed so far, so allFavsList[i +
            // gap] skips each row's leading null. For i = 25, index 25 is read, the last word of
            // row 1. For i = 26, gap rises to 1 and index 27 is read, the first word of row 2. For
            // i = 51, gap rises to 2 and index 53 is read.
            for (int i=1; i<wordCount; i++) {
                // These are the first word numbers of rows 2 to 20, that is 1 + 25k for k from 1
                // to 19, so gap reaches 19 by the last row.
                if (i == 26 || i == 51 || i == 76 || i == 101 || i == 126 || i == 151 || i == 176 || i == 201
                        || i == 226 || i == 251 || i == 276 || i == 301 || i == 326 || i == 351 || i == 376
                        || i == 401 || i == 426 || i == 451 || i == 476) {
                    gap++;
                }

                // favIndex and favWords fill from index 1 in increasing word number, so they stay
                // sorted whatever order the words were marked in. Entries past the new count are
                // not cleared, so readers must stop at favCount.
                if (GlobalVars.favChecked[i]) {
                    GlobalVars.favIndex[end]= i;
                    GlobalVars.favWords[end]= allFavsList[i+gap];
                    end++;
                }

                // end starts at 1 and rises after each hit, so end - 1 is the number found so far.
                // With three marked words the final value is 3.
                favTotal= end-1;
            }

            // The stored count is replaced by the number actually found in favChecked, so favCount
            // matches favIndex and favWords after this call. In review mode the method returns
            // right after this step, leaving wordOrder and wordOrderSize for onPause to set from
            // favWords.
            GlobalVars.favCount = favTotal;

            // The marked words are used as the queue when the user chose to practice favourites.
            if (reviewMode) return;
        }

        // Move the selected rows into the earliest free slots; unselected rows become empty.
        // Slots 15, 19 and 20 are held by slot15Row, slot19Row and slot20Row, which start empty.
        if (!list1Chosen25) buildWordList1Row = emptyRow1;
        // Every block below keeps one rule: the filled slots form an unbroken run from slot 1.
        // Each chosen row moves to the first free slot, or stays in its own slot when all earlier
        // slots are full. Example: with only list 1's 50 and 75 ranges chosen, slot 1 was emptied
        // above, row 2 moves into slot 1 here, and row 3 moves into slot 2 in the next block.
        if (list1Chosen50) {
            if (buildWordList1Row.length <= 1) {
                buildWordList1Row = buildWordList2Row;
                buildWordList2Row = emptyRow2;
            }
        } else {
            // An unchosen row is emptied so that it adds no words and does not count as a filled
            // slot in later searches.
            buildWordList2Row = emptyRow2;
        }
        // Only slots 1 and 2 need checking here. The steps before guarantee that when slot 1 is
        // free, slot 2 is free as well.
        if (list1Chosen75) {
            if (buildWordList1Row.length > 1) {
                if (buildWordList2Row.length <= 1) {
                    buildWordList2Row = buildWordList3Row;
                    buildWordList3Row = emptyRow3;
                }
            } else {
                buildWordList1Row = buildWordList3Row;
                buildWordList3Row = emptyRow3;
            }
        } else {
            buildWordList3Row = emptyRow3;
        }
        // List 1's 100 range, row 4, looks for a free slot among slots 1 to 3 and otherwise stays
        // in slot 4.
        if (list1Chosen100) {
            if (buildWordList1Row.length > 1) {
                if (buildWordList2Row.length > 1) {
                    if (buildWordList3Row.length <= 1) {
                        buildWordList3Row = buildWordList4Row;
                        buildWordList4Row = emptyRow4;
                    }
                } else {
                    buildWordList2Row = buildWordList4Row;
                    buildWordList4Row = emptyRow4;
                }
            } else {
                buildWordList1Row = buildWordList4Row;
                buildWordList4Row = emptyRow4;
            }
        } else {
            buildWordList4Row = emptyRow4;
        }
        // List 2's 25 range, row 5, searches slots 1 to 4 and otherwise stays in slot 5. An
        // unchosen row 5 is emptied.
        if (list2Chosen25) {
            if (buildWordList1Row.length > 1) {
                if (buildWordList2Row.length > 1) {
                    if (buildWordList3Row.length > 1) {
                        if (buildWordList4Row.length <= 1) {
                            buildWordList4Row = buildWordList5Row;
                            buildWordList5Row = emptyRow5;
                        }
                    } else {
                        buildWordList3Row = buildWordList5Row;
                        buildWordList5Row = emptyRow5;
                    }
                } else {
                    buildWordList2Row = buildWordList5Row;
                    buildWordList5Row = emptyRow5;
                }
            } else {
                buildWordList1Row = buildWordList5Row;
                buildWordList5Row = emptyRow5;
            }
        } else {
            buildWordList5Row = emptyRow5;
        }
        // List 2's 50 range, row 6, searches slots 1 to 5 in order.
        if (list2Chosen50) {
            if (buildWordList1Row.length > 1) {
                if (buildWordList2Row.length > 1) {
                    if (buildWordList3Row.length > 1) {
                        if (buildWordList4Row.length > 1) {
                            if (buildWordList5Row.length <= 1) {
                                buildWordList5Row = buildWordList6Row;
                                buildWordList6Row = emptyRow6;
                            }
                        } else {
                            buildWordList4Row = buildWordList6Row;
                            buildWordList6Row = emptyRow6;
                        }
                    } else {
                        buildWordList3Row = buildWordList6Row;
                        buildWordList6Row = emptyRow6;
                    }
                } else {
                    buildWordList2Row = buildWordList6Row;
                    buildWordList6Row = emptyRow6;
                }
            } else {
                buildWordList1Row = buildWordList6Row;
                buildWordList6Row = emptyRow6;
            }
        } else {
            buildWordList6Row = emptyRow6;
        }
        // From here the searches are labelled blocks. break leaves the row in its own slot when
        // every earlier slot is full, and it skips the statement at the end of the block that
        // would otherwise empty it. A move, or an unchosen row, falls through to that emptying
        // statement.
        fillRow7:
        {
            if (list2Chosen75) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length > 1) {
                        if (buildWordList3Row.length > 1) {
                            if (buildWordList4Row.length > 1) {
                                if (buildWordList5Row.length > 1) {
                                    if (buildWordList6Row.length > 1) {
                                        break fillRow7;
                                    }
                                    buildWordList6Row = buildWordList7Row;
                                } else {
                                    buildWordList5Row = buildWordList7Row;
                                }
                            } else {
                                buildWordList4Row = buildWordList7Row;
                            }
                        } else {
                            buildWordList3Row = buildWordList7Row;
                        }
                    } else {
                        buildWordList2Row = buildWordList7Row;
                    }
                } else {
                    buildWordList1Row = buildWordList7Row;
                }
            }
            buildWordList7Row = emptyRow7;
        }
        fillRow8:
        {
            // List 2's 100 range, row 8, searches slots 1 to 7.
            if (list2Chosen100) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length > 1) {
                        if (buildWordList3Row.length > 1) {
                            if (buildWordList4Row.length > 1) {
                                if (buildWordList5Row.length > 1) {
                                    if (buildWordList6Row.length > 1) {
                                        if (buildWordList7Row.length > 1) {
                                            break fillRow8;
                                        }
                                        buildWordList7Row = buildWordList8Row;
                                    } else {
                                        buildWordList6Row = buildWordList8Row;
                                    }
                                } else {
                                    buildWordList5Row = buildWordList8Row;
                                }
                            } else {
                                buildWordList4Row = buildWordList8Row;
                            }
                        } else {
                            buildWordList3Row = buildWordList8Row;
                        }
                    } else {
                        buildWordList2Row = buildWordList8Row;
                    }
                } else {
                    buildWordList1Row = buildWordList8Row;
                }
            }
            buildWordList8Row = emptyRow8;
        }
        fillRow9:
        {
            // List 3's 25 range, row 9, searches slots 1 to 8.
            if (list3Chosen25) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length > 1) {
                        if (buildWordList3Row.length > 1) {
                            if (buildWordList4Row.length > 1) {
                                if (buildWordList5Row.length > 1) {
                                    if (buildWordList6Row.length > 1) {
                                        if (buildWordList7Row.length > 1) {
                                            if (buildWordList8Row.length > 1) {
                                                break fillRow9;
                                            }
                                            buildWordList8Row = buildWordList9Row;
                                        } else {
                                            buildWordList7Row = buildWordList9Row;
                                        }
                                    } else {
                                        buildWordList6Row = buildWordList9Row;
                                    }
                                } else {
                                    buildWordList5Row = buildWordList9Row;
                                }
                            } else {
                                buildWordList4Row = buildWordList9Row;
                            }
                        } else {
                            buildWordList3Row = buildWordList9Row;
                        }
                    } else {
                        buildWordList2Row = buildWordList9Row;
                    }
                } else {
                    buildWordList1Row = buildWordList9Row;
                }
            }
            buildWordList9Row = emptyRow9;
        }
        fillRow10:
        {
            // List 3's 50 range, row 10, searches slots 1 to 9.
            if (list3Chosen50) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length > 1) {
                        if (buildWordList3Row.length > 1) {
                            if (buildWordList4Row.length > 1) {
                                if (buildWordList5Row.length > 1) {
                                    if (buildWordList6Row.length > 1) {
                                        if (buildWordList7Row.length > 1) {
                                            if (buildWordList8Row.length > 1) {
                                                if (buildWordList9Row.length > 1) {
                                                    break fillRow10;
                                                }
                                                buildWordList9Row = buildWordList10Row;
                                            } else {
                                                buildWordList8Row = buildWordList10Row;
                                            }
                                        } else {
                                            buildWordList7Row = buildWordList10Row;
                                        }
                                    } else {
                                        buildWordList6Row = buildWordList10Row;
                                    }
                                } else {
                                    buildWordList5Row = buildWordList10Row;
                                }
                            } else {
                                buildWordList4Row = buildWordList10Row;
                            }
                        } else {
                            buildWordList3Row = buildWordList10Row;
                        }
                    } else {
                        buildWordList2Row = buildWordList10Row;
                    }
                } else {
                    buildWordList1Row = buildWordList10Row;
                }
            }
            buildWordList10Row = emptyRow10;
        }
        fillRow11:
        {
            // List 3's 75 range, row 11, searches slots 1 to 10.
            if (list3Chosen75) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length > 1) {
                        if (buildWordList3Row.length > 1) {
                            if (buildWordList4Row.length > 1) {
                                if (buildWordList5Row.length > 1) {
                                    if (buildWordList6Row.length > 1) {
                                        if (buildWordList7Row.length > 1) {
                                            if (buildWordList8Row.length > 1) {
                                                if (buildWordList9Row.length > 1) {
                                                    if (buildWordList10Row.length > 1) {
                                                        break fillRow11;
                                                    }
                                                    buildWordList10Row = buildWordList11Row;
                                                } else {
                                                    buildWordList9Row = buildWordList11Row;
                                                }
                                            } else {
                                                buildWordList8Row = buildWordList11Row;
                                            }
                                        } else {
                                            buildWordList7Row = buildWordList11Row;
                                        }
                                    } else {
                                        buildWordList6Row = buildWordList11Row;
                                    }
                                } else {
                                    buildWordList5Row = buildWordList11Row;
                                }
                            } else {
                                buildWordList4Row = buildWordList11Row;
                            }
                        } else {
                            buildWordList3Row = buildWordList11Row;
                        }
                    } else {
                        buildWordList2Row = buildWordList11Row;
                    }
                } else {
                    buildWordList1Row = buildWordList11Row;
                }
            }
            buildWordList11Row = emptyRow11;
        }
        fillRow12:
        {
            // List 3's 100 range, row 12, searches slots 1 to 11.
            if (list3Chosen100) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length > 1) {
                        if (buildWordList3Row.length > 1) {
                            if (buildWordList4Row.length > 1) {
                                if (buildWordList5Row.length > 1) {
                                    if (buildWordList6Row.length > 1) {
                                        if (buildWordList7Row.length > 1) {
                                            if (buildWordList8Row.length > 1) {
                                                if (buildWordList9Row.length > 1) {
                                                    if (buildWordList10Row.length > 1) {
                                                        if (buildWordList11Row.length > 1) {
                                                            break fillRow12;
                                                        }
                                                        buildWordList11Row = buildWordList12Row;
                                                    } else {
                                                        buildWordList10Row = buildWordList12Row;
                                                    }
                                                } else {
                                                    buildWordList9Row = buildWordList12Row;
                                                }
                                            } else {
                                                buildWordList8Row = buildWordList12Row;
                                            }
                                        } else {
                                            buildWordList7Row = buildWordList12Row;
                                        }
                                    } else {
                                        buildWordList6Row = buildWordList12Row;
                                    }
                                } else {
                                    buildWordList5Row = buildWordList12Row;
                                }
                            } else {
                                buildWordList4Row = buildWordList12Row;
                            }
                        } else {
                            buildWordList3Row = buildWordList12Row;
                        }
                    } else {
                        buildWordList2Row = buildWordList12Row;
                    }
                } else {
                    buildWordList1Row = buildWordList12Row;
                }
            }
            buildWordList12Row = emptyRow12;
        }
        fillRow13:
        {
            // List 4's 25 range, row 13, searches slots 1 to 12.
            if (list4Chosen25) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length > 1) {
                        if (buildWordList3Row.length > 1) {
                            if (buildWordList4Row.length > 1) {
                                if (buildWordList5Row.length > 1) {
                                    if (buildWordList6Row.length > 1) {
                                        if (buildWordList7Row.length > 1) {
                                            if (buildWordList8Row.length > 1) {
                                                if (buildWordList9Row.length > 1) {
                                                    if (buildWordList10Row.length > 1) {
                                                        if (buildWordList11Row.length > 1) {
                                                            if (buildWordList12Row.length > 1) {
                                                                break fillRow13;
                                                            }
                                                            buildWordList12Row = buildWordList13Row;
                                                        } else {
                                                            buildWordList11Row = buildWordList13Row;
                                                        }
                                                    } else {
                                                        buildWordList10Row = buildWordList13Row;
                                                    }
                                                } else {
                                                    buildWordList9Row = buildWordList13Row;
                                                }
                                            } else {
                                                buildWordList8Row = buildWordList13Row;
                                            }
                                        } else {
                                            buildWordList7Row = buildWordList13Row;
                                        }
                                    } else {
                                        buildWordList6Row = buildWordList13Row;
                                    }
                                } else {
                                    buildWordList5Row = buildWordList13Row;
                                }
                            } else {
                                buildWordList4Row = buildWordList13Row;
                            }
                        } else {
                            buildWordList3Row = buildWordList13Row;
                        }
                    } else {
                        buildWordList2Row = buildWordList13Row;
                    }
                } else {
                    buildWordList1Row = buildWordList13Row;
                }
            }
            buildWordList13Row = emptyRow13;
        }
        fillRow14:
        {
            // List 4's 50 range, row 14, searches slots 1 to 13.
            if (list4Chosen50) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length > 1) {
                        if (buildWordList3Row.length > 1) {
                            if (buildWordList4Row.length > 1) {
                                if (buildWordList5Row.length > 1) {
                                    if (buildWordList6Row.length > 1) {
                                        if (buildWordList7Row.length > 1) {
                                            if (buildWordList8Row.length > 1) {
                                                if (buildWordList9Row.length > 1) {
                                                    if (buildWordList10Row.length > 1) {
                                                        if (buildWordList11Row.length > 1) {
                                                            if (buildWordList12Row.length > 1) {
                                                                if (buildWordList13Row.length > 1) {
                                                                    break fillRow14;
                                                                }
                                                                buildWordList13Row = buildWordList14Row;
                                                            } else {
                                                                buildWordList12Row = buildWordList14Row;
                                                            }
                                                        } else {
                                                            buildWordList11Row = buildWordList14Row;
                                                        }
                                                    } else {
                                                        buildWordList10Row = buildWordList14Row;
                                                    }
                                                } else {
                                                    buildWordList9Row = buildWordList14Row;
                                                }
                                            } else {
                                                buildWordList8Row = buildWordList14Row;
                                            }
                                        } else {
                                            buildWordList7Row = buildWordList14Row;
                                        }
                                    } else {
                                        buildWordList6Row = buildWordList14Row;
                                    }
                                } else {
                                    buildWordList5Row = buildWordList14Row;
                                }
                            } else {
                                buildWordList4Row = buildWordList14Row;
                            }
                        } else {
                            buildWordList3Row = buildWordList14Row;
                        }
                    } else {
                        buildWordList2Row = buildWordList14Row;
                    }
                } else {
                    buildWordList1Row = buildWordList14Row;
                }
            }
            buildWordList14Row = emptyRow14;
        }
        // Row 15 never empties its own variable, because slot 15 is read only through slot15Row.
        // When the row stays in place it is assigned to slot15Row. When it moves or is not chosen,
        // slot15Row keeps its single empty string.
        if (list4Chosen75) {
            if (buildWordList1Row.length > 1) {
                if (buildWordList2Row.length > 1) {
                    if (buildWordList3Row.length > 1) {
                        if (buildWordList4Row.length > 1) {
                            if (buildWordList5Row.length > 1) {
                                if (buildWordList6Row.length > 1) {
                                    if (buildWordList7Row.length > 1) {
                                        if (buildWordList8Row.length > 1) {
                                            if (buildWordList9Row.length > 1) {
                                                if (buildWordList10Row.length > 1) {
                                                    if (buildWordList11Row.length > 1) {
                                                        if (buildWordList12Row.length > 1) {
                                                            if (buildWordList13Row.length > 1) {
                                                                if (buildWordList14Row.length > 1) {
                                                                    slot15Row = buildWordList15Row;
                                                                } else {
                                                                    buildWordList14Row = buildWordList15Row;
                                                                }
                                                            } else {
                                                                buildWordList13Row = buildWordList15Row;
                                                            }
                                                        } else {
                                                            buildWordList12Row = buildWordList15Row;
                                                        }
                                                    } else {
                                                        buildWordList11Row = buildWordList15Row;
                                                    }
                                                } else {
                                                    buildWordList10Row = buildWordList15Row;
                                                }
                                            } else {
                                                buildWordList9Row = buildWordList15Row;
                                            }
                                        } else {
                                            buildWordList8Row = buildWordList15Row;
                                        }
                                    } else {
                                        buildWordList7Row = buildWordList15Row;
                                    }
                                } else {
                                    buildWordList6Row = buildWordList15Row;
                                }
                            } else {
                                buildWordList5Row = buildWordList15Row;
                            }
                        } else {
                            buildWordList4Row = buildWordList15Row;
                        }
                    } else {
                        buildWordList3Row = buildWordList15Row;
                    }
                } else {
                    buildWordList2Row = buildWordList15Row;
                }
            } else {
                buildWordList1Row = buildWordList15Row;
            }
        }
        // The same search for row 16, written as an else-if chain that takes the first free slot
        // from 2 upward. Slots 2 to 4 empty row 16 inline, and slots 5 to 14 fall through to the
        // emptying statement after the chain. When slots 1 to 14 and slot15Row are all full, break
        // keeps row 16 in its own slot.
        fillRow16:
        {
            if (list4Chosen100) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length <= 1) {
                        buildWordList2Row = buildWordList16Row;
                        buildWordList16Row = emptyRow16;
                    } else if (buildWordList3Row.length <= 1) {
                        buildWordList3Row = buildWordList16Row;
                        buildWordList16Row = emptyRow16;
                    } else if (buildWordList4Row.length <= 1) {
                        buildWordList4Row = buildWordList16Row;
                        buildWordList16Row = emptyRow16;
                    } else {
                        if (buildWordList5Row.length <= 1) {
                            buildWordList5Row = buildWordList16Row;
                        } else if (buildWordList6Row.length <= 1) {
                            buildWordList6Row = buildWordList16Row;
                        } else if (buildWordList7Row.length <= 1) {
                            buildWordList7Row = buildWordList16Row;
                        } else if (buildWordList8Row.length <= 1) {
                            buildWordList8Row = buildWordList16Row;
                        } else if (buildWordList9Row.length <= 1) {
                            buildWordList9Row = buildWordList16Row;
                        } else if (buildWordList10Row.length <= 1) {
                            buildWordList10Row = buildWordList16Row;
                        } else if (buildWordList11Row.length <= 1) {
                            buildWordList11Row = buildWordList16Row;
                        } else if (buildWordList12Row.length <= 1) {
                            buildWordList12Row = buildWordList16Row;
                        } else if (buildWordList13Row.length <= 1) {
                            buildWordList13Row = buildWordList16Row;
                        } else {
                            // Slot 15 is checked through slot15Row, after slot 14. If it is free,
                            // row 16 goes there and is emptied inline before leaving the block.
                            if (buildWordList14Row.length > 1) {
                                if (slot15Row.length > 1) {
                                    break fillRow16;
                                }
                                slot15Row = buildWordList16Row;
                                buildWordList16Row = emptyRow16;
                                break fillRow16;
                            }
                            buildWordList14Row = buildWordList16Row;
                        }
                        buildWordList16Row = emptyRow16;
                    }
                } else {
                    buildWordList1Row = buildWordList16Row;
                    buildWordList16Row = emptyRow16;
                }
            } else {
                buildWordList16Row = emptyRow16;
            }
        }
        // Row 17 uses the same chain as row 16. slot15Row and row 16 are its last two candidates,
        // and when both are full, break leaves row 17 in place.
        fillRow17:
        {
            if (list5Chosen25) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length <= 1) {
                        buildWordList2Row = buildWordList17Row;
                        buildWordList17Row = emptyRow17;
                    } else if (buildWordList3Row.length <= 1) {
                        buildWordList3Row = buildWordList17Row;
                        buildWordList17Row = emptyRow17;
                    } else if (buildWordList4Row.length <= 1) {
                        buildWordList4Row = buildWordList17Row;
                        buildWordList17Row = emptyRow17;
                    } else {
                        if (buildWordList5Row.length <= 1) {
                            buildWordList5Row = buildWordList17Row;
                        } else if (buildWordList6Row.length <= 1) {
                            buildWordList6Row = buildWordList17Row;
                        } else if (buildWordList7Row.length <= 1) {
                            buildWordList7Row = buildWordList17Row;
                        } else if (buildWordList8Row.length <= 1) {
                            buildWordList8Row = buildWordList17Row;
                        } else if (buildWordList9Row.length <= 1) {
                            buildWordList9Row = buildWordList17Row;
                        } else if (buildWordList10Row.length <= 1) {
                            buildWordList10Row = buildWordList17Row;
                        } else if (buildWordList11Row.length <= 1) {
                            buildWordList11Row = buildWordList17Row;
                        } else if (buildWordList12Row.length <= 1) {
                            buildWordList12Row = buildWordList17Row;
                        } else if (buildWordList13Row.length <= 1) {
                            buildWordList13Row = buildWordList17Row;
                        } else if (buildWordList14Row.length <= 1) {
                            buildWordList14Row = buildWordList17Row;
                        } else {
                            if (slot15Row.length <= 1) {
                                slot15Row = buildWordList17Row;
                                buildWordList17Row = emptyRow17;
                                break fillRow17;
                            }
                            if (buildWordList16Row.length > 1) {
                                break fillRow17;
                            }
                            buildWordList16Row = buildWordList17Row;
                        }
                        buildWordList17Row = emptyRow17;
                    }
                } else {
                    buildWordList1Row = buildWordList17Row;
                    buildWordList17Row = emptyRow17;
                }
            } else {
                buildWordList17Row = emptyRow17;
            }
        }
        fillRow18:
        {
            // Row 18 searches slots 2 to 14, then slot15Row, row 16 and row 17. break leaves it in
            // place only when all of those are full.
            if (list5Chosen50) {
                if (buildWordList1Row.length > 1) {
                    if (buildWordList2Row.length <= 1) {
                        buildWordList2Row = buildWordList18Row;
                        buildWordList18Row = emptyRow18;
                    } else if (buildWordList3Row.length <= 1) {
                        buildWordList3Row = buildWordList18Row;
                        buildWordList18Row = emptyRow18;
                    } else if (buildWordList4Row.length <= 1) {
                        buildWordList4Row = buildWordList18Row;
                        buildWordList18Row = emptyRow18;
                    } else {
                        if (buildWordList5Row.length <= 1) {
                            buildWordList5Row = buildWordList18Row;
                        } else if (buildWordList6Row.length <= 1) {
                            buildWordList6Row = buildWordList18Row;
                        } else if (buildWordList7Row.length <= 1) {
                            buildWordList7Row = buildWordList18Row;
                        } else if (buildWordList8Row.length <= 1) {
                            buildWordList8Row = buildWordList18Row;
                        } else if (buildWordList9Row.length <= 1) {
                            buildWordList9Row = buildWordList18Row;
                        } else if (buildWordList10Row.length <= 1) {
                            buildWordList10Row = buildWordList18Row;
                        } else if (buildWordList11Row.length <= 1) {
                            buildWordList11Row = buildWordList18Row;
                        } else if (buildWordList12Row.length <= 1) {
                            buildWordList12Row = buildWordList18Row;
                        } else if (buildWordList13Row.length <= 1) {
                            buildWordList13Row = buildWordList18Row;
                        } else if (buildWordList14Row.length <= 1) {
                            buildWordList14Row = buildWordList18Row;
                        } else {
                            if (slot15Row.length <= 1) {
                                slot15Row = buildWordList18Row;
                                buildWordList18Row = emptyRow18;
                                break fillRow18;
                            }
                            if (buildWordList16Row.length > 1) {
                                if (buildWordList17Row.length > 1) {
                                    break fillRow18;
                                }
                                buildWordList17Row = buildWordList18Row;
                            } else {
                                buildWordList16Row = buildWordList18Row;
                            }
                        }
                        buildWordList18Row = emptyRow18;
                    }
                } else {
                    buildWordList1Row = buildWordList18Row;
                    buildWordList18Row = emptyRow18;
                }
            } else {
                buildWordList18Row = emptyRow18;
            }
        }
        // Row 19 is stored in slot19Row when it stays in place. Slot 15 is checked through
        // slot15Row during the search.
        if (list5Chosen75) {
            if (buildWordList1Row.length > 1) {
                if (buildWordList2Row.length > 1) {
                    if (buildWordList3Row.length > 1) {
                        if (buildWordList4Row.length > 1) {
                            if (buildWordList5Row.length > 1) {
                                if (buildWordList6Row.length > 1) {
                                    if (buildWordList7Row.length > 1) {
                                        if (buildWordList8Row.length > 1) {
                                            if (buildWordList9Row.length > 1) {
                                                if (buildWordList10Row.length > 1) {
                                                    if (buildWordList11Row.length > 1) {
                                                        if (buildWordList12Row.length > 1) {
                                                            if (buildWordList13Row.length > 1) {
                                                                if (buildWordList14Row.length > 1) {
                                                                    if (slot15Row.length > 1) {
                                                                        if (buildWordList16Row.length > 1) {
                                                                            if (buildWordList17Row.length > 1) {
                                                                                if (buildWordList18Row.length > 1) {
                                                                                    slot19Row = buildWordList19Row;
                                                                                } else {
                                                                                    buildWordList18Row = buildWordList19Row;
                                                                                }
                                                                            } else {
                                                                                buildWordList17Row = buildWordList19Row;
                                                                            }
                                                                        } else {
                                                                            buildWordList16Row = buildWordList19Row;
                                                                        }
                                                                    } else {
                                                                        slot15Row = buildWordList19Row;
                                                                    }
                                                                } else {
                                                                    buildWordList14Row = buildWordList19Row;
                                                                }
                                                            } else {
                                                                buildWordList13Row = buildWordList19Row;
                                                            }
                                                        } else {
                                                            buildWordList12Row = buildWordList19Row;
                                                        }
                                                    } else {
                                                        buildWordList11Row = buildWordList19Row;
                                                    }
                                                } else {
                                                    buildWordList10Row = buildWordList19Row;
                                                }
                                            } else {
                                                buildWordList9Row = buildWordList19Row;
                                            }
                                        } else {
                                            buildWordList8Row = buildWordList19Row;
                                        }
                                    } else {
                                        buildWordList7Row = buildWordList19Row;
                                    }
                                } else {
                                    buildWordList6Row = buildWordList19Row;
                                }
                            } else {
                                buildWordList5Row = buildWordList19Row;
                            }
                        } else {
                            buildWordList4Row = buildWordList19Row;
                        }
                    } else {
                        buildWordList3Row = buildWordList19Row;
                    }
                } else {
                    buildWordList2Row = buildWordList19Row;
                }
            } else {
                buildWordList1Row = buildWordList19Row;
            }
        }
        // Row 20 is the last candidate. It lands in slot20Row only when all nineteen earlier
        // slots, including slot15Row and slot19Row, are full, which happens only when every range
        // is chosen.
        if (list5Chosen100) {
            if (buildWordList1Row.length > 1) {
                if (buildWordList2Row.length > 1) {
                    if (buildWordList3Row.length > 1) {
                        if (buildWordList4Row.length > 1) {
                            if (buildWordList5Row.length > 1) {
                                if (buildWordList6Row.length > 1) {
                                    if (buildWordList7Row.length > 1) {
                                        if (buildWordList8Row.length > 1) {
                                            if (buildWordList9Row.length > 1) {
                                                if (buildWordList10Row.length > 1) {
                                                    if (buildWordList11Row.length > 1) {
                                                        if (buildWordList12Row.length > 1) {
                                                            if (buildWordList13Row.length > 1) {
                                                                if (buildWordList14Row.length > 1) {
                                                                    if (slot15Row.length > 1) {
                                                                        if (buildWordList16Row.length > 1) {
                                                                            if (buildWordList17Row.length > 1) {
                                                                                if (buildWordList18Row.length > 1) {
                                                                                    if (slot19Row.length > 1) {
                                                                                        slot20Row = buildWordList20Row;
                                                                                    } else {
                                                                                        slot19Row = buildWordList20Row;
                                                                                    }
                                                                                } else {
                                                                                    buildWordList18Row = buildWordList20Row;
                                                                                }
                                                                            } else {
                                                                                buildWordList17Row = buildWordList20Row;
                                                                            }
                                                                        } else {
                                                                            buildWordList16Row = buildWordList20Row;
                                                                        }
                                                                    } else {
                                                                        slot15Row = buildWordList20Row;
                                                                    }
                                                                } else {
                                                                    buildWordList14Row = buildWordList20Row;
                                                                }
                                                            } else {
                                                                buildWordList13Row = buildWordList20Row;
                                                            }
                                                        } else {
                                                            buildWordList12Row = buildWordList20Row;
                                                        }
                                                    } else {
                                                        buildWordList11Row = buildWordList20Row;
                                                    }
                                                } else {
                                                    buildWordList10Row = buildWordList20Row;
                                                }
                                            } else {
                                                buildWordList9Row = buildWordList20Row;
                                            }
                                        } else {
                                            buildWordList8Row = buildWordList20Row;
                                        }
                                    } else {
                                        buildWordList7Row = buildWordList20Row;
                                    }
                                } else {
                                    buildWordList6Row = buildWordList20Row;
                                }
                            } else {
                                buildWordList5Row = buildWordList20Row;
                            }
                        } else {
                            buildWordList4Row = buildWordList20Row;
                        }
                    } else {
                        buildWordList3Row = buildWordList20Row;
                    }
                } else {
                    buildWordList2Row = buildWordList20Row;
                }
            } else {
                buildWordList1Row = buildWordList20Row;
            }
        }

        // Each size is 25 for a filled slot and 0 for a free one, because every array carries one
        // extra element: the leading null of a word row or the single empty string of a free slot.
        int size1= buildWordList1Row.length-1;
        int size2= buildWordList2Row.length-1;
        int size3= buildWordList3Row.length-1;
        int size4= buildWordList4Row.length-1;
        int size5= buildWordList5Row.length-1;
        int size6= buildWordList6Row.length-1;
        int size7= buildWordList7Row.length-1;
        int size8= buildWordList8Row.length-1;
        int size9= buildWordList9Row.length-1;
        int size10= buildWordList10Row.length-1;
        int size11= buildWordList11Row.length-1;
        int size12= buildWordList12Row.length-1;
        int size13= buildWordList13Row.length-1;
        int size14= buildWordList14Row.length-1;
        int size15= slot15Row.length-1;
        int size16= buildWordList16Row.length-1;
        int size17= buildWordList17Row.length-1;
        int size18= buildWordList18Row.length-1;
        int size19= slot19Row.length-1;
        int size20= slot20Row.length-1;
        // The left counters start equal to the sizes and drop by one each time a word is taken
        // from their slot. Once a counter reaches 0, that slot is skipped.
        int left1= buildWordList1Row.length-1;
        int left2= buildWordList2Row.length-1;
        int left3= buildWordList3Row.length-1;
        int left4= buildWordList4Row.length-1;
        int left5= buildWordList5Row.length-1;
        int left6= buildWordList6Row.length-1;
        int left7= buildWordList7Row.length-1;
        int left8= buildWordList8Row.length-1;
        int left9= buildWordList9Row.length-1;
        int left10= buildWordList10Row.length-1;
        int left11= buildWordList11Row.length-1;
        int left12= buildWordList12Row.length-1;
        int left13= buildWordList13Row.length-1;
        int left14= buildWordList14Row.length-1;
        int left15= slot15Row.length-1;
        int left16= buildWordList16Row.length-1;
        int left17= buildWordList17Row.length-1;
        int left18= buildWordList18Row.length-1;
        int left19= slot19Row.length-1;
        int left20= slot20Row.length-1;
        // wordTotal is 25 times the number of chosen ranges; with list 1 fully chosen it is 100.
        // With nothing chosen it is 0, the loop below does not run, and the published size is 0.
        int wordTotal= size1+size2+size3+size4+size5+size6+size7+size8+size9+size10
                +size11+size12+size13+size14+size15+size16+size17+size18+size19+size20;

        // A new unseeded Random on each call gives a different shuffle each time the queue is
        // built.
        Random random= new Random();
        // queuePos starts at 1, matching the unused index 0 of wordOrder. In order mode nextNumber
        // starts at slot 1.
        int wordsAdded= 0, nextNumber= 1, queuePos= 1;
        int index;

        // Take words one at a time until every selected word is in the queue.
        while (wordsAdded<wordTotal) {
            // In random mode a slot from 1 to 20 is drawn on each pass, so every slot that still
            // has words is equally likely to supply the next word, however many it has left.
            // Drawing a free slot only costs another pass. In order mode nextNumber stays on one
            // slot until it is empty, so slots are read from front to back.
            if (randomOrder) nextNumber=random.nextInt(20)+1;
            switch (nextNumber) { // Each number corresponds to one slot.
                case 1:
                    // An empty slot moves nextNumber on and retries without adding a word, and a
                    // random draw replaces the value anyway. In order mode nextNumber can pass 20
                    // only after every slot is empty. By then wordsAdded equals wordTotal, so the
                    // while test ends the loop.
                    if (left1==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    // random.nextInt(left1) + 1 picks a position from 1 to left1 and never picks
                    // the unused index 0. In order mode the first remaining word is always taken.
                    if (randomOrder) index=random.nextInt(left1)+1;
                    wordOrder[queuePos]=buildWordList1Row[index];
                    // Taking a word closes the gap: later words shift down one place and the old
                    // last position is blanked. Example: left1 = 3 with null, a, b, c and index 2
                    // takes b and copies c into position 2. index stops at 3, left1 drops to 2,
                    // and position 3 becomes an empty string.
                    for (; index<left1; index++) buildWordList1Row[index]=buildWordList1Row[index + 1];
                    left1--;
                    // After the shift loop, index equals the count before the decrement, so this
                    // blanks the position just vacated.
                    buildWordList1Row[index]="";
                    break;
                case 2:
                    if (left2==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left2)+1;
                    wordOrder[queuePos]=buildWordList2Row[index];
                    for (; index<left2; index++) buildWordList2Row[index]=buildWordList2Row[index + 1];
                    left2--;
                    buildWordList2Row[index]="";
                    break;
                case 3:
                    if (left3==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left3)+1;
                    wordOrder[queuePos]=buildWordList3Row[index];
                    for (; index<left3; index++) buildWordList3Row[index]=buildWordList3Row[index + 1];
                    left3--;
                    buildWordList3Row[index]="";
                    break;
                case 4:
                    if (left4==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left4)+1;
                    wordOrder[queuePos]=buildWordList4Row[index];
                    for (; index<left4; index++) buildWordList4Row[index]=buildWordList4Row[index + 1];
                    left4--;
                    buildWordList4Row[index]="";
                    break;
                case 5:
                    if (left5==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left5)+1;
                    wordOrder[queuePos]=buildWordList5Row[index];
                    for (; index<left5; index++) buildWordList5Row[index]=buildWordList5Row[index + 1];
                    left5--;
                    buildWordList5Row[index]="";
                    break;
                case 6:
                    if (left6==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left6)+1;
                    wordOrder[queuePos]=buildWordList6Row[index];
                    for (; index<left6; index++) buildWordList6Row[index]=buildWordList6Row[index + 1];
                    left6--;
                    buildWordList6Row[index]="";
                    break;
                case 7:
                    if (left7==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left7)+1;
                    wordOrder[queuePos]=buildWordList7Row[index];
                    for (; index<left7; index++) buildWordList7Row[index]=buildWordList7Row[index + 1];
                    left7--;
                    buildWordList7Row[index]="";
                    break;
                case 8:
                    if (left8==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left8)+1;
                    wordOrder[queuePos]=buildWordList8Row[index];
                    for (; index<left8; index++) buildWordList8Row[index]=buildWordList8Row[index + 1];
                    left8--;
                    buildWordList8Row[index]="";
                    break;
                case 9:
                    if (left9==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left9)+1;
                    wordOrder[queuePos]=buildWordList9Row[index];
                    for (; index<left9; index++) buildWordList9Row[index]=buildWordList9Row[index + 1];
                    left9--;
                    buildWordList9Row[index]="";
                    break;
                case 10:
                    if (left10==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left10)+1;
                    wordOrder[queuePos]=buildWordList10Row[index];
                    for (; index<left10; index++) buildWordList10Row[index]=buildWordList10Row[index + 1];
                    left10--;
                    buildWordList10Row[index]="";
                    break;
                case 11:
                    if (left11==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left11)+1;
                    wordOrder[queuePos]=buildWordList11Row[index];
                    for (; index<left11; index++) buildWordList11Row[index]=buildWordList11Row[index + 1];
                    left11--;
                    buildWordList11Row[index]="";
                    break;
                case 12:
                    if (left12==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left12)+1;
                    wordOrder[queuePos]=buildWordList12Row[index];
                    for (; index<left12; index++) buildWordList12Row[index]=buildWordList12Row[index + 1];
                    left12--;
                    buildWordList12Row[index]="";
                    break;
                case 13:
                    if (left13==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left13)+1;
                    wordOrder[queuePos]=buildWordList13Row[index];
                    for (; index<left13; index++) buildWordList13Row[index]=buildWordList13Row[index + 1];
                    left13--;
                    buildWordList13Row[index]="";
                    break;
                case 14:
                    if (left14==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left14)+1;
                    wordOrder[queuePos]=buildWordList14Row[index];
                    for (; index<left14; index++) buildWordList14Row[index]=buildWordList14Row[index + 1];
                    left14--;
                    buildWordList14Row[index]="";
                    break;
                // Slot 15 reads slot15Row, the array that the moving steps above filled for that
                // slot.
                case 15:
                    if (left15==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left15)+1;
                    wordOrder[queuePos]=slot15Row[index];
                    for (; index<left15; index++) slot15Row[index]=slot15Row[index + 1];
                    left15--;
                    slot15Row[index]="";
                    break;
                case 16:
                    if (left16==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left16)+1;
                    wordOrder[queuePos]=buildWordList16Row[index];
                    for (; index<left16; index++) buildWordList16Row[index]=buildWordList16Row[index + 1];
                    left16--;
                    buildWordList16Row[index]="";
                    break;
                case 17:
                    if (left17==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left17)+1;
                    wordOrder[queuePos]=buildWordList17Row[index];
                    for (; index<left17; index++) buildWordList17Row[index]=buildWordList17Row[index + 1];
                    left17--;
                    buildWordList17Row[index]="";
                    break;
                case 18:
                    if (left18==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left18)+1;
                    wordOrder[queuePos]=buildWordList18Row[index];
                    for (; index<left18; index++) buildWordList18Row[index]=buildWordList18Row[index + 1];
                    left18--;
                    buildWordList18Row[index]="";
                    break;
                // Slot 19 reads slot19Row, filled only when row 19 or row 20 ended up in that
                // slot.
                case 19:
                    if (left19==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left19)+1;
                    wordOrder[queuePos]=slot19Row[index];
                    for (; index<left19; index++) slot19Row[index]=slot19Row[index + 1];
                    left19--;
                    slot19Row[index]="";
                    break;
                // Slot 20 reads slot20Row, which holds words only when all twenty ranges are
                // chosen.
                case 20:
                    if (left20==0) {
                        nextNumber++;
                        continue;
                    }
                    index=1;
                    if (randomOrder) index=random.nextInt(left20)+1;
                    wordOrder[queuePos]=slot20Row[index];
                    for (; index<left20; index++) slot20Row[index]=slot20Row[index + 1];
                    left20--;
                    slot20Row[index]="";
                    break;
                // Reached only when nextNumber is outside 1 to 20, which in order mode happens
                // just as the loop ends. continue then goes straight to the while test.
                default:
                    continue;
            }
            // Only a successful take reaches these lines, so queuePos and wordsAdded always move
            // together, and queuePos ends at wordTotal + 1.
            queuePos++;
            wordsAdded++;
        }

        // GlobalVars gets this activity's array itself, not a copy, so the next build overwrites
        // what is read through GlobalVars.wordOrder.
        GlobalVars.wordOrder=wordOrder;
        // The size gives how many positions, counted from 1, are valid in the queue.
        GlobalVars.wordOrderSize=wordTotal;
    }

    /**
     * Opens the full-screen settings dialog, building it again on each call. The current options
     * are shown before the listeners are attached, so filling in the checkboxes fires no sounds or
     * animations. Each checkbox writes both the field and the matching GlobalVars value.
     * buildWordQueue in onPause reads the field for random order, and onPause saves the GlobalVars
     * copies of the loop and animation options.
     */
    void showSettings() {
        final Dialog settings= new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        settings.setContentView(R.layout.settings);

        final View done= settings.findViewById(R.id.buttonDone);
        final Button purchase= settings.findViewById(R.id.buttonPurchase);
        final TextView clearFav= settings.findViewById(R.id.buttonClearFav), about= settings.findViewById(R.id.buttonAbout);
        final Button rate= settings.findViewById(R.id.buttonRate);
        final CheckBox random= settings.findViewById(R.id.checkRandom), loop= settings.findViewById(R.id.checkLoop), anim= settings.findViewById(R.id.checkAnim);

        // The system click sound is turned off on these buttons so that only the samples their own
        // listeners play are heard.
        done.setSoundEffectsEnabled(false);
        purchase.setSoundEffectsEnabled(false);
        about.setSoundEffectsEnabled(false);
        rate.setSoundEffectsEnabled(false);

        // Hide the purchase option in the paid version; shrink its text for Spanish.
        if (paidVersion) purchase.setVisibility(View.GONE);

        // Only the language code is compared, so every Spanish locale gets the narrower purchase
        // text, and only while that button is visible.
        Locale currentLocale= Locale.getDefault();
        String currentLanguage= currentLocale.getLanguage();
        if (currentLanguage.equals("es") && !paidVersion) purchase.setTextScaleX(0.8f);

        // Show the number of marked words.
        if (GlobalVars.favCount>0) {
            // With favCount 3 the label reads menu_fav, two spaces, an opening bracket, 3, a
            // space, menu_word with an added s, and a closing bracket. With exactly 1 no s is
            // added. With 0 the text from the layout stays.
            int size= GlobalVars.favCount;
            String words= getString(R.string.menu_word);
            if (size>1) words+= "s";
            clearFav.setText(getString(R.string.menu_fav) +"  (" +size +" " +words +")");
        }

        // Only true values are applied. A false option leaves its checkbox as the layout defines
        // it.
        if (randomOrder) random.setChecked(true);
        if (loopEnabled) loop.setChecked(true);
        if (animOn) anim.setChecked(true);

        // Loaded once per dialog and reused by all three checkbox listeners.
        final Animation checkBounce= AnimationUtils.loadAnimation(this, R.anim.touch_check);
        // The vibrator service can be null, which the clear handler checks before vibrating.
        final Vibrator vibrator= (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        final ImageView settingIcon= settings.findViewById(R.id.settingIcon);
        settingIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_icons));

        // Options on this menu.

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the dialog returns to the main screen, and the title animation is
                // replayed there just as onResume plays it.
                if (soundsOn) soundPool.play(soundIds[2], 1, 1, 0, 0, 1);
                settings.dismiss();

                ImageView title= findViewById(R.id.title);
                title.startAnimation(AnimationUtils.loadAnimation(Main.this, R.anim.anim_title));
            }
        });

        // Sets the shuffle option for the next queue build. buildWordQueue reads the field
        // randomOrder, and GlobalVars.randomOrder is kept in step with it.
        random.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                random.startAnimation(checkBounce);
                // isChecked is the new state: unchecking plays sample 0 and checking plays sample
                // 1, matching the loop and animation listeners.
                if (!isChecked) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    randomOrder = false;
                    GlobalVars.randomOrder=false;
                }
                if (isChecked) {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    randomOrder = true;
                    GlobalVars.randomOrder=true;
                }
            }
        });

        // onPause copies GlobalVars.loopEnabled back into the field before saving, so the
        // GlobalVars value set here is the one stored.
        loop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                loop.startAnimation(checkBounce);
                if (!isChecked) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    loopEnabled = false;
                    GlobalVars.loopEnabled= false;
                }
                if (isChecked) {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    loopEnabled = true;
                    GlobalVars.loopEnabled= true;
                }
            }
        });

        // As with loop, onPause reloads animOn from GlobalVars.animOn before saving it under
        // "anim".
        anim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                anim.startAnimation(checkBounce);
                if (!isChecked) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    animOn = false;
                    GlobalVars.animOn = false;
                }
                if (isChecked) {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    animOn = true;
                    GlobalVars.animOn = true;
                }
            }
        });

        // Asks for confirmation before clearing. The NO button has no listener, so it only closes
        // the prompt.
        clearFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundsOn) soundPool.play(soundIds[2], 1, 1, 0, 0, 1);
                if (hapticKeys && vibrator!=null) vibrator.vibrate(vibratePattern, -1);

                // Ask before clearing the marked words.
                AlertDialog.Builder check= new AlertDialog.Builder(Main.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                check.setMessage(R.string.menu_clearPrompt);
                check.setNegativeButton(R.string.NO, null);
                check.setPositiveButton(R.string.YES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The error sample plays only when there was something to clear.
                        if (soundsOn && GlobalVars.favCount !=0) soundPool.play(soundIds[3], 1, 1, 0, 0, 1);
                        // Clearing favChecked removes the marks for good. buildWordQueue recounts
                        // from these flags, and onPause saves favSize 0 after clearing all keys,
                        // so no favIndex entries are written back.
                        for (int i=1; i<GlobalVars.wordCount; i++) GlobalVars.favChecked[i]= false;
                        GlobalVars.favCount =0;
                        reviewMode=false;

                        // The label loses its count, and the review toggle on the main screen is
                        // dimmed and unchecked to match the now empty list.
                        clearFav.setText(getString(R.string.menu_fav));
                        ToggleButton review= findViewById(R.id.toggleReview);
                        review.setAlpha(0.5f);
                        review.setChecked(false);
                        reviewMode=false;
                    }
                });
                check.create().show();
            }
        });

        // Opens the paid listing with the market link first. If no app can handle it,
        // ActivityNotFoundException is caught and the web link is opened instead.
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundsOn) soundPool.play(soundIds[2], 1, 1, 0, 0, 1);
                String paidVersionMarketLink= getString(R.string.appMarketPaidLink),
                        paidVersionWebLink= getString(R.string.appWebPaidLink);

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paidVersionMarketLink)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paidVersionWebLink)));
                }
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundsOn) soundPool.play(soundIds[2], 1, 1, 0, 0, 1);
                String marketLink, webLink;
                // amazonBuild takes precedence over paidVersion. Otherwise the paid or the free
                // listing is chosen, followed by the same market-then-web fallback as the purchase
                // button.
                if (amazonBuild) {
                    marketLink= getString(R.string.AmazonMarketPaidLink);
                    webLink= getString(R.string.AmazonWebPaidLink);
                }
                else if (paidVersion) {
                    marketLink= getString(R.string.appMarketPaidLink);
                    webLink= getString(R.string.appWebPaidLink);
                }
                else {
                    marketLink= getString(R.string.appMarketLink);
                    webLink= getString(R.string.appWebLink);
                }

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
                }
            }
        });

        // Show the about dialog.
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Informational dialog with the app name, icon and about text. Its single button
                // only closes it.
                if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                AlertDialog.Builder check= new AlertDialog.Builder(Main.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                check.setTitle(R.string.app_name);
                check.setIcon(R.drawable.icon);
                check.setMessage(getString(R.string.about_text));
                check.setNeutralButton("OK", null);
                check.create().show();
            }
        });

        // Shown only after every listener is in place.
        settings.show();
    }

    /**
     * Sets the device's media stream volume from volumeLevel and derives soundsOn from it. For
     * example, level 2 with a stream maximum of 15 gives 2 * 0.2 * 15 = 6, and level 5 would give
     * the full 15. The int cast drops any fraction. Flag 0 changes the volume without showing the
     * system volume panel.
     */
    void applyVolume() {
        // Scale the media stream volume by the saved level (steps of 0.2).
        AudioManager audio= (AudioManager) getSystemService(AUDIO_SERVICE);
        int newVolume= (int) (volumeLevel*0.2f *audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        // Level 0 turns the app's sounds off and any other level turns them on, whatever the saved
        // sounds option was.
        if (volumeLevel==0) soundsOn=false;
        else soundsOn=true;
    }

    /**
     * Reads every option from the private "savefile" preferences into the fields, then copies them
     * into GlobalVars. When a key is absent the default applies: list 1's four ranges on, all
     * other ranges off, review, random order and loop off, sounds and animation on, volume 2.
     * Favourites are read last, and only when GlobalVars.favsLoaded is false.
     */
    void loadPreferences() {
        SharedPreferences settings= getSharedPreferences("savefile", MODE_PRIVATE);

        // Set values to read in from save file, or hard coded default, if not available.
            list1Chosen25 = settings.getBoolean("list1_25", true); list1Chosen50 = settings.getBoolean("list1_50", true); list1Chosen75 = settings.getBoolean("list1_75", true); list1Chosen100 = settings.getBoolean("list1_100", true);
            list2Chosen25 = settings.getBoolean("list2_25", false); list2Chosen50 = settings.getBoolean("list2_50", false); list2Chosen75 = settings.getBoolean("list2_75", false); list2Chosen100 = settings.getBoolean("list2_100", false);
            list3Chosen25 = settings.getBoolean("list3_25", false); list3Chosen50 = settings.getBoolean("list3_50", false); list3Chosen75 = settings.getBoolean("list3_75", false); list3Chosen100 = settings.getBoolean("list3_100", false);
            list4Chosen25 = settings.getBoolean("list4_25", false); list4Chosen50 = settings.getBoolean("list4_50", false); list4Chosen75 = settings.getBoolean("list4_75", false); list4Chosen100 = settings.getBoolean("list4_100", false);
            list5Chosen25 = settings.getBoolean("list5_25", false); list5Chosen50 = settings.getBoolean("list5_50", false); list5Chosen75 = settings.getBoolean("list5_75", false); list5Chosen100 = settings.getBoolean("list5_100", false);

            // The saved review flag is restored even when no words turn out to be marked. In that
            // case onResume forces it off again.
            reviewMode = settings.getBoolean("review", false);
            // savedLists holds the 20 range choices recorded when review was switched on, indexed
            // 1 to 20 in toggle order: list 1's 25 range is 1 and list 5's 100 range is 20.
            // Reloading it lets leaving review after a restart bring those ranges back.
            for (int i=1; i<=20; i++) GlobalVars.savedLists[i]= settings.getBoolean("saved" +i, false);
            randomOrder = settings.getBoolean("random", false);
            loopEnabled = settings.getBoolean("loop", false);
            soundsOn = settings.getBoolean("sounds", true);
            animOn = settings.getBoolean("anim", true);
            volumeLevel= settings.getInt("volume", 2);

            // Reads the system haptic setting and treats an absent value as off. It is used only
            // as the default for the app's own "keys" option.
            systemHaptics= Settings.System.getInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED,  0)==1;
            hapticKeys= settings.getBoolean("keys", systemHaptics);

        // Set global variables using the preferences loaded above.
        GlobalVars.randomOrder= randomOrder;
        GlobalVars.loopEnabled= loopEnabled;
        GlobalVars.soundsOn= soundsOn;
        GlobalVars.animOn= animOn;
        GlobalVars.hapticKeys= hapticKeys;
        GlobalVars.reviewMode= reviewMode;
            // onResume passes GlobalVars.volumeLevel to applyVolume, so it must be set here in
            // onCreate, before the first onResume.
            GlobalVars.volumeLevel= volumeLevel;

            GlobalVars.list1Chosen25= list1Chosen25; GlobalVars.list1Chosen50= list1Chosen50; GlobalVars.list1Chosen75= list1Chosen75; GlobalVars.list1Chosen100= list1Chosen100;
            GlobalVars.list2Chosen25= list2Chosen25; GlobalVars.list2Chosen50= list2Chosen50; GlobalVars.list2Chosen75= list2Chosen75; GlobalVars.list2Chosen100= list2Chosen100;
            GlobalVars.list3Chosen25= list3Chosen25; GlobalVars.list3Chosen50= list3Chosen50; GlobalVars.list3Chosen75= list3Chosen75; GlobalVars.list3Chosen100= list3Chosen100;
            GlobalVars.list4Chosen25= list4Chosen25; GlobalVars.list4Chosen50= list4Chosen50; GlobalVars.list4Chosen75= list4Chosen75; GlobalVars.list4Chosen100= list4Chosen100;
            GlobalVars.list5Chosen25= list5Chosen25; GlobalVars.list5Chosen50= list5Chosen50; GlobalVars.list5Chosen75= list5Chosen75; GlobalVars.list5Chosen100= list5Chosen100;

            // Skip reloading the favourites while they are still in memory.
            if (GlobalVars.favsLoaded) {
                // The flag is used once: onDestroy sets it and this line resets it, so only the
                // first load after a destroy skips reading the saved favourites.
                GlobalVars.favsLoaded=false;
                return;
            }

            // favSize defaults to 0, so a first run loads no favourites and the loops below do
            // nothing.
            GlobalVars.favCount = settings.getInt("favSize", 0);
            for (int i=1; i<=GlobalVars.favCount; i++) {
                // An absent favIndex key reads as 0, which would only mark the unused index 0. The
                // scans that start at 1 ignore it.
                GlobalVars.favIndex[i] = settings.getInt("favIndex" +i, 0);
            }
            // Only set isChecked values for favourite words, after all indexes.
            for (int i=1; i<=GlobalVars.favCount; i++) {
                GlobalVars.favChecked[GlobalVars.favIndex[i]]=true;
            }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the main screen in a fixed order: window flags, layout, screen-size changes,
        // labels, sounds, saved options, toggle states, then one listener per control. Applying
        // the labels unchecks every toggle, so the saved selections are applied only after that
        // step and after loadPreferences.
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws. The fullscreen
        // flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);

        // Both steps look up views in the inflated layout, so they must follow setContentView.
        applyScreenSize();
        setupToggleLabels();
        // Can be null when the device has no vibrator service. The range toggle handlers check for
        // null before vibrating.
        final Vibrator hapticVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // One stream on the music stream, so the volume set by applyVolume controls these samples.
        // load returns an ID at once and decodes in the background, so a sample played before it
        // finishes loading may stay silent.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundIds[1]= soundPool.load(this, R.raw.snd_toggle_on, 1);
            soundIds[0]= soundPool.load(this, R.raw.snd_toggle_off, 1);
            soundIds[2]= soundPool.load(this, R.raw.snd_button, 1);
            soundIds[3]= soundPool.load(this, R.raw.snd_error, 1);

        final ToggleButton toggle1_25= findViewById(R.id.toggle1_25), toggle1_50= findViewById(R.id.toggle1_50), toggle1_75= findViewById(R.id.toggle1_75), toggle1_100= findViewById(R.id.toggle1_100),
            toggle2_25= findViewById(R.id.toggle2_25), toggle2_50= findViewById(R.id.toggle2_50), toggle2_75= findViewById(R.id.toggle2_75), toggle2_100= findViewById(R.id.toggle2_100),
            toggle3_25= findViewById(R.id.toggle3_25), toggle3_50= findViewById(R.id.toggle3_50), toggle3_75= findViewById(R.id.toggle3_75), toggle3_100= findViewById(R.id.toggle3_100),
            toggle4_25= findViewById(R.id.toggle4_25), toggle4_50= findViewById(R.id.toggle4_50), toggle4_75= findViewById(R.id.toggle4_75), toggle4_100= findViewById(R.id.toggle4_100),
            toggle5_25= findViewById(R.id.toggle5_25), toggle5_50= findViewById(R.id.toggle5_50), toggle5_75= findViewById(R.id.toggle5_75), toggle5_100= findViewById(R.id.toggle5_100);
        final ToggleButton review= findViewById(R.id.toggleReview);

        final Button start= findViewById(R.id.buttonStart), settings= findViewById(R.id.buttonSettings);

        // System click sounds are turned off on every control, so only the SoundPool samples are
        // heard.
        toggle1_25.setSoundEffectsEnabled(false); toggle1_50.setSoundEffectsEnabled(false); toggle1_75.setSoundEffectsEnabled(false); toggle1_100.setSoundEffectsEnabled(false);
        toggle2_25.setSoundEffectsEnabled(false); toggle2_50.setSoundEffectsEnabled(false); toggle2_75.setSoundEffectsEnabled(false); toggle2_100.setSoundEffectsEnabled(false);
        toggle3_25.setSoundEffectsEnabled(false); toggle3_50.setSoundEffectsEnabled(false); toggle3_75.setSoundEffectsEnabled(false); toggle3_100.setSoundEffectsEnabled(false);
        toggle4_25.setSoundEffectsEnabled(false); toggle4_50.setSoundEffectsEnabled(false); toggle4_75.setSoundEffectsEnabled(false); toggle4_100.setSoundEffectsEnabled(false);
        toggle5_25.setSoundEffectsEnabled(false); toggle5_50.setSoundEffectsEnabled(false); toggle5_75.setSoundEffectsEnabled(false); toggle5_100.setSoundEffectsEnabled(false);
        review.setSoundEffectsEnabled(false);
        start.setSoundEffectsEnabled(false);  settings.setSoundEffectsEnabled(false);

        // Must run before the toggle states below, which read the fields it fills.
        loadPreferences();

        // GlobalVars.reviewMode was just set from the saved review flag by loadPreferences.
        if (GlobalVars.reviewMode) review.setShadowLayer(1, 1, 1, ContextCompat.getColor(this, R.color.togglecolor));
        else review.setShadowLayer(0,0,0,0);

        // A saved range is checked. An unchosen range gets a zero-radius shadow layer, which draws
        // no shadow. The same pattern repeats for all 20 toggles.
        if (list1Chosen25) toggle1_25.setChecked(true);
        else toggle1_25.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list1Chosen50) toggle1_50.setChecked(true);
        else toggle1_50.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list1Chosen75) toggle1_75.setChecked(true);
        else toggle1_75.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list1Chosen100) toggle1_100.setChecked(true);
        else toggle1_100.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list2Chosen25) toggle2_25.setChecked(true);
        else toggle2_25.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list2Chosen50) toggle2_50.setChecked(true);
        else toggle2_50.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list2Chosen75) toggle2_75.setChecked(true);
        else toggle2_75.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list2Chosen100) toggle2_100.setChecked(true);
        else toggle2_100.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list3Chosen25) toggle3_25.setChecked(true);
        else toggle3_25.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list3Chosen50) toggle3_50.setChecked(true);
        else toggle3_50.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list3Chosen75) toggle3_75.setChecked(true);
        else toggle3_75.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list3Chosen100) toggle3_100.setChecked(true);
        else toggle3_100.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list4Chosen25) toggle4_25.setChecked(true);
        else toggle4_25.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list4Chosen50) toggle4_50.setChecked(true);
        else toggle4_50.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list4Chosen75) toggle4_75.setChecked(true);
        else toggle4_75.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list4Chosen100) toggle4_100.setChecked(true);
        else toggle4_100.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list5Chosen25) toggle5_25.setChecked(true);
        else toggle5_25.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list5Chosen50) toggle5_50.setChecked(true);
        else toggle5_50.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list5Chosen75) toggle5_75.setChecked(true);
        else toggle5_75.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        if (list5Chosen100) toggle5_100.setChecked(true);
        else toggle5_100.setShadowLayer(0,0,0, ContextCompat.getColor(this, R.color.togglecolor));

        // List 1's ranges are rows 1 to 4 in buildWordQueue, the entries numbered 001 to 100. By
        // the time onClick runs the toggle has already changed state, so isChecked() gives the new
        // state. Switching a range on sets its field, draws its shadow and calls
        // refreshReviewToggle, which leaves review mode. Switching it off only clears the field
        // and the shadow. The other range toggles follow this pattern.
        toggle1_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle1_25.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list1Chosen25 = true; toggle1_25.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list1Chosen25 = false; toggle1_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle1_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle1_50.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list1Chosen50 = true; toggle1_50.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list1Chosen50 = false; toggle1_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle1_75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle1_75.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list1Chosen75 = true; toggle1_75.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list1Chosen75 = false; toggle1_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle1_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle1_100.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list1Chosen100 = true; toggle1_100.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list1Chosen100 = false; toggle1_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        // A long press on a list's first toggle switches the whole list. If that toggle is on, all
        // four ranges go off; otherwise all four go on and review mode is left. Returning true
        // marks the long press as handled, so no click follows it.
        toggle1_25.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                // A handled long press does not toggle the button, so isChecked() here is the
                // state from before the press.
                if (toggle1_25.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list1Chosen25 = false; list1Chosen50 = false; list1Chosen75 = false; list1Chosen100 = false;
                    toggle1_25.setChecked(false); toggle1_50.setChecked(false); toggle1_75.setChecked(false); toggle1_100.setChecked(false);
                    toggle1_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle1_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle1_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle1_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    // Turning all four on calls refreshReviewToggle once. Turning them all off
                    // leaves review state untouched.
                    toggle1_25.setChecked(true); toggle1_50.setChecked(true); toggle1_75.setChecked(true); toggle1_100.setChecked(true);
                    list1Chosen25 = true; list1Chosen50 = true; list1Chosen75 = true; list1Chosen100 = true;
                    toggle1_25.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle1_50.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle1_75.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle1_100.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                }
                return true;
            }
        });

        // List 2's ranges are rows 5 to 8 in buildWordQueue, the entries numbered 101 to 200. The
        // handlers match list 1's.
        toggle2_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle2_25.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list2Chosen25 = true; toggle2_25.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list2Chosen25 = false; toggle2_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle2_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle2_50.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list2Chosen50 = true; toggle2_50.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list2Chosen50 = false; toggle2_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle2_75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle2_75.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list2Chosen75 = true; toggle2_75.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list2Chosen75 = false; toggle2_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle2_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle2_100.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list2Chosen100 = true; toggle2_100.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list2Chosen100 = false; toggle2_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        // The same whole-list switch as list 1's long press, applied to list 2's four toggles.
        toggle2_25.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle2_25.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list2Chosen25 = false; list2Chosen50 = false; list2Chosen75 = false; list2Chosen100 = false;
                    toggle2_25.setChecked(false); toggle2_50.setChecked(false); toggle2_75.setChecked(false); toggle2_100.setChecked(false);
                    toggle2_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle2_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle2_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle2_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    toggle2_25.setChecked(true); toggle2_50.setChecked(true); toggle2_75.setChecked(true); toggle2_100.setChecked(true);
                    list2Chosen25 = true; list2Chosen50 = true; list2Chosen75 = true; list2Chosen100 = true;
                    toggle2_25.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle2_50.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle2_75.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle2_100.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                }
                return true;
            }
        });

        // List 3's ranges are rows 9 to 12, the entries numbered 201 to 300.
        toggle3_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle3_25.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list3Chosen25 = true; toggle3_25.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list3Chosen25 = false; toggle3_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle3_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle3_50.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list3Chosen50 = true; toggle3_50.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list3Chosen50 = false; toggle3_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle3_75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle3_75.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list3Chosen75 = true; toggle3_75.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list3Chosen75 = false; toggle3_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle3_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle3_100.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list3Chosen100 = true; toggle3_100.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list3Chosen100 = false; toggle3_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        // Whole-list switch for list 3.
        toggle3_25.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle3_25.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list3Chosen25 = false; list3Chosen50 = false; list3Chosen75 = false; list3Chosen100 = false;
                    toggle3_25.setChecked(false); toggle3_50.setChecked(false); toggle3_75.setChecked(false); toggle3_100.setChecked(false);
                    toggle3_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle3_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle3_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle3_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    toggle3_25.setChecked(true); toggle3_50.setChecked(true); toggle3_75.setChecked(true); toggle3_100.setChecked(true);
                    list3Chosen25 = true; list3Chosen50 = true; list3Chosen75 = true; list3Chosen100 = true;
                    toggle3_25.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle3_50.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle3_75.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle3_100.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                }
                return true;
            }
        });

        // List 4's ranges are rows 13 to 16, the entries numbered 301 to 400. Row 15, the 75
        // range, is the one that buildWordQueue keeps in slot15Row when it stays in place.
        toggle4_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle4_25.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list4Chosen25 = true; toggle4_25.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list4Chosen25 = false; toggle4_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle4_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle4_50.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list4Chosen50 = true; toggle4_50.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list4Chosen50 = false; toggle4_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle4_75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle4_75.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list4Chosen75 = true; toggle4_75.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list4Chosen75 = false; toggle4_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle4_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle4_100.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list4Chosen100 = true; toggle4_100.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list4Chosen100 = false; toggle4_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        // Whole-list switch for list 4.
        toggle4_25.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle4_25.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list4Chosen25 = false; list4Chosen50 = false; list4Chosen75 = false; list4Chosen100 = false;
                    toggle4_25.setChecked(false); toggle4_50.setChecked(false); toggle4_75.setChecked(false); toggle4_100.setChecked(false);
                    toggle4_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle4_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle4_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle4_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    toggle4_25.setChecked(true); toggle4_50.setChecked(true); toggle4_75.setChecked(true); toggle4_100.setChecked(true);
                    list4Chosen25 = true; list4Chosen50 = true; list4Chosen75 = true; list4Chosen100 = true;
                    toggle4_25.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle4_50.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle4_75.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle4_100.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                }
                return true;
            }
        });

        // List 5's ranges are rows 17 to 20, the entries numbered 401 to 500. Rows 19 and 20 use
        // slot19Row and slot20Row when they stay in place.
        toggle5_25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle5_25.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list5Chosen25 = true; toggle5_25.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list5Chosen25 = false; toggle5_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle5_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle5_50.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list5Chosen50 = true; toggle5_50.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list5Chosen50 = false; toggle5_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle5_75.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle5_75.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list5Chosen75 = true; toggle5_75.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list5Chosen75 = false; toggle5_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        toggle5_100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle5_100.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list5Chosen100 = true; toggle5_100.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    list5Chosen100 = false; toggle5_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
            }
        });
        // Whole-list switch for list 5.
        toggle5_25.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (hapticKeys && hapticVibrator!=null) hapticVibrator.vibrate(vibratePattern, -1);
                if (toggle5_25.isChecked()) {
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);
                    list5Chosen25 = false; list5Chosen50 = false; list5Chosen75 = false; list5Chosen100 = false;
                    toggle5_25.setChecked(false); toggle5_50.setChecked(false); toggle5_75.setChecked(false); toggle5_100.setChecked(false);
                    toggle5_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle5_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle5_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle5_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                } else {
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    toggle5_25.setChecked(true); toggle5_50.setChecked(true); toggle5_75.setChecked(true); toggle5_100.setChecked(true);
                    list5Chosen25 = true; list5Chosen50 = true; list5Chosen75 = true; list5Chosen100 = true;
                    toggle5_25.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle5_50.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle5_75.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle5_100.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    refreshReviewToggle();
                }
                return true;
            }
        });

        // Switches review mode for the marked words. With none marked it refuses: a toast appears,
        // the toggle is forced back off and the error sample plays. Turning review on records the
        // 20 range choices and clears every range; turning it off selects the recorded ranges
        // again. Only the field reviewMode changes here; GlobalVars.reviewMode is updated by Start
        // and onPause.
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalVars.favCount ==0) {
                    Toast.makeText(Main.this, R.string.main_noReview, Toast.LENGTH_SHORT).show();
                    review.setChecked(false);

                    if (soundsOn) soundPool.play(soundIds[3], 1, 1, 0, 0, 1);
                    return;
                }

                if (review.isChecked()) {
                    if (hapticKeys) hapticVibrator.vibrate(vibratePattern, -1);
                    if (soundsOn) soundPool.play(soundIds[0], 1, 1, 0, 0, 1);

                    reviewMode=true;
                    review.setShadowLayer(1, 1, 1, ContextCompat.getColor(Main.this, R.color.togglecolor));

                    // savedLists is cleared first so that ranges from an earlier review session do
                    // not come back. The index is (list - 1) * 4 + range position, so list 2's 75
                    // range is 7.
                    for (int i=1; i<=20; i++) GlobalVars.savedLists[i]=false;

                    // Remember which lists had been selected before entering Review mode...
                    if (list1Chosen25) GlobalVars.savedLists[1] = true;
                    if (list1Chosen50) GlobalVars.savedLists[2] = true;
                    if (list1Chosen75) GlobalVars.savedLists[3] = true;
                    if (list1Chosen100) GlobalVars.savedLists[4] = true;
                    if (list2Chosen25) GlobalVars.savedLists[5] = true;
                    if (list2Chosen50) GlobalVars.savedLists[6] = true;
                    if (list2Chosen75) GlobalVars.savedLists[7] = true;
                    if (list2Chosen100) GlobalVars.savedLists[8] = true;
                    if (list3Chosen25) GlobalVars.savedLists[9] = true;
                    if (list3Chosen50) GlobalVars.savedLists[10] = true;
                    if (list3Chosen75) GlobalVars.savedLists[11] = true;
                    if (list3Chosen100) GlobalVars.savedLists[12] = true;
                    if (list4Chosen25) GlobalVars.savedLists[13] = true;
                    if (list4Chosen50) GlobalVars.savedLists[14] = true;
                    if (list4Chosen75) GlobalVars.savedLists[15] = true;
                    if (list4Chosen100) GlobalVars.savedLists[16] = true;
                    if (list5Chosen25) GlobalVars.savedLists[17] = true;
                    if (list5Chosen50) GlobalVars.savedLists[18] = true;
                    if (list5Chosen75) GlobalVars.savedLists[19] = true;
                    if (list5Chosen100) GlobalVars.savedLists[20] = true;

                    // ...and then turn them off.
                    toggle1_25.setChecked(false); list1Chosen25 = false;
                    // The fields must be cleared as well as the toggles, because setChecked does
                    // not run the click listeners and buildWordQueue reads only the fields.
                    toggle1_50.setChecked(false); list1Chosen50 = false;
                    toggle1_75.setChecked(false); list1Chosen75 = false;
                    toggle1_100.setChecked(false); list1Chosen100 = false;

                    toggle2_25.setChecked(false); list2Chosen25 = false;
                    toggle2_50.setChecked(false); list2Chosen50 = false;
                    toggle2_75.setChecked(false); list2Chosen75 = false;
                    toggle2_100.setChecked(false); list2Chosen100 = false;

                    toggle3_25.setChecked(false); list3Chosen25 = false;
                    toggle3_50.setChecked(false); list3Chosen50 = false;
                    toggle3_75.setChecked(false); list3Chosen75 = false;
                    toggle3_100.setChecked(false); list3Chosen100 = false;

                    toggle4_25.setChecked(false); list4Chosen25 = false;
                    toggle4_50.setChecked(false); list4Chosen50 = false;
                    toggle4_75.setChecked(false); list4Chosen75 = false;
                    toggle4_100.setChecked(false); list4Chosen100 = false;

                    toggle5_25.setChecked(false); list5Chosen25 = false;
                    toggle5_50.setChecked(false); list5Chosen50 = false;
                    toggle5_75.setChecked(false); list5Chosen75 = false;
                    toggle5_100.setChecked(false); list5Chosen100 = false;

                    // Shadows are handled apart from the checked state, since setChecked does not
                    // change them.
                    toggle1_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle1_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle1_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle1_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));

                    toggle2_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle2_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle2_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle2_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));

                    toggle3_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle3_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle3_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle3_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));

                    toggle4_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle4_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle4_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle4_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));

                    toggle5_25.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle5_50.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle5_75.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                    toggle5_100.setShadowLayer(0,0,0, ContextCompat.getColor(Main.this, R.color.togglecolor));
                }
                else {
                    // Leaving review switches back on only the ranges recorded as on; ranges
                    // already on stay on.
                    reviewMode=false;
                    review.setShadowLayer(0,0,0,0);
                    if (soundsOn) soundPool.play(soundIds[1], 1, 1, 0, 0, 1);

                    // savedLists is also filled by loadPreferences from the "saved" keys, so the
                    // ranges come back after a restart too.
                    if (GlobalVars.savedLists[1]) {
                        list1Chosen25=true;
                        toggle1_25.setChecked(true);
                    }
                    if (GlobalVars.savedLists[2]) {
                        list1Chosen50=true;
                        toggle1_50.setChecked(true);
                    }
                    if (GlobalVars.savedLists[3]) {
                        list1Chosen75=true;
                        toggle1_75.setChecked(true);
                    }
                    if (GlobalVars.savedLists[4]) {
                        list1Chosen100=true;
                        toggle1_100.setChecked(true);
                    }
                    if (GlobalVars.savedLists[5]) {
                        list2Chosen25=true;
                        toggle2_25.setChecked(true);
                    }
                    if (GlobalVars.savedLists[6]) {
                        list2Chosen50=true;
                        toggle2_50.setChecked(true);
                    }
                    if (GlobalVars.savedLists[7]) {
                        list2Chosen75=true;
                        toggle2_75.setChecked(true);
                    }
                    if (GlobalVars.savedLists[8]) {
                        list2Chosen100=true;
                        toggle2_100.setChecked(true);
                    }
                    if (GlobalVars.savedLists[9]) {
                        list3Chosen25=true;
                        toggle3_25.setChecked(true);
                    }
                    if (GlobalVars.savedLists[10]) {
                        list3Chosen50=true;
                        toggle3_50.setChecked(true);
                    }
                    if (GlobalVars.savedLists[11]) {
                        list3Chosen75=true;
                        toggle3_75.setChecked(true);
                    }
                    if (GlobalVars.savedLists[12]) {
                        list3Chosen100=true;
                        toggle3_100.setChecked(true);
                    }
                    if (GlobalVars.savedLists[13]) {
                        list4Chosen25=true;
                        toggle4_25.setChecked(true);
                    }
                    if (GlobalVars.savedLists[14]) {
                        list4Chosen50=true;
                        toggle4_50.setChecked(true);
                    }
                    if (GlobalVars.savedLists[15]) {
                        list4Chosen75=true;
                        toggle4_75.setChecked(true);
                    }
                    if (GlobalVars.savedLists[16]) {
                        list4Chosen100=true;
                        toggle4_100.setChecked(true);
                    }
                    if (GlobalVars.savedLists[17]) {
                        list5Chosen25=true;
                        toggle5_25.setChecked(true);
                    }
                    if (GlobalVars.savedLists[18]) {
                        list5Chosen50=true;
                        toggle5_50.setChecked(true);
                    }
                    if (GlobalVars.savedLists[19]) {
                        list5Chosen75=true;
                        toggle5_75.setChecked(true);
                    }
                    if (GlobalVars.savedLists[20]) {
                        list5Chosen100=true;
                        toggle5_100.setChecked(true);
                    }
                }
            }
        });

        // Checks that there is something to practise, then starts the Words activity. The queue is
        // not built here. Starting another activity pauses this one, and onPause calls
        // buildWordQueue, which Android runs before the new activity is created.
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hapticKeys) hapticVibrator.vibrate(vibratePattern, -1);
                if (soundsOn) soundPool.play(soundIds[2], 1, 1, 0, 0, 1);

                // resumeWords is cleared so the Words screen starts a new run rather than
                // continuing one.
                GlobalVars.resumeWords=false; // This value is evaluated in the Words Activity.
                // Copied now so that the shared value matches this screen before Words starts.
                GlobalVars.reviewMode= reviewMode;

                // Refuses when no range is chosen and review mode is off.
                if (!list1Chosen25 && !list1Chosen50 &&!list1Chosen75 &&!list1Chosen100
                    && !list2Chosen25 && !list2Chosen50 &&!list2Chosen75 &&!list2Chosen100
                    && !list3Chosen25 && !list3Chosen50 &&!list3Chosen75 &&!list3Chosen100
                    && !list4Chosen25 && !list4Chosen50 &&!list4Chosen75 &&!list4Chosen100
                    && !list5Chosen25 && !list5Chosen50 &&!list5Chosen75 &&!list5Chosen100
                    && !reviewMode) {
                    if (soundsOn) soundPool.play(soundIds[3], 1, 1, 0, 0, 1);
                    Toast.makeText(Main.this, R.string.main_error, Toast.LENGTH_SHORT).show();
                } else if (reviewMode && GlobalVars.favCount ==0) {
                    // Review with no marked words is refused with a toast but, unlike the case
                    // above, without the error sample.
                    Toast.makeText(Main.this, R.string.main_noReview, Toast.LENGTH_SHORT).show();
                }
                else {
                    // Resets the shared position to 1, the first valid index of the queue.
                    GlobalVars.wordPosition =1;
                    Intent i=new Intent();
                    i.setClass(Main.this, Words.class);
                    startActivity(i);
                }
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (soundsOn) soundPool.play(soundIds[2], 1, 1, 0, 0, 1);
                showSettings();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // onPause has already run by this point, so the options and favourites are saved before
        // the pool is released.
        super.onDestroy();
        soundPool.release(); // Each onCreate loads a new pool.
        GlobalVars.favsLoaded=true; // The favourites are still in memory; loadPreferences() skips reloading them.
    }

    @Override
    protected void onPause() {
        // Whenever this screen goes to the background, the queue is rebuilt from the current
        // choices and every option is saved.
        super.onPause();
        GlobalVars.reviewMode= reviewMode;
        // Must run before the favourite lines below. It recounts GlobalVars.favCount from
        // favChecked and refreshes favWords and favIndex, which are then used as the review queue
        // and saved.
        buildWordQueue();
        if (reviewMode) {
            // In review mode the queue is favWords itself, numbered from 1 like wordOrder, with
            // favCount entries.
            GlobalVars.wordOrder=GlobalVars.favWords;
            GlobalVars.wordOrderSize=GlobalVars.favCount;
        }

        // The fields are refreshed from GlobalVars, so what gets saved is the GlobalVars copy of
        // each of these options.
        volumeLevel= GlobalVars.volumeLevel;
        soundsOn= GlobalVars.soundsOn;
        animOn= GlobalVars.animOn;
        loopEnabled= GlobalVars.loopEnabled;
        hapticKeys= GlobalVars.hapticKeys;

        SharedPreferences settings= getSharedPreferences("savefile", MODE_PRIVATE);
        SharedPreferences.Editor editor= settings.edit();
        // clear() drops every stored key before the new values go in, so favIndex keys beyond the
        // new count are removed when apply() runs.
        editor.clear();

        editor.putBoolean("list1_25", list1Chosen25); editor.putBoolean("list1_50", list1Chosen50); editor.putBoolean("list1_75", list1Chosen75); editor.putBoolean("list1_100", list1Chosen100);
        editor.putBoolean("list2_25", list2Chosen25); editor.putBoolean("list2_50", list2Chosen50); editor.putBoolean("list2_75", list2Chosen75); editor.putBoolean("list2_100", list2Chosen100);
        editor.putBoolean("list3_25", list3Chosen25); editor.putBoolean("list3_50", list3Chosen50); editor.putBoolean("list3_75", list3Chosen75); editor.putBoolean("list3_100", list3Chosen100);
        editor.putBoolean("list4_25", list4Chosen25); editor.putBoolean("list4_50", list4Chosen50); editor.putBoolean("list4_75", list4Chosen75); editor.putBoolean("list4_100", list4Chosen100);
        editor.putBoolean("list5_25", list5Chosen25); editor.putBoolean("list5_50", list5Chosen50); editor.putBoolean("list5_75", list5Chosen75); editor.putBoolean("list5_100", list5Chosen100);

        editor.putBoolean("review", reviewMode);
        for (int i=1; i<=20; i++) editor.putBoolean("saved" +i, GlobalVars.savedLists[i]); // The ranges that Review brings back.
        editor.putBoolean("random", randomOrder); editor.putBoolean("loop", loopEnabled); editor.putBoolean("sounds", soundsOn); editor.putBoolean("anim", animOn); editor.putBoolean("keys", hapticKeys);
        editor.putInt("volume", volumeLevel);

        // favSize and favIndex1 to favIndexN are read back by loadPreferences, which rebuilds
        // favChecked from them; buildWordQueue then rebuilds favWords.
        editor.putInt("favSize", GlobalVars.favCount);
        for (int i=1; i<=GlobalVars.favCount; i++) {
            editor.putInt("favIndex" +i, GlobalVars.favIndex[i]);
        }

        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and each time this screen comes back to the front.
        super.onResume();

        ImageView title= findViewById(R.id.title);
        title.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_title));

        // The same state rules as the start of refreshReviewToggle, but without its final reset,
        // so an active review mode survives a return to this screen. When words are marked and
        // GlobalVars.reviewMode is false, the field keeps its current value.
        ToggleButton review= findViewById(R.id.toggleReview);
        review.setShadowLayer(0,0,0,0);

        if (GlobalVars.favCount ==0) {
            review.setAlpha(0.5f);
            review.setChecked(false);
            reviewMode = false;
        } else {
            review.setAlpha(1);
            if (GlobalVars.reviewMode) {
                review.setChecked(true);
                reviewMode = true;
                review.setShadowLayer(1,1,1, ContextCompat.getColor(this, R.color.togglecolor));
            }
        }

        // Reapply the saved volume level.
        volumeLevel= GlobalVars.volumeLevel;
        // Also sets soundsOn from the level, so it overrides the saved sounds option on every
        // resume.
        applyVolume();
    }
}
