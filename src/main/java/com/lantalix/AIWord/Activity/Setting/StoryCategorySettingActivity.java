/*
 * The enabled list starts from the user's stored categories, and every other known category goes
 * to the disabled list in allCategories order. The lists hold category keys, while the tag views
 * show localized labels looked up through categoryMap. A tap on a tag moves its key to the end of
 * the other list and reload redraws both containers, with at least one category always kept
 * enabled.
 */
package com.lantalix.AIWord.Activity.Setting;

import android.os.Bundle;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.BaseCompatActivity;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves story categories between an enabled and a disabled tag group. The enabled list is saved
 * when the screen pauses.
 */
public class StoryCategorySettingActivity extends BaseCompatActivity {
    private TagContainerLayout categoryCollect;
    private TagContainerLayout disableCollect;

    /**
     * Enabled keys in display order; reload builds the tags in the same order, so a tag position
     * is also an index into this list.
     */
    private List<String> categories = new ArrayList<>();
    /**
     * Maps each key to a string resource id; reload needs an entry for every key in both lists.
     */
    private Map<String, Integer> categoryMap = new HashMap<>();
    private List<String> disableCategories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_story_category_setting);
        super.onCreate(savedInstanceState);

        categoryCollect = findViewById(R.id.story_categories_recycle);
        disableCollect = findViewById(R.id.disabled_recycle);

        // A local copy, so moves change only this list until onPause saves it.
        categories = new ArrayList<>(UserDataManager.share().storyCategories(this));
        categoryMap = UserDataManager.share().categoryMap();

        for (String cate: UserDataManager.share().allCategories()) {
            if (!categories.contains(cate)) {
                disableCategories.add(cate);
            }
        }

        categoryCollect.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The position, not the text, picks the key, because the text is the localized
                // label.
                String cate = categories.get(position);

                // Refuses to disable the last enabled category: with one left, a toast is shown
                // and nothing moves.
                if (categories.size() <= 1) {
                    Toast.makeText(StoryCategorySettingActivity.this, R.string.you_have_to_leave_at_least_one_story_category, Toast.LENGTH_SHORT).show();

                    return;
                }

                categories.remove(position);
                // The moved key goes to the end of the disabled list; re-enabling it later places
                // it last among the enabled ones.
                disableCategories.add(cate);

                reload();
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        disableCollect.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // The disabled side has no minimum, so every disabled category can be re-enabled.
                String cate = disableCategories.get(position);

                disableCategories.remove(position);
                categories.add(cate);

                reload();
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onSelectedTagDrag(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        reload();
    }

    private void reload() {
        List<String> stringList = new ArrayList<>();
        for (String cate : categories) {
            stringList.add(getString(categoryMap.get(cate)));
        }

        List<String> disableStringList = new ArrayList<>();
        for (String cate : disableCategories) {
            disableStringList.add(getString(categoryMap.get(cate)));
        }

        categoryCollect.setTags(stringList);
        disableCollect.setTags(disableStringList);
    }

    @Override
    protected void onPause() {
        // Saved on every pause as a JSON array of the enabled keys in their current order,
        // replacing the previous value.
        getSharedPreferences("default", MODE_PRIVATE).edit().putString("kUserStoryCategories", new Gson().toJson(categories)).apply();

        super.onPause();
    }


}
