/*
 * Supplies the question list for AnswerCardModel by reading it from the shared QuestionHost
 * bridge's question DAO, filtered by the model's mode.
 */
package com.welmerel.smartclass.question.cardmodel;

import com.welmerel.smartclass.model.AssignmentArgs;

import io.ea.question.model.Question;
import io.ea.question.view.bridge.QuestionHost;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;

public final class AnswerCardLoader extends AnswerCardModel {
    @Override
    protected Observable<List<Question<?, ?, ?>>> loadQuestions(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        // fromCallable delays the DAO read until subscription, so it runs on whatever scheduler
        // the caller picks; AnswerCardModel.load subscribes on the io scheduler. The path argument
        // plays no part in the query.
        Observable q = Observable.fromCallable((Callable) (new Callable() {
          @Override
          public Object call() {
            return invoke();
          }

          public final List<Question<?, ?, ?>> invoke() {
            return QuestionHost.instance.getBridge().getQuestionDao2().loadQuestions(getMode());
          }
        }));

        Intrinsics.checkExpressionValueIsNotNull(q, "Observable.fromCallable \u2026onDao.getWithMode(mode) }");
        return q;
    }

  public AnswerCardLoader(AssignmentArgs args){
    super(args);
  }
}
