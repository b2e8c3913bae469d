/*
 * Queues assets on the inherited asset manager and keeps one holder per queued file, keyed by file
 * name, which it fills once loading reaches 100 percent. render is meant to be called every frame:
 * it either draws a loading stage and pushes progress to a progress bar, or polls update directly,
 * and it returns false once loading has finished. On completion initRes fetches every asset and
 * registers skins, and texture atlases wrapped in new skins, with the skin factory under their
 * file names, then notifies the listener. unloadRes undoes both the asset loads and the skin
 * registrations.
 */
package com.evdevel.resource;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evdevel.gdxui.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 资源管理
 * 1.管理加载逻辑
 * 2.注册资源
 * 3.初始化
 * 4.卸载
 */
public class ResManager extends AssetManager implements ProgressBar.ProgressListener {
    private boolean finished = false;
    private Map<String, Res<?>> resMap = new HashMap<String, Res<?>>();
    private ResLoadListener listener;
    private Stage loadingStage;
    private ProgressBar progressBar;

    /**
     * 过滤器设置器
     *
     * @param atlas
     */
    @SuppressWarnings("rawtypes")
    public static void filter(TextureAtlas atlas) {
        // Linear min and mag filtering on every page texture keeps scaled sprites smooth.
        for (Texture tex : atlas.getTextures()) {
            tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    /**
     * 初始化资源
     */
    @SuppressWarnings("rawtypes")
    private void initRes() {
        for (String key : resMap.keySet()) {
            Res res = resMap.get(key);
            // This is the only place a holder's res field is filled, so a Res returned by loadRes
            // holds nothing until loading completes.
            res.res = this.get(key, res.type);
            if (res.type.equals(Skin.class)) {
                Skin s = (Skin) res.res;

                SkinFactory.getSkinFactory().registSkin(key, (Skin) res.res);
                filter(s.getAtlas());
            } else if (res.type.equals(TextureAtlas.class)) {
                TextureAtlas atlas = (TextureAtlas) res.res;
                // A plain atlas gets a fresh Skin holding its regions, so its drawables can be
                // fetched through the skin factory by region name, just like a real skin.
                Skin skin = new Skin();
                skin.addRegions(atlas);
                SkinFactory.getSkinFactory().registSkin(key, skin);
                filter(atlas);
            }

        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Res<T> loadRes(String fileName, Class<T> type) {
        // A repeat request for the same file returns the existing holder without queuing a second
        // load; the type is not compared, so the cast trusts the caller's type.
        if (resMap.containsKey(fileName)) {
            return (Res<T>) resMap.get(fileName);
        } else {
            this.load(fileName, type);
            Res<T> res = new Res<T>();
            res.type = type;
            resMap.put(fileName, res);
            return res;
        }
    }

    @Override
    public void onUpdate(int percent) {
        // Only the 100 percent call triggers initialization; intermediate percentages are ignored.
        if (percent == 100) {
            initRes();
            finished = true;
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**
     * 渲染加载界面 回调加载回调
     *
     * @param delta
     * @return
     */
    public boolean render(float delta) {
        if (finished) {
            return false;
        }
        if (loadingStage != null) {
            loadingStage.act(delta);
            loadingStage.draw();

            // With a loading stage the result of update() is not checked here; completion depends
            // on onUpdate being reached through the progress bar listener registered in
            // setLoadingStage. Example: progress 0.42 becomes processTo(42).
            update();
            progressBar.processTo((int) (this.getProgress() * 100));
        } else {
            // Without a loading stage, onUpdate(100) runs directly on the first frame where update
            // reports everything loaded.
            if (update()) {
                onUpdate(100);
            }
        }

        return true;
    }

    public void setListener(ResLoadListener listener) {
        this.listener = listener;
    }


    /**
     * 设置加载界面
     *
     * @param loadingStage
     * @param progressBar
     */
    public void setLoadingStage(Stage loadingStage, ProgressBar progressBar) {
        this.loadingStage = loadingStage;
        this.progressBar = progressBar;
        // A null progress bar drops the stage as well, so render falls back to the direct polling
        // path.
        if (progressBar == null) {
            this.loadingStage = null;
        } else {
            progressBar.setListener(this);
            progressBar.setPercent(0);
        }
    }

    public interface ResLoadListener {
        public void onComplete();
    }

    /**
     * 卸载资源
     */
    public void unloadRes() {
        // Each file is unloaded and the skin registered under its name is removed. Afterwards
        // resMap is null, so loadRes must not be called on this manager again.
        for (String s : resMap.keySet()) {
            this.unload(s);
            SkinFactory.getSkinFactory().removeSkin(s);
        }
        resMap.clear();
        resMap = null;
        listener = null;
        loadingStage = null;
        progressBar = null;
    }
}
