package com.welmerel.smartclass.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.richtext.span2.UnderlineSpan;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.InventoryHomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.InventoryPagerActivity;
import com.welmerel.smartclass.ui.presenter.activity.InventoryProgressActivity;
import com.welmerel.smartclass.ui.presenter.fragment.InventoryCardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 18: vocabulary lists, their progress, learning (a card turns over to hide its meanings) and reviewing cards; the marks change the progress the server keeps. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VocabularyTest extends StudyCase {

    /** From the course tab, the list 七年级英语核心词汇: its progress, as it stands for the user. */
    private static InventoryProgressActivity openProgress(InventoryHomeActivity lists) {
        Study.waitShows(Study.root(lists), "七年级英语核心词汇");
        Study.clickRow(Study.root(lists), "七年级英语核心词汇");
        InventoryProgressActivity progress = Harness.next(lists, 5_000);
        Study.waitShows(Study.root(progress), "全部：4");
        return progress;
    }

    /** The words the screen shows, without the marks the rich-text renderer puts around them. */
    private static java.util.stream.Stream<String> words(InventoryPagerActivity pager) {
        return Study.texts(Study.root(pager), new java.util.ArrayList<>()).stream().map(text -> text.replaceAll("[^\\p{L}\\p{N}.]", ""));
    }

    /** The pager shows the card: the word as its title, the word and its meaning in its content. */
    private static void waitForCard(InventoryPagerActivity pager, String word, String meaning) {
        Harness.waitFor(word, () -> words(pager).anyMatch(word::equals)
                && words(pager).anyMatch(text -> text.startsWith(word) && text.endsWith(meaning)), 10_000);
    }

    /** The card fragment the pager shows. */
    private static Fragment shownCard(InventoryPagerActivity pager) {
        return pager.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InventoryCardFragment && f.getUserVisibleHint()).findFirst().orElse(null);
    }

    private static UnderlineSpan[] covers(TextView content) {
        Spanned text = (Spanned) content.getText();
        return text.getSpans(0, text.length(), UnderlineSpan.class);
    }

    @Test
    public void learningMarksCardsAndTheProgressFollows() {
        InventoryHomeActivity lists = Study.open(Study.logIn(), R.id.vocabulary);
        Study.waitShows(Study.root(lists), "高考英语高频词汇");
        View ring = lists.findViewById(R.id.progress);
        assertTrue("a list's ring fits its box", ring.getHeight() <= ((View) ring.getParent()).getHeight());
        InventoryProgressActivity progress = openProgress(lists);
        View root = Study.root(progress);
        assertNotNull(Harness.textView(root, "0%"));
        assertNotNull(Harness.textView(root, "不熟：0"));
        assertNotNull(Harness.textView(root, "每天记十个，积少成多"));

        Harness.click(progress.findViewById(R.id.learn));
        InventoryPagerActivity pager = Harness.next(progress, 5_000);
        waitForCard(pager, "apple", "苹果");
        TextView content = pager.findViewById(R.id.content);
        Harness.click(pager.findViewById(R.id.left));    // the card turns over and hides its meanings
        Harness.waitFor("the meanings hidden", () -> covers(content).length == 1 && covers(content)[0].isSuppressed(), 5_000);
        Harness.click(pager.findViewById(R.id.unfamiliar));
        waitForCard(pager, "borrow", "借入");
        Harness.click(pager.findViewById(R.id.familiar));
        Harness.click(pager.findViewById(R.id.familiar));
        // the last card is still to answer: no closing prompt yet
        ViewPager cards = pager.findViewById(R.id.pager);
        assertEquals(3, cards.getCurrentItem());
        assertNull(Harness.dialog(pager, "Prompt"));
        // paging back and forth brings back the card already made, not one more
        Fragment last = shownCard(pager);
        cards.setCurrentItem(0, false);
        Harness.settle(0);
        cards.setCurrentItem(3, false);
        Harness.settle(0);
        assertSame(last, shownCard(pager));

        InventoryProgressActivity again = openProgress(lists);
        Harness.waitFor("the marks in the progress", () -> Harness.shows(Study.root(again), "50%"), 10_000);
        assertNotNull(Harness.textView(Study.root(again), "不熟：1"));
    }

    @Test
    public void reviewOffersLearningFirstThenHoldsOnlyTheUnfamiliarCards() {
        InventoryHomeActivity lists = Study.open(Study.logIn(), R.id.vocabulary);
        InventoryProgressActivity progress = openProgress(lists);
        Harness.click(progress.findViewById(R.id.review));    // nothing to review yet
        View prompt = Harness.dialog(progress.getSupportFragmentManager(), "Prompt");
        assertNotNull(prompt);
        assertNotNull(Harness.textView(prompt, "要先进入学习模式哦"));
        Study.clickRow(prompt, "进入学习模式");
        InventoryPagerActivity learn = Harness.next(progress, 5_000);
        waitForCard(learn, "apple", "苹果");
        Harness.click(learn.findViewById(R.id.unfamiliar));

        InventoryProgressActivity again = openProgress(lists);
        Study.waitShows(Study.root(again), "不熟：1");
        Harness.click(again.findViewById(R.id.review));
        InventoryPagerActivity review = Harness.next(again, 5_000);
        waitForCard(review, "apple", "苹果");
        assertEquals(1, review.getInventories().size());
        assertFalse(words(review).anyMatch(text -> text.startsWith("borrow")));
    }
}
