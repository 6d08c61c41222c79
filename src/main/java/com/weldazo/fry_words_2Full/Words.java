package com.weldazo.fry_words_2Full;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

public class Words extends Activity {
    TextView word;
    ToggleButton mark;

    // Each entry of wordOrder is the word's slot in three digits, then the word.
    int shownSlot() {
        // Entries are read from index 1 up to wordOrderSize, and index 0 is never shown. For
        // "001can't" this gives slot 1.
        return Integer.parseInt(GlobalVars.wordOrder[GlobalVars.wordPosition].substring(0, 3));
    }

    void showWord() {
        // The text after the three digits: "001can't" shows "can't".
        word.setText(GlobalVars.wordOrder[GlobalVars.wordPosition].substring(3));
        mark.setChecked(GlobalVars.favChecked[shownSlot()]);
        if (GlobalVars.animOn) word.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_title));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new process has no queue: go back to the menu, which builds it again.
        if (GlobalVars.wordOrderSize==0) {
            finish();
            return;
        }
        // Android needs window features requested before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.words);

        // A new run from the menu starts at the first word; a re-created screen goes on where it was.
        if (!GlobalVars.resumeWords) GlobalVars.wordPosition= 1;
        // Set only after the position check above, so every later re-creation keeps wordPosition.
        GlobalVars.resumeWords= true;

        word= findViewById(R.id.word);
        mark= findViewById(R.id.toggleMark);
        final Button next= findViewById(R.id.buttonNext);
        showWord();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wordPosition runs from 1 to wordOrderSize. Past the last word it wraps to 1 with
                // loop on; otherwise the run ends.
                if (GlobalVars.wordPosition<GlobalVars.wordOrderSize) GlobalVars.wordPosition++;
                else if (GlobalVars.loopEnabled) GlobalVars.wordPosition= 1;
                else {
                    finish();
                    return;
                }
                showWord();
            }
        });

        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton has already flipped when its listener runs, so isChecked is the
                // new state and favCount moves by one with each change.
                GlobalVars.favChecked[shownSlot()]= mark.isChecked();
                if (mark.isChecked()) GlobalVars.favCount++;
                else GlobalVars.favCount--;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Save the marks as Main does, so that they outlast this process.
        SharedPreferences.Editor editor= getSharedPreferences("savefile", MODE_PRIVATE).edit();
        int end= 0;
        // Slot 0 is never saved. Marks on 2 and 26 store favIndex1=2, favIndex2=26 and favSize=2.
        // Keys above favSize left by a longer earlier list stay, but readers stop at the count.
        for (int i=1; i<GlobalVars.wordCount; i++) {
            if (GlobalVars.favChecked[i]) editor.putInt("favIndex" +(++end), i);
        }
        editor.putInt("favSize", end);
        editor.apply();
    }
}
