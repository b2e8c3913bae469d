/*
 * An image of the "fazheng" drawable sized by a level; it reports a fixed order value of 99999 to
 * Orderable.
 */
package com.evdevel.xyxm.ui;

import com.evdevel.gdxui.Image;
import com.evdevel.interfaces.Orderable;
import com.evdevel.resource.SkinFactory;

public class Fazheng extends Image implements Orderable {

	public Fazheng(int lev) {
		super(SkinFactory.getSkinFactory().getDrawable("fazheng"));
		setLev(lev);
	}
	@Override
	public float getOderY() {
		return 99999;
	}

	/**
	 * A level below 1 leaves the size unchanged. Levels 1 to 9 give a width of lev*18+94 (level 1
	 * gives 112 by 56, level 9 gives 256 by 128), and above 9 the size stays at 256 by 128.
	 */
	public void setLev(int lev) {
		if(lev <1)
			return;
		if(lev>9){
			setSize(256, 128);
		}else{
			float x = lev*18+94;
			setSize(x, x*0.5f);
		}
	}
	
}
