/*
 * Robolectric tests that drive the story exam screens of the seed book: dictation, translation,
 * quick select, the exam result and the book review, plus how dictation judges right from wrong
 * answers. Each test starts a screen with start(), reads the screen it launched for a result with
 * next(), and delivers that child's result back with handBack() or receiveResult(), idling the
 * main looper after each step so posted work runs. The tests share the rows of
 * TestSupport.server() and the UserDataManager singleton, whose book ranks setUp resets. later()
 * moves the main looper past the judging pause, so the next word or question comes into focus
 * before the test goes on.
 */
package com.lantalix.AIWord.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantalix.AIWord.Activity.Private.PrivateQuickSelectActivity;
import com.lantalix.AIWord.Activity.Private.PrivateStoryResultActivity;
import com.lantalix.AIWord.Activity.Private.PrivateWaitingActivity;
import com.lantalix.AIWord.Activity.Story.StoryDetailExamTypeActivity;
import com.lantalix.AIWord.Activity.Story.StoryDetailV2Activity;
import com.lantalix.AIWord.Activity.Story.StoryDetailWordsActivity;
import com.lantalix.AIWord.Model.Constant;
import com.lantalix.AIWord.Model.NetworkManager;
import com.lantalix.AIWord.Model.Story;
import com.lantalix.AIWord.Model.Word;
import com.lantalix.AIWord.R;
import com.lantalix.AIWord.TestSupport;
import com.lantalix.AIWord.View.PrivateStoryPanel;
import com.lantalix.AIWord.ViewModel.UserDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * J6-J10: what follows a story of the seed book (dictation, translation, quick select), the exam
 * result and the book review; plus the rule that dictation judging tells right from wrong.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen, so the story lies below its header
public class StoryExamsTest {
    /**
     * Seed book id; storyWords matches server rows against it, and chooseExam opens it unless
     * another book is passed.
     */
    private static final String BOOK = "CET4luan_1";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Word and Story objects travel between screens as JSON intent extras, so the tests build and
     * read extras with the same Gson.
     */
    private final Gson gson = new Gson();

    @Before
    public void setUp() {
        TestSupport.server();
        // the choices' right / wrong sounds are asset files
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // "n5n4" is reset as well because the Japanese dictation in the last test opens that book.
        for (String book : Arrays.asList(BOOK, "n5n4")) {
            UserDataManager.share().book(book).totalRank = 4; // as the book list sets it from the server
            // A currentRank of 0 makes every test open the first story; the quick select test then
            // waits for storyRank to reach 1.
            UserDataManager.share().book(book).currentRank = 0;
        }
    }

    @Test
    public void dictationJudgesTheTypedWordsAndGoesOnToTranslation() {
        // Exam position 0 is dictation; the story answers it by starting a StoryDetailV2Activity
        // whose "mode" extra is 1.
        StoryDetailV2Activity story = chooseExam(BOOK, 0);
        Intent dictationIntent = next(story);
        assertEquals(1, dictationIntent.getIntExtra("mode", -1));
        StoryDetailV2Activity dictation = start(StoryDetailV2Activity.class, dictationIntent);
        dictation.findViewById(R.id.start).performClick();
        PrivateStoryPanel panel = dictation.findViewById(R.id.panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        for (Word w : dictation.currentWords) {
            assertFalse(w.word, text(dictation).contains(w.word)); // a blank for each word
        }

        // The first word is typed correctly, so it shows in the story text, turns the panel green
        // and later becomes myDictations[0].
        String first = dictation.focusWord.word;
        type(panel, first);
        assertTrue(text(dictation).contains(first));
        assertEquals(Constant.GREEN(), colour(panel.bg));
        // After the pause, focus moves on to the next word; that word is kept as second so the
        // detail screen can be checked against it.
        later();
        Word second = dictation.focusWord;
        // "x" is wrong for any word, so the panel turns red and, after the pause, the word's
        // detail screen is started for a result.
        type(panel, "x");
        assertEquals(Constant.RED(), colour(panel.bg));
        later();
        Intent detail = next(dictation);
        assertEquals(StoryDetailWordsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the missed word as Word JSON under "word".
        assertEquals(second.word, gson.fromJson(detail.getStringExtra("word"), Word.class).word);
        // Cancelling the detail screen returns control to the dictation, which goes on with the
        // remaining words.
        shadowOf(dictation).receiveResult(detail, Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        // Every remaining word is typed correctly until the dictation finishes itself.
        while (!dictation.isFinishing()) {
            type(panel, dictation.focusWord.word);
            later();
        }

        // Handing back the dictation's result makes the story store the typed answers and start
        // the translation with mode 2.
        handBack(story, dictationIntent, dictation);
        Intent translation = next(story);
        assertEquals(2, translation.getIntExtra("mode", -1));
        // The stored answers keep exactly what was typed, wrong "x" included, in the order the
        // words were asked.
        assertEquals(Arrays.asList(first, "x"), story.myDictations.subList(0, 2));
    }

    @Test
    public void translationOffersFourChoicesFromTheBook() {
        // Position 1 skips dictation and starts translation directly.
        StoryDetailV2Activity story = chooseExam(BOOK, 1);
        Intent translationIntent = next(story);
        StoryDetailV2Activity translation = start(StoryDetailV2Activity.class, translationIntent);
        translation.findViewById(R.id.start).performClick();
        PrivateStoryPanel panel = translation.findViewById(R.id.panel);
        // The panel is checked only once it shows, so the test waits for that instead of asserting
        // at once.
        TestSupport.waitUntil("the choices", () -> panel.getVisibility() == View.VISIBLE);
        // Three distractors per story word; with the 8 words this loop later counts, that makes
        // 24.
        assertEquals(translation.currentWords.size() * 3, panel.randomTranslates.size());
        for (Word w : panel.randomTranslates) {
            assertEquals(BOOK, w.book);
        }

        int question = 0;
        while (!translation.isFinishing()) {
            Word asked = translation.focusWord;
            assertEquals(asked.word, ((TextView) panel.bg.findViewById(R.id.word)).getText().toString());
            List<TextView> right = new ArrayList<>();
            List<TextView> wrong = new ArrayList<>();
            // The four choices carry the string tags "100" to "103", not int tags.
            for (int tag = 100; tag < 104; tag++) {
                TextView choice = panel.bg.findViewWithTag(String.valueOf(tag));
                (choice.getText().toString().equals(asked.cn) ? right : wrong).add(choice);
            }
            // Exactly one choice equals the asked word's cn, so the three others are distractors.
            assertEquals(1, right.size());
            // Only the second question (question == 1) is answered wrongly; every other question
            // picks the right choice.
            TextView pick = question == 1 ? wrong.get(0) : right.get(0);
            pick.performClick();
            assertEquals(question == 1 ? Constant.RED() : Constant.GREEN(), colour(pick));
            later();
            Intent detail = next(translation);
            // A detail screen is started only after the wrong choice; after a right one, next()
            // returns null.
            assertEquals(question == 1, detail != null); // a wrong choice opens the word
            if (detail != null) {
                shadowOf(translation).receiveResult(detail, Activity.RESULT_CANCELED, null);
                TestSupport.idle();
            }
            question++;
        }
        // Eight questions, one for each word of the story.
        assertEquals(8, question);

        handBack(story, translationIntent, translation);
        Intent result = next(story);
        assertEquals(PrivateStoryResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getBooleanExtra("isExam", false));
        // The result intent flags the exam and carries all 8 translation answers, the wrong one
        // included.
        assertEquals(8, words(result.getStringExtra("translations")).size());
    }

    @Test
    public void theAnswerShowsOnlyItsFirstMeaningAsTheOtherChoicesDo() {
        // The panel is built straight from the application context, with no activity around it.
        PrivateStoryPanel panel = new PrivateStoryPanel(app);
        List<Word> others = new ArrayList<>();
        // Meanings are separated by "|": "雨伞|伞" must show as "雨伞", just as the answer is cut to
        // its first meaning.
        for (String cn : Arrays.asList("雨伞|伞", "邻居", "车站")) others.add(meaning(cn));
        panel.setRandomTranslates(others);
        // The answer "借，借用|借入" must show as "借，借用"; the Chinese comma stays because only "|"
        // separates meanings.
        panel.reloadTranslateSelections(meaning("借，借用|借入"), 0);
        List<String> shown = new ArrayList<>();
        for (int tag = 100; tag < 104; tag++) {
            shown.add(((TextView) panel.bg.findViewWithTag(String.valueOf(tag))).getText().toString());
        }
        // containsAll ignores order, because the answer may sit under any of the four tags.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("借，借用", "雨伞", "邻居", "车站")));
    }

    private static Word meaning(String cn) {
        Word w = new Word();
        w.cn = cn;
        return w;
    }

    @Test
    public void quickSelectPutsTheWordsToReviewIntoTheBook() {
        // Position 2 is quick select.
        StoryDetailV2Activity story = chooseExam(BOOK, 2);
        Intent selectIntent = next(story);
        PrivateQuickSelectActivity select = start(PrivateQuickSelectActivity.class, selectIntent);
        ViewGroup toReview = select.findViewById(R.id.to_review_recycle);
        ViewGroup known = select.findViewById(R.id.known_recycle);
        // All 8 story words start in the to-review list and none in the known list.
        List<String> words = TestSupport.texts(toReview);
        assertEquals(8, words.size());
        assertEquals(0, known.getChildCount());

        // Each tap moves the word to the other list and shifts the rest up: this tap moves word 0
        // to known, the next moves word 1, and the tap on known index 0 returns word 0, leaving
        // only word 1 known.
        toReview.getChildAt(0).performClick();
        toReview.getChildAt(0).performClick();
        known.getChildAt(0).performClick(); // the first goes back to review
        assertEquals(words.subList(1, 2), TestSupport.texts(known));
        // A null book reads the first 20 notebook words across all books; the known word comes
        // first.
        assertEquals(words.get(1), UserDataManager.getWords(select, null, 0, 20).get(0).word); // into the notebook

        select.findViewById(R.id.done).performClick();
        handBack(story, selectIntent, select);
        // After done is handed back, the story moves on by itself to rank 1.
        TestSupport.waitUntil("the next story", () -> story.storyRank == 1);
        List<String> review = new ArrayList<>();
        for (Word w : UserDataManager.getWords(story, BOOK, 0, 20)) {
            review.add(w.word);
        }
        // Seven words go into the book's review list: the 8 story words minus the one marked
        // known.
        assertEquals(7, review.size());
        assertFalse(review.contains(words.get(1)));
    }

    @Test
    public void examResultStrikesTheWrongAnswersAndReturnsTheirWords() {
        // The first four words of story 0; every dictation is right except the one changed below.
        List<Word> words = storyWords(0).subList(0, 4);
        List<String> dictations = new ArrayList<>();
        for (Word w : words) {
            dictations.add(w.word);
        }
        dictations.set(1, "x");
        List<Word> translations = new ArrayList<>(words);
        // Putting word 3 in place of word 2 makes translation answer 2 wrong.
        translations.set(2, words.get(3));
        PrivateStoryResultActivity result = start(PrivateStoryResultActivity.class, resultIntent(words, dictations, translations).putExtra("isExam", true));
        later();

        ListView list = result.findViewById(R.id.list);
        // 4 dictation rows and 4 translation rows; the wrong ones are row 1 and row 4 + 2 = 6.
        assertEquals(8, list.getCount()); // dictation rows, then translation rows
        for (int row = 0; row < 7; row++) {
            TextView my = list.getChildAt(row).findViewById(R.id.my);
            boolean wrong = row == 1 || row == 4 + 2;
            // The user's answer shows only on wrong rows, and there the text starts with a
            // strikethrough span.
            assertEquals(wrong ? View.VISIBLE : View.INVISIBLE, my.getVisibility());
            if (wrong) {
                assertEquals(1, ((Spanned) my.getText()).getSpans(0, 1, StrikethroughSpan.class).length);
            }
        }
        // 6 right answers out of 8 give two lit stars out of three.
        assertEquals(Arrays.asList(R.drawable.private_story_star_icon, R.drawable.private_story_star_icon,
                R.drawable.private_story_unstar_icon), stars(result)); // 6 of 8

        result.findViewById(R.id.done).performClick();
        assertTrue(result.isFinishing());
        // wrongWords lists the words of the wrong rows in row order: the dictation word 1, then
        // the translation word 2.
        List<Word> wrongWords = words(shadowOf(result).getResultIntent().getStringExtra("wrongWords"));
        assertEquals(Arrays.asList(words.get(1).word, words.get(2).word), Arrays.asList(wrongWords.get(0).word, wrongWords.get(1).word));
    }

    @Test
    public void reviewStoryAnsweredWithoutMistakeMovesItsSchedule() {
        String uid = UserDataManager.uid(app);
        List<Word> words = storyWords(1).subList(0, 2);
        boolean[] written = {false};
        // The story is created from two words joined with "|", which is the prefix storyRow later
        // searches for.
        NetworkManager.generateStory(words.get(0).word + "|" + words.get(1).word, uid, null, "Andersen", "English", new NetworkManager.NetworkManagerCallback() {
            @Override
            public void success(String result) {
                written[0] = true;
            }

            @Override
            public void fail(String error) {
            }
        });
        // Only success sets the flag; fail leaves it unset.
        TestSupport.waitUntil("the review story", () -> written[0]);

        Map<String, Object> row = null;
        // Each pass is one review with no mistakes; the loop stops once the row's stage is "done".
        for (int review = 1; row == null || !"done".equals(row.get("stage")); review++) {
            row = storyRow(uid, words.get(0).word);
            // Empty dictations and translations equal to the words give an answer sheet with no
            // mistakes.
            Intent intent = resultIntent(words, new ArrayList<>(), words).putExtra("story", gson.toJson(row));
            PrivateStoryResultActivity result = start(PrivateStoryResultActivity.class, intent);
            // Seconds since the epoch; the row's lastDate must be no earlier than this after the
            // update.
            long before = System.currentTimeMillis() / 1000;
            result.findViewById(R.id.done).performClick();
            TestSupport.waitUntil("the update", result::isFinishing);
            row = storyRow(uid, words.get(0).word);
            assertEquals(review, ((Number) row.get("repeat")).intValue());
            assertTrue(((Number) row.get("lastDate")).longValue() >= before);
            if (review <= 4) {
                // Through the fourth review, "dates" holds one "|"-separated entry per review and
                // the stage is not yet "done".
                assertEquals(review, String.valueOf(row.get("dates")).split("\\|").length);
                assertNotEquals("done", row.get("stage"));
            } else {
                // The row first reaches "done" on the fifth pass.
                assertEquals(5, review); // done after its fourth repeat
            }
        }
    }

    @Test
    public void bookReviewWritesAStoryOfTheWordsAndEndsItWithTheExam() {
        // A plain activity, used only as the Context for addWord.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Word 0 of story 0, word 1 of story 1 and word 2 of story 3, so the review mixes stories.
        List<Word> toReview = Arrays.asList(storyWords(0).get(0), storyWords(1).get(1), storyWords(3).get(2));
        for (Word w : toReview) {
            UserDataManager.addWord(host, w, BOOK); // as a finished exam leaves its wrong words
        }
        // "isReview" makes the story screen write a review story instead of opening the book's
        // next story.
        StoryDetailV2Activity story = start(StoryDetailV2Activity.class,
                new Intent(app, StoryDetailV2Activity.class).putExtra("book", BOOK).putExtra("isReview", true));
        Intent waitingIntent = next(story);
        assertEquals(BOOK, waitingIntent.getStringExtra("book"));
        PrivateWaitingActivity waiting = start(PrivateWaitingActivity.class, waitingIntent);
        TestSupport.waitUntil("the review story", waiting::isFinishing);
        handBack(story, waitingIntent, waiting);

        String wordList = toReview.get(0).word + "|" + toReview.get(1).word + "|" + toReview.get(2).word;
        // The review story's words are the added words joined with "|" in the order they were
        // added.
        assertEquals(wordList, story.currentStory.words);
        Map<String, Object> row = storyRow(UserDataManager.uid(app), toReview.get(0).word);
        assertEquals(BOOK, row.get("book"));
        // The review row stays "pending" until its exam is done.
        assertEquals("pending", row.get("stage"));
        assertTrue(TestSupport.texts(story.findViewById(R.id.listView)).contains(story.currentStory.name));
        assertEquals(View.INVISIBLE, story.findViewById(R.id.previous).getVisibility());

        story.findViewById(R.id.next).performClick();
        Intent examType = next(story);
        // Position 1 picks translation for the review exam as well.
        shadowOf(story).receiveResult(examType, Activity.RESULT_OK, new Intent().putExtra("position", 1));
        TestSupport.idle();
        Intent translationIntent = next(story);
        StoryDetailV2Activity translation = start(StoryDetailV2Activity.class, translationIntent);
        translation.findViewById(R.id.start).performClick();
        PrivateStoryPanel panel = translation.findViewById(R.id.panel);
        TestSupport.waitUntil("the choices", () -> panel.getVisibility() == View.VISIBLE);
        // Each round clicks the first choice whose selected state is set, then lets the pause
        // pass, until the translation finishes.
        while (!translation.isFinishing()) {
            for (int tag = 100; tag < 104; tag++) {
                TextView choice = panel.bg.findViewWithTag(String.valueOf(tag));
                if (choice.isSelected()) {
                    choice.performClick();
                    break;
                }
            }
            later();
        }
        handBack(story, translationIntent, translation);
        Intent resultIntent = next(story);
        PrivateStoryResultActivity result = start(PrivateStoryResultActivity.class, resultIntent);
        result.findViewById(R.id.done).performClick();
        handBack(story, resultIntent, result);

        // After the result, the story starts another screen for a result; the test waits for it.
        TestSupport.waitUntil("the next review", () -> shadowOf(story).peekNextStartedActivityForResult() != null);
        // The finished exam marks the review row "done" and empties the book's review list.
        assertEquals("done", storyRow(UserDataManager.uid(app), toReview.get(0).word).get("stage"));
        assertEquals(0, UserDataManager.getWords(story, BOOK, 0, 20).size());
        Intent againIntent = next(story);
        PrivateWaitingActivity again = start(PrivateWaitingActivity.class, againIntent);
        TestSupport.waitUntil("nothing left", again::isFinishing);
        handBack(story, againIntent, again);
        // The second waiting screen finds nothing to review, so the story shows the all_finished
        // toast and finishes.
        assertEquals(app.getString(R.string.all_finished), ShadowToast.getTextOfLatestToast());
        assertTrue(story.isFinishing());
    }

    @Test
    public void dictationJudgingTellsARightAnswerFromAWrongOne() {
        // on the English keyboard: a word short of a letter is wrong, one mended with delete is right
        StoryDetailV2Activity dictation = start(StoryDetailV2Activity.class, next(chooseExam(BOOK, 0)));
        dictation.findViewById(R.id.start).performClick();
        PrivateStoryPanel panel = dictation.findViewById(R.id.panel);
        String word = dictation.focusWord.word;
        // The word without its last letter is wrong: red panel, then a detail screen.
        type(panel, word.substring(0, word.length() - 1));
        assertEquals(Constant.RED(), colour(panel.bg));
        later();
        shadowOf(dictation).receiveResult(next(dictation), Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        word = dictation.focusWord.word;
        // For "apple" this taps "appl", "q", "<" and "e"; "<" is the key whose label is "<", and
        // deleting the "q" leaves the right word.
        type(panel, word.substring(0, word.length() - 1) + "q<" + word.substring(word.length() - 1));
        assertEquals(Constant.GREEN(), colour(panel.bg));
        later();
        // A right answer starts no detail screen.
        assertNull(next(dictation));

        // in the text field of another language
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString("kUserLanguage", "jp").commit();
        // With the user language "jp", dictation of the "n5n4" book shows the keyboard view
        // instead of letter keys, and answers are set in hiddenEditText.
        dictation = start(StoryDetailV2Activity.class, next(chooseExam("n5n4", 0)));
        dictation.findViewById(R.id.start).performClick();
        panel = dictation.findViewById(R.id.panel);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.keyboard).getVisibility());
        panel.hiddenEditText.setText(dictation.focusWord.word);
        panel.findViewById(R.id.next).performClick();
        assertEquals(Constant.GREEN(), colour(panel.bg));
        later();
        // Focus has moved past the first word, so typing that word again is wrong and turns the
        // panel red.
        panel.hiddenEditText.setText(dictation.currentWords.get(0).word);
        panel.findViewById(R.id.next).performClick();
        assertEquals(Constant.RED(), colour(panel.bg));

        // on the result: a book word written with a capital, typed in small letters, is right
        Word capital = storyWords(0).get(0);
        // The book word is changed to "English" while the answer is "english", so only case
        // differs and nothing is wrong.
        capital.word = "English";
        PrivateStoryResultActivity result = start(PrivateStoryResultActivity.class,
                resultIntent(Arrays.asList(capital), Arrays.asList("english"), new ArrayList<>()).putExtra("isExam", true));
        result.findViewById(R.id.done).performClick();
        assertEquals(0, words(shadowOf(result).getResultIntent().getStringExtra("wrongWords")).size());

        // a German noun typed with its capital, as it is spelled, is right in the exam and on its result
        app.getSharedPreferences("default", Context.MODE_PRIVATE).edit().putString("kUserLanguage", "ge").commit();
        // TestSupport.germanNounDictation fills the dictation intent; "Haus" is typed with its
        // capital.
        dictation = start(StoryDetailV2Activity.class, TestSupport.germanNounDictation(new Intent(app, StoryDetailV2Activity.class)));
        dictation.findViewById(R.id.start).performClick();
        panel = dictation.findViewById(R.id.panel);
        panel.hiddenEditText.setText("Haus");
        panel.findViewById(R.id.next).performClick();
        assertEquals(Constant.GREEN(), colour(panel.bg));
        later();
        // This dictation starts its result screen without asking for a result, so
        // getNextStartedActivity reads it.
        result = start(PrivateStoryResultActivity.class, shadowOf(dictation).getNextStartedActivity());
        later();
        // Three stars: the capitalised noun counts as right on the result too.
        assertEquals(Arrays.asList(R.drawable.private_story_star_icon, R.drawable.private_story_star_icon,
                R.drawable.private_story_star_icon), stars(result));
    }

    /** Opens the book's story as its card does, taps "next" and answers the exam choice. */
    private StoryDetailV2Activity chooseExam(String book, int position) {
        // Opens the book's story as its card does, waits for the story, taps next and answers the
        // exam type screen with RESULT_OK and the chosen position.
        StoryDetailV2Activity story = start(StoryDetailV2Activity.class, new Intent(app, StoryDetailV2Activity.class).putExtra("book", book));
        TestSupport.waitUntil("the story", () -> story.currentStory != null);
        story.findViewById(R.id.next).performClick();
        Intent examType = next(story);
        assertEquals(StoryDetailExamTypeActivity.class.getName(), examType.getComponent().getClassName());
        shadowOf(story).receiveResult(examType, Activity.RESULT_OK, new Intent().putExtra("position", position));
        TestSupport.idle();
        return story;
    }

    /** The intent the story screen builds for the result of an exam. */
    private Intent resultIntent(List<Word> words, List<String> dictations, List<Word> translations) {
        // Only the name is set; the result screen reads the story from this JSON.
        Story story = new Story();
        story.name = "exam";
        return new Intent(app, PrivateStoryResultActivity.class).putExtra("story", gson.toJson(story))
                .putExtra("words", gson.toJson(words)).putExtra("dictations", gson.toJson(dictations))
                .putExtra("translations", gson.toJson(translations));
    }

    /** The words of a seed story of the book, in their order. */
    private List<Word> storyWords(int rank) {
        List<Word> words = new ArrayList<>();
        // Each matching row of AIWord_Word_v2 is turned into a Word by a Gson round trip through
        // JSON, keeping the server's row order.
        for (Map<String, Object> row : TestSupport.server().rows("AIWord_Word_v2")) {
            if (BOOK.equals(row.get("book")) && ((Number) row.get("story_rank")).intValue() == rank) {
                words.add(gson.fromJson(gson.toJson(row), Word.class));
            }
        }
        return words;
    }

    /** The user's review story whose words start with the word. */
    private static Map<String, Object> storyRow(String uid, String firstWord) {
        Map<String, Object> found = null;
        for (Map<String, Object> row : TestSupport.server().rows("AIWord_uStory")) {
            // If several rows match, the last one wins; null if none. The "|" suffix means only
            // stories of two or more words can match.
            if (uid.equals(row.get("uid")) && String.valueOf(row.get("words")).startsWith(firstWord + "|")) {
                found = row;
            }
        }
        return found;
    }

    private List<Word> words(String json) {
        // The list is fixed-size; tests only read it.
        return Arrays.asList(gson.fromJson(json, Word[].class));
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume; idling afterwards lets the
        // work it posts finish.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** The next screen the activity started for a result, or null. */
    private static Intent next(Activity activity) {
        // getNextStartedActivityForResult takes the entry off Robolectric's queue, so each call
        // returns the next screen started, or null once none is left.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    /** Gives the child screen's result to the screen that started it. */
    private static void handBack(Activity caller, Intent started, Activity child) {
        // The caller gets the same result code and intent the child set, as if the child had
        // returned normally.
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        TestSupport.idle();
    }

    /** Lets the judging pause (500 ms) pass. */
    private static void later() {
        // 600 ms is longer than the 500 ms pause, so the work posted after judging has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Taps the letters on the panel's keyboard, then its "next". */
    private static void type(PrivateStoryPanel panel, String letters) {
        for (char letter : letters.toCharArray()) {
            boolean found = false;
            // Keys are found by their label among the panel's direct children; the first TextView
            // whose text equals the letter is clicked.
            for (int i = 0; i < panel.bg.getChildCount() && !found; i++) {
                View key = panel.bg.getChildAt(i);
                if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(letter))) {
                    key.performClick();
                    found = true;
                }
            }
            // Fails the test when the keyboard has no key for a letter.
            assertTrue("key " + letter, found);
        }
        panel.findViewById(R.id.next).performClick();
    }

    private static String text(StoryDetailV2Activity exam) {
        return exam.adapter.story_TextView.getText().toString();
    }

    private static int colour(View view) {
        // The view's background must be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static List<Integer> stars(Activity result) {
        List<Integer> stars = new ArrayList<>();
        for (int id : new int[]{R.id.star1, R.id.star2, R.id.star3}) {
            // getCreatedFromResId gives the drawable resource each star was loaded from, so lit
            // and unlit stars can be compared by id.
            stars.add(shadowOf(((ImageView) result.findViewById(id)).getDrawable()).getCreatedFromResId());
        }
        return stars;
    }
}
