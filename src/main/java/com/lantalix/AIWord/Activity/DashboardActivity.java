package com.lantalix.AIWord.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lantalix.AIWord.Activity.Private.PrivatePageFragment;
import com.lantalix.AIWord.Activity.Private.PrivateSpeechFragment;
import com.lantalix.AIWord.Activity.Setting.SettingFragment;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.CKAdsManager;

/**
 * Launcher: the four tabs Books, Notes, Speaking and Me, and the agreement on first launch.
 */
public class DashboardActivity extends BaseCompatActivity {

    ActivityResultLauncher<Intent> agreementLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            Intent data = result.getData();
            // Refusing the agreement closes the app; after it was agreed to, it returns no data
            if (data != null && !data.getBooleanExtra("isAgree", true)) {
                finish();
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dashboard);
        super.onCreate(savedInstanceState);

        BottomNavigationView menu = findViewById(R.id.id_bottom_menu);
        menu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showTab(item.getItemId());
                return true;
            }
        });
        if (savedInstanceState == null) {
            showTab(R.id.tab_books);
        }

        // AgreementActivity finishes at once when the user has already agreed
        agreementLauncher.launch(new Intent(this, AgreementActivity.class));

        CKAdsManager.share().start(this, "YOUR_AD_APP_ID", "YOUR_AD_APP_KEY");
        // a paid purchase whose app was closed before it was finished
        PurchaseActivity.checkPurchase(null, this, 0);
    }

    // Each tab's fragment is made once and kept (found again by its tag, also after a restart of
    // the activity), so its pending loads still find it attached; only the shown one is resumed,
    // so a tab reloads in onResume when it is shown again
    private void showTab(int id) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment shown : manager.getFragments()) {
            if (shown.getId() == R.id.fragment_item) {
                transaction.hide(shown).setMaxLifecycle(shown, Lifecycle.State.STARTED);
            }
        }
        Fragment fragment = manager.findFragmentByTag(String.valueOf(id));
        if (fragment == null) {
            if (id == R.id.tab_notes) {
                fragment = new PrivatePageFragment();
            } else if (id == R.id.tab_speaking) {
                fragment = new PrivateSpeechFragment();
            } else if (id == R.id.tab_me) {
                fragment = new SettingFragment();
            } else {
                fragment = new BookListFragment();
            }
            transaction.add(R.id.fragment_item, fragment, String.valueOf(id));
        } else {
            transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        }
        transaction.commit();
    }
}
