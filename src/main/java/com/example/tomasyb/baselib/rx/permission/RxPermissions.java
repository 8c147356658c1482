/*
 * Asks for Android runtime permissions through a headless support fragment and reports the outcome
 * as one Boolean. If every permission is already granted, the answer is true at once. Otherwise
 * the whole set is requested, and the fragment's callback pushes the combined result into a
 * subject.
 */
package com.example.tomasyb.baselib.rx.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * 申请运行时权限: 已授权立即返回true, 否则申请后返回结果
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        for (String permission : permissions) {
            // One missing permission is enough to request the whole array again, including the
            // ones already granted.
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                FragmentManager manager = mActivity.getSupportFragmentManager();
                PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new PermissionsFragment();
                    // commitNow attaches the fragment before requestPermissions runs on it below.
                    manager.beginTransaction().add(fragment, TAG).commitNow();
                }
                fragment.subject = PublishSubject.create();
                fragment.requestPermissions(permissions, 42);
                return fragment.subject;
            }
        }
        // This is also the answer for an empty permissions array.
        return Observable.just(true);
    }

    public static class PermissionsFragment extends Fragment {
        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Starts false when grantResults is empty, then stays true only if every result is
            // granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
