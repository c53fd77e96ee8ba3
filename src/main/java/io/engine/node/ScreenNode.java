/*
 * Data node that turns its loaded data into a renderer and drives it through the node's lifecycle.
 * When data arrives, a RenderFactory carried in the data, or a factory for a blank renderer,
 * creates the renderer, and the render handler (the node's own or the engine's) builds the view.
 * Active changes resume or pause the renderer and tell the engine's data source, activity results
 * reach the renderer or wait for it, and release destroys it.
 */
package io.engine.node;

import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import io.engine.base.ActivityResult;
import io.engine.base.RenderFactory;
import io.engine.base.ViewContainers;
import io.engine.render.Render;
import io.engine.render.Renderer;
import io.engine.fragment.FragmentHost;
import io.engine.data.DataSource;
import io.engine.navigation.RenderHandler;

public class ScreenNode extends DataNode {
    private final FragmentHost engine;
    private Renderer<?> render;
    private ViewContainers nodeView;
    /**
     * Checked by show and hide; set through setShown, as StandRenderHandler does after building
     * the view.
     */
    private boolean shown;
    /**
     * Result that arrived while no renderer existed, replayed once the renderer's view exists.
     */
    private ActivityResult lastResult;
    private RenderHandler renderHandler;
    private Function1<? super Boolean, Unit> visibilityListener;

    public ScreenNode(FragmentHost engine)
    {
        super();
        Intrinsics.checkParameterIsNotNull(engine, "engine");
        this.engine = engine;
        this.visibilityListener = (Function1)NoopListener.INSTANCE;
    }

    @Override
    public void onChildActiveChanged(Node node, boolean active)
    {
        Intrinsics.checkParameterIsNotNull(node, "node");
        super.onChildActiveChanged(node, active);
        // Child focus changes reach the renderer only once one exists.
        if (this.render != null) {
            this.render.onChildFocusChanged((Node)node, active);
        }
    }

    @Override
    public void onResult(ActivityResult result)
    {
        Intrinsics.checkParameterIsNotNull(result, "result");
        // With a renderer the result is delivered now and the buffer cleared; otherwise it is kept
        // for createView.
        if (this.render != null) {
            this.render.onActivityResult(result);
            result = null;
        }
        this.lastResult = result;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Object data)
    {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(data, "data");
        Renderer renderer;
        View view;

        RenderFactory factory = null;
        // Data that is a RenderFactory chooses the renderer; any other data gets a blank one.
        if (!(data instanceof RenderFactory)) {
            factory = null;
        } else {
            factory = (RenderFactory)data;
        }

        if (factory == null) {
            factory = new DefaultRenderFactory();
        }

        // Order: create, attach to this node, onCreate, build the view through the render handler,
        // onViewCreated, then replay a buffered result.
        renderer = factory.createRender(this.engine);
        this.render = renderer;
        renderer.attach(this);
        renderer.onCreate();

        // With StandRenderHandler this also installs this node's adapter and navigator.
        view = this.getRenderHandler().createView(this, container, renderer);

        renderer.onViewCreated(view);
        ActivityResult result = this.lastResult;
        if (result != null) {
            renderer.onActivityResult(result);
        }
        return view;
    }

    @Override
    protected void notifyActive(boolean activeChildNode)
    {
        super.notifyActive(activeChildNode);
        Renderer<?> render = this.render;
        if (render != null) {
            // Going active resumes the renderer and then reports the path shown to the data
            // source, if the engine has one.
            if (activeChildNode) {
                render.onResume();
                DataSource dataSource = this.engine.getDataSource();
                if (dataSource != null) {
                    dataSource.onShown(this.getPath());
                }

            } else {
                // Going inactive, a saved index for this path is applied to the renderer and sent
                // to the root with the data before onPause.
                DataSource dataSource = this.engine.getDataSource();
                Integer savedIndex = null;
                if (dataSource != null) {
                    savedIndex = dataSource.getSavedIndex(this.getPath());
                }
                if (savedIndex != null) {
                    render.setIndex(savedIndex.intValue());
                    // sendDataAt reports to the root's onPathData hook.
                    this.sendDataAt(this.getData(), savedIndex.intValue());
                }
                render.onPause();
            }
        }
    }

    public final FragmentHost getEngine()
    {
        return this.engine;
    }

    public final Renderer<?> getRender()
    {
        return this.render;
    }

    public final void setNodeView(ViewContainers nodeView)
    {
        this.nodeView = nodeView;
    }

    public final ViewContainers getNodeView()
    {
        return this.nodeView;
    }

    public final void setShown(boolean shown)
    {
        this.shown = shown;
    }

    /**
     * Falls back to the engine's layout manager when none was set on this node.
     */
    public final RenderHandler getRenderHandler()
    {
        RenderHandler handler = this.renderHandler;
        if (handler != null) {
            return handler;
        }
        return this.engine.getNodeLayoutManager();
    }

    public final void setRenderHandler(RenderHandler value)
    {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.renderHandler = value;
    }

    /**
     * Does nothing while shown is true; otherwise tells the visibility listener and, with a
     * renderer, the render handler.
     */
    public final void show(boolean instant)
    {
        if (this.shown) {
            return;
        }
        this.visibilityListener.invoke(true);
        Renderer<?> render = this.render;
        if (render != null) {
            this.getRenderHandler().onShow(this, (Render)render, instant);
        }
    }

    /**
     * Mirror of show: runs only while shown is true.
     */
    public final void hide(boolean instant)
    {
        if (!this.shown) {
            return;
        }
        this.visibilityListener.invoke(false);
        Renderer<?> render = this.render;
        if (render != null) {
            this.getRenderHandler().onHide(this, (Render)render, instant);
        }
    }

    public final void setVisibilityListener(Function1<? super Boolean, Unit> function1)
    {
        Intrinsics.checkParameterIsNotNull(function1, "<set-?>");
        this.visibilityListener = function1;
    }

    @Override
    @CallSuper
    protected void onRelease()
    {
        // The renderer is destroyed and dropped before DataNode cancels its load and the root
        // hears the path cleared.
        Renderer<?> render = this.render;
        if (render != null) {
            render.onDestroy();
        }
        this.render = null;
        this.nodeView = null;
        super.onRelease();
    }

    /**
     * Used when the loaded data is not a RenderFactory.
     */
    @Metadata
    private static final class DefaultRenderFactory implements RenderFactory {
        public DefaultRenderFactory()
        {
        }

        @Override
        public Renderer<Unit> createRender(FragmentHost engine)
        {
            Intrinsics.checkParameterIsNotNull(engine, "engine");
            return (Renderer<Unit>)(new EmptyRender());
        }
    }

    /**
     * Blank renderer: an empty View, Unit as data, and setIndex ignored.
     */
    @Metadata
    private static final class EmptyRender extends Renderer {
        private final Unit unit;

        @Override
        public void setIndex(int index)
        {
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container)
        {
            Intrinsics.checkParameterIsNotNull(inflater, "inflater");
            Intrinsics.checkParameterIsNotNull(container, "container");
            return (View)(new View(container.getContext()));
        }

        public EmptyRender()
        {
            this.unit = Unit.INSTANCE;
        }

        public Unit getUnit()
        {
            return this.unit;
        }

        @Override
        public Object getData() {
            return this.getUnit();
        }
    }
}
