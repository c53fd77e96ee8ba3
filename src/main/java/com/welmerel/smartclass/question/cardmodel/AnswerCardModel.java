/*
 * Loads an assignment's questions and serves its pages by path, with the answer card as an extra
 * page after the last question. load first tries to resolve the path against the questions already
 * held; only if that fails does it call the subclass's loadQuestions on the io scheduler, then on
 * the main thread store the result, rebuild the answer card and report the first question. The
 * answer card lists one numbered item per leaf question, with a tag entry at the start of each run
 * of incompatible questions.
 */
package com.welmerel.smartclass.question.cardmodel;

import com.welmerel.component.observer.BaseObserver;
import com.welmerel.smartclass.component.SubscriptionFuture;
import com.welmerel.smartclass.model.AnswerCard;
import com.welmerel.smartclass.model.AssignmentArgs;
import com.welmerel.smartclass.model.PaperAnswerItem;

import io.engine.base.PathUtil;
import io.engine.loader.Loader;
import io.ea.question.model.AnswerJsonKt;
import io.ea.question.model.Question;
import io.ea.question.model.QuestionBase;
import io.ea.question.model.QuestionContainer;
import io.ea.question.model.QuestionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class AnswerCardModel implements Loader {
  /**
   * Empty until the first load delivers; while it is empty resolvePath matches no non-empty path,
   * so load goes to loadQuestions.
   */
  private List<? extends Question<?, ?, ?>> questions;
  private final AssignmentArgs args;
  /**
   * Replaced together with questions after each load; getAnswerCard throws before the first one.
   */
  private AnswerCard answerCard;
  private final int mode;

  public final AssignmentArgs getArgs() { return this.args; }

  public AnswerCardModel(AssignmentArgs args){
    super();
    this.args = args;
    this.mode = 2;
    this.questions = CollectionsKt.emptyList();
  }

  // Returns the item at the path and the page count on its level, or (null, 0) if the path matches nothing.
  private Pair<Object, Integer> resolvePath(String path) {
    String[] parts = PathUtil.splitPath(path);
    if (parts.length == 0) {
      return new Pair<Object, Integer>(null, 0);
    } else if (!questions.isEmpty() && Integer.parseInt(parts[0]) >= questions.size()) {
      // Past the last question: the answer card itself
      return new Pair<Object, Integer>(getAnswerCard(), questions.size() + 1);
    } else {
      List qs = questions;
      // The top-level page count is questions.size() + 1 because the answer card is an extra page;
      // inside a container it is just the child count. Example with three questions where question
      // 1 is a container of two: parts [1] gives (question 1, 4), parts [1, 0] enters the
      // container, sets the count to 2 and gives (its first child, 2), and parts [1, 5] gives
      // (null, 0).
      int i = qs.size() + 1;
      // Each part is read with Integer.parseInt, so a non-numeric part throws
      // NumberFormatException instead of returning (null, 0).
      for (int depth = 0; depth < parts.length; depth++) {
        String t = parts[depth];
        int index = Integer.parseInt(t);
        if (index >= qs.size()) {
          return new Pair<Object, Integer>(null, 0);
        }
        Question target = (Question) qs.get(index);
        if (depth == ArraysKt.getLastIndex(parts)) {
          return new Pair<Object, Integer>(target, i);
        }

        QuestionContainer qc = (QuestionContainer) (target instanceof QuestionContainer ? target : null);
        if (qc != null) {
          List it = qc.getChildren();
          if (it != null) {
            qs = it;
            i = it.size();
            continue;
          }
        }

        // A path that goes on past a leaf question, or into a container with no children list,
        // matches nothing.
        return new Pair<Object, Integer>(null, 0);
      }

      return new Pair<Object, Integer>(null, 0);
    }
  }

  protected abstract Observable<List<Question<?, ?, ?>>> loadQuestions(String path);

  public final int getMode(){
     return this.mode;
  }

  /**
   * Uses the display name from QuestionInfo metadata; other metadata types or a missing name give
   * an empty tag.
   */
  protected String getQuestionTag(Question<?, ?, ?> q) {
    Question.QuestionMeta meta = q.getMeta();
    QuestionInfo info = (QuestionInfo) (meta instanceof QuestionInfo ? meta : null);
    if (info != null) {
      String it = info.getDisplayName();
      if (it != null) {
        return it;
      }
    }

    return "";
  }

  @Override
  public Future<?> load(String path, final Loader.Callback2 callback){
    Pair<Object, Integer> resolve = this.resolvePath(path);
    Object q = resolve.getFirst();
    int index = ((Number) resolve.getSecond()).intValue();
    // A resolved path is answered at once on the calling thread and no Future is returned, so
    // callers must accept null.
    if (q != null){
      callback.onLoaded(q, path, index);
      return null;
    }else{
      // Whatever path was requested, once the load finishes the callback gets the first question
      // under "/0" with a count of the list size plus one.
      Subscription subs = this.loadQuestions(path)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe((Observer) (new BaseObserver() {
            public void onQuestionsLoaded(List<? extends Question<?, ?, ?>> loaded) {
              if (loaded != null) {
                questions = loaded;
                answerCard = buildAnswerCard();
                Question it;
                // An empty result still replaces the questions and answer card but reports nothing
                // to the callback.
                if (loaded.isEmpty()) {
                  it = null;
                } else {
                  it = loaded.get(0);
                }
                if (it != null){
                  callback.onLoaded(it, "/0", loaded.size() + 1);
                }
              }
            }

            @Override
            public void onNext(Object o) {
              onQuestionsLoaded((List) o);
            }
          }));
      return (Future) (new SubscriptionFuture<>(subs));
    }
  }

  public final List<Question<?, ?, ?>> getQuestions(){
    return (List<Question<?, ?, ?>>) (List) this.questions;
  }

  @Override
  public List<?> getItems() {
    return this.questions;
  }

  public final AnswerCard getAnswerCard() {
    if(this.answerCard == null) {
      Intrinsics.throwUninitializedPropertyAccessException("answerCard");
    }

    return this.answerCard;
  }

  protected AnswerCard buildAnswerCard() {
    return new AnswerCard(this.args, this.collectAnswerItems());
  }

  protected List<Object> collectAnswerItems() {
    List<Object> answers = new ArrayList<>();
    Question lastQuestion = null;
    Ref.IntRef counter = new Ref.IntRef();
    counter.element = 0;
    // One counter is shared by every visit, so item numbers keep increasing across all top-level
    // questions instead of restarting for each.
    AnswerCardModel.AnswerPathWalker walker = new AnswerCardModel.AnswerPathWalker(answers, counter);

    int i = 0;
    for (Object o : questions) {
      Question it = (Question) o;
      // A tag line starts each run of questions that are not compatible with the previous one
      if (!AnswerJsonKt.isCompatible(it, lastQuestion)) {
        answers.add(getQuestionTag(it));
      }
      // Top-level paths are the bare index with no leading slash. Example: if question 0 is a
      // container with children at indexes 0 and 1 and question 1 is a leaf, the items are
      // numbered 0 at "0/0", 1 at "0/1" and 2 at "1".
      walker.visit(it, String.valueOf(i));

      lastQuestion = it;
      i++;
    }

    return answers;
  }

  @Override
  public void clear() {}

  /**
   * Recursive walker over a question tree; invoke lets it serve as a two-argument function and
   * only passes its arguments to visit.
   */
  static final class AnswerPathWalker extends Lambda implements Function2 {

    final List answers;
    final Ref.IntRef counter;

    AnswerPathWalker(List answers, Ref.IntRef counter) {
      super(2);
      this.answers = answers;
      this.counter = counter;
    }

    // Adds one answer item per leaf question, numbered in visiting order
    public final void visit(Question<?, ?, ?> receiver, String path) {

      if (receiver instanceof QuestionContainer) {
        for (Object item : ((QuestionContainer) receiver).getChildren()) {
          QuestionBase it = (QuestionBase) item;
          // Child paths use each child's own indexInParent, not its position in the children list.
          this.visit((Question) it, path + '/' + it.getIndexInParent());
        }
      } else {
        answers.add(new PaperAnswerItem(counter.element++, path, receiver.getAnswer()));
      }

    }

    @Override
    public Object invoke(Object question, Object path) {
      this.visit((Question) question, (String) path);
      return Unit.INSTANCE;
    }
  }
}
