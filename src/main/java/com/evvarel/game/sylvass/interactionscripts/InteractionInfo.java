package com.evvarel.game.sylvass.interactionscripts;

/**
 * Keeps track of the cooldown and the number of uses of an interaction.
 *
 */

public class InteractionInfo {

	public int scriptId, type;
	public float cooldown;
	public long lastInteractionTime;
	public int repeatCnt, maxRepeatCnt;
	public String params;

	public InteractionInfo() {

	}

	/**
	 * Only type 5 carries a limit. Its params hold the cooldown in seconds in field 1 and the
	 * maximum repeat count in field 2.
	 */
	public InteractionInfo(int id, int type, String parameters) {

		scriptId = id;
		this.type = type;
		this.params = parameters;

		// update script starters carry cooldown (seconds) and max repeat count
		if (type == 5) {
			String[] tmp = params.split(";");
			// Converted to milliseconds to compare with currentTimeMillis, e.g. "4;2.5;3" gives
			// 2500.
			cooldown = Float.parseFloat(tmp[1]) * 1000;
			maxRepeatCnt = Integer.parseInt(tmp[2]);
		} else {
			cooldown = 0;
			maxRepeatCnt = 0;
		}
	}

	public void updateInteraction() {
		repeatCnt ++;
		lastInteractionTime = System.currentTimeMillis();
	}

	/**
	 * maxRepeatCnt 0 means unlimited with no cooldown. Otherwise uses must remain and more than
	 * cooldown ms must have passed since the last one.
	 */
	public boolean canInteract() {
		return maxRepeatCnt == 0 || (maxRepeatCnt > repeatCnt && System.currentTimeMillis() - lastInteractionTime > cooldown);
	}
}
