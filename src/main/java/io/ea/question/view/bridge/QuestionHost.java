/*
 * Process-wide holder for the host bridge and for per-question media callbacks. The host installs
 * a HostBridge subclass through setBridge before anything calls getBridge; until then getBridge
 * throws. Picked images and videos come back through HostBridge.forwardImages and forwardVideos.
 * These route to dispatchImages and dispatchVideos, which look up the callback registered under
 * the question's meta id. Callbacks live in two static maps, one per media kind, holding at most
 * one callback per id. HostBridge also decides menu and review visibility for a renderer and
 * lazily creates the database helper and answer store.
 */
package io.ea.question.view.bridge;

import android.content.Context;
import android.net.Uri;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Metadata;
import kotlin.Unit;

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

public final class QuestionHost {
    /**
     * Set only through setBridge and null until then; being static, one bridge serves every caller
     * in the process.
     */
    private static HostBridge bridge;
    private static boolean ready;
    public static final QuestionHost instance = new QuestionHost();

    private QuestionHost() {

    }
    /**
     * Image-result callbacks keyed by question meta id; a second addImageCallback for the same id
     * replaces the first, since the map keeps one entry per key.
     */
    private static final Map<String, Function1<? super List<UserAnswerImage>, Unit>> imageCallbacks = (Map) new LinkedHashMap();
    /**
     * Same keying scheme as imageCallbacks, but for media results delivered through
     * dispatchVideos.
     */
    private static final Map<String, Function1<? super List<UserAnswerMedia>, Unit>> videoCallbacks = (Map) new LinkedHashMap();

    /**
     * Throws Kotlin's UninitializedPropertyAccessException naming appBridge when no bridge has
     * been set; otherwise returns the installed one.
     */
    public final HostBridge getBridge() {
        HostBridge current = bridge;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appBridge");

        }
        return current;
    }

    /**
     * Drops whatever callback is stored under this question's meta id; nothing happens if none is
     * registered.
     */
    public final void removeImageCallback(Question<?, ?, ?> question) {
        Intrinsics.checkParameterIsNotNull(question, "question");
        imageCallbacks.remove(question.getMeta().getId());
    }

    public final void addImageCallback(Question<?, ?, ?> question, Function1<? super List<UserAnswerImage>, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(question, "question");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        imageCallbacks.put(question.getMeta().getId(), callback);
    }

    /**
     * Replaces any earlier bridge; helpers cached inside the old bridge are not carried over,
     * because each bridge builds its own.
     */
    public final void setBridge(HostBridge bridge) {
        Intrinsics.checkParameterIsNotNull(bridge, "bridge");
        QuestionHost.bridge = bridge;

    }

    /**
     * The key must equal the meta id used in addImageCallback; with no match the images are
     * dropped silently. The callback stays registered after it runs, so later deliveries under the
     * same key reach it again.
     */
    public final void dispatchImages(String key, List<UserAnswerImage> images) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(images, "images");
        Function1 callback = imageCallbacks.get((key));
        if (callback != null) {
            callback.invoke((images));

        }

    }

    /**
     * Counterpart of removeImageCallback for the video map.
     */
    public final void removeVideoCallback(Question<?, ?, ?> question) {
        Intrinsics.checkParameterIsNotNull(question, "question");
        videoCallbacks.remove(question.getMeta().getId());

    }

    /**
     * Registers or replaces the media callback for this question's meta id.
     */
    public final void addVideoCallback(Question<?, ?, ?> question, Function1<? super List<UserAnswerMedia>, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(question, "question");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        videoCallbacks.put(question.getMeta().getId(), callback);
    }

    /**
     * Same lookup-and-invoke as dispatchImages, against videoCallbacks; an unknown key does
     * nothing.
     */
    public final void dispatchVideos(String key, List<UserAnswerMedia> medias) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(medias, "medias");
        Function1 callback = videoCallbacks.get((key));
        if (callback != null) {
            callback.invoke((medias));
        }
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Base for the host-supplied bridge. Subclasses provide the context, the default Uri and the
     * show/play UI actions. This class builds shared helper factories in its constructor and
     * decides, per renderer, whether to play, show a menu or allow review.
     */
    public static abstract class HostBridge {
        // Property metadata of the two lazily created delegates
        static final KProperty[] propertyDelegates = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HostBridge.class), "dbHelper", "getDbHelper()Lio/ea/question/data/QuestionDBHelper;")),
                Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(HostBridge.class), "questionDao", "getQuestionDao()Lio/ea/question/data/QuestionDao;"))
        };

        /**
         * Built on first access, so the creator can call the abstract getContext after the
         * subclass is fully constructed instead of during this constructor.
         */
        private final kotlin.Lazy cacheLazy;
        private final kotlin.Lazy questionDaoLazy;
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

        /**
         * Entry point for the host to return picked images; it passes them through the singleton
         * to the callback stored under key.
         */
        public final void forwardImages(String key, List<UserAnswerImage> images) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(images, "images");
            QuestionHost.instance.dispatchImages(key, images);

        }

        /**
         * Playable only when the renderer's data is not a QuestionBase and its render state is
         * interactive; an interactive renderer holding a QuestionBase still yields false.
         */
        public boolean isPlayable(Renderer<?> render) {
            Intrinsics.checkParameterIsNotNull(render, "render");
            return !(render.getData() instanceof QuestionBase) && render.getRenderState().isInteractive();

        }

        public abstract Context getContext();

        public abstract void playAttachments(Renderer<?> renderer, Question<?, ?, ?> question, List<? extends Uri> path);

        public final void forwardVideos(String key, List<UserAnswerMedia> videos) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(videos, "videos");
            QuestionHost.instance.dispatchVideos(key, videos);
        }

        /**
         * In review mode the menu shows unless the depth falls in ViewTypeClassifier's first
         * group. Otherwise the data must be a Question. A subjective question at a depth that
         * isTypeOneOrSix hides the menu, any other question follows the first-group rule, and
         * non-Question data hides it.
         */
        public boolean shouldShowMenu(Renderer<?> render) {
            Intrinsics.checkParameterIsNotNull(render, "render");
            Question question;
            if(render.isReviewMode()){
                return !ViewTypeClassifier.INSTANCE.isInFirstGroup(render.getDepth());
            }else{
                // A failed type check turns data into null, so non-Question data reaches the final
                // return false.
                Object data = render.getData();
                if (!(data instanceof Question)) {
                    data = null;
                }
                if((question=(Question) data)!=null) {
                    if (question.isSubjective() && ViewTypeClassifier.INSTANCE.isTypeOneOrSix(render.getDepth())) {
                        return false;
                    } else {
                        return !ViewTypeClassifier.INSTANCE.isInFirstGroup(render.getDepth());
                    }
                }
                return false;
            }

        }

        public abstract Uri getDefaultUri();

        /**
         * True in review mode. Otherwise true only for a subjective Question at a depth that
         * isTypeOneOrSix, which is exactly the outside-review case where shouldShowMenu returns
         * false.
         */
        public boolean canReview(Renderer<?> render) {
            Intrinsics.checkParameterIsNotNull(render, "render");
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
                    if (question.isSubjective() && ViewTypeClassifier.INSTANCE.isTypeOneOrSix(render.getDepth())) {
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
         * The first call runs DbHelperCreator once and caches its QuestionDbHelper; later calls
         * return that same instance. The property metadata read here does not affect the result.
         */
        public QuestionDbHelper getCache() {
            kotlin.Lazy lazy = this.cacheLazy;
            KProperty property = propertyDelegates[0];
            return (QuestionDbHelper) lazy.getValue();

        }

        /**
         * Lazily built through QuestionDaoFactory.instance, so each bridge creates a single
         * AnswerStore on first access.
         */
        public AnswerStore getQuestionDao2() {
            kotlin.Lazy lazy = this.questionDaoLazy;
            KProperty property = propertyDelegates[1];
            return (AnswerStore) lazy.getValue();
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
         * The preview and popup factories are created eagerly, and the library defaults are taken
         * for the media, gesture and audio helpers; only the database helper and answer store are
         * deferred.
         */
        public HostBridge() {
            super();
            @Metadata
            final class DbHelperCreator extends Lambda implements Function0 {

                DbHelperCreator() {
                    super(0);
                }

                public final QuestionDbHelper create() {
                    // getContext is resolved at first use of getCache, not at construction time.
                    return new QuestionDbHelper(HostBridge.this.getContext(), null, 0, 4, null);

                }

                public Object invoke() {
                    return create();
                }
            }
            this.cacheLazy = LazyKt.lazy((Function0) (new DbHelperCreator()));
            this.questionDaoLazy = LazyKt.lazy((Function0) QuestionDaoFactory.instance);
            this.previewHelper = (RenderFactory) (new DataRenderFactory());
            this.popupHelper = (RendererFactory) (new DefaultRendererFactory());
            this.mediaHelper = ContainerControllerFactory.HOLDER.getDefaultFactory();

            this.gestureHelper = ControllerFactory.HOLDER.getDefaultFactory();
            this.audioHelper = BindingFactory.FACTORY.getFactory();
        }
    }
}
