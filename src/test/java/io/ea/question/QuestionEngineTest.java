/*
 * Checks a question engine from several sides: JSON objects become question models chosen by their
 * kind, the shared rich-text renderer shows a text quote, a result relay activity starts its
 * target only once, and a PagerView builds pages for single and grouped questions. The pager tests
 * follow one order. A bridge is set on QuestionHost.instance and options on the RichTextRenderer
 * singleton, and a Loader is set as the state store to hand out items by path. The view is then
 * inflated, restored, resumed and given a fixed layout before its views are searched.
 */
package io.ea.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetor.richtext.ImageLoader;
import com.pelmetor.richtext.RichTextCallback;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span2.ClickableImageSpan;
import com.pelmetor.richtext.span2.DrawableSpan;
import com.pelmetor.richtext.span2.StyledUrlSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import io.ea.question.model.AnswerJsonKt;
import io.ea.question.model.EngCloze;
import io.ea.question.model.Knowledge;
import io.ea.question.model.LinkedQuestion;
import io.ea.question.model.Question;
import io.ea.question.model.QuestionFactory;
import io.ea.question.model.QuestionInfo;
import io.ea.question.model.SimpleQuestion;
import io.ea.question.view.bridge.QuestionHost;
import io.ea.question.view.bridge.ResultRouterActivity;
import io.ea.question.view.pager.PagerView;
import io.ea.question.view.widget.OptionView;
import io.ea.question.view.widget.SelectionView;
import io.engine.loader.Loader;
import io.engine.render.Renderer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QuestionEngineTest {

    /**
     * A single choice with options 0, 1 and 2 (seq A, B and C), where answerSeq "1" names option 1
     * as correct; other tests derive cases from it by replacing parts of the string.
     */
    private static final String CHOICE = "{\"id\":\"q1\",\"kind\":1,\"subject\":1,\"stemRich\":\"Which one?\","
            + "\"options\":[{\"id\":0,\"textRich\":\"first\",\"seqText\":\"A\"},{\"id\":1,\"textRich\":\"second\",\"seqText\":\"B\"},"
            + "{\"id\":2,\"textRich\":\"third\",\"seqText\":\"C\"}],\"answerSeq\":\"1\",\"analysisRich\":\"\"}";

    /**
     * Host bridge whose show and play callbacks do nothing, so building pages opens no other
     * screens; it only supplies the context and Uri.EMPTY as the default Uri.
     */
    private static final class TestBridge extends QuestionHost.HostBridge {
        private final Context context;

        TestBridge(Context context) {
            this.context = context;
        }

        @Override public void showChoices(Context context, int index, List<Knowledge> knowledges, int position) {}
        @Override public void showQuestion(Context context, Question<QuestionInfo, ?, ?> question) {}
        @Override public void showNotice(Context context, String text) {}
        @Override public void showPreview(Context context, List<String> path, int position) {}
        @Override public void showAttachments(Renderer<?> renderer, Question<?, ?, ?> question, List<? extends Uri> path) {}
        @Override public void playAttachments(Renderer<?> renderer, Question<?, ?, ?> question, List<? extends Uri> path) {}
        @Override public Context getContext() { return context; }
        @Override public Uri getDefaultUri() { return Uri.EMPTY; }
    }

    /**
     * Rich-text options that report themselves disabled, give no image config, pass URLs through
     * unchanged and run background work inline on the calling thread, so that work finishes within
     * the call.
     */
    private static final class PlainRichText implements RichTextCallback {
        private final Context context;

        PlainRichText(Context context) {
            this.context = context;
        }

        @Override public Context getContext() { return context; }
        @Override public boolean isEnabled() { return false; }
        @Override public ImageLoader getRichTextConfig() { return null; }
        @Override public String transform(String url) { return url; }
        @Override public boolean onDrawableClick(DrawableSpan span, View textView) { return false; }
        @Override public void openImageViewer(ClickableImageSpan[] spans, int position, View textView) {}
        @Override public void openUrl(StyledUrlSpan span, View textView) {}
        @Override public void runInBackground(Runnable action) { action.run(); }
    }

    @Test
    public void questionsAreMadeByKind() throws Exception {
        // Kind 1 comes back as a LinkedQuestion holding the three options and 1 as the correct
        // answer.
        Question<?, ?, ?> choice = AnswerJsonKt.createAnswer(new JSONObject(CHOICE));
        assertTrue(choice instanceof LinkedQuestion);
        assertEquals(3, ((LinkedQuestion) choice).getDetail().getOptions().size());
        assertEquals(1, ((LinkedQuestion) choice).getAnswer().getCorrectAnswer().intValue());

        // Kind 4 becomes a QuestionFactory with one SimpleQuestion child per entry; a child's id
        // path is the parent id, a slash and its own id, so g and b2 give g/b2.
        Question<?, ?, ?> blanks = AnswerJsonKt.createAnswer(new JSONObject(
                "{\"id\":\"g\",\"kind\":4,\"stemRich\":\"\",\"questions\":[{\"id\":\"b1\",\"answers\":[\"x\"]},{\"id\":\"b2\",\"answers\":[\"y\"]}]}"));
        assertTrue(blanks instanceof QuestionFactory);
        assertEquals(2, ((QuestionFactory) blanks).getChildCount());
        assertTrue(((QuestionFactory) blanks).getChildren().get(0) instanceof SimpleQuestion);
        assertEquals("g/b2", ((QuestionFactory) blanks).getChildren().get(1).getIdPath());

        Question<?, ?, ?> cloze = AnswerJsonKt.createAnswer(new JSONObject("{\"id\":\"c\",\"kind\":8,\"stemRich\":\"[]\"}"));
        assertTrue(cloze instanceof EngCloze);
    }

    @Test
    public void aChoiceWithABlankAnswerKeyIsMade() throws Exception {
        // An empty answerSeq still builds the question, and the correct answer is reported as -1.
        Question<?, ?, ?> choice = AnswerJsonKt.createAnswer(new JSONObject(CHOICE.replace("\"answerSeq\":\"1\"", "\"answerSeq\":\"\"")));
        assertEquals(-1, ((LinkedQuestion) choice).getAnswer().getCorrectAnswer().intValue());
    }

    @Test
    public void aQuoteIsShownWhateverItsColourAndGivesWayToNewerText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Installs the plain callback on the shared renderer; every later render in this test goes
        // through it.
        RichTextRenderer.getInstance().setOptions(new PlainRichText(activity)).copy();
        String quote = "{\"type\":\"textquote\",\"quote\":\"注\",\"text\":\"引文\",\"formats\":[\"color:#fff\"]}";
        // short hex, which the platform does not read
        assertEquals("引文", RichTextRenderer.getInstance().renderJson(new JSONObject(quote)).toString());
        // a quote waits for its view's layout; text shown over it meanwhile is what stays
        TextView view = new TextView(activity);
        RichTextRenderer.getInstance().show(view, quote);
        RichTextRenderer.getInstance().show(view, "新的");
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        // Attaching the view and idling lays it out and gives it a width, which is what the
        // waiting quote needed.
        assertTrue(view.getWidth() > 0);
        // Everything but letters is stripped, so only visible characters are compared; the later
        // text must have won over the earlier quote.
        assertEquals("新的", view.getText().toString().replaceAll("[^\\p{L}]", ""));
    }

    @Test
    public void theRelayStartsItsTargetOnceAcrossARotation() {
        Context app = RuntimeEnvironment.getApplication();
        // The relay gets the intent to start and request code 7 through the extras
        // arg_target_intent and arg_request_code.
        Intent relay = new Intent(app, ResultRouterActivity.class)
                .putExtra("arg_target_intent", new Intent(app, Activity.class))
                .putExtra("arg_request_code", 7);
        ActivityController<ResultRouterActivity> controller = Robolectric.buildActivity(ResultRouterActivity.class, relay).setup();
        assertNotNull(Shadows.shadowOf(controller.get()).getNextStartedActivityForResult());
        // recreate destroys the activity and builds a new instance, as a rotation does; that new
        // instance must not start the target again.
        controller.recreate();
        assertNull(Shadows.shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void pagerShowsTheOptionsOfASingleChoice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An AppCompat theme is set before any page is inflated.
        activity.setTheme(R.style.Theme_AppCompat_Light);
        // The shared host keeps this bridge for every question view built below.
        QuestionHost.instance.setBridge(new TestBridge(activity));
        // as the app does when it starts
        RichTextRenderer.getInstance().setOptions(new PlainRichText(activity)).copy();
        final Question<?, ?, ?> question = AnswerJsonKt.createAnswer(new JSONObject(CHOICE));

        PagerView engine = new PagerView(activity, 2, false);
        // Loader that answers only path /0, with the question and an item count of 1; any other
        // path gets no callback, and every call returns a null future.
        engine.setStateStore(new Loader() {
            @Override public Future<?> load(String path, Callback2 callback) {
                // one page, holding the question
                if ("/0".equals(path)) {
                    callback.onLoaded(question, path, 1);
                }
                return null;
            }

            @Override public List<?> getItems() { return Collections.singletonList(question); }

            @Override public void clear() {}
        });
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(engine.inflate(LayoutInflater.from(activity), root));
        // restoreState with null starts the pager with no saved state, onResume follows, and the
        // idle runs any work those calls queued.
        engine.restoreState(null);
        engine.onResume();
        ShadowLooper.idleMainLooper();
        // Measures and lays out the root at exactly 1080 by 1920 so the loaded page gets a size,
        // then idles again for work queued during layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();

        SelectionView selection = find(root, SelectionView.class);
        assertNotNull(selection);
        // One option view per option in the JSON, three in all.
        assertEquals(3, selection.getChildCount());
        OptionView second = selection.getOptionView(1);
        // Clicking the option at index 1 records 1 as the user's answer on the question model
        // itself.
        second.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Integer.valueOf(1), ((LinkedQuestion) question).getAnswer().getUserAnswer());
    }

    @Test
    public void groupsShowTheirChildren() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_AppCompat_Light);
        QuestionHost.instance.setBridge(new TestBridge(activity));
        RichTextRenderer.getInstance().setOptions(new PlainRichText(activity)).copy();
        // a question set (stem above, questions paged below) and a group of blanks shown at once
        final List<Question<?, ?, ?>> questions = java.util.Arrays.<Question<?, ?, ?>>asList(
                AnswerJsonKt.createAnswer(new JSONObject("{\"id\":\"s\",\"kind\":3,\"stemRich\":\"Read this.\",\"questions\":["
                        + CHOICE.replace("\"kind\":1", "\"kind\":103") + "]}")),
                AnswerJsonKt.createAnswer(new JSONObject(
                        "{\"id\":\"g\",\"kind\":4,\"stemRich\":\"\",\"questions\":[{\"id\":\"b1\",\"answers\":[\"x\"]},{\"id\":\"b2\",\"answers\":[\"y\"]}]}")));
        PagerView engine = new PagerView(activity, 2, false);
        // Every path the pager asks for, in order, for the assertions below.
        final List<String> loaded = new java.util.ArrayList<>();
        engine.setStateStore(new Loader() {
            @Override public Future<?> load(String path, Callback2 callback) {
                loaded.add(path);
                String[] parts = path.substring(1).split("/");
                // the item at the path, with the number of items on its level
                List<?> level = questions;
                Object item = null;
                // Walks down one level per part. For /1/0, index 1 picks the blank group, whose
                // children become the level, then index 0 picks b1, and the callback gets b1 with
                // a level size of 2. An index past the end of its level returns without any
                // callback.
                for (int i = 0; i < parts.length; i++) {
                    int index = Integer.parseInt(parts[i]);
                    if (index >= level.size()) return null;
                    item = level.get(index);
                    if (i < parts.length - 1) {
                        level = ((io.ea.question.model.QuestionContainer<?, ?, ?, ?>) item).getChildren();
                    }
                }
                callback.onLoaded(item, path, level.size());
                return null;
            }

            @Override public List<?> getItems() { return questions; }

            @Override public void clear() {}
        });
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(engine.inflate(LayoutInflater.from(activity), root));
        engine.restoreState(null);
        engine.onResume();
        // Idles, measures and lays out three times, so pages asked for during one pass can load
        // and be laid out in a later one.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        // the set's own page and the question paged under it were both asked for
        assertTrue(loaded.toString(), loaded.contains("/0/0"));
        // the blanks of the group next to it are built all at once
        assertTrue(loaded.toString(), loaded.contains("/1/0") && loaded.contains("/1/1"));
        // The set shows as a SplitLayout and its choice child as a SelectionView.
        assertNotNull(find(root, io.ea.question.view.widget.SplitLayout.class));
        assertNotNull(find(root, SelectionView.class));
    }

    /**
     * Depth-first search that checks the view itself first, then each child in order; it returns
     * the first view of the given type, or null if there is none.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
