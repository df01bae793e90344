/*
 * Handles a zone-change interaction in two steps. startAction splits the parameters into a map
 * name and spawn point id, stores them in fields and shows a yes/no confirmation dialog on the HUD
 * stage; choosing Yes queues a type 8 RequestInteraction for this object and script id on the UDP
 * queue. completeAction reads the stored fields, so startAction must have run first on this
 * instance. On the render thread it either returns to the last world map, when the name equals
 * "LASTMAP" in any case, or asks to change game server with the map and spawn point.
 */
package com.evvarel.game.sylvass.interactionscripts;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.gameobjects.GameObject;
import com.evvarel.game.sylvass.netcode.Network;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

public class ZoneChange extends InteractionScript {

	private String mapName;
	private int spawnPointId;
	
	public ZoneChange(SylvassGame game, GameObject parent, String params) {
		super(8, game, parent, true, params);
		
		// parameters: target map name and spawn point id, separated by ';'
		this.type = 8;
	}
	
	public void startAction(final int id) {		
		// With parameters "Town;3", mapName becomes "Town" and spawnPointId 3; a string without
		// ';' throws ArrayIndexOutOfBoundsException, and a non-numeric id throws
		// NumberFormatException.
		String[] tmp = parameters.split(";");
		mapName = tmp[0];
		spawnPointId = Integer.parseInt(tmp[1]);
				
		Gdx.app.log("DBG", "Requesting Zone Change to: " + mapName + ", SP#: " + spawnPointId);
				
		Dialog dialog = new Dialog("\nConfirm Travel\n\n", Assets.skin, "dialog") {
		    // obj is the value passed with the clicked button: true for Yes, false for No, so only
		    // Yes continues.
		    public void result (Object obj) {
		    	if((Boolean)obj){		    			    	
		    		continueAction(id);
		    	}

		    }
		};
		dialog.text(" Do you want to travel to a new zone? ");
		dialog.button("  Yes  ", true);
		dialog.button("  No  ", false);
		dialog.show(game.gameWorldScreen.uiHUD.stage);
		
	}
	
	private void continueAction(int id){
		Network.RequestInteraction msg = new Network.RequestInteraction();
		msg.type = 8;
		msg.objId = ((GameObject) parent).id;
		msg.scriptId = id;
		msg.characterId = game.characterDbId;
		msg.playerSimId = game.gameWorldScreen.ownPlayer.id;

		// The message is only appended to the network client's UDP queue, so this call does not
		// wait on the send.
		game.netClient.getUdpQueue().addLast(msg);
	}
	

	@Override
	public void completeAction() {
		
		Gdx.app.log("DBG", "Completing Zone Change");
		
		// The game's screen and server-change calls are handed to the render thread through
		// postRunnable.
		Gdx.app.postRunnable(new Runnable() {
			
			@Override
			public void run() {
				if(mapName.equalsIgnoreCase("LASTMAP")){
					game.logOutToLastWorldMap();
				}else{
					// make server request to change GS
					game.changeGameServerRequest(mapName, false, spawnPointId, 0, 20, 0);
				}
			}
		});
		
	}

}
