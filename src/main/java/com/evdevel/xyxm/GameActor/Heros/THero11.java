/*
 * A Herorole11 whose normal plays action 0 while wait is true; wudi sets the inherited flag
 * directly.
 */
package com.evdevel.xyxm.GameActor.Heros;

public class THero11 extends Herorole11 {

	public boolean wait = false;

	public THero11(){
		super();
	}

	public void normal() {
        if (wait) {
            playAction(0);
        } else {
			super.normal();
		}
	}

	public void wudi(boolean wudi){
		this.wudi = wudi;
	}
}
