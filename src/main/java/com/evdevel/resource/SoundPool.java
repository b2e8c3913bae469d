/*
 * Keeps sounds loaded through the base class's manager field, storing each returned holder by
 * name, with a parallel name list recording what was requested. play and stop look the holder up
 * and act on its sound, and they ignore unknown names. play uses the pool's volume, which
 * setVolume clamps to the range 0 to 1.
 */
package com.evdevel.resource;

import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 声音管理器
 */
public class SoundPool extends BaseSoundPool {
    private float volume = 1f;
    private Map<String, Res<Sound>> soundMap = new HashMap<String, Res<Sound>>();
    private List<String> soundNames = new ArrayList<String>();

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void load(String sound) {
        // Names already requested are skipped, so loading the same sound twice does not queue a
        // duplicate.
        if (!soundNames.contains(sound)) {
            soundMap.put(sound, manager.loadRes(sound, Sound.class));
            soundNames.add(sound);
        }
    }

    @Override
    public void load(String... sounds) {
        for (String s : sounds) {
            // Exceptions are caught per name, so one bad file does not stop the rest; the
            // single-name load lets them propagate.
            try {
                if (!soundNames.contains(s)) {
                    soundMap.put(s, manager.loadRes(s, Sound.class));
                    soundNames.add(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void pause(String keyName) {
    }

    @Override
    public Sound play(String keyName) {
        Res<Sound> res = soundMap.get(keyName);
        if (res != null) {
            res.res.play(volume);

        }
        // Returns the played Sound, or null when the name was never loaded.
        return res != null ? res.res : null;
    }

    @Override
    public void setVolume(float volume) {
        // Example: setVolume(1.5f) stores 1, and setVolume(-0.2f) stores 0.
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 1) {
            volume = 1;
        }
        this.volume = volume;
    }

    @Override
    public void stop(String keyName) {
        Res<Sound> res = soundMap.get(keyName);
        if (res != null) {
            res.res.stop();
        }
    }

    @Override
    public void unload() {
        // Failures unloading individual names are ignored, so both collections are always cleared.
        for (String s : soundNames) {
            try {
                manager.unload(s);
            } catch (Exception e) {
            }
        }
        soundNames.clear();
        soundMap.clear();
    }

    @Override
    public void unload(String sound) {
        // Unlike unload(), an exception here propagates before the map and list entries are
        // removed.
        manager.unload(sound);
        soundMap.remove(sound);
        soundNames.remove(sound);
    }
}
