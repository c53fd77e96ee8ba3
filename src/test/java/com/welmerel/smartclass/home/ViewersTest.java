package com.welmerel.smartclass.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;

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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 5: the viewers a course's resources open. Two libraries' native parts can't load under Robolectric,
 * and what needs them fails on its background thread (tests see it in Jobs.crash): pdfium, which opens and
 * draws the PDF, and Fresco's native memory pool, which holds a downloaded picture's bytes for decoding.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ViewersTest {

    private stubserver.SchoolServer server;
    private CourseActivity course;

    @Before
    public void setUp() throws Exception {
        server = Jobs.reset();
        HomeActivity home = Jobs.logIn("lihua", "Spring2024");
        View page = Jobs.tab(home).getView();
        Harness.waitFor("the courses", () -> Jobs.shows(page, "语文"), 10_000);
        Jobs.clickRow(page, "语文");
        course = Harness.next(home, 5_000);
    }

    @After
    public void tearDown() {
        Jobs.closeAll();
    }

    /** Opens the row on the course's tab; answers the viewer it starts (started as Android would). */
    private <T extends Activity> T open(int tab, String row) {
        ((TabLayout) course.findViewById(R.id.tab)).getTabAt(tab).select();
        View root = course.getWindow().getDecorView();
        Harness.waitFor(row, () -> Jobs.shows(root, row), 10_000);
        Jobs.clickRow(root, row);
        return Harness.next(course, 5_000);
    }

    private static byte[] served(String name) throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/files", name));
    }

    /** The document as the app keeps it in its cache. */
    private static byte[] cached(String url) throws Exception {
        return Files.readAllBytes(new File(AppServices.getDocCache().getDirectory(), CacheUtils.getFileName(url)).toPath());
    }

    @Test
    public void imageViewerFetchesThePicture() {
        ImageViewerActivity viewer = open(1, "课堂板书");
        assertEquals("(1/1) ", Jobs.text(viewer.getWindow().getDecorView(), R.id.tip));
        // the picture comes from the server; Fresco's native pool, where its bytes would go, can't load
        Harness.waitFor("the picture's bytes", () -> Jobs.crash != null, 10_000);
        assertTrue(Jobs.crash instanceof UnsatisfiedLinkError && Jobs.crash.getMessage().contains("imagepipeline"));
    }

    @Test
    public void videoPlayerPlaysTheVideo() {
        VideoPlayerActivity viewer = open(2, "朗读示范视频");
        WePlayerView player = viewer.findViewById(R.id.player_view);
        Harness.waitFor("playing", player::isPlaying, 5_000);
        assertEquals("朗读示范视频", Jobs.text(player.getVideoControls(), R.id.title));
    }

    @Test
    public void audioDialogPlaysTheRecording() throws Exception {
        String url = server.baseUrl() + "files/reading.wav";
        AudioFileFormat wav = AudioSystem.getAudioFileFormat(Paths.get("stubs/server/files/reading.wav").toFile());
        // Robolectric's MediaPlayer is told what the platform's would read from the stream: its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url),
                new ShadowMediaPlayer.MediaInfo((int) (wav.getFrameLength() * 1000 / wav.getFormat().getFrameRate()), 0));
        ((TabLayout) course.findViewById(R.id.tab)).getTabAt(1).select();
        View root = course.getWindow().getDecorView();
        Harness.waitFor("the recording", () -> Jobs.shows(root, "课文录音"), 10_000);
        Jobs.clickRow(root, "课文录音");
        View dialog = Jobs.dialog(course.getSupportFragmentManager(), "AudioPlayer");
        Harness.waitFor("the length", () -> "/00:01".equals(Jobs.text(dialog, R.id.timer)), 5_000);
        Jobs.click(dialog.findViewById(com.pelmetor.widget.R.id.close));
        assertEquals(null, Jobs.dialog(course.getSupportFragmentManager(), "AudioPlayer"));
    }

    @Test
    public void pdfIsDownloadedToTheCacheAndHandedToTheDocumentView() throws Exception {
        WordPDFActivity viewer = open(0, "预习提纲");
        String url = viewer.getIntent().getStringExtra("arg_url");
        Harness.waitFor("the document view", () -> Jobs.find(viewer.getWindow().getDecorView(), PDFPresenterView.class) != null, 10_000);
        assertArrayEquals(served("outline.pdf"), cached(url));
        // pdfium, which opens the file, has no native library here
        Harness.waitFor("pdfium", () -> Jobs.crash != null, 10_000);
        assertTrue(Jobs.crash.getCause() instanceof UnsatisfiedLinkError);
        assertTrue(Jobs.crash.getCause().getMessage().contains("PdfiumCore.nativeOpenDocument"));
    }

    @Test
    public void wordIsDownloadedAndHandedToAnOfficeApp() throws Exception {
        WordPDFActivity viewer = open(2, "课文讲义");
        String url = viewer.getIntent().getStringExtra("arg_url");
        Harness.waitFor("an office app asked", viewer::isFinishing, 10_000);
        Intent view = Jobs.started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(new File(AppServices.getDocCache().getDirectory(), CacheUtils.getFileName(url)).getPath(), view.getData().getPath());
        assertArrayEquals(served("spring.docx"), cached(url));
    }

    @Test
    public void slidesOpenInTheServersOfficeViewer() throws Exception {
        WebOfficeActivity viewer = open(0, "作者介绍");
        WebView web = Jobs.find(viewer.getWindow().getDecorView(), WebView.class);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "office/view?src=" + android.net.Uri.encode(server.baseUrl() + "files/author.pptx"), page);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            assertEquals(200, response.code());
            assertTrue(response.body().string().contains("author.pptx"));
        }
    }

    @Test
    public void formulaViewerShowsTheLatex() {
        FormulaElement.openViewer(course, "x^2+1");
        TeXViewerActivity viewer = Harness.next(course, 5_000);
        View tex = viewer.findViewById(R.id.tex);
        assertNotNull(tex);
        Jobs.click(tex);
        assertTrue(viewer.isFinishing());
    }
}
