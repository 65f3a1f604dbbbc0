package ir.cysalix.orbi.services;

import android.app.Activity;

import ir.cysalix.orbi.BuildConfig;
import ir.cysalix.orbi.activities.dfu.UpdateActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

/**
 * The Nordic DFU service that UpdateActivity starts; its notification opens the update screen.
 */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return UpdateActivity.class;
    }

    @Override
    protected boolean isDebug() {
        return BuildConfig.DEBUG;
    }
}
