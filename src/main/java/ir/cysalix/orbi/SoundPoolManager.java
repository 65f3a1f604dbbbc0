package ir.cysalix.orbi;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * One app-wide SoundPool holding the short sounds of res/raw. HomeActivity creates it, sets the
 * list of raw ids and loads them; the other screens play a sound by its raw id.
 */
public class SoundPoolManager {

    private static final int MAX_STREAMS = 5;

    private static SoundPoolManager instance;

    private SoundPool soundPool;
    private List<Integer> sounds = new ArrayList<>();
    /**
     * Raw resource id to the pool's sample id.
     */
    private final Map<Integer, Integer> sampleIds = new HashMap<>();
    private int pendingLoads;
    private ISoundPoolLoaded loadedListener;

    private SoundPoolManager() {
    }

    /**
     * Creates the manager once; later calls keep the existing one.
     */
    public static synchronized void CreateInstance() {
        if (instance == null) {
            instance = new SoundPoolManager();
        }
    }

    /**
     * Never null: a screen opened before HomeActivity gets an empty manager that plays nothing.
     */
    public static synchronized SoundPoolManager getInstance() {
        CreateInstance();
        return instance;
    }

    public void setSounds(List<Integer> sounds) {
        this.sounds = new ArrayList<>(sounds);
    }

    /**
     * Builds the pool if there is none and loads every sound of the list not loaded yet. The
     * listener hears once all of them have finished loading (at once when nothing is left to
     * load).
     */
    public synchronized void InitializeSoundPool(Context context, ISoundPoolLoaded listener) {
        loadedListener = listener;
        if (soundPool == null) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(MAX_STREAMS)
                    .setAudioAttributes(attributes)
                    .build();
            soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> onLoadComplete(pool, sampleId, status));
        }
        for (Integer resId : sounds) {
            if (!sampleIds.containsKey(resId)) {
                pendingLoads++;
                sampleIds.put(resId, soundPool.load(context.getApplicationContext(), resId, 1));
            }
        }
        if (pendingLoads == 0 && listener != null) {
            listener.onSuccess();
        }
    }

    private synchronized void onLoadComplete(SoundPool pool, int sampleId, int status) {
        if (pool != soundPool) {
            return;
        }
        if (status != 0) {
            Timber.w("sound sample %d failed to load: %d", sampleId, status);
        }
        if (pendingLoads > 0 && --pendingLoads == 0 && loadedListener != null) {
            loadedListener.onSuccess();
        }
    }

    /**
     * Plays a loaded raw sound once at full volume; an unknown id or a released pool plays nothing.
     */
    public synchronized void playSound(int resId) {
        Integer sampleId = sampleIds.get(resId);
        if (soundPool == null || sampleId == null) {
            Timber.w("sound %d is not loaded", resId);
            return;
        }
        soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
    }

    /**
     * Frees the pool and its samples; InitializeSoundPool builds a new one.
     */
    public synchronized void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        sampleIds.clear();
        pendingLoads = 0;
        loadedListener = null;
    }
}
