/*
 * Prints one line of subtitle text through a PrintLabel. When the label reports that printing has
 * finished, onEnd fades it out over 0.5 seconds and then switches the game to Main.
 */
package com.evdevel.xyxm.screens;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.evdevel.Action.RunnableAction;
import com.evdevel.gameui.PrintLabel;
import com.evdevel.gdxui.Stage;
import com.evdevel.resource.Res;
import com.evdevel.screens.BaseScreen;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.Constant;

/**开始对话画面中的字幕
 */
public class WordsScreen extends BaseScreen implements PrintLabel.PrintCallback {

	PrintLabel l;
	public WordsScreen(Game game) {
		super(game);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		l = new PrintLabel("原来只是一场梦...", Res.skin.res);
		l.setSpeed(0.2f);
		l.setCallback(this);
		Stage uistage = new Stage(Constant.ScreenWidth, Constant.ScreenHeight, true);
		super.addStage(uistage);
		uistage.addActor(l);
		// Set after the label is created so getWidth is known; this centres the text on x = 400.
		l.setPosition(400-l.getWidth()/2, 260);
	}

	@Override
	public void onEnd(PrintLabel label) {
		l.addAction(Actions.sequence(Actions.alpha(0, 0.5f),new RunnableAction(new Runnable() {
			
			@Override
			public void run() {
				game.setScreen(new Main(game,true));
			}
		})));
	}
}
