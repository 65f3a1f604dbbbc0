/*
 * Puts a device's services into use after discovery and reports, as one Completable, whether all
 * of them initialised. The constructor registers four service objects keyed by type.
 * onServiceDiscovered starts each one's init, and each success raises a shared counter until it
 * reaches the map size. A failure turns into a generic connection error. Unsubscribing disposes
 * every service, and getOrbiService hands them out by type.
 */
package ir.cysalix.orbi.ble.subscribtion;

import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.services.RxOrbiBleBatteryService;
import ir.cysalix.orbi.ble.services.RxOrbiBleControlService;
import ir.cysalix.orbi.ble.services.RxOrbiBleDeviceInformationService;
import ir.cysalix.orbi.ble.services.RxOrbiBleService;
import ir.cysalix.orbi.ble.services.RxOrbiBleSettingsService;
import ir.cysalix.orbi.ble.subscribtion.base.RxOrbiBleCompletableOnSubscribe;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class RxOrbiBleConnectionOnSubscribe extends RxOrbiBleCompletableOnSubscribe {

    /**
     * Field initialisers run after super(wrapper) and before these puts, so services already
     * exists here.
     */
    protected RxOrbiBleConnectionOnSubscribe(BluetoothLeWrapper wrapper) {
        super(wrapper);
        services.put(RxOrbiBleService.OrbiServiceType.Control, new RxOrbiBleControlService(wrapper) );
        services.put(RxOrbiBleService.OrbiServiceType.Settings, new RxOrbiBleSettingsService(wrapper));
        services.put(RxOrbiBleService.OrbiServiceType.Battery, new RxOrbiBleBatteryService(wrapper));
        services.put(RxOrbiBleService.OrbiServiceType.DeviceInfo, new RxOrbiBleDeviceInformationService(wrapper));
    }

    protected PublishSubject<Boolean> disconnectTriggerSubject = PublishSubject.create();
    protected RxBleDevice bleDevice;
    protected RxBleDeviceServices rxBleDeviceServices;

    /**
     * HashMap iteration order is unspecified, so the services are initialised in no fixed order.
     */
    protected Map<RxOrbiBleService.OrbiServiceType, RxOrbiBleService> services = new HashMap<>();
    private int serviceInitCounter = 0;

    @Override
    protected void onSubscribed() { }


    protected void onServiceDiscovered(RxBleDeviceServices rxBleDeviceServices) {
        Timber.d(Thread.currentThread().getName());

        this.rxBleDeviceServices = rxBleDeviceServices;
        // Reset so that a repeated discovery counts from zero again; with four services,
        // completion fires on the fourth success.
        serviceInitCounter = 0;
        for (Map.Entry<RxOrbiBleService.OrbiServiceType, RxOrbiBleService> entry : services.entrySet()) {
            entry.getValue().init()
                    // callbacks are handled on the main thread
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::onServiceInited,
                            this::onDiscoverServiceFailure );
        }
        // With no services no init callback would ever run, so completion is signalled directly.
        if(services.size()==0)
            emitter.onComplete();
    }



    private void onServiceInited(){
        serviceInitCounter +=1;
        if(serviceInitCounter >= services.size())
            emitter.onComplete();
    }


    protected void onDiscoverServiceFailure(Throwable throwable) {
        Timber.e(throwable);
        if (emitter == null || emitter.isDisposed())
            return;

        // tryOnError is used instead of onError, so a second failing service after the first does
        // not raise an undeliverable error.
        emitter.tryOnError(new Throwable(ctx.getResources().getString(R.string.connection_to_device_failed)));
    }


    @Override
    protected  void onUnsubscribed(){
        super.onUnsubscribed();
        for (Map.Entry<RxOrbiBleService.OrbiServiceType, RxOrbiBleService> entry : services.entrySet()) {
            entry.getValue().dispose();
        }
    }

    protected void triggerDisconnect() {
        // Subscribers of disconnectTriggerSubject receive true; the warning is only logged.
        disconnectTriggerSubject.onNext(true);
        Timber.w(ctx.getResources().getString(R.string.device_triggered_disconnect));
    }

    public RxOrbiBleService getOrbiService(RxOrbiBleService.OrbiServiceType type){
        if (services.containsKey(type)){
            return services.get(type);
        }
        // Gives null for a type with no registered service.
        return null;
    }
}
