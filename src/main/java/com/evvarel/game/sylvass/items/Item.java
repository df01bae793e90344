/*
 * Holds an item's display data (icon, id, name, description, properties text and two levels) with
 * constructors for empty, id-only and full setup; onUse only logs the id.
 */
package com.evvarel.game.sylvass.items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Item {

	public TextureRegion icon;
	
	public int id = 0;
	
	/**
	 * Empty-string defaults keep name, desc and properties non-null when the shorter constructors
	 * are used.
	 */
	public String name = "";
	public String desc = "";
	public String properties = "";
	
	public int iLevel;
	public int parentLevel;
	
	public Item(){
		
	}
		
	public Item(int id){
		this.id = id;
	}
	
	public Item(int id, String name, String desc, int iLevel, int parentLevel, String properties, int issuer){
		this.id = id;
		this.name = name;
		this.desc = desc;
		this.properties = properties;
		this.iLevel = iLevel;
		this.parentLevel = parentLevel;
	}
	
	public void onUse(){
		Gdx.app.log("DBG", "using item with id="+id);
	}
}
