/*
 * Stand-in for RxPermissions (the library is not served here): asks for runtime permissions
 * through the activity's real permission request, using a headless fragment that receives
 * onRequestPermissionsResult, and emits the answers as Rx streams.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.SingleSubject;

public class RxPermissions {
    private static final String TAG = "com.tbruyelle.rxpermissions2.RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEachCombined(permissions).map(p -> p.granted);
    }

    /** Emits one Permission that is granted only when all of them are. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p)) missing.add(p);
            }
            String name = String.join(", ", permissions);
            if (missing.isEmpty()) {
                return Observable.just(new Permission(name, true));
            }
            return requestFragment().ask(missing.toArray(new String[0]))
                    .map(granted -> new Permission(name, granted)).toObservable();
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        /**
         * Only one request is tracked: a second ask before the answer replaces this subject, so
         * the first stream never emits, unlike the library, which keeps a subject for each
         * permission.
         */
        private SingleSubject<Boolean> pending;

        SingleSubject<Boolean> ask(String[] permissions) {
            pending = SingleSubject.create();
            requestPermissions(permissions, REQUEST_CODE);
            return pending;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            SingleSubject<Boolean> subject = pending;
            pending = null;
            subject.onSuccess(granted);
        }
    }
}
