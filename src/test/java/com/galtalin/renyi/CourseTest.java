/*
 * Robolectric tests that drive the course screens against a local backend, started before each
 * test and stopped after it, with a signed-in MainActivity kept in main. Helpers find a
 * course-list fragment by its "type" argument and wait for its ListView to hold a given number of
 * rows, and they trigger pull-to-refresh through the SwipeRefreshLayout's private listener. The
 * flow from lesson details through student choice, photo posting and homework posting is followed
 * by catching each activity the previous screen started. Photo picking builds the picker from the
 * intent that was started for a result, clicks its views and hands its result back to the caller.
 * Some tests read or change BackendStub's private lists by reflection.
 */
package com.galtalin.renyi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendStub;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import com.galtalin.renyi.model.CourseBean;
import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.activity.ChoiceStudentActivity;
import com.galtalin.renyi.ui.activity.OnLineVideoDetailsActivity;
import com.galtalin.renyi.ui.activity.OnSchoolCourseActivity;
import com.galtalin.renyi.ui.activity.PostHomeworkActivity;
import com.galtalin.renyi.ui.activity.PostTeacherHomeworkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static com.galtalin.renyi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * Set by setUp from signIn; tab() and the flows that start from the course list all read
     * fragments and started activities through this activity.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        startBackend();
        main = signIn();
    }

    @After
    public void tearDown() {
        stopBackend();
    }

    /**
     * Takes the first fragment of the main activity, then scans its child fragments for the one
     * whose "type" argument equals type. Returns null when no child matches or when the match has
     * no view yet, and loaded() treats that as not ready. Every child must have arguments, or
     * getInt is called on null.
     */
    private View tab(int type) {
        Fragment cf = main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : cf.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Waits until the tab exists and its adapter holds exactly count rows, so a list that settles
     * on any other size fails. For example, loaded(6, 6) waits for the type-6 tab to show six
     * rows. The && check keeps list() from running while tab() is still null.
     */
    private ListView loaded(int type, int count) throws Exception {
        assertTrue(waitFor(() -> tab(type) != null && list(type).getAdapter().getCount() == count));
        return list(type);
    }

    /**
     * Dereferences tab(type) directly, so it may only be called once that tab is known to exist.
     */
    private ListView list(int type) {
        return tab(type).findViewById(R.id.online_list_view);
    }

    /**
     * SwipeRefreshLayout keeps its listener in the private field mListener, so it is read by
     * reflection and onRefresh is called directly, with no swipe gesture. The main looper is then
     * advanced by 600 ms so that delayed work posted by the refresh runs.
     */
    private void refresh(int type) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(tab(type).findViewById(R.id.swipe_container))).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Asks the adapter for a fresh row view, with no view to recycle, so rows can be read even
     * when they are off screen.
     */
    private static String text(ListView l, int row, int id) {
        return ((TextView) l.getAdapter().getView(row, null, l).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The row click comes from a fragment inside main, so the started details activity is taken
     * from main.
     */
    private OnLineVideoDetailsActivity open(ListView l, int row) throws Exception {
        clickRow(l, row);
        return next(main, OnLineVideoDetailsActivity.class);
    }

    /**
     * The bottom bar opens the student chooser, and ten rows are awaited as the first loaded page
     * of students.
     */
    private static ChoiceStudentActivity choose(OnLineVideoDetailsActivity d) throws Exception {
        click(d, R.id.big_bottom_rel);
        ChoiceStudentActivity c = next(d, ChoiceStudentActivity.class);
        assertTrue(waitFor(() -> ((ListView) c.findViewById(R.id.list_view)).getAdapter().getCount() == 10));
        return c;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void toast(String text) throws Exception {
        assertTrue(waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Takes the activity most recently started for a result, checks that it has the expected
     * class, and builds it from that same intent so it sees the caller's extras.
     */
    private static <T extends Activity> T forResult(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Delivers the target's result code and result intent to the caller as onActivityResult would.
     * The target's own start intent is passed so the result can be matched to its request.
     */
    private static void answer(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /**
     * The first child of the content frame is the root of the layout the activity set.
     */
    private static ViewGroup root(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The code assumes that in the picker's root child 0 is the photo ListView and child 1 is the
     * confirm view. Rows are clicked in the order given, and the test below shows the grid keeping
     * that order: rows 0 and 1 give [a, b].
     */
    private static void pick(PostHomeworkActivity p, int... rows) {
        BGAPhotoPickerActivity k = forResult(p, BGAPhotoPickerActivity.class);
        for (int row : rows) {
            clickRow((ListView) root(k).getChildAt(0), row);
        }
        root(k).getChildAt(1).performClick();
        answer(p, k);
    }

    /**
     * Writes a 64x48 PNG filled with one colour and returns its path. Different colours keep the
     * two files apart.
     */
    private static String image(File dir, String name, int color) throws Exception {
        Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        File f = new File(dir, name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f.getPath();
    }

    @Test
    public void courseListPagesRefreshesAndShowsEmptyCategory() throws Exception {
        // A course list left while its second page is on the way.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        // The first page of a separate MainActivity has ten rows. Its next page is requested, the
        // activity is destroyed, and the looper is idled so that callbacks queued for the dead
        // screen run before the test continues.
        ListView first = left.get().findViewById(R.id.online_list_view);
        assertEquals(10, first.getCount());
        scrollToEnd(first);
        arrive(first);
        left.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // Type 5 lists every category. The first page holds 10 rows, scrolling to the end adds the
        // rest for 14 (6 + 4 + 4 across the three category tabs), and a refresh goes back to the
        // first 10 rather than adding to the list.
        ListView all = loaded(5, 10);
        assertEquals("英语第14课", text(all, 0, R.id.title_tv));
        scrollToEnd(all);
        assertTrue(waitFor(() -> all.getAdapter().getCount() == 14));
        assertEquals("语文第1课", text(all, 13, R.id.title_tv));
        refresh(5);
        assertTrue(waitFor(() -> all.getAdapter().getCount() == 10));

        // Tab i selects pager page i + 1, which holds fragment type 6 + i. The counts 6, 4 and 4
        // add up to the 14 rows of the type-5 list.
        int[] tabs = {R.id.thr_rel, R.id.fau_rel, R.id.wu_rel};
        String[] cats = {"语文", "英语", "数学"};
        int[] counts = {6, 4, 4};
        ViewPager pager = tab(5).getRootView().findViewById(R.id.view_pager);
        for (int i = 0; i < 3; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i + 1, pager.getCurrentItem());
            assertEquals(cats[i], text(loaded(6 + i, counts[i]), 0, R.id.type_tv));
        }

        // Dropping every backend lesson with cid "8" empties the type-7 tab. After a refresh that
        // tab must show null_image, and both the adapter count and the ListView count must be 0,
        // so no header or footer rows are added.
        Field f = BackendStub.class.getDeclaredField("lessons");
        f.setAccessible(true);
        ((List<Map<?, ?>>) f.get(backend)).removeIf(l -> "8".equals(l.get("cid")));
        refresh(7);
        assertTrue(waitFor(() -> tab(7).findViewById(R.id.null_image).getVisibility() == View.VISIBLE));
        assertEquals(0, list(7).getAdapter().getCount());
        assertEquals(0, list(7).getCount());
    }

    @Test
    public void lessonDetailsShowCoverOrPlayer() throws Exception {
        // Row 0 of type 6 is lesson 6, which has no video: the cover is shown, the player is
        // hidden, and the description reaches the WebView through loadDataWithBaseURL. Row 1,
        // lesson 5, shows the player with its video URL and title instead.
        ListView l = loaded(6, 6);
        OnLineVideoDetailsActivity d = open(l, 0);
        assertEquals("语文第6课", text(d, R.id.title_tv));
        assertEquals("语文", text(d, R.id.type));
        assertEquals("本月上课0次", text(d, R.id.look_num));
        assertEquals(View.VISIBLE, d.findViewById(R.id.cover_image_study).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.videocontroller1).getVisibility());
        WebView w = d.findViewById(R.id.webView);
        assertTrue(waitFor(() -> shadowOf(w).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(w).getLastLoadDataWithBaseURL().data.contains("<h3>语文第6课</h3>"));
        click(d, R.id.back_rel);
        assertTrue(d.isFinishing());

        OnLineVideoDetailsActivity v = open(l, 1);
        JCVideoPlayer player = v.findViewById(R.id.videocontroller1);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.INVISIBLE, v.findViewById(R.id.cover_image_study).getVisibility());
        assertTrue(player.url.endsWith("/video/5.mp4"));
        assertEquals("语文第5课", player.title);
    }

    @Test
    public void startClassUploadsPhotosAndHomework() throws Exception {
        OnLineVideoDetailsActivity d = open(loaded(6, 6), 0);
        ChoiceStudentActivity c = choose(d);
        ListView s = c.findViewById(R.id.list_view);
        // Scrolling loads the second page of students, giving 12 rows. Selecting rows 0 and 11
        // puts both student ids in the "sid" extra, comma-separated.
        scrollToEnd(s);
        assertTrue(waitFor(() -> s.getAdapter().getCount() == 12));
        clickRow(s, 0);
        clickRow(s, 11);
        assertEquals(View.VISIBLE, s.getAdapter().getView(11, null, s).findViewById(R.id.change).getVisibility());
        click(c, R.id.op_rel);
        PostHomeworkActivity p = next(c, PostHomeworkActivity.class);
        assertEquals("112,101", p.getIntent().getStringExtra("sid"));

        // The images go to the public DCIM folder so that the picker lists them, with rows 0 and 1
        // matching a and b.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        String a = image(dir, "a.png", 0xffff0000), b = image(dir, "b.png", 0xff0000ff);
        BGASortableNinePhotoLayout grid = p.findViewById(R.id.snpl_moment_add_photos);
        // In the empty grid, child 0 is the add tile. Its click asks for storage permission with
        // request code 1, and the test grants it and replays the result so the picker can open.
        grid.getChildAt(0).performClick();
        assertEquals(1, shadowOf(p).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        p.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        pick(p, 0, 1);
        assertEquals(Arrays.asList(a, b), grid.getData());

        // With [a, b] in the grid, child 1 opens the preview at "2/2", and its toggle drops it to
        // "1/2". Returning the preview leaves the grid at two photos. A long click on child 0 then
        // removes a, leaving [b], so child 1 is now the add tile, and picking row 1 again gives
        // [b, a].
        grid.getChildAt(1).performClick();
        BGAPhotoPickerPreviewActivity preview = forResult(p, BGAPhotoPickerPreviewActivity.class);
        TextView check = (TextView) root(preview).getChildAt(0);
        assertEquals("选择 2/2", check.getText().toString());
        root(preview).getChildAt(1).performClick();
        assertEquals("选择 1/2", check.getText().toString());
        preview.finish();
        answer(p, preview);
        assertEquals(2, grid.getItemCount());
        grid.getChildAt(0).performLongClick();
        assertEquals(Arrays.asList(b), grid.getData());
        grid.getChildAt(1).performClick();
        pick(p, 1);
        assertEquals(Arrays.asList(b, a), grid.getData());

        // Confirming with photos opens the homework screen. Submitting it must finish that screen
        // and also the three screens before it.
        click(p, R.id.sel_sure_bottom_rel);
        PostTeacherHomeworkActivity t = next(p, PostTeacherHomeworkActivity.class);
        ((EditText) t.findViewById(R.id.title_edit)).setText("课后练习");
        ((EditText) t.findViewById(R.id.info_edit)).setText("完成练习册第3页");
        click(t, R.id.sel_sure_bottom_rel);
        assertTrue(waitFor(t::isFinishing));
        assertTrue(p.isFinishing() && c.isFinishing() && d.isFinishing());

        // The personal tab opens the class list, whose first row must be lesson 6 with "2"
        // students and a thumb URL that can be fetched. The classAlbum endpoint for that row must
        // list both uploads, /upload/0 and /upload/1.
        click(main, R.id.tab_personal);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.ard_cour_rel);
        OnSchoolCourseActivity f = next(main, OnSchoolCourseActivity.class);
        ListView fl = f.findViewById(R.id.online_list_view);
        assertTrue(waitFor(() -> fl.getAdapter().getCount() == 2));
        CourseBean.DataBean.ListBean row = (CourseBean.DataBean.ListBean) fl.getAdapter().getItem(0);
        assertEquals("语文第6课", row.getName());
        assertEquals("2", row.getStunum());
        assertEquals(0xff, new URL(row.getThumb()).openStream().read());
        String album = new Scanner(new URL("http://127.0.0.1:" + backend.port()
                + "/index.php?s=teacherApp&c=Course&a=classAlbum&tlsid=" + row.getTlsid()).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        assertTrue(album, album.contains("/upload/0") && album.contains("/upload/1"));
    }

    @Test
    public void startClassSkippingPhotosAndHomeworkClosesTheFlow() throws Exception {
        // The private fins and photos lists of the backend are read by reflection. Each skipped
        // round must add exactly one class record with empty title and content and add no photos.
        // The round count is checked five times: round i leaves before + i records, with the new
        // one at index before + i - 1.
        Field fins = BackendStub.class.getDeclaredField("fins"), photos = BackendStub.class.getDeclaredField("photos");
        fins.setAccessible(true);
        photos.setAccessible(true);
        List<Map<?, ?>> classes = (List<Map<?, ?>>) fins.get(backend);
        int before = classes.size(), photoCount = ((List<?>) photos.get(backend)).size();
        ListView l = loaded(6, 6);
        for (int i = 1; i <= 5; i++) {
            OnLineVideoDetailsActivity d = open(l, 0);
            ChoiceStudentActivity c = choose(d);
            clickRow((ListView) c.findViewById(R.id.list_view), 0);
            click(c, R.id.op_rel);
            PostHomeworkActivity p = next(c, PostHomeworkActivity.class);
            click(p, R.id.op_rel);
            PostTeacherHomeworkActivity t = next(p, PostTeacherHomeworkActivity.class);
            click(t, R.id.op_rel);
            assertTrue(waitFor(t::isFinishing));
            assertTrue(p.isFinishing() && c.isFinishing() && d.isFinishing());
            // After each round, no dialog may still be showing once the flow has closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(before + i, classes.size());
            Map<?, ?> row = classes.get(before + i - 1);
            assertEquals("语文第6课", row.get("name"));
            assertEquals("", row.get("title"));
            assertEquals("", row.get("content"));
        }
        assertEquals(photoCount, ((List<?>) photos.get(backend)).size());
    }

    @Test
    public void refusals() throws Exception {
        // Clicking row 0 twice deselects it. With no student chosen, the chooser shows a toast and
        // starts nothing; choosing row 1 then passes "111" alone.
        ChoiceStudentActivity c = choose(open(loaded(6, 6), 0));
        ListView s = c.findViewById(R.id.list_view);
        clickRow(s, 0);
        clickRow(s, 0);
        click(c, R.id.op_rel);
        toast("请选择学生");
        assertNull(shadowOf(c).getNextStartedActivity());
        clickRow(s, 1);
        click(c, R.id.op_rel);
        PostHomeworkActivity p = next(c, PostHomeworkActivity.class);
        assertEquals("111", p.getIntent().getStringExtra("sid"));

        // Confirming without photos is refused, while skipping hands on an empty "list". An empty
        // title is refused, and so is content made only of spaces, so the screen must still be
        // open.
        click(p, R.id.sel_sure_bottom_rel);
        toast("必须选择照片");
        assertNull(shadowOf(p).getNextStartedActivity());
        click(p, R.id.op_rel);
        PostTeacherHomeworkActivity t = next(p, PostTeacherHomeworkActivity.class);
        assertTrue(t.getIntent().getStringArrayListExtra("list").isEmpty());
        click(t, R.id.sel_sure_bottom_rel);
        toast("作业标题不能为空");
        ((EditText) t.findViewById(R.id.title_edit)).setText("课后练习");
        ((EditText) t.findViewById(R.id.info_edit)).setText("  ");
        click(t, R.id.sel_sure_bottom_rel);
        toast("作业内容不能为空");
        assertFalse(t.isFinishing());
        // As after the process was recreated: the earlier screens' references are gone.
        OnLineVideoDetailsActivity.onLineVideoDetailsActivity = null;
        // With all three static references cleared, skipping must still finish the homework
        // screen.
        ChoiceStudentActivity.choiceStudentActivity = null;
        PostHomeworkActivity.postHomeworkActivity = null;
        click(t, R.id.op_rel);
        assertTrue(waitFor(t::isFinishing));
    }
}
