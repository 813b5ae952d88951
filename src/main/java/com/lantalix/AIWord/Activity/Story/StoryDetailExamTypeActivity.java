package com.lantalix.AIWord.Activity.Story;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantalix.AIWord.Activity.BaseActivity;
import com.lantalix.AIWord.databinding.ActivityStoryDetailExamTypeBinding;

/**
 * Asks what follows a story. The choice goes back to StoryDetailV2Activity as "position":
 * 0 dictation and translation, 1 translation, 2 quick select, 3 skip. Dismiss returns no data.
 */
public class StoryDetailExamTypeActivity extends BaseActivity {

    private ActivityStoryDetailExamTypeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        binding = ActivityStoryDetailExamTypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        binding.transDict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose(0);
            }
        });
        binding.trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose(1);
            }
        });
        binding.batchAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose(2);
            }
        });
        binding.skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choose(3);
            }
        });
        binding.dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void choose(int position) {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
    }
}
