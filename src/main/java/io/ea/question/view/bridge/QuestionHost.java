package io.ea.question.view.bridge;

import android.content.Context;
import android.net.Uri;

import c.d.a.a_2;
import c.d.a.b_2;
import c.d.b.j;
import c.d.b.k;
import c.d.b.t;
import c.d.b.v;
import c.e_2;
import c.g.h;
import c.h_2;
import c.r;

import io.ea.question.db.AnswerStore;
import io.ea.question.db.QuestionDbHelper;
import io.ea.question.model.Knowledge;
import io.ea.question.model.Question;
import io.ea.question.model.QuestionBase;
import io.ea.question.model.QuestionInfo;
import io.ea.question.model.UserAnswerImage;
import io.ea.question.model.UserAnswerMedia;
import io.ea.question.view.base.BindingFactory;
import io.ea.question.view.base.ContainerControllerFactory;
import io.ea.question.view.base.ControllerFactory;
import io.ea.question.view.base.RenderFactory;
import io.ea.question.view.base.RendererFactory;
import io.ea.question.view.base.ViewTypeClassifier;
import io.engine.render.Renderer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide entry point between the question views and the host app. State is static, so every
 * caller shares one bridge and one set of callbacks.
 */
@h_2
public final class QuestionHost {
    private static HostBridge bridge;
    private static boolean ready;
    public static final QuestionHost instance = new QuestionHost();

    private QuestionHost() {

    }
    /**
     * Callbacks are keyed by question id, so adding a second callback for the same question
     * replaces the first one. LinkedHashMap keeps insertion order, and there is no
     * synchronization, so access should stay on one thread.
     */
    private static final Map<String, b_2<? super List<UserAnswerImage>, r>> imageCallbacks = (Map) new LinkedHashMap();
    private static final Map<String, b_2<? super List<UserAnswerMedia>, r>> videoCallbacks = (Map) new LinkedHashMap();

    /**
     * Throws through j.b when setBridge has not been called yet. The host must install a bridge
     * before any view asks for it.
     */
    public final HostBridge getBridge() {
        HostBridge current = bridge;
        if (current == null) {
            j.b("appBridge");

        }
        return current;
    }

    /**
     * Should be paired with addImageCallback when the question goes away. Otherwise the static map
     * keeps the callback, and whatever it captured, alive.
     */
    public final void removeImageCallback(Question<?, ?, ?> question) {
        j.b(question, "question");
        imageCallbacks.remove(question.getMeta().getId());
    }

    public final void addImageCallback(Question<?, ?, ?> question, b_2<? super List<UserAnswerImage>, r> callback) {
        j.b(question, "question");
        j.b(callback, "callback");
        imageCallbacks.put(question.getMeta().getId(), callback);
    }

    /**
     * Replaces any earlier bridge. The ready flag is not touched here.
     */
    public final void setBridge(HostBridge bridge) {
        j.b(bridge, "bridge");
        QuestionHost.bridge = bridge;

    }

    /**
     * Routes images picked by the host back to the question whose id equals key. An unknown or
     * already removed key is silently dropped.
     */
    public final void dispatchImages(String key, List<UserAnswerImage> images) {
        j.b(key, "key");
        j.b(images, "images");
        b_2 callback = imageCallbacks.get((key));
        if (callback != null) {
            callback.invoke((images));

        }

    }

    public final void removeVideoCallback(Question<?, ?, ?> question) {
        j.b(question, "question");
        videoCallbacks.remove(question.getMeta().getId());

    }

    public final void addVideoCallback(Question<?, ?, ?> question, b_2<? super List<UserAnswerMedia>, r> callback) {
        j.b(question, "question");
        j.b(callback, "callback");
        videoCallbacks.put(question.getMeta().getId(), callback);
    }

    /**
     * Same contract as dispatchImages, applied to the video callback map.
     */
    public final void dispatchVideos(String key, List<UserAnswerMedia> medias) {
        j.b(key, "key");
        j.b(medias, "medias");
        b_2 callback = videoCallbacks.get((key));
        if (callback != null) {
            callback.invoke((medias));
        }
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Host-supplied services: the host implements the show and play hooks, and this class supplies
     * lazily built storage and default view factories.
     */
    @h_2
    public static abstract class HostBridge {
        // Property metadata of the two lazily created delegates
        static final h[] propertyDelegates = new h[]{
                v.a(new t(v.a(HostBridge.class), "dbHelper", "getDbHelper()Lio/ea/question/data/QuestionDBHelper;")),
                v.a(new t(v.a(HostBridge.class), "questionDao", "getQuestionDao()Lio/ea/question/data/QuestionDao;"))
        };

        private final c.d_2 cacheLazy;
        private final c.d_2 questionDaoLazy;
        private final RenderFactory previewHelper;
        private final RendererFactory popupHelper;
        private final ContainerControllerFactory mediaHelper;
        private final ControllerFactory gestureHelper;
        private final BindingFactory audioHelper;

        public abstract void showChoices(Context context, int index, List<Knowledge> knowledges, int position);

        public abstract void showQuestion(Context context, Question<QuestionInfo, ?, ?> question);

        public abstract void showNotice(Context context, String text);

        public abstract void showPreview(Context context, List<String> path, int position);

        public abstract void showAttachments(Renderer<?> renderer, Question<?, ?, ?> question, List<? extends Uri> path);

        public final void forwardImages(String key, List<UserAnswerImage> images) {
            j.b(key, "key");
            j.b(images, "images");
            QuestionHost.instance.dispatchImages(key, images);

        }

        /**
         * Media is playable only for non-QuestionBase data whose render state is interactive.
         */
        public boolean isPlayable(Renderer<?> render) {
            j.b(render, "render");
            return !(render.getData() instanceof QuestionBase) && render.getState().isInteractive();

        }

        public abstract Context getContext();

        public abstract void playAttachments(Renderer<?> renderer, Question<?, ?, ?> question, List<? extends Uri> path);

        public final void forwardVideos(String key, List<UserAnswerMedia> videos) {
            j.b(key, "key");
            j.b(videos, "videos");
            QuestionHost.instance.dispatchVideos(key, videos);
        }

        /**
         * In review mode the menu follows the view type alone. Otherwise, subjective questions of
         * type one or six get no menu, and data that is not a Question gets none either.
         */
        public boolean shouldShowMenu(Renderer<?> render) {
            j.b(render, "render");
            Question question;
            if(render.isReviewMode()){
                return !ViewTypeClassifier.INSTANCE.isInFirstGroup(render.getViewType());
            }else{
                Object data = render.getData();
                if (!(data instanceof Question)) {
                    data = null;
                }
                if((question=(Question) data)!=null) {
                    if (question.isSubjective() && ViewTypeClassifier.INSTANCE.isTypeOneOrSix(render.getViewType())) {
                        return false;
                    } else {
                        return !ViewTypeClassifier.INSTANCE.isInFirstGroup(render.getViewType());
                    }
                }
                return false;
            }

        }

        public abstract Uri getDefaultUri();

        /**
         * This is the complement of the subjective branch of shouldShowMenu. Review mode always
         * allows review, and outside it only subjective questions of type one or six qualify.
         */
        public boolean canReview(Renderer<?> render) {
            j.b(render, "render");
            boolean result;
            if (render.isReviewMode()) {
                result = true;

            } else {
                Object data = render.getData();
                if (!(data instanceof Question)) {
                    data = null;

                }

                Question question;
                if ((question = (Question) data) != null) {
                    boolean subjectiveReview;
                    if (question.isSubjective() && ViewTypeClassifier.INSTANCE.isTypeOneOrSix(render.getViewType())) {
                        subjectiveReview = true;

                    } else {
                        subjectiveReview = false;
                    }

                    result = subjectiveReview;
                    return result;

                }
                result = false;
            }
            return result;
        }

        /**
         * Created on first access and reused afterwards. The first call needs getContext() to
         * already return a usable context, because the constructor cannot call the abstract method
         * safely.
         */
        public QuestionDbHelper getCache() {
            c.d_2 lazy = this.cacheLazy;
            h property = propertyDelegates[0];
            return (QuestionDbHelper) lazy.a();

        }

        public AnswerStore getQuestionDao2() {
            c.d_2 lazy = this.questionDaoLazy;
            h property = propertyDelegates[1];
            return (AnswerStore) lazy.a();
        }

        public RenderFactory getPreviewHelper() {
            return this.previewHelper;
        }

        public RendererFactory getPopupHelper() {
            return this.popupHelper;
        }

        public ContainerControllerFactory getMediaHelper() {
            return this.mediaHelper;
        }

        public ControllerFactory getGestureHelper() {
            return this.gestureHelper;

        }

        public BindingFactory getAudioHelper() {
            return this.audioHelper;

        }

        /**
         * Only the storage helpers are deferred; the view factories are built eagerly here, before
         * any subclass field is set.
         */
        public HostBridge() {
            super();
            @h_2
            final class DbHelperCreator extends k implements a_2 {

                DbHelperCreator() {
                    super(0);
                }

                public final QuestionDbHelper create() {
                    // Passes 4 as a defaults mask to QuestionDbHelper, so its third argument takes
                    // its default, and 0 is ignored.
                    return new QuestionDbHelper(HostBridge.this.getContext(), null, 0, 4, null);

                }

                public Object invoke() {
                    return create();
                }
            }
            this.cacheLazy = e_2.a((a_2) (new DbHelperCreator()));
            this.questionDaoLazy = e_2.a((a_2) QuestionDaoFactory.instance);
            this.previewHelper = (RenderFactory) (new DataRenderFactory());
            this.popupHelper = (RendererFactory) (new DefaultRendererFactory());
            this.mediaHelper = ContainerControllerFactory.HOLDER.create();

            this.gestureHelper = ControllerFactory.HOLDER.create();
            this.audioHelper = BindingFactory.FACTORY.createBinding();
        }
    }
}
