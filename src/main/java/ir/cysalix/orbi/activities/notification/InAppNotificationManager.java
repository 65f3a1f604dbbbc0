/*
 * Queues notification items and shows them one at a time as dialogs on the current main-type
 * activity, keeping all state in static fields. show gives each item an increasing id and starts
 * display only when nothing is showing. The head of the queue stays in place while its dialog is
 * up and is removed only when the user closes it or taps its action. After each removal, or when
 * no suitable screen is present, the next attempt runs 3 seconds later on the main thread. An
 * empty queue resets showingId to -1, so the next show starts at once.
 */
package ir.cysalix.orbi.activities.notification;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class InAppNotificationManager {

    private static Queue<OrbiNotificationItem> queue;
    private final static long DELAY_BETWEEN_NOTIFS_SEC=3;
    private static int count=0;
    /**
     * Id of the item being shown or retried; -1 means idle.
     */
    private static int showingId;
    private static InAppNotificationManager manager;

    static {
        manager= new InAppNotificationManager();
        queue = new LinkedList<>();
        showingId=-1;
    }

    public static void show(OrbiNotificationItem item) {

        item.id=count++;

        queue.offer(item);
        if(showingId==-1)
            manager.internalShow();

    }

    private void internalShow() {
        // Example: A (id 0) is shown and B is queued; closing A polls A, 3 s later peek returns B
        // and showingId becomes 1; closing B leaves the queue empty and showingId becomes -1.
        OrbiNotificationItem item=queue.peek();
        if (item!=null) {

            showingId=item.id;
            FragmentActivity act = (FragmentActivity) OrbiApplication.getCurrentActivity();

            if (act != null) {
                if (act instanceof OrbiRxAppCompatActivity  && ((OrbiRxAppCompatActivity)act).getType()==OrbiRxAppCompatActivity.ActivityType.Main) {
                    FragmentManager fm = act.getSupportFragmentManager();
                    final InAppNotificationDialogFragment dialog = InAppNotificationDialogFragment.newInstance(item);

                    dialog.setListner(new InAppNotificationDialogFragment.OnFragmentInteractionListener() {

                        @Override
                        public void onActionButtonClicked() {
                            OrbiNotificationItem it=queue.poll();
                            if(it!=null&&it.getListener()!=null)
                                it.getListener().onActionButtonClicked();
                            retry();
                        }

                        @Override
                        public void onClosed() {
                            OrbiNotificationItem it=queue.poll();
                            if(it!=null&&it.getListener()!=null)
                                it.getListener().onClosed();
                            retry();
                        }

                    });

                    dialog.show(fm, "current_in_app_dialog_" + Integer.toString(item.id));
                } else {
                    retry();
                }
            } else {
                // No current screen (e.g. the app is in the background): tried again later.
                retry();
            }
        }
        else{
            showingId=-1;
        }

    }

    private void retry() {

        if(showingId!=-1)
            Completable.timer(DELAY_BETWEEN_NOTIFS_SEC,TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(()->manager.internalShow());
    }
}
