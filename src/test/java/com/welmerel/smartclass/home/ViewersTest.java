/*
 * Opens each kind of course resource and checks the viewer it reaches: a picture, a video, the
 * audio dialog, a PDF, a Word file handed to another app, slides through the server's office page,
 * and a TeX formula. setUp logs in and enters 语文 before each test, and open selects a tab, clicks
 * the named row and returns the next activity started. served and cached read the stub server's
 * file and the app's cached copy so downloads can be compared byte for byte, and picture searches
 * a Fresco drawable tree for its bitmap. The PDF test checks Jobs.crash at the end to catch errors
 * from background threads.
 */
package com.welmerel.smartclass.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ArrayDrawable;
import com.facebook.drawee.drawable.DrawableParent;

import com.pelmetor.richtext.element.FormulaElement;
import com.pelmetor.richtext.mess.TeXViewerActivity;
import com.pelmetor.wplayer.VideoPlayerActivity;
import com.pelmetor.wplayer.WePlayerView;
import com.welmerel.component.cache.CacheUtils;
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.WebOfficeActivity;
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity;
import com.welmerel.smartclass.ui.presenter.view.PDFPresenterView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import kotlin.Unit;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Job 5: the viewers a course's resources open. The native parts of pdfium (which opens and draws the PDF) and of
 * Fresco (its memory pool, which holds a downloaded picture's bytes for decoding) stand in as test shadows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewersTest extends HomeCase {

    /**
     * Set in setUp, and every viewer is started from this screen.
     */
    private CourseActivity course;

    @Before
    public void setUp() throws Exception {
        HomeActivity home = Jobs.logIn("lihua", "Spring2024");
        View page = Jobs.tab(home).getView();
        Harness.waitFor("the courses", () -> Harness.shows(page, "语文"), 10_000);
        Jobs.clickRow(page, "语文");
        course = Harness.next(home, 5_000);
    }

    /** Opens the row on the course's tab; answers the viewer it starts (started as Android would). */
    private <T extends Activity> T open(int tab, String row) {
        ((TabLayout) course.findViewById(R.id.tab)).getTabAt(tab).select();
        // The tab is selected before the wait because the row appears only in that tab's list.
        View root = course.getWindow().getDecorView();
        Harness.waitFor(row, () -> Harness.shows(root, row), 10_000);
        Jobs.clickRow(root, row);
        return Harness.next(course, 5_000);
    }

    private static byte[] served(String name) throws Exception {
        // Reads the file as the stub server serves it, from a stubs path relative to the working
        // directory.
        return Files.readAllBytes(Paths.get("stubs/server/files", name));
    }

    /** The document as the app keeps it in its cache. */
    private static byte[] cached(String url) throws Exception {
        // The cache names a document's file with CacheUtils.getFileName of its URL, so this path
        // matches the file the download wrote.
        return Files.readAllBytes(new File(AppServices.getDocCache().getDirectory(), CacheUtils.getFileName(url)).toPath());
    }

    /** The bitmap a Fresco view shows among its drawable's layers, if it shows one. */
    private static Bitmap picture(Drawable drawable) {
        // Works recursively: a BitmapDrawable gives its bitmap, a DrawableParent is unwrapped, and
        // an ArrayDrawable's layers are tried in order, with the first non-null result winning.
        // Anything else, or a tree with no bitmap yet, gives null, which the caller's wait polls
        // on.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof DrawableParent) {
            return picture(((DrawableParent) drawable).getDrawable());
        }
        for (int i = 0; drawable instanceof ArrayDrawable && i < ((ArrayDrawable) drawable).getNumberOfLayers(); i++) {
            Bitmap layer = picture(((ArrayDrawable) drawable).getDrawable(i));
            if (layer != null) {
                return layer;
            }
        }
        return null;
    }

    @Test
    public void imageViewerShowsThePicture() throws Exception {
        ImageViewerActivity viewer = open(1, "课堂板书");
        View root = viewer.getWindow().getDecorView();
        // The tip reads (1/1) with a trailing space, meaning the first of one picture.
        assertEquals("(1/1) ", Harness.text(root, R.id.tip));
        PhotoDraweeView photo = Harness.find(root, PhotoDraweeView.class);
        Harness.waitFor("the picture", () -> picture(photo.getTopLevelDrawable()) != null, 10_000);
        Bitmap shown = picture(photo.getTopLevelDrawable());
        BufferedImage file = ImageIO.read(new File("stubs/server/files/board.png"));
        // The size is compared as a WxH string so that a failure shows both sizes, and then the
        // top-left pixels must match.
        assertEquals(file.getWidth() + "x" + file.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        assertEquals(file.getRGB(0, 0), shown.getPixel(0, 0));
        assertEquals(View.GONE, root.findViewById(R.id.loading).getVisibility());
        // on the screen (Fresco fades the picture in from the screen's first drawing), the counter clear of the buttons
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        // The screenshot is polled because the fade-in keeps the centre pixel from matching on the
        // first drawing.
        Harness.waitFor("the picture on screen", () -> file.getRGB(0, 0) == screen(viewer).getRGB(at[0] + photo.getWidth() / 2, at[1] + photo.getHeight() / 2), 5_000);
        Rect tip = new Rect();
        Rect rotate = new Rect();
        root.findViewById(R.id.tip).getGlobalVisibleRect(tip);
        root.findViewById(R.id.rotate_left).getGlobalVisibleRect(rotate);
        // The two screen rectangles must not overlap, or the counter would sit under the rotate
        // button.
        assertFalse(tip + " over " + rotate, Rect.intersects(tip, rotate));
    }

    /** The screen as the user sees it, drawn into target/screens/. */
    private static BufferedImage screen(Activity activity) {
        // The IOException is turned into an AssertionError so this helper can be called inside a
        // lambda.
        try {
            return ImageIO.read(Harness.screenshot(activity, activity.getClass().getSimpleName()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void videoPlayerPlaysTheVideo() {
        VideoPlayerActivity viewer = open(2, "朗读示范视频");
        WePlayerView player = viewer.findViewById(R.id.player_view);
        Harness.waitFor("playing", player::isPlaying, 5_000);
        assertEquals("朗读示范视频", Harness.text(player.getVideoControls(), R.id.title));
    }

    @Test
    public void audioDialogPlaysTheRecording() throws Exception {
        // Robolectric's MediaPlayer has no length for a URL unless one is given here. Frames ×
        // 1000 / frame rate gives milliseconds, e.g. 22050 frames at 22050 Hz give 1000 ms.
        String url = server.baseUrl() + "files/reading.wav";
        AudioFileFormat wav = AudioSystem.getAudioFileFormat(Paths.get("stubs/server/files/reading.wav").toFile());
        // Robolectric's MediaPlayer is told what the platform's would read from the stream: its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                new ShadowMediaPlayer.MediaInfo((int) (wav.getFrameLength() * 1000 / wav.getFormat().getFrameRate()), 0));
        ((TabLayout) course.findViewById(R.id.tab)).getTabAt(1).select();
        View root = course.getWindow().getDecorView();
        Harness.waitFor("the recording", () -> Harness.shows(root, "课文录音"), 10_000);
        Jobs.clickRow(root, "课文录音");
        View dialog = Harness.dialog(course.getSupportFragmentManager(), "AudioPlayer");
        // Waiting until the total reads 00:01 checks that the length given above reached the
        // dialog.
        Harness.waitFor("the length", () -> "/00:01".equals(Harness.text(dialog, R.id.timer)), 5_000);
        Harness.click(dialog.findViewById(com.pelmetor.widget.R.id.close));
        // close removes the AudioPlayer fragment, so the lookup returns null.
        assertEquals(null, Harness.dialog(course.getSupportFragmentManager(), "AudioPlayer"));
    }

    @Test
    public void pdfIsDownloadedToTheCacheAndHandedToTheDocumentView() throws Exception {
        WordPDFActivity viewer = open(0, "预习提纲");
        String url = viewer.getIntent().getStringExtra("arg_url");
        Harness.waitFor("the document view", () -> Harness.find(viewer.getWindow().getDecorView(), PDFPresenterView.class) != null, 10_000);
        // The cached copy must equal the served bytes exactly.
        assertArrayEquals(served("outline.pdf"), cached(url));
        // outline.pdf has one page of 300 x 200 points: it is drawn at the scale that fits the list's width
        RecyclerView pages = viewer.findViewById(R.id.pdf_pages);
        Harness.waitFor("the pages", () -> pages.getChildCount() > 0, 10_000);
        assertEquals(1, pages.getAdapter().getItemCount());
        assertEquals("1/1", Harness.text(viewer.getWindow().getDecorView(), R.id.pdf_page_indicator));
        Bitmap page = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        // The page's height over width must be 200/300 within 0.01, e.g. a page 348 px wide is
        // about 232 px high.
        assertEquals(200f / 300, (float) page.getHeight() / page.getWidth(), 0.01f);
        // the page's margin is kept in whole points: up to one point on each side is lost to rounding
        assertEquals(pages.getWidth(), pages.getChildAt(0).getWidth(), 6);
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        page.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        assertEquals("the page is white", Color.WHITE, page.getPixel(0, 0));
        // The mask drops alpha, and any RGB value below 0x808080 counts as dark, e.g. black text
        // at 0x000000 passes.
        assertTrue("the page's text is drawn", Arrays.stream(pixels).anyMatch(pixel -> (pixel & 0xFFFFFF) < 0x808080));
        // Errors thrown on background threads during the download and drawing are kept in
        // Jobs.crash, so null means none happened.
        assertEquals(null, Jobs.crash);
    }

    @Test
    public void wordIsDownloadedAndHandedToAnOfficeApp() throws Exception {
        WordPDFActivity viewer = open(2, "课文讲义");
        String url = viewer.getIntent().getStringExtra("arg_url");
        // The Word viewer finishes itself once it has handed the file on, so finishing marks the
        // hand-off.
        Harness.waitFor("an office app asked", viewer::isFinishing, 10_000);
        Intent view = Harness.started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The intent's data path is the cached file's path, so the other app is given the
        // downloaded copy.
        assertEquals(new File(AppServices.getDocCache().getDirectory(), CacheUtils.getFileName(url)).getPath(), view.getData().getPath());
        assertArrayEquals(served("spring.docx"), cached(url));
    }

    @Test
    public void aDocumentTheServerNoLongerHasIsNotCached() {
        String url = server.baseUrl() + "files/removed.pdf";
        // toBlocking().single() waits for the one success value the download emits. The progress
        // callback does nothing and returns Unit as the Kotlin function type requires.
        assertFalse(AppServices.getDocCache().downloadDocument(url, (read, total, done) -> Unit.INSTANCE).toBlocking().single());
        assertFalse(CacheUtils.isCached(url));
    }

    @Test
    public void slidesOpenInTheServersOfficeViewer() throws Exception {
        WebOfficeActivity viewer = open(0, "作者介绍");
        WebView web = Harness.find(viewer.getWindow().getDecorView(), WebView.class);
        String page = shadowOf(web).getLastLoadedUrl();
        // The file's full URL goes in src encoded by Uri.encode, e.g. ':' becomes %3A and '/'
        // becomes %2F.
        assertEquals(server.baseUrl() + "office/view?src=" + android.net.Uri.encode(server.baseUrl() + "files/author.pptx"), page);
        // The page is also fetched directly to check that the server answers 200 and that the page
        // names the file.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("author.pptx"));
        }
    }

    @Test
    public void formulaViewerShowsTheLatex() {
        // openViewer starts TeXViewerActivity from the course, and clicking the tex view closes
        // the viewer at once.
        FormulaElement.openViewer(course, "x^2+1");
        TeXViewerActivity viewer = Harness.next(course, 5_000);
        View tex = viewer.findViewById(R.id.tex);
        assertNotNull(tex);
        Harness.click(tex);
        assertTrue(viewer.isFinishing());
    }
}
