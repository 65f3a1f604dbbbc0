package com.evnovia.rxactivityresult;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

/**
 * Headless fragment that starts an activity (or an intent sender) for a result on subscription
 * and emits the answer once. Each start gets its own request code; disposing forgets it.
 */
public class RxActivityResultFragment extends Fragment {

    private final SparseArray<SingleEmitter<ActivityResult>> pending = new SparseArray<>();
    private int lastRequestCode = 0;

    public Single<ActivityResult> start(Intent intent) {
        return Single.create(emitter -> {
            int requestCode = register(emitter);
            startActivityForResult(intent, requestCode);
        });
    }

    public Single<ActivityResult> start(PendingIntent pendingIntent) {
        return Single.create(emitter -> {
            int requestCode = register(emitter);
            try {
                startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e) {
                pending.remove(requestCode);
                emitter.onError(e);
            }
        });
    }

    private int register(SingleEmitter<ActivityResult> emitter) {
        // Fragment request codes must fit in the lower 16 bits.
        lastRequestCode = (lastRequestCode % 0xFFFF) + 1;
        int requestCode = lastRequestCode;
        pending.put(requestCode, emitter);
        emitter.setCancellable(() -> pending.remove(requestCode));
        return requestCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SingleEmitter<ActivityResult> emitter = pending.get(requestCode);
        if (emitter == null) return;
        pending.remove(requestCode);
        emitter.onSuccess(new ActivityResult(resultCode, data));
    }
}
