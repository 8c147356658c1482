/*
 * Exercises the tour detail screen and the screens around it for tours 101, 102 and 105. It covers
 * which expandable sections the detail builds and how parent rows expand and collapse in place. It
 * also covers the check-record list with its map markers, the picture preview, and the path from
 * recording a check to seeing it in the detail. Helpers wait for the adapter and the notes refresh
 * to settle, then read adapter data rather than drawn text. Every test except the expiry one signs
 * in first; without a sign-in the detail shows its error views and sends to login.
 */
package com.dravevel.exitandentryxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.dravevel.exitandentryxz.login.LoginActivity;
import com.dravevel.exitandentryxz.photoview.PicturePreviewActivity;
import com.dravevel.exitandentryxz.tourtrip.RemarksTripActivity;
import com.dravevel.exitandentryxz.tourtrip.TourDetailActivity;
import com.dravevel.exitandentryxz.tourtrip.TourTripInListActivity;
import com.dravevel.exitandentryxz.tourtrip.TripExaminationResultActivity;
import com.dravevel.exitandentryxz.tourtrip.adapter.ExpandTourChildItem;
import com.dravevel.exitandentryxz.tourtrip.adapter.ExpandTourParentItem;
import com.dravevel.exitandentryxz.tourtrip.entity.CheckedRecord;
import com.dravevel.exitandentryxz.tourtrip.entity.TourList;
import com.example.tomasyb.baselib.adapter.BaseQuickAdapter;
import com.example.tomasyb.baselib.adapter.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class TourDetailTest extends AppTestBase {

    /**
     * Launches the detail for one tour and waits until the section list has an adapter and the
     * notes refresh has stopped, because both are filled after requests return and reading earlier
     * would see an empty list.
     */
    private static TourDetailActivity detail(String tourId) {
        TourDetailActivity detail = launch(TourDetailActivity.class, new Intent().putExtra("tourId", tourId));
        RecyclerView rv = detail.findViewById(R.id.tourmesg_rv);
        SwipeRefreshLayout notes = detail.findViewById(R.id.note_swip);
        waitFor(() -> rv.getAdapter() != null && !notes.isRefreshing());
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static List<MultiItemEntity> items(TourDetailActivity detail) {
        // Casts to the base adapter to read its backing data: parent items, each followed by its
        // child item when that parent is expanded.
        return ((BaseQuickAdapter<MultiItemEntity, ?>) ((RecyclerView) detail.findViewById(R.id.tourmesg_rv)).getAdapter()).getData();
    }

    private static List<String> sections(TourDetailActivity detail) {
        List<String> titles = new ArrayList<>();
        for (MultiItemEntity item : items(detail)) {
            // Parents give their title and anything else becomes +, so an open section reads as
            // its title followed by +; for example [A, +, B] means A is open and B is closed.
            titles.add(item instanceof ExpandTourParentItem ? ((ExpandTourParentItem) item).title : "+");
        }
        return titles;
    }

    /** The row view at an adapter position of a RecyclerView, laid out first. */
    private static View row(RecyclerView rv, int position) {
        // Holders exist only for laid-out rows, so the list is scrolled first; without this,
        // findViewHolderForAdapterPosition gives null for off-screen positions.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void detailShowsEverySectionFromTheServerAndExpandsAndCollapses() {
        signIn(OFFICER, PWD);
        TourDetailActivity detail = detail("101");
        // The first section arrives expanded, so its child item sits at index 1 and reads as +.
        assertEquals("[团队信息, +, 行程信息, 游客信息, 导游/领队信息, 合同及其他附件, 入藏确认函]", sections(detail).toString());
        List<String> rows = new ArrayList<>();
        // The child at index 1 holds name/value pairs; four given pairs must be among them, and
        // any others are allowed.
        for (ExpandTourChildItem.ChildInfo info : ((ExpandTourChildItem) items(detail).get(1)).getmInfoList()) {
            rows.add(info.getName() + "=" + info.getValue());
        }
        assertTrue(rows.toString(), rows.containsAll(java.util.Arrays.asList("团号=XZ2612101", "入藏城市=拉萨", "出藏口岸=吉隆口岸", "是否需要办理边防证=是")));

        RecyclerView rv = detail.findViewById(R.id.tourmesg_rv);
        // Tapping the open parent at 0 removes its child, leaving 7 − 1 = 6 items; tapping the
        // parent now at 1 then inserts its child at index 2.
        row(rv, 0).performClick();
        assertEquals(6, items(detail).size());
        row(rv, 1).performClick();
        assertEquals("[团队信息, 行程信息, +, 游客信息, 导游/领队信息, 合同及其他附件, 入藏确认函]", sections(detail).toString());
        click(detail, R.id.tv_result);
        assertEquals("101", next(RemarksTripActivity.class).getStringExtra("tourId"));
    }

    @Test
    public void sectionsWithoutDataAreLeftOutAndNoRecordsShowTheEmptyView() {
        signIn(OFFICER, PWD);
        TourDetailActivity detail = detail("102");
        // Tour 102 has no data for three sections, so only four parents remain, with the first
        // expanded; tour 105 keeps only the first section.
        assertEquals("[团队信息, +, 游客信息, 入藏确认函]", sections(detail).toString());
        // Child 1 of the notes animator is the empty view, shown because tour 102 has no check
        // records.
        assertEquals(1, ((ViewAnimator) detail.findViewById(R.id.note_va)).getDisplayedChild());
        assertEquals("[团队信息, +]", sections(detail("105")).toString());
    }

    @Test
    public void leavingTheDetailBeforeItsAnswersArriveIsQuiet() {
        signIn(OFFICER, PWD);
        ActivityController<TourDetailActivity> detail = Robolectric.buildActivity(TourDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TourDetailActivity.class).putExtra("tourId", "101"));
        // The activity is only built, not created; its setup step goes to the shared helper, and
        // the test passes if nothing fails when the screen goes away before the replies come back.
        leaveBeforeTheAnswer(detail, detail::setup);
    }

    @Test
    public void expiredSignInShowsTheErrorViewsAndSendsToLogin() {
        // With no sign-in, the trip and notes animators must both switch to child 1, their error
        // view, and login must be opened with pageType 1.
        TourDetailActivity detail = launch(TourDetailActivity.class, new Intent().putExtra("tourId", "101"));
        ViewAnimator message = detail.findViewById(R.id.trip_va);
        ViewAnimator notes = detail.findViewById(R.id.note_va);
        waitFor(() -> message.getDisplayedChild() == 1 && notes.getDisplayedChild() == 1);
        assertEquals(1, next(LoginActivity.class).getIntExtra("pageType", -1));
    }

    @Test
    public void pictureTapOpensThePreviewAtThatPicture() {
        signIn(OFFICER, PWD);
        TourDetailActivity detail = detail("101");
        RecyclerView rv = detail.findViewById(R.id.tourmesg_rv);
        // Position 6 is the last parent in the seven-item list; tapping it expands its child at 7,
        // whose inner RecyclerView holds the pictures.
        row(rv, 6).performClick();
        RecyclerView pictures = row(rv, 7).findViewById(R.id.child_rv);
        row(pictures, 1).performClick();
        Intent preview = next(PicturePreviewActivity.class);
        // The preview gets the tapped index (the second picture, 1) and the whole picture list, so
        // it can open at that picture and page through the rest.
        assertEquals(1, preview.getIntExtra("currentPosition", -1));
        assertTrue(preview.getStringArrayListExtra("imgList").get(1).endsWith("/img/e2.png"));

        PicturePreviewActivity activity = launch(PicturePreviewActivity.class, preview);
        TextView index = activity.findViewById(R.id.tv_index);
        // The index label is one-based over the list size: position 1 of 2 pictures reads 2/2, and
        // paging to 0 reads 1/2.
        assertEquals("2/2", index.getText().toString());
        ((ViewPager) activity.findViewById(R.id.vp_preview)).setCurrentItem(0);
        assertEquals("1/2", index.getText().toString());
    }

    /**
     * The detail's second fragment holds the notes; its private aMap field is read by reflection
     * to list the markers it added.
     */
    private static AMap map(TourDetailActivity detail) {
        Fragment notes = detail.getSupportFragmentManager().getFragments().get(1);
        return ReflectionHelpers.getField(notes, "aMap");
    }

    @Test
    public void checkRecordsListWithMarkersOnlyForThoseWithCoordinates() {
        signIn(OFFICER, PWD);
        TourDetailActivity detail = detail("101");
        click(detail, R.id.tv_tab_note);
        RecyclerView notes = detail.findViewById(R.id.note_rv);
        // Three records are listed but only two markers exist, so a record without coordinates is
        // listed but adds no marker; the second marker carries latitude 28.85 and its point name
        // as its object.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) notes.getAdapter()).getData().size());
        List<Marker> markers = map(detail).getMapScreenMarkers();
        assertEquals(2, markers.size());
        assertEquals(28.85, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals("点1", markers.get(1).getObject());

        // The check icon in record row 2 opens the result screen; the extra named tourId carries 2
        // rather than the tour's 101.
        row(notes, 2).findViewById(R.id.img_checked).performClick();
        Intent result = next(TripExaminationResultActivity.class);
        assertEquals("2", result.getStringExtra("tourId"));
        TripExaminationResultActivity activity = launch(TripExaminationResultActivity.class, result);
        TextView people = activity.findViewById(R.id.tv_people);
        // The result screen fills its labels only after a request returns, so the test waits for
        // the officer name before it checks the site.
        waitFor(() -> "王警官".contentEquals(people.getText()));
        assertEquals("日喀则检查站", ((TextView) activity.findViewById(R.id.tv_site)).getText().toString());
    }

    @Test
    public void checksRecordedWithoutALocationStillList() {
        signIn(OFFICER, PWD);
        // No location permission or simulated fix is set up here, so the check is saved with only
        // the site text.
        RemarksTripActivity remarks = launch(RemarksTripActivity.class, new Intent().putExtra("tourId", "105"));
        type(remarks, R.id.et_site, "拉萨火车站出站口");
        click(remarks, R.id.btn_save);
        waitFor(remarks::isFinishing);
        TourDetailActivity detail = detail("105");
        // Child 0 is the list, not the empty view, and it holds the one new record even though
        // that record has no marker.
        assertEquals(0, ((ViewAnimator) detail.findViewById(R.id.note_va)).getDisplayedChild());
        assertEquals(1, ((BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.note_rv)).getAdapter()).getData().size());
    }

    @SuppressWarnings("unchecked")
    private static TourList tour105(TourTripInListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // Index 4 is the row for tour 105 on the first page, so this depends on the order in which
        // the list rows are returned.
        return ((BaseQuickAdapter<TourList, ?>) rv.getAdapter()).getData().get(4);
    }

    @Test
    public void recordedCheckReloadsTheListAndShowsInTheRecordsWithItsMarker() {
        signIn(OFFICER, PWD);
        TourTripInListActivity list = launch(TourTripInListActivity.class, new Intent());
        SwipeRefreshLayout listSwipe = list.findViewById(R.id.swipeLayout);
        waitFor(() -> !listSwipe.isRefreshing());
        assertEquals("未检查", tour105(list).getCHECK_STATUS());

        // The fine-location grant and the simulated fix are set before the remarks screen opens,
        // so the saved check carries 29.3, 90.9; the longitude 90.9 is checked on the marker at
        // the end.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(29.3);
        here.setLongitude(90.9);
        shadowOf((LocationManager) list.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        RemarksTripActivity remarks = launch(RemarksTripActivity.class, new Intent().putExtra("tourId", "105"));
        // Saving with an empty site is refused with a toast, and the screen stays open.
        click(remarks, R.id.btn_save);
        assertEquals("请输入检查地点!", toast());
        type(remarks, R.id.et_site, "拉萨火车站出站口");
        type(remarks, R.id.et_remark, "证件齐全");
        click(remarks, R.id.btn_save);
        waitFor(remarks::isFinishing);
        assertEquals("提交成功!", toast());
        // The list is not touched after the save, so its row changing to the checked status shows
        // that the list reloads on its own once a check is recorded.
        waitFor(() -> "已检查".equals(tour105(list).getCHECK_STATUS()));

        TourDetailActivity detail = detail("105");
        CheckedRecord record = (CheckedRecord) ((BaseQuickAdapter<?, ?>) ((RecyclerView) detail.findViewById(R.id.note_rv)).getAdapter()).getData().get(0);
        assertEquals("张警官", record.getCHECK_NAME());
        assertEquals("证件齐全", record.getREMARK());
        assertEquals(90.9, map(detail).getMapScreenMarkers().get(0).getPosition().longitude, 1e-9);
    }
}
