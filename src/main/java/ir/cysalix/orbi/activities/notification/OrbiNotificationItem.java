/*
 * Holds the content of one in-app notification, either built from a predefined type using string
 * and drawable resources or given directly as custom text and icon.
 * InAppNotificationDialogFragment reads the package-private text and icon fields, and
 * InAppNotificationManager sets id and calls the optional listener.
 */
package ir.cysalix.orbi.activities.notification;

import android.content.Context;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;

public class OrbiNotificationItem {

    public enum OrbiNotificationType {
        CUSTOM("CUSTOM"),
        UPDATE("UPDATE"),
        BATTERY("BATTERY"),
        CALIBRATE("CALIBRATE");

        private final String type;

        OrbiNotificationType(String t) {
            this.type = t;
        }

        @Override
        public String toString() {
            // Prints, for example, NotificationType(UPDATE).
            return "NotificationType(" + type + ")";
        }
    };

    private InAppNotificationDialogFragment.OnFragmentInteractionListener mListener;
    /**
     * Stays -1 until InAppNotificationManager.show assigns the next queue id.
     */
    public int id=-1;
    String actionTxt;
    String titleTxt;
    int icon;
    OrbiNotificationType type;

    public OrbiNotificationItem(Context context, OrbiNotificationType type) {

        fillContentFromType(context, type);

    }

    public OrbiNotificationItem(Context context, String action, String title, int icon) {

        this.actionTxt=action;
        this.titleTxt=title;
        this.icon=icon;
        this.type=OrbiNotificationType.CUSTOM;
    }

    public void setListener(InAppNotificationDialogFragment.OnFragmentInteractionListener listener) {
        this.mListener=listener;
    }

    public InAppNotificationDialogFragment.OnFragmentInteractionListener getListener() {
        return this.mListener;
    }

    private void fillContentFromType(Context context, OrbiNotificationType type)
    {
        this.type = type;
        // Passing CUSTOM here only sets the type, leaving both texts null and icon 0.
        switch (type) {
            case UPDATE:
                actionTxt=context.getResources().getString(R.string.update_notif_action_txt);
                titleTxt=context.getResources().getString(R.string.update_notif_title_txt);
                icon = R.drawable.update_notic;
                break;
            case BATTERY:
                actionTxt="";
                // The battery value is read once when the item is built, so a queued item shows
                // the level from that moment; the empty action hides the dialog's button row.
                titleTxt=context.getResources().getString(R.string.battery_notif_title_txt, Integer.toString( OrbiApplication.getBluetoothLeWrapper(context).getBatteryValue()));
                icon = R.drawable.low_battery;
                break;
            case CALIBRATE:
                actionTxt=context.getResources().getString(R.string.calibrate_notif_action_txt);
                titleTxt=context.getResources().getString(R.string.calibrate_notif_title_txt);
                icon = R.drawable.calibrate_notic;
                break;

            default:
                break;
        }
    }

}
