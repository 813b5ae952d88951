/*
 * Collects a typed question from the user and returns it to the caller as the "question" extra,
 * but only after UserDataManager.canUseAI approves. Focus goes to the input at once, and the soft
 * keyboard is shown half a second later. Empty input is refused with a toast. The shrink button
 * closes the screen without returning any extra.
 */
package com.lantalix.AIWord.Activity.Private;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lantalix.AIWord.Activity.BaseActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.CKAdsManager;
import com.lantalix.AIWord.ViewModel.UserDataManager;

public class PrivatePromptActivity extends BaseActivity {
    EditText input;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so its views already exist when
        // BaseActivity.onCreate runs.
        this.setContentView(R.layout.activity_private_prompt);

        super.onCreate(savedInstanceState);

        findViewById(R.id.shrink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        input = findViewById(R.id.input);
        input.requestFocus();

        // The keyboard is shown on a 500 ms delay because asking for it right after requestFocus,
        // before the window has focus, can be ignored.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(findViewById(R.id.input), 0);
            }
        }, 500);

        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String question = input.getText().toString();
                // TextUtils.isEmpty rejects only a zero-length string. Input made only of spaces
                // passes this check and is sent.
                if (TextUtils.isEmpty(question) == true) {
                    Toast.makeText(PrivatePromptActivity.this, "Empty Input", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The false argument and the callback are handed to UserDataManager.canUseAI. The
                // answer comes back through didComplete, possibly later, so nothing after this
                // call may assume the result.
                UserDataManager.canUseAI(PrivatePromptActivity.this, false, new CKAdsManager.AdManagerCallback() {
                    @Override
                    public void didComplete(boolean b) {
                        // If the flag is false, nothing happens: the screen stays open with the
                        // text intact so the user can try again.
                        if (b == true) {
                            Intent intent = new Intent();
                            intent.putExtra("question", question);
                            // RESULT_CANCELED is the same code a back press gives. Callers must check
                            // for the extra, not the code.
                            PrivatePromptActivity.this.setResult(RESULT_CANCELED, intent);
                            PrivatePromptActivity.this.finish();
                        }
                    }
                });
            }
        });
    }

}
