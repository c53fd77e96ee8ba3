/*
 * Turns a DocumentOpener into a scrollable page list. showPdf opens the document on an io thread
 * and reads every page's size in points. Back on the main thread it stores the Pdfium core, the
 * document, a renderer and the sizes, which PageAdapter and the page indicator then read. The
 * scale field is shared state: fitPages sets it from the zoom controller's initial scale, the zoom
 * buttons multiply it, and each bind draws its page at it. closeDocument releases the previous
 * document before a new one opens, and again on destroy.
 */
package com.welmerel.smartclass.ui.delegate;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerel.component.util.ViewUtils;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.PdfPreviewContract;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import io.documentview.DocumentAdapter;
import io.documentview.Size;
import io.documentview.ZoomController;
import io.ea.documentview.pdf.PdfRenderer;
import io.ea.documentview.pdf.loader.DocumentOpener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows a PDF as a vertical list of rendered pages, with a tool column: zoom in (0), zoom out (1),
 * the page indicator (2) and open in another app (3). The tools the host lists as hiding tools
 * start hidden and are shown or hidden together.
 */
public final class ElementPart extends DialogBaseView<PdfPreviewContract.View> implements PdfPreviewContract.Presenter {

    private RecyclerView pages;
    private View loading;
    private ViewGroup tools;
    private TextView pageIndicator;
    /**
     * Created with the delegate so the list can be bound in initialize; it reports no items until
     * a renderer exists.
     */
    private final PageAdapter adapter = new PageAdapter();

    private PdfiumCore core;
    private PdfDocument document;
    private PdfRenderer renderer;
    private final List<Size> sizes = new ArrayList<>();
    /**
     * Converts PDF points to pixels for every page; it stays 1.0 until the zoom controller reports
     * its initial scale.
     */
    private float scale = 1.0F;
    /**
     * The pending open, kept so onDestroy can cancel it before its result arrives.
     */
    private Subscription opening;

    @Override
    public int getLayoutId() {
        return R.layout.pdf_preview;
    }

    @Override
    public void initialize() {
        pages = (RecyclerView) findView(R.id.pdf_pages);
        pages.setLayoutManager(new LinearLayoutManager(getContext()));
        pages.setAdapter(adapter);
        // Scrolling changes the first visible page, so the indicator is refreshed on every scroll
        // step.
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updatePageIndicator();
            }
        });
        loading = findView(R.id.pdf_loading);
        tools = (ViewGroup) findView(R.id.pdf_tools);
        pageIndicator = (TextView) findView(R.id.pdf_page_indicator);
        // Zoom in multiplies the scale by 1.25 and zoom out by 0.8. One tap of each returns to the
        // same scale (1.25 × 0.8 = 1) unless a limit clipped it.
        ViewUtils.setOnClick(findView(R.id.pdf_zoom_in), view -> {
            zoom(1.25F);
            return Unit.INSTANCE;
        });
        ViewUtils.setOnClick(findView(R.id.pdf_zoom_out), view -> {
            zoom(0.8F);
            return Unit.INSTANCE;
        });
        // Opening in another app is left to the host's callback.
        ViewUtils.setOnClick(findView(R.id.pdf_open_external), view -> getPresenter().getOpenExternal().invoke());
    }

    /**
     * Opens the document off the main thread and shows its pages at the scale that fits the width.
     */
    @Override
    public void showPdf(final DocumentOpener pdfDocument) {
        showLoading();
        // The old document is closed and the list emptied first, so none of its pages are bound
        // while the new one loads.
        closeDocument();
        opening = Observable.fromCallable(() -> {
            // A new core is created for each document, and closeDocument later uses this same core
            // to close it.
            PdfiumCore pdfiumCore = new PdfiumCore(getContext());
            PdfDocument opened = pdfDocument.openDocument(getContext(), pdfiumCore);
            List<Size> pageSizes = new ArrayList<>();
            int count = pdfiumCore.getPageCount(opened);
            for (int i = 0; i < count; i++) {
                // Each page is opened, then its width and height in points are kept in page order,
                // e.g. 595 × 842 for an A4 page.
                pdfiumCore.openPage(opened, i);
                pageSizes.add(new Size(pdfiumCore.getPageWidthPoint(opened, i), pdfiumCore.getPageHeightPoint(opened, i)));
            }
            return new OpenedDocument(pdfiumCore, opened, pageSizes);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(opened -> {
                    core = opened.core;
                    document = opened.document;
                    renderer = new PdfRenderer(opened.core, opened.document);
                    sizes.clear();
                    sizes.addAll(opened.sizes);
                    // Tools are reset before the pages are fitted, so the hiding tools start
                    // hidden for each new document.
                    applyTools();
                    fitPages();
                    hideLoading();
                }, error -> {
                    hideLoading();
                    showToast("文档打开失败", 0);
                });
    }

    /**
     * Shows or hides every tool the host lists as hiding tools.
     */
    @Override
    public void setHidingToolsVisible(boolean isVisible) {
        for (Integer index : getPresenter().getHidingTools()) {
            // index counts the tool column's children in layout order; an index with no child is
            // skipped.
            View tool = tools.getChildAt(index);
            if (tool != null) {
                tool.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Cancelling first keeps a late open from storing its document after this point.
        if (opening != null) {
            opening.unsubscribe();
        }
        closeDocument();
        super.onDestroy();
    }

    private void applyTools() {
        setHidingToolsVisible(false);
        // -1 leaves the margin of the layout.
        int marginBottom = getPresenter().getToolMarginBottom();
        // Any negative value keeps the layout's margin; 0 or more replaces it, e.g. 24 gives a
        // 24-pixel bottom margin.
        if (marginBottom >= 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tools.getLayoutParams();
            params.bottomMargin = marginBottom;
            tools.setLayoutParams(params);
        }
    }

    /**
     * Lets the zoom controller size the pages to the list once it is laid out.
     */
    private void fitPages() {
        // Posted so that the list has its measured width and height when the controller sizes the
        // pages.
        pages.post(() -> {
            final ZoomController zoom = getPresenter().getPdfAdapterConfig();
            // Each new initial scale from the controller replaces any zoom the user applied and
            // redraws every page.
            zoom.setOnChanged(() -> {
                scale = zoom.getInitialScale();
                adapter.notifyDataSetChanged();
                updatePageIndicator();
                return Unit.INSTANCE;
            });
            // Before the list has a size the controller is not asked, and the pages show at the
            // current scale.
            if (pages.getWidth() > 0 && pages.getHeight() > 0) {
                zoom.updateScale(pages.getWidth(), pages.getHeight(), new PageSizes());
            } else {
                adapter.notifyDataSetChanged();
                updatePageIndicator();
            }
        });
    }

    /**
     * Scales the pages by factor, within the limits of the zoom controller.
     */
    private void zoom(float factor) {
        ZoomController zoom = getPresenter().getPdfAdapterConfig();
        // Clamped to the controller's range. For example, at scale 2.0 with a maximum of 2.2, zoom
        // in gives min(2.2, 2.5) = 2.2.
        scale = Math.max(zoom.getMinScale(), Math.min(zoom.getMaxScale(), scale * factor));
        adapter.notifyDataSetChanged();
    }

    private void updatePageIndicator() {
        // Gives -1 while nothing is visible, which the max turns into page 1; a first visible
        // position of 4 out of 10 pages shows 5/10.
        int first = ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition();
        pageIndicator.setText((Math.max(first, 0) + 1) + "/" + sizes.size());
    }

    private void closeDocument() {
        // Pdfium is only asked to close when both are set; the fields are cleared either way.
        if (core != null && document != null) {
            core.closeDocument(document);
        }
        core = null;
        document = null;
        renderer = null;
        sizes.clear();
        // getItemCount is now 0 because renderer is null, and this tells the list so.
        adapter.notifyDataSetChanged();
    }

    /**
     * Carries the result of the background open to the main thread as one value.
     */
    private static final class OpenedDocument {
        final PdfiumCore core;
        final PdfDocument document;
        final List<Size> sizes;

        OpenedDocument(PdfiumCore core, PdfDocument document, List<Size> sizes) {
            this.core = core;
            this.document = document;
            this.sizes = sizes;
        }
    }

    /**
     * The page sizes for the zoom controller; a PDF has no insets of its own.
     */
    private final class PageSizes implements DocumentAdapter {
        @Override
        public List<Size> getSizes() {
            // Returns the live list, so the controller sees the sizes of the current document.
            return sizes;
        }

        @Override
        public Rect getDocumentInsets() {
            return new Rect();
        }
    }

    private final class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            // Zero until a renderer exists, even if sizes is already filled.
            return renderer == null ? 0 : sizes.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView page = new ImageView(parent.getContext());
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        /**
         * Each page is drawn at the current scale, with the controller's padding around it.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView page = (ImageView) holder.itemView;
            Size size = sizes.get(position);
            // A 595 × 842 point page at scale 1.5 becomes an 892 × 1263 bitmap. The max keeps each
            // side at least 1 pixel, which createBitmap requires.
            int width = Math.max(1, (int) (size.getWidth() * scale));
            int height = Math.max(1, (int) (size.getHeight() * scale));
            int padding = (int) (getPresenter().getPdfAdapterConfig().getPadding() * scale);
            // There is no bottom padding: the next page's top padding separates the two pages,
            // matching the cell height of height + padding.
            page.setPadding(padding, padding, padding, 0);
            page.setLayoutParams(new RecyclerView.LayoutParams(width + padding * 2, height + padding));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The bitmap is filled white first, so the page shows white rather than transparency
            // behind the drawn content.
            bitmap.eraseColor(0xFFFFFFFF);
            // Render errors go to a callback that ignores them.
            renderer.render(bitmap, 0, position, 0, scale, (code, error) -> Unit.INSTANCE);
            page.setImageBitmap(bitmap);
        }
    }
}
