/*
 * Runs the libGDX application loop around one current Screen, a stack of covered screens, and two
 * shared stages: one for a fade overlay and one for toasts and queued runnables. push, pop and
 * change go through pushScreen, popScreen and setScreen. Each of these detaches input, sets wait,
 * and swaps screens inside the transition's hidden callback. wait is cleared only once the
 * transition's show callback runs. render draws the screen, then the transition stage, then the
 * toast stage, and skips everything while paused. Static fields hold the last constructed instance
 * and the music state, and the static show methods need create to have built toastStage first.
 */
package com.evdevel.screens;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.Action.RunnableAction;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.Screen.Transitions.BaseTransition;
import com.evdevel.Screen.Transitions.FadeTransition;
import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.gdx.gui.interfaces.ToastHelper;
import com.evdevel.interfaces.CallBackInterface;
import com.evdevel.interfaces.PayCallback;
import com.evdevel.interfaces.UserInfoInterface;
import com.evdevel.interfaces.VGLoginCallback;
import com.evdevel.resource.SkinFactory;
import com.evdevel.utils.SoftRefObject;

import java.io.InputStream;
import java.util.Stack;

public class Game implements ApplicationListener, UserInfoInterface {
	/**
	 * Overwritten by every constructor call, so getGame returns the most recently built Game.
	 */
	private static Game game;
	private static Music currentMusic;
	public static float musicVolume = 1;
	public static float soundVolume = 1;
	private static Stage toastStage;
	public static long timediff = 0;
	private static boolean pause = false;
	/**
	 * Holds tracks paused by playMusic(music, true); popMusic resumes them last-in, first-out.
	 */
	private static Stack<Music> musics = new Stack<Music>();
	public Actor focus;
	public BitmapFont font;
	private InputMultiplexer inputMultiplexer;
	public boolean isClick;
	private SkinFactory factory;
	/**
	 * Its only role is to carry actions from postRunnable and postDelay; they run when render
	 * calls toastStage.act, so they stall while paused.
	 */
	private Actor runanableActor;
	private UserInfoInterface userInfoInterface;
	public KeyBoardInterface keyBoardInterface;
	private Texture transitionTexture;

	public static boolean isPause() {
		return pause;
	}

	private Screen screen;
	/**
	 * True from the start of a push, pop or set until its final callback clears it; any push, pop
	 * or set requested meanwhile is ignored.
	 */
	private boolean wait = false;
	private boolean popping = false;
	/**
	 * Screens covered by pushScreen, which pushes the current screen even when it is null.
	 */
	private Stack<Screen> screens;

	public void post(String string, Object o, CallBackInterface callBack) {
	}
	
	protected Stage transitionStage;

	public Game(KeyBoardInterface keyboardInterface) {
		game = this;
		this.keyBoardInterface = keyboardInterface;
		factory = SkinFactory.getSkinFactory();
		screens = new Stack<Screen>();
	}

	/**
	 * Returns the current game instance.
	 */
	public static Game getGame() {
		return game;
	}

	/**
	 * Plays a looping music track. If fromPause is true, the current track is
	 * paused and pushed onto the music stack so it can be resumed by popMusic.
	 */
	public static void playMusic(Music music, boolean fromPause) {
		if (currentMusic != null) {
			if (fromPause) {
				// Example: with track A playing, playMusic(B, true) parks A here paused; a later
				// popMusic stops B and resumes A at the current musicVolume.
				musics.push(currentMusic);
				currentMusic.pause();
			} else {
				// A failure while stopping the old track is swallowed so the new track still
				// starts.
				try {
					currentMusic.stop();
				} catch (Exception e) {
				}
			}
		}

		currentMusic = music;
		currentMusic.setVolume(musicVolume);
		currentMusic.setLooping(true);
		currentMusic.play();

	}

	/**
	 * Stops the current track and resumes the previous one from the music stack.
	 */
	public static void popMusic() {
		if (currentMusic != null)
			currentMusic.stop();
		currentMusic = null;
		if (musics.size() > 0) {

			// The resumed track takes the current musicVolume, so volume changes made while it was
			// paused still apply. Looping was set when it was first played.
			currentMusic = musics.pop();
			currentMusic.setVolume(musicVolume);
			currentMusic.play();

		}
	}

	/**
	 * Sets the music volume.
	 */
	public static void setMusic(float f) {
		
		musicVolume = f;
		try {
			if (currentMusic != null)
				currentMusic.setVolume(f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mutes the current music.
	 */
	public static void setStopMusic() {
		// Only the playing track is muted and musicVolume is left as it is, so the next playMusic or
		// popMusic plays at the saved volume.
		if (currentMusic != null)
			currentMusic.setVolume(0);
	}


	/**
	 * Sets the sound effect volume.
	 */
	public static void setVolume(float f) {
		soundVolume = f;
	}

	/**
	 * Shows an actor centered on the toast stage.
	 */
	public static void show(Actor actor) {
		// Centres against the stage's 800x480 size; a 200x100 actor lands at (300, 190).
		actor.setPosition((toastStage.getWidth() - actor.getWidth()) / 2,
				(toastStage.getHeight() - actor.getHeight()) / 2);
		toastStage.addActor(actor);
	}
	
	public static void show(Actor actor,boolean top) {
		// Centred horizontally, with its bottom raised by 1.1 times its own height, so a 100-high
		// actor sits at y = 110.
		actor.setPosition((toastStage.getWidth() - actor.getWidth()) / 2,actor.getHeight()*1.1f);
		toastStage.addActor(actor);
	}

	public final void ActorClicked(Actor obj) {
		onActorClicked(obj);
	}

	public void T() {
	}

	public void change(Screen screen) {
		change(screen, false);
	}

	/**
	 * Uses a 0.5-second fade and the transition form of setScreen, which disposes every stacked
	 * screen.
	 */
	public void change(Screen screen, boolean ischangeMusic) {
		isClick = false;
		// Detached so the outgoing screen gets no events during the fade; setFoucus later calls
		// the new screen's requsetFocus.
		Gdx.input.setInputProcessor(null);
		setScreen(screen, new FadeTransition(0.5f), ischangeMusic);
	}

	public void connect(Object contact) {

	}

	public void create() {
		// The overlay has a 2x2 viewport and starts with root alpha 0, so it stays invisible until
		// its colour is changed, for example through getTransitionImage.
		transitionStage = new Stage(2, 2, false);
		runanableActor = new Actor();
		transitionTexture = new Texture(Gdx.files.internal("data/transition.png"));
		transitionStage.addActor(new Image(transitionTexture));
		transitionStage.getRoot().getColor().a = 0;
		
		// runanableActor is added here so its queued actions are ticked by render.
		toastStage = new Stage(800, 480, false);
		toastStage.addActor(runanableActor);
	}

	public void dispose() {
		// Only the current screen is hidden, not disposed; screens on the stack are left
		// untouched.
		if (screen != null)
			screen.hide();
		if (transitionStage != null)
			transitionStage.dispose();
		if (toastStage != null)
			toastStage.dispose();
		if (transitionTexture != null)
			transitionTexture.dispose();
	}

	public void doBilling(String payCode, String passwd) {
	}

	public void exit() {
		Gdx.app.exit();
		// Ends the JVM at once after asking libGDX to exit.
		System.exit(0);
	}

	public void exitgame() {
	}

	public String get(String key) {
		// Returns null when no UserInfoInterface has been set.
		return userInfoInterface!=null?userInfoInterface.get(key):null;
	}

	public InputStream getAssetsResourceAsStream(String path) {
		// Loads from the classpath through the thread's context class loader; returns null when
		// the path is not found.
		return Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(path);
	}


	public InputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	public Screen getScreen() {
		return screen;
	}

	public SkinFactory getSkinFactory() {
		return factory;
	}

	public String getSqliteDriver() {
		return "org.sqlite.JDBC";
	}

	public String getSqliteUrl() {
		return "jdbc:sqlite:xyxm2.db";
	}

	public Group getTransitionImage() {
		return transitionStage.getRoot();
	}

	public String getVGSid() {
		return get("name");
	}

	public void moregame() {
	}

	protected void onActorClicked(Actor obj) {

	}

	protected void onDestroyScreen(Screen screen) {
	}
	
	/**
	 * Needs both the stored "name" and "psw". Returns true whenever both exist, even when the
	 * callback is null. Otherwise it shows a toast message and returns false.
	 */
	public boolean onFastLogin(VGLoginCallback VgLoginCallback) {
		boolean flag = false;
		String username = get("name");
		String userpass = get("psw");
		if (username != null && userpass != null) {
			if(VgLoginCallback!=null)
				VgLoginCallback.onFastLogin(username, userpass, 0);
			flag = true;
		} else {
			ToastHelper.make().show("\u5f53\u524d\u6ca1\u6709\u8bb0\u5f55,\u8bf7\u8f93\u5165\u8d26\u53f7\u767b\u5f55");
		}
		return flag;
	}

	protected void onHideScreen(Screen screen) {
	}

	public boolean onKeyBack() {
		return false;
	}

	public boolean onKeyDown(int key) {
		// Returns false when there is no current screen.
		return screen != null ? screen.onKeyDown(key) : false;
	}

	public void onLodingFinished() {
	}

	public void onLogin(Runnable run, VGLoginCallback VgLoginCallback) {
	}

	public void onPause() {
	}

	protected void onRender() {
	}

	protected void onReshowScreen(Screen screen) {
	}

	public void onResume() {
	}

	protected void onShowScreen(Screen screen) {
	}

	public void pause() {
		// While set, render does nothing, and so actions queued with postRunnable and postDelay
		// also wait.
		pause = true;
		if (screen != null) {
			screen.pause();
		}
	}

	public void pay(int i, int j, PayCallback payCallback) {
	}

	public void pop() {
		pop(false);
	}

	public void pop(boolean ischangeMusic) {
		// Uses the same 0.5-second fade as change, unlike push, which uses 0.1 seconds.
		popScreen(new FadeTransition(0.5f), ischangeMusic);
	}

	/**
	 * Two guards apply: popping blocks a second pop until the current one has swapped screens, and
	 * wait blocks it while any push, pop or set is running. A call made while either is set is
	 * dropped, not queued.
	 */
	public void popScreen(final BaseTransition transition, final boolean ischangeMusic) {
		// With an empty stack the call does nothing.
		if (!screens.isEmpty() && !popping) {
			if (wait == false) {
				popping = true;
				wait = true;
				Gdx.input.setInputProcessor(null);
				isClick = false;
				// runs once the current screen has been faded out
				transition.hidden(new Runnable() {

					@Override
					public void run() {
						
						if (ischangeMusic) {
							// setMusic receives the screen being left, because the field is read
							// before the pop; pushScreen passes the incoming screen instead.
							setMusic(screen);
						}
						
						final Screen oldScreen = screen;
						// The popped entry can be null when the first push happened with no
						// current screen; then wait is freed and nothing is shown.
						screen = screens.pop();
						if (screen != null) {
							transition.show(new Runnable() {

								@Override
								public void run() {
									wait = false;
									setFoucus(screen);
									onReshowScreen(screen);
									screen.reShow();
									screen.resize(Gdx.graphics.getWidth(),
											Gdx.graphics.getHeight());

								}
							});
						} else {
							wait = false;
						}
						// The old screen is disposed as soon as the fade-in starts, not after it
						// finishes.
						if (oldScreen != null) {
							onDestroyScreen(oldScreen);
							oldScreen.dispose();
						}
						// popping is cleared here, but wait stays set until the show callback
						// runs.
						popping = false;

						
					}
				});
			}
		}

	}

	public Object post(String target, Object request) throws TimeroutException {
		return null;
	}

	public void postDelay(float delay, Runnable runnable) {
		// The delay is in seconds, counted by toastStage.act on the render thread.
		if (runnable != null)
			runanableActor.addAction(Actions.delay(delay,
					new RunnableAction(runnable)));
	}

	public void postRunnable(Runnable runnable) {
		if (runnable != null)
			runanableActor.addAction(new RunnableAction(runnable));
	}

	public void push(Screen screen) {
		push(screen, false);
	}

	public void push(Screen screen, boolean ischangeMusic) {
		isClick = false;
		Gdx.input.setInputProcessor(null);
		// Uses a 0.1-second fade, shorter than change and pop.
		pushScreen(screen, new FadeTransition(0.1f), ischangeMusic);
	}

	public void pushScreen(final Screen screen,
			final BaseTransition transition, final boolean ischangeMusic) {
		if (wait == false) {
			wait = true;
			// The covered screen is hidden but not disposed, because it stays on the stack and
			// popScreen later calls its reShow.
			if (this.screen != null) {
				onHideScreen(this.screen);
				this.screen.hide();
			}
			Gdx.input.setInputProcessor(null);
			System.gc();
			transition.hidden(new Runnable() {

				@Override
				public void run() {
					
					
					if (ischangeMusic) {
						setMusic(screen);
					}
					// The outgoing screen is stacked before the new one takes its place.
					screens.push(Game.this.screen);
					Game.this.screen = screen;
					if (Game.this.screen != null) {
						transition.show(new Runnable() {
							@Override
							public void run() {
								System.out.println("push show");
								wait = false;
								setFoucus(Game.this.screen);
								onShowScreen(Game.this.screen);
								Game.this.screen.show();
								Game.this.screen.resize(
										Gdx.graphics.getWidth(),
										Gdx.graphics.getHeight());

							}
						});
					}

				}
			});
		}
	}

	public void render() {
		// Draw order puts toasts above the transition overlay, and the overlay above the screen.
		if (!pause) {
			if(screen!=null){
				screen.render(Gdx.graphics.getDeltaTime());
			}

			transitionStage.act(Gdx.graphics.getDeltaTime());
			transitionStage.draw();
			toastStage.act(Gdx.graphics.getDeltaTime());
			toastStage.draw();
			onRender();

		}
	}

	public void resize(int width, int height) {
		if (screen != null)
			screen.resize(width, height);
	}

	public void resume() {
		pause = false;
		if (screen != null)
			screen.resume();
	}
	
	public void save(String name, String value) {
		if(userInfoInterface != null){
			userInfoInterface.save(name, value);
		}
	}

	public boolean send(String stype, Object content) {
		return false;
	}

	/**
	 * isClick becomes true only when a screen takes focus; a null screen clears the multiplexer
	 * instead.
	 */
	public void setFoucus(Screen curScreen) {
		if (curScreen != null) {
			isClick = true;
			inputMultiplexer = curScreen.getInputMultiplexer();
			curScreen.requsetFocus();
		} else {
			inputMultiplexer = null;
		}

	}
	
	public void setMusic(Screen screen) {

	}

	/**
	 * Swaps screens without a transition, on the next toastStage.act. The stack is kept, and
	 * setMusic is called unconditionally.
	 */
	public void setScreen(final Screen screen) {

		if (wait == false) {
			wait = true;
			Gdx.input.setInputProcessor(null);
			postRunnable(new Runnable() {

				@Override
				public void run() {
					final Screen oldScreen = Game.this.screen;
					Game.this.screen = null;
					// The given screen passes through SoftRefObject.$ before it becomes current.
					Game.this.screen = (Screen) SoftRefObject.$(screen);
					setMusic(Game.this.screen);
					setFoucus(Game.this.screen);
					if (Game.this.screen != null) {
						onShowScreen(Game.this.screen);
						Game.this.screen.show();
						Game.this.screen.resize(Gdx.graphics.getWidth(),
								Gdx.graphics.getHeight());

					}
					if (oldScreen != null) {
						onDestroyScreen(oldScreen);
						oldScreen.dispose();
					}
					wait = false;

				}
			});
		}
	}

	/**
	 * The new screen is shown and resized at once, behind the fade-in; focus is handed over only
	 * when the fade-in ends.
	 */
	public void setScreen(final Screen screen,
			final BaseTransition transition,final boolean ischangeMusic) {
		if (wait == false) {
			wait = true;
			Gdx.input.setInputProcessor(null);
			transition.hidden(new Runnable() {

				@Override
				public void run() {
					
					if(ischangeMusic)
						setMusic(screen);
					
					// dispose every stacked screen, then empty the stack
					for (int i = 0; i < screens.size(); i++) {
						if (screens.get(i) != null)
							screens.get(i).dispose();
					}
					screens.clear();
					final Screen oldScreen = Game.this.screen;
					Game.this.screen = (Screen) SoftRefObject.$(screen);
					if (Game.this.screen != null) {
						onShowScreen(Game.this.screen);
						Game.this.screen.show();
						Game.this.screen.resize(Gdx.graphics.getWidth(),
								Gdx.graphics.getHeight());

						transition.show(new Runnable() {

							@Override
							public void run() {
								wait = false;
								setFoucus(Game.this.screen);

							}
						});
					}
					if (oldScreen != null) {
						onDestroyScreen(oldScreen);
						oldScreen.dispose();
					}
					// Runs after the whole stack and the old screen have been disposed.
					System.gc();

				}
			});
		}
	}

	/**
	 * get, save, getVGSid and onFastLogin all depend on this being set.
	 */
	public void setUserInfoInterface(UserInfoInterface userInfoInterface) {
		this.userInfoInterface = userInfoInterface;
	}

	public void showDialog(Dialog dialog) {
	}

	public void showInput(Editable editable) {
		// Does nothing unless both a keyboard interface and an editable are present.
		if(keyBoardInterface!=null && editable!=null){
			keyBoardInterface.show(editable);
		}
	}

	public void xiaomi() {
	}

}
