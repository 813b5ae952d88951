/*
 * Offers conversation scenes in five categories, with a tab strip to switch category and a
 * two-column grid of scenes below it. It returns the chosen scene as the "role", "scene", "image"
 * and "localize" extras. Earlier choices come in through the same four extras and are kept in the
 * hint_ fields. Picking a grid cell overwrites those fields. reload() then enables the start
 * button once a scene is set and shows the symbol and localized label in the title. Here the
 * MagicIndicator has no pager behind it: tab clicks move the indicator by hand and swap the grid's
 * data array.
 */
package com.lantalix.AIWord.Activity.Private;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantalix.AIWord.Activity.BaseCompatActivity;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.View.SegmentItem;
import com.lantalix.AIWord.ViewModel.PrivateSpeechSceneAdapter;
import com.lantalix.AIWord.ViewModel.ScreenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class PrivateSceneActivity extends BaseCompatActivity {
    /**
     * Each category map holds a "title" string and an "items" String[][]. Every item row has four
     * entries: a symbol string, a role, an English scene name, and a localized scene label, in
     * that order. didSelect depends on that order.
     */
    ArrayList<HashMap<String, Object>> categories = new ArrayList<>();
    private PrivateSpeechSceneAdapter adaptor;

    /**
     * These start as empty strings but are replaced in onCreate by intent extras, which are null
     * when absent. Every check on them uses TextUtils.isEmpty, which treats null and "" alike.
     */
    public String hint_role = "";
    public String hint_scene = "";
    public String hint_image = "";
    public String hint_localize = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        {
            {
                // The categories are built inside onCreate, not at field initialization, because
                // getString needs the activity to be attached to its context.
                HashMap<String, Object> category = new HashMap<>();
                category.put("title", getString(R.string.daily_life));
                // The second and third entries stay in English while the fourth is a localized
                // resource. Category sizes are 4, 4, 4, 3 and 5 rows.
                category.put("items", new String[][]{
                        {"\ud83c\udfe1", "Neighbor", "Community Gathering", getString(R.string.community_gathering)},
                        {"\ud83c\udf7d\ufe0f", "Family Member", "Family Dinner", getString(R.string.family_dinner_party)},
                        {"\u2615", "Friend", "Meeting at a Cafe", getString(R.string.meeting_at_a_cafe)},
                        {"\ud83d\udcaa", "Fitness Trainer", "Working Out at the Gym", getString(R.string.working_out_at_the_gym)},
                });
                categories.add(category);
            }

            {
                HashMap<String, Object> category = new HashMap<>();
                category.put("title", getString(R.string.professional_environment));
                category.put("items", new String[][]{
                        {"\ud83d\udcbc", "Colleague", "Office Meeting", getString(R.string.office_meeting)},
                        {"\ud83d\udcc8", "Boss", "Job Performance Review Meeting", getString(R.string.job_performance_review_meeting)},
                        {"\ud83e\udd1d", "Client", "Business Negotiation", getString(R.string.business_negotiation)},
                        {"\ud83d\udcdd", "Interviewer", "Job Interview", getString(R.string.job_interview)},
                });
                categories.add(category);
            }

            {
                HashMap<String, Object> category = new HashMap<>();
                category.put("title", getString(R.string.travel));
                category.put("items", new String[][]{
                        {"\ud83c\udfe8", "Hotel Receptionist", "Hotel Check-in", getString(R.string.hotel_check_in)},
                        {"\ud83c\udf07", "Tour Guide", "City Sightseeing", getString(R.string.city_sightseeing)},
                        {"\ud83d\uddfa\ufe0f", "Local Resident", "Asking for Directions", getString(R.string.asking_for_directions)},
                        {"\u2708\ufe0f", "Airport Security Staff", "Airport Security Check", getString(R.string.airport_security_check)},
                });
                categories.add(category);
            }

            {
                HashMap<String, Object> category = new HashMap<>();
                category.put("title", getString(R.string.education));
                category.put("items", new String[][]{
                        {"\ud83c\udf93", "Professor", "Post-Lecture Q&A at University", getString(R.string.post_lecture_q_a_at_university)},
                        {"\ud83d\udcda", "Academic Advisor", "Academic Consultation Session", getString(R.string.academic_consultation_session)},
                        {"\ud83d\udcd6", "Librarian", "Borrowing Books at the Library", getString(R.string.borrowing_books_at_the_library)},
                });
                categories.add(category);
            }

            {
                HashMap<String, Object> category = new HashMap<>();
                category.put("title", getString(R.string.entertainment));
                category.put("items", new String[][]{
                        {"\ud83c\udf9f\ufe0f", "Ticket Seller", "Buying Tickets at the Cinema", getString(R.string.buying_tickets_at_the_cinema)},
                        {"\ud83c\udf74", "Waiter/Waitress", "Ordering at a Restaurant", getString(R.string.ordering_at_a_restaurant)},
                        {"\ud83d\uded2", "Salesperson", "Shopping at the Supermarket", getString(R.string.shopping_at_the_supermarket)},
                        {"\ud83d\uddbc\ufe0f", "Art Gallery Attendant", "Visiting an Art Exhibition", getString(R.string.visiting_an_art_exhibition)},
                        {"\ud83c\udfb6", "Concert Goer", "Interacting During a Concert Intermission", getString(R.string.interacting_during_a_concert_intermission)},
                });
                categories.add(category);
            }
        }

        // A scene chosen earlier is restored from the launching intent, so reload() can enable the
        // start button and set the title right away.
        hint_role = getIntent().getStringExtra("role");
        hint_scene = getIntent().getStringExtra("scene");
        hint_image = getIntent().getStringExtra("image");
        hint_localize = getIntent().getStringExtra("localize");

        // The content view is set before super.onCreate, and navigationBar is used only after that
        // call.
        this.setContentView(R.layout.activity_private_scene);

        super.onCreate(savedInstanceState);

        MagicIndicator segment = findViewById(R.id.segment);
        {
            CommonNavigator commonNavigator = new CommonNavigator(this);
            // Titles are read from the category list in order, so tab index i always points to
            // categories.get(i).
            List<String> titles = new ArrayList<>();
            for (Map<String, Object> category : categories) {
                titles.add((String) category.get("title"));
            }
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SegmentItem view = new SegmentItem(PrivateSceneActivity.this);
                    view.setPadding(0, 0, 0, 0);
                    view.setNormalColor(Constant.BLACK());
                    view.setSelectedColor(Constant.BLUE());
                    view.setTextSize(14);
                    view.setText("  " + titles.get(index) + "  ");

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no ViewPager driving the strip, selection and a zero-offset
                            // scroll are pushed by hand. Without onPageScrolled, the underline
                            // would not move to the tapped tab.
                            segment.onPageSelected(index);
                            segment.onPageScrolled(index, 0f, 0);

                            // The grid's rows are swapped for the tapped category. For example,
                            // index 1 gives the four professional scenes. Nothing else changes:
                            // the hint_ fields keep any scene picked in another category.
                            adaptor.datas = (String[][]) categories.get(index).get("items");
                            adaptor.currentCategoryIndex = index;
                            adaptor.notifyDataSetChanged();
                        }
                    });

                    return view;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setColors(Constant.BLUE());
                    indicator.setYOffset(ScreenHelper.dip2px(PrivateSceneActivity.this, 5));
                    indicator.setLineHeight(ScreenHelper.dip2px(PrivateSceneActivity.this, 2));
                    return indicator;
                }
            });
            segment.setNavigator(commonNavigator);
        }

        {
            // This is a vertical grid with two columns, so five items fill three rows, the last
            // holding one cell.
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            manager.setOrientation(GridLayoutManager.VERTICAL);

            RecyclerView recyclerView = findViewById(R.id.recycle);
            recyclerView.setLayoutManager(manager);

            adaptor = new PrivateSpeechSceneAdapter(this);
            // The grid first shows category 0, which matches the strip's initial selection at
            // index 0.
            adaptor.datas = (String[][]) categories.get(0).get("items");
            recyclerView.setAdapter(adaptor);
            adaptor.callback = new PrivateSpeechSceneAdapter.PrivateSpeechSceneAdapterCallback() {
                @Override
                public void didSelect(int index) {
                    // Here index is a position in the current datas array. Picking row 3 of
                    // category 1 gives role "Interviewer", scene "Job Interview", and
                    // hint_localize from R.string.job_interview, while hint_image takes the row's
                    // first entry.
                    String[] scene = adaptor.datas[index];
                    hint_role = scene[1];
                    hint_scene = scene[2];
                    hint_image = scene[0];
                    hint_localize = scene[3];
                    reload();
                }
            };
        }

        {
            // The start button is shown here, but reload() controls whether it is enabled.
            navigationBar.rightTextBtn.setVisibility(View.VISIBLE);
            navigationBar.rightTextBtn.setText(R.string.start);

            navigationBar.rightTextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("role", hint_role);
                    intent.putExtra("scene", hint_scene);
                    intent.putExtra("image", hint_image);
                    intent.putExtra("localize", hint_localize);
                    // RESULT_CANCELED is also what a back press gives, so the caller must read the
                    // extras rather than the code.
                    PrivateSceneActivity.this.setResult(RESULT_CANCELED, intent);
                    PrivateSceneActivity.this.finish();
                }
            });
        }
        // This must come after the adapter is created, because reload() calls
        // adaptor.notifyDataSetChanged.
        reload();
    }

    private void reload() {
        // Start is enabled only while hint_scene is non-empty, so without a preset or a pick,
        // nothing can be returned.
        navigationBar.rightTextBtn.setEnabled(TextUtils.isEmpty(hint_scene) == false);
        // The grid is redrawn on each reload so the adapter can reflect the current choice.
        adaptor.notifyDataSetChanged();

        // The title is left unchanged until a localized label exists. After that it reads the
        // symbol string, a space, and the label.
        if (TextUtils.isEmpty(hint_localize) == false) {
            navigationBar.titleView.setText(hint_image + " " + hint_localize);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
