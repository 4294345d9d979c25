/*
 * Drives the assessment list on the message tab of a signed-in main screen against a backend
 * started for each test. Helpers check a row's title, status, time prefix and badge, pick a grade
 * through the class dialog, and open a row into AssessmentActivity with six score inputs. The
 * tests cover paging, grade filtering, submitting scores, refusals, and removing the fragment
 * before replies arrive.
 */
package com.galtalin.renyi;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalin.renyi.ui.MainActivity;
import com.galtalin.renyi.ui.activity.AssessmentActivity;
import com.galtalin.renyi.ui.fragment.MsgFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galtalin.renyi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {
    private MainActivity main;
    private View msg;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        startBackend();
        main = signIn();
        msg = tab(main, R.id.tab_msg, MsgFragment.class).getView();
        list = (ListView) msg.findViewById(R.id.list_view);
    }

    @After
    public void tearDown() {
        stopBackend();
    }

    /**
     * True only when the adapter count reaches exactly n; callers assert the result.
     */
    private boolean rows(int n) throws Exception {
        return waitFor(() -> list.getAdapter().getCount() == n);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Builds row i fresh through getView with no recycled view. The title must be the stage name
     * plus a fixed suffix, and the time prefix depends only on whether the status is 已完成.
     */
    private View row(int i, String title, String status, int background) {
        View v = list.getAdapter().getView(i, null, list);
        assertEquals(title + "学生项目评测", text(v, R.id.title));
        assertEquals(status, text(v, R.id.bt_status));
        assertTrue(text(v, R.id.time).startsWith(status.equals("已完成") ? "完成时间：" : "解锁时间："));
        // The badge is compared by the drawable resource it was created from, such as
        // bt_shape_aess_ok for a 已完成 row.
        assertEquals(background, shadowOf(v.findViewById(R.id.bt_status).getBackground()).getCreatedFromResId());
        return v;
    }

    /**
     * Opens the grade dialog from the class title, waits for its adapter, taps a row and expects
     * the dialog to close; the grade list is returned so its marks can be checked afterwards.
     */
    private ListView chooseGrade(int position) throws Exception {
        msg.findViewById(R.id.class_title_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView grades = (ListView) dialog.findViewById(R.id.selectlv);
        assertTrue(waitFor(() -> grades.getAdapter() != null));
        clickRow(grades, position);
        assertFalse(dialog.isShowing());
        return grades;
    }

    /**
     * A grade counts as selected when its change view is VISIBLE in a freshly built row.
     */
    private static boolean marked(ListView grades, int position) {
        return grades.getAdapter().getView(position, null, grades).findViewById(R.id.change).getVisibility() == View.VISIBLE;
    }

    /**
     * Tapping the row must start AssessmentActivity; this then waits until student_ll holds six
     * student rows.
     */
    private AssessmentActivity open(int position) throws Exception {
        clickRow(list, position);
        AssessmentActivity a = next(main, AssessmentActivity.class);
        assertTrue(waitFor(() -> ((LinearLayout) a.findViewById(R.id.student_ll)).getChildCount() == 6));
        return a;
    }

    private static EditText score(AssessmentActivity a, int i) {
        return (EditText) ((LinearLayout) a.findViewById(R.id.student_ll)).getChildAt(i).findViewById(R.id.score);
    }

    @Test
    public void listPagesAndFiltersByGrade() throws Exception {
        // The first page holds ten rows, and scrolling to the end loads two more, so the count
        // goes from 10 to 12.
        assertTrue(rows(10));
        row(0, "二年级第6阶段评估", "未开始", R.drawable.bt_shape_aess_no_open);
        row(4, "二年级第4阶段评估", "未完成", R.drawable.bt_shape_aess_no);
        row(9, "一年级第2阶段评估", "已完成", R.drawable.bt_shape_aess_ok);
        scrollToEnd(list);
        assertTrue(rows(12));
        row(11, "一年级第1阶段评估", "已完成", R.drawable.bt_shape_aess_ok);

        // Dialog row 1 is 一年级1班. After it is picked, the title shows that class, the list reloads
        // with six stages and only that row is marked.
        ListView grades = chooseGrade(1);
        assertEquals("全部", text(grades.getAdapter().getView(0, null, grades), R.id.type));
        assertTrue(marked(grades, 1));
        assertFalse(marked(grades, 0));
        assertEquals("一年级1班", text(msg, R.id.class_title_tv));
        assertTrue(rows(6));
        row(0, "一年级第6阶段评估", "未开始", R.drawable.bt_shape_aess_no_open);
        row(5, "一年级第1阶段评估", "已完成", R.drawable.bt_shape_aess_ok);
    }

    @Test
    public void assessStage() throws Exception {
        assertTrue(rows(10));
        chooseGrade(1);
        assertTrue(rows(6));
        // The row is read before opening so its time can be compared with the detail screen, which
        // shows it without the 解锁时间： prefix.
        View v = row(2, "一年级第4阶段评估", "未完成", R.drawable.bt_shape_aess_no);
        AssessmentActivity a = open(2);
        View screen = a.findViewById(android.R.id.content);
        assertEquals("一年级第4阶段评估", text(screen, R.id.head_title_tv));
        assertEquals(text(v, R.id.time), "解锁时间：" + text(screen, R.id.time));
        assertEquals("张小明", text(((LinearLayout) a.findViewById(R.id.student_ll)).getChildAt(0), R.id.name));
        for (int i = 0; i < 6; i++) {
            assertTrue(score(a, i).isEnabled());
            // Scores 90 to 95 go into the six inputs, so the reopened stage must show 95 in the
            // last one.
            score(a, i).setText("9" + i);
        }
        // Submitting must finish the activity and leave the 提交成功 toast. Picking the grade again
        // reloads the list, and the stage then reads 已完成 with submit hidden and inputs disabled.
        a.findViewById(R.id.op_rel).performClick();
        assertTrue(waitFor(a::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        chooseGrade(1);
        assertTrue(rows(6));
        row(2, "一年级第4阶段评估", "已完成", R.drawable.bt_shape_aess_ok);
        a = open(2);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.op_rel).getVisibility());
        assertEquals("95", score(a, 5).getText().toString());
        assertFalse(score(a, 5).isEnabled());
    }

    @Test
    public void refusals() throws Exception {
        assertTrue(rows(10));
        // Row 0 has status 未开始, so a tap only raises a toast and starts no activity.
        clickRow(list, 0);
        assertEquals("未到评估日期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        AssessmentActivity a = open(4);
        // Only one of six scores is filled, so submit is refused and the screen stays open.
        score(a, 0).setText("80");
        a.findViewById(R.id.op_rel).performClick();
        assertEquals("分数不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Row 0, 全部, brings back the unchanged ten-row first page.
        chooseGrade(0);
        assertTrue(rows(10));
        row(4, "二年级第4阶段评估", "未完成", R.drawable.bt_shape_aess_no);
    }

    @Test
    public void leavingBeforeTheFirstAnswersCrashesNothing() throws Exception {
        // The fragment is added, scrolled and removed inside one answersAfter block; with no
        // assertion, only an exception fails the test.
        Fragment f = new MsgFragment();
        answersAfter(() -> {
            main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, f).commitNow();
            scrollToEnd((ListView) f.getView().findViewById(R.id.list_view));
            main.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        });
    }
}
