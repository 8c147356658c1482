/*
 * Exercises the tour list screen: paging, the three drop-down filters, the date range, search by
 * team number, expiry, and the scan flow from a camera frame through the letter of entry back to a
 * list reload. Helpers find the parts of the drop-down menu by child index. They wait for the
 * swipe refresh to stop before reading rows, because every filter change or reload fetches again.
 * Rows are read from adapter data and count as none while the empty view shows.
 */
package com.dravevel.exitandentryxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.exitandentryxz.login.LoginActivity;
import com.dravevel.exitandentryxz.me.MineActivity;
import com.dravevel.exitandentryxz.photoview.LetterOfEntryActivity;
import com.dravevel.exitandentryxz.scan.ScanActivity;
import com.dravevel.exitandentryxz.tourtrip.TourDetailActivity;
import com.dravevel.exitandentryxz.tourtrip.TourTripInListActivity;
import com.dravevel.exitandentryxz.tourtrip.entity.TourList;
import com.example.tomasyb.baselib.adapter.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class TourListTest extends AppTestBase {

    /**
     * Signs in and waits for the first load; the expiry test launches the list without this
     * helper.
     */
    private TourTripInListActivity open() {
        signIn(OFFICER, PWD);
        return settled(launch(TourTripInListActivity.class, new Intent()));
    }

    private static TourTripInListActivity settled(TourTripInListActivity list) {
        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeLayout);
        // Each load turns the swipe indicator on, so its going off marks the rows as current.
        waitFor(() -> !swipe.isRefreshing());
        return list;
    }

    /** The rows shown, or none when the list shows its empty view. */
    @SuppressWarnings("unchecked")
    private static List<TourList> rows(Activity list) {
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // Child 1 of the animator is the empty view; while it shows, the adapter's data is ignored
        // and an empty list is returned.
        boolean empty = ((ViewAnimator) list.findViewById(R.id.va)).getDisplayedChild() == 1;
        return empty ? new ArrayList<>() : ((BaseQuickAdapter<TourList, ?>) rv.getAdapter()).getData();
    }

    private static List<String> teamNos(Activity list) {
        List<String> nos = new ArrayList<>();
        for (TourList row : rows(list)) {
            nos.add(row.getTEAM_NO());
        }
        return nos;
    }

    /** The popup view of a DropDownMenu tab: route state 0, time 1, check state 2. */
    private static ViewGroup popup(Activity list, int tab) {
        ViewGroup menu = list.findViewById(R.id.trip_dropmenu);
        // Child 1 of the menu is its content container, and child 2 of that holds the popup views
        // in tab order; these indexes follow the menu's layout.
        ViewGroup container = (ViewGroup) menu.getChildAt(1);
        return (ViewGroup) ((ViewGroup) container.getChildAt(2)).getChildAt(tab);
    }

    private static void choose(TourTripInListActivity list, int tab, int position) {
        ListView view = (ListView) popup(list, tab);
        // A click by position with no view reaches the list's item-click listener; the wait
        // afterwards lets the filtered load finish.
        view.performItemClick(null, position, position);
        settled(list);
    }

    @Test
    public void homeOpensTheListAndMine() {
        // Each click is checked against the next activity started; no sign-in is needed to open
        // either screen.
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.ll_tour);
        next(TourTripInListActivity.class);
        click(main, R.id.ll_mine);
        next(MineActivity.class);
    }

    @Test
    public void listShowsFifteenDepartedToursThenTheRestOnScrollAndOpensDetail() {
        TourTripInListActivity list = open();
        // The first page holds 15 rows; scrolling to the last row loads 3 more for 18, all
        // departed with TEAM_STATUS 1.
        assertEquals(15, rows(list).size());
        RecyclerView rv = list.findViewById(R.id.rv_list);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> rows(list).size() == 18);
        for (TourList row : rows(list)) {
            assertEquals(1, row.getTEAM_STATUS());
        }
        rv.scrollToPosition(18);
        waitFor(() -> rv.findViewHolderForAdapterPosition(18) != null);
        // Position 18 lies past the 18 rows, so it is the load-more footer, which shows its
        // end-of-list text.
        assertEquals("没有更多", ((TextView) rv.findViewHolderForAdapterPosition(18).itemView).getText().toString());
        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first row opens the detail with that tour's id, 101.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("101", next(TourDetailActivity.class).getStringExtra("tourId"));
    }

    @Test
    public void menuChoicesSendTheirFilterCodes() {
        TourTripInListActivity list = open();
        // Route-state item 2 gives 3 rows with TEAM_STATUS 0, and the chosen item is drawn
        // selected. Route item 0 is chosen again first so the route filter does not narrow the
        // check-state results: check item 1 gives 2 checked rows, and item 2 gives 15 unchecked
        // rows.
        choose(list, 0, 2);
        assertEquals(3, rows(list).size());
        assertEquals(0, rows(list).get(0).getTEAM_STATUS());
        assertTrue(((ListView) popup(list, 0)).getAdapter().getView(2, null, null).isSelected());
        choose(list, 0, 0);
        choose(list, 2, 1);
        assertEquals(2, rows(list).size());
        assertEquals("已检查", rows(list).get(1).getCHECK_STATUS());
        choose(list, 2, 2);
        assertEquals(15, rows(list).size());
        assertEquals("未检查", rows(list).get(0).getCHECK_STATUS());
    }

    private static void pickDate(Activity list, int row, int day) {
        popup(list, 1).findViewById(row).performClick();
        DatePicker picker = (DatePicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DatePicker.class::isInstance);
        // DatePicker months are zero-based, so 10 appears as month 11 in the label; the dialog's
        // confirm button applies the pick.
        picker.updateDate(2026, 10, day);
        clickInDialog("确定");
    }

    @Test
    public void dateRangeNeedsBothDatesAndClears() {
        TourTripInListActivity list = open();
        pickDate(list, R.id.ll_starttime, 5);
        assertEquals("2026-11-05", ((TextView) popup(list, 1).findViewById(R.id.tv_starttime)).getText().toString());
        // A query with only a start date is refused with a toast; with both dates the list narrows
        // to 3 rows, and clearing brings back 15.
        popup(list, 1).findViewById(R.id.tv_query).performClick();
        assertEquals("请选择结束日期", toast());
        pickDate(list, R.id.ll_endtime, 9);
        popup(list, 1).findViewById(R.id.tv_query).performClick();
        settled(list);
        assertEquals(3, rows(list).size());
        popup(list, 1).findViewById(R.id.tv_clear).performClick();
        settled(list);
        assertEquals(15, rows(list).size());
    }

    @Test
    public void enterSearchesByNameAndCloseClears() {
        TourTripInListActivity list = open();
        click(list, R.id.img_search);
        EditText search = list.findViewById(R.id.question_back_list_search);
        search.setText("XZ2612104");
        // Enter in the search box runs the search by team number; the close button clears it and
        // brings back the full first page.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settled(list);
        assertEquals("[XZ2612104]", teamNos(list).toString());
        click(list, R.id.question_back_list_search_close);
        settled(list);
        assertEquals(15, rows(list).size());
    }

    @Test
    public void expiredSignInSendsToLogin() {
        // Without a sign-in, the first load reports expiry as a toast and opens login with
        // pageType 1.
        launch(TourTripInListActivity.class, new Intent());
        waitFor(() -> "登录已经失效,请重新登录!".equals(toast()));
        assertEquals(1, next(LoginActivity.class).getIntExtra("pageType", -1));
    }

    @Test
    public void scannedTourShowsItsLetterOfEntryAndReloadsTheList() throws Exception {
        TourTripInListActivity list = open();
        // With the camera granted, the scan button starts the scanner for a result under
        // REQUEST_CODE_SCAN, and the test launches it from the captured intent.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(list, R.id.img_scan);
        ShadowActivity.IntentForResult forScan = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(TourTripInListActivity.REQUEST_CODE_SCAN, forScan.requestCode);
        ScanActivity scan = launch(ScanActivity.class, forScan.intent);
        assertEquals("扫一扫", ((TextView) scan.findViewById(R.id.title)).getText().toString());

        Camera camera = ReflectionHelpers.getField(scan, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Preview frames are YUV 4:2:0, so width × height × 3 / 2 bytes hold a full luminance
        // plane plus half-size chroma; for example 640 × 480 gives 460800 bytes. An all-255 frame
        // is blank white, so no code is found and the scanner must stay open.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(!scan.isFinishing());
        BitMatrix code = new QRCodeWriter().encode("103", BarcodeFormat.QR_CODE, 200, 200);
        // The 200 × 200 QR code for 103 is written into the top-left of the luminance plane, with
        // dark modules as 0 and light ones as 255, and rows are indexed by the preview width; this
        // needs a preview at least 200 pixels each way.
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame[y * size.width + x] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding a code makes the scanner finish with RESULT_OK and a result intent.
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // Feeding the scan result back makes the list start LetterOfEntryActivity for a result;
        // that screen shows team number XZ2612103 and sets RESULT_OK.
        shadowOf(list).receiveResult(forScan.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        ShadowActivity.IntentForResult forLetter = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LetterOfEntryActivity.class.getName(), forLetter.intent.getComponent().getClassName());
        LetterOfEntryActivity letter = launch(LetterOfEntryActivity.class, forLetter.intent);
        waitFor(() -> "XZ2612103".contentEquals(((TextView) letter.findViewById(R.id.tv_no)).getText()));
        assertEquals(Activity.RESULT_OK, shadowOf(letter).getResultCode());

        // Returning the letter's result starts a list reload at once, seen as the refresh
        // indicator, and the test then waits for it to end.
        shadowOf(list).receiveResult(forLetter.intent, Activity.RESULT_OK, shadowOf(letter).getResultIntent());
        assertTrue(((SwipeRefreshLayout) list.findViewById(R.id.swipeLayout)).isRefreshing());
        settled(list);
    }

    @Test
    public void refusedCameraOnlyToastsAndUnknownTourFinishes() {
        TourTripInListActivity list = open();
        click(list, R.id.img_scan);
        // Without a grant, the scan button requests the camera. The denial is delivered by hand
        // and must only toast. Any activity started for a result afterwards must have no explicit
        // component, so the scanner is not opened.
        ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败!", toast());
        for (ShadowActivity.IntentForResult started; (started = shadowOf(list).getNextStartedActivityForResult()) != null; ) {
            assertEquals(null, started.intent.getComponent());
        }

        // An id with no matching tour makes the letter screen toast and finish on its own.
        LetterOfEntryActivity letter = launch(LetterOfEntryActivity.class, new Intent().putExtra("tourId", "999"));
        waitFor(letter::isFinishing);
        assertEquals("团队不存在", toast());
    }
}
